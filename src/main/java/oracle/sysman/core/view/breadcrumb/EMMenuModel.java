package oracle.sysman.core.view.breadcrumb;

import javax.faces.context.FacesContext;

/**
 * The console's breadcrumb menu model. Pages served by the faces servlet build links relative to
 * the console servlet; others relative to the servlet serving them.
 */
public class EMMenuModel
{
  /**
   * Whether the current request is being served through the faces servlet (a faces context is
   * active on this thread).
   */
  public static boolean isFacesServletContext()
  {
    return FacesContext.getCurrentInstance() != null;
  }
}
