package oracle.sysman.emdrep.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.await;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletContext;

import agent.Agent;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.jobs.Dispatcher;

import org.junit.Test;

/**
 * Agents whose heartbeats stopped: the repository's scheduler finds them and submits a job that
 * confirms each one; the job dispatcher runs it in the console, which asks the agent for its
 * status and, when it does not answer, pings its host through the process runner; the status
 * found is recorded. An agent that answers is up; one that does not on a host that answers is
 * unreachable with its host up; an agent still beating is left alone.
 */
public class PingFailureCfmTest
{
  @Test
  public void agentsWithoutHeartbeatsAreConfirmedUpOrUnreachable() throws Exception
  {
    ServletContext ctx = RepositoryServices.start("pingcfm");
    ServiceUtil.initService(ctx, Dispatcher.class.getName(), Dispatcher.class.getName());
    // the host ping succeeds for localhost only
    ConfigManager.getInstance().setProperty("emdrep.ping.pingCommand", "test <hostname> = localhost");
    Agent agent = Agent.start(0, Files.createTempDirectory("agent").toFile());
    int closed;
    try (ServerSocket s = new ServerSocket(0))
    {
      closed = s.getLocalPort();
    }
    String up = agent.getUrl(), unreachable = "http://localhost:" + closed + "/emd/main/", beating = "http://other:3872/emd/main/";
    try (Connection c = ((ConnectionService) ServiceUtil.getService(ctx, ConnectionService.class.getName())).getSystemConnection())
    {
      Statement s = c.createStatement();
      s.execute("INSERT INTO MGMT_EMD_PING (EMD_URL, LAST_HEARTBEAT_TS) VALUES ('" + up + "', TIMESTAMP '2026-01-01 00:00:00'),"
        + " ('" + unreachable + "', TIMESTAMP '2026-01-01 00:00:00'), ('" + beating + "', SYSDATE)");
      c.commit();
      // the scheduler's next run of the ping system's search, now (its next is a minute away)
      s.execute("UPDATE MGMT_REPOSITORY_JOBS SET NEXT_RUN = SYSDATE");
      c.commit();
      String marked = await(() -> row(s, "SELECT COUNT(*) FROM MGMT_EMD_PING WHERE POTENTIALLY_DOWN = 1"), "2"::equals);
      assertEquals("2", marked);

      assertEquals(2, ((Dispatcher) ServiceUtil.getService(ctx, Dispatcher.class.getName())).dispatchDue());
      assertEquals("0 0, 0 0, -1 0", row(s, "SELECT LISTAGG(STATUS || ' ' || POTENTIALLY_DOWN, ', ') WITHIN GROUP"
        + " (ORDER BY CASE EMD_URL WHEN '" + beating + "' THEN 1 WHEN '" + up + "' THEN 2 ELSE 3 END) FROM MGMT_EMD_PING"));
      String message = row(s, "SELECT STATUS_MESSAGE FROM MGMT_EMD_PING WHERE EMD_URL = '" + unreachable + "'");
      assertTrue(message, message.startsWith("Could not reach agent " + unreachable));
    }
    finally
    {
      agent.stop();
      ServiceUtil.cleanupServices(ctx);
    }
  }

  private static String row(Statement s, String sql) throws Exception
  {
    ResultSet rs = s.executeQuery(sql);
    return rs.next() ? rs.getString(1) : null;
  }
}
