/*
 * Holds a threshold condition on one metric column, read from its Condition element by fromXml and
 * written back by toXml. The operator is kept as a number that indexes OPERATORS, and setOperator
 * accepts either the code or the number as text. Key columns keep insertion order, and the fixit
 * job is optional: when the element has none it stays null and toXml writes none.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A threshold condition of a metric collection:
 * <pre>
 * &lt;Condition COLUMN_NAME=".." COLUMN_TYPE="0|1" OPERATOR="(index in OPERATORS)" WARNING=".."
 *     CRITICAL=".." OCCURRENCES=".." MESSAGE=".."&gt;
 *   &lt;KeyColumn NAME=".."&gt;..&lt;/KeyColumn&gt;... &lt;FixitJob .../&gt;
 * &lt;/Condition&gt;
 * </pre>
 */
public class Condition
{
	/** Operator codes, by their number. */
	public static final String[] OPERATORS = { "GT", "EQ", "LT", "LE", "GE", "CONTAINS", "NE", "MATCH" };

	private String m_columnName;
	private int m_columnType;
	private int m_operator;
	private String m_warning;
	private String m_critical;
	/**
	 * A new Condition starts at 0, but fromXml uses 1 when OCCURRENCES is absent or empty.
	 */
	private int m_occurrence;
	private String m_message;
	private Vector<KeyColumn> m_keys = new Vector<KeyColumn>();
	private FixitJob m_fixit;

	public Condition()
	{
	}

	public String getColumnName()
	{
		return m_columnName;
	}

	public void setColumnName(String columnName)
	{
		m_columnName = columnName;
	}

	/** 0 numeric, 1 string. */
	public void setCondColumnType(int type)
	{
		m_columnType = type;
	}

	/** The operator's number (its index in OPERATORS). */
	public int getOperator()
	{
		return m_operator;
	}

	/** Sets the operator by its code (e.g. "GT") or its number; unknown codes mean 0. */
	public void setOperator(String operator)
	{
		// Resetting to 0 first makes an unknown or null operator mean 0 ("GT"). Codes and digit
		// strings never overlap, so at most one index matches: "LE" and "3" both give 3, while "9"
		// gives 0.
		m_operator = 0;
		for (int i = 0; i < OPERATORS.length; i++)
		{
			if (OPERATORS[i].equals(operator) || String.valueOf(i).equals(operator))
				m_operator = i;
		}
	}

	public String getWarning()
	{
		return m_warning;
	}

	public void setWarning(String warning)
	{
		m_warning = warning;
	}

	public String getCritical()
	{
		return m_critical;
	}

	public void setCritical(String critical)
	{
		m_critical = critical;
	}

	/** Number of consecutive violations before the condition's severity is raised. */
	public int getOccurrence()
	{
		return m_occurrence;
	}

	public void setOccurrence(String occurrence)
	{
		// Trimming accepts " 3 "; null throws NullPointerException and non-numeric text
		// NumberFormatException.
		m_occurrence = Integer.parseInt(occurrence.trim());
	}

	public String getMessage()
	{
		return m_message;
	}

	public void setMessage(String message)
	{
		m_message = message;
	}

	public Vector getKeyColumns()
	{
		return m_keys;
	}

	public void addKeyColumn(KeyColumn k)
	{
		m_keys.add(k);
	}

	public FixitJob getFixitJob()
	{
		return m_fixit;
	}

	public void setFixitJob(FixitJob fixit)
	{
		m_fixit = fixit;
	}

	void toXml(StringBuilder sb)
	{
		sb.append("<Condition");
		DtdXml.attr(sb, "COLUMN_NAME", m_columnName);
		// The three numeric attributes are always written, 0 when never set, since String.valueOf
		// never returns null; the string attributes are omitted while null.
		DtdXml.attr(sb, "COLUMN_TYPE", String.valueOf(m_columnType));
		DtdXml.attr(sb, "OPERATOR", String.valueOf(m_operator));
		DtdXml.attr(sb, "WARNING", m_warning);
		DtdXml.attr(sb, "CRITICAL", m_critical);
		DtdXml.attr(sb, "OCCURRENCES", String.valueOf(m_occurrence));
		DtdXml.attr(sb, "MESSAGE", m_message);
		sb.append('>');
		for (KeyColumn k : m_keys)
			k.toXml(sb);
		if (m_fixit != null)
			m_fixit.toXml(sb);
		sb.append("</Condition>");
	}

	static Condition fromXml(Element e)
	{
		Condition c = new Condition();
		c.m_columnName = DtdXml.attr(e, "COLUMN_NAME");
		c.m_columnType = DtdXml.intAttr(e, "COLUMN_TYPE", 0);
		// OPERATOR is read as a number only, so a code such as "GT" here throws
		// NumberFormatException from Integer.parseInt.
		c.m_operator = DtdXml.intAttr(e, "OPERATOR", 0);
		c.m_warning = DtdXml.attr(e, "WARNING");
		c.m_critical = DtdXml.attr(e, "CRITICAL");
		c.m_occurrence = DtdXml.intAttr(e, "OCCURRENCES", 1);
		c.m_message = DtdXml.attr(e, "MESSAGE");
		for (Element k : DtdXml.children(e, "KeyColumn"))
			c.addKeyColumn(KeyColumn.fromXml(k));
		// Only the first FixitJob child is read.
		Element f = DtdXml.child(e, "FixitJob");
		if (f != null)
			c.m_fixit = FixitJob.fromXml(f);
		return c;
	}
}
