/*
 * Stand-in for the repository's PL/SQL package EMD_NOTIFICATION: console servers register for
 * notifications and get an administrative queue, wait on a list of queues for a message, and
 * dequeue the messages (table MGMT_NOTIFY_QUEUE) in the order they were queued.
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class EmdNotification
{
  /** ORA codes of a LISTEN and of a DEQUEUE that waited their time-out for nothing. */
  private static final int LISTEN_TIMEOUT = 25254;
  private static final int QUEUE_TIMEOUT = 25228;

  /** How often a waiting call looks at the queue again, in ms. */
  private static final long POLL = 500;

  private EmdNotification() {}

  /** REGISTER_OMS: registers the server (again) and gives the name of its administrative queue. */
  public static void registerOms(Connection c, long omsId, Out adminQname, int isWindows) throws SQLException
  {
    String qname = "MGMT_NOTIFY_ADMIN_Q_" + omsId;
    PreparedStatement p = c.prepareStatement("MERGE INTO MGMT_NOTIFY_OMS (OMS_ID, ADMIN_QNAME, IS_WINDOWS, REGISTERED)"
      + " KEY (OMS_ID) VALUES (?, ?, ?, SYSDATE)");
    try
    {
      p.setLong(1, omsId);
      p.setString(2, qname);
      p.setInt(3, isWindows);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
    adminQname.value = qname;
  }

  /** UNREGISTER_OMS: removes the server and drops what is left on its administrative queue. */
  public static void unregisterOms(Connection c, long omsId) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("DELETE FROM MGMT_NOTIFY_QUEUE WHERE QNAME IN"
      + " (SELECT ADMIN_QNAME FROM MGMT_NOTIFY_OMS WHERE OMS_ID = ?)");
    try
    {
      p.setLong(1, omsId);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
    p = c.prepareStatement("DELETE FROM MGMT_NOTIFY_OMS WHERE OMS_ID = ?");
    try
    {
      p.setLong(1, omsId);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
  }

  /**
   * QUEUE_READY: waits up to timeout seconds for a message on one of the queues and gives the name
   * of the queue whose message was queued first; none in time fails with ORA-25254.
   */
  public static void queueReady(Connection c, Object[] qnames, int timeout, Out qname) throws SQLException
  {
    long end = System.currentTimeMillis() + Math.max(0, timeout) * 1000L;
    while (true)
    {
      String best = null;
      long bestSeq = Long.MAX_VALUE;
      for (Object q : qnames == null ? new Object[0] : qnames)
      {
        if (q == null) continue;
        long seq = firstSeq(c, q.toString());
        if (seq >= 0 && seq < bestSeq)
        {
          bestSeq = seq;
          best = q.toString();
        }
      }
      if (best != null)
      {
        qname.value = best;
        return;
      }
      if (!waitMore(end))
        throw new SQLException("ORA-25254: time-out in LISTEN while waiting for a message", "72000", LISTEN_TIMEOUT);
    }
  }

  /**
   * DEQUEUE: takes the first message of the queue, waiting up to timeout seconds for one: its id,
   * its payload MGMT_NOTIFY_DELIVERY_PAYLOAD and no device detail; none in time fails with ORA-25228.
   */
  public static void dequeue(Connection c, String qname, int timeout, Out msgId, Out payload, Out deviceDetail)
    throws SQLException
  {
    long end = System.currentTimeMillis() + Math.max(0, timeout) * 1000L;
    while (firstSeq(c, qname) < 0)
    {
      if (!waitMore(end))
        throw new SQLException("ORA-25228: timeout or end-of-fetch during message dequeue from " + qname, "72000",
          QUEUE_TIMEOUT);
    }
    PreparedStatement p = c.prepareStatement("SELECT MSG_ID, NOTIFICATION_TYPE, IS_PING, DEVICE_GUID, DEVICE_NAME,"
      + " DEVICE_OWNER, DEVICE_TYPE, RULE_GUID, RULE_NAME, RULE_OWNER, HASH_QNAME, LOCALE_COUNTRY, LOCALE_LANGUAGE,"
      + " REPEAT_COUNT, EMAIL_FORMAT, NUM_RETRIES, REQUEUE_GUID FROM MGMT_NOTIFY_QUEUE WHERE QNAME = ?"
      + " ORDER BY SEQ_NO FETCH FIRST 1 ROWS ONLY FOR UPDATE");
    byte[] id;
    Object[] attrs = new Object[17];
    try
    {
      p.setString(1, qname);
      ResultSet rs = p.executeQuery();
      if (!rs.next())
        throw new SQLException("ORA-25228: timeout or end-of-fetch during message dequeue from " + qname, "72000",
          QUEUE_TIMEOUT);
      id = rs.getBytes(1);
      for (int i = 2; i <= 17; i++)
        attrs[i - 1] = rs.getObject(i);
      if (attrs[2] == null) attrs[2] = java.math.BigDecimal.ZERO;
      if (attrs[6] == null) attrs[6] = java.math.BigDecimal.ZERO;
    }
    finally
    {
      p.close();
    }
    p = c.prepareStatement("DELETE FROM MGMT_NOTIFY_QUEUE WHERE MSG_ID = ?");
    try
    {
      p.setBytes(1, id);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
    msgId.value = id;
    payload.value = Repository.struct("MGMT_NOTIFY_DELIVERY_PAYLOAD", attrs);
    deviceDetail.value = null;
  }

  /** The queue order of the first message on a queue, or -1 when it is empty. */
  private static long firstSeq(Connection c, String qname) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("SELECT MIN(SEQ_NO) FROM MGMT_NOTIFY_QUEUE WHERE QNAME = ?");
    try
    {
      p.setString(1, qname);
      ResultSet rs = p.executeQuery();
      return rs.next() && rs.getObject(1) != null ? rs.getLong(1) : -1;
    }
    finally
    {
      p.close();
    }
  }

  /** Sleeps one poll unless the deadline has passed; false once it has. */
  private static boolean waitMore(long end) throws SQLException
  {
    long left = end - System.currentTimeMillis();
    if (left <= 0) return false;
    try
    {
      Thread.sleep(Math.min(POLL, left));
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new SQLException("interrupted while waiting for a message", e);
    }
    return true;
  }
}
