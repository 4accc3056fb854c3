/*
 * Tests the software library running inside the web start. Class setup stores one directive in the
 * repository, drops the depot's cached entity managers and starts the server with sessions. The
 * tests then drive the faces pages over HTTP through WebStart's logon, get, read and request
 * helpers. submit fetches a page first so it can post that page's current view state. For exports
 * and uploads, the tests call dispatchDueJobs to run the submitted jobs, then use await to poll
 * until the result appears. upload creates a package and submits an upload form, and fileOf reads
 * a stored file back through the library API.
 */
package oracle.sysman.core.view.dlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.dispatchDueJobs;
import static oracle.sysman.eml.app.WebStart.get;
import static oracle.sysman.eml.app.WebStart.logon;
import static oracle.sysman.eml.app.WebStart.read;
import static oracle.sysman.eml.app.WebStart.request;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import agent.Agent;

import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.eml.app.BackgroundInitializationHelper;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.util.DLibInitializer;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The software library in the web start: the library's cache loaded by the start's background
 * initializer from a repository that holds an entity; the library's faces pages (home with its
 * search, create, an entity's page and its actions, its files uploaded from a host through the
 * host's agent or referred to on a mounted file system), logged on as a browser is.
 */
public class LibraryPagesTest
{
  /**
   * Started once for the class in start() and stopped in stop().
   */
  private static Server s_server;
  /**
   * Revision URN of the directive created in start(), used to change its stored row and to read it
   * back through the library.
   */
  private static String s_listener;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    try (Connection conn = WebStart.repository())
    {
      // The library context has to be set before getEntityManager is called; it is cleared at the
      // end of the block, before the connection is closed by the try.
      LibraryManagerFactory.setLibraryContext(conn, "SYSMAN");
      EntityManager em = LibraryManagerFactory.getEntityManager();
      DirectiveEntityRevision directive = em.createDirective();
      directive.getLibraryEntity().setDisplayName("Start listener");
      directive.setCommand("lsnrctl start");
      em.saveAsNewEntity(directive);
      // saveAsNewEntity alone is not enough; commit completes the revision before its URN is
      // taken.
      em.commit(directive);
      s_listener = directive.getRevisionURN().toString();
      LibraryManagerFactory.setLibraryContext(null);
    }
    // Cached entity managers are dropped before the server starts, so the start's initializer
    // builds from the repository as it is now, including the directive above.
    LibraryDepotImpl.instance().resetEntityManagerCache();
    s_server = WebStart.startWithSessions();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void theStartLoadsTheLibrarysRevisions() throws Exception
  {
    // The library's initializer must have reported success to the background helper before its
    // cache can be relied on.
    assertEquals(BackgroundInitializationHelper.INITIALIZATION_SUCCEEDED,
      BackgroundInitializationHelper.getInstance().getInitializerResultBlk(DLibInitializer.INITIALIZER_NAME));
    try (Connection conn = WebStart.repository())
    {
      // the stored revision changes behind the library's back: the library serves what it loaded
      conn.createStatement().executeUpdate("UPDATE MGMT_DLIB_ENTITY_REVISIONS SET XML = REPLACE(XML, 'lsnrctl start', 'changed')"
        + " WHERE URN = '" + s_listener + "'");
      conn.commit();
      LibraryManagerFactory.setLibraryContext(conn, "SYSMAN");
      // Reads the directive back by URN after its stored XML was changed, and expects the original
      // command.
      assertEquals("lsnrctl start", LibraryManagerFactory.getEntityManager().getDirectiveRevision(URN.valueOf(s_listener)).getCommand());
      LibraryManagerFactory.setLibraryContext(null);
    }
  }

  @Test
  public void entitiesCreatedFoundActedOnAndExportedThroughThePages() throws Exception
  {
    HttpURLConnection c = logon();
    // A successful logon answers with a 302 redirect.
    assertEquals(302, c.getResponseCode());
    // The text search "listener" must find the directive stored in start().
    String home = read(get("faces/dlib/home?text=listener"));
    assertTrue(home, home.contains("<title>Software Library</title>") && home.contains(">Start listener</a>"));

    // Field names carry the form id "create:"; "%2F" is "/" URL-encoded, the directory the entity
    // is placed in.
    c = submit("faces/dlib/createEntity", "create", "create:type=PACKAGE&create:name=Web+tier&create:description=web&create:directory=%2F&create:create=Create");
    String location = c.getHeaderField("Location");
    assertTrue(location, location.contains("/em/faces/dlib/editEntity?urn="));
    // Cuts everything up to and including "/em/", so ".../em/faces/dlib/editEntity?urn=..."
    // becomes the relative "faces/dlib/editEntity?urn=..." that get and submit take.
    String page = location.substring(location.indexOf("/em/") + 4);
    String entity = read(get(page));
    // A new entity starts at maturity UNTESTED and is still deletable.
    assertTrue(entity, entity.contains("<h1>Web tier</h1>") && entity.contains("class=\"maturity\">UNTESTED")
      && entity.contains("Can be deleted"));
    // The URN is read from the page's HTML, so "&amp;" is turned back into "&" before it is used
    // in forms.
    String urn = find(entity, "class=\"urn\">([^<]*)").replace("&amp;", "&");
    assertTrue(read(get("faces/dlib/home?type=PACKAGE")).contains(">Web tier</a>"));

    // Every action posts the entity's URN, URL-encoded, along with the button that chose the
    // action.
    String action = "actions=actions&urn=" + URLEncoder.encode(urn, "UTF-8");
    // Promote moves the maturity from UNTESTED to BETA.
    assertTrue(read(submit(page, "actions", action + "&actions:promote=Promote")).contains("class=\"maturity\">BETA"));
    assertTrue(read(submit(page, "actions", action + "&actions:deploy=x")).contains("class=\"deployable\">true"));

    File dir = Files.createTempDirectory("export").toFile();
    // The export is submitted as a job; the page reports the submission, not the file.
    assertTrue(read(submit(page, "actions", action + "&actions:dir=" + URLEncoder.encode(dir.getPath(), "UTF-8")
      + "&actions:export=Export")).contains("Submitted SYSMAN - Export Archive"));
    dispatchDueJobs();
    File archive = new File(dir, "archive.jar");
    // The submitted export job is run, then await polls until archive.jar exists in the chosen
    // directory.
    assertTrue(await(archive::isFile, exported -> exported));

    String deleted = read(submit(page, "actions", action + "&actions:delete=Delete"));
    // The confirmation shows the URN HTML-escaped, so the expected text escapes "&" the same way.
    assertTrue(deleted, deleted.contains("Deleted " + urn.replace("&", "&amp;")));
    // After deletion the package search must no longer list the entity.
    assertTrue(!read(get("faces/dlib/home?type=PACKAGE")).contains("Web tier"));
  }

  @Test
  public void filesUploadedFromAHostThroughItsAgentIntoTheEntitysFileSet() throws Exception
  {
    File home = Files.createTempDirectory("agent").toFile();
    new File(home, "sysman/config").mkdirs();
    // The agent's account for user oracle has the same password as the host credentials stored
    // below.
    Files.write(new File(home, "sysman/config/emd.properties").toPath(), "host.oracle=secret\n".getBytes());
    File pkg = new File(Files.createTempDirectory("host").toFile(), "pkg");
    new File(pkg, "sub").mkdirs();
    Files.write(new File(pkg, "a.txt").toPath(), "alpha".getBytes());
    // The bytes 0, 255 and 10 check that a binary file survives the upload unchanged.
    Files.write(new File(pkg, "sub/b.bin").toPath(), new byte[] { 0, (byte) 255, 10 });
    Agent agent = Agent.start(0, home);
    try (Connection conn = WebStart.repository())
    {
      // The host target's EMD_URL points at this agent, so an upload from "uploadhost" goes
      // through it.
      conn.createStatement().execute("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, EMD_URL)"
        + " VALUES (HEXTORAW('0D1B'), 'uploadhost', 'host', '" + agent.getUrl() + "')");
      // SYSMAN's preferred normal host credentials for uploadhost, which the upload uses to run on
      // the host.
      CredentialManager.getInstance().setTargetCredentials(conn, new TargetCredRecord[] { new TargetCredRecord("uploadhost",
        "host", "SYSMAN", "HostCredsNormal", new CredRowRecord[] { new CredRowRecord("HostUserName", "oracle"),
          new CredRowRecord("HostPassword", "secret") }) });
      conn.commit();

      String[] page = upload("Scripts", "AGENT", pkg);
      // An agent upload is asynchronous: the answer reports it submitted and the file set as
      // UPLOADING.
      assertTrue(page[1], page[1].contains("Upload submitted") && page[1].contains("<td>UPLOADING</td>"));
      dispatchDueJobs();
      // The dispatched job finishes in the background, so the entity page is re-read until it
      // shows READY.
      String entity = await(() -> read(get(page[0])), text -> text.contains("<td>READY</td>"));
      assertTrue(entity, entity.contains("<li>pkg/a.txt</li>") && entity.contains("<li>pkg/sub/b.bin</li>"));
      // 255 reads back as -1 because Java bytes are signed.
      assertEquals("[0, -1, 10]", fileOf(conn, page[2], "pkg/sub/b.bin"));
    }
    finally
    {
      // The agent is stopped even when an assertion fails.
      agent.stop();
    }
  }

  @Test
  public void filesReferredToOnAMountedFileSystem() throws Exception
  {
    File pkg = new File(Files.createTempDirectory("nfs").toFile(), "pkg");
    new File(pkg, "sub").mkdirs();
    Files.write(new File(pkg, "sub/c.txt").toPath(), "gamma".getBytes());
    // An NFS upload only records references, so the answer already shows READY and the file list.
    String[] page = upload("Mounted", "NFS", pkg);
    assertTrue(page[1], page[1].contains(">Uploaded<") && page[1].contains("<td>READY</td>") && page[1].contains("<li>pkg/sub/c.txt</li>"));
    // the file set refers to the files: it reads what they hold now
    Files.write(new File(pkg, "sub/c.txt").toPath(), "delta".getBytes());
    try (Connection conn = WebStart.repository())
    {
      // The bytes spell "delta" (d=100, e=101, l=108, t=116, a=97), not the "gamma" present at
      // upload time.
      assertEquals("[100, 101, 108, 116, 97]", fileOf(conn, page[2], "pkg/sub/c.txt"));
    }
  }

  /**
   * A new package, whose files are uploaded from the directory through the entity page by the
   * mechanism: its page, the page that the upload answered and its revision URN.
   */
  private static String[] upload(String name, String mechanism, File dir) throws Exception
  {
    // Logs on again for each upload, since upload is called from separate tests.
    assertEquals(302, logon().getResponseCode());
    String page = submit("faces/dlib/createEntity", "create", "create:type=PACKAGE&create:name=" + name + "&create:description=s"
      + "&create:directory=%2F&create:create=Create").getHeaderField("Location");
    // Turns the redirect's absolute Location into a relative page path, as in the other test.
    page = page.substring(page.indexOf("/em/") + 4);
    String urn = find(read(get(page)), "class=\"urn\">([^<]*)").replace("&amp;", "&");
    // Returns {entity page path, HTML answer to the upload, revision URN}; the form uploads the
    // whole directory from uploadhost by the given mechanism and stores it as BLOB.
    return new String[] { page, read(submit(page, "actions", "actions=actions&urn=" + URLEncoder.encode(urn, "UTF-8")
      + "&actions:mechanism=" + mechanism + "&actions:host=uploadhost&actions:file=" + URLEncoder.encode(dir.getPath(), "UTF-8")
      + "&actions:directory=true&actions:storage=BLOB&actions:upload=Upload")), urn };
  }

  /** The bytes of the file of the revision's file set, read back from the library. */
  private static String fileOf(Connection conn, String urn, String path) throws Exception
  {
    // The context is set for this connection and cleared in finally, so it never outlives the
    // call.
    LibraryManagerFactory.setLibraryContext(conn, "SYSMAN");
    try
    {
      // upload always creates a PACKAGE, so the revision can be cast to PackageEntityRevision to
      // reach its file set.
      FileSet fs = ((PackageEntityRevision) LibraryManagerFactory.getEntityManager().getEntityRevision(URN.valueOf(urn))).getFileSet();
      try (InputStream in = fs.getInputStream(fs.getFileEntry(path)))
      {
        // Returns the signed byte values in Arrays.toString form, e.g. "[0, -1, 10]".
        return java.util.Arrays.toString(in.readAllBytes());
      }
    }
    finally
    {
      LibraryManagerFactory.setLibraryContext(null);
    }
  }

  /** Posts the form of the page (as the page gives it, with its view state). */
  private static HttpURLConnection submit(String page, String form, String fields) throws Exception
  {
    // The page is fetched first, because the post has to carry the view state that page just
    // issued.
    String state = find(read(get(page)), "name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"");
    // The query string is cut from the post target; the body starts with form=form, which names
    // the submitted form, then the fields and the encoded view state.
    return request(page.replaceFirst("\\?.*", ""), form + "=" + form + "&" + fields + "&javax.faces.ViewState="
      + URLEncoder.encode(state, "UTF-8"));
  }

  private static String find(String text, String pattern)
  {
    Matcher m = Pattern.compile(pattern).matcher(text);
    // If the pattern does not match, the assertion fails with the whole page as its message;
    // otherwise the first group is returned.
    assertTrue(text, m.find());
    return m.group(1);
  }
}
