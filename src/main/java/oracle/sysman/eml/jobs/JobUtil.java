/*
 * Static helpers for the job pages: number and string parsing, duration and repository date
 * formatting with time-zone repair, localized labels and bundle lookup, database calls that read
 * job output, faults, names and large parameters, confirm-page data, and session caching.
 * Repository dates are rebuilt in their region's zone by getOmsDate before NLSUtil formats them,
 * and fixReposRegionValue repairs offset strings first. getJobContext snapshots a MainJobBean or
 * TaskBean into a JobData holding copies of the parameter context, display parameters and
 * actual-parameter map. updateMainJobBean or updateTaskBean copies an edited JobData back into the
 * bean. Job-type bundle names, config settings, results beans and create-UI beans are cached per
 * session.
 */
package oracle.sysman.eml.jobs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.CollationKey;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.FaultException;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.ParameterOption;
import oracle.sysman.emSDK.job.dtd.SchedulableEntity;
import oracle.sysman.emSDK.job.ui.JobContext;
import oracle.sysman.emSDK.job.ui.JobMessage;
import oracle.sysman.emSDK.job.ui.JobUIUtil;
import oracle.sysman.emSDK.job.ui.ParametersContext;
import oracle.sysman.emSDK.job.ui.ParametersMetadata;
import oracle.sysman.emSDK.page.msg.InterPageMessage;
import oracle.sysman.emSDK.page.msg.MessageManager;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.TimeZoneInfo;
import oracle.sysman.emSDK.schl.ScheduleSegmentBean;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.error.ErrorData;
import oracle.sysman.emSDK.util.http.UserAgentUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emdrep.jobs.RepositorySerializer;
import oracle.sysman.eml.jobs.create.CredentialsBean;
import oracle.sysman.eml.jobs.create.DisplayParameter;
import oracle.sysman.eml.jobs.create.FlagsBean;
import oracle.sysman.eml.jobs.create.JobData;
import oracle.sysman.eml.jobs.create.JobPrefCredSet;
import oracle.sysman.eml.jobs.create.MainJobBean;
import oracle.sysman.eml.jobs.create.MultiTaskBean;
import oracle.sysman.eml.jobs.create.ParametersBean;
import oracle.sysman.eml.jobs.create.ParametersViewBean;
import oracle.sysman.eml.jobs.create.PrefCredSet;
import oracle.sysman.eml.jobs.create.TaskBean;
import oracle.sysman.eml.jobs.results.ResultsBean;
import oracle.sysman.eml.rsc.page.seg.sch.scheduleMsg;
import oracle.sysman.eml.util.MsgUtil;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.SortVector;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.servlet.ServletUtil;

public class JobUtil
{
  /**
   * Shared logger; most methods log only when debug is enabled, and getInt, getConfigProperty and
   * logErrorList log at error or warning level.
   */
  private static final Log4jLogger m_log    = Log4jLogger.getInstance(JobUtil.class);

  /**
   * The class has only static members, so the private constructor prevents instances.
   */
  private JobUtil()
  {}

  /**
   * Convert input String into int and return default value of -1 on error.
   *
   * @param intStr Input String
   * @return int converted int value
   */
  public static int getInt(String intStr)
  {
    // Passes -1 as the default and asks for parse failures to be logged at error level; null input
    // returns -1 without logging.
    return getInt(intStr, -1, true);
  } 

  /**
   * Convert input String into int and return specified default value on error.
   *
   * @param intStr Input String
   * @param defaultValue Specified default value
   * @return int converted int value
   */
  public static int getInt(String intStr, int defaultValue)
  {
    // Unlike the one-argument form, a parse failure here returns defaultValue silently.
    return getInt(intStr, defaultValue, false);
  } 

  // { indent level, status code }
  final static int s_statusFilters[][] = {
    { 0, -990},
    { 1,   -1},
    { 1,   -2},
    { 1,  -22},
    { 1,   -6},
    { 2,    7},
    { 2,   11},
    { 2,   10},
    { 2,    9},
    { 2,    6},
    { 0,   -5},
    { 0,   -4},
    { 1,    3},
    { 1,    4},
    { 1,    8},
    { 1,   14},
    { 1,   18},
    { 1,   20},
    { 1,   21},
  };

  /**
   * Indentation prefixes indexed by the first column of s_statusFilters: none, three or six
   * non-breaking spaces, which HTML does not collapse, so the nesting stays visible in a choice
   * list.
   */
  final static String s_indent[] = {"", "\u00a0\u00a0\u00a0",
            "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0" };

  /**
   * Session attribute name for the job-type to bundle-name table built by
   * getJobTypeResourceBundles.
   */
  private static final String JT_RESOURCE_KEY = "jobTypeResourceBundles";
  public static final String INFO_TABLE_KEY = "info";
  public static final String WARNING_TABLE_KEY = "warnings";
  public static final String ERROR_TABLE_KEY = "errors";

  /**
   * Get job status and related buckets.
   *
   * @param request HttpServletRequest used to determine Locale
   * @return Vector of Dictionary data
   */
  public static Vector getJobStatusAndBucketList(HttpServletRequest request)
  {
    DictionaryData rowData = null;
    Vector retStatusList = new Vector();

    // Only rows with indent 0 or 1 are kept, so the five indent-2 rows of s_statusFilters are left
    // out and its 19 rows give 14 choices in table order. Each choice carries the indented
    // localized status text and the status code as an Integer value.
    for(int i = 0; i < s_statusFilters.length; i++)
    {
      int statusIndent = s_statusFilters[i][0];
      int statusCode   = s_statusFilters[i][1];
      if(statusIndent <= 1)
      {
        rowData = new DictionaryData();
        rowData.put("text",  s_indent[statusIndent] + SchedulableEntity.getNLSStatus(request, statusCode));
        rowData.put("value", new Integer(statusCode));
        retStatusList.add(rowData);
      }
    }

    return retStatusList;
  }

  public static Vector getResultsJobStatusAndBucketList(HttpServletRequest request)
  {
    // Builds the regular 14-entry status list, then inserts an "all" choice at the front, giving
    // 15 entries.
    Vector statusList = getJobStatusAndBucketList(request);
    ResourceBundle bundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
    String all = bundle.getString("JOBS_TABLE_ALL_TYPE");
    DictionaryData statusRowData = new DictionaryData();
    statusRowData.put("text",  all);
    // This row's value is the String "-999", while the status rows carry Integer values, so code
    // reading the selected value has to accept both forms.
    statusRowData.put("value", new Integer(-999).toString());
    statusList.insertElementAt(statusRowData, 0);
    return statusList;
  }
  
  /**
   * These three methods only delegate to JobUIUtil to turn an exception into display text.
   */
  public static String getSQLExceptionMessage(SQLException e,
                                              HttpServletRequest request)
  {
    return JobUIUtil.getSQLExceptionMessage(e, request);
  }

  public static String getSQLExceptionMessage(SQLException e, Locale locale)
  {
    return JobUIUtil.getSQLExceptionMessage(e, locale);
  }

  public static String getExceptionMessage(Throwable e)
  {
    return JobUIUtil.getExceptionMessage(e);
  }

  /**
   * The default comes back for null input and for any text Integer.parseInt rejects, such as "12a"
   * or " 5" with a leading space. traceError decides whether the rejection is logged at error
   * level.
   */
  public static int getInt(String intStr, int defaultValue, boolean traceError)
  {
    int nInt = defaultValue;

    try {
      if(intStr != null)
      {
        nInt = Integer.parseInt(intStr);
      }
    }
    catch(NumberFormatException e)
    {
      if(traceError)
        m_log.error("NumberFormatException message: " + getExceptionMessage(e),e);
    }

    return nInt;
  }

  public static Vector getVector(String str, String delim)
  {
    // str must not be null. Each character of delim is a separator and empty tokens are dropped
    // before trimming, so "a,,b" gives two elements while "a, ,b" gives three, the middle one an
    // empty string.
    StringTokenizer st = new StringTokenizer(str, delim);
    Vector v = new Vector(st.countTokens());

    while( st.hasMoreTokens() )
    {
      v.addElement(st.nextToken().trim());
    }

    return v;
  }

  public static String getTimeFormat(long nSecs, ResourceBundle bundle)
  {
    String fmt = "";
    long nMins = nSecs / 60L;
    long nHrs  = nMins / 60L;
    long nDays = nHrs / 24L;

    // Turns running totals into remainders: 3725 seconds gives totals of 62 minutes, 1 hour and 0
    // days, and then remainders of 5 seconds, 2 minutes and 1 hour.
    nSecs -=  nMins * 60L;
    nMins -=  nHrs  * 60L;
    nHrs  -=  nDays * 24L;

    // The largest non-zero unit picks the pattern, so 3725 seconds uses the hours-minutes-seconds
    // pattern. Negative input leaves every unit at zero or below and falls through to the seconds
    // pattern.
    if(nDays > 0)
      fmt = "SUMMARY_DAYS_HRS_MINS_SECS_FMT4";
    else if(nHrs > 0)
      fmt = "SUMMARY_HRS_MINS_SECS_FMT3";
    else if(nMins > 0)
      fmt = "SUMMARY_MINS_AND_SECS_FMT2";
    else
      fmt = "SUMMARY_SECONDS_FMT";

    // Values go in a fixed order, seconds {0}, minutes {1}, hours {2}, days {3}, and each pattern
    // uses whichever it needs. They are passed as strings, so MessageFormat inserts them without
    // locale number formatting.
    Object args[] = { "" + nSecs, "" + nMins, "" + nHrs, "" + nDays };

    String timeStrFmt = bundle.getString(fmt);
    String timeStr = MessageFormat.format(timeStrFmt, args);

    return timeStr;
  }

  public static String getExecutionString(String targetInfo,
                                          boolean isCA,
                                          ResourceBundle bundle)
  {
    // A target value of "0" is treated the same as no target, and this is logged at debug level.
    if("0".equals(targetInfo))
    {
      targetInfo = null;
      if(m_log.isDebugEnabled())
        m_log.debug("Target=0 found!" + new java.lang.Throwable().toString());
    }

    // With no target the plain results-link text is returned. Otherwise the target text fills {0}
    // of one of two link patterns, chosen by isCA.
    if(targetInfo == null || targetInfo.length() == 0)
    {
      String key = "LINK_JOB_RESULTS_LINK";
      return bundle.getString(key);
    }
    else
    {
      String fmtStr;
      if(isCA)
        fmtStr = bundle.getString("LINK_CA_RESULTS_LINK_FMT");
      else
        fmtStr = bundle.getString("LINK_JOB_RESULTS_LINK_FMT");

      return MessageFormat.format(fmtStr, targetInfo);
    }
  }

  /**
   * Turns a repository offset such as "5:30" into the ID "GMT+05:30", which TimeZone accepts.
   * Strings shorter than three characters or without a colon, such as zone names, come back
   * unchanged.
   */
  public static String fixReposRegionValue(String region)
  {
    // Return when passed in region is null
	if (region == null)
	{
		return region;
	}
    if(region.length() < 3)
      return region;

    int colonPos = region.indexOf(':');

    if(colonPos < 0)
      return region;

    StringBuffer regionBuf = new StringBuffer(region);

    // If there is not a sign, add a plus sign and account
    // for it when calculating the offset of the colon
    char ch = regionBuf.charAt(0);
    if(ch != '-' && ch != '+')
    {
      regionBuf.insert(0, "+");
      colonPos++;
    }

    // If there is only a single digit hour, add a zero to
    // make it double digit, then a full +00:00
    if(colonPos == 2)
    {
      // After any sign has been inserted, a colon at index 2 means a single hour digit: "+5:30"
      // becomes "+05:30" and the colon moves to index 3.
      regionBuf.insert(1, "0");
      colonPos++;
    }

    // If there are not 2 digit minutes, add another 0
    int minutePos = colonPos+1;
    // Only a single minute digit at the very end is padded, so "-08:0" becomes "-08:00"; longer
    // minute parts are left as they are.
    if(minutePos+1 == regionBuf.length())
    {
      regionBuf.insert(minutePos, "0");
    }

    // Finally, prepend the GMT to generate what is
    // expected as a TimeZone string
    regionBuf.insert(0, "GMT");

    // Full trace for "-8:0": the sign is kept, the hour is padded to "-08:0", the minute is padded
    // to "-08:00", and the result is "GMT-08:00".
    return regionBuf.toString();
  }

  /**
   * Takes the wall-clock fields (year through second) of the given date in
   * the local time zone and rebuilds the same fields in the supplied region.
   * Calendar does not shift the time; it recalculates the date based only on
   * the time zone of the supplied region string, including daylight savings.
   */
  public static Date getOmsDate(Date date, String region)
  {
    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unrepaired "5:30"
    // would silently be treated as GMT; callers pass region IDs or the output of
    // fixReposRegionValue.
    Calendar c = Calendar.getInstance();
    c.setTime(date);

    int year  = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day   = c.get(Calendar.DAY_OF_MONTH);
    int hour  = c.get(Calendar.HOUR_OF_DAY);
    int min   = c.get(Calendar.MINUTE);
    int sec   = c.get(Calendar.SECOND);

    // Rebuild the same fields in the requested region
    c = Calendar.getInstance(TimeZone.getTimeZone(region));

    
    c.set(Calendar.YEAR, year);
    c.set(Calendar.MONTH, month);
    c.set(Calendar.DAY_OF_MONTH, day);
    c.set(Calendar.HOUR_OF_DAY, hour);
    c.set(Calendar.MINUTE, min);
    c.set(Calendar.SECOND, sec);
    date = c.getTime();

    return date;
  }

  public static String getFormattedReposUTCDate(java.sql.ResultSet rs,
                                                int dateIndex,
                                                int regionIndex,
                                                Locale locale)
    throws java.sql.SQLException
  {
    // A null timestamp column gives null, and the region column is then never read.
    Timestamp ts = rs.getTimestamp(dateIndex);
    if(ts == null)
      return null;

    // The region column only labels the formatted text; the conversion zone is fixed.
    String region = rs.getString(regionIndex);
    // this function is designed for
    // all dates that come from a UTC column
    Date omsDate = getOmsDate(ts, "GMT");

    return NLSUtil.getFormattedDateWithTZ(locale,  omsDate, region);
  }

  public static String getFormattedReposDate(java.sql.ResultSet rs,
                                             int dateIndex,
                                             int regionIndex,
                                             HttpServletRequest request,
                                             Locale locale)
    throws java.sql.SQLException
  {
    Timestamp ts = rs.getTimestamp(dateIndex);
    if(ts == null)
      return null;

    boolean showAgentForZone = false;
    String region = null;

    // A regionIndex of -1 means the caller has no region column. That case and a null or empty
    // region both fall through to the agent-time-zone text.
    if(regionIndex == -1)
    {
      showAgentForZone = true;
    }
    else
    {
      region = rs.getString(regionIndex);
      if(region == null || region.length() == 0)
      {
        showAgentForZone = true;
      }
    }
    if(showAgentForZone)
    {
      ResourceBundle bundle = null;
      // Without a request the bundle is loaded for the given locale; with a request, NLSUtil picks
      // the bundle for that request.
      if(request == null)
      {
        bundle = ResourceBundle.getBundle(scheduleMsg.class.getName(), locale);
      }
      else
      {
        bundle = NLSUtil.getBundle(scheduleMsg.class.getName(), request);
      }

      // In the agent-zone case the timestamp is formatted as stored, with no zone conversion, and
      // followed by the localized agent-time-zone label.
      return NLSUtil.getFormattedDate(locale, ts) + " " + bundle.getString("AGENT_TIMEZONE");
    }

    // The repaired offset ID drives the conversion, while NLSUtil gets the raw region string for
    // the label.
    String newRegion = fixReposRegionValue(region);
    Date omsDate = getOmsDate(ts, newRegion);
    return NLSUtil.getFormattedDateWithTZ(locale, omsDate, region);
  }

  /**
   * Same as the ResultSet form for values that are already fetched: the date is rebuilt in GMT and
   * the region only labels it.
   */
  public static String getFormattedReposUTCDate(Timestamp ts,
                                                String region,
                                                Locale locale)
  {
    if(ts == null)
      return null;

    Date omsDate = getOmsDate(ts, "GMT");
    return NLSUtil.getFormattedDateWithTZ(locale,  omsDate, region);
  }

  public static String getFormattedReposDate(Timestamp ts, String region, HttpServletRequest request)
  {
    Locale locale = NLSUtil.getClientLocale(request, 2);

    if(ts == null)
      return null;

    boolean showAgentForZone = false;

    // Mirrors the ResultSet form: a null or empty region gives agent-zone text, and any other
    // region is repaired and used for the conversion.
    if(region == null || region.length() == 0)
    {
      showAgentForZone = true;
    }
    if(showAgentForZone)
    {
      ResourceBundle bundle = NLSUtil.getBundle(scheduleMsg.class.getName(), request);
      return NLSUtil.getFormattedDate(locale, ts) + " " + bundle.getString("AGENT_TIMEZONE");
    }

    String newRegion = fixReposRegionValue(region);
    Date omsDate = getOmsDate(ts, newRegion);
    return NLSUtil.getFormattedDateWithTZ(locale, omsDate, region);
  }

  /**
   * Never throws. A null bundle, a missing key or any other lookup failure returns alt; a key that
   * is present is returned even when its value is empty.
   */
  public static String safeGetString(ResourceBundle bundle, String key, String alt)
  {
    try
    {
      if(bundle == null)
        return alt;
      else
        return bundle.getString(key);
    }
    catch(Exception e)
    {
      return alt;
    }
  }

  public static String getJobTypeString(ResourceBundle jobTypeBundle,
                                        String jobType,
                                        String key)
  {
    // Looks up "<jobType>_<key>", so type "T" and key "NAME" give "T_NAME", and falls back to the
    // bare key text.
    return safeGetString(jobTypeBundle, jobType + "_" + key, key);
  }

  public static ResourceBundle getJobTypeResourceBundle(HttpServletRequest request,
                                                        ServletContext context,
                                                        String jobType)
  {
    // The job-type to bundle-name table is built from the repository once per session and kept in
    // the session, so later calls skip the query.
    Hashtable jtBundles = (Hashtable)request.getSession().getAttribute(JT_RESOURCE_KEY);
    if(jtBundles == null)
    {
      try
      {
        jtBundles = getJobTypeResourceBundles(request, context);
      }
      catch(SQLException e)
      {
        // If the query fails, an empty table is cached instead. For the rest of the session every
        // job type then yields null and the query is not retried.
        jtBundles = new Hashtable();
        if(m_log.isDebugEnabled())
        {
          m_log.debug("SQLExeption ",e);
        }
      }
      request.getSession().setAttribute(JT_RESOURCE_KEY, jtBundles);
    }

    String bundle =  (String)jtBundles.get(jobType);
    try
    {
      // A job type with no bundle name gives null. A named bundle that cannot be loaded is logged
      // at debug level and also gives null.
      if(bundle == null)
        return null;
      else
        return NLSUtil.getBundle(bundle, request);
    }
    catch(MissingResourceException e)
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("MissingResourceException ",e);
      }
    }
    return null;
  }

  private static Hashtable getJobTypeResourceBundles(HttpServletRequest request,
                                                     ServletContext context)
    throws SQLException
  {
    PreparedStatement statement = null;
    ResultSet result = null;
		ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(
                                    context,
                                    ConnectionService.class.getName() );
    Connection connection = null;

    try
    {
      connection = connSrv.getConnection(request);

      Hashtable jtBundles = new Hashtable();
      // For each job type, keeps only the display-info row whose major version is the highest
      // recorded for that type. The loop keys the table by job type, so a second row for the same
      // type would overwrite the first.
      String sql = " SELECT  ji.job_type, nls_bundle " +
                   " FROM    MGMT_JOB_TYPE_DISPLAY_INFO di, " +
                   "         MGMT_JOB_TYPE_MAX_VERSIONS mv, " +
                   "         MGMT_JOB_TYPE_INFO ji " +
                   " WHERE   mv.job_type_id=di.job_type_id " +
                   " AND     ji.job_type_id=mv.job_type_id " +
                   " AND     ji.job_type=mv.job_type " +
                   " AND     mv.major_version = (SELECT MAX(major_version) " +
                   "                             FROM MGMT_JOB_TYPE_MAX_VERSIONS " +
                   "                             WHERE job_type=ji.job_type)";

      if(m_log.isDebugEnabled())
        m_log.debug("SQL >>>> " + sql);

      statement = connection.prepareStatement(sql);
      result = statement.executeQuery();

      int typeIndex   = result.findColumn("job_type");
      int bundleIndex = result.findColumn("nls_bundle");
      while(result.next())
      {
        String type = result.getString(typeIndex);
        String bundle = result.getString(bundleIndex);
        // Rows with a null type or bundle are skipped because Hashtable rejects null keys and
        // values.
        if(type != null && bundle != null)
          jtBundles.put(type, bundle);
      }

      return jtBundles;
    }
    finally
    {
      // Connection, statement and result set are closed even when the query throws; the
      // SQLException still reaches the caller.
      JDBCUtil.close(connection, statement, result);
    }
  }

  /**
   * Looks in order at page properties, then query parameters whose value is a String, then the
   * request parameter, then the request attribute; the first non-null value wins. Any exception is
   * logged at debug level and the value found so far, often null, is returned.
   */
  static public String getProperty(PageInfo pageInfo, String key)
  {
    String property = null;
    try
    {
      property = (String) pageInfo.getProperties().get(key);

      if (property == null)
      {
        if (pageInfo.getQueryParams() != null)
        {
          Object value = pageInfo.getQueryParams().get(key);
          // Query-parameter values that are not Strings, such as arrays, are ignored rather than
          // cast.
          if (value != null && value instanceof String)
            property = (String) pageInfo.getQueryParams().get(key);
        }
        if (property == null)
        {
          HttpServletRequest request = pageInfo.getServletRequest();
          property = request.getParameter(key);
          if(property == null)
          {
            property = (String)request.getAttribute(key);
          }
        }
      }
    }
    catch (Exception e)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("Excetpion getting property", e);
      }
    }
    return property;
  }

  /**
   * Same lookup as getProperty but without the request fallbacks or exception handling. It returns
   * "" instead of null, and a page with null properties throws.
   */
  public static String getURLParam(PageInfo pageInfo, String key)
  {
    String property = (String) pageInfo.getProperties().get(key);
    if (property == null)
    {
      if (pageInfo.getQueryParams() != null)
      {
        Object value = pageInfo.getQueryParams().get(key);
        if (value != null && value instanceof String)
          property = (String) pageInfo.getQueryParams().get(key);
      }
    }
    if(property == null)
      property = "";
    return (property);
  }

  /**
   * Checks the request parameter first, then the attribute of the same name, and returns "" when
   * neither is set, so callers need no null check.
   */
  public static String getRequestParam(PageInfo pageInfo, String key)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String property = request.getParameter(key);
    if(property == null)
    {
      property = (String)request.getAttribute(key);
    }

    if(property == null) property = "";
    return (property);
  }

  /**
   * Returns the table stored on the request under tableKey, creating and storing an empty one on
   * first use, so all callers in one request share the same table.
   */
  public static Hashtable getHashtable(HttpServletRequest request,
                                       String tableKey)
  {
    Hashtable table =
           (Hashtable)request.getAttribute(tableKey);

    if (table == null)
    {
      table = new Hashtable();
      request.setAttribute(tableKey, table);
    }

    return table;
  }

  /**
   * Finds the ConnectionService registered in the servlet context and asks it for a connection for
   * this request.
   */
  public static OracleConnection getConnection(PageInfo pageInfo)
  {
    HttpServletRequest request     = pageInfo.getServletRequest();
    ServletContext     servletContext      = pageInfo.getServletContext();

    ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(
                         servletContext,
                         ConnectionService.class.getName() );

    return getConnection(connSrv, request);                             
  }

  /**
   * A SQLException from the service is swallowed and null is returned, so callers must check for
   * null. Nothing here closes the connection.
   */
  public static OracleConnection getConnection(ConnectionService connSrv,
                                               HttpServletRequest request)
  {
    Connection connection = null;

    try
    {
      connection = (Connection)connSrv.getConnection(request);
    }
    catch(SQLException e)
    {}
    return (OracleConnection)connection; 
  }


  /**
   * Shorthand for the six-argument form with no wrapper target type.
   */
  public static String getDisplayName(HttpServletRequest request,
                                    		  String targetType,
                                    		  String nlsId,
                                    		  String displayName,
                                    		  String name)
	{
		return getDisplayName(request, targetType, null, nlsId, displayName, name);
	}

  public static String getDisplayName(HttpServletRequest request,
                                    		  String targetType,
                                    		  String wrapperTargetType,
                                    		  String nlsId,
                                    		  String displayName,
                                    		  String name)
  {
    String nls_displayName = null;

    if (m_log.isDebugEnabled())
    {
      m_log.debug("Target type Passed :" + targetType);
      m_log.debug("Wrapper Target type Passed :" + wrapperTargetType);
      m_log.debug("nlsId Passed :" + nlsId);
      m_log.debug("displayName type Passed :" + displayName);
    }
      
    // CredentialManager resolves the localized name from the target type, optional wrapper type,
    // NLS id and display name. A null or blank result falls back to name, which may itself be
    // null.
    nls_displayName = CredentialManager.getInstance().getLocalizedMessage(request, targetType, wrapperTargetType, nlsId, displayName);

    if (nls_displayName == null || nls_displayName.trim().length() == 0)
    {
      nls_displayName = name; 
    }
    return nls_displayName;
  }

  /**
   * Get the localized display name from the job type's resource bundle,
   * falling back to the default name and then the internal name.
   * @param request HttpServletRequest
   * @param jobtype String job type
   * @param nls_id String resource key, may be null
   * @param defaultName String, may be null
   * @param internalName String, may be null
   * @return String localized display name
   */
  public static String getNLSDisplayName(HttpServletRequest request,
                                         String jobtype,
                                         String nls_id,
                                         String defaultName,
                                         String internalName)
  {
    String nls_displayName = null;
    // If no bundle is registered for the job type, no lookup is done: defaultName is returned, or
    // internalName when defaultName is null.
    String resourceBundleName = JobUIUtil.getJobTypeBundle(request, jobtype);
    if(resourceBundleName == null)
      return (defaultName == null) ? internalName : defaultName;

    ResourceBundle rb = null;
    try
    {
      rb = ResourceBundle.getBundle(resourceBundleName, NLSUtil.getClientLocale(request));
      if(rb != null)
      {
        // Without nls_id the key is jobtype + "_" + internalName, such as "T_NAME". Any failure,
        // including a missing key, leaves the name null and triggers the same fallback.
        if(nls_id == null)
          nls_displayName = rb.getString(jobtype + "_" + internalName);
        else
          nls_displayName = rb.getString(nls_id);
      }
    }
    catch(Exception e)
    {
      // fall back to the default or internal name below
    }
    if(nls_displayName == null)
      nls_displayName = (defaultName == null) ? internalName : defaultName;
    return nls_displayName;
  }

  /**
   * Writes one error-level line: the message (or "Error") followed by each String element and a
   * fixed text for each JobPrefCredSet, every item ending in "; ". Other element types are
   * skipped, and a null log or list writes nothing.
   */
  public static void logErrorList( Log4jLogger log, String message, List errors )
  {
    if ( log == null || errors == null )
      return;

    if ( message == null )
      message = "Error";
    StringBuffer buf = new StringBuffer( message );
    buf.append(": ");
    Iterator iter = errors.iterator();
    while ( iter.hasNext() )
    {
      Object obj = iter.next();
      if ( obj instanceof String )
      {
        String error = (String)obj;
        buf.append(error);
        buf.append("; ");
      }
      else if ( obj instanceof JobPrefCredSet )
      {
        String error = "Some preferred credentials were not set while submitting job";
        buf.append(error);
        buf.append("; ");
      }
    }
    log.error( buf.toString() );
  }

  /**
   * Generate confirm or cancel page DictionaryData
   * @param header String
   * @param helpTopic String
   * @param yesLabel String
   * @param yesDest String
   * @param noLabel String
   * @param noDest String
   * @param ask String
   * @param askInfo String
   * @return DictionaryData
   */
  public static DictionaryData confirm(String header,
                                       String helpTopic,
                                       String yesLabel, String yesDest,
                                       String noLabel, String noDest,
                                       String ask, String askInfo)
  {
    // Simplest confirm form, with no option area and no first message row.
    return confirm( header, helpTopic, false,
        null, null, null, null, null,
        yesLabel, yesDest, noLabel, noDest, ask, askInfo);
  }
  
  /**
   * Generate confirm or cancel page DictionaryData with option data.  
   * This method is heavily overloaded.
   * @param header String
   * @param helpTopic String
   * @param yesLabel String
   * @param yesDest String
   * @param noLabel String
   * @param noDest String
   * @param askRowTwo String
   * @param askInfo String
   * @return DictionaryData
   */
  public static DictionaryData confirm(String header,
                                       String helpTopic,
                                       boolean showOptions,
                                       String optionHeading,
                                       String option1Msg, String option1Event,
                                       String option2Msg, String option2Event,
                                       String yesLabel, String yesDest,
                                       String noLabel, String noDest,
                                       String askRowTwo, String askInfo)
  {
    // Adds the option area and passes null for the first message row, so renderAlertRowOne ends up
    // false.
    return confirm(header, helpTopic, showOptions,
        optionHeading,
        option1Msg, option1Event,
        option2Msg, option2Event, yesLabel,
        yesDest, noLabel, noDest,
        null, askRowTwo, askInfo);
  }
  
  /**
   * Generate confirm or cancel page DictionaryData with option data.  
   * This method is heavily overloaded.
   * @param header String
   * @param helpTopic String
   * @param yesLabel String
   * @param yesDest String
   * @param noLabel String
   * @param noDest String
   * @param askRowOne String
   * @param askRowTwo String
   * @param askInfo String
   * @return DictionaryData
   */
  public static DictionaryData confirm(String header,
                                       String helpTopic,
                                       boolean showOptions,
                                       String optionHeading,
                                       String option1Msg, String option1Event,
                                       String option2Msg, String option2Event,
                                       String yesLabel, String yesDest,
                                       String noLabel, String noDest,
                                       String askRowOne, String askRowTwo,
                                       String askInfo)
  {
    // Builds the parameter dictionary for a warning-type alert page; the keys are what that page
    // reads.
    DictionaryData pageParam = new DictionaryData();

    pageParam.put("ALERT_TYPE", "warning");
    pageParam.put("ALERT_TITLE", header);

    // yesLabel and noLabel are both required. If either is null, a NullPointerException is thrown
    // instead of returning partial data.
    if(yesLabel != null && noLabel != null)
    {
      pageParam.put("ALERT_YES_BUTTON_TEXT",yesLabel);
      pageParam.put("ALERT_NO_BUTTON_TEXT",noLabel);
      pageParam.put("ALERT_YES_BUTTON_DEST",yesDest);
      pageParam.put("ALERT_NO_BUTTON_DEST",noDest);
      pageParam.put("ALERT_MESSAGE", askRowTwo);
      // renderAlertRowOne is always set, and it is true only when askRowOne is supplied.
      if(askRowOne != null) {
        pageParam.put("ALERT_MESSAGE_ROW_ONE", askRowOne);
        pageParam.put("renderAlertRowOne", true);
      } else {
        pageParam.put("renderAlertRowOne", false);
      }
      
      if(askInfo != null)
      {
        pageParam.put("ALERT_MESSAGE2", askInfo);
      }
      // Option headings, texts and events are stored only when showOptions is true, but
      // SHOW_OPTION_AREA is set in both branches.
      if(showOptions)
      {
        pageParam.put("OPTION_HEADING", optionHeading);
        pageParam.put("OPTION1_TEXT", option1Msg);
        pageParam.put("OPTION2_TEXT", option2Msg);
        pageParam.put("OPTION1_EVENT", option1Event);
        pageParam.put("OPTION2_EVENT", option2Event);
        pageParam.put("SHOW_OPTION_AREA", new Boolean(true));
      }
      else
      {
        pageParam.put("SHOW_OPTION_AREA", new Boolean(false));
      }
      // The yes button is shown only when it has a destination; its label is stored either way.
      pageParam.put( "SHOW_YES_BUTTON",
          yesDest != null ? new Boolean( true ) : new Boolean( false ) );
      if ( helpTopic != null )
        pageParam.put( "HELP_TOPIC", helpTopic );
    }
    else
    {
      throw new NullPointerException();
    }

    return pageParam;
  }


  /**
   * Get Localized label for input targetType via TargetMetricUtil's method of the same name.
   * Uses JobsResource "MIXED_TARGET_TYPE" for targetType="Mixed".
   * @param targetType String
   * @return String localized targetType
   */
  public static String getLocalizedTargetTypeLabel(String targetType)
  {
    // Requires a current JSF FacesContext. Outside a faces request, getCurrentInstance returns
    // null and this call fails.
    HttpServletRequest request = (HttpServletRequest)FacesContext.
        getCurrentInstance().getExternalContext().getRequest();
    return getLocalizedTargetTypeLabel(request, targetType);
  }

  public static String getLocalizedTargetTypeLabel(HttpServletRequest request, 
                                                   String targetType)
  {
    // "Mixed" is resolved from JobsResource. Every other type goes to TargetMetricUtil and falls
    // back to the raw type name when no label comes back.
    if ("Mixed".equals(targetType))
    {
      ResourceBundle rb = NLSUtil.getBundle(JobsResource.class.getName(), request);
      String typeText = rb.getString("MIXED_TARGET_TYPE");
      return typeText;
    }

    String nlsType = TargetMetricUtil.getLocalizedTargetTypeLabel( request, targetType );

    if ( nlsType == null || nlsType.equals( "" ) )
      nlsType = targetType;

    return nlsType;
  }

  /**
   * Generate a String array from DBMS Array at the given index, for given OracleCallableStatement
   * @param stmt OracleCallableStatement
   * @param index int result parameter index
   * @return String[] output from "Array" or null
   * @throws SQLException when thrown by OracleCallableStatement call
   */
  public static String[] extractStringArray(OracleCallableStatement stmt, int index)
    throws SQLException
  {
    // A null SQL array gives null rather than an empty array. Every element is cast to String, so
    // the collection must hold character data; null elements stay null.
    ARRAY array = stmt.getARRAY(index);
    if(array == null)
      return null;

    Object[] arrayObjs = (Object[])array.getArray();
    String[] s = new  String[arrayObjs.length];
    for(int j=0; j< arrayObjs.length; j++)
    {
      s[j] = (String)arrayObjs[j];
    }

    return s;
  }

  public static String getLocalizedJobTypeErrMsg(HttpServletRequest request, int statusCode, String jobType)
  {
    // Repository error messages are keyed "<jobType>$<statusCode>", such as "T$5". Entry [0] is
    // used as the NLS id and [1] as the default name, so a missing bundle or key yields the
    // default name; an unknown key yields null.
    Map errorMsgs = JobUIUtil.getErrorMsgsFromRep(request);
    String key= jobType + "$" + statusCode;
    if ( errorMsgs != null )
    {
       String[]  errorData = (String[])errorMsgs.get(key);
       if ( errorData != null )
         return getNLSDisplayName (request, jobType, errorData[0], errorData[1], null);
    }
    return null;
  }

  /**
   * Return resource bundle key String for input skipped reason ID
   * @param reasonId  int skipped reason ID
   * @return String key for resource bundle naming e.g. "SKIPPED_USER", or null
   */
  public static String getSkippedReasonID(int reasonId)
  {
    // Maps reason ids 1 to 6 and 9 to bundle keys; any other id, such as 7 or 8, gives null.
    switch(reasonId)
    {
      case 1:
        return "SKIPPED_USER_SUSPEND";
      case 2:
        return "SKIPPED_SYSTEM_SUSPEND";
      case 3:
        return "SKIPPED_RUNNING";
      case 4:
        return "SKIPPED_EXPIRY";
      case 5:
        return "SKIPPED_USER";
      case 6:
        return "SKIPPED_SYSTEM";
      case 9:
        return "SKIPPED_REASSIGNED";
    }
    return null;
  }
  /**
   * Sort Object arrays by corresponding nlsKeys String array Collator-ized by locale.
   * @param nlsKeys Object[] to sort
   * @param nlsValues Object[] contents of which correspond to nlsKeys array element location
   * @param locale Locale user locale
   */
  public static void localizedSort(Object[] nlsKeys, Object[] nlsValues, Locale locale)
  {
    // If either array is null, nothing is sorted.
    if(nlsKeys == null || nlsValues == null)
      return;

    // Collation keys compare by the locale's rules, not by raw character codes. The actual
    // reordering is done by SortVector, with keys and values paired by index.
    Collator coll = Collator.getInstance(locale);
    CollationKey[] keys = new CollationKey[nlsKeys.length];
    for(int i = 0; i < nlsKeys.length; i++)
      keys[i] =  coll.getCollationKey(nlsKeys[i].toString());
    SortVector.quickSortItemsByCollKey(keys, nlsValues);
  }

  /** Returns the list of execution level errors, if any 
   *	@param	request
   * @param	output_ids Single quoted, comma separated string of output_ids
   *	@return The error string
   * throws SQLException, IOException
   */
 public static String getExecutionLevelErrors(HttpServletRequest request, String output_ids)
    throws SQLException , IOException
 {
     // output_ids must be non-null. The string is split on commas, and at most one leading and one
     // trailing single quote are stripped from each piece, so "'A','B'" gives A and B. Pieces are
     // not trimmed, so with a space after a comma the next id keeps its leading quote.
     String[] outputIds = output_ids.split(",");
       for (int k=0; k< outputIds.length; k++){
       if (outputIds[k].startsWith("'"))
         outputIds[k] = outputIds[k].substring(1);
       if (outputIds[k].endsWith("'"))
         outputIds[k] = outputIds[k].substring(0, outputIds[k].length() -1);
       }   
   return JobUtil.getExecutionLevelErrors(request, outputIds);
 }
  
  /** Returns the list of execution level errors, if any 
	 *	@param	request
   * @param	outputIds String array of GUID_RAWs
	 *	@return The error string
   * throws SQLException, IOException
   */
  public static String getExecutionLevelErrors(HttpServletRequest request, String[] outputIds)
    throws SQLException , IOException
  {
		HttpSession 					session    = request.getSession();
		OracleCallableStatement cstmt 		 = null;
		ResultSet 						result	 = null;
		Connection conn = null;

		ConnectionService connSrv = (ConnectionService)ServiceUtil.getService
																			(session.getServletContext(),
																			ConnectionService.class.getName() );
		// The procedure takes the ids bound as an array of the named SQL type and returns a ref
		// cursor whose rows each hold one output CLOB.
		String sql = "begin MGMT_JOB_UI.get_output(?,?); end;"; 
		StringBuffer returnString = new StringBuffer("");

    try
    {

  		conn = (Connection)connSrv.getConnection(request);

			cstmt =  (OracleCallableStatement)conn.prepareCall(sql);	

      // Bind the output ids as a GUID array
      JDBCUtil.setArray(conn, cstmt, 1, "MGMT_USER_GUID_ARRAY", outputIds);

			// Parameter 2 is a cursor OUT parameter and is read back with getCursor after execute.
			cstmt.registerOutParameter(2,oracle.jdbc.OracleTypes.CURSOR);

      cstmt.execute();

      result = (ResultSet)cstmt.getCursor(2);

      while(result.next())
      {
        // Each CLOB is copied line by line with the platform line separator. readLine drops the
        // original line endings, so CRLF and LF output come out the same.
        oracle.sql.CLOB output = ((OracleResultSet)result).getCLOB(1);        

      	BufferedReader reader = new BufferedReader(output.getCharacterStream());

        String line;
        while(( line = reader.readLine()) != null)
        {
          returnString.append(line).append(System.getProperty("line.separator"));        
        }
        reader.close();
        // After each row, once anything has been collected, one more separator is added so
        // separate outputs are divided by a blank line. With no rows the result is "".
        if(returnString.length() > 0)
          returnString.append(System.getProperty("line.separator"));
      }
    }
    finally
    {
  		// Closes the connection, statement and cursor even on failure; SQLException and
  		// IOException from reading still propagate.
  		JDBCUtil.close(conn, cstmt, result);
    }

    return returnString.toString();
  }


  /** Returns the list of error messages for the stop reason, if any
   *  @param request
   *  @param execution_id
   *  @return The error string
   */
  public static String getExecutionLevelErrorMessages(HttpServletRequest request, String execution_id) 
    throws SQLException, IOException
  {
    HttpSession session = request.getSession();
    OracleCallableStatement cstmt = null;
    ResultSet result = null;
    Connection conn = null;

    ConnectionService connSrv = (ConnectionService) ServiceUtil.getService
    (session.getServletContext(), ConnectionService.class.getName());
    // Reads fault details for one execution id. Each cursor row is a STRUCT that
    // RepositorySerializer turns into a FaultException, whose message becomes one line.
    String sql = "begin MGMT_JOB_UI.get_fault_details_from_history(?,?); end;";
    StringBuffer returnString = new StringBuffer("");
    
    FaultException fe;

    try
    {
      conn = (Connection)connSrv.getConnection(request);

      cstmt = (OracleCallableStatement) conn.prepareCall(sql);

      cstmt.setString(1, execution_id);
      cstmt.registerOutParameter(2, oracle.jdbc.OracleTypes.CURSOR);
      cstmt.execute();

      result = (ResultSet) cstmt.getCursor(2);

      while (result.next())
      {
        STRUCT output = ((OracleResultSet) result).getSTRUCT(1);

        fe = RepositorySerializer.extractFaultException (output);

	    String line = fe.getMessage();
        
        // Rows whose fault has no message add nothing. Unlike getExecutionLevelErrors, the extra
        // separator is added once after all rows rather than after each one.
        if (line != null)
          returnString.append(line).append(System.getProperty("line.separator"));
      }

      if (returnString.length() > 0)
      	returnString.append(System.getProperty("line.separator"));
    } 
    finally
    {
      JDBCUtil.close(conn, cstmt, result);
    }

    return returnString.toString();
  }
  
		/** Convert comma separated job arguments to a space separated command line
	  *	@param	jobArgs: job arguments string
		*	@return The job arguments as a command line
	  */
		public static String convertJobArgsToCommandLine(String jobArgs) {
			// In this form escaped commas are not kept: a trailing backslash stays on its token
			// and the token is followed by a space.
			return convertJobArgsToCommandLine(jobArgs, false);	
		}

		/** Convert comma separated job arguments to a space separated command line
	  *	@param	jobArgs			: job arguments string
	  *	@param	handleEscapedDelim : preserves backslash-escaped commas in param values, if true	
		*	@return The job arguments as a command line
	  */
      public static String convertJobArgsToCommandLine(String jobArgs, boolean handleEscapedDelim)
	  {
      		// jobArgs must be non-null. Consecutive commas give no empty tokens, and each token is
      		// trimmed. With handleEscapedDelim, a token ending in a backslash loses it and is
      		// joined to the next token by a comma, so "-x,a\,b,-y" becomes "-x a,b -y"; without
      		// the flag it becomes "-x a\ b -y".
      		StringTokenizer st = new StringTokenizer(jobArgs, ",");
      		StringBuffer argsBuffer = new StringBuffer ("");
      		
      		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (token.endsWith("\\") && handleEscapedDelim) {
				 token = token.substring(0, token.lastIndexOf("\\"));
				 // Add comma back to value string
				 argsBuffer.append(token + ",");
			} else {	
   		           argsBuffer.append(token + " ");
			}
        	}
                                                     
                return argsBuffer.toString().trim();
	  }
  
  /**
   * Get the task type vector list of Hashmaps sorted in locale order.
   * @param tasksBean MultiTaskBean
   * @return Vector to populate type combo
   */
  public static Vector getTaskTypeList( MultiTaskBean tasksBean, HttpServletRequest request ) {
    // Several target types use every job type from the target data; a single target type uses only
    // the job types for that type.
    List taskTypes = null;
    if ( !tasksBean.getIsSingleTarget() ) {
        // Multiple target types, so use all types from targets data instead
        taskTypes = tasksBean.getAllJobTypes();
    } else {
      taskTypes = tasksBean.getJobTypesForSelectedTargetType();
    }
    
    String[] keys = null;
    Object[] values = null;
    if ( taskTypes != null )
    {
      keys = new String[taskTypes.size()];
      values = new Object[taskTypes.size()];
      for(int i=0; i < taskTypes.size(); i++)
      {
        // Each option pairs the localized label as text with the job type as value. The labels
        // become the sort keys, so the options are ordered by what the user sees.
        keys[i] = JobUIUtil.getLocalizedJobTypeLabel(request, (String)taskTypes.get(i));
        Map perfOpt = new HashMap();
        perfOpt.put( "text", keys[i]);
        perfOpt.put( "value", (String)taskTypes.get(i));
        values[i] = perfOpt;
      }

      Locale locale = NLSUtil.getClientLocale( request );
      localizedSort(keys, values, locale);
    }

    Vector taskTypeOpts = new Vector();
    // A null job-type list gives an empty Vector, not null.
    if ( values != null )
    {
       for(int i=0; i< values.length; i++)
         taskTypeOpts.add( values[i] );
    }
    return taskTypeOpts;
  }

  public static Map getInterPageMessageMap(HttpServletRequest request)
  {
    // The message is obtained through MessageManager.consumeMessage, and its body is returned only
    // when it is a Map; otherwise the result is null.
    InterPageMessage ipm = MessageManager.consumeMessage(request);
    if ( ipm != null && ipm.getBody() instanceof Map)
    {
      Map returnData = (Map)ipm.getBody();
      return returnData;
    }
    return null;
  }

  /**
   * Prepare a JobMessage for content passing.
   * @param request
   * @param errors
   * @param action
   * @param returnURL
   * @param ctxType
   * @param event
   * @return new PageForward
   */
  public static PageForward getJobInitErrorPgFwd(HttpServletRequest request,
                                                 List errors,
                                                 String action,
                                                 String returnURL,
                                                 String ctxType,
                                                 String event )
  {
    JobMessage jobMessage = new JobMessage();

    jobMessage.setAction(action);

    if(ctxType != null)
    {
      // The value "ctxActive" is not copied to the message; any other non-null ctxType is.
      if(!ctxType.equals("ctxActive"))
        jobMessage.setCtxType(ctxType);
    }

    jobMessage.setErrors(errors);
    jobMessage.setEvent( event );

    MessageManager mm = MessageManager.getInstance( request.getSession());
    InterPageMessage ipm = new InterPageMessage();
    ipm.setBody(jobMessage);

    // The JobMessage is attached to returnURL through the session's MessageManager, and the
    // createJobCompletedEvent event is appended, so the target page receives both the errors and
    // the event.
    returnURL = mm.appendToURL(returnURL, ipm);
    returnURL = URLUtil.appendEvent(returnURL, "createJobCompletedEvent");

    PageForward pageForward = new PageForward(returnURL, true);

    return pageForward;
  }

 /** Determine if the action of the page is create like action

  *      @param action - action to be mapped

  */
  public static boolean isCreateLikeAction(String action )
  {
     // createLike, copyToLibrary and submitLibraryJob count as create-like; null and every other
     // action do not.
     if ("createLike".equals(action)||
	    "copyToLibrary".equals(action)||
	    "submitLibraryJob".equals(action)){
       return true;
     }else{
       return false;
     }
  }

  public static boolean isInvalidTimezone(ScheduleSegmentBean sch, TimeZoneInfo tz, FlagsBean flagsBean)
  {
    // True only when both the schedule and the time zone are present and the zone type is 3, or it
    // is 1 and the flags bean reports the default UI. flagsBean is read only for type 1, so it may
    // be null for any other type.
    if(sch!=null && tz!=null && (tz.getTimezoneType() == 3 || ((tz.getTimezoneType()==1 && flagsBean.getDefaultUI()))))
      return true;
    return false;
  }

	/** Escapes the delimiter between tokens with a backslash */
  public static String escapeDelim(String delim, String in)
  {
		// delim serves both as the set of separator characters and as the text re-inserted. Every
		// token except the last gets a backslash and delim appended, so "," on "a,b,c" gives
		// "a\,b\,c"; empty tokens and leading or trailing delimiters vanish, and the result is
		// trimmed.
		StringTokenizer st = new StringTokenizer(in, delim);
		StringBuffer buf = new StringBuffer("");
		
		while(st.hasMoreTokens())
    {
      String token = st.nextToken();
			if(st.hasMoreTokens())	
				buf.append(token + "\\" + delim);
			else
				buf.append(token);
		}
	return buf.toString().trim();
	}

 /**
  * Gets the large parameter value
  *
  * @param conn             connection
  * @param parametersContext parameters context
  * @param paramName		parameter name
  * @return the parameter value, or null if empty
  */
  public static String getLargeParameter(Connection conn,
                                               ParametersContext parametersContext,
                                               String paramName)
    throws SQLException, IOException
  {
    CLOB clob = null;
    // The CLOB is read for the context's source job id, not the current job, with false as the
    // last argument, whereas saveLargeParameter passes true.
    clob = parametersContext.getLargeParameter(conn,
                                               parametersContext.getSourceJobId(),    
                                               paramName, false);
    StringBuffer finalStr = null;
    if (clob != null)
    {
      Reader reader = clob.getCharacterStream();
      BufferedReader br = new BufferedReader(reader);
      String s = null;
      
      finalStr = new StringBuffer("");
      
      while ((s = br.readLine()) != null)
      {
        // Each line is stored with "\n", so the result ends with a newline and CRLF becomes LF. No
        // CLOB, or a CLOB with no lines, gives null.
        finalStr.append(s).append("\n");
      }
      br.close();
    }
    String ret = null;    
    
    ret = (finalStr != null && finalStr.length() > 0) ? ret = finalStr.toString() : null;
    
    return ret;
  }
  
  public static void saveLargeParameter(Connection conn,
                                        ParametersContext parametersContext,
                                        Map actualParams,
                                        String jobId,
                                        String actualParamName,
                                        String uIParamName)
    throws SQLException
  {
    // The value comes from the context attribute named uIParamName, while the CLOB is fetched for
    // actualParamName under jobId.
    String largeValue = (String)parametersContext.getAttribute(uIParamName);
    
    // Nothing is written unless the actual parameters hold a non-null entry for actualParamName.
    if (actualParams.get(actualParamName) != null)
    {
      CLOB clob = parametersContext.getLargeParameter(conn,
                                                       jobId,    
                                                       actualParamName, true);
      
      // CLOB positions start at 1. Writing from the start and then truncating to the new length
      // removes any tail left by a longer earlier value: "abc" written over "abcdef" leaves "abc".
      // A null value writes "" and truncates to 0.
      clob.putString(1, ((largeValue == null)?"":largeValue));
      
      clob.truncate((largeValue == null) ? 0 : largeValue.length());
    }
  }

  /**
   * Skips the log call when debug is off; the message object is still built by the caller. log
   * must be non-null.
   */
  public static final void debug(Log4jLogger log, Object message)
  {
    if(log.isDebugEnabled())
      log.debug(message);
  }
  /**
   * Converts the delimiter separated values string to vector value
   * @param delimSepValues
   * @param delimiter
   * @return
   */
  public static final String[] convertToVectorValue(String delimSepValues, String delimiter) {
    // Null gives null. Tokens are not trimmed and empty tokens are dropped, so "a;;b" with ";"
    // gives two entries.
    if(delimSepValues == null) {
      return null;
    }
    StringTokenizer st = new StringTokenizer(delimSepValues, delimiter);
    st.countTokens();
    String vals[] = new String[st.countTokens()];
     for(int i = 0; i<vals.length; i++) {
       vals[i] = (String)st.nextElement();
     }
    return vals;
  }
  
  /**
  * Function to get the checkbox default values - which are pre-selected
  **/
  public static String[] getCheckboxDefaultValues(Vector<ParameterOption> paramOptions) {
    // Collects the values of selected options in order. When none is selected the result is null,
    // not an empty array; paramOptions must be non-null.
    String[] vals = null;
    List<String> defaultValues = new ArrayList<String>();
    for(ParameterOption row : paramOptions) {
      if(row.isSelected())
        defaultValues.add(row.getValue());
    }
    if(defaultValues.size() > 0) {
      vals = new String[defaultValues.size()];
      for(int i=0; i<defaultValues.size(); i++) {
        vals[i] = defaultValues.get(i);
      }
      
    }

    return vals;
  }

  /**
   * Converts an array of tokens to delimited string
   * @param arr
   * @param delim 
   * @return
   */
  public static String convertToScalarValue(String[] arr, String delim) {
    // Null or empty input gives null. After delim is appended to every value, only the last
    // character is removed, which is the whole trailing delimiter when delim is one character:
    // {"a","b"} with "," gives "a,b".
    if(arr == null || arr.length == 0) {
      return null;
    }
    
    StringBuffer sb = new StringBuffer();
    for(String val : arr) {
      sb.append(val).append(delim);
    }
    sb.deleteCharAt((sb.length()-1));
    
    return sb.toString();
  }

  public static JobContext getJobContext(HttpServletRequest request,
      MainJobBean mainJobBean) {
    // Snapshots the bean into a new JobContext. The JobData holds cloned parameter context,
    // display parameters and actual-parameter map, but shares the metadata, Parameter array and
    // view bean with the bean.
    JobContext jobContext = new JobContext();
    
    jobContext.setJobData(JobUtil.getJobData(mainJobBean, request));
    jobContext.setCtxType(mainJobBean.getFlagsBean().getCtxType());
    jobContext.setEvent(mainJobBean.getParametersBean().getParametersContext().getEvent());
    jobContext.setJobType(mainJobBean.getGeneralBean().getType());
    jobContext.setIsTask(mainJobBean.getGeneralBean().isTask());
    // The flag is true only when the bean's type equals "TypeCA".
    jobContext.setIsCorrectiveAction("TypeCA".equals(mainJobBean.getType()));
    jobContext.setUiAction(mainJobBean.getFlagsBean().getAction());
    // The UI mode is the raw "mode" request parameter, or null when it is absent.
    jobContext.setUiMode(request.getParameter("mode"));
    return jobContext;
  }
  
  public static JobContext getJobContext(HttpServletRequest request,
      TaskBean taskBean) {
    // Same as the MainJobBean form, built from a TaskBean; the resulting JobData has no job id and
    // a null schedule.
    JobContext jobContext = new JobContext();
    
    jobContext.setJobData(JobUtil.getJobData(taskBean, request));
    jobContext.setCtxType(taskBean.getFlagsBean().getCtxType());
    jobContext.setEvent(taskBean.getParametersBean().getParametersContext().getEvent());
    jobContext.setJobType(taskBean.getGeneralBean().getType());
    jobContext.setIsTask(taskBean.getGeneralBean().isTask());
    jobContext.setIsCorrectiveAction("TypeCA".equals(taskBean.getType()));
    jobContext.setUiAction(taskBean.getFlagsBean().getAction());
    jobContext.setUiMode(request.getParameter("mode"));
    return jobContext;
  }
  
  public static void updateMainJobBean(HttpServletRequest request,
      JobContext jobContext,
      MainJobBean mainJobBean) {
    ParametersBean parametersBean = mainJobBean.getParametersBean();
    JobData jobData = jobContext.getJobData();
    jobData.getSchedule();
    
    // Credentials from the snapshot are applied only for wizard jobs; other jobs keep the bean's
    // current credentials.
    if(mainJobBean.getGeneralBean().isWizardJob()) {
      JobCredRecord[] jobCredRecord = jobData.getJobCredRecord();
      setCredentials(jobCredRecord,mainJobBean);
    }
    jobData.getCredentialsSetType();
    
    ParametersViewBean parametersViewBean = (ParametersViewBean)parametersBean.getViewObject();
    
    Map displayParameterTo = parametersViewBean.getDisplayParams();
    Set<String> set = displayParameterTo.keySet();
    // Each live display parameter is updated from the snapshot entry with the same key, and that
    // entry is null when the snapshot lacks the key. The updates reach the existing view bean
    // before the view object is replaced on the next line.
    for(String key : set) {
      DisplayParameter dp = (DisplayParameter)displayParameterTo.get(key);
      dp.update((DisplayParameter)jobContext.getJobData().getDisplayParameters().get(key));
    }
    parametersBean.setViewObject(jobContext.getJobData().getViewObject());
    
    Map actualParams = parametersBean.getActualParams();
    // The bean's own map is cleared and refilled rather than swapped, so any code holding that map
    // object sees the new contents.
    actualParams.clear();
    actualParams.putAll(jobData.getActualParams());
    
    Map newAttributes = jobData.getParametersContext().getAllAttributes();
    Map originalAttributes = parametersBean.getParametersContext().getAllAttributes();
    // The context attributes are replaced in place in the same way, and the custom required names
    // are then reset from the snapshot's context.
    originalAttributes.clear();
    originalAttributes.putAll(newAttributes); 
    parametersBean.resetCustomRequiredParameterNames(jobData.
                                                       getParametersContext().
                                                       getCustomRequiredParameterNames());
  }
  
  /**
   * Same sequence as updateMainJobBean, applied to a TaskBean's parameters and credentials.
   */
  public static void updateTaskBean(HttpServletRequest request,
      JobContext jobContext,
      TaskBean taskBean) {
    ParametersBean parametersBean = taskBean.getParametersBean();
    JobData jobData = jobContext.getJobData();
    jobData.getSchedule();
    
    if(taskBean.getGeneralBean().isWizardJob()){
      JobCredRecord[] jobCredRecord = jobData.getJobCredRecord();
      setCredentials(jobCredRecord,taskBean);
    }
    
    jobData.getCredentialsSetType();
    
    ParametersViewBean parametersViewBean = (ParametersViewBean)parametersBean.getViewObject();
    
    Map<String, DisplayParameter> displayParameterTo = parametersViewBean.getDisplayParams();
    
    for(String key : displayParameterTo.keySet()) {
      DisplayParameter dp = displayParameterTo.get(key);
      dp.update((DisplayParameter)jobContext.getJobData().getDisplayParameters().get(key));
    }
    parametersBean.setViewObject(jobContext.getJobData().getViewObject());
    
    Map actualParams = parametersBean.getActualParams();
    actualParams.clear();
    actualParams.putAll(jobData.getActualParams());

    Map newAttributes = jobData.getParametersContext().getAllAttributes();
    Map originalAttributes = parametersBean.getParametersContext().getAllAttributes();
    originalAttributes.clear();
    originalAttributes.putAll(newAttributes); 
    parametersBean.resetCustomRequiredParameterNames(jobData.
                                                       getParametersContext().
                                                       getCustomRequiredParameterNames());
  }
  
  /**
   * Utility method to create a JobData object based on the inputs from the main job bean 
   * @param mainJobBean
   * @param request
   * @return
   */
  private static JobData getJobData(MainJobBean mainJobBean, HttpServletRequest request) {
    ParametersBean parametersBean = mainJobBean.getParametersBean();
    ParametersViewBean parametersViewBean = null;
    JobData jobData = new JobData();
    
    jobData.setJobId(mainJobBean.getJobID());
    jobData.setSourceJobId(mainJobBean.getSourceJobID());
    jobData.setName(mainJobBean.getGeneralBean().getName());
    jobData.setDescription(mainJobBean.getGeneralBean().getDescription());
    jobData.setOwner(mainJobBean.getJobOwner());
    
    ParametersContext parametersContext = parametersBean.getParametersContext();
    // The context is cloned, and its custom required names are replaced by a fresh copy of the
    // array, so changes to the snapshot's list do not reach the bean.
    ParametersContext clonedObj = (ParametersContext)parametersContext.clone();
    clonedObj.setCustomRequiredParameterNames(getCustRequiredClonedParams(parametersBean.
                                                                            getCustomRequiredParameterNames()));
    jobData.setParametersContext(clonedObj);
    
    // Metadata and the Parameter array are stored by reference, not copied.
    ParametersMetadata parametersMetadata = parametersBean.getParametersMetadata();
    jobData.setParametersMetadata(parametersMetadata);
    
    Parameter[] parameter = parametersBean.getParameters();
    jobData.setParameter(parameter);
    
    parametersViewBean = (ParametersViewBean)parametersBean.getViewObject();
    // A bean without a view object gets one created and initialized here; it is kept only in the
    // JobData and not set on the bean.
    if(parametersViewBean == null) {
      parametersViewBean = new ParametersViewBean();
      parametersViewBean.initialize(parametersBean, request);
    }
    jobData.setViewObject(parametersViewBean);

    // Display parameters are cloned one by one. HashMap.clone copies the actual-params map
    // shallowly, giving a new map with the same Parameter objects, and the cast requires the
    // bean's map to be a HashMap.
    Map<String, DisplayParameter> displayParameter = getClonedDisplayParameter(parametersViewBean);
    jobData.setDisplayParameters(displayParameter);
    Map<String, Parameter> actualParams = (HashMap<String, Parameter>)((HashMap)parametersBean.getActualParams()).clone();
    jobData.setActualParams(actualParams);
    jobData.setTargetData(mainJobBean.getGeneralBean().getTargets());
    // The schedule is derived from the schedule segment bean through JobUIUtil.
    Schedule schedule = JobUIUtil.getSchedule(mainJobBean.getScheduleSegmentBean());
    jobData.setSchedule(schedule);
    JobCredRecord[] jobCredRecord = 
        mainJobBean.getCredentialsBean().getOverridenCredentials();
    jobData.setJobCredRecord(jobCredRecord);
    Parameter[] credentialsSetType = mainJobBean.getCredentialsBean().getCredentialParameters();
    jobData.setCredentialsSetType(credentialsSetType);
    return jobData;
  }
  
  /**
   * Utility method to create a JobData object based on the inputs from the task bean 
   * @param taskBean
   * @param request
   * @return
   */
  private static JobData getJobData(TaskBean taskBean, HttpServletRequest request) {
    // Task form: the source job id and owner come from the task info, no job id is set, and the
    // schedule stays null.
    ParametersBean parametersBean = taskBean.getParametersBean();
    ParametersViewBean parametersViewBean = null;
    JobData jobData = new JobData();

    jobData.setSourceJobId(taskBean.getTaskInfo().getSourceJobId());
    jobData.setName(taskBean.getGeneralBean().getName());
    jobData.setDescription(taskBean.getGeneralBean().getDescription());
    jobData.setOwner(taskBean.getTaskInfo().getJobOwner());
    
    ParametersContext parametersContext = parametersBean.getParametersContext();
    ParametersContext clonedObj = (ParametersContext)parametersContext.clone();
    clonedObj.setCustomRequiredParameterNames(getCustRequiredClonedParams(parametersBean.
                                                                            getCustomRequiredParameterNames()));
    jobData.setParametersContext(clonedObj);
    
    ParametersMetadata parametersMetadata = parametersBean.getParametersMetadata();
    jobData.setParametersMetadata(parametersMetadata);
    
    Parameter[] parameter = parametersBean.getParameters();
    jobData.setParameter(parameter);
    
    parametersViewBean = (ParametersViewBean)parametersBean.getViewObject();
    if(parametersViewBean == null) {
      parametersViewBean = new ParametersViewBean();
      parametersViewBean.initialize(parametersBean, request);
    }
    jobData.setViewObject(parametersViewBean);

    Map<String, DisplayParameter> displayParameter = getClonedDisplayParameter(parametersViewBean);
    jobData.setDisplayParameters(displayParameter);
    Map<String, Parameter> actualParams = (Map<String, Parameter>)parametersBean.getActualParams().clone();
    jobData.setActualParams(actualParams);
    jobData.setViewObject(parametersViewBean);
    jobData.setTargetData(taskBean.getGeneralBean().getTargets());
    jobData.setSchedule(null);
    JobCredRecord[] jobCredRecord = 
        taskBean.getCredentialsBean().getOverridenCredentials();
    jobData.setJobCredRecord(jobCredRecord);
    Parameter[] credentialsSetType = taskBean.getCredentialsBean().getCredentialParameters();
    jobData.setCredentialsSetType(credentialsSetType);
    return jobData;
  }

  /**
   * Returns the clone of the class's display parameter.
   * @param parametersViewBean
   * @return
   */
  private static Map<String, DisplayParameter> getClonedDisplayParameter(ParametersViewBean parametersViewBean) {
    // Builds a new map holding a clone of each display parameter under the same key, so it shares
    // no DisplayParameter objects with the view bean.
    Map<String, DisplayParameter> map = parametersViewBean.getDisplayParams();
    Map<String, DisplayParameter> displayParameter = new HashMap<String, DisplayParameter>();
    Set<String> keySet = map.keySet();
    for(String key : keySet) {
      displayParameter.put(key, map.get(key).clone());
    }
    return displayParameter;
  }
  
  /**
   * Create a clone of the incoming params.
   * @param params
   * @return
   */
  private static String[] getCustRequiredClonedParams(String[] params) {
    // Null or empty input gives null; otherwise each string is copied into a new array of the same
    // length.
    String[] retParams = null;
    if(params != null && params.length > 0) {
      retParams = new String[params.length];
      for(int i=0; i<params.length; i++) {
        retParams[i] = new String(params[i]);
      }
    }
    
    return retParams;
  }
  
  /**
   * Utility method used to set the given credentials information to the main job bean.
   * @param jobCredRecord
   * @param mainJobBean
   */
  private static void setCredentials(JobCredRecord[] jobCredRecord, MainJobBean mainJobBean) {
    // For each record, print() is called, and then every credential row is pushed into the
    // credentials bean under the record's set name with its pdp values. The preferred flag becomes
    // 2 whenever records are given, even an empty array, and 1 when they are null.
    CredentialsBean credentialsBean = mainJobBean.getCredentialsBean();
    
    if(jobCredRecord != null) {
      for(int i=0; i<jobCredRecord.length; i++) {
        jobCredRecord[i].print();
        String credSetName = jobCredRecord[i].getSetName();
        
        CredRowRecord[] rowArray = jobCredRecord[i].getValues();
        for(int j=0; j<rowArray.length; j++) {
          String credSetCol = rowArray[j].getCredentialSetColumn();
          String credSetColValue = rowArray[j].getCredentialValue();
          credentialsBean.setOverridenCredentials(credSetName, credSetCol, 
              credSetColValue,  jobCredRecord[i].getPdpValues(), true);
        }
      }
      credentialsBean.setPreferredFlag(2);
    } else {
      credentialsBean.setPreferredFlag(1);
    }
  }
  
  
  /**
   * Utility method used to set the given credentials information to the task bean.
   * @param jobCredRecord
   * @param taskBean
   */
  private static void setCredentials(JobCredRecord[] jobCredRecord, TaskBean taskBean) {
    // Same as the MainJobBean form, applied to the task's credentials bean.
    CredentialsBean credentialsBean = taskBean.getCredentialsBean();
    
    if(jobCredRecord != null) {
      for(int i=0; i<jobCredRecord.length; i++) {
        jobCredRecord[i].print();
        String credSetName = jobCredRecord[i].getSetName();
        
        CredRowRecord[] rowArray = jobCredRecord[i].getValues();
        for(int j=0; j<rowArray.length; j++) {
          String credSetCol = rowArray[j].getCredentialSetColumn();
          String credSetColValue = rowArray[j].getCredentialValue();
          credentialsBean.setOverridenCredentials(credSetName, credSetCol, 
              credSetColValue,  jobCredRecord[i].getPdpValues(), true);
        }
      }
      credentialsBean.setPreferredFlag(2);
    } else {
      credentialsBean.setPreferredFlag(1);
    }
  }
  
  public static String getJobName(Connection conn, String execid) throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String jName = null;
    // Finds the job name for one execution id among rows with NESTED=0. DISTINCT collapses repeats
    // and only the first row is read, so no match gives null.
    String query = "SELECT distinct job_name"+ 
                      " FROM "+ 
                          " mgmt_job j "+ 
                          ",MGMT_JOB_EXEC_SUMMARY h " +
                         " WHERE j.job_id=h.job_id " + 
                           " AND h.execution_id =?"+
			"  and NESTED=0";
    try {
      stmt = conn.prepareStatement (query);
			stmt.setString(1, execid);

      rs = stmt.executeQuery();
    
      int jNameIndex = rs.findColumn("job_name");

      if (rs.next())   
            jName = rs.getString(jNameIndex);
    } finally {
       // Only the statement and result set are closed; the connection belongs to the caller and
       // stays open.
       JDBCUtil.close(stmt, rs);
    }


    return jName;
  }

  public static ResultsBean getResultsBean(HttpServletRequest request, 
                                           String execId)
  {
    ResultsBean rb = new ResultsBean();
    Connection conn = null;
    String tgtName = null;
    
    try {
      ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(
                                            request.getSession().getServletContext(),
                                            ConnectionService.class.getName());
      conn = connSrv.getConnection(request);

      // Any exception, including a failed connection lookup, is logged at debug level and makes
      // the method return null. The connection is still closed in finally.
      rb.load(conn, execId );
      
    } catch(Exception ex) {
      if(m_log.isDebugEnabled()) 
        m_log.debug(ex.getMessage());
      rb = null;
      return rb;
    } finally {
        JDBCUtil.close(conn);
    }
    
    return rb;
  }

  public static ResultsBean getResultsBeanFromCache(HttpServletRequest request, String execId)
  {
    ResultsBean rb = null;
    // The cache key is "RESULTS" + execId, such as "RESULTS42". The cached entry is a Map holding
    // the bean under JOB_EXECUTION_OBJECT_CACHE, so a missing map or entry gives null.
    String key = "RESULTS" + execId;

    CacheManager cacheManager = (CacheManager)ServiceUtil.getService(
                                   request.getSession().getServletContext(),
                                   "oracle.sysman.emSDK.svc.cache.CacheManager");

    Map cachedObj = (Map)cacheManager.getCachedObject(request.getSession(), key);
    if(cachedObj != null)
      rb = (ResultsBean)cachedObj.get("JOB_EXECUTION_OBJECT_CACHE");

    return rb;
  }

  public static void setResultsBeanToCache(HttpServletRequest request, ResultsBean rb, String execId)
  {
    // Defaults to not setting the keep-in-cache flag.
    setResultsBeanToCache(request, rb, execId, Boolean.FALSE);
  }
  
  public static void setResultsBeanToCache(HttpServletRequest request,
      ResultsBean rb,
      String execId,
      Boolean keepResultsBeanInCache) {
    String key = "RESULTS" + execId;

    CacheManager cacheManager = (CacheManager)ServiceUtil.getService(
                                   request.getSession().getServletContext(),
                                   "oracle.sysman.emSDK.svc.cache.CacheManager");

    // Reuses this execution's existing map if there is one, so its other entries survive; only the
    // bean entry is replaced.
    Map cachedObj = (Map)cacheManager.getCachedObject(request.getSession(), key);

    if(cachedObj == null)
      cachedObj = new HashMap();

    cachedObj.put("JOB_EXECUTION_OBJECT_CACHE", rb);
    // The keep flag is stored only for Boolean.TRUE. Passing FALSE leaves any flag stored earlier
    // in place.
    if(keepResultsBeanInCache == Boolean.TRUE)
    cachedObj.put("KEEP_RESULTS_BEAN_IN_CACHE", keepResultsBeanInCache);

    // The map is stored back on every call, with 300000 as the cache-time argument.
    cacheManager.setCachedObject(request.getSession(), key, 
                              cachedObj, 
                              300000L);
  }

  /**
   * Appends _em.coIFR=true to the forward's path unless the path already contains that name or the
   * request comes from the web-tester user agent. A null forward is returned as null.
   */
  public static PageForward forwardToInnerFrame(PageForward fwd, HttpServletRequest request)
  {
    // Force the inner frame to reload unless the flag is already present
    if( fwd != null  && !UserAgentUtil.isUserAgentWebTester(request))
    {
      if (fwd.getPath().indexOf("_em.coIFR") < 0)
      {
        fwd.setPath(URLUtil.appendQueryParams(fwd.getPath(), addInnerFramReloadFlag(null)));
      }
    }

    return fwd;
  }

  /**
   * Adds the reload flag to the given map and returns that same map; when null is passed, a new
   * map holding only the flag is returned.
   */
  public static Map<String, String> addInnerFramReloadFlag(Map<String, String> urlProps)
  {
    if(urlProps != null)
    {
      urlProps.put("_em.coIFR", "true");
    }
    else
    {
      urlProps = new HashMap<String, String>();
      urlProps.put("_em.coIFR", "true");
    }

    return urlProps;
  }

  /**
   * Reads a configuration property, caching it in the session.
   * Values not in legalValues fall back to defaultValue.
   */
  private static String getConfigProperty(String property,  String[] legalValues, String defaultValue, HttpServletRequest request, ServletContext ctx) 
  {
    // A value already cached in the session under the property name wins, so configuration changes
    // reach only sessions that have not yet read the property.
    String setting = (String) request.getSession().getAttribute(property);
    if (setting != null)
      return setting;

    ConfigManager mgr = ConfigManager.getInstance(ctx);
    setting = mgr.getProperty(property);
    if (setting == null) {
      setting = defaultValue;
    } else {
      // The configured value is matched case-insensitively against legalValues. An unlisted value
      // is logged as a warning and replaced by defaultValue, and a valid value is cached in its
      // original case.
      int found = -1;
      for (int i = 0; i < legalValues.length; i++) 
      {
        if (setting.equalsIgnoreCase(legalValues[i])) 
          found = i;
      }
      if (found < 0) 
      {
        m_log.warn("Property " + property + " with unrecognized value " + setting);
        setting = defaultValue;
      }
    }
    // cache the setting in the session
    request.getSession().setAttribute(property,setting);
    return setting;
  }
  
  /**
   * Gets a Boolean indicating whether autoquery setting is enabled   * 
   * @param request
   * @param ctx
   * @return
   */
  public static boolean isAuotQueryEnabledBySetting(HttpServletRequest request,ServletContext ctx){

    // Only "false", in any case, disables auto query; the default and any unlisted value mean it
    // is enabled.
    String domain[] = { "true", "false" };   
    String result = getConfigProperty( "em.jobs.autoquery", domain, "true", request, ctx );
    if(result.equalsIgnoreCase("false"))
      return false;
    else
      return true;
  }
  
  /**
   * Gets the default view based on the settings specified in config properties.   * 
   * @param request
   * @param ctx
   * @return
   */
  public static String getDefaultView(HttpServletRequest request,ServletContext ctx){
    
    // Returns "run" unless the property holds "exec" in some case; a valid setting keeps its
    // original case, such as "EXEC".
    String domain[] = { "run", "exec" };    
    return getConfigProperty( "em.jobs.defaultview", domain, "run", request, ctx );
    
  }
  /**
   * Returns the request parameter if present, otherwise the request attribute of the same name,
   * and null when neither exists.
   */
  public static String getStringProperty( HttpServletRequest request, String propertyName )
  {
    String retValue = null;
    retValue = request.getParameter( propertyName );
    if( retValue == null )
    {
      retValue = (String)request.getAttribute( propertyName ); 
    }
    return retValue;
  }
  /**
   * Removes createui cached objects based on the get jobs create ui event.   * 
   * @param request
   * @param event
   */
  public static void clearCreateUICache(HttpServletRequest request, String event)  {
    
    // Only createNew, editJob, viewJob and the create-like actions clear the cache; any other
    // event leaves it alone.
    if(("createNew".equals(event)) || 
       ("editJob".equals(event)) || 
       (isCreateLikeAction(event)) || 
       ("viewJob".equals(event))) {
      clearCreateUICache(request);
    }
    
  }
  
  /**
   * Removes the create ui cached objects.   * 
   * @param request
   */
  public static void clearCreateUICache(HttpServletRequest request) {
    
    HttpSession session = request.getSession();
    CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(
                                session.getServletContext(), 
                                "oracle.sysman.emSDK.svc.cache.CacheManager");
    cacheMgr.removeCachedObject(session, 
                                "jobContextObjectKey");
    
    // The bean and return-URL keys are rebuilt from this request's jobType, jobId and execId, so
    // they match the stored entries only when those parameters match the ones used at storage
    // time. The job-context key and breadcrumb attribute are fixed names.
    String beanCacheKey = JobUtil.getCacheKey(request, "mainJobBean");
    cacheMgr.removeCachedObject(session , beanCacheKey);
    String urlCacheKey = JobUtil.getCacheKey(request, "createUIReturnURL");
    cacheMgr.removeCachedObject(session, urlCacheKey);
    session.removeAttribute("jobBreadCrumb");
  }
  
  /**
   * Returns the cache key based on the request params.    * 
   * @param request
   * @param baseKey
   * @return
   */
  public static String getCacheKey(HttpServletRequest request, String baseKey) {
    // Example: baseKey "mainJobBean" with jobType "T", jobId "J1" and no execId gives
    // "mainJobBeanTJ1". The type "multitask" is not appended, and when both ids are present only
    // execId is used.
    String type = JobUtil.getStringProperty(request, "jobType");
    String jobId =  JobUtil.getStringProperty(request, "jobId");
    String execId =  JobUtil.getStringProperty(request, "execId");
    String cacheKey = baseKey;
    if(type != null && !type.equals("multitask")) {
      cacheKey += type;
    }
    
    // The execution id takes precedence over the job id
    if(execId!=null) {
      cacheKey += execId;
    } else if(jobId!= null) {
      cacheKey += jobId;
    }
    return cacheKey;
  }
  
  /**
  * Function to recreate the current url on the basis of the path info
  * as well as query string
  * @param request HttpServletRequest
  * @return String current url 
  **/
  public static String getCurrentURL(HttpServletRequest request) {
    String returnURL = null;
    // Path info must be present. A leading slash is dropped before ServletUtil builds the context
    // path, and a non-empty query string is appended after "?".
    String pathInfo = request.getPathInfo();
    if (pathInfo.startsWith("/"))
      pathInfo = pathInfo.substring(1);
    returnURL = ServletUtil.getServletContextPath( request, pathInfo );
    String queryString = request.getQueryString();
    if(queryString != null && !queryString.equals("")) {
        returnURL = returnURL + "?" + queryString;
    }
      
    return returnURL;
    
  }
    
  /**
   * Utility method to convert error messages to error data.      * 
   * @param errors List<Object>      * 
   * @param request
   * @return DictionaryData
   */
  public static DictionaryData getErrorData( List errors, 
                                             HttpServletRequest request ) {
    
    // Builds one ErrorData per list element, in order. String elements are used as they are,
    // JobPrefCredSet elements are turned into text by getCredentialsErrorMsg, and any other
    // element gives an entry with a null message.
    ErrorData[] errorDataObj = new ErrorData[errors.size()];
  
    for( int i = 0; i < errors.size(); i++ ) 
    {
      Object error = errors.get(i);
      String errorString = null;
      
      if( error instanceof String ) {
        errorString = (String)errors.get(i);
      } else if( error instanceof JobPrefCredSet) {
        JobPrefCredSet invalidSets = (JobPrefCredSet)errors.get(i);
        errorString = JobUtil.getCredentialsErrorMsg( request, invalidSets );
      }
      errorDataObj[i] = new ErrorData( false, null, errorString, null, null, null, null, null);
    }  
    DictionaryData errorData = MsgUtil.getErrorData( errorDataObj, null, null );  
    return errorData;
  }  
  
  // Method used to get uri for create UI
  public static String getCreateURI(boolean isMultiTask, boolean isCA) {
    // Chooses the general-page URI from the two flags: multi-task with isCA gives
    // "jobs/mtca/general", multi-task alone "jobs/mt/general", isCA alone "jobs/ca/general", and
    // neither "jobs/main/general".
    String uri = null;
    if(isMultiTask) {
      if(isCA) {
        uri = "jobs/mtca/general";
      } else {
        uri = "jobs/mt/general";
      }
    } else {
      if(isCA) {
        uri = "jobs/ca/general";
      } else {
        uri = "jobs/main/general";
      }
    }
    return uri;
  } 

  
  /**
  * Function to get the credentials set error message
  * @param request HttpServletRequest
  * @param invalidSets JobPrefCredSet - Set object which stores invalid credentials sets
  * @return String - Error message  
  **/
  public static String getCredentialsErrorMsg( HttpServletRequest request, JobPrefCredSet invalidSets )
  {
    ResourceBundle jobsRB = ResourceBundle.getBundle( 
                                  JobsResource.class.getName(),
                                  NLSUtil.getClientLocale( request ) );
    
    // invalidTargets maps each credential-set display name to the set of target names missing it.
    // credKeys keeps those names in first-seen order, because HashMap iteration has no stable
    // order, and invalidTasks collects the task names involved.
    HashMap invalidTargets = new HashMap();
    HashSet invalidTasks = new HashSet();
    List credKeys = new ArrayList();
    
    for( int i=0; i < invalidSets.m_taskPrefCredSet.length; i++ ) {
      for( int j=0; j < invalidSets.m_taskPrefCredSet[i].m_prefCredSet.length; j++ ) {
        // Credential sets with no targets are skipped, so they add neither targets nor their task
        // name.
        if( invalidSets.m_taskPrefCredSet[i].m_prefCredSet[j].m_targets != null && invalidSets.m_taskPrefCredSet[i].m_prefCredSet[j].m_targets.length > 0 ) {
          PrefCredSet credSet = invalidSets.m_taskPrefCredSet[i].m_prefCredSet[j];
          HashSet invalidTargetNames = new HashSet();
          
          // Put each target in the set. This will make sure that the list of targets are unique
          for( int k=0; k < invalidSets.m_taskPrefCredSet[i].m_prefCredSet[j].m_targets.length; k++ ) {
            invalidTargetNames.add(credSet.m_targets[k].getName());
            invalidTasks.add(invalidSets.m_taskPrefCredSet[i].m_prefCredSet[j].m_taskName);              
          }
          
          // Sets that resolve to the same display name are merged, so two sets with the same name
          // on different target types appear once, with all their targets.
          String credSetDisplayName = JobUtil.getDisplayName( request, 
                                                              credSet.m_targetType, 
                                                              credSet.m_credSetNLSID, 
                                                              credSet.m_credSetDispName, 
                                                              credSet.m_credSetName );

          // If the cred set is already present in the invalid map then we need to re-use it
          // Get the targets list
          if(invalidTargets.containsKey(credSetDisplayName)) {
            HashSet set = (HashSet)invalidTargets.get(credSetDisplayName);
            // Merge the new targets list with the existing targets
            set.addAll(invalidTargetNames);
            invalidTargets.put(credSetDisplayName, set);
          } else {
            invalidTargets.put(credSetDisplayName, invalidTargetNames);
            credKeys.add(credSetDisplayName);
          }
        }
      }
    }
    
    if( invalidTargets.size() > 0 ) {
      // Example: one set named "Host" missing on targets t1 and t2 gives "Host", the ON_TARGETS
      // text, then "t1, t2". Several sets are joined with "; ", and target names within a set come
      // out in HashSet order.
      String errorStr = jobsRB.getString("TARGET_PREF_CRED_NOTSET");
      
      Iterator targetsKeyItr = credKeys.iterator();
      String targetsInfo = "";
      while(targetsKeyItr.hasNext()) {
        String key = (String)targetsKeyItr.next();
        HashSet invalidSet = (HashSet)invalidTargets.get(key);
        Iterator targetsValueItr = invalidSet.iterator();
        String tgts = "";
        while(targetsValueItr.hasNext()) {
          tgts += (tgts.length() == 0) ? targetsValueItr.next() : ", "+targetsValueItr.next();
        }
        String setMsg = key + " " + jobsRB.getString("ON_TARGETS") + " " + tgts;
        targetsInfo += (targetsInfo.length() == 0) ? setMsg : "; " + setMsg; 
      }
      
      String tasksInfo = "";
      // Task names are shown when there are several tasks, or a single non-empty one; a lone null
      // or empty task name is left out.
      boolean showTasks = false;
      
      // Check if only one task has been selected
      if(invalidTasks.size() == 1) {
        String tName = (String) invalidTasks.iterator().next();
        if(tName != null && !tName.equals("")) {
          showTasks = true;
        }
      } else if(invalidTasks.size() > 1) {
        showTasks = true;
      }
      
      if(showTasks) {
        String invalidTasksNames = "";
        Iterator taskItr = invalidTasks.iterator();
        while(taskItr.hasNext()) {
          invalidTasksNames += (invalidTasksNames.length() == 0) ? taskItr.next() : ", "+taskItr.next();
        }
        tasksInfo = " " + jobsRB.getString("ON_TASKS") + " " + invalidTasksNames;
      }
      
      // The pattern gets the targets text as {0} and the tasks text, with its leading space, as
      // {1}. When no set has targets the method returns null.
      errorStr = MessageFormat.format(errorStr, targetsInfo, tasksInfo);
      return errorStr;
    }
    else {
      return null;
    }
  }  
 /**
   * Gets the UI cache key for task metadata   * 
   * @param jobType
   * @param targetType
   * @return
   */
  public static String getTaskMetadataKey(String jobType, String targetType) {
    // A null targetType gives the job type alone; otherwise the key is "<jobType>$<targetType>",
    // such as "T$host".
    String key = jobType;

    if (targetType == null)
    {}
    else
      key += "$" + targetType;
    return key;
  }  
  
}
