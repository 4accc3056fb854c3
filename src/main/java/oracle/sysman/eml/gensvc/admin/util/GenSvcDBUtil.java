package oracle.sysman.eml.gensvc.admin.util;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Transaction helpers of the service pages.
 */
public class GenSvcDBUtil
{
  private static final Log4jLogger s_log = Log4jLogger.getInstance(GenSvcDBUtil.class);

  /** Commits the connection's work; when the commit fails, logs it and rolls the work back. */
  public static void commit(Connection conn)
  {
    if (conn == null)
      return;
    try
    {
      conn.commit();
    }
    catch (SQLException e)
    {
      s_log.error("Commit failed", e);
      try
      {
        conn.rollback();
      }
      catch (SQLException re)
      {
        s_log.error("Rollback failed", re);
      }
    }
  }
}
