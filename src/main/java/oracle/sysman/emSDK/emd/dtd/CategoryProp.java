package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/**
 * A category property test of a ValidIf: the property must hold one of the values
 * (element CategoryProp NAME holding Value elements).
 */
public class CategoryProp
{
	private String m_name;
	private Vector<String> m_values = new Vector<String>();

	CategoryProp(org.w3c.dom.Element e)
	{
		m_name = DtdXml.attr(e, "NAME");
		for (org.w3c.dom.Element v : DtdXml.children(e, "Value"))
			m_values.add(v.getTextContent());
	}

	public String getName()
	{
		return m_name;
	}

	public Vector<String> getPropValues()
	{
		return m_values;
	}
}
