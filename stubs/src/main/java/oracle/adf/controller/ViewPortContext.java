/* Stand-in for the page flow controller's ViewPortContext: the view shown in a view port and
   the task flow it runs in (none here, since pages are plain JSF views). */
package oracle.adf.controller;

public class ViewPortContext
{
  private final String m_viewId;

  ViewPortContext(String viewId)
  {
    m_viewId = viewId;
  }

  public String getViewId()
  {
    return m_viewId;
  }

  public TaskFlowContext getTaskFlowContext()
  {
    return new TaskFlowContext(null);
  }
}
