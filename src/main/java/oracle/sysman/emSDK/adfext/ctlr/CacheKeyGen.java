package oracle.sysman.emSDK.adfext.ctlr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.logging.Logger;

import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * Contains methods to generate cache keys that are used to easily reference cached objects in the current request.
 */
class CacheKeyGen
{

    /**
     * Key used to store the list of cache keys in the session cache.
     */
    public static String CACHE_KEYS_LIST_KEY = "_cache_key_list";
    
    private static final String OLD_PAGE_VIEW_ID = "oracle.sysman.emSDK.adfext.ctlr.oldPageViewId";
    
    private static final Logger m_log = Logger.getLogger(CacheKeyGen.class);


    /**
     * Generates a cache key to identify the current page: a list holding the view ID of the current
     * page, or of the old page when it is wrapped in nonFacesWrapper.
     * @return the cache key, or null if there is no view root
     */
    static Object generateKey()
    {
        FacesContext facesContext = FacesContext.getCurrentInstance ();
        if (facesContext.getViewRoot () == null)
            return null;
        String viewId = facesContext.getViewRoot ().getViewId ();
        // For the wrapper page the key uses the wrapped page's id, which may be null. The key is
        // then a list holding null rather than null itself, so all such requests share one key.
        if ("/sdk/nonFacesWrapper".equals(viewId)) {
           viewId = getOldPageViewId();
        }
        // A list is returned so that keys compare by content: two calls for the same view give
        // equal keys.
        List key = new ArrayList();
        key.add(viewId);
        
        return key;
    }
    
    /**
     * For old pages wrapped in nonFacesWrapper, returns the view Id for the old page.
     */
    static String getOldPageViewId() {
        
        FacesContext facesContext = FacesContext.getCurrentInstance ();
        RequestContext reqContext = RequestContext.getCurrentInstance ();
        Map pageFlowScope = reqContext.getPageFlowScope();
        
        if (facesContext.getViewRoot () == null)
            return null;
        String viewId = facesContext.getViewRoot ().getViewId ();
             
        if ("/sdk/nonFacesWrapper".equals(viewId)) {
                
            HttpServletRequest httpReq = (HttpServletRequest)facesContext.getExternalContext().getRequest();
            String oldPageURL = httpReq.getParameter("_em.coBM");
            String pathInfo = null;
            
            if (oldPageURL != null) {    
                
                // The query string is cut off first, then everything from the first '$'. For
                // example, "/a/b$p=1?x=2" becomes "/a/b".
                int queryParamIndex = oldPageURL.indexOf("?"); 
                if (queryParamIndex == -1) {
                    pathInfo = oldPageURL;
                } else {
                    pathInfo = oldPageURL.substring(0, queryParamIndex);
                }
                
                String pageName = pathInfo;
                int pagePropIndex = pathInfo.indexOf('$');
                
                if (pagePropIndex != -1) {
                    pageName = pathInfo.substring(0, pagePropIndex);
                }
                
                viewId = pageName;
                // The id is remembered in page flow scope so that later postbacks, which may lack
                // the parameter, resolve to the same page.
                pageFlowScope.put ( OLD_PAGE_VIEW_ID, viewId);
                
            } else if (reqContext.isPostback ()){
                // This is null if no earlier request in this page flow stored an id.
                viewId = (String) pageFlowScope.get(OLD_PAGE_VIEW_ID);
                
            }else {
                m_log.fine("The request for nonFacesWrapper does not have the _em.coBM query parameter.");
                viewId = null;
            }
        } else {
            // Any view other than the wrapper yields null here.
            m_log.fine("The method getOldPageViewId() only returns the view id for an old page, "+
                       "which means it is being rendered by being wrapped in nonFacesWrapper.");
            viewId = null;       
        }
        
        return viewId;
    }
    
 
    
}
