/*
 * Stand-in for the repository's PL/SQL package MGMT_TARGET, the parts the agent client, the agent
 * ping and the monitoring pages call: the URL of the agent that monitors a target; an agent's version
 * (the agent ping's confirmation); SYSDATE_TARGET, the current time where the target is (its time
 * zone region, else the repository's); ADD_TARGET, a target that the console creates on an agent
 * (a service's beacon).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import oracle.sql.STRUCT;

public final class MgmtTarget
{
  private MgmtTarget() {}

  /** GET_MASTER_AGENT_URL(target name, type): the target's agent URL (MGMT_TARGETS.EMD_URL), or null. */
  public static String getMasterAgentUrl(Connection c, String name, String type) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT EMD_URL FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type);
    return t.isEmpty() ? null : (String) t.get(0)[0];
  }

  /** GET_AGENT_VERSION(agent URL, OUT version): property Version of the agent's own target (oracle_emd), or null. */
  public static void getAgentVersion(Connection c, String emdUrl, Out version) throws SQLException
  {
    List<Object[]> v = Repository.rows(c, "SELECT p.PROPERTY_VALUE FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p"
      + " WHERE t.EMD_URL = ? AND t.TARGET_TYPE = 'oracle_emd' AND p.TARGET_GUID = t.TARGET_GUID AND p.PROPERTY_NAME = 'Version'", emdUrl);
    version.value = v.isEmpty() ? null : v.get(0)[0];
  }

  /**
   * ADD_TARGET(name, type, host, MGMT_TARGET_PROPERTY_LIST of (name, type, value), three
   * SMP_EMD_NVPAIR_ARRAY, display name, agent URL, time zone region, monitoring mode, type metadata
   * version): the target of that agent, with its properties, under the GUID that its agent's
   * uploads name it by (of type;name); a target already there is ORA-20500.
   */
  public static void addTarget(Connection c, String name, String type, String host, Object[] properties, Object[] nv1,
                               Object[] nv2, Object[] nv3, String displayName, String emdUrl, String timezoneRegion,
                               int monitoringMode, String typeMetaVer) throws SQLException
  {
    if (!Repository.rows(c, "SELECT 1 FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type).isEmpty())
      throw new SQLException("ORA-20500: Target already exists: " + name + ":" + type, "72000", 20500);
    String key = type + ";" + name;
    Repository.update(c, "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, HOST_NAME, EMD_URL, DISPLAY_NAME,"
      + " TIMEZONE_REGION, TYPE_META_VER) VALUES (HASH('MD5', ?), ?, ?, ?, ?, ?, ?, ?)", key, name, type, host, emdUrl,
      displayName, timezoneRegion, typeMetaVer);
    for (Object p : properties == null ? new Object[0] : properties)
    {
      Object[] a = p instanceof STRUCT ? ((STRUCT) p).getAttributes() : (Object[]) p;
      Repository.update(c, "INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE)"
        + " VALUES (HASH('MD5', ?), ?, ?)", key, a[0], a[2]);
    }
  }

  /** SYSDATE_TARGET(target guid). */
  public static Timestamp sysdateTarget(Connection c, byte[] guid) throws SQLException
  {
    List<Object[]> tz = Repository.rows(c, "SELECT TIMEZONE_REGION FROM MGMT_TARGETS WHERE TARGET_GUID = ?", guid);
    return MgmtGlobal.sysdateTzrgn(tz.isEmpty() ? null : (String) tz.get(0)[0]);
  }
}
