/*
 * Stand-in for the repository's PL/SQL package MGMT_E2E, the part that the web application pages
 * call. GETE2ECONFIGDATA lists the OC4J targets that a web application's end-to-end monitoring
 * runs on (its 'supports_e2e_on' associations), each with its agent, its application server and
 * its J2EE applications. An OC4J on another host than its agent's is monitored remotely, through
 * the agent of its own host.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class MgmtE2e
{
  private MgmtE2e() {}

  /**
   * GETE2ECONFIGDATA(web application name, type, OUT MGMT_E2E_CONFIG_OC4J_OBJ_ARRAY, OUT error code,
   * OUT error message). Each object: name, display name, type label, version, agent URL, agent
   * version, -, application server, J2EE applications (MGMT_E2E_CONFIG_J2EE_OBJ_ARRAY of target and
   * application name), proxy agent, remotely monitored (1) or not (0).
   */
  public static void getE2EConfigData(Connection c, String name, String type, Out oc4js, Out errCode, Out errMsg)
    throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, "SELECT mt.TARGET_NAME, COALESCE(mt.DISPLAY_NAME, mt.TARGET_NAME),"
      + " COALESCE(mt.TYPE_DISPLAY_NAME, mt.TARGET_TYPE), v.PROPERTY_VALUE, mt.EMD_URL, av.PROPERTY_VALUE,"
      + " (SELECT MAX(m.COMPOSITE_TARGET_NAME) FROM MGMT_TARGET_MEMBERSHIPS m WHERE m.MEMBER_TARGET_NAME = mt.TARGET_NAME"
      + " AND m.MEMBER_TARGET_TYPE = mt.TARGET_TYPE AND m.COMPOSITE_TARGET_TYPE = 'oracle_ias'),"
      + " px.TARGET_NAME, CASE WHEN agent.HOST_NAME = mt.HOST_NAME THEN 0 ELSE 1 END"
      + " FROM MGMT_TARGETS st, MGMT_TARGET_ASSOCS a, MGMT_TARGET_ASSOC_DEFS d, MGMT_TARGETS mt"
      + " LEFT JOIN MGMT_TARGET_PROPERTIES v ON v.TARGET_GUID = mt.TARGET_GUID AND v.PROPERTY_NAME = 'version'"
      + " LEFT JOIN MGMT_TARGETS agent ON agent.TARGET_TYPE = 'oracle_emd' AND agent.EMD_URL = mt.EMD_URL"
      + " LEFT JOIN MGMT_TARGET_PROPERTIES av ON av.TARGET_GUID = agent.TARGET_GUID AND av.PROPERTY_NAME = 'version'"
      + " LEFT JOIN MGMT_TARGETS px ON px.TARGET_TYPE = 'oracle_emd' AND px.HOST_NAME = mt.HOST_NAME"
      + " WHERE st.TARGET_NAME = ? AND st.TARGET_TYPE = ? AND a.SOURCE_TARGET_GUID = st.TARGET_GUID"
      + " AND d.ASSOC_GUID = a.ASSOC_GUID AND d.ASSOC_DEF_NAME = 'supports_e2e_on' AND mt.TARGET_GUID = a.ASSOC_TARGET_GUID"
      + " AND mt.TARGET_TYPE = 'oc4j' ORDER BY mt.TARGET_NAME", name, type);
    Object[] out = new Object[rows.size()];
    for (int i = 0; i < out.length; i++)
    {
      Object[] r = rows.get(i);
      List<Object[]> apps = Repository.rows(c, "SELECT m.MEMBER_TARGET_NAME, COALESCE(t.DISPLAY_NAME, t.TARGET_NAME)"
        + " FROM MGMT_TARGET_MEMBERSHIPS m, MGMT_TARGETS t WHERE m.COMPOSITE_TARGET_NAME = ? AND m.COMPOSITE_TARGET_TYPE = 'oc4j'"
        + " AND m.MEMBER_TARGET_TYPE = 'j2ee_application' AND t.TARGET_NAME = m.MEMBER_TARGET_NAME"
        + " AND t.TARGET_TYPE = m.MEMBER_TARGET_TYPE ORDER BY 1", r[0]);
      Object[] appObjs = new Object[apps.size()];
      for (int j = 0; j < appObjs.length; j++)
        appObjs[j] = Repository.struct("MGMT_E2E_CONFIG_J2EE_OBJ", apps.get(j));
      boolean remote = ((Number) r[8]).intValue() == 1;
      out[i] = Repository.struct("MGMT_E2E_CONFIG_OC4J_OBJ", r[0], r[1], r[2], r[3], r[4], r[5], null, r[6],
        Repository.array("MGMT_E2E_CONFIG_J2EE_OBJ_ARRAY", appObjs), remote ? r[7] : null,
        new BigDecimal(remote ? 1 : 0));
    }
    oc4js.value = Repository.array("MGMT_E2E_CONFIG_OC4J_OBJ_ARRAY", out);
    errCode.value = 0;
    errMsg.value = null;
  }
}
