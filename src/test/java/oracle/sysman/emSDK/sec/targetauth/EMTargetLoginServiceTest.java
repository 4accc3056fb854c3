/*
 * Runs a JMX RMI connector server in this process on a free port, with an authenticator that
 * accepts only admin/secret, and points the console's MASConnectURL at it. The configuration
 * service and the target-auth configuration are loaded from src/main/oraclehome. A target login
 * service taken from a fresh security context then logs into farm1: a wrong password fails and
 * leaves no login, a right one yields a pool, and a second login replaces that pool. A borrowed
 * connection reaches the platform MBean server until logout. The finally block stops the services,
 * restores ORACLE_HOME, stops the server and unexports the registry, in that order.
 */
package oracle.sysman.emSDK.sec.targetauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;
import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.sec.auth.EMUserInfo;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.eml.app.EMTargetAuthConfigService;

import org.junit.Test;

/**
 * Target login to a farm through the handler that the console's config/targetauth names: the
 * farm's administration server (here a JMX server of this process that knows admin/secret)
 * refuses a wrong password and lends connections to the right one until logout.
 */
public class EMTargetLoginServiceTest
{
  @Test
  public void farmLoginTakesOnlyTheAdministrationServersPassword() throws Exception
  {
    int port;
    // Binding port 0 lets the system choose a free port, and the socket is closed at once so the
    // registry can take that port.
    try (ServerSocket s = new ServerSocket(0))
    {
      port = s.getLocalPort();
    }
    // The connector server binds its stub under casserver in this registry, as its JNDI URL names.
    Registry registry = LocateRegistry.createRegistry(port);
    Map<String, Object> env = new HashMap<String, Object>();
    env.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) c -> {
      // The JMX client's credentials arrive as a String array of user name and password; any other
      // pair throws SecurityException, which is what a login with the wrong password gets.
      String[] up = (String[]) c;
      if (!"admin".equals(up[0]) || !"secret".equals(up[1]))
        throw new SecurityException("Invalid credentials");
      return new Subject();
    });
    // The same host:port names both the registry in the service URL and the MASConnectURL given to
    // the console.
    String mas = "localhost:" + port;
    JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(
      "service:jmx:rmi://" + mas + "/jndi/rmi://" + mas + "/casserver"), env, ManagementFactory.getPlatformMBeanServer());
    server.start();
    String oldHome = System.setProperty("ORACLE_HOME", new File("src/main/oraclehome").getAbsolutePath());
    // Every call on this context returns null, so no attributes are kept.
    ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] { ServletContext.class }, (p, m, a) -> null);
    try
    {
      ServiceUtil.initService(ctx, ConfigManager.class.getName(), ConfigManager.class.getName());
      // The setting is overridden after the configuration service has read its files and before
      // the target-auth configuration is loaded.
      ConfigManager.getInstance().setProperty("oracle.sysman.emSDK.MASConnectURL", mas);
      EMTargetAuthConfigService.getInstance().init(ConfigManager.getInstance().getConfigDirectory());
      EMTargetLoginService tls = new EMSecurityContext(new EMUserInfo()).getTargetLoginService();
      EMTargetInfo farm = new EMTargetInfo("farm1", "oracle_ias_farm", "farm1", "oracle_ias_farm", new HashMap());

      try
      {
        tls.doTargetLogin(creds("admin", "wrong"), farm);
        fail("wrong password taken");
      }
      catch (SecurityException e)
      {
        assertFalse(tls.isUserLoggedIntoTarget("farm1", "oracle_ias_farm"));
      }

      tls.doTargetLogin(creds("admin", "secret"), farm);
      // a second login closes the session of the first
      EMTargetConnectionPool first = tls.getTargetConnectionPool("farm1", "oracle_ias_farm");
      tls.doTargetLogin(creds("admin", "secret"), farm);
      assertFalse(first.isAlive());
      EMTargetConnection c = tls.getTargetConnection("farm1", "oracle_ias_farm");
      assertEquals("admin", c.getUsername());
      // The connection leads to the platform MBean server, where the Runtime MXBean is always
      // registered.
      assertTrue(((MBeanServerConnection) c.getConnection()).isRegistered(new ObjectName("java.lang:type=Runtime")));
      tls.releaseTargetConnection(c);
      tls.doTargetLogout(farm);
      assertFalse(tls.isUserLoggedIntoTarget("farm1", "oracle_ias_farm"));
    }
    finally
    {
      ServiceUtil.cleanupServices(ctx);
      if (oldHome == null)
        System.clearProperty("ORACLE_HOME");
      else
        System.setProperty("ORACLE_HOME", oldHome);
      server.stop();
      // A forced unexport removes the registry even with calls in progress.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }

  /**
   * Builds credentials of two rows, user name and password, keyed by EMTargetConnectionHandler's
   * names.
   */
  private static CredRecord creds(String user, String pwd)
  {
    return new CredRecord("", "", new CredRowRecord[] { new CredRowRecord(EMTargetConnectionHandler.USERNAME, user),
      new CredRowRecord(EMTargetConnectionHandler.PASSWORD, pwd) });
  }
}
