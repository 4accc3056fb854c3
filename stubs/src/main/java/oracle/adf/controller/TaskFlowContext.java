/* Stand-in for the page flow controller's TaskFlowContext: the id of the bounded task flow a
   view port runs in, null for the unbounded flow. */
package oracle.adf.controller;

public class TaskFlowContext
{
  private final Object m_taskFlowId;

  TaskFlowContext(Object taskFlowId)
  {
    m_taskFlowId = taskFlowId;
  }

  public Object getTaskFlowId()
  {
    return m_taskFlowId;
  }
}
