/*
 * Stand-in for the repository's PL/SQL package EMD_LOADER, the part that the loader of agent
 * uploads calls on its start and for each upload: the loader's settings as parameters of its
 * console server (MGMT_OMS_PARAMETERS), its performance figures (MGMT_SYSTEM_PERFORMANCE_LOG), the
 * description of a table it loads (key and LOB columns from the schema, handlers from
 * MGMT_LOADER_HANDLERS), the targets an agent's upload is held back for, and what a metric upload
 * leaves besides its rows: current values, string value history, the targets' latest load times;
 * the type metadata sets that the metadata tables hold (a set loads once), an agent's URL change;
 * and the queues and designators through which the console servers sharing one receive directory
 * share its loading (429_loader_sharedfs.sql).
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import oracle.sql.STRUCT;

public final class EmdLoader
{
  /** The schema's names of the types that the loader tells apart, as the repository names them. */
  private static final String ORACLE_TYPE = "CASE c.DATA_TYPE WHEN 'BINARY VARYING' THEN 'RAW'"
    + " WHEN 'CHARACTER LARGE OBJECT' THEN 'CLOB' WHEN 'BINARY LARGE OBJECT' THEN 'BLOB' ELSE c.DATA_TYPE END";

  /** The agent URLs locked for a load (database URL and agent URL), with the handle of each lock. */
  private static final Map<String, String> URL_LOCKS = new ConcurrentHashMap<String, String>();

  /** The designators locked for a load (database URL and designator), with the session that holds each. */
  private static final Map<String, Object> DESIGNATOR_LOCKS = new ConcurrentHashMap<String, Object>();

  /** How often LISTEN looks at its queues, in milliseconds. */
  private static final long LISTEN_POLL = 200;

  private EmdLoader() {}

  /** INIT_LOADER_PARAMS(console server, name/value pairs): as UPDATE_LOADER_PARAMS, on the loader's start. */
  public static void initLoaderParams(Connection c, String omsName, Object[] params) throws SQLException
  {
    updateLoaderParams(c, omsName, params);
  }

  /**
   * UPDATE_LOADER_PARAMS(console server, name/value pairs): sets each named parameter of the server
   * and commits, as each loader thread and each direct load report through it while their loads go
   * on (the repository's own procedure commits in a transaction of its own).
   */
  public static void updateLoaderParams(Connection c, String omsName, Object[] params) throws SQLException
  {
    for (Object e : params == null ? new Object[0] : params)
    {
      Object[] nv = e instanceof STRUCT ? ((STRUCT) e).getAttributes() : (Object[]) e;
      if (nv == null || nv[0] == null) continue;
      Repository.update(c, "MERGE INTO MGMT_OMS_PARAMETERS (HOST_URL, NAME, VALUE) KEY (HOST_URL, NAME) VALUES (?, ?, ?)",
        omsName, nv[0].toString(), nv[1] == null ? null : nv[1].toString());
    }
    if (!c.getAutoCommit()) c.commit();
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
    keys.value = Repository.cursor(c, "SELECT c.COLUMN_NAME, " + ORACLE_TYPE + ", u.ORDINAL_POSITION, c.COLUMN_DEFAULT"
      + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS t, INFORMATION_SCHEMA.KEY_COLUMN_USAGE u, INFORMATION_SCHEMA.COLUMNS c"
      + " WHERE t.TABLE_SCHEMA = CURRENT_SCHEMA AND t.TABLE_NAME = ? AND t.CONSTRAINT_TYPE = 'PRIMARY KEY'"
      + " AND u.CONSTRAINT_SCHEMA = t.CONSTRAINT_SCHEMA AND u.CONSTRAINT_NAME = t.CONSTRAINT_NAME"
      + " AND c.TABLE_SCHEMA = u.TABLE_SCHEMA AND c.TABLE_NAME = u.TABLE_NAME AND c.COLUMN_NAME = u.COLUMN_NAME"
      + " ORDER BY u.ORDINAL_POSITION", table);
    lobs.value = Repository.cursor(c, "SELECT c.COLUMN_NAME, " + ORACLE_TYPE + " FROM INFORMATION_SCHEMA.COLUMNS c"
      + " WHERE c.TABLE_SCHEMA = CURRENT_SCHEMA AND c.TABLE_NAME = ? AND c.DATA_TYPE IN ('CHARACTER LARGE OBJECT', 'BINARY LARGE OBJECT')",
      table);
    handlers.value = Repository.cursor(c, "SELECT NVL(PROTOCOL_VERSION, ' '), HANDLER_TYPE, HANDLER_INFO"
      + " FROM MGMT_LOADER_HANDLERS WHERE TABLE_NAME = ?", table);
  }

  /** The tables of a target type's metadata, which an agent's metadata upload loads once a type and version. */
  private static final String[] METADATA_TABLES = { "MGMT_METRICS", "MGMT_TARGET_PROP_DEFS", "MGMT_CREDENTIAL_TYPES",
    "MGMT_CREDENTIAL_TYPE_REF", "MGMT_CREDENTIAL_TYPE_COLUMNS", "MGMT_CREDENTIAL_SETS", "MGMT_CREDENTIAL_SET_COL_VALS",
    "MGMT_CREDENTIAL_SET_COLUMNS", "MGMT_COLL_ITEMS", "MGMT_COLL_ITEM_METRICS", "MGMT_TARGET_TYPE_VERSIONS" };

  /**
   * The metadata sets a metadata table holds, as a query of (target type, type metadata version,
   * table): host metrics by platform (host_PLATFORM), a table without a version column as version
   * 1.0. Null when the schema has no such table.
   */
  private static String metadataSets(Connection c, String table) throws SQLException
  {
    List<Object[]> cols = Repository.rows(c, "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA"
      + " AND TABLE_NAME = ? AND COLUMN_NAME IN ('TARGET_TYPE', 'TYPE_META_VER', 'TARGET_TYPE_META_VER') ORDER BY COLUMN_NAME", table);
    if (cols.isEmpty() || !"TARGET_TYPE".equals(cols.get(0)[0])) return null;
    String type = "MGMT_METRICS".equals(table) ? "CASE WHEN TARGET_TYPE = 'host' THEN 'host_' || CATEGORY_PROP_1 ELSE TARGET_TYPE END"
      : "TARGET_TYPE";
    return "SELECT DISTINCT " + type + " TARGET_TYPE, " + (cols.size() > 1 ? cols.get(1)[0] : "'1.0'") + " TYPE_META_VER, '"
      + table + "' TABLE_NAME FROM " + table;
  }

  /** GET_LOADED_METADATA_SETS(OUT cursor of (target type, type metadata version, table)): the metadata sets loaded. */
  public static void getLoadedMetadataSets(Connection c, Out sets) throws SQLException
  {
    StringBuilder q = new StringBuilder();
    for (String t : METADATA_TABLES)
    {
      String s = metadataSets(c, t);
      if (s != null) q.append(q.length() == 0 ? "" : " UNION ").append(s);
    }
    sets.value = Repository.cursor(c, q.length() == 0 ? "SELECT '', '', '' FROM DUAL WHERE 1 = 0" : q.toString());
  }

  /** CHECK_METADATA_SETS(target type, type metadata version, table, OUT count): 1 when the set is loaded, else 0. */
  public static void checkMetadataSets(Connection c, String targetType, String typeMetaVer, String table, Out count)
    throws SQLException
  {
    String s = Arrays.asList(METADATA_TABLES).contains(table) ? metadataSets(c, table) : null;
    count.value = BigDecimal.valueOf(s == null ? 0 : Repository.rows(c, "SELECT 1 FROM (" + s + ") WHERE TARGET_TYPE = ?"
      + " AND TYPE_META_VER = ?", targetType, typeMetaVer).isEmpty() ? 0 : 1);
  }

  /**
   * START_UPLOAD(agent URL, upload time, pre-load procedure, post-load procedure, OUT cursor of the
   * agent's duplicate targets (GUID, detected, resolved), OUT cursor of its targets being deleted
   * (GUID, requested, completed)).
   */
  public static void startUpload(Connection c, String emdUrl, String uploadTime, String preLoadProc, String postLoadProc,
                                 Out duplicates, Out deleted) throws SQLException
  {
    duplicates.value = Repository.cursor(c, "SELECT TARGET_GUID, DETECTION_TIME, RESOLVED_TIME FROM MGMT_DUPLICATE_TARGETS"
      + " WHERE DUPLICATE_EMD_URL = ?", emdUrl);
    deleted.value = Repository.cursor(c, "SELECT TARGET_GUID, DELETE_REQUEST_TIME, DELETE_COMPLETE_TIME"
      + " FROM MGMT_TARGETS_DELETE WHERE EMD_URL = ?", emdUrl);
  }

  /**
   * END_UPLOAD(agent URL, upload time, the newest collection time of each target's raw metric
   * rows, of its response time rows and of its end-to-end rows (each a (target GUID, time) pair),
   * the target types whose metric definitions came): the times become the targets' latest loads
   * (MGMT_TARGETS_LOAD_TIMES) where they are newer. The target types are not used here.
   */
  public static void endUpload(Connection c, String emdUrl, String uploadTime, Object[] raw, Object[] rt, Object[] e2e,
                               Object[] targetTypes) throws SQLException
  {
    String[] columns = { "LAST_LOAD_TIME", "LAST_RT_LOAD_TIME", "LAST_E2E_LOAD_TIME" };
    Object[][] times = { raw, rt, e2e };
    for (int k = 0; k < columns.length; k++)
      for (Object e : times[k] == null ? new Object[0] : times[k])
      {
        Object[] gt = e instanceof STRUCT ? ((STRUCT) e).getAttributes() : (Object[]) e;
        Timestamp t = Timestamp.valueOf(gt[1].toString());
        if (Repository.update(c, "UPDATE MGMT_TARGETS_LOAD_TIMES SET " + columns[k] + " = GREATEST(NVL(" + columns[k] + ", ?), ?)"
          + " WHERE TARGET_GUID = HEXTORAW(?)", t, t, gt[0]) == 0)
          Repository.update(c, "INSERT INTO MGMT_TARGETS_LOAD_TIMES (TARGET_GUID, " + columns[k] + ") VALUES (HEXTORAW(?), ?)", gt[0], t);
      }
  }

  /** START_MGMT_TARGETS_ROWSET(OUT start time): the time the loading of an upload's targets starts. */
  public static void startMgmtTargetsRowset(Connection c, Out startTime) throws SQLException
  {
    startTime.value = new Timestamp(System.currentTimeMillis() / 1000 * 1000);
  }

  /**
   * END_MGMT_TARGETS_ROWSET(agent URL, start time, upload time, OUT cursor of the agent's resolved
   * duplicates (name, type), OUT cursor of its duplicates (GUID, detected, resolved), OUT cursor of
   * its standby targets (GUID)): a target the agent uploaded whose name and type another agent's
   * target holds is a duplicate, recorded and taken out of MGMT_TARGETS (the first agent keeps it);
   * a duplicate whose name and type no other agent holds any more is resolved now. No agent is a
   * standby one here, so that cursor has no rows.
   */
  public static void endMgmtTargetsRowset(Connection c, String emdUrl, String startTime, String uploadTime, Out resolved,
                                          Out duplicates, Out standby) throws SQLException
  {
    Timestamp now = new Timestamp(System.currentTimeMillis() / 1000 * 1000);
    String other = " FROM MGMT_TARGETS o WHERE o.TARGET_NAME = t.TARGET_NAME AND o.TARGET_TYPE = t.TARGET_TYPE"
      + " AND o.TARGET_GUID <> t.TARGET_GUID AND NVL(o.EMD_URL, ' ') <> ?";
    Repository.update(c, "INSERT INTO MGMT_DUPLICATE_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, DUPLICATE_EMD_URL,"
      + " DETECTION_TIME) SELECT t.TARGET_GUID, t.TARGET_NAME, t.TARGET_TYPE, t.EMD_URL, ? FROM MGMT_TARGETS t WHERE t.EMD_URL = ?"
      + " AND EXISTS (SELECT 1" + other + ") AND NOT EXISTS (SELECT 1 FROM MGMT_DUPLICATE_TARGETS d"
      + " WHERE d.TARGET_GUID = t.TARGET_GUID AND d.DUPLICATE_EMD_URL = t.EMD_URL AND d.RESOLVED_TIME IS NULL)", now, emdUrl, emdUrl);
    Repository.update(c, "DELETE FROM MGMT_TARGETS t WHERE t.EMD_URL = ? AND EXISTS (SELECT 1" + other + ")", emdUrl, emdUrl);
    Repository.update(c, "UPDATE MGMT_DUPLICATE_TARGETS t SET RESOLVED_TIME = ? WHERE t.DUPLICATE_EMD_URL = ?"
      + " AND t.RESOLVED_TIME IS NULL AND NOT EXISTS (SELECT 1" + other + ")", now, emdUrl, emdUrl);
    resolved.value = Repository.cursor(c, "SELECT TARGET_NAME, TARGET_TYPE FROM MGMT_DUPLICATE_TARGETS"
      + " WHERE DUPLICATE_EMD_URL = ? AND RESOLVED_TIME = ?", emdUrl, now);
    duplicates.value = Repository.cursor(c, "SELECT TARGET_GUID, DETECTION_TIME, RESOLVED_TIME FROM MGMT_DUPLICATE_TARGETS"
      + " WHERE DUPLICATE_EMD_URL = ?", emdUrl);
    standby.value = Repository.cursor(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE 1 = 0");
  }

  /**
   * END_CHANGE_AGENT_URL(old URL, new URL): the agent now answers at the new URL; its targets and
   * its last heartbeat move there.
   */
  public static void endChangeAgentUrl(Connection c, String oldUrl, String newUrl) throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_TARGETS SET EMD_URL = ? WHERE EMD_URL = ?", newUrl, oldUrl);
    if (Repository.rows(c, "SELECT 1 FROM MGMT_EMD_PING WHERE EMD_URL = ?", newUrl).isEmpty())
      Repository.update(c, "UPDATE MGMT_EMD_PING SET EMD_URL = ? WHERE EMD_URL = ?", newUrl, oldUrl);
  }

  /** START_MEMBERSHIPS_ROWSET: nothing to prepare before an upload's memberships come. */
  public static void startMembershipsRowset(Connection c) throws SQLException
  {
  }

  /**
   * END_MEMBERSHIPS_ROWSET: the memberships uploaded by name and type get the GUIDs of their
   * composite and member targets, as far as those are registered.
   */
  public static void endMembershipsRowset(Connection c) throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_TARGET_MEMBERSHIPS m SET COMPOSITE_TARGET_GUID = (SELECT t.TARGET_GUID FROM MGMT_TARGETS t"
      + " WHERE t.TARGET_NAME = m.COMPOSITE_TARGET_NAME AND t.TARGET_TYPE = m.COMPOSITE_TARGET_TYPE), MEMBER_TARGET_GUID ="
      + " (SELECT t.TARGET_GUID FROM MGMT_TARGETS t WHERE t.TARGET_NAME = m.MEMBER_TARGET_NAME AND t.TARGET_TYPE = m.MEMBER_TARGET_TYPE)"
      + " WHERE COMPOSITE_TARGET_GUID IS NULL OR MEMBER_TARGET_GUID IS NULL");
  }

  /**
   * UPDATE_CURRENT_METRICS(target GUIDs, metric GUIDs, key values, collection times, values, string
   * values), one metric value at each index: it becomes the current value of that metric and key
   * unless a newer one is held. The loader calls it after committing the upload's rows and commits
   * nothing after it, so it commits its work itself.
   */
  public static void updateCurrentMetrics(Connection c, Object[] targets, Object[] metrics, Object[] keys, Object[] times,
                                          Object[] values, Object[] stringValues) throws SQLException
  {
    for (int i = 0; i < targets.length; i++)
    {
      Timestamp t = Timestamp.valueOf(times[i].toString());
      BigDecimal v = values[i] == null || values[i].toString().trim().isEmpty() ? null : new BigDecimal(values[i].toString().trim());
      if (Repository.update(c, "UPDATE MGMT_CURRENT_METRICS SET COLLECTION_TIMESTAMP = ?, VALUE = ?, STRING_VALUE = ?"
        + " WHERE TARGET_GUID = HEXTORAW(?) AND METRIC_GUID = HEXTORAW(?) AND KEY_VALUE = ? AND COLLECTION_TIMESTAMP <= ?",
        t, v, stringValues[i], targets[i], metrics[i], keys[i], t) == 0)
        Repository.update(c, "INSERT INTO MGMT_CURRENT_METRICS (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP, VALUE,"
          + " STRING_VALUE) SELECT HEXTORAW(?), HEXTORAW(?), ?, ?, ?, ? FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM MGMT_CURRENT_METRICS"
          + " WHERE TARGET_GUID = HEXTORAW(?) AND METRIC_GUID = HEXTORAW(?) AND KEY_VALUE = ?)",
          targets[i], metrics[i], keys[i], t, v, stringValues[i], targets[i], metrics[i], keys[i]);
    }
    c.commit();
  }

  /**
   * UPDATE_STRING_METRICS_HISTORY(target GUIDs, metric GUIDs, key values, collection times, string
   * values): a value enters the history of its metric and key unless it is the value the history
   * already holds at that time. Called after the upload's commit, like UPDATE_CURRENT_METRICS.
   */
  public static void updateStringMetricsHistory(Connection c, Object[] targets, Object[] metrics, Object[] keys, Object[] times,
                                                Object[] stringValues) throws SQLException
  {
    for (int i = 0; i < targets.length; i++)
    {
      Timestamp t = Timestamp.valueOf(times[i].toString());
      List<Object[]> last = Repository.rows(c, "SELECT STRING_VALUE FROM MGMT_STRING_METRIC_HISTORY WHERE TARGET_GUID = HEXTORAW(?)"
        + " AND METRIC_GUID = HEXTORAW(?) AND KEY_VALUE = ? AND COLLECTION_TIMESTAMP <= ? ORDER BY COLLECTION_TIMESTAMP DESC"
        + " FETCH FIRST 1 ROWS ONLY", targets[i], metrics[i], keys[i], t);
      if (!last.isEmpty() && Objects.equals(last.get(0)[0], stringValues[i])) continue;
      Repository.update(c, "MERGE INTO MGMT_STRING_METRIC_HISTORY (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP,"
        + " STRING_VALUE) KEY (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP) VALUES (HEXTORAW(?), HEXTORAW(?), ?, ?, ?)",
        targets[i], metrics[i], keys[i], t, stringValues[i]);
    }
    c.commit();
  }

  /**
   * OBTAIN_LOCK_FOR_EMD_URL(agent URL, time-out, load type, OUT lock handle): the lock on the agent
   * URL for one severity or metadata load at a time, held, like the repository's own locks, while
   * the database runs; while another load holds it, ORA-20609 (the time-out is not waited).
   */
  public static void obtainLockForEmdUrl(Connection c, String emdUrl, int timeoutSecs, String loadType, Out lockHandle)
    throws SQLException
  {
    String handle = UUID.randomUUID().toString();
    if (URL_LOCKS.putIfAbsent(c.getMetaData().getURL() + " " + emdUrl, handle) != null)
      throw new SQLException("ORA-20609: upload lock on emd_url " + emdUrl + " is held by another load", "72000", 20609);
    lockHandle.value = handle;
  }

  /**
   * RELEASE_LOCK_FOR_EMD_URL(lock handle, agent URL, load type, clean load, OUT released): frees the
   * lock that the handle holds; released is 0 then, else 4 (the handle holds no lock).
   */
  public static void releaseLockForEmdUrl(Connection c, String lockHandle, String emdUrl, String loadType, boolean cleanLoad,
                                          Out lockReleased) throws SQLException
  {
    lockReleased.value = BigDecimal.valueOf(URL_LOCKS.remove(c.getMetaData().getURL() + " " + emdUrl, lockHandle) ? 0 : 4);
  }

  /**
   * OBTAIN_METRIC_SETTINGS_LOCK(lock name (an agent URL), time-out, release on commit, OUT lock
   * handle): the lock on the metric settings of the agent's targets that a metadata load of their
   * collections or thresholds takes, held as OBTAIN_LOCK_FOR_EMD_URL's; while another load holds
   * it, ORA-20751 (the time-out is not waited).
   */
  public static void obtainMetricSettingsLock(Connection c, String lockName, int timeoutSecs, int releaseOnCommit,
                                              Out lockHandle) throws SQLException
  {
    String handle = UUID.randomUUID().toString();
    if (URL_LOCKS.putIfAbsent(c.getMetaData().getURL() + " settings " + lockName, handle) != null)
      throw new SQLException("ORA-20751: metric settings lock " + lockName + " is held by another session", "72000", 20751);
    lockHandle.value = handle;
  }

  /** RELEASE_METRIC_SETTINGS_LOCK(lock handle, OUT released): frees the lock of the handle; 0 then, else 4. */
  public static void releaseMetricSettingsLock(Connection c, String lockHandle, Out lockReleased) throws SQLException
  {
    lockReleased.value = BigDecimal.valueOf(URL_LOCKS.values().remove(lockHandle) ? 0 : 4);
  }

  /**
   * ADD_TARGET(update if there, name, type, MGMT_TARGET_PROPERTY_LIST of (name, type, value),
   * display name, type metadata version, MGMT_TARGET_CRED_ARRAY, SMP_EMD_NVPAIR_ARRAY of members
   * (name, type)): registers the target with its properties, preferred credentials and members; a
   * target already there is ORA-20500 unless it is to be updated, when its rows are replaced.
   */
  public static void addTarget(Connection c, int upsert, String name, String type, Object[] properties, String displayName,
                               String typeMetaVer, Object[] credentials, Object[] members) throws SQLException
  {
    List<Object[]> there = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
      name, type);
    if (!there.isEmpty() && upsert == 0)
      throw new SQLException("ORA-20500: Target already exists: " + name + ":" + type, "72000", 20500);
    if (there.isEmpty())
      Repository.update(c, "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, DISPLAY_NAME, TYPE_META_VER)"
        + " VALUES (SYS_GUID(), ?, ?, ?, ?)", name, type, displayName, typeMetaVer);
    else
      Repository.update(c, "UPDATE MGMT_TARGETS SET DISPLAY_NAME = ?, TYPE_META_VER = ? WHERE TARGET_GUID = ?", displayName,
        typeMetaVer, there.get(0)[0]);
    Object guid = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
      name, type).get(0)[0];
    Repository.update(c, "DELETE FROM MGMT_TARGET_PROPERTIES WHERE TARGET_GUID = ?", guid);
    for (Object p : properties == null ? new Object[0] : properties)
    {
      Object[] a = p instanceof STRUCT ? ((STRUCT) p).getAttributes() : (Object[]) p;
      Repository.update(c, "INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE) VALUES (?, ?, ?)",
        guid, a[0], a[2]);
    }
    if (credentials != null)
      MgmtCredential.setTargetCredentials(c, credentials);
    for (Object m : members == null ? new Object[0] : members)
    {
      Object[] a = m instanceof STRUCT ? ((STRUCT) m).getAttributes() : (Object[]) m;
      Repository.update(c, "MERGE INTO MGMT_TARGET_MEMBERSHIPS (COMPOSITE_TARGET_NAME, COMPOSITE_TARGET_TYPE, MEMBER_TARGET_NAME,"
        + " MEMBER_TARGET_TYPE, COMPOSITE_TARGET_GUID, MEMBER_TARGET_GUID) KEY (COMPOSITE_TARGET_NAME, COMPOSITE_TARGET_TYPE,"
        + " MEMBER_TARGET_NAME, MEMBER_TARGET_TYPE) VALUES (?, ?, ?, ?, ?, (SELECT TARGET_GUID FROM MGMT_TARGETS"
        + " WHERE TARGET_NAME = ? AND TARGET_TYPE = ?))", name, type, a[0], a[1], guid, a[0], a[1]);
    }
  }

  /** GET_LOAD_DESIGNATORS(OUT designators, OUT count): the designators, two characters each, one after the other. */
  public static void getLoadDesignators(Connection c, Out designators, Out count) throws SQLException
  {
    StringBuilder all = new StringBuilder();
    for (Object[] d : Repository.rows(c, "SELECT LOAD_DESIGNATOR FROM MGMT_LOADER_DESIGNATORS ORDER BY LOAD_DESIGNATOR"))
      all.append(d[0]);
    designators.value = all.toString();
    count.value = BigDecimal.valueOf(all.length() / 2);
  }

  /**
   * REGISTER_SHAREDFS(failover id, OUT admin queue): the console server loads its share of the
   * designators from now on, and its admin queue gets a START for each (it starts with none).
   */
  public static void registerSharedfs(Connection c, long omsId, Out adminQueue) throws SQLException
  {
    adminQueue.value = adminQueue(omsId);
    Repository.update(c, "DELETE FROM MGMT_LOADER_QUEUE WHERE QUEUE_NAME = ?", adminQueue.value);
    List<Long> servers = sharingServers(c);
    if (!servers.contains(omsId)) servers.add(omsId);
    share(c, servers);
    for (Object[] d : Repository.rows(c, "SELECT LOAD_DESIGNATOR FROM MGMT_LOADER_DESIGNATORS WHERE OMS_ID = ?"
      + " ORDER BY LOAD_DESIGNATOR", omsId))
      if (Repository.rows(c, "SELECT 1 FROM MGMT_LOADER_QUEUE WHERE QUEUE_NAME = ? AND MESSAGE = ?", adminQueue.value,
        "START-" + d[0]).isEmpty())
        enqueue(c, (String) adminQueue.value, "START-" + d[0]);
  }

  /** UNREGISTER_SHAREDFS(failover id): the console server's designators go to the other servers registered. */
  public static void unregisterSharedfs(Connection c, long omsId) throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_LOADER_DESIGNATORS SET OMS_ID = NULL WHERE OMS_ID = ?", omsId);
    Repository.update(c, "DELETE FROM MGMT_LOADER_QUEUE WHERE QUEUE_NAME = ?", adminQueue(omsId));
    share(c, sharingServers(c));
  }

  private static String adminQueue(Object omsId)
  {
    return "LOADER_ADMIN_" + omsId;
  }

  /** The servers that load designators and are still registered (MGMT_FAILOVER_TABLE), by id. */
  private static List<Long> sharingServers(Connection c) throws SQLException
  {
    List<Long> servers = new ArrayList<Long>();
    for (Object[] r : Repository.rows(c, "SELECT DISTINCT OMS_ID FROM MGMT_LOADER_DESIGNATORS WHERE OMS_ID IN"
      + " (SELECT FAILOVER_ID FROM MGMT_FAILOVER_TABLE) ORDER BY OMS_ID"))
      servers.add(((Number) r[0]).longValue());
    return servers;
  }

  /**
   * Shares the designators among the servers, each as many as the others give or take one, moving
   * as few as it can: a designator that moves gets a STOP on its former server's admin queue and a
   * START on its new one's.
   */
  private static void share(Connection c, List<Long> servers) throws SQLException
  {
    List<Object[]> designators = Repository.rows(c, "SELECT LOAD_DESIGNATOR, OMS_ID FROM MGMT_LOADER_DESIGNATORS"
      + " ORDER BY LOAD_DESIGNATOR");
    if (servers.isEmpty()) return;
    int each = designators.size() / servers.size(), extra = designators.size() % servers.size();
    Map<Long, Integer> held = new HashMap<Long, Integer>();
    for (Long s : servers) held.put(s, 0);
    List<Object[]> free = new ArrayList<Object[]>();
    for (Object[] d : designators)
    {
      Long owner = d[1] == null ? null : ((Number) d[1]).longValue();
      Integer n = owner == null ? null : held.get(owner);
      if (n != null && (n < each || n == each && extra > 0))
      {
        if (n == each) extra--;
        held.put(owner, n + 1);
      }
      else
        free.add(d);
    }
    for (Object[] d : free)
    {
      Long to = null;
      for (int pass = 0; pass < 2 && to == null; pass++)
        for (Long s : servers)
          if (to == null && (held.get(s) < each || pass == 1 && held.get(s) == each && extra > 0)) to = s;
      if (held.get(to) == each) extra--;
      held.put(to, held.get(to) + 1);
      Repository.update(c, "UPDATE MGMT_LOADER_DESIGNATORS SET OMS_ID = ? WHERE LOAD_DESIGNATOR = ?", to, d[0]);
      if (d[1] != null && servers.contains(((Number) d[1]).longValue()))
        enqueue(c, adminQueue(((Number) d[1]).longValue()), "STOP-" + d[0]);
      enqueue(c, adminQueue(to), "START-" + d[0]);
    }
  }

  private static void enqueue(Connection c, String queue, String message) throws SQLException
  {
    Repository.update(c, "INSERT INTO MGMT_LOADER_QUEUE (MSG_ID, QUEUE_NAME, MESSAGE) VALUES (?, ?, ?)", Repository.guid(),
      queue, message);
  }

  /**
   * LISTEN(queue names, time-out in seconds, OUT queue name): the queue of the oldest message on the
   * queues named, waiting up to the time-out for one to come; ORA-25254 when none did.
   */
  public static void listen(Connection c, Object[] queues, int timeout, Out queue) throws SQLException
  {
    Object[] names = Repository.elements(queues);
    String in = String.join(", ", Collections.nCopies(Math.max(names.length, 1), "?"));
    long end = System.currentTimeMillis() + timeout * 1000L;
    while (true)
    {
      List<Object[]> first = names.length == 0 ? Collections.<Object[]>emptyList() : Repository.rows(c, "SELECT QUEUE_NAME"
        + " FROM MGMT_LOADER_QUEUE WHERE QUEUE_NAME IN (" + in + ") ORDER BY MSG_SEQ FETCH FIRST 1 ROWS ONLY", names);
      if (!first.isEmpty())
      {
        queue.value = first.get(0)[0];
        return;
      }
      if (System.currentTimeMillis() >= end) break;
      try
      {
        Thread.sleep(LISTEN_POLL);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        break;
      }
    }
    throw new SQLException("ORA-25254: time-out in LISTEN while waiting for a message", "72000", 25254);
  }

  /** DEQUEUE_ADMIN(admin queue, mode, OUT message): takes the oldest message off the queue; ORA-25228 if it has none. */
  public static void dequeueAdmin(Connection c, String queue, int mode, Out message) throws SQLException
  {
    Object[] m = oldest(c, queue);
    Repository.update(c, "DELETE FROM MGMT_LOADER_QUEUE WHERE MSG_ID = ?", m[0]);
    message.value = m[1];
  }

  /**
   * DEQUEUE_BROWSE(designator, mode, OUT file name, OUT message id): the oldest message of the
   * designator's queue, left on it, under the designator's lock, which this session holds until it
   * consumes the message or releases the lock (ORA-20250 while another session holds it); ORA-25228
   * when the queue is empty.
   */
  public static void dequeueBrowse(Connection c, String designator, int mode, Out file, Out messageId) throws SQLException
  {
    Object session = Repository.rows(c, "SELECT SESSION_ID()").get(0)[0];
    String key = c.getMetaData().getURL() + " " + designator;
    Object holder = DESIGNATOR_LOCKS.putIfAbsent(key, session);
    if (holder != null && !holder.equals(session))
    {
      // a lock outlives no session, as the repository's own locks
      if (!Repository.rows(c, "SELECT 1 FROM INFORMATION_SCHEMA.SESSIONS WHERE SESSION_ID = ?", holder).isEmpty()
        || !DESIGNATOR_LOCKS.replace(key, holder, session))
        throw new SQLException("ORA-20250: load designator " + designator + " is locked by another loader", "72000", 20250);
    }
    Object[] m;
    try
    {
      m = oldest(c, designator);
    }
    catch (SQLException e)
    {
      DESIGNATOR_LOCKS.remove(key, session);
      throw e;
    }
    file.value = m[1];
    messageId.value = m[0];
  }

  /**
   * DEQUEUE_CONSUME(designator, mode, message id): takes the message off the designator's queue
   * (ORA-25263 if it is not there) and frees the designator's lock.
   */
  public static void dequeueConsume(Connection c, String designator, int mode, byte[] messageId) throws SQLException
  {
    int taken = Repository.update(c, "DELETE FROM MGMT_LOADER_QUEUE WHERE MSG_ID = ? AND QUEUE_NAME = ?", messageId, designator);
    releaseLockForDesignator(c);
    if (taken == 0)
      throw new SQLException("ORA-25263: no message in queue " + designator + " with the message ID", "72000", 25263);
  }

  /** RELEASE_LOCK_FOR_DESIGNATOR: frees the designator locks that this session holds. */
  public static void releaseLockForDesignator(Connection c) throws SQLException
  {
    Object session = Repository.rows(c, "SELECT SESSION_ID()").get(0)[0];
    String db = c.getMetaData().getURL() + " ";
    DESIGNATOR_LOCKS.entrySet().removeIf(e -> e.getKey().startsWith(db) && e.getValue().equals(session));
  }

  /** The oldest message (id, text) of a queue; ORA-25228 if it has none. */
  private static Object[] oldest(Connection c, String queue) throws SQLException
  {
    List<Object[]> m = Repository.rows(c, "SELECT MSG_ID, MESSAGE FROM MGMT_LOADER_QUEUE WHERE QUEUE_NAME = ?"
      + " ORDER BY MSG_SEQ FETCH FIRST 1 ROWS ONLY", queue);
    if (m.isEmpty())
      throw new SQLException("ORA-25228: timeout or end-of-fetch during message dequeue from " + queue, "72000", 25228);
    return m.get(0);
  }

  /**
   * RECEIVE(designator, number of sub-directories, file separator, OUT file name): the name, in the
   * receive directory and without its extension, of a file received for the designator, which is
   * queued on the designator's queue: the designator and a number of ten digits, in sub-directory
   * sdN (the number modulo their count) when there are sub-directories.
   */
  public static void receive(Connection c, String designator, int subDirs, String separator, Out file) throws SQLException
  {
    long n = ((Number) Repository.rows(c, "SELECT NEXT VALUE FOR MGMT_LOADER_FILE_SEQ").get(0)[0]).longValue();
    String name = designator + String.format("%010d", n);
    file.value = subDirs > 0 ? "sd" + n % subDirs + separator + name : name;
    enqueue(c, designator, (String) file.value);
  }

  /**
   * GET_SHAREDFS_BACKLOG(console server or none, OUT count, OUT age in seconds): the files waiting
   * on the designators of the server (of all servers when none is named) and the age of the oldest.
   */
  public static void getSharedfsBacklog(Connection c, String omsName, Out count, Out age) throws SQLException
  {
    boolean all = omsName == null || omsName.isEmpty();
    Object[] r = Repository.rows(c, "SELECT COUNT(*), MIN(q.ENQ_TIME) FROM MGMT_LOADER_QUEUE q, MGMT_LOADER_DESIGNATORS d"
      + " WHERE q.QUEUE_NAME = d.LOAD_DESIGNATOR" + (all ? "" : " AND d.OMS_ID IN (SELECT FAILOVER_ID FROM MGMT_FAILOVER_TABLE"
      + " WHERE HOST_URL = ?)"), all ? new Object[0] : new Object[] { omsName }).get(0);
    count.value = BigDecimal.valueOf(((Number) r[0]).longValue());
    age.value = BigDecimal.valueOf(r[1] == null ? 0 : (System.currentTimeMillis() - ((Timestamp) r[1]).getTime()) / 1000);
  }

  /** UPDATE_LOADER_METRICS(console server): its backlog (loaderFileCount, loaderOldestFile) as parameters of the server. */
  public static void updateLoaderMetrics(Connection c, String omsName) throws SQLException
  {
    Out count = new Out(null), age = new Out(null);
    getSharedfsBacklog(c, omsName, count, age);
    for (Object[] nv : new Object[][] { { "loaderFileCount", count.value }, { "loaderOldestFile", age.value } })
      Repository.update(c, "MERGE INTO MGMT_OMS_PARAMETERS (HOST_URL, NAME, VALUE) KEY (HOST_URL, NAME) VALUES (?, ?, ?)",
        omsName, nv[0], nv[1].toString());
  }
}
