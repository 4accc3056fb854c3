/* Stand-in for the page flow controller's task flow id: the task flow definition document and
   the flow's id within it. */
package oracle.adf.controller;

public class TaskFlowId
{
  private final String m_documentName;
  private final String m_localTaskFlowId;

  public TaskFlowId(String documentName, String localTaskFlowId)
  {
    m_documentName = documentName;
    m_localTaskFlowId = localTaskFlowId;
  }

  public String getDocumentName()
  {
    return m_documentName;
  }

  public String getLocalTaskFlowId()
  {
    return m_localTaskFlowId;
  }

  /** document#id, the form the controller's URLs carry. */
  public String toString()
  {
    return m_documentName + "#" + m_localTaskFlowId;
  }
}
