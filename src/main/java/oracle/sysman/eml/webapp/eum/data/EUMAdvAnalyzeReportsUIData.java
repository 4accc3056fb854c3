/*
 * Reads from the repository the sorted, distinct names of the regions defined for a target given
 * by name and type. The result is an empty list when nothing matches, and any SQLException reaches
 * the caller.
 */
package oracle.sysman.eml.webapp.eum.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data of the end-user advanced analysis reports.
 */
public class EUMAdvAnalyzeReportsUIData
{
  private static final String FIND_REGIONS_SQL =
    "SELECT DISTINCT r.region_name FROM mgmt_rt_regions r, mgmt_targets t " +
    "WHERE r.target_guid = t.target_guid AND t.target_name = ? AND t.target_type = ? " +
    "ORDER BY r.region_name";

  /** The names of the regions defined for the target, sorted. */
  public static List findRegions(PageInfo pageInfo, String target, String type)
    throws SQLException
  {
    List regions = new ArrayList();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      // The connection comes from the page, and the query binds the target name first and then its
      // type.
      conn = HomeUtil.getConnection(pageInfo);
      stmt = conn.prepareStatement(FIND_REGIONS_SQL);
      stmt.setString(1, target);
      stmt.setString(2, type);
      rs = stmt.executeQuery();
      while (rs.next())
        regions.add(rs.getString(1));
    }
    finally
    {
      // Closes the connection, statement and result set even when the query fails.
      JDBCUtil.close(conn, stmt, rs);
    }
    return regions;
  }
}
