package oracle.sysman.emSDK.license;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Management pack licences of targets, as the repository records them: which target types need
 * a licence for which pack (mgmt_licensable_target_types) and which targets hold one
 * (mgmt_licensed_targets). The console keeps a session's copy in session attributes.
 */
public class LicenseManager implements Service
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(LicenseManager.class);

  /** Session attributes: "name:type" to its packs, pack to its "name:type" targets. */
  static final String TARGET_PACK_CACHE = "targetPackCache";
  static final String PACK_TARGET_CACHE = "packTargetCache";
  /** Session attribute: target type to the packs it needs a licence for. */
  static final String LICENSABLE_TYPES = "licensableTypeMapDetails";

  private static final String LICENSED_TARGETS_SQL =
    "SELECT t.target_name, t.target_type, lt.pack_name FROM mgmt_targets t, mgmt_licensed_targets lt"
    + " WHERE t.target_guid = lt.target_guid";
  private static final String LICENSABLE_TYPES_SQL =
    "SELECT target_type, pack_name FROM mgmt_licensable_target_types";

  private static boolean s_active = false;

  /** Targets of a repository-less console that need licences, as "name:type". */
  private final Set m_licensableTargets = new HashSet();

  public LicenseManager()
  {
  }

  /**
   * The context's LicenseManager, registered on first use.
   */
  public static synchronized LicenseManager getInstance(ServletContext ctx)
  {
    LicenseManager lm = (LicenseManager) ServiceUtil.getService(ctx, LicenseManager.class.getName());
    if (lm == null)
    {
      lm = new LicenseManager();
      lm.init(ctx);
      ServiceUtil.setService(ctx, LicenseManager.class.getName(), lm);
    }
    return lm;
  }

  public void init(ServletContext ctx)
  {
    s_active = true;
  }

  public void destroy()
  {
    s_active = false;
  }

  /**
   * True while no LicenseManager runs, so that nothing records licensable targets.
   */
  public static boolean getlicenseDisabled()
  {
    return !s_active;
  }

  static String targetKey(String name, String type)
  {
    return name + ":" + type;
  }

  /**
   * Reads the licences of all targets into the session caches. A failed read is logged and
   * leaves the caches unset, so the next request reads again.
   */
  public void getMyTargetLicenses(HttpServletRequest request)
  {
    Map targetPacks = new HashMap();
    Map packTargets = new HashMap();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(request);
      stmt = conn.prepareStatement(LICENSED_TARGETS_SQL);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        String key = targetKey(rs.getString(1), rs.getString(2));
        String pack = rs.getString(3);
        add(targetPacks, key, pack);
        add(packTargets, pack, key);
      }
    }
    catch (SQLException e)
    {
      m_log.error("Cannot read the target licences", e);
      return;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    HttpSession session = request.getSession();
    session.setAttribute(TARGET_PACK_CACHE, targetPacks);
    session.setAttribute(PACK_TARGET_CACHE, packTargets);
  }

  /**
   * Reads which target types need which packs into the session.
   */
  public void initRepositoryData(HttpServletRequest request) throws SQLException
  {
    Map typePacks = new HashMap();
    Connection conn = ConnectionService.getInstance().getConnection(request);
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(LICENSABLE_TYPES_SQL);
      rs = stmt.executeQuery();
      while (rs.next())
        add(typePacks, rs.getString(1), rs.getString(2));
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    request.getSession().setAttribute(LICENSABLE_TYPES, typePacks);
  }

  private static void add(Map map, String key, String value)
  {
    Set values = (Set) map.get(key);
    if (values == null)
    {
      values = new HashSet();
      map.put(key, values);
    }
    values.add(value);
  }

  public synchronized void addLicensableTarget(ServletContext ctx, String name, String type)
  {
    m_licensableTargets.add(targetKey(name, type));
    if (m_log.isDebugEnabled())
      m_log.debug("Licensable target added: " + targetKey(name, type));
  }

  public synchronized void updateLicensableTarget(ServletContext ctx, String name, String type)
  {
    m_licensableTargets.add(targetKey(name, type));
  }

  public synchronized void removeLicensableTarget(ServletContext ctx, String name, String type)
  {
    m_licensableTargets.remove(targetKey(name, type));
  }
}
