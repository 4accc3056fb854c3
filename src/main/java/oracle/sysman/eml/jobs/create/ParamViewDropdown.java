package oracle.sysman.eml.jobs.create;

import java.util.HashMap;
import java.util.Vector;

/**
 * A job parameter shown as a dropdown. Its options (ParamViewDropdownOption) are kept in the
 * attribute map under its type.
 */
public class ParamViewDropdown extends ParameterViewObject
{
	private final HashMap m_attribute = new HashMap();

	public ParamViewDropdown(String label, String type, DisplayParameter displayParam, boolean password,
			boolean required, String hint_text, String label_nlsid, String hint_nlsid)
	{
		super(label, type, displayParam, password, required, hint_text, label_nlsid, hint_nlsid);
	}

	public void setOptionList(Vector options)
	{
		m_attribute.put(getType(), options);
	}

	/**
	 * Selects the option whose value is the parameter's value. Without a value the default option
	 * stays selected, and the parameter takes its value.
	 */
	public void setSelectedOption()
	{
		Vector options = (Vector) m_attribute.get(getType());
		if (options == null)
			return;
		String value = getValue();
		for (int i = 0; i < options.size(); i++)
		{
			ParamViewDropdownOption option = (ParamViewDropdownOption) options.get(i);
			if (value == null)
			{
				if (option.isSelected())
					setValue(option.getOptionValueText());
			}
			else
				option.setSelected(value.equals(option.getOptionValueText()));
		}
	}

	@Override
	public HashMap getAttribute()
	{
		return m_attribute;
	}
}
