/*
 * Stand-in for the repository's PL/SQL package ECM_CT, the part that stores configuration
 * snapshots (MGMT_ECM_SNAPSHOT): a snapshot's row, and the step that makes a newly loaded current
 * snapshot (T) the current one of its target (Y), the one it replaces becoming an older one (N).
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public final class EcmCt
{
  private EcmCt() {}

  /**
   * INSERT_SNAPSHOT_INFO(type, type version, target, target type, display name, display type,
   * description, collected at, elapsed time, Y/N/T, collection errors, OUT snapshot GUID).
   */
  public static void insertSnapshotInfo(Connection c, String type, String version, String target, String targetType,
    String displayName, String displayType, String description, Timestamp collected, BigDecimal elapsed, String current,
    String errors, Out guid) throws SQLException
  {
    byte[] id = Repository.guid();
    Repository.update(c, "INSERT INTO MGMT_ECM_SNAPSHOT (SNAPSHOT_GUID, SNAPSHOT_TYPE, SNAPSHOT_TYPE_VERSION, TARGET_NAME,"
      + " TARGET_TYPE, DISPLAY_TARGET_NAME, DISPLAY_TARGET_TYPE, DESCRIPTION, START_TIMESTAMP, ELAPSED_TIME,"
      + " COLLECTION_ERROR_STREAM, IS_CURRENT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, type, version, target,
      targetType, displayName, displayType, description, collected, elapsed, errors, current);
    guid.value = id;
  }

  /** HOST_CONFIG_POSTLOAD(snapshot GUID): the loaded snapshot becomes its target's current one. */
  public static void hostConfigPostload(Connection c, byte[] guid) throws SQLException
  {
    List<Object[]> s = Repository.rows(c, "SELECT SNAPSHOT_TYPE, TARGET_NAME, TARGET_TYPE FROM MGMT_ECM_SNAPSHOT"
      + " WHERE SNAPSHOT_GUID = ? AND IS_CURRENT = 'T'", guid);
    if (s.isEmpty())
      throw new SQLException("ORA-20402: No snapshot being loaded with id " + Standalone.rawToHex(guid), "72000", 20402);
    Repository.update(c, "UPDATE MGMT_ECM_SNAPSHOT SET IS_CURRENT = 'N' WHERE SNAPSHOT_TYPE = ? AND TARGET_NAME = ?"
      + " AND TARGET_TYPE = ? AND IS_CURRENT = 'Y'", s.get(0));
    Repository.update(c, "UPDATE MGMT_ECM_SNAPSHOT SET IS_CURRENT = 'Y' WHERE SNAPSHOT_GUID = ?", guid);
  }
}
