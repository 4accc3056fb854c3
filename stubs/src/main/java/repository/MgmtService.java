/*
 * Stand-in for the repository's PL/SQL package MGMT_SERVICE, the part that root-cause analysis
 * calls: whether a target type is a service (type property is_service, 428_rca.sql).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgmtService
{
  private MgmtService() {}

  /** IMPLEMENTS_SERVICE_INTERFACE(target type): 1 for a service type, else 0. */
  public static int implementsServiceInterface(Connection c, String targetType) throws SQLException
  {
    return Repository.rows(c, "SELECT 1 FROM MGMT_TYPE_PROPERTIES WHERE TARGET_TYPE = ? AND PROPERTY_NAME = 'is_service'"
      + " AND PROPERTY_VALUE = '1'", targetType).isEmpty() ? 0 : 1;
  }
}
