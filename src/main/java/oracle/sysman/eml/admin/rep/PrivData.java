package oracle.sysman.eml.admin.rep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Repository reads of the role and privilege pages: roles, the system and target privileges with
 * their display texts, and the bundles of security classes. Results that the pages reuse are kept
 * in the page cache (cacheData).
 */
public class PrivData
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(PrivData.class.getName());

  /** Scope type of privileges granted on targets. */
  private static final int TARGET_SCOPE = 1;
  /** Scope type of privileges granted system wide. */
  private static final int SYSTEM_SCOPE = 2;

  private static final String PRIVS_QUERY =
    "SELECT a.priv_name, a.priv_display_name, a.priv_desc, a.priv_display_nlsid, a.priv_desc_nlsid, " +
    "a.ui_sort_order, a.priv_category, b.resource_bundle " +
    " FROM MGMT_PRIVS a, MGMT_SECURITY_CLASSES b " +
    " WHERE a.priv_scope_type = ? AND a.security_class = b.security_class_name AND a.is_active = 1 " +
    " ORDER BY a.ui_sort_order, a.priv_name";

  /**
   * All roles as rows of {name, description}; an empty array when they cannot be read.
   */
  public static String[][] getAvailableRoles(BajaContext bajaContext, Hashtable cacheData, String cacheStr)
  {
    ArrayList<String[]> rows = new ArrayList<String[]>();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection(bajaContext).prepareStatement("SELECT role_name, description FROM MGMT_ROLES ORDER BY role_name");
      rs = stmt.executeQuery();
      while (rs.next())
        rows.add(new String[]{rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2)});
    }
    catch (SQLException e)
    {
      m_log.error("Cannot read roles for " + cacheStr, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return rows.toArray(new String[rows.size()][]);
  }

  /**
   * The system privileges as PrivProperties in display order; also kept by name in cacheData
   * under "defaultSystemPrivilegesMap".
   */
  public static Vector getDefaultSystemPrivileges(BajaContext bajaContext, Hashtable cacheData)
  {
    Vector privs = new Vector(readPrivileges(bajaContext, SYSTEM_SCOPE));
    HashMap map = new HashMap();
    for (int i = 0; i < privs.size(); i++)
      map.put(((PrivProperties) privs.elementAt(i)).getPrivName(), privs.elementAt(i));
    cacheData.put("defaultSystemPrivilegesMap", map);
    return privs;
  }

  /**
   * The target privileges as PrivProperties in display order; also kept by name in cacheData
   * under "TargetPrivileges".
   */
  public static ArrayList getTargetPrivilegeList(BajaContext bajaContext, Hashtable cacheData)
  {
    ArrayList privs = readPrivileges(bajaContext, TARGET_SCOPE);
    HashMap map = new HashMap();
    for (int i = 0; i < privs.size(); i++)
      map.put(((PrivProperties) privs.get(i)).getPrivName(), privs.get(i));
    cacheData.put("TargetPrivileges", map);
    return privs;
  }

  /**
   * Columns of the target privileges table: target name, target type and one per target
   * privilege.
   */
  public static int getColumnSize(BajaContext bajaContext, Hashtable cacheData)
  {
    HashMap map = (HashMap) cacheData.get("TargetPrivileges");
    if (map == null)
      getTargetPrivilegeList(bajaContext, cacheData);
    return ((HashMap) cacheData.get("TargetPrivileges")).size() + 2;
  }

  /**
   * The resource bundle of a security class's texts, or null; kept in cacheData per class.
   */
  public static String getResourceBundleString(BajaContext bajaContext, Hashtable cacheData, String securityClass)
  {
    if (securityClass == null)
      return null;
    String key = "securityClassBundle:" + securityClass;
    String bundle = (String) cacheData.get(key);
    if (bundle != null)
      return bundle;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection(bajaContext).prepareStatement(
        "SELECT resource_bundle FROM MGMT_SECURITY_CLASSES WHERE security_class_name = ?");
      stmt.setString(1, securityClass);
      rs = stmt.executeQuery();
      if (rs.next())
        bundle = rs.getString(1);
    }
    catch (SQLException e)
    {
      m_log.error("Cannot read the bundle of security class " + securityClass, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    if (bundle != null)
      cacheData.put(key, bundle);
    return bundle;
  }

  private static ArrayList readPrivileges(BajaContext bajaContext, int scope)
  {
    ArrayList privs = new ArrayList();
    HttpServletRequest request = bajaContext.getServletRequest();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection(bajaContext).prepareStatement(PRIVS_QUERY);
      stmt.setInt(1, scope);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        String bundle = rs.getString("resource_bundle");
        PrivProperties props = new PrivProperties();
        props.setPrivName(rs.getString("priv_name"));
        props.setPrivType(scope);
        props.setPrivNlsId(rs.getString("priv_display_nlsid"));
        props.setPrivLabel(rs.getString("priv_display_name"));
        props.setPrivDescNlsId(rs.getString("priv_desc_nlsid"));
        props.setResourceBundleName(bundle);
        props.setPrivCategory(rs.getString("priv_category"));
        props.setUiSortOrder(rs.getDouble("ui_sort_order"));
        props.setPrivDispString(PrivDataHandler.getPrivilegeDisplayString(props.getPrivNlsId(), props.getPrivLabel(),
                                                                          bundle, request));
        props.setPrivDescription(PrivDataHandler.getPrivilegeDisplayString(props.getPrivDescNlsId(),
                                                                           rs.getString("priv_desc"), bundle, request));
        privs.add(props);
      }
    }
    catch (SQLException e)
    {
      m_log.error("Cannot read privileges of scope " + scope, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return privs;
  }

  private static Connection connection(BajaContext bajaContext) throws SQLException
  {
    return ConnectionService.getInstance().getConnection(bajaContext.getServletRequest());
  }
}
