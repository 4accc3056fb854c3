/*
 * Stand-in for the repository's PL/SQL package EMDW_LOG: the logging context of a session (H2
 * session variable @EMDW_LOG_CONTEXT), which the job receiver resets before it lets a connection go.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public final class EmdwLog
{
  private EmdwLog() {}

  /** SET_CONTEXT with no context: the session's logging context back to none. */
  public static void setContext(Connection c) throws SQLException
  {
    Statement s = c.createStatement();
    try
    {
      s.execute("SET @EMDW_LOG_CONTEXT = NULL");
    }
    finally
    {
      s.close();
    }
  }
}
