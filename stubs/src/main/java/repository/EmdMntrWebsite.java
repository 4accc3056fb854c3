/*
 * Stand-in for the repository's PL/SQL package EMD_MNTR_WEBSITE, the part that the web application
 * pages call. GETWEBAPPWATCHLISTDATA gives the pages on a web application's watch list with their
 * figures, and its home page (the target's property homepageUrl); the watch list is kept by pages
 * that the console does not hold, so it is empty here. GETE2EAPPSUBSYSTEMINFO gives its subsystems.
 * GETWEBAPPCONFIGDATA and GETFORMSCONFIGDATA give the web servers and web caches whose end-user data
 * a web or Forms application has (its 'supports_eum_on' components other than Forms servers), for
 * the page that turns their collection on; GETFORMSTARGETSFOREUM gives a Forms application's Forms
 * servers (its 'supports_eum_on' components of type oracle_forms). GETURILIST gives the pages of
 * the watch list that a web server's collection is limited to: none, the watch list being empty.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class EmdMntrWebsite
{
  private EmdMntrWebsite() {}

  /**
   * GETWEBAPPWATCHLISTDATA(name, type, period, metric, OUT MGMT_MNTR_USER_STATS_ARRAY, OUT home page,
   * OUT error code, OUT error message).
   */
  public static void getWebappWatchListData(Connection c, String name, String type, String period, String metric,
                                            Out stats, Out homepage, Out errCode, Out errMsg) throws SQLException
  {
    List<Object[]> home = Repository.rows(c, "SELECT p.PROPERTY_VALUE FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p"
      + " WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND p.TARGET_GUID = t.TARGET_GUID AND p.PROPERTY_NAME = 'homepageUrl'",
      name, type);
    stats.value = Repository.array("MGMT_MNTR_USER_STATS_ARRAY", new Object[0]);
    homepage.value = home.isEmpty() ? null : home.get(0)[0];
    errCode.value = 0;
    errMsg.value = null;
  }

  /**
   * GETE2EAPPSUBSYSTEMINFO(name, type, OUT cursor of (subsystem, web application, OC4J GUID, J2EE
   * application)): the web application's subsystems (MGMT_E2E_WEBAPP_APPLN_MAPPING), by name.
   */
  public static void getE2EAppSubsystemInfo(Connection c, String name, String type, Out cursor) throws SQLException
  {
    cursor.value = Repository.cursor(c, "SELECT m.MAPPING_NAME, w.TARGET_NAME, RAWTOHEX(m.OC4J_GUID), m.APP_NAME"
      + " FROM MGMT_E2E_WEBAPP_APPLN_MAPPING m, MGMT_TARGETS w WHERE w.TARGET_GUID = m.WEBAPP_GUID AND w.TARGET_NAME = ?"
      + " AND w.TARGET_TYPE = ? ORDER BY m.MAPPING_NAME", name, type);
  }

  /** The components of a web application's 'supports_eum_on' associations, mt, with their properties p (a test added narrows them). */
  private static final String EUM_COMPONENTS = " FROM MGMT_TARGETS st, MGMT_TARGET_ASSOCS a, MGMT_TARGET_ASSOC_DEFS d,"
    + " MGMT_TARGETS mt LEFT JOIN MGMT_TARGET_PROPERTIES p ON p.TARGET_GUID = mt.TARGET_GUID";
  private static final String OF_APPLICATION = " WHERE st.TARGET_NAME = ? AND st.TARGET_TYPE = ? AND a.SOURCE_TARGET_GUID ="
    + " st.TARGET_GUID AND d.ASSOC_GUID = a.ASSOC_GUID AND d.ASSOC_DEF_NAME = 'supports_eum_on'"
    + " AND mt.TARGET_GUID = a.ASSOC_TARGET_GUID";

  /**
   * GETWEBAPPCONFIGDATA(name, type, component kind, OUT cursor of the web tier's targets, OUT cursor
   * of their administration server groups, OUT error code, OUT error message). A target row a
   * property of it: name, agent URL, property name and value, application server (its oracle_ias
   * composite), type, type label, monitored remotely (1: its agent is on another host) and the agent
   * target of its own host. A group row: group, type, type label, member, member type, synchronized;
   * no such group type is in the console's tree, so there are none.
   */
  public static void getWebappConfigData(Connection c, String name, String type, String component, Out targets,
                                         Out groups, Out errCode, Out errMsg) throws SQLException
  {
    targets.value = Repository.cursor(c, "SELECT mt.TARGET_NAME, mt.EMD_URL, p.PROPERTY_NAME, p.PROPERTY_VALUE,"
      + " (SELECT MAX(m.COMPOSITE_TARGET_NAME) FROM MGMT_TARGET_MEMBERSHIPS m WHERE m.MEMBER_TARGET_NAME = mt.TARGET_NAME"
      + " AND m.MEMBER_TARGET_TYPE = mt.TARGET_TYPE AND m.COMPOSITE_TARGET_TYPE = 'oracle_ias'), mt.TARGET_TYPE,"
      + " COALESCE(mt.TYPE_DISPLAY_NAME, mt.TARGET_TYPE), CASE WHEN agent.HOST_NAME <> mt.HOST_NAME THEN 1 ELSE 0 END,"
      + " (SELECT MAX(px.TARGET_NAME) FROM MGMT_TARGETS px WHERE px.TARGET_TYPE = 'oracle_emd' AND px.HOST_NAME = mt.HOST_NAME)"
      + EUM_COMPONENTS + " LEFT JOIN MGMT_TARGETS agent ON agent.TARGET_TYPE = 'oracle_emd' AND agent.EMD_URL = mt.EMD_URL"
      + OF_APPLICATION + " AND mt.TARGET_TYPE <> 'oracle_forms' ORDER BY mt.TARGET_NAME", name, type);
    groups.value = Repository.cursor(c, "SELECT CAST(NULL AS VARCHAR2(256)) GROUP_NAME, CAST(NULL AS VARCHAR2(64)) GROUP_TYPE,"
      + " CAST(NULL AS VARCHAR2(128)) TYPE_LABEL, CAST(NULL AS VARCHAR2(256)) MEMBER_NAME, CAST(NULL AS VARCHAR2(64)) MEMBER_TYPE,"
      + " CAST(NULL AS VARCHAR2(5)) SYNCHRONIZED FROM DUAL WHERE 1 = 0");
    errCode.value = 0;
    errMsg.value = null;
  }

  /** GETFORMSCONFIGDATA: as GETWEBAPPCONFIGDATA, for a Forms application. */
  public static void getFormsConfigData(Connection c, String name, String type, String component, Out targets,
                                        Out groups, Out errCode, Out errMsg) throws SQLException
  {
    getWebappConfigData(c, name, type, component, targets, groups, errCode, errMsg);
  }

  /**
   * GETFORMSTARGETSFOREUM(name, type, OUT cursor, OUT error code, OUT error message): a Forms
   * application's Forms servers, each with its availability (6, pending, when none is known) and
   * its property ebsConfigURL (the configuration page of an E-Business Suite application).
   */
  public static void getFormsTargetsForEUM(Connection c, String name, String type, Out targets, Out errCode, Out errMsg)
    throws SQLException
  {
    targets.value = Repository.cursor(c, "SELECT mt.TARGET_NAME, mt.TARGET_TYPE, COALESCE(av.CURRENT_STATUS, 6),"
      + " p.PROPERTY_NAME, p.PROPERTY_VALUE" + EUM_COMPONENTS + " AND p.PROPERTY_NAME = 'ebsConfigURL'"
      + " LEFT JOIN MGMT_CURRENT_AVAILABILITY av ON av.TARGET_GUID = mt.TARGET_GUID" + OF_APPLICATION
      + " AND mt.TARGET_TYPE = 'oracle_forms' ORDER BY mt.TARGET_NAME", name, type);
    errCode.value = 0;
    errMsg.value = null;
  }

  /** GETURILIST(name, type, web server name, its type, OUT pass the list (yes|no), OUT the pages' URIs). */
  public static void getUriList(String name, String type, String serverName, String serverType, Out pass, Out uris)
  {
    pass.value = "no";
    uris.value = null;
  }
}
