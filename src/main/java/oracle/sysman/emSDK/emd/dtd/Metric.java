package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A metric of a target type: its columns and the conditions it applies under
 * (element Metric NAME holding Column NAME IS_KEY and ValidIf elements).
 */
public class Metric
{
	private String m_name;
	private Vector<String> m_cols = new Vector<String>();
	private Vector<Boolean> m_keys = new Vector<Boolean>();
	private Vector<ValidIf> m_validIfs = new Vector<ValidIf>();

	Metric(Element e)
	{
		m_name = DtdXml.attr(e, "NAME");
		for (Element c : DtdXml.children(e, "Column"))
		{
			m_cols.add(DtdXml.attr(c, "NAME"));
			m_keys.add("TRUE".equalsIgnoreCase(DtdXml.attr(c, "IS_KEY")));
		}
		for (Element v : DtdXml.children(e, "ValidIf"))
			m_validIfs.add(new ValidIf(v));
	}

	public String getMetricId()
	{
		return m_name;
	}

	public int getColumnNumber()
	{
		return m_cols.size();
	}

	public String getColumnName(int pos)
	{
		return m_cols.get(pos);
	}

	public boolean isKeyColumn(int pos)
	{
		return m_keys.get(pos);
	}

	/** Positions of the key columns. */
	public int[] getKeyColumnIds()
	{
		int n = 0;
		for (Boolean k : m_keys)
			n += k ? 1 : 0;
		int[] ids = new int[n];
		for (int i = 0, j = 0; i < m_keys.size(); i++)
		{
			if (m_keys.get(i))
				ids[j++] = i;
		}
		return ids;
	}

	public Vector<ValidIf> getValidIfs()
	{
		return m_validIfs;
	}
}
