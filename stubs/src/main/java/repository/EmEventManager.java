/*
 * Stand-in for the repository's PL/SQL package EM_EVENT_MANAGER, and the event store it keeps
 * (400_event_store.sql). An event instance is stored (store) as the rule engine's post-processing
 * hands it on: its system attributes become the columns of MGMT_EVENT_INSTANCES (dates as
 * yyyyMMddHHmmss text in the event, GUIDs as hex), its other attributes name/value pairs and, for
 * the type-specific ones, the columns of MGMT_EV_GENERIC; a new event is New, owned by <SYSTEM>, a
 * cleared one (severity 15) is closed; each change takes a new change number (ROW_SCN) and dates
 * the attribute it changed (SYS_LAST_<...>_CHANGE); its new annotations are numbered after the
 * stored ones. GET_EVENT_DETAIL gives an event back as an MGMT_EVENT_OBJ with its change number,
 * PROCESS_EVENT_UPDATE merges the attributes an update changed into it. A user holds a privilege on
 * an event when he is a super user, or when it (or FULL_EVENT, which includes VIEW_EVENT) is
 * granted to him (MGMT_PRIV_GRANTS) on one of the event's targets (MGMT_EVENT_TARGETS); an event
 * call that finds the privilege missing fails with ORA-20392 and the message PRIV_CHECK_FAILED.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sql.Datum;
import oracle.sql.RAW;
import oracle.sql.STRUCT;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class EmEventManager
{
  private static final String FULL_EVENT = "FULL_EVENT";
  private static final String VIEW_EVENT = "VIEW_EVENT";
  private static final int CLEAR = 15;
  /** The annotation types (AnnotateType) by their stored number. */
  static final List<String> ANNOTATION_TYPES = Arrays.asList("", "EVENT_RULES", "NOTIFICATION", "CA", "SYSTEM", "COMMENT",
    "EXTERNAL", "TICKET");
  /** The source object types by their stored number. */
  private static final List<String> SOURCE_TYPES = Arrays.asList("NONE", "TARGET", "JOB", "CONFIG");
  /** The attributes whose change is dated, by the column that dates it. */
  private static final String[][] DATED = { { "SYS_SEVERITY", "SYS_LAST_SEVERITY_CHANGE" }, { "SYS_OWNER", "SYS_LAST_OWNER_CHANGE" },
    { "SYS_RESOLUTION_STATE", "SYS_LAST_RES_STATE_CHANGE" }, { "SYS_PRIORITY", "SYS_LAST_PRIORITY_CHANGE" },
    { "SYS_ACKNOWLEDGE", "SYS_LAST_ACK_CHANGE" }, { "SYS_ESCALATED", "SYS_LAST_ESCALATED_CHANGE" },
    { "SYS_SUPPRESSED", "SYS_LAST_SUPPRESS_CHANGE" }, { "SYS_IMPACT", "SYS_LAST_IMPACT_CHANGE" },
    { "SYS_URGENCY", "SYS_LAST_URGENCY_CHANGE" } };
  /** Columns that the event's slots or the store set, not its attributes. */
  private static final List<String> KEPT = Arrays.asList("ROW_SCN", "SYS_EVENT_INSTANCE_ID", "SYS_LAST_ANNOTATION_SEQ");
  /** Columns that are no attributes of the event (its slots). */
  private static final List<String> SLOTS = Arrays.asList("ROW_SCN", "SYS_LAST_ANNOTATION_SEQ", "OCCURRED_DATE", "IS_VIEWABLE",
    "IS_TRANSIENT", "DISPLAY_TIMEZONE", "SYS_TARGET_COUNT");
  private static final String DATE_FORMAT = "yyyyMMddHHmmss";

  private EmEventManager() {}

  /** HAS_PRIV(user, priv, MGMT_ANY_GUID_ARRAY): the event instance ids on which the user holds priv. */
  public static Object[] hasPriv(Connection c, String user, String priv, Object[] eventIds) throws SQLException
  {
    if (eventIds == null) return null;
    List<Object> r = new ArrayList<Object>();
    for (Object id : eventIds)
      if (holds(c, user, priv, bytes(id))) r.add(id);
    return r.toArray();
  }

  /** HAS_PRIV(user, priv, event instance id): 1 when the user holds priv on the event, else 0. */
  public static int hasPriv(Connection c, String user, String priv, byte[] eventId) throws SQLException
  {
    return holds(c, user, priv, eventId) ? 1 : 0;
  }

  /**
   * GET_EVENT_DETAIL(event instance id, OUT change number, OUT MGMT_EVENT_OBJ, for update,
   * check privilege): the stored event; with the check, the session's user needs FULL_EVENT to
   * update it (for update 1), VIEW_EVENT to view it.
   */
  public static void getEventDetail(Connection c, byte[] id, Out scn, Out event, int forUpdate, int privCheck) throws SQLException
  {
    if (privCheck == 1 && !holds(c, MgmtUser.getCurrentEmUser(c), forUpdate == 1 ? FULL_EVENT : VIEW_EVENT, id))
      throw new SQLException("ORA-20392: [PRIV_CHECK_FAILED: :Insufficient privilege to perform the operation.]", "72000", 20392);
    Map<String, Object> row = row(c, id);
    scn.value = row.get("ROW_SCN");
    event.value = event(c, row, attributes(c, row), null, null);
  }

  /**
   * GET_EVENT_DETAIL(MGMT_ANY_GUID_ARRAY, OUT change numbers, OUT MGMT_EVENT_ARRAY, for update,
   * check privilege): the stored events, in the given order, of those the user may view (update).
   */
  public static void getEventDetail(Connection c, Object[] ids, Out scns, Out events, int forUpdate, int privCheck) throws SQLException
  {
    String user = MgmtUser.getCurrentEmUser(c);
    List<Object> s = new ArrayList<Object>(), e = new ArrayList<Object>();
    for (Object id : ids)
    {
      if (privCheck == 1 && !holds(c, user, forUpdate == 1 ? FULL_EVENT : VIEW_EVENT, bytes(id)))
        continue;
      Object[] d = detail(c, bytes(id));
      if (d == null)
        continue;
      e.add(d[0]);
      s.add(d[1]);
    }
    scns.value = Repository.array("MGMT_INTEGER_TABLE", s.toArray());
    events.value = Repository.array("MGMT_EVENT_ARRAY", e.toArray());
  }

  /**
   * PROCESS_EVENT_UPDATE(MGMT_EVENT_OBJ, OUT MGMT_EVENT_OBJ, OUT change number): the stored event
   * with the attributes that the given one changed (its change list) and its new annotations; no
   * event when it is not stored.
   */
  public static void processEventUpdate(Connection c, Object event, Out merged, Out scn) throws SQLException
  {
    Object[] ev = fields(event);
    List<Object[]> found = Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_INSTANCES WHERE SYS_EVENT_INSTANCE_ID = ?", bytes(ev[1]));
    if (found.isEmpty())
      return;
    Map<String, Object> row = row(c, bytes(ev[1]));
    Map<String, String> attrs = attributes(c, row);
    Map<String, String> given = pairs(ev[12]);
    List<String> changed = new ArrayList<String>();
    for (Object n : Repository.elements(ev[21]))
    {
      String name = String.valueOf(Datum.javaValue(n));
      changed.add(name);
      attrs.put(name, given.get(name));
    }
    merged.value = event(c, row, attrs, ev[14], Repository.array("MGMT_SHORT_STRING_ARRAY", changed.toArray()));
    scn.value = row.get("ROW_SCN");
  }

  /** ADD_ANNOTATIONS(event instance id, MGMT_EV_ANNOTATION_ARRAY): stores the annotations. */
  public static void addAnnotations(Connection c, byte[] id, Object[] annotations) throws SQLException
  {
    Map<String, Object> row = row(c, id);
    annotate(c, id, annotations, row.get("SYS_SEVERITY"));
    Repository.update(c, "UPDATE MGMT_EVENT_INSTANCES SET ROW_SCN = NEXT VALUE FOR EM_EVENT_SCN_SEQ, SYS_MODIFIED_DATE = SYSDATE"
      + " WHERE SYS_EVENT_INSTANCE_ID = ?", id);
    EmEvcacheBus.eventChanged(c, id, row.get("TARGET_GUID"), false);
  }

  /**
   * GET_RULE_OWNERS_WITHPRIV(target GUIDs, source type, source id, is new, event instance id,
   * owner): the owners of event rules who may view an event of those targets.
   */
  public static Object[] getRuleOwnersWithpriv(Connection c, Object[] targets, int sourceType, byte[] sourceId, int isNew,
    byte[] eventId, String owner) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    for (Object[] o : Repository.rows(c, "SELECT DISTINCT UPPER(OWNER) FROM MGMT_EVENT_RULES ORDER BY 1"))
    {
      boolean may = MgmtUser.hasPriv(c, (String) o[0], "SUPER_USER") == 1;
      for (Object t : targets == null ? new Object[0] : targets)
        may = may || !Repository.rows(c, "SELECT 1 FROM MGMT_PRIV_GRANTS WHERE GRANTEE = ? AND PRIV_NAME IN (?, ?) AND"
          + " (GUARD_VALUE IS NULL OR GUARD_VALUE = ?)", o[0], VIEW_EVENT, FULL_EVENT, bytes(t)).isEmpty();
      if (may) r.add(o[0]);
    }
    return r.toArray();
  }

  /**
   * CLEAR_STATELESS_EVENT(event instance id, its change number, OUT change number, OUT
   * MGMT_EVENT_OBJ): the stored event with severity Clear (15) and that change listed, for the
   * update to store it; the stored change number, which a stale caller's does not match. An event
   * that is not stateless is refused (ORA-20000).
   */
  public static void clearStatelessEvent(Connection c, byte[] id, long rowScn, Out scn, Out event) throws SQLException
  {
    Map<String, Object> row = row(c, id);
    if (row.get("SYS_STATELESS") == null || ((Number) row.get("SYS_STATELESS")).intValue() != 1)
      throw new SQLException("ORA-20000: event " + new RAW(id).stringValue() + " is not stateless", "72000", 20000);
    Map<String, String> attrs = attributes(c, row);
    attrs.put("sys_severity", String.valueOf(CLEAR));
    scn.value = row.get("ROW_SCN");
    event.value = event(c, row, attrs, null, Repository.array("MGMT_SHORT_STRING_ARRAY", new Object[] { "sys_severity" }));
  }

  /** CLEAR_STATELESS_EVENTS(event instance ids, change numbers, OUT change numbers, OUT MGMT_EVENT_ARRAY). */
  public static void clearStatelessEvents(Connection c, Object[] ids, Object[] rowScns, Out scns, Out events) throws SQLException
  {
    Object[] s = new Object[ids.length], e = new Object[ids.length];
    for (int i = 0; i < ids.length; i++)
    {
      Out one = new Out(null), ev = new Out(null);
      clearStatelessEvent(c, bytes(ids[i]), ((Number) Datum.javaValue(rowScns[i])).longValue(), one, ev);
      s[i] = one.value;
      e[i] = ev.value;
    }
    scns.value = Repository.array("MGMT_INTEGER_ARRAY", s);
    events.value = Repository.array("MGMT_EVENT_ARRAY", e);
  }

  /** ADD_TICKET_INFO(event instance id, ticket id, ticket URL, MGMT_EV_ANNOTATION_OBJ): the event's ticket, annotated. */
  public static void addTicketInfo(Connection c, byte[] id, String ticketId, String ticketUrl, Object annotation) throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_EVENT_INSTANCES SET SYS_TICKET_ID = ?, SYS_TICKET_URL = ? WHERE SYS_EVENT_INSTANCE_ID = ?",
      ticketId, ticketUrl, id);
    addAnnotations(c, id, new Object[] { annotation });
  }

  /** HAS_PUBLISH_UDE_PRIV(user, target GUID): 1 when the user may publish a user-defined event (of that target). */
  public static int hasPublishUdePriv(Connection c, String user, byte[] target) throws SQLException
  {
    return MgmtUser.hasPriv(c, user, "SUPER_USER") == 1 || !Repository.rows(c, "SELECT 1 FROM MGMT_PRIV_GRANTS WHERE GRANTEE = UPPER(?)"
      + " AND PRIV_NAME IN ('FULL_TARGET', 'OPERATOR_TARGET') AND (GUARD_VALUE IS NULL OR GUARD_VALUE = ?)", user, target).isEmpty() ? 1 : 0;
  }

  /** CREATE_VIEW(p_view => MGMT_EV_CVIEW_OBJ): stores a view of the session's user (unless it names one); its GUID. */
  public static byte[] createView(Connection c, Object view) throws SQLException
  {
    Object[] v = fields(view);
    byte[] id = Repository.guid();
    Object owner = Datum.javaValue(v[1]) != null ? Datum.javaValue(v[1]) : MgmtUser.getCurrentEmUser(c);
    Repository.update(c, "INSERT INTO MGMT_EV_CVIEWS (VIEW_GUID, OWNER, IS_SYSTEM, NAME, LABEL, NLSID, RESOURCE_BUNDLE, CREATED, UPDATED)"
      + " VALUES (?, ?, ?, ?, ?, ?, ?, SYSDATE, SYSDATE)", id, owner, Datum.javaValue(v[2]), Datum.javaValue(v[3]),
      Datum.javaValue(v[4]), Datum.javaValue(v[5]), Datum.javaValue(v[6]));
    conditions(c, id, v);
    return id;
  }

  /** EDIT_VIEW(p_view => MGMT_EV_CVIEW_OBJ): changes the view of its GUID; the GUID. */
  public static byte[] editView(Connection c, Object view) throws SQLException
  {
    Object[] v = fields(view);
    byte[] id = bytes(v[0]);
    Repository.update(c, "UPDATE MGMT_EV_CVIEWS SET NAME = ?, LABEL = ?, NLSID = ?, RESOURCE_BUNDLE = ?, UPDATED = SYSDATE WHERE VIEW_GUID = ?",
      Datum.javaValue(v[3]), Datum.javaValue(v[4]), Datum.javaValue(v[5]), Datum.javaValue(v[6]), id);
    conditions(c, id, v);
    EmEvcacheBus.viewChanged(c, id);
    return id;
  }

  /** GET_VIEW_DEFN(view GUID): the view, or null. */
  public static STRUCT getViewDefn(Connection c, byte[] id) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT VIEW_GUID, OWNER, IS_SYSTEM, NAME, LABEL, NLSID, RESOURCE_BUNDLE, CREATED, UPDATED"
      + " FROM MGMT_EV_CVIEWS WHERE VIEW_GUID = ?", id);
    return r.isEmpty() ? null : view(c, r.get(0));
  }

  /** GET_ALL_VIEWS: the views of the session's user and the system views. */
  public static Object[] getAllViews(Connection c) throws SQLException
  {
    return views(c, "OWNER = ? OR IS_SYSTEM = 1");
  }

  /** GET_USER_DEF_VIEWS: the views of the session's user. */
  public static Object[] getUserDefViews(Connection c) throws SQLException
  {
    return views(c, "OWNER = ? AND IS_SYSTEM = 0");
  }

  /** BULK_UPDATE_VIEWS(created, edited, deleted views, OUT results): each view's GUID with its outcome (OK or the error). */
  public static void bulkUpdateViews(Connection c, Object[] created, Object[] edited, Object[] deleted, Out results) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    for (Object v : created == null ? new Object[0] : created)
      r.add(Repository.struct("SMP_EMD_NVPAIR", new RAW(createView(c, v)).stringValue(), "OK"));
    for (Object v : edited == null ? new Object[0] : edited)
      r.add(Repository.struct("SMP_EMD_NVPAIR", new RAW(editView(c, v)).stringValue(), "OK"));
    for (Object v : deleted == null ? new Object[0] : deleted)
    {
      byte[] id = bytes(fields(v)[0]);
      Repository.update(c, "DELETE FROM MGMT_EV_CVIEW_CONDS WHERE VIEW_GUID = ?", id);
      Repository.update(c, "DELETE FROM MGMT_EV_CVIEWS WHERE VIEW_GUID = ?", id);
      EmEvcacheBus.viewChanged(c, id);
      r.add(Repository.struct("SMP_EMD_NVPAIR", new RAW(id).stringValue(), "OK"));
    }
    results.value = Repository.array("SMP_EMD_NVPAIR_ARRAY", r.toArray());
  }

  /** CREATE_CUSTOM_VIEW(MGMT_EV_CVIEW_OBJ, owners): the view, named as labelled, for each owner (the session's user for none). */
  public static void createCustomView(Connection c, Object view, Object[] owners) throws SQLException
  {
    Object[] v = fields(view).clone();
    for (Object o : owners == null || owners.length == 0 ? new Object[] { MgmtUser.getCurrentEmUser(c) } : owners)
    {
      v[1] = String.valueOf(Datum.javaValue(o)).toUpperCase();
      v[2] = BigDecimal.ZERO;
      createView(c, v);
    }
  }

  /** EDIT_CUSTOM_VIEW(MGMT_EV_CVIEW_OBJ, owners): the conditions of each owner's view of that name. */
  public static void editCustomView(Connection c, Object view, Object[] owners) throws SQLException
  {
    Object[] v = fields(view).clone();
    for (Object o : owners == null || owners.length == 0 ? new Object[] { MgmtUser.getCurrentEmUser(c) } : owners)
      for (Object[] id : Repository.rows(c, "SELECT VIEW_GUID FROM MGMT_EV_CVIEWS WHERE NAME = ? AND OWNER = UPPER(?)",
        Datum.javaValue(v[3]), Datum.javaValue(o)))
      {
        v[0] = id[0];
        editView(c, v);
      }
  }

  /** DELETE_CUSTOM_VIEW(name, owners): each owner's view of that name. */
  public static void deleteCustomView(Connection c, String name, Object[] owners) throws SQLException
  {
    for (Object o : owners == null || owners.length == 0 ? new Object[] { MgmtUser.getCurrentEmUser(c) } : owners)
      for (Object[] id : Repository.rows(c, "SELECT VIEW_GUID FROM MGMT_EV_CVIEWS WHERE NAME = ? AND OWNER = UPPER(?)", name, Datum.javaValue(o)))
      {
        Repository.update(c, "DELETE FROM MGMT_EV_CVIEW_CONDS WHERE VIEW_GUID = ?", id[0]);
        Repository.update(c, "DELETE FROM MGMT_EV_CVIEWS WHERE VIEW_GUID = ?", id[0]);
        EmEvcacheBus.viewChanged(c, (byte[]) id[0]);
      }
  }

  /** The conditions of a view object (system attributes, dates, named parameters), replacing the stored ones. */
  private static void conditions(Connection c, byte[] id, Object[] v) throws SQLException
  {
    Repository.update(c, "DELETE FROM MGMT_EV_CVIEW_CONDS WHERE VIEW_GUID = ?", id);
    for (int kind = 1; kind <= 3; kind++)
    {
      Object[] conds = Repository.elements(v[8 + kind]);
      for (int pos = 0; pos < conds.length; pos++)
      {
        Object[] f = Arrays.copyOf(fields(conds[pos]), 6);
        for (int i = 0; i < 6; i++)
          f[i] = Datum.javaValue(f[i]);
        Repository.update(c, "INSERT INTO MGMT_EV_CVIEW_CONDS (VIEW_GUID, KIND, POS, V1, V2, V3, V4, V5, V6) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
          id, kind, pos, f[0], f[1], f[2], f[3], f[4], f[5]);
      }
    }
  }

  private static Object[] views(Connection c, String where) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    for (Object[] v : Repository.rows(c, "SELECT VIEW_GUID, OWNER, IS_SYSTEM, NAME, LABEL, NLSID, RESOURCE_BUNDLE, CREATED, UPDATED"
      + " FROM MGMT_EV_CVIEWS WHERE " + where + " ORDER BY NAME", MgmtUser.getCurrentEmUser(c)))
      r.add(view(c, v));
    return r.toArray();
  }

  /**
   * The view object of a stored view: its columns and its conditions (MGMT_EV_CVIEW_ATTR_ARRAY of
   * name, type, operator, value; MGMT_EV_CVIEW_DATE_ARRAY of name, condition type, units, value,
   * start, end; MGMT_EV_PAIR_ARRAY).
   */
  private static STRUCT view(Connection c, Object[] v) throws SQLException
  {
    Object[] s = Arrays.copyOf(v, 12);
    String[] arrays = { "MGMT_EV_CVIEW_ATTR_ARRAY", "MGMT_EV_CVIEW_DATE_ARRAY", "MGMT_EV_PAIR_ARRAY" };
    String[] types = { "MGMT_EV_CVIEW_ATTR", "MGMT_EV_CVIEW_DATE", "MGMT_EV_PAIR_OBJ" };
    int[] sizes = { 4, 6, 2 };
    for (int kind = 1; kind <= 3; kind++)
    {
      List<Object[]> rows = Repository.rows(c, "SELECT V1, V2, V3, V4, V5, V6 FROM MGMT_EV_CVIEW_CONDS WHERE VIEW_GUID = ? AND KIND = ?"
        + " ORDER BY POS", v[0], kind);
      if (rows.isEmpty()) continue;
      Object[] e = new Object[rows.size()];
      for (int i = 0; i < e.length; i++)
      {
        Object[] f = Arrays.copyOf(rows.get(i), sizes[kind - 1]);
        if (kind == 2)
        {
          f[1] = f[1] == null ? null : new BigDecimal(f[1].toString());
          f[3] = f[3] == null ? null : new BigDecimal(f[3].toString());
          f[4] = f[4] == null ? null : Timestamp.valueOf(f[4].toString());
          f[5] = f[5] == null ? null : Timestamp.valueOf(f[5].toString());
        }
        e[i] = Repository.struct(types[kind - 1], f);
      }
      s[8 + kind] = Repository.array(arrays[kind - 1], e);
    }
    return Repository.struct("MGMT_EV_CVIEW_OBJ", s);
  }

  /**
   * The attributes of an event as the bus hands it on, of their name/value objects: those of the
   * stored event, or of a new one (unowned, New, no priority...), with the given ones over them.
   */
  static Object busAttributes(Connection c, Object instanceId, Object[] given) throws SQLException
  {
    byte[] id = bytes(instanceId);
    Map<String, String> attrs = Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_INSTANCES WHERE SYS_EVENT_INSTANCE_ID = ?", id).isEmpty()
      ? new LinkedHashMap<String, String>() : storedAttributes(c, id);
    String[][] fresh = { { "sys_owner", "<SYSTEM>" }, { "sys_resolution_state", new RAW(state(c, "New")).stringValue() },
      { "sys_priority", "0" }, { "sys_acknowledge", "0" }, { "sys_escalated", "0" }, { "sys_suppressed", "0" }, { "sys_open_flag", "1" },
      { "sys_itil_type", "1" }, { "sys_impact", "0" }, { "sys_urgency", "0" } };
    for (String[] f : fresh)
      if (!attrs.containsKey(f[0]))
        attrs.put(f[0], f[1]);
    attrs.putAll(pairs(given));
    List<Object> items = new ArrayList<Object>();
    for (Map.Entry<String, String> e : attrs.entrySet())
      items.add(Repository.struct("MGMT_NAME_VALUE_OBJ", e.getKey(), e.getValue()));
    return Repository.array("MGMT_NAME_VALUE_ARRAY", items.toArray());
  }

  /**
   * The targets of an event (its target, or those of MGMT_EVENT_TARGETS) as MGMT_EV_TARGET_INFO_ARRAY:
   * each target's GUID, its attributes (name, type, host, label, type version, time zone, agent)
   * and its properties.
   */
  static Object targetInfo(Connection c, Object targetGuid, Object instanceId) throws SQLException
  {
    List<Object> info = new ArrayList<Object>();
    for (Object[] t : Repository.rows(c, "SELECT t.TARGET_GUID, t.TARGET_NAME, t.TARGET_TYPE, t.HOST_NAME, t.DISPLAY_NAME, t.TYPE_META_VER,"
      + " t.TIMEZONE_REGION, t.EMD_URL FROM MGMT_TARGETS t WHERE t.TARGET_GUID = ? OR t.TARGET_GUID IN (SELECT TARGET_GUID FROM"
      + " MGMT_EVENT_TARGETS WHERE SYS_EVENT_INSTANCE_ID = ?)", targetGuid, instanceId))
    {
      String[] names = { null, "sys_target_name", "sys_target_type", "sys_host_name", "sys_target_label", "sys_type_meta_ver",
        "sys_target_tzregion", "sys_target_emd_url" };
      List<Object> a = new ArrayList<Object>(), p = new ArrayList<Object>();
      for (int i = 1; i < names.length; i++)
        a.add(Repository.struct("MGMT_EV_PAIR_OBJ", names[i], t[i]));
      for (Object[] pr : Repository.rows(c, "SELECT PROPERTY_NAME, PROPERTY_VALUE FROM MGMT_TARGET_PROPERTIES WHERE TARGET_GUID = ?", t[0]))
        p.add(Repository.struct("MGMT_EV_PAIR_OBJ", pr));
      info.add(Repository.struct("MGMT_EV_TARGET_INFO", t[0], Repository.array("MGMT_EV_PAIR_ARRAY", a.toArray()),
        Repository.array("MGMT_EV_PAIR_ARRAY", p.toArray())));
    }
    return Repository.array("MGMT_EV_TARGET_INFO_ARRAY", info.toArray());
  }

  /** The owners of event rules who may view an event of the target, as the event object carries them. */
  static Object ruleOwners(Connection c, Object targetGuid) throws SQLException
  {
    return Repository.array("MGMT_SHORT_STRING_ARRAY", getRuleOwnersWithpriv(c, targetGuid == null ? null : new Object[] { targetGuid },
      0, null, 0, null, null));
  }

  /**
   * Stores an event (an MGMT_EVENT_OBJ), new or a change of the stored one, with its annotations;
   * gives its change number.
   */
  static Object store(Connection c, Object eventObject) throws SQLException
  {
    Object[] ev = fields(eventObject);
    byte[] id = bytes(ev[1]);
    List<Object[]> old = Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_INSTANCES WHERE SYS_EVENT_INSTANCE_ID = ?", id);
    Map<String, Object> row = old.isEmpty() ? newRow(c, id, ev) : row(c, id);
    Map<String, Object> before = new HashMap<String, Object>(row);
    Map<String, String> rest = new LinkedHashMap<String, String>();
    Map<String, Integer> types = columnTypes(c);
    for (Map.Entry<String, String> p : pairs(ev[12]).entrySet())
    {
      String col = p.getKey().toUpperCase();
      if (!types.containsKey(col))
        rest.put(p.getKey(), p.getValue());
      else if (!KEPT.contains(col))
        row.put(col, column(types.get(col), col, p.getValue()));
    }
    slots(row, ev);
    if (row.get("SYS_SEVERITY") != null && ((Number) row.get("SYS_SEVERITY")).intValue() == CLEAR)
    {
      row.put("SYS_OPEN_FLAG", BigDecimal.ZERO);
      row.put("SYS_RESOLUTION_STATE", state(c, "Closed"));
    }
    Timestamp now = new Timestamp(System.currentTimeMillis());
    for (String[] d : DATED)
      if (!old.isEmpty() && !same(before.get(d[0]), row.get(d[0])))
        row.put(d[1], now);
    if (!old.isEmpty() && same(before.get("SYS_MODIFIED_DATE"), row.get("SYS_MODIFIED_DATE")))
      row.put("SYS_MODIFIED_DATE", now);
    row.put("ROW_SCN", Repository.rows(c, "SELECT NEXT VALUE FOR EM_EVENT_SCN_SEQ").get(0)[0]);
    write(c, row);
    for (Map.Entry<String, String> p : rest.entrySet())
      Repository.update(c, "MERGE INTO MGMT_EVENT_ATTR_VALUES (SYS_EVENT_INSTANCE_ID, NAME, VALUE) KEY (SYS_EVENT_INSTANCE_ID, NAME)"
        + " VALUES (?, ?, ?)", id, p.getKey(), p.getValue());
    generic(c, row);
    targets(c, id, ev, row.get("SYS_OPEN_FLAG"));
    annotate(c, id, Repository.elements(ev[14]), row.get("SYS_SEVERITY"));
    EmEvcacheBus.eventChanged(c, id, row.get("TARGET_GUID"), false);
    return row.get("ROW_SCN");
  }

  /** A stored event as GET_EVENT_DETAIL gives it and its change number, or null when it is not stored. */
  static Object[] detail(Connection c, byte[] id) throws SQLException
  {
    if (Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_INSTANCES WHERE SYS_EVENT_INSTANCE_ID = ?", id).isEmpty())
      return null;
    Map<String, Object> row = row(c, id);
    return new Object[] { event(c, row, attributes(c, row), null, null), row.get("ROW_SCN") };
  }

  /** The attributes of a stored event, as GET_EVENT_DETAIL gives them. */
  static Map<String, String> storedAttributes(Connection c, byte[] id) throws SQLException
  {
    return attributes(c, row(c, id));
  }

  /** Deletes the events of a source object (its type by name or number), of one event type when given. */
  static void deleteEvents(Connection c, String sourceObjType, byte[] sourceObjId, String eventType) throws SQLException
  {
    for (Object[] e : Repository.rows(c, "SELECT SYS_EVENT_INSTANCE_ID, TARGET_GUID FROM MGMT_EVENT_INSTANCES WHERE SYS_SOURCE_OBJ_TYPE = ?"
      + " AND SYS_SOURCE_OBJ_ID = ? AND (? IS NULL OR EVENT_TYPE = ?)", sourceType(sourceObjType), sourceObjId, eventType, eventType))
    {
      for (String table : new String[] { "MGMT_EVENT_ANNOTATIONS", "MGMT_EVENT_ATTR_VALUES", "MGMT_EV_GENERIC", "MGMT_EVENT_TARGETS",
        "MGMT_EVENT_INSTANCES" })
        Repository.update(c, "DELETE FROM " + table + " WHERE SYS_EVENT_INSTANCE_ID = ?", e[0]);
      EmEvcacheBus.eventChanged(c, (byte[]) e[0], e[1], true);
    }
  }

  /** The columns of a new event: the defaults of a new event, New, created at its repository date. */
  private static Map<String, Object> newRow(Connection c, byte[] id, Object[] ev) throws SQLException
  {
    Map<String, Object> row = new LinkedHashMap<String, Object>();
    row.put("SYS_EVENT_INSTANCE_ID", id);
    row.put("EVENT_TYPE", Datum.javaValue(ev[0]));
    row.put("SYS_OWNER", "<SYSTEM>");
    row.put("SYS_RESOLUTION_STATE", state(c, "New"));
    Object repoDate = Datum.javaValue(ev[18]);
    row.put("SYS_CREATION_DATE", repoDate != null ? repoDate : new Timestamp(System.currentTimeMillis()));
    row.put("SYS_MODIFIED_DATE", row.get("SYS_CREATION_DATE"));
    row.put("SYS_OPEN_FLAG", BigDecimal.ONE);
    return row;
  }

  /** The event's own slots: source reference, targets, event id, dates, time zone, source object, flags. */
  private static void slots(Map<String, Object> row, Object[] ev) throws SQLException
  {
    if (ev[2] != null) row.put("SYS_SOURCE_REF_ID", bytes(ev[2]));
    if (ev[3] != null) row.put("TARGET_GUID", bytes(ev[3]));
    if (ev[5] != null) row.put("SYS_TARGET_COUNT", Datum.javaValue(ev[5]));
    if (ev[6] != null) row.put("SYS_EVENT_ID", bytes(ev[6]));
    if (ev[7] != null) row.put("OCCURRED_DATE", Datum.javaValue(ev[7]));
    if (ev[8] != null) row.put("DISPLAY_TIMEZONE", Datum.javaValue(ev[8]));
    if (ev[9] != null) row.put("SYS_SOURCE_OBJ_TYPE", sourceType(Datum.javaValue(ev[9])));
    if (ev[10] != null) row.put("SYS_SOURCE_OBJ_ID", bytes(ev[10]));
    if (ev[15] != null) row.put("IS_VIEWABLE", Datum.javaValue(ev[15]));
    if (ev[16] != null) row.put("IS_TRANSIENT", Datum.javaValue(ev[16]));
  }

  private static Object sourceType(Object v)
  {
    String s = String.valueOf(v);
    return s.matches("\\d+") ? new BigDecimal(s) : BigDecimal.valueOf(Math.max(0, SOURCE_TYPES.indexOf(s.toUpperCase())));
  }

  /** Writes the columns of the row (by column name) as the event's row. */
  private static void write(Connection c, Map<String, Object> row) throws SQLException
  {
    StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
    for (String k : row.keySet())
    {
      cols.append(cols.length() == 0 ? "" : ", ").append(k);
      marks.append(marks.length() == 0 ? "?" : ", ?");
    }
    Repository.update(c, "MERGE INTO MGMT_EVENT_INSTANCES (" + cols + ") KEY (SYS_EVENT_INSTANCE_ID) VALUES (" + marks + ")",
      row.values().toArray());
  }

  /** The type-specific attributes in MGMT_EV_GENERIC, ATTRIBUTE<n> the n-th one of the type that is not referenced. */
  private static void generic(Connection c, Map<String, Object> row) throws SQLException
  {
    List<String> names = typeAttributes(c, (String) row.get("EVENT_TYPE"));
    Object id = row.get("SYS_EVENT_INSTANCE_ID");
    Object[] values = new Object[names.size() + 6];
    StringBuilder cols = new StringBuilder("SYS_EVENT_INSTANCE_ID, SYS_EVENT_CHANGE_ID, SYS_OPEN_FLAG, SYS_CREATION_DATE, TARGET_GUID, EVENT_TYPE");
    StringBuilder marks = new StringBuilder("?, ?, ?, ?, ?, ?");
    values[0] = id;
    values[1] = row.get("ROW_SCN");
    values[2] = row.get("SYS_OPEN_FLAG");
    values[3] = row.get("SYS_CREATION_DATE");
    values[4] = row.get("TARGET_GUID");
    values[5] = row.get("EVENT_TYPE");
    for (int i = 0; i < names.size() && i < 20; i++)
    {
      cols.append(", ATTRIBUTE").append(i + 1);
      marks.append(", ?");
      List<Object[]> v = Repository.rows(c, "SELECT VALUE FROM MGMT_EVENT_ATTR_VALUES WHERE SYS_EVENT_INSTANCE_ID = ? AND NAME = ?", id, names.get(i));
      values[6 + i] = v.isEmpty() ? null : v.get(0)[0];
    }
    Repository.update(c, "MERGE INTO MGMT_EV_GENERIC (" + cols + ") KEY (SYS_EVENT_INSTANCE_ID) VALUES (" + marks + ")",
      Arrays.copyOf(values, 6 + Math.min(20, names.size())));
  }

  /** The attributes of an event type that are not referenced, in the order of its definition. */
  private static List<String> typeAttributes(Connection c, String type) throws SQLException
  {
    List<String> names = new ArrayList<String>();
    List<Object[]> xml = Repository.rows(c, "SELECT XML_CONTENT FROM MGMT_EVENT_TYPES WHERE EVENT_TYPE = ?", type);
    if (xml.isEmpty() || xml.get(0)[0] == null || xml.get(0)[0].toString().isEmpty())
      return names;
    try
    {
      NodeList attrs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml.get(0)[0].toString()))).getElementsByTagName("Attrib");
      for (int i = 0; i < attrs.getLength(); i++)
        if (!"true".equals(((Element) attrs.item(i)).getAttribute("isReferenced")))
          names.add(((Element) attrs.item(i)).getAttribute("Name"));
    }
    catch (Exception e)
    {
      throw new SQLException("event type " + type + " has no readable definition", e);
    }
    return names;
  }

  /** The event's targets, open while the event is. */
  private static void targets(Connection c, byte[] id, Object[] ev, Object open) throws SQLException
  {
    List<Object> guids = new ArrayList<Object>();
    if (ev[3] != null) guids.add(bytes(ev[3]));
    for (Object t : Repository.elements(ev[4]))
      guids.add(bytes(t));
    if (!guids.isEmpty())
    {
      Repository.update(c, "DELETE FROM MGMT_EVENT_TARGETS WHERE SYS_EVENT_INSTANCE_ID = ?", id);
      for (Object g : guids)
        Repository.update(c, "INSERT INTO MGMT_EVENT_TARGETS (SYS_EVENT_INSTANCE_ID, TARGET_GUID, SYS_OPEN_FLAG) VALUES (?, ?, ?)", id, g, open);
    }
    else
      Repository.update(c, "UPDATE MGMT_EVENT_TARGETS SET SYS_OPEN_FLAG = ? WHERE SYS_EVENT_INSTANCE_ID = ?", open, id);
  }

  /** Stores annotations (MGMT_EV_ANNOTATION_OBJ: type, date, user, message, NLS id, parameters, bundle, severity, -, hidden). */
  private static void annotate(Connection c, byte[] id, Object[] annotations, Object severity) throws SQLException
  {
    for (Object o : annotations)
    {
      Object[] a = fields(o);
      Object type = Datum.javaValue(a[0]);
      Repository.update(c, "INSERT INTO MGMT_EVENT_ANNOTATIONS (SYS_EVENT_INSTANCE_ID, ANNOTATION_SEQ, ANNOTATION_DATE, ANNOTATION_TYPE,"
        + " ANNOTATION_USER, MESSAGE, MESSAGE_NLSID, MESSAGE_PARAMS, RESOURCE_BUNDLE, SYS_SEVERITY, IS_HIDDEN) VALUES (?,"
        + " MGMT_EVENT_ANNOTATION_SEQ.NEXTVAL, COALESCE(?, SYSDATE), ?, ?, ?, ?, ?, ?, ?, ?)", id, Datum.javaValue(a[1]),
        annotationType(type), Datum.javaValue(a[2]), Datum.javaValue(a[3]), Datum.javaValue(a[4]), Datum.javaValue(a[5]),
        Datum.javaValue(a[6]), a[7] == null ? severity : Datum.javaValue(a[7]), a[9] == null ? 0 : Datum.javaValue(a[9]));
    }
    if (annotations.length > 0)
      Repository.update(c, "UPDATE MGMT_EVENT_INSTANCES SET SYS_LAST_ANNOTATION_SEQ = (SELECT MAX(ANNOTATION_SEQ) FROM"
        + " MGMT_EVENT_ANNOTATIONS WHERE SYS_EVENT_INSTANCE_ID = ?) WHERE SYS_EVENT_INSTANCE_ID = ?", id, id);
  }

  /** The number an annotation type (a name of AnnotateType, or its number) is stored as. */
  static Object annotationType(Object type)
  {
    int i = ANNOTATION_TYPES.indexOf(String.valueOf(type));
    return i > 0 ? String.valueOf(i) : type;
  }

  /** The stored columns of an event (by column name); ORA-01403 when there is none. */
  private static Map<String, Object> row(Connection c, byte[] id) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("SELECT * FROM MGMT_EVENT_INSTANCES WHERE SYS_EVENT_INSTANCE_ID = ?");
    try
    {
      p.setBytes(1, id);
      ResultSet rs = p.executeQuery();
      if (!rs.next())
        throw new SQLException("ORA-01403: no data found: event " + new RAW(id).stringValue(), "02000", 1403);
      Map<String, Object> row = new LinkedHashMap<String, Object>();
      ResultSetMetaData md = rs.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++)
        row.put(md.getColumnName(i), md.getColumnType(i) == Types.DATE || md.getColumnType(i) == Types.TIMESTAMP ? rs.getTimestamp(i)
          : rs.getObject(i));
      return row;
    }
    finally
    {
      p.close();
    }
  }

  /** The attributes of a stored event: its columns (as the event reads them) and its other attributes. */
  private static Map<String, String> attributes(Connection c, Map<String, Object> row) throws SQLException
  {
    Map<String, String> attrs = new LinkedHashMap<String, String>();
    for (Map.Entry<String, Object> e : row.entrySet())
    {
      if (SLOTS.contains(e.getKey()) || e.getValue() == null) continue;
      Object v = e.getValue();
      String s = v instanceof byte[] ? new RAW((byte[]) v).stringValue() : v instanceof Timestamp
        ? new SimpleDateFormat(DATE_FORMAT).format((Timestamp) v) : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
      if (e.getKey().equals("SYS_SOURCE_OBJ_TYPE"))
        s = SOURCE_TYPES.get(Math.min(3, Math.max(0, ((Number) v).intValue())));
      attrs.put(e.getKey().toLowerCase(), s);
    }
    for (Object[] p : Repository.rows(c, "SELECT NAME, VALUE FROM MGMT_EVENT_ATTR_VALUES WHERE SYS_EVENT_INSTANCE_ID = ? ORDER BY NAME",
      row.get("SYS_EVENT_INSTANCE_ID")))
      attrs.put((String) p[0], (String) p[1]);
    return attrs;
  }

  /** The event object of a stored event with the given attributes (and annotations, else its stored ones). */
  private static STRUCT event(Connection c, Map<String, Object> row, Map<String, String> attrs, Object annotations, Object changed)
    throws SQLException
  {
    Object id = row.get("SYS_EVENT_INSTANCE_ID");
    Object[] s = new Object[24];
    s[0] = row.get("EVENT_TYPE");
    s[1] = id;
    s[2] = row.get("SYS_SOURCE_REF_ID");
    List<Object[]> targets = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_EVENT_TARGETS WHERE SYS_EVENT_INSTANCE_ID = ?", id);
    int count = row.get("TARGET_GUID") != null && targets.size() <= 1 ? 1 : targets.size();
    if (count == 1)
      s[3] = row.get("TARGET_GUID") != null ? row.get("TARGET_GUID") : targets.get(0)[0];
    else if (count > 1)
    {
      Object[] g = new Object[count];
      for (int i = 0; i < count; i++)
        g[i] = targets.get(i)[0];
      s[4] = Repository.array("MGMT_ANY_GUID_ARRAY", g);
    }
    s[5] = BigDecimal.valueOf(count);
    s[6] = row.get("SYS_EVENT_ID");
    s[7] = row.get("OCCURRED_DATE");
    s[8] = row.get("DISPLAY_TIMEZONE");
    s[9] = attrs.get("sys_source_obj_type");
    s[10] = row.get("SYS_SOURCE_OBJ_ID");
    s[11] = targetInfo(c, row.get("TARGET_GUID"), id);
    List<Object> pairs = new ArrayList<Object>();
    for (Map.Entry<String, String> e : attrs.entrySet())
      pairs.add(Repository.struct("MGMT_EV_PAIR_OBJ", e.getKey(), e.getValue()));
    s[12] = Repository.array("MGMT_EV_PAIR_ARRAY", pairs.toArray());
    if (annotations != null)
      s[14] = annotations;
    else
    {
      List<Object> a = new ArrayList<Object>();
      for (Object[] r : Repository.rows(c, "SELECT ANNOTATION_TYPE, ANNOTATION_DATE, COALESCE(ANNOTATION_USER, 'SYSTEM'),"
        + " COALESCE(MESSAGE, ''), MESSAGE_NLSID, MESSAGE_PARAMS,"
        + " RESOURCE_BUNDLE, SYS_SEVERITY, ANNOTATION_SEQ, IS_HIDDEN FROM MGMT_EVENT_ANNOTATIONS WHERE SYS_EVENT_INSTANCE_ID = ?"
        + " ORDER BY ANNOTATION_SEQ", id))
      {
        String t = String.valueOf(r[0]);
        r[0] = t.matches("\\d+") ? ANNOTATION_TYPES.get(Integer.parseInt(t)) : t;
        a.add(Repository.struct("MGMT_EV_ANNOTATION_OBJ", r));
      }
      s[14] = Repository.array("MGMT_EV_ANNOTATION_ARRAY", a.toArray());
    }
    s[15] = row.get("IS_VIEWABLE");
    s[16] = row.get("IS_TRANSIENT");
    s[17] = BigDecimal.ZERO;
    s[18] = new Timestamp(System.currentTimeMillis());
    s[21] = changed;
    s[23] = ruleOwners(c, row.get("TARGET_GUID"));
    return Repository.struct("MGMT_EVENT_OBJ", s);
  }

  /** The column value of an attribute's text, for the column's SQL type. */
  private static Object column(int type, String col, String v) throws SQLException
  {
    if (v == null || v.isEmpty()) return null;
    switch (type)
    {
      case Types.DATE: case Types.TIMESTAMP:
        try
        {
          return new Timestamp(new SimpleDateFormat(DATE_FORMAT).parse(v).getTime());
        }
        catch (ParseException e)
        {
          throw new SQLException("ORA-01861: " + col + " value " + v + " does not match format " + DATE_FORMAT, "22008", 1861);
        }
      case Types.BINARY: case Types.VARBINARY: return RAW.hexString2Bytes(v);
      case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.BIGINT: case Types.SMALLINT: case Types.TINYINT:
        return col.equals("SYS_SOURCE_OBJ_TYPE") ? sourceType(v) : new BigDecimal(v.trim());
      default: return v;
    }
  }

  private static Map<String, Integer> columnTypes(Connection c) throws SQLException
  {
    Map<String, Integer> t = new HashMap<String, Integer>();
    ResultSet rs = c.createStatement().executeQuery("SELECT * FROM MGMT_EVENT_INSTANCES WHERE 1 = 0");
    try
    {
      ResultSetMetaData md = rs.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++)
        t.put(md.getColumnName(i), md.getColumnType(i));
      return t;
    }
    finally
    {
      rs.getStatement().close();
    }
  }

  /** The attributes of an MGMT_EV_PAIR_ARRAY, in order. */
  static Map<String, String> pairs(Object array) throws SQLException
  {
    Map<String, String> r = new LinkedHashMap<String, String>();
    for (Object p : Repository.elements(array))
    {
      Object[] nv = fields(p);
      Object v = Datum.javaValue(nv[1]);
      r.put(String.valueOf(Datum.javaValue(nv[0])), v == null ? null : v instanceof byte[] ? new RAW((byte[]) v).stringValue() : v.toString());
    }
    return r;
  }

  /** The value of a resolution state of the label. */
  private static byte[] state(Connection c, String label) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT e.ENUM_VALUE FROM MGMT_EVENT_ATTR_ENUM e, MGMT_EVENT_TYPE_ATTRS a WHERE e.LABEL = ?"
      + " AND e.ATTR_GUID = a.ATTR_GUID AND a.NAME = 'sys_resolution_state' AND a.EVENT_TYPE IS NULL", label);
    return r.isEmpty() ? null : RAW.hexString2Bytes((String) r.get(0)[0]);
  }

  /** Whether the user holds a privilege on an event. */
  private static boolean holds(Connection c, String user, String priv, byte[] eventId) throws SQLException
  {
    if (MgmtUser.hasPriv(c, user, "SUPER_USER") == 1)
      return true;
    return !Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_TARGETS t, MGMT_PRIV_GRANTS g WHERE t.SYS_EVENT_INSTANCE_ID = ?"
      + " AND g.GUARD_VALUE = t.TARGET_GUID AND g.GRANTEE = UPPER(?) AND g.PRIV_NAME IN (?, ?)", eventId, user, priv, FULL_EVENT).isEmpty();
  }

  private static boolean same(Object a, Object b)
  {
    if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
    if (a instanceof BigDecimal && b instanceof BigDecimal) return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
    return a == null ? b == null : a.equals(b);
  }

  static Object[] fields(Object v) throws SQLException
  {
    return v instanceof STRUCT ? ((STRUCT) v).getAttributes() : (Object[]) v;
  }

  static byte[] bytes(Object v) throws SQLException
  {
    Object o = Datum.javaValue(v);
    return o instanceof String ? RAW.hexString2Bytes((String) o) : (byte[]) o;
  }
}
