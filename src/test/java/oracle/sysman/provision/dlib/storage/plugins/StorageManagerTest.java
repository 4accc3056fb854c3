/*
 * Puts files into the library through its storage plug-ins and reads them back byte for byte. A
 * directive's payload goes in a default Blob file set; further file sets are made for the BASE64,
 * URL and OMS plug-ins. The storage manager is fetched once, after the library context is set on a
 * private connection. Further tests check that an exclude pattern which does not compile is
 * refused. They also run the file-set and message command-line mains, capturing System.out and
 * checking the printed text.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.dal.GetMessage;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.StorageManager;
import oracle.sysman.provision.dlib.storage.URLFileSet;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Files up to the library and down again through the storage plug-ins that the repository
 * registers: a directive's payload in the default (Blob) file set, as the library pages upload a
 * local file, and file sets of the Base64, URL and OMS (the console's file system) plug-ins.
 */
public class StorageManagerTest
{
  private static ServletContext s_context;
  private static Connection s_conn;
  private static StorageManager s_storage;

  @BeforeClass
  public static void library() throws Exception
  {
    s_context = RepositoryServices.start("dlibstorage");
    s_conn = ConnectionService.getInstance().getPrivateConnection();
    LibraryManagerFactory.setLibraryContext(s_conn, "SYSMAN");
    s_storage = LibraryManagerFactory.getStorageManager();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_conn.close();
    ServiceUtil.cleanupServices(s_context);
  }

  /**
   * Reads the entry's whole content. The stream is closed in finally, even when reading fails.
   */
  private static byte[] read(FileSet fs, FileEntry entry) throws Exception
  {
    InputStream in = fs.getInputStream(entry);
    try
    {
      return in.readAllBytes();
    }
    finally
    {
      in.close();
    }
  }

  @Test
  public void payloadUploadedWithItsDirectiveAndReadBack() throws Exception
  {
    EntityManager em = LibraryManagerFactory.getEntityManager();
    WritableFileSet payload = s_storage.createDefaultFileSet();
    // The script is 10 bytes for "#!/bin/sh\n" plus 14 for "echo deployed\n", which is the 24
    // asserted below.
    byte[] script = "#!/bin/sh\necho deployed\n".getBytes("UTF-8"), archive = new byte[200000];
    // A fixed seed gives repeatable random content, large enough (200000 bytes) to exercise a real
    // binary payload.
    new Random(7).nextBytes(archive);
    // Paths are given with a leading slash but are read back without it, as the entry list
    // assertion shows.
    payload.addFileEntry(new ByteArrayInputStream(script), "/deploy.sh", "text/plain");
    payload.addFileEntry(new ByteArrayInputStream(archive), "/app.zip", "application/zip");
    DirectiveEntityRevision directive = em.createDirective();
    directive.getLibraryEntity().setDisplayName("Deploy");
    directive.setCommand("sh deploy.sh");
    directive.setFileSet(payload);
    em.saveAsNewEntity(directive);
    em.commit(directive);

    FileSet stored = em.getDirectiveRevision(directive.getRevisionURN()).getFileSet();
    // The storage data source records which plug-in owns each file set GUID; the default set is
    // expected to be BLOB.
    assertEquals("BLOB", LibraryDepotImpl.instance().getStorageDataSource().getPluginName(stored.getGUID()));
    List<String> entries = new ArrayList<String>();
    for (FileEntry e : stored.getFileEntries())
      entries.add(e.getPath() + " " + e.getSize() + " " + e.getContentType());
    // Entries are expected in the order they were added, each as path, size and content type.
    assertEquals(List.of("deploy.sh 24 text/plain", "app.zip 200000 application/zip"), entries);
    assertArrayEquals(script, read(stored, stored.getFileEntry("deploy.sh")));
    assertArrayEquals(archive, read(stored, stored.getFileEntry("app.zip")));
  }

  @Test
  public void base64AndUrlFileSets() throws Exception
  {
    WritableFileSet b64 = s_storage.createWritableFileSet("BASE64");
    byte[] data = new byte[150000];
    new Random(3).nextBytes(data);
    b64.addFileEntry(new ByteArrayInputStream(data), "lib/data.bin");
    // The file set is fetched again by GUID through the manager instead of using the writable
    // object, so the stored bytes are what get compared.
    FileSet b64Stored = s_storage.getFileSet(b64.getGUID());
    assertArrayEquals(data, read(b64Stored, b64Stored.getFileEntry("lib/data.bin")));
    s_storage.deleteFileSet(b64.getGUID());
    // After deleteFileSet the GUID no longer maps to any plug-in.
    assertNull(LibraryDepotImpl.instance().getStorageDataSource().getPluginName(b64.getGUID()));

    File file = File.createTempFile("readme", ".txt");
    Files.writeString(file.toPath(), "read me");
    // The URL plug-in stores a reference to the file's URL; its entry is expected to be named
    // after the file, and reading it fetches the file's current content.
    URLFileSet urls = (URLFileSet) s_storage.createFileSet("URL");
    urls.addURL(file.toURI().toURL().toString());
    FileSet stored = s_storage.getFileSet(urls.getGUID());
    FileEntry entry = stored.getFileEntries().iterator().next();
    assertEquals(file.getName(), entry.getPath());
    assertArrayEquals("read me".getBytes("UTF-8"), read(stored, entry));
  }

  @Test
  public void fileSetsOnTheConsolesFileSystemUnderItsStorageLocation() throws Exception
  {
    // With no storage location registered, creating an OMS file set must fail. The AssertionError
    // is not a LibraryException, so it escapes the catch and fails the test if no exception came.
    try
    {
      s_storage.createWritableFileSet("OMS");
      throw new AssertionError("a file set without a storage location");
    }
    catch (oracle.sysman.provision.dlib.api.LibraryException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("No storage location"));
    }
    File location = Files.createTempDirectory("swlib").toFile();
    // Registers the temporary directory as the storage location; the path is concatenated straight
    // into the SQL text.
    s_conn.createStatement().executeUpdate("INSERT INTO MGMT_DLIB_FILESYS_DIRECTORIES (PATH) VALUES ('" + location + "')");
    WritableFileSet oms = s_storage.createWritableFileSet("OMS");
    oms.addFileEntry(new ByteArrayInputStream("x=1".getBytes("UTF-8")), "/conf/app.properties", "text/plain");
    // An OMS file set keeps its files on disk under the location, in a directory named by its GUID
    // followed by the entry path.
    assertTrue(new File(location, oms.getGUID() + "/conf/app.properties").isFile());
    FileSet stored = s_storage.getFileSet(oms.getGUID());
    FileEntry entry = stored.getFileEntry("conf/app.properties");
    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
    crc.update("x=1".getBytes("UTF-8"));
    // The checksum is expected to be the CRC32 of the content, and the size is 3 bytes for "x=1".
    assertEquals(crc.getValue() + " 3 text/plain", entry.getCheckSum() + " " + entry.getSize() + " " + entry.getContentType());
    assertArrayEquals("x=1".getBytes("UTF-8"), read(stored, entry));
  }

  @Test
  public void directoryWithAnExcludePatternThatDoesNotCompileIsRefused() throws Exception
  {
    File dir = Files.createTempDirectory("pkg").toFile();
    Files.writeString(new File(dir, "app.log").toPath(), "log");
    try
    {
      // "*.log" is a glob, not a valid regular expression: a leading * has nothing to repeat. The
      // call must be refused with a message naming the pattern before any file is added.
      s_storage.createDefaultFileSet().addFileEntries(dir, true, null, "*.log");
      throw new AssertionError("files added although the exclude pattern is invalid");
    }
    catch (oracle.sysman.provision.dlib.api.LibraryException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("*.log"));
    }
  }

  @Test
  public void fileSetAndMessageCommands() throws Exception
  {
    // "release notes" is 13 bytes, the size the listing is expected to print.
    File rep = Files.createTempDirectory("emrep").toFile(), file = File.createTempFile("notes", ".txt");
    Files.writeString(file.toPath(), "release notes");
    // The old value is kept so finally can restore it, or clear the property if there was none.
    String old = System.setProperty("emrep.dir", rep.getPath());
    PrintStream out = System.out;
    ByteArrayOutputStream created = new ByteArrayOutputStream(), listed = new ByteArrayOutputStream(), messages = new ByteArrayOutputStream();
    // Connection arguments passed ahead of each command's own arguments.
    String[] db = { "localhost", "1521", "emrep", "sysman", "sysman" };
    try
    {
      // Each main prints to System.out, so output is captured per command in its own buffer.
      // Autoflush ensures it is written before it is read.
      System.setOut(new PrintStream(created, true, "UTF-8"));
      BlobFileSetImpl.main(args(db, "c", file.getPath()));
      // The create command ("c") prints the new file set's GUID on its first line; that GUID is
      // then passed to the listing command ("t").
      String guid = created.toString("UTF-8").split("\n")[0].trim();
      System.setOut(new PrintStream(listed, true, "UTF-8"));
      BlobFileSetImpl.main(args(db, "t", guid));
      // The message row is written through the connection of the library context in force at this
      // point, committed, and the connection closed by try-with-resources.
      try (Connection c = LibraryManagerFactory.getLibraryContext().getConnection())
      {
        c.createStatement().executeUpdate("INSERT INTO MGMT_MESSAGES (MESSAGE_ID, SUBSYSTEM, LANGUAGE_CODE, COUNTRY_CODE, MESSAGE)"
          + " VALUES ('DLIB_HELLO', 'DLIB', 'en', 'US', 'Hello library')");
        c.commit();
      }
      System.setOut(new PrintStream(messages, true, "UTF-8"));
      GetMessage.main(args(db, "en", "US", "DLIB"));
    }
    finally
    {
      System.setOut(out);
      // Puts the library context back on this class's connection so later tests work on it
      // whatever the mains set.
      LibraryManagerFactory.setLibraryContext(s_conn, "SYSMAN");
      if (old == null)
        System.clearProperty("emrep.dir");
      else
        System.setProperty("emrep.dir", old);
    }
    assertTrue(listed.toString("UTF-8").contains("path = " + file.getName()));
    assertTrue(listed.toString("UTF-8").contains("size = 13"));
    // GetMessage is expected to print one line, the message ID and text joined by " = ", for the
    // given language, country and subsystem.
    assertEquals("DLIB_HELLO = Hello library", messages.toString("UTF-8").trim());
  }

  private static String[] args(String[] db, String... more)
  {
    // Copies into an ArrayList because List.of is immutable and cannot take addAll.
    List<String> a = new ArrayList<String>(List.of(db));
    a.addAll(List.of(more));
    return a.toArray(new String[0]);
  }
}
