package oracle.sysman.emSDK.notification;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emSDK.svc.conn.ConnectionService;

/**
 * A helper class that provides useful objects to subscription consumers
 */
public class NotificationHelper
{
  // the connection
  private Connection m_conn = null;

  // notification connection service
  private ConnectionService m_connSvc = null;

  /**
   * The service may be null; getConnection then returns null.
   */
  public NotificationHelper(ConnectionService connSvc)
  {
    m_connSvc = connSvc;
  }

  /**
   * Is there an open connection for this notification
   * @return true if a connection has been retrieved else false.
   */
  public boolean isConnectionOpen()
  {
    // True only after getConnection has returned a non-null connection.
    if (m_conn != null)
    {
      return true;
    }
    return false;
  }

  /**
   * Get a database connection for this notification
   * @return JDBC database connection object
   */
  public Connection getConnection() throws SQLException
  {
    // The connection is opened on the first call and reused afterwards. This class never closes
    // it.
    if (m_conn == null && m_connSvc != null)
    {
      m_conn = m_connSvc.getJavaNotificationConnection();
    }
    return m_conn;
  }
}
