package oracle.sysman.eml.jobs.create;

import java.util.HashMap;

/**
 * A job parameter shown as a text field or text area; the attribute map holds its number of
 * lines under its type.
 */
public class ParamViewText extends ParameterViewObject
{
	private final HashMap m_attribute = new HashMap();

	public ParamViewText(String label, String type, DisplayParameter displayParam, String numLines, boolean password,
			boolean required, String hint_text, String label_nlsid, String hint_nlsid)
	{
		super(label, type, displayParam, password, required, hint_text, label_nlsid, hint_nlsid);
		m_attribute.put(type, numLines);
	}

	@Override
	public HashMap getAttribute()
	{
		return m_attribute;
	}
}
