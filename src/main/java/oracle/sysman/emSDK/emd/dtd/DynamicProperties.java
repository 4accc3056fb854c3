package oracle.sysman.emSDK.emd.dtd;

import java.util.Arrays;
import java.util.Vector;

/**
 * Target properties computed by queries (element DynamicProperties PROPS="a,b" holding
 * QueryDescriptor elements).
 */
public class DynamicProperties
{
	private java.util.List<String> m_props;
	private Vector<QueryDescriptor> m_queries = new Vector<QueryDescriptor>();

	DynamicProperties(org.w3c.dom.Element e)
	{
		String p = DtdXml.attr(e, "PROPS");
		m_props = p == null ? new java.util.ArrayList<String>() : Arrays.asList(p.split("\\s*,\\s*"));
		for (org.w3c.dom.Element q : DtdXml.children(e, "QueryDescriptor"))
			m_queries.add(new QueryDescriptor(q));
	}

	/** True when these queries compute the named property. */
	public boolean containsReqProp(String name)
	{
		return m_props.contains(name);
	}

	public Vector<QueryDescriptor> getQueryDescriptors()
	{
		return m_queries;
	}
}
