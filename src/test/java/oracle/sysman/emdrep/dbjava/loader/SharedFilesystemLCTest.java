/*
 * Checks that with the shared-filesystem coordination setting a console server takes an agent
 * upload through the receive directory and loads it. It builds a temporary Oracle home from the
 * copied config files, appends the coordination keys to emoms.properties and sets ORACLE_HOME
 * before starting the console. One metric row is posted, and then the test checks four things: the
 * loaded value, that the loader queue has emptied, the designator rows joined to the failover
 * table, and the token file in the receive directory.
 */
package oracle.sysman.emdrep.dbjava.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.value;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The background loaders coordinated through a receive directory that console servers share
 * (em.loader.coordinationMethod=sharedFilesystem): the repository names each received file and
 * queues it on its designator, which the server registered for it takes and loads.
 */
public class SharedFilesystemLCTest
{
  @Test
  public void uploadIsQueuedOnItsDesignatorAndLoaded() throws Exception
  {
    WebStart.properties();
    // One directory serves as the Oracle home and the other as the receive directory named in the
    // appended settings.
    Path home = Files.createTempDirectory("oh"), recv = Files.createTempDirectory("recv");
    Files.createDirectories(home.resolve("sysman/config"));
    // The config path is relative to the working directory, and if it is absent listFiles returns
    // null and the loop throws.
    for (File f : new File("src/main/oraclehome/sysman/config").listFiles())
      if (f.isFile())
        Files.copy(f.toPath(), home.resolve("sysman/config").resolve(f.getName()));
    // The leading newline keeps the first appended key on its own line even when the copied file
    // has no trailing newline, and APPEND keeps the copied settings.
    Files.write(home.resolve("sysman/config/emoms.properties"), ("\nem.loader.coordinationMethod=sharedFilesystem\nReceiveDir="
      + recv + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    // Set before start so that the console reads the temporary home with the appended settings.
    System.setProperty("ORACLE_HOME", home.toString());
    Server server = WebStart.start();
    try
    {
      String agent = "http://agenthost:3872/emd/main/";
      assertEquals("SUCCESS", agentPost(agent, "upload", "", "<UPLOAD VERSION=\"1.0\" EMD_URL=\"" + agent + "\">"
        + "<ROWSET TABLE=\"MGMT_METRICS_RAW\"><ROW><TARGET_GUID>2A01</TARGET_GUID><METRIC_GUID>2A02</METRIC_GUID>"
        + "<KEY_VALUE> </KEY_VALUE><COLLECTION_TIMESTAMP>2026-01-01 10:00:00</COLLECTION_TIMESTAMP><VALUE>42</VALUE></ROW>"
        + "</ROWSET></UPLOAD>").getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
      assertEquals("42", loaded("SELECT VALUE FROM MGMT_METRICS_RAW WHERE TARGET_GUID = HEXTORAW('2A01')"));
      // the file's message taken off its designator's queue, the designators all this server's
      assertEquals("0", await(() -> value("SELECT COUNT(*) FROM MGMT_LOADER_QUEUE WHERE LENGTH(QUEUE_NAME) = 2"), "0"::equals));
      // Only designators whose OMS_ID matches a failover row are counted, so 8 means eight
      // designators point at a registered server.
      assertEquals("8", value("SELECT COUNT(*) FROM MGMT_LOADER_DESIGNATORS d, MGMT_FAILOVER_TABLE f WHERE f.FAILOVER_ID = d.OMS_ID"));
      assertTrue(new File(recv.toFile(), "localhost_Management_Service.tok").isFile());
    }
    finally
    {
      // Stopping in finally keeps the console from running on into later tests when an assertion
      // fails.
      server.stop();
    }
  }
}
