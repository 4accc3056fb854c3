/*
 * Builds the breadcrumb (navigator) path for the forms application pages. getNavigatorPath picks a
 * branch from the link name, fills a Vector in display order, and copies it into an array. For the
 * configuration pages it starts with root, targets and pref selection links plus the target links
 * from ChronosLinkUtil, then adds any config link, then a final entry for the current page. The
 * two private helpers build their destination URL from the link's context map and its target, type
 * and ctxType properties, with ctxType defaulting to "Services".
 */
package oracle.sysman.eml.formsapp;

import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.BaseLinkFactory;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.nav.LinkFactoryManager;
import oracle.sysman.emSDK.nav.SelectionLink;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.resources.eml.formsapp.FormsappResourceBundle;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.chronos.ChronosLinkUtil;
import oracle.sysman.util.jdk.URLUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.servlet.ServletUtil;

public class FormsappLinkFactory extends BaseLinkFactory
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(FormsappLinkFactory.class);
  public FormsappLinkFactory()
  {
    // The link names matched in getNavigatorPath all carry this name as their prefix.
    setName("formsapp");
  }

  /**
   * The result is ordered from the root to the current page. Any link name not listed below gets
   * only the "/" and "targets" entries.
   */
  public Link[] getNavigatorPath(ServletContext context, HttpServletRequest request, Link link)
  {
    Link[] path = null;

    Vector vect = new Vector();

    String linkName = link.getName();

    ResourceBundle rb = NLSUtil.getBundle(FormsappResourceBundle.class.getName(), request);
    
    /* ************************************************************ *
     *                       CONFIGURE LINKS                        *
     * ************************************************************ */
    //configure forms enduser monitoring
     if (linkName.equals("formsapp/formsApacheLogin") ||
         linkName.equals("formsapp/formsApacheConfig") ||
         linkName.equals("formsapp/formsApacheRestart") ||
         linkName.equals("formsapp/formsEUMConfigLogin") ||
         linkName.equals("formsapp/formsEUMConfigSection") ||
         linkName.equals("formsapp/formsEUMConfigConfirm")
        )
     { 
	  // Apache and EUM configuration pages get the target path, then a link to the web server URL
	  // configuration page for component type oracle_webserver, then a labelled entry for the
	  // current page.
	  addJSPTargetLinks (context, request, link, vect, true, linkName);
	  addE2EConfigLink(context, request, link, vect,"oracle_webserver");
	  
      Link tmpLink = new Link();
      tmpLink.setName(linkName);
      // If the request has no apacheName parameter, string concatenation puts the word null into
      // the label.
      String apacheName=request.getParameter("apacheName");
      String apacheText = rb.getString("CONF_FORMSAPP_APACHE")+": "+apacheName;
	  tmpLink.setText(apacheText);
	  vect.addElement(tmpLink);

     }
     // Enable forms transaction monitoring
     else if (linkName.equals("formsapp/formsConf"))
     { 
	  // The formsConf page gets no separate config link, because addFormsConfigLink points at this
	  // same page. Its last entry has a name but no text.
	  addJSPTargetLinks (context, request, link, vect, true, linkName);
      Link tmpLink = new Link();
      tmpLink.setName(linkName);
	  
	  vect.addElement(tmpLink);

     }
     else if (linkName.equals("formsapp/formsConfigLogin") ||
   	          linkName.equals("formsapp/formsConfigConfirm"))
     {
   	  // The login and confirm pages put a link back to the formsConf page between the target path
   	  // and the current page.
   	  addJSPTargetLinks (context, request, link, vect, true, linkName);
   	  addFormsConfigLink(context, request, link, vect);
   	  Link tmpLink = new Link();
   	  tmpLink.setName(linkName);
   	  vect.addElement(tmpLink);
     }
     else
     {            
	    // initial path
	    vect.addElement(new SelectionLink("/"));
	    vect.addElement(new SelectionLink("targets"));
   }
  
    // combine all link elements into a single array
    path = new Link[vect.size()];
    // The array is sized to the vector, so copyInto fills it exactly.
    vect.copyInto(path);

    return path;
  }

  /********************************************************************
   *                      INTERNAL METHODS                            *
   ********************************************************************/

  public static void addJSPTargetLinks(ServletContext context, HttpServletRequest request, Link link, Vector vect, 
          boolean showTargetLinks, String linkName) {
      Link[] parentPath = null;
      LinkFactoryManager lfm = (LinkFactoryManager)ServiceUtil.getService(context, LinkFactoryManager.class.getName());
      Link tmpLink = null;
      if (parentPath == null || parentPath.length == 0) {
          // The fixed prefix is root, targets, then preferences, in that order.
          vect.addElement(new SelectionLink("/"));
          vect.addElement(new SelectionLink("targets"));
          vect.addElement(new SelectionLink("pref"));
      }
      else {
          for (int i = 0; i < parentPath.length; i++) {
              vect.addElement(parentPath[i]);
          }
      }
      // Target-specific links are appended after the fixed prefix. showTargetLinks and linkName
      // are passed through unchanged.
      ChronosLinkUtil.addTargetLinks(context, request, link, vect, showTargetLinks, linkName);
  }
  
  /**
   * Appends one link to webapp/webappURLConf. It carries the current link's name, a label from
   * WebappStr and the caller's compType as an extra query parameter.
   */
  private static void addE2EConfigLink(ServletContext context, HttpServletRequest request, Link link, Vector vect,String compType)
    {
	  if (m_log.isDebugEnabled()) {
		  m_log.debug("inside addWebserverConfigLink");
	  }

    String linkName = link.getName();
    Map map = ContextUtil.getContext(link);

    Link tmpLink = new Link();

    String e2eConfigPage = ServletUtil.getServletContextPath(request,  "webapp/webappURLConf");

    // retrieve parameters and add to destination
                Hashtable params = new Hashtable();
                // The context map is copied in first, so the target, type and ctxType values put
                // afterwards replace any keys with the same name.
                ContextUtil.setContext((Map) params, map);
                // Hashtable.put throws NullPointerException on a null value, so the link must have
                // both target and type properties set.
                params.put("target", link.getProperty("target"));
                params.put("type", link.getProperty("type"));
                // The null check is needed for the same Hashtable reason; a missing ctxType
                // becomes "Services".
                if (link.getProperty("ctxType") == null){
                params.put("ctxType", "Services");
                }
                else{
                    params.put("ctxType", link.getProperty("ctxType"));
                }
                
                // getNavigatorPath passes "oracle_webserver" here.
                params.put("compType",compType);
    
                tmpLink.setDestination(URLUtil.getDestination(e2eConfigPage, params));
    
                tmpLink.setName(linkName);
                tmpLink.setText( WebappStr.getMessage(request, "MANAGE_WEBAPP_WEBSERVER"));
    
                vect.addElement(tmpLink);
    }
  
  /**
   * Same pattern as addE2EConfigLink, but it points at formsapp/formsConf, adds no compType and
   * takes its label from FormsappStr.
   */
  private static void addFormsConfigLink(ServletContext context, HttpServletRequest request, Link link, Vector vect)
  {
	  if (m_log.isDebugEnabled()) {
		  m_log.debug("inside addWebserverConfigLink");
	  }

    String linkName = link.getName();
    Map map = ContextUtil.getContext(link);

    Link tmpLink = new Link();

    String formsConfigPage = ServletUtil.getServletContextPath(request,  "formsapp/formsConf");

    // retrieve parameters and add to destination
                Hashtable params = new Hashtable();
                ContextUtil.setContext((Map) params, map);
                // As above, a null target or type property makes Hashtable.put throw.
                params.put("target", link.getProperty("target"));
                params.put("type", link.getProperty("type"));
                if (link.getProperty("ctxType") == null){
                          params.put("ctxType", "Services");
                }
               else{
                        params.put("ctxType", link.getProperty("ctxType"));
                 }
    
                tmpLink.setDestination(URLUtil.getDestination(formsConfigPage, params));
    
                tmpLink.setName(linkName);
                tmpLink.setText( FormsappStr.getMessage(request, "ENABLE_FORMS_TRANSACTION_MONITORING"));
    
                vect.addElement(tmpLink);
  }
}
