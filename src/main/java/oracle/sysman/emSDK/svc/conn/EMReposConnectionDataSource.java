/*
 * Exposes the repository as a standard DataSource by handing each call to the registered
 * ConnectionService, so it only works after the console has started that service. Every connection
 * is a new private one counted against the service's connection limit, and the caller must close
 * it to free its slot. The log writer and login timeout are only stored and read back.
 */
package oracle.sysman.emSDK.svc.conn;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * The repository as a DataSource (bound as jdbc/EMReposDS): its connections are the
 * ConnectionService's private connections. User and password are those of the configuration.
 */
public class EMReposConnectionDataSource implements DataSource
{
  private PrintWriter m_logWriter;
  private int m_loginTimeout;

  public EMReposConnectionDataSource()
  {
  }

  public Connection getConnection() throws SQLException
  {
    ConnectionService cs = ConnectionService.getInstance();
    if (cs == null)
      throw new SQLException("ConnectionService is not initialized");
    // Blocks while the service's connection limit is reached, until another counted connection is
    // closed.
    return cs.getPrivateConnection();
  }

  public Connection getConnection(String user, String password) throws SQLException
  {
    ConnectionService cs = ConnectionService.getInstance();
    if (cs == null)
      throw new SQLException("ConnectionService is not initialized");
    // Checks the given credentials with a separate logon that is closed straight away; a failed
    // logon throws SQLException here, before any connection is counted.
    cs.validateEMCredential(user, password, null);
    // The returned connection still logs on as the configured repository user; the given user name
    // is only attached to it as the end-to-end client identifier.
    return cs.getPrivateConnection(user);
  }

  public PrintWriter getLogWriter()
  {
    return m_logWriter;
  }

  public void setLogWriter(PrintWriter out)
  {
    m_logWriter = out;
  }

  public void setLoginTimeout(int seconds)
  {
    m_loginTimeout = seconds;
  }

  public int getLoginTimeout()
  {
    return m_loginTimeout;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException("getParentLogger");
  }

  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    // Only this object itself can be unwrapped, since it wraps no other DataSource.
    if (iface.isInstance(this))
      return iface.cast(this);
    throw new SQLException("Not a wrapper of " + iface.getName());
  }

  public boolean isWrapperFor(Class<?> iface)
  {
    return iface.isInstance(this);
  }
}
