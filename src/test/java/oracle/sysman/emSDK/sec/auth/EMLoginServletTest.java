package oracle.sysman.emSDK.sec.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

import org.junit.Test;

/**
 * The login servlet as the container runs it (/console/logon/*), on a repository that checks
 * passwords: SYSMAN/sysman is logged on and sent home, a wrong password is refused, logoff ends
 * the session.
 */
public class EMLoginServletTest
{
  private final Map<String, Object> m_ctxAttrs = new HashMap<String, Object>();
  private Map<String, Object> m_session;
  private String m_redirect;
  private StringWriter m_page;

  @Test
  public void logsOnWithTheRepositoryPasswordOnlyAndLogsOff() throws Exception
  {
    File home = Files.createTempDirectory("oh").toFile();
    new File(home, "sysman/config").mkdirs();
    FileWriter w = new FileWriter(new File(home, "sysman/config/emoms.properties"));
    w.write("oracle.sysman.eml.mntr.emdRepConnectDescriptor=localhost:1521:logintest\n"
      + "oracle.sysman.eml.mntr.emdRepUser=SYSMAN\noracle.sysman.eml.mntr.emdRepPwd=sysman\n"
      + "em.authmode=no_login_module\n");
    w.close();
    String oldHome = System.setProperty("ORACLE_HOME", home.getPath());
    String oldDir = System.setProperty("emrep.dir", home.getPath());
    ServletContext ctx = proxy(ServletContext.class, (p, m, a) -> attribute(m_ctxAttrs, m.getName(), a));
    m_ctxAttrs.put("oracle.sysman.emSDK.svlt.ContextPath", "/em");
    try
    {
      ServiceUtil.initService(ctx, ConfigManager.class.getName(), ConfigManager.class.getName());
      ServiceUtil.initService(ctx, ConnectionService.class.getName(), ConnectionService.class.getName());
      ServiceUtil.setService(ctx, AuditManager.class.getName(), new AuditManager());
      EMLoginServlet servlet = new EMLoginServlet();
      servlet.init(proxy(ServletConfig.class, (p, m, a) -> m.getName().equals("getServletContext") ? ctx : null));

      request(servlet, "POST", "/logon", "sysman", "wrong");
      assertNull(m_redirect);
      assertTrue(m_page.toString().contains("Invalid user name or password"));
      assertNull(m_session.get("em.securitycontext"));

      request(servlet, "POST", "/logon", "sysman", "sysman");
      assertEquals("/em/faces/consoleHome", m_redirect);
      assertEquals("SYSMAN", ((EMSecurityContext) m_session.get("em.securitycontext")).getEMUser());
      assertEquals(Boolean.TRUE, m_session.get("oracle.sysman.signon.username.privilege"));

      Map<String, Object> loggedOn = m_session;
      request(servlet, "GET", "/logoff", null, null);
      assertNull(m_session);
      assertTrue(loggedOn.isEmpty());
      assertNotNull(m_redirect);
    }
    finally
    {
      ServiceUtil.cleanupServices(ctx);
      restore("ORACLE_HOME", oldHome);
      restore("emrep.dir", oldDir);
    }
  }

  /** Runs one request of the browser, whose session lives on between requests until invalidated. */
  private void request(EMLoginServlet servlet, String method, String path, String user, String pwd) throws Exception
  {
    Map<String, Object> attrs = new HashMap<String, Object>();
    m_redirect = null;
    m_page = new StringWriter();
    PrintWriter out = new PrintWriter(m_page, true);
    HttpServletRequest req = proxy(HttpServletRequest.class, (p, m, a) -> {
      switch (m.getName())
      {
        case "getMethod": return method;
        case "getPathInfo": return path;
        case "getRequestURI": return "/em/console/logon" + path;
        case "getRequestURL": return new StringBuffer("http://localhost/em/console/logon" + path);
        case "getParameter": return "j_username".equals(a[0]) ? user : "j_password".equals(a[0]) ? pwd : null;
        case "getSession": return session(a == null || (Boolean) a[0]);
        default: return attribute(attrs, m.getName(), a);
      }
    });
    HttpServletResponse resp = proxy(HttpServletResponse.class, (p, m, a) -> {
      switch (m.getName())
      {
        case "sendRedirect": m_redirect = (String) a[0]; return null;
        case "encodeURL": case "encodeRedirectURL": return a[0];
        case "getWriter": return out;
        default: return null;
      }
    });
    servlet.service(req, resp);
  }

  private HttpSession session(boolean create)
  {
    if (m_session == null && !create)
      return null;
    if (m_session == null)
      m_session = new HashMap<String, Object>();
    Map<String, Object> attrs = m_session;
    return proxy(HttpSession.class, (p, m, a) -> {
      if (!m.getName().equals("invalidate"))
        return attribute(attrs, m.getName(), a);
      attrs.clear();
      if (m_session == attrs)
        m_session = null;
      return null;
    });
  }

  private static Object attribute(Map<String, Object> attrs, String method, Object[] a)
  {
    switch (method)
    {
      case "getAttribute": return attrs.get(a[0]);
      case "setAttribute": return attrs.put((String) a[0], a[1]);
      case "removeAttribute": return attrs.remove(a[0]);
      default: return null;
    }
  }

  /** A double of a container interface: primitive results default to zero or false. */
  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, InvocationHandler h)
  {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
      if (m.getName().equals("hashCode"))
        return System.identityHashCode(p);
      if (m.getName().equals("equals"))
        return p == a[0];
      Object r = h.invoke(p, m, a);
      Class<?> rt = m.getReturnType();
      return (r == null && rt.isPrimitive() && rt != void.class) ? Array.get(Array.newInstance(rt, 1), 0) : r;
    });
  }

  private static void restore(String name, String value)
  {
    if (value == null)
      System.clearProperty(name);
    else
      System.setProperty(name, value);
  }
}
