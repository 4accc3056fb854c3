/*
 * Before each test, writes an emoms.properties into a fresh temporary ORACLE_HOME, naming an
 * in-memory H2 repository and a few settings, and starts ConfigManager, then ConnectionService, on
 * a map-backed servlet context. After each test it cleans the services up and restores
 * ORACLE_HOME. One test reads typed settings back through ConfigManager. The other seeds a dynamic
 * target in the repository and has a DyTargetManager, built and initialised by hand, find it.
 */
package oracle.sysman.emSDK.svc.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.target.DyTargetManager;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The console's start registers ConfigManager and ConnectionService through ServiceUtil; the
 * settings come from $ORACLE_HOME/sysman/config/emoms.properties and the repository is the one
 * they name.
 */
public class ConnectionServiceTest
{
  private ServletContext m_context;
  private String m_oldHome;

  @Before
  public void startServices() throws Exception
  {
    File home = Files.createTempDirectory("oh").toFile();
    File config = new File(home, "sysman/config");
    config.mkdirs();
    FileWriter w = new FileWriter(new File(config, "emoms.properties"));
    // The thread pool size is written with spaces around its value, and it still reads as 12
    // below; OMSQuiescent=true is the quiescent mode that, per RepositoryServices, starts no
    // background services.
    w.write("oracle.sysman.eml.mntr.emdRepConnectDescriptor=jdbc:h2:mem:svctest;DB_CLOSE_DELAY=-1\n"
      + "oracle.sysman.eml.mntr.emdRepUser=sysman\noracle.sysman.eml.mntr.emdRepPwd=\n"
      + "em.threadPool.size = 12 \nOMSQuiescent=true\n");
    w.close();
    m_oldHome = System.setProperty("ORACLE_HOME", home.getPath());

    final Map<Object, Object> attrs = new HashMap<Object, Object>();
    // Only the attribute calls are answered, and they use the map; everything else returns null.
    m_context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] { ServletContext.class }, (proxy, m, args) -> {
        switch (m.getName())
        {
          case "getAttribute": return attrs.get(args[0]);
          case "setAttribute": return attrs.put(args[0], args[1]);
          case "removeAttribute": return attrs.remove(args[0]);
          default: return null;
        }
      });
    ServiceUtil.initService(m_context, ConfigManager.class.getName(), ConfigManager.class.getName());
    ServiceUtil.initService(m_context, ConnectionService.class.getName(), ConnectionService.class.getName());
  }

  @After
  public void stopServices()
  {
    ServiceUtil.cleanupServices(m_context);
    if (m_oldHome == null)
      System.clearProperty("ORACLE_HOME");
    else
      System.setProperty("ORACLE_HOME", m_oldHome);
  }

  @Test
  public void settingsAreReadFromEmomsProperties()
  {
    ConfigManager cm = ConfigManager.getInstance(m_context);
    assertEquals(12, cm.getIntProperty("em.threadPool.size", 5));
    // With null and 3 as its last arguments, this overload gives 3 rather than the file's 12.
    assertEquals(3, cm.getIntProperty("em.threadPool.size", 5, null, Integer.valueOf(3)));
    assertEquals(7, cm.getIntProperty("em.missing", 7));
    assertTrue(cm.getBooleanProperty("OMSQuiescent", Boolean.FALSE).booleanValue());
    assertFalse(cm.getBooleanProperty("OMSDecommissioned", Boolean.FALSE).booleanValue());
    // The configuration directory is $ORACLE_HOME/sysman/config with a trailing separator.
    assertEquals(System.getProperty("ORACLE_HOME") + File.separator + "sysman" + File.separator
      + "config" + File.separator, cm.getConfigDirectory());
  }

  @Test
  public void dynamicTargetsAreReadFromTheConfiguredRepository() throws Exception
  {
    ConnectionService cs = ConnectionService.getInstance();
    // A fresh repository verifies with 0.
    assertEquals(0, cs.verifyRepository());
    Connection conn = cs.getPrivateConnection();
    PreparedStatement stmt = null;
    try
    {
      // The property and target rows share one GUID, and oob_dynamic set to 1 on it marks the
      // target as dynamic.
      stmt = conn.prepareStatement("INSERT INTO MGMT_TARGET_PROPERTIES(TARGET_GUID, PROPERTY_NAME, PROPERTY_VALUE)"
        + " VALUES (HEXTORAW('0B000000000000000000000000000001'), 'oob_dynamic', '1')");
      stmt.executeUpdate();
      JDBCUtil.close(stmt);
      stmt = conn.prepareStatement("INSERT INTO MGMT_TARGETS(TARGET_GUID, TARGET_NAME, TARGET_TYPE)"
        + " VALUES (HEXTORAW('0B000000000000000000000000000001'), 'Linux Hosts', 'composite')");
      stmt.executeUpdate();
      // The commit makes the rows visible to DyTargetManager, which reads on another connection
      // because this one is closed before init.
      conn.commit();
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
    }

    // Not registered as a service: its destroy would empty the shared static maps for other tests.
    new DyTargetManager().init(m_context);
    try
    {
      // Dynamic targets are keyed by name and type joined with an underscore, as the removal below
      // shows.
      assertTrue(DyTargetManager.isOOBDynamicTarget("Linux Hosts", "composite"));
      // The test's connection, closed by JDBCUtil above, is still closed after init.
      assertTrue(conn.isClosed());
    }
    finally
    {
      // The entry is removed from the static map so later tests do not see it.
      DyTargetManager.getOOBDynamicTargets().remove("Linux Hosts_composite");
    }
  }
}
