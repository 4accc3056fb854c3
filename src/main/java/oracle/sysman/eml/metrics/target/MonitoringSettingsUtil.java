/*
 * Static servlet-side helpers for metric threshold and monitoring template screens. They cache
 * model beans in the HTTP session under keys built from a fixed prefix plus target or template
 * identity, check privileges through database calls, turn numeric codes into localized labels, and
 * pack or unpack key-column values and operators. The two convert methods move collection
 * schedules in both directions between a CollectionConfig and a ScheduleSegmentBean: repository
 * configs use frequency fields, others an XML schedule string. getCollectionScheduleString renders
 * the same config as a phrase. Get, set and reset must receive the same name, type and mode so
 * their cache keys match.
 */
package oracle.sysman.eml.metrics.target;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.emd.dtd.IntervalSchedule;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.emd.dtd.MonthSchedule;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.emd.dtd.Scheduleable;
import oracle.sysman.emSDK.emd.dtd.WeekSchedule;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.schl.ScheduleSegmentBean;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.eml.metrics.template.MonitoringStandardMsg;
import oracle.sysman.eml.metrics.template.Template;
import oracle.sysman.eml.metrics.template.TemplateMsg;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Has only static methods and no fields, so each call depends solely on its arguments, the servlet
 * services it looks up and the database.
 */
public class MonitoringSettingsUtil
{
  /**
   * Looks up the TargetSettings bean stored in the caller's HTTP session under a key made from a
   * fixed prefix plus target name and type, and returns whatever the cache manager hands back.
   * Callers must pass the same name and type used with setCachedTargetModelBean.
   */
  public static TargetSettings getCachedTargetModelBean(ServletContext sc, HttpServletRequest request, String targetName, String targetType)
  {
    CacheManager cacheMgr  = (CacheManager) ServiceUtil.getService(sc, CacheManager.class.getName());

    // Name and type are appended with no separator, so target "ab" of type "c" and target "a" of
    // type "bc" produce the same key.
    String cacheName = "modelBeanCachemetrics/target/metricThresholds"+targetName+targetType;

    TargetSettings MSBean = (TargetSettings) cacheMgr.getCachedObject(request.getSession(), cacheName);

    return MSBean;
  }

  public static void setCachedTargetModelBean(ServletContext sc, HttpServletRequest request, String targetName, String targetType, TargetSettings MSBean)
  {
    CacheManager cacheMgr  = (CacheManager) ServiceUtil.getService(sc, CacheManager.class.getName());

    String cacheName = "modelBeanCachemetrics/target/metricThresholds"+targetName+targetType;

    // The largest possible long is passed as the last setCachedObject argument;
    // resetCachedTargetModelBean, with the same key formula, is how the shown code removes the
    // entry.
    cacheMgr.setCachedObject(request.getSession(), cacheName, MSBean, Long.MAX_VALUE);
  }

  /**
   * Discards the cached target bean; its key formula must stay identical to the getter's and
   * setter's or the wrong entry is left behind.
   */
  public static void resetCachedTargetModelBean(ServletContext sc, HttpServletRequest request, String targetName, String targetType)
  {
    CacheManager cacheMgr  = (CacheManager) ServiceUtil.getService(sc, CacheManager.class.getName());

    String cacheName = "modelBeanCachemetrics/target/metricThresholds"+targetName+targetType;

    cacheMgr.resetCachedObject(request.getSession(), cacheName);
  }

  /**
   * Builds the key from prefix, template name, target type and mode. A null name, or the create
   * and createLike modes, replace the name with an empty string, so every new template of one type
   * in one mode shares a single slot: prefix + "" + type + "create". Because of the short-circuit,
   * mode is not examined when the name is null.
   */
  public static Template getCachedTemplateModelBean(ServletContext sc, HttpServletRequest request, String templateName, String templateTargetType, String mode)
  {
    CacheManager cacheMgr  = (CacheManager) ServiceUtil.getService(sc, CacheManager.class.getName());

    if ((templateName == null) || (mode.equals("create")) || (mode.equals("createLike")))
    {
      templateName = "";
    }

    String cacheName = "modelBeanCachemetrics/template/general" + templateName+templateTargetType+mode;

    Template MSBean = (Template) cacheMgr.getCachedObject(request.getSession(), cacheName);

    return MSBean;
  }

  /**
   * Stores the template bean under the same normalized key as getCachedTemplateModelBean, so a
   * bean set while creating is found again no matter what name was passed.
   */
  public static void setCachedTemplateModelBean(ServletContext sc, HttpServletRequest request, String templateName, String templateTargetType, String mode, Template MSBean)
  {
    CacheManager cacheMgr  = (CacheManager) ServiceUtil.getService(sc, CacheManager.class.getName());

    if ((templateName == null) || (mode.equals("create")) || (mode.equals("createLike")))
    {
      templateName = "";
    }

    String cacheName = "modelBeanCachemetrics/template/general" + templateName+templateTargetType+mode;

    cacheMgr.setCachedObject(request.getSession(), cacheName, MSBean, Long.MAX_VALUE);
  }

  /**
   * Removes the template bean using the identical name normalization; any change to the key rule
   * must be made in all three template methods.
   */
  public static void resetCachedTemplateModelBean(ServletContext sc, HttpServletRequest request, String templateName, String templateTargetType, String mode)
  {
    CacheManager cacheMgr  = (CacheManager) ServiceUtil.getService(sc, CacheManager.class.getName());

    if ((templateName == null) || (mode.equals("create")) || (mode.equals("createLike")))
    {
      templateName = "";
    }

    String cacheName = "modelBeanCachemetrics/template/general" + templateName+templateTargetType+mode;

    cacheMgr.resetCachedObject(request.getSession(), cacheName);
  }

  /**
   * Reports whether the current user may change the settings. Context 0 asks the repository
   * through mgmt_user.has_priv for MANAGE_TARGET_METRICS on the target given by the "target" and
   * "type" entries of prop. Context 1 grants access for the create, edit and createLike template
   * modes. Any other context value returns false.
   */
  public static boolean getHasPriv(ServletContext sc, HttpServletRequest request, Map prop, int context)
  {
    boolean hasPriv = false;

    // 0: target thresholds context, 1: template context
    if (context == 0)
    {
      String targetName = (String) prop.get("target");
      String targetType = (String) prop.get("type");
      ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(sc, ConnectionService.class.getName());
      OracleConnection conn = null;
      OracleCallableStatement stmt = null;

      try
      {
        // The anonymous PL/SQL block has one out bind for the function result and two in binds for
        // target name and type, bound below in that order.
        String query = "begin ? := mgmt_user.has_priv(mgmt_user.get_current_em_user(),mgmt_user.MANAGE_TARGET_METRICS,?,?); end; ";

        conn = (OracleConnection) connSrv.getConnection(request);
          
        stmt = (OracleCallableStatement) conn.prepareCall(query);
  
        stmt.clearParameters();        
        stmt.registerOutParameter(1, Types.NUMERIC);
        stmt.setString(2, targetName);
        stmt.setString(3, targetType);

        stmt.execute();
        int targetPriv = stmt.getInt(1);

        // Any non-zero result counts as granted, unlike hasFullStandardPrivilege, which accepts
        // only 1.
        if (targetPriv != 0)
        {
          hasPriv = true;
        }
      }
      catch (SQLException se)
      {
        // Problem querying the database
        return hasPriv;
      }
      finally
      {
        // Runs on the normal path and after the early return in the SQLException handler alike, so
        // the connection and statement are released either way.
        JDBCUtil.close(conn, stmt);
      }
    }
    else if (context == 1)
    {
      // Any mode other than the three listed leaves hasPriv false.
      String mode = (String) prop.get("mode");

      if (mode.equals("create") || mode.equals("edit") || mode.equals("createLike"))
      {
        hasPriv = true;
      }
    }

    return hasPriv;
  }

  /**
   * Maps a comparison operator code to its display form: 0 is ">", 1 "=", 2 "<", 3 "<=", 4 ">="
   * and 6 "!=". Codes 5 and 7 take their localized words from the monitoring resource bundle.
   * Unknown codes give an empty string rather than null.
   */
  public static String getConditionOperatorString(HttpServletRequest request, int conditionOperator)
  {
    ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

    String operatorString = null;
    
    switch (conditionOperator)
    {
      case 0:
      {
        operatorString = ">";

        break;
      }
      case 4:
      {
        operatorString = ">=";

        break;
      }
      case 3:
      {
        operatorString = "<=";

        break;
      }
      case 2:
      {
        operatorString = "<";

        break;
      }
      case 1:
      {
        operatorString = "=";

        break;
      }
      case 6:
      {
        operatorString = "!=";

        break;
      }
      case 5:
      {
        operatorString = mntrRB.getString("METRIC_CONTAINS_COMPARISION_OP");

        break;
      }
      case 7:
      {
        operatorString = mntrRB.getString("METRIC_MATCHES_COMPARISION_OP");

        break;
      }
      default:
      {
        operatorString = "";

        break;
      }
    }

    return operatorString; 
  }

  /**
   * Summarizes which severities have a corrective action. A non-blank fixitJob outranks both
   * CorrectiveAction arguments and yields the warning-and-critical label. Otherwise the label
   * follows which of warnCA and critCA are non-null, falling back to the localized "none" text
   * when both are null.
   */
  public static String getCorrectiveActionString(HttpServletRequest request, String fixitJob, CorrectiveAction warnCA, CorrectiveAction critCA)
  {
    ResourceBundle mntrRB  = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    ResourceBundle templRB = NLSUtil.getBundle(TemplateMsg.class.getName(), request);

    // Trimming means a fixitJob made only of spaces is treated like null.
    if ((fixitJob != null) && (fixitJob.trim().length() > 0))
    {
      return templRB.getString("WARNING_AND_CRITICAL");
    }
    else
    {
      if ((warnCA != null) && (critCA != null))
      {
        return templRB.getString("WARNING_AND_CRITICAL");
      }
      else if (warnCA != null)
      {
        return templRB.getString("WARNING_ONLY");
      }
      else if (critCA != null)
      {
        return templRB.getString("CRITICAL_ONLY");
      }
      else
      {
        return mntrRB.getString("THR_NONE");
      }
    }
  }

  /**
   * Finds the CollectionConfig behind a policy and renders it through the CollectionConfig
   * overload. Non-transposed policies look up with an empty collection name, transposed ones with
   * their own collection name. With agent-side metrics present, the first one in the map's
   * iteration order whose GUID has a config wins; otherwise the policy's metric GUID is used. A
   * missing config yields null.
   */
  public static String getCollectionScheduleString(HttpServletRequest request, MonitoringSettings MSBean, Policy policy)
  {
    CollectionConfig collectionConfig = null;
    String collName = ((policy.getIsTransposed() == 0) ? "" : policy.getCollName());
    Map policyAgentSideMetricMap = policy.getPolicyAgentSideMetricMap();

    if (!policyAgentSideMetricMap.isEmpty())
    {
      for (Iterator iter = policyAgentSideMetricMap.entrySet().iterator(); iter.hasNext();)
      {
        Map.Entry entry  = (Map.Entry) iter.next();

        PolicyAgentSideMetric policyAgentSideMetric = (PolicyAgentSideMetric) entry.getValue();

        String agentSideMetricGuid = policyAgentSideMetric.getAgentSideMetricGuid();

        collectionConfig = MSBean.getCollectionConfig(agentSideMetricGuid, collName);

        if (collectionConfig != null)
        {
          break;
        }
      }
    }
    else
    {
      String metricGuid = policy.getMetricGuid();

      collectionConfig = MSBean.getCollectionConfig(metricGuid, collName);
    }

    return getCollectionScheduleString(request, collectionConfig);
  }

  /**
   * Produces a localized schedule phrase. Returns null for a null config and the DISABLED text
   * when isEnabled is 0. Repository configs are described from their frequency code and interval,
   * others from the XML schedule in scheduleEx. Codes or units matching no branch leave the result
   * null.
   */
  public static String getCollectionScheduleString(HttpServletRequest request, CollectionConfig collectionConfig)
  {
    if (collectionConfig == null)
    {
      return null;
    }

    ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

    if (collectionConfig.getIsEnabled() == 0)
    {
      return mntrRB.getString("DISABLED");
    }
    else
    {
      ResourceBundle sdkRB = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);

      String collSchedule = null;

      if (collectionConfig.getIsRepository() != 0)
      {
        int frequencyCode = collectionConfig.getFrequencyCode();
        int interval      = collectionConfig.getInterval();

        // Built from an int, intervalStr is never empty, so it always goes through locale-aware
        // number formatting before MessageFormat places it into the bundle pattern.
        String intervalStr = interval+"";

        if (intervalStr.trim().length() > 0)
        {
          intervalStr = NLSUtil.formatNumber(request, intervalStr);
        }

        // 2: minutes, 3: days, 4: weekly, 5: monthly, 6: yearly, 7: event driven
        if (frequencyCode == 2)
        {
          // Singular or plural is chosen on the raw integer: an interval of 1 uses
          // EVERY_INTERVAL_MINUTE, while 15 uses EVERY_INTERVAL_MINUTES with the formatted "15".
          if (interval == 1)
          {
            collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_MINUTE"), new Object[]{intervalStr});
          }
          else
          {
            collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_MINUTES"), new Object[]{intervalStr});
          }
        }
        else if (frequencyCode == 3)
        {
          if (interval == 1)
          {
            collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_DAY"), new Object[]{intervalStr});
          }
          else
          {
            collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_DAYS"), new Object[]{intervalStr});
          }
        } 
        else if (frequencyCode == 4)
        {
          // Weekly, monthly and yearly schedules are shown by their frequency name only; the
          // chosen days are not listed.
          collSchedule = sdkRB.getString("WEEKLY");
        }
        else if (frequencyCode == 5)
        {
          collSchedule = sdkRB.getString("MONTHLY");
        }
        else if (frequencyCode == 6)
        {
          collSchedule = sdkRB.getString("YEARLY");
        }
        else if (frequencyCode == 7)
        {
          collSchedule = mntrRB.getString("EVENT_DRIVEN");
        }

        return collSchedule;
      }
      else
      {
        String scheduleEx = collectionConfig.getScheduleEx();
        Schedule schedule = null;

        // A null or blank scheduleEx has nothing to describe and ends in the null return of the
        // else branch.
        if ((scheduleEx != null) && !"".equals(scheduleEx.trim()))
        {
          try
          {
            schedule = new Schedule();

            // Parses the trimmed XML into the Schedule object; a parse or read failure makes the
            // whole method return null instead of propagating.
            DelegatingHandler.parseObj(new InputSource(new StringReader(scheduleEx.trim())), schedule); 
          }
          catch (SAXException se)
          {
            return null;
          }
          catch (IOException ioe)
          {
            return null;
          }

          Scheduleable scheduleable = schedule.getScheduleable();

          int scheduleType = schedule.getScheduleType();

          // 0: interval, 1: weekly, 2: monthly, 3: yearly
          if (scheduleType == 0)
          {
            // The cast relies on getScheduleable returning an IntervalSchedule whenever
            // getScheduleType is 0.
            IntervalSchedule intervalSchedule = (IntervalSchedule)scheduleable;

            String timeUnit   = intervalSchedule.getTimeUnit();
            int    timeLength = intervalSchedule.getTimeLength();

            String timeLengthStr = timeLength+"";

            if (timeLengthStr.trim().length() > 0)
            {
              timeLengthStr = NLSUtil.formatNumber(request, timeLengthStr);
            }

            // Units are matched case-sensitively against Sec, Min, Hr and Day; any other unit
            // leaves collSchedule null. Each unit picks its singular or plural key by timeLength
            // == 1.
            if (timeUnit.equals("Sec"))
            {
              if (timeLength == 1)
              {
                collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_SECOND"), new Object[]{timeLengthStr});
              }
              else
              {
                collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_SECONDS"), new Object[]{timeLengthStr});
              }
            }
            else if (timeUnit.equals("Min"))
            {
              if (timeLength == 1)
              {
                collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_MINUTE"), new Object[]{timeLengthStr});
              }
              else
              {
                collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_MINUTES"), new Object[]{timeLengthStr});
              }
            }
            else if (timeUnit.equals("Hr"))
            {
              if (timeLength == 1)
              {
                collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_HOUR"), new Object[]{timeLengthStr});
              }
              else
              {
                collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_HOURS"), new Object[]{timeLengthStr});
              }
            }
            else if (timeUnit.equals("Day"))
            {
              if (timeLength == 1)
              {
                collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_DAY"), new Object[]{timeLengthStr});
              }
              else
              {
                collSchedule = MessageFormat.format(mntrRB.getString("EVERY_INTERVAL_DAYS"), new Object[]{timeLengthStr});
              }
            }
          } 
          else if (scheduleType == 1)
          {
            collSchedule = sdkRB.getString("WEEKLY");
          }
          else if (scheduleType == 2)
          {
            collSchedule = sdkRB.getString("MONTHLY");
          }
          else if (scheduleType == 3)
          {
            collSchedule = sdkRB.getString("YEARLY");
          }

          return collSchedule;
        }
        else
        {
          return null;
        }
      }
    }
  }

  /**
   * Maps 1 to the localized "no" text and every other value, including 0 and unknown codes, to
   * "yes".
   */
  public static String getTemplateOverrideString(HttpServletRequest request, int templateOverride)
  {
    ResourceBundle mntrRB = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    
    String templateOverrideString = null;
    
    switch (templateOverride)
    {
      case 0:
      {
        templateOverrideString = mntrRB.getString("YES_MSG");

        break;
      }
      case 1:
      {
        templateOverrideString = mntrRB.getString("NO_MSG");

        break;
      }
      default:
      {
        templateOverrideString = mntrRB.getString("YES_MSG");

        break;
      } 
    }

    return templateOverrideString;
  }

  /**
   * Packs per-column operator flags into one int, column i at bit i. For three columns whose
   * encoded values parse to operators 1, 0 and 1, the sum is 1 + 0 + 4 = 5; getKeyOperatorPart
   * reverses this. Only the first numKeyColumns entries of encodedKeyValuePart are read.
   */
  public static int getKeyOperator(String[] encodedKeyValuePart, int numKeyColumns)
  {
    int sum = 0;

    // Each key column's operator is stored as one bit
    for (int i = 0; i < numKeyColumns; i++)
    {
      sum += (KeyColumn.parseInputForOperator(encodedKeyValuePart[i]) << i);
    }

    return sum;
  }

  /**
   * Decodes the first numKeyColumns encoded values into plain key values through KeyColumn.
   * Returns a fixed five-slot array whose unused slots hold a single space.
   */
  public static String[] getKeyValuePart(String[] encodedKeyValuePart, int numKeyColumns)
  {
    String[] keyValuePart = new String[5];

    for (int i = 0; i < 5; i++)
    {
      if (i < numKeyColumns)
      {
        keyValuePart[i] = KeyColumn.getUnencodedKeyValue(encodedKeyValuePart[i]);
      }
      else
      {
        keyValuePart[i] = " ";
      }
    }

    return keyValuePart;
  }

  /**
   * Inverse of getKeyValuePart: encodes each used column's value together with its operator and
   * pads the remaining slots of the five with a single space.
   */
  public static String[] getEncodedKeyValuePart(String[] keyValuePart, int[] keyOperatorPart, int numKeyColumns)
  {
    String[] encodedKeyValuePart = new String[5];

    for (int i = 0; i < 5; i++)
    {
      if (i < numKeyColumns)
      {
        encodedKeyValuePart[i] = KeyColumn.getEncodedKeyValue(keyValuePart[i], keyOperatorPart[i]);
      }
      else
      {
        encodedKeyValuePart[i] = " ";
      }
    }

    return encodedKeyValuePart;
  }

  /**
   * Joins the encoded values of the columns flagged for rendering (non-zero in
   * keyColumnRenderPart) with ";", skipping hidden columns without leaving empty separators. With
   * flags {1, 0, 1} and values a, b, c the result is "a;c"; if no column is rendered the result is
   * empty.
   */
  public static String getEncodedKeyValueString(String[] keyValuePart, int[] keyOperatorPart, int[] keyColumnRenderPart, int numKeyColumns)
  {
    boolean hasFirst = false;
    StringBuffer keyValueString = new StringBuffer();

    for (int i = 0; i < numKeyColumns; i++)
    {
      if (keyColumnRenderPart[i] != 0)
      {
        // hasFirst keeps the separator off the front of the string, so it appears only between
        // rendered values.
        if (hasFirst)
        {
          keyValueString.append(";");
        }

        String encodedKeyValuePart = KeyColumn.getEncodedKeyValue(keyValuePart[i], keyOperatorPart[i]);

        keyValueString.append(encodedKeyValuePart);

        hasFirst = true;
      }
    }

    return keyValueString.toString();
  }

  /**
   * Same joining as the overload above, but for values that are already encoded, so no operator is
   * applied here.
   */
  public static String getEncodedKeyValueString(String[] encodedKeyValuePart, int[] keyColumnRenderPart, int numKeyColumns)
  {
    boolean hasFirst = false;
    StringBuffer keyValueString = new StringBuffer();

    for (int i = 0; i < numKeyColumns; i++)
    {
      if (keyColumnRenderPart[i] != 0)
      {
        if (hasFirst)
        {
          keyValueString.append(";");
        }

        keyValueString.append(encodedKeyValuePart[i]);

        hasFirst = true;
      }
    }

    return keyValueString.toString();
  }

  /**
   * Builds the column header the same way with "/" as separator: labels A, B, C with flags {1, 1,
   * 0} give "A/B".
   */
  public static String getKeyColumnLabel(String[] keyColumnLabelPart, int[] keyColumnRenderPart, int numKeyColumns)
  {
    boolean hasFirst = false;
    StringBuffer keyColumnLabel = new StringBuffer();

    for (int i = 0; i < numKeyColumns; i++)
    {
      if (keyColumnRenderPart[i] != 0)
      {
        if (hasFirst)
        {
          keyColumnLabel.append("/");
        }

        keyColumnLabel.append(keyColumnLabelPart[i]);

        hasFirst = true;
      }
    }

    return keyColumnLabel.toString();
  }

  /**
   * Unpacks the bit field built by getKeyOperator. Each of the first numKeyColumns slots takes the
   * lowest remaining bit, then the value is halved. For keyOperator 5 and three columns this
   * yields {1, 0, 1, 0, 0}, and slots beyond numKeyColumns are always 0.
   */
  public static int[] getKeyOperatorPart(int keyOperator, int numKeyColumns)
  {
    int   num             = keyOperator;
    int[] keyOperatorPart = new int[5];

    for (int i = 0; i < 5; i++)
    {
      if (i < numKeyColumns)
      {
        keyOperatorPart[i] = num %2;

        num = num/2;
      }
      else
      {
        keyOperatorPart[i] = 0;
      }
    }

    return keyOperatorPart;
  }

  /**
   * Returns the request path info with one leading slash removed, so "/abc.xml" becomes "abc.xml";
   * only a single slash is stripped.
   */
  public static String getFileName(HttpServletRequest request)
  {
    String fileName = request.getPathInfo();

    if (fileName.startsWith("/"))
    {
      fileName = fileName.substring(1);
    }

    return fileName;
  }

  /**
   * Flattens request parameters into a map. A parameter with one value maps to that String, one
   * with several maps to the String[] itself, and parameters with no values are left out. Readers
   * such as getHasPriv cast entries to String, which holds only for single-valued parameters.
   */
  public static Map getProperties(HttpServletRequest request)
  {
    HashMap queryParams = new HashMap();

    Enumeration names = request.getParameterNames();

    if (names != null)
    {
      while (names.hasMoreElements())
      {
        String name = (String) names.nextElement();

        String[] values = request.getParameterValues(name);

        if (values != null && values.length != 0)
        {
          if (values.length == 1)
          {
            queryParams.put(name, values[0]);
          }
          else
          {
            queryParams.put(name, values);
          }
        }
      }
    }

    return queryParams;
  }

  public static String[] breakDownRowID(String rowID)
  {
		// The rowID should contain:
		//
		// metric value | metric label | graphic count
		//
		// Break down the rowID into these three values and return them in the order they appear.
		// Metric label and graphic count can be blank.
		//
		String[] result = new String[3];
		
		// Defaults cover row IDs with fewer than three pieces: the label stays a single space and
		// the count stays empty.
		result[0] = rowID;
		result[1] = " ";
		result[2] = "";
		
		int i = 0;

    // StringTokenizer skips empty tokens, so "v||2" yields {"v", "2", ""} with the count landing
    // in the label slot. An empty rowID yields no tokens and keeps all three defaults.
    StringTokenizer tokenizer = new StringTokenizer(rowID, "|");

		while(tokenizer.hasMoreTokens())
		{
			result[i] = tokenizer.nextToken();
			
			i++;
		}

		return result;
  }

  /**
   * Loads a ScheduleSegmentBean from a CollectionConfig and does nothing when either is null.
   * Repository configs copy the frequency code, interval and day or month lists, shifting numbers
   * into the bean's numbering. Other configs parse scheduleEx and translate its interval, weekly
   * or monthly form into bean frequency codes. Parse and read errors surface as SAXException, and
   * the reverse method below undoes these shifts.
   */
  public static void convert(CollectionConfig collectionConfig, ScheduleSegmentBean scheduleBean) throws SAXException
  {
    if ((collectionConfig == null) || (scheduleBean == null))
    {
      return;
    }

    if (collectionConfig.getIsRepository() != 0)
    {
      int frequencyCode = collectionConfig.getFrequencyCode();
      int interval      = collectionConfig.getInterval();

      int[] months = collectionConfig.getMonths();
      int[] days   = collectionConfig.getDays();

      // Codes 2 and 3 need only the repeat interval; the frequency code itself is copied after the
      // branches.
      if (frequencyCode == 2)
      {
        scheduleBean.setRepeatInterval(interval); 
      }
      else if (frequencyCode == 3)
      {
        scheduleBean.setRepeatInterval(interval); 
      }
			else if (frequencyCode == 4)
			{
        if (days != null)
			  {
          for (int i=0; i<days.length; i++)
          {
            // Shifts each repository weekday number by (d + 5) % 7 into the bean's key, so 2
            // becomes 0 and 1 becomes 6; the reverse method maps them back with ((d - 12) % 7) +
            // 7.
            int value = (days[i]+5)%7;
        
            scheduleBean.setDayOfWeekValue(value, true);
          }
        }
			}
			else if (frequencyCode == 5)
			{
        if (days != null)
        {
          for (int i=0; i<days.length; i++)
          {
            // Repository days of month are one larger than the bean's keys, so 15 becomes 14. -1
            // is kept unchanged as the same key the XML path below sets for isScheduleOnLastDay.
            int value = (days[i] == -1) ? -1 : days[i]-1;
        
            scheduleBean.setDayOfMonthValue(value, true);
          }
        }
			}
			else if (frequencyCode == 6)
			{
        // The bean's yearly lists are filled in place: months shift down by one (month 3 is stored
        // as 2) and days are copied as they are. Month and day arrays of different lengths leave
        // the lists untouched.
        ArrayList monthList = scheduleBean.getMonthsOfDaysInYear();
  
        ArrayList dayList = scheduleBean.getDaysOfDaysInYear();

        if ((months != null) && (days != null) && (months.length == days.length))
        {
          for (int i=0; i<months.length; i++)
          {
            monthList.add(new Integer(months[i]-1));
        
            dayList.add(new Integer(days[i]));
          }
        }
			}

      scheduleBean.setFrequencyCode(frequencyCode);
    }
    else        
    {
      String scheduleEx = collectionConfig.getScheduleEx();

      Schedule schedule = null;

      // A null scheduleEx is handed to the parser as an empty document; any failure comes back as
      // SAXException.
      if (scheduleEx == null)
      {
        scheduleEx = "";
      }

      try
      {
        schedule = new Schedule();
  
        DelegatingHandler.parseObj(new InputSource(new StringReader(scheduleEx.trim())), schedule); 
      }
      catch (SAXException se)
      {
        throw se;
      }
      catch (IOException ioe)
      {
        // IOException is rewrapped, keeping only its message, so callers need to handle
        // SAXException alone.
        throw new SAXException(ioe.getMessage());
      }

      Scheduleable scheduleable = schedule.getScheduleable();

      int scheduleType = schedule.getScheduleType();

      if (scheduleType == 0)
      {
        IntervalSchedule intervalSchedule = (IntervalSchedule) scheduleable;

        String timeUnit   = intervalSchedule.getTimeUnit();
        int    timeLength = intervalSchedule.getTimeLength();

        // Interval units map to bean frequency codes Sec 10, Min 2, Hr 8 and Day 3. An unknown
        // unit leaves the bean's frequency code as it was, though the repeat interval is still
        // set.
        if (timeUnit.equals("Sec"))
        {
          scheduleBean.setFrequencyCode(10);
        }
        else if (timeUnit.equals("Min"))
        {
          scheduleBean.setFrequencyCode(2);
        }
        else if (timeUnit.equals("Hr"))
        {
          scheduleBean.setFrequencyCode(8);
        }
        else if (timeUnit.equals("Day"))
        {
          scheduleBean.setFrequencyCode(3);
        }

        scheduleBean.setRepeatInterval(timeLength);
      }
      else if (scheduleType == 1)
      {
        WeekSchedule weekSchedule = (WeekSchedule) scheduleable;
        
        boolean[] days = weekSchedule.getSchedule();

        scheduleBean.setFrequencyCode(4);
        
        if (days != null)
        {
          for (int i=0; i<days.length; i++)
          {
            if (days[i] == true)
            {
              // WeekSchedule index i becomes bean key (i + 6) % 7, so index 1 becomes 0 and index
              // 0 becomes 6; the reverse writes weekDays at ((key - 12) % 7) + 6.
              int value = (i+6)%7;
        
              scheduleBean.setDayOfWeekValue(value, true);
            }
          }
        }
      }
      else if (scheduleType == 2)
      {
        MonthSchedule monthSchedule = (MonthSchedule) scheduleable;
        
        boolean[] days = monthSchedule.getSchedule();

        boolean last = monthSchedule.isScheduleOnLastDay();

        scheduleBean.setFrequencyCode(5);
        
        if (days != null)
        {
          for (int i=0; i<days.length; i++)
          {
            if (days[i] == true)
            {
              // Month schedule indexes are used directly as bean keys, without the repository
              // branch's minus-one shift, and the last-day flag becomes key -1.
              scheduleBean.setDayOfMonthValue(i, true);
            }
          }
        }

        if (last)
        {
          scheduleBean.setDayOfMonthValue(-1, true);
        }
      }
    }
  }

  /**
   * Writes a ScheduleSegmentBean back into a CollectionConfig and does nothing when either is
   * null. The repository fields are always overwritten, with code 8 stored as minutes and code 9
   * as days. For non-repository configs the existing scheduleEx is parsed, its scheduleable
   * replaced according to the final frequency code, and the XML printed back into scheduleEx.
   */
  public static void convert(ScheduleSegmentBean scheduleBean, CollectionConfig collectionConfig) throws SAXException
  {
    if ((collectionConfig == null) || (scheduleBean == null))
    {
      return;
    }

    int frequencyCode = scheduleBean.getFrequencyCode();

    // interval, months and days stay 0 or null for codes that do not use them, so the setters
    // below clear any older values in the config.
    int interval = 0;

    int[] months = null;
    
    int[] days = null;

    if ((frequencyCode == 2) || (frequencyCode == 10))
    {
      interval = scheduleBean.getRepeatInterval();
    }
    else if (frequencyCode == 8)
    {
      // Code 8 is folded into minutes: a repeat interval of 3 becomes frequency code 2 with
      // interval 180.
      frequencyCode = 2;

      interval = scheduleBean.getRepeatInterval()*60;
    }
    else if (frequencyCode == 3)
    {
      interval = scheduleBean.getRepeatInterval();
    }
    else if (frequencyCode == 9)
    {
      // Code 9 is folded into days: a repeat interval of 2 becomes frequency code 3 with interval
      // 14.
      frequencyCode = 3;

      interval = scheduleBean.getRepeatInterval()*7;
    }
    else if (frequencyCode == 4)
    {
      HashMap dayMap = scheduleBean.getDaysOfWeek();

      if (dayMap != null)
      {
        Vector dayVec = new Vector();

        for (Iterator iter = dayMap.entrySet().iterator(); iter.hasNext();)
        {
          Map.Entry entry  = (Map.Entry) iter.next();
    
          Integer day = (Integer) entry.getKey();
          Boolean selected = (Boolean) entry.getValue();
    
          if ((selected != null) && selected.booleanValue())
          {
            // Inverse of the forward weekday shift, relying on Java's remainder keeping the sign
            // of the dividend. Bean key 0 gives (-12 % 7) + 7 = -5 + 7 = 2, and key 6 gives -6 + 7
            // = 1.
            int value = ((day.intValue()-12)%7)+7;

            dayVec.addElement(new Integer(value));
          }
        }

        // Days are copied out of the Vector in HashMap iteration order, so their order in the
        // config is not sorted.
        days = new int[dayVec.size()];

        for (int i=0; i<days.length; i++)
        {
          days[i] = ((Integer)dayVec.elementAt(i)).intValue();
        }
      }
    }
    else if (frequencyCode == 5)
    {
      HashMap dayMap = scheduleBean.getDaysOfMonth();

      if (dayMap != null)
      {
        Vector dayVec = new Vector();

        for (Iterator iter = dayMap.entrySet().iterator(); iter.hasNext();)
        {
          Map.Entry entry  = (Map.Entry) iter.next();
    
          Integer day = (Integer) entry.getKey();
          Boolean selected = (Boolean) entry.getValue();
    
          if ((selected != null) && selected.booleanValue())
          {
            int value = day.intValue();

            // Adds one back to month-day keys, so 14 becomes 15, while leaving the -1 marker
            // alone.
            value = (value == -1) ? -1 : value+1;

            dayVec.addElement(new Integer(value));
          }
        }

        days = new int[dayVec.size()];

        for (int i=0; i<days.length; i++)
        {
          days[i] = ((Integer)dayVec.elementAt(i)).intValue();
        }
      }
    }
    else if (frequencyCode == 6)
    {
      ArrayList monthList = scheduleBean.getMonthsOfDaysInYear();
  
      ArrayList dayList = scheduleBean.getDaysOfDaysInYear();

      // Yearly lists of unequal length leave months and days null in the config.
      if ((monthList != null) && (dayList != null) && (monthList.size() == dayList.size()))
      {
        months = new int[monthList.size()];

        days = new int[dayList.size()];

        for (int i=0; i<months.length; i++)
        {
          // Months shift up by one, the inverse of the forward conversion's minus one.
          months[i] = ((Integer)monthList.get(i)).intValue()+1;
      
          days[i] = ((Integer)dayList.get(i)).intValue();
        }
      }
    }

    collectionConfig.setFrequencyCode(frequencyCode);

    collectionConfig.setInterval(interval);

    collectionConfig.setMonths(months);

    collectionConfig.setDays(days);

    // Only non-repository configs keep an XML schedule, so only they rebuild scheduleEx.
    if (collectionConfig.getIsRepository() == 0)        
    {
      String scheduleEx = collectionConfig.getScheduleEx();

      if (scheduleEx == null)
      {
        scheduleEx = "";
      }

      Schedule schedule = null;

      // Because the current scheduleEx is parsed first, a frequency code with no branch below,
      // such as 6, prints the existing scheduleable back unchanged.
      try
      {
        schedule = new Schedule();
  
        DelegatingHandler.parseObj(new InputSource(new StringReader(scheduleEx.trim())), schedule); 
      }
      catch (SAXException se)
      {
        throw se;
      }
      catch (IOException ioe)
      {
        throw new SAXException(ioe.getMessage());
      }

      // frequencyCode is the value after the 8 and 9 folding above, so a bean with code 8 produces
      // a Min interval schedule holding the minutes value.
      if (frequencyCode == 10)
      {
        IntervalSchedule intervalSchedule = new IntervalSchedule();

        try
        {
          intervalSchedule.setTimeUnit("Sec");

          intervalSchedule.setTimeLength(interval);
        }
        catch (SAXException se)
        {
          throw se;
        }
  
        schedule.setScheduleable(intervalSchedule);
      }
      else if (frequencyCode == 2)
      {
        IntervalSchedule intervalSchedule = new IntervalSchedule();

        try
        {
          intervalSchedule.setTimeUnit("Min");

          intervalSchedule.setTimeLength(interval);
        }
        catch (SAXException se)
        {
          throw se;
        }
  
        schedule.setScheduleable(intervalSchedule);
      }
      else if (frequencyCode == 8)
      {
        IntervalSchedule intervalSchedule = new IntervalSchedule();

        try
        {
          intervalSchedule.setTimeUnit("Hr");

          intervalSchedule.setTimeLength(interval);
        }
        catch (SAXException se)
        {
          throw se;
        }
  
        schedule.setScheduleable(intervalSchedule);
      }
      else if (frequencyCode == 3)
      {
        IntervalSchedule intervalSchedule = new IntervalSchedule();

        try
        {
          intervalSchedule.setTimeUnit("Day");

          intervalSchedule.setTimeLength(interval);
        }
        catch (SAXException se)
        {
          throw se;
        }
  
        schedule.setScheduleable(intervalSchedule);
      }
      else if (frequencyCode == 9)
      {
        IntervalSchedule intervalSchedule = new IntervalSchedule();

        try
        {
          intervalSchedule.setTimeUnit("Day");

          intervalSchedule.setTimeLength(interval);
        }
        catch (SAXException se)
        {
          throw se;
        }
  
        schedule.setScheduleable(intervalSchedule);
      }
      else if (frequencyCode == 4)
      {
        WeekSchedule weekSchedule = new WeekSchedule();
  
        boolean[] weekDays = weekSchedule.getSchedule();

        HashMap dayMap = scheduleBean.getDaysOfWeek();

        if ((weekDays != null) && (dayMap != null))
        {
          for (Iterator iter = dayMap.entrySet().iterator(); iter.hasNext();)
          {
            Map.Entry entry  = (Map.Entry) iter.next();
      
            Integer day = (Integer) entry.getKey();
    
            Boolean selected = (Boolean) entry.getValue();
  
            if ((selected != null) && selected.booleanValue())
            {
              // Bean weekday key k marks index ((k - 12) % 7) + 6, so key 0 sets index 1 and key 6
              // sets index 0, matching the forward (i + 6) % 7 mapping.
              int value = ((day.intValue()-12)%7)+6;

              weekDays[value] = true;
            }
          }
        }
  
        schedule.setScheduleable(weekSchedule);        
      }
      else if (frequencyCode == 5)
      {
        MonthSchedule monthSchedule = new MonthSchedule();
        
        boolean[] monthDays = monthSchedule.getSchedule();
  
        HashMap dayMap = scheduleBean.getDaysOfMonth();
  
        if ((monthDays != null) && (dayMap != null))
        {
          for (Iterator iter = dayMap.entrySet().iterator(); iter.hasNext();)
          {
            Map.Entry entry  = (Map.Entry) iter.next();
    
            Integer day = (Integer) entry.getKey();
    
            Boolean selected = (Boolean) entry.getValue();
  
            if ((selected != null) && selected.booleanValue())
            {
              // Month-day keys index monthDays directly, and -1 switches on the last-day flag
              // instead of indexing the array.
              int value = day.intValue();
  
              if (value == -1)
              {
                monthSchedule.setScheduleOnLastDay(true);
              }
              else
              {
                monthDays[value] = true;
              }
            }
          }
        }
  
        schedule.setScheduleable(monthSchedule); 
      }

      // The rebuilt schedule is serialized through XmlPrintWriter into a string that replaces the
      // config's scheduleEx.
      StringWriter writer = new StringWriter();

      schedule.printXml(new XmlPrintWriter(writer, true));

      collectionConfig.setScheduleEx(writer.toString());
    }
  }

  /**
   * Drops every transposed policy with more than one key column, along with the collection config
   * under its metric GUID and collection name. The loop runs over a copy of the policy map, so
   * removals made through MSBean cannot disturb the iterator.
   */
  public static void removeMultiColumnTransposedMetrics(MonitoringSettings MSBean)
  {
    Map policyMap = new HashMap(MSBean.getPolicyMap());

    for (Iterator iter = policyMap.entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry entry  = (Map.Entry) iter.next();

      Policy policy = (Policy) entry.getValue();

      if ((policy.getIsTransposed() == 1) && (policy.getNumKeyColumns() > 1))
      {
        String collName = policy.getCollName();

        MSBean.removePolicy(policy.getPolicyGuid(), collName);

        MSBean.removeCollectionConfig(policy.getMetricGuid(), collName);
      }
    }
  }

  /**
   * Clears any session cache entry by name; the name must match the exact key built by the
   * setters, fixed prefix included.
   */
  public static void resetCache(ServletContext sc, HttpServletRequest request, String cacheName)
  {
    CacheManager cacheMgr  = (CacheManager) ServiceUtil.getService(sc, CacheManager.class.getName());

    cacheMgr.resetCachedObject(request.getSession(), cacheName);
  }

  /**
   * Checks that warning and critical thresholds are ordered for the operator and returns true on a
   * violation, setting a Boolean.TRUE request attribute named for the failed rule. For > and >=
   * critical must be strictly above warning, so warning 80 with critical 80 sets greaterThanErr.
   * For < and <= it must be strictly below, and for = and != the two must differ. Other operators,
   * null included, never report an error.
   */
  public static boolean comparisonTest(double warningThresholdDbl, double criticalThresholdDbl, String comparisonOperator, HttpServletRequest request)
  {
    boolean hasError = false;

    if (">".equals(comparisonOperator) || ">=".equals(comparisonOperator))
    {
      if (criticalThresholdDbl <= warningThresholdDbl)
      {
        request.setAttribute("greaterThanErr", Boolean.TRUE); 

        hasError = true;
      }
    }
    else if ("<".equals(comparisonOperator) || "<=".equals(comparisonOperator))
    {
      if (criticalThresholdDbl >= warningThresholdDbl)
      {
        request.setAttribute("lessThanErr", Boolean.TRUE); 

        hasError = true;
      }
    }
    else if ("=".equals(comparisonOperator) || "!=".equals(comparisonOperator))
    {
      if (criticalThresholdDbl == warningThresholdDbl)
      {
        request.setAttribute("equalErr", Boolean.TRUE); 

        hasError = true;
      }
    }

    return hasError;
  }

  /**
   * Wraps any Throwable as an error-level EMSystemException whose concise message is the generic
   * unknown-error text and whose details carry the throwable's message; the throwable itself is
   * passed along too.
   */
  public static EMSystemException setSystemException(Locale locale, Throwable e)
  {
    Object[] err                  = new Object[] {e.getMessage()};
    LocalizedMessage concise      = new LocalizedMessage(MonitoringStandardMsg.class.getName(), "ERR_UNKNOWNERROR");
    LocalizedMessage details      = new LocalizedMessage(MonitoringStandardMsg.class.getName(), "ERR_EXCEPTION", err);
    return new EMSystemException(MessageType.ERROR, concise, details,  e);
  }

  /**
   * Same wrapping for a SQLException, with the SQL-error text as the concise message.
   */
  public static EMSystemException setSQLException(SQLException sqle)
  {
    Object[] err = new Object[] {sqle.getMessage()};

    LocalizedMessage concise = new LocalizedMessage(MonitoringStandardMsg.class.getName(),
                                                    "ERR_SQLERROR");

    LocalizedMessage details = new LocalizedMessage(MonitoringStandardMsg.class.getName(),
                                                    "ERR_EXCEPTION", err);
  
    return new EMSystemException(MessageType.ERROR, concise, details, sqle);
  }
  
  /**
   * Calls em_monitoring_std_ui.get_upgrade_block_sched_eval and reads its numeric flag from the
   * single out parameter; only the value 1 counts as blocked. The caller owns conn and closes it,
   * since only the statement is closed here. SQL errors are rethrown as EMSystemException, which
   * the method does not declare, so that type must be unchecked.
   */
  public static boolean isMntrSchedEvalBlocked(Connection conn)
  {
    OracleCallableStatement stmt = null;
    ResultSet rset = null;
    
    boolean blockSchedEval = false;
    int blocked = 0;
    
    String getMonStdBlockSchedEval = "BEGIN em_monitoring_std_ui.get_upgrade_block_sched_eval("
        + "p_blocked             => ?); END;";
    
    try
    {
      // call the method responsible for getting the upgrade mntr standards blocked status
      stmt = (OracleCallableStatement) conn.prepareCall(getMonStdBlockSchedEval);

      stmt.registerOutParameter(1, Types.NUMERIC);

      stmt.execute();

      blocked = stmt.getInt(1);
    
      if (blocked == 1) 
      {
        blockSchedEval = true;
      }
    }
    catch (SQLException e)
    {
      throw MonitoringSettingsUtil.setSQLException(e);
    }
    finally
    {
        JDBCUtil.close(stmt, rset);
    }
    
    return blockSchedEval;
    
  }
    
  /**
   * Checks the FULL_STANDARD privilege of the current user on the given standard GUID through a
   * JDBC escape-syntax function call. Only a result of exactly 1 counts as granted. SQL failures
   * are rethrown as EMSystemException rather than reported as false, as getHasPriv does. The
   * connection stays open for the caller.
   */
  public static boolean hasFullStandardPrivilege(Connection conn,String standardGUID)
  {
    boolean hasPriv = false;
    OracleCallableStatement stmt = null;
      
    try
    {
      String query = "{? = call MGMT_USER.has_priv(MGMT_USER.GET_CURRENT_EM_USER(), MGMT_USER.FULL_STANDARD, ?)}";
      stmt = (OracleCallableStatement) conn.prepareCall(query);
      
      stmt.registerOutParameter(1, Types.INTEGER);
      stmt.setString(2, standardGUID);
      
      stmt.execute();
      
      int hasPrivInt = stmt.getInt(1);

      if (hasPrivInt == 1)
      {
        hasPriv = true;
      }
      stmt.close();
    }
    catch (SQLException se)
    {
      throw setSQLException(se);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    
    return hasPriv;
    
  }
}
