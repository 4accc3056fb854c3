/*
 * Stand-in for the repository's PL/SQL package EM_GROUPS_UI: group data for the console pages.
 * The out-of-box dynamic targets are those with target property oob_dynamic set to 1.
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class EmGroupsUi
{
  private EmGroupsUi() {}

  /** GET_OUTOFBOX_DY_TARGETS: a MGMT_TARGET_ARRAY of MGMT_TARGET_OBJ(target_name, target_type). */
  public static Object[] getOutofboxDyTargets(Connection c) throws SQLException
  {
    List<Object> r = new ArrayList<Object>();
    PreparedStatement p = c.prepareStatement("SELECT t.TARGET_NAME, t.TARGET_TYPE FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p"
      + " WHERE p.TARGET_GUID = t.TARGET_GUID AND p.PROPERTY_NAME = ? AND p.PROPERTY_VALUE = ? ORDER BY t.TARGET_TYPE, t.TARGET_NAME");
    try
    {
      p.setString(1, "oob_dynamic");
      p.setString(2, "1");
      ResultSet rs = p.executeQuery();
      while (rs.next())
        r.add(Repository.struct("MGMT_TARGET_OBJ", rs.getString(1), rs.getString(2)));
    }
    finally
    {
      p.close();
    }
    return r.toArray();
  }
}
