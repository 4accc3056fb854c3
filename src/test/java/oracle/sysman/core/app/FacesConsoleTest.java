/*
 * Drives the console web application, started in-process once for the class, over HTTP through
 * WebStart's static helpers: get and request send a request, read returns the body, logon posts
 * the credentials, and sql runs repository statements. The helpers keep the logged-on session
 * across calls, as the home page showing the user after logon proves, so most tests log on first
 * and then request faces pages. Tests run in name order and share the server and repository, each
 * using target GUIDs and names of its own. Tests needing a live agent start one on a temporary
 * home, register its URL in mgmt_targets and stop it in a finally block.
 */
package oracle.sysman.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.dispatchDueJobs;
import static oracle.sysman.eml.app.WebStart.get;
import static oracle.sysman.eml.app.WebStart.logon;
import static oracle.sysman.eml.app.WebStart.read;
import static oracle.sysman.eml.app.WebStart.request;
import static oracle.sysman.eml.app.WebStart.sql;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.sql.Connection;
import java.sql.ResultSet;

import agent.Agent;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.eml.app.WebStart;

import org.apache.log4j.Logger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The console's faces pages (/em/faces/...) in the web start, as a browser uses them: login first,
 * then the page's beans run for the user logged on. One start for all tests, in the order of
 * their jobs.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FacesConsoleTest
{
  /**
   * Server with sessions shared by all tests; the homepage URL test casts its handler to
   * WebAppContext to reach the servlet context.
   */
  private static Server s_server;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    s_server = WebStart.startWithSessions();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // Stopping the server ends every session and shared state the tests built.
    s_server.stop();
  }

  @Test
  public void k0_loginLandsOnTheConsoleHomeAndLogoffOnTheLoginPage() throws Exception
  {
    // a faces page asks for the login first, and comes back to the page asked for
    assertTrue(read(get("faces/consoleHome")).contains("j_password"));
    // The logon redirect carries the page that was first asked for, so it points back to
    // consoleHome.
    HttpURLConnection c = logon();
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("/em/faces/consoleHome"));
    String home = read(get("faces/consoleHome"));
    assertTrue(home, home.contains("<title>Console Home</title>") && home.contains("Logged in as SYSMAN"));
    // Logging off redirects to the faces login page, which asks for the password again.
    c = get("console/logon/logoff");
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("/em/faces/login"));
    assertTrue(read(get("faces/login")).contains("j_password"));
    // the login page of a browser sends the user, once logged on, to the home page
    c = logon();
    // With no page asked for since the logoff, the logon returns to the login page itself.
    assertTrue(c.getHeaderField("Location").endsWith("/em/faces/login"));
    c = get("faces/login");
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("/em/faces/consoleHome"));
  }

  @Test
  public void k4_theUIConfigurationGivesATargetsMiniPaneBeans() throws Exception
  {
    // A target page context for host h1, as a host home page would set it, which the UI
    // configuration is queried with.
    ContextObject host = new ContextObject();
    host.setContextType(ContextObject.TARGET_CONTEXT_TYPE);
    host.setName("h1");
    host.setType("host");
    EMContext page = new EMContext();
    page.setPageContext(host);
    // For /hostHome and a host the configuration yields one bean name; the same context changed to
    // a database type on /dbHome yields none.
    assertEquals("[model_host_hostSessionManager]", AppMgrUtil.getEMObjectNamesForContext("/hostHome", page, false).toString());
    host.setType("oracle_database");
    assertEquals("[]", AppMgrUtil.getEMObjectNamesForContext("/dbHome", page, false).toString());
  }

  @Test
  public void k5_aHostsHomePageIsItsFacesPage() throws Exception
  {
    Map<String, String> args = new HashMap<String, String>();
    args.put("target", "host1.example.com");
    args.put("type", "host");
    // The URL for a host target is its faces home page with the target and type carried as query
    // parameters.
    String url = IntegrationManager.getTargetHomepageURL(((WebAppContext) s_server.getHandler()).getServletContext(),
      null, "host", args);
    assertTrue(url, url.startsWith("/em/faces/hostHome?") && url.contains("target=host1.example.com")
      && url.contains("type=host"));
  }

  @Test
  public void k1_aHostsPageShowsItsLoadFromItsAgent() throws Exception
  {
    // Reading the response code makes sure the logon has completed before the pages below are
    // requested.
    logon().getResponseCode();
    // A temporary agent home whose metadata defines the Load metric's two columns and a script
    // printing em_result=0.75|0.5; after the em_result= prefix the values fill the columns in
    // order, so cpuLoad_1min is 0.75 and cpuLoad_5min is 0.5.
    File home = Files.createTempDirectory("agenthome").toFile();
    write(home, "sysman/emd/targets.xml", "<Targets><Target TYPE=\"host\" NAME=\"hosta\" TIMEZONE_REGION=\"UTC\"/>"
      + "<Target TYPE=\"host\" NAME=\"hostc\"/></Targets>");
    write(home, "sysman/admin/metadata/host.xml", "<TargetMetadata TYPE=\"host\" META_VER=\"3.0\"><Metric NAME=\"Load\">"
      + "<Column NAME=\"cpuLoad_1min\"/><Column NAME=\"cpuLoad_5min\"/><QueryDescriptor><Property NAME=\"command\">sh</Property>"
      + "<Property NAME=\"script\">%scriptsDir%/load.sh</Property><Property NAME=\"startsWith\">em_result=</Property>"
      + "</QueryDescriptor></Metric></TargetMetadata>");
    write(home, "sysman/admin/scripts/load.sh", "echo \"em_result=0.75|0.5\"\n");
    Agent agent = Agent.start(0, home);
    try
    {
      // The target's emd_url points at the running agent, so the console can reach it for the
      // host's metrics.
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, host_name, emd_url,"
        + " timezone_region) VALUES (HEXTORAW('1A01'), 'hosta', 'host', 'hosta', '" + agent.getUrl() + "', 'UTC')");
      // a load the agent collected before: the host metric cache takes the agent's recent history
      EMDClient.createRemoteEMDClient(agent.getUrl()).getMetric(new MetricQuery("host", "hosta", "Load"), false);
      String page = read(get("faces/hostHome?target=hosta&type=host"));
      assertTrue(page, page.contains("CPU load (1 min): 0.75"));
      // a host whose row holds no time zone: its times are taken as the console's
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, host_name, emd_url)"
        + " VALUES (HEXTORAW('1A04'), 'hostc', 'host', 'hostc', '" + agent.getUrl() + "')");
      // hostc's row has no timezone_region, yet its page must still show the load collected from
      // the agent.
      EMDClient.createRemoteEMDClient(agent.getUrl()).getMetric(new MetricQuery("host", "hostc", "Load"), false);
      page = read(get("faces/hostHome?target=hostc&type=host"));
      assertTrue(page, page.contains("CPU load (1 min): 0.75"));
    }
    finally
    {
      // The agent is stopped before hostb is added, so its URL no longer answers and only the
      // repository can supply hostb's load.
      agent.stop();
    }
    // an agent that answers nothing: the cache takes the load the repository holds
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, host_name, emd_url,"
      + " timezone_region, type_meta_ver) VALUES (HEXTORAW('1A02'), 'hostb', 'host', 'hostb', '" + agent.getUrl() + "', 'UTC', '3.0')",
      "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column,"
      + " type_meta_ver) VALUES (HEXTORAW('1A03'), 'host', 'Load', 'cpuLoad_1min', '3.0')",
      "INSERT INTO mgmt_metrics_raw (target_guid, metric_guid, key_value, collection_timestamp,"
      + " value) VALUES (HEXTORAW('1A02'), HEXTORAW('1A03'), ' ', CAST(CURRENT_TIMESTAMP AT TIME ZONE 'UTC' AS TIMESTAMP)"
      + " - INTERVAL '5' MINUTE, 0.4)");
    String page = read(get("faces/hostHome?target=hostb&type=host"));
    assertTrue(page, page.contains("CPU load (1 min): 0.4"));
  }

  private static void write(File home, String path, String text) throws Exception
  {
    // Parent directories are created first because the paths are nested below a fresh temporary
    // directory.
    File f = new File(home, path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void k2_aTargetsLogMessagesAreSearchedAndExported() throws Exception
  {
    logon().getResponseCode();
    // A target of its own for the log pages, which are asked for by target name and type.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES"
      + " (HEXTORAW('2A01'), 'oms1', 'oracle_oms')");
    // a message of the console's log, after more messages than the page shows
    for (int i = 0; i < 600; i++)
      Logger.getLogger("oracle.sysman.test").warn("log search filler " + i);
    // A nanosecond suffix makes the marker unique, so a match can only come from this run's
    // message.
    String marker = "log search marker " + System.nanoTime();
    Logger.getLogger("oracle.sysman.test").error(marker);
    String page = read(get("faces/logmgmt/msgs/logMessages?target=oms1&type=oracle_oms"));
    // the newest messages, oldest first
    assertTrue(page, page.contains("<title>Log Messages: oms1</title>") && page.matches("(?s).*errors [1-9].*")
      && page.matches("(?s).*>log search filler 599<.*>" + marker + "<.*"));
    // The export answers with an attachment named messages.txt whose body includes the newest
    // message.
    HttpURLConnection c = get("faces/logmgmt/msgs/exportMessages?target=oms1&type=oracle_oms");
    assertTrue(c.getHeaderField("Content-Disposition"), c.getHeaderField("Content-Disposition").contains("messages.txt"));
    assertTrue(read(c).contains(marker));
    // a search by type and text shows and exports the messages of both; a reversed date range is refused
    String search = "logmgmt/msgs/logMessages?target=oms1&type=oracle_oms&messageType=WARNING&text=FILLER+59";
    page = read(get("faces/" + search));
    assertTrue(page, page.contains(">log search filler 599<") && !page.contains("filler 100<") && !page.contains(marker));
    String exported = read(get("faces/" + search.replace("logMessages", "exportMessages")));
    assertTrue(exported, exported.contains("filler 599") && !exported.contains("filler 100\n") && !exported.contains(marker));
    // A start time later than the end time is refused with a message and no messages are listed.
    page = read(get("faces/logmgmt/msgs/logMessages?target=oms1&type=oracle_oms&startDate=2026-01-02T00:00&endDate=2026-01-01T00:00"));
    assertTrue(page, page.contains("Start time is later than the end time.") && !page.contains(marker));
    // WARN is not an accepted message type, so the value is refused with its message.
    page = read(get("faces/logmgmt/msgs/logMessages?target=oms1&type=oracle_oms&messageType=WARN"));
    assertTrue(page, page.contains("Value entered (WARN) is invalid.") && !page.contains(marker));
  }

  @Test
  public void k3_theContextPaneShowsTheTargetsOnAHost() throws Exception
  {
    logon().getResponseCode();
    // Two targets report ctxhost as their host and one reports otherhost; the context pane lists
    // the listener and not db9.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, host_name) VALUES"
      + " (HEXTORAW('3A01'), 'ctxhost', 'host', 'ctxhost'), (HEXTORAW('3A02'), 'lsnr9', 'oracle_listener', 'ctxhost'),"
      + " (HEXTORAW('3A03'), 'db9', 'oracle_database', 'otherhost')");
    String page = read(get("faces/hostHome?target=ctxhost&type=host"));
    assertTrue(page, page.contains("<p class=\"root\">ctxhost (host)</p>")
      && page.contains("<li class=\"context\">lsnr9 (oracle_listener)</li>") && !page.contains("db9"));
  }

  @Test
  public void k4_loginLandsOnTheUsersFavoriteHomePage() throws Exception
  {
    // Only the second favorite is flagged as home page, so the logon below must land on its URL
    // under /em.
    sql("INSERT INTO mgmt_favorites (user_name, favorite_order, favorite_name, url, homepage)"
      + " VALUES ('SYSMAN', 0, 'Jobs', '/console/jobs/jobs', 0), ('SYSMAN', 1, 'My host', '/faces/hostHome?target=h1&type=host', 1)");
    get("console/logon/logoff").getResponseCode();
    // The logoff just before makes this a fresh logon with no page asked for, so the favorite home
    // page decides the redirect.
    HttpURLConnection c = logon();
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith("/em/faces/hostHome?target=h1&type=host"));
    // the host's menu: the default target menu with the host's own items
    String page = read(get("faces/hostHome?target=h1&type=host"));
    assertTrue(page, page.contains("<li>Home</li>") && page.contains("<li>Job Activity</li>") && page.contains("<li>Logs</li>"));
  }

  @Test
  public void k6_theStandardsLibraryListsTheStandardsOfATargetType() throws Exception
  {
    logon().getResponseCode();
    // Three standards: one for hosts, one for databases, and a hidden one for hosts; the host
    // filter must show only the first.
    sql("INSERT INTO mgmt_cs_config_standard (cs_guid, cs_iname, cs_dname, version, author,"
      + " target_type, lifecycle_status, usage_type, is_hidden) VALUES"
      + " (HEXTORAW('6A01'), 'hostsec', 'Host Security', 2, 'SYSMAN', 'host', 2, 1, 0),"
      + " (HEXTORAW('6A02'), 'dbsec', 'Database Security', 1, 'SYSMAN', 'oracle_database', 1, 1, 0),"
      + " (HEXTORAW('6A03'), 'hidden', 'Hidden Standard', 1, 'SYSMAN', 'host', 1, 1, 1)");
    String page = read(get("faces/compliance/library/standards?targetType=host"));
    assertTrue(page, page.contains("Host Security") && page.contains("Production") && !page.contains("Database Security")
      && !page.contains("Hidden Standard"));
    // Without a target type filter the standards of other types, here the database one, are listed
    // too.
    assertTrue(read(get("faces/compliance/library/standards")).contains("Database Security"));
    // a standard not yet evaluated: its results page shows an empty tree
    assertTrue(read(get("faces/compliance/stdeval/results?standardGuid=6A01")).contains("Rules Evaluated (0 targets"));
  }

  @Test
  public void k7_aHostsPrivilegeDelegationIsReadAndSavedToItsAgent() throws Exception
  {
    logon().getResponseCode();
    File home = Files.createTempDirectory("agenthome").toFile();
    write(home, "sysman/emd/targets.xml", "<Targets><Target TYPE=\"host\" NAME=\"hostp\"/></Targets>");
    Agent agent = Agent.start(0, home);
    try
    {
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES"
        + " (HEXTORAW('7A01'), 'hostp', 'host', '" + agent.getUrl() + "')");
      // Before any save the host has no privilege delegation, shown as Type: NONE.
      String page = read(get("faces/creds/pdp/hostPdpSetting?target=hostp&type=host"));
      assertTrue(page, page.contains("Type: NONE"));
      // The form's action and its JSF view state are taken from the page, since the post must go
      // to that action and carry the state the page issued.
      Matcher action = Pattern.compile("action=\"/em/([^\"]*)\"").matcher(page);
      Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"").matcher(page);
      assertTrue(action.find() && state.find());
      String sudo = "/usr/bin/sudo -S -u %RUNAS% %COMMAND%";
      // The post fills the form's fields: delegation type SUDO, the URL-encoded command and the
      // Save button.
      page = read(request(action.group(1), "target=hostp&type=host&pdp=pdp&pdpType=SUDO&command=" + URLEncoder.encode(sudo, "UTF-8")
        + "&save=Save&javax.faces.ViewState=" + URLEncoder.encode(state.group(1), "UTF-8")));
      assertTrue(page, page.contains("Saved") && page.contains("Type: SUDO") && page.contains("SETTINGS: " + sudo));
      // an empty command is refused with its message
      state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"").matcher(page);
      assertTrue(state.find());
      // An empty command is refused with a message and the saved command is still shown.
      page = read(request(action.group(1), "target=hostp&type=host&pdp=pdp&pdpType=SUDO&command=&save=Save&javax.faces.ViewState="
        + URLEncoder.encode(state.group(1), "UTF-8")));
      assertTrue(page, page.contains("Enter values for Sudo Command.") && page.contains("SETTINGS: " + sudo));
      // the agent runs its commands through it
      assertTrue(new String(Files.readAllBytes(new File(home, "sysman/config/emd.properties").toPath()), StandardCharsets.UTF_8)
        .contains("EMPDP_SETTINGS_SUDO=" + sudo.replace(":", "\\:")));
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void k7_aHostsPrivilegeDelegationSetToNoneIsRemoved() throws Exception
  {
    logon().getResponseCode();
    File home = Files.createTempDirectory("agenthome").toFile();
    write(home, "sysman/emd/targets.xml", "<Targets><Target TYPE=\"host\" NAME=\"hostn\"/></Targets>");
    Agent agent = Agent.start(0, home);
    try
    {
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES"
        + " (HEXTORAW('7A02'), 'hostn', 'host', '" + agent.getUrl() + "')");
      // A SUDO setting already stored for hostn, so the page starts at Type: SUDO and saving NONE
      // must remove it.
      sql("INSERT INTO mgmt_pdp_host_setting VALUES (HEXTORAW('7A02'), 'SUDO', 'SETTINGS', 'sudo %COMMAND%')");
      String page = read(get("faces/creds/pdp/hostPdpSetting?target=hostn&type=host"));
      Matcher action = Pattern.compile("action=\"/em/([^\"]*)\"").matcher(page);
      Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"").matcher(page);
      assertTrue(page, page.contains("Type: SUDO") && action.find() && state.find());
      page = read(request(action.group(1), "target=hostn&type=host&pdp=pdp&pdpType=NONE&command=&save=Save&javax.faces.ViewState="
        + URLEncoder.encode(state.group(1), "UTF-8")));
      assertTrue(page, page.contains("Saved"));
      // A separate repository connection, closed with its result set, counts what the save left
      // for the target: no rows at all.
      try (Connection conn = WebStart.repository();
           ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM mgmt_pdp_host_setting WHERE target_guid = HEXTORAW('7A02')"))
      {
        assertTrue(rs.next());
        assertEquals(0, rs.getInt(1));
      }
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void k7_aNamedSettingIsCreatedOnceAndListed() throws Exception
  {
    logon().getResponseCode();
    String answer = null;
    // The same create is posted twice; only the last answer is kept, which is the refusal of the
    // duplicate.
    for (int i = 0; i < 2; i++)
    {
      String page = read(get("faces/jobs/pdp/viewPdpSettings"));
      Matcher action = Pattern.compile("action=\"/em/([^\"]*)\"").matcher(page);
      Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"").matcher(page);
      assertTrue(action.find() && state.find());
      // The name is given in lowercase as dbasudo, yet it is stored and listed as DBASUDO, as the
      // count and the list check.
      answer = read(request(action.group(1), "create=create&name=dbasudo&pdpType=SUDO&command="
        + URLEncoder.encode("sudo -u %RUNAS% %COMMAND%", "UTF-8") + "&createSetting=Create&javax.faces.ViewState="
        + URLEncoder.encode(state.group(1), "UTF-8")));
    }
    // a second setting of the same name is refused
    assertTrue(answer, answer.contains("Setting with the specified name already exists"));
    try (Connection conn = WebStart.repository();
         ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM mgmt_pdp_settings WHERE setting_name = 'DBASUDO'"))
    {
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));
    }
    String page = read(get("faces/jobs/pdp/viewPdpSettings"));
    assertTrue(page, page.contains("<td>DBASUDO</td><td>SUDO</td><td>SYSMAN</td>") && page.contains("SETTINGS=sudo -u %RUNAS% %COMMAND%"));
  }

  @Test
  public void k7_appliedSettingIsCarriedToEachHostsAgentByAJob() throws Exception
  {
    logon().getResponseCode();
    File home = Files.createTempDirectory("agenthome").toFile();
    write(home, "sysman/emd/targets.xml", "<Targets><Target TYPE=\"host\" NAME=\"hostpb\"/></Targets>");
    Agent agent = Agent.start(0, home);
    try
    {
      String pbrun = "/usr/bin/pbrun -u %RUNAS% %COMMAND%";
      // The host target, an enabled named setting owned by SYSMAN, and its SETTINGS value, so the
      // setting can be applied from the list page.
      sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, emd_url) VALUES"
        + " (HEXTORAW('7B01'), 'hostpb', 'host', '" + agent.getUrl() + "')",
        "INSERT INTO mgmt_pdp_settings (setting_guid, setting_name, pdp_type, created_by,"
        + " is_enabled) VALUES (HEXTORAW('7B02'), 'PBAPPLY', 'POWERBROKER', 'SYSMAN', 1)",
        "INSERT INTO mgmt_pdp_setting_values VALUES (HEXTORAW('7B02'), 'SETTINGS', '" + pbrun + "')");
      String page = read(get("faces/jobs/pdp/viewPdpSettings"));
      Matcher action = Pattern.compile("action=\"/em/([^\"]*)\"").matcher(page);
      Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"").matcher(page);
      // The option value for PBAPPLY in the apply list is scraped so the post names the setting as
      // the page offers it.
      Matcher setting = Pattern.compile("<option value=\"([^\"]*)\">PBAPPLY").matcher(page);
      assertTrue(action.find() && state.find() && setting.find());
      // Applying to hostpb queues a job, so the list shows one apply pending until the job runs.
      page = read(request(action.group(1), "apply=apply&applySetting=" + setting.group(1) + "&hosts=hostpb&applyHosts=Apply&javax.faces.ViewState="
        + URLEncoder.encode(state.group(1), "UTF-8")));
      assertTrue(page, page.contains("<td>PBAPPLY</td><td>POWERBROKER</td><td>SYSMAN</td>\n        <td class=\"pending\">Apply Pending: 1"));
      // the job system's dispatcher, at once rather than at its next round
      dispatchDueJobs();
      // Once the job has run, the agent's emd.properties holds the command under a key ending in
      // the setting's type.
      assertTrue(new String(Files.readAllBytes(new File(home, "sysman/config/emd.properties").toPath()), StandardCharsets.UTF_8)
        .contains("EMPDP_SETTINGS_POWERBROKER=" + pbrun));
      // The host's own delegation page now reads the applied command back.
      assertTrue(read(get("faces/creds/pdp/hostPdpSetting?target=hostpb&type=host")).contains("SETTINGS: " + pbrun));
      page = read(get("faces/jobs/pdp/viewPdpSettings"));
      // With the job done the pending count drops to zero.
      assertTrue(page, page.contains("<td>PBAPPLY</td><td>POWERBROKER</td><td>SYSMAN</td>\n        <td class=\"pending\">Apply Pending: 0"));
      // The job's history output names the setting and the agent it was applied on.
      try (Connection conn = WebStart.repository();
           ResultSet rs = conn.createStatement().executeQuery("SELECT h.output FROM mgmt_job_history h, mgmt_job j"
             + " WHERE j.job_id = h.job_id AND j.job_type = 'ApplyPdpSetting'"))
      {
        assertTrue(rs.next());
        assertEquals("PowerBroker Setting \"PBAPPLY\" applied on Agent \"" + agent.getUrl() + "\"\n", rs.getString(1));
      }
    }
    finally
    {
      agent.stop();
    }
  }

  @Test
  public void k8_aPlaybacksRecorderOutputIsShownByItsResultsTaskFlow() throws Exception
  {
    logon().getResponseCode();
    // Request timings for the playback: logo.gif starts at 130 and ends at 170, which the results
    // page shows as 40 ms.
    String steps = "vbsteps=1&stepstart0=0&stepst0=0&stepurl0=http%3A%2F%2Fshop%2F&txnstatus=0";
    String requests = "appurls=2&appurl0=http%3A%2F%2Fshop%2F&appstart0=5&append0=125&appstatus0=0&apphttpcode0=200"
      + "&appconttype0=text%2Fhtml&appcontlen0=900&appurl1=http%3A%2F%2Fshop%2Flogo.gif&appstart1=130&append1=170"
      + "&appstatus1=0&apphttpcode1=200&appconttype1=image%2Fgif&appcontlen1=40";
    // Posting the recorded playback data to ShowResults redirects to a task flow under /em/faces.
    HttpURLConnection c = request("console/monitoring/website/txn/txnPlay?event=ShowResults", "pbPostData="
      + URLEncoder.encode(steps, "UTF-8") + "&requestData=" + URLEncoder.encode(requests, "UTF-8") + "&dmsData=");
    String location = c.getHeaderField("Location");
    assertTrue(location, location.contains("/em/faces/adf.task-flow?_tf-id="));
    // The helpers take paths below /em/, so the four characters of "/em/" are skipped, turning
    // "/em/faces/adf..." into "faces/adf...".
    String page = read(get(location.substring(location.indexOf("/em/") + 4)));
    assertTrue(page, page.contains("<title>Transaction Trace Results</title>") && page.contains("http://shop/logo.gif image/gif: 40 ms"));
  }
}
