/*
 * Stand-in for the repository's PL/SQL package EM_EVENT_BUS: a console server registers on the
 * event bus and gets its admin queue, listens on a list of queues until one holds a message,
 * dequeues admin messages, events and signals (an empty queue answers with a time-out error), and
 * uploads its event bus performance figures. Events that the repository raises (of the severities
 * agents upload) are put on its event queues; a signal (of a rule for an event: a repeat of its
 * notifications, a duration that ran out) is dequeued once its time has come.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sql.CLOB;
import oracle.sql.STRUCT;

public final class EmEventBus
{
  /** Error of a listen that found no message in time. */
  static final int LISTEN_TIMEOUT = 25254;
  /** Error of a dequeue from an empty queue. */
  static final int DEQUEUE_TIMEOUT = 25228;

  private static final long POLL_MS = 200;

  /** A message that is due: its enqueue time (a signal's is its due time) has come. */
  private static final String DUE = " AND ENQ_TIME <= SYSDATE";

  private EmEventBus() {}

  /**
   * REGISTER_OMS: records the server and gives its admin queue. Subscriber queues of no server are
   * assigned to it, and each queue assigned to it is announced on its admin queue (REASSIGN_Q, add).
   */
  public static void registerOms(Connection c, long failoverId, Out adminQueue) throws SQLException
  {
    String q = "EM_ADMIN_Q_" + failoverId;
    Repository.update(c, "DELETE FROM EM_EV_BUS_OMS WHERE FAILOVER_ID = ?", failoverId);
    Repository.update(c, "INSERT INTO EM_EV_BUS_OMS (FAILOVER_ID, ADMIN_QUEUE, REGISTERED_TIME) VALUES (?, ?, SYSDATE)", failoverId, q);
    Repository.update(c, "UPDATE EM_EV_BUS_QUEUES SET FAILOVER_ID = ? WHERE FAILOVER_ID IS NULL"
      + " OR FAILOVER_ID NOT IN (SELECT FAILOVER_ID FROM EM_EV_BUS_OMS)", failoverId);
    Repository.update(c, "DELETE FROM EM_EV_BUS_ADMIN_MSGS WHERE QUEUE_NAME = ?", q);
    List<Object[]> queues = Repository.rows(c, "SELECT QUEUE_NAME FROM EM_EV_BUS_QUEUES WHERE FAILOVER_ID = ? ORDER BY QUEUE_NAME", failoverId);
    for (Object[] r : queues)
      Repository.update(c, "INSERT INTO EM_EV_BUS_ADMIN_MSGS (MSG_ID, QUEUE_NAME, MESSAGE, OPERATION, PARAM1)"
        + " VALUES (NEXT VALUE FOR EM_EV_BUS_MSG_SEQ, ?, 'REASSIGN_Q', 1, ?)", q, r[0]);
    adminQueue.value = q;
  }

  /** UNREGISTER_OMS: removes the server and its admin messages; its queues await another server. */
  public static void unregisterOms(Connection c, long failoverId) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT ADMIN_QUEUE FROM EM_EV_BUS_OMS WHERE FAILOVER_ID = ?", failoverId);
    if (!r.isEmpty())
      Repository.update(c, "DELETE FROM EM_EV_BUS_ADMIN_MSGS WHERE QUEUE_NAME = ?", r.get(0)[0]);
    Repository.update(c, "DELETE FROM EM_EV_BUS_OMS WHERE FAILOVER_ID = ?", failoverId);
    Repository.update(c, "UPDATE EM_EV_BUS_QUEUES SET FAILOVER_ID = NULL WHERE FAILOVER_ID = ?", failoverId);
  }

  /**
   * LISTEN: waits up to timeout seconds for a message on one of the queues and gives the first
   * such queue (of the list's order); else ORA-25254.
   */
  public static void listen(Connection c, Object[] queues, int timeout, Out queue) throws SQLException
  {
    long end = System.currentTimeMillis() + Math.max(0, timeout) * 1000L;
    while (true)
    {
      for (Object q : queues)
        if (q != null && (!Repository.rows(c, "SELECT 1 FROM EM_EV_BUS_ADMIN_MSGS WHERE QUEUE_NAME = ? FETCH FIRST 1 ROWS ONLY", q).isEmpty()
          || !Repository.rows(c, "SELECT 1 FROM EM_EV_BUS_MSGS WHERE QUEUE_NAME = ?" + DUE + " FETCH FIRST 1 ROWS ONLY", q).isEmpty()))
        {
          queue.value = q.toString();
          return;
        }
      if (System.currentTimeMillis() >= end)
        throw new SQLException("ORA-25254: time-out in LISTEN while waiting for a message", "72000", LISTEN_TIMEOUT);
      try
      {
        Thread.sleep(POLL_MS);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw new SQLException("ORA-25254: time-out in LISTEN while waiting for a message", "72000", LISTEN_TIMEOUT);
      }
    }
  }

  /** DEQUEUE_ADMIN: takes the oldest admin message (message, operation, param1-3) and its rule texts. */
  public static void dequeueAdmin(Connection c, String queue, Out message, Out ruleExpression, Out ruleFunction)
    throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT MSG_ID, MESSAGE, OPERATION, PARAM1, PARAM2, PARAM3, RULE_EXPRESSION, RULE_FUNCTION"
      + " FROM EM_EV_BUS_ADMIN_MSGS WHERE QUEUE_NAME = ? ORDER BY MSG_ID FETCH FIRST 1 ROWS ONLY", queue);
    if (r.isEmpty())
      throw empty(queue);
    Object[] m = r.get(0);
    Repository.update(c, "DELETE FROM EM_EV_BUS_ADMIN_MSGS WHERE MSG_ID = ?", m[0]);
    message.value = Repository.struct("MGMT_EV_BUS_ADMIN_MSG", m[1], m[2], m[3], m[4], m[5]);
    ruleExpression.value = m[6] == null ? null : new CLOB(m[6].toString());
    ruleFunction.value = m[7] == null ? null : new CLOB(m[7].toString());
  }

  /** DEQUEUE_EVENT: takes the oldest event of the queue and its number (the row's change number). */
  public static void dequeueEvent(Connection c, String queue, Out event, Out scn) throws SQLException
  {
    Object[] m = take(c, queue);
    event.value = event(c, m);
    scn.value = m[0];
  }

  /**
   * DEQUEUE_SIGNAL: takes the oldest signal of the queue: its event, number, rule and, for a repeat
   * signal, the repeat message (the repeat count).
   */
  public static void dequeueSignal(Connection c, String queue, Out event, Out scn, Out ruleGuid, Out repeat)
    throws SQLException
  {
    Object[] m = take(c, queue);
    event.value = event(c, m);
    scn.value = m[0];
    ruleGuid.value = m[15];
    repeat.value = m[16] == null ? null : Repository.struct("MGMT_EV_BUS_REPEAT_MSG", m[16]);
  }

  /** LOG_PERFORMANCE: records the figures of each module and name that the server uploads. */
  public static void logPerformance(Connection c, String omsName, Object[] module, Object[] name, Object[] value,
    Object[] duration, Object[] maxDuration, Object[] minDuration) throws SQLException
  {
    for (int i = 0; i < module.length; i++)
      Repository.update(c, "INSERT INTO EM_EV_BUS_PERF (OMS_NAME, LOG_TIME, MODULE, NAME, VALUE, DURATION, MAX_DURATION, MIN_DURATION)"
        + " VALUES (?, SYSDATE, ?, ?, ?, ?, ?, ?)", omsName, module[i], name[i], number(value[i]), number(duration[i]),
        number(maxDuration[i]), number(minDuration[i]));
  }

  /**
   * An event that the repository raises (of a severity): it goes to one of the event queues (not the
   * signal queues, named S...), the same one for all events of a target, with its attributes (name,
   * value pairs; a pair of no name is left out). While the bus has no event queue, it goes nowhere.
   */
  static void raise(Connection c, String type, byte[] instance, byte[] eventId, boolean isNew, byte[] target, Object occurred,
    String timezone, Object... attrs) throws SQLException
  {
    List<Object[]> queues = Repository.rows(c, "SELECT QUEUE_NAME FROM EM_EV_BUS_QUEUES WHERE QUEUE_NAME NOT LIKE 'S%' ORDER BY QUEUE_NAME");
    if (queues.isEmpty())
      return;
    Object q = queues.get(Math.floorMod(Arrays.hashCode(target), queues.size()))[0];
    Object id = Repository.rows(c, "SELECT NEXT VALUE FOR EM_EV_BUS_MSG_SEQ").get(0)[0];
    Repository.update(c, "INSERT INTO EM_EV_BUS_MSGS (MSG_ID, QUEUE_NAME, EVENT_TYPE, EVENT_INSTANCE_ID, TARGET_GUID, EVENT_ID, OCCURRED,"
      + " TIMEZONE_REGION, SOURCE_OBJ_TYPE, SOURCE_OBJ_ID, VIEWABLE, IS_TRANSIENT, IS_NEW) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'TARGET', ?, 1, 0, ?)",
      id, q, type, instance, target, eventId, occurred, timezone, target, isNew ? 1 : 0);
    for (int i = 0; i < attrs.length; i += 2)
      if (attrs[i] != null)
        Repository.update(c, "INSERT INTO EM_EV_BUS_MSG_ATTRS (MSG_ID, NAME, VALUE) VALUES (?, ?, ?)", id, attrs[i], attrs[i + 1]);
  }

  /** The oldest message of a queue, removed with its attributes; else ORA-25228. */
  private static Object[] take(Connection c, String queue) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT MSG_ID, EVENT_TYPE, EVENT_INSTANCE_ID, SOURCE_REF_ID, TARGET_GUID, EVENT_ID, OCCURRED,"
      + " TIMEZONE_REGION, SOURCE_OBJ_TYPE, SOURCE_OBJ_ID, VIEWABLE, IS_TRANSIENT, IS_NEW, ENQ_TIME, 0, RULE_GUID, REPEAT_COUNT"
      + " FROM EM_EV_BUS_MSGS WHERE QUEUE_NAME = ?" + DUE + " ORDER BY MSG_ID FETCH FIRST 1 ROWS ONLY FOR UPDATE", queue);
    if (r.isEmpty())
      throw empty(queue);
    Object[] m = r.get(0);
    List<Object[]> attrs = Repository.rows(c, "SELECT NAME, VALUE FROM EM_EV_BUS_MSG_ATTRS WHERE MSG_ID = ? ORDER BY NAME", m[0]);
    Object[] items = new Object[attrs.size()];
    for (int i = 0; i < items.length; i++)
      items[i] = Repository.struct("MGMT_NAME_VALUE_OBJ", attrs.get(i));
    m[14] = items;
    Repository.update(c, "DELETE FROM EM_EV_BUS_MSG_ATTRS WHERE MSG_ID = ?", m[0]);
    Repository.update(c, "DELETE FROM EM_EV_BUS_MSGS WHERE MSG_ID = ?", m[0]);
    return m;
  }

  /** The event object of a message row: its slots in the order the event type declares them. */
  private static STRUCT event(Connection c, Object[] m) throws SQLException
  {
    Object[] slots = new Object[24];
    slots[0] = m[1];
    slots[1] = m[2];
    slots[2] = m[3];
    slots[3] = m[4];
    slots[5] = BigDecimal.valueOf(m[4] == null ? 0 : 1);
    slots[6] = m[5];
    slots[7] = m[6];
    slots[8] = m[7];
    slots[9] = m[8];
    slots[10] = m[9];
    slots[11] = EmEventManager.targetInfo(c, m[4], m[2]);
    slots[12] = EmEventManager.busAttributes(c, m[2], (Object[]) m[14]);
    slots[15] = m[10];
    slots[16] = m[11];
    slots[17] = m[12];
    slots[18] = m[13];
    slots[23] = EmEventManager.ruleOwners(c, m[4]);
    return Repository.struct("MGMT_EVENT_OBJ", slots);
  }

  private static SQLException empty(String queue)
  {
    return new SQLException("ORA-25228: timeout or end-of-fetch during message dequeue from " + queue, "72000", DEQUEUE_TIMEOUT);
  }

  private static Object number(Object v)
  {
    return v == null || v instanceof BigDecimal ? v : new BigDecimal(v.toString());
  }

}
