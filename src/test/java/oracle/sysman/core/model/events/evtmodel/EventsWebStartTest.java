package oracle.sysman.core.model.events.evtmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.metadata.MetadataOperationFailedException;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;

import org.eclipse.jetty.server.Server;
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
  public void metadata1_isLoadedAtStartAndTakesARegisteredEventType() throws Exception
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
  public void metadata2_followsResolutionStatesAddedRenamedAndDeleted() throws Exception
  {
    EventMetadataManager mgr = EventMetadataManager.getInstance();
    mgr.registerResolutionState("Work in progress");
    assertEquals("[New, Closed, Work in progress]", awaitStates(mgr, 3));
    mgr.updateResolutionState("Work in progress", "Working");
    assertEquals("[New, Closed, Working]", awaitStates(mgr, -1));
    mgr.deleteResolutionState("Working", "New");
    assertEquals("[New, Closed]", awaitStates(mgr, 2));
    try
    {
      mgr.deleteResolutionState("Working", "New");
      fail("unknown state deleted");
    }
    catch (MetadataOperationFailedException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("Working"));
    }
  }

  /** The labels of the cached resolution states once there are n of them (or a state Working, for -1). */
  private static String awaitStates(EventMetadataManager mgr, int n) throws Exception
  {
    List<String> states = new ArrayList<String>();
    for (int i = 0; i < 100; i++, Thread.sleep(100))
    {
      states.clear();
      for (EventResolutionState s : mgr.getResolutionStates())
        states.add(s.getLabel());
      if (n < 0 ? states.contains("Working") : states.size() == n)
        break;
    }
    return states.toString();
  }
}
