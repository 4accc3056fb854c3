package oracle.sysman.emdrep.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;

import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The audit store at the web start: a login opens the user's audit session, under which its
 * record is stored, and the logoff ends it; a change of the audit configuration in the repository
 * reaches the console as an admin message, and the console's audit cache then audits by it.
 */
public class AuditStoreTest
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
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void loginRecordIsStoredUnderTheSessionThatTheLogoffEnds() throws Exception
  {
    HttpURLConnection c = page("rca/keySearchWindow");
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream())
    {
      out.write("j_username=sysman&j_password=sysman".getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(302, c.getResponseCode());
    assertEquals("SYSMAN Login SUCCESS 0", row("SELECT s.EM_USER || ' ' || l.EVENT_NAME || ' ' || l.EVENT_STATUS || ' '"
      + " || COUNT(s.END_TIME) FROM MGMT_AUDIT_LOGS l, MGMT_AUDIT_SESSIONS s WHERE s.AUDIT_SESSION_GUID = l.AUDIT_SESSION_GUID"
      + " GROUP BY s.EM_USER, l.EVENT_NAME, l.EVENT_STATUS"));
    page("logon/logoff").getResponseCode();
    assertEquals("1", row("SELECT COUNT(*) FROM MGMT_AUDIT_SESSIONS WHERE END_TIME IS NOT NULL"));
  }

  @Test
  public void configurationChangeReachesTheConsolesAuditCache() throws Exception
  {
    AuditManager audit = AuditManager.getInstance();
    assertFalse(audit.isAuditEnabled("JOBS", "SUBMIT", "SUCCESS", "SYSMAN", "JOB", null, null));
    try (Connection c = WebStart.repository())
    {
      // as an administrator's session, in a transaction
      c.setAutoCommit(false);
      c.createStatement().execute("INSERT INTO MGMT_AUDIT_FILTERS (FILTER_SET_NAME, FILTER_NAME, MODULE_NAME)"
        + " VALUES ('DEFAULT', 'JOBS', 'JOBS')");
      c.commit();
    }
    boolean audited = false;
    for (int i = 0; i < 100 && !audited; i++, Thread.sleep(100))
      audited = audit.isAuditEnabled("JOBS", "SUBMIT", "SUCCESS", "SYSMAN", "JOB", null, null);
    assertTrue(audited);
  }

  private static HttpURLConnection page(String page) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL(s_base + page).openConnection(Proxy.NO_PROXY);
    c.setInstanceFollowRedirects(false);
    return c;
  }

  private static String row(String sql) throws Exception
  {
    try (Connection c = WebStart.repository(); ResultSet rs = c.createStatement().executeQuery(sql))
    {
      return rs.next() ? rs.getString(1) : null;
    }
  }
}
