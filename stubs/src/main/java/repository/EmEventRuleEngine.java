/*
 * Stand-in for the repository's PL/SQL package EM_EVENT_RULE_ENGINE: the post-processing of an
 * event that went through the event rules, and the announcement of a changed rule to the rule
 * engines. The event, with what the rules' actions changed and the annotations they added, is
 * stored (EM_EVENT_MANAGER's event store; a transient event is not). For each rule that asked to
 * notify (the wrapper's notification list), the event is queued on the delivery queue of each of
 * the rule's notification devices with the stored event's values: the devices of the rule's
 * subscribers (MGMT_EVENT_RULE_SUBSCRIBERS: a user's devices of the subscriber's device type; an
 * e-mail subscription gets the long e-mail format, a page the short one) and the rule's advanced
 * devices (MGMT_EVENT_RULE_ADV_NOTIF). A rule that repeats its notifications has the next repeat
 * signalled after its repeat frequency (minutes) while the event is open, up to its repeat count;
 * a duration rule (the wrapper's duration list: rule, seconds) is signalled after its duration.
 * Signals go to the event bus's signal queue (a queue named S...), due at their enqueue time.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.Datum;
import oracle.sql.RAW;
import oracle.sql.STRUCT;

public final class EmEventRuleEngine
{
  /** Notification type of an event notification. */
  private static final int EVENT_NOTIFICATION = 1;
  /** E-mail formats of a notification: long (HTML) for an e-mail subscription, short for a page. */
  private static final int EMAIL_LONG_FORMAT = 1;
  private static final int EMAIL_SHORT_FORMAT = 0;
  /** The device type of a page subscription. */
  private static final int PAGE = 5;
  private static final int CLEAR = 15;

  private EmEventRuleEngine() {}

  /**
   * POST_PROCESS(MGMT_EVENT_WRAPPER, MGMT_EV_BUS_REPEAT_MSG): the wrapper holds the event
   * (MGMT_EVENT_OBJ), its change number, the GUIDs of the rules to notify for and the duration list.
   */
  public static void postProcess(Connection c, Object[] wrapper, Object[] repeat) throws SQLException
  {
    Object[] event = fields(wrapper[0]);
    Object repeatCount = repeat == null ? null : Datum.javaValue(repeat[0]);
    boolean stored = event[16] == null || ((Number) Datum.javaValue(event[16])).intValue() != 1;
    if (stored)
      EmEventManager.store(c, wrapper[0]);
    Map<String, String> attrs = stored ? EmEventManager.storedAttributes(c, bytes(event[1])) : new LinkedHashMap<String, String>();
    if (!stored)
      for (Object pair : Repository.elements(event[12]))
      {
        Object[] nv = fields(pair);
        attrs.put(String.valueOf(Datum.javaValue(nv[0])), nv[1] == null ? null : Datum.javaValue(nv[1]).toString());
      }
    boolean open = !String.valueOf(CLEAR).equals(attrs.get("sys_severity"));
    for (Object rule : Repository.elements(wrapper[2]))
    {
      List<Object[]> r = Repository.rows(c, "SELECT RULE_NAME, OWNER, REPEAT_ENABLED, REPEAT_FREQ, REPEAT_COUNT FROM MGMT_EVENT_RULES"
        + " WHERE RULE_GUID = ?", bytes(rule));
      if (r.isEmpty())
        continue;
      for (Object[] d : Repository.rows(c, "SELECT D.DEVICE_GUID, D.DEVICE_NAME, D.PROFILE_NAME, D.TYPE, COALESCE((SELECT MIN(S.DEVICE_TYPE)"
        + " FROM MGMT_EVENT_RULE_SUBSCRIBERS S WHERE S.RULE_GUID = ? AND UPPER(S.SUBSCRIBER) = UPPER(D.PROFILE_NAME) AND S.DEVICE_TYPE ="
        + " D.TYPE), 1) FROM MGMT_NOTIFY_DEVICES D WHERE D.DEVICE_GUID IN (SELECT A.DEVICE_GUID FROM MGMT_EVENT_RULE_ADV_NOTIF A WHERE"
        + " A.RULE_GUID = ?) OR EXISTS (SELECT 1 FROM MGMT_EVENT_RULE_SUBSCRIBERS S WHERE S.RULE_GUID = ? AND UPPER(S.SUBSCRIBER) ="
        + " UPPER(D.PROFILE_NAME) AND S.DEVICE_TYPE = D.TYPE) ORDER BY D.DEVICE_NAME", bytes(rule), bytes(rule), bytes(rule)))
      {
        byte[] msgId = Repository.guid();
        Repository.update(c, "INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, ENQ_TIME, NOTIFICATION_TYPE, DEVICE_GUID,"
          + " DEVICE_NAME, DEVICE_OWNER, DEVICE_TYPE, RULE_GUID, RULE_NAME, RULE_OWNER, REPEAT_COUNT, EMAIL_FORMAT,"
          + " EVENT_TYPE, EVENT_INSTANCE_ID, TARGET_GUID, OCCURRED, TIMEZONE_REGION, REPO_DATE) VALUES (?, MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL,"
          + " ?, SYSDATE, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", msgId, queue(((Number) d[3]).intValue()),
          EVENT_NOTIFICATION, d[0], d[1], d[2], d[3], bytes(rule), r.get(0)[0], r.get(0)[1], repeatCount,
          ((Number) d[4]).intValue() == PAGE ? EMAIL_SHORT_FORMAT : EMAIL_LONG_FORMAT, Datum.javaValue(event[0]), bytes(event[1]),
          bytes(event[3]), Datum.javaValue(event[7]), Datum.javaValue(event[8]), Datum.javaValue(event[18]));
        for (Map.Entry<String, String> a : attrs.entrySet())
          Repository.update(c, "INSERT INTO MGMT_NOTIFY_QUEUE_ATTRS (MSG_ID, NAME, VALUE) VALUES (?, ?, ?)", msgId, a.getKey(), a.getValue());
      }
      int repeated = repeatCount == null ? 0 : ((Number) repeatCount).intValue();
      if (open && ((Number) r.get(0)[2]).intValue() == 1 && repeated < ((Number) r.get(0)[4]).intValue())
        signal(c, bytes(rule), event, attrs, 60L * ((Number) r.get(0)[3]).longValue(), repeated + 1);
    }
    for (Object duration : Repository.elements(wrapper[3]))
    {
      Object[] nv = fields(duration);
      Object rule = Datum.javaValue(nv[0]);
      signal(c, rule instanceof String ? RAW.hexString2Bytes((String) rule) : (byte[]) rule, event, attrs,
        Long.parseLong(Datum.javaValue(nv[1]).toString().trim()), null);
    }
  }

  /**
   * A signal of a rule for the event on the bus's signal queue, due after the delay: a repeat
   * signal (the count of the repeat) or, with no count, a duration signal. While the bus has no
   * signal queue, it goes nowhere.
   */
  private static void signal(Connection c, byte[] rule, Object[] event, Map<String, String> attrs, long delaySeconds, Integer repeat)
    throws SQLException
  {
    List<Object[]> queues = Repository.rows(c, "SELECT QUEUE_NAME FROM EM_EV_BUS_QUEUES WHERE QUEUE_NAME LIKE 'S%' ORDER BY QUEUE_NAME");
    if (queues.isEmpty())
      return;
    Object id = Repository.rows(c, "SELECT NEXT VALUE FOR EM_EV_BUS_MSG_SEQ").get(0)[0];
    Repository.update(c, "INSERT INTO EM_EV_BUS_MSGS (MSG_ID, QUEUE_NAME, ENQ_TIME, EVENT_TYPE, EVENT_INSTANCE_ID, TARGET_GUID, EVENT_ID,"
      + " OCCURRED, TIMEZONE_REGION, SOURCE_OBJ_TYPE, SOURCE_OBJ_ID, VIEWABLE, IS_TRANSIENT, IS_NEW, RULE_GUID, REPEAT_COUNT)"
      + " VALUES (?, ?, DATEADD(SECOND, ?, SYSDATE), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?)", id, queues.get(0)[0], delaySeconds,
      Datum.javaValue(event[0]), bytes(event[1]), event[3] == null ? null : bytes(event[3]), event[6] == null ? null : bytes(event[6]),
      Datum.javaValue(event[7]), Datum.javaValue(event[8]), Datum.javaValue(event[9]), event[10] == null ? null : bytes(event[10]),
      Datum.javaValue(event[15]), Datum.javaValue(event[16]), rule, repeat);
    for (Map.Entry<String, String> a : attrs.entrySet())
      Repository.update(c, "INSERT INTO EM_EV_BUS_MSG_ATTRS (MSG_ID, NAME, VALUE) VALUES (?, ?, ?)", id, a.getKey(), a.getValue());
  }

  /**
   * BULK_UPDATE(MGMT_EVENT_WRAPPER_LIST, OUT MGMT_NAMEVALUE_ARRAY): POST_PROCESS of each wrapper;
   * the events that failed, each as (event instance id, error).
   */
  public static void bulkUpdate(Connection c, Object[] wrappers, Out errors) throws SQLException
  {
    List<Object> failed = new ArrayList<Object>();
    for (Object w : wrappers)
      try
      {
        postProcess(c, fields(w), null);
      }
      catch (SQLException e)
      {
        failed.add(Repository.struct("MGMT_NAMEVALUE_OBJ", new RAW(bytes(fields(fields(w)[0])[1])).stringValue(), e.getMessage()));
      }
    errors.value = failed.isEmpty() ? null : Repository.array("MGMT_NAMEVALUE_ARRAY", failed.toArray());
  }

  /**
   * ENQUEUE_RULE_UPDATE(operation, rule guid, function status): announces a changed rule on the
   * admin queue of each console server of the event bus (REFRESH_RULE, operation, the rule, the
   * status), whose rule engines then load it again from the store.
   */
  public static void enqueueRuleUpdate(Connection c, int operation, String ruleGuid, String funcStatus) throws SQLException
  {
    Repository.update(c, "INSERT INTO EM_EV_BUS_ADMIN_MSGS (MSG_ID, QUEUE_NAME, MESSAGE, OPERATION, PARAM1, PARAM2)"
      + " SELECT NEXT VALUE FOR EM_EV_BUS_MSG_SEQ, ADMIN_QUEUE, 'REFRESH_RULE', ?, ?, ? FROM EM_EV_BUS_OMS",
      operation, ruleGuid, funcStatus);
  }

  /** The delivery queue of a device type (1 e-mail, 2 OS command, 3 SNMP trap, 4 PL/SQL, 5 pager, else Java). */
  private static String queue(int deviceType)
  {
    switch (deviceType)
    {
      case 1: return "EMAIL";
      case 2: return "OSCMD";
      case 3: return "SNMP";
      case 4: return "PLSQL";
      case 5: return "PAGER";
      case 10: return "TICKET";
      default: return "JAVA";
    }
  }

  private static Object[] fields(Object v) throws SQLException
  {
    return v instanceof STRUCT ? ((STRUCT) v).getAttributes() : (Object[]) v;
  }

  private static byte[] bytes(Object v) throws SQLException
  {
    Object o = Datum.javaValue(v);
    return o instanceof String ? RAW.hexString2Bytes((String) o) : (byte[]) o;
  }
}
