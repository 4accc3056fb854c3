/*
 * Works out the default time zone the schedule UI shows. initTimezone borrows a private database
 * connection, asks NLSUtil for the time zone IDs the database supports, stores that list back in
 * NLSUtil, and only then computes and sets the default, because each lookup here reads the stored
 * list. getDefaultTimezone tries the configured SCHEDULE_DEFAULT_TIMEZONE value, then the JVM
 * default zone, and finally any supported zone with a zero raw offset. getSupportedTimeZoneRegion
 * turns a name into a supported ID by exact match, then by a zone with the same rules, then
 * through conversionMap.
 */
package oracle.sysman.emSDK.sch;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.TimeZoneDisplay;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class ScheduleTZService
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(ScheduleTZService.class);
  private static final String SCHEDULE_DEFAULT_TIMEZONE ="SCHEDULE_DEFAULT_TIMEZONE";



  /**
   * Maps short zone names to region IDs; it is only consulted after exact and same-rules matching
   * have found nothing, and the mapped name is returned as is.
   */
  @SuppressWarnings("unchecked")
  private static Map<String, String>    conversionMap   = new HashMap();

  static
  {
    conversionMap.put("PST", "America/Los_Angeles");
    conversionMap.put("PST8PDT", "America/Los_Angeles");
    conversionMap.put("AKST", "America/Anchorage");
    conversionMap.put("AST", "America/Halifax");
    conversionMap.put("CST", "America/Chicago");
    conversionMap.put("EST", "America/New_York");
    conversionMap.put("HST", "Pacific/Honolulu");
    conversionMap.put("MST", "America/Denver");
  }


  /**
   * Does nothing; the time zone setup happens in initTimezone.
   */
  public static void init(ServletContext context) 
  {
  }

  
  public static void initTimezone(ServletContext context)
  {
    OracleConnection conn = null;
    // Any failure, including a missing connection service, is only logged, so NLSUtil keeps
    // whatever list and default it had before.
    try {
      conn = getConnection(context);
      // get the supported timezones from the databases.      
      String regions[] = NLSUtil.getSupportedTZIDs(context, conn, Locale.getDefault(), TimeZoneDisplay.SHORT);
      if(regions != null && m_log.isDebugEnabled()){
        for (int i=0;i<regions.length;i++){
          m_log.debug("Added Region. #[" + i + "]# region $" + regions[i] + "$");
        }
      }

      // The list must be stored before getDefaultTimezone runs, since every matching step reads it
      // from NLSUtil.
      NLSUtil.setSupportedTZIDs(regions);
      
      NLSUtil.setDefaultTimeZone(getDefaultTimezone());
      
    } catch (Exception sqle) {
      m_log.error("Error While initializing emSDK/sch/ScheduleTZService $" + sqle.getMessage());
    } finally {
      // Runs on success and on failure, so the private connection is released either way.
      JDBCUtil.close(conn);
    }

  }

  
  private static OracleConnection getConnection( ServletContext context ) throws SQLException
  {
    ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
    // Raised as SQLException so that initTimezone's catch block logs it like a database error.
    if(connSrv == null)
      throw new SQLException(" Can Not create a connection Connection Serive is NULL");
    return (OracleConnection) connSrv.getPrivateConnection();
  }
  
  
  
  private static String getDefaultTimezone()
  {
    /* Let us check for the User define Timezone */
    String userDefaultTZ = getUserDefinedDefaultTimeZone();
    m_log.debug("TimeZone  read from emoms is  $" + userDefaultTZ);
    String defaultTzRegionName = null;
    // A blank or whitespace-only property value is treated the same as an unset one.
    if (userDefaultTZ != null && !"".equals(userDefaultTZ.trim())) {
      // Passing false means an unmatched configured zone falls through to the JVM zone instead of
      // jumping to a zero-offset zone.
      defaultTzRegionName = getSupportedTimeZoneRegion(userDefaultTZ, false);
      if (m_log.isDebugEnabled()) {
        m_log.debug(" TimeZone  read from emoms is $" + userDefaultTZ + "$  Mapped to  ===>  $"
            + defaultTzRegionName);
      }

      if (defaultTzRegionName != null) {
        return defaultTzRegionName;
      }

    }

    /* Trying to get a suitable timezone from the one from the JVM */

    String osTzRegionName = TimeZone.getDefault().getID();
    if (m_log.isDebugEnabled()) {
      m_log.debug("OS TimeZone is $" + osTzRegionName);
    }

    /*
     * The JVM id may be an abbreviation like PST; try to match it first,
     * otherwise convert it with the internal map.
     */
    if (osTzRegionName != null && !"".equals(osTzRegionName.trim())) {
      // For example, a JVM ID of "PST" is not in the list, but it has the same rules as
      // America/Los_Angeles, so any supported zone with those rules is returned.
      defaultTzRegionName = getSupportedTimeZoneRegion(osTzRegionName, false);
    }
    // Also reached when the JVM ID is blank; the map then yields null and the zero-offset fallback
    // decides.
    if (defaultTzRegionName == null) {
      defaultTzRegionName = conversionMap.get(osTzRegionName);
      if (m_log.isDebugEnabled()) {
        m_log.debug(" OS TimeZone $" + osTzRegionName + "$ using internal Map Mapped to  ===>  $"
            + defaultTzRegionName + "$");
      }
    }

    /*
     * if we still do not get anything let us set the Timezone as a UTC ZERO
     * Timezone
     */
    if (defaultTzRegionName == null) {
      // Stays null if the supported list is empty or has no zone with a zero raw offset.
      defaultTzRegionName = getUTCZeroTimeZone();
    }

    if (m_log.isDebugEnabled()) {
      m_log.debug(" Returning  $" + defaultTzRegionName + "$ as ui default timezone");
    }

    return defaultTzRegionName;
  }
  
  
  
  
  
  
  
  private static String getFirstMatchingTimeZone( String[] tzsList, String tzid){

    
    
    // Reads the list from NLSUtil rather than from tzsList.
    Set set = getCommonTimeZonesOfSameRules(NLSUtil.getSupportedTZIDs(), tzid);
    Iterator<String> it = set.iterator();

    String defaultTzRegionName = null;

    // The set holds only non-null IDs, so the loop ends on whichever ID the iterator yields first;
    // with an empty set the result is null.
    while (it.hasNext())
    {
        defaultTzRegionName = it.next();

        if (m_log.isDebugEnabled())
        {
            m_log.debug(" TimeZoneRegion $" + tzid + "$ Mapped to  ===>  $" + defaultTzRegionName + "$");
        }

        if (defaultTzRegionName != null)
        {
            break;
        }
        
    }
    return defaultTzRegionName;
  }

  private static Set<String> getCommonTimeZonesOfSameRules(String[] tzsList, String tzid)
  {
    // TimeZone.getTimeZone returns GMT for an unknown ID. An unrecognised tzid therefore matches
    // no zone, and unknown list entries behave as GMT.
    TimeZone timezone=  TimeZone.getTimeZone(tzid);

    Set<String> set = new HashSet<String>();
    // For example, "Foo/Bar" resolves to GMT under a different ID, so it yields an empty set,
    // while "GMT" itself may still match zones.
    if (tzsList == null || ("GMT".equals(timezone.getID()) && !"GMT".equals(tzid)))
      return set;

    // Resolving into a set merges list entries that resolve to equal zones before comparing.
    HashSet<TimeZone> hs_tz = new HashSet<TimeZone>();
    for (int i = 0; i < tzsList.length; i++)
    {
        TimeZone tz1 = TimeZone.getTimeZone(tzsList[i]);
        hs_tz.add(tz1);       
    }
     
    java.util.Iterator<TimeZone> it = hs_tz.iterator();
    
    while (it.hasNext()) 
    {
        TimeZone tz = it.next();
        // hasSameRules compares raw offset and daylight-saving rules and ignores the ID, so
        // US/Pacific and America/Los_Angeles both match.
        if(timezone.hasSameRules( tz))
        {    
            set.add(tz.getID());
        }
    }
    return set;
  }

  
  private static boolean isSupportedTimeZone(String[] tzsList, String tzid){
  
    if( tzsList == null || tzid == null)
      return false;
    
    boolean isSupported = false;
    for (int i=0; i<tzsList.length; i++)
    {
      // Exact, case-sensitive comparison: "pst" does not match "PST".
      if ( tzid.equals( tzsList[i] ) )
      {
        isSupported = true;
        break;
      } 
    }
    return isSupported;
  }
  
  
  private static String getUTCZeroTimeZone()
  {
    String zeroOffsetTz = null;

    String[] tzList= NLSUtil.getSupportedTZIDs();
    if (tzList != null && tzList.length != 0)
    {
        for (String val : tzList)
        {
            TimeZone tz = TimeZone.getTimeZone(val);
            // Only the raw offset is checked, so a zone such as Europe/London, which is zero in
            // winter but observes summer time, also qualifies.
            if (tz.getRawOffset() == 0)
            {
                zeroOffsetTz = val;
                break;
            }
        }
 
        m_log.debug(" All tries failed to get a reasonable default timezone returning $" + zeroOffsetTz
                + "$ as a UTC 00 timezone ");
        
    }
    return zeroOffsetTz;
  } 
  
  
  private static String getUserDefinedDefaultTimeZone()
  {
    ConfigManager config = ConfigManager.getInstance();
    String prop = config.getProperty(SCHEDULE_DEFAULT_TIMEZONE);
    m_log.debug(" Timezone defined in emoms.properties is  ket $" + SCHEDULE_DEFAULT_TIMEZONE + "="   +prop + "$ ");
    // Trimmed so that surrounding spaces in the property file do not break the exact match.
    return (prop == null)?null:prop.trim();
  }
  
  
  

  /**
   * With returnUTCZeroIfNotMatch true, a name that matches nothing gets a zero-offset supported
   * zone; with false the result is null.
   */
  public static String getSupportedTimeZoneRegion(String tzRegion, boolean returnUTCZeroIfNotMatch)
  {

    String matchedTz = null;
    boolean isSupported = isSupportedTimeZone(NLSUtil.getSupportedTZIDs(), tzRegion);
    if (isSupported)
    {
      return tzRegion;
    }
    else
    {
      /*
       * This returns the First Matched union of TimeZones with tzRegion
       * provided
       */
      matchedTz = getFirstMatchingTimeZone( NLSUtil.getSupportedTZIDs(), tzRegion);

      if (matchedTz == null )
      {
        matchedTz = conversionMap.get(tzRegion);
        
        if(m_log.isDebugEnabled()) {
          m_log.debug(" getSupportedTimeZoneRegion TimeZone $" + tzRegion + "$ using internal Map Mapped to  ===>  $"
            + matchedTz + "$");
        }
      }

      if (matchedTz== null && returnUTCZeroIfNotMatch) {
        matchedTz = getUTCZeroTimeZone();
      }
    }
    return matchedTz;
  }

}
