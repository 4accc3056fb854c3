/*
 * Holds what the parameter callbacks of a multi-task job read: the flags bean, the job type, the
 * task names and task map, each task's parameters bean, the task metadata, the job owner and the
 * source job. The constructor fixes most of this state. The job, the source job id and the source
 * corrective action stay null until their setters run. The two-argument getParametersContext
 * builds a task's ParametersBean and stores it in the shared map, which the one-argument form
 * reads, so it must run first for a task to get a non-null context.
 */
package oracle.sysman.eml.jobs.create;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.job.MultiTaskJob;
import oracle.sysman.emSDK.job.ui.ParametersContext;
import oracle.sysman.emSDK.jobtype.Task;
import oracle.sysman.emSDK.jobtype.TaskNode;
import oracle.sysman.emSDK.jobtype.UserJobType;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.eml.metrics.target.CorrectiveAction;

/**
 * What the parameter callbacks of a multi-task job need to know of the pages that made it: its
 * tasks, their parameters beans and metadata, the job and the job it was made from.
 */
public class MTJobMetaInfo
{
  private FlagsBean        m_flagsBean;
  private UserJobType      m_userJobType;
  private List             m_taskNames;
  private Map              m_tasksMap;
  private Map              m_parametersBeansMap;
  /**
   * Task metadata keyed by JobUtil.getTaskMetadataKey of a task's job type and target type; when
   * it is null, new parameters beans get no parameter metadata.
   */
  private Map              m_metadata;
  private MultiTaskJob     m_sourceMultiTaskJob;
  private MultiTaskJob     m_multiTaskJob;
  private String           m_jobOwner;
  private String           m_sourceJobId;
  private CorrectiveAction m_sourceModelCA;

  public MTJobMetaInfo(FlagsBean flagsBean, UserJobType userJobType, List taskNames, Map tasksMap,
                       Map parametersBeansMap, Map metadata, MultiTaskJob sourceMultiTaskJob, String jobOwner)
  {
    m_flagsBean = flagsBean;
    m_userJobType = userJobType;
    m_taskNames = taskNames;
    m_tasksMap = tasksMap;
    // A null map becomes an empty one so beans can be stored and read without null checks; a given
    // map is kept as the same object, so the caller sees the beans added here.
    m_parametersBeansMap = (parametersBeansMap == null ? new HashMap() : parametersBeansMap);
    m_metadata = metadata;
    m_sourceMultiTaskJob = sourceMultiTaskJob;
    m_jobOwner = jobOwner;
  }

  public String getJobOwner()
  {
    return m_jobOwner;
  }

  public FlagsBean getFlagsBean()
  {
    return m_flagsBean;
  }

  public UserJobType getUserJobType()
  {
    return m_userJobType;
  }

  public List getTaskNames()
  {
    return m_taskNames;
  }

  public Map getTasksMap()
  {
    return m_tasksMap;
  }

  /** Task name -> ParametersBean */
  public Map getParametersBeansMap()
  {
    return m_parametersBeansMap;
  }

  public MultiTaskJob getSourceMultiTaskJob()
  {
    return m_sourceMultiTaskJob;
  }

  public MultiTaskJob getMultiTaskJob()
  {
    return m_multiTaskJob;
  }

  public void setMultiTaskJob(MultiTaskJob multiTaskJob)
  {
    m_multiTaskJob = multiTaskJob;
  }

  public String getSourceJobId()
  {
    return m_sourceJobId;
  }

  public void setSourceJobId(String sourceJobId)
  {
    m_sourceJobId = sourceJobId;
  }

  public CorrectiveAction getSourceModelCA()
  {
    return m_sourceModelCA;
  }

  public void setSourceModelCA(CorrectiveAction sourceModelCA)
  {
    m_sourceModelCA = sourceModelCA;
  }

  /** The parameters context of the task's parameters bean, or null when the task has none yet. */
  public ParametersContext getParametersContext(String taskName)
  {
    ParametersBean bean = (ParametersBean) m_parametersBeansMap.get(taskName);
    return (bean == null ? null : bean.getParametersContext());
  }

  /**
   * Makes the task a parameters bean with its job type's parameter metadata, for the given source
   * job, and returns its context.
   */
  public ParametersContext getParametersContext(String taskName, String sourceJobId)
  {
    Task task = getTask(taskName);
    // A new bean is made on every call, so calling again for the same task replaces the earlier
    // bean and its values in the map.
    ParametersBean bean = new ParametersBean(m_flagsBean);
    bean.setIsTask(true);
    if (task != null && m_metadata != null)
    {
      TaskMetadata metadata = (TaskMetadata) m_metadata.get(JobUtil.getTaskMetadataKey(task.getJobType(), task.getTargetType()));
      if (metadata != null)
      {
        bean.setParametersMetadata(metadata.getParametersMetadata());
        bean.getParametersContext().setParametersMetadata(metadata.getParametersMetadata());
      }
    }
    ParametersContext ctxt = bean.getParametersContext();
    ctxt.setSourceJobId(sourceJobId);
    ctxt.setTaskName(taskName);
    m_parametersBeansMap.put(taskName, bean);
    return ctxt;
  }

  private Task getTask(String taskName)
  {
    // The abort task is matched by name before the task map is consulted, so a map entry with the
    // abort task's name is never returned.
    if (m_userJobType != null && m_userJobType.getAbortTask() != null && taskName.equals(m_userJobType.getAbortTask().getName()))
      return m_userJobType.getAbortTask();
    TaskNode node = (m_tasksMap == null ? null : (TaskNode) m_tasksMap.get(taskName));
    return (node == null ? null : node.getTask());
  }
}
