package oracle.sysman.emSDK.svlt;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;

/**
 * Console mode and path helpers. The mode is the setting oracle.sysman.emSDK.svlt.ConsoleMode
 * (enterprise when unset; singleNode, dbStandalone, embeddedDBConsole, jmxConsole), the
 * repository mode the setting oracle.sysman.emRep.repositoryMode (repositoryless or not), each
 * read from the configuration first and then from the system properties.
 */
public final class EMServletUtil
{
  private static final String CONSOLE_MODE = "oracle.sysman.emSDK.svlt.ConsoleMode";
  private static final String REPOSITORY_MODE = "oracle.sysman.emRep.repositoryMode";
  private static final String CONTEXT_PATH = "oracle.sysman.emSDK.svlt.ContextPath";

  private static final String ENTERPRISE_MODE = "enterprise";
  private static final String SINGLE_NODE_MODE = "singleNode";
  private static final String DB_STANDALONE_MODE = "dbStandalone";
  private static final String EMBEDDED_DB_CONSOLE_MODE = "embeddedDBConsole";
  private static final String JMX_CONSOLE_MODE = "jmxConsole";
  private static final String REPOSITORYLESS = "repositoryless";

  private static final String SECURITY_CONTEXT_ATTR = "em.securitycontext";
  private static final String CONSOLE_SERVLET = "/console";
  private static final String FACES_SERVLET = "/faces";

  private EMServletUtil()
  {
  }

  private static String getSetting(ConfigManager cm, String name)
  {
    String val = (cm == null) ? null : cm.getProperty(name);
    if (val == null || val.length() == 0)
      val = System.getProperty(name);
    return val;
  }

  private static boolean isMode(ConfigManager cm, String mode)
  {
    String val = getSetting(cm, CONSOLE_MODE);
    if (val == null || val.length() == 0)
      val = ENTERPRISE_MODE;
    return mode.equalsIgnoreCase(val);
  }

  public static boolean isEMRepositoryless()
  {
    return REPOSITORYLESS.equalsIgnoreCase(getSetting(ConfigManager.getInstance(), REPOSITORY_MODE));
  }

  public static boolean isEMRepositoryless(ServletContext ctx)
  {
    return REPOSITORYLESS.equalsIgnoreCase(getSetting(ConfigManager.getInstance(ctx), REPOSITORY_MODE));
  }

  public static boolean isEnterpriseMode()
  {
    return isMode(ConfigManager.getInstance(), ENTERPRISE_MODE);
  }

  public static boolean isEnterpriseMode(ServletContext ctx)
  {
    return isMode(ConfigManager.getInstance(ctx), ENTERPRISE_MODE);
  }

  public static boolean isEmbeddedDBConsoleMode()
  {
    return isMode(ConfigManager.getInstance(), EMBEDDED_DB_CONSOLE_MODE);
  }

  public static boolean isEmbeddedDBConsoleMode(ServletContext ctx)
  {
    return isMode(ConfigManager.getInstance(ctx), EMBEDDED_DB_CONSOLE_MODE);
  }

  public static boolean isDBStandaloneMode(ServletContext ctx)
  {
    return isMode(ConfigManager.getInstance(ctx), DB_STANDALONE_MODE);
  }

  public static boolean isSingleNodeMode(ServletContext ctx)
  {
    return isMode(ConfigManager.getInstance(ctx), SINGLE_NODE_MODE);
  }

  public static boolean isJMXConsoleMode(ServletContext ctx)
  {
    return isMode(ConfigManager.getInstance(ctx), JMX_CONSOLE_MODE);
  }

  /**
   * True when the request is for a page of the mobile (em2go) application.
   */
  public static boolean isEm2goApp(HttpServletRequest req)
  {
    String path = req.getPathInfo();
    if (path != null && (path.equals("/em2go") || path.startsWith("/em2go/")))
      return true;
    String uri = req.getRequestURI();
    return uri != null && uri.indexOf("/em2go/") >= 0;
  }

  /**
   * The console's context path: the context attribute that the console sets, else the servlet
   * context's own.
   */
  public static String getContextPath(ServletContext ctx)
  {
    String path = (String) ctx.getAttribute(CONTEXT_PATH);
    return (path != null) ? path : ctx.getContextPath();
  }

  /** The path of the console servlet, e.g. /em/console. */
  public static String getConsoleServletPath(ServletContext ctx)
  {
    return getContextPath(ctx) + CONSOLE_SERVLET;
  }

  /** The path of the faces servlet, e.g. /em/faces. */
  public static String getFacesContextUrl(ServletContext ctx)
  {
    return getContextPath(ctx) + FACES_SERVLET;
  }

  public static EMSecurityContext getEMSecurityContext(HttpSession session)
  {
    return (EMSecurityContext) session.getAttribute(SECURITY_CONTEXT_ATTR);
  }
}
