package oracle.sysman.eml.ecm.track;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.ecm.config.compareWizard.CompareWizUtils;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Kept in a session; when the session ends it removes what the session loaded or compared: its
 * file snapshots and its saved comparisons without jobs.
 */
public class FileCleaner implements HttpSessionBindingListener
{
   private static final Log4jLogger s_log = Log4jLogger.getInstance(FileCleaner.class.getName());

   /** Age in seconds after which another session's file snapshots are removed too. */
   private static final int FILE_TIMEOUT = 12 * 60 * 60;

   private final ConnectionService m_connectionService;
   private final RAW m_sessionId;

   public FileCleaner(ConnectionService connectionService, RAW sessionId)
   {
      m_connectionService = connectionService;
      m_sessionId = sessionId;
   }

   public void valueBound(HttpSessionBindingEvent event)
   {
   }

   public void valueUnbound(HttpSessionBindingEvent event)
   {
      OracleConnection connection = null;
      try
      {
         connection = (OracleConnection) m_connectionService.getPrivateConnection();
         SnapshotFactory.deleteFileSnapshots(m_sessionId, connection, FILE_TIMEOUT);
         CompareWizUtils.deleteSavedComparisons(m_sessionId, connection);
      }
      catch (Exception e)
      {
         s_log.error("ECM: Cannot clean up after session: " + TrackUtilities.getMessageAndStackTrace(e));
      }
      finally
      {
         JDBCUtil.close(connection);
      }
   }
}
