package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/**
 * One row of a metric result (element Row holding one Value element a column).
 */
public class ValueRow
{
	private MetricResult m_result;
	private Vector<String> m_values = new Vector<String>();

	ValueRow(MetricResult result)
	{
		m_result = result;
	}

	void add(String v)
	{
		m_values.add(v);
	}

	public Vector getValues()
	{
		return m_values;
	}

	/** The value at a column position, or null past the row's end. */
	public String getValue(int pos)
	{
		return (pos < 0 || pos >= m_values.size()) ? null : m_values.get(pos);
	}

	/** The value at a column position as a number. */
	public double getNumValue(int pos)
	{
		return Double.parseDouble(getValue(pos).trim());
	}

	/** The value of the named column, or null when the result has no such column. */
	public String getValue(String colName)
	{
		return getValue(m_result.findColPos(colName));
	}
}
