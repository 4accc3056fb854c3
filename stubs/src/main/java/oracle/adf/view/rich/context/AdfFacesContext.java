/* Stand-in for the rich faces component set's AdfFacesContext: per-request access to the
   view scope, which here is the JSF view map of the current view root. */
package oracle.adf.view.rich.context;

import java.util.Map;

import javax.faces.context.FacesContext;

public class AdfFacesContext
{
  private final FacesContext m_fc;

  private AdfFacesContext(FacesContext fc)
  {
    m_fc = fc;
  }

  public static AdfFacesContext getCurrentInstance()
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    return fc == null ? null : new AdfFacesContext(fc);
  }

  public Map<String, Object> getViewScope()
  {
    return m_fc.getViewRoot().getViewMap();
  }
}
