/*
 * Stand-in for the repository's PL/SQL package MGMT_DSVC_UTL: deleting a deployment instance (it
 * is marked deleted and no longer found by name) and purging a deleted one (its rows go, with
 * those of its step instances, targets, tagged properties, data packages, step attributes,
 * comments and configuration data).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgmtDsvcUtl
{
  private MgmtDsvcUtl() {}

  /** DELETE_DEPL_INSTANCE(name): marks the instance of that name deleted. */
  public static void deleteDeplInstance(Connection c, String name) throws SQLException
  {
    if (Repository.update(c, "UPDATE MGMT_DSVC_DEPL_INSTANCES SET DELETED = 'T', LAST_UPDATED = CURRENT_TIMESTAMP"
      + " WHERE DEPL_INSTANCE_NAME = ? AND DELETED <> 'T'", name) == 0)
      throw new SQLException("ORA-20101: no deployment instance " + name, "72000", 20101);
  }

  /** PURGE_DEPL_INSTANCE(name): removes the deleted instances of that name and all that belongs to them. */
  public static void purgeDeplInstance(Connection c, String name) throws SQLException
  {
    for (Object[] row : Repository.rows(c, "SELECT DEPL_INSTANCE_GUID FROM MGMT_DSVC_DEPL_INSTANCES WHERE DEPL_INSTANCE_NAME = ?"
      + " AND DELETED = 'T'", name))
    {
      Object guid = row[0];
      Repository.update(c, "DELETE FROM MGMT_DSVC_COMMENTS WHERE INSTANCE_GUID = ? OR INSTANCE_GUID IN"
        + " (SELECT INSTANCE_GUID FROM MGMT_DSVC_INSTANCES WHERE PARENT_DEPL_INSTANCE_GUID = ?)", guid, guid);
      Repository.update(c, "DELETE FROM MGMT_DSVC_CLOB_DATA WHERE DATA_GUID IN"
        + " (SELECT CONFIG_DATA_GUID FROM MGMT_DSVC_DEPL_INSTANCES WHERE DEPL_INSTANCE_GUID = ?)", guid);
      for (String table : new String[] { "MGMT_DSVC_INSTANCES WHERE PARENT_DEPL_INSTANCE_GUID", "MGMT_DSVC_DINST_TARGETS WHERE DEPL_INSTANCE_GUID",
        "MGMT_DSVC_DINST_CUSTOM_PROPS WHERE DEPL_INSTANCE_GUID", "MGMT_DSVC_DINST_DATA_PACKAGES WHERE DEPL_INSTANCE_GUID",
        "MGMT_DSVC_STEP_ATTRIBS WHERE DEPL_INSTANCE_GUID", "MGMT_DSVC_DEPL_INSTANCES WHERE DEPL_INSTANCE_GUID" })
        Repository.update(c, "DELETE FROM " + table + " = ?", guid);
    }
  }
}
