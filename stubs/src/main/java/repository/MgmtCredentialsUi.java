/*
 * Stand-in for the repository's PL/SQL package MGMT_CREDENTIALS_UI, the part the privilege
 * delegation settings library calls: named settings of a provider (MGMT_PDP_SETTINGS) with their
 * values (MGMT_PDP_SETTING_VALUES), read, created, changed, deleted and applied to hosts.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.sql.RAW;
import oracle.sql.STRUCT;

public final class MgmtCredentialsUi
{
  private MgmtCredentialsUi() {}

  /**
   * GET_PDP_SETTINGS(setting guid as hex, or null for all, OUT cursor): a row a value of each setting
   * (guid, name, value name, value, type, creator, last change, enabled, applies still to be done).
   */
  public static void getPdpSettings(Connection c, String guid, Out settings) throws SQLException
  {
    settings.value = Repository.cursor(c, "SELECT RAWTOHEX(s.SETTING_GUID), s.SETTING_NAME, v.VALUE_NAME, v.VALUE, s.PDP_TYPE,"
      + " s.CREATED_BY, s.LAST_MODIFIED, s.IS_ENABLED, (SELECT COUNT(*) FROM MGMT_UPDATE_PDP_DATA_MAP pm,"
      + " MGMT_UPDATE_OPERATIONS_DETAILS od WHERE pm.OPERATION_GUID = od.OPERATION_GUID AND od.EXECUTION_STATUS <> 5"
      + " AND pm.SETTING_GUID = s.SETTING_GUID) FROM MGMT_PDP_SETTINGS s LEFT JOIN MGMT_PDP_SETTING_VALUES v"
      + " ON v.SETTING_GUID = s.SETTING_GUID WHERE ? IS NULL OR s.SETTING_GUID = HEXTORAW(?)"
      + " ORDER BY s.SETTING_NAME, v.VALUE_NAME", guid, guid);
  }

  /**
   * CREATE_PDP_SETTINGS(name, type, MGMT_PDP_ACTUAL_SETTING_ARRAY of (name, value) or null, enabled,
   * OUT status): the new setting of the current user; the status names the error, null when created.
   */
  public static void createPdpSettings(Connection c, String name, String type, Object values, int enabled, Out status)
    throws SQLException
  {
    if (!Repository.rows(c, "SELECT 1 FROM MGMT_PDP_SETTINGS WHERE UPPER(SETTING_NAME) = UPPER(?)", name).isEmpty())
    {
      status.value = "PDP_ERROR_SETTING_ALREADY_EXIST";
      return;
    }
    byte[] guid = Repository.guid();
    Repository.update(c, "INSERT INTO MGMT_PDP_SETTINGS (SETTING_GUID, SETTING_NAME, PDP_TYPE, CREATED_BY, LAST_MODIFIED,"
      + " IS_ENABLED) VALUES (?, ?, ?, ?, ?, ?)", guid, name.toUpperCase(), type, MgmtUser.getCurrentEmUser(c),
      new Timestamp(System.currentTimeMillis()), enabled);
    saveValues(c, guid, values);
    status.value = null;
  }

  /** UPDATE_PDP_SETTINGS(setting guid as hex, values or null, enabled): replaces the setting's values. */
  public static void updatePdpSettings(Connection c, String guid, Object values, int enabled) throws SQLException
  {
    byte[] g = new RAW(guid).getBytes();
    Repository.update(c, "UPDATE MGMT_PDP_SETTINGS SET IS_ENABLED = ?, LAST_MODIFIED = ? WHERE SETTING_GUID = ?", enabled,
      new Timestamp(System.currentTimeMillis()), g);
    Repository.update(c, "DELETE FROM MGMT_PDP_SETTING_VALUES WHERE SETTING_GUID = ?", g);
    saveValues(c, g, values);
  }

  /** DELETE_PDP_SETTINGS(MGMT_USER_GUID_ARRAY of setting guids as hex). */
  public static void deletePdpSettings(Connection c, Object guids) throws SQLException
  {
    for (Object guid : Repository.elements(guids))
    {
      byte[] g = new RAW(guid).getBytes();
      Repository.update(c, "DELETE FROM MGMT_PDP_SETTING_VALUES WHERE SETTING_GUID = ?", g);
      Repository.update(c, "DELETE FROM MGMT_PDP_SETTINGS WHERE SETTING_GUID = ?", g);
    }
  }

  /**
   * APPLY_PDP(setting guid as hex, MGMT_PDP_ACTUAL_SETTING_ARRAY of (name, value), enabled, type,
   * MGMT_JOB_TARGET_LIST of (name, type), a flag that the console passes as 1): an apply operation of
   * the setting to the targets. It keeps a copy of the setting as given (its values, SETTING_STATUS
   * and SETTING_TYPE), one detail a target (scheduled, 1), and submits an ApplyPdpSetting job of the
   * current user on the targets, due now, whose operation_guid names the operation.
   */
  public static void applyPdp(Connection c, String guid, Object values, int enabled, String type, Object targets,
    int flag) throws SQLException
  {
    byte[] op = Repository.guid();
    Repository.update(c, "INSERT INTO MGMT_UPDATE_PDP_DATA_MAP (OPERATION_GUID, SETTING_GUID) VALUES (?, ?)", op,
      new RAW(guid).getBytes());
    String copy = "INSERT INTO MGMT_UPDATE_PDP_DATA_COPY (OPERATION_GUID, SETTING_NAME, SETTING_VALUE) VALUES (?, ?, ?)";
    for (Object v : Repository.elements(values))
    {
      Object[] a = v instanceof STRUCT ? ((STRUCT) v).getAttributes() : (Object[]) v;
      Repository.update(c, copy, op, a[0], a[1]);
    }
    Repository.update(c, copy, op, "SETTING_STATUS", String.valueOf(enabled));
    Repository.update(c, copy, op, "SETTING_TYPE", type);
    byte[] job = Repository.guid();
    String hex = new RAW(op).stringValue();
    Repository.update(c, "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_OWNER, JOB_TYPE, TARGET_TYPE, SYSTEM_JOB_TYPE)"
      + " VALUES (?, ?, ?, 'ApplyPdpSetting', 'host', 'SYSTEM')", job, "APPLYPDP_" + hex, MgmtUser.getCurrentEmUser(c));
    Object[] list = Repository.elements(targets);
    for (int i = 0; i < list.length; i++)
    {
      Object[] t = list[i] instanceof STRUCT ? ((STRUCT) list[i]).getAttributes() : (Object[]) list[i];
      Repository.update(c, "INSERT INTO MGMT_JOB_TARGET (JOB_ID, TARGET_INDEX, TARGET_NAME, TARGET_TYPE) VALUES (?, ?, ?, ?)",
        job, i, t[0], t[1]);
      Repository.update(c, "INSERT INTO MGMT_UPDATE_OPERATIONS_DETAILS (OPERATION_GUID, DESTINATION_TARGET_GUID,"
        + " EXECUTION_STATUS) SELECT ?, TARGET_GUID, 1 FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", op, t[0], t[1]);
    }
    Repository.update(c, "INSERT INTO MGMT_JOB_PARAMETER (JOB_ID, PARAMETER_NAME, PARAMETER_TYPE, SCALAR_VALUE)"
      + " VALUES (?, 'operation_guid', 1, ?)", job, hex);
    Repository.update(c, "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, STATUS, SCHEDULED_TIME)"
      + " VALUES (?, ?, 1, SYSDATE)", Repository.guid(), job);
  }

  private static void saveValues(Connection c, byte[] guid, Object values) throws SQLException
  {
    for (Object v : Repository.elements(values))
    {
      Object[] a = v instanceof STRUCT ? ((STRUCT) v).getAttributes() : (Object[]) v;
      Repository.update(c, "INSERT INTO MGMT_PDP_SETTING_VALUES (SETTING_GUID, VALUE_NAME, VALUE) VALUES (?, ?, ?)", guid, a[0], a[1]);
    }
  }
}
