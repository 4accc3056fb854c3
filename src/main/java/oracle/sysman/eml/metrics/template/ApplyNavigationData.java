package oracle.sysman.eml.metrics.template;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 NavigationData Data and code for the Apply wizard
 Provides the code for storing/accessing the following attributes for the navigation of the apply UI

 1) numberOfSteps - the number of steps in the wizard
 2) currentStep   - the current step of the wizard
 3) isFinalStep   - whether or not this step is the final step in the wizard
 */
public class ApplyNavigationData extends PageHandler
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance(ApplyNavigationData.class);

	private HttpServletRequest m_request = null;

	/**
	 * -1 means no count has been set; getSteps then lists only the general step.
	 */
	private int m_numberOfSteps = -1;
	private int m_currentStep = 1;
	private int m_minValue = 1;
	private Boolean m_isFinalStep = Boolean.FALSE;

	public ApplyNavigationData(HttpServletRequest request)
	{
		m_request = request;
	}

	public void setNumberOfSteps(int numberOfSteps)
	{
		m_numberOfSteps = numberOfSteps;
	}

	public int getNumberOfSteps()
	{
		return m_numberOfSteps;
	}

	public void setCurrentStep(int currentStep)
	{
		m_currentStep = currentStep;
	}

	public int getCurrentStep()
	{
		return m_currentStep;
	}

	public void setIsFinalStep(Boolean isFinalStep)
	{
		m_isFinalStep = isFinalStep;
	}

	public Boolean getIsFinalStep()
	{
		return m_isFinalStep;
	}

	/**
	 * Builds the list of step labels. The general step always comes first. A count of 2 adds the
	 * user-defined metrics step, and a count of 3 adds the tests and review steps. Any other
	 * count, including the unset -1, leaves only the general step.
	 */
	public GenDataObjectList getSteps()
	{
		// Labels come from the TemplateMsg bundle chosen for this request.
		ResourceBundle templMsg = NLSUtil.getBundle(TemplateMsg.class.getName(), m_request);

		GenDataObjectList steps = new GenDataObjectList(false);

		DictionaryData step = new DictionaryData();
		step.put("text", templMsg.getString("APPLY_GENERAL_STEP_LABEL"));
		steps.addItem(step);
		
		if(m_numberOfSteps == 2)
		{
			step = new DictionaryData();
			step.put("text", templMsg.getString("USER_DEFINED_METRICS"));
		
			steps.addItem(step);						
		}
		else if(m_numberOfSteps == 3)
		{
			step = new DictionaryData();
			step.put("text", templMsg.getString("APPLY_TESTS_STEP_LABEL"));
		
			steps.addItem(step);
		
			step = new DictionaryData();
			step.put("text", templMsg.getString("APPLY_REVIEW_STEP_LABEL"));
		
			steps.addItem(step);						
		}

		return steps;
	}
}
