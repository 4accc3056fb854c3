package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/**
 * How a dynamic property is computed (element QueryDescriptor holding Property elements).
 */
public class QueryDescriptor
{
	private Vector<Property> m_props = new Vector<Property>();

	QueryDescriptor(org.w3c.dom.Element e)
	{
		for (org.w3c.dom.Element p : DtdXml.children(e, "Property"))
			m_props.add(Property.fromXml(p));
	}

	public Vector<Property> getProperties()
	{
		return m_props;
	}
}
