/*
 * Stand-in for the repository's PL/SQL package MGMT_EVENT_ADAPTER: an event that the console
 * publishes (an MGMT_EVENT_OBJ as the event SDK makes it) goes on an event queue of the event bus,
 * as the repository's own events do, to be processed by the rules and stored. It continues the
 * open event of its type, target and identifying attributes (the type's identifier attributes)
 * when there is one, else it is a new event instance.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.sql.Datum;

public final class MgmtEventAdapter
{
  private MgmtEventAdapter() {}

  /** PUBLISH_EVENT(p_event => MGMT_EVENT_OBJ): the event's instance id. */
  public static byte[] publishEvent(Connection c, Object event) throws SQLException
  {
    Object[] ev = EmEventManager.fields(event);
    Map<String, String> attrs = EmEventManager.pairs(ev[12]);
    Object type = Datum.javaValue(ev[0]);
    byte[] target = ev[3] == null ? null : EmEventManager.bytes(ev[3]);
    byte[] instance = ev[1] == null ? null : EmEventManager.bytes(ev[1]);
    if (instance == null)
    {
      StringBuilder same = new StringBuilder("SELECT e.SYS_EVENT_INSTANCE_ID FROM MGMT_EVENT_INSTANCES e WHERE e.EVENT_TYPE = ?"
        + " AND e.SYS_OPEN_FLAG = 1 AND (e.TARGET_GUID = ? OR e.TARGET_GUID IS NULL AND ? IS NULL)");
      List<Object[]> ids = Repository.rows(c, "SELECT NAME FROM MGMT_EVENT_TYPE_ATTRS WHERE EVENT_TYPE = ? AND IDENTIFIER_ORDER > 0"
        + " ORDER BY IDENTIFIER_ORDER", type);
      Object[] binds = new Object[3 + 2 * ids.size()];
      binds[0] = type;
      binds[1] = target;
      binds[2] = target;
      for (int i = 0; i < ids.size(); i++)
      {
        same.append(" AND EXISTS (SELECT 1 FROM MGMT_EVENT_ATTR_VALUES v WHERE v.SYS_EVENT_INSTANCE_ID = e.SYS_EVENT_INSTANCE_ID"
          + " AND v.NAME = ? AND v.VALUE = ?)");
        binds[3 + 2 * i] = ids.get(i)[0];
        binds[4 + 2 * i] = attrs.get(ids.get(i)[0]);
      }
      List<Object[]> open = Repository.rows(c, same.toString(), binds);
      instance = open.isEmpty() ? Repository.guid() : (byte[]) open.get(0)[0];
    }
    boolean isNew = Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_INSTANCES WHERE SYS_EVENT_INSTANCE_ID = ?", instance).isEmpty();
    List<Object[]> queues = Repository.rows(c, "SELECT QUEUE_NAME FROM EM_EV_BUS_QUEUES WHERE QUEUE_NAME NOT LIKE 'S%' ORDER BY QUEUE_NAME");
    if (queues.isEmpty())
      return instance;
    Object q = queues.get(Math.floorMod(Arrays.hashCode(target == null ? instance : target), queues.size()))[0];
    Object id = Repository.rows(c, "SELECT NEXT VALUE FOR EM_EV_BUS_MSG_SEQ").get(0)[0];
    Repository.update(c, "INSERT INTO EM_EV_BUS_MSGS (MSG_ID, QUEUE_NAME, EVENT_TYPE, EVENT_INSTANCE_ID, SOURCE_REF_ID, TARGET_GUID, EVENT_ID,"
      + " OCCURRED, TIMEZONE_REGION, SOURCE_OBJ_TYPE, SOURCE_OBJ_ID, VIEWABLE, IS_TRANSIENT, IS_NEW) VALUES (?, ?, ?, ?, ?, ?, ?,"
      + " COALESCE(?, SYSDATE), ?, ?, ?, ?, ?, ?)", id, q, type, instance, ev[2] == null ? null : EmEventManager.bytes(ev[2]), target,
      ev[6] == null ? Repository.guid() : EmEventManager.bytes(ev[6]), Datum.javaValue(ev[7]), Datum.javaValue(ev[8]),
      Datum.javaValue(ev[9]), ev[10] == null ? null : EmEventManager.bytes(ev[10]), value(ev[15], 1), value(ev[16], 0), isNew ? 1 : 0);
    for (Map.Entry<String, String> a : attrs.entrySet())
      Repository.update(c, "INSERT INTO EM_EV_BUS_MSG_ATTRS (MSG_ID, NAME, VALUE) VALUES (?, ?, ?)", id, a.getKey(), a.getValue());
    return instance;
  }

  /** PUBLISH_METRIC_ALERT(p_event => MGMT_EVENT_OBJ): a metric alert is published as any event. */
  public static byte[] publishMetricAlert(Connection c, Object event) throws SQLException
  {
    return publishEvent(c, event);
  }

  private static Object value(Object v, int otherwise) throws SQLException
  {
    return v == null ? BigDecimal.valueOf(otherwise) : Datum.javaValue(v);
  }
}
