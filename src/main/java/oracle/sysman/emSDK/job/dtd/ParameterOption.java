/*
 * Holds one choice of a named parameter for the job pages: its value, message key, default text
 * and a selection flag that setSelected can change later; the localized text stays null until
 * setNlsDisplayText sets it.
 */
package oracle.sysman.emSDK.job.dtd;

/**
 * A choice of a parameter as the job pages show it, with its selection.
 */
public class ParameterOption
{
	private String m_parameterName;
	private String m_value;
	private String m_nlsId;
	private String m_defaultText;
	private String m_nlsText;
	private boolean m_selected;

	public ParameterOption(String parameterName, String value, String nlsId, String defaultText, boolean selected)
	{
		m_parameterName = parameterName;
		m_value = value;
		m_nlsId = nlsId;
		m_defaultText = defaultText;
		m_selected = selected;
	}

	public String getValue()
	{
		return m_value;
	}

	public String getDisplayNlsID()
	{
		return m_nlsId;
	}

	public String getDefaultDisplayText()
	{
		return m_defaultText;
	}

	public void setNlsDisplayText(String text)
	{
		m_nlsText = text;
	}

	public boolean isSelected()
	{
		return m_selected;
	}

	public void setSelected(boolean selected)
	{
		m_selected = selected;
	}
}
