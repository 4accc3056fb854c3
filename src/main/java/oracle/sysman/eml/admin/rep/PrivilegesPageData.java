package oracle.sysman.eml.admin.rep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.access.AccessElement;
import oracle.sysman.emSDK.access.AccessPageSegmentBean;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.EMException;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Event handlers and data of the privilege pages (page files WEB-INF/pages/admin/rep/*.xml).
 * adminPrivileges (user): the system privileges with those the administrator holds selected, the
 * privileges super administrators do not hold by default with those he holds selected, the
 * ones he holds, and whether a group (group, groupType) propagates the privileges on it to its
 * members. templateAccess (objName, objType): who holds which privilege on a monitoring template;
 * its event apply grants, changes and revokes them to the administrators and privileges given
 * (grantee and priv, repeated).
 */
public class PrivilegesPageData
{
  /** The session cache of the privilege pages (PrivDataHandler's cacheStr). */
  private static final String CACHE = "adminPrivileges";

  public static Object getSystemPrivileges(RenderingContext context, String namespace, String name)
  {
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    UserModelBean bean = new UserModelBean();
    bean.setSystemPrivileges(grants(bajaContext, user(context), "PRIV_SCOPE_TYPE = 2"));
    cache(bajaContext).put("userModelBean", bean);
    return PrivDataHandler.getSystemPrivileges(bajaContext, CACHE, "userModelBean");
  }

  public static Object getSuperUserPrivileges(RenderingContext context, String namespace, String name)
  {
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    Hashtable cache = cache(bajaContext);
    AdministratorBean bean = new AdministratorBean();
    bean.setSuperUserPrivileges(grants(bajaContext, user(context), "IS_GRANT_TO_SU = 0"));
    cache.put("adminBean", bean);
    return PrivDataHandler.getSuperUserPrivileges(bajaContext, cache, user(context), user(context));
  }

  public static Object getAssignedPrivileges(RenderingContext context, String namespace, String name)
  {
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    return PrivDataHandler.viewAssignedSuperUserPrivileges(bajaContext, cache(bajaContext), user(context));
  }

  public static Object getPropagatingGroup(RenderingContext context, String namespace, String name)
  {
    Page page = BajaRenderingContext.getPage(context);
    if (page.getProperty("group") == null)
      return null;
    return Boolean.valueOf(PrivDataHandler.checkPropagatingGroupTargets(
      BajaRenderingContext.getBajaContext(context).getServletRequest(), page.getProperty("group"),
      page.getProperty("groupType")));
  }

  public static Object getTemplateAccess(RenderingContext context, String namespace, String name)
  {
    Page page = BajaRenderingContext.getPage(context);
    return accessBean(BajaRenderingContext.getBajaContext(context).getServletRequest(), page);
  }

  /** Grants the privileges given, changes those that differ and revokes the ones no longer given. */
  public static EventResult handleApply(BajaContext bajaContext, Page page, PageEvent event) throws EMException
  {
    HttpServletRequest request = bajaContext.getServletRequest();
    AccessPageSegmentBean bean = accessBean(request, page);
    String[] grantees = event.getParameterValues("grantee");
    String[] privs = event.getParameterValues("priv");
    ArrayList given = new ArrayList();
    for (int i = 0; grantees != null && privs != null && i < Math.min(grantees.length, privs.length); i++)
      given.add(new AccessElement(grantees[i].toUpperCase(), AccessElement.ADMIN, "", privs[i]));
    bean.setTemplateName(page.getProperty("objName"));
    bean.setAccessDataMap(AccessUpdateData.getAccessDataMap(bean.getAccessElementList(), given));
    try
    {
      OracleConnection conn = (OracleConnection) connection(request);
      bean.save(conn);
      conn.commit();
    }
    catch (SQLException e)
    {
      throw new EMException(e.getMessage());
    }
    return null;
  }

  private static AccessPageSegmentBean accessBean(HttpServletRequest request, Page page)
  {
    AccessPageSegmentBean bean = new AccessPageSegmentBean();
    bean.setObjName(page.getProperty("objName"));
    bean.setObjType(page.getProperty("objType"));
    bean.getAccessList(request);
    return bean;
  }

  private static String user(RenderingContext context)
  {
    String user = BajaRenderingContext.getPage(context).getProperty("user");
    return user == null ? null : user.toUpperCase();
  }

  /** The privileges granted to the user on no object, of those that the condition on MGMT_PRIVS selects. */
  private static Vector grants(BajaContext bajaContext, String user, String condition)
  {
    Vector privs = new Vector();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connection(bajaContext.getServletRequest()).prepareStatement("SELECT g.PRIV_NAME FROM MGMT_PRIV_GRANTS g,"
        + " MGMT_PRIVS p WHERE g.GRANTEE = ? AND g.GUARD_VALUE IS NULL AND p.PRIV_NAME = g.PRIV_NAME AND p." + condition
        + " ORDER BY g.PRIV_NAME");
      stmt.setString(1, user);
      rs = stmt.executeQuery();
      while (rs.next())
        privs.add(rs.getString(1));
    }
    catch (SQLException e)
    {
      throw new IllegalStateException(e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return privs;
  }

  /** The privilege pages' cache of the session, kept while the session lasts. */
  private static Hashtable cache(BajaContext bajaContext)
  {
    CacheManager cacheManager = (CacheManager) ServiceUtil.getService(bajaContext,
      "oracle.sysman.emSDK.svc.cache.CacheManager");
    Hashtable cache = (Hashtable) cacheManager.getCachedObject(bajaContext.getServletRequest().getSession(), CACHE);
    if (cache == null)
    {
      cache = new Hashtable();
      cacheManager.setCachedObject(bajaContext.getServletRequest().getSession(), CACHE, cache, Long.MAX_VALUE);
    }
    return cache;
  }

  private static Connection connection(HttpServletRequest request) throws SQLException
  {
    return ConnectionService.getInstance().getConnection(request);
  }
}
