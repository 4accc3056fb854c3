/*
 * Drives the monitoring, service and web application pages end to end over HTTP, through one
 * server that the class starts and logs on to as SYSMAN. Tests seed repository rows and start test
 * agents from a copied agent home with their own targets and host account. They post forms, follow
 * redirects with location, and check rendered fragments, files the agents wrote, or rows read back
 * with rows. Agent uploads and collections arrive apart from the request, so tests wait with await
 * or loaded before they assert. Every test that starts an agent, a local HTTP server or an admin
 * server stops it in finally.
 */
package oracle.sysman.eml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.agentHome;
import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.location;
import static oracle.sysman.eml.app.WebStart.logon;
import static oracle.sysman.eml.app.WebStart.page;
import static oracle.sysman.eml.app.WebStart.read;
import static oracle.sysman.eml.app.WebStart.request;
import static oracle.sysman.eml.app.WebStart.rows;
import static oracle.sysman.eml.app.WebStart.sql;
import static oracle.sysman.eml.app.WebStart.url;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import agent.Agent;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monitoring pages as a user requests them: the web start, logged on as SYSMAN, a page
 * /em/console/&lt;page&gt; to its handler and back.
 */
public class MonitoringPagesTest
{
  /**
   * The one server of the class, shared by every test and stopped after the last one.
   */
  private static Server s_server;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    s_server = WebStart.startWithSessions();
    // The logon goes through a console page as sysman; the 302 answer is its redirect after an
    // accepted logon.
    HttpURLConnection c = logon("console/rca/keySearchWindow", "sysman");
    assertEquals(302, c.getResponseCode());
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // Stops the shared server once every test of the class has run.
    s_server.stop();
  }

  @Test
  public void pageFileDispatchesEventsToItsHandlersAndRendersTheirData() throws Exception
  {
    // the load event to doLoad, the page's data from its provider
    String page = page("console/monitoring/userDefinedMetrics?target=h1&type=host");
    assertTrue(page, page.contains("<title>monitoring/userDefinedMetrics</title>"));
    assertTrue(page, page.contains("<td>udm_cs_metric_list</td>"));
    assertTrue(page, page.contains("<th>tableName</th><td>userDefinedMetricsTable</td>"));
    // a button event leads to another page, rendered with that page's data
    page = page("console/monitoring/userDefinedMetrics?target=h1&type=host&event=Create");
    assertTrue(page, page.contains("<title>monitoring/userDefinedMetricLauncher</title>"));
    assertTrue(page, page.contains("<th>header</th><td>CREATE_USER_DEFINED_METRIC</td>"));
    // the handler's error page with the messages it gave
    page = page("console/monitoring/userDefinedMetrics?type=host");
    assertTrue(page, page.contains("<title>error</title>") && page.contains("Missing page property: target"));
    page = page("console/monitoring/userDefinedMetrics?target=h1");
    assertTrue(page, page.contains("<title>error</title>") && page.contains("Missing page property: type"));
  }

  @Test
  public void rcaFaultTestsAreDefinedAndAnAnalysisShown() throws Exception
  {
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES"
      + " (HEXTORAW('" + GUIDGen.generateGUID("generic_service;svc1") + "'), 'svc1', 'generic_service'),"
      + " (HEXTORAW('" + GUIDGen.generateGUID("oracle_database;db1") + "'), 'db1', 'oracle_database')",
      "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column)"
      + " VALUES (HEXTORAW('0F02'), 'oracle_database', 'Response', 'Status')");
    // The service, its dependent component and the component's type travel in the query through
    // each step of the flow.
    String q = "?target=svc1&type=generic_service&depTarget=db1&depType=oracle_database";
    // add a metric test: its metric chosen, then its threshold
    String next = location(request("console/rca/defineFaultTests" + q + "&event=addMetric", null));
    assertTrue(next, next.startsWith("/em/console/rca/selectMetric?"));
    assertTrue(page("console/rca/selectMetric" + q).contains("<th>metricColumn</th><td>Status</td>"));
    next = location(request("console/rca/selectMetric" + q + "&event=continue&metric=Response&metricColumn=Status", null));
    assertTrue(next, next.startsWith("/em/console/rca/rcaMetric?"));
    next = location(request(next + "&event=ok&operator=%3E&threshold=5", null));
    assertTrue(next, next.startsWith("/em/console/rca/defineFaultTests?"));
    String page = page("console/rca/defineFaultTests" + q);
    assertTrue(page, page.contains("<th>metric</th><td>Response</td>") && page.contains("<th>threshold</th><td>5</td>"));

    // an analysis of the service's failure, as the analysis stores it: its runs and its root cause
    sql("INSERT INTO mgmt_rca_summary VALUES (HEXTORAW('0A01'), NULL, HEXTORAW('"
      + GUIDGen.generateGUID("generic_service;svc1") + "'), 1, 0, 2, TIMESTAMP '2026-12-17 05:00:00')",
      "INSERT INTO mgmt_rca_run (event_guid, update_id, cause_count, exception_count, start_time, status) VALUES"
      + " (HEXTORAW('0A01'), 1, 0, 0, TIMESTAMP '2026-12-17 04:00:00', 1),"
      + " (HEXTORAW('0A01'), 2, 1, 0, TIMESTAMP '2026-12-17 05:00:00', 1)",
      "INSERT INTO mgmt_rca_event VALUES (HEXTORAW('0B01'), 1, NULL, TIMESTAMP '2026-12-17 04:59:00', HEXTORAW('"
      + GUIDGen.generateGUID("oracle_database;db1") + "'), NULL, 0)",
      "INSERT INTO mgmt_rca_event_assoc VALUES (HEXTORAW('0A01'), 2, NULL, HEXTORAW('0B01'), 1, 'HIGH')");
    // One summary of svc1's event with two runs, the second with one cause. The history lists both
    // runs, counted by splitting on the startTime header (pieces minus one). The details show the
    // cause count, and the interactive page names db1, the target of the associated event.
    page = page("console/rca/rcaHistory?target=svc1&type=generic_service");
    assertEquals(page, 2, page.split("<th>startTime</th>").length - 1);
    page = page("console/rca/rcaDetails?target=svc1&type=generic_service");
    assertTrue(page, page.contains("<th>causeCount</th><td>1</td>"));
    page = page("console/rca/interactiveRca?target=svc1&type=generic_service");
    assertTrue(page, page.contains("<th>target</th><td>db1</td>"));
  }

  @Test
  public void websiteTransactionIsPlayedBackItsAvailabilityShownAndATraceRecorded() throws Exception
  {
    // Transaction T1 of shop has two steps, numbered 0 and 1, each with a URL and a GET request
    // mode.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('0C01'), 'shop', 'website')",
      "INSERT INTO mgmt_bcn_txn VALUES ('T1', 'shop', 'website', 'HTTP')",
      "INSERT INTO mgmt_bcn_step VALUES ('T1', 0, 'home'), ('T1', 1, 'cart')",
      "INSERT INTO mgmt_bcn_txn_prop VALUES ('T1', 0, 'url', 'http://shop.example/', NULL),"
      + " ('T1', 0, 'req_mode', 'GET', NULL), ('T1', 1, 'url', 'http://shop.example/cart', NULL),"
      + " ('T1', 1, 'req_mode', 'GET', NULL)");
    // the playback asked for from a link starts its flow, whose page reads the transaction
    String next = location(request("console/monitoring/website/txn/txnPlay?target=shop&type=website&txnId=T1&event=playback", null));
    // The playback link's redirect stays on txnPlay and carries _em.ipm; the page it leads to
    // requests the transaction with GetTxn.
    assertTrue(next, next.startsWith("/em/console/monitoring/website/txn/txnPlay?") && next.contains("_em.ipm="));
    String page = page(next);
    assertTrue(page, page.contains("event=GetTxn"));
    // the browser's player gets the steps to play
    page = page("console/monitoring/website/txn/txnPlayData?target=shop&type=website&txnId=T1&event=GetTxn&method=DHTML");
    assertTrue(page, page.contains("url=&quot;http://shop.example/cart&quot;"));
    page = page("console/monitoring/website/txn/txnPlayData?target=shop&type=website&txnId=T1&event=GetTxn&method=HTTP");
    assertTrue(page, page.contains("<th>data</th>"));

    // the availability history, latest first
    sql("INSERT INTO mgmt_availability VALUES (HEXTORAW('0C01'), TIMESTAMP '2026-12-16 00:00:00',"
      + " TIMESTAMP '2026-12-17 01:00:00', 1), (HEXTORAW('0C01'), TIMESTAMP '2026-12-17 01:00:00', NULL, 0)");
    // Two intervals: up, then down from a later start with no end. The latest, status 0, comes
    // first in the list.
    page = page("console/monitoring/website/txn/txnAvailData?target=shop&type=website&txnName=T1&txnType=HTTP");
    assertTrue(page, page.contains("<th>availData</th><td><ol><li><ol><li>0</li><li>2026-12-17 01:00:00.0</li>"));

    // what the trace recorder posts is shown on the trace results
    next = location(request("console/monitoring/website/txn/adhoc/adhocTrace?target=shop&type=website&event=Continue"
      + "&txnId=T9&rec_txn=checkout&rec_status=0&requestData=GET%20/cart", null));
    // Continue on the ad hoc trace carries the recorded request and the transaction name on to the
    // trace results page.
    assertTrue(next, next.startsWith("/em/console/webapp/e2e/trace/mainresults?"));
    page = page(next);
    assertTrue(page, page.contains("<th>requestData</th><td>GET /cart</td>") && page.contains("<td>checkout</td>"));
  }

  @Test
  public void webApplicationPerformanceFromItsComponentsUploadsAndItsOC4JsConfiguration() throws Exception
  {
    // One agent URL is the emd_url of the web cache, the OC4J and the agent's own target, while
    // store has none. The associations tie store to the web cache for end-user monitoring and to
    // the OC4J for end-to-end figures.
    String agent = "http://agenthost:3872/emd/main/";
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES"
      + " (HEXTORAW('0D11'), 'store', 'website', NULL), (HEXTORAW('0D12'), 'wc2', 'oracle_cache', '" + agent + "'),"
      + " (HEXTORAW('0D13'), 'oc4j2', 'oc4j', '" + agent + "'), (HEXTORAW('0D14'), 'agenthost:3872', 'oracle_emd', '" + agent + "')",
      "INSERT INTO mgmt_target_properties VALUES (HEXTORAW('0D13'), 'version', '10.1.3.1.0'),"
      + " (HEXTORAW('0D14'), 'version', '10.2.0.5.0')",
      "INSERT INTO mgmt_target_assocs (source_target_guid, assoc_target_guid, assoc_guid) SELECT HEXTORAW('0D11'), HEXTORAW('0D12'), assoc_guid FROM mgmt_target_assoc_defs"
      + " WHERE assoc_def_name = 'supports_eum_on'",
      "INSERT INTO mgmt_target_assocs (source_target_guid, assoc_target_guid, assoc_guid) SELECT HEXTORAW('0D11'), HEXTORAW('0D13'), assoc_guid FROM mgmt_target_assoc_defs"
      + " WHERE assoc_def_name = 'supports_e2e_on'");
    // the web cache's agent uploads two hits of a page
    String hit = "<ROW><TARGET_GUID>0D12</TARGET_GUID><COLLECTION_TIMESTAMP>%s</COLLECTION_TIMESTAMP><URL>/cart</URL>"
      + "<ELAPSED_TIME>%d</ELAPSED_TIME><SERVER_TIME>%d</SERVER_TIME></ROW>";
    String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    // Two hits of /cart, with elapsed times 300 and 500 and server times 100 and 200, both stamped
    // with the current time.
    HttpURLConnection c = agentPost(agent, "upload", "", "<UPLOAD VERSION=\"1.0\" EMD_URL=\"" + agent + "\">"
      + "<ROWSET TABLE=\"MGMT_RT_METRICS_RAW\">" + String.format(hit, now, 300, 100) + String.format(hit, now, 500, 200)
      + "</ROWSET></UPLOAD>");
    assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    // The upload is loaded apart from the request, so the page is polled until it counts both hits
    // as unprocessed.
    await(() -> page("console/webapp/webappURLPerf?target=store&type=website"),
      text -> text.contains("<th>numUnprocessedHits</th><td>2</td>"));
    // processed now: the page's hits and average times
    String page = page("console/webapp/webappURLPerf?target=store&type=website&event=processNow");
    assertTrue(page, page.contains("<th>url</th><td>/cart</td>") && page.contains("<th>processTime</th><td><table class=\"data\">\n<tr><th>value</th><td>400.0</td>"));

    // compType=oc4j lists the application's OC4J components.
    page = page("console/webapp/webappURLConf?target=store&type=website&compType=oc4j");
    assertTrue(page, page.contains("<td>oc4j2</td>"));

    // the OC4J's agent uploads the J2EE figures of the page: the request performance page shows their averages
    // (100 ms in the application server, 50 in the database) beside the page's hits at the web cache
    c = agentPost(agent, "upload", "", "<UPLOAD VERSION=\"1.0\" EMD_URL=\"" + agent + "\"><ROWSET TABLE=\"MGMT_E2E_SUMMARY\"><ROW>"
      + "<TARGET_GUID>0D13</TARGET_GUID><COLLECTION_TIMESTAMP>" + now + "</COLLECTION_TIMESTAMP><URI>/cart</URI>"
      + "<APP_NAME>shop</APP_NAME><HIT_COUNT>2</HIT_COUNT><TOTAL_TIME>300</TOTAL_TIME><SERVLET_COUNT>2</SERVLET_COUNT>"
      + "<SERVLET_TIME>200</SERVLET_TIME><JSP_COUNT>0</JSP_COUNT><JSP_TIME>0</JSP_TIME><EJB_COUNT>0</EJB_COUNT>"
      + "<EJB_TIME>0</EJB_TIME><JDBC_TIME>100</JDBC_TIME></ROW></ROWSET></UPLOAD>");
    // Worked: 2 hits with servlet time 200 and JDBC time 100 give 200 / 2 = 100 in the J2EE tier
    // and 100 / 2 = 50 in the database, per hit.
    assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    // Waits until the summary row is stored before the page reads it.
    await(() -> rows("SELECT uri FROM mgmt_e2e_summary"), uris -> !uris.isEmpty());
    page = page("console/webapp/webappServerSidePerf?target=store&type=website");
    assertTrue(page, page.contains("<th>url</th><td>/cart</td>")
      && page.contains("<th>j2ee_tier</th><td><table class=\"data\">\n<tr><th>value</th><td>100.0</td>")
      && page.contains("<th>db_tier</th><td><table class=\"data\">\n<tr><th>value</th><td>50.0</td>")
      && page.contains("<th>noncacheAvgTime</th><td><table class=\"data\">\n<tr><th>value</th><td>400.0</td>"));
  }

  @Test
  public void webServerIsSetUpForEndUserMonitoringThroughItsAgent() throws Exception
  {
    // the web server's home: its configuration and its control command, which records what it is asked
    Path home = Files.createTempDirectory("apachehome");
    Files.createDirectories(home.resolve("conf"));
    Files.createDirectories(home.resolve("bin"));
    Files.write(home.resolve("conf/httpd.conf"), "Listen 8899\n".getBytes(StandardCharsets.UTF_8));
    Files.write(home.resolve("bin/apachectl"), "#!/bin/sh\necho \"$@\" >> \"$(dirname \"$0\")/../conf/restarts\"\n"
      .getBytes(StandardCharsets.UTF_8));
    // Made executable so that the agent can run it.
    home.resolve("bin/apachectl").toFile().setExecutable(true);
    // the web server, a target of its host's agent with its home and version, is a component of the web application
    File agentHome = agentHome("webhost", "host.tester=secret");
    Files.write(new File(agentHome, "sysman/emd/targets.xml").toPath(), ("<Targets><Target TYPE=\"host\" NAME=\"webhost\"/>"
      + "<Target TYPE=\"generic_apache\" NAME=\"web2\" HOST=\"webhost\"><Property NAME=\"InstallHome\" VALUE=\"" + home + "\"/>"
      + "<Property NAME=\"version\" VALUE=\"2.2.0\"/></Target><Target TYPE=\"website\" NAME=\"web2app\"><AssocTargetInstance"
      + " ASSOCIATION_NAME=\"supports_eum_on\" ASSOC_TARGET_NAME=\"web2\" ASSOC_TARGET_TYPE=\"generic_apache\"/></Target>"
      + "</Targets>").getBytes(StandardCharsets.UTF_8));
    Agent agent = Agent.start(0, agentHome, url("upload"));
    try
    {
      // Waits until the agent's upload has stored the association to web2 in the repository.
      loaded("SELECT 1 FROM mgmt_target_assocs a, mgmt_targets t WHERE t.target_guid = a.assoc_target_guid AND t.target_name = 'web2'");
      String q = "?target=web2app&type=website&apacheName=web2&apacheType=generic_apache";
      page("console/webapp/apacheConfigLogin" + q + "&event=doLoad");
      // Logging in with the host account leads to the install page; installApache then leads to
      // the site configuration, whose address is kept for coming back later.
      String next = location(request("console/webapp/apacheConfigLogin" + q, "event=login&username=tester&password=secret"));
      assertTrue(next, next.startsWith("/em/console/webapp/apacheInstall?"));
      next = location(request(next, "event=installApache"));
      String config = next;
      String page = page(next);
      // The site comes from the Listen line of httpd.conf: host webhost, port 8899, no virtual
      // host.
      assertTrue(page, page.contains("<th>site</th><td>webhost:8899 (Non-Virtual Host)</td>"));
      // enableEum:0=1 switches monitoring on for the table's one row with log eum_log. The restart
      // then writes the state and configuration files and runs apachectl restart.
      next = location(request(next,
        "event=applyConfig&siteConfigTable:length=1&siteConfigTable:enableEum:0=1&siteConfigTable:logFile:0=eum_log"));
      next = location(request(next, "event=restart"));
      assertTrue(next, next.startsWith("/em/console/webapp/webappURLConf?"));
      assertEquals("enabled", new String(Files.readAllBytes(home.resolve("conf/eum_state")), StandardCharsets.UTF_8).trim());
      assertTrue(new String(Files.readAllBytes(home.resolve("conf/eum.conf")), StandardCharsets.UTF_8)
        .contains("ChronosLogFile nonVirtualHost eum_log"));
      assertEquals("restart", new String(Files.readAllBytes(home.resolve("conf/restarts")), StandardCharsets.UTF_8).trim());

      // the web application's web servers, with their version and status, their collection off on the agent;
      // turned on every 5 minutes
      page = page(next);
      // The component page lists web2 as Up, with the version from targets.xml and collection off.
      assertTrue(page, page.contains("<th>target</th><td>web2</td>") && page.contains("<th>version</th><td>2.2.0</td>")
        && page.contains("<th>statusDesc</th><td>Up</td>") && page.contains("<th>collect</th><td>false</td>"));
      // apply sets row 1 of the two e2eConfig rows to collect every 5 minutes; the change is shown
      // once confirm is posted.
      read(request(next, "event=apply&e2eConfig:length=2&e2eConfig:collect:1=on&e2eConfig:freq:1=5"));
      page = read(request(next, "event=confirm&confirmed=true"));
      assertTrue(page, page.contains("<th>collect</th><td>true</td>") && page.contains("<th>freq</th><td>5</td>"));
      // The agent's collection file for web2 now holds the collection set with a 5-minute interval
      // schedule.
      assertTrue(new String(Files.readAllBytes(new File(agentHome, "sysman/emd/collection/generic_apache/web2.xml").toPath()),
        StandardCharsets.UTF_8).contains("NAME=\"chronos_collection_set\" TARGET_TYPE=\"generic_apache\" TIMEOUT=\"-1\""
        + " UPLOAD_ON_FETCH=\"true\"><Schedule><IntervalSchedule INTERVAL=\"5\""));

      // monitoring turned off for its only site, then on again from the same sites page
      next = location(request(config, "event=applyConfig&siteConfigTable:length=1&siteConfigTable:logFile:0=eum_log"));
      location(request(next, "event=restart"));
      assertEquals("disabled", new String(Files.readAllBytes(home.resolve("conf/eum_state")), StandardCharsets.UTF_8).trim());
      next = location(request(config,
        "event=applyConfig&siteConfigTable:length=1&siteConfigTable:enableEum:0=1&siteConfigTable:logFile:0=eum_log2"));
      location(request(next, "event=restart"));
      assertEquals("enabled", new String(Files.readAllBytes(home.resolve("conf/eum_state")), StandardCharsets.UTF_8).trim());
      assertTrue(new String(Files.readAllBytes(home.resolve("conf/eum.conf")), StandardCharsets.UTF_8)
        .contains("ChronosLogFile nonVirtualHost eum_log2"));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void formsApplicationPagesListTheFormsServersToConfigure() throws Exception
  {
    // fapp counts as a Forms application through its ApplicationType property; forms1's host_name
    // is the host the page shows.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, host_name) VALUES"
      + " (HEXTORAW('0E21'), 'fapp', 'website', NULL), (HEXTORAW('0E22'), 'forms1', 'oracle_forms', 'formshost')",
      "INSERT INTO mgmt_target_properties VALUES (HEXTORAW('0E21'), 'ApplicationType', 'FORMS')");
    String page = page("console/formsapp/formsConf?target=fapp&type=website");
    assertTrue(page, page.contains("<th>formsName</th><td>forms1</td>") && page.contains("<th>host</th><td>formshost</td>"));
    // the recorder posts a recording to the instructions page, whose save hands it back to the test page
    String q = "console/formsapp/formsRecorderInstruct?target=fapp&type=website";
    // returnUrl names the page that the recording is handed back to.
    page = page(q + "&event=doLoad&returnUrl=gensvc/admin/wizard/test");
    assertTrue(page, page.contains("<title>Record Forms Transaction</title>"));
    // The page carries a formsPostID inside a URL-encoded link, %3D being the encoded equals sign;
    // the id may be negative.
    java.util.regex.Matcher id = java.util.regex.Pattern.compile("formsPostID%3D(-?[0-9]+)").matcher(page);
    assertTrue(page, id.find());
    // The recorder's post of a recording under that id is taken without error.
    page = page(q + "&event=formsDataPost&formsPostID=" + id.group(1) + "&FormsRecording=step1");
    assertTrue(page, page.contains("<th>hasError</th><td>false</td>"));
    // Saving hands the recording back: the redirect goes to the returnUrl page with event
    // formsSave and an _em.ipm parameter.
    String next = location(request(q + "&event=formsSaveRecording", null));
    assertTrue(next, next.startsWith("/em/console/gensvc/admin/wizard/test?") && next.contains("event=formsSave")
      && next.contains("_em.ipm="));

    // end-user monitoring of the Forms server's sections, set in its home's web configuration by its agent, whose
    // targets are the Forms server with its home and the Forms application that it is a component of
    Path cfg = Files.createTempDirectory("formshome").resolve("forms/server/formsweb.cfg");
    Files.createDirectories(cfg.getParent());
    Files.write(cfg, "[default]\nserverURL=/forms/lservlet\n[sales]\nform=sales.fmx\n".getBytes(StandardCharsets.UTF_8));
    File home = agentHome("formshost", "host.tester=secret");
    Files.write(new File(home, "sysman/emd/targets.xml").toPath(), ("<Targets><Target TYPE=\"oracle_forms\" NAME=\"forms2\">"
      + "<Property NAME=\"oracle_home\" VALUE=\"" + cfg.getParent().getParent().getParent() + "\"/></Target>"
      + "<Target TYPE=\"website\" NAME=\"fapp2\"><Property NAME=\"ApplicationType\" VALUE=\"FORMS\"/><AssocTargetInstance"
      + " ASSOCIATION_NAME=\"supports_eum_on\" ASSOC_TARGET_NAME=\"forms2\" ASSOC_TARGET_TYPE=\"oracle_forms\"/></Target>"
      + "</Targets>").getBytes(StandardCharsets.UTF_8));
    Agent agent = Agent.start(0, home, url("upload"));
    try
    {
      // Waits until the agent's upload has stored the association to forms2.
      loaded("SELECT 1 FROM mgmt_target_assocs a, mgmt_targets t WHERE t.target_guid = a.assoc_target_guid AND t.target_name = 'forms2'");
      q = "?target=fapp2&type=website&formsName=forms2&formsType=oracle_forms";
      page("console/formsapp/formsEUMConfigLogin" + q + "&event=doLoad");
      next = location(request("console/formsapp/formsEUMConfigLogin" + q, "event=login&username=tester&password=secret"));
      page = page(next);
      assertTrue(page, page.contains("<th>section</th><td>default</td>") && page.contains("<th>section</th><td>sales</td>"));
      // Row 0 (default) is enabled with a URL; row 1 (sales) sends no enableMonitoring, so it is
      // written as not enabled.
      next = location(request(next, "event=applyConfig&sectionConfigTable:length=2"
        + "&sectionConfigTable:section:0=default&sectionConfigTable:enableMonitoring:0=1"
        + "&sectionConfigTable:eumURL:0=http://eum.example/rum&sectionConfigTable:section:1=sales"
        + "&sectionConfigTable:eumURL:1=none"));
      // confirmConfig writes the file on the host and redirects with formsConfigCompleted=true.
      next = location(request(next, "event=confirmConfig"));
      assertTrue(next, next.startsWith("/em/console/webapp/webappURLConf?") && next.endsWith("&formsConfigCompleted=true"));
      String written = new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8);
      assertTrue(written, written.contains("[default]\nEndUserMonitoringEnabled=yes\nEndUserMonitoringURL=http://eum.example/rum")
        && written.contains("[sales]\nEndUserMonitoringEnabled=no"));
      // the Forms application's Forms servers and web servers
      page = page(next);
      // The Forms application's component page lists forms2 in its Forms table.
      assertTrue(page, page.contains("<th>formsTableData</th><td><ol><li><table class=\"data\">\n<tr><th>target</th><td>forms2</td>"));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void formsWebServerIsSetUpForEndUserMonitoringThroughItsAgent() throws Exception
  {
    Path home = Files.createTempDirectory("apachehome");
    Files.createDirectories(home.resolve("conf"));
    Files.write(home.resolve("conf/httpd.conf"), "Listen 7788\n".getBytes(StandardCharsets.UTF_8));
    Files.createDirectories(home.resolve("bin"));
    // This apachectl does nothing; the test reads the configuration file alone.
    Files.write(home.resolve("bin/apachectl"), "#!/bin/sh\n".getBytes(StandardCharsets.UTF_8));
    home.resolve("bin/apachectl").toFile().setExecutable(true);
    // The agent's URL becomes web4's emd_url, so the configuration pages reach it.
    Agent agent = agent("fwebhost");
    try
    {
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, host_name, emd_url) VALUES (HEXTORAW('0E41'),"
        + " 'fapp4', 'website', NULL, NULL), (HEXTORAW('0E42'), 'web4', 'generic_apache', 'fwebhost', '" + agent.getUrl() + "')",
        "INSERT INTO mgmt_target_properties VALUES (HEXTORAW('0E41'), 'ApplicationType', 'FORMS'),"
        + " (HEXTORAW('0E42'), 'InstallHome', '" + home + "'), (HEXTORAW('0E42'), 'version', '2.2.0')",
        "INSERT INTO mgmt_target_assocs (source_target_guid, assoc_target_guid, assoc_guid) SELECT HEXTORAW('0E41'),"
        + " HEXTORAW('0E42'), assoc_guid FROM mgmt_target_assoc_defs WHERE assoc_def_name = 'supports_eum_on'");
      // the Forms application's web server page links to its configuration, whose sites come from the server's state
      String page = page("console/webapp/webappURLConf?target=fapp4&type=website&compType=oracle_webserver");
      String q = "?target=fapp4&type=website&apacheName=web4&apacheType=generic_apache";
      assertTrue(page, page.contains("/em/console/formsapp/formsApacheLogin?target=fapp4&amp;type=website&amp;event=doLoad"));
      page("console/formsapp/formsApacheLogin" + q + "&event=doLoad");
      String next = location(request("console/formsapp/formsApacheLogin" + q, "event=login&username=tester&password=secret"));
      page = page(next);
      // The site comes from the Listen line of httpd.conf; monitoring reads as off since
      // forms_eum.conf does not exist yet.
      assertTrue(page, page.contains("<th>site</th><td>fwebhost:7788 (Non-Virtual Host)</td>")
        && page.contains("<th>enabledEum</th><td>false</td>"));
      // Enabled with log forms_log; the restart writes one line for the site to forms_eum.conf,
      // exactly as asserted.
      next = location(request(next, "event=applyConfig&formsSiteConfigTable:length=1&formsSiteConfigTable:enableEum:0=1"
        + "&formsSiteConfigTable:logFile:0=forms_log"));
      next = location(request(next, "event=restart"));
      assertTrue(next, next.startsWith("/em/console/webapp/webappURLConf?"));
      assertEquals("FormsEUMLogFile nonVirtualHost forms_log\n",
        new String(Files.readAllBytes(home.resolve("conf/forms_eum.conf")), StandardCharsets.UTF_8));

      // the server's sites file with a blank line before its site
      Files.write(home.resolve("conf/forms_eum.conf"), "\nFormsEUMLogFile nonVirtualHost forms_log\n".getBytes(StandardCharsets.UTF_8));
      // With the file rewritten to start with a blank line, logging in again still reads the site
      // as enabled.
      page("console/formsapp/formsApacheLogin" + q + "&event=doLoad");
      page = page(location(request("console/formsapp/formsApacheLogin" + q, "event=login&username=tester&password=secret")));
      assertTrue(page, page.contains("<th>site</th><td>fwebhost:7788 (Non-Virtual Host)</td>")
        && page.contains("<th>enabledEum</th><td>true</td>"));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void formsEndUserMonitoringIsConfiguredThroughTheFarmsAdminServer() throws Exception
  {
    // the farm's admin server, which holds the configuration of a Forms home
    Path cfg = Files.createTempDirectory("formshome").resolve("forms/server/formsweb.cfg");
    Files.createDirectories(cfg.getParent());
    Files.write(cfg, "[default]\nserverURL=/forms/lservlet\n[hr]\nform=hr.fmx\nEndUserMonitoringEnabled=true\n"
      .getBytes(StandardCharsets.UTF_8));
    // A free port: a socket bound to port 0 gets one from the system and is closed at once, so the
    // admin server can bind it.
    int port;
    try (java.net.ServerSocket s = new java.net.ServerSocket(0))
    {
      port = s.getLocalPort();
    }
    // The admin server accepts the admin account. FormsConfig registers node forms3 of farm1 in
    // the platform MBean server, with the home three levels above formsweb.cfg.
    javax.management.remote.JMXConnectorServer admin = adminserver.AdminServer.start(port, "admin", "welcome1", "k");
    adminserver.FormsConfig.add(java.lang.management.ManagementFactory.getPlatformMBeanServer(),
      new javax.management.ObjectName("farm1:type=FormsNode,name=forms3"), cfg.getParent().getParent().getParent().toFile());
    // the Forms server (its node), of the farm (its admin server's address), of the Forms application: their agent's targets
    File home = agentHome("farmhost", "");
    // The agent's targets tie forms3 to its MBean by ObjectName, to farm1, whose serviceURL is the
    // admin server's address, and to the Forms application fapp3.
    Files.write(new File(home, "sysman/emd/targets.xml").toPath(), ("<Targets><Target TYPE=\"oracle_forms\" NAME=\"forms3\">"
      + "<Property NAME=\"ObjectName\" VALUE=\"farm1:type=FormsNode,name=forms3\"/><AssocTargetInstance ASSOCIATION_NAME=\"farm\""
      + " ASSOC_TARGET_NAME=\"farm1\" ASSOC_TARGET_TYPE=\"oracle_ias_farm\"/></Target><Target TYPE=\"oracle_ias_farm\" NAME=\"farm1\">"
      + "<Property NAME=\"serviceURL\" VALUE=\"" + admin.getAddress() + "\"/></Target><Target TYPE=\"website\" NAME=\"fapp3\">"
      + "<Property NAME=\"ApplicationType\" VALUE=\"FORMS\"/><AssocTargetInstance ASSOCIATION_NAME=\"supports_eum_on\" ASSOC_TARGET_NAME=\"forms3\" ASSOC_TARGET_TYPE=\"oracle_forms\"/>"
      + "</Target></Targets>").getBytes(StandardCharsets.UTF_8));
    Agent agent = Agent.start(0, home, url("upload"));
    try
    {
      loaded("SELECT 1 FROM mgmt_target_assocs a, mgmt_targets t WHERE t.target_guid = a.assoc_target_guid AND t.target_name = 'forms3'");
      String q = "console/formsapp/formsEUMConfigLogin?target=fapp3&type=website&formsName=forms3&formsType=oracle_forms";
      page(q + "&event=doLoad");
      // the admin server refuses a wrong password
      String page = read(request(q, "event=login&username=admin&password=wrong"));
      // The admin server refuses the wrong password; the login page comes back with loginWarning
      // set.
      assertTrue(page, page.contains("<th>loginWarning</th><td>true</td>"));
      String next = location(request(q, "event=login&username=admin&password=welcome1"));
      // The /em/ prefix of the redirect path is cut before the path is requested.
      page = page(next.substring("/em/".length()));
      assertTrue(page, page.contains("<th>section</th><td>default</td>") && page.contains("<th>section</th><td>hr</td>"));
      // a section renamed to the name of another is refused
      page = read(request(next.substring("/em/".length()), "event=applyConfig&sectionConfigTable:length=2"
        + "&sectionConfigTable:section:0=default&sectionConfigTable:section:1=default"));
      // Two rows both named default clash, and the change is refused.
      assertTrue(page, page.contains("Section name conflict: default"));
      // default is enabled with a URL; hr sends no enableMonitoring, so it gets false and an empty
      // URL, although the file had it enabled before.
      next = location(request(next.substring("/em/".length()), "event=applyConfig&sectionConfigTable:length=2"
        + "&sectionConfigTable:section:0=default&sectionConfigTable:enableMonitoring:0=1"
        + "&sectionConfigTable:eumURL:0=http://eum.example/rum&sectionConfigTable:section:1=hr"));
      next = location(request(next.substring("/em/".length()), "event=confirmConfig"));
      assertTrue(next, next.startsWith("/em/console/webapp/webappURLConf?") && next.endsWith("&formsConfigCompleted=true"));
      // The file as written through the admin server: each section keeps its own keys, then holds
      // the two monitoring keys.
      assertEquals("[default]\nserverURL=/forms/lservlet\nEndUserMonitoringEnabled=true\nEndUserMonitoringURL=http://eum.example/rum\n"
        + "[hr]\nform=hr.fmx\nEndUserMonitoringEnabled=false\nEndUserMonitoringURL=\n",
        new String(Files.readAllBytes(cfg), StandardCharsets.UTF_8));
      page = page(next.substring("/em/".length()));
      assertTrue(page, page.contains("<th>formsTableData</th><td><ol><li><table class=\"data\">\n<tr><th>target</th><td>forms3</td>"));
    }
    finally
    {
      agent.stop();
      admin.stop();
    }
  }

  @Test
  public void userDefinedMetricIsCreatedOnTheHostsAgentListedAndDeleted() throws Exception
  {
    // the host's agent, which registers the host with the console
    Agent agent = agent("udmhost");
    try
    {
      // up, as the agent's upload of its availability has it
      loaded("SELECT 1 FROM mgmt_targets t, mgmt_current_availability a WHERE t.target_name = 'udmhost'"
        + " AND a.target_guid = t.target_guid AND a.current_status = 1");
      // Before this, loaded waited until udmhost's availability upload showed it up.
      String q = "?target=udmhost&type=host";
      // The launcher's form: /bin/echo run with em_result=7, a number type, critical 90 and a
      // 5-minute interval; each request appends its own warning threshold.
      String form = "metricName=diskfree&userName=tester&userPassword=secret&PDP=NONE&script=%2Fbin%2Fecho"
        + "&scriptArguments=em_result%3D7&selectMetricType=NUMBER&selectCardinality=single&operator=GT&occurrences=1"
        + "&selectCollectionStatus=enabled&selectFrequency=intervalType&interval=5&intervalUnit=intervalMinutes&version40=false"
        + "&scriptError=false&criticalThreshold=90&warningThreshold=";
      // a warning threshold that is no number is refused: the launcher again, nothing stored
      String page = read(request("console/monitoring/userDefinedMetricLauncher" + q + "&mode=create&event=OK", form + "lots"));
      // A warning threshold of lots is no number, so the launcher comes back and no threshold row
      // is written.
      assertTrue(page, page.contains("<title>monitoring/userDefinedMetricLauncher</title>"));
      assertEquals("[]", rows("SELECT key_value FROM mgmt_metric_thresholds").toString());

      // With 50 the create redirects to the list, and the key diskfree is stored with warning 50
      // and critical 90.
      String next = location(request("console/monitoring/userDefinedMetricLauncher" + q + "&mode=create&event=OK", form + "50"));
      assertTrue(next, next.startsWith("/em/console/monitoring/userDefinedMetrics?"));
      assertEquals("[diskfree 50 90]", rows("SELECT key_value || ' ' || warning_threshold || ' ' || critical_threshold"
        + " FROM mgmt_metric_thresholds").toString());
      // collected by the agent at its schedule, its command given its arguments: its collection and value in the repository
      assertEquals("5 7", loaded("SELECT CAST(c.interval AS INT) || ' ' || m.value FROM mgmt_collections c, mgmt_current_metrics m"
        + " WHERE c.coll_name = 'diskfree' AND m.key_value = 'diskfree' AND m.target_guid = c.target_guid"));
      // listed from the agent's collection
      page = page("console/monitoring/userDefinedMetrics" + q);
      // The collection read back above has interval 5 and value 7, what echo printed after
      // em_result=; the list then names diskfree with critical 90.
      assertTrue(page, page.contains("<th>metricName</th><td>diskfree</td>") && page.contains("<th>critical</th><td>90</td>"));
      // its edit page reads the schedule back from the agent's collection
      page = page("console/monitoring/userDefinedMetrics" + q + "&event=Edit&userDefinedMetricsTable:selected=0"
        + "&userDefinedMetricsTable:metricName:0=diskfree&userDefinedMetricsTable:metricType:0=NUMBER");
      // The edit page turns the collection's 5-minute interval into 5 MINUTES.
      assertTrue(page, page.contains("<th>intervalString</th><td>5 MINUTES</td>"));

      // Delete on the selected row leads to a confirmation page. Yes there removes the thresholds,
      // and the emptied list is shown as emptyNode.
      page = page("console/monitoring/userDefinedMetrics" + q + "&event=Delete&userDefinedMetricsTable:selected=0"
        + "&userDefinedMetricsTable:metricName:0=diskfree&userDefinedMetricsTable:metricType:0=NUMBER");
      assertTrue(page, page.contains("<title>monitoring/userDefinedMetricsDelConfirm</title>"));
      location(request("console/monitoring/userDefinedMetricsDelConfirm" + q + "&metric=diskfree&event=Yes", null));
      assertEquals("[]", rows("SELECT key_value FROM mgmt_metric_thresholds").toString());
      assertTrue(page("console/monitoring/userDefinedMetrics" + q).contains("<th>node</th><td>emptyNode</td>"));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void editedUserDefinedMetricIsAuditedWithTheSettingAndItsOldAndNewValue() throws Exception
  {
    // A DEFAULT filter for Modify UDM of Metric Policy System is committed, then isAuditEnabled is
    // polled until it reports true for SYSMAN on this host.
    try (Connection conn = WebStart.repository())
    {
      conn.setAutoCommit(false);
      conn.createStatement().execute("INSERT INTO MGMT_AUDIT_FILTERS (FILTER_SET_NAME, FILTER_NAME, MODULE_NAME, EVENT_NAME)"
        + " VALUES ('DEFAULT', 'UDM', 'Metric Policy System', 'Modify UDM')");
      conn.commit();
    }
    assertTrue(await(() -> AuditManager.getInstance().isAuditEnabled("Metric Policy System", "Modify UDM", "SUCCESS",
      "SYSMAN", "TARGET", "host", "audhost"), audited -> audited));
    Agent agent = agent("audhost");
    try
    {
      loaded("SELECT 1 FROM mgmt_targets WHERE target_name = 'audhost'");
      String q = "?target=audhost&type=host";
      String form = "metricName=disk&userName=tester&userPassword=secret&PDP=NONE&script=%2Fbin%2Fecho"
        + "&scriptArguments=em_result%3D7&selectMetricType=NUMBER&selectCardinality=single&operator=GT&occurrences=1"
        + "&selectCollectionStatus=enabled&selectFrequency=intervalType&interval=5&intervalUnit=intervalMinutes&version40=false"
        + "&scriptError=false&criticalThreshold=90&warningThreshold=";
      // Created with warning 50, the edit page loaded, then saved with 60; the audit log records
      // the setting's name, old value 50 and new value 60.
      location(request("console/monitoring/userDefinedMetricLauncher" + q + "&mode=create&event=OK", form + "50"));
      page("console/monitoring/userDefinedMetrics" + q + "&event=Edit&userDefinedMetricsTable:selected=0"
        + "&userDefinedMetricsTable:metricName:0=disk&userDefinedMetricsTable:metricType:0=NUMBER");
      location(request("console/monitoring/userDefinedMetricLauncher" + q + "&mode=edit&metric=disk&event=OK", form + "60"));
      assertEquals("[warningThreshold 50 60]", rows("SELECT EVT_ATTR_DATA_3 || ' ' || EVT_ATTR_DATA_4 || ' ' || EVT_ATTR_DATA_5"
        + " FROM MGMT_AUDIT_LOGS WHERE EVENT_NAME = 'Modify UDM' AND EVT_ATTR_DATA_3 = 'warningThreshold'").toString());
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void monitoringSettingsAreReadAndSavedToTheTargetsAgent() throws Exception
  {
    Agent agent = agent("msthost");
    try
    {
      // the host's collection of its load, as its agent uploads it
      List<String> guid = await(() -> rows("SELECT RAWTOHEX(t.target_guid) FROM mgmt_targets t, mgmt_collections c WHERE"
        + " t.target_name = 'msthost' AND c.target_guid = t.target_guid AND c.coll_name = 'Load'"), guids -> !guids.isEmpty());
      // The GUID of msthost's Load collection, read once the agent's upload has stored it, ties
      // the threshold row to that host.
      String metric = GUIDGen.generateGUID("host;Load;cpuLoad_1min");
      sql("INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, key_value, warning_threshold, critical_threshold,"
        + " num_occurences) VALUES (HEXTORAW('" + guid.get(0) + "'), HEXTORAW('" + metric + "'), ' ', '2', '4', 1)");
      String q = "?target=msthost&type=host";
      // doLoad reads the threshold rows into the page; OK with hasPriv saves them through the
      // agent and redirects to confirm.
      String page = page("console/metrics/target/metricThresholds" + q + "&event=doLoad");
      assertTrue(page, page.contains("<th>policyLabel</th><td>Load cpuLoad_1min</td>")
        && page.contains("<th>criticalThreshold</th><td>4</td>") && page.contains("<th>warningThreshold</th><td>2</td>"));
      String next = location(request("console/metrics/target/metricThresholds" + q + "&event=OK&hasPriv=true", null));
      assertTrue(next, next.startsWith("/em/console/metrics/target/confirm?"));

      // a collection to disable that the agent does not know (it holds Load now): the agent refuses, nothing is saved
      String of = " AND target_guid = HEXTORAW('" + guid.get(0) + "')";
      // Renamed to Load2, which the agent does not hold, and set disabled with interval 30 before
      // doLoad reads it; the interval is then changed to 15 in the repository alone.
      sql("UPDATE mgmt_collections SET coll_name = 'Load2', is_enabled = 0, interval = 30 WHERE coll_name = 'Load'" + of);
      page("console/metrics/target/metricThresholds" + q + "&event=doLoad");
      sql("UPDATE mgmt_collections SET interval = 15 WHERE coll_name = 'Load2'" + of);
      // The agent refuses and the page shows saveDataErr. The repository still holds 15, so the 30
      // read at load time was not written back.
      page = read(request("console/metrics/target/metricThresholds" + q + "&event=OK&hasPriv=true", null));
      assertTrue(page, page.contains("<th>saveDataErr</th>"));
      assertEquals("[15]", rows("SELECT \"INTERVAL\" FROM mgmt_collections WHERE coll_name = 'Load2'" + of).toString());
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void monitoringTemplateIsComparedWithATargetAndAppliedThroughItsAgent() throws Exception
  {
    Agent agent = agent("tplhost");
    try
    {
      // the host's collection of its load, every 5 minutes, as its agent uploads it
      List<String> guid = await(() -> rows("SELECT RAWTOHEX(t.target_guid) FROM mgmt_targets t, mgmt_collections c WHERE"
        + " t.target_name = 'tplhost' AND c.target_guid = t.target_guid AND c.coll_name = 'Load'"), guids -> !guids.isEmpty());
      String metric = GUIDGen.generateGUID("host;Load;cpuLoad_1min");
      // The template sets the Load warning to 3 (the host has 2), Filesystems pctUsed on key / to
      // 85 and 95, and the Load collection to 10 minutes.
      sql("INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, key_value, warning_threshold, critical_threshold,"
        + " num_occurences) VALUES (HEXTORAW('" + guid.get(0) + "'), HEXTORAW('" + metric + "'), ' ', '2', '4', 1)",
        "INSERT INTO mgmt_templates (template_name, target_type, owner) VALUES ('hosts', 'host', 'SYSMAN')",
        "INSERT INTO mgmt_template_thresholds (template_name, target_type, metric_guid, key_value, warning_threshold,"
        + " critical_threshold, num_occurences) VALUES ('hosts', 'host', HEXTORAW('" + metric + "'), ' ', '3', '4', 1)",
        "INSERT INTO mgmt_template_thresholds (template_name, target_type, metric_guid, key_value, warning_threshold,"
        + " critical_threshold, num_occurences) VALUES ('hosts', 'host', HEXTORAW('" + GUIDGen.generateGUID("host;Filesystems;pctUsed")
        + "'), '/', '85', '95', 1)",
        "INSERT INTO mgmt_template_collections (template_name, target_type, metric_guid, coll_name, interval)"
        + " VALUES ('hosts', 'host', HEXTORAW('" + metric + "'), 'Load', 10)");
      String q = "console/metrics/template/applyTemplate?target=tplhost&type=host&templateName=hosts&templateTargetType=host";
      // what applying would change: the warning threshold and the collection's interval
      String page = page(q);
      assertTrue(page, page.contains("<th>metricSetting</th><td>warningThreshold</td></tr>\n<tr><th>newValue</th><td>3</td></tr>\n"
        + "<tr><th>oldValue</th><td>2</td>") && page.contains("<th>newValue</th><td>1:10</td></tr>\n<tr><th>oldValue</th><td>"
        + "&lt;Schedule&gt;&lt;IntervalSchedule INTERVAL=&quot;5&quot; TIME_UNIT=&quot;Min&quot;/&gt;&lt;/Schedule&gt;</td>"));
      // Applying redirects to the target's thresholds page.
      String next = location(request(q, "event=apply"));
      assertTrue(next, next.startsWith("/em/console/metrics/target/metricThresholds?"));
      // Each threshold row is joined with the Load collection: warnings 3 and 85, interval 10, no
      // pending rows. ORDER BY 1 sorts the joined strings, so 3 comes before 85.
      assertEquals("[3 10 0, 85 10 0]", rows("SELECT h.warning_threshold || ' ' || CAST(c.interval AS INT) || ' ' || (SELECT COUNT(*) FROM"
        + " mgmt_template_apply_pending) FROM mgmt_metric_thresholds h, mgmt_collections c WHERE h.target_guid = c.target_guid"
        + " AND c.target_guid = HEXTORAW('" + guid.get(0) + "') AND c.coll_name = 'Load' ORDER BY 1").toString());
      // the agent holds the template's thresholds and schedule
      String held = EMDClient.createRemoteEMDClient(agent.getUrl()).getCollectionItem("host", "tplhost", "Load").toXml();
      assertTrue(held, held.contains("<IntervalSchedule INTERVAL=\"10\" TIME_UNIT=\"Min\"/>")
        && held.contains("<Condition COLUMN_NAME=\"cpuLoad_1min\" COLUMN_TYPE=\"0\" OPERATOR=\"0\" WARNING=\"3\" CRITICAL=\"4\""));
      // and the condition of the threshold of a key, with the metric's key column
      held = EMDClient.createRemoteEMDClient(agent.getUrl()).getCollectionItem("host", "tplhost", "Filesystems").toXml();
      assertTrue(held, held.contains("<Condition COLUMN_NAME=\"pctUsed\" COLUMN_TYPE=\"0\" OPERATOR=\"0\" WARNING=\"85\""
        + " CRITICAL=\"95\" OCCURRENCES=\"1\"><KeyColumn NAME=\"mountPoint\">/</KeyColumn></Condition>"));

      // a template that disables a collection the agent does not know: applied in the repository, pending for the agent
      sql("INSERT INTO mgmt_collections (target_guid, metric_guid, coll_name) VALUES (HEXTORAW('" + guid.get(0) + "'),"
        + " HEXTORAW('" + metric + "'), 'Load2')", "INSERT INTO mgmt_template_collections (template_name, target_type,"
        + " metric_guid, coll_name, is_enabled) VALUES ('hosts', 'host', HEXTORAW('" + metric + "'), 'Load2', 0)");
      // With Load2 unknown to the agent, applying reports applyError, and the thresholds page then
      // shows one change pending for the agent.
      page = read(request(q, "event=apply"));
      assertTrue(page, page.contains("<th>applyError</th>"));
      page = page("console/metrics/target/metricThresholds?target=tplhost&type=host&event=doLoad");
      assertTrue(page, page.contains("<th>pendingChanges</th><td>1</td>"));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void genericServiceWizardStoresTheServiceOnItsSystem() throws Exception
  {
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('0F31'), 'sys1', 'generic_system')",
      "INSERT INTO mgmt_current_availability (target_guid, current_status) VALUES (HEXTORAW('0F31'), 1)");
    String wizard = "console/gensvc/admin/wizard/general?type=generic_service";
    // The wizard's general page includes the system association segment.
    assertTrue(page(wizard).contains("<th>gensvc/admin/segments/systemAssoc</th>"));
    // neither a test nor a system: refused, nothing stored
    String page = read(request(wizard, "event=finish&currentPageIndex=1&serviceName=svc9"));
    // A finish with a name only is refused, and no target row is written.
    assertTrue(page, page.contains("The service has neither a test nor a system"));
    assertEquals("[]", rows("SELECT target_name FROM mgmt_targets WHERE target_name = 'svc9'").toString());

    // With system sys1 and its time zone, the service is stored with sys1's GUID as its system and
    // Europe/Paris as its zone.
    String next = location(request(wizard, "event=finish&currentPageIndex=1&serviceName=svc9&systemName=sys1&systemTimeZone=UTC"
      + "&serviceTimeZone=Europe/Paris"));
    assertTrue(next, next.startsWith("/em/console/gensvc/view/gensvcMntrConfig"));
    assertEquals("[svc9 0F31]", rows("SELECT t.target_name || ' ' || RAWTOHEX(g.system_guid) FROM mgmt_targets t,"
      + " mgmt_gensvc_config g WHERE g.service_guid = t.target_guid AND t.target_name = 'svc9'").toString());
    // up at once, as its system is
    page = page("console/target/svc/general?target=svc9&type=generic_service");
    // Its status follows sys1, which is up.
    assertTrue(page, page.contains("<th>currentStatus</th><td>Up</td>"));
    // the system down at a time of its zone: the service down at that moment, in its own zone
    sql("UPDATE mgmt_targets SET timezone_region = 'Asia/Tokyo' WHERE target_name = 'sys1'",
      "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column) VALUES (HEXTORAW('0F32'),"
      + " 'generic_system', 'Response', 'Status')", "INSERT INTO mgmt_severity (target_guid, metric_guid, key_value,"
      + " collection_timestamp, severity_code, message) VALUES (HEXTORAW('0F31'), HEXTORAW('0F32'), ' ',"
      + " TIMESTAMP '2030-01-01 18:00:00', 25, 'sys1 is down')");
    // Worked: the severity is at 18:00 in sys1's Tokyo zone (UTC+9), which is 09:00 UTC and 10:00
    // in Paris (UTC+1 in January); the service's down record starts at that 10:00.
    assertEquals("[2030-01-01 10:00:00]", rows("SELECT TO_CHAR(a.start_collection_timestamp, 'YYYY-MM-DD HH24:MI:SS') FROM"
      + " mgmt_availability a, mgmt_targets t WHERE t.target_name = 'svc9' AND a.target_guid = t.target_guid AND a.current_status = 0").toString());
  }

  @Test
  public void genericServiceIsCreatedWithAnHttpTestAndABeaconThatRunsIt() throws Exception
  {
    // A local site answering 200 with no body on every path; port 0 picks a free port, read back
    // for the test's URL.
    com.sun.net.httpserver.HttpServer site = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(0), 0);
    site.createContext("/", x -> { x.sendResponseHeaders(200, -1); x.close(); });
    site.start();
    Agent agent = agent("bcnhost");
    try
    {
      // The agent's own target, marked up, so a beacon can be placed on it.
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES (HEXTORAW('0F41'),"
        + " 'bcnhost:3872', 'oracle_emd', '" + agent.getUrl() + "')", "INSERT INTO mgmt_current_availability VALUES (HEXTORAW('0F41'), 1)");
      String bcn = "bcn20";
      String wizard = "console/gensvc/admin/wizard/general?type=generic_service";
      // cancel drops any wizard state left in the session before a new wizard starts.
      location(request(wizard, "event=cancel"));
      // the target type offers the HTTP test: general, availability, test, beacons, performance pages
      page(wizard);
      // goto moves between the wizard's pages, each post carrying the fields of the page being
      // left: the service name, then the HTTP test's name and URL.
      read(request(wizard, "event=goto&source=wizard&value=2&currentPageIndex=1&serviceName=svc20"));
      String page = read(request(wizard, "event=goto&source=wizard&value=3&currentPageIndex=2"));
      assertTrue(page, page.contains("<title>CREATE_SERVICE_PAGE_HEADER</title>") && page.contains("gensvc/admin/wizard/test"));
      read(request(wizard, "event=goto&source=wizard&value=4&currentPageIndex=3&testName=t1"
        + "&HTTPTestOption=HTTPTestOptionBasic&basicURL=http://localhost:" + site.getAddress().getPort() + "/shop"));
      // a beacon of a name that is no target name, or on an agent that is not up, is refused; one on the agent is created
      page = read(request(wizard, "event=createBeacon&currentPageIndex=4&beaconName=1bcn&agent=bcnhost:3872"));
      // The name 1bcn is refused; with the agent down the beacon is refused again; once the agent
      // is up, the beacon is created as an oracle_beacon target on it.
      assertTrue(page, page.contains("GENSVC_ERROR_61"));
      sql("UPDATE mgmt_current_availability SET current_status = 0 WHERE target_guid = HEXTORAW('0F41')");
      page = read(request(wizard, "event=createBeacon&currentPageIndex=4&beaconName=" + bcn + "&agent=bcnhost:3872"));
      assertTrue(page, page.contains("GENSVC_ERROR_48"));
      sql("UPDATE mgmt_current_availability SET current_status = 1 WHERE target_guid = HEXTORAW('0F41')");
      page = read(request(wizard, "event=createBeacon&currentPageIndex=4&beaconName=" + bcn + "&agent=bcnhost:3872"));
      assertTrue(page, page.contains("<th>name</th><td>" + bcn + "</td>"));
      assertEquals("[" + agent.getUrl() + "]", rows("SELECT emd_url FROM mgmt_targets WHERE target_name = '" + bcn + "'"
        + " AND target_type = 'oracle_beacon'").toString());
      read(request(wizard, "event=goto&source=wizard&value=5&currentPageIndex=4"));
      // finish stores the test, its beacon and its timing metric for svc20.
      String next = location(request(wizard, "event=finish&currentPageIndex=5"));
      assertTrue(next, next.startsWith("/em/console/gensvc/view/gensvcMntrConfig"));
      assertEquals("[t1 HTTP " + bcn + " timing]", rows("SELECT t.test_name || ' ' || t.test_type || ' ' || b.beacon_name || ' '"
        + " || m.source_column FROM mgmt_gensvc_tests t, mgmt_gensvc_beacons b, mgmt_gensvc_metrics m WHERE"
        + " b.service_guid = t.service_guid AND m.service_guid = t.service_guid AND t.service_guid = (SELECT target_guid"
        + " FROM mgmt_targets WHERE target_name = 'svc20')").toString());
      // its root-cause analysis switched on by its page, the service having no system
      String rca = "console/gensvc/admin/gensvcRCAConfig?target=svc20&type=generic_service";
      // svc20 has no system, which the analysis page reports.
      assertTrue(page(rca).contains("NO_SYSTEM_SELECTED"));
      // Switched on with the time-period analysis and a period of 1.
      next = location(request(rca, "event=ok&currentPage=gensvc/admin/gensvcRCAConfig&performRCAOption=enable"
        + "&cfgChgAnalysisType=cfgChgTimePeriod&cfgChgTimePeriod=1"));
      assertTrue(next, next.startsWith("/em/console/gensvc/view/gensvcHome"));
      assertEquals("[1]", rows("SELECT g.perform_rca FROM mgmt_gensvc_config g, mgmt_targets t WHERE t.target_name = 'svc20'"
        + " AND g.service_guid = t.target_guid").toString());
      // the analysis by a number of changes, sent without the time period that the page then leaves out
      page(rca);
      // By number of changes, with 2; the stored row holds type 1 and count 2.
      next = location(request(rca, "event=ok&currentPage=gensvc/admin/gensvcRCAConfig&performRCAOption=enable"
        + "&cfgChgAnalysisType=cfgChgTestNoOfChgs&cfgChgTestNoOfChgs=2"));
      assertTrue(next, next.startsWith("/em/console/gensvc/view/gensvcHome"));
      assertEquals("[1 2]", rows("SELECT g.cfgchg_analysis_type || ' ' || g.cfgchg_no_of_chgs FROM mgmt_gensvc_config g,"
        + " mgmt_targets t WHERE t.target_name = 'svc20' AND g.service_guid = t.target_guid").toString());

      // the test run on its beacon: its agent fetches the test's URL
      page = page("console/gensvc/admin/gensvcInteractiveTest?target=svc20&type=generic_service&event=performTest&bcnList=" + bcn + "&testList=t1");
      // The run on the beacon reports the beacon, the test and 1.
      assertTrue(page, page.contains("<li>" + bcn + "</li><li>t1</li><li>1</li>"));
    }
    finally
    {
      agent.stop();
      site.stop(0);
    }
  }

  @Test
  public void soapTestIsBuiltFromItsWsdlAndItsRequestAnsweredOnTheBeacon() throws Exception
  {
    // a web service of this machine: its WSDL and an endpoint that adds two numbers
    com.sun.net.httpserver.HttpServer site = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(0), 0);
    // One path serves both: a GET gets the WSDL, a POST gets the sum.
    String endpoint = "http://localhost:" + site.getAddress().getPort() + "/calc";
    String wsdl = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
      + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"urn:calc\" targetNamespace=\"urn:calc\"><types>"
      + "<xsd:schema targetNamespace=\"urn:calc\" elementFormDefault=\"qualified\"><xsd:element name=\"add\"><xsd:complexType>"
      + "<xsd:sequence><xsd:element name=\"a\" type=\"xsd:int\"/><xsd:element name=\"b\" type=\"xsd:int\"/></xsd:sequence>"
      + "</xsd:complexType></xsd:element><xsd:element name=\"addResponse\"><xsd:complexType><xsd:sequence>"
      + "<xsd:element name=\"sum\" type=\"xsd:int\"/></xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>"
      + "<message name=\"addRequest\"><part name=\"parameters\" element=\"tns:add\"/></message>"
      + "<message name=\"addResponse\"><part name=\"parameters\" element=\"tns:addResponse\"/></message>"
      + "<portType name=\"Calc\"><operation name=\"add\"><input message=\"tns:addRequest\"/><output message=\"tns:addResponse\"/>"
      + "</operation></portType><binding name=\"CalcBinding\" type=\"tns:Calc\"><soap:binding style=\"document\""
      + " transport=\"http://schemas.xmlsoap.org/soap/http\"/><operation name=\"add\"><soap:operation soapAction=\"urn:calc#add\"/>"
      + "<input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation></binding>"
      + "<service name=\"CalcService\"><port name=\"CalcPort\" binding=\"tns:CalcBinding\"><soap:address location=\""
      + endpoint + "\"/></port></service></definitions>";
    // A one-element array, so the handler lambda can record the SOAPAction header for the test to
    // read afterwards.
    String[] action = new String[1];
    site.createContext("/calc", x -> {
      String body = wsdl;
      if ("POST".equals(x.getRequestMethod()))
      {
        action[0] = x.getRequestHeaders().getFirst("SOAPAction");
        String in = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The pattern finds an a element and then a later b element; for a=2 and b=3 the sum is 5,
        // and with no match it is -1.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("a>(\\d+)<.*b>(\\d+)<").matcher(in);
        body = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><addResponse xmlns=\"urn:calc\"><sum>"
          + (m.find() ? Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)) : -1) + "</sum></addResponse></S:Body></S:Envelope>";
      }
      byte[] b = body.getBytes(StandardCharsets.UTF_8);
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    site.start();
    Agent agent = agent("soaphost");
    try
    {
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES (HEXTORAW('0F51'),"
        + " 'soaphost:3872', 'oracle_emd', '" + agent.getUrl() + "')", "INSERT INTO mgmt_current_availability VALUES (HEXTORAW('0F51'), 1)");
      String bcn = "sbcn21";
      String wizard = "console/gensvc/admin/wizard/general?type=generic_service";
      location(request(wizard, "event=cancel"));
      page(wizard);
      read(request(wizard, "event=goto&source=wizard&value=2&currentPageIndex=1&serviceName=svc21"));
      read(request(wizard, "event=goto&source=wizard&value=3&currentPageIndex=2"));
      // The test type is switched to SOAP before the request is built.
      read(request(wizard, "event=testTypeChangedEvent&testType=SOAP&currentPageIndex=3&testName=s1"));
      // the SOAP test's page builds the request from the WSDL: its operations, then the values of their arguments
      String next = location(request(wizard, "event=buildSoapEvent&currentPageIndex=3&wsdlURL="
        + java.net.URLEncoder.encode(endpoint + "?wsdl", "UTF-8")));
      assertTrue(next, next.startsWith("/em/console/gensvc/admin/buildSoap?"));
      String page = page(next);
      assertTrue(page, page.contains("add [add(parameters)]") && page.contains("<td>" + endpoint + "</td>"));
      // The argument fields are named by operation, part and element: a=2 and b=3.
      next = location(request("console/gensvc/admin/buildSoap?type=generic_service", "event=SOAP_OK&operation=add&endpoint="
        + java.net.URLEncoder.encode(endpoint, "UTF-8") + "&add.Parameter+1.add.a=2&add.Parameter+1.add.b=3"));
      // The redirect back into the wizard carries processSoapEvent; it is followed so the built
      // request reaches the test.
      assertTrue(next, next.startsWith("/em/console/gensvc/admin/wizard/") && next.contains("event=processSoapEvent"));
      read(request(next, null));
      read(request(wizard, "event=goto&source=wizard&value=4&currentPageIndex=3"));
      read(request(wizard, "event=createBeacon&currentPageIndex=4&beaconName=" + bcn + "&agent=soaphost:3872"));
      location(request(wizard, "event=finish&currentPageIndex=4"));

      // run on the beacon: its agent posts the request to the endpoint and shows the answer
      page = page("console/gensvc/admin/gensvcInteractiveTest?target=svc21&type=generic_service&event=performTest&bcnList="
        + bcn + "&testList=s1");
      // The run posts to the endpoint, and the returned sum of 5 appears escaped in the page.
      assertTrue(page, page.contains("<li>" + bcn + "</li><li>s1</li><li>1</li>") && page.contains("sum&gt;5&lt;/sum"));
      // with the operation's SOAP action, which the page kept for the test
      assertEquals("\"urn:calc#add\"", action[0]);
    }
    finally
    {
      agent.stop();
      site.stop(0);
    }
  }

  /** An agent of a copy of the example agent home, for one host, with account tester/secret, uploading to the start. */
  static Agent agent(String host) throws Exception
  {
    return Agent.start(0, agentHome(host, "host.tester=secret"), url("upload"));
  }

  @Test
  public void rcaFaultTestsNeedTheRightToOperateTheServiceAndTheComponent() throws Exception
  {
    String svc = GUIDGen.generateGUID("generic_service;psvc"), db = GUIDGen.generateGUID("oracle_database;pdb");
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('" + svc + "'), 'psvc',"
      + " 'generic_service'), (HEXTORAW('" + db + "'), 'pdb', 'oracle_database')",
      "INSERT INTO mgmt_priv_grants VALUES ('OPS', 'OPERATOR_TARGET', HEXTORAW('" + svc + "')),"
      + " ('OPS', 'VIEW_TARGET', HEXTORAW('" + db + "'))");
    // For each user the context is set, then the check is called on the same connection, and its
    // out code is collected.
    List<Integer> codes = new ArrayList<Integer>();
    try (Connection conn = WebStart.repository())
    {
      for (String user : new String[] { "SYSMAN", "OPS", "NOBODY" })
      {
        // Setting the context before each call makes the check run as that user.
        conn.prepareCall("BEGIN MGMT_USER.SET_EM_USER_CONTEXT('" + user + "'); END;").execute();
        java.sql.CallableStatement c = conn.prepareCall("begin mgmt_rca.check_user_permissions(hextoraw(?),hextoraw(?),?); end;");
        c.setString(1, svc);
        c.setString(2, db);
        c.registerOutParameter(3, java.sql.Types.NUMERIC);
        c.execute();
        codes.add(c.getInt(3));
      }
    }
    // all; the service but not the component (only viewed); neither
    assertEquals("[0, 2, 3]", codes.toString());
  }
}
