package oracle.sysman.core.view.util;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.view.rich.component.rich.RichDocument;
import oracle.sysman.emSDK.view.util.AdfUtil;

import org.apache.myfaces.trinidad.context.RequestContext;

public class EMViewUtil
{
  /**
   * Request attribute key, so the refresh flag lasts only for the current request.
   */
  private static final String REFRESH_DOC_TITLE_FLAG_KEY = "oracle.sysman.core.REFRESH_DOC_TITLE_FLAG";
  
  private EMViewUtil(){
    
  }
  
  /**
   * Adds the page's outer panel to the partialTargets list
   * and flags the document title for refresh after partial load of the page.
   */
  public static void addPageAsPartialTarget(){
    // If no component with this id is found in the view root, nothing is added, but the title flag
    // is still set.
    addPartialTarget("emTemplate:outerPanel");
    // The title is not written here. updateDocumentTitle reads this flag after render and emits
    // the script then.
    setRefreshDocTitleFlag();
  }
  
  /**
   * Refresh document title 
   */
  private static void refreshDocumentTitle(){
    FacesContext facesContext = FacesContext.getCurrentInstance();
    List<UIComponent> children = facesContext.getViewRoot().getChildren();
    // Only the first RichDocument child of the view root is used, and the loop stops after it.
    for(UIComponent c:children){
      if(c instanceof RichDocument){
        RichDocument doc = (RichDocument)c;
        String title = doc.getTitle();
        // escape the title so it stays inside the script's string literal
        if(title != null){
          title = title.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        }
        AdfUtil.addScript("document.title = '"+ title +"';");
        break;
      }
    }
  }
  
  
  /**
   * Utility function to add a component as partial target to the response.
   * The component should be in the current viewroot.
   * @param id
   */
  private static void addPartialTarget(String id){
     FacesContext facesContext = FacesContext.getCurrentInstance();     
     UIComponent c = facesContext.getViewRoot().findComponent(id);
     if (c != null) {
         RequestContext.getCurrentInstance().addPartialTarget(c);
     }    
  }
  
  /**
   * Gets the current http request.
   */
  private static HttpServletRequest getRequest(){
    FacesContext facesContext = FacesContext.getCurrentInstance();
    ExternalContext ec = facesContext.getExternalContext();
    HttpServletRequest request = (HttpServletRequest)ec.getRequest();
    return request;
  }
  
  /**
   * Stores in the request that the document title needs to be refreshed.
   * The jsf tree build occurs prior to render, so this flag is used to refresh the doc title later.
   */
  private static void setRefreshDocTitleFlag(){
    HttpServletRequest request = getRequest();
    request.setAttribute(REFRESH_DOC_TITLE_FLAG_KEY, Boolean.TRUE);
    
  }
  
  private static boolean getRefreshDocTitleFlag(){
    HttpServletRequest request = getRequest();
    Object o = request.getAttribute(REFRESH_DOC_TITLE_FLAG_KEY);
    // An absent or non-Boolean attribute reads as false.
    return Boolean.TRUE.equals(o);
  }
  
  /**
   * Refresh the doc title if the flag is set and the request uri matches the current view.
   * This method to be called only once in lifetime cycle i.e after render phase and before closeResponse phase is called
   */
  static void updateDocumentTitle(){
    
    // Both checks must pass: the flag set by addPageAsPartialTarget and a URI that matches the
    // rendered view.
    boolean flag = getRefreshDocTitleFlag();
    HttpServletRequest request = getRequest();
    if(flag && doesViewMatchUri(request)){
      refreshDocumentTitle();
    }
  }
  
  /**
   * Checks that the request uri ends with the current view id.
   */
  public static boolean doesViewMatchUri(HttpServletRequest request){
    String viewId = getPageViewId();
    if(viewId == null)  return false;
    String uri = request.getRequestURI();
    if(uri == null)  return false;
    // This is a suffix match. For example, the view id /a/page matches the URI /em/faces/a/page.
    return uri.endsWith(viewId);
  }
  
  private static String getPageViewId(){
    String viewId = null;
    // Returns null when there is no FacesContext or view root, which makes doesViewMatchUri return
    // false.
    if(FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getViewRoot() != null){
      FacesContext context = FacesContext.getCurrentInstance();
      viewId = context.getViewRoot().getViewId();
    }
    return viewId;
  }
}
