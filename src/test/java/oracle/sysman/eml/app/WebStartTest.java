/*
 * Drives the running console web application end to end over HTTP and the shared repository, so
 * the tests depend on one another and run in method-name order. That order puts console1 to
 * console3 first, then jobs1, loader1 to loader6, and stop_ last, so console3's logoff comes
 * before the agent tests, which post through agentPost and need no logged-on page. The console
 * tests follow redirects and page text across calls, and console2 relies on the logon made in
 * console1 still holding. The agent tests post uploads, then poll the repository with loaded or
 * await until the rows appear; stop_ shuts the server and checks what the start left running.
 */
package oracle.sysman.eml.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.get;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.logon;
import static oracle.sysman.eml.app.WebStart.readAnyStatus;
import static oracle.sysman.eml.app.WebStart.rows;
import static oracle.sysman.eml.app.WebStart.sql;
import static oracle.sysman.eml.app.WebStart.threadRuns;

import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleConfig;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleDetails;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleManager;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleNotification;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleType;
import oracle.sysman.core.model.events.rulefwk.store.NotificationDeviceType;
import oracle.sysman.core.model.events.rulefwk.store.SubscriptionType;
import oracle.sysman.core.model.events.rulefwk.store.TargetSelection;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svlt.PageHandlerManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The web start as the container runs it: src/main/webapp with its web.xml under /em, with
 * ORACLE_HOME and emrep.dir as the pom's jetty configuration sets them; one start for all tests,
 * the last of which stops the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebStartTest
{
  /**
   * The agent URL named by every agentPost in this class; jobs1 and loader4 store the same string
   * as the agent URL of their repository rows.
   */
  private static final String AGENT = "http://agenthost:3872/emd/main/";

  /**
   * Started once for the class and shared by every test; its handler is the web application
   * context kept in s_webapp.
   */
  private static Server s_server;
  private static WebAppContext s_webapp;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    s_server = WebStart.startWithSessions();
    // The cast holds only while the server's top handler is the web application context itself;
    // console1 reads the context's attributes through it.
    s_webapp = (WebAppContext) s_server.getHandler();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // stop_ has normally stopped the server already, so the guard avoids a second stop; it still
    // stops the server when stop_ did not run, as when one test is run alone.
    if (s_server.isStarted())
      s_server.stop();
  }

  @Test
  public void console1_servesPagesToTheUserItLoggedOn() throws Exception
  {
    // The console's start leaves its init status in the servlet context, and the test expects the
    // string "1" there before any page is asked for.
    assertEquals("1", s_webapp.getServletContext().getAttribute("oracle.sysman.emSDK.svlt.ConsoleInitStatus"));
    // a privileged page is refused to whoever is not a super user
    assertTrue(get("console/admin/rep/userAdmin").getHeaderField("Location").contains("/em/console/pageError"));
    // Before logon, a console page answers with the login form, recognised by its j_password
    // field.
    assertTrue(readAnyStatus(get("console/rca/keySearchWindow")).contains("j_password"));
    // A wrong password brings the form back with the error text instead of a redirect.
    assertTrue(readAnyStatus(logon("console/rca/keySearchWindow", "wrong")).contains("Invalid user name or password"));
    // The right password redirects back to the page first asked for; from here on the session is
    // logged on as sysman, which console2 also relies on.
    HttpURLConnection c = logon("console/rca/keySearchWindow", "sysman");
    assertTrue(c.getHeaderField("Location").contains("/em/console/rca/keySearchWindow"));
    // the header the chronos integration's RCA handler gives the page, not the page's bare name
    String page = readAnyStatus(get("console/rca/keySearchWindow"));
    assertTrue(page, page.contains("<title>Search for Object</title>"));
    // Now that a super user is logged on, the privileged page that redirected to pageError at the
    // start answers without a redirect.
    assertNull(get("console/admin/rep/userAdmin").getHeaderField("Location"));
  }

  @Test
  public void console2_servesAPackPageOnlyWhileSomeTargetHoldsThePack() throws Exception
  {
    // No target holds the pack yet, so the page's gate answers 302 with a redirect to noLicense.
    HttpURLConnection c = get("console/webapp/webappURLConf");
    assertEquals(302, c.getResponseCode());
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").contains("/em/console/noLicense"));
    // One oracle_ias target and a licensed-target row giving it as_diag; with these the same page
    // passes the gate.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type)"
      + " VALUES (HEXTORAW('0A0B'), 'as1', 'oracle_ias')",
      "INSERT INTO mgmt_licensed_targets VALUES (HEXTORAW('0A0B'), 'as_diag')");
    // past the gate to the page's handler, which answers for the target
    c = get("console/webapp/webappURLConf?target=as1&type=oracle_ias");
    assertNull(c.getHeaderField("Location"));
    assertEquals(200, c.getResponseCode());
  }

  @Test
  public void loader1_loadsTheRowsOfAnAgentUpload() throws Exception
  {
    HttpURLConnection c = agentPost(AGENT, "upload", "", "<UPLOAD VERSION=\"1.0\" EMD_URL=\"http://agenthost:3872/emd/main/\">"
      + "<ROWSET TABLE=\"MGMT_TARGET_PROPERTIES\"><ROW><TARGET_GUID>0C0D</TARGET_GUID><PROPERTY_NAME>OracleHome</PROPERTY_NAME>"
      + "<PROPERTY_VALUE>/u01/oh</PROPERTY_VALUE></ROW></ROWSET></UPLOAD>");
    // The SUCCESS header comes back with the post, before a loader thread has loaded the row, so
    // the check below polls with loaded instead of querying once.
    assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    // received into the receive folder; a loader thread loads it from there
    assertEquals("/u01/oh", loaded("SELECT property_value FROM mgmt_target_properties"
      + " WHERE target_guid = HEXTORAW('0C0D') AND property_name = 'OracleHome'"));
  }

  @Test
  public void jobs1_recordsAStepsOutputAndStatusFromItsAgent() throws Exception
  {
    // a running step on the agent, as the job dispatcher starts it
    sql("INSERT INTO mgmt_job_history (step_id, execution_id, job_id, emd_url, seq_no,"
      + " status) VALUES (901, HEXTORAW('0E01'), HEXTORAW('0E02'), 'http://agenthost:3872/emd/main/', 0, 2)");
    // The same step gets an output post and then a status post; both carry the same text body,
    // step id 901, sequence number 0 and exit status 0.
    for (String dataType : new String[] { "output", "status" })
    {
      HttpURLConnection c = agentPost(AGENT, "jobrecv", "", "disk check passed", "Content-Type", "text/plain",
        "dataType", dataType, "stepId", "901", "sequenceNumber", "0", "exitStatus", "0");
      assertEquals("SUCCESS", c.getHeaderField("EM_JOB_NOTIF_RESPONSE"));
    }
    // Read once, with no polling: both posts are expected to be recorded by the time they answer.
    // The status 2 inserted above is expected to read 5, followed by the posted text as output.
    try (Connection conn = WebStart.repository();
         ResultSet rs = conn.createStatement().executeQuery("SELECT status || ' ' || output FROM mgmt_job_history"
           + " WHERE step_id = 901"))
    {
      assertTrue(rs.next());
      assertEquals("5 disk check passed", rs.getString(1));
    }
  }

  @Test
  public void loader2_loadsMetricData() throws Exception
  {
    // a blackout window holds back the data of target 0E10
    sql("INSERT INTO mgmt_blackout_windows VALUES (HEXTORAW('0B01'), HEXTORAW('0E10'),"
      + " TIMESTAMP '2026-01-01 00:00:00', NULL, 1)");
    // Row template for MGMT_METRICS_RAW; the third argument names the value element and is reused
    // for its closing tag through %3$s, so "VALUE" and "42" give <VALUE>42</VALUE>.
    String row = "<ROW><TARGET_GUID>%s</TARGET_GUID><METRIC_GUID>%s</METRIC_GUID><KEY_VALUE></KEY_VALUE>"
      + "<COLLECTION_TIMESTAMP>2026-12-17 04:00:00</COLLECTION_TIMESTAMP><%s>%s</%3$s></ROW>";
    // Three rows: a numeric and a string metric of target 0E0F, and a numeric one of 0E10, the
    // target under the blackout window.
    HttpURLConnection c = agentPost(AGENT, "upload", "", "<UPLOAD VERSION=\"1.0\" EMD_URL=\"http://agenthost:3872/emd/main/\">"
      + "<ROWSET TABLE=\"MGMT_METRICS_RAW\">" + String.format(row, "0E0F", "0A01", "VALUE", "42")
      + String.format(row, "0E0F", "0A02", "STRING_VALUE", "up") + String.format(row, "0E10", "0A01", "VALUE", "7")
      + "</ROWSET></UPLOAD>");
    assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    // await re-runs the query until it returns some row; the ORDER BY makes the joined string
    // stable.
    List<String> current = await(() -> {
      List<String> rows = new ArrayList<String>();
      try (Connection conn = WebStart.repository();
           ResultSet rs = conn.createStatement().executeQuery("SELECT metric_guid, value, string_value FROM mgmt_current_metrics"
             + " ORDER BY target_guid, metric_guid"))
      {
        while (rs.next())
          rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
      }
      return rows;
    }, rows -> !rows.isEmpty());
    // Only 0E0F's two rows appear, the numeric one with a null string_value and the string one
    // with a null value; the blacked-out 0E10 row is absent.
    assertEquals("[0A01 42 null, 0A02 null up]", current.toString());
  }

  @Test
  public void loader3_recordsASeverityWhoseEventARuleNotifies() throws Exception
  {
    // Target, metric, device and rule are all written on this connection and committed together
    // before the upload.
    try (Connection conn = WebStart.repository())
    {
      conn.createStatement().execute("INSERT INTO mgmt_targets (target_guid, target_name, target_type)"
        + " VALUES (HEXTORAW('0F01'), 'db1', 'oracle_database')");
      conn.createStatement().execute("INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column)"
        + " VALUES (HEXTORAW('0F02'), 'oracle_database', 'Response', 'Status')");
      conn.createStatement().execute("INSERT INTO mgmt_notify_devices (device_guid, device_name, profile_name, type)"
        + " VALUES (HEXTORAW('0F03'), 'sysman@example.com', 'SYSMAN', 1)");
      // An enabled workflow rule for all targets on target_avail events that mails SYSMAN; its
      // name "down" shows up in the notify queue below.
      EventRuleDetails rule = new EventRuleDetails();
      rule.setRuleName("down");
      rule.setEnable(true);
      rule.setRuleType(EventRuleType.WORKFLOW);
      rule.setTargetSelection(TargetSelection.ALL);
      rule.setEventRuleConfig(Collections.singletonList(new EventRuleConfig("target_avail")));
      EventRuleNotification mail = new EventRuleNotification();
      mail.setDeviceType(NotificationDeviceType.EMAIL);
      mail.setSubscriptionType(SubscriptionType.TO);
      mail.addSubscribers("SYSMAN");
      rule.setNotificationSubscribers(Collections.singletonList(mail));
      // The context gives createRule the SYSMAN user and this connection, and the commit follows
      // it.
      CallerContext cntx = new CallerContext();
      cntx.setEmUserName("SYSMAN");
      cntx.setConnection(conn);
      EventRuleManager.getInstance().createRule(cntx, rule);
      conn.commit();
    }
    // A severity upload, marked both in the query string and by UPLOAD_TYPE, for target 0F01 and
    // metric 0F02 with code 25 and a message.
    HttpURLConnection c = agentPost(AGENT, "upload", "type=severity&", "<UPLOAD VERSION=\"1.0\" UPLOAD_TYPE=\"severity\">"
      + "<ROWSET TABLE=\"MGMT_SEVERITY\"><ROW><TARGET_GUID>0F01</TARGET_GUID><METRIC_GUID>0F02</METRIC_GUID><KEY_VALUE></KEY_VALUE>"
      + "<COLLECTION_TIMESTAMP>2026-12-17 04:00:00</COLLECTION_TIMESTAMP><SEVERITY_CODE>25</SEVERITY_CODE>"
      + "<MESSAGE>db1 is down</MESSAGE></ROW></ROWSET></UPLOAD>");
    assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    // loaded polls until the severity row and its queued notification are joined by event instance
    // id, giving code, rule name and event type: "25 down target_avail".
    assertEquals("25 down target_avail", loaded("SELECT s.severity_code || ' ' || q.rule_name || ' ' || q.event_type"
      + " FROM mgmt_severity s, mgmt_notify_queue q WHERE s.target_guid = HEXTORAW('0F01')"
      + " AND q.event_instance_id = s.event_instance_id"));
    // Read once, after loaded has seen the severity; a missing row yields null, so the assertion
    // reports it instead of throwing.
    try (Connection conn = WebStart.repository(); ResultSet rs = conn.createStatement().executeQuery(
      "SELECT severity_code || ' ' || message FROM mgmt_current_severity WHERE target_guid = HEXTORAW('0F01')"))
    { assertEquals("25 db1 is down", rs.next() ? rs.getString(1) : null); }
  }

  @Test
  public void loader4_registersTheTargetsAnAgentUploads() throws Exception
  {
    // Same URL as AGENT, kept in a local to build both the SQL and the XML.
    String agent = "http://agenthost:3872/emd/main/";
    // 0D01, named db9, belongs to another agent's URL; 0D02, the host agenthost, already belongs
    // to this agent.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES"
      + " (HEXTORAW('0D01'), 'db9', 'oracle_database', 'http://otherhost:3872/emd/main/'),"
      + " (HEXTORAW('0D02'), 'agenthost', 'host', '" + agent + "')");
    // Row template taking guid, name and type; every row names this agent and the UTC region.
    String target = "<ROW><TARGET_GUID>%s</TARGET_GUID><TARGET_NAME>%s</TARGET_NAME><TARGET_TYPE>%s</TARGET_TYPE>"
      + "<EMD_URL>" + agent + "</EMD_URL><TIMEZONE_REGION>UTC</TIMEZONE_REGION></ROW>";
    // a known target, one that another agent's target already is, a new one, and a membership
    HttpURLConnection c = agentPost(AGENT, "upload", "", "<UPLOAD VERSION=\"1.0\" EMD_URL=\"" + agent + "\"><ROWSET TABLE=\"MGMT_TARGETS\">"
      + String.format(target, "0D02", "agenthost", "host") + String.format(target, "0D03", "db9", "oracle_database")
      + String.format(target, "0D04", "lsnr1", "oracle_listener") + "</ROWSET><ROWSET TABLE=\"MGMT_TARGET_MEMBERSHIPS\"><ROW>"
      + "<COMPOSITE_TARGET_NAME>agenthost</COMPOSITE_TARGET_NAME><COMPOSITE_TARGET_TYPE>host</COMPOSITE_TARGET_TYPE>"
      + "<MEMBER_TARGET_NAME>lsnr1</MEMBER_TARGET_NAME><MEMBER_TARGET_TYPE>oracle_listener</MEMBER_TARGET_TYPE>"
      + "</ROW></ROWSET></UPLOAD>");
    assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    // The membership is given by names and resolved to guids: composite 0D02 gets member 0D04, the
    // new listener.
    assertEquals("0D04", loaded("SELECT RAWTOHEX(member_target_guid) FROM mgmt_target_memberships"
      + " WHERE composite_target_guid = HEXTORAW('0D02')"));
    // This agent's targets plus the duplicates reported against it, sorted: db9 stays with the
    // other agent and is listed only as a duplicate, while agenthost and the new lsnr1 carry the
    // uploaded UTC region.
    List<String> found = rows("SELECT target_name || ' ' || timezone_region FROM mgmt_targets"
      + " WHERE emd_url = '" + agent + "' UNION ALL SELECT 'duplicate ' || target_name FROM mgmt_duplicate_targets"
      + " WHERE duplicate_emd_url = '" + agent + "' ORDER BY 1");
    assertEquals("[agenthost UTC, duplicate db9, lsnr1 UTC]", found.toString());
  }

  @Test
  public void loader5_addsTheTargetAnAgentAddsOnceOnly() throws Exception
  {
    // A host metric row with type_meta_ver 3.0; the added target is expected to carry that
    // version.
    sql("INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column,"
      + " type_meta_ver) VALUES (HEXTORAW('0E01'), 'host', 'Load', 'cpuUtil', '3.0')");
    List<String> answers = new ArrayList<String>();
    // The same add-target upload twice: the first adds newhost, and the second is refused with a
    // duplicate message in the answer header.
    for (int i = 0; i < 2; i++)
    {
      HttpURLConnection c = agentPost(AGENT, "upload", "type=metadata&metadata_subtype=metadata_add_target&",
        "<Targets><Target TYPE=\"host\" NAME=\"newhost\"><Property NAME=\"OS\" VALUE=\"Linux\"/></Target></Targets>");
      answers.add(c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    }
    assertEquals("SUCCESS", answers.get(0));
    assertTrue(answers.get(1), answers.get(1).contains("Duplicate target (newhost, host)"));
    // Exactly one joined row is expected, the OS property on a target at 3.0; a second add would
    // have shown a second row.
    try (Connection conn = WebStart.repository();
         ResultSet rs = conn.createStatement().executeQuery("SELECT t.type_meta_ver || ' ' || p.property_name || '='"
           + " || p.property_value FROM mgmt_targets t, mgmt_target_properties p WHERE t.target_name = 'newhost'"
           + " AND p.target_guid = t.target_guid"))
    {
      assertTrue(rs.next());
      assertEquals("3.0 OS=Linux", rs.getString(1));
      assertFalse(rs.next());
    }
  }

  @Test
  public void loader6_addsAGroupWithItsMembers() throws Exception
  {
    // A composite group whose member is newhost, which exists only because loader5 ran first in
    // name order.
    HttpURLConnection c = agentPost(AGENT, "upload", "type=metadata&metadata_subtype=metadata_add_target&",
      "<Targets><Target TYPE=\"composite\" NAME=\"grp1\"><Member TYPE=\"host\" NAME=\"newhost\"/></Target></Targets>");
    assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    // One membership row, giving the composite's type and the member's name.
    try (Connection conn = WebStart.repository();
         ResultSet rs = conn.createStatement().executeQuery("SELECT g.target_type || ' ' || t.target_name"
           + " FROM mgmt_target_memberships m, mgmt_targets g, mgmt_targets t WHERE m.composite_target_name = 'grp1'"
           + " AND g.target_guid = m.composite_target_guid AND t.target_guid = m.member_target_guid"))
    {
      assertTrue(rs.next());
      assertEquals("composite newhost", rs.getString(1));
      assertFalse(rs.next());
    }
  }

  @Test
  public void stop_endsWhatTheStartStarted() throws Exception
  {
    // Checked before the stop, so the check after it shows the stop ended a thread that was
    // running.
    assertTrue(threadRuns("HealthMonitor"));
    s_server.stop();
    // Once the web application has stopped, the page handler service is no longer registered.
    assertNull(EMServiceUtil.getEMService(PageHandlerManager.SERVICE_NAME));
    // await polls until the thread is gone and returns the last value, which must be false.
    assertFalse(await(() -> threadRuns("HealthMonitor"), runs -> !runs));
    // The admin task log holds one START_OMS and one STOP_OMS row, both SUCCESS, sorted by action.
    List<String> ops = rows("SELECT action || ' ' || status FROM mgmt_oms_admin_tasks ORDER BY action");
    assertEquals("[START_OMS SUCCESS, STOP_OMS SUCCESS]", ops.toString());
  }

  @Test
  public void console3_logsOffAndAsksForTheLoginAgain() throws Exception
  {
    // Logoff answers with a redirect, and the same page afterwards shows the login form again.
    assertNotNull(get("console/logon/logoff").getHeaderField("Location"));
    assertTrue(readAnyStatus(get("console/rca/keySearchWindow")).contains("j_password"));
  }
}
