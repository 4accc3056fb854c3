/*
 * Starts the console server and a separate agent whose home is a temporary folder holding one host
 * target, h1, and a credential line, then checks that the console works with that agent. The test
 * waits until h1's row carries the agent's URL and a heartbeat time has been recorded. It then
 * calls verifyHostCredentials three times: with the right password, with a wrong one, and with the
 * right one after the agent has stopped.
 */
package oracle.sysman.eml.creds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.url;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ResourceBundle;

import agent.Agent;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.model.creds.CredsException;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;

import org.eclipse.jetty.server.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The web start and an agent that uploads to it: the agent's targets land in the repository, its
 * heartbeat is taken, and the console's host credential check reaches the agent at the URL its target
 * row holds, until the agent stops.
 */
public class AgentCredentialCheckTest
{
  @Rule
  public TemporaryFolder m_dir = new TemporaryFolder();

  @Test
  public void consoleChecksHostCredentialsOnTheAgentThatRegisteredTheHost() throws Exception
  {
    WebStart.properties();
    Server server = WebStart.start();
    File home = m_dir.getRoot();
    new File(home, "sysman/emd").mkdirs();
    new File(home, "sysman/config").mkdirs();
    // h1 is the only target the agent reports.
    Files.write(new File(home, "sysman/emd/targets.xml").toPath(),
      "<Targets><Target TYPE=\"host\" NAME=\"h1\" TIMEZONE_REGION=\"UTC\"/></Targets>".getBytes("UTF-8"));
    // User oracle with password welcome1 is the pair the first check passes with; "guess" fails
    // against it.
    Files.write(new File(home, "sysman/config/emd.properties").toPath(), "host.oracle=welcome1\n".getBytes("UTF-8"));
    Agent agent = Agent.start(0, home, url("upload"));
    ResourceBundle bundle = ResourceBundle.getBundle(PrefCredsMsg.class.getName());
    try (Connection conn = WebStart.repository())
    {
      // loaded binds "h1" to the placeholder and polls until the row exists.
      assertEquals(agent.getUrl(), loaded("SELECT emd_url FROM mgmt_targets WHERE target_name = ?", "h1"));
      // the console took its heartbeat
      String beat = await(() -> EMDClient.createRemoteEMDClient(agent.getUrl()).getUploadManagerStatus(1000)
        .getProperty("LAST_SUCC_PING_TIME"), time -> time != null);
      // Non-null only once the agent reports a successful ping time.
      assertNotNull(beat);

      RemoteCtrl.verifyHostCredentials((OracleConnection) conn, null, "h1", "host", new String[] { "oracle", "welcome1" },
        bundle, null);
      try
      {
        RemoteCtrl.verifyHostCredentials((OracleConnection) conn, null, "h1", "host", new String[] { "oracle", "guess" },
          bundle, null);
        fail();
      }
      catch (CredsException e)
      {
        // A wrong password gives the bundle's BAD_HOST_CREDENTIALS_ERROR text.
        assertEquals(bundle.getString("BAD_HOST_CREDENTIALS_ERROR"), e.getMessage());
      }

      // With the agent down, the same right credentials fail with an unreachable-agent message
      // that names its URL.
      agent.stop();
      try
      {
        RemoteCtrl.verifyHostCredentials((OracleConnection) conn, null, "h1", "host", new String[] { "oracle", "welcome1" },
          bundle, null);
        fail();
      }
      catch (CredsException e)
      {
        assertTrue(e.getMessage(), e.getMessage().startsWith("Could not reach agent " + agent.getUrl()));
      }
    }
    finally
    {
      // The agent is stopped again here, after the stop above, so that the agent and the server
      // both end even when an assertion fails midway.
      agent.stop();
      server.stop();
    }
  }
}
