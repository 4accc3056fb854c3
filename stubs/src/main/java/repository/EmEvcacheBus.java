/*
 * Stand-in for the repository's PL/SQL package EM_EVCACHE_BUS: the event cache bus. A console server
 * subscribes (REGISTER_OMS) and then fetches, in order, every cache invalidation message enqueued
 * since it subscribed, each with those of its users who may see it (FETCH_MESSAGES); no message
 * answers a null array. A user may see a message bound to a target when he is granted
 * (MGMT_PRIV_GRANTS) a privilege on that target or on any object. The event store enqueues a
 * message as an event is stored or changed; it is fetched with the event as then stored.
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;


public final class EmEvcacheBus
{
  /** Error of a subscriber that already exists. */
  static final int ALREADY_SUBSCRIBED = 24034;

  /** The queue's payload type. */
  private static final String BUS_MSG = "MGMT_EVCACHE_BUS_MSG";

  private static final int MSG_EVENT = 1;
  private static final int MSG_USER_PRIV = 2;
  private static final int MSG_TARGET = 3;
  private static final int MSG_GROUP = 4;
  private static final int MSG_VIEW = 5;
  private static final int MSG_DISCARDED = 99;
  private static final int CHANGE_NEW_MODIFIED = 1;
  private static final int CHANGE_DELETED = 2;

  private EmEvcacheBus() {}

  /**
   * REGISTER_OMS: subscribes the server, from the messages enqueued after now, and gives its
   * subscriber name; a server already subscribed gets ORA-24034.
   */
  public static void registerOms(Connection c, long failoverId, Out subscriber) throws SQLException
  {
    String name = "EVCACHE_OMS_" + failoverId;
    if (!Repository.rows(c, "SELECT 1 FROM EM_EVCACHE_BUS_OMS WHERE FAILOVER_ID = ?", failoverId).isEmpty())
      throw new SQLException("ORA-24034: application " + name + " is already a subscriber for queue MGMT_EVCACHE_BUS_MSG",
        "72000", ALREADY_SUBSCRIBED);
    Repository.update(c, "INSERT INTO EM_EVCACHE_BUS_OMS (FAILOVER_ID, SUBSCRIBER, LAST_MSG_ID, REGISTERED_TIME)"
      + " SELECT ?, ?, COALESCE(MAX(MSG_ID), 0), SYSDATE FROM EM_EVCACHE_BUS_MSGS", failoverId, name);
    subscriber.value = name;
  }

  /** UNREGISTER_OMS: removes the subscriber and the messages that every other one has fetched. */
  public static void unregisterOms(Connection c, long failoverId) throws SQLException
  {
    Repository.update(c, "DELETE FROM EM_EVCACHE_BUS_OMS WHERE FAILOVER_ID = ?", failoverId);
    purge(c);
  }

  /**
   * FETCH_MESSAGES: the messages the server has not fetched yet, each as (message, users): the users
   * of the list who may see it (all of them for a message of no target, null for no list, none for a
   * discarded message), or null when there is none. A server not subscribed gets nothing.
   */
  public static void fetchMessages(Connection c, long failoverId, Object[] users, Out messages, int includeGroupMembers)
    throws SQLException
  {
    messages.value = null;
    List<Object[]> oms = Repository.rows(c, "SELECT LAST_MSG_ID FROM EM_EVCACHE_BUS_OMS WHERE FAILOVER_ID = ? FOR UPDATE", failoverId);
    if (oms.isEmpty())
      return;
    List<Object[]> msgs = Repository.rows(c, "SELECT MSG_ID, MSG_TYPE, CHANGE_TYPE, SCN, NAME, TARGET_MSGTYPE, TARGET_STATUS, EVENT_TYPE,"
      + " EVENT_INSTANCE_ID, SOURCE_REF_ID, TARGET_GUID, EVENT_ID, OCCURRED, TIMEZONE_REGION, SOURCE_OBJ_TYPE, SOURCE_OBJ_ID,"
      + " VIEWABLE, IS_TRANSIENT, IS_NEW, ENQ_TIME FROM EM_EVCACHE_BUS_MSGS WHERE MSG_ID > ? ORDER BY MSG_ID", oms.get(0)[0]);
    if (msgs.isEmpty())
      return;
    Object[] out = new Object[msgs.size()];
    for (int i = 0; i < out.length; i++)
    {
      Object[] m = msgs.get(i);
      int type = ((Number) m[1]).intValue();
      Object[] slots = new Object[6];
      slots[0] = m[1];
      if (type == MSG_EVENT)
      {
        Object[] ev = ((Number) m[2]).intValue() == CHANGE_NEW_MODIFIED ? EmEventManager.detail(c, (byte[]) m[8]) : null;
        slots[1] = Repository.struct("MGMT_EVCACHE_EVENT_MSG", ev == null ? CHANGE_DELETED : m[2], null, m[8], ev == null ? null : ev[0],
          ev == null ? null : ev[1]);
      }
      else if (type == MSG_TARGET)
        slots[3] = Repository.struct("MGMT_EVCACHE_TARGET_MSG", m[5], m[4], m[6]);
      else if (type == MSG_USER_PRIV || type == MSG_GROUP || type == MSG_VIEW)
        slots[type] = Repository.struct("MGMT_EVCACHE_NAME_MSG", m[4]);
      Object[] seen = users == null || type == MSG_DISCARDED ? null : users(c, users, type == MSG_USER_PRIV ? m[4] : null, m[10]);
      out[i] = Repository.struct("MGMT_EVCACHE_MSG_USERS", Repository.struct(BUS_MSG, slots),
        seen == null ? null : Repository.array("MGMT_SHORT_STRING_ARRAY", seen));
    }
    Repository.update(c, "UPDATE EM_EVCACHE_BUS_OMS SET LAST_MSG_ID = ? WHERE FAILOVER_ID = ?", msgs.get(msgs.size() - 1)[0], failoverId);
    purge(c);
    messages.value = Repository.array("MGMT_EVCACHE_MSG_USERS_ARRAY", out);
  }

  /** The users of the list who may see a message: the user it names, else those granted on its target. */
  private static Object[] users(Connection c, Object[] users, Object named, Object targetGuid) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    for (Object u : users)
    {
      if (u == null)
        continue;
      if (named != null ? u.toString().equalsIgnoreCase(named.toString()) : targetGuid == null
        || !Repository.rows(c, "SELECT 1 FROM MGMT_PRIV_GRANTS WHERE GRANTEE = UPPER(?) AND (GUARD_VALUE IS NULL OR GUARD_VALUE = ?)"
          + " FETCH FIRST 1 ROWS ONLY", u, targetGuid).isEmpty())
        r.add(u);
    }
    return r.toArray();
  }

  /** LOG_PERFORMANCE(server, modules, names, values, durations): the event cache figures a server logs. */
  public static void logPerformance(Connection c, String omsName, Object[] module, Object[] name, Object[] value, Object[] duration)
    throws SQLException
  {
    for (int i = 0; i < module.length; i++)
      Repository.update(c, "INSERT INTO EM_EVCACHE_BUS_PERF (OMS_NAME, LOG_TIME, MODULE, NAME, VALUE, DURATION) VALUES (?, SYSDATE, ?, ?, ?, ?)",
        omsName, module[i], name[i], value[i], duration[i]);
  }

  /**
   * The message that an event is new or changed (or deleted) for the subscribed servers, bound to
   * its target; no message while none is subscribed.
   */
  static void eventChanged(Connection c, byte[] id, Object targetGuid, boolean deleted) throws SQLException
  {
    if (Repository.rows(c, "SELECT 1 FROM EM_EVCACHE_BUS_OMS").isEmpty())
      return;
    Repository.update(c, "INSERT INTO EM_EVCACHE_BUS_MSGS (MSG_ID, MSG_TYPE, CHANGE_TYPE, EVENT_INSTANCE_ID, TARGET_GUID)"
      + " VALUES (NEXT VALUE FOR EM_EVCACHE_BUS_MSG_SEQ, ?, ?, ?, ?)", MSG_EVENT, deleted ? CHANGE_DELETED : CHANGE_NEW_MODIFIED, id, targetGuid);
  }

  /** The message that a view changed, for the caches of its owner. */
  static void viewChanged(Connection c, byte[] viewGuid) throws SQLException
  {
    if (Repository.rows(c, "SELECT 1 FROM EM_EVCACHE_BUS_OMS").isEmpty())
      return;
    Repository.update(c, "INSERT INTO EM_EVCACHE_BUS_MSGS (MSG_ID, MSG_TYPE, NAME) VALUES (NEXT VALUE FOR EM_EVCACHE_BUS_MSG_SEQ, ?, ?)",
      MSG_VIEW, new oracle.sql.RAW(viewGuid).stringValue());
  }

  /** Removes the messages that every subscriber has fetched (all of them when none is left). */
  private static void purge(Connection c) throws SQLException
  {
    String done = "(SELECT COALESCE(MIN(LAST_MSG_ID), (SELECT COALESCE(MAX(MSG_ID), 0) FROM EM_EVCACHE_BUS_MSGS))"
      + " FROM EM_EVCACHE_BUS_OMS)";
    Repository.update(c, "DELETE FROM EM_EVCACHE_BUS_MSG_ATTRS WHERE MSG_ID <= " + done);
    Repository.update(c, "DELETE FROM EM_EVCACHE_BUS_MSGS WHERE MSG_ID <= " + done);
  }

}
