/*
 * Stand-in for the repository's triggers on the audit configuration (424_audit_refresh.sql): a
 * change of the configuration row (MGMT_AUDIT_MASTER) stamps its last update and broadcasts the
 * admin message REFRESH_AUDIT_CONFIG (parameter last_timestamp) that tells the console servers to
 * reload it; a change of the filters (MGMT_AUDIT_FILTERS) is a change of the configuration row.
 * The change is made in a transaction (H2 refuses a trigger's own statements under auto-commit).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.h2.api.Trigger;

public final class AuditConfigTrigger implements Trigger
{
  private static final int LAST_UPDATE = 3;

  private String table;

  @Override
  public void init(Connection c, String schema, String trigger, String table, boolean before, int type)
  {
    this.table = table;
  }

  @Override
  public void fire(Connection c, Object[] oldRow, Object[] row) throws SQLException
  {
    if ("MGMT_AUDIT_FILTERS".equals(table))
    {
      Repository.update(c, "UPDATE MGMT_AUDIT_MASTER SET LAST_UPDATE = SYSTIMESTAMP");
      return;
    }
    row[LAST_UPDATE] = new Timestamp(System.currentTimeMillis());
    EmAdminmsgBus.broadcast(c, "REFRESH_AUDIT_CONFIG", 0, "last_timestamp", String.valueOf(row[LAST_UPDATE]));
  }
}
