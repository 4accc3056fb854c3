package oracle.sysman.emSDK.job.dtd;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;

/**
 * How the job pages show one parameter of a job type. Read from the repository object
 * (name, value type, required, encrypted, label key, label, hint key, hint, display mode,
 * number of lines, default text key, default text, can reset, options), where options is a
 * collection of (value, key, text, is default).
 */
public class ParameterDisplayInfo
{
	private Object[] m_attributes;
	private boolean m_required;
	private Vector<Options> m_options = new Vector<Options>();

	public ParameterDisplayInfo(STRUCT s) throws SQLException
	{
		m_attributes = s.getAttributes();
		m_required = num(2) == 1;
		if (m_attributes.length > 13 && m_attributes[13] != null)
			for (Object o : (Object[]) ((ARRAY) m_attributes[13]).getArray())
			{
				Object[] opt = ((STRUCT) o).getAttributes();
				m_options.add(new Options((String) opt[0], (String) opt[1], (String) opt[2],
					opt[3] != null && ((BigDecimal) opt[3]).intValue() == 1));
			}
	}

	private String str(int i)
	{
		return i < m_attributes.length ? (String) m_attributes[i] : null;
	}

	private int num(int i)
	{
		return i < m_attributes.length && m_attributes[i] != null ? ((BigDecimal) m_attributes[i]).intValue() : 0;
	}

	public String getParameterName()
	{
		return str(0);
	}

	/** The code of the kind of value the parameter takes. */
	public int getParameterValueType()
	{
		return num(1);
	}

	public boolean getParameterRequired()
	{
		return m_required;
	}

	public void setParameterRequired(boolean required)
	{
		m_required = required;
	}

	public boolean getParameterEncrypted()
	{
		return num(3) == 1;
	}

	public String getLabelNlsId()
	{
		return str(4);
	}

	public String getLabelDefault()
	{
		return str(5);
	}

	public String getHintNlsId()
	{
		return str(6);
	}

	public String getHintDefault()
	{
		return str(7);
	}

	public int getDisplayMode()
	{
		return num(8);
	}

	/** The number of text lines, as text (null when not given). */
	public String getNumLines()
	{
		return numLinesAttribute() == null ? null : numLinesAttribute().toString();
	}

	private Object numLinesAttribute()
	{
		return m_attributes.length > 9 ? m_attributes[9] : null;
	}

	public String getDefaultNlsId()
	{
		return str(10);
	}

	public String getDefaultText()
	{
		return str(11);
	}

	public boolean canReset()
	{
		return num(12) == 1;
	}

	/** The choices (Options) of a drop-down, check box or radio parameter. */
	public Vector getDropdownMetaInfo()
	{
		return m_options;
	}
}
