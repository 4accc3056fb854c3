/*
 * Stand-in for the repository's PL/SQL package MGMT_ADMIN_DATA, the part that a console server
 * calls to raise or clear the alert of one of its services (MGMT_OMS_SERVICE_ALERTS keeps the latest).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgmtAdminData
{
  private MgmtAdminData() {}

  /**
   * LOG_SERV_INIT_METRIC_ALERT(console server, service, violation level (15 clear, 25 critical),
   * status, message, message NLS id, message parameters).
   */
  public static void logServInitMetricAlert(Connection c, String omsName, String service, int level, String status,
                                            String message, String nlsId, String params) throws SQLException
  {
    Repository.update(c, "MERGE INTO MGMT_OMS_SERVICE_ALERTS (HOST_URL, SERVICE_NAME, VIOLATION_LEVEL, STATUS, MESSAGE,"
      + " MESSAGE_NLSID, MESSAGE_PARAMS, ALERT_TIME) KEY (HOST_URL, SERVICE_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, SYSDATE)",
      omsName, service, level, status, message, nlsId, params);
  }
}
