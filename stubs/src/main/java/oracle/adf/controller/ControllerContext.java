/* Stand-in for the page flow controller's ControllerContext. Here every page is a plain
   JSF view (no task flows): the current view port is the current view root, and a view's
   global URL is the faces servlet path of the view. */
package oracle.adf.controller;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public class ControllerContext
{
  private static final ControllerContext s_instance = new ControllerContext();

  public static ControllerContext getInstance()
  {
    return s_instance;
  }

  /** The view port of the current faces request, or null outside one. */
  public ViewPortContext getCurrentViewPort()
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    if (fc == null || fc.getViewRoot() == null)
      return null;
    return new ViewPortContext(fc.getViewRoot().getViewId());
  }

  /** The URL that shows the given view, such as /em/faces/hostHome. */
  public String getGlobalViewActivityURL(String viewId)
  {
    ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
    return ec.encodeActionURL(ec.getRequestContextPath() + "/faces" + (viewId.startsWith("/") ? "" : "/") + viewId);
  }
}
