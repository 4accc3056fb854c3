package oracle.sysman.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console's faces pages (/em/faces/...) in the web start, as a browser uses them: login first,
 * then the page's beans run for the user logged on.
 */
public class FacesConsoleTest
{
  private static Server s_server;
  private static String s_base;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    CookieHandler.setDefault(new CookieManager());
    s_server = WebStart.start();
    s_base = "http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort() + "/em/";
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void loginLandsOnTheConsoleHomeAndLogoffOnTheLoginPage() throws Exception
  {
    // a faces page asks for the login first, and comes back to the page asked for
    assertTrue(read(get("faces/consoleHome")).contains("j_password"));
    HttpURLConnection c = post("console/logon/logon", "j_username=sysman&j_password=sysman");
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("/em/faces/consoleHome"));
    String home = read(get("faces/consoleHome"));
    assertTrue(home, home.contains("<title>Console Home</title>") && home.contains("Logged in as SYSMAN"));
    c = get("console/logon/logoff");
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("/em/faces/login"));
    assertTrue(read(get("faces/login")).contains("j_password"));
    // the login page of a browser sends the user, once logged on, to the home page
    c = post("console/logon/logon", "j_username=sysman&j_password=sysman");
    assertTrue(c.getHeaderField("Location").endsWith("/em/faces/login"));
    c = get("faces/login");
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("/em/faces/consoleHome"));
  }

  @Test
  public void aHostsHomePageIsItsFacesPage() throws Exception
  {
    Map<String, String> args = new HashMap<String, String>();
    args.put("target", "host1.example.com");
    args.put("type", "host");
    String url = IntegrationManager.getTargetHomepageURL(((WebAppContext) s_server.getHandler()).getServletContext(),
      null, "host", args);
    assertTrue(url, url.startsWith("/em/faces/hostHome?") && url.contains("target=host1.example.com")
      && url.contains("type=host"));
  }

  static HttpURLConnection get(String path) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(s_base + path).openConnection(Proxy.NO_PROXY);
    c.setInstanceFollowRedirects(false);
    return c;
  }

  static HttpURLConnection post(String path, String form) throws Exception
  {
    HttpURLConnection c = get(path);
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream())
    {
      out.write(form.getBytes(StandardCharsets.UTF_8));
    }
    return c;
  }

  static String read(HttpURLConnection c) throws Exception
  {
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
