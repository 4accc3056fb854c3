package oracle.sysman.emdrep.blackout;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emdrep.dbjava.loader.XMLLoaderContext;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class is responsible for keeping a memory resident record of the blackout windows blackout engine
 * evaluates against a target. This class also contains all the logic to determine if a target is blacked out
 * for a timestamp passed in or not
 */
public class BlackoutWindowGraph
{
  private XMLLoaderContext m_ctxt       = null;

  /**
   * Start, end and status arrays are parallel: index i describes the same window in all three, in
   * the cursor's row order.
   */
  private long[] m_startTimes    = null;

  /**
   * An end time of -1 marks a window with no end; isBlackedOut treats it as open-ended.
   */
  private long[] m_endTimes      = null;

  private int[]  m_statuses      = null;

  String                             m_targetGuid = null;

  Timestamp                          m_queryTime  = null;

  /**
   * 
   * @param ctxt
   * @param targetGuid
   * @throws SQLException
   */
  public BlackoutWindowGraph(XMLLoaderContext ctxt, String targetGuid) throws SQLException
  {
    m_ctxt = ctxt;
    m_targetGuid = targetGuid;
    
    // Windows are loaded from the repository right away, so building a graph costs one database
    // round trip and can throw SQLException.
    loadWindows();
  }

  /**
   * Query mgmt_blackout_engine to get the blackout window engine is evaluating for the target
   * @throws SQLException
   */
  private void loadWindows() throws SQLException
  {
    // Bind 1 returns the window cursor, bind 2 is the target GUID, and bind 3 returns the query
    // time that isBlackedOut compares against.
    String sql = "BEGIN ? := MGMT_BLACKOUT_ENGINE.get_blackout_windows(?,?); END;";

    OracleCallableStatement stmt = null;
    ResultSet rs = null;

    try
    {
      stmt = (OracleCallableStatement) m_ctxt.getConnection().prepareCall(sql);
      stmt.clearParameters();

      stmt.registerOutParameter(1, OracleTypes.CURSOR);
      stmt.setString(2, m_targetGuid);
      stmt.registerOutParameter(3, OracleTypes.TIMESTAMP);
 
      stmt.execute();

      rs = stmt.getCursor(1);
      m_queryTime = stmt.getTimestamp(3);

      ArrayList startTimesList = new ArrayList();
      ArrayList endTimesList = new ArrayList();
      ArrayList statusList = new ArrayList();

      Timestamp startTime;
      Timestamp endTime;
      int status;
      while (rs.next())
      {
        // Only columns 2 to 4 (start, end, status) are read; column 1 is ignored.
        startTime = rs.getTimestamp(2);
        endTime   = rs.getTimestamp(3);
        status    = rs.getInt(4);
        
        startTimesList.add(startTime);
        endTimesList.add(endTime);
        statusList.add(new Integer(status));
        
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Window: Start time " + startTime + " End time " + endTime + " status " + Integer.toString(status));
        }
      }

      m_startTimes = new long[startTimesList.size()];
      for (int i = 0; i < m_startTimes.length; ++i)
      {
        m_startTimes[i] = ((Timestamp) startTimesList.get(i)).getTime();
      }

      m_endTimes = new long[endTimesList.size()];
      for (int i = 0; i < m_endTimes.length; ++i)
      {
        // A null end time becomes -1. A real epoch time of -1 cannot be told apart from this
        // marker.
        if (endTimesList.get(i) == null)
        {
          m_endTimes[i] = -1;
        }
        else
        {
          m_endTimes[i] = ((Timestamp) endTimesList.get(i)).getTime();
        }
      }

      m_statuses = new int[statusList.size()];
      for (int i = 0; i < m_statuses.length; ++i)
      {
        m_statuses[i] = ((Integer) statusList.get(i)).intValue();
      }
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }

  }

  /**
   * Starts all active blackouts manually for the target out of schedule to start blackouts by engine
   * @param ts
   * @throws SQLException
   */
  private void startBlackoutsOnTarget(Timestamp ts) throws SQLException
  {
    String sql = "BEGIN MGMT_BLACKOUT_ENGINE.start_blackouts_on_target(?,?); END;";

    CallableStatement cstmt = null;

    try
    {
      cstmt = m_ctxt.getCallableStatement(sql);
      cstmt.clearParameters();

      cstmt.setString(1, m_targetGuid);
      cstmt.setTimestamp(2, ts);

      cstmt.execute();
    }
    finally
    {
      
    }
  }

  /**
   * Ends any blackouts for the target manually for the target out of schedule
   * @param ts
   * @throws SQLException
   */
  private void endBlackoutsOnTarget(Timestamp ts) throws SQLException
  {
    String sql = "BEGIN MGMT_BLACKOUT_ENGINE.end_blackouts_on_target(?,?); END;";

    CallableStatement cstmt = null;

    try
    {
      cstmt = m_ctxt.getCallableStatement(sql);
      cstmt.clearParameters();

      cstmt.setString(1, m_targetGuid);
      cstmt.setTimestamp(2, ts);

      cstmt.execute();
    }
    finally
    {
      
    }
  }

  /**
   * Figures out if the ts falls into any of the window the engine is evaluating for the target
   * @param ts -- The time we are evaluating
   * @return  -- True if ts falls into any window, false otherwise
   * @throws SQLException
   */
  public boolean isBlackedOut(Timestamp ts) throws SQLException
  {
    // With no query time returned, every timestamp counts as not blacked out and the windows are
    // never reloaded.
    if (m_queryTime == null)
      return false;

    long curTime = ts.getTime();
    // A timestamp later than the last query time refreshes the windows first. The refresh also
    // replaces m_queryTime, so later calls reload only once time passes the new value.
    if (curTime > m_queryTime.getTime())
    {
      loadWindows();
    }

    boolean blackedOut = false;

    boolean startBlackouts = false;
    boolean stopBlackouts  = false;

    long blkStartTime; 
    long blkEndTime;
    for (int i = 0; i < m_startTimes.length; ++i)
    {
      blkStartTime = m_startTimes[i];
      blkEndTime = m_endTimes[i];

      // Both ends are inclusive: a timestamp equal to the start or end time is inside the window.
      if ((curTime >= blkStartTime) && ((blkEndTime == -1) || (curTime <= blkEndTime)))
      {
        if (s_log.isInfoEnabled())
        {
          s_log.info("Timestamp " + ts + " falls in bo window " + " with start time " + new Timestamp(blkStartTime) + " and end time " + new Timestamp(blkEndTime));
        }
        blackedOut = true;
        // A matching window with status 0 or 2 asks for blackouts to be started. Any matching
        // window makes the result true whatever its status.
        if ((m_statuses[i] == 0) || (m_statuses[i] == 2))
        {
          if (s_log.isInfoEnabled())
          {
            s_log.info("Timestamp " + ts + " falls before window "
              + " with start time " + new Timestamp(blkStartTime) + " and end time " + new Timestamp(blkEndTime) + ", blackout needs to be started");
          }
          startBlackouts = true;
        }
      }
      else if ((blkEndTime != -1) && (curTime > blkEndTime))
      {
        // A window that has already ended asks for blackouts to be ended unless its status is 10
        // or 11.
        if ((m_statuses[i] != 11) && (m_statuses[i] != 10))
        {
          if (s_log.isInfoEnabled())
          {
            s_log.info("Timestamp " + ts + " falls after window "
              + " with start time " + new Timestamp(blkStartTime) + " and end time " + new Timestamp(blkEndTime) + ", blackout needs to be cleared");
          }
          stopBlackouts = true;
        }
      }
    }

    // Ending runs before starting. When one window has finished and another is current, the target
    // ends up blacked out after this call.
    if (stopBlackouts)
    {
      if (s_log.isInfoEnabled())
      {
        s_log.info("Blackout severities need to be cleared for target " + m_targetGuid);
      }
      endBlackoutsOnTarget(ts);
    }

    if (startBlackouts)
    {
      if (s_log.isInfoEnabled())
      {
        s_log.info("Blackout severities need to be raised for target " + m_targetGuid);
      }
      startBlackoutsOnTarget(ts);
    }

    // The commit runs only when one of the procedures was executed; otherwise nothing was changed.
    if (startBlackouts || stopBlackouts)
    {
      m_ctxt.getConnection().commit();
    }
    
    return blackedOut;
  }

  static final Log4jLogger s_log        = Log4jLogger.getInstance("em.blackouts");
}
