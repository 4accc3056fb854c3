/*
 * Writes event type definitions to temporary files, runs the registration command's main on them,
 * and checks the three files it writes: a view script run against an in-memory database, a
 * registration script and a MIB. Parsing is also called directly on an initialized handler to
 * check entity text and schema refusals. Every definition comes from one template whose two format
 * slots take the EventSource attribute and the signature attribute list, so leaving a slot empty
 * yields a definition missing that item.
 */
package oracle.sysman.core.app.events.evtmodel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/**
 * The event type registration command: a definition the schema takes gives its view script (which
 * the repository runs, its view reading the events' attributes as text, number and date), its
 * registration script (the definition embedded) and its MIB; one without the event source or the
 * signature attributes, which the scripts need, is refused with the schema's reason.
 */
public class EventTypeParserHandlerTest
{
  /**
   * The first %s follows SourceObjectType and takes the EventSource attribute; the second sits
   * inside Signature and takes the signature list; the three attributes are a string, a number and
   * a date, in that order.
   */
  private static final String TYPE = "<EventType Name=\"job_status\" Label=\"Job Status\" TargetAware=\"SOMETIMES\""
    + " isTransient=\"false\" isViewable=\"true\" SourceObjectType=\"JOB\"%s Version=\"1.0\"><Description>A job changed its status</Description>"
    + "<AttributeDef><Attrib Name=\"job_name\" DataType=\"STRING\" Label=\"Job Name\"/>"
    + "<Attrib Name=\"steps\" DataType=\"NUMBER\" Label=\"Steps\"/><Attrib Name=\"ended\" DataType=\"DATE\" Label=\"Ended\"/></AttributeDef>"
    + "<IdentifierList><IdentifierPart>job_name</IdentifierPart></IdentifierList>"
    + "<Signature><DisplayFormat>^job_name^</DisplayFormat>%s</Signature>"
    + "<Title><DisplayFormat>Job ^job_name^</DisplayFormat></Title>"
    + "<SNMPSpecification OIDPrefix=\"1.3.6.1.4.1.111.15\"><SNMPAttributeList><SNMPAttrib>job_name</SNMPAttrib>"
    + "</SNMPAttributeList></SNMPSpecification></EventType>";
  private static final String SIGNATURE = "<SignatureAttributeList><SignaturePart>job_name</SignaturePart></SignatureAttributeList>";

  @Test
  public void mainWritesTheScriptsAndMibOfADefinition() throws Exception
  {
    File dir = Files.createTempDirectory("evtype").toFile();
    File xml = new File(dir, "job_status.xml");
    Files.write(xml.toPath(), String.format(TYPE, " EventSource=\"REPOSITORY\"", SIGNATURE).getBytes(StandardCharsets.UTF_8));
    // The arguments are the definition's path and the temporary directory twice; every output is
    // then read from that directory.
    EventTypeParserHandler.main(new String[] { xml.getPath(), dir.getPath(), dir.getPath() });
    // The view script is named after the event type with a _view.sql suffix and maps attribute1 to
    // job_name.
    String view = read(new File(dir, "job_status_view.sql"));
    assertTrue(view, view.contains("CREATE OR REPLACE VIEW MGMT_EV_JOB_STATUS") && view.contains("attribute1 AS job_name"));
    Class.forName("oracle.jdbc.driver.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:evtype", new Properties()))
    {
      // The view is created and read while empty before any event exists.
      c.createStatement().execute(view);
      assertFalse(c.createStatement().executeQuery("SELECT job_name FROM MGMT_EV_JOB_STATUS").next());
      // an event of the type as the event store keeps it, read through the view with its attributes' types
      c.createStatement().execute("INSERT INTO MGMT_EV_GENERIC (SYS_EVENT_INSTANCE_ID, EVENT_TYPE, ATTRIBUTE1, ATTRIBUTE2, ATTRIBUTE3)"
        + " VALUES (HEXTORAW('0A'), 'job_status', 'backup', '12', '20261224180000')");
      ResultSet rs = c.createStatement().executeQuery("SELECT job_name, steps + 1, TO_CHAR(ended, 'YYYY-MM-DD HH24:MI') FROM MGMT_EV_JOB_STATUS");
      assertTrue(rs.next());
      assertEquals("backup 13 2026-12-24 18:00", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getString(3));
    }
    // The registration script calls the register procedure; for the single signature part job_name
    // the list is written as 'job_name:'.
    String reg = read(new File(dir, "job_status.sql"));
    assertTrue(reg, reg.contains("mgmt_event_metadata.register_event_type(l_event_type)") && reg.contains("p_sig_attr_list=>'job_name:'"));
    // The MIB module is named from the event type's name, job_status becoming JobStatus.
    assertTrue(read(new File(dir, "job_status.mib")).contains("JobStatus DEFINITIONS ::= BEGIN"));
  }

  @Test
  public void aDescriptionWithAnEntityIsReadWhole() throws Exception
  {
    EventTypeParserHandler handler = new EventTypeParserHandler();
    // The handler is initialized before it parses, as every direct use here does.
    handler.init();
    // The entity splits the description text, which must still come back whole with the ampersand
    // decoded.
    String xml = String.format(TYPE, " EventSource=\"REPOSITORY\"", SIGNATURE).replace("A job changed", "A job &amp; its step changed");
    assertEquals("A job & its step changed its status",
      handler.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDescription());
  }

  @Test
  public void anApostropheInTheLabelIsEscapedInTheRegistrationScript() throws Exception
  {
    File dir = Files.createTempDirectory("evtype").toFile();
    File xml = new File(dir, "job_status.xml");
    // An apostrophe in the label is doubled in the SQL literal, so Job's Status is written as
    // 'Job''s Status'.
    Files.write(xml.toPath(), String.format(TYPE, " EventSource=\"REPOSITORY\"", SIGNATURE).replace("Job Status", "Job's Status")
      .getBytes(StandardCharsets.UTF_8));
    EventTypeParserHandler.main(new String[] { xml.getPath(), dir.getPath(), dir.getPath() });
    String reg = read(new File(dir, "job_status.sql"));
    assertTrue(reg, reg.contains("'Job''s Status'"));
  }

  @Test
  public void theSchemaRefusesADefinitionWithoutEventSourceOrSignatureAttributes() throws Exception
  {
    // An empty first slot drops the EventSource attribute; an empty second slot drops the
    // signature attribute list.
    assertRefused(String.format(TYPE, "", SIGNATURE), "EventSource");
    assertRefused(String.format(TYPE, " EventSource=\"REPOSITORY\"", ""), "SignatureAttributeList");
  }

  private static void assertRefused(String xml, String reason) throws Exception
  {
    // A refused definition throws an EventTypeParseException whose cause names the missing item
    // and whose own text is the generic parse message; the AssertionError from fail is not caught
    // here.
    EventTypeParserHandler handler = new EventTypeParserHandler();
    handler.init();
    try
    {
      handler.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
      fail("taken: " + xml);
    }
    catch (EventTypeParseException e)
    {
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains(reason));
      assertTrue(e.toString(), e.toString().contains("Error occurred while parsing event type definition XML file."));
    }
  }

  private static String read(File f) throws Exception
  {
    // Reads the whole generated file as UTF-8 so its text can be searched.
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }
}
