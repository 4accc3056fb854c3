package oracle.sysman.emSDK.emd.dtd;

/**
 * An association from a source target to another target (element AssocTargetInstance
 * ASSOCIATION_NAME ASSOC_TARGET_NAME ASSOC_TARGET_TYPE inside the source Target).
 */
public class AssocTargetInstance
{
	private String m_assocName;
	private String m_srcName;
	private String m_srcType;
	private String m_tgtName;
	private String m_tgtType;

	AssocTargetInstance(String assocName, String srcName, String srcType, String tgtName, String tgtType)
	{
		m_assocName = assocName;
		m_srcName = srcName;
		m_srcType = srcType;
		m_tgtName = tgtName;
		m_tgtType = tgtType;
	}

	public String getAssociationName()
	{
		return m_assocName;
	}

	public String getSourceTgtName()
	{
		return m_srcName;
	}

	public String getSourceTgtType()
	{
		return m_srcType;
	}

	public String getAssocTgtName()
	{
		return m_tgtName;
	}

	public String getAssocTgtType()
	{
		return m_tgtType;
	}
}
