/*
 * Holds one job step: a name and job type fixed at construction, plus an optional target type,
 * targets, override credentials, association name and a parameter map keyed by name. The TaskNode
 * parent link is set separately, and visit passes the task to a Visitor's visitTask. clone returns
 * a copy whose targets, credentials and parameters are cloned one by one, while the parent link
 * stays shared.
 */
package oracle.sysman.emSDK.jobtype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.job.dtd.OverrideCreds;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.model.Target;

public class Task implements Visitable, Cloneable
{
  private TaskNode             m_parent;
  private String               m_name;
  private String               m_jobType;

  private String               m_targetType;
  private List<Target>         m_taskTargets;
  private OverrideCreds        m_overrideCredentials;
  private String               m_associationName; 

  /**
   * Keyed by Parameter.getName(), so adding a second parameter with the same name replaces the
   * first.
   */
  private Map                  m_parameters;

  public Task(String name, String jobType)
  {
    m_name = name;
    m_jobType = jobType;
    m_parameters = new HashMap();
  }

  public String getName()
  {
    return m_name;
  }

  public void setParent(TaskNode parent)
  {
    m_parent = parent;
  }

  public TaskNode getParent()
  {
    return m_parent;
  }

  public String getJobType()
  {
    return m_jobType;
  }

  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  /**
   * The list is stored as given, so later caller changes to it show up here.
   */
  public void setTargets(List<Target> targetList)
  {
    m_taskTargets = targetList;
  }

  /**
   * Returns null until setTargets or addTarget is called.
   */
  public Collection<Target> getTargets()
  {
    return m_taskTargets;
  }

  /**
   * The list is created on first use; after setTargets, the target is appended to the caller's
   * list.
   */
  public void addTarget(Target target)
  {
    if (m_taskTargets == null)
    {
      m_taskTargets = new ArrayList();
    }
    m_taskTargets.add(target);
  }

  public void setOverrideCredentials(OverrideCreds creds)
  {
    m_overrideCredentials = creds;
  }

  public OverrideCreds getOverrideCredentials()
  {
    return m_overrideCredentials;
  }

  public void setAssociationName(String assocName)
  {
    m_associationName = assocName;
  }

  public String getAssociationName()
  {
    return m_associationName;
  }

  public void addParameter(Parameter param)
  {
    m_parameters.put(param.getName(), param);
  }

  public Parameter getParameter(String paramName)
  {
    // Returns null if no parameter has that name.
    return (Parameter) m_parameters.get(paramName);
  }

  public Collection getParameters()
  {
    return m_parameters.values();
  }

  @Override
  public void visit(Visitor visitor)
  {
    visitor.visitTask(this);
  }

  @Override
  public Object clone()
  {
    Task task = null;
    try
    {
      task = (Task) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
    }

    // super.clone copies only references, so the list is rebuilt from cloned Targets; two targets
    // give a new two-element list.
    if (m_taskTargets != null)
    {
      int numTaskTargets = m_taskTargets.size();
      task.m_taskTargets = new ArrayList(numTaskTargets);
      for (int i = 0; i < numTaskTargets; ++i)
      {
        Target target = m_taskTargets.get(i);
        task.m_taskTargets.add((Target) target.clone());
      }
    }

    if (m_overrideCredentials != null)
    {
      task.m_overrideCredentials = (OverrideCreds) m_overrideCredentials.clone();
    }

    // Each entry is put back under the same name with a cloned value.
    if (m_parameters != null)
    {
      task.m_parameters = new HashMap();
      Iterator iter = m_parameters.entrySet().iterator();
      while (iter.hasNext())
      {
        Map.Entry entry = (Map.Entry) iter.next();
        String paramName = (String) entry.getKey();
        Parameter parameter = (Parameter) entry.getValue();
        task.m_parameters.put(paramName, parameter.clone());
      }
    }

    return task;
  }
}
