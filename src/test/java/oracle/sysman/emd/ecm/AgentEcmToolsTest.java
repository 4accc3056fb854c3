/*
 * Builds a tiny installer inventory in a temporary folder and runs SourceEnvironment and
 * SnapshotFactory against it as separate programs. They are started through run, which passes the
 * inventory pointer as a system property and returns the exit code and stdout. The clone tests
 * check the hex-encoded variable XML and the prerequisite line, for a home in the default
 * inventory and for one in an added inventory. The snapshot tests check the written snapshot, its
 * upload to a started console, extra inventories, and the exit codes for bad input.
 */
package oracle.sysman.emd.ecm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.await;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.sysman.emd.ecm.clone.SourceEnvironment;
import oracle.sysman.emd.ecm.track.SnapshotFactory;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the agent's clone and snapshot commands in their own JVM (they end with System.exit) on a
 * small installer inventory: one home with one component, a clear and a secure clone variable.
 */
public class AgentEcmToolsTest
{
  @Rule
  public TemporaryFolder m_dir = new TemporaryFolder();

  private File m_ptr;
  private File m_home;

  @Before
  public void makeInventory() throws Exception
  {
    File inv = m_dir.newFolder("inv", "ContentsXML");
    // newFolder creates home1/inventory/ContentsXML, and two getParentFile calls step back up to
    // home1 itself.
    m_home = m_dir.newFolder("home1", "inventory", "ContentsXML").getParentFile().getParentFile();
    // The pointer names the inventory folder, which is the parent of ContentsXML.
    m_ptr = write(m_dir.newFile("oraInst.loc"), "inventory_loc=" + inv.getParent());
    write(new File(inv, "inventory.xml"), "<INVENTORY><HOME NAME=\"h1\" LOC=\"" + m_home + "\"/></INVENTORY>");
    // One component holding a clear variable with a description and a SECURE=T variable, plus a
    // session variable of type StringList.
    write(new File(m_home, "inventory/ContentsXML/comps.xml"),
          "<PRD_LIST><TL_LIST><COMP NAME=\"db\" VER=\"10.2\"><VAR NAME=\"s_sid\" VAL=\"db1\" DESC=\"SID\"/>"
          + "<VAR NAME=\"s_pwd\" VAL=\"secret\" SECURE=\"T\"/></COMP></TL_LIST>"
          + "<SESSION><VAR NAME=\"CLUSTER_NODES\" TYPE=\"StringList\" VAL=\"n1,n2\"/></SESSION></PRD_LIST>");
  }

  private static File write(File f, String text) throws Exception
  {
    try (FileWriter w = new FileWriter(f)) { w.write(text); }
    return f;
  }

  /** Exit code, then stdout. */
  private String[] run(Class<?> main, String... args) throws Exception
  {
    // Five fixed entries come first: java, the inventory pointer property, -cp, the class path and
    // the main class. The caller's arguments follow them.
    String[] cmd = new String[5 + args.length];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-Doracle.installer.invPtrLoc=" + m_ptr;
    cmd[2] = "-cp";
    cmd[3] = new File(main.getProtectionDomain().getCodeSource().getLocation().toURI())
      + File.pathSeparator + System.getProperty("java.class.path");
    cmd[4] = main.getName();
    System.arraycopy(args, 0, cmd, 5, args.length);
    // stderr goes to the test's own stderr, while stdout is read in full before waitFor, so a full
    // pipe cannot stall the child.
    Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = p.getInputStream()) { in.transferTo(out); }
    return new String[] { String.valueOf(p.waitFor()), out.toString("UTF-8") };
  }

  @Test
  public void cloneVariablesArePrintedAsHexXmlWithoutSecureValues() throws Exception
  {
    String[] r = run(SourceEnvironment.class, "-getCloneVariables", m_home.getPath(), "en", "US");
    assertEquals("0", r[0]);
    String hex = r[1].trim();
    // The output is hex text with two digits per byte, so a string of length 2n decodes to n bytes
    // of UTF-8 XML.
    byte[] b = new byte[hex.length() / 2];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    String xml = new String(b, StandardCharsets.UTF_8);
    assertTrue(xml, xml.contains("COMP_NAME=\"db\" COMP_VERSION=\"10.2\" NAME=\"s_sid\" TYPE=\"String\" DESCRIPTION=\"SID\" SECURE=\"F\" VALUE=\"db1\""));
    // A secure variable keeps its name and SECURE=T but gets no VALUE, and its value appears
    // nowhere in the output.
    assertTrue(xml, xml.contains("NAME=\"s_pwd\" TYPE=\"String\" SECURE=\"T\"/>") && !xml.contains("secret"));
    // A StringList value is printed inside braces.
    assertTrue(xml, xml.contains("NAME=\"CLUSTER_NODES\" TYPE=\"StringList\" SECURE=\"F\" VALUE=\"{n1,n2}\""));

    r = run(SourceEnvironment.class, "-checkPrereqs", m_home.getPath());
    assertEquals(", 0, 0, 2, 1, true", r[1]);
  }

  @Test
  public void clonePrerequisitesLookForTheHomeInTheListedInventories() throws Exception
  {
    File inv2 = m_dir.newFolder("inv2", "ContentsXML");
    File home2 = m_dir.newFolder("home2", "inventory", "ContentsXML").getParentFile().getParentFile();
    File ptr2 = write(m_dir.newFile("oraInst2.loc"), "inventory_loc=" + inv2.getParent());
    write(new File(inv2, "inventory.xml"), "<INVENTORY><HOME NAME=\"h2\" LOC=\"" + home2 + "\"/></INVENTORY>");
    write(new File(home2, "inventory/ContentsXML/comps.xml"), "<PRD_LIST><TL_LIST><COMP NAME=\"as\" VER=\"10.1\">"
          + "<VAR NAME=\"a\" VAL=\"1\"/><VAR NAME=\"b\" VAL=\"2\"/><VAR NAME=\"c\" VAL=\"3\"/></COMP></TL_LIST></PRD_LIST>");
    // A comma-prefixed extra pointer file lets the check find home2 in the second inventory.
    assertEquals(", 0, 0, 3, 0, false", run(SourceEnvironment.class, "-checkPrereqs", home2.getPath(), "," + ptr2)[1]);

    String[] r = run(SourceEnvironment.class, "-checkPrereqs", home2.getPath());
    assertEquals("0", r[0]);
    // Without that extra pointer, home2 is in none of the inventories searched. The line starts
    // with -1 values and false, then a message naming the home follows, yet the exit code is still
    // 0.
    assertTrue(r[1], r[1].startsWith(", -1, -1, -1, -1, false <!-- ,\n; The source ORACLE_HOME ( " + home2 + " )"));
  }

  @Test
  public void inventorySnapshotIsWrittenToFileAndTakenInByTheConsole() throws Exception
  {
    File out = new File(m_dir.getRoot(), "snap.xml");
    // Arguments are positional. The empty string stands where the additional inventories file
    // goes, and with an output file as the last argument the snapshot is written there rather than
    // to stdout.
    String[] r = run(SnapshotFactory.class, "inventory", "h", "host", "h", "Host", "s", "perl", "e",
                     m_dir.newFolder("emhome").getPath(), "", out.getPath());
    assertEquals("0", r[0]);
    String xml = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    assertTrue(xml, xml.contains("<SNAPSHOT SNAPSHOT_TYPE=\"inventory\" TARGET_NAME=\"h\" TARGET_TYPE=\"host\""));
    // The HOME element's INVENTORY attribute is the inventory folder, not the pointer file.
    assertTrue(xml, xml.contains("<INVENTORY>\n<HOME INVENTORY=\"" + m_dir.getRoot() + File.separator + "inv\" NAME=\"h1\" LOC=\""
                                 + m_home + "\">\n<COMPONENT NAME=\"db\" VERSION=\"10.2\"/>\n</HOME>\n</INVENTORY>"));

    // the agent's upload of the snapshot: received, then read by a loader thread
    WebStart.properties();
    Server server = WebStart.start();
    File recv = new File(System.getProperty("ORACLE_HOME"), "OC4JComponent/oc4j_em/sysman/recv");
    try
    {
      HttpURLConnection c = agentPost("http://h:3872/emd/main/", "upload", "", xml);
      assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
      // await polls the count of .xml files in the receive folder until it reaches 0 and returns
      // that value. This shows that the loader has taken the upload in.
      assertEquals(0, (int) await(() -> recv.list((d, n) -> n.endsWith(".xml")).length, waiting -> waiting == 0));
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void snapshotReadsTheAdditionalInventoriesAndRefusesUnknownTypes() throws Exception
  {
    // a second inventory, named in the additional inventories file, whose home the snapshot adds
    File inv2 = m_dir.newFolder("inv2", "ContentsXML");
    File ptr2 = write(m_dir.newFile("oraInst2.loc"), "inventory_loc=" + inv2.getParent());
    write(new File(inv2, "inventory.xml"), "<INVENTORY><HOME NAME=\"h2\" LOC=\"" + m_dir.getRoot() + "/none\"/></INVENTORY>");
    // The file lists a comment line, the second pointer file and the default m_ptr again.
    File more = write(m_dir.newFile("OUIInventories.add"), "# more inventories\n" + ptr2 + "\n" + m_ptr + "\n");
    String[] r = run(SnapshotFactory.class, "inventory", "h", "host", "h", "Host", "s", "perl", "e",
                     m_dir.newFolder("emhome").getPath(), more.getPath());
    assertEquals("0", r[0]);
    assertTrue(r[1], r[1].contains("NAME=\"h1\"") && r[1].contains("<HOME INVENTORY=\"" + inv2.getParent() + "\" NAME=\"h2\""));
    // Splitting on the h1 name gives one more piece than there are occurrences, so this proves h1
    // appears once even though its inventory is listed twice.
    assertEquals(1, r[1].split("NAME=\"h1\"").length - 1);

    // An unknown snapshot type exits with 12, and too few arguments exit with 11.
    assertEquals("12", run(SnapshotFactory.class, "nosuchtype", "h", "host", "h", "Host", "s", "perl", "e",
                           m_dir.getRoot().getPath(), "")[0]);
    assertEquals("11", run(SnapshotFactory.class, "inventory", "h")[0]);
  }
}
