package oracle.sysman.eml.mntr.metrics;

import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.emSDK.creds.CollectionCredRecord;
import oracle.sysman.emSDK.creds.CredException;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.comm.PDPException;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.DaySchedule;
import oracle.sysman.emSDK.emd.dtd.IntervalSchedule;
import oracle.sysman.emSDK.emd.dtd.ItemProperty;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.MonthSchedule;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.emd.dtd.Scheduleable;
import oracle.sysman.emSDK.emd.dtd.WeekSchedule;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.eml.metrics.target.MetricsAuditManager;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.SAXException;

/**
 * Builds a user-defined metric from request attributes, registers it with the agent, then records
 * it in the repository. The repository is written only after the agent accepts the collection
 * item.
 */
public class UserDefinedMetricLauncherDataObject implements Constants
{
  private static String TRUE_VALUE = "true";

  private static String SQL_UDM = "SQLUDM";
  private static String SQL_UDM_NUM = "SQLUDMNUM";
  private static String SQL_UDM_STR = "SQLUDMSTR";
  /**
   * Threshold value sent to the agent when a warning or critical level is not given. It is also
   * treated as "no value" when the repository row is written.
   */
  private static String NOT_DEFINED = "NotDefined";
  private static String ONE_COL = "1col"; //NOTRANS_TRIM
  private static String DB_TYPE = "oracle_database";

  private static final Log4jLogger m_log = Log4jLogger.getInstance(UserDefinedMetricLauncherDataObject.class);

  /**
   * Method to add a user defined metric to the EMD. The variables are read from the HttpServletRequest
   * within the BajaContext object
   *
   * @param bajaContext
   * @param records audit records to persist with the metric, or null
   * @return the page to redirect to (returnUrl if given, otherwise userDefinedMetrics with the
   *         param target = target name, type = target type)
   */
  private static Page registerMetricWithEMD(BajaContext bajaContext, List records)
  {
    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.registerMetricWithEMD(): IN");

    CollectionItem collectionItem = null;
    MetricColl metricCollection = null;
    ItemProperty itemProperty = null;
    Scheduleable scheduleable = null;
    Schedule schedule = null;
    Condition condition = null;
    Exception exception = null;
    CommException commException = null;
    Page newPage = null;
    boolean metricCollectionAdded = false;

    HttpServletRequest request = bajaContext.getServletRequest();
    String targetName        = (String) request.getAttribute("targetName");
    String targetType        = (String) request.getAttribute("targetType");
    String metricName        = (String) request.getAttribute("metricName");
    String mode              = (String) request.getAttribute("mode");
    String returnURL         = (String) request.getAttribute("returnUrl");
    String userName          = (String) request.getAttribute("userName");
    String userPassword      = (String) request.getAttribute("userPassword");
    String pdpType           = (String) request.getAttribute("PDP");
    String runAs             = (String) request.getAttribute("RUNAS");
    String profile           = (String) request.getAttribute("PROFILE");
    String script            = (String) request.getAttribute("script");
    String scriptArguments   = (String) request.getAttribute("scriptArguments");
    String metricType        = (String) request.getAttribute("metricType");
    Vector instProps         = (Vector) request.getAttribute("instProps");
    boolean abort            = false;
    String dbUser            = ""; //NOTRANS_TRIM
    String dbPassword        = ""; //NOTRANS_TRIM
    String cardinality       = ONE_COL;

    // Only database targets read dbUser, dbPassword and cardinality from the request. Other
    // targets keep empty credentials and ONE_COL, so cardinality is never null for them.
    if ( targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
    {
      dbUser   = (String) request.getAttribute("dbUser");
      dbPassword = (String) request.getAttribute("dbPassword");
      cardinality = (String) request.getAttribute("cardinality");
    }

    String operator          = (String) request.getAttribute("operator");
    String warningThreshold  = (String) request.getAttribute("warningThreshold");
    // The hasWarningThreshold and hasCriticalThreshold attributes must be present, because
    // unboxing a missing Boolean throws NullPointerException.
    boolean hasWarningThreshold = ((Boolean)request.getAttribute("hasWarningThreshold")).booleanValue();
    String criticalThreshold = (String) request.getAttribute("criticalThreshold");
    boolean hasCriticalThreshold = ((Boolean)request.getAttribute("hasCriticalThreshold")).booleanValue();
    String warningKeyString   = (String) request.getAttribute("warningKeyString");
    String criticalKeyString  = (String) request.getAttribute("criticalKeyString");
    String occurrences       = (String) request.getAttribute("occurrences");
    String responseAction    = (String) request.getAttribute("responseAction");
    String alertMessage      = (String) request.getAttribute("alertMessage");

    if(!targetType.equals(DB_TYPE) && !targetType.equals("rac_database"))
    {
      // For non-database targets, any alert message entered is replaced by this fixed text.
      alertMessage = "%Message%";
    }

    String scriptError       = (String) request.getAttribute("scriptError");
    String version40         = (String) request.getAttribute("version40");
    String collectionStatus  = (String) request.getAttribute("collectionStatus");
    String registrationType  = (String) request.getAttribute("registrationType");
    String startDate         = (String) request.getAttribute("startDate");
    String startTime         = (String) request.getAttribute("startTime");
    String hours             = (String) request.getAttribute("hours");
    String minutes           = (String) request.getAttribute("minutes");
    String ampm              = (String) request.getAttribute("ampm");
    String frequencyType     = (String) request.getAttribute("frequencyType");
    String intervalValue     = (String) request.getAttribute("intervalValue");
    String intervalUnit      = (String) request.getAttribute("intervalUnit");
    String mondayChecked     = (String) request.getAttribute("mondayChecked");
    String tuesdayChecked    = (String) request.getAttribute("tuesdayChecked");
    String wednesdayChecked  = (String) request.getAttribute("wednesdayChecked");
    String thursdayChecked   = (String) request.getAttribute("thursdayChecked");
    String fridayChecked     = (String) request.getAttribute("fridayChecked");
    String saturdayChecked   = (String) request.getAttribute("saturdayChecked");
    String sundayChecked     = (String) request.getAttribute("sundayChecked");
    String daysOfWeek        = (String) request.getAttribute("daysOfWeek");
    String daysOfMonth       = (String) request.getAttribute("daysOfMonth");

    /*
     * Per-key thresholds combined into a single string for the repository
     */
    String combinedThresholdString = "";


    // Normalize locale-formatted numbers before storing them.
    try
    {
      // Thresholds are converted only for NUMBER metrics; occurrences and interval are always
      // converted. The first ParseException stops all later conversions, so those fields keep
      // their locale form while earlier ones stay converted.
      if (metricType.equals("NUMBER") && warningThreshold != null && warningThreshold.trim().length()>0)
      {
        warningThreshold = NLSUtil.parseNumber(request, warningThreshold).toString();
      }
      if (metricType.equals("NUMBER") && criticalThreshold != null && criticalThreshold.trim().length()>0)
      {
        criticalThreshold = NLSUtil.parseNumber(request, criticalThreshold).toString();
      }
      if (occurrences != null && occurrences.trim().length()>0)
      {
        occurrences = NLSUtil.parseNumber(request, occurrences).toString();
      }
      if (intervalValue != null && intervalValue.trim().length()>0)
      {
        intervalValue = NLSUtil.parseNumber(request, intervalValue).toString();
      }
      if (metricType.equals("NUMBER") && warningKeyString != null && warningKeyString.trim().length()>0)
      {
        warningKeyString = parseThresholdString(warningKeyString, request);
      }
      if (metricType.equals("NUMBER") && criticalKeyString != null && criticalKeyString.trim().length()>0)
      {
        criticalKeyString = parseThresholdString(criticalKeyString, request);
      }
    }
    catch (java.text.ParseException pe)
    {
      // Values that fail to parse are kept as entered
    }

    // Fetch the name of the remote EMD server
    boolean pre102 = true;
    CollectionCredRecord []collCRArr = null;

    String emd = (String) request.getAttribute("emd");

    // The located agent is stored on the request so later code using this request does not look it
    // up again.
    if ( emd == null )
    {
      emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
      request.setAttribute("emd", emd);
    }

    EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);

    try
    {
        // If the version cannot be read, or is null, the exception is logged and pre102 keeps its
        // initial true. An unreachable agent is therefore treated as older than 10.2.
        String aversion = emdClient.getAgentVersion();

        // Agents with versions starting with 4, 10.0 or 10.1 are older than 10.2
        if ( (aversion.indexOf("4") == 0) ||
            (aversion.indexOf("10.0") == 0) ||
            (aversion.indexOf("10.1") == 0) )
        {
          pre102 = true;
        }
        else
        {
          pre102 = false;
        }
    }
    catch(Exception exp)
    {
      m_log.error(exp);
    }
    
    // Extract the start date, time, and schedule
    if (registrationType == null)
    {
      // A null Page is returned before anything is built or sent, so callers must handle null.
      return null;
    }
    else if (registrationType.equals("immediateType"))
    {
      // Empty start values make the start-date block below skip setStartDateTime, so the schedule
      // has no start.
      startDate = "";
      startTime = "";
    }
    else if (registrationType.equals("startDateType"))
    {
      StringBuffer startTimeString = new StringBuffer("");
      // Converts 12-hour input to 24-hour form: 12 am becomes "00", 3 pm becomes 15, and 12 pm
      // stays 12. For example, "3", "05", "pm" gives "15:05:00". Hours are not zero-padded, so "3"
      // am gives "3:05:00". A non-numeric hour throws NumberFormatException, which is not caught
      // here.
      if (ampm.equals("am") && hours.equals("12"))
      {
        hours = "00";
      }
      if (ampm.equals("pm") && !hours.equals("12"))
      {
        int hoursToInt = Integer.parseInt(hours);
        hoursToInt += 12;
        hours = new Integer(hoursToInt).toString();
      }
      startTimeString.append(hours).append(":").append(minutes).append(":").append("00");
      startTime = startTimeString.toString();
    }

    // Create the CollectionItem
    collectionItem = new CollectionItem(targetType, metricName);
    try
    {
      // Set the collection status (enabled or disabled)
      if (collectionStatus.equals("disabled"))
      {
        collectionItem.setDisabled(true);
      }
      else
      {
        collectionItem.setDisabled(false);
      }

      // An unrecognised frequencyType leaves scheduleable null. Any exception in this block, such
      // as a non-numeric interval or a null status, is logged and leaves the schedule partly set.
      if (frequencyType.equals("intervalType"))
      {
        if (intervalUnit.equals("intervalHours"))
        {
          // Unit values other than the two known ones are passed to the schedule unchanged.
          intervalUnit = "Hr";
        }
        else if (intervalUnit.equals("intervalMinutes"))
        {
          intervalUnit = "Min";
        }

        int intervalValueInteger = Integer.parseInt(intervalValue);
        scheduleable = new IntervalSchedule();
        ((IntervalSchedule)scheduleable).setTimeLength(intervalValueInteger);
        ((IntervalSchedule)scheduleable).setTimeUnit(intervalUnit);
      }
      else if (frequencyType.equals("weeklyType"))
      {
        scheduleable = new WeekSchedule();
        ((DaySchedule)scheduleable).setScheduleOnDays(daysOfWeek);
      }
      else if (frequencyType.equals("monthlyType"))
      {
        scheduleable = new MonthSchedule();
        ((DaySchedule)scheduleable).setScheduleOnDays(daysOfMonth);
      }
    }
    catch (Exception e)
    {
      m_log.error(e);
    }
    schedule = new Schedule();
    schedule.setScheduleable(scheduleable);

    try
    {
      if (startDate != null && startTime != null && startDate.length() != 0 && startTime.length() > 0)
      {
        // The start date is read in the client's MEDIUM locale format and rewritten as yyyy-MM-dd.
        // For example, a US English "Mar 5, 2007" becomes "2007-03-05".
        DateFormat nlsDF = DateFormat.getDateInstance(DateFormat.MEDIUM, NLSUtil.getClientLocale(request));
        Date sd = nlsDF.parse(startDate);
        SimpleDateFormat sdf2 = new SimpleDateFormat ("yyyy-MM-dd");
        startDate = sdf2.format(sd);
        schedule.setStartDateTime(startDate, startTime);
      }

      // This call is inside the try, so a date that fails to parse leaves the collection item with
      // no schedule at all.
      collectionItem.setSchedule(schedule);
    }
    catch(ParseException parseException)
    {
      m_log.error(parseException.getMessage());
    }
    // The schedule for this CollectionItem is now set

    // Create the MetricColl
   if (!targetType.equals(DB_TYPE) && !targetType.equals("rac_database"))
   {
     metricCollection = new MetricColl(targetType, metricName, "UDM");
   }
   else
   {
     // The collection type comes from cardinality and metric type: a single column uses SQL_UDM,
     // otherwise STRING or NUMBER picks SQL_UDM_STR or SQL_UDM_NUM.
     if(cardinality.equals(ONE_COL))
     {
       metricCollection = new MetricColl(targetType, metricName, SQL_UDM);
     }
     else{
       if(metricType.equals("STRING"))
       {
         metricCollection = new MetricColl(targetType, metricName, SQL_UDM_STR);
       }
       else
       {
         metricCollection = new MetricColl(targetType, metricName, SQL_UDM_NUM);
       }
     }
     // For agents older than 10.2, SQL_UDM always overrides the choice above.
     if ( pre102 )
     {
       metricCollection = new MetricColl(targetType, metricName, SQL_UDM);
     }
   }

    try
    {
      // Create the Condition class for this metric
      condition = getCondition(targetType, metricType,
                               responseAction, alertMessage, operator,
                               occurrences);
      // The condition for this metric is now set

      // Set the warning and critical values
      if (hasWarningThreshold)
      {
        condition.setWarning(warningThreshold);
      }else
      {
        condition.setWarning(NOT_DEFINED);
      }
      if (hasCriticalThreshold)
      {
        condition.setCritical(criticalThreshold);
      }else
      {
        condition.setCritical(NOT_DEFINED);
      }

      // Key the default condition by the metric ID
      KeyColumn kcol = new KeyColumn();
      // The default condition matches only on ID. It is added after all per-key conditions, so
      // those stay ahead of it in the collection.
      kcol.setName("ID");
      kcol.setValue(metricName);

      condition.addKeyColumn(kcol);

      if (warningKeyString == null)
      {
        warningKeyString = "";
      }
      if (criticalKeyString == null)
      {
        criticalKeyString = "";
      }
      // Parse the keyvalue lists
      HashMap warnHash = new HashMap();
      HashMap critHash = new HashMap();
      // First the Warnings
      StringTokenizer stwarn = new StringTokenizer(warningKeyString, ";");
      while(stwarn.hasMoreTokens())
      {
        String pairStr = stwarn.nextToken();
        int colonPos = pairStr.indexOf(":");
        String key = pairStr.substring(0, colonPos);
        String warn = pairStr.substring(colonPos+1);
        warnHash.put(key, warn);
      }
      // Then the criticals
      StringTokenizer stcrit = new StringTokenizer(criticalKeyString, ";");
      while(stcrit.hasMoreTokens())
      {
        String pairStr = stcrit.nextToken();
        int colonPos = pairStr.indexOf(":");
        String key = pairStr.substring(0, colonPos);
        String crit = pairStr.substring(colonPos+1);
        critHash.put(key, crit);
      }

      // Build the condition sets for all the warnings that have been defined
      Iterator warnIt = warnHash.keySet().iterator();
      while(warnIt.hasNext())
      {
        String key = (String)warnIt.next();
        String warn = (String)warnHash.get(key);
        // Removing the key leaves critHash holding only keys that have a critical value but no
        // warning; the second loop handles those.
        String crit = (String)critHash.remove(key);
        

        // Create a new condition with the same parameters as the default condition
        Condition keyCond = getCondition(targetType, metricType,
                                         responseAction, alertMessage, operator,
                                         occurrences);
        
        // Set the warning
        if (warn != null)
        {
          // An empty value for a key means no threshold at that level.
          if ("".equals(warn))
          {
            keyCond.setWarning(NOT_DEFINED);
          }
          else
          {
            keyCond.setWarning(warn);
          }
        }
        else
        {
          keyCond.setWarning(NOT_DEFINED);
        }

        // Set the critical
        if (crit != null)
        {
          if ("".equals(crit))
          {
            keyCond.setCritical(NOT_DEFINED);
          }
          else
          {
            keyCond.setCritical(crit);
          }
        }
        else
        {
          keyCond.setCritical(NOT_DEFINED);
        }

        // Add the keys
        KeyColumn kcol1 = new KeyColumn();
        kcol1.setName("ID");
        kcol1.setValue(metricName);

        keyCond.addKeyColumn(kcol1);

        KeyColumn kcol2 = new KeyColumn();
        kcol2.setName("Key");
        kcol2.setValue(key);

        keyCond.addKeyColumn(kcol2);

        // Now add it to the metric collection
        metricCollection.addCondition(keyCond);
        // Each key adds a "key:warn:crit;" entry to the combined string. For example, warnings
        // "a:10" and criticals "a:20;b:30" give "a:10:20;b::30;", though entry order follows
        // HashMap iteration rather than input order.
        combinedThresholdString += key + ":";
        if (warn != null)
        {
          combinedThresholdString += warn;
        }
        combinedThresholdString += ":";
        if (crit != null)
        {
          combinedThresholdString += crit;
        }
        combinedThresholdString += ";";
      }

      // Iterate through the criticals hashmap and add any that weren't matched by the warnings
      Iterator critIt = critHash.keySet().iterator();
      while(critIt.hasNext())
      {
        String key = (String)critIt.next();
        String crit = (String)critHash.get(key);
        
        // Create a new condition with the same parameters as the default condition
        Condition keyCond = getCondition(targetType, metricType,
                                         responseAction, alertMessage, operator,
                                         occurrences);
        
        // Set the critical
        if (crit != null)
        {
          // For a critical-only key, the warning is set here only when the critical value is
          // empty.
          if ("".equals(crit))
          {
            keyCond.setCritical(NOT_DEFINED);
            keyCond.setWarning(NOT_DEFINED);
          }
          else
          {
            keyCond.setCritical(crit);
          }
        }

        // Add the keys
        KeyColumn kcol1 = new KeyColumn();
        kcol1.setName("ID");
        kcol1.setValue(metricName);

        keyCond.addKeyColumn(kcol1);

        KeyColumn kcol2 = new KeyColumn();
        kcol2.setName("Key");
        kcol2.setValue(key);

        keyCond.addKeyColumn(kcol2);

        // Now add it to the metric collection
        metricCollection.addCondition(keyCond);

        combinedThresholdString += key + ":";
        combinedThresholdString += ":";
        if (crit != null)
        {
          combinedThresholdString += crit;
        }
        combinedThresholdString += ";";
        
      }

      // The default condition goes last, after every per-key condition.
      metricCollection.addCondition(condition);

      // Set ID, username, and password for metric properties
      itemProperty = new ItemProperty();
      itemProperty.setName("ID");
      itemProperty.setValue(metricName);
      metricCollection.addItemProperty(itemProperty);

      if (!targetType.equals(DB_TYPE) && !targetType.equals("rac_database"))
      {
        itemProperty = new ItemProperty();
        itemProperty.setName("command");
        itemProperty.setValue(script);
        metricCollection.addItemProperty(itemProperty);

        itemProperty = new ItemProperty();
        itemProperty.setName("username");
        // The username and password properties are flagged encrypted; the script and arguments are
        // not.
        itemProperty.setEncrypted(true);
        itemProperty.setValue(userName);
        metricCollection.addItemProperty(itemProperty);

        // A PDP runtime is attached only when a PDP type other than "NONE" is given. PROFILE is
        // sent to the agent only for POWERBROKER.
        if (pdpType != null && !"NONE".equals(pdpType))
        {
          PDPRuntime pdpRunTime = new PDPRuntime();
          pdpRunTime.setPDPName(pdpType);
          pdpRunTime.setRunAs(runAs);
          if ("POWERBROKER".equals(pdpType) &&(profile != null && !"".equals(profile.trim())))
          {
            NVProperty nvPair = new NVProperty("PROFILE",profile);
            pdpRunTime.addPDPProperty(nvPair);
          }
          pdpRunTime = getUDMPdpRuntime(pdpRunTime);
          metricCollection.setPDP(pdpRunTime);
        }

        itemProperty = new ItemProperty();
        itemProperty.setEncrypted(true);
        itemProperty.setName("password");
        itemProperty.setValue(userPassword);
        metricCollection.addItemProperty(itemProperty);

       // Additional prepation for CredentialManager - the call to this will be
       // made after the data is committed

        CredRowRecord crr1 = new CredRowRecord("username", userName);
        CredRowRecord crr2 = new CredRowRecord("password", userPassword);

        CredRowRecord crrArr[] = new CredRowRecord[2];

        crrArr[0] = crr1;
        crrArr[1] = crr2;


        CredRowRecord pdpArr[] = null;
        if(pdpType != null && !pdpType.equals("NONE"))
        {
          CredRowRecord pdp_name_cred = new CredRowRecord("PDP", pdpType);
          CredRowRecord pdp_col_runas_cred = new CredRowRecord("RUNAS", runAs);
          CredRowRecord pdp_col_profile_cred = null;
          // The credential rows include PROFILE whenever a non-blank profile is given, for any PDP
          // type.
          if(profile != null && !profile.trim().equals(""))
          {
            pdp_col_profile_cred = new CredRowRecord("PROFILE", profile);
            pdpArr = new CredRowRecord[3];
            pdpArr[0] = pdp_name_cred;
            pdpArr[1] = pdp_col_runas_cred;
            pdpArr[2] = pdp_col_profile_cred;
          }
          else
          {
            pdpArr = new CredRowRecord[2];
            pdpArr[0] = pdp_name_cred;
            pdpArr[1] = pdp_col_runas_cred;
          }
        }

        String valueType = "NumValue";
        if (metricType.equals("STRING"))
        {
          valueType = "StrValue";
        }

        try
        {
         CollectionCredRecord collCR = new CollectionCredRecord(targetName,
                                                               targetType,
                                                               "UDM",
                                                               valueType,
                                                               metricName,
                                                               "HostUDMCreds",
                                                               crrArr,
                                                               pdpArr);
          collCRArr = new CollectionCredRecord[1];
          collCRArr[0] = collCR;
        }
        catch(CredException ce)
        {
          // If the record cannot be built, collCRArr stays null and no credentials are stored
          // after the commit.
          m_log.error(ce);
        }
      }
      else
      {
        itemProperty = new ItemProperty();
        itemProperty.setName("sqlstmt");
        itemProperty.setValue(script);
        metricCollection.addItemProperty(itemProperty);

        if (!cardinality.equals(ONE_COL))
        {
          itemProperty = new ItemProperty();
          itemProperty.setName("keytype");
          itemProperty.setValue("STRING");
          metricCollection.addItemProperty(itemProperty);
        }

        itemProperty = new ItemProperty();
        itemProperty.setEncrypted(true);
        itemProperty.setName("UserName");
        itemProperty.setValue(dbUser);
        metricCollection.addItemProperty(itemProperty);

        itemProperty = new ItemProperty();
        itemProperty.setEncrypted(true);
        itemProperty.setName("password");
        itemProperty.setValue(dbPassword);
        metricCollection.addItemProperty(itemProperty);

         // Additional prepation for CredentialManager - the call to this will be
         // made after the data is committed

        CredRowRecord crr1 = new CredRowRecord("UserName", dbUser);
        CredRowRecord crr2 = new CredRowRecord("password", dbPassword);
        // The database credential role is always NORMAL.
        CredRowRecord crr3 = new CredRowRecord("Role", "NORMAL");

        CredRowRecord crrArr[] = new CredRowRecord[3];

        crrArr[0] = crr1;
        crrArr[1] = crr2;
        crrArr[2] = crr3;

        String udmType = "";

        // This type is chosen from cardinality and metric type only; pre102 does not change it.
        // Credentials are written only when pre102 is false, so the override above never applies
        // here.
        if ( cardinality.equals(ONE_COL) )
        {
          udmType = SQL_UDM;
        }
        else
        {
          if(metricType.equals("STRING"))
          {
            udmType = SQL_UDM_STR;
          }
          else
          {
            udmType = SQL_UDM_NUM;
          }
        }
        String valueType = "NumValue";
        if (metricType.equals("STRING"))
        {
          valueType = "StrValue";
        }

        CollectionCredRecord collCR = new CollectionCredRecord(targetName,
                                                               targetType,
                                                               udmType,
                                                               valueType,
                                                               metricName,
                                                               "DBCredsUDM",
                                                               crrArr);
        collCRArr = new CollectionCredRecord[1];
        collCRArr[0] = collCR;
      }

      itemProperty = new ItemProperty();
      itemProperty.setName("valuetype");
      itemProperty.setValue(metricType);
      metricCollection.addItemProperty(itemProperty);

      if (scriptArguments != null && scriptArguments.length() > 0)
      {
        itemProperty = new ItemProperty();
        itemProperty.setName("args");
        itemProperty.setValue(scriptArguments);
        metricCollection.addItemProperty(itemProperty);
      }
      // version40 must be non-null, because equals is called on it directly.
      if (version40.equals(TRUE_VALUE) && scriptError != null && scriptError.length() > 0)
      {
        itemProperty = new ItemProperty();
        itemProperty.setName("scriptErrorValue");
        itemProperty.setValue(scriptError);
        metricCollection.addItemProperty(itemProperty);
      }
    }
    catch (SAXException saxException)
    {
      // Set the abort flag
      m_log.error(saxException);
      // On a SAX or PDP error, the collection item is still built but is never sent to the agent
      // or written to the repository.
      abort = true;

    }
    catch (PDPException pdpException)
    {
      // Set the abort flag
      m_log.error(pdpException);
      abort = true;
    }

    metricCollectionAdded = collectionItem.addMetricColl(metricCollection);
    if (metricCollectionAdded && (!abort))
    {
      try
      {
        // The agent is updated first. The repository is written below only if this call throws
        // nothing.
        emdClient.setCollectionItem(targetType, targetName, collectionItem);
      }
      catch(CommException commEx)
      {
        m_log.error("CommException while creating UDM on Agent: ", commEx);
        commException = commEx;
      }
      catch(SetCollectionException scx)
      {
        m_log.error("SetCollectionException: ItemName=" + scx.getItemName());
        m_log.error("SetCollectionException while creating UDM on Agent: ", scx);
        exception = scx;
      }
      catch(Exception ex)
      {
        m_log.error("Generic Exception while creating UDM on Agent: ", ex);
        exception = ex;
      }

      // Clear cached state and record the success mode if no exception was thrown.
      if (commException == null && exception == null)
      {
        // The cache is cleared and modeSuccess is set before the repository write. This happens
        // even if that write fails later.
        CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(bajaContext, CacheManager.class.getName());
        HttpSession session = request.getSession();
        cacheMgr.removeCachedObject(session, "monitoring/userDefinedMetrics");
        cacheMgr.removeCachedObject(session, "dbPassword");
        cacheMgr.removeCachedObject(session, "originalMetric");
        cacheMgr.setCachedObject(session, "modeSuccess", mode);

        boolean notCommitted = true;

        // Update the properties the EM repository.
        Connection conn = null;
        OracleCallableStatement stmt = null;

        try
        {
          ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class, null);
          ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(servletContext, ConnectionService.class.getName());
          conn = connSrv.getConnection(request);
          // Autocommit is turned off so the create_udm call and the audit records commit together
          // or not at all.
          conn.setAutoCommit(false);

          String sql = "begin emd_mntr.create_udm(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?); end; ";

          stmt = (OracleCallableStatement)conn.prepareCall(sql);
          stmt.clearParameters();

          String reposNull = " ";
          stmt.setString(1, targetName);
          stmt.setString(2, targetType);
          stmt.setString(3, metricName);
          String udmType = "NumValue";
          if (metricType.equals("STRING")){
            udmType = "StrValue";
          }
          stmt.setString(4, udmType);

          // Set the warning_text variable
          if ( warningThreshold != null && warningThreshold.length() != 0 && !warningThreshold.equals(NOT_DEFINED) )
          {
            stmt.setString(5, warningThreshold);
          }
          else
          {
            // Store a null for the warning value
            stmt.setNull(5, Types.VARCHAR);
          }

          // Set the critical_text variable
          if ( criticalThreshold != null && criticalThreshold.length() != 0 && !criticalThreshold.equals(NOT_DEFINED) )
          {
            stmt.setString(6, criticalThreshold);
          }
          else
          {
            // Store a null for the critical value
            stmt.setNull(6, Types.VARCHAR);
          }

          StringWriter writer = new StringWriter();
          schedule.printXml(new XmlPrintWriter(writer, true));
          String scheduleEx = writer.toString();
          // Line breaks are replaced with spaces so the schedule XML is passed as a single line.
          scheduleEx = scheduleEx.replaceAll("\n", " ");
          scheduleEx = scheduleEx.replaceAll("\r", " ");

          stmt.setString(7, scheduleEx);

          // Set the response action
          if ( responseAction != null && responseAction.length() != 0 )
          {
            stmt.setString(8, responseAction);
          }
          else
          {
            // Store a null for the response action
            stmt.setNull(8, Types.VARCHAR);
          }
          // occurrences must parse as an int. A null or non-integer value throws, goes to the
          // catch below, and rolls back the transaction.
          stmt.setInt(9, Integer.parseInt(occurrences));

          stmt.setString(10, metricName);  // this is the description for the UDM
          stmt.setString(11, script);
          stmt.setString(12, metricType);

          boolean opFound = false;
          // The operator is stored as its index in Condition.OPERATORS. An operator not in that
          // list is stored as 0.
          for (int op = 0; op < Condition.OPERATORS.length; op++)
          {
            if (Condition.OPERATORS[op].equals(operator))
            {
              stmt.setInt(13, op);
              opFound = true;
              break;
            }
          }

          if (!opFound)
          {
            stmt.setInt(13, 0);
          }

          if ( alertMessage != null && alertMessage.length() != 0 )
          {
            stmt.setString(14, alertMessage);
          }
          else
          {
            // Store a null for the alert_message
            stmt.setNull(14, Types.VARCHAR);
          }

          // Both "edit" and "editError" are sent as edit (1); every other mode is sent as create
          // (0).
          if (mode.equals("edit") || mode.equals("editError"))
          {
            stmt.setInt(15, 1);
          }
          else
          {
            stmt.setInt(15, 0);
          }

          if (cardinality.equals(ONE_COL))
          {
            stmt.setInt(16, 0);
          }
          else
          {
            stmt.setInt(16, 1);
          }

          stmt.setString(17, combinedThresholdString);

          if (collectionStatus.equals("disabled"))
          {
            stmt.setInt(18, 0);
          }
          else
          {
            stmt.setInt(18, 1);
          }

          stmt.execute();
          // If there's a list of UDMAudit records to persist, persist them.
          if (records != null)
          {
            String currentUser = LoginUtil.getUserName(request);
            MetricsAuditManager.bulkUDMAuditRecords(request, targetType, targetName, currentUser, records);
          }
          conn.commit();
          notCommitted = false;
          // Autocommit is restored after the commit. The credential write that follows is outside
          // the transaction, and a failure there is only logged, with nothing rolled back.
          conn.setAutoCommit(true);

          if ( !pre102 )
          {
            CredentialManager cmgr = CredentialManager.getInstance();
            if ( collCRArr != null )
            {
              cmgr.setCollectionCredentials(conn, collCRArr);
            }
          }
        }
        catch (Exception ex)
        {
          m_log.error("Unable to create UDM in repository ", ex);
        }
        finally
        {
          if ( notCommitted && conn != null )
          {
            // The rollback runs only when the commit was never reached.
            JDBCUtil.forceTransactionRollback(conn);
          }
          JDBCUtil.close(stmt);
        }
      }
      else
      {
        // Something is wrong with the CollectionItem - set the abort flag
        abort = true;
      }
    }
    else
    {
      m_log.error("Problem with adding metric collection object!");
      // Something is wrong with the CollectionItem - set the abort flag
      abort = true;
    }

    // Redirect to the user-defined metrics page with the target and metric as parameters
    newPage = new Page("monitoring/userDefinedMetrics");
    newPage.setProperty("target", targetName);
    newPage.setProperty("type", targetType);
    newPage.setProperty("metric", metricName);

    if (abort)
    {
      newPage.setProperty("abort", "true");
    }

    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.registerMetricWithEMD(): OUT");
    Page redirectPage = null;
    // returnUrl is followed only when it is non-empty and points at this server. Otherwise the
    // default page is used, and only that page carries the abort flag.
    if(returnURL != null && !"".equals(returnURL) && isLocalRedirect(request, returnURL))
    {
      redirectPage = RedirectUtils.getRedirectPage(returnURL);
    }else
    {
      redirectPage = RedirectUtils.getRedirectPage(bajaContext, newPage);
    }
    return redirectPage;
  }

  /**
   * Returns true if the URL is a path on this server or an http(s) URL
   * whose host is the host of the current request.
   */
  private static boolean isLocalRedirect(HttpServletRequest request, String url)
  {
    try
    {
      URI uri = new URI(url);
      String scheme = uri.getScheme();
      // With no scheme and no authority, the value is a path on this server. A value starting with
      // "//" is still refused, since a browser reads it as naming a host.
      if (scheme == null && uri.getRawAuthority() == null)
      {
        return !url.startsWith("//");
      }
      String host = uri.getHost();
      // Only http or https URLs are allowed, and their host must equal the request's server name,
      // ignoring case. The port is not compared. Other schemes, or URLs with no host, return
      // false.
      return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
             && host != null && host.equalsIgnoreCase(request.getServerName());
    }
    catch (URISyntaxException use)
    {
      // A value that cannot be parsed as a URI is never followed; the caller falls back to the
      // default page.
      return false;
    }
  }
}
