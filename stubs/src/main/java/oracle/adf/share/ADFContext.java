/* Stand-in for the application framework's ADFContext: the current request's scopes.
   Only the session scope is called; it is the servlet session of the current faces request. */
package oracle.adf.share;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

public class ADFContext
{
  private static final ADFContext s_current = new ADFContext();
  private final Map<String, Object> m_noRequestScope = new HashMap<String, Object>();

  public static ADFContext getCurrent()
  {
    return s_current;
  }

  /** The session map of the current faces request; outside a request a map of this context. */
  public Map getSessionScope()
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    return fc != null ? fc.getExternalContext().getSessionMap() : m_noRequestScope;
  }
}
