/*
 * Builds a servlet context from a proxy whose attributes live in a map, whose context path is /em
 * and whose resources are files under src/main/webapp. Before each test it starts the console's
 * services on that context and registers the page URL generator for target folders. The first test
 * loads every INTEGRATION entry of the configuration by reflection and initialises it, then reads
 * back a website homepage URL, a folder link and a config handler. The second test needs no
 * integrations: it checks the defaults for an unregistered type and which target URL generator
 * wins when one is set twice. After each test the services are cleaned up and ORACLE_HOME is
 * restored.
 */
package oracle.sysman.emSDK.intg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.navigation.TargetURLGenerator;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.tgt.ConfigHandlerManager;
import oracle.sysman.emSDK.tgt.TargetConfigHandler;
import oracle.sysman.eml.chronos.WebsiteTargetConfigHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The console's start (ContextInitializer) registers the URL registry and the managers, then
 * creates and initialises each integration of WEB-INF/config/intg/*.xml; the integrations fill
 * the registries the pages read.
 */
public class IntegrationManagerTest
{
  /**
   * ServiceUtil.initService takes each name both as the service name and as the class to load, and
   * start registers them in this order.
   */
  private static final String[] SERVICES = { ConfigManager.class.getName(), IntegrationManager.class.getName(),
    "oracle.sysman.emSDK.nav.LinkFactoryManager", "oracle.sysman.emSDK.svlt.PageHandlerManager",
    "oracle.sysman.emSDK.tgt.ConfigHandlerManager", "oracle.sysman.emSDK.tgt.svc.ServiceConfigManager" };

  private ServletContext m_context;
  /**
   * Every call on this request returns null; it is only passed to the homepage lookups.
   */
  private final HttpServletRequest m_request = (HttpServletRequest) Proxy.newProxyInstance(
    getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (p, m, args) -> null);
  private String m_oldHome;

  @Before
  public void start() throws Exception
  {
    // System.setProperty hands back the previous value, or null if there was none, and stop uses
    // it to restore the property.
    m_oldHome = System.setProperty("ORACLE_HOME", new File("src/main/oraclehome").getAbsolutePath());
    final File webapp = new File("src/main/webapp");
    final Map<Object, Object> attrs = new HashMap<Object, Object>();
    // Only these calls are answered: attributes go to the map, getContextPath gives the /em that
    // opens every expected URL, and resource reads open files under src/main/webapp.
    m_context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] { ServletContext.class }, (proxy, m, args) -> {
        switch (m.getName())
        {
          case "getAttribute": return attrs.get(args[0]);
          case "setAttribute": return attrs.put(args[0], args[1]);
          case "removeAttribute": return attrs.remove(args[0]);
          case "getContextPath": return "/em";
          case "getResourceAsStream": return new FileInputStream(new File(webapp, (String) args[0]));
          // Entries are joined to the requested path by plain concatenation, so
          // /WEB-INF/config/intg/ yields /WEB-INF/config/intg/ followed by each name; the path
          // must end in a slash for the names to join.
          case "getResourcePaths":
            Set<String> paths = new HashSet<String>();
            for (String name : new File(webapp, (String) args[0]).list())
              paths.add(args[0] + name);
            return paths;
          default: return null;
        }
      });
    for (String service : SERVICES)
      ServiceUtil.initService(m_context, service, service);
    // The Web Applications folder link checked in the first test points under this targets page.
    IntegrationManager.getInstance(m_context).setPageURLGenerator("TARGET_FOLDER",
      URLGenerator.create("targets", "PATHINFO"));
  }

  @After
  public void stop()
  {
    ServiceUtil.cleanupServices(m_context);
    // Setting a property to null throws NullPointerException, so an absent previous value is
    // cleared instead.
    if (m_oldHome == null)
      System.clearProperty("ORACLE_HOME");
    else
      System.setProperty("ORACLE_HOME", m_oldHome);
  }

  @Test
  public void configuredIntegrationRegistersTheWebsiteHomepageFolderAndConfigHandler() throws Exception
  {
    // Each Properties entry names an integration class under ConfigManager.CLASS.
    Properties[] intgs = ConfigManager.getInstance(m_context).getConfigOfType(ConfigManager.INTEGRATION);
    for (int i = 0; i < intgs.length; i++)
      ((Integration) Class.forName(intgs[i].getProperty(ConfigManager.CLASS)).newInstance()).init(m_context);

    Map<String, String> args = new HashMap<String, String>();
    args.put("target", "shop");
    assertEquals("/em/console/gensvc/view/gensvcHome?target=shop",
      IntegrationManager.getTargetHomepageURL(m_context, m_request, "website", args));
    Link folder = (Link) IntegrationManager.getFolderLinks(m_context).get("Web Applications");
    // The folder name is encoded twice: the space becomes %20, then its % becomes %25, giving
    // %2520.
    assertEquals("/em/console/targets$ctxType=Web%2520Applications", folder.getDestination());
    assertTrue(ConfigHandlerManager.getInstance(m_context).getConfigHandler("website")
      instanceof WebsiteTargetConfigHandler);
  }

  @Test
  public void unknownTypesGetDefaultsAndAVersionedHomepageIsNotReplaced()
  {
    // No handler is registered for host, so the base TargetConfigHandler itself comes back.
    assertSame(TargetConfigHandler.class, ConfigHandlerManager.getInstance(m_context).getConfigHandler("host").getClass());
    assertEquals("/em/console/target/homepage", IntegrationManager.getTargetHomepageURL(m_context, m_request, "host", null));

    IntegrationManager im = IntegrationManager.getInstance(m_context);
    URLGenerator second = URLGenerator.create("hostHome2");
    im.setTargetURLGenerator("host", URLGenerator.create("hostHome"));
    // For a plain generator the later setting replaces the earlier one.
    im.setTargetURLGenerator("host", second);
    assertSame(second, im.getTargetURLGenerator("host"));
    TargetURLGenerator versioned = new TargetURLGenerator();
    im.setTargetURLGenerator("oracle_database", versioned);
    // A TargetURLGenerator already set is kept when a plain generator follows for the same type.
    im.setTargetURLGenerator("oracle_database", second);
    assertSame(versioned, im.getTargetURLGenerator("oracle_database"));
  }
}
