/*
 * Stand-in for the repository's PL/SQL package EM_MTM_PKG (console health): the administrator
 * operations on a console server (start, stop, restart) are recorded with their outcome.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class EmMtmPkg
{
  private EmMtmPkg() {}

  /** STOREOMSADMINTASK: records one operation of a console server, stamped now. */
  public static void storeOmsAdminTask(Connection c, String omsName, String action, String status, String userName,
    String output) throws SQLException
  {
    Repository.update(c, "INSERT INTO MGMT_OMS_ADMIN_TASKS (OMS_NAME, ACTION, STATUS, USER_NAME, OUTPUT, TASK_TIME)"
      + " VALUES (?, ?, ?, ?, ?, SYSDATE)", omsName, action, status, userName, output);
  }
}
