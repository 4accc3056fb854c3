package oracle.sysman.emSDK.emd.dtd;

/**
 * An association a target type defines (element AssocTarget ASSOC_TYPE ASSOC_DEF_NAME).
 */
public class AssocTarget
{
	private String m_type;
	private String m_defName;

	AssocTarget(org.w3c.dom.Element e)
	{
		m_type = DtdXml.attr(e, "ASSOC_TYPE");
		m_defName = DtdXml.attr(e, "ASSOC_DEF_NAME");
	}

	public String getAssocType()
	{
		return m_type;
	}

	public String getAssocDefName()
	{
		return m_defName;
	}
}
