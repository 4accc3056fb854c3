/*
 * Seeds one repository with RCA leftovers, calls reconcileOrphans once and checks the tables it
 * should clean and requeue. The summary of event E1 took update 1, so run 2 and E1's association
 * for update 2 are cut off, and E2's association has no summary at all. The single recovery row
 * keyed A1 is expected to become one RCA queue entry of type 7 that carries A1 as its rule owner.
 */
package oracle.sysman.emdrep.rca;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

import org.junit.Test;

/**
 * At the notification manager's start, RCA reconciles what a stopped server left: results of runs
 * its summary never took are dropped, and a run left in progress is queued again as a retry.
 */
public class RcaMgrTest
{
  @Test
  public void reconcileOrphansDropsCutOffResultsAndRequeuesRunsInProgress() throws Exception
  {
    ServletContext ctx = RepositoryServices.start("rcatest");
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(ctx, ConnectionService.class.getName());
    try (Connection c = cs.getSystemConnection())
    {
      Statement s = c.createStatement();
      s.execute("INSERT INTO MGMT_RCA_SUMMARY (EVENT_GUID, LAST_UPDATE_ID) VALUES (HEXTORAW('E1'), 1)");
      s.execute("INSERT INTO MGMT_RCA_RUN (EVENT_GUID, UPDATE_ID) VALUES (HEXTORAW('E1'), 1), (HEXTORAW('E1'), 2)");
      s.execute("INSERT INTO MGMT_RCA_EVENT_ASSOC (EVENT_GUID, UPDATE_ID) VALUES (HEXTORAW('E1'), 2), (HEXTORAW('E2'), 1)");
      s.execute("INSERT INTO MGMT_RCA_RECOVERY VALUES (HEXTORAW('A1'), SYSDATE, 0)");
      c.commit();

      // Runs synchronously, so the checks below see its committed result.
      new RcaMgr(ctx, null).reconcileOrphans();

      // LISTAGG over the remaining runs gives "1": run 2 is dropped while run 1, which the summary
      // took, stays.
      assertEquals("1", row(s, "SELECT LISTAGG(UPDATE_ID) FROM MGMT_RCA_RUN"));
      assertEquals("0", row(s, "SELECT COUNT(*) FROM MGMT_RCA_EVENT_ASSOC"));
      assertEquals("0", row(s, "SELECT COUNT(*) FROM MGMT_RCA_RECOVERY"));
      assertEquals("RCA 7 A1", row(s, "SELECT QNAME || ' ' || NOTIFICATION_TYPE || ' ' || RULE_OWNER FROM MGMT_NOTIFY_QUEUE"));
    }
    finally
    {
      ServiceUtil.cleanupServices(ctx);
    }
  }

  /**
   * Returns the first column of the first row; it calls next without checking it, so a query must
   * return a row, as the aggregates here always do.
   */
  private static String row(Statement s, String sql) throws Exception
  {
    ResultSet rs = s.executeQuery(sql);
    rs.next();
    return rs.getString(1);
  }
}
