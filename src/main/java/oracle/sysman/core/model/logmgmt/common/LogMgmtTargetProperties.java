package oracle.sysman.core.model.logmgmt.common;

/**
 * The version information of a target that decides its log features: the type metadata
 * version and the version category.
 */
public class LogMgmtTargetProperties
{
	private final String m_typeMetaVer;
	private final String m_versionCategory;

	public LogMgmtTargetProperties(String typeMetaVer, String versionCategory)
	{
		m_typeMetaVer = typeMetaVer;
		m_versionCategory = versionCategory;
	}

	public String getTypeMetaVer()
	{
		return m_typeMetaVer;
	}

	public String getVersionCategory()
	{
		return m_versionCategory;
	}
}
