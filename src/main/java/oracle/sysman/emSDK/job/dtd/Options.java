package oracle.sysman.emSDK.job.dtd;

/**
 * A choice of a drop-down, check box or radio parameter as the job type defines it.
 */
public class Options
{
	private String m_value;
	private String m_nlsId;
	private String m_displayText;
	private boolean m_default;

	public Options(String value, String nlsId, String displayText, boolean isDefault)
	{
		m_value = value;
		m_nlsId = nlsId;
		m_displayText = displayText;
		m_default = isDefault;
	}

	public String getValue()
	{
		return m_value;
	}

	public String getOptionNLSId()
	{
		return m_nlsId;
	}

	public String getOptionDisplayText()
	{
		return m_displayText;
	}

	public boolean getIsDefault()
	{
		return m_default;
	}
}
