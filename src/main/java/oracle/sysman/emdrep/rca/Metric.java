/*
 * Loads metric column definitions from the repository on the analysis's connection. A metric is
 * looked up either by name and column for a target's type, or by its guid, and the Metric is
 * filled through its setters. Both lookups close the statement and cursor in a finally block,
 * whatever the outcome. split is a standalone text helper, and isStatus checks the name and column
 * of the availability metric.
 */
package oracle.sysman.emdrep.rca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A metric column of a target type, as root cause analysis uses it: the metric a fault test
 * checks, or the metric of a severity.
 */
public class Metric
{
  /**
   * Joins the metric to the target on target type and type meta version. Each category property
   * must equal the target's, unless the metric's is a single space, which then matches any value.
   */
  private static final String LOOKUP_METRIC_SQL =
    "SELECT RAWTOHEX(m.metric_guid), m.key_column, m.num_keys, m.column_label, m.column_label_nlsid " +
    "FROM mgmt_metrics m, mgmt_targets t " +
    "WHERE t.target_guid = HEXTORAW(?) AND m.metric_name = ? AND m.metric_column = ? " +
    "AND m.target_type = t.target_type AND m.type_meta_ver = t.type_meta_ver " +
    "AND (t.category_prop_1 = m.category_prop_1 OR m.category_prop_1 = ' ') " +
    "AND (t.category_prop_2 = m.category_prop_2 OR m.category_prop_2 = ' ') " +
    "AND (t.category_prop_3 = m.category_prop_3 OR m.category_prop_3 = ' ') " +
    "AND (t.category_prop_4 = m.category_prop_4 OR m.category_prop_4 = ' ') " +
    "AND (t.category_prop_5 = m.category_prop_5 OR m.category_prop_5 = ' ')";

  /**
   * Held as hex text, as RAWTOHEX returns it, and turned back into raw with HEXTORAW in queries.
   */
  private String guid;
  private String name;
  private String column;
  private String keyColumn;
  private int numKeys;
  private String columnLabel;
  private String columnNlsId;
  private String targetType;
  private int type;
  private boolean loaded;

  /**
   * The metric column of the target's type. Without a match, null is returned, or an
   * SQLException thrown when required is set.
   */
  protected static Metric lookupMetric(RootCauseAnalysis rca, String name, String column, Target target,
                                       boolean required) throws SQLException
  {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    Metric m = null;
    try
    {
      stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(LOOKUP_METRIC_SQL);
      stmt.setString(1, target.getGuid());
      stmt.setString(2, name);
      stmt.setString(3, column);
      cursor = stmt.executeQuery();
      // Only the first row is used when several metric rows match.
      if (cursor.next())
      {
        m = new Metric();
        m.setGuid(cursor.getString(1));
        m.setName(name);
        m.setColumn(column);
        m.setKeyColumn(cursor.getString(2));
        m.setNumKeys(cursor.getInt(3));
        m.setColumnLabel(cursor.getString(4));
        m.setColumnNlsId(cursor.getString(5));
        // The type is taken from the target, because this query does not select it.
        m.setTargetType(target.getType());
        m.setLoaded(true);
      }
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
    // The exception is thrown only after the statement and cursor are closed. Without required, a
    // missing metric is simply null.
    if (m == null && required)
      throw new SQLException("Metric " + name + "/" + column + " not found for target " + target.getName());
    return m;
  }

  /**
   * This query reads the target type from the metric row itself, since no target is given.
   */
  private static final String BY_GUID_SQL =
    "SELECT metric_name, metric_column, key_column, num_keys, column_label, column_label_nlsid, target_type " +
    "FROM mgmt_metrics WHERE metric_guid = HEXTORAW(?)";

  /** The metric column of the guid, or null. */
  static Metric lookupMetricByGuid(RootCauseAnalysis rca, String metricGuid) throws SQLException
  {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try
    {
      stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(BY_GUID_SQL);
      stmt.setString(1, metricGuid);
      cursor = stmt.executeQuery();
      if (!cursor.next())
        return null;
      Metric m = new Metric();
      // The guid is kept exactly as the caller gave it and is not read back from the row.
      m.setGuid(metricGuid);
      m.setName(cursor.getString(1));
      m.setColumn(cursor.getString(2));
      m.setKeyColumn(cursor.getString(3));
      m.setNumKeys(cursor.getInt(4));
      m.setColumnLabel(cursor.getString(5));
      m.setColumnNlsId(cursor.getString(6));
      m.setTargetType(cursor.getString(7));
      m.setLoaded(true);
      return m;
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
  }

  /** Splits the text at each delimiter; empty parts are kept, and null gives an empty array. */
  public static Object[] split(String text, String delim)
  {
    ArrayList parts = new ArrayList();
    if (text != null)
    {
      int start = 0;
      int at;
      // For example, "a;;b" split at ";" gives "a", "" and "b", and a trailing delimiter gives a
      // trailing empty part.
      while ((at = text.indexOf(delim, start)) >= 0)
      {
        parts.add(text.substring(start, at));
        // Skips the whole delimiter, so delimiters of several characters work.
        start = at + delim.length();
      }
      // The rest after the last delimiter is always added, so text with no delimiter gives one
      // part, and "" gives one empty part.
      parts.add(text.substring(start));
    }
    return parts.toArray();
  }

  /** True for the availability status metric (Response/Status). */
  public boolean isStatus()
  {
    // The constants are compared first, so a null name or column gives false.
    return "Response".equals(name) && "Status".equals(column);
  }

  public String getGuid() { return guid; }
  public void setGuid(String guid) { this.guid = guid; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getColumn() { return column; }
  public void setColumn(String column) { this.column = column; }
  public void setKeyColumn(String keyColumn) { this.keyColumn = keyColumn; }
  public int getNumKeys() { return numKeys; }
  public void setNumKeys(int numKeys) { this.numKeys = numKeys; }
  public void setColumnLabel(String columnLabel) { this.columnLabel = columnLabel; }
  public String getColumnNlsId() { return columnNlsId; }
  public void setColumnNlsId(String columnNlsId) { this.columnNlsId = columnNlsId; }
  public void setTargetType(String targetType) { this.targetType = targetType; }
  public void setType(int type) { this.type = type; }
  public void setLoaded(boolean loaded) { this.loaded = loaded; }
}
