package oracle.sysman.emdrep.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.await;
import static oracle.sysman.eml.app.WebStart.get;
import static oracle.sysman.eml.app.WebStart.logon;
import static oracle.sysman.eml.app.WebStart.value;

import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.sql.Connection;

import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The audit store at the web start: a login opens the user's audit session, under which its
 * record is stored, and the logoff ends it; a change of the audit configuration in the repository
 * reaches the console as an admin message, and the console's audit cache then audits by it.
 */
public class AuditStoreTest
{
  private static Server s_server;

  @BeforeClass
  public static void start() throws Exception
  {
    WebStart.properties();
    s_server = WebStart.startWithSessions();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    s_server.stop();
  }

  @Test
  public void loginRecordIsStoredUnderTheSessionThatTheLogoffEnds() throws Exception
  {
    HttpURLConnection c = logon("console/rca/keySearchWindow", "sysman");
    assertEquals(302, c.getResponseCode());
    assertEquals("SYSMAN Login SUCCESS 0", value("SELECT s.EM_USER || ' ' || l.EVENT_NAME || ' ' || l.EVENT_STATUS || ' '"
      + " || COUNT(s.END_TIME) FROM MGMT_AUDIT_LOGS l, MGMT_AUDIT_SESSIONS s WHERE s.AUDIT_SESSION_GUID = l.AUDIT_SESSION_GUID"
      + " GROUP BY s.EM_USER, l.EVENT_NAME, l.EVENT_STATUS"));
    get("console/logon/logoff").getResponseCode();
    assertEquals("1", value("SELECT COUNT(*) FROM MGMT_AUDIT_SESSIONS WHERE END_TIME IS NOT NULL"));
  }

  @Test
  public void configurationChangeReachesTheConsolesAuditCache() throws Exception
  {
    AuditManager audit = AuditManager.getInstance();
    assertFalse(audit.isAuditEnabled("JOBS", "SUBMIT", "SUCCESS", "SYSMAN", "JOB", null, null));
    try (Connection c = WebStart.repository())
    {
      // as an administrator's session, in a transaction
      c.setAutoCommit(false);
      c.createStatement().execute("INSERT INTO MGMT_AUDIT_FILTERS (FILTER_SET_NAME, FILTER_NAME, MODULE_NAME)"
        + " VALUES ('DEFAULT', 'JOBS', 'JOBS')");
      c.commit();
    }
    assertTrue(await(() -> audit.isAuditEnabled("JOBS", "SUBMIT", "SUCCESS", "SYSMAN", "JOB", null, null), audited -> audited));
  }

  @Test
  public void changeThatCannotBeReadLeavesTheCacheToTheNextOne() throws Exception
  {
    AuditManager audit = AuditManager.getInstance();
    long waits = await(AuditStoreTest::cacheThreadWaits, n -> n >= 0);
    try (Connection c = WebStart.repository())
    {
      // a change whose configuration row is gone when the console reads it
      c.setAutoCommit(false);
      c.createStatement().execute("UPDATE MGMT_AUDIT_MASTER SET DEFAULT_ACTION = 0");
      c.createStatement().execute("DELETE FROM MGMT_AUDIT_MASTER");
      c.commit();
      // once the cache thread has tried it, the row comes back with a new filter
      await(AuditStoreTest::cacheThreadWaits, n -> n > waits);
      c.createStatement().execute("INSERT INTO MGMT_AUDIT_MASTER (AUDIT_SWITCH, FILTER_SET_NAME, DEFAULT_ACTION)"
        + " VALUES (1, 'DEFAULT', 0)");
      c.createStatement().execute("INSERT INTO MGMT_AUDIT_FILTERS (FILTER_SET_NAME, FILTER_NAME, MODULE_NAME)"
        + " VALUES ('DEFAULT', 'PATCHING', 'PATCHING')");
      c.commit();
    }
    assertTrue(await(() -> audit.isAuditEnabled("PATCHING", "APPLY", "SUCCESS", "SYSMAN", "TARGET", null, null),
      audited -> audited));
  }

  /** How often the audit cache thread has waited, while it waits for a change; else -1. */
  private static long cacheThreadWaits()
  {
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t.getName().equals("AuditCacheThread") && t.getState() == Thread.State.WAITING)
        return ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getWaitedCount();
    return -1;
  }
}
