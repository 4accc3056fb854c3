/*
 * Reads one current violation from the repository, either by its guid or as the newest one for a
 * target and metric, and fills the fields from that row. When init succeeds it sets loaded, and
 * later calls then return at once without querying. The target and metric are resolved from the
 * row's guids only when the caller has not set them. The setters let a caller fill a severity
 * without the database.
 */
package oracle.sysman.emdrep.rca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A severity (current violation) of a metric of a target, that a root cause analysis explains.
 */
public class Severity
{
  /**
   * The eight columns are read by position in init, so their order must match. Guids come back as
   * hex strings, as the HEXTORAW binds expect.
   */
  private static final String COLUMNS =
    "SELECT RAWTOHEX(v.violation_guid), RAWTOHEX(v.target_guid), RAWTOHEX(v.policy_guid), v.key_value, " +
    "v.collection_timestamp, v.message, v.message_nlsid, v.message_params FROM mgmt_current_violation v ";

  private static final String BY_GUID_SQL = COLUMNS + "WHERE v.violation_guid = HEXTORAW(?)";

  /**
   * Sorting newest first matters because init reads only the first row, e.g. the latest of several
   * violations of one metric.
   */
  private static final String BY_METRIC_SQL = COLUMNS +
    "WHERE v.target_guid = HEXTORAW(?) AND v.policy_guid = HEXTORAW(?) ORDER BY v.collection_timestamp DESC";

  private String guid;
  private Target target;
  private Metric metric;
  private Event event;
  private String keyValue;
  private Timestamp collectionTimestamp;
  private String message;
  private String messageNlsId;
  private String messageParams;
  /**
   * Set only when a row was read and both the target and the metric were resolved.
   */
  private boolean loaded;

  public Severity()
  {
  }

  public Severity(String guid)
  {
    this.guid = guid;
  }

  /**
   * Loads the severity from the repository: by its guid, or else the newest current severity
   * of the target's metric. Returns false when there is none.
   */
  protected boolean init(RootCauseAnalysis rca) throws SQLException
  {
    if (loaded)
      return true;
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try
    {
      // The guid wins over target and metric: when a guid is set but matches no row, the result is
      // false and the metric lookup is not tried. With neither a guid nor both target and metric,
      // the result is false before any query.
      if (guid != null)
      {
        stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(BY_GUID_SQL);
        stmt.setString(1, guid);
      }
      else if (target != null && metric != null)
      {
        stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(BY_METRIC_SQL);
        stmt.setString(1, target.getGuid());
        stmt.setString(2, metric.getGuid());
      }
      else
        return false;
      cursor = stmt.executeQuery();
      // No row leaves loaded false, so a later call queries again.
      if (!cursor.next())
        return false;
      guid = cursor.getString(1);
      String targetGuid = cursor.getString(2);
      String metricGuid = cursor.getString(3);
      keyValue = cursor.getString(4);
      collectionTimestamp = cursor.getTimestamp(5);
      message = cursor.getString(6);
      messageNlsId = cursor.getString(7);
      messageParams = cursor.getString(8);
      // The statement is closed before Target.load and Metric lookup, which run their own queries.
      // Nulling the variables keeps finally from closing them twice.
      JDBCUtil.close(stmt, cursor);
      stmt = null;
      cursor = null;
      // A target set by the caller is kept even when the row names another target guid.
      if (target == null)
        target = Target.load(rca, targetGuid);
      if (metric == null)
        metric = Metric.lookupMetricByGuid(rca, metricGuid);
      // If the metric guid resolves to nothing, this returns false and a later call reads the row
      // again.
      loaded = target != null && metric != null;
      return loaded;
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
  }

  public String getGuid() { return guid; }
  public Target getTarget() { return target; }
  public void setTarget(Target target) { this.target = target; }
  public Metric getMetric() { return metric; }
  public void setMetric(Metric metric) { this.metric = metric; }
  public void setEvent(Event event) { this.event = event; }
  public String getKeyValue() { return keyValue; }
  public void setKeyValue(String keyValue) { this.keyValue = keyValue; }
  public Timestamp getCollectionTimestamp() { return collectionTimestamp; }
  public void setCollectionTimestamp(Timestamp ts) { this.collectionTimestamp = ts; }
  public String getMessage() { return message; }
  public void setMessage(String message) { this.message = message; }
  public String getMessageNlsId() { return messageNlsId; }
  public void setMessageNlsId(String id) { this.messageNlsId = id; }
  public String getMessageParams() { return messageParams; }
  public void setMessageParams(String params) { this.messageParams = params; }
  public boolean isLoaded() { return loaded; }
  public void setLoaded(boolean loaded) { this.loaded = loaded; }
}
