/*
 * Stand-in for the repository's PL/SQL package EM_EVENT_RULE_ENGINE: the post-processing of an
 * event that went through the event rules, and the announcement of a changed rule to the rule
 * engines. For each rule that asked to notify (the wrapper's notification list), the event is
 * queued on the delivery queue of each of the rule's notification devices with the event's values:
 * the devices of the rule's subscribers (MGMT_EVENT_RULE_SUBSCRIBERS: a user's devices of the
 * subscriber's device type) and the rule's advanced devices (MGMT_EVENT_RULE_ADV_NOTIF).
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
  /**
   * E-mail format of a notification: long (HTML), as an e-mail device gets it; only e-mail
   * delivery reads it, a pager device's page is sent in the short format on its own path.
   */
  private static final int EMAIL_LONG_FORMAT = 1;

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
    for (Object rule : Repository.elements(wrapper[2]))
    {
      List<Object[]> r = Repository.rows(c, "SELECT RULE_NAME, OWNER FROM MGMT_EVENT_RULES WHERE RULE_GUID = ?", bytes(rule));
      if (r.isEmpty())
        continue;
      for (Object[] d : Repository.rows(c, "SELECT D.DEVICE_GUID, D.DEVICE_NAME, D.PROFILE_NAME, D.TYPE FROM MGMT_NOTIFY_DEVICES D"
        + " WHERE D.DEVICE_GUID IN (SELECT A.DEVICE_GUID FROM MGMT_EVENT_RULE_ADV_NOTIF A WHERE A.RULE_GUID = ?)"
        + " OR EXISTS (SELECT 1 FROM MGMT_EVENT_RULE_SUBSCRIBERS S WHERE S.RULE_GUID = ? AND UPPER(S.SUBSCRIBER) ="
        + " UPPER(D.PROFILE_NAME) AND S.DEVICE_TYPE = D.TYPE) ORDER BY D.DEVICE_NAME", bytes(rule), bytes(rule)))
      {
        byte[] msgId = Repository.guid();
        Repository.update(c, "INSERT INTO MGMT_NOTIFY_QUEUE (MSG_ID, SEQ_NO, QNAME, ENQ_TIME, NOTIFICATION_TYPE, DEVICE_GUID,"
          + " DEVICE_NAME, DEVICE_OWNER, DEVICE_TYPE, RULE_GUID, RULE_NAME, RULE_OWNER, REPEAT_COUNT, EMAIL_FORMAT,"
          + " EVENT_TYPE, EVENT_INSTANCE_ID, TARGET_GUID, OCCURRED, TIMEZONE_REGION, REPO_DATE) VALUES (?, MGMT_NOTIFY_QUEUE_SEQ.NEXTVAL,"
          + " ?, SYSDATE, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", msgId, queue(((Number) d[3]).intValue()),
          EVENT_NOTIFICATION, d[0], d[1], d[2], d[3], bytes(rule), r.get(0)[0], r.get(0)[1], repeatCount, EMAIL_LONG_FORMAT,
          Datum.javaValue(event[0]), bytes(event[1]), bytes(event[3]), Datum.javaValue(event[7]), Datum.javaValue(event[8]),
          Datum.javaValue(event[18]));
        for (Map.Entry<String, String> a : attrs.entrySet())
          Repository.update(c, "INSERT INTO MGMT_NOTIFY_QUEUE_ATTRS (MSG_ID, NAME, VALUE) VALUES (?, ?, ?)", msgId, a.getKey(), a.getValue());
      }
    }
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
