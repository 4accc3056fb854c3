/*
 * Stand-in for the repository's PL/SQL package MGMT_LOG: a module's errors go to
 * MGMT_SYSTEM_ERROR_LOG, its performance figures (a duration, whether it is a total, a name and a
 * count, with the client's name) to MGMT_SYSTEM_PERFORMANCE_LOG.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

public final class MgmtLog
{
  private MgmtLog() {}

  /** LOG_ERROR: records an error of a module. */
  public static void logError(Connection c, String moduleName, BigDecimal errorCode, String errorMsg) throws SQLException
  {
    Repository.update(c, "INSERT INTO MGMT_SYSTEM_ERROR_LOG (MODULE_NAME, OCCUR_DATE, ERROR_CODE, ERROR_MSG)"
      + " VALUES (?, SYSDATE, ?, ?)", moduleName, errorCode, errorMsg);
  }

  /**
   * LOG_ERROR with the facility, client data, console server, agent URL and log level too, as the
   * loader calls it; the log keeps module, code and message.
   */
  public static void logError(Connection c, String moduleName, BigDecimal errorCode, String errorMsg, String facility,
    String clientData, String omsUrl, String emdUrl, String logLevel) throws SQLException
  {
    logError(c, moduleName, errorCode, errorMsg);
  }

  /** LOG_PERFORMANCE: records a figure of a module, at the time given or now. */
  public static void logPerformance(Connection c, String moduleName, BigDecimal duration, Timestamp time,
    String isTotal, String name, BigDecimal value, Object arg7, Object arg8, Object arg9, String clientData)
    throws SQLException
  {
    Repository.update(c, "INSERT INTO MGMT_SYSTEM_PERFORMANCE_LOG (MODULE_NAME, LOG_TIME, DURATION, IS_TOTAL, NAME, VALUE,"
      + " CLIENT_DATA) VALUES (?, COALESCE(?, SYSDATE), ?, ?, ?, ?, ?)", moduleName, time, duration, isTotal, name, value,
      clientData);
  }
}
