/*
 * Models a collection item that is either built in code or read from its CollectionItem element,
 * and written back by toXml in the same attribute and child layout through DtdXml's helpers. The
 * timeout, collect-when-down and upload-on-fetch options are boxed so that null means "not given",
 * and DtdXml.attr skips null values, so an unset option is left out of the output rather than
 * written as a default. Metric collections keep insertion order, and addMetricColl refuses a
 * second one with the same metric name.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A named, scheduled collection of metrics on a target:
 * <pre>
 * &lt;CollectionItem NAME=".." TARGET_TYPE=".." DISABLED="TRUE|FALSE" TIMEOUT=".."
 *     COLLECT_WHEN_DOWN=".." UPLOAD_ON_FETCH=".." PROXY_TARGET_NAME=".." PROXY_TARGET_TYPE=".."
 *     PROXY_TIMEZONE_REGION=".."&gt; &lt;Schedule/&gt; &lt;MetricColl/&gt;... &lt;/CollectionItem&gt;
 * </pre>
 */
public class CollectionItem
{
	private String m_targetType;
	private String m_name;
	private boolean m_disabled;
	/**
	 * Stays null unless setTimeout runs or the element carries a TIMEOUT attribute.
	 */
	private Integer m_timeout;
	private Boolean m_collectWhenDown;
	private Boolean m_uploadOnFetch;
	private Schedule m_schedule;
	private String m_proxyName;
	private String m_proxyType;
	private String m_proxyTZ;
	private Vector<MetricColl> m_metrics = new Vector<MetricColl>();

	public CollectionItem(String targetType, String collName)
	{
		m_targetType = targetType;
		m_name = collName;
	}

	public String getCollName()
	{
		return m_name;
	}

	public boolean isDisabled()
	{
		return m_disabled;
	}

	public void setDisabled(boolean disabled)
	{
		m_disabled = disabled;
	}

	public Schedule getSchedule()
	{
		return m_schedule;
	}

	public void setSchedule(Schedule schedule)
	{
		m_schedule = schedule;
	}

	/** Makes this a collection run on behalf of another target. */
	public void setProxyCollProps(String targetName, String targetType, String tzRegion)
	{
		m_proxyName = targetName;
		m_proxyType = targetType;
		m_proxyTZ = tzRegion;
	}

	public void setTimeout(int secs)
	{
		m_timeout = secs;
	}

	public void setCollectWhenDown(boolean b)
	{
		m_collectWhenDown = b;
	}

	public void setUploadOnFetch(boolean b)
	{
		m_uploadOnFetch = b;
	}

	/** The collection of the named metric, or null. */
	public MetricColl getMetricColl(String metricName)
	{
		for (MetricColl m : m_metrics)
		{
			// Names compare with case; a null metricName never matches, so it returns null.
			if (m.getName().equals(metricName))
				return m;
		}
		return null;
	}

	/** Adds the metric's collection; false (and nothing added) when the metric is already collected. */
	public boolean addMetricColl(MetricColl m)
	{
		// The name lookup is what keeps metric names unique within the item.
		if (getMetricColl(m.getName()) != null)
			return false;
		// Vector.add returns true, so the result is true whenever the metric was added.
		return m_metrics.add(m);
	}

	public String toXml()
	{
		StringBuilder sb = new StringBuilder();
		toXml(sb);
		return sb.toString();
	}

	void toXml(StringBuilder sb)
	{
		sb.append("<CollectionItem");
		DtdXml.attr(sb, "NAME", m_name);
		DtdXml.attr(sb, "TARGET_TYPE", m_targetType);
		// DISABLED is always written, as TRUE or FALSE, unlike the boxed options below, which are
		// omitted while null.
		DtdXml.attr(sb, "DISABLED", m_disabled ? "TRUE" : "FALSE");
		DtdXml.attr(sb, "TIMEOUT", m_timeout);
		DtdXml.attr(sb, "COLLECT_WHEN_DOWN", m_collectWhenDown);
		DtdXml.attr(sb, "UPLOAD_ON_FETCH", m_uploadOnFetch);
		DtdXml.attr(sb, "PROXY_TARGET_NAME", m_proxyName);
		DtdXml.attr(sb, "PROXY_TARGET_TYPE", m_proxyType);
		DtdXml.attr(sb, "PROXY_TIMEZONE_REGION", m_proxyTZ);
		sb.append('>');
		// Child order is the Schedule first, then each MetricColl in insertion order.
		if (m_schedule != null)
			m_schedule.toXml(sb);
		for (MetricColl m : m_metrics)
			m.toXml(sb);
		sb.append("</CollectionItem>");
	}

	/** Builds the item from its CollectionItem element. */
	public CollectionItem(Element e) throws org.xml.sax.SAXException
	{
		// A missing TARGET_TYPE or NAME attribute leaves the type or name null.
		this(DtdXml.attr(e, "TARGET_TYPE"), DtdXml.attr(e, "NAME"));
		// Any value but TRUE in any case, including an absent attribute, makes the item enabled.
		m_disabled = "TRUE".equalsIgnoreCase(DtdXml.attr(e, "DISABLED"));
		// Checking presence first keeps m_timeout null when absent; an empty value gives 0 and
		// non-numeric text throws NumberFormatException.
		if (DtdXml.attr(e, "TIMEOUT") != null)
			m_timeout = DtdXml.intAttr(e, "TIMEOUT", 0);
		if (DtdXml.attr(e, "COLLECT_WHEN_DOWN") != null)
			m_collectWhenDown = Boolean.valueOf(DtdXml.attr(e, "COLLECT_WHEN_DOWN"));
		if (DtdXml.attr(e, "UPLOAD_ON_FETCH") != null)
			m_uploadOnFetch = Boolean.valueOf(DtdXml.attr(e, "UPLOAD_ON_FETCH"));
		m_proxyName = DtdXml.attr(e, "PROXY_TARGET_NAME");
		m_proxyType = DtdXml.attr(e, "PROXY_TARGET_TYPE");
		m_proxyTZ = DtdXml.attr(e, "PROXY_TIMEZONE_REGION");
		// Only the first Schedule child is read; further ones are ignored.
		Element s = DtdXml.child(e, "Schedule");
		if (s != null)
		{
			m_schedule = new Schedule();
			m_schedule.fill(s);
		}
		// Metric collections are appended directly, without addMetricColl's name check, and each
		// gets this item's target type and name.
		for (Element m : DtdXml.children(e, "MetricColl"))
			m_metrics.add(MetricColl.fromXml(m, m_targetType, m_name));
	}
}
