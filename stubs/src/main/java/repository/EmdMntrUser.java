/*
 * Stand-in for the repository's PL/SQL package EMD_MNTR_USER, the part that the web application
 * pages call. GETWEBAPPTYPE gives the kind of a web application target (forms applications are
 * is_form, FORMS or forms), kept here as the target's property ApplicationType; none when the
 * target or the property is not there. ISFORMSEUM tells whether such a web application is a forms
 * application (end-user monitoring of forms).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class EmdMntrUser
{
  private EmdMntrUser() {}

  /** GETWEBAPPTYPE(target name, target type, OUT application type). */
  public static void getWebAppType(Connection c, String name, String type, Out appType) throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, "SELECT p.PROPERTY_VALUE FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p"
      + " WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND p.TARGET_GUID = t.TARGET_GUID"
      + " AND p.PROPERTY_NAME = 'ApplicationType'", name, type);
    appType.value = rows.isEmpty() ? null : rows.get(0)[0];
  }

  /** ISFORMSEUM(target name, target type, OUT 1 for a forms application, else 0). */
  public static void isFormsEUM(Connection c, String name, String type, Out formsEum) throws SQLException
  {
    Out appType = new Out(null);
    getWebAppType(c, name, type, appType);
    formsEum.value = "is_form".equals(appType.value) || "FORMS".equals(appType.value) || "forms".equals(appType.value) ? 1 : 0;
  }
}
