/*
 * Holds one job's or task's parameter state: the actual parameters keyed by name, the parameter
 * metadata, and a ParametersContext that gets the job type, UI action, task flag and target
 * properties. Required-ness is checked in two ways. One uses the display-info flags in the
 * metadata. The other uses a separate list of custom required names, which can also set those
 * flags. setTargetProperties builds the token list shown to users: the fixed agent tokens first,
 * then the given properties, and for corrective actions extra metric, policy, key and context
 * tokens.
 */
package oracle.sysman.eml.jobs.create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;
import oracle.sysman.emSDK.job.ui.JobContext;
import oracle.sysman.emSDK.job.ui.ParametersContext;
import oracle.sysman.emSDK.job.ui.ParametersMetadata;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.resources.eml.jobs.JobsResource;

/**
 * The ParametersBean class holds the state related to job parameters.
 *
 */
public class ParametersBean
{
	//following Strings are used for displaying discounted agent property tokens
	private static String[] s_agentProperty   = new String[]{
			"%emd_root%",
			"%perlbin%",
			"%TargetName%",
			"%TargetType%"
		};

	/**
	 * Parallel to s_agentProperty: entry i is the resource key whose text describes token i, so
	 * both arrays must keep the same length and order.
	 */
	private static String[] s_agentPropertyID = new String[]{
			"PROP_EMD_ROOT_DESC",
			"PROP_PERLBIN_DESC",
			"PROP_NAME_DESC",
			"PROP_TYPE_DESC"
		};

	private String          m_targetType;
	String[]              m_Custom_Required_Parameter_Names;
	TargetProperty[]      m_targetProperty;
	/**
	 * Created with the bean and filled by setIsTask, populateData and setTargetProperties, so its
	 * contents depend on which of these have run.
	 */
	ParametersContext     m_parametersContext = new ParametersContext();
	Object                m_viewObject;
	/**
	 * Keyed by parameter name. setParameters replaces its contents, and getActualParams hands out
	 * this same map.
	 */
	HashMap<String, Parameter> m_actualParams = new HashMap<String, Parameter>();
	ParametersMetadata    m_parameterMetadata; // keep track of mdata
	private String         m_jobType;
	private FlagsBean       m_flagsBean;
	private boolean         m_isTask = false;
	JobContext m_jobContext;

	public ParametersContext getParametersContext()
	{
		return m_parametersContext;
	}

	public String[] getCustomRequiredParameterNames()
	{
		return m_Custom_Required_Parameter_Names;
	}

	public void setCustomRequiredParameterNames(String[] custom_Parameters)
	{
		// The names are stored even when the display-info map is null, so
		// validateRequiredParameters still enforces them. Names with no display-info entry are
		// skipped. Earlier required flags are never cleared here.
		m_Custom_Required_Parameter_Names = custom_Parameters;

		Map pdm = m_parametersContext.getDisplayInfoMap();
		if (pdm == null || custom_Parameters == null || custom_Parameters.length < 1)
			return;
		for (int i = 0; i < custom_Parameters.length; i++)
		{
		 ParameterDisplayInfo pdi = (ParameterDisplayInfo)pdm.get(custom_Parameters[i]);
		 if (pdi != null)
			 pdi.setParameterRequired(true);
		}
	}

	public void resetCustomRequiredParameterNames(String[] custom_Parameters)
		{
			m_Custom_Required_Parameter_Names = custom_Parameters;

			Map pdm = m_parametersContext.getDisplayInfoMap();
			if (pdm == null || custom_Parameters == null || custom_Parameters.length < 1)
				return;
			// Clears the required flag on every resettable entry before marking the new names. For
			// example, with b flagged earlier and the new names {a}, b ends up not required and a
			// required. Because of the early return, an empty or null name array leaves all
			// existing flags unchanged.
			Iterator pdmItr = pdm.values().iterator();
			while (pdmItr.hasNext())
			{
				ParameterDisplayInfo pdi = (ParameterDisplayInfo)pdmItr.next();
				if (pdi != null && pdi.canReset())
					pdi.setParameterRequired(false);
			}


			for (int i = 0; i < custom_Parameters.length; i++)
			{
			 ParameterDisplayInfo pdi = (ParameterDisplayInfo)pdm.get(custom_Parameters[i]);
			 if (pdi != null)
				 pdi.setParameterRequired(true);
			}

		}

	public void setParametersMetadata(ParametersMetadata parameterMetadata)
	{
		m_parameterMetadata = parameterMetadata;
	}


	public ParametersMetadata getParametersMetadata()
	{
		return m_parameterMetadata;
	}

	public Object getViewObject()
	{
		return m_viewObject;
	}

	public void setViewObject(Object viewObject)
	{
		m_viewObject = viewObject;
	}

	public String getJobType()
	{
		return m_jobType;
	}

	public ParametersBean(FlagsBean flagsBean)
	{
		m_flagsBean = flagsBean;
	}

	public void setIsTask(boolean isTask)
	{
		m_isTask = isTask;
		m_parametersContext.setIsTask( isTask );
	}


	public boolean isTask()
	{
		return m_isTask;
	}

		/**
		 * getParameters() method returns the parameters collected in this bean.
		 * @return Parameter[] - array of parameter objects, or null if there are none
		 */
	public Parameter[] getParameters()
	{
		// The array follows HashMap iteration order, not the order passed to setParameters.
		Set actualkeys = m_actualParams.keySet();
		Vector parametersVector = new Vector();
		Iterator actIterator = actualkeys.iterator();
		while (actIterator.hasNext())
		{
			String str = (String)actIterator.next();
			Parameter parameter = m_actualParams.get(str);
			parametersVector.add(parameter);
		}
		Parameter[] parameterarr = null;
		if (parametersVector.size()>0)
		{
			parameterarr = new Parameter[parametersVector.size()];
			for (int parameterCounter = 0;parameterCounter<parametersVector.size();parameterCounter++)
				parameterarr[parameterCounter] = (Parameter)parametersVector.get(parameterCounter);
		}
		return parameterarr;

	}

	public void setParameters(Parameter[] parameter)
	{
		// The map is cleared first, so a null array leaves no parameters. Duplicate names keep the
		// last one.
		m_actualParams.clear();
		if (parameter != null)
		{
			for (int paramCounter=0;paramCounter<parameter.length;paramCounter++)
				m_actualParams.put(parameter[paramCounter].getName(),parameter[paramCounter]);
		}

	}

	public boolean validateRequiredParameters()
	{
		String name = null;
		// Metadata flags are checked first and the custom names second. The first incomplete
		// parameter returns false. A required name missing from m_actualParams gives null, and
		// isCompleteParameter treats null as incomplete.
		if (m_parameterMetadata != null && m_parameterMetadata.getParameterDisplayInfo() != null)
		{
			ParameterDisplayInfo[] pdInfo = m_parameterMetadata.getParameterDisplayInfo();
			for (int counter = 0; counter<pdInfo.length;counter++)
				if (pdInfo[counter].getParameterRequired())
				{
					//if line is required, check non-empty value
					name = pdInfo[counter].getParameterName();
					Parameter param = m_actualParams.get(name);
					boolean val = ParamUtil.isCompleteParameter(param);
					if (!val)
						return false;
				}
		}

		if (m_Custom_Required_Parameter_Names != null && m_Custom_Required_Parameter_Names.length > 0)
		{
		 for (int counter = 0;counter <m_Custom_Required_Parameter_Names.length;counter++)
		 {
			name = m_Custom_Required_Parameter_Names[counter];
			Parameter param = m_actualParams.get(name);
			boolean val = ParamUtil.isCompleteParameter(param);
			if (!val)
				return false;
		 }
		}
		return true;
	}

	public String getTargetType()
	{
		return m_targetType;
	}

	/**
	 * Despite its name, this stores targetType. populateData also sets the same field.
	 */
	public void getTargetType(String targetType)
	{
		m_targetType = targetType;
	}

	public void populateData(ParametersMetadata parametersMetadata,
			                 String             jobType,
			                 String             targetType )
	{
		m_jobType = jobType;
		m_targetType = targetType;
		m_parameterMetadata = parametersMetadata;
		
		
		
		m_parametersContext.setParametersMetadata(m_parameterMetadata);

		//set the following in ParametersContext so that ParameterUriSource can use these.
		m_parametersContext.setJobType(jobType);
		// Create-like actions are passed to the context as "createLike", as in ParamUtil.
		String uiAction = m_flagsBean.getAction();
		if ( JobUtil.isCreateLikeAction(uiAction) == true )
		   uiAction = "createLike";
		m_parametersContext.setUIAction(uiAction);
		
	}

	public void setTargetProperties(TargetProperty[] targetProperty,
			                        Locale           locale,
			                        int              numKeyColumns,
			                        String[]         keyColumns,
			                        int              msPolicyType,
			                        String[]         msViolCtxtColumns )
	{

		// When targetProperty is null nothing is added, and null is stored in both the bean and
		// the context.
		if (targetProperty != null)
		{
			List propList = new ArrayList();

			for (int i = 0; i < targetProperty.length; i++)
				propList.add(targetProperty[i]);

			TargetProperty prop = null;

			ResourceBundle jobsRB = ResourceBundle.getBundle(JobsResource.class.getName(),
					locale);

			//add agent tokens to TargetProperty[] for displaying to users
			for (int i = 0; i < s_agentProperty.length; i++)
			{
				prop = new TargetProperty(s_agentProperty[i], jobsRB.getString(s_agentPropertyID[i]), null);
				// Inserting at index i keeps the four agent tokens in their array order, ahead of
				// all the given properties.
				propList.add(i, prop);
			}
			
			//for corrective actions only
			if ("TypeCA".equals(m_flagsBean.getType()))
			{

				// Policy type 2 gets %policy% in place of the %metric% and %metric_value% pair.
				// For example, two given properties, a non-policy type, one key column x and no
				// context columns give 4 + 2 + 5 = 11 entries, the last one %key_value_x%.
				if (msPolicyType == 2)
				{
					prop = new TargetProperty("%policy%",
								jobsRB.getString("PROP_POLICY_NAME_DESC"),
								null);
					propList.add(prop);
				}
				else
				{
					prop = new TargetProperty("%metric%",
							jobsRB.getString("PROP_METRIC_DESC"),
							null);
					propList.add(prop);

					prop = new TargetProperty("%metric_value%",
									jobsRB.getString("PROP_METRIC_VALUE_DESC"),
									null);
					propList.add(prop);
				}

				prop = new TargetProperty("%timestamp%",
						jobsRB.getString("PROP_TIMESTAMP_DESC"),
						null);
				propList.add(prop);

				prop = new TargetProperty("%severity%",
						jobsRB.getString("PROP_SEVERITY_DESC"),
						null);
				propList.add(prop);

				//add a token for each key column
				for (int i = 0; i < numKeyColumns; i++)
				{
					String propName="%key_value_"+keyColumns[i]+"%";
					prop = new TargetProperty(propName,
							jobsRB.getString("PROP_KEY_VALUE_DESC"),
							null);
					propList.add(prop);
				}

				if(msViolCtxtColumns!=null)
				{//add a token for each violation context column
					for (int i = 0; i < msViolCtxtColumns.length; i++)
					{

						String propName="%context_value_"+msViolCtxtColumns[i]+"%";

						prop = new TargetProperty(propName,
								jobsRB.getString("PROP_CONTEXT_VALUE_DESC"),
								null);
						propList.add(prop);
					}
				}

				//add metric column internal name & metricName tokens
				if (msPolicyType == 1)
				{
					prop = new TargetProperty("%metric_internal_name%",
									jobsRB.getString("PROP_METRIC_NAME_DESC"),
									null);
					propList.add(prop);
					prop = new TargetProperty("%metric_column_internal_name%",
							jobsRB.getString("PROP_COLUMN_NAME_DESC"),
							null);
					propList.add(prop);
				}

			}

			targetProperty = new TargetProperty[propList.size()];
			// toArray fills the presized array, giving a typed TargetProperty[] in list order.
			targetProperty = (TargetProperty[]) propList.toArray(targetProperty);
		}

		m_targetProperty = targetProperty;

		m_parametersContext.setTargetProperties(m_targetProperty);
	}

	public TargetProperty[] getTargetProperties()
	{
		return m_targetProperty;
	}

	public HashMap<String, Parameter> getActualParams()
	{
		return m_actualParams;
	}

	public static String[] getDiscountedPropertiesList()
	{
		// Returns the static array itself, so any change a caller makes is seen by every
		// ParametersBean.
		return s_agentProperty;
	}


	/**
	 * store jobcontext in ParametersBean
	 */
	public void setJobContext(JobContext jobcontext)
	{
		m_jobContext = jobcontext;
	}

	public JobContext getJobContext()
	{
	return m_jobContext;
	}

}
