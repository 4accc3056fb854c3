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
import java.sql.Connection;

import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The administration, job, service level, configuration and service pages as a user requests
 * them: the web start, logged on as SYSMAN, a page /em/console/&lt;page&gt; to its handler and back.
 */
public class AdminPagesTest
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
    assertEquals(302, request("logon/logon", "j_username=sysman&j_password=sysman").getResponseCode());
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void serviceGeneralPageShowsStatusAvailabilityAlertsAndBlackout() throws Exception
  {
    String svc = guid("generic_service;svc7");
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('" + svc
      + "'), 'svc7', 'generic_service')",
      "INSERT INTO mgmt_gensvc_config (service_guid, test_availability) VALUES (HEXTORAW('" + svc + "'), 1)",
      // up for the last 18 hours, down the 6 before
      "INSERT INTO mgmt_current_availability VALUES (HEXTORAW('" + svc + "'), 1)",
      "INSERT INTO mgmt_availability (target_guid, current_status, start_collection_timestamp, end_collection_timestamp)"
      + " VALUES (HEXTORAW('" + svc + "'), 0, SYSDATE - 1, SYSDATE - 0.75),"
      + " (HEXTORAW('" + svc + "'), 1, SYSDATE - 0.75, NULL)",
      "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column) VALUES (HEXTORAW('0E07'),"
      + " 'generic_service', 'Perf', 'value')",
      "INSERT INTO mgmt_gensvc_metrics (service_guid, category, metric_name) VALUES (HEXTORAW('" + svc + "'),"
      + " 'Performance', 'Perf')",
      "INSERT INTO mgmt_current_severity (target_guid, metric_guid, severity_code) VALUES (HEXTORAW('" + svc
      + "'), HEXTORAW('0E07'), 25)");
    String page = page("target/svc/general?target=svc7&type=generic_service");
    assertTrue(page, page.contains("<th>availPct</th><td>75.0</td>") && page.contains("<th>testBased</th><td>true</td>"));
    assertTrue(page, page.contains("<th>perfIcon</th><td>/em/images/critical.gif</td>"));
    assertTrue(page, page.contains("<th>isCreateBlackout</th><td>true</td>"));

    // blacked out now: the link stops its one blackout
    sql("UPDATE mgmt_current_availability SET current_status = 5 WHERE target_guid = HEXTORAW('" + svc + "')",
      "INSERT INTO mgmt_blackouts (blackout_guid, blackout_name, created_by) VALUES (HEXTORAW('0B07'), 'patch', 'SYSMAN')",
      "INSERT INTO mgmt_blackout_windows VALUES (HEXTORAW('0B07'), HEXTORAW('" + svc + "'), SYSDATE - 0.1, NULL, 1)");
    page = page("target/svc/general?target=svc7&type=generic_service");
    assertTrue(page, page.contains("admin/rep/blackout/stopBlackout?") && page.contains("blkName=patch"));
  }

  static String guid(String key)
  {
    return GUIDGen.generateGUID(key);
  }

  /** Runs the statements on the start's repository. */
  static void sql(String... statements) throws Exception
  {
    try (Connection conn = WebStart.repository())
    {
      for (String s : statements)
        conn.createStatement().execute(s);
      conn.commit();
    }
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
