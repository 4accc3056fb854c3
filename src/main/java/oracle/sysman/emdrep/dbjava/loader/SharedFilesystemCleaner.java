/*
 * Deletes old files from a shared receive directory. It asks the repository for the age of the
 * oldest file, adds a two-day margin, and passes the resulting age in milliseconds to the cleanup
 * utility. A SQLException is logged at fine level and is not rethrown, and the connection is
 * closed in every case.
 */
package oracle.sysman.emdrep.dbjava.loader;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

//
// Simple task to clean up old files from a shared filesystem directory. 
//
class SharedFilesystemCleaner implements Runnable {
  private static final Logger m_log = Logger.getLogger("emdrep.SharedFilesystemCleaner");

  private String m_recvDir;
  private ConnectionService m_connSvc;

  public SharedFilesystemCleaner(String recvDir, ConnectionService connSvc) {
    m_recvDir = recvDir;
    m_connSvc = connSvc;
  }

  @Override
  public void run() {
    Connection conn = null;
    long purgeAge = 0L;

    try {
      if (m_connSvc != null) {
        conn = m_connSvc.getSystemConnection();
      }
      // Oldest file age plus two days, in milliseconds
      purgeAge = SharedFilesystemLC.getOldestFileAgeInSeconds(conn) * 1000L + 172800000L;
      if (m_log.isFineEnabled()) {
        m_log.fine("Cleaning files older than " + purgeAge + "ms");
      }
      // For example, an oldest age of 3600 seconds gives 3,600,000 + 172,800,000 = 176,400,000 ms
      // as the purge age.
      JLoadFileUtils.cleanupSharedFilesystemFiles(m_recvDir, purgeAge);
    }
    catch (SQLException ex) {
      if (m_log.isFineEnabled())
      {
          m_log.fine("Error cleaning orphaned shared filesystem files:" + ex);
      }
    } finally {
      // Runs on both success and failure; conn is still null here when no connection service was
      // supplied.
      JDBCUtil.close(conn);
    }
  }
}
