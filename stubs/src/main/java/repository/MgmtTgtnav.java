/*
 * Stand-in for the repository's PL/SQL package MGMT_TGTNAV, the parts the target navigation calls:
 * target GUIDs by name and type, a user's column customizations of the context pane, the targets'
 * properties and open events, and a user's favorites.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.RAW;
import oracle.sql.STRUCT;

public final class MgmtTgtnav
{
  private MgmtTgtnav() {}

  /** GET_TARGET_GUIDS(MGMT_TGTNAV_TARGET_LIST of (name, type), OUT cursor of the GUIDs of those that exist). */
  public static void getTargetGuids(Connection c, Object targets, Out guids) throws SQLException
  {
    StringBuilder sql = new StringBuilder("SELECT TARGET_GUID FROM MGMT_TARGETS WHERE 1 = 0");
    List<Object> binds = new ArrayList<Object>();
    for (Object t : Repository.elements(targets))
    {
      Object[] a = t instanceof STRUCT ? ((STRUCT) t).getAttributes() : (Object[]) t;
      sql.append(" OR (TARGET_NAME = ? AND TARGET_TYPE = ?)");
      binds.add(a[0]);
      binds.add(a[1]);
    }
    guids.value = Repository.cursor(c, sql.toString(), binds.toArray());
  }

  /** GET_COLUMN_METADATA(user, type, target guid, OUT cursor): the user's saved columns of the target's pane. */
  public static void getColumnMetadata(Connection c, String user, String type, byte[] guid, Out columns) throws SQLException
  {
    columns.value = Repository.cursor(c, "SELECT COLUMN_TYPE, METRIC_GUID, CMDB_START_CLASS, CMDB_ROLE_PATH,"
      + " CMDB_PROPERTY_NAME, CMDB_DATA_TYPE, PROPERTY_ID, COLUMN_LABEL, COLUMN_ABBREVIATION, COLUMN_WIDTH, COLUMN_VISIBLE,"
      + " COLUMN_DISPLAY_INDEX, COLUMN_SORTED, COLUMN_SORT_TIER, COLUMN_SORT_ASCENDING, COLUMN_SORTABLE, EXPECTED_CLASS"
      + " FROM MGMT_TGTNAV_CUSTOM_COLUMNS WHERE USER_NAME = ? AND TARGET_TYPE = ? AND TARGET_GUID = ?"
      + " ORDER BY COLUMN_DISPLAY_INDEX", user, type, guid);
  }

  /**
   * GET_TARGET_PROPERTIES(MGMT_TARGET_GUID_ARRAY, OUT targets (guid, name, type, host, availability
   * status, display name, agent URL, time zone), whether events are wanted (1), OUT open events a
   * target (guid, info, warning, critical), VARCHAR2_TABLE of property names, OUT their values (guid,
   * name, value)).
   */
  public static void getTargetProperties(Connection c, Object guids, Out targets, int withEvents, Out events,
    Object names, Out values) throws SQLException
  {
    String in = in(Repository.elements(guids).length);
    Object[] g = guidBinds(guids);
    targets.value = Repository.cursor(c, "SELECT t.TARGET_GUID, t.TARGET_NAME, t.TARGET_TYPE, t.HOST_NAME,"
      + " (SELECT a.CURRENT_STATUS FROM MGMT_CURRENT_AVAILABILITY a WHERE a.TARGET_GUID = t.TARGET_GUID),"
      + " NVL(t.DISPLAY_NAME, t.TARGET_NAME), t.EMD_URL, t.TIMEZONE_REGION FROM MGMT_TARGETS t WHERE t.TARGET_GUID IN " + in, g);
    if (withEvents == 1)
      events.value = Repository.cursor(c, "SELECT RAWTOHEX(TARGET_GUID), SUM(CASE WHEN SEVERITY_CODE < 20 THEN 1 ELSE 0 END),"
        + " SUM(CASE WHEN SEVERITY_CODE = 20 THEN 1 ELSE 0 END), SUM(CASE WHEN SEVERITY_CODE > 20 THEN 1 ELSE 0 END)"
        + " FROM MGMT_CURRENT_SEVERITY WHERE TARGET_GUID IN " + in + " GROUP BY TARGET_GUID", g);
    Object[] n = Repository.elements(names);
    Object[] binds = new Object[g.length + n.length];
    System.arraycopy(g, 0, binds, 0, g.length);
    System.arraycopy(n, 0, binds, g.length, n.length);
    values.value = Repository.cursor(c, "SELECT RAWTOHEX(TARGET_GUID), PROPERTY_NAME, PROPERTY_VALUE FROM MGMT_TARGET_PROPERTIES"
      + " WHERE TARGET_GUID IN " + in + " AND PROPERTY_NAME IN " + in(n.length), binds);
  }

  /** SAVE_FAVORITES(user, MGMT_TGTNAV_FAVORITE_LIST of (order, user, URL, name, home page)): the user's favorites. */
  public static void saveFavorites(Connection c, String user, Object favorites) throws SQLException
  {
    Repository.update(c, "DELETE FROM MGMT_FAVORITES WHERE UPPER(USER_NAME) = UPPER(?)", user);
    for (Object f : Repository.elements(favorites))
    {
      Object[] a = f instanceof STRUCT ? ((STRUCT) f).getAttributes() : (Object[]) f;
      Object url = a[2] instanceof java.sql.Clob ? ((java.sql.Clob) a[2]).getSubString(1, (int) ((java.sql.Clob) a[2]).length()) : a[2];
      Repository.update(c, "INSERT INTO MGMT_FAVORITES (FAVORITE_ORDER, USER_NAME, URL, FAVORITE_NAME, HOMEPAGE)"
        + " VALUES (?, ?, ?, ?, ?)", a[0], a[1], url, a[3], a[4]);
    }
  }

  /** "(?, ?, ...)" of n binds; "(NULL)" for none. */
  private static String in(int n)
  {
    StringBuilder s = new StringBuilder("(");
    for (int i = 0; i < n; i++)
      s.append(i == 0 ? "?" : ", ?");
    return s.append(n == 0 ? "NULL)" : ")").toString();
  }

  private static Object[] guidBinds(Object guids) throws SQLException
  {
    Object[] g = Repository.elements(guids);
    Object[] binds = new Object[g.length];
    for (int i = 0; i < g.length; i++)
      binds[i] = new RAW(g[i]).getBytes();
    return binds;
  }
}
