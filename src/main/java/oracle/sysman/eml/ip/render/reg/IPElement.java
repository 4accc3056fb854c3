package oracle.sysman.eml.ip.render.reg;

import java.util.HashMap;

/**
 * A report element: its display name, its display header and its parameters.
 */
public class IPElement
{
	private String m_displayName;
	private String m_displayHeader;
	private HashMap m_parameters = new HashMap();

	public IPElement(String displayName, String displayHeader)
	{
		m_displayName = displayName;
		m_displayHeader = displayHeader;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	public String getDisplayHeader()
	{
		return m_displayHeader;
	}

	public HashMap getParameters()
	{
		return m_parameters;
	}
}
