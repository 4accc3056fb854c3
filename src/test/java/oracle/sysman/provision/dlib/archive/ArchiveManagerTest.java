/*
 * Tests the software library's archives against a repository started once for the class. Setup
 * commits one directive with a single-file payload and exports it to archive.jar in a temporary
 * folder. Every test reads that shared jar, and some also read the directive's URN. The tests
 * load, reload and remove the archive through ArchiveManager. They copy the archive with a
 * dependent archive that has no source, and run the LoadArchive command in a child JVM against an
 * administration server. They also capture the output of two main methods by redirecting
 * System.out. The connection and service context opened in setup are closed only in the class
 * teardown.
 */
package oracle.sysman.provision.dlib.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.management.remote.JMXConnectorServer;
import javax.servlet.ServletContext;

import adminserver.AdminServer;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.dlib.api.ArchiveManager;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.impl.LoadArchive;
import oracle.sysman.provision.dlib.impl.Loader;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Library archives: entity revisions exported to an archive, loaded into the library, reloaded and
 * removed (ArchiveManager); the LoadArchive command loading an archive into a repository with the
 * key from the administration server; the archive's SQL script (LibraryArchive) and an XML file
 * with its includes (XincludeInputStream) written by their commands.
 */
public class ArchiveManagerTest
{
  /**
   * Service context from RepositoryServices.start, handed back to ServiceUtil.cleanupServices in
   * teardown.
   */
  private static ServletContext s_context;
  /**
   * Private connection bound as the library context for SYSMAN; it stays open until teardown.
   */
  private static Connection s_conn;
  /**
   * The exported archive; the tests read it but don't rewrite it, and the dependent-archive test
   * writes its changed copy to a separate jar.
   */
  private static File s_jar;
  /**
   * Kept as a string and parsed back with URN.valueOf wherever a URN object is needed.
   */
  private static String s_directiveUrn;

  /**
   * Sets the library context before asking LibraryManagerFactory for any manager, then saves,
   * commits and exports one directive.
   */
  @BeforeClass
  public static void exportArchive() throws Exception
  {
    s_context = RepositoryServices.start("dlibarchives");
    s_conn = ConnectionService.getInstance().getPrivateConnection();
    LibraryManagerFactory.setLibraryContext(s_conn, "SYSMAN");
    EntityManager em = LibraryManagerFactory.getEntityManager();
    WritableFileSet payload = LibraryManagerFactory.getStorageManager().createDefaultFileSet();
    // run.sh is the payload's only entry, so the first test can take the first file entry and
    // expect its text "echo deployed".
    payload.addFileEntry(new ByteArrayInputStream("echo deployed".getBytes("UTF-8")), "run.sh", "text/plain");
    DirectiveEntityRevision directive = em.createDirective();
    directive.getLibraryEntity().setDisplayName("Run");
    directive.setCommand("sh run.sh");
    directive.setFileSet(payload);
    // saveAsNewEntity gives a working-copy URN such as ?rev=0&label=workingCopy1&v=1, and commit
    // turns it into ?rev=1, so the URN is read only after commit.
    em.saveAsNewEntity(directive);
    em.commit(directive);
    s_directiveUrn = directive.getRevisionURN().toString();
    File dir = Files.createTempDirectory("archive").toFile();
    List<LibraryEntityRevision> revisions = new ArrayList<LibraryEntityRevision>();
    // The revision is read back by its committed URN, not passed as the in-memory object.
    revisions.add(em.getEntityRevision(directive.getRevisionURN()));
    // The export's progress output goes to a discarded byte stream.
    LibraryManagerFactory.getArchiveManager().exportEntityRevisionsToArchive(revisions, dir, false, new PrintStream(new ByteArrayOutputStream()));
    // The archive is expected to be named archive.jar in the export folder; the first test checks
    // its entry list.
    s_jar = new File(dir, "archive.jar");
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_conn.close();
    ServiceUtil.cleanupServices(s_context);
  }

  @Test
  public void exportedRevisionsLoadedReloadedAndRemoved() throws Exception
  {
    List<String> entries = new ArrayList<String>();
    try (JarFile jar = new JarFile(s_jar))
    {
      // Any path segment of exactly 32 uppercase hex characters between slashes becomes "*", so
      // the comparison below does not depend on that segment's value; a lowercase segment would
      // not match the pattern.
      entries.addAll(Collections.list(jar.entries()).stream().map(e -> e.getName().replaceAll("/[0-9A-F]{32}/", "/*/")).toList());
    }
    // List equality is ordered, so the jar's entries must come in exactly this order.
    assertEquals(List.of("binaries/*/run.sh", "swlib.xml", "META-INF/archive.xml"), entries);

    EntityManager em = LibraryManagerFactory.getEntityManager();
    // Deleting the entity first means the directive read back below can only come from loading the
    // archive.
    em.deleteEntity(em.getEntityRevision(oracle.sysman.provision.common.URN.valueOf(s_directiveUrn)).getLibraryEntity());
    ArchiveManager am = LibraryManagerFactory.getArchiveManager();
    assertFalse(am.isArchiveUploaded(s_jar));
    am.loadArchive(s_jar, false);
    // The archive's URN is looked up by its file and then used for the status check, the reload
    // and the removal.
    String urn = am.getArchiveInfo(s_jar).getURNString();
    assertEquals(LibraryArchiveRecord.Status.UPLOAD_SUCCEEDED, am.getArchiveInfo(urn).getStatus());
    DirectiveEntityRevision loaded = em.getDirectiveRevision(oracle.sysman.provision.common.URN.valueOf(s_directiveUrn));
    assertEquals("sh run.sh", loaded.getCommand());
    FileSet payload = loaded.getFileSet();
    FileEntry script = payload.getFileEntries().iterator().next();
    assertEquals("echo deployed", new String(payload.getInputStream(script).readAllBytes(), "UTF-8"));

    // loaded once: the command's import refuses it again, unless forced
    assertEquals(1, LoadArchive.doCheckStoreAndImport(new LibraryArchive(s_jar), Loader.ImportMode.REJECT, false,
      new PrintStream(new ByteArrayOutputStream())));
    // After the reload the status must still be UPLOAD_SUCCEEDED, and after removal the jar no
    // longer counts as uploaded.
    am.reloadArchive(urn);
    assertEquals(LibraryArchiveRecord.Status.UPLOAD_SUCCEEDED, am.getArchiveInfo(urn).getStatus());
    am.removeArchive(urn);
    assertFalse(am.isArchiveUploaded(s_jar));
  }

  @Test
  public void archiveWhoseDependentHasNoSourceFailsItsUpload() throws Exception
  {
    // A new temporary folder keeps dependent.jar apart from the exported archive.
    File jar = new File(Files.createTempDirectory("dep").toFile(), "dependent.jar");
    try (JarFile in = new JarFile(s_jar); JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
    {
      // Every entry is copied byte for byte except META-INF/archive.xml.
      for (JarEntry e : Collections.list(in.entries()))
      {
        byte[] data = in.getInputStream(e).readAllBytes();
        if (e.getName().equals("META-INF/archive.xml"))
        {
          data = new String(data, "UTF-8").replace("name=\"USER_ARCHIVE_", "name=\"DEPENDENT_ARCHIVE_").replace("<document",
            "<dependentArchives><archive urn=\"oracle.sysman.dlib.MISSING_ARCHIVE?rev=1\"/></dependentArchives><document").getBytes("UTF-8");
        }
        // Only the name is carried over, and putNextEntry closes the previous entry, so no
        // closeEntry call is needed.
        out.putNextEntry(new JarEntry(e.getName()));
        out.write(data);
      }
    }
    ArchiveManager am = LibraryManagerFactory.getArchiveManager();
    try
    {
      am.loadArchive(jar, false);
      // fail() throws an AssertionError, which the LibraryException catch below does not swallow.
      fail();
    }
    catch (LibraryException expected)
    {
    }
    // Even though loading threw, a record looked up by the jar file must exist and carry
    // UPLOAD_FAILED.
    assertEquals(LibraryArchiveRecord.Status.UPLOAD_FAILED, am.getArchiveInfo(jar).getStatus());
  }

  @Test
  public void loadArchiveCommandImports() throws Exception
  {
    int port;
    // Port 0 lets the OS choose a free port; the socket is closed so the administration server can
    // bind it.
    try (ServerSocket s = new ServerSocket(0))
    {
      port = s.getLocalPort();
    }
    // These user name and password values must match the EM_ADMIN_USERNAME and EM_ADMIN_PASSWORD
    // lines written to the properties file below.
    JMXConnectorServer admin = AdminServer.start(port, "admin", "welcome1", "emkey1");
    File work = Files.createTempDirectory("twork").toFile(), rep = Files.createTempDirectory("emrep").toFile();
    // The file goes in the folder that loadArchive hands the child process as T_WORK, with the
    // same port the administration server listens on.
    Files.writeString(new File(work, "test.properties.log").toPath(), "EM_ADMIN_USERNAME=admin\nEM_ADMIN_PASSWORD=welcome1\n"
      + "EM_MAS_JMX_PORT=" + port + "\nEM_HOST=localhost\n");
    try
    {
      // Exit code 0 is expected; the finally block stops the administration server even when the
      // assertion fails.
      assertEquals(0, loadArchive(work, rep, "import"));
    }
    finally
    {
      admin.stop();
    }
    Class.forName("oracle.jdbc.driver.OracleDriver");
    // The same emrep.dir value given to the child process is set in this JVM before it connects.
    System.setProperty("emrep.dir", rep.getPath());
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman"))
    {
      ResultSet rs = c.createStatement().executeQuery("SELECT A.STATUS, R.URN FROM MGMT_DLIB_ARCHIVES A, MGMT_DLIB_ENTITY_REVISIONS R"
        + " WHERE R.URN = '" + s_directiveUrn + "'");
      assertTrue(rs.next());
      // Only the first row's STATUS column is checked.
      assertEquals("UPLOAD_SUCCEEDED", rs.getString(1));
    }
  }

  /** LoadArchive's exit code, run as the README's command with T_WORK and the repository folder given. */
  private static int loadArchive(File work, File rep, String mode) throws Exception
  {
    // The child uses this JVM's java binary and classpath; its arguments are the jar, host, port,
    // SID, user, password and mode.
    ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-Demrep.dir=" + rep.getPath(), "-cp", System.getProperty("java.class.path"), "oracle.sysman.provision.dlib.impl.LoadArchive",
      s_jar.getPath(), "localhost", "1521", "emrep", "sysman", "sysman", mode);
    pb.environment().put("T_WORK", work.getPath());
    // Output and errors are merged into one file under the work folder, e.g. load-import.log for
    // mode "import".
    pb.redirectErrorStream(true).redirectOutput(new File(work, "load-" + mode + ".log"));
    // waitFor blocks until the child exits and returns its exit code.
    return pb.start().waitFor();
  }

  @Test
  public void archiveSqlAndIncludesWrittenByTheirCommands() throws Exception
  {
    // The real System.out is saved and restored in finally, so later output is not captured.
    PrintStream out = System.out;
    ByteArrayOutputStream sql = new ByteArrayOutputStream(), merged = new ByteArrayOutputStream();
    File dir = Files.createTempDirectory("xi").toFile();
    // An expected run: "<doc>\n  <xi:include href=\"part.xml\"/>\n</doc>\n" comes out as
    // "<doc>\n<part>one</part>\n</doc>\n", with the include line replaced by part.xml's text.
    Files.writeString(new File(dir, "main.xml").toPath(), "<doc>\n  <xi:include href=\"part.xml\"/>\n</doc>\n");
    Files.writeString(new File(dir, "part.xml").toPath(), "<part>one</part>\n");
    try
    {
      // Autoflush with UTF-8 means everything main prints is in the buffer when it is read back.
      System.setOut(new PrintStream(sql, true, "UTF-8"));
      LibraryArchive.main(new String[] { s_jar.getPath() });
      System.setOut(new PrintStream(merged, true, "UTF-8"));
      XincludeInputStream.main(new String[] { new File(dir, "main.xml").getPath() });
    }
    finally
    {
      System.setOut(out);
    }
    String script = sql.toString("UTF-8");
    assertTrue(script.contains("INSERT INTO MGMT_DLIB_ARCHIVES"));
    // The archive file name and a USER_ARCHIVE_ name must appear as neighbouring quoted values in
    // the insert.
    assertTrue(script.contains("'archive.jar','USER_ARCHIVE_"));
    assertTrue(script.contains("UPDATE MGMT_DLIB_BASE64_DATA"));
    assertEquals("<doc>\n<part>one</part>\n</doc>\n", merged.toString("UTF-8"));
  }

  @Test
  public void archiveSqlOfMoreThan32ChunksOpensABlockForTheRest() throws Exception
  {
    ByteArrayOutputStream sql = new ByteArrayOutputStream();
    try (LibraryArchive archive = new LibraryArchive(s_jar))
    {
      ArchiveSQLOutputStream out = new ArchiveSQLOutputStream(archive, sql);
      // 32 × 4000 + 10 = 128010 characters: 32 full chunks of 4000 plus 10 left over.
      out.write("A".repeat(32 * 4000 + 10).getBytes("UTF-8"));
      // Closing the stream flushes the last, partial block into the buffer.
      out.close();
    }
    // one block of 32 chunks and one of the last 10 characters, each with its insert
    String script = sql.toString("UTF-8");
    // With limit -1 split keeps trailing empty pieces, so the piece count minus one is the exact
    // number of occurrences.
    assertEquals(2, script.split("INSERT INTO MGMT_DLIB_BASE64_CHUNKS", -1).length - 1);
    assertEquals(2, script.split("\nEND;\n/\n", -1).length - 1);
  }
}
