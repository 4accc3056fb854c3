package oracle.sysman.eml.mntr.metrics;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.util.error.ErrorData;
import oracle.sysman.emSDK.util.error.ErrorUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.search.util.SearchResourceBundle;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Builds the validation error data for the user-defined metric launcher page, checks new metric
 * names against the target's active collections, and picks where the page's button leads. The
 * database test accepts both "oracle_database" and "rac_database".
 */
public class UserDefinedMetricLauncherDataObject implements Constants
{
    /**
     * Represents a Boolean true value.
     */
    private static String TRUE_VALUE = "true";

    /**
     * Constants for prefixes of different user defined metrics.
     */
    private static String SQL_UDM = "SQLUDM";

    private static String SQL_UDM_NUM = "SQLUDMNUM";

    private static String SQL_UDM_STR = "SQLUDMSTR";

    /**
     * Constant to check whether the target is Database or not.
     */
    private static String DB_TYPE = "oracle_database";

    private static final Log4jLogger m_log = Log4jLogger.getInstance(UserDefinedMetricLauncherDataObject.class);

    /**
     * Method that displays the javascript error messages.
     */
    private static void displayErrors(BajaContext bajaContext, DictionaryData parameterContext)
    {
        //Log in entering method
        if (m_log.isDebugEnabled())
        {
            m_log.debug("UserDefinedMetricLauncherDataObject.displayErrors(): IN");
        }

        // When either context is null the method does nothing at all. It then never calls
        // ErrorUtil.getErrorData, so no "errorData" or "errorOccurred" entries are put into the
        // parameter context.
        if ((bajaContext != null) && (parameterContext != null))
        {
            // Javascript formatted text string needs to be formatted by Java
            // as per Javascript rules. See MessageFormat class for more 
            // information
            HttpServletRequest request = bajaContext.getServletRequest();

            // targetType and version40 must both be set on the request. Both are dereferenced
            // later without a null check, and a missing value throws NullPointerException.
            String metricType = (String) request.getAttribute("metricType");
            String badArgument = (String) request.getAttribute("badArgument");
            String version40 = (String) request.getAttribute("version40");
            String targetType = (String) request.getAttribute("targetType");

            // Locate the resources whose property will be utilized
            ResourceBundle resourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
            NLSUtil.getBundle(CommonResourceBundle.class.getName(), request);
            ResourceBundle jobsResourceBundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
            ResourceBundle searchResourceBundle = NLSUtil.getBundle(SearchResourceBundle.class.getName(), request);

            // Initalize variables need for the script tips
            String scriptName;
            ErrorData longScriptErrorData;

            //As SQL Query is available for Database and RAC targets
            //the display name for the script depends on the target type
            if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
            {
                scriptName = searchResourceBundle.getString("HDR_SQLQUERY");
                // Both the message and the tip give the same 4000 limit as a format argument. The
                // tip gets the entered length first and 4000 second, so an entered length of 4500
                // is shown next to the 4000 limit.
                final String sqlQueryMsg = MessageFormat.format(resourceBundle.getString("LONG_SQL_ENTERED"), new Object[] { new Integer(
                        4000) });
                final Integer sqlQueryLength = (Integer) request.getAttribute("enteredScriptLength");
                // The entered length is read once and then cleared from the request. Any later
                // read in the same request sees null.
                request.setAttribute("enteredScriptLength", null);
                final String sqlQueryTip = MessageFormat.format(resourceBundle.getString("LIMIT_SQL_ENTERED"), new Object[] {
                        sqlQueryLength, new Integer(4000) });

                longScriptErrorData = new ErrorData(false, scriptName, sqlQueryMsg,
                        "scriptAnchor", "script", "scriptInlineMessage", sqlQueryTip, "scriptMessageType");
            }
            //For other target types we just use Script.
            else
            {
                scriptName = resourceBundle.getString("SCRIPT");
                final String scriptMsg = MessageFormat.format(resourceBundle.getString("LONG_COMMAND_ENTERED"), new Object[] { new Integer(
                        4000) });
                final Integer scriptLength = (Integer) request.getAttribute("enteredScriptLength");
                request.setAttribute("enteredScriptLength", null);
                final String scriptTip = MessageFormat.format(resourceBundle.getString("LIMIT_COMMAND_ENTERED"), new Object[] {
                        scriptLength, new Integer(4000) });

                longScriptErrorData = new ErrorData(false, scriptName, scriptMsg, "scriptAnchor",
                        "script", "scriptInlineMessage", scriptTip, "scriptMessageType");
            }

            ErrorData noScriptErrorData = new ErrorData(false, scriptName, resourceBundle.getString("NO_SCRIPT_ENTERED"),
                    "scriptAnchor", "script", "scriptInlineMessage", resourceBundle.getString("ENTER_VALID_SCRIPT"),
                    "scriptMessageType");

            ErrorData userNameErrorData = new ErrorData(false, resourceBundle.getString("OS_CREDENTIALS"), resourceBundle
                    .getString("NO_USER_NAME_ENTERED"), "userNameAnchor", "username", "userNameInlineMessage",
                    resourceBundle.getString("ENTER_VALID_USER_NAME"), "userNameMessageType");

            ErrorData userPasswordErrorData = new ErrorData(false, resourceBundle.getString("OS_CREDENTIALS"), resourceBundle
                    .getString("NO_USER_PASSWORD_ENTERED"), "userPasswordAnchor", "userpassword", "userPasswordInlineMessage",
                    resourceBundle.getString("ENTER_VALID_USER_PASSWORD"), "userPasswordMessageType");

            ErrorData startDateErrorData = new ErrorData(false, resourceBundle.getString("DATE"), resourceBundle
                    .getString("NO_DATE_ENTERED"), "startDateAnchor", "startdate", "startDateInlineMessage", resourceBundle
                    .getString("ENTER_VALID_DATE"), "startDateMessageType");

            ErrorData intervalErrorData = new ErrorData(false, resourceBundle.getString("INTERVAL"), resourceBundle
                    .getString("INVALID_INTERVAL_ENTERED"), "intervalAnchor", "interval", "intervalInlineMessage",
                    resourceBundle.getString("ENTER_POSITIVE_INTEGER"), "intervalMessageType");

            ErrorData daysOfWeekErrorData = new ErrorData(false, resourceBundle.getString("DAYS_OF_WEEK"), resourceBundle
                    .getString("NO_WEEK_DAYS_CHECKED"), "daysOfWeekAnchor", "daysofweek", "daysOfWeekInlineMessage",
                    resourceBundle.getString("CHECK_WEEK_DAYS"), "daysOfWeekMessageType");

            ErrorData daysOfMonthErrorData = new ErrorData(false, resourceBundle.getString("DAYS_OF_MONTH"), resourceBundle
                    .getString("INVALID_DAYS_OF_MONTH_ENTERED"), "daysOfMonthAnchor", "daysofmonth",
                    "daysOfMonthInlineMessage", resourceBundle.getString("ENTER_VALID_DAYS_OF_MONTH"), "daysOfMonthMessageType");

            ErrorData operatorErrorData = new ErrorData(false, resourceBundle.getString("COMPARISON_OPERATOR"), resourceBundle
                    .getString("OPERATOR_THRESHOLD_MISMATCH"), "operatorAnchor", "comparisonoperator", "operatorInlineMessage",
                    resourceBundle.getString("ENTER_THRESHOLD_INFO"), "operatorMessageType");

            ErrorData scriptArgumentsFormatErrorData = new ErrorData(false, resourceBundle.getString("SCRIPT_ARGUMENTS"),
                    resourceBundle.getString("ARGUMENT_FORMAT_ERROR"), "scriptArgumentsAnchor", "scriptarguments",
                    "scriptArgumentsInlineMessage", resourceBundle.getString("ENTER_CORRECT_FORMAT"),
                    "scriptArgumentsMessageType");

            // Error for an argument in the script arguments that is not available
            ErrorData badArgsErrorData = new ErrorData(false, resourceBundle.getString("SCRIPT_ARGUMENTS"), (resourceBundle
                    .getString("ARGUMENT_NOT_AVAILABLE"))
                    + badArgument, "scriptArgumentsAnchor", "scriptarguments",
                    "scriptArgumentsInlineMessage", resourceBundle.getString("ENTER_AVAILABLE_ARGUMENT"),
                    "scriptArgumentsMessageType");

            ErrorData occurrencesErrorData = new ErrorData(false, resourceBundle.getString("OCCURRENCES"), resourceBundle
                    .getString("INVALID_OCCURRENCES"), "occurrencesAnchor", "occurrences", "occurrencesInlineMessage",
                    resourceBundle.getString("ENTER_VALID_OCCURRENCES"), "occurrencesMessageType");

            ErrorData thresholdErrorData = new ErrorData(false, resourceBundle.getString("THRESHOLDS"), resourceBundle
                    .getString("NO_THRESHOLD"), "thresholdAnchor", "thresholds", "thresholdInlineMessage", resourceBundle
                    .getString("ENTER_THRESHOLD"), "thresholdMessageType");

            ErrorData scriptExecutionErrorData = new ErrorData(false, jobsResourceBundle.getString("CREATE_JOB_DB_CREDENTIALS"),
                    resourceBundle.getString("NO_USER_NAME_ENTERED"), "dbUserNameAnchor", "dbUser",
                    "dbUserNameInlineMessage", jobsResourceBundle.getString("INVALID_DB_CREDS_USERNAME"), "dbUserNameMessageType");

            ErrorData scriptExecutionErrorData2 = new ErrorData(false, jobsResourceBundle
                    .getString("CREATE_JOB_DB_CREDENTIALS"), resourceBundle.getString("NO_USER_PASSWORD_ENTERED"),
                    "dbUserPasswordAnchor", "dbPassword", "dbUserPasswordInlineMessage", jobsResourceBundle
                            .getString("INVALID_DB_CREDS_PASSWORD"), "dbUserPasswordMessageType");

            ErrorData runAwayPreventionErrorData = new ErrorData(false, resourceBundle.getString("INTERVAL"),
                    resourceBundle.getString("FIVE_MINUTE_INTERVAL"), "intervalAnchor", "interval", "intervalInlineMessage",
                    resourceBundle.getString("ENTER_VALID_INTERVAL"), "intervalMessageType");

            // User defined Warning and critical threshold 
            ErrorData warningThreshold = new ErrorData(false, resourceBundle.getString("WARNING_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("KEYLESS_METRIC"), "warningKeystringAnchor", "warningKeyString",
                    "warningKeystringInlineMessage", resourceBundle.getString("REMOVE_KEYED_THRESHOLDS"),
                    "warningKeystringMessageType");

            ErrorData warningThreshold2 = new ErrorData(false, resourceBundle.getString("WARNING_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("FORMAT_ERROR"), "warningKeystringAnchor", "warningKeyString",
                    "warningKeystringInlineMessage", resourceBundle.getString("FOLLOW_FORMAT"), "warningKeystringMessageType");

            ErrorData warningThreshold3 = new ErrorData(false, resourceBundle.getString("WARNING_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("VALUE TYPE MISMATCH"), "warningKeystringAnchor", "warningKeyString",
                    "warningKeystringInlineMessage", resourceBundle.getString("VALUE_TYPE_MUST_MATCH"), "warningKeystringMessageType");

            ErrorData criticalThreshold = new ErrorData(false, resourceBundle.getString("CRITICAL_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("KEYLESS_METRIC"), "criticalKeystringAnchor", "criticalKeyString",
                    "criticalKeystringInlineMessage", resourceBundle.getString("REMOVE_KEYED_THRESHOLDS"),
                    "criticalKeystringMessageType");

            ErrorData criticalThreshold2 = new ErrorData(false, resourceBundle.getString("CRITICAL_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("FORMAT_ERROR"), "criticalKeystringAnchor", "criticalKeyString",
                    "criticalKeystringInlineMessage", resourceBundle.getString("FOLLOW_FORMAT"), "criticalKeystringMessageType");

            ErrorData criticalThreshold3 = new ErrorData(false, resourceBundle.getString("CRITICAL_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("VALUE TYPE MISMATCH"), "criticalKeystringAnchor", "criticalKeyString",
                    "criticalKeystringInlineMessage", resourceBundle.getString("VALUE_TYPE_MUST_MATCH"),
                    "criticalKeystringMessageType");

            ErrorData scriptErrorValueErrorData = null;
            // The script error value check exists only for version 40 targets. In every other case
            // this entry stays null and is never added to the array.
            if (version40.equals(TRUE_VALUE))
            { // script error value is only checked for version 40 targets
                scriptErrorValueErrorData = new ErrorData(false, resourceBundle.getString("SCRIPT_ERROR_VALUE"), resourceBundle
                        .getString("SCRIPT_ERROR_VALUE_TYPE_MISMATCH"), "scriptErrorAnchor", "scripterror",
                        "scriptErrorInlineMessage", resourceBundle.getString("ENTER_VALID_SCRIPT_ERROR_VALUE"),
                        "scriptErrorMessageType");
            }

            // Required run-as setting for PDP
            ResourceBundle secureMsgInfo = NLSUtil.getBundle(PrefCredsMsg.class.getName(), request);
            String runAsErr = secureMsgInfo.getString("PDP_ERR_REQUIRED_SETTING_NULL_FMT");
            String runAs = secureMsgInfo.getString("PDP_COLUMN_RUNAS");
            // The formatted run-as text is used both as the error message and as the inline tip.
            runAsErr = MessageFormat.format(runAsErr, new Object[] { runAs });
            ErrorData pdpRunAsNullErr = new ErrorData(false, runAs, runAsErr, "runAsAnchor", "RUNAS", "runAsInlineMessage",
                    runAsErr, "runAsMessageType");

            // Group validation error data into array
            ErrorData errorDataObject[];

            // Prepare error key arrays for error checking resource bundle
            String[] propertyArray = null;
            if (version40.equals(TRUE_VALUE))
            {
                // Both arrays are read in step by index, so propertyArray[n] is the tip key for
                // errorDataObject[n]. Their lengths must match: 26 when version40 is "true" and 25
                // otherwise. Adding or moving an entry here means changing both lists and the fill
                // order below in the same way.
                errorDataObject = new ErrorData[26];
                propertyArray = new String[] { "enterMetricNameTip", "enterNonDuplicateMetricNameTip", "enterSmallSqlTip",
                        "enterScriptTip", "enterUserNameTip", "enterUserPasswordTip", "enterStartDateTip", "enterIntervalTip",
                        "checkWeekDaysTip", "enterDaysOfMonthTip", "enterThresholdInfoTip", "enterFormatTip", "enterArgTipProperty",
                        "enterOccurrencesTipProperty", "enterThresholdTipProperty", "enterDbUserNameTip", "enterDbPasswordTip",
                        "enterLongerIntervalTip", "warningSingleTipProperty", "warningFormatTipProperty", "warningTypeTipProperty",
                        "criticalSingleTipProperty", "criticalFormatTipProperty", "criticalTypeTipProperty",
                        "enterScriptErrorTipProperty", "pdpParamRunAsNull" };
            }
            else
            {
                errorDataObject = new ErrorData[25];
                propertyArray = new String[] { "enterMetricNameTip", "enterNonDuplicateMetricNameTip", "enterSmallSqlTip",
                        "enterScriptTip", "enterUserNameTip", "enterUserPasswordTip", "enterStartDateTip", "enterIntervalTip",
                        "checkWeekDaysTip", "enterDaysOfMonthTip", "enterThresholdInfoTip", "enterFormatTip", "enterArgTipProperty",
                        "enterOccurrencesTipProperty", "enterThresholdTipProperty", "enterDbUserNameTip", "enterDbPasswordTip",
                        "enterLongerIntervalTip", "warningSingleTipProperty", "warningFormatTipProperty", "warningTypeTipProperty",
                        "criticalSingleTipProperty", "criticalFormatTipProperty", "criticalTypeTipProperty", "pdpParamRunAsNull" };
            }
            // Build error key arrays for error checking resource bundle
            int i = 0;

            // The fill order from here to the end must follow propertyArray exactly. For example,
            // slot 2 holds the long-script error and pairs with "enterSmallSqlTip", and slot 3
            // holds the empty-script error and pairs with "enterScriptTip".
            errorDataObject[i++] = new ErrorData(false, resourceBundle.getString("METRIC_NAME"), resourceBundle
                    .getString("NO_METRIC_NAME_ENTERED"), "metricNameAnchor", "metricname", "metricNameInlineMessage",
                    resourceBundle.getString("ENTER_VALID_METRIC_NAME"), "metricNameMessageType");

            errorDataObject[i++] = new ErrorData(false, resourceBundle.getString("METRIC_NAME"), resourceBundle
                    .getString("DUPLICATE_METRIC_NAME_ENTERED"), "metricNameAnchor", "metricname2", "metricNameInlineMessage",
                    resourceBundle.getString("ENTER_VALID_METRIC_NAME"), "metricNameMessageType");

            errorDataObject[i++] = longScriptErrorData;
            errorDataObject[i++] = noScriptErrorData;
            errorDataObject[i++] = userNameErrorData;
            errorDataObject[i++] = userPasswordErrorData;
            errorDataObject[i++] = startDateErrorData;
            errorDataObject[i++] = intervalErrorData;
            errorDataObject[i++] = daysOfWeekErrorData;
            errorDataObject[i++] = daysOfMonthErrorData;
            errorDataObject[i++] = operatorErrorData;
            errorDataObject[i++] = scriptArgumentsFormatErrorData;
            errorDataObject[i++] = badArgsErrorData;
            errorDataObject[i++] = occurrencesErrorData;
            errorDataObject[i++] = thresholdErrorData;
            errorDataObject[i++] = scriptExecutionErrorData;
            errorDataObject[i++] = scriptExecutionErrorData2;
            errorDataObject[i++] = runAwayPreventionErrorData;
            errorDataObject[i++] = warningThreshold;
            errorDataObject[i++] = warningThreshold2;
            errorDataObject[i++] = warningThreshold3;
            errorDataObject[i++] = criticalThreshold;
            errorDataObject[i++] = criticalThreshold2;
            errorDataObject[i++] = criticalThreshold3;
            // This is the only entry that depends on version40. It must sit just before the run-as
            // entry so that it lines up with "enterScriptErrorTipProperty", which comes just
            // before "pdpParamRunAsNull" in the 26-entry key list.
            if (version40.equals(TRUE_VALUE))
            {
                errorDataObject[i++] = scriptErrorValueErrorData;
            }
            errorDataObject[i++] = pdpRunAsNullErr;
            // Apply error key array to error checking resource bundle
            ErrorUtil.getErrorData(parameterContext, request, propertyArray, errorDataObject, "errorData", "errorOccurred");

            //Log out existing method
            if (m_log.isDebugEnabled())
            {
                m_log.debug("UserDefinedMetricLauncherDataObject.displayErrors(): OUT");
            }
        }
    }

    /**
     * Method to check if the entered metric name is duplicate or not
     */
    private static boolean isDuplicate(BajaContext bajaContext, String metricName)
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug("UserDefinedMetricLauncherDataObject.isDuplicate(): IN");
        }

        HttpServletRequest request = bajaContext.getServletRequest();
        String entityName = (String) request.getAttribute("targetName");
        String entityType = (String) request.getAttribute("targetType");
        String emdName = (String) request.getAttribute("emd");
        if (emdName == null)
        {
            // The located agent name is stored back on the request. Later calls during the same
            // request then reuse it and skip the lookup.
            emdName = EMDLocator.locateEMD(bajaContext, entityName, entityType);
            request.setAttribute("emd", emdName);
        }
        EMDClient client = EMDClient.createRemoteEMDClient(emdName);
        try
        {
            // get collection
            TargetCollection tc = client.getActiveTargetCollection(entityType, entityName);

            // get the collection item enumration
            Enumeration collectionItemEnum = tc.getCollections();
            while (collectionItemEnum.hasMoreElements())
            {
                CollectionItem colItem = (CollectionItem) collectionItemEnum.nextElement();

                final String collName = colItem.getCollName();

                // A name match alone is not enough. For database and RAC targets the collection
                // must also hold one of the SQL user-defined metric kinds. For any other target
                // type it must hold the "UDM" kind. A metric with the same name but of another
                // kind does not count as a duplicate.
                if (collName.equals(metricName))
                {
                    if ((entityType.equals(DB_TYPE) || entityType.equals("rac_database"))
                            && (colItem.getMetricColl(SQL_UDM) != null || colItem.getMetricColl(SQL_UDM_NUM) != null || colItem
                                    .getMetricColl(SQL_UDM_STR) != null)
                            || (!entityType.equals(DB_TYPE) && !entityType.equals("rac_database")) && colItem.getMetricColl("UDM") != null)
                    {
                        // Returning here skips the OUT debug line, so only the IN line is logged
                        // for a duplicate.
                        return true;
                    }
                }
            }

        }
        catch (Exception e)
        {
            // Any failure while reading the target's collections is logged and the method falls
            // through to false. An unreachable agent therefore lets the name through as not
            // duplicate.
            m_log.error(e);
        }

        if (m_log.isDebugEnabled())
        {
            m_log.debug("UserDefinedMetricLauncherDataObject.isDuplicate(): OUT");
        }
        return false;
    }

    /**
     * Method used to determine the button destination 
     */
    private static String getButtonDestination(BajaContext bajaContext, Page page)
    {
        // Holding variable: Used in gathering and holding strings
        HttpServletRequest request = bajaContext.getServletRequest();
        String target_name = (String) request.getAttribute("targetName");
        String target_type = (String) request.getAttribute("targetType");
        String destination = "";
        ArrayMap parameterContext = new ArrayMap(2);

        // Generate parameter context used to represent the destination
        parameterContext.put("target", target_name);
        parameterContext.put("type", target_type);
        // The context type follows the same database-or-RAC test used elsewhere in this class.
        // Every other target type is treated as a host. A null targetType throws
        // NullPointerException here.
        if (target_type.equals(DB_TYPE) || target_type.equals("rac_database"))
        {
            parameterContext.put("ctxType", "Databases");
        }
        else
        {
            parameterContext.put("ctxType", "Hosts");
        }

        // Generate servlet context used to represent the destination
        String servletContext = BajaUtil.getServletContextPath(bajaContext, "monitoring/userDefinedMetrics");

        // Determine the proper destination based upon the supplied
        // return URL
        String url = page.getProperty("returnUrl");
        // A returnUrl page property takes priority and is used as given. Only when it is absent is
        // the destination built from the user-defined metrics servlet path together with the
        // target, type and ctxType parameters.
        if (url == null)
        {
            // Generate destination from servlet context and parameter context
            // elements
            destination = PageUtil.getDestination(servletContext, parameterContext, null);
        }
        else
        {
            // Use the supplied return URL
            destination = url;
        }

        return destination;
    }
}
