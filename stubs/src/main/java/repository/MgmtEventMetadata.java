/*
 * Stand-in for the repository's PL/SQL package MGMT_EVENT_METADATA: event types registered with
 * their attributes (REGISTER_EVENT_TYPE; the script that calls it appends the definition's XML to
 * the new MGMT_EVENT_TYPES row), resolution states (values of sys_resolution_state: a new GUID
 * each, known by label) and custom attributes (attributes of type CUSTOM, known by label) added,
 * renamed and deleted. Each change is broadcast to the console servers as an admin message
 * EVENT_MODEL_METADATA (operation 1 add, 2 delete, 3 update; cache_type, cache_key), whose event
 * metadata caches then read the entry again.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.sql.RAW;

public final class MgmtEventMetadata
{
  private static final int ADD = 1;
  private static final int DELETE = 2;
  private static final int UPDATE = 3;
  private static final String RESOLUTION_STATE = "RESOLUTION_STATE";
  private static final String CUSTOM_ATTRIB = "CUSTOM_ATTRIB";
  private static final String EVENT_TYPE = "EVENT_TYPE";
  private static final String STATES = "(SELECT ATTR_GUID FROM MGMT_EVENT_TYPE_ATTRS WHERE NAME = 'sys_resolution_state'"
    + " AND ATTR_TYPE = 'SYSTEM' AND EVENT_TYPE IS NULL)";

  private MgmtEventMetadata() {}

  /**
   * REGISTER_EVENT_TYPE(MGMT_EVENT_TYPE_OBJ): records the event type (its XML still empty; a type
   * of that name is replaced) and its attributes with their enumerated values.
   */
  public static void registerEventType(Connection c, Map<String, Object> type) throws SQLException
  {
    Object name = type.get("p_event_type");
    Repository.update(c, "DELETE FROM MGMT_EVENT_ATTR_ENUM WHERE ATTR_GUID IN (SELECT ATTR_GUID FROM MGMT_EVENT_TYPE_ATTRS WHERE EVENT_TYPE = ?)", name);
    Repository.update(c, "DELETE FROM MGMT_EVENT_TYPE_ATTRS WHERE EVENT_TYPE = ?", name);
    Repository.update(c, "DELETE FROM MGMT_EVENT_TYPES WHERE EVENT_TYPE = ?", name);
    Repository.update(c, "INSERT INTO MGMT_EVENT_TYPES (EVENT_TYPE, CURR_VERSION, XML_CONTENT) VALUES (?, ?, '')", name,
      new BigDecimal(String.valueOf(type.get("p_version"))));
    for (Object a : (List<?>) type.get("p_attr_list"))
    {
      Map<?, ?> attr = (Map<?, ?>) a;
      byte[] guid = Repository.guid();
      Repository.update(c, "INSERT INTO MGMT_EVENT_TYPE_ATTRS (ATTR_GUID, EVENT_TYPE, NAME, ATTR_TYPE, DATA_TYPE, ATTR_NLSID, LABEL,"
        + " IS_TRANSLATED, IS_REFERENCED, APPLY_RULES_ON_CHANGE, UI_ORDER, RULES_ORDER, SIGNATURE_ORDER, IDENTIFIER_ORDER, SNMP_MIB_NAME)"
        + " VALUES (?, ?, ?, 'EVENT_TYPE', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", guid, name, attr.get("p_name"), attr.get("p_datatype"),
        attr.get("p_nlsid"), attr.get("p_label"), attr.get("p_is_translated"), attr.get("p_is_referenced"),
        attr.get("p_apply_rules_on_change"), attr.get("p_ui_order"), attr.get("p_rules_order"), attr.get("p_signature_order"),
        attr.get("p_identifier_order"), attr.get("p_snmp_mib_name"));
      if (attr.get("p_valid_values") instanceof List)
        for (Object v : (List<?>) attr.get("p_valid_values"))
          Repository.update(c, "INSERT INTO MGMT_EVENT_ATTR_ENUM (ATTR_GUID, ENUM_VALUE, LABEL, NLSID) VALUES (?, ?, ?, ?)", guid,
            ((Map<?, ?>) v).get("p_enum_value"), ((Map<?, ?>) v).get("p_label"), ((Map<?, ?>) v).get("p_nlsid"));
    }
    broadcast(c, ADD, EVENT_TYPE, name);
  }

  /** REGISTER_RESOLUTION_STATE(label): a new resolution state. */
  public static void registerResolutionState(Connection c, String label) throws SQLException
  {
    String value = new RAW(Repository.guid()).stringValue();
    Repository.update(c, "INSERT INTO MGMT_EVENT_ATTR_ENUM (ATTR_GUID, ENUM_VALUE, LABEL) SELECT ATTR_GUID, ?, ? FROM MGMT_EVENT_TYPE_ATTRS"
      + " WHERE NAME = 'sys_resolution_state' AND ATTR_TYPE = 'SYSTEM' AND EVENT_TYPE IS NULL", value, label);
    broadcast(c, ADD, RESOLUTION_STATE, value);
  }

  public static void registerResolutionStates(Connection c, Object[] labels) throws SQLException
  {
    for (Object l : labels)
      registerResolutionState(c, (String) l);
  }

  /** MODIFY_RESOLUTION_STATE(old label, new label). */
  public static void modifyResolutionState(Connection c, String oldLabel, String newLabel) throws SQLException
  {
    String value = state(c, oldLabel);
    Repository.update(c, "UPDATE MGMT_EVENT_ATTR_ENUM SET LABEL = ? WHERE ENUM_VALUE = ? AND ATTR_GUID IN " + STATES, newLabel, value);
    broadcast(c, UPDATE, RESOLUTION_STATE, value);
  }

  public static void modifyResolutionStates(Connection c, Object[] oldLabels, Object[] newLabels) throws SQLException
  {
    for (int i = 0; i < oldLabels.length; i++)
      modifyResolutionState(c, (String) oldLabels[i], (String) newLabels[i]);
  }

  /** DEL_RESOLUTION_STATE(label, label of the state its events take instead). */
  public static void delResolutionState(Connection c, String label, String altLabel) throws SQLException
  {
    String value = state(c, label);
    Repository.update(c, "UPDATE MGMT_EVENT_INSTANCES SET SYS_RESOLUTION_STATE = HEXTORAW(?) WHERE SYS_RESOLUTION_STATE = HEXTORAW(?)",
      state(c, altLabel), value);
    Repository.update(c, "UPDATE MGMT_EVENT_ATTR_ENUM SET IS_DELETED = 1 WHERE ENUM_VALUE = ? AND ATTR_GUID IN " + STATES, value);
    broadcast(c, DELETE, RESOLUTION_STATE, value);
  }

  public static void delResolutionStates(Connection c, Object[] labels, Object[] altLabels) throws SQLException
  {
    for (int i = 0; i < labels.length; i++)
      delResolutionState(c, (String) labels[i], (String) altLabels[i]);
  }

  /** REGISTER_CUSTOM_ATTRIB(label): a custom attribute, of text values, named as labelled. */
  public static void registerCustomAttrib(Connection c, String label) throws SQLException
  {
    Repository.update(c, "INSERT INTO MGMT_EVENT_TYPE_ATTRS (ATTR_GUID, NAME, ATTR_TYPE, DATA_TYPE, LABEL) VALUES (?, ?, 'CUSTOM', 'STRING', ?)",
      Repository.guid(), label, label);
    broadcast(c, ADD, CUSTOM_ATTRIB, label);
  }

  public static void registerCustomAttribs(Connection c, Object[] labels) throws SQLException
  {
    for (Object l : labels)
      registerCustomAttrib(c, (String) l);
  }

  /** MODIFY_CUSTOM_ATTRIB(old label, new label): its label; its name stays. */
  public static void modifyCustomAttrib(Connection c, String oldLabel, String newLabel) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT NAME FROM MGMT_EVENT_TYPE_ATTRS WHERE LABEL = ? AND ATTR_TYPE = 'CUSTOM'", oldLabel);
    if (r.isEmpty()) throw unknown(oldLabel);
    Repository.update(c, "UPDATE MGMT_EVENT_TYPE_ATTRS SET LABEL = ? WHERE NAME = ? AND ATTR_TYPE = 'CUSTOM'", newLabel, r.get(0)[0]);
    broadcast(c, UPDATE, CUSTOM_ATTRIB, r.get(0)[0]);
  }

  public static void modifyCustomAttribs(Connection c, Object[] oldLabels, Object[] newLabels) throws SQLException
  {
    for (int i = 0; i < oldLabels.length; i++)
      modifyCustomAttrib(c, (String) oldLabels[i], (String) newLabels[i]);
  }

  /** DEL_CUSTOM_ATTRIB(label). */
  public static void delCustomAttrib(Connection c, String label) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT NAME FROM MGMT_EVENT_TYPE_ATTRS WHERE LABEL = ? AND ATTR_TYPE = 'CUSTOM'", label);
    if (r.isEmpty()) throw unknown(label);
    Repository.update(c, "DELETE FROM MGMT_EVENT_TYPE_ATTRS WHERE NAME = ? AND ATTR_TYPE = 'CUSTOM'", r.get(0)[0]);
    broadcast(c, DELETE, CUSTOM_ATTRIB, r.get(0)[0]);
  }

  public static void delCustomAttribs(Connection c, Object[] labels) throws SQLException
  {
    for (Object l : labels)
      delCustomAttrib(c, (String) l);
  }

  /** The value of the resolution state of a label (not deleted). */
  private static String state(Connection c, String label) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT ENUM_VALUE FROM MGMT_EVENT_ATTR_ENUM WHERE LABEL = ? AND IS_DELETED = 0 AND ATTR_GUID IN "
      + STATES, label);
    if (r.isEmpty()) throw unknown(label);
    return (String) r.get(0)[0];
  }

  private static SQLException unknown(String label)
  {
    return new SQLException("ORA-20394: no such metadata entry: " + label, "72000", 20394);
  }

  /** The admin message that a metadata entry changed, for the console servers' caches. */
  private static void broadcast(Connection c, int operation, String cacheType, Object cacheKey) throws SQLException
  {
    Object id = Repository.rows(c, "SELECT NEXT VALUE FOR EM_ADMINMSG_SEQ").get(0)[0];
    Repository.update(c, "INSERT INTO EM_ADMINMSG_MSGS (MSG_ID, MESSAGE_TYPE, OPERATION) VALUES (?, 'EVENT_MODEL_METADATA', ?)", id, operation);
    Repository.update(c, "INSERT INTO EM_ADMINMSG_PARAMS (MSG_ID, NAME, VALUE) VALUES (?, 'cache_type', ?), (?, 'cache_key', ?)",
      id, cacheType, id, cacheKey);
  }
}
