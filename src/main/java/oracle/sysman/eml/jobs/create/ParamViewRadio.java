/*
 * A radio-button parameter view whose update marks exactly the option equal to the parameter's
 * scalar value as selected and clears all the others. If the value is null or matches no option,
 * no option stays selected.
 */
package oracle.sysman.eml.jobs.create;

import java.util.Vector;

import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;
import oracle.sysman.emSDK.job.dtd.ParameterOption;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class ParamViewRadio extends ParameterViewObject
{
	private Vector<ParameterOption> m_optionList;
	private static final Log4jLogger m_log = Log4jLogger.getLogger(ParamViewRadio.class.getName());

	public void setOptionList(Vector<ParameterOption> optionList)
	{
		m_optionList = optionList;
	}

	public ParamViewRadio(String name,
			              String value,
			              DisplayParameter displayParam,
			              Vector<ParameterOption> optionList,
			              boolean password,
			              boolean required,
			              String hint_text,
			              String label_nlsid,
			              String hint_nlsid)
	{
		super(name, value, displayParam, password, required, hint_text, label_nlsid, hint_nlsid);
		m_optionList = optionList;
	}

	public Vector<ParameterOption> getOptionList()
	{
		return m_optionList;
	}

	/**
	 * set the dependent objects in this view radio
	 * @param ps
	 */
	@Override
	public void updateDependentObjects(ParameterDisplayInfo ps)
	{
		// This block is for debug logging only.
		if (m_displayParam!=null)
		{
			String t = m_displayParam.getValue();
			
			if (t != null)
					JobUtil.debug(m_log," Parameter Name "+m_displayParam.getName()+" Value is %" + t);
		}
		
		if (m_optionList == null)
			return;
		
		// All options are cleared before matching, so an update can never leave two options
		// selected.
		for (ParameterOption row : m_optionList)
			row.setSelected(false);
		


		String vals       = null;
		DisplayParameter displayparam = getDisplayParameter();
		
		vals = displayparam.getValue();
			

		if (vals == null)
			return;

		// The break stops at the first equal option, so when several options share a value only
		// the earliest is selected.
		for (ParameterOption row : m_optionList)
		{
				if (row.getValue().equals(vals))
				{
					row.setSelected(true);
					break;
				}
		}


	}
}
