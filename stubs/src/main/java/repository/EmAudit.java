/*
 * Stand-in for the repository's PL/SQL package EM_AUDIT: the audit configuration the console
 * caches (MGMT_AUDIT_MASTER and the filters of its filter set, MGMT_AUDIT_FILTERS).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class EmAudit
{
  private EmAudit() {}

  /**
   * GET_AUDIT_CONFIG: the audit switch (1 on), the filter set's name and default action (1 audit,
   * 0 no audit), its filters as a MGMT_AUDIT_FILTER_ARRAY of MGMT_AUDIT_FILTER_OBJ (name, module,
   * event, status, user, object class, type, name, action; module, event, status and object class
   * in upper case, as the console compares them) and the time of the last change, as text.
   */
  public static void getAuditConfig(Connection c, Out auditSwitch, Out filterSetName, Out defaultAction,
                                    Out auditFilters, Out lastUpdate) throws SQLException
  {
    List<Object[]> m = Repository.rows(c, "SELECT AUDIT_SWITCH, FILTER_SET_NAME, DEFAULT_ACTION, LAST_UPDATE"
      + " FROM MGMT_AUDIT_MASTER");
    if (m.isEmpty())
      throw new SQLException("ORA-01403: no data found (audit configuration)", "02000", 1403);
    Object[] cfg = m.get(0);
    List<Object[]> f = Repository.rows(c, "SELECT FILTER_NAME, UPPER(MODULE_NAME), UPPER(EVENT_NAME),"
      + " UPPER(EVENT_STATUS), USER_NAME, UPPER(OBJECT_CLASS), OBJECT_TYPE, OBJECT_NAME, FILTER_ACTION"
      + " FROM MGMT_AUDIT_FILTERS WHERE FILTER_SET_NAME = ? ORDER BY FILTER_NAME", cfg[1]);
    Object[] filters = new Object[f.size()];
    for (int i = 0; i < filters.length; i++)
      filters[i] = Repository.struct("MGMT_AUDIT_FILTER_OBJ", f.get(i));
    auditSwitch.value = cfg[0];
    filterSetName.value = cfg[1];
    defaultAction.value = cfg[2];
    auditFilters.value = Repository.array("MGMT_AUDIT_FILTER_ARRAY", filters);
    lastUpdate.value = String.valueOf(cfg[3]);
  }
}
