package oracle.sysman.eml.jobs.create;

/**
 * One option of a dropdown job parameter: its value, display text (default text until the
 * localized one is set), message id, and whether it is selected.
 */
public class ParamViewDropdownOption
{
	private String m_valueText;
	private String m_displayText;
	private String m_nlsId;
	private boolean m_selected;

	public ParamViewDropdownOption(String valueText, String displayText, String nlsId, boolean selected)
	{
		m_valueText = valueText;
		m_displayText = displayText;
		m_nlsId = nlsId;
		m_selected = selected;
	}

	public String getOptionValueText()
	{
		return m_valueText;
	}

	public String getOptionDisplayText()
	{
		return m_displayText;
	}

	public void setOptionDisplayText(String displayText)
	{
		m_displayText = displayText;
	}

	public String getOptionNLSId()
	{
		return m_nlsId;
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
