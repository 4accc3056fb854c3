package oracle.sysman.eml.jobs.create;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.job.MultiTaskJob;
import oracle.sysman.emSDK.jobtype.Task;
import oracle.sysman.emSDK.jobtype.TaskNode;
import oracle.sysman.emSDK.jobtype.UserJobType;

/**
 * Backing bean of the tasks page of the multi-task job pages: the user job type being built (a
 * tree of task nodes), the job types that may be added as tasks, and a parameters bean for each
 * task.
 */
public class MultiTaskBean
{
  private FlagsBean    m_flagsBean;
  private Map          m_metadata;           // task metadata key -> TaskMetadata
  private UserJobType  m_userJobType;
  private String       m_jobOwner;
  private String       m_sourceJobId;
  private MultiTaskJob m_sourceMultiTaskJob;
  private String       m_selectedTargetType;
  private boolean      m_isSingleTarget = true;
  private List         m_allJobTypes;
  private List         m_jobTypesForSelectedTargetType;
  private Map          m_parametersBeansMap = new HashMap(); // task name -> ParametersBean

  public MultiTaskBean(FlagsBean flagsBean, Map metadata)
  {
    m_flagsBean = flagsBean;
    m_metadata = metadata;
  }

  /**
   * Starts over with an empty user job type owned by the user, with no tasks; it runs on the
   * selected target type, on the job's targets in single-target mode.
   */
  public void initalizeDefault(String username)
  {
    m_userJobType = new UserJobType(null, username, null);
    m_userJobType.setTargetType(m_selectedTargetType);
    m_userJobType.setIsSingleTarget(m_isSingleTarget);
    m_userJobType.setTopTaskNode(new TaskNode(new Task("TOP_TASK_NODE_KEY", null)));
    m_parametersBeansMap = new HashMap();
  }

  public UserJobType getUserJobType()
  {
    return m_userJobType;
  }

  public void setUserJobType(UserJobType userJobType)
  {
    m_userJobType = userJobType;
  }

  public void setJobOwner(String jobOwner)
  {
    m_jobOwner = jobOwner;
  }

  public void setSourceJobId(String sourceJobId)
  {
    m_sourceJobId = sourceJobId;
  }

  public void setSourceMultiTaskJob(MultiTaskJob sourceMultiTaskJob)
  {
    m_sourceMultiTaskJob = sourceMultiTaskJob;
  }

  public String getSelectedTargetType()
  {
    return m_selectedTargetType;
  }

  public void setSelectedTargetType(String selectedTargetType)
  {
    m_selectedTargetType = selectedTargetType;
    if (m_userJobType != null)
      m_userJobType.setTargetType(selectedTargetType);
  }

  public boolean getIsSingleTarget()
  {
    return m_isSingleTarget;
  }

  public void setIsSingleTarget(boolean isSingleTarget)
  {
    m_isSingleTarget = isSingleTarget;
    if (m_userJobType != null)
      m_userJobType.setIsSingleTarget(isSingleTarget);
  }

  public List getAllJobTypes()
  {
    return m_allJobTypes;
  }

  public void setAllJobTypes(String[] allJobTypes)
  {
    m_allJobTypes = (allJobTypes == null ? null : Arrays.asList(allJobTypes));
  }

  public List getJobTypesForSelectedTargetType()
  {
    return m_jobTypesForSelectedTargetType;
  }

  public void setJobTypesForSelectedTargetType(String[] jobTypes)
  {
    m_jobTypesForSelectedTargetType = (jobTypes == null ? null : Arrays.asList(jobTypes));
  }

  public void setMetadata(Map metadata)
  {
    m_metadata = metadata;
  }

  public void setParametersBeansMap(Map parametersBeansMap)
  {
    m_parametersBeansMap = (parametersBeansMap == null ? new HashMap() : parametersBeansMap);
  }

  public ParametersBean getParametersBean(String taskName)
  {
    return (ParametersBean) m_parametersBeansMap.get(taskName);
  }

  /** The names of the task nodes, top node first, in tree order; a new list each call. */
  public List getTaskNames()
  {
    return new ArrayList(getTasksMap().keySet());
  }

  /** Task name -> TaskNode, for every node of the tree in tree order. */
  public Map getTasksMap()
  {
    Map tasks = new LinkedHashMap();
    if (m_userJobType != null && m_userJobType.getTopTaskNode() != null)
      addNodes(m_userJobType.getTopTaskNode(), tasks);
    return tasks;
  }

  private static void addNodes(TaskNode node, Map tasks)
  {
    if (node.getTask() != null)
      tasks.put(node.getTask().getName(), node);
    List children = node.getChildren();
    for (int i = 0; children != null && i < children.size(); i++)
      addNodes((TaskNode) children.get(i), tasks);
  }

  /** Drops the credentials given for each task, so that all use preferred credentials. */
  public void resetAllTasksToPrefCreds()
  {
    Map tasks = getTasksMap();
    for (Iterator it = tasks.values().iterator(); it.hasNext();)
    {
      Task task = ((TaskNode) it.next()).getTask();
      task.setOverrideCredentials(null);
    }
    if (m_userJobType != null && m_userJobType.getAbortTask() != null)
      m_userJobType.getAbortTask().setOverrideCredentials(null);
  }

  /** The meta information of the tasks; the caller sets the job, source job id and model CA. */
  public MTJobMetaInfo getPartialMTJobMetaInfo()
  {
    return new MTJobMetaInfo(m_flagsBean, m_userJobType, getTaskNames(), getTasksMap(), m_parametersBeansMap,
                             m_metadata, m_sourceMultiTaskJob, m_jobOwner);
  }
}
