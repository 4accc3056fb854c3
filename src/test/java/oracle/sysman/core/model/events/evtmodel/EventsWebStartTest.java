package oracle.sysman.core.model.events.evtmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.sql.Connection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.metadata.MetadataOperationFailedException;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.emSDK.sec.auth.EMLoginService;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SuppressionType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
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
  private static Server s_server;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    s_server = WebStart.start();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void e1a_metadataisLoadedAtStartAndTakesARegisteredEventType() throws Exception
  {
    EventMetadataManager mgr = EventMetadataManager.getInstance();
    List<String> states = new ArrayList<String>();
    for (EventResolutionState s : mgr.getResolutionStates())
      states.add(s.getLabel());
    assertEquals("[New, Closed]", states.toString());
    assertEquals(4, mgr.getDefaultOperators(AttributeDataType.STRING).size());

    File xml = Files.createTempFile("job_status", ".xml").toFile();
    Files.write(xml.toPath(), ("<EventType Name=\"job_status\" Label=\"Job Status\" TargetAware=\"SOMETIMES\" isTransient=\"false\""
      + " isViewable=\"true\" SourceObjectType=\"JOB\" EventSource=\"REPOSITORY\" Version=\"1.0\"><Description>A job changed"
      + " its status</Description><AttributeDef><Attrib Name=\"job_name\" DataType=\"STRING\" Label=\"Job Name\"/></AttributeDef>"
      + "<IdentifierList><IdentifierPart>job_name</IdentifierPart></IdentifierList><Signature><DisplayFormat>^job_name^"
      + "</DisplayFormat><SignatureAttributeList><SignaturePart>job_name</SignaturePart></SignatureAttributeList></Signature>"
      + "<Title><DisplayFormat>Job ^job_name^</DisplayFormat></Title></EventType>").getBytes("UTF-8"));
    mgr.registerEventType(xml);
    // the repository announces the new type; the start's admin message listener has the cache read it
    List<String> types = null;
    for (int i = 0; i < 100 && (types == null || !types.contains("job_status")); i++, Thread.sleep(100))
      types = mgr.getEventTypeNames();
    assertTrue(String.valueOf(types), types.contains("job_status"));
    assertEquals("Job Name", mgr.getEventType("job_status").getAttribute("job_name").getLabel());
  }

  @Test
  public void e1b_metadatafollowsResolutionStatesAndCustomAttributesAddedRenamedAndDeleted() throws Exception
  {
    EventMetadataManager mgr = EventMetadataManager.getInstance();
    mgr.registerResolutionState("Work in progress");
    mgr.registerResolutionState("Obsolete");
    assertEquals("[New, Closed, Work in progress, Obsolete]", awaitStates(mgr, "[New, Closed, Work in progress, Obsolete]"));
    mgr.updateResolutionState("Work in progress", "Working");
    mgr.deleteResolutionState("Obsolete", "New");
    assertEquals("[New, Closed, Working]", awaitStates(mgr, "[New, Closed, Working]"));
    try
    {
      mgr.deleteResolutionState("Obsolete", "New");
      fail("unknown state deleted");
    }
    catch (MetadataOperationFailedException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("Obsolete"));
    }
    mgr.registerCustomAttribute("team");
    for (int i = 0; i < 100 && mgr.getCustomAttribList() == null; i++)
      Thread.sleep(100);
    assertEquals("team", mgr.getCustomAttribute("team").getLabel());
  }

  @Test
  public void e2_agentSeveritiesAreStoredThenReadAndUpdatedOneByOneAndInBulk() throws Exception
  {
    try (Connection c = WebStart.repository())
    {
      c.createStatement().execute("INSERT INTO mgmt_targets (target_guid, target_name, target_type, type_meta_ver)"
        + " VALUES (HEXTORAW('0F11'), 'db2', 'oracle_database', '1.0')");
      c.createStatement().execute("INSERT INTO mgmt_metrics (metric_guid, target_type, metric_name, metric_column)"
        + " VALUES (HEXTORAW('0F12'), 'oracle_database', 'Response', 'Status'), (HEXTORAW('0F13'), 'oracle_database', 'Load', 'cpu')");
      c.commit();
    }
    String row = "<ROW><TARGET_GUID>0F11</TARGET_GUID><METRIC_GUID>%s</METRIC_GUID><KEY_VALUE></KEY_VALUE><COLLECTION_TIMESTAMP>"
      + "2026-12-17 04:00:00</COLLECTION_TIMESTAMP><SEVERITY_CODE>%s</SEVERITY_CODE><MESSAGE>%s</MESSAGE></ROW>";
    assertEquals("SUCCESS", upload("<ROWSET TABLE=\"MGMT_SEVERITY\">" + String.format(row, "0F12", "25", "db2 is down")
      + String.format(row, "0F13", "20", "CPU at 95%") + "</ROWSET>"));
    // as in a console request of the user logged on
    EMSecurityContext.setSecurityContext(EMLoginService.doEMLogin("SYSMAN", "sysman"));
    try (Connection c = WebStart.repository())
    {
      CallerContext ccxt = new CallerContext();
      ccxt.setEmUserName("SYSMAN");
      ccxt.setConnection(c);
      ccxt.setAutoGenerateAnnotation(true);
      EventManager mgr = EventManager.getInstance();
      EventFilter filter = new EventFilter();
      filter.setTargetName("db2");
      List<EventHeader> events = null;
      for (int i = 0; i < 100 && (events == null || events.size() < 2); i++, Thread.sleep(100))
        events = mgr.getEvents(ccxt, filter);
      assertEquals(2, events.size());
      EventHeader header = events.get(0).getEventType().equals("target_avail") ? events.get(0) : events.get(1);
      assertEquals("db2 is down", header.getMessage().getMsg());
      DetailedEvent event = mgr.getEvent(ccxt, header);
      assertEquals("Critical New", event.getSeverity().getLabel() + " " + event.getEventResolutionState().getLabel());

      mgr.updateEventOwner(ccxt, event.getInstanceID(), "SYSMAN", null);
      try
      {
        mgr.updateEventOwner(ccxt, header.getInstanceID(), "BOB", null);
        fail("an update of the event as read before the last one taken");
      }
      catch (EventStaleException e) {}
      String working = null;
      for (EventResolutionState st : EventMetadataManager.getInstance().getResolutionStates())
        working = st.getLabel().equals("Working") ? st.getValue() : working;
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
      assertEquals("[Assigned to SYSMAN by SYSMAN, Status changed to Working by SYSMAN, Acknowledged by SYSMAN, Priority changed to High"
        + " by SYSMAN, Escalated by SYSMAN, Suppressed by SYSMAN until clear severity is generated., team changed to dba by SYSMAN]",
        history.toString());

      // both events at once; a stateful event is no event to clear
      List<EventInstanceID> both = new ArrayList<EventInstanceID>();
      for (EventHeader h : mgr.getEvents(ccxt, filter))
        both.add(current(ccxt, h));
      mgr.updateEventOwnerBulk(ccxt, both, "OPS", null);
      for (EventHeader h : mgr.getEvents(ccxt, filter))
        assertEquals("OPS", mgr.getEvent(ccxt, current(ccxt, h), false).getOwner());
      try
      {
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
      c.prepareCall("BEGIN MGMT_USER.SET_EM_USER_CONTEXT('BOB'); END;").execute();
      CallerContext bob = new CallerContext();
      bob.setEmUserName("BOB");
      bob.setConnection(c);
      EventFilter filter = new EventFilter();
      filter.setTargetName("db2");
      assertUpdateRefused(bob, filter);
    }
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
      filter.setEventType(java.util.Collections.singletonList("metric_alert"));
      EventView view = new EventView();
      view.setName("db2 alerts");
      view.setLabel("db2 alerts");
      view.setFilter(filter);
      String id = mgr.createView(view);
      List<EventHeader> events = mgr.getEvents(ccxt, id);
      assertEquals(1, events.size());
      assertEquals("CPU at 95%", events.get(0).getMessage().getMsg());
      assertEquals("db2 alerts", mgr.getView(id).getName());

      mgr.saveCustomView("mine", new String[] { "SYSMAN" }, filter, true);
      List<String> names = new ArrayList<String>();
      for (EventView v : mgr.getUserDefEventViews())
        names.add(v.getName());
      assertEquals("[db2 alerts, mine]", names.toString());
      mgr.deleteCustomView("mine", new String[] { "SYSMAN" });
      assertEquals(1, mgr.getUserDefEventViews().size());
    }
  }

  /** Tries an update of an event as the user of the context, whom the repository refuses. */
  private static void assertUpdateRefused(CallerContext ccxt, EventFilter filter) throws Exception
  {
    try
    {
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
    return EventManager.getInstance().getEvent(ccxt, e.getInstanceID(), false).getInstanceID();
  }

  /** An agent's upload of the rows to /em/upload; the answer's EM_UPLOAD_NOTIF_RESPONSE. */
  private static String upload(String rows) throws Exception
  {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort()
      + "/em/upload?X-ORCL-EMCV=10.2.0.5.0&X-ORCL-EMSV=10.2.0.5.0&X-ORCL-EMOV=10.2.0.5.0").openConnection(Proxy.NO_PROXY);
    c.setRequestMethod("POST");
    c.setRequestProperty("X-ORCL-EMUR", "http://agenthost:3872/emd/main/");
    c.setRequestProperty("Content-Type", "text/xml");
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream())
    {
      out.write(("<UPLOAD VERSION=\"1.0\" EMD_URL=\"http://agenthost:3872/emd/main/\">" + rows + "</UPLOAD>").getBytes("UTF-8"));
    }
    return c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE");
  }

  /** The labels of the cached resolution states, once they are those expected (10 s at most). */
  private static String awaitStates(EventMetadataManager mgr, String expected) throws Exception
  {
    List<String> states = new ArrayList<String>();
    for (int i = 0; i < 100 && !states.toString().equals(expected); i++, Thread.sleep(100))
    {
      states.clear();
      for (EventResolutionState s : mgr.getResolutionStates())
        states.add(s.getLabel());
    }
    return states.toString();
  }
}
