package oracle.sysman.eml.chronos.controller;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.nav.SelectionLink;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.chronos.data.TxnAvailViewBean;
import oracle.sysman.eml.chronos.util.TargetUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.GenSvcHelp;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.view.data.ui.SvcCompAvailUIBean;
import oracle.sysman.resources.eml.gensvc.GensvcResourceBundle;
import oracle.sysman.util.chronos.CacheHelper;
import oracle.sysman.util.jdbc.JDBCUtil;

  /*
    The major feature this handler supports is the Availability History page from GenSvc.
   */
public class TxnAvailHandler
  extends  PageHandler
{
  /**
   *
   * This method either obtains an instance of the bean from cache or generates a new one.
   * It is invoked independently by different methods, like handleEvent and prepareData
   *
   * @param pageInfo server access information reference
   * @param force if true, always generate a new bean
   * @return cached or newly generated TxnAvailViewBean.
   */
  public TxnAvailViewBean getFromCache(PageInfo pageInfo, boolean force)
  {
      // All four values come from the page properties, not directly from the request.
      String targetName = (String)GenSvcUtil.getPropertyFromPageInfo("target", pageInfo);
      String targetType = (String)GenSvcUtil.getPropertyFromPageInfo("type", pageInfo);
      String testName = (String)GenSvcUtil.getPropertyFromPageInfo("txnName", pageInfo);
      String testType = (String)GenSvcUtil.getPropertyFromPageInfo("txnType", pageInfo);

      // get the key to cache view bean
      String key = CacheHelper.getCachedObjectKey(targetName, targetType, testName+testType, TxnAvailViewBean.class);
      TxnAvailViewBean viewBean = (TxnAvailViewBean)CacheHelper.getCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), key);
      // force skips the cached bean, and the new bean replaces it under the same key.
      if (viewBean == null || force)
      {
        // The new bean is seeded with the page properties that prepareData saved on earlier
        // requests.
        viewBean = new TxnAvailViewBean(pageInfo);
        viewBean.loadCachedPageProperties(pageInfo);

        // set interval for cached data (60 seconds)
        CacheHelper.setCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(), key, viewBean, 60000L, 1);
      }
      return viewBean;
  }


  /**
   * This method can be overiden in subclasses for various page properties transformations.
   *
   * @param path path supplied to handleRequest (and used to get the target's configuration File name)
   * @param candidates initial set of properties
   * @return Map of page properties
   * @throws IllegalArgumentException if page properties are found to be invalid.
   */
  public Map filterPageProperties(String path, Map candidates)
    throws IllegalArgumentException
  {
    // The base filter runs first. txnName and txnType are then carried over from candidates,
    // because they only drive the display.
    Map newProps = super.filterPageProperties(path, candidates);

    // first, filter all the properties that are outside of default set
    // and are only used to DISPLAY, not change other data
    // for these properties, we want to go forth and back between pages
    Object[] reqKeys = { "txnName", "txnType"};
    keepSpecificPageProperties(candidates, newProps, reqKeys, true);

    return(newProps);
  }


  /**
   * Handle events: Refresh, Sort, Goto, Change Period.
   *
   * @param pageInfo    provides access to page-related information
   * @return            The PageForward, or null.
   */
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    String event = request.getParameter("event");

    // retrieve (if available) or generate a bean
    TxnAvailViewBean ui_bean = getFromCache(pageInfo, false);

    // With no event, the cached bean is left as it is and only the base handling runs.
    if (event != null)
    {
      // The Refresh branch replaces the cached bean, so the getFromCache call in prepareData can
      // pick up the fresh one.
      if (event.equals("Refresh"))
      {
        // again, retrieve (if available) or generate a bean, but FORCE it to update itself
        ui_bean = getFromCache(pageInfo, true);
      }
      else if (event.equals("sort") || event.equals("goto"))
      {
        // The table can be null, and sort or goto is then ignored.
        if (ui_bean.getTable() != null)
        {
          ui_bean.getTable().handleEvent(request);
        }
      }
      else if (event.equals("CHANGE_PERIOD"))
      {
        // The period is read from the "pageType" query parameter, not from the event.
        String per = (String)GenSvcUtil.getQueryParamFromPageInfo("pageType", pageInfo);
        ui_bean.setPeriod(per);
      }
    }
    return super.handleEvent(pageInfo);
  }


    /**
   * Return NavigatorPath.
   *
   * @param pageInfo Pageinfo object
   * @return links Link[] object
   */
  public Link[] getNavigatorPath(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ServletContext ctx = pageInfo.getServletContext();

    // These come from the request, while getFromCache reads them from the page properties.
    String targetName = request.getParameter("target");
    String targetType = request.getParameter("type");

    // Labels are resolved in the client's locale.
    ResourceBundle genSvc = ResourceBundle.getBundle(GensvcResourceBundle.class.getName(),NLSUtil.getClientLocale(request));

    // Create a vector to store the links
    Vector vect = new Vector();

    // make sure we have enough data also
    if(targetName != null && targetType != null)
    {
  	// Add links
      vect.addElement(new SelectionLink("/"));
      vect.addElement(new SelectionLink("targets"));
      vect.addElement(new SelectionLink("pref"));

      // 2. Add target page
      String dest = HomeUtil.getHomePageLink(pageInfo, targetName, targetType);

      // create a new link
      Link curLink = new Link();

      // attach to "/" to emulate the Target pattern
      targetName = SvcCompAvailUIBean.SEPARATOR + targetName;
      // targetName now carries the SEPARATOR prefix, so the link text is typeName, then SEPARATOR,
      // then the name.
      String typeName = TargetUtil.getTypeName(ctx, request, targetName, targetType);

      // set up the name of the service's instance and it's destination
      curLink.setText(typeName+targetName);
      // dest was computed from the name before the prefix was added.
      curLink.setDestination(dest);

      // also set up the name for the link's entry
      curLink.setName("gensvc/view/gensvcHome");

      // add link to the vector
      vect.addElement(curLink);

      // create the last (current) item in the navigation path for the History Page
      Link curLinkTwo = new Link();

      // set up the text of the link
      curLinkTwo.setText(MessageFormat.format(genSvc.getString("STATUS_HISTORY"), ""));

      // also set up the name for the link's entry
      curLinkTwo.setName("monitoring/website/txn/txnAvailData");

      // add link to the vector
      vect.addElement(curLinkTwo);

      // 1. Create an array of Links
      Link[] path = new Link[vect.size()];

      // 2. copy the links from the vector into it
      vect.copyInto(path);

      // Path is the three selection links, the target home, and the history page as the last
      // element.
      return path;
    }
    else
      return null;
  }

  /**
   * This is the main method to prepare data for rendering.
   *
   * It generates view bean, stores in request for JSP page to pick up and then process additional tasks (like storing to cache)
   *
   * @param pageInfo provides access to page-related information
   * @return PageForward object
   */
  protected final PageForward prepareData(PageInfo pageInfo)
    throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    // get appropriate UI bean (fresh or retrieved from cache)
    TxnAvailViewBean ui_bean = getFromCache(pageInfo, false);

    // sort and goto are handled in handleEvent; no database refresh for them
    String event = request.getParameter("event");
    // sort and goto reuse the bean's existing data. For them, no connection is opened and
    // "availData" is not set on the request.
    if (!("sort".equals(event)) && !("goto".equals(event)))
    {
      // open connection to DBase
      OracleConnection conn = null;

      try
      {
        // Obtained inside try, so the finally block closes it on every exit.
        conn = GenSvcUtil.getConnection(request);

        // PERFORM ALL REFRESH OPERATIONS HERE
          ui_bean.prepareData(pageInfo, conn);

        // we need link to bean object for JSPs to grab we'll set it up here
          request.setAttribute("availData", ui_bean.getDataBean());
      }
      catch (GenSvcException ge)
      {
        // When the refresh fails, "availData" is not set, but UI_BEAN is still handed to the JSP
        // below.
        GenSvcUtil.handleException(request, ge);
      }
      finally
      {
          JDBCUtil.close(conn);
      }
    }

    // update the cached list of prop
    ui_bean.saveCachedPageProperties(pageInfo);

    // Hand the bean to the JSP
      request.setAttribute("UI_BEAN", ui_bean);

    // set manual topic
    GenSvcHelp.setHelpTopic(request, pageInfo.getPath());

    // prepareData is final, so subclasses cannot change this refresh sequence.
    return super.prepareData(pageInfo);
  }

}
