package oracle.sysman.emdrep.failover;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * The web start registers this console server with the repository for failover, under its name,
 * with its heartbeat interval and a failover id that the services wait for (getOMSId); the stop
 * deregisters it.
 */
public class OMSHeartbeatRecorderTest
{
  @Test
  public void consoleRegistersWhileItRunsUnderItsFailoverId() throws Exception
  {
    WebStart.properties();
    Server server = WebStart.start();
    try
    {
      OMSHeartbeatRecorder rec = (OMSHeartbeatRecorder) ServiceUtil.getService(
        ((WebAppContext) server.getHandler()).getServletContext(), OMSHeartbeatRecorder.class.getName());
      assertEquals(rec.getOMSId() + " localhost_Management_Service 60 false", row("SELECT FAILOVER_ID || ' ' || HOST_URL || ' '"
        + " || CAST(HEARTBEAT_INTERVAL AS INT) || ' ' || QUIESCENT FROM MGMT_FAILOVER_TABLE WHERE LAST_TIME_STAMP IS NOT NULL"));
    }
    finally
    {
      server.stop();
    }
    assertEquals("0", row("SELECT COUNT(*) FROM MGMT_FAILOVER_TABLE"));
  }

  private static String row(String sql) throws Exception
  {
    try (Connection c = WebStart.repository(); ResultSet rs = c.createStatement().executeQuery(sql))
    {
      return rs.next() ? rs.getString(1) : null;
    }
  }
}
