/*
 * Stand-in for the repository's PL/SQL package LOGMGMT_LOG_MESSAGES, the part the log viewer
 * framework calls: the versions of a target that decide whether it has logs to view.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class LogmgmtLogMessages
{
  private LogmgmtLogMessages() {}

  /**
   * GET_TARGET_PROPERTIES(target name, type, name of its version category property, OUT its version
   * category, OUT its type's metadata version); both null for an unknown target.
   */
  public static void getTargetProperties(Connection c, String name, String type, String versionCategoryProperty,
    Out versionCategory, Out typeMetaVer) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT t.TYPE_META_VER, (SELECT p.PROPERTY_VALUE FROM MGMT_TARGET_PROPERTIES p"
      + " WHERE p.TARGET_GUID = t.TARGET_GUID AND p.PROPERTY_NAME = ?) FROM MGMT_TARGETS t WHERE t.TARGET_NAME = ?"
      + " AND t.TARGET_TYPE = ?", versionCategoryProperty, name, type);
    typeMetaVer.value = t.isEmpty() ? null : t.get(0)[0];
    versionCategory.value = t.isEmpty() ? null : t.get(0)[1];
  }
}
