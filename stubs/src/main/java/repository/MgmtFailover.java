/*
 * Stand-in for the repository's PL/SQL package MGMT_FAILOVER: console servers register with the
 * repository, stamp a heartbeat at their interval, and deregister when they stop.
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class MgmtFailover
{
  private MgmtFailover() {}

  /**
   * REGISTER: the server's failover id; a server already registered under its URL keeps its id. A
   * server registered the first time also gets its number among the servers (its parameter OMS_ID,
   * which names the files it receives).
   */
  public static long register(Connection c, String hostUrl, String omsUrl, String hostName, int interval,
    String quiescent, String decommissioned) throws SQLException
  {
    long id = -1;
    PreparedStatement p = c.prepareStatement("SELECT FAILOVER_ID FROM MGMT_FAILOVER_TABLE WHERE HOST_URL = ?");
    try
    {
      p.setString(1, hostUrl);
      ResultSet rs = p.executeQuery();
      if (rs.next())
        id = rs.getLong(1);
    }
    finally
    {
      p.close();
    }
    boolean known = id >= 0;
    if (!known)
    {
      p = c.prepareStatement("SELECT NEXT VALUE FOR MGMT_FAILOVER_ID_SEQ");
      try
      {
        ResultSet rs = p.executeQuery();
        rs.next();
        id = rs.getLong(1);
      }
      finally
      {
        p.close();
      }
    }
    p = c.prepareStatement(known
      ? "UPDATE MGMT_FAILOVER_TABLE SET OMS_URL = ?, HOST_NAME = ?, HEARTBEAT_INTERVAL = ?, QUIESCENT = ?,"
        + " DECOMMISSIONED = ?, LAST_TIME_STAMP = SYSDATE WHERE FAILOVER_ID = ?"
      : "INSERT INTO MGMT_FAILOVER_TABLE (OMS_URL, HOST_NAME, HEARTBEAT_INTERVAL, QUIESCENT, DECOMMISSIONED,"
        + " LAST_TIME_STAMP, FAILOVER_ID, HOST_URL) VALUES (?, ?, ?, ?, ?, SYSDATE, ?, ?)");
    try
    {
      p.setString(1, omsUrl);
      p.setString(2, hostName);
      p.setInt(3, interval);
      p.setString(4, quiescent);
      p.setString(5, decommissioned);
      p.setLong(6, id);
      if (!known)
        p.setString(7, hostUrl);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
    Repository.update(c, "INSERT INTO MGMT_OMS_PARAMETERS (HOST_URL, NAME, VALUE) SELECT ?, 'OMS_ID',"
      + " NVL(MAX(CAST(VALUE AS INT)), 0) + 1 FROM MGMT_OMS_PARAMETERS WHERE NAME = 'OMS_ID' HAVING NOT EXISTS"
      + " (SELECT 1 FROM MGMT_OMS_PARAMETERS WHERE HOST_URL = ? AND NAME = 'OMS_ID')", hostUrl, hostUrl);
    return id;
  }

  /** HEARTBEAT: stamps the server's heartbeat; the number of rows stamped (0 once deregistered). */
  public static int heartbeat(Connection c, long id) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("UPDATE MGMT_FAILOVER_TABLE SET LAST_TIME_STAMP = SYSDATE WHERE FAILOVER_ID = ?");
    try
    {
      p.setLong(1, id);
      return p.executeUpdate();
    }
    finally
    {
      p.close();
    }
  }

  /** DEREGISTER: removes the server. */
  public static void deregister(Connection c, long id) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("DELETE FROM MGMT_FAILOVER_TABLE WHERE FAILOVER_ID = ?");
    try
    {
      p.setLong(1, id);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
  }
}
