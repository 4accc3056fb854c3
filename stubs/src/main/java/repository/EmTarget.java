/*
 * Stand-in for the repository's PL/SQL package EM_TARGET, the part that target login and the
 * loader use.
 * GET_AS_TARGET_INFO names the target a user logs on to for a target (its secure target): the
 * target itself when its type is one of the given secure types, else the first target of such a
 * type that it is associated with (MGMT_TARGET_ASSOCS), none when there is no such target.
 * GET_FACTORY_TYPE, which the loader of added targets calls, tells how targets of a type are made.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public final class EmTarget
{
  private EmTarget() {}

  /**
   * GET_AS_TARGET_INFO(name, type, MGMT_SHORT_STRING_ARRAY of secure types, OUT secure target name,
   * OUT secure target type, OUT cursor of the secure target's properties (name, value)).
   */
  public static void getAsTargetInfo(Connection c, String name, String type, Object[] secureTypes, Out secureName,
                                     Out secureType, Out properties) throws SQLException
  {
    List<Object> types = Arrays.asList(secureTypes == null ? new Object[0] : secureTypes);
    List<Object[]> target = Repository.rows(c, "SELECT TARGET_GUID, TARGET_NAME, TARGET_TYPE FROM MGMT_TARGETS"
      + " WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type);
    if (target.isEmpty())
      throw new SQLException("ORA-20002: Target does not exist: " + name + ":" + type, "72000", 20002);
    Object[] secure = types.contains(type) ? target.get(0) : null;
    if (secure == null)
      for (Object[] t : Repository.rows(c, "SELECT t.TARGET_GUID, t.TARGET_NAME, t.TARGET_TYPE FROM MGMT_TARGET_ASSOCS a,"
        + " MGMT_TARGETS t WHERE a.SOURCE_TARGET_GUID = ? AND t.TARGET_GUID = a.ASSOC_TARGET_GUID ORDER BY t.TARGET_NAME",
        target.get(0)[0]))
        if (secure == null && types.contains(t[2]))
          secure = t;
    SimpleResultSet props = new SimpleResultSet();
    props.addColumn("PROPERTY_NAME", Types.VARCHAR, 64, 0);
    props.addColumn("PROPERTY_VALUE", Types.VARCHAR, 1024, 0);
    if (secure != null)
      for (Object[] p : Repository.rows(c, "SELECT PROPERTY_NAME, PROPERTY_VALUE FROM MGMT_TARGET_PROPERTIES"
        + " WHERE TARGET_GUID = ? ORDER BY PROPERTY_NAME", secure[0]))
        props.addRow(p);
    secureName.value = secure == null ? null : secure[1];
    secureType.value = secure == null ? null : secure[2];
    properties.value = props;
  }

  /** GET_FACTORY_TYPE(target type): 1 for the group type composite, else 0 (a plain target). */
  public static int getFactoryType(String type)
  {
    return "composite".equals(type) ? 1 : 0;
  }
}
