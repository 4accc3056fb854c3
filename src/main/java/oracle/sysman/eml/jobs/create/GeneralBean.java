/*
 * Holds the general section of a job page: name, description, type, allowed target types, chosen
 * targets and task dependency settings, alongside a FlagsBean handed in at construction. The three
 * target-type setters turn arrays into lists through strArrayToList, and getTargetsAreRequired
 * reports whether any target types were given. validateName checks the name against
 * NAME_MAX_LENGTH and returns a localized message from JobsResource, or null when the name passes.
 */
package oracle.sysman.eml.jobs.create;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.jobtype.TaskCondition;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class GeneralBean
{
	/**
	 * The limit applies to the trimmed name, so surrounding blanks do not count toward it.
	 */
	static final int NAME_MAX_LENGTH = 64;

   private static final Log4jLogger s_log = Log4jLogger.getInstance(GeneralBean.class);
	private String m_name = null;
	private String m_description = null;
	private String m_type = null;
	private List m_targetTypes = null;
	private String m_selectedTargetType = null;
	private List m_clusterTargetTypes = null;
	private List m_groupTargetTypes = null;
	private boolean m_canSubmitToGroup = false;
	private boolean m_hasDefaultTargetType = true;
	private Target[] m_targets = null;
	/**
	 * The caller's FlagsBean is kept as is, so changes made through getFlagsBean reach the same
	 * object the caller passed in.
	 */
	private FlagsBean m_flagsBean = null;
	private Object m_viewObject = null;
	private List m_existingTargetList = null;
	private boolean m_isSingleTarget = true; //default
	private boolean m_isTask = false;
	private boolean m_isAbortTask = false;
	private List m_dependsOnTasks = null;
	private String m_selectedDependsOnTask = null;
	/**
	 * Tasks run under the ALWAYS condition until setTaskCondition replaces it.
	 */
	private TaskCondition m_taskCondition = TaskCondition.ALWAYS;
	private boolean m_isWizard = false;
	private boolean m_isParameterSet;

	public GeneralBean (FlagsBean flagsBean)
	{
		m_flagsBean = flagsBean;
	}

	public FlagsBean getFlagsBean()
	{	
		return m_flagsBean;
	}
	
	public void setName(String name)
	{
		m_name = name;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public void setDescription(String description)
	{
		m_description = description;
	}
	
	public String getDescription()
	{
		return m_description;
	}
	
	public void setType(String type)
	{
		m_type = type;
	}
	
	public String getType()
	{
		return m_type;
	}
	
	public void setTargetTypes(String[] targetTypes)
	{
		// A null or empty array stores null, which makes getTargetsAreRequired return false.
		m_targetTypes = strArrayToList(targetTypes);
	}

	public List getTargetTypes()
	{
		return m_targetTypes;
	}
	
	public void setClusterTargetTypes(String[] clusterTargetTypes)
	{
		m_clusterTargetTypes = strArrayToList(clusterTargetTypes);
	}
	
	public List getClusterTargetTypes()
	{
		return m_clusterTargetTypes;
	}
	
	public void setGroupTargetTypes(String[] groupTargetTypes)
	{
		m_groupTargetTypes = strArrayToList(groupTargetTypes);
	}

	public List getGroupTargetTypes()
	{
		return m_groupTargetTypes;
	}
	
	public void setSelectedTargetType(String selectedTargetType)
	{
		m_selectedTargetType = selectedTargetType;
	}
	
	public String getSelectedTargetType()
	{
		return m_selectedTargetType;
	}
	
	public void setCanSubmitToGroup(boolean canSubmitToGroup)
	{
		m_canSubmitToGroup = canSubmitToGroup;
	}
	
	public boolean canSubmitToGroup()
	{
		return m_canSubmitToGroup;
	}	
	
	public void setHasDefaultTargetType(boolean bVal)
	{
		m_hasDefaultTargetType = bVal;
	}
	
	public boolean hasDefaultTargetType()
	{
		return m_hasDefaultTargetType;
	}
	
	/**
	 * The array is stored as given, not copied, so later edits by the caller show through
	 * getTargets.
	 */
	public void setTargets(Target[] targets)
	{
		m_targets = targets;
	}
	
	public Target[] getTargets()
	{
		return m_targets;
	}
	
	public boolean getTargetsAreRequired()
	{
		// True after setTargetTypes received at least one element; an empty array counts as no
		// target types.
		return m_targetTypes != null;
	}
	
	public void setViewObject(Object viewObject)
	{
		m_viewObject = viewObject;
	}
	
	public Object getViewObject()
	{
		return m_viewObject;
	}	
	
	public void setExistingTargetList(List existingTargetList)
	{
		m_existingTargetList = existingTargetList;
	}
	
	public List getExistingTargetList()
	{
		return m_existingTargetList;
	}

	public void setIsSingleTarget(boolean isSingleTarget)
	{
		m_isSingleTarget = isSingleTarget;
	}
	
	public boolean isSingleTarget()
	{
		return m_isSingleTarget;
	}
	
	public void setIsTask(boolean isTask)
	{
		m_isTask = isTask;
	}
	
	public boolean isTask()
	{
		return m_isTask;
	}
	
	public void setIsAbortTask(boolean isAbortTask)
	{
		m_isAbortTask = isAbortTask;
	}
	
	public boolean isAbortTask()
	{
		return m_isAbortTask;
	}
	
	public void setDependsOnTasks(List dependsOnTasks)
	{
		m_dependsOnTasks = dependsOnTasks;
	}
	
	public List getDependsOnTasks()
	{
		return m_dependsOnTasks;
	}
	
	public void setSelectedDependsOnTask(String selectedDependsOnTask)
	{
		m_selectedDependsOnTask = selectedDependsOnTask;
	}
	
	public String getSelectedDependsOnTask()
	{
		return m_selectedDependsOnTask;
	}
	
	public void setTaskCondition(TaskCondition taskCondition)
	{
		m_taskCondition = taskCondition;
	}
	
	public TaskCondition getTaskCondition()
	{
		return m_taskCondition;
	}

	public void setIsWizardJob(boolean isWizard)
	{
		m_isWizard = isWizard;
	}
	
	public boolean isWizardJob()
	{
		return m_isWizard;
	}

	public void setIsParameterSet(boolean isParameterSet)
	{
		m_isParameterSet = isParameterSet;
  }

	public boolean isParameterSet()
	{
		return m_isParameterSet; 
  }

	private List strArrayToList(String[] strArray)
	{
		List list = null;
		// Null and zero-length input both return null rather than an empty list; otherwise the
		// list is presized to the array length and keeps its order.
		if (strArray == null || strArray.length == 0)
		{
			return null;
		}

		list = new ArrayList(strArray.length);

		for (int i=0; i<strArray.length; i++)
		{
			list.add(strArray[i]);
		}
		
		return list;
	}

	String validateName(Locale locale)
	{

		String nameError = null;

    // A null or all-blank name counts as empty; for example "   " trims to length 0 and gets
    // NAME_EMPTY_ERROR.
    if (   (m_name == null)
        || (m_name.trim().length() == 0))
		{
			// The bundle is looked up only on failure, in the given locale, and ResourceBundle
			// throws MissingResourceException if the bundle or key is absent.
			ResourceBundle jobsRB =
				ResourceBundle.getBundle(JobsResource.class.getName(), locale);

			nameError = jobsRB.getString("NAME_EMPTY_ERROR");
		}
		
		else
			if (m_name.trim().length() > NAME_MAX_LENGTH)
			{
				ResourceBundle jobsRB =
					ResourceBundle.getBundle(
						JobsResource.class.getName(),
						locale);

				nameError = jobsRB.getString("NAME_TOO_LONG_ERROR");
			}

		// Null means the name is valid; otherwise this is the localized message to display.
		return nameError;

	}
	
}
