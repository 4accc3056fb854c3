package oracle.sysman.eml.mntr.util;

import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.bali.share.collection.ArrayMap;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * MntrUtil.java
 *
 * <p>This class contains static utility functions for Monitoring console </p>
 */

public class MntrUtil
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(MntrUtil.class);

  /**
   * Utility to convert a string representation of a timePeriod as defined in the jsp
   * (which controls how the timePeriod combo is populated and defaulted) to an integer
   * time period code (0 if not recognized)
   * @param pageType
   * @return time period code
   */
  public static int pageTypeToTimePeriod( String pageType )
  {
    int result=0;
    // The codes are powers of two. "current" and every refresh type map to 1, and any
    // "customPeriod..." prefix maps to 64. Unknown types give 0, and a null pageType throws
    // NullPointerException.
    if( pageType.equals("byDay") ) result=8;
    else if( pageType.equals("by1hr") ) result=2;
    else if( pageType.equals("byWeek") ) result=16;
    else if( pageType.equals("byMonth") ) result=32;
    else if( pageType.equals("current") ) result=1;
    else if( pageType.equals("refreshManual") ) result=1;
    else if( pageType.equals("refresh30secs") ) result=1;
    else if( pageType.equals("refresh1min") ) result=1;
    else if( pageType.equals("refresh5mins") ) result=1;
    else if( pageType.startsWith("customPeriod") ) result=64;
    else if( pageType.equals("byCustom") ) result=64;
    else result=0;
    return result;
  }

/**
 * Utility to convert an integer time period code
 * to a String defined in the jsp
 * @param period
 * @return page type or null if not recognized
 */
  public static String timePeriodToPageType(int period)
  {
    String result=null;
    // This is not an exact inverse of pageTypeToTimePeriod. 1 always gives "refreshManual", both 2
    // and 4 give "by1hr", and 64 gives "byCustom". 0 and unknown codes give null.
    if( period == 8) result="byDay";
    else if (period == 16) result="byWeek";
    else if (period == 32) result="byMonth";
    else if (period == 1) result="refreshManual";
    else if (period == 2) result="by1hr";
    else if (period == 4) result="by1hr";
    else if (period == 64) result="byCustom";
    else result=null;
    return result;
  }

  /**
   * Returns destination page for metric detail page
   * @param pageInfo pageInfo object
   * @return Destination page
   */
  static public String getMetricDetailDest(PageInfo pageInfo)
  {
    // The URL is built from the page's own properties and navigation context, so the detail page
    // keeps the same target, metric and period.
    final Map prop = pageInfo.getProperties();
    return getMetricDetailDest(pageInfo.getServletRequest(),
                               pageInfo.getServletContext(),
                               ContextUtil.getContext(prop),
                               (String) prop.get("target"),
                               (String) prop.get("type"),
                               (String) prop.get("metric"),
                               (String) prop.get("metricColumn"),
                               (String) prop.get("keyValue"),
                               (String) prop.get("pageType")

    );
  }

  /**
   * getMetricDetailDest - Return the destination URL for the metric detail
   * page for the specified target, type, metric, metric column, and key
   * value.  If the specified key value is null, it is not added to the URL.
   *
   * If pageType is null then it will assume a default value of "byDay"
   *
   * @param   request          The current serlvet request.
   * @param   context          The current serlvet context.
   * @param   map              NavigationContext object which contains the context params
   * @param   targetName       The current target name.
   * @param   typeName         The current target type.
   * @param   metName          The metric.
   * @param   metColName       The metric column name.
   * @param   keyValue         The key value (or null) to view.
   * @param   pageType         The page type (or null).
   *
   * @return  String           The HREF destination URL.
   */
  public static String getMetricDetailDest (
                                            HttpServletRequest request,
                                            ServletContext     context,
                                            Map                map,
                                            String             targetName,
                                            String             typeName,
                                            String             metName,
                                            String             metColName,
                                            String             keyValue,
                                            String             pageType)
  {
    //----------------------------------------------------------------
    //  Validate the arguments to this method.
    //----------------------------------------------------------------
    if (   request     == null
        || context     == null
        || targetName    == null
        || typeName      == null
        || metName       == null
        || metColName    == null)
      throw new IllegalArgumentException();

    // default page type
    if(pageType == null )
      pageType = "byDay";

    //---------------------------------------------------------------
    // Create the base destination URL.
    //---------------------------------------------------------------
    //-------------------------------------------------------------
    //  Create the paramaters map for the destination URL.
    //-------------------------------------------------------------
    String destPage = EMServletUtil.getConsoleServletPath(context) + "/"
                      + "monitoring/metricDetail";

    // The "event=doLoad" parameter makes the destination page run its load event.
    ArrayMap eventParams = new ArrayMap(1);
    eventParams.put("event", "doLoad");

    ArrayMap mdPropMap = null;

    // Context entries are copied in before the explicit keys below, so those keys replace any
    // same-named context entries.
    if (null == map)
      mdPropMap = new ArrayMap(8);
    else
    {
      // The capacity leaves room for the context entries plus the fixed keys put below.
      mdPropMap = new ArrayMap( 10 + map.size());
      ContextUtil.setContext(mdPropMap, map);
    }

    mdPropMap.put("target", targetName);
    mdPropMap.put("type", typeName);
    mdPropMap.put("metric", metName);
    mdPropMap.put("metricColumn", metColName);
    mdPropMap.put("pageType", pageType);
    // A null keyValue is left out of the URL entirely rather than passed as null.
    if (keyValue != null)
      mdPropMap.put("keyValue", keyValue);

    return PageUtil.getDestination(destPage, mdPropMap, eventParams);

  }

  /**
   * Method to get the NLS'ed date 15-Dec-2003 in medium format.
   * @param request
   * @return NLS'ed date
   */
  public static String getStandardNLSDate(HttpServletRequest request)
  {

    /**
    * set the date (but not time) to 15-Dec-2003
    * Calander in java is 0 indexed (Jan=0, Feb=1, Mar=2 ...)
    */
    Calendar myDate = Calendar.getInstance();
    // Only the date fields are set, and the time of day stays current, which the MEDIUM date
    // format does not show. The fixed date serves as a sample of the client locale's date pattern.
    myDate.set(Calendar.YEAR, 2003);
    myDate.set(Calendar.MONTH, Calendar.DECEMBER);
    myDate.set(Calendar.DAY_OF_MONTH, 15);

    // Formatting uses the client locale taken from the request, not the server default.
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, NLSUtil.getClientLocale(request));
    String dateString = dateFormat.format(myDate.getTime());
    return(dateString);
  }

  /**
   * Method to get actual raw retention window stored
   * in the repository.
   * @param request
   * @param servletContext
   * @return raw retention window
   */
  public static int getRawRetentionWindow(HttpServletRequest request, ServletContext servletContext)
  {
    ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(servletContext, ConnectionService.class.getName());
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    int raw_window = 0;
    // This is a PL/SQL block with one out parameter bound at index 1.
    String query = "begin ? := emd_loader.get_raw_retention_window; end; ";
    try
    {
      conn = (OracleConnection) connSrv.getConnection(request);
      stmt = (OracleCallableStatement) conn.prepareCall(query);
      stmt.clearParameters();
      stmt.registerOutParameter(1, Types.NUMERIC);
      stmt.execute();
      raw_window = stmt.getInt(1);
      if (m_log.isDebugEnabled())
      {
        m_log.debug("raw_window :=  " + raw_window);
      }
    }
    catch (SQLException e)
    {
      // A SQLException is logged and not rethrown, so the method then returns 0.
      m_log.error(e.getMessage(), e);
    }
    finally
    {
      // This runs on every path. stmt may still be null here if getting the connection or
      // prepareCall failed.
      JDBCUtil.close(conn, stmt);
    }
    return raw_window;
  }

  public static String getAvailableSinceLabel(
                      HttpServletRequest request,
                      int availStatus)
  {
    final ResourceBundle     bundle
    = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

    // Status codes 0 to 6 map to resource keys, and any other value throws.
    if (availStatus == 0)
      return bundle.getString("DOWN_SINCE");
    else if (availStatus == 1)
      return bundle.getString("UP_SINCE");
    else if (availStatus == 2)
      return bundle.getString("ERROR_SINCE");
    else if (availStatus == 3)
      return bundle.getString("AGENT_DOWN_SINCE");
    else if (availStatus == 4)
      return bundle.getString("UNREACHABLE_SINCE");
    else if (availStatus == 5)
      return bundle.getString("BLACKED_OUT_SINCE");
    else if (availStatus == 6)
      return bundle.getString("UNKNOWN_SINCE");
    else
      throw new IllegalArgumentException("Invalid Availability State");
  }

  public static String getFormattedPageTitle(HttpServletRequest request, String subTitle)
  {
    // getSession() creates a session when the request has none.
    HttpSession session       = request.getSession();
    ServletContext context       = session.getServletContext();
    final ResourceBundle     bundle
    = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);

    // The user name appears only in these three modes. TITLE_WITH_USER takes {0}=user and
    // {1}=subtitle, while TITLE takes {0}=subtitle.
    if (EMServletUtil.isDBStandaloneMode(context) || EMServletUtil.isEmbeddedDBConsoleMode(context) ||EMServletUtil.isEnterpriseMode(context))
      return MessageFormat.format(bundle.getString("TITLE_WITH_USER"), LoginUtil.getUserName(request), subTitle);
    else
      return MessageFormat.format(bundle.getString("TITLE"), subTitle);
  }
}
