/*
 * Tests that the component host's create and remove commands deploy an agent component into an
 * instance folder for a copy of the stub agent home, and that the emctl wrapper, run as a separate
 * JVM, starts and stops that home's agent. Before each test the stub home is copied into a fresh
 * temporary folder, so every test works on its own home and instance. create builds the host's
 * argument list, read loads the property files it writes, and wrapper runs the wrapper and checks
 * its exit status.
 */
package oracle.sysman.emd.asmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.stream.Stream;

import oracle.as.config.impl.ComponentHost;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent's provisioning component, created and removed by the component host in an instance
 * folder for a copy of the example agent home, and the emctl wrapper on that home.
 */
public class AgentComponentTest
{
  /**
   * JUnit gives each test a new root and deletes it afterwards; both the home copy and the
   * instance folder live under it.
   */
  @Rule
  public TemporaryFolder m_dir = new TemporaryFolder();

  private File m_home;
  /**
   * Only a path under the root: nothing creates it here, so the instance files the tests read come
   * from the component host.
   */
  private File m_instance;

  @Before
  public void copyHome() throws Exception
  {
    m_home = m_dir.newFolder("oh");
    m_instance = new File(m_dir.getRoot(), "instance");
    // Relative, so it resolves against the working directory of the test run.
    Path from = new File("stubs/agenthome").toPath();
    try (Stream<Path> files = Files.walk(from))
    {
      // Files.walk yields a directory before its contents, so each directory is copied (as an
      // empty one) before the files under it; the root itself is skipped because m_home already
      // exists.
      for (Path p : (Iterable<Path>) files::iterator)
        if (!p.equals(from))
          Files.copy(p, m_home.toPath().resolve(from.relativize(p)), StandardCopyOption.COPY_ATTRIBUTES);
    }
  }

  /**
   * Returns the host's exit status. The extra options are appended after the fixed ones, e.g.
   * create(0, "-NO_SUCH_OPTION", "x") ends with "-EMD_PORT", "0", "-NO_SUCH_OPTION", "x".
   */
  private int create(int emdPort, String... more)
  {
    String[] args = { "create", EMAGENTComponentImpl.class.getName(), EMAGENTComponentPropertiesImpl.class.getName(),
      m_instance.getPath(), "adminhost:7001", "admin", "welcome1", "-ORACLE_HOME", m_home.getPath(), "-COMPONENT_TYPE",
      "EMAGENT", "-COMPONENT_NAME", "emagent1", "-EMD_HOSTNAME", "localhost", "-EMD_PORT", String.valueOf(emdPort) };
    String[] all = new String[args.length + more.length];
    System.arraycopy(args, 0, all, 0, args.length);
    System.arraycopy(more, 0, all, args.length, more.length);
    return ComponentHost.run(all);
  }

  /**
   * A missing file throws, which fails the calling test rather than yielding empty properties.
   */
  private static Properties read(File f) throws Exception
  {
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(f))
    {
      p.load(in);
    }
    return p;
  }

  @Test
  public void componentHostDeploysTheAgentOnAFreePortAndRemovesItsProcessControl() throws Exception
  {
    File snippet = new File(m_instance, "config/processControl/emagent1.xml");
    // Port 0 binds a free ephemeral port, and the socket stays bound during create, so the
    // requested EMD port is busy and the host must choose another.
    try (ServerSocket taken = new ServerSocket(0))
    {
      assertEquals(0, create(taken.getLocalPort(), "-OMS_HOSTNAME", "omshost", "-CONS_SERVLET_PORT", "4889"));
      // the port asked for is taken: one of the component's own range instead
      int port = Integer.parseInt(read(new File(m_instance, "config/ports.properties")).getProperty("emagent1.emd-port"));
      // The port is the assertion message, so a failure shows the value chosen.
      assertTrue(String.valueOf(port), port >= 5155 && port <= 5165);
      Properties emd = read(new File(m_instance, "config/EMAGENT/emagent1/sysman/config/emd.properties"));
      assertEquals("http://omshost:4889/em/upload", emd.getProperty("REPOSITORY_URL"));
      assertEquals("http://localhost:" + port + "/emd/main/", emd.getProperty("EMD_URL"));
      assertEquals("adminhost:7001 admin", emd.getProperty("adminServerURL") + " " + emd.getProperty("adminServerUser"));
      assertTrue(new File(m_instance, "config/EMAGENT/emagent1/sysman/admin/metadata/host.xml").exists());
      assertTrue(snippet.exists());
    }
    // Runs after the socket is closed; remove needs only the component class, the instance folder
    // and the component name.
    assertEquals(0, ComponentHost.run(new String[] { "remove", EMAGENTComponentImpl.class.getName(), m_instance.getPath(),
      "emagent1" }));
    assertFalse(snippet.exists());
  }

  @Test
  public void withoutTheConsolesAddressTheComponentAsksTheAdminServerAndIsRefused() throws Exception
  {
    // no admin server answers here: nothing is deployed or registered
    assertEquals(1, create(0));
    assertFalse(new File(m_instance, "config/EMAGENT/emagent1").exists());
    assertFalse(new File(m_instance, "config/processControl/emagent1.xml").exists());
    // An unknown option gives exit status 2, distinct from the 1 of a refused create.
    assertEquals(2, create(0, "-NO_SUCH_OPTION", "x"));
  }

  @Test
  public void emctlWrapperStartsAndStopsTheAgentOfTheHome() throws Exception
  {
    int port;
    // The socket is closed at once, so the port was free a moment ago for the agent to bind;
    // another process could still take it in between.
    try (ServerSocket s = new ServerSocket(0))
    {
      port = s.getLocalPort();
    }
    File config = new File(m_home, "sysman/config/emd.properties");
    // Replaces the copied emd.properties with this single line, so the agent started from the home
    // listens on that port.
    Files.write(config.toPath(), ("EMD_URL=http://localhost:" + port + "/emd/main/\n").getBytes("UTF-8"));
    EMDClient agent = EMDClient.createRemoteEMDClient("http://localhost:" + port + "/emd/main/");
    try
    {
      assertTrue(wrapper("start").contains("Agent started"));
      assertEquals("10.2.0.5.0", agent.getAgentVersion());
    }
    finally
    {
      // In finally so the agent is stopped even when the start assertions fail.
      assertTrue(wrapper("stop").contains("Agent stopped"));
    }
    try
    {
      agent.getAgentVersion();
      // Reached only if the stopped agent still answers; fail's AssertionError is not a
      // CommException, so it escapes the catch.
      fail();
    }
    catch (CommException e)
    {
    }
  }

  @Test
  public void emctlWrapperExitsWithTheStatusOfAFailedStart() throws Exception
  {
    // the agent's URL names no port: emctl cannot start it and exits 1, and so does the wrapper
    Files.write(new File(m_home, "sysman/config/emd.properties").toPath(), "EMD_URL=http://localhost/emd/main/\n".getBytes("UTF-8"));
    assertTrue(wrapper("start", 1).contains("No EMD_URL with a port"));
  }

  private String wrapper(String verb) throws Exception
  {
    return wrapper(verb, 0);
  }

  /** The output of EmctlJavaWrapper HOME VERB agent, run as its own program, which exits with status. */
  private String wrapper(String verb, int status) throws Exception
  {
    // Uses the same Java installation; merging stderr into stdout makes the returned text include
    // error messages.
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", EmctlJavaWrapper.class.getName(),
      m_home.getPath(), verb, "agent").redirectErrorStream(true);
    // No -cp is passed, so the child JVM takes its class path from CLASSPATH: the wrapper's code
    // location, then the test's own class path.
    pb.environment().put("CLASSPATH", new File(EmctlJavaWrapper.class.getProtectionDomain().getCodeSource().getLocation().toURI())
      + File.pathSeparator + System.getProperty("java.class.path"));
    Process p = pb.start();
    // Reads all output before waitFor, so the child cannot block on a full output pipe.
    String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
    assertEquals(out, status, p.waitFor());
    return out;
  }
}
