package oracle.sysman.emSDK.emd.comm;

/**
 * A target type the agent knows, with its metadata version (element TargetType NAME META_VER).
 */
public class TargetType
{
	private String m_name;
	private String m_metaVer;

	TargetType(String name, String metaVer)
	{
		m_name = name;
		m_metaVer = metaVer;
	}

	public String getTypeName()
	{
		return m_name;
	}

	public String getMetaVer()
	{
		return m_metaVer;
	}
}
