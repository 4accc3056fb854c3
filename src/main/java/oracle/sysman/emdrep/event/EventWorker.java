/*
 * Runs one dequeue-and-handle cycle for a single queue name inside one transaction. run borrows a
 * connection from the coordinator, dequeues either a signal (queue names starting with "S") or an
 * event through PL/SQL calls, and passes it to the rule engine. It then records timing statistics.
 * Its finally block commits or rolls back, closes the connection and hands the queue name back to
 * the coordinator. Lock errors cause a rollback and a one-second pause before returning. Other SQL
 * errors are logged and the transaction is still committed.
 */
package oracle.sysman.emdrep.event;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventWorker implements Runnable
{
  /**
   * These codes are compared with SQLException.getErrorCode() in run to choose between retry,
   * quiet return and error logging.
   */
  private static final int    QUEUE_TIMEOUT      = 25228;
  private static final int    QUEUE_LOCK_ERR     = 20252;
  private static final int    EVENT_LOCK_ERR     = 20253;
  private static final int    IGNORE_ERR         = 20254;
  private static final int    LOCK_WAIT          = 1000; // msec

  private static final String DEQUEUE_EVENT_SQL  = "BEGIN EM_EVENT_BUS.DEQUEUE_EVENT(?,?,?); END;";

  private static final String DEQUEUE_SIGNAL_SQL = "BEGIN EM_EVENT_BUS.DEQUEUE_SIGNAL(?,?,?,?,?); END;";

  private static final String MGMT_EVENT_OBJ     = "MGMT_EVENT_OBJ";
  private static final String MGMT_SHORT_STRING_ARRAY = "MGMT_SHORT_STRING_ARRAY";
  private static final String MGMT_EV_BUS_REPEAT_MSG  = "MGMT_EV_BUS_REPEAT_MSG";

  /**
   * Names with this prefix select the signal path in run; all other names take the event path.
   */
  private static final String SIGNAL_QUEUE_PREFIX = "S";

  private String              m_qname            = null;
  private EventCoordinator    m_eventCoordinator = null;
  private EventRuleEngineFacade m_eventRuleEngine  = new EventRuleEngineFacade();

  static final Log4jLogger    m_log              = Log4jLogger.getLogger("event.EventWorker");

  public EventWorker(EventCoordinator ec, String qname)
  {
    m_eventCoordinator = ec;
    m_qname            = qname;
  }

  public void run()
  {
    DetailedEvent     event                 = null;
    EventBusSignalMessage signal          = null;
    Connection            conn               = null;
    // Stays true on every path except the two lock-error branches, so most failures still end in a
    // commit.
    boolean               commit             = true;
    long                  startTime          = System.currentTimeMillis();
    long                  totalTime          = 0L;
    boolean               extendedSQLTraceON = false;
    try {
      // Read once so that getConnection and closeConnection see the same value; with tracing on,
      // the connection is closed through the hard-reset path.
      extendedSQLTraceON = EventCoordinator.m_extendedSQLTraceON;

      conn = getConnection(extendedSQLTraceON);

      try {
        if (m_qname.startsWith(SIGNAL_QUEUE_PREFIX))
          signal = getSignal(conn);
        else
          event  = getEvent(conn);
      } catch (SQLException e) {
        int errcode = e.getErrorCode();
        switch (errcode) {
        case EVENT_LOCK_ERR:
        case QUEUE_LOCK_ERR:
          // Lock Error - wait a sec and quit - back in pool manager
          if (m_log.isDebugEnabled())
            m_log.debug("Could not acquire lock, sleeping before retry: " + e.getMessage());
          // Rolling back undoes this transaction's dequeue work; the pause slows the next attempt
          // on the same queue.
          commit = false;
          try {
            Thread.sleep(LOCK_WAIT); // sleep 1 sec
          } catch (Exception ie) {}
          // Returning inside try still runs the finally block, which rolls back, closes and hands
          // back the queue name.
          return;
        case IGNORE_ERR:
        case QUEUE_TIMEOUT:
          if (m_log.isDebugEnabled())
            m_log.debug("getEvent() returned: " + e.getMessage());
          // Timeout and ignorable codes are treated as normal outcomes: committed and logged only
          // at debug level.
          commit = true;
          return;
        default:
          m_log.error("Error in getEvent(): " + e, e);
          m_eventCoordinator.logError("Error in getEvent():  " + e.getMessage(), Thread.currentThread().getName());
          commit = true;
          return;
        }
      }

      try {
        if (m_qname.startsWith(SIGNAL_QUEUE_PREFIX))
          handleSignal(conn, signal);
        else
          handleEvent(conn, event);
      } catch (SQLException ex) {
        int errcode = ex.getErrorCode();
        // lock error - wait a sec and retry
        if (errcode == EVENT_LOCK_ERR) {
          if (m_log.isDebugEnabled())
            m_log.debug("Event has changed, sleeping before retry: " + ex.getMessage());
          commit = false;
          try {
            Thread.sleep(LOCK_WAIT); // sleep 1 sec
          } catch (Exception ie) {}
          return;
        }
        m_log.error("Error in handleEvent(): " + ex, ex);
        m_eventCoordinator.logError("Error in handleEvent():  " + ex.getMessage(), Thread.currentThread().getName());
        commit = true;
        return;
      }

      // The measured time covers connection setup, dequeue and rule processing.
      totalTime = System.currentTimeMillis() - startTime;
      if (m_qname.startsWith(SIGNAL_QUEUE_PREFIX)) {
        // signal type 0 is a repeat signal
        if (signal.getType() == 0)
          EventCoordinator.updatePerfStats("REPEAT", "REPEAT", 1L, totalTime);
        else
          EventCoordinator.updatePerfStats("DURATION", "DURATION", 1L, totalTime);
      } else
        EventCoordinator.updatePerfStats("EVENT", "EVENT", 1L, totalTime);

      if (m_log.isDebugEnabled())
        m_log.debug("Successfully processed event in " + totalTime + "ms");

    } catch (Throwable th) {
      m_log.error(th, th);
      m_eventCoordinator.logError(th.getMessage(), Thread.currentThread().getName());
    } finally {
      if (commit) {
        try {
          if (m_log.isDebugEnabled())
            m_log.debug("Commiting transaction");
          if (conn != null)
            conn.commit();
        } catch (SQLException sql) {
          m_log.error("Error in commit" + sql, sql);
          // If the commit itself fails, the transaction is rolled back before the connection is
          // closed.
          JDBCUtil.forceTransactionRollback(conn);
        }
      } else {
        if (m_log.isDebugEnabled())
          m_log.debug("Rolling back transaction");
        JDBCUtil.forceTransactionRollback(conn);
      }

      closeConnection(conn, extendedSQLTraceON);
      extendedSQLTraceON = false;
      // Handing the queue name back last, after close, keeps it unavailable to the pool manager
      // until this worker has fully finished.
      m_eventCoordinator.returnQueueName(m_qname);
    }
  }
  private EventBusSignalMessage getSignal(Connection conn) throws SQLException
  {
    OracleCallableStatement stmt = null;
    DetailedEvent           de   = null;
    try {
      // Parameter 1 is the queue name; outputs are the event object (2), a number read as a long
      // (3), a RAW turned into the rule GUID string (4) and the repeat message object (5).
      stmt = (OracleCallableStatement) conn.prepareCall(DEQUEUE_SIGNAL_SQL);
      stmt.setString(1, m_qname);
      stmt.registerOutParameter(2, OracleTypes.STRUCT, MGMT_EVENT_OBJ);
      stmt.registerOutParameter(3, OracleTypes.NUMBER);
      stmt.registerOutParameter(4, OracleTypes.RAW);
      stmt.registerOutParameter(5, OracleTypes.STRUCT, MGMT_EV_BUS_REPEAT_MSG);

      stmt.execute();

      STRUCT eventObj   = stmt.getSTRUCT(2);
      long   scn       = stmt.getLong(3);
      String ruleGuid  = stmt.getRAW(4).stringValue();
      STRUCT repeatMsgObj = stmt.getSTRUCT(5);

      return new EventBusSignalMessage(eventObj, scn, ruleGuid, repeatMsgObj);
    } finally {
      // The statement is closed even when execute throws one of the error codes that run handles.
      JDBCUtil.close(stmt);
    }
  }

  private DetailedEvent getEvent(Connection conn) throws SQLException,
        EventMetadataUnavailableException,
        EventInstantiationFailException
  {
    OracleCallableStatement stmt = null;

    try {
      stmt = (OracleCallableStatement) conn.prepareCall(DEQUEUE_EVENT_SQL);
      stmt.setString(1, m_qname);
      stmt.registerOutParameter(2, OracleTypes.STRUCT, MGMT_EVENT_OBJ);
      stmt.registerOutParameter(3, OracleTypes.NUMBER);
     
      stmt.execute();

      STRUCT eventObj = stmt.getSTRUCT(2);
      long   scn      = stmt.getLong(3);

      // createDetailedEvent may throw the two declared non-SQL exceptions, which bypass run's
      // SQLException switch and reach its Throwable catch.
      return DetailedEvent.createDetailedEvent(eventObj, scn);
    } finally {
      JDBCUtil.close(stmt);
    }
  }

  private void handleEvent(Connection conn, DetailedEvent event) throws SQLException
  {
    if (m_log.isDebugEnabled())
      m_log.debug("Event Ready for processing: " + event.toString());

    m_eventRuleEngine.execute(event, conn, false);
  }

  private void handleSignal(Connection conn, EventBusSignalMessage signal) throws SQLException
  {
    // Type 0 signals also pass the repeat message to the rule engine; other types call the
    // overload without it.
    if (signal.getType() == 0) {
      m_eventRuleEngine.execute(signal.getEvent(), signal.getRuleGuid(), signal.getRepeatMessage(), conn, false);
    } else {
      m_eventRuleEngine.execute(signal.getEvent(), signal.getRuleGuid(), conn, false);
    }
  }

  private Connection getConnection(boolean enableSQLTraceON) throws SQLException
  {
    Connection conn = m_eventCoordinator.getEventConnection();
    boolean    ok   = false;
    try {
    if (enableSQLTraceON)
    {
      long    omsFailoverID = m_eventCoordinator.getOMSId();
      // The name joins "EVW_", the OMS id, the thread name and the hash of the current millisecond
      // string; '-' becomes '_' because hashCode can be negative, e.g. -12345 becomes "_12345".
      String  name          = "EVW_" + omsFailoverID + Thread.currentThread().getName() + Integer.toString(Long.toString(System.currentTimeMillis()).hashCode()).replace('-', '_');
      ConnectionService.enableSQLTrace(name, conn);
    }
    ok = true;
    } finally {
      // If enabling the trace throws, the connection is closed here; run's conn then stays null,
      // so its finally block commits or rolls back nothing.
      if (!ok)
        closeConnection(conn, enableSQLTraceON);
    }
    return conn;
  }

  private void closeConnection(Connection conn, boolean hardReset)
  {
    // Callers pass the SQL trace flag as hardReset, so only traced connections take the
    // OracleConnection close path.
    if (hardReset) {
      // hard reset
      try {
        if (conn != null)
          ((OracleConnection) conn).close(4096);
      } catch (SQLException e) {
        m_log.warn("SQLException caught while closing connection " + e.getMessage());
      }
    } else {
      // normal reset
      JDBCUtil.close(conn);
    }
  }
}
