/*
 * Exercises the event subsystem end to end against a running console. It covers metadata
 * registration, agent uploads that become events, event updates and their annotations, views, the
 * event cache and its bus, rules with actions, repeats and mail, notification links, and events
 * published through EventAdapter. The class setup starts a GreenMail SMTP server on a free port,
 * points the repository's mail gateway at it and starts the web server. The tests then work
 * through the repository directly, through the manager singletons and over HTTP. Methods run in
 * name order, and later tests rely on targets, metrics, registrations, rules and mails left by
 * earlier ones, so renaming or removing a test can break the tests after it.
 */
package oracle.sysman.core.model.events.evtmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.get;
import static oracle.sysman.eml.app.WebStart.logon;
import static oracle.sysman.eml.app.WebStart.read;
import static oracle.sysman.eml.app.WebStart.sql;

import java.io.File;
import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rules.email.BaseFormat;
import oracle.sysman.core.model.events.rules.email.ContentGenerator;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.metadata.MetadataOperationFailedException;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleAction;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleConfig;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleDetails;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleExpressionVO;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleManager;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleNotification;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleType;
import oracle.sysman.core.model.events.rulefwk.store.NotificationDeviceType;
import oracle.sysman.core.model.events.rulefwk.store.Operator;
import oracle.sysman.core.model.events.rulefwk.store.SubscriptionType;
import oracle.sysman.core.model.events.rulefwk.store.TargetSelection;
import oracle.sysman.emSDK.sec.auth.EMLoginService;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.evtmodel.EventFactory;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.IEventSource;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SourceObjType;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.SuppressionType;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The event jobs from the web start: the event metadata it loads and an event type registered
 * through it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventsWebStartTest
{
  /**
   * z_theStopUnsubscribesTheCacheFromTheBus stops this server before stop() runs, which is why
   * stop() checks isStarted.
   */
  private static Server s_server;
  /**
   * Every notification mail in the tests arrives here, and awaitMail polls it.
   */
  private static GreenMail s_smtp;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    // the mail server of the repository's mail gateway
    s_smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    s_smtp.start();
    try (Connection c = WebStart.repository())
    {
      // Every gateway row gets GreenMail's port, committed before the server is started below.
      PreparedStatement p = c.prepareStatement("UPDATE MGMT_NOTIFY_EMAIL_GATEWAY SET SMTP_PORT = ?");
      p.setInt(1, s_smtp.getSmtp().getPort());
      p.execute();
      c.commit();
    }
    // the browser's session of the pages
    s_server = WebStart.startWithSessions();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_smtp.stop();
    // The z_ test has already stopped the server in a full run, so it is stopped here only if it
    // is still running.
    if (s_server.isStarted())
      s_server.stop();
  }

  @Test
  public void e1a_metadataIsLoadedAtStartAndTakesARegisteredEventType() throws Exception
  {
    // The singleton holds the metadata that the server's start loaded. Before e1b adds more, it
    // has the two default states and four STRING operators asserted here.
    EventMetadataManager mgr = EventMetadataManager.getInstance();
    List<String> states = new ArrayList<String>();
    for (EventResolutionState s : mgr.getResolutionStates())
      states.add(s.getLabel());
    assertEquals("[New, Closed]", states.toString());
    assertEquals(4, mgr.getDefaultOperators(AttributeDataType.STRING).size());

    // One temporary file serves both registrations in this test; the second write replaces the
    // first definition's text.
    File xml = Files.createTempFile("job_status", ".xml").toFile();
    Files.write(xml.toPath(), ("<EventType Name=\"job_status\" Label=\"Job Status\" TargetAware=\"SOMETIMES\" isTransient=\"false\""
      + " isViewable=\"true\" SourceObjectType=\"JOB\" EventSource=\"REPOSITORY\" Version=\"1.0\"><Description>A job changed"
      + " its status</Description><AttributeDef><Attrib Name=\"job_name\" DataType=\"STRING\" Label=\"Job Name\"/></AttributeDef>"
      + "<IdentifierList><IdentifierPart>job_name</IdentifierPart></IdentifierList><Signature><DisplayFormat>^job_name^"
      + "</DisplayFormat><SignatureAttributeList><SignaturePart>job_name</SignaturePart></SignatureAttributeList></Signature>"
      + "<Title><DisplayFormat>Job ^job_name^</DisplayFormat></Title></EventType>").getBytes("UTF-8"));
    mgr.registerEventType(xml);
    // the repository announces the new type; the start's admin message listener has the cache read it
    List<String> types = await(mgr::getEventTypeNames, names -> names != null && names.contains("job_status"));
    // Asserting on the list that was waited for prints its content if job_status never appears.
    assertTrue(String.valueOf(types), types.contains("job_status"));
    // The label comes from the Label attribute of the job_name Attrib element in the XML above.
    assertEquals("Job Name", mgr.getEventType("job_status").getAttribute("job_name").getLabel());

    // a definition whose two-byte characters run across the file's first 1024 bytes is stored as written
    String head = "<EventType Name=\"job_note\" Label=\"Job Note\" TargetAware=\"SOMETIMES\" isTransient=\"false\""
      + " isViewable=\"true\" SourceObjectType=\"JOB\" EventSource=\"REPOSITORY\" Version=\"1.0\"><Description>";
    // The padding makes the ASCII prefix odd in length, so with two bytes per é, as in UTF-8,
    // every é starts at an odd offset. If the prefix is 201 bytes, é number 411 sits at bytes 1023
    // and 1024 and straddles the 1024-byte mark; 600 of them reach byte 1401, well past it.
    String text = head + (head.length() % 2 == 0 ? "x" : "") + new String(new char[600]).replace('\0', '\u00e9')
      + "</Description><AttributeDef><Attrib Name=\"job_name\" DataType=\"STRING\" Label=\"Job Name\"/></AttributeDef>"
      + "<IdentifierList><IdentifierPart>job_name</IdentifierPart></IdentifierList><Signature><DisplayFormat>^job_name^"
      + "</DisplayFormat><SignatureAttributeList><SignaturePart>job_name</SignaturePart></SignatureAttributeList></Signature>"
      + "<Title><DisplayFormat>Note ^job_name^</DisplayFormat></Title></EventType>";
    Files.write(xml.toPath(), text.getBytes());
    mgr.registerEventType(xml);
    try (Connection c = WebStart.repository();
      ResultSet rs = c.createStatement().executeQuery("SELECT XML_CONTENT FROM MGMT_EVENT_TYPES WHERE EVENT_TYPE = 'job_note'"))
    {
      assertTrue(rs.next());
      // The stored XML must equal the written text exactly, including the é characters that cross
      // the 1024-byte mark.
      assertEquals(text, rs.getString(1));
    }
  }

  @Test
  public void e1b_metadataFollowsResolutionStatesAndCustomAttributesAddedRenamedAndDeleted() throws Exception
  {
    EventMetadataManager mgr = EventMetadataManager.getInstance();
    // New labels are appended after New and Closed in registration order. The cache catches up
    // asynchronously, hence awaitStates.
    mgr.registerResolutionState("Work in progress");
    mgr.registerResolutionState("Obsolete");
    assertEquals("[New, Closed, Work in progress, Obsolete]", awaitStates(mgr, "[New, Closed, Work in progress, Obsolete]"));
    mgr.updateResolutionState("Work in progress", "Working");
    // Obsolete is deleted with New as the second argument, and the renamed state keeps its place
    // after Closed.
    mgr.deleteResolutionState("Obsolete", "New");
    assertEquals("[New, Closed, Working]", awaitStates(mgr, "[New, Closed, Working]"));
    try
    {
      // Obsolete no longer exists, so the same delete must fail with a message that names it.
      mgr.deleteResolutionState("Obsolete", "New");
      fail("unknown state deleted");
    }
    catch (MetadataOperationFailedException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("Obsolete"));
    }
    // e2 sets this team attribute on an event, so it has to be registered here first.
    mgr.registerCustomAttribute("team");
    await(mgr::getCustomAttribList, attributes -> attributes != null);
    assertEquals("team", mgr.getCustomAttribute("team").getLabel());
  }

  @Test
  public void e2_agentSeveritiesAreStoredThenReadAndUpdatedOneByOneAndInBulk() throws Exception
  {
    // Target db2 (0F11) and metrics 0F12 and 0F13 stay in the repository; e2b, e3, e3b, e5a and
    // e5b rely on them.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver)"
      + " VALUES (HEXTORAW('0F11'), 'db2', 'oracle_database', '1.0')",
      "INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column)"
      + " VALUES (HEXTORAW('0F12'), 'oracle_database', 'Response', 'Status'), (HEXTORAW('0F13'), 'oracle_database', 'Load', 'cpu')");
    // Each row takes metric GUID, severity code and message through %s; the target, empty key and
    // timestamp are the same for both.
    String row = "<ROW><TARGET_GUID>0F11</TARGET_GUID><METRIC_GUID>%s</METRIC_GUID><KEY_VALUE></KEY_VALUE><COLLECTION_TIMESTAMP>"
      + "2026-12-17 04:00:00</COLLECTION_TIMESTAMP><SEVERITY_CODE>%s</SEVERITY_CODE><MESSAGE>%s</MESSAGE></ROW>";
    // Two rows in one upload give two events for db2, and the agent's reply header reads SUCCESS
    // when the upload is accepted.
    assertEquals("SUCCESS", upload("<ROWSET TABLE=\"MGMT_SEVERITY\">" + String.format(row, "0F12", "25", "db2 is down")
      + String.format(row, "0F13", "20", "CPU at 95%") + "</ROWSET>"));
    // as in a console request of the user logged on
    EMSecurityContext.setSecurityContext(EMLoginService.doEMLogin("SYSMAN", "sysman"));
    try (Connection c = WebStart.repository())
    {
      CallerContext ccxt = new CallerContext();
      ccxt.setEmUserName("SYSMAN");
      ccxt.setConnection(c);
      // The history assertion below depends on this setting: it expects one annotation per update.
      ccxt.setAutoGenerateAnnotation(true);
      EventManager mgr = EventManager.getInstance();
      EventFilter filter = new EventFilter();
      filter.setTargetName("db2");
      // Uploads are processed off the request, so the events are polled until both are stored.
      List<EventHeader> events = await(() -> mgr.getEvents(ccxt, filter), stored -> stored != null && stored.size() >= 2);
      assertEquals(2, events.size());
      // The list order is not fixed, so the target_avail event is chosen by type.
      EventHeader header = events.get(0).getEventType().equals("target_avail") ? events.get(0) : events.get(1);
      assertEquals("db2 is down", header.getMessage().getMsg());
      DetailedEvent event = mgr.getEvent(ccxt, header);
      assertEquals("Critical New", event.getSeverity().getLabel() + " " + event.getEventResolutionState().getLabel());

      // This update moves the event's change number on, which leaves header's instance ID stale.
      mgr.updateEventOwner(ccxt, event.getInstanceID(), "SYSMAN", null);
      try
      {
        // header still carries the change number read before the owner update, so this update is
        // refused as stale.
        mgr.updateEventOwner(ccxt, header.getInstanceID(), "BOB", null);
        fail("an update of the event as read before the last one taken");
      }
      catch (EventStaleException e) {}
      // States are passed by value. The loop keeps the value of the one labelled Working, which
      // e1b created; without that state, working stays null.
      String working = null;
      for (EventResolutionState st : EventMetadataManager.getInstance().getResolutionStates())
        working = st.getLabel().equals("Working") ? st.getValue() : working;
      // Each update moves the change number on, so current() re-reads the instance ID before every
      // call. Passing one ID to all six updates would be refused as stale, like the update above.
      mgr.updateEventResolutionState(ccxt, current(ccxt, event), working, null);
      mgr.updateEventAcknowledgement(ccxt, current(ccxt, event), true, null);
      mgr.updateEventPriority(ccxt, current(ccxt, event), PriorityCode.HIGH, null);
      mgr.updateEventEscalationLevel(ccxt, current(ccxt, event), 1, null);
      mgr.updateEventSuppression(ccxt, current(ccxt, event), new Suppression(SuppressionType.UNTIL_CLEARED, null), null);
      HashMap<String, String> team = new HashMap<String, String>();
      team.put("team", "dba");
      mgr.updateEventCustomAttribs(ccxt, current(ccxt, event), team, null);
      event = mgr.getEvent(ccxt, current(ccxt, event), false);
      assertEquals("SYSMAN Working true High 1 true dba", event.getOwner() + " " + event.getEventResolutionState().getLabel() + " "
        + event.isAcknowledged() + " " + event.getPriorityCode().getPriority().getLabel() + " " + event.getEscalationLevel() + " "
        + event.isSuppressed() + " " + event.getCustomAttribValueOf("team"));
      List<String> history = new ArrayList<String>();
      for (EventAnnotation a : mgr.getEventAnnotations(ccxt, event.getInstanceID()))
        history.add(a.getMsg());
      // There is one annotation per update, in the order the updates ran, and each names SYSMAN
      // from the caller context.
      assertEquals("[Assigned to SYSMAN by SYSMAN, Status changed to Working by SYSMAN, Acknowledged by SYSMAN, Priority changed to High"
        + " by SYSMAN, Escalated by SYSMAN, Suppressed by SYSMAN until clear severity is generated., team changed to dba by SYSMAN]",
        history.toString());

      // both events at once; a stateful event is no event to clear
      List<EventInstanceID> both = new ArrayList<EventInstanceID>();
      // The list is read again and each instance ID refreshed, since the first event has changed
      // several times since it was read.
      for (EventHeader h : mgr.getEvents(ccxt, filter))
        both.add(current(ccxt, h));
      // Both events get owner OPS in one call.
      mgr.updateEventOwnerBulk(ccxt, both, "OPS", null);
      for (EventHeader h : mgr.getEvents(ccxt, filter))
        assertEquals("OPS", mgr.getEvent(ccxt, current(ccxt, h), false).getOwner());
      try
      {
        // The target_avail event is stateful, so clearing it is refused; e7 clears a stateless
        // event instead.
        mgr.updateEventClear(ccxt, current(ccxt, event), null);
        fail("a stateful event cleared");
      }
      catch (EventManagerUpdateException e)
      {
        assertTrue(e.getMessage(), e.getMessage().contains("is not stateless"));
      }
    }
    // a user granted nothing on the target may not update its event
    try (Connection c = WebStart.repository())
    {
      // Sets BOB as the repository's EM user on this connection, to match the CallerContext below.
      c.prepareCall("BEGIN MGMT_USER.SET_EM_USER_CONTEXT('BOB'); END;").execute();
      CallerContext bob = new CallerContext();
      bob.setEmUserName("BOB");
      bob.setConnection(c);
      EventFilter filter = new EventFilter();
      filter.setTargetName("db2");
      assertUpdateRefused(bob, filter);
    }
    // a repository error that names no parameters
    ExceptionMessage parsed = EventUtility.parseEvtSQLExceptionMsg("ORA-20390: [EVENT_NOT_FOUND::Event not found]");
    // The NLS ID and the message are split at the double colon inside the brackets.
    assertEquals("EVENT_NOT_FOUND Event not found", parsed.getNLSID() + " " + parsed.getMessage());
  }

  @Test
  public void e2b_viewsAndCustomViewsSelectTheEventsTheirFiltersName() throws Exception
  {
    EMSecurityContext.setSecurityContext(EMLoginService.doEMLogin("SYSMAN", "sysman"));
    try (Connection c = WebStart.repository())
    {
      CallerContext ccxt = new CallerContext();
      ccxt.setEmUserName("SYSMAN");
      ccxt.setConnection(c);
      EventManager mgr = EventManager.getInstance();
      EventFilter filter = new EventFilter();
      filter.setTargetName("db2");
      // Only db2's metric_alert events match, which leaves e2's CPU alert and not its availability
      // event.
      filter.setEventType(java.util.Collections.singletonList("metric_alert"));
      EventView view = new EventView();
      view.setName("db2 alerts");
      view.setLabel("db2 alerts");
      view.setFilter(filter);
      // createView returns the ID that getEvents and getView then take.
      String id = mgr.createView(view);
      List<EventHeader> events = mgr.getEvents(ccxt, id);
      assertEquals(1, events.size());
      assertEquals("CPU at 95%", events.get(0).getMessage().getMsg());
      assertEquals("db2 alerts", mgr.getView(id).getName());

      filter.setIncludeMemberEvents(true);
      // Saved under the name mine for SYSMAN, with the same filter object now set to include
      // member events.
      mgr.saveCustomView("mine", new String[] { "SYSMAN" }, filter, true);
      List<String> names = new ArrayList<String>();
      for (EventView v : mgr.getUserDefEventViews())
        names.add(v.getName());
      // The views come back with db2 alerts first and mine second; the get(1) below relies on that
      // order.
      assertEquals("[db2 alerts, mine]", names.toString());
      // the members of the target named are kept with the view
      assertTrue(mgr.getUserDefEventViews().get(1).getFilter().getIncludeMemberEvents());
      mgr.deleteCustomView("mine", new String[] { "SYSMAN" });
      // Deleting mine leaves only db2 alerts.
      assertEquals(1, mgr.getUserDefEventViews().size());
    }
  }

  @Test
  public void e3_theCacheFollowsTheRepositorysEventChanges() throws Exception
  {
    EMSecurityContext.setSecurityContext(EMLoginService.doEMLogin("SYSMAN", "sysman"));
    try (Connection c = WebStart.repository())
    {
      CallerContext ccxt = new CallerContext();
      ccxt.setEmUserName("SYSMAN");
      ccxt.setConnection(c);
      EventFilter filter = new EventFilter();
      filter.setTargetName("db2");
      filter.setEventType(java.util.Collections.singletonList("metric_alert"));
      // Before the new upload, e2's CPU alert for db2 reads as a warning.
      assertEquals(SeverityCode.WARNING, EventManager.getInstance().getEvents(ccxt, filter).get(0).getSeverityCode());
      // the agent clears the alert; the repository announces the change to the cache
      assertEquals("SUCCESS", upload("<ROWSET TABLE=\"MGMT_SEVERITY\"><ROW><TARGET_GUID>0F11</TARGET_GUID><METRIC_GUID>0F13</METRIC_GUID>"
        + "<KEY_VALUE></KEY_VALUE><COLLECTION_TIMESTAMP>2026-12-17 05:00:00</COLLECTION_TIMESTAMP><SEVERITY_CODE>15</SEVERITY_CODE>"
        + "<MESSAGE>CPU at 20%</MESSAGE></ROW></ROWSET>"));
      // The cache takes the change from the bus asynchronously, so the severity is polled until it
      // reads CLEAR.
      SeverityCode cached = await(() -> EventManager.getInstance().getEvents(ccxt, filter).get(0).getSeverityCode(),
        code -> code == SeverityCode.CLEAR);
      assertEquals(SeverityCode.CLEAR, cached);
      // served by the cache, not read again from the repository
      assertTrue(ccxt.getCacheLastUpdatedTime() > 0);
      // the cache's position on the bus is committed: no message is left for it
      ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM EM_EVCACHE_BUS_MSGS m, EM_EVCACHE_BUS_OMS o"
        + " WHERE m.MSG_ID > o.LAST_MSG_ID");
      rs.next();
      assertEquals(0, rs.getInt(1));
      // The stats call is expected to write named rows to EM_EVCACHE_BUS_PERF, which the next
      // query counts.
      CacheStats.logPerformanceStats();
      rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM EM_EVCACHE_BUS_PERF WHERE NAME IS NOT NULL");
      rs.next();
      assertTrue(rs.getInt(1) > 0);
    }
  }

  @Test
  public void e3b_aFilterOfSourceObjectTypesTakesOnlyTheEventsOfThoseTypes() throws Exception
  {
    // db4 has no alert yet when both filters are first queried below.
    sql("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver)"
      + " VALUES (HEXTORAW('0F14'), 'db4', 'oracle_database', '1.0')");
    EMSecurityContext.setSecurityContext(EMLoginService.doEMLogin("SYSMAN", "sysman"));
    try (Connection c = WebStart.repository())
    {
      CallerContext ccxt = new CallerContext();
      ccxt.setEmUserName("SYSMAN");
      ccxt.setConnection(c);
      EventFilter jobs = new EventFilter();
      jobs.setTargetName("db4");
      jobs.setSourceObjectTypeEnum(java.util.Collections.singletonList(SourceObjType.JOB));
      EventFilter targets = new EventFilter();
      targets.setTargetName("db4");
      targets.setSourceObjectTypeEnum(java.util.Collections.singletonList(SourceObjType.TARGET));
      // both cached before the target's first alert, which the cache then matches against them
      assertEquals(0, EventManager.getInstance().getEvents(ccxt, jobs).size());
      assertEquals(0, EventManager.getInstance().getEvents(ccxt, targets).size());
      // The alert reuses the cpu metric 0F13 from e2.
      assertEquals("SUCCESS", upload("<ROWSET TABLE=\"MGMT_SEVERITY\"><ROW><TARGET_GUID>0F14</TARGET_GUID><METRIC_GUID>0F13</METRIC_GUID>"
        + "<KEY_VALUE></KEY_VALUE><COLLECTION_TIMESTAMP>2026-12-17 04:00:00</COLLECTION_TIMESTAMP><SEVERITY_CODE>20</SEVERITY_CODE>"
        + "<MESSAGE>CPU at 90%</MESSAGE></ROW></ROWSET>"));
      // Polled because the cache matches the new event against the filters it holds
      // asynchronously.
      assertEquals(1, await(() -> EventManager.getInstance().getEvents(ccxt, targets), stored -> stored != null).size());
      // the target's alert is not a job's
      List<EventHeader> jobEvents = EventManager.getInstance().getEvents(ccxt, jobs);
      // The job filter may come back null or empty, and either means the target's alert was not
      // taken.
      assertTrue(String.valueOf(jobEvents), jobEvents == null || jobEvents.isEmpty());
    }
  }

  @Test
  public void e4_aRuleCarriesOutItsActionsOnTheEventsItMatchesAndSignalsItsRepeats() throws Exception
  {
    try (Connection c = WebStart.repository())
    {
      // Host web1 and metric 0F22 stay in the repository; e5a's host5 upload uses 0F22 too.
      c.createStatement().execute("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver)"
        + " VALUES (HEXTORAW('0F21'), 'web1', 'host', '1.0')");
      c.createStatement().execute("INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column)"
        + " VALUES (HEXTORAW('0F22'), 'host', 'Response', 'Status')");
      EventRuleDetails rule = new EventRuleDetails();
      rule.setRuleName("hosts down");
      rule.setEnable(true);
      rule.setRuleType(EventRuleType.WORKFLOW);
      // a system rule, whose actions change the events it matches
      rule.setSystem(true);
      rule.setTargetSelection(TargetSelection.ALL);
      rule.setEventRuleConfig(java.util.Collections.singletonList(new EventRuleConfig("target_avail")));
      // Sets owner OPS and priority value 2; the event is later expected to read VERY_HIGH.
      rule.setEventRuleAction(java.util.Arrays.asList(new EventRuleAction("sys_owner", "OPS"), new EventRuleAction("sys_priority", "2")));
      EventRuleNotification mail = new EventRuleNotification();
      mail.setDeviceType(NotificationDeviceType.EMAIL);
      mail.setSubscriptionType(SubscriptionType.TO);
      mail.addSubscribers("OPS");
      rule.setNotificationSubscribers(java.util.Collections.singletonList(mail));
      // Repeats every 5 minutes, at most 2 times; the bus query below checks the first repeat.
      rule.setRepeat(true);
      rule.setRepeatFreq(5);
      rule.setRepeatCount(2);
      CallerContext owner = new CallerContext();
      owner.setEmUserName("SYSMAN");
      owner.setConnection(c);
      EventRuleManager.getInstance().createRule(owner, rule);
      // The rule is committed before the upload it is meant to match.
      c.commit();
    }
    assertEquals("SUCCESS", upload("<ROWSET TABLE=\"MGMT_SEVERITY\"><ROW><TARGET_GUID>0F21</TARGET_GUID><METRIC_GUID>0F22</METRIC_GUID>"
      + "<KEY_VALUE></KEY_VALUE><COLLECTION_TIMESTAMP>2026-12-17 04:00:00</COLLECTION_TIMESTAMP><SEVERITY_CODE>25</SEVERITY_CODE>"
      + "<MESSAGE>web1 is down</MESSAGE></ROW></ROWSET>"));
    EMSecurityContext.setSecurityContext(EMLoginService.doEMLogin("SYSMAN", "sysman"));
    try (Connection c = WebStart.repository())
    {
      CallerContext ccxt = new CallerContext();
      ccxt.setEmUserName("SYSMAN");
      ccxt.setConnection(c);
      EventFilter filter = new EventFilter();
      filter.setTargetName("web1");
      List<EventHeader> events = await(() -> EventManager.getInstance().fetchEventsFromRepo(ccxt, filter),
        stored -> stored != null && !stored.isEmpty());
      DetailedEvent event = EventManager.getInstance().getEvent(ccxt, events.get(0));
      assertEquals("OPS VERY_HIGH", event.getOwner() + " " + event.getPriorityCode());
      List<String> history = new ArrayList<String>();
      for (EventAnnotation a : EventManager.getInstance().getEventAnnotations(ccxt, event.getInstanceID()))
        history.add(a.getMsg());
      // The expected annotation names both the user and the rule, so renaming the rule changes
      // this text.
      assertTrue(history.toString(), history.contains("Owner is updated to new value OPS by user SYSMAN through event rule hosts down"));
      // its first repeat is due in 5 minutes
      ResultSet rs = c.createStatement().executeQuery("SELECT REPEAT_COUNT, DATEDIFF(MINUTE, SYSDATE, ENQ_TIME) FROM EM_EV_BUS_MSGS"
        + " WHERE QUEUE_NAME = 'S_EVENT_Q1' AND RULE_GUID IS NOT NULL");
      assertTrue(rs.next());
      // The expected pair is repeat count 1 and an enqueue time 5 minutes after SYSDATE, from the
      // rule's repeat frequency of 5.
      assertEquals("1 5", rs.getInt(1) + " " + rs.getInt(2));
    }
  }

  @Test
  public void e5a_aRulesNotificationsAreMailedInTheFormatOfTheirSubscription() throws Exception
  {
    try (Connection c = WebStart.repository())
    {
      c.createStatement().execute("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver)"
        + " VALUES (HEXTORAW('0F31'), 'db5', 'oracle_database', '1.0'), (HEXTORAW('0F32'), 'host5', 'host', '1.0')");
      // Both devices belong to SYSMAN, whom the rules below notify; each rule's device type picks
      // one of them.
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_GUID, DEVICE_NAME, PROFILE_NAME, TYPE)"
        + " VALUES (HEXTORAW('D5'), 'ops@localhost', 'SYSMAN', 1), (HEXTORAW('D6'), 'pager@localhost', 'SYSMAN', 5)");
      // databases down are e-mailed, hosts down paged
      rule(c, "databases down", "oracle_database", NotificationDeviceType.EMAIL);
      rule(c, "hosts down paged", "host", NotificationDeviceType.PAGE);
    }
    String row = "<ROWSET TABLE=\"MGMT_SEVERITY\"><ROW><TARGET_GUID>%s</TARGET_GUID><METRIC_GUID>%s</METRIC_GUID><KEY_VALUE></KEY_VALUE>"
      + "<COLLECTION_TIMESTAMP>2026-12-17 04:00:00</COLLECTION_TIMESTAMP><SEVERITY_CODE>25</SEVERITY_CODE><MESSAGE>%s</MESSAGE></ROW></ROWSET>";
    // db5's row reuses metric 0F12 from e2, and host5's row reuses 0F22 from e4.
    assertEquals("SUCCESS", upload(String.format(row, "0F31", "0F12", "db5 is down")));
    // The database rule's mail goes to the e-mail device; the host rule pages the pager device.
    MimeMessage mail = awaitMail("ops@localhost", "db5 is down");
    assertEquals("SUCCESS", upload(String.format(row, "0F32", "0F22", "host5 is down")));
    MimeMessage page = awaitMail("pager@localhost", "host5 is down");
    // the long format: a table of the event's values, its message linked to the event's page
    String body = GreenMailUtil.getBody(mail);
    assertTrue(body, mail.getContentType().startsWith("text/html") && body.contains("<td>Critical</td>")
      && body.contains("/em/redirect?eventId="));
    // the short format: the message in plain text, no more than a page takes
    body = GreenMailUtil.getBody(page);
    assertTrue(body, page.getContentType().startsWith("text/plain") && !body.contains("<td>") && body.length() <= 155);
  }

  /** A rule that notifies SYSMAN's devices of the type of the unavailability of targets of the type. */
  private static void rule(Connection c, String name, String targetType, NotificationDeviceType device) throws Exception
  {
    EventRuleDetails rule = new EventRuleDetails();
    rule.setRuleName(name);
    rule.setEnable(true);
    rule.setRuleType(EventRuleType.WORKFLOW);
    rule.setTargetSelection(TargetSelection.ALL);
    // The expression limits target_avail events to targets of targetType, so each of e5a's two
    // rules matches exactly one of its uploads.
    rule.setEventRuleConfig(java.util.Collections.singletonList(new EventRuleConfig("target_avail",
      new EventRuleExpressionVO("sys_target_type", Operator.EQUAL, targetType))));
    EventRuleNotification n = new EventRuleNotification();
    n.setDeviceType(device);
    n.setSubscriptionType(SubscriptionType.TO);
    n.addSubscribers("SYSMAN");
    rule.setNotificationSubscribers(java.util.Collections.singletonList(n));
    CallerContext owner = new CallerContext();
    owner.setEmUserName("SYSMAN");
    owner.setConnection(c);
    EventRuleManager.getInstance().createRule(owner, rule);
    // Committed at once so the rule is in place before the caller's next upload.
    c.commit();
  }

  /** The mail to the address whose body holds the text, once the mail server has it. */
  private static MimeMessage awaitMail(String to, String text) throws Exception
  {
    // Each poll scans every mail received so far. The To header must equal the address exactly,
    // and the body must contain the text.
    MimeMessage mail = await(() -> {
      for (MimeMessage m : s_smtp.getReceivedMessages())
        if (to.equals(m.getHeader("To", null)) && GreenMailUtil.getBody(m).contains(text))
          return m;
      return null;
    }, m -> m != null);
    // A mail that never arrived comes back as null and is turned into an AssertionError naming the
    // address and the text.
    if (mail == null)
      throw new AssertionError("no mail to " + to + " of " + text);
    return mail;
  }

  @Test
  public void e5b_theLongFormatShowsTheRootCausesOfATargetsUnavailability() throws Exception
  {
    EMSecurityContext.setSecurityContext(EMLoginService.doEMLogin("SYSMAN", "sysman"));
    try (Connection c = WebStart.repository())
    {
      // as the analysis of db5's unavailability records it: db2 being down is its root cause
      c.createStatement().execute("INSERT INTO MGMT_RCA_EVENT (EVENT_GUID, SOURCE_TYPE, SOURCE_GUID, TARGET_GUID) SELECT HEXTORAW('CA'), 0,"
        + " SEVERITY_GUID, TARGET_GUID FROM MGMT_SEVERITY WHERE TARGET_GUID = HEXTORAW('0F11') AND METRIC_GUID = HEXTORAW('0F12')");
      c.createStatement().execute("INSERT INTO MGMT_RCA_SUMMARY (EVENT_GUID, SEVERITY_GUID, TARGET_GUID, RCA_STATUS, LAST_UPDATE_ID)"
        + " SELECT HEXTORAW('EE'), SEVERITY_GUID, TARGET_GUID, 4, 1 FROM MGMT_SEVERITY WHERE TARGET_GUID = HEXTORAW('0F31')");
      // Links summary EE, made for db5's severity, to cause CA, made from db2's Response severity,
      // and marks CA as a root cause.
      c.createStatement().execute("INSERT INTO MGMT_RCA_EVENT_ASSOC (EVENT_GUID, UPDATE_ID, CAUSE_EVENT_GUID, IS_ROOT_CAUSE)"
        + " VALUES (HEXTORAW('EE'), 1, HEXTORAW('CA'), 1)");
      // MERGE on the instance ID and the name leaves one rca_status row for db5's event whether or
      // not one already existed.
      c.createStatement().execute("MERGE INTO MGMT_EVENT_ATTR_VALUES (SYS_EVENT_INSTANCE_ID, NAME, VALUE) KEY (SYS_EVENT_INSTANCE_ID, NAME)"
        + " SELECT EVENT_INSTANCE_ID, 'rca_status', '4' FROM MGMT_SEVERITY WHERE TARGET_GUID = HEXTORAW('0F31')");
      c.commit();
      CallerContext ccxt = new CallerContext();
      ccxt.setEmUserName("SYSMAN");
      ccxt.setConnection(c);
      EventFilter filter = new EventFilter();
      filter.setTargetName("db5");
      // Reads in full the db5 event stored in e5a.
      DetailedEvent event = EventManager.getInstance().getEvent(ccxt, EventManager.getInstance().fetchEventsFromRepo(ccxt, filter).get(0));
      // Renders the long format body directly, using the running server's servlet context, without
      // sending any mail.
      String body = ContentGenerator.getBody(BaseFormat.LONG, event, "db5 alerts", "SYSMAN", 0, null,
        ((WebAppContext) s_server.getHandler()).getServletContext(), c).toString();
      assertTrue(body, body.contains("db2 (") && body.contains("db2 is down"));
    }
  }

  @Test
  public void e5c_aNotificationsEventLinkLandsAfterTheLoginOnTheEventsDetails() throws Exception
  {
    // Reuses the database mail that e5a caused.
    String body = GreenMailUtil.getBody(awaitMail("ops@localhost", "db5 is down"));
    // Captures the part of the link from /em/redirect on, dropping scheme and host, where its
    // query names pageType=EVENT_DETAILS.
    Matcher m = Pattern.compile("\"https?://[^/\"]*(/em/redirect\\?[^\"]*pageType=EVENT_DETAILS[^\"]*)\"").matcher(body);
    assertTrue(body, m.find());
    // The HTML body writes & as &amp;, which the request must not carry.
    String link = m.group(1).replace("&amp;", "&");
    // the link asks for the login first, and comes back to it
    assertTrue(read(get(link)).contains("j_password"));
    // After the login form was served instead of the link, logging on sends the browser back to
    // that same link, as the Location header shows.
    HttpURLConnection c = logon("/em/console/logon/logon", "sysman");
    assertTrue(c.getHeaderField("Location"), c.getHeaderField("Location").endsWith(link));
    // With the session now logged on, the link redirects to the event's details page.
    String details = get(link).getHeaderField("Location");
    assertTrue(details, details.contains("/em/faces/events/console/detailedEvent?eventId="));
    // Location holds a full URL, so only its path from /em/ on is requested.
    String page = read(get(details.substring(details.indexOf("/em/"))));
    assertTrue(page, page.contains("<td class=\"message\">db5 is down</td>") && page.contains("<td class=\"severity\">Critical</td>"));
    // a target's link lands on the home page of its type
    assertTrue(get("/em/redirect?pageType=TARGET_HOMEPAGE&target=h1&type=host").getHeaderField("Location")
      .contains("/em/faces/hostHome?"));
    // a page type that nothing registered is not found; an event that is not stored is not available
    assertEquals(404, get("/em/redirect?pageType=NO_SUCH_PAGE&eventId=0A").getResponseCode());
    assertTrue(read(get("/em/faces/events/console/detailedEvent?eventId=0A")).contains("This event is not available."));
  }

  @Test
  public void e7_anEventOfTheSdkIsPublishedStoredClearedAndDeleted() throws Exception
  {
    EMSecurityContext.setSecurityContext(EMLoginService.doEMLogin("SYSMAN", "sysman"));
    try (Connection c = WebStart.repository())
    {
      CallerContext ccxt = new CallerContext();
      ccxt.setEmUserName("SYSMAN");
      ccxt.setConnection(c);
      ccxt.setAutoCommit(true);
      // a stateless event of the job_status type registered before, for a job of db2
      LinkedHashMap<String, String> ids = new LinkedHashMap<String, String>();
      ids.put("job_name", "backup");
      // A JOB source object with this ID; the event below and the delete at the end both use it.
      IEventSource job = EventFactory.createEventSource(SourceObjType.JOB, "0A0B0C0D");
      DetailedEvent event = (DetailedEvent) EventFactory.createEvent("job_status", new java.util.Date(), true, ids, "0F11", job,
        EventFactory.createMessageInfo("backup failed", null, null, null), SeverityCode.CRITICAL);
      try
      {
        // publishUserDefEvent takes only generic_userdef events, so this job_status event is
        // refused.
        EventAdapter.publishUserDefEvent(ccxt, event);
        fail("an event of another type published as user-defined");
      }
      catch (LocalizedIllegalArgumentException e)
      {
        assertEquals("Unsupported event type for publish. Event type should be generic_userdef.", e.getMessage());
      }
      String instance = EventAdapter.publish(ccxt, event);
      // processed off the event bus, then stored
      DetailedEvent stored = await(() -> {
        try
        {
          return EventManager.getInstance().getEvent(ccxt, new EventInstanceID(instance), false);
        }
        catch (EventManagerException e)
        {
          // An event that is not stored yet surfaces as an EventManagerException, which is mapped
          // to null so polling goes on.
          return null;
        }
      }, found -> found != null);
      assertEquals("backup failed backup true", stored.getMessage().getMsg() + " " + stored.getAttribStrValueOf("job_name")
        + " " + stored.isStateless());
      LinkedHashMap<String, String> priced = new LinkedHashMap<String, String>();
      // A value containing $1 must reach the title unchanged through the ^job_name^ display
      // format, giving Job copy $1.
      priced.put("job_name", "copy $1");
      assertEquals("Job copy $1", ((DetailedEvent) EventFactory.createEvent("job_status", new java.util.Date(), true, priced, "0F11",
        job, EventFactory.createMessageInfo("m", null, null, null), SeverityCode.CRITICAL)).getTitle());
      // an event made on a server whose time zone is not GMT occurred when it was made
      TimeZone zone = TimeZone.getDefault();
      TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
      try
      {
        // The date is cut to whole seconds (for example 1234567890123 ms becomes 1234567890000)
        // under a non-GMT default zone, and must come back unchanged as the occurred date.
        java.util.Date made = new java.util.Date(System.currentTimeMillis() / 1000 * 1000);
        assertEquals(made, new EventHeader(made, "job_status", SeverityCode.CRITICAL, true).getEventOccurredDate());
      }
      finally
      {
        // The default zone is restored even if the assertion fails, so later tests run in the
        // JVM's own zone.
        TimeZone.setDefault(zone);
      }

      // This event is stateless, so clearing it is accepted, unlike e2's target_avail event.
      EventManager.getInstance().updateEventClear(ccxt, stored.getInstanceID(), null);
      stored = EventManager.getInstance().getEvent(ccxt, new EventInstanceID(instance), false);
      assertEquals(SeverityCode.CLEAR, stored.getSeverityCode());

      EventAdapter.delete(ccxt, "job_status", (SourceInfo) job);
      // The count covers every job_status event; the one published here is the only one expected.
      ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM MGMT_EVENTS WHERE EVENT_TYPE = 'job_status'");
      rs.next();
      assertEquals(0, rs.getInt(1));
    }
  }

  @Test
  public void z_theStopUnsubscribesTheCacheFromTheBus() throws Exception
  {
    // Runs last in name order; stopping the server should remove its cache's subscription row.
    s_server.stop();
    try (Connection c = WebStart.repository(); ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM EM_EVCACHE_BUS_OMS"))
    {
      rs.next();
      assertEquals(0, rs.getInt(1));
    }
  }

  /** Tries an update of an event as the user of the context, whom the repository refuses. */
  private static void assertUpdateRefused(CallerContext ccxt, EventFilter filter) throws Exception
  {
    try
    {
      // The update targets the first db2 event as read under BOB's context.
      EventManager.getInstance().updateEventOwner(ccxt, EventManager.getInstance().fetchEventsFromRepo(ccxt, filter).get(0)
        .getInstanceID(), "BOB", null);
      fail("update by a user without privilege taken");
    }
    catch (EventManagerUpdateException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("Insufficient privilege"));
    }
  }

  /** The instance of an event with its change number as the repository holds it now. */
  private static EventInstanceID current(CallerContext ccxt, EventHeader e) throws Exception
  {
    // Re-reads the event so the instance ID carries the repository's current change number; update
    // methods given an older one throw EventStaleException.
    return EventManager.getInstance().getEvent(ccxt, e.getInstanceID(), false).getInstanceID();
  }

  /** An agent's upload of the rows to /em/upload; the answer's EM_UPLOAD_NOTIF_RESPONSE. */
  private static String upload(String rows) throws Exception
  {
    // The agent URL that the upload names as its EMD_URL.
    String agent = "http://agenthost:3872/emd/main/";
    // Wraps the rows in one UPLOAD element and returns only the response header, which the tests
    // compare to SUCCESS.
    return agentPost(agent, "upload", "", "<UPLOAD VERSION=\"1.0\" EMD_URL=\"" + agent + "\">" + rows + "</UPLOAD>")
      .getHeaderField("EM_UPLOAD_NOTIF_RESPONSE");
  }

  /** The labels of the cached resolution states, once they are those expected. */
  private static String awaitStates(EventMetadataManager mgr, String expected) throws Exception
  {
    // Polls the state labels as one string until it equals expected, then returns the string for
    // the caller's assertEquals to compare.
    return await(() -> {
      List<String> states = new ArrayList<String>();
      for (EventResolutionState s : mgr.getResolutionStates())
        states.add(s.getLabel());
      return states.toString();
    }, expected::equals);
  }
}
