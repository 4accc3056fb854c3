/*
 * Drives the console's administration, job, credential, report, privilege, configuration and
 * service-level pages end to end over HTTP, through one server that the class starts and logs on
 * to as SYSMAN. Each test seeds repository rows with sql, requests pages or posts forms, and
 * follows redirects with location. It then checks fragments of the rendered page, or reads rows
 * back with value. Job and comparison tests submit first, then call dispatchDueJobs to run what is
 * due, and poll the results page with await because the agent does the work apart from the
 * request. Tests that start an Agent stop it in finally, so it is stopped even when an assertion
 * fails.
 */
package oracle.sysman.eml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.agentHome;
import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.dispatchDueJobs;
import static oracle.sysman.eml.app.WebStart.location;
import static oracle.sysman.eml.app.WebStart.logon;
import static oracle.sysman.eml.app.WebStart.page;
import static oracle.sysman.eml.app.WebStart.readAnyStatus;
import static oracle.sysman.eml.app.WebStart.request;
import static oracle.sysman.eml.app.WebStart.sql;
import static oracle.sysman.eml.app.WebStart.url;
import static oracle.sysman.eml.app.WebStart.value;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;

import agent.Agent;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.eml.ecm.track.Snapshot;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The administration, job, service level, configuration and service pages as a user requests
 * them: the web start, logged on as SYSMAN, a page /em/console/&lt;page&gt; to its handler and back.
 */
public class AdminPagesTest
{
  /**
   * The one server of the class, started before the first test and stopped after the last, so
   * every test talks to the same server.
   */
  private static Server s_server;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    // Started with sessions so that the logon below is kept for the pages that every test then
    // requests.
    s_server = WebStart.startWithSessions();
    // A 302 answer is the redirect of an accepted logon; any other code fails the class before a
    // test runs.
    assertEquals(302, logon().getResponseCode());
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // Stops the shared server once every test of the class has run.
    s_server.stop();
  }

  @Test
  public void serviceGeneralPageShowsStatusAvailabilityAlertsAndBlackout() throws Exception
  {
    // The same key gives the same GUID, so every row below points at the one svc7 target.
    String svc = guid("generic_service;svc7");
    // Worked: down from SYSDATE - 1 to SYSDATE - 0.75 is 6 hours, and up since then is 18 hours,
    // so 18 of the last 24 hours up gives the 75.0 asserted. The gensvc config row with
    // test_availability 1 makes testBased true, and severity 25 on Perf, a Performance-category
    // metric, gives the critical icon.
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
    // The general page finds the service by its name and type, not by its GUID.
    String page = page("console/target/svc/general?target=svc7&type=generic_service");
    assertTrue(page, page.contains("<th>availPct</th><td>75.0</td>") && page.contains("<th>testBased</th><td>true</td>"));
    assertTrue(page, page.contains("<th>perfIcon</th><td>/em/images/critical.gif</td>"));
    // While no blackout is running, the page offers to create one.
    assertTrue(page, page.contains("<th>isCreateBlackout</th><td>true</td>"));

    // blacked out now: the link stops its one blackout
    sql("UPDATE mgmt_current_availability SET current_status = 5 WHERE target_guid = HEXTORAW('" + svc + "')",
      "INSERT INTO mgmt_blackouts (blackout_guid, blackout_name, created_by) VALUES (HEXTORAW('0B07'), 'patch', 'SYSMAN')",
      "INSERT INTO mgmt_blackout_windows VALUES (HEXTORAW('0B07'), HEXTORAW('" + svc + "'), SYSDATE - 0.1, NULL, 1)");
    // Read again after the status is set to 5 and an open-ended window of the blackout named patch
    // covers svc7; the page now links to stopping that blackout.
    page = page("console/target/svc/general?target=svc7&type=generic_service");
    assertTrue(page, page.contains("admin/rep/blackout/stopBlackout?") && page.contains("blkName=patch"));
  }

  @Test
  public void jobIsCreatedRunOnItsTargetsAgentAndItsResultsShown() throws Exception
  {
    // Each agent test gets its own temporary agent home, whose emd.properties holds the host
    // account that the credentials stored below name.
    File home = Files.createTempDirectory("agent").toFile();
    new File(home, "sysman/config").mkdirs();
    Files.write(new File(home, "sysman/config/emd.properties").toPath(), "host.oracle=secret\n".getBytes());
    // The agent uploads to this server; its own URL becomes jh1's emd_url, so jobs for jh1 are
    // sent to it.
    Agent agent = Agent.start(0, home, url("upload"));
    try
    {
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES (HEXTORAW('"
        + guid("host;jh1") + "'), 'jh1', 'host', '" + agent.getUrl() + "')");
      try (Connection conn = WebStart.repository())
      {
        // Stores SYSMAN's normal host credentials for jh1 and commits them on this connection, so
        // the job pages, which read on their own connections, find them. Without them a submit is
        // refused, as a later test shows.
        CredentialManager.getInstance().setTargetCredentials(conn, new TargetCredRecord[] { new TargetCredRecord("jh1",
          "host", "SYSMAN", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostUserName", "oracle"),
            new CredRowRecord("HostPassword", "secret") }) });
        conn.commit();
      }
      // the create page shows the job type's parameters and the target it was started from
      String page = page("console/jobs/main/general?event=createNew&jobType=OSCommand&target=jh1&type=host");
      assertTrue(page, page.contains("<td>command</td>") && page.contains("<td>jh1</td>"));
      // The submit answers with a redirect to the new execution's results. The args value
      // hello,jobs reaches echo as two arguments, which is why the output reads hello jobs.
      String next = location(request("console/jobs/main/general?jobType=OSCommand&event=submit",
        "name=echo1&targetName=jh1&targetType=host&command=echo&args=hello,jobs"));
      assertTrue(next, next.startsWith("/em/console/jobs/results?execId="));
      // Runs the jobs that are due now; without it the execution stays scheduled and its output
      // would not appear.
      dispatchDueJobs();
      // The agent runs the command apart from the request, so the results page is polled until the
      // output is there.
      page = await(() -> page(next), p -> p.contains("<th>output</th><td>\nhello jobs</td>"));
      // The job was named echo1 and is shown upper-cased.
      assertTrue(page, page.contains("<th>output</th><td>\nhello jobs</td>") && page.contains("<td>ECHO1</td>"));
      // the job as its view page reads it back
      String jobId = value("SELECT RAWTOHEX(job_id) FROM mgmt_job WHERE job_name = 'ECHO1'");
      page = page("console/jobs/main/general?event=viewJob&jobId=" + jobId);
      // The view page shows the arguments as entered, comma included.
      assertTrue(page, page.contains("<th>name</th><td>ECHO1</td>") && page.contains("<td>hello,jobs</td>"));
    }
    finally
    {
      // Stopped in finally, so a failing assertion does not leave the agent running.
      agent.stop();
    }
  }

  @Test
  public void multiTaskJobIsCreatedRunTaskAfterTaskAndReadBack() throws Exception
  {
    File home = Files.createTempDirectory("agent").toFile();
    new File(home, "sysman/config").mkdirs();
    Files.write(new File(home, "sysman/config/emd.properties").toPath(), "host.oracle=secret\n".getBytes());
    Agent agent = Agent.start(0, home, url("upload"));
    try
    {
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES (HEXTORAW('"
        + guid("host;mh1") + "'), 'mh1', 'host', '" + agent.getUrl() + "')");
      try (Connection conn = WebStart.repository())
      {
        CredentialManager.getInstance().setTargetCredentials(conn, new TargetCredRecord[] { new TargetCredRecord("mh1",
          "host", "SYSMAN", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostUserName", "oracle"),
            new CredRowRecord("HostPassword", "secret") }) });
        conn.commit();
      }
      // started from the host: its tasks run on the job's targets, of the host's type
      String mt = "console/jobs/mt/general?jobType=multitask";
      // createNew starts a new multitask draft in the session; each addTask appends one task to
      // it, and the page answers with the task just added.
      page(mt + "&event=createNew&target=mh1&type=host");
      page(mt + "&event=addTask&taskName=first&taskType=OSCommand&command=echo&args=one");
      String page = page(mt + "&event=addTask&taskName=second&taskType=OSCommand&args=two");
      assertTrue(page, page.contains("<th>name</th><td>second</td>"));
      // the second task lacks its command
      page = readAnyStatus(request(mt + "&event=submit", "name=mt1&targetName=mh1&targetType=host"));
      assertTrue(page, page.contains("Task second: Required parameters are not specified."));
      // The draft is started over with createNew, and both tasks are added again, this time each
      // with its command.
      page(mt + "&event=createNew&target=mh1&type=host");
      page(mt + "&event=addTask&taskName=first&taskType=OSCommand&command=echo&args=one");
      page(mt + "&event=addTask&taskName=second&taskType=OSCommand&command=echo&args=two");
      String next = location(request(mt + "&event=submit", "name=mt1&targetName=mh1&targetType=host"));
      assertTrue(next, next.startsWith("/em/console/jobs/results?execId="));
      dispatchDueJobs();
      // Polled until the second task's output is there, which comes after the first task's.
      page = await(() -> page(next), p -> p.contains("\ntwo</td>"));
      // The index comparison checks that the steps are listed in the order the tasks were added.
      assertTrue(page, page.indexOf("<td>Step: first.Command</td>") < page.indexOf("<td>Step: second.Command</td>")
        && page.contains("\none</td>") && page.contains("\ntwo</td>"));
      // the job with its tasks and their parameters, as its view page reads it back
      page = page(mt + "&event=viewJob&jobId=" + value("SELECT RAWTOHEX(job_id) FROM mgmt_job WHERE job_name = 'MT1'"
        + " AND nested = 0"));
      // The query picks MT1's row with nested = 0, since other mgmt_job rows may carry the same
      // name.
      assertTrue(page, page.contains("<th>name</th><td>MT1</td>") && page.contains("<td>mh1</td>"));
      assertTrue(page, page.indexOf("<th>name</th><td>first</td>") < page.indexOf("<th>name</th><td>second</td>")
        && page.contains("<td>two</td>"));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void hostCredentialsAreCheckedOnTheHostBeforeTheyAreSaved() throws Exception
  {
    File home = Files.createTempDirectory("agent").toFile();
    new File(home, "sysman/config").mkdirs();
    Files.write(new File(home, "sysman/config/emd.properties").toPath(), "host.oracle=secret\n".getBytes());
    // Started without an upload address: this agent only has to check the host account.
    Agent agent = Agent.start(0, home);
    try
    {
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES (HEXTORAW('"
        + guid("host;ch1") + "'), 'ch1', 'host', '" + agent.getUrl() + "')");
      // The wrong password fails the check on the host through its agent; the page keeps the
      // entered user name beside its errors.
      String page = page("console/creds/hostCreds?target=ch1&event=save&userName=oracle&password=wrong");
      assertTrue(page, page.contains("<th>errors</th>") && page.contains("<th>userName</th><td>oracle</td>"));
      // Read again: nothing was stored, so the user name is null.
      page = page("console/creds/hostCreds?target=ch1");
      assertTrue(page, page.contains("<th>userName</th><td>null</td>"));
      // The password of the agent's account passes the check, and the credentials are saved.
      page = page("console/creds/hostCreds?target=ch1&event=save&userName=oracle&password=secret");
      assertTrue(page, !page.contains("<th>errors</th>"));
      page = page("console/creds/hostCreds?target=ch1");
      // The stored password comes back masked.
      assertTrue(page, page.contains("<th>userName</th><td>oracle</td>") && page.contains("<th>secretPassword</th><td>******</td>"));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void reportTableElementBindsItsTargetsPeriodAndParameters() throws Exception
  {
    String h1 = guid("host;rh1"), h2 = guid("host;rh2");
    // The named statements carry ??EMIP_BIND_...?? markers that the page fills in: the
    // comma-separated GUIDs of every target given, the single target's GUID, bindVar1 as PARAM1,
    // and start and end dates from the time period.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, timezone_region) VALUES"
      + " (HEXTORAW('" + h1 + "'), 'rh1', 'host', 'UTC'), (HEXTORAW('" + h2 + "'), 'rh2', 'host', 'UTC')",
      "INSERT INTO mgmt_ip_sql_statements VALUES ('HOSTS_BY_GUID', 'SELECT target_name FROM mgmt_targets"
      + " WHERE target_guid IN (??EMIP_BIND_COMMA_SEPARATED_TARGET_GUIDS??) AND target_type = ??EMIP_BIND_PARAM1??"
      + " AND ??EMIP_BIND_START_DATE?? < ??EMIP_BIND_END_DATE?? ORDER BY target_name')",
      "INSERT INTO mgmt_ip_sql_statements VALUES ('ONE_HOST', 'SELECT target_name FROM mgmt_targets"
      + " WHERE target_guid = ??EMIP_BIND_TARGET_GUID??')",
      "INSERT INTO mgmt_ip_sql_statements VALUES ('HOSTS_DMQL', 'SELECT t.target_name FROM Target t"
      + " WHERE t.target_type = ''host'' AND t.target_guid IN (??EMIP_BIND_COMMA_SEPARATED_TARGET_GUIDS??)')");
    String tp = "&oracle.sysman.eml.ip.render.elem.TimePeriodParam=0:1";
    // Repeating target and type gives two targets; both hosts match and come back ordered by name.
    String page = page("console/ip/render/elem/sqlTable?namedSqlStatement=HOSTS_BY_GUID&target=rh1&type=host&target=rh2&type=host"
      + "&bindVar1=host" + tp);
    assertTrue(page, page.contains("<th>TARGET_NAME</th><td>rh1</td>") && page.contains("<td>rh2</td>"));
    // The period parameter given is rendered as Last 7 days.
    assertTrue(page, page.contains("<th>timePeriod</th><td>Last 7 days"));
    // dates in a target's time zone need a single target
    page = page("console/ip/render/elem/sqlTable?namedSqlStatement=HOSTS_BY_GUID&target=rh1&type=host&target=rh2&type=host"
      + "&bindVar1=host&oracle.sysman.eml.ip.render.elem.adjustTimes=true" + tp);
    // adjustTimes asks for the period in a target's own time zone, which two targets cannot have,
    // so the page refuses.
    assertTrue(page, page.contains("<th>errors</th><td>The start time can be adjusted to the time zone of a single target"));
    // ONE_HOST takes a single target, bound as ??EMIP_BIND_TARGET_GUID??, so rh2 alone comes back.
    page = page("console/ip/render/elem/sqlTable?namedSqlStatement=ONE_HOST&target=rh2&type=host");
    assertTrue(page, page.contains("<td>rh2</td>") && !page.contains("<td>rh1</td>"));
    // dmql=true runs a statement written against the Target entity; only rh1 is given, so rh1
    // alone is listed.
    page = page("console/ip/render/elem/sqlTable?namedSqlStatement=HOSTS_DMQL&dmql=true&target=rh1&type=host");
    assertTrue(page, page.contains("<td>rh1</td>") && !page.contains("<td>rh2</td>"));
  }

  @Test
  public void administratorPrivilegesAreReadAndTemplateAccessGrantedChangedAndRevoked() throws Exception
  {
    // the privilege catalog is the new repository's
    sql("INSERT INTO mgmt_created_users (user_name) VALUES ('ADMIN1')",
      "INSERT INTO mgmt_priv_grants (grantee, priv_name) VALUES ('ADMIN1', 'VIEW_ANY_TARGET'), ('ADMIN1', 'VIEW_AUDIT_DATA')",
      "INSERT INTO mgmt_targets (target_guid, target_name, target_type, is_propagating) VALUES"
      + " (HEXTORAW('" + guid("composite;grp1") + "'), 'grp1', 'composite', 1)",
      "INSERT INTO mgmt_templates (template_guid, template_name, target_type, owner) VALUES (HEXTORAW('0C01'), 'tmpl1', 'host', 'SYSMAN')");
    // ADMIN1 holds two system privileges, and grp1 is a propagating composite. The page is asked
    // for admin1 in lower case and still finds the upper-case user.
    String page = page("console/admin/rep/adminPrivileges?user=admin1&group=grp1&groupType=composite");
    // system privileges, his selected; those super administrators lack, his selected; those he holds
    assertTrue(page, page.contains("<th>value</th><td>View any Target</td></tr>\n<tr><th>roleDescription</th><td>View all"
      + " discovered targets") && page.contains("<th>selected</th><td>true</td>"));
    assertTrue(page, page.contains("<th>priv_name</th><td>ADMINISTER_AUDIT_CONFIG</td>"));
    // The slice between the assignedPrivileges and propagatingGroup headers confines the check to
    // the assigned list, where View any Target must not appear.
    String assigned = page.substring(page.indexOf("<th>assignedPrivileges</th>"), page.indexOf("<th>propagatingGroup</th>"));
    assertTrue(assigned, assigned.contains("View Audit Data") && !assigned.contains("View any Target"));
    assertTrue(page, page.contains("<th>propagatingGroup</th><td>true</td>"));

    String access = "console/admin/rep/templateAccess?objName=tmpl1&objType=host";
    // apply with a grantee and a privilege grants ADMIN1 that privilege on tmpl1.
    page = page(access + "&event=apply&grantee=admin1&priv=VIEW_TEMPLATE");
    assertTrue(page, page.contains("<th>name</th><td>ADMIN1</td>") && page.contains("<th>privilegeID</th><td>VIEW_TEMPLATE</td>"));
    // A second apply for the same grantee replaces the grant, so FULL_TEMPLATE is the one left.
    page = page(access + "&event=apply&grantee=admin1&priv=FULL_TEMPLATE");
    assertTrue(page, page.contains("<th>privilegeID</th><td>FULL_TEMPLATE</td>") && !page.contains("VIEW_TEMPLATE"));
    // apply with no grantee revokes every grant on the template; the count of rows guarded by its
    // GUID drops to 0.
    page = page(access + "&event=apply");
    assertTrue(page, !page.contains("ADMIN1"));
    assertEquals("0", value("SELECT COUNT(*) FROM mgmt_priv_grants WHERE guard_value = HEXTORAW('0C01')"));
  }

  @Test
  public void assignedPrivilegesAreThoseOfTheUserNamedOnly() throws Exception
  {
    // an underscore in a name is a character of the name, not any character
    sql("INSERT INTO mgmt_created_users (user_name) VALUES ('OPS_1'), ('OPSX1')",
      "INSERT INTO mgmt_priv_grants (grantee, priv_name) VALUES ('OPSX1', 'VIEW_AUDIT_DATA')");
    // The grant belongs to OPSX1 alone. If the user name were used as a LIKE pattern, the
    // underscore of OPS_1 would match the X and show OPSX1's grant.
    String page = page("console/admin/rep/adminPrivileges?user=opsx1");
    assertTrue(page, page.substring(page.indexOf("<th>assignedPrivileges</th>")).contains("View Audit Data"));
    page = page("console/admin/rep/adminPrivileges?user=ops_1");
    assertTrue(page, !page.substring(page.indexOf("<th>assignedPrivileges</th>")).contains("View Audit Data"));
  }

  @Test
  public void uploadedAndImportedSnapshotsAreStoredAndShown() throws Exception
  {
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('"
      + guid("host;sh1") + "'), 'sh1', 'host')");
    // the agent's upload of the host's inventory snapshot, taken in by the loader
    String doc = "<SNAPSHOT SNAPSHOT_TYPE=\"inventory\" TARGET_NAME=\"sh1\" TARGET_TYPE=\"host\" DISPLAY_TARGET_NAME=\"sh1\""
      + " DISPLAY_TARGET_TYPE=\"Host\" GENERATED_BY_PRODUCT=\"agent\" GENERATED_BY_VERSION=\"10.2\""
      + " SNAPSHOT_TIMESTAMP=\"%s\" ELAPSED_TIME=\"3\"><INVENTORY><HOME INVENTORY=\"/inv\" NAME=\"db10\" LOC=\"/u01/db\">"
      + "<COMPONENT NAME=\"db\" VERSION=\"%s\"/></HOME></INVENTORY></SNAPSHOT>";
    // Posted to the upload address as the host's agent would post it. The response header reports
    // SUCCESS once the document is taken in, and the snapshot page is polled until it is shown.
    HttpURLConnection c = agentPost("http://sh1:3872/emd/main/", "upload", "", String.format(doc, "2026-12-01 10:00:00", "10.2"));
    assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
    String page = await(() -> page("console/ecm/track/snapshot?target=sh1&type=host"), text -> text.contains("<th>components</th>"));
    assertTrue(page, page.contains("<th>location</th><td>/u01/db</td>") && page.contains("<th>db</th><td>10.2</td>"));

    // a snapshot document imported from a file: stored as a saved configuration and shown
    c = request("console/ecm/track/snapshot?event=load&filename=sh1.xml", null);
    c.setRequestMethod("POST");
    c.setRequestProperty("Content-Type", "text/xml");
    c.setDoOutput(true);
    try (OutputStream o = c.getOutputStream())
    {
      o.write(String.format(doc, "2026-12-02 10:00:00", "10.2.0.4").getBytes(StandardCharsets.UTF_8));
    }
    page = readAnyStatus(c);
    assertTrue(page, page.contains("<th>db</th><td>10.2.0.4</td>"));
    // The filename from the query is stored with the saved configuration.
    assertEquals("sh1.xml", value("SELECT filename FROM mgmt_ecm_savedhostconfig"));
    // a document of a kind of snapshot that the console does not know is refused
    c = request("console/ecm/track/snapshot?event=load&filename=x.xml", null);
    c.setRequestMethod("POST");
    c.setRequestProperty("Content-Type", "text/xml");
    c.setDoOutput(true);
    try (OutputStream o = c.getOutputStream())
    {
      // The same document with only its snapshot type replaced, so the type alone makes it
      // unknown.
      o.write(String.format(doc, "2026-12-02 10:00:00", "1").replace("\"inventory\"", "\"nosuch\"").getBytes(StandardCharsets.UTF_8));
    }
    page = readAnyStatus(c);
    assertTrue(page, page.contains("Unknown snapshot type: nosuch"));
    // the target's current snapshot is still the uploaded one
    page = page("console/ecm/track/snapshot?target=sh1&type=host");
    // The refused import leaves the uploaded snapshot current.
    assertTrue(page, page.contains("<th>db</th><td>10.2</td>"));

    // captured now by the host's agent, from its installer inventory, it becomes the current one
    File inv = Files.createTempDirectory("inv").toFile(), home = new File(inv, "home1");
    // A minimal installer inventory: oraInst.loc points at the inventory directory, whose
    // inventory.xml names a home, and that home's comps.xml lists its components. The agent finds
    // it through invPtrLoc.
    new File(inv, "ContentsXML").mkdirs();
    new File(home, "inventory/ContentsXML").mkdirs();
    Files.write(new File(inv, "ContentsXML/inventory.xml").toPath(), ("<INVENTORY><HOME NAME=\"as10\" LOC=\"" + home
      + "\"/></INVENTORY>").getBytes(StandardCharsets.UTF_8));
    Files.write(new File(home, "inventory/ContentsXML/comps.xml").toPath(),
      "<PRD_LIST><TL_LIST><COMP NAME=\"as\" VER=\"10.1.3\"/></TL_LIST></PRD_LIST>".getBytes(StandardCharsets.UTF_8));
    File ptr = new File(inv, "oraInst.loc");
    Files.write(ptr.toPath(), ("inventory_loc=" + inv).getBytes(StandardCharsets.UTF_8));
    Agent agent = Agent.start(0, agentHome("sh1", "invPtrLoc=" + ptr));
    try
    {
      // The existing sh1 target is pointed at the new agent, so the capture reaches it.
      sql("UPDATE mgmt_targets SET emd_url = '" + agent.getUrl() + "' WHERE target_name = 'sh1'");
      page = page("console/ecm/track/snapshot?target=sh1&type=host&event=capture");
      assertTrue(page, page.contains("<th>name</th><td>as10</td>") && page.contains("<th>as</th><td>10.1.3</td>"));
      // The captured component's snapshot is marked current, so it has replaced the uploaded one.
      assertEquals("Y", value("SELECT s.is_current FROM mgmt_ecm_snapshot s, mgmt_ecm_inv_components c"
        + " WHERE c.snapshot_guid = s.snapshot_guid AND c.version = '10.1.3'"));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void deletingSnapshotsGivesTheConnectionBackInAutoCommit() throws Exception
  {
    sql("INSERT INTO mgmt_ecm_snapshot (snapshot_guid, snapshot_type, target_name, target_type, start_timestamp, elapsed_time,"
      + " is_current) VALUES (HEXTORAW('0CD1'), 'inventory', 'sd1', 'host', SYSDATE, 2, 'Y')");
    try (Connection conn = WebStart.repository())
    {
      ArrayList<Object[]> guids = new ArrayList<Object[]>();
      guids.add(new Object[] { "0CD1" });
      // delete is handed the GUIDs as hex strings, one per row array; it reports 1 deletion, and
      // the connection must be back in auto-commit when it returns.
      assertEquals(1, Snapshot.delete(guids, (OracleConnection) conn, 5));
      assertTrue(conn.getAutoCommit());
    }
    // The row is kept, with is_current set to D.
    assertEquals("D", value("SELECT is_current FROM mgmt_ecm_snapshot WHERE snapshot_guid = HEXTORAW('0CD1')"));
  }

  @Test
  public void licensedHostsConfigurationsAreComparedByAJobAndTheDifferencesShown() throws Exception
  {
    String h1 = guid("host;cc1"), h2 = guid("host;cc2");
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('" + h1 + "'), 'cc1', 'host'),"
      + " (HEXTORAW('" + h2 + "'), 'cc2', 'host')",
      "INSERT INTO mgmt_ecm_snapshot (snapshot_guid, snapshot_type, target_name, target_type, start_timestamp, elapsed_time,"
      + " is_current) VALUES (HEXTORAW('0CC1'), 'inventory', 'cc1', 'host', SYSDATE, 2, 'Y'), (HEXTORAW('0CC2'), 'inventory',"
      + " 'cc2', 'host', SYSDATE, 2, 'Y')",
      "INSERT INTO mgmt_ecm_snap_component_info VALUES (HEXTORAW('0CC1'), 'INVENTORY', 'COLLECTED', NULL),"
      + " (HEXTORAW('0CC2'), 'INVENTORY', 'COLLECTED', NULL)",
      "INSERT INTO mgmt_ecm_inv_homes VALUES (HEXTORAW('0CC1'), '/inv', 'db10', '/u01/db'),"
      + " (HEXTORAW('0CC2'), '/inv', 'db10', '/u01/db'), (HEXTORAW('0CC2'), '/inv', 'as10', '/u01/as')",
      "INSERT INTO mgmt_ecm_inv_components VALUES (HEXTORAW('0CC1'), '/u01/db', 'db', '10.2'),"
      + " (HEXTORAW('0CC2'), '/u01/db', 'db', '10.2.0.4')");
    // hosts without a licence for configuration management are not offered
    String compare = "console/ecm/config/compare?type=host";
    // Without licence rows the hosts are not offered, so the compare has nothing selected.
    String page = page(compare + "&event=compare&first=cc1&second=cc2");
    assertTrue(page, !page.contains("<td>cc1</td>") && page.contains("No configuration selected."));
    // nos_config licences for both hosts make them selectable.
    sql("INSERT INTO mgmt_licensed_targets VALUES (HEXTORAW('" + h1 + "'), 'nos_config'), (HEXTORAW('" + h2 + "'), 'nos_config')");
    page = page(compare);
    assertTrue(page, page.contains("<td>cc1</td>") && page.contains("<td>cc2</td>"));

    // The compare is scheduled as a job. Its result page says so until dispatchDueJobs runs the
    // job.
    String next = location(request(compare + "&event=compare&first=cc1&second=cc2", null));
    assertTrue(page(next).contains("Comparison Job has been scheduled"));
    dispatchDueJobs();
    page = page(next);
    // Differences found: /u01/as exists on the right only, so its left value is null; the db
    // component differs in version. The /u01/db home, equal on both sides, is not listed as a row
    // of its own.
    assertTrue(page, page.contains("<th>ITEM</th><td>/u01/as</td></tr>\n<tr><th>LEFT_VALUE</th><td>null</td>")
      && page.contains("<th>RIGHT_VALUE</th><td>as10</td>"));
    assertTrue(page, page.contains("<th>ITEM</th><td>/u01/db: db</td></tr>\n<tr><th>LEFT_VALUE</th><td>10.2</td>")
      && page.contains("<th>RIGHT_VALUE</th><td>10.2.0.4</td>") && !page.contains("<td>/u01/db</td>"));

    // a saved configuration that is not there
    next = location(request(compare + "&event=compare&first=cc1&secondSavedGuid=0CC9", null));
    dispatchDueJobs();
    page = page(next);
    assertTrue(page, page.contains("<th>errors</th><td>Snapshot 0CC9 was deleted.</td>"));
  }

  @Test
  public void newServiceGetsItsDefaultSlaWhichIsEnabledMeasuredAndDisabled() throws Exception
  {
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('0F41'), 'sys41', 'generic_system')");
    // the service creation wizard's finish stores the service and its default agreement
    location(request("console/gensvc/admin/wizard/general?type=generic_service",
      "event=finish&currentPageIndex=1&serviceName=svc41&systemName=sys41&systemTimeZone=UTC"));
    // The wizard's finish created svc41 on sys41 with an SLA named Default, in DEFINITION, with
    // critical 85.0 and warning 100.0.
    String slas = "console/slm/slas?target=svc41&type=generic_service";
    String page = page(slas);
    assertTrue(page, page.contains("<th>name</th><td>Default</td>") && page.contains("<th>lifeCycle</th><td>DEFINITION</td>"));
    assertTrue(page, page.contains("<th>criticalThreshold</th><td>85.0</td>") && page.contains("<th>warningThreshold</th><td>100.0</td>"));

    // enabled, then measured on the service's availability since: 90% up is below 100%, above 85%
    String svc = value("SELECT RAWTOHEX(target_guid) FROM mgmt_targets WHERE target_name = 'svc41'");
    // Enabling version 1 of Default moves it to ACTIVE.
    page = page(slas + "&event=enable&slaName=Default&version=1");
    assertTrue(page, page.contains("<th>lifeCycle</th><td>ACTIVE</td>"));
    // Worked: the SLA version begins 0.01 days ago, and the service was down until 0.009 days ago.
    // That is 0.001 of 0.01 days down, so 90% up: below the warning of 100 but above the critical
    // of 85, which gives status 20 with one warning.
    sql("UPDATE mgmt_sla SET version_begin_date = SYSDATE - 0.01",
      "INSERT INTO mgmt_availability (target_guid, current_status, start_collection_timestamp, end_collection_timestamp)"
      + " VALUES (HEXTORAW('" + svc + "'), 0, SYSDATE - 0.02, SYSDATE - 0.009), (HEXTORAW('" + svc + "'), 1,"
      + " SYSDATE - 0.009, NULL)");
    page = page(slas);
    assertTrue(page, page.contains("<th>status</th><td>20</td>") && page.contains("<th>numberWarning</th><td>1</td>"));
    // enabling again is refused: it is no longer in Definition
    page = page(slas + "&event=enable&slaName=Default&version=1");
    // Enabling is accepted only from DEFINITION, so the second call is refused.
    assertTrue(page, page.contains("<th>errors</th><td>Enabling SLA requires the Lifecycle to be in Definition stage."));
    page = page(slas + "&event=disable&slaName=Default&version=1");
    // Disabling retires the SLA and keeps its one SLO.
    assertTrue(page, page.contains("<th>lifeCycle</th><td>RETIRED_DISABLED</td>") && page.contains("<th>sloCount</th><td>1</td>"));
  }

  @Test
  public void jobSubmissionIsRefusedWhileNameParametersOrTargetPropertiesAreMissing() throws Exception
  {
    // orcl_home becomes a property of the host type, but jh2 has no value for it yet.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('" + guid("host;jh2")
      + "'), 'jh2', 'host')", "INSERT INTO mgmt_type_properties (target_type, property_name) VALUES ('host', 'orcl_home')");
    String create = "console/jobs/main/general?jobType=OSCommand";
    page(create + "&event=createNew");
    String page = readAnyStatus(request(create + "&event=submit", "targetName=jh2&targetType=host&args=x"));
    // Neither a name nor a command was sent, and both errors come back together.
    assertTrue(page, page.contains("Name is empty.") && page.contains("Some of the required parameters have not been specified."));
    // a target without the owner's preferred credentials of the job type
    readAnyStatus(request(create + "&event=submit", "name=ls1&command=ls&args=x"));
    // That submit names no target, and jh2 has no credentials yet, so no LS1 job is stored.
    assertEquals("0", value("SELECT COUNT(*) FROM mgmt_job WHERE job_name = 'LS1'"));
    try (Connection conn = WebStart.repository())
    {
      CredentialManager.getInstance().setTargetCredentials(conn, new TargetCredRecord[] { new TargetCredRecord("jh2",
        "host", "SYSMAN", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostUserName", "oracle"),
          new CredRowRecord("HostPassword", "secret") }) });
      conn.commit();
    }
    // a parameter naming a property that the target lacks
    page = readAnyStatus(request(create + "&event=submit", "name=ls1&command=ls&args=%25orcl_home%25"));
    assertTrue(page, page.contains("<li>jh2</li><li>orcl_home</li>"));
    sql("INSERT INTO mgmt_target_properties VALUES (HEXTORAW('" + guid("host;jh2") + "'), 'orcl_home', '/u01')");
    // Once the property is set, a submit with just the name is accepted: the command and arguments
    // from the earlier submits are kept in the session's draft.
    String next = location(request(create + "&event=submit", "name=ls1"));
    assertTrue(next, next.startsWith("/em/console/jobs/results?execId="));
    // a job that is not there
    page = page("console/jobs/main/general?event=viewJob&jobId=00");
    // A job id with no row gives the view page an error message naming that id.
    assertTrue(page, page.contains("<th>errors</th>") && page.contains("The job 00 does not exist"));
  }

  static String guid(String key)
  {
    // Deterministic per key: tests call it again with the same type;name key to find a target they
    // inserted earlier.
    return GUIDGen.generateGUID(key);
  }
}
