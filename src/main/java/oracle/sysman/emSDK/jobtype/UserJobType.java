/*
 * Describes a user-defined job type: name, owner, description, category, single-target flag,
 * target type, a JobType definition, a tree of tasks under one top TaskNode, and a separate abort
 * task. Both constructors go through init, so every new instance starts in the HIDDEN category
 * with version 1.0.1. clone copies the task tree and the abort task in depth, and cloneFresh also
 * clears the name of the copy.
 */
package oracle.sysman.emSDK.jobtype;

import java.util.List;

import oracle.sysman.emSDK.job.dtd.JobType;

public class UserJobType implements Visitable, Cloneable
{
  String                m_name;
  String                m_owner;
  String                m_description;

  private JobTypeCategory   m_category;
  private boolean           m_isSingleTarget;

  private int               m_majorVersion;
  private int               m_minorVersion1;
  private int               m_minorVersion2;

  String                m_targetType;

  private JobType           m_jobType;

  private TaskNode          m_topTaskNode;
  private Task              m_abortTask;

  List                  m_jobTypeCreds;
  List                  m_accessSpecification;

  public UserJobType()
  {
    init(null, null, null);
  }

  public UserJobType(String name, String owner, String description)
  {
    init(name, owner, description);
  }

  /**
   * Name, owner and description may be null, as the no-argument constructor passes null for all
   * three.
   */
  private void init(String name, String owner, String description)
  {
    m_name = name;
    m_owner = owner;
    m_description = description;

    m_category = JobTypeCategory.HIDDEN;

    m_majorVersion = 1;
    m_minorVersion1 = 0;
    m_minorVersion2 = 1;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public void setOwner(String owner)
  {
    m_owner = owner;
  }

  public String getOwner()
  {
    return m_owner;
  }

  public void setDescription(String description)
  {
    m_description = description;
  }

  public String getDescription()
  {
    return m_description;
  }

  public void setCategory(JobTypeCategory category)
  {
    m_category = category;
  }

  public JobTypeCategory getCategory()
  {
    return m_category;
  }

  public void setIsSingleTarget(boolean val)
  {
    m_isSingleTarget = val;
  }

  /**
   * For a HIDDEN type, exactly one of isSingleTarget and isSingleExecution is true; for example,
   * HIDDEN with the flag false gives isSingleExecution true. For any other category, both return
   * false.
   */
  public boolean isSingleTarget()
  {
    return ((m_category == JobTypeCategory.HIDDEN) && m_isSingleTarget);
  }

  public boolean isSingleExecution()
  {
    return ((m_category == JobTypeCategory.HIDDEN) && !m_isSingleTarget);
  }

  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public void setJobType(JobType jobType)
  {
    m_jobType = jobType;
  }

  public JobType getJobType()
  {
    return m_jobType;
  }

  public void setTopTaskNode(TaskNode topTaskNode)
  {
    m_topTaskNode = topTaskNode;
  }

  public TaskNode getTopTaskNode()
  {
    return m_topTaskNode;
  }

  /**
   * Clearing the parent keeps the abort task outside the task tree; a null task is accepted and
   * stored.
   */
  public void setAbortTask(Task abortTask)
  {
    m_abortTask = abortTask;
    if (m_abortTask != null)
    {
      m_abortTask.setParent(null);
    }
  }

  public Task getAbortTask()
  {
    return m_abortTask;
  }

  @Override
  public void visit(Visitor visitor)
  {
    visitor.visitUserJobType(this);
  }

  /**
   * Only the top task node and the abort task are copied in depth; the JobType and both lists stay
   * shared with the original.
   */
  @Override
  public Object clone()
  {
    UserJobType userJobType = null;
    try
    {
      userJobType = (UserJobType) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }

    if (m_topTaskNode != null)
    {
      userJobType.m_topTaskNode = (TaskNode) m_topTaskNode.clone();
    }

    if (m_abortTask != null)
    {
      userJobType.m_abortTask = (Task) m_abortTask.clone();
    }

    return userJobType;
  }

  /**
   * Returns a full copy without a name, so a new name must be set before the copy is used as a
   * separate job type.
   */
  public Object cloneFresh()
  {
    UserJobType jobType = (UserJobType) clone();
    jobType.setName(null);
    return jobType;
  }
}
