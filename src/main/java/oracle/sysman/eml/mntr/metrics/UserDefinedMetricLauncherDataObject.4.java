package oracle.sysman.eml.mntr.metrics;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Static helpers for the user-defined metric page. They copy the submitted event parameters into
 * request attributes so the page can be shown again with the user's input, and they build the
 * result of the OK event.
 */
public class UserDefinedMetricLauncherDataObject implements Constants {
  private static String DEFAULT_METRIC_TYPE      = "NUMBER";
  private static String DEFAULT_OPERATOR         = "EQ";
  private static String DEFAULT_OCCURRENCES      = "1";
  private static String DEFAULT_REGISTRATION_TYPE = "immediateType";
  private static String DEFAULT_HOURS            = "12";
  private static String DEFAULT_MINUTES          = "00";
  private static String DEFAULT_AM_PM            = "am";
  private static String DEFAULT_FREQUENCY_TYPE   = "intervalType";
  private static String DEFAULT_INTERVAL         = "15";
  private static String DEFAULT_INTERVAL_UNIT    = "intervalMinutes";

  private static String TRUE_VALUE      = "true";
  private static String FALSE_VALUE     = "false";

  /** static strings */
  private static String ONE_COL         = "1col";
  private static String DB_TYPE         = "oracle_database";

  /** a static log4j logger for logging */
  private final static Log4jLogger m_log = Log4jLogger.getInstance(UserDefinedMetricLauncherDataObject.class);

  /** helper method to process "OK" event */
  public static EventResult handleOk(BajaContext context, Page page, PageEvent event) {
    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.handleOk(): IN");
    // get the servlet request
    HttpServletRequest request = (HttpServletRequest) context.getServletRequest();
    String targetName = (String) page.getProperty("target");
    String targetType = (String) page.getProperty("type");
    String mode = (String)page.getProperty("mode");
    String metricName = (String)page.getProperty("metric");
    // evt class type variable
    EventResult eventResult = null;
    List records = null;

    // Call the updateValues() method to set all the request attrib
    // so that all values can be processed later.
    updateValues(context, page, event, false);

    // when editing with auditing on, compare the cached parameters with the new ones
    if((mode.equals("edit") || mode.equals("editError")) && AuditManager.getInstance().checkAuditSwitch()) {
      records = null;
      CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context,
          CacheManager.class.getName());
      // The parameters cached under "AUDITUDMCACHE" in this session are compared with the values
      // just placed in the request.
      HashMap UDMParameters  = (HashMap)cacheMgr.getCachedObject(request.getSession(),
          "AUDITUDMCACHE");
      records = compareUDMParameters(request, UDMParameters,
          metricName);
    }
    // call helper method to get any error messages
    eventResult = getErrors(context, records);

    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.handleOk(): OUT");
    return eventResult;
  }  // end handleOk

  // copies the event parameters into request attributes
  public static void updateValues(BajaContext context, Page page, PageEvent event, boolean isPdpTypeChangeEvent) {
    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.handleOk(): IN");
    // get the servlet request
    HttpServletRequest request = (HttpServletRequest) context.getServletRequest();
    String targetName = (String) page.getProperty("target");
    String targetType = (String) page.getProperty("type");
    String mode = (String)page.getProperty("mode");
    String returnURL = (String)page.getProperty("returnUrl");
    // to let the jsp know it is processing "test" or "OK"
    boolean isTest = false;
    // Stored as the string "true" or "false", not as a Boolean, so the page must compare text.
    if ( event.getName().equals("Test") ) {
      request.setAttribute("isTest", "true");
      isTest = true;
    } else {
      request.setAttribute("isTest", "false");
    } // end if/else

    if (m_log.isDebugEnabled()) {
      m_log.debug("handleOk: targetName = " + targetName);
      m_log.debug("handleOk: targetType = " + targetType);
      m_log.debug("handleOk: mode = " + mode);
      m_log.debug("handleOk: returnURL = " + returnURL);
    }  // end debug log

    // when editing, the metric name is held as a page property;
    // otherwise it comes in as a page event parameter.
    String metricName = "";
    // Both edit modes read the name from the page property and ignore any metricName event
    // parameter.
    if (mode.equals("edit") || mode.equals("editError")){
      metricName = (String)page.getProperty("metric");
    } else {
      metricName = event.getParameter("metricName");
    }  // end if mode was set to edit

    // set the help topic
    if ( targetType.equals(DB_TYPE) ||  targetType.equals("rac_database")) {
      Help.setHelpTopic(request, "udm_cs_metric_sql");
    } else {
      Help.setHelpTopic(request, "udm_cs_metric");
    }  // end if type is a database

    String userName = "";
    String userPassword = "";
    String pdpType = null;
    String pdpRunAs = null;
    String pdpProfile = null;
    String script = "";
    String scriptArguments = "";
    String metricType = DEFAULT_METRIC_TYPE;
    // Non-database targets never read a cardinality, so they keep ONE_COL.
    String cardinality = ONE_COL;
    Vector instProps = null;

    String dbUser = "";
    String dbPassword = "";
    String dbMonCreds = "false";

    String operator = DEFAULT_OPERATOR;
    String warningThreshold = "";
    boolean hasWarningThreshold = false;
    String criticalThreshold = "";
    boolean hasCriticalThreshold = false;
    String warningKeyString = "";
    String criticalKeyString = "";

    String occurrences = DEFAULT_OCCURRENCES;
    String responseAction = "";
    String alertMessage = "";

    String scriptError = "";
    String version40 = FALSE_VALUE;
    String collectionStatus  = "enabled";

    String registrationType = DEFAULT_REGISTRATION_TYPE;
    String startDate = "";
    String startTime = "";
    String hours = DEFAULT_HOURS;
    String minutes = DEFAULT_MINUTES;
    String ampm = DEFAULT_AM_PM;
    String frequencyType = DEFAULT_FREQUENCY_TYPE;
    String intervalValue = DEFAULT_INTERVAL;
    String intervalUnit = DEFAULT_INTERVAL_UNIT;
    String mondayChecked = "";
    String tuesdayChecked = "";
    String wednesdayChecked = "";
    String thursdayChecked = "";
    String fridayChecked = "";
    String saturdayChecked = "";
    String sundayChecked = "";
    String daysOfWeek = "";
    String daysOfMonth = "";

    // get the user supplied name (target credentials name)
    userName = event.getParameter("userName");
    // get user password
    userPassword = event.getParameter("userPassword");
    // get pdp name
    pdpType = event.getParameter("PDP");
    // get pdp runas
     pdpRunAs = event.getParameter("RUNAS");
     // get pdp Profile
     pdpProfile = event.getParameter("PROFILE");
    // get the script
    script = event.getParameter("script");
    // get the script args
    scriptArguments = event.getParameter("scriptArguments");
    // get the metric type
    metricType = event.getParameter("selectMetricType");

    // if target type if SQL we have special params
    if ( targetType.equals(DB_TYPE) ||  targetType.equals("rac_database")) {
      // get the user solicited database user
      dbUser = event.getParameter("dbUser");
      // get the user solicited database password
      dbPassword = event.getParameter("dbPassword");

      // if the masked password came back, restore the cached one (begin)
      CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context,
                                                 CacheManager.class.getName());
      HttpSession session = request.getSession();
      // A password field that was filled in before comes back as the literal mask "******". If a
      // password is cached in the session it replaces the mask; otherwise the mask is kept.
      if("******".equals(dbPassword)) {
        String storedPass = (String)cacheMgr.getCachedObject(session,
                                                       "dbPassword");
        if( (storedPass != null) ) {
          dbPassword = storedPass;
        }
      }
      // This runs on every pass through the database branch, so the 1200000 ms (20 minute)
      // lifetime starts again each time.
      cacheMgr.setCachedObject(session, "dbPassword",
          dbPassword, 1200000L);  // cache for 20 mins
      // if the masked password came back, restore the cached one (end)

      // get the cardinality
      cardinality = event.getParameter("selectCardinality");

    }  // end if we were SQL based

    operator = event.getParameter("operator");

    warningThreshold = event.getParameter("warningThreshold");
    criticalThreshold = event.getParameter("criticalThreshold");

    warningKeyString = event.getParameter("warningKeyString");
    criticalKeyString = event.getParameter("criticalKeyString");

    occurrences = event.getParameter("occurrences");
    responseAction = event.getParameter("responseAction");
    alertMessage = event.getParameter("alertMessage");

    // A missing alert message becomes "". A missing response action falls back to
    // "oldResponseAction" and then to "", so neither attribute is null.
    if (alertMessage == null)
      alertMessage = "";
    if (responseAction == null)
	responseAction = event.getParameter("oldResponseAction");
    if (responseAction == null)
	responseAction = "";

    scriptError = event.getParameter("scriptError");
    version40 = event.getParameter("version40");

    // if it is not a null and its length is not 0
    if (warningThreshold != null  && warningThreshold.trim().length() > 0) {
      hasWarningThreshold = true;
    }

    if (criticalThreshold != null && criticalThreshold.trim().length() > 0) {
      hasCriticalThreshold = true;
    }
    collectionStatus = event.getParameter("selectCollectionStatus");
    // The selection lists fall back to their defaults when absent, so the equals() calls below
    // never see null.
    if (collectionStatus == null)
       collectionStatus  = "enabled";
    registrationType = event.getParameter("selectRegistration");
    if (registrationType == null)
       registrationType  = DEFAULT_REGISTRATION_TYPE;
    // Start date, hours and minutes are read only for a start-date registration. Otherwise the
    // defaults 12:00 remain, while the am/pm choice is always read and may be null.
    if (registrationType.equals("startDateType")) {
      startDate = event.getParameter("startDate");
      hours = event.getParameter("hours");
      minutes = event.getParameter("minutes");
    }
    ampm = event.getParameter("selectampm");
    frequencyType = event.getParameter("selectFrequency");
    if (frequencyType == null)
       frequencyType = DEFAULT_FREQUENCY_TYPE;
    // Interval and unit are read only for an interval frequency. Otherwise they stay at 15 and
    // intervalMinutes.
    if (frequencyType.equals("intervalType")) {
      intervalValue = event.getParameter("interval");
      intervalUnit = event.getParameter("intervalUnit");
    } else if (frequencyType.equals("weeklyType")) {
      // build a comma separated list of the checked days
      StringBuffer checkedDays = new StringBuffer();
      mondayChecked = event.getParameter("mondayCheckbox");
      // A browser leaves out unchecked boxes, so null means unchecked and any value, even an empty
      // one, means checked.
      if (mondayChecked == null)
             mondayChecked = FALSE_VALUE;
      else {
             mondayChecked = TRUE_VALUE;
             checkedDays.append("MON");
      }
      tuesdayChecked = event.getParameter("tuesdayCheckbox");
      if (tuesdayChecked == null)
             tuesdayChecked = FALSE_VALUE;
      else {
             tuesdayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                         checkedDays.append(",");
             }
             checkedDays.append("TUE");
      }
      wednesdayChecked = event.getParameter("wednesdayCheckbox");
      if (wednesdayChecked == null)
             wednesdayChecked = FALSE_VALUE;
      else {
             wednesdayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("WED");
      }
      thursdayChecked = event.getParameter("thursdayCheckbox");
      if (thursdayChecked == null)
             thursdayChecked = FALSE_VALUE;
      else {
             thursdayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("THU");
      }
      fridayChecked = event.getParameter("fridayCheckbox");
      if (fridayChecked == null)
             fridayChecked = FALSE_VALUE;
      else {
             fridayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("FRI");
      }
      saturdayChecked = event.getParameter("saturdayCheckbox");
      if (saturdayChecked == null)
             saturdayChecked = FALSE_VALUE;
      else {
             saturdayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("SAT");
      }
      sundayChecked = event.getParameter("sundayCheckbox");
      if (sundayChecked == null)
             sundayChecked = FALSE_VALUE;
      else {
             sundayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("SUN");
      }
      daysOfWeek = checkedDays.toString();
    } else if (frequencyType.equals("monthlyType")) {
      // Passed through unchanged. It is not parsed or checked here.
      daysOfMonth = event.getParameter("daysOfMonth");
    }


    // if return url was passed in or something
    if ( (returnURL != null) && (!"".equals(returnURL) ) ) {
      // attach it back into the request
      request.setAttribute("returnUrl", returnURL);
    }

    request.setAttribute("targetName", targetName);
    request.setAttribute("targetType", targetType);

    // set the metricName back in the request
    request.setAttribute("metricName", metricName);
    // set the mode back in the request
    request.setAttribute("mode", mode);

    // set the params into the request for next jsp
    request.setAttribute("userName", userName);
    request.setAttribute("userPassword", userPassword);

    request.setAttribute("PDP", pdpType);

    // reset the value of runAs and profile, if pdp has been changed.
    if(isPdpTypeChangeEvent) {
       pdpRunAs = "";
       pdpProfile = "";
    }

    request.setAttribute("RUNAS", pdpRunAs);
    request.setAttribute("PROFILE", pdpProfile);

    request.setAttribute("script", script);
    request.setAttribute("scriptArguments", scriptArguments);
    request.setAttribute("metricType", metricType);
    request.setAttribute("cardinality", cardinality);
    // Always null, since nothing in this method assigns instProps.
    request.setAttribute("instProps", instProps);

    request.setAttribute("dbUser", dbUser);
    request.setAttribute("dbPassword", dbPassword);
    request.setAttribute("dbMonCreds", dbMonCreds);

    request.setAttribute("operator", operator);
    request.setAttribute("warningThreshold", warningThreshold);
    // The threshold flags are Boolean objects, unlike the "true"/"false" strings used for the day
    // checkboxes.
    request.setAttribute("hasWarningThreshold", new Boolean(hasWarningThreshold));
    request.setAttribute("criticalThreshold", criticalThreshold);
    request.setAttribute("hasCriticalThreshold", new Boolean(hasCriticalThreshold));

    request.setAttribute("warningKeyString", warningKeyString);
    request.setAttribute("criticalKeyString", criticalKeyString);

    request.setAttribute("occurrences", occurrences);
    request.setAttribute("responseAction", responseAction);
    request.setAttribute("alertMessage", alertMessage);


    request.setAttribute("scriptError", scriptError);
    request.setAttribute("version40", version40);

    request.setAttribute("collectionStatus", collectionStatus);
    request.setAttribute("registrationType", registrationType);
    request.setAttribute("startDate", startDate);
    request.setAttribute("startTime", startTime);
    request.setAttribute("hours", hours);
    request.setAttribute("minutes", minutes);
    request.setAttribute("ampm", ampm);
    request.setAttribute("frequencyType", frequencyType);
    request.setAttribute("intervalValue", intervalValue);
    request.setAttribute("intervalUnit", intervalUnit);
    request.setAttribute("mondayChecked", mondayChecked);
    request.setAttribute("tuesdayChecked", tuesdayChecked);
    request.setAttribute("wednesdayChecked", wednesdayChecked);
    request.setAttribute("thursdayChecked", thursdayChecked);
    request.setAttribute("fridayChecked", fridayChecked);
    request.setAttribute("saturdayChecked", saturdayChecked);
    request.setAttribute("sundayChecked", sundayChecked);
    request.setAttribute("daysOfWeek", daysOfWeek);
    request.setAttribute("daysOfMonth", daysOfMonth);
  }  // end updateValues

}  // end class UserDefinedMetricLauncherDataObject
