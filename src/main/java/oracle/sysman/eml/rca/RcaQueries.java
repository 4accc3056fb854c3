package oracle.sysman.eml.rca;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The root cause analysis results of a target read from the repository, as page data.
 */
class RcaQueries
{
  /** Services whose current analysis names a failure of the target as a root cause. */
  static final String SERVICES_IMPACTED =
    "SELECT DISTINCT st.target_name, st.target_type "
    + "FROM mgmt_targets ct, mgmt_rca_event e, mgmt_rca_event_assoc a, mgmt_rca_summary s, mgmt_targets st "
    + "WHERE ct.target_name = ? AND ct.target_type = ? AND e.target_guid = ct.target_guid "
    + "AND a.cause_event_guid = e.event_guid AND a.is_root_cause = 1 "
    + "AND s.event_guid = a.event_guid AND a.update_id = s.last_update_id "
    + "AND st.target_guid = s.target_guid ORDER BY st.target_name";
  static final String[] SERVICES_IMPACTED_KEYS = { "target", "type" };

  /** Every run of the analyses of the target, latest first. */
  static final String HISTORY =
    "SELECT r.start_time, r.end_time, r.status, r.cause_count, r.exception_count, r.error_text "
    + "FROM mgmt_targets t, mgmt_rca_summary s, mgmt_rca_run r "
    + "WHERE t.target_name = ? AND t.target_type = ? AND s.target_guid = t.target_guid "
    + "AND r.event_guid = s.event_guid ORDER BY r.start_time DESC";
  static final String[] HISTORY_KEYS =
    { "startTime", "endTime", "status", "causeCount", "exceptionCount", "errorText" };

  /** The current run of each analysis of the target, latest first. */
  static final String DETAILS =
    "SELECT s.rca_status, s.rca_type, s.last_run_time, r.start_time, r.end_time, r.status, "
    + "r.cause_count, r.error_text "
    + "FROM mgmt_targets t, mgmt_rca_summary s, mgmt_rca_run r "
    + "WHERE t.target_name = ? AND t.target_type = ? AND s.target_guid = t.target_guid "
    + "AND r.event_guid = s.event_guid AND r.update_id = s.last_update_id "
    + "ORDER BY s.last_run_time DESC";
  static final String[] DETAILS_KEYS =
    { "rcaStatus", "rcaType", "lastRunTime", "startTime", "endTime", "status", "causeCount",
      "errorText" };

  /** The root causes found by the current analyses of the target, latest first. */
  static final String CAUSES =
    "SELECT ct.target_name, ct.target_type, e.collection_time, e.source_type "
    + "FROM mgmt_targets t, mgmt_rca_summary s, mgmt_rca_event_assoc a, mgmt_rca_event e, mgmt_targets ct "
    + "WHERE t.target_name = ? AND t.target_type = ? AND s.target_guid = t.target_guid "
    + "AND a.event_guid = s.event_guid AND a.update_id = s.last_update_id AND a.is_root_cause = 1 "
    + "AND e.event_guid = a.cause_event_guid AND ct.target_guid = e.target_guid "
    + "ORDER BY e.collection_time DESC";
  static final String[] CAUSES_KEYS = { "target", "type", "collectionTime", "sourceType" };

  /**
   * The rows of the query for the target, through the request's connection: one DictionaryData a
   * row, its columns under the keys.
   */
  static GenDataObjectList query(HttpServletRequest request, String sql, String targetName,
                                 String targetType, String[] keys) throws SQLException
  {
    GenDataObjectList list = new GenDataObjectList(false);
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(request);
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        DictionaryData row = new DictionaryData();
        for (int i = 0; i < keys.length; i++)
          row.put(keys[i], rs.getObject(i + 1));
        list.addItem(row);
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return list;
  }
}
