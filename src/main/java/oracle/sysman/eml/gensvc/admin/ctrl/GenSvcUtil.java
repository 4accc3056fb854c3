package oracle.sysman.eml.gensvc.admin.ctrl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleConnection;

import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.testMetadata.TestMetadata;
import oracle.sysman.emSDK.testMetadata.TestMetadataUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.chronos.admin.MetaDataException;
import oracle.sysman.eml.chronos.admin.MetaDataUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Test;
import oracle.sysman.eml.gensvc.admin.data.ui.BeaconsPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.GeneralPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.PageData;
import oracle.sysman.eml.gensvc.admin.data.ui.PageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.PerfPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.SystemAssocPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.TestGenUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.TestMetricsUIBean;
import oracle.sysman.eml.gensvc.admin.data.ui.UsagePageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.WizardNavigationData;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.eml.gensvc.GensvcResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Request, session, message and navigation helpers of the service pages.
 * Errors and information messages for the page are kept in the request attributes ERRORS_ATTR
 * and INFO_ATTR (lists of texts); the page's default properties are target, type and ctxType.
 */
public class GenSvcUtil
{
  public static final String ERRORS_ATTR = "gensvcErrors";
  public static final String INFO_ATTR = "gensvcInfo";
  public static final String RELATED_LINKS_ATTR = "relatedLinks";

  private static final String REFRESH_ATTR = "Refresh";
  private static final String FORWARDED_ATTR = "gensvcForwarded";
  private static final String[] DEFAULT_PROPERTIES = { "target", "type", "ctxType" };

  private static final Log4jLogger s_log = Log4jLogger.getInstance(GenSvcUtil.class);

  /** The request's repository connection. */
  public static OracleConnection getConnection(HttpServletRequest request) throws GenSvcException
  {
    try
    {
      return (OracleConnection)ConnectionService.getInstance().getConnection(request);
    }
    catch (SQLException e)
    {
      throw new GenSvcException(e);
    }
  }

  /**
   * Logs the exception and shows its message as an error of the page; a GenSvcException without
   * a message shows the bundle's text for its error code.
   */
  public static void handleException(HttpServletRequest request, Exception e)
  {
    s_log.error("Service page error", e);
    String msg = e.getLocalizedMessage();
    if (msg == null && e instanceof GenSvcException)
    {
      GenSvcException ge = (GenSvcException)e;
      msg = getLocalizedString(request, "GENSVC_ERROR_" + ge.getErrorCode(),
                               GensvcResourceBundle.class.getName(), null);
      if (ge.getParameters() != null)
        msg = MessageFormat.format(msg, ge.getParameters());
    }
    showError(request, msg == null ? e.toString() : msg);
  }

  public static void showError(HttpServletRequest request, String msg)
  {
    addMessage(request, ERRORS_ATTR, msg);
  }

  public static void showInfo(HttpServletRequest request, String msg)
  {
    addMessage(request, INFO_ATTR, msg);
  }

  public static boolean hasError(HttpServletRequest request)
  {
    List errors = (List)request.getAttribute(ERRORS_ATTR);
    return errors != null && !errors.isEmpty();
  }

  private static void addMessage(HttpServletRequest request, String attr, String msg)
  {
    List list = (List)request.getAttribute(attr);
    if (list == null)
    {
      list = new ArrayList();
      request.setAttribute(attr, list);
    }
    list.add(msg);
  }

  /**
   * The text of key in the named bundle, in the request's language; defaultText when the bundle
   * has no such key.
   */
  public static String getLocalizedString(HttpServletRequest request, String key, String bundle,
                                          String defaultText)
  {
    try
    {
      ResourceBundle rb = NLSUtil.getBundle(bundle, request);
      return rb.getString(key);
    }
    catch (MissingResourceException e)
    {
      return defaultText;
    }
  }

  /** Copies the page's default properties (target, type, ctxType) from the request to props. */
  public static void prepareDefaultProperties(HttpServletRequest request, Map props)
  {
    for (int i = 0; i < DEFAULT_PROPERTIES.length; i++)
    {
      String value = request.getParameter(DEFAULT_PROPERTIES[i]);
      if (value != null)
        props.put(DEFAULT_PROPERTIES[i], value);
    }
  }

  /** Sets the page's default properties (target, type, ctxType) of the request on the link. */
  public static void prepareDefaultProperties(HttpServletRequest request, Link link)
  {
    for (int i = 0; i < DEFAULT_PROPERTIES.length; i++)
    {
      String value = request.getParameter(DEFAULT_PROPERTIES[i]);
      if (value != null)
        link.setProperty(DEFAULT_PROPERTIES[i], value);
    }
  }

  public static String getTargetName(HttpServletRequest request)
  {
    return request.getParameter("target");
  }

  public static String getTargetType(HttpServletRequest request)
  {
    return request.getParameter("type");
  }

  public static String getCtxType(HttpServletRequest request)
  {
    return request.getParameter("ctxType");
  }

  /** The page property of that name. */
  public static Object getPropertyFromPageInfo(String name, PageInfo pageInfo)
  {
    return pageInfo.getProperties().get(name);
  }

  /** The query parameter of that name. */
  public static Object getQueryParamFromPageInfo(String name, PageInfo pageInfo)
  {
    return pageInfo.getQueryParams().get(name);
  }

  public static Object getPropertyFromSession(HttpServletRequest request, String name)
  {
    HttpSession session = request.getSession(false);
    return session == null ? null : session.getAttribute(name);
  }

  public static void setPropertyFromSession(HttpServletRequest request, String name, Object value)
  {
    request.getSession().setAttribute(name, value);
  }

  public static void clearPropertyFromSession(HttpServletRequest request, String name)
  {
    HttpSession session = request.getSession(false);
    if (session != null)
      session.removeAttribute(name);
  }

  public static void setRefreshTrue(HttpServletRequest request)
  {
    request.setAttribute(REFRESH_ATTR, Boolean.TRUE);
  }

  public static void setRefreshFalse(HttpServletRequest request)
  {
    request.setAttribute(REFRESH_ATTR, Boolean.FALSE);
  }

  /** Whether the page's data is to be read again; null when no handler said so. */
  public static Boolean getRefresh(HttpServletRequest request)
  {
    return (Boolean)request.getAttribute(REFRESH_ATTR);
  }

  /** Marks the request as forwarded from another service page. */
  public static void setForwardedPage(HttpServletRequest request)
  {
    request.setAttribute(FORWARDED_ATTR, Boolean.TRUE);
  }

  public static boolean isForwardedPage(HttpServletRequest request)
  {
    return Boolean.TRUE.equals(request.getAttribute(FORWARDED_ATTR));
  }

  /** The URL of a console page with its properties and query parameters. */
  public static String getURL(HttpServletRequest request, String path, Map props, Map query)
  {
    return URLUtil.getURL(path, props, query);
  }

  /** The full URL of a console page: the console servlet's path, the page and its parameters. */
  public static String getPageURL(HttpServletRequest request, String path, Map props, Map query)
  {
    String servlet = EMServletUtil.getConsoleServletPath(request.getSession().getServletContext());
    return URLUtil.getURL(servlet + "/" + path, props, query);
  }

  /** A forward (or redirect) to a console page with its properties and query parameters. */
  public static PageForward getPageForward(HttpServletRequest request, String path, Map props,
                                           Map query, boolean redirect)
  {
    return new PageForward(getURL(request, path, props, query), redirect);
  }

  /** A forward (or redirect) to a page outside the console servlet. */
  public static PageForward getNonConsolePageForward(HttpServletRequest request, String path,
                                                     Map props, Map query, boolean redirect)
  {
    return new PageForward(URLUtil.getURL(path, props, query), redirect);
  }

  /** The page the user came from: the request's "returnUrl" parameter. */
  public static String getReturnURL(HttpServletRequest request)
  {
    return request.getParameter("returnUrl");
  }

  /** A redirect to the request's return URL, or to the service's page when there is none. */
  public static PageForward getReturnPage(HttpServletRequest request)
  {
    return getReturnPage(request, getReturnURL(request));
  }

  /** A redirect to returnUrl, or to the service's monitoring page when it is null. */
  public static PageForward getReturnPage(HttpServletRequest request, String returnUrl)
  {
    if (isLocalURL(returnUrl))
      return new PageForward(returnUrl, true);
    Map props = new java.util.HashMap();
    prepareDefaultProperties(request, props);
    return getPageForward(request, "gensvc/view/gensvcMntrConfig", props, null, true);
  }

  /**
   * A redirect to returnUrl, or when it is null to the service's page; the event, when given, is
   * added as the "event" parameter, and the properties, when given, go along as the message that
   * the page's event takes them from.
   */
  public static PageForward getReturnPage(HttpServletRequest request, String event, Map props,
                                          String returnUrl)
  {
    Map query = null;
    if (event != null)
    {
      query = new java.util.HashMap();
      query.put("event", event);
    }
    String url;
    if (!isLocalURL(returnUrl))
    {
      Map defaults = new java.util.HashMap();
      prepareDefaultProperties(request, defaults);
      url = getURL(request, "gensvc/view/gensvcMntrConfig", defaults, query);
    }
    else
      url = URLUtil.getURL(returnUrl, null, query);
    if (props != null)
    {
      InterPageMessage ipm = new InterPageMessage();
      ipm.setBody(props);
      url = MessageManager.getInstance(request).appendToURL(url, ipm);
    }
    return new PageForward(url, true);
  }

  /** Whether the URL stays on this server: a console page's path or a path of the server. */
  private static boolean isLocalURL(String url)
  {
    return url != null && url.length() > 0 && !url.matches("(?s)[^/?#]*:.*") && !url.startsWith("//")
      && !url.startsWith("/\\");
  }

  /** Keeps the request's return URL as the page property "returnUrl". */
  public static void prepareReturnURL(PageInfo pageInfo)
  {
    String returnUrl = getReturnURL(pageInfo.getServletRequest());
    if (returnUrl != null)
      pageInfo.getProperties().put("returnUrl", returnUrl);
  }

  /** Copies the request's return URL to props. */
  public static void prepareReturnURL(HttpServletRequest request, Map props)
  {
    String returnUrl = getReturnURL(request);
    if (returnUrl != null)
      props.put("returnUrl", returnUrl);
  }

  /** Adds a related link (its text, description and destination) to links. */
  public static void addRelatedLink(HttpServletRequest request, String name, String desc,
                                    String dest, List links)
  {
    Link link = new Link();
    link.setName(name);
    link.setText(name);
    link.setProperty("description", desc);
    link.setDestination(dest);
    links.add(link);
  }

  /** Hands the related links to the page. */
  public static void prepareRelatedLinks(HttpServletRequest request, List links)
  {
    request.setAttribute(RELATED_LINKS_ATTR, links);
  }

  /** The link to a console page with the properties of the map. */
  public static String getLink(String path, HttpServletRequest request, Map props)
  {
    return getPageURL(request, path, props, null);
  }

  /** Whether the request is an event of the table with that id (its "source" parameter). */
  public static boolean isTableEvent(HttpServletRequest request, String tableId)
  {
    return tableId != null && tableId.equals(request.getParameter("source"));
  }

  /**
   * Whether the request is a table event (its "source" parameter names a table, not the wizard's
   * steps): its form values are then not taken into the page's bean.
   */
  public static boolean updateFormRequired(HttpServletRequest request)
  {
    String source = request.getParameter("source");
    return source != null && source.length() > 0 && !"wizard".equals(source);
  }

  /**
   * Applies a table event of the request to the table's data: "goto" shows the rows from "value"
   * (counted from 1), "sort" sorts on the column named by "value", reversing the direction that
   * "state" reports.
   */
  public static void handleTableEvent(HttpServletRequest request, String tableId,
                                      GenDataObjectList data)
  {
    if (data == null || !isTableEvent(request, tableId))
      return;
    String event = request.getParameter("event");
    String value = request.getParameter("value");
    if ("goto".equals(event) && value != null)
      data.setStart(Integer.parseInt(value) - 1);
    else if ("sort".equals(event) && value != null)
    {
      int index = data.getColumnIndex(value);
      if (index >= 0)
        data.sort(index, !"ascending".equals(request.getParameter("state")));
    }
  }

  /** Keeps the page's PageInfo in the request, for the page's beans. */
  public static void setPageInfo(HttpServletRequest request, PageInfo pageInfo)
  {
    request.setAttribute(PageInfo.class.getName(), pageInfo);
  }

  /**
   * Null when the console user of the connection holds the privilege (a MetaDataUtil code) on the
   * target, else the message to show.
   */
  public static String checkUserPrivs(HttpServletRequest request, String targetName,
                                      String targetType, int priv, OracleConnection conn)
  {
    int code;
    try
    {
      code = MetaDataUtil.getHasPrivilege(targetName, targetType, priv, conn);
    }
    catch (MetaDataException e)
    {
      s_log.error("Privilege check failed", e);
      return e.getLocalizedMessage();
    }
    if (code == 0)
      return null;
    int err = (code == 2) ? GenSvcException.TARGET_DOES_NOT_EXIST_ERR
                          : GenSvcException.INSUFFICIENT_PRIVILEGES_ERR;
    return getLocalizedString(request, "GENSVC_ERROR_" + err, GensvcResourceBundle.class.getName(),
                              null);
  }

  /** Whether the console user of the connection may operate the target. */
  public static boolean hasOperatorPrivilege(String targetName, String targetType,
                                             OracleConnection conn) throws GenSvcException
  {
    try
    {
      return MetaDataUtil.getHasPrivilege(targetName, targetType,
                                          MetaDataUtil.OPERATE_TARGET_PRIV, conn) == 0;
    }
    catch (MetaDataException e)
    {
      throw new GenSvcException(e.getLocalizedMessage());
    }
  }

  /** The time zone region of the target; the console's default when the repository has none. */
  public static String getTargetTZ(HttpServletRequest request, String targetName, String targetType)
    throws ServletException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = getConnection(request).prepareStatement(
        "SELECT timezone_region FROM mgmt_targets WHERE target_name = ? AND target_type = ?");
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      rs = stmt.executeQuery();
      if (rs.next() && rs.getString(1) != null)
        return rs.getString(1);
      return NLSUtil.getDefaultTimeZone();
    }
    catch (Exception e)
    {
      throw new ServletException(e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * The date (now when null) formatted for the user, in the time zone of the request's target.
   */
  public static String getTimestampInTargetTZ(HttpServletRequest request, Date date)
    throws ServletException
  {
    String tz = getTargetTZ(request, getTargetName(request), getTargetType(request));
    return NLSUtil.getFormattedDateWithTZ(NLSUtil.getClientLocale(request),
                                          date == null ? new Date() : date, tz);
  }

  private static final String SERVICE_DATA_ATTR = "gensvcServiceData";

  /**
   * The service data the service pages share in the session; when there is none and create is
   * true, a new one for the request's target is stored and returned, otherwise null.
   */
  public static GenServiceTargetConfigData getServiceData(HttpServletRequest request, boolean create)
  {
    GenServiceTargetConfigData data =
      (GenServiceTargetConfigData)getPropertyFromSession(request, SERVICE_DATA_ATTR);
    if (data == null && create)
    {
      data = new GenServiceTargetConfigData(getTargetName(request), getTargetType(request));
      setPropertyFromSession(request, SERVICE_DATA_ATTR, data);
    }
    return data;
  }

  public static void clearServiceData(HttpServletRequest request)
  {
    clearPropertyFromSession(request, SERVICE_DATA_ATTR);
  }

  /** Drops the page view bean kept in the session for the page segment type. */
  public static void clearPageViewBean(HttpServletRequest request, String pageSegmentType)
  {
    clearPropertyFromSession(request, pageSegmentType);
  }

  /** Back to the page at path, telling the user the data the page needed has expired. */
  public static PageForward getCacheExpiredPage(HttpServletRequest request, String path)
  {
    showError(request, getLocalizedString(request, "CACHE_EXPIRED_MSG", GensvcResourceBundle.class.getName(),
      "The page you requested expects some cached information - which is not currently available."));
    return getPageForward(request, path, null, null, false);
  }

  private static final String SEGMENTS = "gensvc/admin/segments/";
  private static final String WIZARD = "gensvc/admin/wizard/";

  /**
   * A new service creation wizard for the request's target: general, availability, test, beacons,
   * performance, usage and review pages, each segment with its page view bean (the test properties
   * bean is made by the wizard page handler), working on the service data of the session, offering
   * the test types of the target's type.
   */
  public static WizardNavigationData createWizardNavigationData(HttpServletRequest request)
  {
    String rb = GensvcResourceBundle.class.getName();
    PageData[] pages = new PageData[] {
      new PageData("GENERAL_PAGE", WIZARD + "general", rb, "GENERAL",
                   new String[] { SEGMENTS + "general", SEGMENTS + "systemAssoc" }),
      new PageData("AVAIL_SELECT_PAGE", WIZARD + "availability", rb, "AVAILABILITY",
                   new String[] { SEGMENTS + "systemAssoc" }),
      new PageData(WizardNavigationData.TEST_PAGE, WIZARD + "test", rb, "SERVICE_TEST",
                   new String[] { SEGMENTS + "testGeneral", SEGMENTS + "testProps", SEGMENTS + "testMetrics" }),
      new PageData(WizardNavigationData.BEACONS_PAGE, WIZARD + "beacons", rb, "BEACONS",
                   new String[] { SEGMENTS + "beacons" }),
      new PageData("PERF_PAGE", WIZARD + "performance", rb, "PERFORMANCE",
                   new String[] { SEGMENTS + "perfMetrics" }),
      new PageData("USAGE_PAGE", WIZARD + "usage", rb, "USAGE",
                   new String[] { SEGMENTS + "usageMetrics" }),
      new PageData("REVIEW_PAGE", WIZARD + "review", rb, "REVIEW",
                   new String[] { SEGMENTS + "general", SEGMENTS + "systemAssoc", SEGMENTS + "beacons",
                                  SEGMENTS + "perfMetrics", SEGMENTS + "usageMetrics" })
    };
    GenServiceTargetConfigData service = getServiceData(request, true);
    TestMetadata[] testTypes = new TestMetadata[0];
    try
    {
      testTypes = TestMetadataUtil.getTestMetadatas(service.getTargetType(), getConnection(request));
    }
    catch (Exception e)
    {
      handleException(request, e);
    }
    WizardNavigationData wizard =
      new WizardNavigationData(pages, service, getReturnURL(request), testTypes);
    SystemAssocPageViewBean systemBean = new SystemAssocPageViewBean(service);
    for (int i = 0; i < pages.length - 1; i++)
    {
      for (int j = 0; j < pages[i].getNumberOfPageSegments(); j++)
      {
        String type = pages[i].getPageSegmentType(j).substring(SEGMENTS.length());
        PageViewBean bean = null;
        if ("general".equals(type))
          bean = new GeneralPageViewBean(service);
        else if ("systemAssoc".equals(type))
          bean = systemBean;
        else if ("testGeneral".equals(type))
          bean = new TestGenUIBean(new Test(null, null));
        else if ("testMetrics".equals(type))
          bean = new TestMetricsUIBean();
        else if ("beacons".equals(type))
          bean = new BeaconsPageViewBean();
        else if ("perfMetrics".equals(type))
          bean = new PerfPageViewBean(service);
        else if ("usageMetrics".equals(type))
          bean = new UsagePageViewBean(service);
        wizard.setPageViewBean(i, j, bean);
      }
    }
    return wizard;
  }

  /**
   * Brings the wizard's steps up to date with the general page: without any test type to offer,
   * the availability is based on the system and the test and beacon pages are passed over.
   */
  public static void updateWizardNavigationData(HttpServletRequest request, WizardNavigationData wizard)
  {
    TestMetadata[] testMetadatas = wizard.getTestMetadatas();
    wizard.setSkipTestPages(testMetadatas == null || testMetadatas.length == 0);
  }

  /**
   * In wizard mode ("true"), a page shown inside the service creation wizard carries the wizard's
   * train: the steps and the current step the wizard kept in the session.
   */
  public static void prepareCreateWizardTrain(HttpServletRequest request, String wizardMode)
  {
    if (!"true".equals(wizardMode))
      return;
    request.setAttribute("wizardMode", "true");
    request.setAttribute("wizardNodes", getPropertyFromSession(request, "wizardNodes"));
    request.setAttribute("wizardState", getPropertyFromSession(request, "wizardState"));
  }
}
