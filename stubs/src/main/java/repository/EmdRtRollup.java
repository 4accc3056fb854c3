/*
 * Stand-in for the repository's PL/SQL package EMD_RT_ROLLUP: the end-user hits of a web
 * application's components (MGMT_RT_METRICS_RAW) rolled up a day and a page (MGMT_RT_URL_1DAY),
 * the raw hits then removed.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class EmdRtRollup
{
  /** The components whose hits a web application (name, type) counts: its 'supports_eum_on' targets. */
  static final String EUM_TARGETS = "SELECT a.ASSOC_TARGET_GUID FROM MGMT_TARGETS w, MGMT_TARGET_ASSOCS a,"
    + " MGMT_TARGET_ASSOC_DEFS d WHERE w.TARGET_NAME = ? AND w.TARGET_TYPE = ? AND a.SOURCE_TARGET_GUID = w.TARGET_GUID"
    + " AND d.ASSOC_GUID = a.ASSOC_GUID AND d.ASSOC_DEF_NAME = 'supports_eum_on'";

  private EmdRtRollup() {}

  /** BOOTSTRAP_ROLLUP(web application name, type, OUT error code, OUT error message): rolls up its raw hits now. */
  public static void bootstrapRollup(Connection c, String name, String type, Out errCode, Out errMsg) throws SQLException
  {
    Repository.update(c, "MERGE INTO MGMT_RT_URL_1DAY r USING (SELECT TARGET_GUID, TRUNC(COLLECTION_TIMESTAMP) RDAY, URL,"
      + " COUNT(*) N, SUM(ELAPSED_TIME) T, SUM(SERVER_TIME) S FROM MGMT_RT_METRICS_RAW WHERE TARGET_GUID IN (" + EUM_TARGETS
      + ") GROUP BY TARGET_GUID, TRUNC(COLLECTION_TIMESTAMP), URL) h ON (r.TARGET_GUID = h.TARGET_GUID"
      + " AND r.ROLLUP_TIMESTAMP = h.RDAY AND r.URL = h.URL) WHEN MATCHED THEN UPDATE SET HIT_COUNT = HIT_COUNT + h.N,"
      + " TOTAL_TIME = TOTAL_TIME + h.T, TOTAL_SERVER_TIME = TOTAL_SERVER_TIME + h.S WHEN NOT MATCHED THEN INSERT"
      + " VALUES (h.TARGET_GUID, h.RDAY, h.URL, h.N, h.T, h.S)", name, type);
    Repository.update(c, "DELETE FROM MGMT_RT_METRICS_RAW WHERE TARGET_GUID IN (" + EUM_TARGETS + ")", name, type);
    errCode.value = 0;
    errMsg.value = null;
  }
}
