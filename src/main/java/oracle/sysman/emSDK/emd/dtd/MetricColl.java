/*
 * Holds the item properties and conditions of one metric's collection and reads or writes them as
 * a MetricColl element. Properties stay unique by name because addItemProperty, setPDP and fromXml
 * all add them through replace. Conditions are appended in arrival order. toXml writes properties
 * before conditions, the same order fromXml reads them back.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;

import org.w3c.dom.Element;

/**
 * The collection of one metric within a collection item:
 * <pre>
 * &lt;MetricColl NAME="(metric)" TARGET_TYPE=".."&gt; &lt;ItemProperty/&gt;... &lt;Condition/&gt;... &lt;/MetricColl&gt;
 * </pre>
 */
public class MetricColl
{
	private String m_targetType;
	private String m_collName;
	private String m_metric;
	private Vector<ItemProperty> m_props = new Vector<ItemProperty>();
	private Vector<Condition> m_conds = new Vector<Condition>();

	public MetricColl(String targetType, String collName, String metricName)
	{
		m_targetType = targetType;
		m_collName = collName;
		m_metric = metricName;
	}

	/**
	 * Returns the metric name, which toXml writes as the NAME attribute.
	 */
	String getName()
	{
		return m_metric;
	}

	/** The named property, or null. */
	public ItemProperty getItemProperty(String name)
	{
		// Linear scan that returns the first match; since replace keeps names unique, at most one
		// property can match.
		for (ItemProperty p : m_props)
		{
			if (p.getName().equals(name))
				return p;
		}
		return null;
	}

	/** Adds the property, replacing one of the same name; a property needs a name. */
	public void addItemProperty(ItemProperty p) throws org.xml.sax.SAXException
	{
		if (p.getName() == null || p.getName().length() == 0)
			throw new org.xml.sax.SAXException("An item property needs a name");
		replace(p);
	}

	/**
	 * Removing then appending moves a replaced property to the end: with properties [A, B],
	 * replacing A gives [B, A].
	 */
	private void replace(ItemProperty p)
	{
		ItemProperty old = getItemProperty(p.getName());
		if (old != null)
			m_props.remove(old);
		m_props.add(p);
	}

	public Vector getConditions()
	{
		return m_conds;
	}

	public void addCondition(Condition c)
	{
		m_conds.add(c);
	}

	/** Stores the privilege delegation settings as the collection's PDP item properties. */
	public void setPDP(PDPRuntime pdp)
	{
		// Each put replaces any property already stored under that name, so a second setPDP call
		// overwrites the values under the same names instead of adding duplicates.
		put(PDPRuntime.getCollectionPropName("EMPDP"), pdp.getPDPName());
		put(PDPRuntime.getCollectionPropName("RUNAS"), pdp.getRunas());
		for (NVProperty nv : pdp.getPDPProperties())
			put(PDPRuntime.getCollectionPropName(nv.getName()), nv.getValue());
	}

	private void put(String name, String value)
	{
		ItemProperty p = new ItemProperty();
		p.setName(name);
		p.setValue(value);
		replace(p);
	}

	void toXml(StringBuilder sb)
	{
		sb.append("<MetricColl");
		DtdXml.attr(sb, "NAME", m_metric);
		DtdXml.attr(sb, "TARGET_TYPE", m_targetType);
		sb.append('>');
		for (ItemProperty p : m_props)
			p.toXml(sb);
		for (Condition c : m_conds)
			c.toXml(sb);
		sb.append("</MetricColl>");
	}

	static MetricColl fromXml(Element e, String targetType, String collName)
	{
		String t = DtdXml.attr(e, "TARGET_TYPE");
		// A TARGET_TYPE on the element overrides the caller's type, which is used only when the
		// attribute is missing.
		MetricColl m = new MetricColl(t == null ? targetType : t, collName, DtdXml.attr(e, "NAME"));
		for (Element p : DtdXml.children(e, "ItemProperty"))
			m.replace(ItemProperty.fromXml(p));
		for (Element c : DtdXml.children(e, "Condition"))
			m.addCondition(Condition.fromXml(c));
		return m;
	}
}
