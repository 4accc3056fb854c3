package oracle.sysman.emSDK.emd.dtd;

/**
 * A key column value that a condition applies to (element KeyColumn NAME, text = value).
 * In an encoded key value a leading "%" marks a LIKE match (operator 1) instead of an exact
 * match (operator 0); a literal leading "%" of an exact value is written as "\%".
 */
public class KeyColumn
{
	private String m_name;
	private String m_value;

	public KeyColumn()
	{
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	public String getValue()
	{
		return m_value;
	}

	/** 1 when the encoded value is a LIKE pattern, else 0. */
	public static int parseInputForOperator(String encoded)
	{
		return (encoded != null && encoded.startsWith("%")) ? 1 : 0;
	}

	/** The key value without its operator mark. */
	public static String getUnencodedKeyValue(String encoded)
	{
		if (encoded == null)
			return null;
		if (encoded.startsWith("%") || encoded.startsWith("\\%"))
			return encoded.substring(1);
		return encoded;
	}

	/** The key value marked with its operator (0 exact, 1 LIKE). */
	public static String getEncodedKeyValue(String value, int operator)
	{
		if (value == null)
			return null;
		if (operator == 1)
			return "%" + value;
		return value.startsWith("%") ? "\\" + value : value;
	}

	void toXml(StringBuilder sb)
	{
		sb.append("<KeyColumn");
		DtdXml.attr(sb, "NAME", m_name);
		sb.append('>').append(m_value == null ? "" : DtdXml.esc(m_value)).append("</KeyColumn>");
	}

	static KeyColumn fromXml(org.w3c.dom.Element e)
	{
		KeyColumn k = new KeyColumn();
		k.m_name = DtdXml.attr(e, "NAME");
		k.m_value = e.getTextContent();
		return k;
	}
}
