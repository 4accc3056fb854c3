/*
 * Stand-in for the repository's PL/SQL package EM_ADMINMSG_BUS: a console server registers for
 * admin messages, then dequeues, in order, each message broadcast after it registered (waiting a
 * while for one; an empty queue answers ORA-25228), and unregisters when it stops. Messages every
 * registered server has taken are removed. The repository broadcasts its own messages (broadcast),
 * as AuditConfigTrigger does on a change of the audit configuration.
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public final class EmAdminmsgBus
{
  /** Error of a dequeue that found no message in time. */
  static final int DEQUEUE_TIMEOUT = 25228;

  /** How long a dequeue waits for a message, and how often it looks again, in ms. */
  private static final long WAIT_MS = 10000;
  private static final long POLL_MS = 500;

  private EmAdminmsgBus() {}

  /** REGISTER_OMS: records the server (again); it gets the messages broadcast from now on. */
  public static void registerOms(Connection c, long failoverId) throws SQLException
  {
    Repository.update(c, "MERGE INTO EM_ADMINMSG_OMS (FAILOVER_ID, LAST_MSG_ID, REGISTERED_TIME) KEY (FAILOVER_ID)"
      + " SELECT ?, COALESCE(MAX(MSG_ID), 0), SYSDATE FROM EM_ADMINMSG_MSGS", failoverId);
  }

  /** UNREGISTER_OMS: removes the server; messages only it had still to take go too. */
  public static void unregisterOms(Connection c, long failoverId) throws SQLException
  {
    Repository.update(c, "DELETE FROM EM_ADMINMSG_OMS WHERE FAILOVER_ID = ?", failoverId);
    purge(c);
  }

  /**
   * DEQUEUE: takes the server's next message, waiting for one up to WAIT_MS: MGMT_ADMIN_MSG (type,
   * operation, broadcast time, dequeue time, its parameters as name/value pairs); else ORA-25228.
   */
  public static void dequeue(Connection c, long failoverId, Out message) throws SQLException
  {
    long end = System.currentTimeMillis() + WAIT_MS;
    List<Object[]> r;
    while ((r = Repository.rows(c, "SELECT M.MSG_ID, M.MESSAGE_TYPE, M.OPERATION, M.BROADCAST_TIME FROM EM_ADMINMSG_MSGS M,"
      + " EM_ADMINMSG_OMS O WHERE O.FAILOVER_ID = ? AND M.MSG_ID > O.LAST_MSG_ID ORDER BY M.MSG_ID FETCH FIRST 1 ROWS ONLY",
      failoverId)).isEmpty())
    {
      long left = end - System.currentTimeMillis();
      if (left <= 0)
        throw new SQLException("ORA-25228: timeout or end-of-fetch during message dequeue from EM_ADMINMSG_BUS", "72000",
          DEQUEUE_TIMEOUT);
      try
      {
        Thread.sleep(Math.min(POLL_MS, left));
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw new SQLException("interrupted while waiting for a message", e);
      }
    }
    Object[] m = r.get(0);
    List<Object[]> params = Repository.rows(c, "SELECT NAME, VALUE FROM EM_ADMINMSG_PARAMS WHERE MSG_ID = ? ORDER BY NAME", m[0]);
    Object[] items = new Object[params.size()];
    for (int i = 0; i < items.length; i++)
      items[i] = Repository.struct("MGMT_NAME_VALUE_OBJ", params.get(i));
    Repository.update(c, "UPDATE EM_ADMINMSG_OMS SET LAST_MSG_ID = ? WHERE FAILOVER_ID = ?", m[0], failoverId);
    purge(c);
    message.value = Repository.struct("MGMT_ADMIN_MSG", m[1], m[2], m[3], new Timestamp(System.currentTimeMillis()),
      Repository.array("MGMT_NAME_VALUE_ARRAY", items));
  }

  /**
   * Broadcasts a message of the type (with its operation and its parameters, name, value, ...) to
   * the servers registered, as the repository's packages and triggers send them.
   */
  static void broadcast(Connection c, String type, int operation, String... params) throws SQLException
  {
    Object id = Repository.rows(c, "SELECT NEXT VALUE FOR EM_ADMINMSG_SEQ").get(0)[0];
    Repository.update(c, "INSERT INTO EM_ADMINMSG_MSGS (MSG_ID, MESSAGE_TYPE, OPERATION) VALUES (?, ?, ?)", id, type, operation);
    for (int i = 0; i < params.length; i += 2)
      Repository.update(c, "INSERT INTO EM_ADMINMSG_PARAMS (MSG_ID, NAME, VALUE) VALUES (?, ?, ?)", id, params[i], params[i + 1]);
  }

  /** Removes the messages that every registered server has taken. */
  private static void purge(Connection c) throws SQLException
  {
    String taken = " WHERE MSG_ID <= (SELECT MIN(LAST_MSG_ID) FROM EM_ADMINMSG_OMS)";
    Repository.update(c, "DELETE FROM EM_ADMINMSG_PARAMS" + taken);
    Repository.update(c, "DELETE FROM EM_ADMINMSG_MSGS" + taken);
  }

}
