/*
 * Starts the web start once for the class, with three targets under one agent URL and an agent key
 * for securehost:1830, and drives its receiver as agents do. Heartbeats are GETs built by
 * heartbeat, whose verdicts come back in response headers. Uploads are wrapped by upload and
 * posted by post, which returns the receiver's answer header. Some tests also start a real agent
 * that posts to the same receiver. Results are read back with SQL, and pages through status after
 * logOn. All tests share one server and repository, so each inserts targets under its own keys,
 * and rows a test adds stay for the later ones.
 */
package oracle.sysman.emdrep.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.agentHome;
import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.dispatchDueJobs;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.logon;
import static oracle.sysman.eml.app.WebStart.page;
import static oracle.sysman.eml.app.WebStart.sql;
import static oracle.sysman.eml.app.WebStart.url;
import static oracle.sysman.eml.app.WebStart.value;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import agent.Agent;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agents at the web start's receiver /em/upload: heartbeats (GET) through the handshake to the
 * heartbeat recorder, and uploads (POST) of the kinds the loader takes.
 */
public class FxferRecvTest
{
  /**
   * Every seeded target and every upload envelope and post use this one URL, so the receiver takes
   * all of them as coming from the same agent.
   */
  private static final String AGENT = "http://agenthost:3872/emd/main/";
  /** The host's Response/Status metric, as agents upload it. */
  private static final String RESPONSE = GUIDGen.generateGUID("host;Response;Status");
  /**
   * Set by start and stopped by stop; every test runs against this one server.
   */
  private static Server s_server;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    s_server = WebStart.start();
    // The agent's own target, its host and a listener share the agent's URL and the Europe/Paris
    // zone, which the handshake compares with AGENT_TZ. The key row stores k1 for securehost port
    // 1830, the https agent of the handshake test.
    sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL, TIMEZONE_REGION)"
      + " VALUES (HEXTORAW('1A01'), 'agenthost:3872', 'oracle_emd', '" + AGENT + "', 'Europe/Paris'),"
      + " (HEXTORAW('1A02'), 'agenthost', 'host', '" + AGENT + "', 'Europe/Paris'),"
      + " (HEXTORAW('1A03'), 'lsnr1', 'oracle_listener', '" + AGENT + "', 'Europe/Paris')",
      "INSERT INTO MGMT_AGENT_KEYS VALUES ('securehost', 1830, 'k1')");
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void heartbeatIsRecordedAndAnsweredWithTheNextInterval() throws Exception
  {
    // The zone sent matches the stored Europe/Paris, so the handshake accepts the agent and
    // answers 60.
    HttpURLConnection c = heartbeat(AGENT, "10.2.0.5.0", "&AGENT_TZ=Europe/Paris");
    assertEquals("60", c.getHeaderField("EM_PING_NOTIF_RESPONSE"));
    assertEquals("AL32UTF8", c.getHeaderField("REPO_NLS_LANG"));
    assertEquals(value("SELECT PARAMETER_VALUE FROM MGMT_PARAMETERS WHERE PARAMETER_NAME = 'EM_REPOSITORY_ID'"),
      c.getHeaderField("X-ORCL-EMID"));
    // The first heartbeat is recorded with IS_FIRST_HB Y and with the receiver URL that the agent
    // called.
    assertEquals("Y " + url("upload"), loaded("SELECT IS_FIRST_HB || ' ' || RECORDER_URL"
      + " FROM MGMT_EMD_PING WHERE EMD_URL = '" + AGENT + "'"));
  }

  @Test
  public void handshakeRefusesUnknownOrMovedZonesNewerAgentsAndWrongKeys() throws Exception
  {
    // A zone name the repository does not know gives UNK_TZ. A known zone that differs from the
    // targets' stored one tells the agent to shut down.
    assertEquals("UNK_TZ", heartbeat(AGENT, "10.2.0.5.0", "&AGENT_TZ=Mars/Base").getHeaderField("EM_PING_NOTIF_RESPONSE"));
    assertEquals("SHUTDOWN AGENT_TZ_MISMATCH",
      heartbeat(AGENT, "10.2.0.5.0", "&AGENT_TZ=Asia/Tokyo").getHeaderField("EM_PING_NOTIF_RESPONSE"));
    // The agent's version 12.1.0.1.0 is above the 10.2.0.5.0 sent as X-ORCL-EMSV, so it is refused
    // in X-ORCL-EMRS instead of the ping header.
    assertEquals("UNSUPPORTED_VERSION", heartbeat(AGENT, "12.1.0.1.0", "").getHeaderField("X-ORCL-EMRS"));
    // an https agent shows the key the repository keeps for its host and port
    String secure = "https://securehost:1830/emd/main/";
    // The stored key for securehost:1830 is k1: no X-ORCL-EMAK header gives MISSING, k2 gives
    // KEY_MISMATCH, and only k1 is answered with the interval.
    assertEquals("X-ORCL-EMAK MISSING", heartbeat(secure, "10.2.0.5.0", "").getHeaderField("X-ORCL-EMRS"));
    assertEquals("KEY_MISMATCH", heartbeat(secure, "10.2.0.5.0", "", "X-ORCL-EMAK", "k2").getHeaderField("X-ORCL-EMRS"));
    assertEquals("60", heartbeat(secure, "10.2.0.5.0", "", "X-ORCL-EMAK", "k1").getHeaderField("EM_PING_NOTIF_RESPONSE"));
    // at a new port, the key of its former URL is accepted and kept for the new one
    HttpURLConnection c = heartbeat("https://securehost:1831/emd/main/", "10.2.0.5.0", "", "X-ORCL-EMAK", "k1",
      "X-ORCL-EMLU", secure);
    // Port 1831 has no key row, but X-ORCL-EMLU names the former URL at 1830, whose key k1
    // matches.
    assertEquals("60", c.getHeaderField("EM_PING_NOTIF_RESPONSE"));
    // The accepted key is now stored under the new port as well.
    assertEquals("k1", value("SELECT AGENT_KEY FROM MGMT_AGENT_KEYS WHERE HOST_NAME = 'securehost' AND PORT = 1831"));
  }

  @Test
  public void metadataOfATypeVersionIsLoadedOnce() throws Exception
  {
    // The three placeholders are the last digit of the metric GUID, the type's metadata version
    // and the metric's label.
    String metric = "<ROWSET TABLE=\"MGMT_METRICS\"><ROW><METRIC_GUID>1B0%s</METRIC_GUID><TARGET_TYPE>oracle_listener</TARGET_TYPE>"
      + "<TYPE_META_VER>%s</TYPE_META_VER><METRIC_NAME>Load</METRIC_NAME><METRIC_COLUMN>conns</METRIC_COLUMN>"
      + "<METRIC_LABEL>%s</METRIC_LABEL></ROW></ROWSET>";
    // Two uploads for version 4.0 and one for 4.1; every one is answered SUCCESS, including the
    // second upload for 4.0.
    for (String[] m : new String[][] { { "1", "4.0", "Connections" }, { "2", "4.0", "Sessions" }, { "3", "4.1", "Links" } })
      assertEquals("SUCCESS", post("type=metadata&", upload(String.format(metric, (Object[]) m))));
    // 1B02 (Sessions) is missing: the second upload for 4.0 was accepted but not loaded, because
    // that version's metadata was already in. The 4.1 row is loaded.
    assertEquals("1B01 4.0 Connections, 1B03 4.1 Links", value("SELECT LISTAGG(RAWTOHEX(METRIC_GUID) || ' ' || TYPE_META_VER"
      + " || ' ' || METRIC_LABEL, ', ') WITHIN GROUP (ORDER BY METRIC_GUID) FROM MGMT_METRICS WHERE TARGET_TYPE = 'oracle_listener'"));
  }

  @Test
  public void associationsAreAddedOnceBetweenKnownTargets() throws Exception
  {
    // The placeholders are the association name and the listener it links the host agenthost to.
    String assoc = "<Targets><Target TYPE=\"host\" NAME=\"agenthost\"><AssocTargetInstance ASSOCIATION_NAME=\"%s\""
      + " ASSOC_TARGET_NAME=\"%s\" ASSOC_TARGET_TYPE=\"oracle_listener\"/></Target></Targets>";
    String query = "type=metadata&metadata_subtype=metadata_add_assoc&";
    List<String> answers = new ArrayList<String>();
    // A first association, its exact duplicate, one to the unknown listener lsnr9 and one whose
    // association name has no definition.
    for (String[] a : new String[][] { { "depends_on", "lsnr1" }, { "depends_on", "lsnr1" }, { "depends_on", "lsnr9" },
                                       { "runs_on", "lsnr1" } })
      answers.add(post(query, String.format(assoc, (Object[]) a)));
    assertEquals("SUCCESS", answers.get(0));
    // Errors come back as "ERROR-400|code: message" in the answer header, and post checks only
    // that the header is there.
    assertEquals("ERROR-400|300: Duplicate Association (depends_on, agenthost, host, lsnr1, oracle_listener, agenthost,"
      + " host, true)", answers.get(1));
    assertEquals("ERROR-400|900: ORA-20002: Target does not exist: lsnr9:oracle_listener", answers.get(2));
    assertEquals("ERROR-400|900: ORA-20620: Association definition does not exist: runs_on", answers.get(3));
    // The one association stored links host 1A02 to listener 1A03, from the first upload.
    assertEquals("1A02 1A03", value("SELECT RAWTOHEX(SOURCE_TARGET_GUID) || ' ' || RAWTOHEX(ASSOC_TARGET_GUID)"
      + " FROM MGMT_TARGET_ASSOCS WHERE SOURCE_TARGET_GUID = HEXTORAW('1A02')"));
  }

  @Test
  public void uploadOnDemandMovesTheTargetsOfAnAgentThatChangedItsUrl() throws Exception
  {
    String moved = "http://agenthost:3873/emd/main/";
    // web1 starts under a URL that no seeded agent uses, and the upload then moves it.
    sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL) VALUES"
      + " (HEXTORAW('1C01'), 'web1', 'host', 'http://webhost:3872/emd/main/')");
    // A MGMT_CHANGE_AGENT_URL row maps LAST_EMD_URL to the new EMD_URL, and the loader moves the
    // targets of the old URL to the new one.
    assertEquals("SUCCESS", post("type=uploadondemand&", upload("<ROWSET TABLE=\"MGMT_CHANGE_AGENT_URL\"><ROW>"
      + "<LAST_EMD_URL>http://webhost:3872/emd/main/</LAST_EMD_URL><EMD_URL>" + moved + "</EMD_URL></ROW></ROWSET>")));
    assertEquals(moved, value("SELECT EMD_URL FROM MGMT_TARGETS WHERE TARGET_NAME = 'web1'"));
  }

  /** The service's home page shows the status and the day's availability that the agent's severities gave it. */
  @Test
  public void availabilitySeveritiesGiveAServiceItsStatusAndHistory() throws Exception
  {
    sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL) VALUES"
      + " (HEXTORAW('1D01'), 'shop', 'generic_service', '" + AGENT + "')",
      "INSERT INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN) VALUES"
      + " (HEXTORAW('1D02'), 'generic_service', 'Response', 'Status')");
    // "%tF %<tT" formats the same date twice, as date and then time, because "<" reuses the
    // previous argument. The next placeholder is the severity code.
    String severity = "<ROW><TARGET_GUID>1D01</TARGET_GUID><METRIC_GUID>1D02</METRIC_GUID><KEY_VALUE></KEY_VALUE>"
      + "<COLLECTION_TIMESTAMP>%tF %<tT</COLLECTION_TIMESTAMP><SEVERITY_CODE>%d</SEVERITY_CODE><MESSAGE>shop</MESSAGE></ROW>";
    // down from two hours ago, up again for the last hour
    long now = System.currentTimeMillis();
    // Code 25 two hours ago, then 15 one hour ago. The expected 50.0 matches one hour down out of
    // the two hours these severities cover.
    assertEquals("SUCCESS", post("", upload("<ROWSET TABLE=\"MGMT_SEVERITY\">" + String.format(severity, new Date(now - 7200000), 25)
      + String.format(severity, new Date(now - 3600000), 15) + "</ROWSET>")));
    // The up severity is read back before the page is asked for.
    assertEquals("1", loaded("SELECT 1 FROM MGMT_SEVERITY WHERE TARGET_GUID = HEXTORAW('1D01') AND SEVERITY_CODE = 15"));
    String page = status("shop", "generic_service");
    assertTrue(page, page.contains("<th>currentStatus</th><td>Up</td>") && page.contains("<th>availPct</th><td>50.0</td>"));
  }

  /**
   * An agent's start: it uploads its own target beside its home's, each with the metadata version
   * of its type, its types' metrics and its targets' availability, which its host's page shows up;
   * its host's availability and load are stamped with the wall clock of the host's time zone.
   */
  @Test
  public void startedAgentUploadsItsTargetsTheirMetricsAndAvailability() throws Exception
  {
    // The home's targets.xml is replaced by a single host in Pacific/Kiritimati (UTC+14), so the
    // host's wall clock differs from the console's.
    File home = agentHome("uphost", "");
    String zone = "Pacific/Kiritimati";
    Files.write(new File(home, "sysman/emd/targets.xml").toPath(),
      ("<Targets><Target TYPE=\"host\" NAME=\"uphost\" TIMEZONE_REGION=\"" + zone + "\"/></Targets>").getBytes());
    // The third argument is the receiver the agent uploads to; getUrl gives the address it
    // actually got.
    Agent agent = Agent.start(0, home, url("upload"));
    try
    {
      // Keeps only host:port of the agent's URL, which is its own target's name, in the same form
      // as the seeded agenthost:3872.
      String self = agent.getUrl().replaceFirst("^http://([^/]*)/.*$", "$1");
      String avail = "SELECT t.TARGET_TYPE || ' ' || t.TYPE_META_VER || ' ' || a.CURRENT_STATUS FROM MGMT_TARGETS t,"
        + " MGMT_CURRENT_AVAILABILITY a WHERE a.TARGET_GUID = t.TARGET_GUID AND t.TARGET_NAME = ?";
      // The host is loaded with metadata version 3.0 and status 1, which the page shows as Up; the
      // agent's own target comes with version 1.0.
      assertEquals("host 3.0 1", loaded(avail, "uphost"));
      assertEquals("oracle_emd 1.0 1", loaded(avail, self));
      // The host type's metrics for version 3.0 came with the agent, including Filesystems pctUsed
      // keyed by mountPoint.
      assertEquals("Filesystems pctUsed mountPoint", value("SELECT METRIC_NAME || ' ' || METRIC_COLUMN || ' ' || KEY_COLUMN"
        + " FROM MGMT_METRICS WHERE TARGET_TYPE = 'host' AND TYPE_META_VER = '3.0' AND METRIC_COLUMN = 'pctUsed'"));
      String page = status("uphost", "host");
      assertTrue(page, page.contains("<th>currentStatus</th><td>Up</td>"));
      page = page("faces/hostHome?target=uphost&type=host");
      assertTrue(page, page.contains("<p class=\"status\">Status: Up</p>"));
      // The table is filled in by format and the metric GUID is bound; the query gives the latest
      // collection time as text.
      String stamp = "SELECT TO_CHAR(MAX(m.COLLECTION_TIMESTAMP), 'YYYY-MM-DD HH24:MI:SS') FROM %s m, MGMT_TARGETS t"
        + " WHERE t.TARGET_NAME = 'uphost' AND m.TARGET_GUID = t.TARGET_GUID AND m.METRIC_GUID = HEXTORAW(?)";
      // Both the Response/Status severity and the cpuLoad_1min value must be within two minutes of
      // the current time in Kiritimati. Example: at 10:00 UTC the host's clock reads 00:00 the
      // next day, so a value stamped in UTC or console time would be off by hours.
      for (String at : new String[] {loaded(String.format(stamp, "MGMT_SEVERITY"), RESPONSE),
        loaded(String.format(stamp, "MGMT_CURRENT_METRICS"), GUIDGen.generateGUID("host;Load;cpuLoad_1min"))})
        assertTrue(at, Math.abs(Duration.between(LocalDateTime.parse(at.replace(' ', 'T')),
          LocalDateTime.now(ZoneId.of(zone))).toMinutes()) < 2);
    }
    finally
    {
      // Stops the agent even when an assertion failed, so it does not keep uploading into later
      // tests.
      agent.stop();
    }
  }

  /**
   * An agent's collections at their schedule: the load of its host is the repository's current value,
   * and the host's home page shows it at once, from the agent's recent history, which the console
   * asks for in the wall-clock time of the host's zone (here other than the console's).
   */
  @Test
  public void scheduledCollectionsGiveTheRepositoryAndTheHostsPageItsLoad() throws Exception
  {
    File home = agentHome("loadhost", "");
    Files.write(new File(home, "sysman/emd/targets.xml").toPath(),
      "<Targets><Target TYPE=\"host\" NAME=\"loadhost\" TIMEZONE_REGION=\"Pacific/Kiritimati\"/></Targets>".getBytes());
    Agent agent = Agent.start(0, home, url("upload"));
    try
    {
      // The current cpuLoad_1min value that the agent's scheduled collection put in the
      // repository.
      String load = loaded("SELECT m.VALUE FROM MGMT_CURRENT_METRICS m, MGMT_TARGETS t WHERE t.TARGET_NAME = 'loadhost'"
        + " AND m.TARGET_GUID = t.TARGET_GUID AND m.METRIC_GUID = HEXTORAW(?)", GUIDGen.generateGUID("host;Load;cpuLoad_1min"));
      assertNotNull(load);
      logOn();
      String page = page("faces/hostHome?target=loadhost&type=host");
      // Picks the number shown after "CPU load (1 min): " on the host's page.
      java.util.regex.Matcher shown = java.util.regex.Pattern.compile("CPU load \\(1 min\\): ([0-9.]+)<").matcher(page);
      // BigDecimal.compareTo ignores scale, so a shown "0.50" equals a stored "0.5".
      assertTrue(page, shown.find() && new java.math.BigDecimal(shown.group(1)).compareTo(new java.math.BigDecimal(load)) == 0);
    }
    finally
    {
      agent.stop();
    }
  }

  /**
   * An agent that stopped: the repository's ping system finds its heartbeats stopped and has the
   * console confirm it down; its host is then agent unreachable, until the agent beats again.
   */
  @Test
  public void stoppedAgentsHostIsAgentUnreachableUntilItBeatsAgain() throws Exception
  {
    // The port is taken and then released, so nothing listens on it and a status request to this
    // agent gets no answer.
    String stopped;
    try (ServerSocket s = new ServerSocket(0))
    {
      stopped = "http://localhost:" + s.getLocalPort() + "/emd/main/";
    }
    // The ping command succeeds only for localhost, so the host answers while the agent does not.
    // The setting stays in the shared ConfigManager for later tests.
    ConfigManager.getInstance().setProperty("emdrep.ping.pingCommand", "test <hostname> = localhost");
    // MERGE on METRIC_GUID adds the Response/Status row only when it is not there yet, because the
    // blackout test and agents started earlier may already have it. The host's last severity, an
    // hour old, is up.
    sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL) VALUES"
      + " (HEXTORAW('1E01'), 'downhost', 'host', '" + stopped + "')",
      "MERGE INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN) KEY (METRIC_GUID)"
      + " VALUES (HEXTORAW('" + RESPONSE + "'), 'host', 'Response', 'Status')",
      "INSERT INTO MGMT_SEVERITY (TARGET_GUID, METRIC_GUID, COLLECTION_TIMESTAMP, SEVERITY_CODE)"
      + " VALUES (HEXTORAW('1E01'), HEXTORAW('" + RESPONSE + "'), SYSDATE - INTERVAL '1' HOUR, 15)",
      // its last heartbeat ten minutes ago, and the ping system's next search now
      "INSERT INTO MGMT_EMD_PING (EMD_URL, LAST_HEARTBEAT_TS) VALUES ('" + stopped + "', SYSDATE - INTERVAL '10' MINUTE)",
      "UPDATE MGMT_REPOSITORY_JOBS SET NEXT_RUN = SYSDATE WHERE JOB_NAME = 'PING_MARK_NODE_STATUS'");
    // The ping search found the heartbeat ten minutes old and marked the agent potentially down.
    assertEquals("1", loaded("SELECT 1 FROM MGMT_EMD_PING WHERE POTENTIALLY_DOWN = 1 AND EMD_URL = ?", stopped));
    // the job that confirms it down
    dispatchDueJobs();
    // -1 is what the confirming job records for an agent that does not answer on a host that does;
    // the query waits past the status 0.
    assertEquals("-1", loaded("SELECT STATUS FROM MGMT_EMD_PING WHERE EMD_URL = ? AND STATUS <> 0", stopped));
    String page = status("downhost", "host");
    assertTrue(page, page.contains("<th>currentStatus</th><td>Agent Unreachable</td>"));
    // The test itself sends the heartbeat for the stopped URL; no agent runs there.
    heartbeat(stopped, "10.2.0.5.0", "");
    assertEquals("1", loaded("SELECT 1 FROM MGMT_CURRENT_AVAILABILITY WHERE TARGET_GUID = HEXTORAW('1E01') AND CURRENT_STATUS = 1"));
    page = status("downhost", "host");
    assertTrue(page, page.contains("<th>currentStatus</th><td>Up</td>"));
  }

  /**
   * A blackout of a host: the agent's data of the host during the blackout starts it (the host is
   * under blackout, its data not loaded), and the blackout engine ends it on schedule once it is past.
   */
  @Test
  public void blackoutStartedByTheLoaderAndEndedByTheEngineGivesTheHostsStatus() throws Exception
  {
    // The window started ten minutes ago with STATUS 0 and no end time, so the upload below falls
    // inside it.
    sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL) VALUES"
      + " (HEXTORAW('1F01'), 'bohost', 'host', '" + AGENT + "')",
      "MERGE INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN) KEY (METRIC_GUID)"
      + " VALUES (HEXTORAW('" + RESPONSE + "'), 'host', 'Response', 'Status')",
      "INSERT INTO MGMT_SEVERITY (TARGET_GUID, METRIC_GUID, COLLECTION_TIMESTAMP, SEVERITY_CODE)"
      + " VALUES (HEXTORAW('1F01'), HEXTORAW('" + RESPONSE + "'), SYSDATE - INTERVAL '1' HOUR, 15)",
      "INSERT INTO MGMT_BLACKOUTS (BLACKOUT_GUID, BLACKOUT_NAME, CREATED_BY) VALUES (HEXTORAW('1F02'), 'patching', 'SYSMAN')",
      "INSERT INTO MGMT_BLACKOUT_WINDOWS (BLACKOUT_GUID, TARGET_GUID, START_TIME, STATUS) VALUES"
      + " (HEXTORAW('1F02'), HEXTORAW('1F01'), SYSDATE - INTERVAL '10' MINUTE, 0)");
    // The raw row is stamped with the current time, inside the window.
    assertEquals("SUCCESS", post("", upload(String.format("<ROWSET TABLE=\"MGMT_METRICS_RAW\"><ROW><TARGET_GUID>1F01</TARGET_GUID>"
      + "<METRIC_GUID>1F03</METRIC_GUID><KEY_VALUE> </KEY_VALUE><COLLECTION_TIMESTAMP>%tF %<tT</COLLECTION_TIMESTAMP>"
      + "<VALUE>1</VALUE></ROW></ROWSET>", new Date()))));
    // The loader starts the blackout, and availability 5 is shown as Under Blackout.
    assertEquals("5", loaded("SELECT CURRENT_STATUS FROM MGMT_CURRENT_AVAILABILITY WHERE TARGET_GUID = HEXTORAW('1F01')"
      + " AND CURRENT_STATUS = 5"));
    String page = status("bohost", "host");
    assertTrue(page, page.contains("<th>currentStatus</th><td>Under Blackout</td>"));
    // value returns null when no row matches, so this shows the raw data of the blacked-out host
    // was not stored.
    assertEquals(null, value("SELECT 1 FROM MGMT_METRICS_RAW WHERE TARGET_GUID = HEXTORAW('1F01')"));
    // the blackout is over: the engine's next run ends it
    sql("UPDATE MGMT_BLACKOUT_WINDOWS SET END_TIME = SYSDATE - INTERVAL '1' SECOND WHERE BLACKOUT_GUID = HEXTORAW('1F02')",
      "UPDATE MGMT_REPOSITORY_JOBS SET NEXT_RUN = SYSDATE WHERE JOB_NAME = 'BLACKOUT_ENGINE'");
    // Once the engine ends the blackout, the host is back to 1 (Up), its last severity before the
    // blackout.
    assertEquals("1", loaded("SELECT 1 FROM MGMT_CURRENT_AVAILABILITY WHERE TARGET_GUID = HEXTORAW('1F01') AND CURRENT_STATUS = 1"));
    page = status("bohost", "host");
    assertTrue(page, page.contains("<th>currentStatus</th><td>Up</td>"));
  }

  /**
   * An OC4J's J2EE figures that its agent uploads are rolled up by the repository's hourly job, an
   * hour and a day ended, which the web application's J2EE pages read: its last day by the hour,
   * its last week by the day.
   */
  @Test
  public void j2eeFiguresAreRolledUpForTheWebApplicationsPages() throws Exception
  {
    // The website has no agent URL; it reaches the OC4J through a supports_e2e_on association,
    // whose GUID is read from the definitions.
    sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL) VALUES"
      + " (HEXTORAW('2B01'), 'shopapp', 'website', NULL), (HEXTORAW('2B02'), 'oc4j1', 'oc4j', '" + AGENT + "')",
      "INSERT INTO MGMT_TARGET_ASSOCS (SOURCE_TARGET_GUID, ASSOC_TARGET_GUID, ASSOC_GUID) SELECT"
      + " HEXTORAW('2B01'), HEXTORAW('2B02'), ASSOC_GUID FROM MGMT_TARGET_ASSOC_DEFS WHERE ASSOC_DEF_NAME = 'supports_e2e_on'");
    // The placeholders are the collection time, the URI and the hit count; the other figures are
    // the same in both rows.
    String figures = "<ROW><TARGET_GUID>2B02</TARGET_GUID><COLLECTION_TIMESTAMP>%tF %<tT</COLLECTION_TIMESTAMP><URI>%s</URI>"
      + "<HIT_COUNT>%d</HIT_COUNT><TOTAL_TIME>300</TOTAL_TIME><SERVLET_COUNT>2</SERVLET_COUNT><SERVLET_TIME>200</SERVLET_TIME>"
      + "<JSP_COUNT>0</JSP_COUNT><JSP_TIME>0</JSP_TIME><EJB_COUNT>0</EJB_COUNT><EJB_TIME>0</EJB_TIME><JDBC_TIME>100</JDBC_TIME></ROW>";
    long now = System.currentTimeMillis();
    // /cart two hours ago with 2 hits, /pay three days ago with 4 hits.
    assertEquals("SUCCESS", post("", upload("<ROWSET TABLE=\"MGMT_E2E_SUMMARY\">"
      + String.format(figures, new Date(now - 2 * 3600000L), "/cart", 2) + String.format(figures, new Date(now - 3 * 86400000L), "/pay", 4)
      + "</ROWSET>")));
    assertEquals("2", loaded("SELECT COUNT(*) FROM MGMT_E2E_SUMMARY WHERE TARGET_GUID = HEXTORAW('2B02') HAVING COUNT(*) = 2"));
    // Moves the hourly END_TO_END job's next run to now instead of waiting for its schedule.
    sql("UPDATE MGMT_REPOSITORY_JOBS SET NEXT_RUN = SYSDATE WHERE JOB_NAME = 'END_TO_END'");
    // The three-day-old /pay figures are rolled into the daily table.
    assertEquals("/pay", loaded("SELECT URI FROM MGMT_E2E_SUMMARY_1DAY WHERE TARGET_GUID = HEXTORAW('2B02') AND URI = '/pay'"));
    logOn();
    String page = page("console/webapp/topServletsJsps?target=shopapp&type=website");
    // The default view covers the last day by the hour: it shows /cart's 2 hits, and /pay, three
    // days old, is not there.
    assertTrue(page, page.contains("<th>totalHits</th><td>2.0</td></tr>\n<tr><th>uRL</th><td>/cart</td>") && !page.contains("/pay"));
    page = page("console/webapp/topServletsJsps?target=shopapp&type=website&pageType=byWeek");
    // The weekly view, by the day, reaches /pay's 4 hits.
    assertTrue(page, page.contains("<th>totalHits</th><td>4.0</td></tr>\n<tr><th>uRL</th><td>/pay</td>"));
  }

  /** The target's general page (its status), logged on as SYSMAN. */
  private static String status(String target, String type) throws Exception
  {
    // Logs on again on every call, so each page is read in a fresh session.
    logOn();
    return page("console/target/svc/general?target=" + target + "&type=" + type);
  }

  private static void logOn() throws Exception
  {
    // A new default CookieManager drops any earlier session cookie before logon.
    CookieHandler.setDefault(new CookieManager());
    // A successful logon answers with a 302 redirect.
    assertEquals(302, logon().getResponseCode());
  }

  /** An agent's heartbeat GET, with its version, more parameters and headers (name, value, ...). */
  private static HttpURLConnection heartbeat(String agent, String version, String params, String... headers) throws Exception
  {
    // params is appended as it is, so it must start with "&" or be empty. The agent's own version
    // goes in X-ORCL-EMCV, and the other two versions are fixed at 10.2.0.5.0. NO_PROXY sends the
    // request straight to the local server.
    HttpURLConnection c = (HttpURLConnection) new URL(url("upload?") + "ACTION=FIRST_HEARTBEAT&EMD_URL=" + agent + "&X-ORCL-EMCV="
      + version + "&X-ORCL-EMSV=10.2.0.5.0&X-ORCL-EMOV=10.2.0.5.0" + params).openConnection(Proxy.NO_PROXY);
    // The agent's URL goes in this header as well as in the EMD_URL parameter.
    c.setRequestProperty("X-ORCL-EMUR", agent);
    // headers holds name and value pairs; an odd count fails with an index out of bounds.
    for (int i = 0; i < headers.length; i += 2)
      c.setRequestProperty(headers[i], headers[i + 1]);
    // Refusals also come back with 200, so callers read the verdict from the headers.
    assertEquals(200, c.getResponseCode());
    return c;
  }

  /** The receiver's answer to an upload POST of the agent. */
  private static String post(String query, String body) throws Exception
  {
    // Every upload is posted as AGENT to the receiver, and the receiver's answer comes back in the
    // EM_UPLOAD_NOTIF_RESPONSE header.
    String answer = agentPost(AGENT, "upload", query, body).getHeaderField("EM_UPLOAD_NOTIF_RESPONSE");
    assertNotNull(answer);
    return answer;
  }

  private static String upload(String rowsets)
  {
    // The envelope names the same AGENT that post sends from.
    return "<UPLOAD VERSION=\"1.0\" EMD_URL=\"" + AGENT + "\">" + rowsets + "</UPLOAD>";
  }
}
