package oracle.sysman.eml.creds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import agent.Agent;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.model.creds.CredsException;
import oracle.sysman.eml.app.WebStart;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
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
    Files.write(new File(home, "sysman/emd/targets.xml").toPath(),
      "<Targets><Target TYPE=\"host\" NAME=\"h1\" TIMEZONE_REGION=\"UTC\"/></Targets>".getBytes("UTF-8"));
    Files.write(new File(home, "sysman/config/emd.properties").toPath(), "host.oracle=welcome1\n".getBytes("UTF-8"));
    Agent agent = Agent.start(0, home, "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
      + "/em/upload");
    ResourceBundle bundle = ResourceBundle.getBundle(PrefCredsMsg.class.getName());
    try (Connection conn = WebStart.repository())
    {
      assertEquals(agent.getUrl(), loaded(conn, "SELECT emd_url FROM mgmt_targets WHERE target_name = ?", "h1"));
      // the console took its heartbeat
      String beat = null;
      for (int i = 0; i < 50 && beat == null; i++, Thread.sleep(100))
        beat = EMDClient.createRemoteEMDClient(agent.getUrl()).getUploadManagerStatus(1000).getProperty("LAST_SUCC_PING_TIME");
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
        assertEquals(bundle.getString("BAD_HOST_CREDENTIALS_ERROR"), e.getMessage());
      }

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
      agent.stop();
      server.stop();
    }
  }

  /** The first column of the query's first row once the console has stored it (10 s at most). */
  private static String loaded(Connection conn, String sql, String param) throws Exception
  {
    for (int i = 0; i < 100; i++, Thread.sleep(100))
      try (PreparedStatement ps = conn.prepareStatement(sql))
      {
        ps.setString(1, param);
        try (ResultSet rs = ps.executeQuery())
        {
          if (rs.next())
            return rs.getString(1);
        }
      }
    return null;
  }
}
