/*
 * A checkbox-style parameter view that keeps a list of options and marks as selected each option
 * whose value is among the parameter's current values. The values come from the vector values when
 * the display info's value type is 0. Otherwise they come from the scalar value passed to
 * JobUtil.convertToVectorValue with a comma separator.
 */
package oracle.sysman.eml.jobs.create;

import java.util.Vector;

import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;
import oracle.sysman.emSDK.job.dtd.ParameterOption;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class ParamViewCheckBox extends ParameterViewObject
{
	private static final Log4jLogger m_log = Log4jLogger.getLogger(ParamViewCheckBox.class.getName()); 
	private Vector<ParameterOption> m_optionList;

	public void setOptionList(Vector<ParameterOption> optionList)
	{
		m_optionList = optionList;
	}
	
	public ParamViewCheckBox(String name,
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

	@Override
	public void updateDependentObjects(ParameterDisplayInfo ps)
	{
		  // This block only writes the current vector values to the debug log and has no effect on
		  // the selections.
		  if (m_displayParam!=null)
		  {
			String[] t = m_displayParam.getVectorValues();
			if (t != null)
			{
				JobUtil.debug(m_log,t.length);
			
				for (String row : t)
					JobUtil.debug(m_log,"Value is %" + row);
				
			}
		}
		  
		if (m_optionList == null)
			return;

		// Every option is cleared first, so a selection from an earlier update does not survive
		// unless its value is still present.
		for (ParameterOption row : m_optionList)
			row.setSelected(false);

		String vals[] = null;
		DisplayParameter displayparam = getDisplayParameter();
		if (ps.getParameterValueType() == 0)
			vals = displayparam.getVectorValues();
		else
			vals = JobUtil.convertToVectorValue(displayparam.getValue(), ",");

		if (vals == null)
			return;

		// Each value selects at most the first option with an equal value, and values that match
		// no option are ignored.
		for (String val : vals)
			for (ParameterOption row : m_optionList)
			{
				if (row.getValue()
				       .equals(val))
				{
					row.setSelected(true);
					break;
				}
			}


	}
}
