package oracle.sysman.emSDK.tgt.sel;

import java.io.Serializable;

/**
 * A target picked in the target selection popup: its name and type.
 */
public class SelectedTarget implements Serializable
{
	private String m_targetName;
	private String m_targetType;

	public SelectedTarget(String targetName, String targetType)
	{
		m_targetName = targetName;
		m_targetType = targetType;
	}

	public String getTargetName()
	{
		return m_targetName;
	}

	public String getTargetType()
	{
		return m_targetType;
	}
}
