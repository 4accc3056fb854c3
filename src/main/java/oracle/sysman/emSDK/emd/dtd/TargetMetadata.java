/*
 * Holds the metadata of one target type, read from a TargetMetadata element: metrics, instance
 * properties, associations and dynamic property queries. getMetadataForTgt derives a per-target
 * view that keeps only the metrics the target qualifies for and shares the other lists with this
 * object.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The metadata of a target type:
 * <pre>
 * &lt;TargetMetadata TYPE=".." META_VER=".."&gt;
 *   &lt;Metric/&gt;... &lt;InstanceProperty/&gt;... &lt;AssocTarget/&gt;... &lt;DynamicProperties/&gt;...
 * &lt;/TargetMetadata&gt;
 * </pre>
 */
public class TargetMetadata
{
	private String m_type;
	private String m_metaVer;
	private Vector<Metric> m_metrics = new Vector<Metric>();
	private Vector<InstanceProperty> m_instProps = new Vector<InstanceProperty>();
	private Vector<AssocTarget> m_assocs = new Vector<AssocTarget>();
	private Vector<DynamicProperties> m_dynProps = new Vector<DynamicProperties>();

	public TargetMetadata()
	{
	}

	public TargetMetadata(Element e)
	{
		fill(e);
	}

	/** Fills the metadata from its TargetMetadata element. */
	void fill(Element e)
	{
		// Overwrites the type and version but appends to the lists, so filling an already filled
		// object adds to what it holds.
		m_type = DtdXml.attr(e, "TYPE");
		m_metaVer = DtdXml.attr(e, "META_VER");
		for (Element m : DtdXml.children(e, "Metric"))
			m_metrics.add(new Metric(m));
		for (Element p : DtdXml.children(e, "InstanceProperty"))
			m_instProps.add(new InstanceProperty(p));
		for (Element a : DtdXml.children(e, "AssocTarget"))
			m_assocs.add(new AssocTarget(a));
		for (Element d : DtdXml.children(e, "DynamicProperties"))
			m_dynProps.add(new DynamicProperties(d));
	}

	public String getTargetType()
	{
		return m_type;
	}

	public String getMetaVer()
	{
		return m_metaVer;
	}

	public Vector getMetrics()
	{
		return m_metrics;
	}

	/** The named metric, or null. */
	public Metric getMetric(String name)
	{
		for (Metric m : m_metrics)
		{
			if (m.getMetricId().equals(name))
				return m;
		}
		return null;
	}

	public Vector getInstanceProperties()
	{
		return m_instProps;
	}

	public Vector<AssocTarget> getAssocTargets()
	{
		return m_assocs;
	}

	public Vector<DynamicProperties> getDynPropQueries()
	{
		return m_dynProps;
	}

	/** The metadata as it applies to one target: only the metrics whose ValidIf the target meets. */
	public TargetMetadata getMetadataForTgt(TargetInstance target)
	{
		TargetMetadata t = new TargetMetadata();
		t.m_type = m_type;
		t.m_metaVer = m_metaVer;
		// These vectors are shared, not copied, so changes made through either object show in
		// both.
		t.m_instProps = m_instProps;
		t.m_assocs = m_assocs;
		t.m_dynProps = m_dynProps;
		for (Metric m : m_metrics)
		{
			// A metric with no ValidIf applies to every target. Otherwise one matching ValidIf is
			// enough: with two ValidIfs where only the second matches, valid goes false, then
			// true, and the metric is kept.
			boolean valid = m.getValidIfs().isEmpty();
			for (ValidIf v : m.getValidIfs())
				valid |= v.matches(target);
			if (valid)
				t.m_metrics.add(m);
		}
		return t;
	}
}
