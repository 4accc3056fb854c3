package oracle.sysman.eml.app;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * For tests: the web start as the container runs it, src/main/webapp with its web.xml under /em,
 * with the system properties that the pom's jetty configuration sets and a new repository.
 */
public final class WebStart
{
  private WebStart() {}

  /** ORACLE_HOME, a new repository folder (emrep.dir) and the instance name, as mvn jetty:run sets them. */
  public static void properties() throws Exception
  {
    System.setProperty("ORACLE_HOME", new File("src/main/oraclehome").getAbsolutePath());
    System.setProperty("emrep.dir", Files.createTempDirectory("emrep").toString());
    System.setProperty("oracle.oc4j.instancename", "oc4j_em");
  }

  /** The web application started on a free port; its handler is the WebAppContext. */
  public static Server start() throws Exception
  {
    Server server = new Server(0);
    // as mvn jetty:run: with the server's naming, which WEB-INF/jetty-env.xml sets up
    Configuration.ClassList.setServerDefault(server).addAfter(FragmentConfiguration.class.getName(),
      EnvConfiguration.class.getName(), PlusConfiguration.class.getName());
    server.setHandler(new WebAppContext("src/main/webapp", "/em"));
    server.start();
    return server;
  }

  /** A connection to the repository that the start's emoms.properties names. */
  public static Connection repository() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman");
  }
}
