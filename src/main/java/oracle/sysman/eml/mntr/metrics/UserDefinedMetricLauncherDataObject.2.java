package oracle.sysman.eml.mntr.metrics;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Builds the DictionaryData for the user-defined metric page in its create, createLike, edit,
 * view, test and error modes.
 */
public class UserDefinedMetricLauncherDataObject implements Constants
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(UserDefinedMetricLauncherDataObject.class);

  /**
   * These are the defaults for a fresh create: the operator, one occurrence, a 12:00 am start
   * time, and a 15-minute interval.
   */
  private static String DEFAULT_OPERATOR = "EQ";
  private static String DEFAULT_OCCURRENCES = "1";
  private static String DEFAULT_HOURS = "12";
  private static String DEFAULT_MINUTES = "00";
  private static String DEFAULT_AM_PM = "am";

  private static String DEFAULT_INTERVAL = "15";
  private static String DEFAULT_INTERVAL_UNIT = "intervalMinutes";

  private static String TRUE_VALUE = "true";
  private static String FALSE_VALUE = "false";
  private static String NOT_DEFINED = "NotDefined";

  private static String ONE_COL = "1col";
  private static String TWO_COL = "2col";

  private static String DB_TYPE = "oracle_database";

  /**
   * Get the data to pass in to the UI
   * @param bajaContext the BajaContext
   * @param data        the DictionaryData
   * @param mode        the type of operation
   */
  private static void setData(BajaContext bajaContext, DictionaryData data, String mode)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("UserDefinedMetricLauncherDataObject.setData(): IN");

    String firstTenMsg;

    HttpServletRequest request = bajaContext.getServletRequest();
    String targetName = (String)request.getAttribute("targetName");
    String targetType = (String)request.getAttribute("targetType");
    Page page = (Page)request.getAttribute("page");
    String metricName = (String)request.getAttribute("metricName");
    Vector instProps = (Vector)request.getAttribute("instProps");

    ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(),request);
    ResourceBundle srb = NLSUtil.getBundle(SDKUIMsg.class.getName(),request);

    CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(bajaContext,CacheManager.class.getName());

    HttpSession session = request.getSession();

    // This defaults to enabled. Edit and editError set it to "true" further down.
    data.put("disabled",FALSE_VALUE);

    String emd = (String)request.getAttribute("emd");
    // The located EMD is stored on the request, so later lookups in the same request reuse it.
    if( emd == null ) {
      emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
      request.setAttribute("emd",emd);
    }

    EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);

    if(m_log.isDebugEnabled())
      m_log.debug("Using EMD: " + emd);

    // Hide the collection status for agents older than 10.2
    String hideCollectionStatus = FALSE_VALUE;
    boolean pre102 = false;
    try {
      String version = emdClient.getAgentVersion();
      // This is a prefix test on the agent version, so "4.x", "10.0.x" and "10.1.x" all count as
      // pre-10.2. If the version call throws, pre102 stays false and the collection status stays
      // visible.
      if( version.indexOf("4") == 0 ||
          version.indexOf("10.0") == 0 ||
          version.indexOf("10.1") == 0 ) {
        hideCollectionStatus = TRUE_VALUE;
        pre102 = true;
      }
    } catch (Exception exp){
      m_log.error(exp);
    }

    if( pre102 )
      data.put("pre102",TRUE_VALUE);
    else
      data.put("pre102",FALSE_VALUE);

    data.put("hideCollectionStatus",hideCollectionStatus);

    boolean isErrorMode = false;
    // OK stays disabled unless a test run below succeeds and resets it to "false".
    data.put("okDisabled","true");   // enable only if test succeeds
    if( mode.equals("createError") ||
        mode.equals("createLikeError") ||
        mode.equals("editError") ) {
      isErrorMode = true;
    }

    boolean isTestMode = false;
    String isTest = (String)request.getAttribute("isTest");
    if( isTest != null && isTest.equals("true") ) {
      // flag test mode in the data dictionary unless there were errors
      if( !isErrorMode )
        data.put("isTest",isTest);
      isTestMode = true;
    }

    if( mode.equals("createLike") && !isTestMode && !isErrorMode) {

      String originalMetric = page.getProperty("metric");
      // The source metric name is cached in the session for 1200000 ms, which is 20 minutes. It is
      // only cached on the first createLike display, not on test or error redisplays.
      cacheMgr.setCachedObject(session,"originalMetric",originalMetric,1200000L);

    }

    if( mode.equals("create") ||
        isTestMode ||
        isErrorMode ||
        mode.equals("createLike") ||
        mode.equals("edit") ) {

      if(targetType.equals("host")){
        // The value 4000 is passed as the argument to the tip message text.
        String commandLineTip = MessageFormat.format(mrb.getString("SCRIPT_TIP"),new Integer(4000));
        data.put("commandLineTip",commandLineTip);
      }
      else if( targetType.equals(DB_TYPE)
               || targetType.equals("rac_database") ) {
        String sqlScriptTip = MessageFormat.format(mrb.getString("SQL_SCRIPT_TIP"),new Integer(4000));
        data.put("sqlScriptTip",sqlScriptTip);
      }

    }

    // Create in test mode deliberately skips these defaults. It goes to the else branch, where the
    // values the user entered are read back from the request.
    if( mode.equals("create") && !isTestMode ) {

      data.put("disabled",FALSE_VALUE);

      data.put("valueSelected",TRUE_VALUE);
      data.put("stringSelected",FALSE_VALUE);

      if( targetType.equals(DB_TYPE)
          || targetType.equals("rac_database") ) {
        data.put("twoColumnSelected",FALSE_VALUE);
        data.put("oneColumnSelected",TRUE_VALUE);
      }

      getOperatorChoices(data,DEFAULT_OPERATOR);

      data.put("occurrences", DEFAULT_OCCURRENCES);

      data.put("scriptErrorWarningSelected",TRUE_VALUE);
      data.put("scriptErrorCriticalSelected",FALSE_VALUE);

      // "%Key%" and "%value%" are passed as literal tokens into the default alert message.
      data.put("alertMessage",MessageFormat.format(mrb.getString("UDM_ALERT_MESSAGE"),
                                                   "%Key%",
                                                   "%value%"));


      // Users who are not privileged get the response field grayed out.
      if(LoginUtil.isUserPrivileged(request))
        data.put("grayResponse",FALSE_VALUE);
      else
        data.put("grayResponse",TRUE_VALUE);

      if(m_log.isDebugEnabled())
        m_log.debug("Using EMD: " + emd);

      String version40 = FALSE_VALUE;
      try{
        // If the agent returns metadata, its instance properties replace the ones from the
        // request. On failure the request's instProps are used and version40 stays "false".
        TargetMetadata tm = emdClient.getTargetMetadata(targetType, targetName);
        instProps = tm.getInstanceProperties();
        String version = emdClient.getAgentVersion();

        // This is true only for agent versions with the prefix "4.0".
        if(version.indexOf("4.0") == 0) {
          version40 = TRUE_VALUE;
        }

      } catch (Exception exp) {
        m_log.error(exp);
      }

      data.put("version40",version40);

      String exampleString = MessageFormat.format(srb.getString("DATE_INPUT_TIP_CUSTOM"),
                                                  MntrUtil.getStandardNLSDate(request));
      data.put("dateFormat", exampleString);

      getAvailableProperties(data,instProps,mrb);
      data.put("collectionDisabled","false");
      data.put("collectionEnabled","true");

      data.put("immediateSelected",TRUE_VALUE);
      data.put("startDateSelected",FALSE_VALUE);
      getStartTimeChoices(data,DEFAULT_HOURS,DEFAULT_MINUTES,DEFAULT_AM_PM);

      data.put("intervalSelected",TRUE_VALUE);
      getIntervalUnitChoices(request,data,DEFAULT_INTERVAL_UNIT);
      data.put("interval",DEFAULT_INTERVAL);

      data.put("weeklySelected",FALSE_VALUE);
      data.put("monthlySelected",FALSE_VALUE);

    }
    else {

      String userName;
      String userPassword;
      String script;
      String scriptArguments;
      String metricType;
      String dbUser = "";
      String dbPassword = "";
      // For non-database targets these stay "", "" and "false", because only database targets read
      // them from the request.
      String dbMonCreds = "false";
      String cardinality = ONE_COL;

      if( mode.equals("createLike") ||
          mode.equals("edit") ||
          mode.equals("view") ||
          mode.equals("create") ) {
        // In these modes the metric name comes from the page's "metric" property, overriding the
        // request attribute. It is also written back to the request.
        metricName = page.getProperty("metric");
        request.setAttribute("metricName",metricName);

        if( !isTestMode ) {
          // This runs before the request attributes below are read, and only outside test mode. A
          // test run keeps what the user submitted.
          getUserDefinedMetricData(bajaContext);
        }

        if( mode.equals("edit") ) {
          data.put("disabled",TRUE_VALUE);
        }
      }

      if( isErrorMode ) {
        displayErrors(bajaContext,data);

        if( mode.equals("editError") ) {
          data.put("disabled",TRUE_VALUE);
          metricName = page.getProperty("metric");
          request.setAttribute("metricName",metricName);
        }
      }

      // In createLike the source metric's name is not carried over, so the copy is named afresh.
      // After a test run, the name the user entered is shown.
      if( !mode.equals("createLike") || isTestMode ) {
        // don't show like metric name in create like mode!
        data.put("metricName",metricName);
      }

      userName = (String)request.getAttribute("userName");
      userPassword = (String)request.getAttribute("userPassword");
      script = (String)request.getAttribute("script");
      scriptArguments = (String)request.getAttribute("scriptArguments");
      metricType = (String)request.getAttribute("metricType");

      if( targetType.equals(DB_TYPE)
          || targetType.equals("rac_database") ) {
        dbUser = (String)request.getAttribute("dbUser");
        dbPassword = (String)request.getAttribute("dbPassword");
        cardinality = (String)request.getAttribute("cardinality");
        // When no cardinality was submitted, the single-column layout is used.
        if( cardinality == null || cardinality.length() == 0 )
          cardinality = ONE_COL;
        dbMonCreds = (String)request.getAttribute("dbMonCreds");

        if( isTestMode && !isErrorMode ) {

          StringBuffer errBuf = new StringBuffer();
          HashMap intMap = new HashMap();
          // errBuf receives any error text from the agent. intMap receives the total row count
          // under "rowCount". Numbers are formatted in the client's locale.
          List testTable = getResultsFromAgent(emdClient,targetName,
                                               targetType,script,
                                               metricName,dbUser,
                                               dbPassword,metricType,
                                               cardinality,errBuf,
                                               intMap,
                                               mrb.getString("NO_KEY"),
                                               NumberFormat.getNumberInstance(
                                                 NLSUtil.getClientLocale(request)));

          // There are three outcomes. A table with an empty errBuf enables OK. Any errBuf text is
          // shown as the SQL error. A null table with no error text falls back to the generic
          // invalid-SQL message.
          if( testTable != null && errBuf.length() == 0 ) {
            data.put("testTable",testTable);
            // When exactly 10 rows came back and rowCount reports more, only the first ten are
            // shown, with the real count in the message. For example, 25 rows gives ten rows shown
            // plus a message built from "25".
            if( testTable.size() == 10 &&
                ((Integer)intMap.get("rowCount")).intValue() > 10) {
              Integer rc = (Integer)intMap.get("rowCount");
              data.put("firstTen","true");
              firstTenMsg = MessageFormat.format(mrb.getString("FIRST_ROWS_SHOWN"),
                                                 rc.toString());
              data.put("firstTenMsg",firstTenMsg);
            }
            data.put("okDisabled","false");
            data.put("sqlError","false");
          }
          else if(errBuf.length() > 0) {
            data.put("sqlError","true");
            data.put("sqlErrorMessage",errBuf.toString());
          }
          else {
            data.put("sqlError","true");
            data.put("sqlErrorMessage",mrb.getString("INVALID_SQL_MESSAGE"));
          }
        }
      }

      String operator = (String)request.getAttribute("operator");
      String warningThreshold = (String)request.getAttribute("warningThreshold");
      // Both threshold flags are unboxed directly, so the request must carry them as Boolean
      // attributes or this throws.
      boolean hasWarningThreshold = ((Boolean)request.getAttribute("hasWarningThreshold")).booleanValue();
      String criticalThreshold = (String)request.getAttribute("criticalThreshold");
      boolean hasCriticalThreshold = ((Boolean)request.getAttribute("hasCriticalThreshold")).booleanValue();
      String warningKeyString = (String)request.getAttribute("warningKeyString");
      String criticalKeyString = (String)request.getAttribute("criticalKeyString");
      String occurrences = (String)request.getAttribute("occurrences");
      String responseAction = (String)request.getAttribute("responseAction");
      String alertMessage = (String)request.getAttribute("alertMessage");
      String scriptError = (String)request.getAttribute("scriptError");
      String version40 = (String)request.getAttribute("version40");
      String collectionStatus = (String)request.getAttribute("collectionStatus");
      String registrationType = (String)request.getAttribute("registrationType");
      String startDate = (String)request.getAttribute("startDate");
      String startTime = (String)request.getAttribute("startTime");
      String hours = (String)request.getAttribute("hours");
      String minutes = (String)request.getAttribute("minutes");
      String ampm = (String)request.getAttribute("ampm");
      String frequencyType = (String)request.getAttribute("frequencyType");
      String intervalValue = (String)request.getAttribute("intervalValue");
      String intervalUnit = (String)request.getAttribute("intervalUnit");
      String mondayChecked = (String)request.getAttribute("mondayChecked");
      String tuesdayChecked = (String)request.getAttribute("tuesdayChecked");
      String wednesdayChecked = (String)request.getAttribute("wednesdayChecked");
      String thursdayChecked = (String)request.getAttribute("thursdayChecked");
      String fridayChecked = (String)request.getAttribute("fridayChecked");
      String saturdayChecked = (String)request.getAttribute("saturdayChecked");
      String sundayChecked = (String)request.getAttribute("sundayChecked");
      String daysOfWeek = (String)request.getAttribute("daysOfWeek");
      String daysOfMonth = (String)request.getAttribute("daysOfMonth");

      // Only the error and test modes reach these parses, because there the values are the user's
      // own input in the client locale. They are parsed back to plain numbers so that the
      // formatNumber calls below can render them again. On ParseException the raw text is kept, so
      // the user sees exactly what was typed.
      if ( !mode.equals("createLike") &&
           !mode.equals("edit")&&
           !mode.equals("view")&&
           !mode.equals("create")) {
        try {
          if ( metricType.equals("NUMBER") &&
               warningThreshold != null &&
               warningThreshold.trim().length() > 0) {
            warningThreshold = NLSUtil.parseNumber(request,warningThreshold).toString();
          }
        }
        catch (ParseException pe) {
          // leave it alone
        }
        try {
          if ( metricType.equals("NUMBER") &&
               criticalThreshold != null &&
               criticalThreshold.trim().length() > 0) {
            criticalThreshold = NLSUtil.parseNumber(request,criticalThreshold).toString();
          }
        }
        catch (ParseException pe) {
          // leave it alone
        }
        try {
          if (occurrences != null &&
               occurrences.trim().length() > 0 ) {
            occurrences = NLSUtil.parseNumber(request,occurrences).toString();
          }
        }
        catch (ParseException pe) {
          // leave it alone
        }
        try {
          if (intervalValue != null &&
              intervalValue.trim().length() > 0 ) {
            intervalValue = NLSUtil.parseNumber(request,intervalValue).toString();
          }
        }
        catch (ParseException pe) {
          // leave it alone
        }
        if ( metricType.equals("NUMBER") &&
             warningKeyString != null &&
             warningKeyString.trim().length() > 0) {
          warningKeyString = parseThresholdString(warningKeyString,request);
        }
        if ( metricType.equals("NUMBER") &&
             criticalKeyString != null &&
             criticalKeyString.trim().length() > 0) {
          criticalKeyString = parseThresholdString(criticalKeyString,request);
        }
      }

      data.put("script",script);
      data.put("scriptArguments",scriptArguments);

      getAvailableProperties(data,instProps,mrb);

      // With monitoring credentials chosen, the credential fields are blanked. Outside test mode,
      // stored passwords are never echoed back: view shows a mask and every other mode shows an
      // empty field.
      if( dbMonCreds.equals("true") ) {
        data.put("dbMonCreds",dbMonCreds);
        data.put("dbUser","");
        data.put("dbPassword","");
      }
      else if( isTestMode ) {
        data.put("dbUser",dbUser);
        data.put("dbPassword",dbPassword);
      }
      else {
        setPdpOptions(request,data,false,mode);

        if( mode.equals("createLike") ) {
          data.put("userName","");
          data.put("dbUser","");
        }
        else {
          data.put("userName",userName);
          data.put("dbUser",dbUser);
        }

        if( mode.equals("view") ) {
          data.put("userPassword","******");
          data.put("dbPassword","******");
        }
        else {
          data.put("userPassword","");
          data.put("dbPassword","");
        }
      }

      if( metricType.equals("NUMBER") ) {
        data.put("valueSelected",TRUE_VALUE);
        data.put("stringSelected",FALSE_VALUE);
        data.put("columnFormat","numberFormat");
      }
      else if( metricType.equals("STRING") ) {
        data.put("valueSelected",FALSE_VALUE);
        data.put("stringSelected",TRUE_VALUE);
        data.put("columnFormat","textFormat");
      }

      data.put("metricType",metricType);

      if( targetType.equals(DB_TYPE)
          || targetType.equals("rac_database") ) {

        if( cardinality.equals(TWO_COL) ) {
          data.put("twoColumnSelected",TRUE_VALUE);
          data.put("oneColumnSelected",FALSE_VALUE);
          data.put("cardinalityString",mrb.getString("TWO_COLUMNS"));
        }
        else {
          data.put("twoColumnSelected",FALSE_VALUE);
          data.put("oneColumnSelected",TRUE_VALUE);
          data.put("cardinalityString",mrb.getString("SINGLE_VALUE"));
        }

        data.put("cardinality",cardinality);
      }

      getOperatorChoices(data,operator);

      if( mode.equals("view") ) {
        // View displays the operator's symbol, while editable modes keep the operator code so the
        // choice list can match it.
        data.put("operator",getSymbol(operator));
      }
      else {
        data.put("operator",operator);
      }

      // NOT_DEFINED marks a threshold with no value and is shown as an empty field. NUMBER
      // thresholds are shown in the client's number format.
      if( warningThreshold == null || warningThreshold.equals(NOT_DEFINED) ) {
        data.put("warningThreshold","");
      }
      else {

        if( metricType.equals("NUMBER") ) {

          data.put("warningThreshold",NLSUtil.formatNumber(request,warningThreshold));
        }
        else
          data.put("warningThreshold",warningThreshold);

      }
      if( criticalThreshold == null || criticalThreshold.equals(NOT_DEFINED) ) {
        data.put("criticalThreshold","");
      }
      else {

        if( metricType.equals("NUMBER") ) {

          data.put("criticalThreshold",NLSUtil.formatNumber(request,criticalThreshold));
        }
        else
          data.put("criticalThreshold",criticalThreshold);

      }

      if( warningKeyString == null )
        warningKeyString = "";

      if( criticalKeyString == null )
        criticalKeyString = "";

      // Only non-blank NUMBER key strings are reformatted. Null has already become "", and string
      // metrics pass through unchanged.
      if( metricType.equals("NUMBER") &&
          warningKeyString.trim().length() > 0)
        data.put("warningKeyString",formatThresholdString(warningKeyString,request));
      else
        data.put("warningKeyString",warningKeyString);

      if( metricType.equals("NUMBER") &&
          criticalKeyString.trim().length() > 0 )
        data.put("criticalKeyString",formatThresholdString(criticalKeyString,request));
      else
        data.put("criticalKeyString",criticalKeyString);

      data.put("occurrences",NLSUtil.formatNumber(request,occurrences));

      data.put("responseAction",responseAction);
      data.put("alertMessage",alertMessage);

      if(LoginUtil.isUserPrivileged(request))
        data.put("grayResponse",FALSE_VALUE);
      else
        data.put("grayResponse",TRUE_VALUE);

      if( scriptError == null )
        scriptError = "";

      data.put("scriptError",scriptError);
      data.put("version40",version40);

      // Only the exact value "disabled" shows collection as disabled. Null and every other value
      // show it as enabled.
      if (collectionStatus == null) {
        data.put("collectionDisabled","false");
        data.put("collectionEnabled","true");
      }
      else if (collectionStatus.equals("disabled")) {
        data.put("collectionDisabled","true");
        data.put("collectionEnabled","false");
      }
      else {
        data.put("collectionDisabled","false");
        data.put("collectionEnabled","true");
      }

      String exampleString = MessageFormat.format(srb.getString("DATE_INPUT_TIP_CUSTOM"),
                                                  MntrUtil.getStandardNLSDate(request));
      data.put("dateFormat", exampleString);

      // registrationType and frequencyType must be non-null here. A value matching none of the
      // branches leaves the schedule keys unset.
      if(registrationType.equals("immediateType")){
        data.put("registrationType", "immediateType");
        data.put("immediateSelected",TRUE_VALUE);
        data.put("startDateSelected",FALSE_VALUE);
        getStartTimeChoices(data,
                            DEFAULT_HOURS,
                            DEFAULT_MINUTES,
                            DEFAULT_AM_PM);
      }
      else if(registrationType.equals("startDateType")){
        data.put("registrationType", "startDateType");
        data.put("immediateSelected",FALSE_VALUE);
        data.put("startDateSelected",TRUE_VALUE);
        data.put("startDate",startDate);
        data.put("startTime",startTime);
        getStartTimeChoices(data,
                            hours,
                            minutes,
                            ampm);
      }

      if(frequencyType.equals("intervalType")){

        data.put("intervalSelected",TRUE_VALUE);
        getIntervalUnitChoices(request,data,intervalUnit);
        data.put("weeklySelected",FALSE_VALUE);
        data.put("monthlySelected",FALSE_VALUE);
        data.put("frequencyType","intervalType");  // need to set this back in data dictionary

        String intervalValueFormat = NLSUtil.formatNumber(request,intervalValue);
        data.put("interval",intervalValueFormat);
        data.put("intervalUnit",intervalUnit);
        // "intervalMinutes" starts with "i", so it needs its own test. Any unit starting with "m"
        // also means minutes, and everything else is treated as hours. For example, 15 with
        // "intervalMinutes" shows "15" followed by the MINUTES text.
        if(intervalUnit.toLowerCase().startsWith("m") ||
           intervalUnit.equals("intervalMinutes"))    {
          data.put("intervalString",intervalValueFormat + " " + mrb.getString("MINUTES"));
        }
        else {
          data.put("intervalString",intervalValueFormat + " " + mrb.getString("HOURS"));
        }

        if(m_log.isDebugEnabled())
          m_log.debug("^^^^^^^ interval type ^^^^^");

      }
      else if(frequencyType.equals("weeklyType")){

        data.put("intervalSelected",FALSE_VALUE);
        // Weekly and monthly still fill the interval unit choices with the default, so the
        // interval option always has a selection.
        getIntervalUnitChoices(request,data,DEFAULT_INTERVAL_UNIT);
        data.put("weeklySelected",TRUE_VALUE);
        data.put("monthlySelected",FALSE_VALUE);
        data.put("mondayCheckbox",mondayChecked);
        data.put("tuesdayCheckbox",tuesdayChecked);
        data.put("wednesdayCheckbox",wednesdayChecked);
        data.put("thursdayCheckbox",thursdayChecked);
        data.put("fridayCheckbox",fridayChecked);
        data.put("saturdayCheckbox",saturdayChecked);
        data.put("sundayCheckbox",sundayChecked);
        data.put("frequencyType","weeklyType");  // need to set this back in data dictionary
        data.put("daysOfWeek",daysOfWeek);

        if(m_log.isDebugEnabled())
          m_log.debug("^^^^^^^ weekly type ^^^^^");

      }
      else if(frequencyType.equals("monthlyType")){
        // frequencyType is written back so the page keeps the monthly choice on redisplay.
        data.put("frequencyType","monthlyType");  // need to set this back in data dictionary
        data.put("intervalSelected",FALSE_VALUE);
        getIntervalUnitChoices(request,data,DEFAULT_INTERVAL_UNIT);
        data.put("weeklySelected",FALSE_VALUE);
        data.put("monthlySelected",TRUE_VALUE);
        data.put("daysOfMonth",daysOfMonth);
        data.put("frequencyType","monthlyType");  // need to set this back in data dictionary

        if(m_log.isDebugEnabled())
          m_log.debug("^^^^^^^ monthly type ^^^^^");
      }

    }

    // This runs last, so the title uses the metric name after any override from the page property.
    setPageTitleAndHeader(bajaContext,request,data,metricName,
                          mode,targetName,targetType,page);

    if(m_log.isDebugEnabled())
      m_log.debug("UserDefinedMetricLauncherDataObject.setData(): OUT");

  }

}
