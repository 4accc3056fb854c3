package oracle.sysman.eml;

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

import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monitoring pages as a user requests them: the web start, logged on as SYSMAN, a page
 * /em/console/&lt;page&gt; to its handler and back.
 */
public class MonitoringPagesTest
{
  private static Server s_server;
  private static String s_base;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    CookieHandler.setDefault(new CookieManager());
    s_server = WebStart.start();
    s_base = "http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort() + "/em/console/";
    HttpURLConnection c = request("rca/keySearchWindow", "j_username=sysman&j_password=sysman");
    assertEquals(302, c.getResponseCode());
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void pageFileDispatchesEventsToItsHandlersAndRendersTheirData() throws Exception
  {
    // the load event to doLoad, the page's data from its provider
    String page = page("monitoring/userDefinedMetrics?target=h1&type=host");
    assertTrue(page, page.contains("<title>monitoring/userDefinedMetrics</title>"));
    assertTrue(page, page.contains("<td>udm_cs_metric_list</td>"));
    assertTrue(page, page.contains("<th>tableName</th><td>userDefinedMetricsTable</td>"));
    // a button event leads to another page, rendered with that page's data
    page = page("monitoring/userDefinedMetrics?target=h1&type=host&event=Create");
    assertTrue(page, page.contains("<title>monitoring/userDefinedMetricLauncher</title>"));
    assertTrue(page, page.contains("<th>header</th><td>CREATE_USER_DEFINED_METRIC</td>"));
    // the handler's error page with the messages it gave
    page = page("monitoring/userDefinedMetrics?type=host");
    assertTrue(page, page.contains("<title>error</title>") && page.contains("Missing page property: target"));
  }

  /** The page's text, asked for with GET. */
  static String page(String path) throws Exception
  {
    HttpURLConnection c = request(path, null);
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream())
    {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** A request of the page, a POST of the form when one is given; redirects are not followed. */
  static HttpURLConnection request(String path, String form) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(s_base + path).openConnection(Proxy.NO_PROXY);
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
}
