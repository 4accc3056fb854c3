/*
 * Stand-in for the console's administration server, a host program of the application server that
 * the console runs in: its JMX server at service:jmx:rmi://host:port/jndi/rmi://host:port/casserver,
 * which logs on its administrator only, holding the console's credential store MBean
 * (JMXCredentialStoreUtil.CREDSTORE_MBEAN) with the repository's key as its EMKey attribute. As the
 * farm's administration server it also holds the configuration MBeans of Forms instances (FormsConfig),
 * each a topology node name and a Forms home.
 * Run: java adminserver.AdminServer PORT USER PASSWORD EMKEY [NODE FORMS_HOME]... (until stopped).
 */
package adminserver;

import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

import oracle.sysman.emSDK.sec.credstore.JMXCredentialStoreUtil;

public final class AdminServer
{
  /** The credential store's attributes. */
  public interface CredentialStore
  {
    String getEMKey();
  }

  private AdminServer() {}

  /** The server on the port, started: its administrator user and password, the key its credential store holds. */
  public static JMXConnectorServer start(int port, final String user, final String password, final String emKey) throws Exception
  {
    LocateRegistry.createRegistry(port);
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    ObjectName store = new ObjectName(JMXCredentialStoreUtil.CREDSTORE_MBEAN);
    if (!mbs.isRegistered(store))
      mbs.registerMBean(new StandardMBean(new CredentialStore()
      {
        public String getEMKey() { return emKey; }
      }, CredentialStore.class), store);
    Map<String, Object> env = new HashMap<String, Object>();
    env.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
      String[] up = credentials instanceof String[] ? (String[]) credentials : new String[2];
      if (!user.equals(up[0]) || !password.equals(up[1]))
        throw new SecurityException("Invalid credentials");
      return new Subject();
    });
    String at = "localhost:" + port;
    JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
      new JMXServiceURL("service:jmx:rmi://" + at + "/jndi/rmi://" + at + "/casserver"), env, mbs);
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length < 4)
    {
      System.err.println("Usage: java " + AdminServer.class.getName() + " <port> <user> <password> <emkey> [<node> <forms home>]...");
      System.exit(1);
    }
    start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
    for (int i = 4; i + 1 < args.length; i += 2)
      FormsConfig.add(ManagementFactory.getPlatformMBeanServer(), new ObjectName(args[i]), new java.io.File(args[i + 1]));
    System.out.println("Administration server at localhost:" + args[0] + " (casserver)");
    Thread.currentThread().join();
  }
}
