package oracle.sysman.eml.chronos.controller;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.nav.SelectionLink;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.webapp.WebappLinkFactory;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.chronos.ChronosLinkUtil;
import oracle.sysman.util.chronos.ControllerUtil;
import oracle.sysman.util.servlet.ServletUtil;

/**
 * Main controller for Chronos Adhoc Trace.
 *
 */
public class AdhocTraceController extends PageHandler
{
  /**
   * Builds the adhoc trace page URL, with the default properties (type, target, meta,
   * gensvcTgtPropStr) added as query parameters.
   */
  private static String getAdhocPageUrl(HttpServletRequest request)
  {
    HashMap params = new HashMap();

    // Add defaults (type, target, meta, gensvcTgtPropStr).
    GenSvcUtil.prepareDefaultProperties(request, params);

    // This page name must stay the same as the link name set in addAdhocTraceLink.
    String mainPage = ServletUtil.getServletContextPath(request, "monitoring/website/txn/adhoc/adhocTrace");

    String linkUrl = URLUtil.getURL (mainPage, params);

    return linkUrl;
  }

  /**
   * Appends the adhoc trace link to the end of vect. getReturnUrl depends on this link being the
   * last element of the navigator path.
   */
  public static void addAdhocTraceLink(HttpServletRequest request, Vector vect)
  {
    Link link = new Link();

    // Add defaults (type, target, meta, gensvcTgtPropStr).
    GenSvcUtil.prepareDefaultProperties(request, link);

    link.setName("monitoring/website/txn/adhoc/adhocTrace");

    String text = WebappStr.getMessage(request, "E2E_ADHOC_TRACE");
    link.setText(text);

    String destUrl = getAdhocPageUrl(request);
    link.setDestination(destUrl);

    vect.add(link);
  }

  /**
   * Get navigator path.
   * Assumes that the path contains at least two elements (At a minimum, it will
   * contain the parent link and the link to the current page).
   *
   * @param pageInfo    page info for the current page.
   * @return            an array of links.
   */

  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    ServletContext context = pageInfo.getServletContext();
    HttpServletRequest request = pageInfo.getServletRequest();

    // Create a vector to store the links
    Vector vect = new Vector();

    // Get the current link.
    Link link = ChronosLinkUtil.getCurrentLink(pageInfo);

    // If there was no "target" property in the link, it may have been called
    // from a generic page such as Make Selection or All Large Targets. In such
    // a case, or when running without a repository, we fabricate a navigation
    // path containing a link to the Targets Page.
    String targetName = link.getProperty("target");
    // A missing target and a repositoryless console both lead to the same fabricated three-link
    // path, so that path plus the adhoc link always has four elements.
    if (targetName == null || EMServletUtil.isEMRepositoryless())
    {
      vect.addElement(new SelectionLink("/"));
      vect.addElement(new SelectionLink("targets"));
      vect.addElement(new SelectionLink("pref"));
    }
    else
    {
      String linkName = link.getName();
      // Add the links to the Website Home Page, Group Home Page and Current Page
      WebappLinkFactory.addJSPTargetLinks(context, request, link, vect, true, linkName);
    }

    // Must be added last. getReturnUrl reads the element just before this one.
    addAdhocTraceLink(request, vect);

    // Put the elements of the vector in an array
    Link[] path = null;
    // The array is sized exactly to the links collected, so no slot is left null.
    path = new Link[vect.size()];
    vect.copyInto(path);
    return path;
  }

  private String getReturnUrl(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    // get the target type.
    String targetType = request.getParameter("type");
    // The literal comes first, so a missing "type" parameter does not throw and falls through to
    // the console home.
    if ("website".equals(targetType))
    {
      // Return to the website home page if the type is website.
      final Link[] paths = getNavigatorPath(pageInfo);
      // Second-to-last is the link added just before the adhoc trace link, which getNavigatorPath
      // always appends last.
      return (paths[paths.length-2].getDestination());
    }
    else
    {
      // A fixed console home URL is used for every type other than "website", including a missing
      // type.
      return "/em/faces/consoleHome";
    }
  }


  /**
   * Validate various parameters used by the servlet.
   *
   * @param pageInfo    PageInfo object.
   *
   * @return            The PageForward, or null.
   *
   */
  protected PageForward validate(PageInfo pageInfo)
    throws  IOException, ServletException
  {
	  // No checks beyond the base class validation.
	  return super.validate(pageInfo);  
  }

  /**
   * Copies the parameter only when the request has it, so absent parameters never appear as keys
   * with null values.
   */
  private void addRequestParam (HttpServletRequest request, Map params, String paramName)
  {
    final String paramValue = request.getParameter(paramName);
    if (paramValue != null)
      params.put(paramName, paramValue);
  }

  protected PageForward handleEvent(PageInfo pageInfo)
    throws  IOException, ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");

    // Event names are case-sensitive: "Continue" is capitalised and "cancel" is not. Every other
    // event, including none, goes to the base handler.
    if ("Continue".equals(event))
      return handleContinue(pageInfo);
    else if ("cancel".equals(event))
      return handleCancel(pageInfo);
    else
      return super.handleEvent(pageInfo);
  }

  private PageForward handleContinue(PageInfo pageInfo)
  {
    ServletContext context = pageInfo.getServletContext();
    HttpServletRequest request = pageInfo.getServletRequest();

    // Pass the following information from the cab-feeding page to the JSP:
    // dmsData                    -- transaction identities information
    // pbPostData                 -- post request data information
    // requestData                -- get request data information
    // regression_env             -- the environment recorded in
    // txnData - a TransactionData object containing information about the just-recorded transaction.
    Map recOutputs = new HashMap();
    addRequestParam(request, recOutputs, "dmsData");
    addRequestParam(request, recOutputs, "pbPostData");
    addRequestParam(request, recOutputs, "requestData");
    addRequestParam(request, recOutputs, "regression_env");

    String txnId = request.getParameter("txnId");
    // When nothing is cached under txnId, txnData is simply left out of recOutputs.
    TransactionData txnData = (TransactionData)CacheHelper.getCachedObject(context, request, txnId);

    if (txnData != null)
    {
      // The cache entry under txnId is cleared only when an object was actually found there.
      recOutputs.put("txnData", txnData);

      // Since we'll be caching another object on txnId, clean up what we already had stored there
      CacheHelper.cleanCache(context, request, txnId);
    }

    // Stored under a fixed key, so a later Continue replaces this map.
    CacheHelper.setCachedObject(context, request, "e2e_recOutputs", recOutputs);

    // Pass the following information to pure HTML pages
    // rec_txn    - transaction name.
    // rec_status - transaction status
    // rec_errtxt - transaction error text.
    Map recTxn = new HashMap();
    addRequestParam(request, recTxn, "rec_txn");
    addRequestParam(request, recTxn, "rec_status");
    addRequestParam(request, recTxn, "rec_errtxt");

    // Also stored under a fixed key and replaced on each Continue.
    CacheHelper.setCachedObject(context, request, "e2e_recTxn", recTxn);

    // Get default properties, which will be forwarded to a page
    Map props = new HashMap();
    GenSvcUtil.prepareDefaultProperties(request, props);

    // add "postresults" event to page properties
    Map params = new HashMap();
    // The forwarded page receives the "postresults" event along with the default properties.
    params.put("event", "postresults");

    // create page forward
    return GenSvcUtil.getPageForward(
      request,
      "webapp/e2e/trace/mainresults",
      props,
      params,
      true
    );
  }

  private PageForward handleCancel(PageInfo pageInfo)
  {
    final String returnUrl = getReturnUrl(pageInfo);
    return new PageForward(returnUrl, true);
  }

  protected PageForward prepareData(PageInfo pageInfo) throws 
    IOException, ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();

	  // notIE is always set to TRUE or FALSE, never left unset, so the page can test it without a
	  // null check.
	  boolean isIE = ControllerUtil.isIEBrowser(request);
	  if (!isIE)
	  {
	    request.setAttribute("notIE",Boolean.TRUE);
	  }
	  else
	  {
	    request.setAttribute("notIE",Boolean.FALSE);
	  }
	  return super.prepareData(pageInfo);
  }  


  /**
   * Render a cab file and DHTML recorder depending on a Browser type. 
   */  
  protected void render(PageInfo pageInfo)
    throws IOException, ServletException  
  {
    String fn = pageInfo.getFileName(); 
    // Only these two CAB files are forwarded as raw resources. Every other file name is rendered
    // by the base class.
    if ("monitoring/website/txn/adhoc/OraRecorder11g.CAB".equals(fn) ||
        "monitoring/website/txn/adhoc/OraDHTMLRec.CAB".equals(fn))
    {
      HttpServletRequest req = pageInfo.getServletRequest();
      HttpServletResponse resp = pageInfo.getServletResponse();
      // The servlet API requires a dispatcher path that starts with "/", and the file name is
      // relative.
      RequestDispatcher dispatcher = pageInfo.getServletContext().getRequestDispatcher("/" + fn);
      dispatcher.forward(req, resp); 
    }
    else
    {
      super.render(pageInfo);
    }
  }

}
