/*
 * Stand-in for the repository's PL/SQL package EM_EVENT_MANAGER: event privileges. A user holds a
 * privilege on an event when it is granted to him (MGMT_PRIV_GRANTS) on one of the event's targets
 * (MGMT_EVENT_TARGETS); FULL_EVENT includes VIEW_EVENT.
 */
package repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class EmEventManager
{
  private static final String FULL_EVENT = "FULL_EVENT";

  private EmEventManager() {}

  /** HAS_PRIV(user, priv, MGMT_ANY_GUID_ARRAY): the event instance ids on which the user holds priv. */
  public static Object[] hasPriv(Connection c, String user, String priv, Object[] eventIds) throws SQLException
  {
    if (eventIds == null) return null;
    List<Object> r = new ArrayList<Object>();
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) FROM MGMT_EVENT_TARGETS t, MGMT_PRIV_GRANTS g"
      + " WHERE t.SYS_EVENT_INSTANCE_ID = ? AND g.GUARD_VALUE = t.TARGET_GUID AND g.GRANTEE = UPPER(?)"
      + " AND g.PRIV_NAME IN (?, ?)");
    try
    {
      for (Object id : eventIds)
      {
        p.setObject(1, id);
        p.setString(2, user);
        p.setString(3, priv);
        p.setString(4, FULL_EVENT);
        ResultSet rs = p.executeQuery();
        rs.next();
        if (rs.getInt(1) > 0) r.add(id);
      }
    }
    finally
    {
      p.close();
    }
    return r.toArray();
  }
}
