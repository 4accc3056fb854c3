/*
 * Static helpers for the library pages. They resolve JSF beans by name through EL, read the locale
 * from the EM execution context, and look up strings in the DLibPageRsrc bundle for that locale.
 * They also store the inputs of the view/edit page in the session bean's map. Each entry is keyed
 * by the revision URN, so one page can read the inputs another page prepared for it.
 */
package oracle.sysman.core.pagemodel.dlib;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.core.pagemodel.dlib.rsc.DLibPageRsrc;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;

public class PageUtil
{  
  public static Object getEMObject(String name)
  {
    // A name such as "dlib_session_bean" becomes "#{dlib_session_bean}", evaluated against the
    // current FacesContext, so this works only during a JSF request.
    String expression = "#{"+ name +"}";
    FacesContext facesContext = FacesContext.getCurrentInstance();
    ExpressionFactory ef = facesContext.getApplication()
        .getExpressionFactory();
    ValueExpression ve = ef.createValueExpression(facesContext.getELContext(), expression,
        Object.class);
    return ve.getValue(facesContext.getELContext());
  }
  
  public static Locale getLocale()
  {
    EMExecutionContext context = EMExecutionContext.getExecutionContext();
    return context.getLocale();
  }
  
  /*
   * Stores the input parameters of the view/edit page in the session bean,
   * keyed by the revision URN.
   * @param entityrev current selected entityrev
   * @param String view id of returning view
   * @param urlParams view's url params
   * @param String used for PageTemplate breadcrumb (optional, can be null)
   * */
  public static void setInputParamForViewEditPage (LibraryEntityRevision entityRev, String returnViewId, Map<String,String> urlParams, String callingPageString)
  {
    // Each call builds a new map with an EntityDetail rooted at the revision, VIEW mode, and a
    // null CVD entry; the optional keys are added only when their arguments are non-null.
    Map<String, Object> map = new HashMap<String, Object>();
    EntityDetail detail = new EntityDetail();
    detail.setRootEntity(entityRev);
    map.put(DLibConstants.ENTITY_DETAIL_KEY, detail);
    map.put(DLibConstants.VIEW_MODE_KEY, DLibConsolePage.ViewMode.VIEW);
    map.put(DLibConstants.CVD_KEY, null);
    map.put(DLibConstants.RETURN_OUTCOME_KEY, returnViewId);
    if(callingPageString!=null)
    {
      map.put(DLibConstants.CALLING_PAGE_KEY, callingPageString);
    }
    if(urlParams!=null)
    {
      map.put(DLibConstants.URL_PARAMS_KEY, urlParams);
    }
    DLibSessionBean bean = (DLibSessionBean)PageUtil.getEMObject("dlib_session_bean");
    // Putting under an existing URN replaces the earlier page inputs for that revision.
    bean.getMap().put(entityRev.getRevisionURN().toString(), map );
  }

  /*
   * @param entityrev
   * @param returnViewId
   * */
  public static void setInputParamForViewEditPage (LibraryEntityRevision entityRev, String returnViewId)
  {
    // Both optional arguments are null, so neither the calling page nor the URL params key is
    // stored.
    setInputParamForViewEditPage(entityRev, returnViewId, null, null);
  }

  public static String getNoneString()
  {
    ResourceBundle rb = ResourceBundle.getBundle(DLibPageRsrc.class.getName(),
        PageUtil.getLocale());
    // ResourceBundle.getString throws MissingResourceException when the key is absent, in both
    // this method and getResourceBundleString.
    return rb.getString("MISC_none");
  }
  
  public static String getResourceBundleString(String id)
  {
    ResourceBundle rb = ResourceBundle.getBundle(DLibPageRsrc.class.getName(),
        PageUtil.getLocale());
    return  rb.getString(id);
  }
  
}
