package oracle.sysman.eml.app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Stream;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emdrep.jobs.Dispatcher;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * For tests: the web start as the container runs it, src/main/webapp with its web.xml under /em,
 * with the system properties that the pom's jetty configuration sets and a new repository; the
 * requests of a browser and of an agent to it, its repository, and waits for its background work.
 */
public final class WebStart
{
  /** How long a wait for background work goes on before it gives up. */
  private static final long WAIT_MILLIS = 60000;

  private static Server s_server;

  private WebStart() {}

  /**
   * ORACLE_HOME, a new repository folder (emrep.dir) and the instance name, as mvn jetty:run sets
   * them; the home's receive folder is emptied of the agent uploads that an earlier start left.
   */
  public static void properties() throws Exception
  {
    File home = new File("src/main/oraclehome");
    System.setProperty("ORACLE_HOME", home.getAbsolutePath());
    System.setProperty("emrep.dir", Files.createTempDirectory("emrep").toString());
    System.setProperty("oracle.oc4j.instancename", "oc4j_em");
    File[] uploads = new File(home, "OC4JComponent/oc4j_em/sysman/recv").listFiles(File::isFile);
    if (uploads != null)
      for (File upload : uploads)
        Files.delete(upload.toPath());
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
    s_server = server;
    return server;
  }

  /** The web start, whose requests keep the session cookie that its pages give, as a browser does. */
  public static Server startWithSessions() throws Exception
  {
    CookieHandler.setDefault(new CookieManager());
    return start();
  }

  /** A connection to the repository that the start's emoms.properties names. */
  public static Connection repository() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman");
  }

  /** http://localhost:&lt;port&gt; of the web start, followed by the path (/em/ before it unless it begins with /). */
  public static String url(String path)
  {
    return "http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort()
      + (path.startsWith("/") ? "" : "/em/") + path;
  }

  /** A request of the page, a POST of the form when one is given; redirects are not followed. */
  public static HttpURLConnection request(String path, String form) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection(Proxy.NO_PROXY);
    c.setInstanceFollowRedirects(false);
    if (form != null)
    {
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream())
      {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
    }
    return c;
  }

  /** A GET of the page; redirects are not followed. */
  public static HttpURLConnection get(String path) throws Exception
  {
    return request(path, null);
  }

  /** The login form of SYSMAN with the password, posted to the page. */
  public static HttpURLConnection logon(String path, String password) throws Exception
  {
    return request(path, "j_username=sysman&j_password=" + password);
  }

  /** The login of SYSMAN at the console's login page. */
  public static HttpURLConnection logon() throws Exception
  {
    return logon("console/logon/logon", "sysman");
  }

  /** The text of a page that answered (200). */
  public static String read(HttpURLConnection c) throws Exception
  {
    int status = c.getResponseCode();
    if (status != 200)
      assertEquals(readAnyStatus(c), 200, status);
    try (InputStream in = c.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** The response's text, whatever its status. */
  public static String readAnyStatus(HttpURLConnection c) throws Exception
  {
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream())
    {
      return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** The text of the page, asked for with GET. */
  public static String page(String path) throws Exception
  {
    return read(get(path));
  }

  /** The path and query of a redirect's location. */
  public static String location(HttpURLConnection c) throws Exception
  {
    assertEquals(302, c.getResponseCode());
    return new URL(c.getHeaderField("Location")).getFile();
  }

  /**
   * A POST of the agent at the URL to /em/&lt;servlet&gt;?&lt;query&gt; with its version handshake, as XML
   * unless a header given (name, value, ...) says otherwise.
   */
  public static HttpURLConnection agentPost(String agent, String servlet, String query, String body, String... headers)
    throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(url(servlet + "?" + query
      + "X-ORCL-EMCV=10.2.0.5.0&X-ORCL-EMSV=10.2.0.5.0&X-ORCL-EMOV=10.2.0.5.0")).openConnection(Proxy.NO_PROXY);
    c.setRequestMethod("POST");
    c.setRequestProperty("X-ORCL-EMUR", agent);
    c.setRequestProperty("Content-Type", "text/xml");
    for (int i = 0; i < headers.length; i += 2)
      c.setRequestProperty(headers[i], headers[i + 1]);
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream())
    {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    return c;
  }

  /** A copy of the example agent home, for the host, with the settings given. */
  public static File agentHome(String host, String settings) throws Exception
  {
    File home = Files.createTempDirectory("agenthome").toFile();
    Path from = Paths.get("stubs/agenthome");
    try (Stream<Path> files = Files.walk(from))
    {
      for (Path f : (Iterable<Path>) files::iterator)
        if (Files.isRegularFile(f))
        {
          Path to = home.toPath().resolve(from.relativize(f));
          Files.createDirectories(to.getParent());
          Files.copy(f, to);
        }
    }
    Files.write(new File(home, "sysman/emd/targets.xml").toPath(),
      ("<Targets><Target TYPE=\"host\" NAME=\"" + host + "\"/></Targets>").getBytes(StandardCharsets.UTF_8));
    Files.write(new File(home, "sysman/config/emd.properties").toPath(), (settings + "\n").getBytes(StandardCharsets.UTF_8));
    return home;
  }

  /** The job system's dispatcher runs the due jobs at once rather than at its next round. */
  public static void dispatchDueJobs() throws Exception
  {
    ((Dispatcher) ServiceUtil.getService(((WebAppContext) s_server.getHandler()).getServletContext(),
      Dispatcher.class.getName())).dispatchDue();
  }

  /** Runs the statements on the start's repository. */
  public static void sql(String... statements) throws Exception
  {
    try (Connection conn = repository())
    {
      for (String s : statements)
        conn.createStatement().execute(s);
      conn.commit();
    }
  }

  /** The first column of the query's first row (null when it has none), the query's ? given by the values. */
  public static String value(String query, Object... values) throws Exception
  {
    try (Connection conn = repository(); PreparedStatement ps = conn.prepareStatement(query))
    {
      for (int i = 0; i < values.length; i++)
        ps.setObject(i + 1, values[i]);
      try (ResultSet rs = ps.executeQuery())
      {
        return rs.next() ? rs.getString(1) : null;
      }
    }
  }

  /** The first column of the query's rows. */
  public static List<String> rows(String query) throws Exception
  {
    List<String> rows = new ArrayList<String>();
    try (Connection conn = repository(); ResultSet rs = conn.createStatement().executeQuery(query))
    {
      while (rs.next())
        rows.add(rs.getString(1));
    }
    return rows;
  }

  /** The first column of the query's first row once background work has stored it. */
  public static String loaded(String query, Object... values) throws Exception
  {
    return await(() -> value(query, values), v -> v != null);
  }

  /**
   * The value once the condition holds of it, taken again every 100 ms while background work goes
   * on; the last value taken when the condition still fails after a minute.
   */
  public static <T> T await(Callable<T> value, Predicate<? super T> condition) throws Exception
  {
    long end = System.currentTimeMillis() + WAIT_MILLIS;
    T v = value.call();
    while (!condition.test(v) && System.currentTimeMillis() < end)
    {
      Thread.sleep(100);
      v = value.call();
    }
    return v;
  }

  /** Whether a live thread has the name. */
  public static boolean threadRuns(String name)
  {
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (name.equals(t.getName()) && t.isAlive())
        return true;
    return false;
  }
}
