package oracle.sysman.eml.chronos.data;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The availability history of a transaction's target over a period (a day, a week or a month):
 * one row (status, start, end) for each availability interval, newest first.
 */
public class TxnAvailViewBean implements Serializable
{
  private static final String GET_AVAIL_HISTORY =
    "SELECT a.current_status, a.start_collection_timestamp, a.end_collection_timestamp " +
    "  FROM mgmt_targets t, mgmt_availability a " +
    " WHERE t.target_name = ? AND t.target_type = ? " +
    "   AND t.target_guid = a.target_guid " +
    "   AND (a.end_collection_timestamp IS NULL OR a.end_collection_timestamp >= ?) " +
    " ORDER BY a.start_collection_timestamp DESC";

  private final String m_targetName;
  private final String m_targetType;
  private String m_period = "24hours";
  private AvailTable m_table;

  public TxnAvailViewBean(PageInfo pageInfo)
  {
    m_targetName = (String)GenSvcUtil.getPropertyFromPageInfo("target", pageInfo);
    m_targetType = (String)GenSvcUtil.getPropertyFromPageInfo("type", pageInfo);
  }

  /** The period is "24hours", "7days" or "31days"; anything else stands for a day. */
  public void setPeriod(String period)
  {
    if (period != null)
      m_period = period;
  }

  /** The history table, or null before data was prepared. */
  public AvailTable getTable()
  {
    return m_table;
  }

  /** The rows of the history, or null before data was prepared. */
  public List<Object[]> getDataBean()
  {
    return (m_table == null) ? null : m_table.getRows();
  }

  /** Reads the intervals of the target that end within the period. */
  public void prepareData(PageInfo pageInfo, OracleConnection conn) throws GenSvcException
  {
    m_table = new AvailTable(readHistory(conn, m_targetName, m_targetType, m_period));
  }

  /** Picks up the period kept in the session for this target. */
  public void loadCachedPageProperties(PageInfo pageInfo)
  {
    HttpSession session = pageInfo.getServletRequest().getSession();
    setPeriod((String)session.getAttribute(periodKey(m_targetName, m_targetType)));
  }

  /** Keeps the period in the session for the next bean of this target. */
  public void saveCachedPageProperties(PageInfo pageInfo)
  {
    HttpSession session = pageInfo.getServletRequest().getSession();
    session.setAttribute(periodKey(m_targetName, m_targetType), m_period);
  }

  static String periodKey(String targetName, String targetType)
  {
    return TxnAvailViewBean.class.getName() + ".period." + targetName + "/" + targetType;
  }

  static long periodMillis(String period)
  {
    int days = "7days".equals(period) ? 7 : "31days".equals(period) ? 31 : 1;
    return days * 24L * 3600L * 1000L;
  }

  static List<Object[]> readHistory(OracleConnection conn, String targetName, String targetType, String period)
    throws GenSvcException
  {
    List<Object[]> rows = new ArrayList<Object[]>();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(GET_AVAIL_HISTORY);
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis() - periodMillis(period)));
      rs = stmt.executeQuery();
      while (rs.next())
        rows.add(new Object[] { Integer.valueOf(rs.getInt(1)), rs.getTimestamp(2), rs.getTimestamp(3) });
    }
    catch (SQLException e)
    {
      throw new GenSvcException(e);
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }
    return rows;
  }

  /** Rows sorted and paged by the table's events. */
  public static class AvailTable implements Serializable
  {
    private final List<Object[]> m_rows;
    private int m_start;

    public AvailTable(List<Object[]> rows)
    {
      m_rows = rows;
    }

    public List<Object[]> getRows()
    {
      return m_rows;
    }

    public int getStart()
    {
      return m_start;
    }

    /** "sort" orders the rows by column "value" ("order" descending or not); "goto" moves to row "value". */
    public void handleEvent(HttpServletRequest request)
    {
      String value = request.getParameter("value");
      if (value == null)
        return;
      try
      {
        final int n = Integer.parseInt(value);
        if ("sort".equals(request.getParameter("event")) && m_rows.size() > 0 && n >= 0 && n < m_rows.get(0).length)
        {
          final boolean desc = "descending".equals(request.getParameter("order"));
          Collections.sort(m_rows, new Comparator<Object[]>()
          {
            public int compare(Object[] a, Object[] b)
            {
              int c = compareValues(a[n], b[n]);
              return desc ? -c : c;
            }
          });
        }
        else if ("goto".equals(request.getParameter("event")) && n >= 0 && n < Math.max(m_rows.size(), 1))
          m_start = n;
      }
      catch (NumberFormatException e)
      {
        // a value that is no number leaves the table as it is
      }
    }

    private static int compareValues(Object a, Object b)
    {
      if (a == null || b == null)
        return (a == null) ? ((b == null) ? 0 : -1) : 1;
      return ((Comparable)a).compareTo(b);
    }
  }
}
