package oracle.sysman.emSDK.pagemodel;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * Carries parameters from one page to the next (for example the navigation parameters of
 * a target home link). One bean lives in the page flow scope of the current request.
 */
public class InterPageMessageBean implements java.io.Serializable
{
  private static final String SCOPE_KEY = "sdk_inter_page_message_bean";

  private final Map<String, Object> m_params = new HashMap<String, Object>();

  /** The bean of the current page flow, created on first use. */
  public static InterPageMessageBean getCurrentInstance()
  {
    Map<String, Object> scope;
    RequestContext rc = RequestContext.getCurrentInstance();
    if (rc != null)
      scope = rc.getPageFlowScope();
    else
      scope = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
    InterPageMessageBean bean = (InterPageMessageBean) scope.get(SCOPE_KEY);
    if (bean == null)
    {
      bean = new InterPageMessageBean();
      scope.put(SCOPE_KEY, bean);
    }
    return bean;
  }

  /** The parameters, live: callers put and read entries directly. */
  public Map getParams()
  {
    return m_params;
  }
}
