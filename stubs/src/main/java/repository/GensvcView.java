/*
 * Stand-in for the repository's PL/SQL package GENSVC_VIEW, the part that the web application
 * pages call. GET_COMPONENT_SUMMARY lists the components of a service: its key components
 * (MGMT_GENSVC_KEY_COMPONENTS) for Y, the targets it is associated with (MGMT_TARGET_ASSOCS) for
 * E, else the members of its system (MGMT_GENSVC_CONFIG, MGMT_TARGET_ASSOCS); and names that
 * system. The repository here holds no availability or alerts, so a status is unknown and its
 * counts are 0; a component is a group when it has members of its own.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class GensvcView
{
  private GensvcView() {}

  /**
   * GET_COMPONENT_SUMMARY(service name, service type, Y|E|N, OUT cursor of name, type, display
   * name, type label, status, warnings, criticals, guid, group, host, policy info/warning/critical
   * counts, OUT system name, OUT system type).
   */
  public static void getComponentSummary(Connection c, String name, String type, String which, Out components,
                                         Out systemName, Out systemType) throws SQLException
  {
    List<Object[]> system = Repository.rows(c, "SELECT st.TARGET_NAME, st.TARGET_TYPE FROM MGMT_TARGETS t, MGMT_GENSVC_CONFIG g,"
      + " MGMT_TARGETS st WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND g.SERVICE_GUID = t.TARGET_GUID"
      + " AND st.TARGET_GUID = g.SYSTEM_GUID", name, type);
    systemName.value = system.isEmpty() ? null : system.get(0)[0];
    systemType.value = system.isEmpty() ? null : system.get(0)[1];
    String members = "Y".equals(which)
      ? "SELECT k.TARGET_GUID FROM MGMT_GENSVC_KEY_COMPONENTS k WHERE k.SERVICE_GUID = s.TARGET_GUID"
      : "E".equals(which)
      ? "SELECT a.ASSOC_TARGET_GUID FROM MGMT_TARGET_ASSOCS a WHERE a.SOURCE_TARGET_GUID = s.TARGET_GUID"
      : "SELECT a.ASSOC_TARGET_GUID FROM MGMT_GENSVC_CONFIG g, MGMT_TARGET_ASSOCS a"
        + " WHERE g.SERVICE_GUID = s.TARGET_GUID AND a.SOURCE_TARGET_GUID = g.SYSTEM_GUID";
    components.value = Repository.cursor(c, "SELECT m.TARGET_NAME, m.TARGET_TYPE, m.TARGET_NAME, m.TARGET_TYPE,"
      + " CAST(NULL AS VARCHAR2(64)), 0, 0, RAWTOHEX(m.TARGET_GUID),"
      + " CASE WHEN EXISTS (SELECT 1 FROM MGMT_TARGET_ASSOCS x WHERE x.SOURCE_TARGET_GUID = m.TARGET_GUID) THEN 1 ELSE 0 END,"
      + " m.HOST_NAME, 0, 0, 0 FROM MGMT_TARGETS s, MGMT_TARGETS m WHERE s.TARGET_NAME = ? AND s.TARGET_TYPE = ?"
      + " AND m.TARGET_GUID IN (" + members + ") ORDER BY m.TARGET_TYPE, m.TARGET_NAME", name, type);
  }
}
