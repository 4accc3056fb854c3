package oracle.sysman.emSDK.svc.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.util.jdbc.ConnectionFactory;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Hands out connections to the repository at the address that emoms.properties gives
 * (oracle.sysman.eml.mntr.emdRepConnectDescriptor, else server, port and SID) as the repository
 * user (emdRepUser, emdRepPwd). A request's connection is kept in a request attribute until
 * returnConnection; the other connections are the caller's to close. At most maxConnections
 * (oracle.sysman.emSDK.svc.conn.maxConnections, default 200) repository connections are open at once.
 */
public class ConnectionService implements Service
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(ConnectionService.class);

  private static final String DRIVER = "oracle.jdbc.driver.OracleDriver";
  private static final String URL_PREFIX = "jdbc:oracle:thin:@";

  private static final String PROP_CONNSTRING = "oracle.sysman.eml.mntr.emdRepConnectDescriptor";
  private static final String PROP_SERVER = "oracle.sysman.eml.mntr.emdRepServer";
  private static final String PROP_PORT = "oracle.sysman.eml.mntr.emdRepPort";
  private static final String PROP_SID = "oracle.sysman.eml.mntr.emdRepSID";
  private static final String PROP_USER = "oracle.sysman.eml.mntr.emdRepUser";
  private static final String PROP_PWD = "oracle.sysman.eml.mntr.emdRepPwd";
  private static final String PROP_SQL_TRACE = "oracle.sysman.emSDK.svc.conn.sqlTrace";
  private static final String PROP_RETRIES = "oracle.sysman.emSDK.svc.conn.validateRetries";
  private static final String PROP_RETRY_WAIT = "oracle.sysman.emSDK.svc.conn.validateRetryWait";
  private static final String PROP_MAX_CONN = "oracle.sysman.emSDK.svc.conn.maxConnections";
  private static final int DEFAULT_MAX_CONN = 200;

  /** Request attribute holding the request's connection. */
  private static final String REQUEST_CONN = ConnectionService.class.getName() + ".conn";
  /** Context attributes written by saveAttributesInContext. */
  private static final String CTX_DESCRIPTOR = ConnectionService.class.getName() + ".descriptor";
  private static final String CTX_USER = ConnectionService.class.getName() + ".user";

  /** verifyRepository and blockUntilValid results. */
  private static final int VALID = 0;
  private static final int INVALID = 1;

  private String m_descriptor;
  private String m_user;
  private String m_password;
  private int m_status = INVALID;
  private final ConnectionFactory m_factory = new ConnectionFactory();
  /** Connections handed out and not yet closed, and the most there may be. */
  private int m_openCount = 0;
  private int m_maxConn = DEFAULT_MAX_CONN;

  public ConnectionService()
  {
  }

  /**
   * The ConnectionService registered as a service, or null before the console starts it.
   */
  public static ConnectionService getInstance()
  {
    return (ConnectionService) EMServiceUtil.getEMService(ConnectionService.class.getName());
  }

  public void init(ServletContext ctx) throws Exception
  {
    ConfigManager cm = ConfigManager.getInstance(ctx);
    if (cm == null)
      throw new IllegalStateException("ConfigManager is not initialized");
    Class.forName(DRIVER);
    m_descriptor = cm.getProperty(PROP_CONNSTRING);
    if (m_descriptor == null || m_descriptor.length() == 0)
      m_descriptor = "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(Host=" + cm.getProperty(PROP_SERVER)
        + ")(Port=" + cm.getProperty(PROP_PORT) + "))(CONNECT_DATA=(SID=" + cm.getProperty(PROP_SID) + ")))";
    m_user = cm.getProperty(PROP_USER);
    m_password = cm.getProperty(PROP_PWD);
    m_maxConn = cm.getIntProperty(PROP_MAX_CONN, DEFAULT_MAX_CONN);
  }

  public void destroy()
  {
    m_status = INVALID;
  }

  /**
   * Records the repository's address and user in the context.
   */
  public void saveAttributesInContext(ServletContext ctx)
  {
    ctx.setAttribute(CTX_DESCRIPTOR, m_descriptor);
    ctx.setAttribute(CTX_USER, m_user);
  }

  /**
   * Counts a connection out; with wait, waits for one to be closed while the limit is reached,
   * else throws CacheMaxLimitReachedException.
   */
  private synchronized void reserve(boolean wait) throws SQLException
  {
    while (m_openCount >= m_maxConn)
    {
      if (!wait)
        throw new CacheMaxLimitReachedException("All " + m_maxConn + " repository connections are in use");
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw new SQLException("Interrupted while waiting for a repository connection");
      }
    }
    m_openCount++;
  }

  private synchronized void release()
  {
    m_openCount--;
    notifyAll();
  }

  /**
   * A repository connection counted against the limit until it is closed. A request's connection
   * is shared by the code that serves the request: a close of it commits its work, and it stays
   * open until returnConnection.
   */
  private class CountedConnection extends EMConnection
  {
    private boolean m_request;

    CountedConnection(OracleConnection conn)
    {
      super(conn);
    }

    public void close() throws SQLException
    {
      boolean wasOpen = getUnWrappedConnection() != null;
      if (m_request && wasOpen)
      {
        if (!getAutoCommit())
          commit();
        return;
      }
      try
      {
        super.close();
      }
      finally
      {
        if (wasOpen)
          release();
      }
    }
  }

  private Connection open(boolean wait) throws SQLException
  {
    reserve(wait);
    try
    {
      return new CountedConnection((OracleConnection) open(m_user, m_password, null));
    }
    catch (SQLException e)
    {
      release();
      throw e;
    }
  }

  private Connection open(String user, String password, Properties extra) throws SQLException
  {
    Properties info = new Properties();
    if (extra != null)
      info.putAll(extra);
    if (user != null)
      info.setProperty("user", user);
    if (password != null)
      info.setProperty("password", password);
    Connection conn = DriverManager.getConnection(URL_PREFIX + m_descriptor, info);
    conn.setAutoCommit(false);
    return conn;
  }

  /**
   * Opens a connection and runs a query on the repository: 0 when it answers, else 1.
   */
  public int verifyRepository()
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      conn = open(m_user, m_password, null);
      stmt = conn.createStatement();
      rs = stmt.executeQuery("SELECT 1 FROM DUAL");
      m_status = rs.next() ? VALID : INVALID;
    }
    catch (SQLException e)
    {
      m_log.error("Repository at " + m_descriptor + " is not reachable", e);
      m_status = INVALID;
    }
    finally
    {
      JDBCUtil.close(conn, stmt, rs);
    }
    return m_status;
  }

  /**
   * Waits until the repository answers, retrying a configured number of times (default 3, 5
   * seconds apart); 0 when it is valid, else 1.
   */
  public int blockUntilValid()
  {
    ConfigManager cm = ConfigManager.getInstance();
    int retries = (cm == null) ? 3 : cm.getIntProperty(PROP_RETRIES, 3);
    int waitSecs = (cm == null) ? 5 : cm.getIntProperty(PROP_RETRY_WAIT, 5);
    for (int i = 0; m_status != VALID && verifyRepository() != VALID && i < retries; i++)
    {
      try
      {
        Thread.sleep(waitSecs * 1000L);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        break;
      }
    }
    return m_status;
  }

  /**
   * The request's connection, opened on first use and kept until returnConnection(request).
   */
  public Connection getConnection(HttpServletRequest request) throws SQLException
  {
    Connection conn = (Connection) request.getAttribute(REQUEST_CONN);
    if (conn == null || conn.isClosed())
    {
      conn = open(true);
      ((CountedConnection) conn).m_request = true;
      request.setAttribute(REQUEST_CONN, conn);
    }
    return conn;
  }

  /**
   * The request's connection, tagged with the console user that works through it.
   */
  public Connection getConnection(HttpServletRequest request, HttpSession session, String emUser)
    throws SQLException
  {
    Connection conn = getConnection(request);
    tagUser(conn, emUser);
    return conn;
  }

  public Connection getConnection(HttpServletRequest request, HttpSession session, String emUser,
                                  boolean checkSession)
    throws SQLException
  {
    if (checkSession && session == null)
      throw new SQLException("No session for user " + emUser);
    return getConnection(request, session, emUser);
  }

  private static void tagUser(Connection conn, String emUser) throws SQLException
  {
    if (emUser != null && conn instanceof EMConnection)
      ((EMConnection) conn).setE2EMetrics(new String[] { EMConnection.E2E_METRIC_NOCHANGE,
        EMConnection.E2E_METRIC_NOCHANGE, emUser, EMConnection.E2E_METRIC_NOCHANGE });
  }

  /**
   * Closes and forgets the request's connection, rolling back what it left uncommitted; with no
   * request there is nothing to return.
   */
  public static void returnConnection(HttpServletRequest request)
  {
    if (request == null)
      return;
    Connection conn = (Connection) request.getAttribute(REQUEST_CONN);
    if (conn == null)
      return;
    request.removeAttribute(REQUEST_CONN);
    if (conn instanceof CountedConnection)
      ((CountedConnection) conn).m_request = false;
    try
    {
      if (conn.isClosed())
        return;
    }
    catch (SQLException e)
    {
      m_log.warn("Cannot check the request's connection", e);
    }
    JDBCUtil.forceTransactionRollback(conn);
    JDBCUtil.close(conn);
  }

  /** A new connection of the caller's own, which the caller closes. */
  public Connection getPrivateConnection() throws SQLException
  {
    return open(true);
  }

  public Connection getPrivateConnection(String emUser) throws SQLException
  {
    Connection conn = getPrivateConnection();
    tagUser(conn, emUser);
    return conn;
  }

  public Connection getPrivateConnection(HttpServletRequest request) throws SQLException
  {
    return getPrivateConnection();
  }

  /** As getPrivateConnection, but throws CacheMaxLimitReachedException at the limit. */
  public Connection getPrivateConnectionNoWait() throws SQLException
  {
    return open(false);
  }

  /** Waits until the repository is valid, then opens a connection of the caller's own. */
  public Connection getPrivateConnectionWait() throws SQLException
  {
    if (blockUntilValid() != VALID)
      throw new SQLException("Repository at " + m_descriptor + " is not valid");
    return getPrivateConnection();
  }

  /**
   * A connection of the caller's own to another database (a monitored target) at the descriptor,
   * as the user with the role (Normal, SYSDBA, SYSOPER).
   */
  public Connection createConnection(String descriptor, String user, String password, String role,
                                     boolean autoCommit)
    throws SQLException
  {
    return m_factory.createConnection(descriptor, user, password, role, autoCommit);
  }

  /** A new connection for the console's background work. */
  public Connection getSystemConnection() throws SQLException
  {
    return getPrivateConnection();
  }

  public Connection getViewConnection(HttpServletRequest request, String emUser) throws SQLException
  {
    return getPrivateConnection(emUser);
  }

  public Connection getJavaNotificationConnection() throws SQLException
  {
    return getPrivateConnection();
  }

  public void returnJavaNotificationConnection(Connection conn)
  {
    JDBCUtil.forceTransactionRollback(conn);
    JDBCUtil.close(conn);
  }

  /**
   * Logs on to the repository as the user with the password; returns the user name the
   * repository knows (upper case) or throws SQLException when the logon fails.
   */
  public String validateEMCredential(String user, String password, Properties connProps)
    throws SQLException
  {
    Connection conn = open(user, password, connProps);
    try
    {
      return user.toUpperCase();
    }
    finally
    {
      JDBCUtil.close(conn);
    }
  }

  /**
   * Marks the connection's work with the name when oracle.sysman.emSDK.svc.conn.sqlTrace is on.
   */
  public static void enableSQLTrace(String name, Connection conn)
  {
    ConfigManager cm = ConfigManager.getInstance();
    if (cm == null || !cm.getBooleanProperty(PROP_SQL_TRACE, Boolean.FALSE).booleanValue())
      return;
    try
    {
      if (conn instanceof EMConnection)
        ((EMConnection) conn).setE2EMetrics(new String[] { name, EMConnection.E2E_METRIC_NOCHANGE,
          EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE });
      m_log.info("SQL trace enabled for " + name);
    }
    catch (RuntimeException e)
    {
      m_log.warn("Cannot enable SQL trace for " + name, e);
    }
  }
}
