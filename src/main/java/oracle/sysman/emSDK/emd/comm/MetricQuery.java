package oracle.sysman.emSDK.emd.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for the current values of one metric of a target, with optional parameters.
 */
public class MetricQuery
{
	private String m_targetType;
	private String m_targetName;
	private String m_metric;
	private List<NVProperty> m_props = new ArrayList<NVProperty>();

	public MetricQuery(String targetType, String targetName, String metricName)
	{
		m_targetType = targetType;
		m_targetName = targetName;
		m_metric = metricName;
	}

	public void addNVProperty(NVProperty p)
	{
		m_props.add(p);
	}

	/** The query as its MetricQuery element. */
	String toXml()
	{
		StringBuilder sb = new StringBuilder("<MetricQuery");
		oracle.sysman.emSDK.emd.dtd.DtdXml.attr(sb, "TARGET_TYPE", m_targetType);
		oracle.sysman.emSDK.emd.dtd.DtdXml.attr(sb, "TARGET_NAME", m_targetName);
		oracle.sysman.emSDK.emd.dtd.DtdXml.attr(sb, "METRIC", m_metric);
		sb.append('>');
		for (NVProperty p : m_props)
			EMDClient.appendProperty(sb, p.getName(), p.getValue(), p.isEncrypted());
		return sb.append("</MetricQuery>").toString();
	}
}
