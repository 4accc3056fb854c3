/*
 * Tests the configuration MBeans that MBeanInitializer registers. The test writes an
 * emoms.properties file into a temporary ORACLE_HOME and runs the initializer. It then reads one
 * property and sets another through the platform MBean server. It checks that the file on disk
 * holds both the new and the old value. Finally, it checks that contextDestroyed on a new
 * initializer unregisters the MBean.
 */
package oracle.sysman.emSDK.conf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * The configuration MBeans as the start registers them (ContextInitializer runs MBeanInitializer
 * first): a setting of the console's emoms.properties read and changed over JMX.
 */
public class MBeanInitializerTest
{
  @Test
  public void readsAndChangesASettingOverJmx() throws Exception
  {
    // Builds <temp>/sysman/config, the layout the initializer expects beneath ORACLE_HOME.
    File config = new File(Files.createTempDirectory("oh").toFile(), "sysman/config");
    config.mkdirs();
    File emoms = new File(config, "emoms.properties");
    try (FileWriter w = new FileWriter(emoms))
    {
      w.write("em.authmode=no_login_module\n");
    }
    // config is <temp>/sysman/config, so its parent's parent is <temp>, which becomes ORACLE_HOME.
    System.setProperty("ORACLE_HOME", config.getParentFile().getParent());
    MBeanInitializer init = new MBeanInitializer();
    // No servlet context is passed; the initializer only needs ORACLE_HOME.
    init.contextInitialized(null);
    MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    ObjectName name = new ObjectName("oracle.sysman.emSDK:type=ConfigMBean,name=emoms.properties");
    // getProperty takes a single String, and JMX needs this signature to pick the operation.
    String[] signature = { String.class.getName() };
    assertEquals("no_login_module", server.invoke(name, "getProperty", new Object[] { "em.authmode" }, signature));
    server.invoke(name, "setProperty", new Object[] { "oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort", "7799" },
      new String[] { String.class.getName(), String.class.getName() });
    // A value set over JMX is read straight back.
    assertEquals("7799", server.invoke(name, "getProperty", new Object[] { "oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort" },
      signature));
    Properties written = new Properties();
    try (FileInputStream in = new FileInputStream(emoms))
    {
      written.load(in);
    }
    // The file is rewritten with the new port and keeps the setting that was already there.
    assertEquals("7799 no_login_module", written.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort") + " "
      + written.getProperty("em.authmode"));
    // the stop ends them through another initializer
    new MBeanInitializer().contextDestroyed(null);
    // Unregistration is checked with the same object name used above.
    assertEquals(false, server.isRegistered(name));
  }
}
