package oracle.sysman.eml.chronos.data;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.InteractiveTestData;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The availability segment of a transaction's target by beacon: one row (beacon, current status)
 * for each beacon of the target.
 */
public class TxnBcnAvailViewBean implements Serializable
{
  private static final String GET_BEACON_STATUS =
    "SELECT a.current_status " +
    "  FROM mgmt_targets t, mgmt_current_availability a " +
    " WHERE t.target_name = ? AND t.target_type = ? " +
    "   AND t.target_guid = a.target_guid";

  private final String m_targetName;
  private final String m_targetType;
  private transient HttpServletRequest m_request;
  private String m_period = "24hours";
  private TxnAvailViewBean.AvailTable m_table;

  public TxnBcnAvailViewBean(PageSegmentContext psc)
  {
    HttpServletRequest request = psc.getHttpServletRequest();
    m_targetName = request.getParameter("target");
    m_targetType = request.getParameter("type");
    m_request = request;
    String period = (String)request.getSession().getAttribute(TxnAvailViewBean.periodKey(m_targetName, m_targetType));
    setPeriod(period);
  }

  /** The request the bean serves now. */
  public void setRequest(HttpServletRequest request)
  {
    m_request = request;
  }

  public void setPeriod(String period)
  {
    if (period != null)
      m_period = period;
  }

  /** The beacons table, or null before data was prepared. */
  public TxnAvailViewBean.AvailTable getTable()
  {
    return m_table;
  }

  /** Reads the target's beacons and the current status of each (null when it has none). */
  public void prepareData(PageSegmentContext psc, OracleConnection conn) throws GenSvcException
  {
    InteractiveTestData data = new InteractiveTestData(conn, m_targetName, m_targetType);
    List<Object[]> rows = new ArrayList<Object[]>();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(GET_BEACON_STATUS);
      for (String beacon : data.getBeaconNames())
      {
        stmt.setString(1, beacon);
        stmt.setString(2, "oracle_beacon");
        rs = stmt.executeQuery();
        Integer status = rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
        JDBCUtil.close(rs);
        rs = null;
        rows.add(new Object[] { beacon, status });
      }
    }
    catch (SQLException e)
    {
      throw new GenSvcException(e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    m_table = new TxnAvailViewBean.AvailTable(rows);
  }

  /** Keeps the period in the session, shared with the availability page of the target. */
  public void saveCachedPageProperties(PageSegmentContext psc)
  {
    psc.getHttpServletRequest().getSession().setAttribute(TxnAvailViewBean.periodKey(m_targetName, m_targetType), m_period);
  }
}
