/*
 * Stand-in for the repository's PL/SQL package EMD_LOADER, the part that the loader of agent
 * uploads calls on its start and for each upload: the loader's settings as parameters of its
 * console server (MGMT_OMS_PARAMETERS), its performance figures (MGMT_SYSTEM_PERFORMANCE_LOG), the
 * description of a table it loads (key and LOB columns from the schema, handlers from
 * MGMT_LOADER_HANDLERS), and the targets an agent's upload is held back for.
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.STRUCT;

public final class EmdLoader
{
  /** The schema's names of the types that the loader tells apart, as the repository names them. */
  private static final String ORACLE_TYPE = "CASE c.DATA_TYPE WHEN 'BINARY VARYING' THEN 'RAW'"
    + " WHEN 'CHARACTER LARGE OBJECT' THEN 'CLOB' WHEN 'BINARY LARGE OBJECT' THEN 'BLOB' ELSE c.DATA_TYPE END";

  private EmdLoader() {}

  /** INIT_LOADER_PARAMS(console server, name/value pairs): as UPDATE_LOADER_PARAMS, on the loader's start. */
  public static void initLoaderParams(Connection c, String omsName, Object[] params) throws SQLException
  {
    updateLoaderParams(c, omsName, params);
  }

  /** UPDATE_LOADER_PARAMS(console server, name/value pairs): sets each named parameter of the server. */
  public static void updateLoaderParams(Connection c, String omsName, Object[] params) throws SQLException
  {
    for (Object e : params == null ? new Object[0] : params)
    {
      Object[] nv = e instanceof STRUCT ? ((STRUCT) e).getAttributes() : (Object[]) e;
      if (nv == null || nv[0] == null) continue;
      Repository.update(c, "MERGE INTO MGMT_OMS_PARAMETERS (HOST_URL, NAME, VALUE) KEY (HOST_URL, NAME) VALUES (?, ?, ?)",
        omsName, nv[0].toString(), nv[1] == null ? null : nv[1].toString());
    }
  }

  /** LOG_PERFORMANCE(console server, modules, names, values, durations): one row a figure, the server as its client. */
  public static void logPerformance(Connection c, String omsName, Object[] modules, Object[] names, Object[] values,
                                    Object[] durations) throws SQLException
  {
    for (int i = 0; i < modules.length; i++)
      Repository.update(c, "INSERT INTO MGMT_SYSTEM_PERFORMANCE_LOG (MODULE_NAME, LOG_TIME, DURATION, NAME, VALUE, CLIENT_DATA)"
        + " VALUES (?, SYSDATE, ?, ?, ?, ?)", modules[i], durations[i], names[i], values[i], omsName);
  }

  /**
   * GET_TABLE_OBJECT(table, OUT cursor of key columns (name, type, position, default), OUT cursor
   * of LOB columns (name, CLOB|BLOB), OUT cursor of handlers (protocol version or ' ', type, procedure)).
   */
  public static void getTableObject(Connection c, String table, Out keys, Out lobs, Out handlers) throws SQLException
  {
    PreparedStatement k = c.prepareStatement("SELECT c.COLUMN_NAME, " + ORACLE_TYPE + ", u.ORDINAL_POSITION, c.COLUMN_DEFAULT"
      + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS t, INFORMATION_SCHEMA.KEY_COLUMN_USAGE u, INFORMATION_SCHEMA.COLUMNS c"
      + " WHERE t.TABLE_SCHEMA = CURRENT_SCHEMA AND t.TABLE_NAME = ? AND t.CONSTRAINT_TYPE = 'PRIMARY KEY'"
      + " AND u.CONSTRAINT_SCHEMA = t.CONSTRAINT_SCHEMA AND u.CONSTRAINT_NAME = t.CONSTRAINT_NAME"
      + " AND c.TABLE_SCHEMA = u.TABLE_SCHEMA AND c.TABLE_NAME = u.TABLE_NAME AND c.COLUMN_NAME = u.COLUMN_NAME"
      + " ORDER BY u.ORDINAL_POSITION");
    k.setString(1, table);
    keys.value = k.executeQuery();
    PreparedStatement l = c.prepareStatement("SELECT c.COLUMN_NAME, " + ORACLE_TYPE + " FROM INFORMATION_SCHEMA.COLUMNS c"
      + " WHERE c.TABLE_SCHEMA = CURRENT_SCHEMA AND c.TABLE_NAME = ? AND c.DATA_TYPE IN ('CHARACTER LARGE OBJECT', 'BINARY LARGE OBJECT')");
    l.setString(1, table);
    lobs.value = l.executeQuery();
    PreparedStatement h = c.prepareStatement("SELECT NVL(PROTOCOL_VERSION, ' '), HANDLER_TYPE, HANDLER_INFO"
      + " FROM MGMT_LOADER_HANDLERS WHERE TABLE_NAME = ?");
    h.setString(1, table);
    handlers.value = h.executeQuery();
  }

  /**
   * START_UPLOAD(agent URL, upload time, pre-load procedure, post-load procedure, OUT cursor of the
   * agent's duplicate targets (GUID, detected, resolved), OUT cursor of its targets being deleted
   * (GUID, requested, completed)).
   */
  public static void startUpload(Connection c, String emdUrl, String uploadTime, String preLoadProc, String postLoadProc,
                                 Out duplicates, Out deleted) throws SQLException
  {
    PreparedStatement d = c.prepareStatement("SELECT TARGET_GUID, DETECTION_TIME, RESOLVED_TIME FROM MGMT_DUPLICATE_TARGETS"
      + " WHERE DUPLICATE_EMD_URL = ?");
    d.setString(1, emdUrl);
    duplicates.value = d.executeQuery();
    PreparedStatement x = c.prepareStatement("SELECT TARGET_GUID, DELETE_REQUEST_TIME, DELETE_COMPLETE_TIME"
      + " FROM MGMT_TARGETS_DELETE WHERE EMD_URL = ?");
    x.setString(1, emdUrl);
    deleted.value = x.executeQuery();
  }
}
