/*
 * Handles the repository side of the agent-to-management-server handshake through one lazily
 * created singleton. It checks a pinging agent's install type, version and timezone, stores and
 * resolves per-agent keys, writes audit records for agent communication, and looks up agent values
 * for targets through stored functions. Repository-wide values (maximum compatible agent version,
 * character set, timezone names, repository ID) are queried once per process, each under its own
 * lock, and kept in static fields. Per-agent keys and timezone regions are cached in maps, and
 * every access to those maps synchronizes on the map itself. Every database call takes a private
 * connection from ConnectionService and closes it in a finally block.
 */
package oracle.sysman.emdrep.receiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.audit.AuditRecord;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.util.crypt.Verifier;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;
import oracle.sysman.util.jdk.URLUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Main handshake protocol between EMD and OMS .
 **/


public final class OMSHandshake extends AbstractOMSHandshake
{
  /**
   * Each call on this logger is guarded by a level check, so the message strings are only built
   * when that level is enabled.
   */
  private final static Log4jLogger s_log = Log4jLogger.getInstance("eml.OMSHandshake");

  /**
   * Maps an agent URL to the timezone region the repository holds for it; getAgentTzrgn fills it
   * and removes entries from it.
   */
  private HashMap      m_agentTzrgns    = null;

  // Private static instance of OMSHandshake.
  private static OMSHandshake m_omsHandshake = null;

  /**
   * Name of the MGMT_PARAMETERS row holding the highest agent version the repository accepts.
   */
  private static final String MAX_AGENT_VER_COMPAT_PROPNAME = "max_agent_ver_compatible";
  private static String       m_max_agent_ver_compat        = null;
  /**
   * Volatile so the unlocked first check in getMaxAgentCompatVer sees the write made under the
   * lock; it is set true even when the fetched value is null, so a missing row is not queried
   * again on every ping.
   */
  private static volatile boolean m_max_agent_ver_fetched   = false;
  private static Object       m_max_agent_ver_lock          = new Object();
  
  private static Object m_repo_id_lock = new Object();

  private static String m_repo_characterset = null;
  /**
   * Set once the character set query has run, whatever value it returned.
   */
  private static boolean m_repo_characterset_fetched = false;
  private static Object m_repo_characterset_lock = new Object();

  /**
   * Used as a set: timezone names are the keys and every value is null.
   */
  private static HashMap m_repo_timezones = null;
  private static volatile boolean m_repo_timezones_fetched = false;
  private static Object m_repo_timezones_lock = new Object();

  private static String m_repo_id = null;
  public static final String REP_ID_HEADER = "X-ORCL-EMID";

  /**
   * Takes one bind value, the parameter name; getParameterFromDB uses only the first row returned.
   */
  private static final String GET_PARAMETER_VALUE_SQL = "SELECT parameter_value FROM MGMT_PARAMETERS "
                                                            + " WHERE parameter_name = ?";

  /**
   * Binds the target type first and the agent URL second; the URL must match emd_url exactly.
   */
  private static final String GET_AGENT_TZRGN_SQL     = "SELECT timezone_region from mgmt_targets "
                                                            + " WHERE target_type = ? "
                                                            + "   AND emd_url = ?";

  /**
   * Looked up inside the "server" directory under the configuration directory; its commKey
   * property holds the enciphered agent key.
   */
  private static final String CONN_PROPS_FILENAME     = "repoconn.ora"; 
  private static final String AGENT_KEY_PROP          = "commKey";   

  /**
   * Private so that instance() is the only way to build the object; the version string is handed
   * to the superclass.
   */
  private OMSHandshake(String omsVer)
  {
    super(omsVer);
    m_agentTzrgns    = new HashMap();
  }

  /** use instance() */
  @Deprecated
  public synchronized static OMSHandshake instance(ServletContext sContext)
  {
    // The servlet context is ignored; the result is the same singleton that instance() returns.
    return instance();
  }

  /**
   * Synchronized so that concurrent first calls create exactly one instance; its version comes
   * from VersionUtil for "oracle.sysman.eml.app".
   */
  public synchronized static OMSHandshake instance()
  {
    if (s_log.isInfoEnabled())
      s_log.info("get an instance of OMSHandshake");
    
    if (m_omsHandshake == null)
    {
      String omsVer = VersionUtil.getVersion("oracle.sysman.eml.app");
      m_omsHandshake = new OMSHandshake(omsVer);
    }
    return m_omsHandshake;
  }

/**
 * Every database helper in this class gets its connections through this call.
 */
public static ConnectionService getConnectionService()
  {
    return ConnectionService.getInstance();
  }

  /**
   * After a non-null ID is cached it is returned without locking; while the EM_REPOSITORY_ID row
   * is absent, m_repo_id stays null and each call queries again.
   */
  public String getRepositoryID()
  {
    if (m_repo_id != null)
    {
      return m_repo_id;
    }

    synchronized (m_repo_id_lock)
    {
      m_repo_id = getParameterFromDB("EM_REPOSITORY_ID");
    }
    return m_repo_id;
  }


  /**
   * Double-checked: the unlocked lookup skips the lock once a key is known, and the second lookup
   * under the lock stops two threads from both writing the same URL. The database is written
   * before the map, so if setAgentKeyInDB throws, no map entry is made and a later call tries
   * again. A key already cached for a URL is never replaced here; resolveKeyMismatch does that.
   */
  @Override
  protected void setAgentKey(String emdUrl, String agentKey)
  {
    if (s_log.isInfoEnabled())
      s_log.info("entry setAgentKey");

    if (m_agentKeys.get(emdUrl) == null)
    {
      synchronized (m_agentKeys)
      {
        if (m_agentKeys.get(emdUrl) == null)
        {
          setAgentKeyInDB(emdUrl, agentKey);
          m_agentKeys.put(emdUrl, agentKey);
        }
      }
    }

    if (s_log.isInfoEnabled())
      s_log.info("exit setAgentKey");
  }

  private void setAgentKeyInDB(String emdUrl, String agentKey)
  {
    Connection conn = null;
    CallableStatement cs = null;
    URL url = null;
    String host = null;
    int port = 0;

    if (s_log.isInfoEnabled())
      s_log.info("entry setAgentKeyInDB");

    try
    {
      url = URLUtil.getURL(emdUrl);
      host = url.getHost();
      port = url.getPort();

      conn = getConnectionService().getPrivateConnection();
      cs = conn
          .prepareCall("BEGIN EM_SEC.SET_AGENT_KEY(?, ?, ?); COMMIT; END;");
      cs.setString(1, host);
      cs.setInt(2, port);
      cs.setString(3, agentKey);

      cs.execute();
    }
    catch (Exception e)
    {
      // Malformed URLs and SQL errors alike reach the caller as an unchecked exception.
      throw new RuntimeException(e);
    }
    finally
    {
      JDBCUtil.close(conn, cs);
      if (s_log.isInfoEnabled())
        s_log.info("exit setAgentKeyInDB");
    }
  }

  /**
   * Uses the same host and port split as setAgentKeyInDB and reads the key from the third, VARCHAR
   * out parameter of EM_SEC.GET_AGENT_KEY.
   */
  private String getAgentKeyFromDB(String emdUrl)
  {
    String agentKey = null;
    Connection conn = null;
    CallableStatement cs = null;
    URL url = null;
    String host = null;
    int port = 0;

    if (s_log.isDebugEnabled())
      s_log.debug("entry getAgentKeyFromDB");

    try
    {
      url = URLUtil.getURL(emdUrl);
      host = url.getHost();
      port = url.getPort();

      conn = getConnectionService().getPrivateConnection();
      cs = conn
          .prepareCall("BEGIN EM_SEC.GET_AGENT_KEY(?, ?, ?); END;");
      cs.setString(1, host);
      cs.setInt(2, port);
      cs.registerOutParameter(3, java.sql.Types.VARCHAR);

      cs.execute();

      agentKey = cs.getString(3);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      JDBCUtil.close(conn, cs);
      if (s_log.isDebugEnabled())
        s_log.debug("exit getAgentKeyFromDB");
    }

    return agentKey;
  }

  /**
   * This method resolves the key mismatch for a given EMD.  It will
   * get the key from the database (or from a file when running out of the
   * Embedded DB Console for the local agent), and store it in the
   * m_agentKeys HashMap.
   */
  @Override
  public String resolveKeyMismatch(String emdUrl)
  {
    // Unlike setAgentKey, this path always writes the freshly read key into the map, replacing any
    // cached key for that URL.
    String agentKey = null;

    // If we are running out of the Embedded Admin console
    //   the key resides in a file (and is not necessarily
    //   the same the key in the database).  So we need
    //   to extract the key from the file.
    if (EMServletUtil.isEmbeddedDBConsoleMode() && 
        emdUrl.equalsIgnoreCase(getRepositoryAgentURL()))
    {
      // We need to get the key from the file, not the database.
      agentKey = getAgentKeyFromFile(emdUrl); 
    }
    else
    {
      agentKey = getAgentKeyFromDB(emdUrl);
    }

    synchronized (m_agentKeys)
    {
      m_agentKeys.put(emdUrl, agentKey); 
    }

    return agentKey;
  }

  public String getRepositoryAgentURL()
  {
     // resolveKeyMismatch compares this configured EMD_URL to the agent URL, ignoring case.
     ConfigManager cm = ConfigManager.getInstance();
     return cm.getProperty("EMD_URL");
  }

  private String getAgentKeyFromFile(String emdUrl)
  {
     String agentKey = null;
     String walletDir = null;
     String keyFile = null;
     File walletDirFile = null;
     File connPropsFile = null;
     FileInputStream fis = null;
     BufferedInputStream bis = null;

     if (s_log.isDebugEnabled())
        s_log.debug("Getting Agent Key from File...");

     // Find existence of the file. 
     ConfigManager cm = ConfigManager.getInstance();
     // The configuration directory string is joined to "server" with no separator added, so the
     // path is only right if that string already ends in one.
     walletDir = cm.getConfigDirectory() + "server";

     walletDirFile = new File(walletDir);
     // A missing directory or file throws before any stream is opened, so the finally block below
     // has nothing to close.
     if (!walletDirFile.exists())
     {
        throw new RuntimeException("Directory " + walletDir + " does not exist.");
     }

     connPropsFile = new File(walletDirFile, CONN_PROPS_FILENAME);
     if (!connPropsFile.exists())
     {
        throw new RuntimeException("File " + CONN_PROPS_FILENAME + " does not exist.");
     }

     try
     {
        // Read the file.
        fis = new FileInputStream(connPropsFile);
        bis = new BufferedInputStream(fis);
        Properties props = new Properties();
        props.load(fis);

        // Get the value for the key.
        String encAgentKey = (String)props.get(AGENT_KEY_PROP);
        // This exception is caught by the catch Throwable below and rethrown with the "Unable to
        // decypher agent key" message.
        if (encAgentKey == null)
        {
           throw new RuntimeException("Agent Key does not exist in " + CONN_PROPS_FILENAME);
        }

        // Decrypt it.
        byte[] encBytes = StringUtil.asciiStringToByteArray(encAgentKey);
        // The property holds an ASCII string; it is turned into bytes and passed to
        // Verifier.decypherBytes for the plain key.
        agentKey = Verifier.decypherBytes(encBytes);
     }
     catch (Throwable ex)
     {
        // Every failure is rethrown as one RuntimeException carrying only the original exception's
        // toString text.
        throw new RuntimeException("Unable to decypher agent key" + ex.toString());
     }
     finally
     {
        // Errors on closing are ignored so they cannot replace the result or an exception already
        // thrown.
        try
        {
          // Close the file.
          if (bis != null)
             bis.close();
          if (fis != null)
             fis.close();
        }
        catch (Exception e) {}
     }

     if (s_log.isDebugEnabled())
        s_log.debug("getAgentKeyFromFile : exit ");

     return agentKey;
  }

  /**
   * With useCache false the entry is removed first, which forces a database read. In embedded DB
   * console mode a miss returns null without any query. Only non-null regions are cached, so an
   * agent with no row is queried on every call. Lookup and store are separate locked blocks, so
   * two threads may both query and the later store wins.
   */
  private String getAgentTzrgn(String emdUrl, boolean useCache)
  {
    String agentTzrgn = null;

    synchronized (m_agentTzrgns)
    {
      if (!useCache)
        m_agentTzrgns.remove(emdUrl);
      agentTzrgn = (String) m_agentTzrgns.get(emdUrl);
    }

    if (agentTzrgn == null)
    {
      // get agent's timezone from the database
      if (EMServletUtil.isEmbeddedDBConsoleMode())
         agentTzrgn = null;
      else
         agentTzrgn = getAgentTzrgnFromDB(emdUrl);
    }

    // refresh the agent tzrgn cache
    if (agentTzrgn != null)
    {
      synchronized (m_agentTzrgns)
      {
        m_agentTzrgns.put(emdUrl, agentTzrgn);
      }
    }

    return agentTzrgn;
  }

  private String getAgentTzrgnFromDB(String emdUrl)
  {
    String agentTzrgn = null;
    Connection conn = null;
    PreparedStatement pStmt = null;
    ResultSet rs = null;
    // Only rows whose target type is "oracle_emd" are searched.
    String agentTargetType = "oracle_emd";

    if (s_log.isInfoEnabled())
      s_log.info("entry");

    try
    {
      conn = getConnectionService().getPrivateConnection();
      pStmt = conn.prepareStatement(GET_AGENT_TZRGN_SQL);
      pStmt.clearParameters();
      pStmt.setString(1, agentTargetType);
      pStmt.setString(2, emdUrl);
      rs = pStmt.executeQuery();

      // The first row's region is used; with no row the result stays null.
      if (rs.next())
        agentTzrgn = rs.getString(1);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      JDBCUtil.close(conn, pStmt, rs);
      if (s_log.isInfoEnabled())
        s_log.info("Got agent tzrgn for agent url " + emdUrl
            + " (fetched from DB) is " + agentTzrgn);
    }

    return agentTzrgn;
  }
  
  /**
   * Same double-checked pattern as getRepoTimeZones; the value may be null, and then
   * checkValidAgent skips the version check.
   */
  private String getMaxAgentCompatVer()
  {
    if (!m_max_agent_ver_fetched)
    {
      synchronized (m_max_agent_ver_lock)
      {
        if (!m_max_agent_ver_fetched)
        {
          m_max_agent_ver_compat = getParameterFromDB(MAX_AGENT_VER_COMPAT_PROPNAME);
          m_max_agent_ver_fetched = true;
        }
      }
    }
    
    return m_max_agent_ver_compat;
  }
  
  /**
   * Returns the first row's value, or null when no row matches; database errors become a
   * RuntimeException.
   */
  private String getParameterFromDB(String paramName) 
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String paramValue = null;

    try
    {
      conn = getConnectionService().getPrivateConnection();
      stmt = conn.prepareStatement(GET_PARAMETER_VALUE_SQL);
      stmt.clearParameters();
      stmt.setString(1, paramName);
      rs = stmt.executeQuery();
      if (rs.next())
        paramValue = rs.getString(1);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      JDBCUtil.close(conn, stmt, rs);
      if (s_log.isInfoEnabled())
        s_log.info(
            "Parameter Name " + paramName + " (fetched from DB) is "
                + paramValue);
    }
    
    return paramValue;
  }

  /**
   * Accepts an optional sign, then exactly two hour digits below 14, a colon, and exactly two
   * minute digits below 60. For example, "+05:30" gives hours 5 and minutes 30, so it is valid.
   * "-14:00" fails on hours, "5:30" fails the two-digit rule, and "05:30:00" fails because
   * everything after the first colon, "30:00", is five characters.
   */
  private boolean isValidOffsetBasedTZ(String tzStr)
  {
    int idx, hrsInt, minInt;
    String hrsStr, minStr;

    if ((idx = tzStr.indexOf(':')) == -1)
      return false;
    
    hrsStr = tzStr.substring(0, idx);
    minStr = tzStr.substring(idx+1);
    
    // The length test stops charAt from throwing on an empty hour part such as ":30".
    if ((hrsStr.length() > 0) && 
        (hrsStr.charAt(0) == '+' || hrsStr.charAt(0) == '-'))
      hrsStr = hrsStr.substring(1, hrsStr.length());

    if (hrsStr.length() != 2)
      return false;
    
    try
    {
      hrsInt = Integer.parseInt(hrsStr);
      if (hrsInt >= 14)
        return false;
    }
    catch (NumberFormatException nfe)
    {
      return false;
    }
    
    if (minStr.length() != 2)
      return false;
    
    try
    {
      minInt = Integer.parseInt(minStr);
      if (minInt < 60)
        return true;
      return false;
    }
    catch (NumberFormatException nfe)
    {
      return false;
    }
  }

  /**
   * A named region from the repository is accepted first; only if none matches is the string tried
   * as a numeric offset.
   */
  private boolean validateAgentTZ(String agentTZ) {
    boolean isValidTZ = false;

    isValidTZ = getRepoTimeZones().containsKey(agentTZ);
    if (!isValidTZ)
      isValidTZ = isValidOffsetBasedTZ(agentTZ);
    
    return isValidTZ;
  }

  /**
   * Double-checked with the volatile flag, so the timezone names are read from the database at
   * most once per process.
   */
  private HashMap getRepoTimeZones() 
  {
    if (!m_repo_timezones_fetched)
    {
      synchronized (m_repo_timezones_lock)
      {
        if (!m_repo_timezones_fetched)
        {
          m_repo_timezones = getRepoTimeZonesFromDB();
          m_repo_timezones_fetched = true;
        }
      }
    }
    
    return m_repo_timezones;
  }

  private HashMap getRepoTimeZonesFromDB() 
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    // DISTINCT drops repeated names, although the map would absorb duplicates anyway.
    String getParamVal = "SELECT DISTINCT tzname FROM V$TIMEZONE_NAMES";
    HashMap repoTimeZones = new HashMap();
    String timeZone = null;

    try
    {
      conn = getConnectionService().getPrivateConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(getParamVal);
      while (rs.next())
      {
        timeZone = rs.getString(1);
        repoTimeZones.put(timeZone, null);
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      JDBCUtil.close(conn, stmt, rs);
      if (s_log.isInfoEnabled())
        s_log.info(
            "Timezones were fetched from DB");
    }
    
    return repoTimeZones;
  }

  /**
   * Same once-per-process pattern; the value goes into the REPO_NLS_LANG response header.
   */
  private String getRepoCharacterSet() 
  {
    if (!m_repo_characterset_fetched)
    {
      synchronized (m_repo_characterset_lock)
      {
        if (!m_repo_characterset_fetched)
        {
          m_repo_characterset = getRepoCharacterSetFromDB();
          m_repo_characterset_fetched = true;
        }
      }
    }
    
    return m_repo_characterset;
  }

  private String getRepoCharacterSetFromDB() 
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    // Reads the database character set; the result stays null if no row comes back.
    String getParamVal = 
       "SELECT value FROM V$NLS_PARAMETERS "
          + " WHERE parameter = 'NLS_CHARACTERSET'";
    String repoCharacterSet = null;

    try
    {
      conn = getConnectionService().getPrivateConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(getParamVal);
      if (rs.next())
        repoCharacterSet = rs.getString(1);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      JDBCUtil.close(conn, stmt, rs);
      if (s_log.isInfoEnabled())
        s_log.info(
            "NLS_CHARACTERSET (fetched from DB) = "
                + repoCharacterSet);
    }
    
    return repoCharacterSet;
  }

  /**
   * Checks run in a fixed order: install type, then version, then timezone. The first failure adds
   * a response header, calls processFailure with the reason and returns false. The method returns
   * true only when every check passes or is skipped.
   */
  @Override
  public boolean checkValidAgent(HttpServletRequest request, HttpServletResponse response,
      String agentVer, String agentUrl) 
  {
    String maxCompatAgentVer = null;
    String agentTZ = null;
    String repAgentTzrgn = null;
    String installType = null;

    ConfigManager.getInstance();     

    // Just check that the Agent install type is valid for
    //    the current ConsoleMode.
    // Only check install type if a) we are running in enterprise mode 
    //   or b) we are running out of the Embedded DB Console
    installType = request.getParameter("INSTALL_TYPE");

    // Enterprise mode accepts only "agent" and embedded DB console mode accepts only "dbconsole",
    // ignoring case. An absent INSTALL_TYPE passes, and in any other mode the install type is not
    // checked.
    if (EMServletUtil.isEnterpriseMode()) 
    {
       // We are running in enterprise mode
       if ((installType != null) && (!installType.equalsIgnoreCase("agent"))) 
       {
          response.addHeader("X-ORCL-EMRS", "SHUTDOWN UNSUPPORTED_INSTALL_TYPE");
          processFailure(request,"UNSUPPORTED_INSTALL_TYPE");
          return false;         
       }
    }
    else if (EMServletUtil.isEmbeddedDBConsoleMode()) 
    {
       // We are running out of the Embedded DB Console
          if ((installType != null) && 
             (!installType.equalsIgnoreCase("dbconsole"))) 
          {
             response.addHeader("X-ORCL-EMRS", "SHUTDOWN UNSUPPORTED_INSTALL_TYPE");
             processFailure(request,"UNSUPPORTED_INSTALL_TYPE");
             return false;         
          }
    }


    // get the max agent version which can be handled by the repository from 
    // the database.
    // Parameter name = max_agent_ver_compatible
    maxCompatAgentVer = getMaxAgentCompatVer();
    // Skipped when either version is null; the agent is rejected only when compareVersions says
    // its version is above the repository maximum.
    if (agentVer != null && maxCompatAgentVer != null) 
    {
      if (VersionUtil.compareVersions(agentVer, maxCompatAgentVer) > 0) {
        response.addHeader("X-ORCL-EMRS", "UNSUPPORTED_VERSION");
        processFailure(request,"UNSUPPORTED_VERSION");
        return false;
      }
    }

    // validate the agent's timezone
    agentTZ = request.getParameter("AGENT_TZ");
    // Without AGENT_TZ the whole timezone block is skipped, including the REPO_NLS_LANG header.
    if (agentTZ != null)
    {
      // Added before validation, so the header is sent even when the timezone is then rejected.
      response.addHeader("REPO_NLS_LANG", getRepoCharacterSet());

      if (!validateAgentTZ(agentTZ))
      {
        response.addHeader("EM_PING_NOTIF_RESPONSE",
            "UNK_TZ");
        processFailure(request,"UNK_TZ");
        return false;
      }

      // get agent's tzrgn as seen by the repository
      // from the internal cache
      repAgentTzrgn = getAgentTzrgn(agentUrl, true);

      // When the repository holds no region for this agent, no mismatch check is made.
      if (repAgentTzrgn != null)
      {
        // Counts as a mismatch when the strings differ and are not UTC and GMT in either order.
        // Example: repository "UTC" and agent "GMT" fail the second clause, so they match.
        // Repository "US/Pacific" and agent "+00:00" pass all three clauses and force a fresh read
        // from the database.
        if ((repAgentTzrgn.compareTo(agentTZ) != 0)
            && ((repAgentTzrgn.compareTo("UTC") != 0) 
                || (agentTZ.compareTo("GMT") != 0))
            && ((repAgentTzrgn.compareTo("GMT") != 0) 
                || (agentTZ.compareTo("UTC") != 0)))
        {
          // good reason to re-read from the database
          // as there might be change in the agent tzrgn

          // re-read the agent's tzrgn, now from the db.
          repAgentTzrgn = getAgentTzrgn(agentUrl, false);

          // again check if timezone actually changed.
          if (repAgentTzrgn != null)
          {
            // The agent is told to shut down only if the region read fresh from the database still
            // mismatches; this covers regions changed in the repository after they were cached. If
            // the fresh read finds no region, the ping succeeds.
            if ((repAgentTzrgn.compareTo(agentTZ) != 0)
                && ((repAgentTzrgn.compareTo("UTC") != 0) 
                    || (agentTZ.compareTo("GMT") != 0))
                && ((repAgentTzrgn.compareTo("GMT") != 0) 
                    || (agentTZ.compareTo("UTC") != 0)))
            {
              response.addHeader("EM_PING_NOTIF_RESPONSE",
                  "SHUTDOWN AGENT_TZ_MISMATCH");
              processFailure(request, "AGENT_TZ_MISMATCH");
              return false;
            }
          }
        }
      }
      
    }
    
    // Ping Handled Successfully
    return true;
  }
  
  /**
   * Writes a record only when auditing is enabled for this event and status on the source agent,
   * which is named by host:port. At most ten attributes are copied; extra ones are dropped and
   * unused slots stay null.
   */
  @Override
  public void logEvent(String event_name, String src_emd_url,
                       String dest_emd_url, String event_status,
                       String event_message, String [] attributes)
  {
    if (s_log.isDebugEnabled())
      s_log.debug("Entering logEvent...");

    String priEMDName = extractNameFromUrl(src_emd_url);
    AuditManager am = AuditManager.getInstance();
    if (am.isAuditEnabled("Agent OMS Communication", event_name, event_status, null, 
                          "EMD Url", "EMD Url", priEMDName))
    {
      AuditRecord audRec = null;
      String secEMDName = null;

      if (dest_emd_url != null)
      {
        secEMDName = extractNameFromUrl(dest_emd_url);
      }

      String suppData[] = new String[10];
      if (attributes != null)
      {
        for (int i=0; i<attributes.length && i<10; i++)
        {
          suppData[i] = attributes[i];
        }
      }

      // With no destination the secondary-object fields are null. Otherwise they get "EMD Url" and
      // the destination's host:port, and the attribute list shifts one position later.
      if (dest_emd_url == null)
      {
        audRec =
          new AuditRecord("Agent OMS Communication", event_name,
             event_status, event_message,
             new java.sql.Timestamp((new java.util.Date()).getTime()),
             "EMD Url", "EMD Url", priEMDName, null, null, null, null, null,
             suppData[0], suppData[1], suppData[2], suppData[3], suppData[4], 
             suppData[5], suppData[6], suppData[7], suppData[8], suppData[9],
             null);
      }
      else
      {
        audRec =
          new AuditRecord("Agent OMS Communication", event_name,
             event_status, event_message,
             new java.sql.Timestamp((new java.util.Date()).getTime()),
             "EMD Url", "EMD Url", priEMDName, null, "EMD Url", "EMD Url",
             secEMDName, null, suppData[0], suppData[1], suppData[2],
             suppData[3], suppData[4], suppData[5], suppData[6], suppData[7],
             suppData[8], suppData[9], null);
      }
      // An audit write failure is logged and swallowed, so it never reaches the handshake caller.
      try
      {
        am.auditLog(audRec);
      }
      catch (SQLException e)
      {
        if (s_log.isInfoEnabled())
          s_log.info("Unable to log audit record.");
      }
      if (s_log.isDebugEnabled())
        s_log.debug("Exiting logEvent...");
    }
  }

  private String extractNameFromUrl(String url)
  {
    String retVal = null;

    try
    {
      URL temp = new URL(url);
      retVal = temp.getHost() + ":" + temp.getPort();
    }
    catch (MalformedURLException e)
    {
      // just return null.
    }

    return retVal;
  }

  /**
   * Calls mgmt_target.get_master_agent_url, whose return value is bound as out parameter 1. Any
   * exception is logged and the method returns null, and the finally block still closes the
   * connection.
   */
  @Override
  public String getEmdUrlForTarget(String targetName, String targetType)
  {
      String emdUrl = null;
      
      String getUrlStmtStr = "BEGIN ? := mgmt_target.get_master_agent_url(?, ?); END; ";
      Connection conn = null;
      CallableStatement stmt = null;
      try
      {
          conn = getConnectionService().getPrivateConnection();
          stmt = conn.prepareCall(getUrlStmtStr);
          stmt.clearParameters();
          stmt.registerOutParameter(1,Types.VARCHAR);
          stmt.setString(2,targetName);
          stmt.setString(3,targetType);
          stmt.execute();
          emdUrl = stmt.getString(1);
      }
      catch(Exception e)
      {
          if ( s_log.isInfoEnabled() )
              s_log.info("Exception in getEmdUrlForTarget " + e.getMessage());
          return emdUrl;
      }
      finally
      {
          JDBCUtil.close(conn, stmt);
          if ( s_log.isInfoEnabled() )
              s_log.info("exit getEmdUrlForTarget " + targetName + "," + targetType);
      }
      return emdUrl;
  }
  
  /**
   * Same pattern as getEmdUrlForTarget, calling mgmt_target.get_hostname_for_target; it returns
   * null on any exception.
   */
  @Override
  public String getHostForTarget(String targetName, String targetType)
  {
      String hostName = null;
      String getHostStmtStr = "BEGIN ? := mgmt_target.get_hostname_for_target(?, ?); END; ";
      Connection conn = null;
      CallableStatement stmt = null;
      try
      {
          conn = getConnectionService().getPrivateConnection();
          stmt = conn.prepareCall(getHostStmtStr);
          stmt.clearParameters();
          stmt.registerOutParameter(1,Types.VARCHAR);
          stmt.setString(2,targetName);
          stmt.setString(3,targetType);
          stmt.execute();
          hostName = stmt.getString(1);
      }
      catch(Exception e)
      {
          if ( s_log.isInfoEnabled() )
              s_log.info("Exception in getHostForTarget " + e.getMessage());
          return hostName;
      }
      finally
      {
          JDBCUtil.close(conn, stmt);
          if ( s_log.isInfoEnabled() )
              s_log.info("exit getHostForTarget " + targetName + "," + targetType);
      }
      return hostName;
  }
  

  /**
   * Same pattern, calling mgmt_target.get_agent_oh_for_target; it returns null on any exception.
   */
  @Override
  public String getAgentOH(String targetName, String targetType)
  {
    String agentOracleHome=null;
    
    String stmtStr = "BEGIN ? := mgmt_target.get_agent_oh_for_target(?, ?); END; ";
    Connection conn=null;
    CallableStatement stmt=null;
    
    try
    {
      conn = getConnectionService().getPrivateConnection();
      stmt = conn.prepareCall(stmtStr);
      stmt.clearParameters();
      stmt.registerOutParameter(1,Types.VARCHAR);
      stmt.setString(2,targetName);
      stmt.setString(3,targetType);
      stmt.execute();
      agentOracleHome= stmt.getString(1);
    }
    catch(Exception e)
    {
      if ( s_log.isInfoEnabled() )
        s_log.info("Exception in getHostForTarget " + e.getMessage());
      return agentOracleHome;
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
      if ( s_log.isInfoEnabled() )
        s_log.info("exit getAgentOH " + targetName + "," + targetType);
    }
    return agentOracleHome;
  }
  
  /**
   * Same pattern, calling mgmt_target.get_agent_state_for_target; it returns null on any
   * exception.
   */
  @Override
  public String getAgentState(String targetName, String targetType)
  {
    String agentStateDir=null;
    
    String stmtStr = "BEGIN ? := mgmt_target.get_agent_state_for_target(?, ?); END; ";
    Connection conn=null;
    CallableStatement stmt=null;
    
    try
    {
      conn = getConnectionService().getPrivateConnection();
      stmt = conn.prepareCall(stmtStr);
      stmt.clearParameters();
      stmt.registerOutParameter(1,Types.VARCHAR);
      stmt.setString(2,targetName);
      stmt.setString(3,targetType);
      stmt.execute();
      agentStateDir= stmt.getString(1);
    }
    catch(Exception e)
    {
      if ( s_log.isInfoEnabled() )
        s_log.info("Exception in getHostForTarget " + e.getMessage());
      return agentStateDir;
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
      if ( s_log.isInfoEnabled() )
        s_log.info("exit getAgentState " + targetName + "," + targetType);
    }
    return agentStateDir;
  }
}
