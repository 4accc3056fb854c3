/*
 * Stand-in for the repository's PL/SQL package MGMT_CREDENTIALS_UI, the part the privilege
 * delegation settings library calls: named settings of a provider (MGMT_PDP_SETTINGS) with their
 * values (MGMT_PDP_SETTING_VALUES), read, created, changed and deleted.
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

  private static void saveValues(Connection c, byte[] guid, Object values) throws SQLException
  {
    for (Object v : Repository.elements(values))
    {
      Object[] a = v instanceof STRUCT ? ((STRUCT) v).getAttributes() : (Object[]) v;
      Repository.update(c, "INSERT INTO MGMT_PDP_SETTING_VALUES (SETTING_GUID, VALUE_NAME, VALUE) VALUES (?, ?, ?)", guid, a[0], a[1]);
    }
  }
}
