package oracle.sysman.emdrep.rca;

import static org.junit.Assert.assertEquals;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.sql;
import static oracle.sysman.eml.app.WebStart.value;

import java.sql.Connection;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import oracle.jdbc.OracleConnection;

import oracle.sysman.eml.app.WebStart;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.SystemServiceAssoc;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * Root-cause analysis at the web start: a service saved on a host as its system depends on the host,
 * goes down with it and up again; the repository queues an RCA task for the service that went
 * down (root-cause analysis on), which the notification manager runs; the fault test of a component
 * the service depends on fails, so that component's event is found as the root cause and stored
 * with the run, and a retry of the analysis is queued for later, which runs it again.
 */
public class RootCauseAnalysisTest
{
  @Test
  public void failingTestOfADependentComponentIsTheRootCause() throws Exception
  {
    WebStart.properties();
    // the host as its agent uploads it: its metrics, its availability, a metric's value
    sql("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TIMEZONE_REGION, TYPE_META_VER) VALUES"
      + " (HEXTORAW('6A02'), 'shophost', 'host', 'UTC', '1.0')",
      "INSERT INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN, TYPE_META_VER) VALUES"
      + " (HEXTORAW('6B03'), 'host', 'Response', 'Status', '1.0'), (HEXTORAW('6B02'), 'host', 'Load', 'cpuUtil', '1.0')",
      "INSERT INTO MGMT_CURRENT_AVAILABILITY VALUES (HEXTORAW('6A02'), 1)",
      "INSERT INTO MGMT_TARGETS_LOAD_TIMES (TARGET_GUID, LAST_LOAD_TIME) VALUES (HEXTORAW('6A02'), SYSDATE)",
      "INSERT INTO MGMT_CURRENT_METRICS (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP, VALUE) VALUES"
      + " (HEXTORAW('6A02'), HEXTORAW('6B02'), ' ', SYSDATE, 95)");
    Server server = WebStart.start();
    try (Connection c = WebStart.repository())
    {
      // the service as the wizard saves it, on the host as its system, with root-cause analysis on and a fault test of the host
      GenServiceTargetConfigData shop = new GenServiceTargetConfigData("shop", "generic_service");
      shop.setSystemServiceAssoc(new SystemServiceAssoc("shophost", "UTC"));
      shop.setPerformRCA(true);
      shop.createService(c);
      c.commit();
      sql("INSERT INTO MGMT_RCA_METRIC_TESTS SELECT HEXTORAW('6C01'), TARGET_GUID, HEXTORAW('6A02'), 'Load', 'cpuUtil', ' ', '>', '80'"
        + " FROM MGMT_TARGETS WHERE TARGET_NAME = 'shop'");
      // the host reported down by its agent takes the service down
      sql("INSERT INTO MGMT_SEVERITY (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP, SEVERITY_CODE, MESSAGE) VALUES"
        + " (HEXTORAW('6A02'), HEXTORAW('6B03'), ' ', SYSDATE, 25, 'shophost is down')");
      String severity = value("SELECT RAWTOHEX(s.SEVERITY_GUID) FROM MGMT_SEVERITY s, MGMT_TARGETS t WHERE t.TARGET_NAME = 'shop'"
        + " AND s.TARGET_GUID = t.TARGET_GUID AND s.SEVERITY_CODE = 25");
      String found = loaded("SELECT s.RCA_STATUS || ' ' || t.TARGET_NAME FROM MGMT_RCA_SUMMARY s, MGMT_RCA_EVENT_ASSOC a, MGMT_RCA_EVENT e,"
        + " MGMT_TARGETS t WHERE s.SEVERITY_GUID = HEXTORAW('" + severity + "') AND a.EVENT_GUID = s.EVENT_GUID"
        + " AND a.IS_ROOT_CAUSE = 1 AND e.EVENT_GUID = a.CAUSE_EVENT_GUID AND t.TARGET_GUID = e.TARGET_GUID");
      assertEquals("1 shophost", found);
      // the analysis ran once the service's event was stored, which now tells notifications of its root cause
      assertEquals("3", await(() -> value("SELECT VALUE FROM MGMT_EVENT_ATTR_VALUES WHERE NAME = 'rca_status'"), "3"::equals));
      // the root cause as notifications of the severity tell it
      RcaResults results = new RcaResults(severity, null, Locale.ENGLISH, (OracleConnection) c);
      Set<String> causes = new TreeSet<String>();
      for (Object cause : results.getRootCauses())
        causes.add(((RcaCause) cause).getTargetName() + " " + ((RcaCause) cause).getLocalizedMessage());
      assertEquals("[shophost Load cpuUtil - shophost = 95 (> 80), shophost shophost is down]", causes.toString());
      // the analysis is run again later while the service stays down
      assertEquals("7 1", value("SELECT NOTIFICATION_TYPE || ' ' || COUNT(*) FROM MGMT_NOTIFY_QUEUE WHERE QNAME = 'RCA'"
        + " AND READY_TIME > SYSDATE GROUP BY NOTIFICATION_TYPE"));
      // once due, the retry runs the analysis again, asking whether the service's dependencies changed
      sql("UPDATE MGMT_NOTIFY_QUEUE SET READY_TIME = SYSDATE WHERE QNAME = 'RCA'");
      assertEquals("1", loaded("SELECT COUNT(*) FROM MGMT_NOTIFY_QUEUE WHERE QNAME = 'RCA' AND READY_TIME > SYSDATE HAVING COUNT(*) > 0"));
      assertEquals("0", value("SELECT COUNT(*) FROM MGMT_RCA_RUN WHERE EXCEPTION_COUNT > 0"));
      // the host back up brings the service up
      sql("INSERT INTO MGMT_SEVERITY (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP, SEVERITY_CODE, MESSAGE) VALUES"
        + " (HEXTORAW('6A02'), HEXTORAW('6B03'), ' ', SYSDATE + 1 / 86400, 15, 'shophost is up')");
      assertEquals("1", value("SELECT a.CURRENT_STATUS FROM MGMT_CURRENT_AVAILABILITY a, MGMT_TARGETS t WHERE t.TARGET_NAME = 'shop'"
        + " AND a.TARGET_GUID = t.TARGET_GUID"));
    }
    finally
    {
      server.stop();
    }
  }
}
