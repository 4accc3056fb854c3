package oracle.sysman.emSDK.sec.audit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static oracle.sysman.eml.app.WebStart.await;

import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.audit.AuditCacheManager;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * AuditManager, started as a service as the console's start does, decides from the audit
 * configuration of the repository (EM_AUDIT.GET_AUDIT_CONFIG) what is audited, and its records
 * go through MGMT_AUDIT into the audit store.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuditManagerTest
{
  /**
   * Shared by all tests: it holds every started service and is needed again at cleanup.
   */
  private static ServletContext s_context;
  /**
   * ORACLE_HOME as it was before the tests, or null when it was unset, so stopServices can put it
   * back.
   */
  private static String s_oldHome;

  @BeforeClass
  public static void startServices() throws Exception
  {
    // A temporary home laid out as sysman/config/emoms.properties points the repository at an
    // in-memory H2 database; DB_CLOSE_DELAY=-1 keeps its contents while no connection is open.
    File home = Files.createTempDirectory("oh").toFile();
    new File(home, "sysman/config").mkdirs();
    FileWriter w = new FileWriter(new File(home, "sysman/config/emoms.properties"));
    w.write("oracle.sysman.eml.mntr.emdRepConnectDescriptor=jdbc:h2:mem:audit;DB_CLOSE_DELAY=-1\n"
      + "oracle.sysman.eml.mntr.emdRepUser=sysman\noracle.sysman.eml.mntr.emdRepPwd=\n");
    w.close();
    // setProperty returns the previous value, which is kept for the restore.
    s_oldHome = System.setProperty("ORACLE_HOME", home.getPath());
    final Map<Object, Object> attrs = new HashMap<Object, Object>();
    // A dynamic proxy answering getAttribute and setAttribute from a map; every other
    // ServletContext method returns null.
    s_context = (ServletContext) Proxy.newProxyInstance(AuditManagerTest.class.getClassLoader(),
      new Class<?>[] { ServletContext.class }, (proxy, m, args) ->
        m.getName().equals("getAttribute") ? attrs.get(args[0])
          : m.getName().equals("setAttribute") ? attrs.put(args[0], args[1]) : null);
    // Order matters: ConnectionService is started after the configuration it reads, and
    // AuditManager last, after its connections and filters exist.
    ServiceUtil.initService(s_context, ConfigManager.class.getName(), ConfigManager.class.getName());
    ServiceUtil.initService(s_context, ConnectionService.class.getName(), ConnectionService.class.getName());

    // The administrator's filters: library events are audited, UDM changes only when they fail.
    Connection c = ConnectionService.getInstance().getPrivateConnection();
    // Inserted before AuditManager starts so its first configuration load sees them: the first row
    // matches every Software Library event, the second only Modify UDM with status Failure.
    c.createStatement().executeUpdate("INSERT INTO MGMT_AUDIT_FILTERS (FILTER_SET_NAME, FILTER_NAME, MODULE_NAME,"
      + " EVENT_NAME, EVENT_STATUS) VALUES ('DEFAULT', 'LIBRARY', 'Software Library', '%', '%'),"
      + " ('DEFAULT', 'UDM', 'Metric Policy System', 'Modify UDM', 'Failure')");
    // Committed because the services read on connections of their own.
    c.commit();
    c.close();
    ServiceUtil.initService(s_context, AuditManager.class.getName(), AuditManager.class.getName());
  }

  @AfterClass
  public static void stopServices() throws Exception
  {
    // The cache thread must be past its start (it looks up the connection service) before that goes.
    await(AuditManagerTest::cacheThreadWaits, waits -> waits >= 0);
    ServiceUtil.cleanupServices(s_context);
    // Puts the property back to its earlier state, clearing it when it had none.
    if (s_oldHome == null)
      System.clearProperty("ORACLE_HOME");
    else
      System.setProperty("ORACLE_HOME", s_oldHome);
  }

  /** How often the audit cache thread has waited, while it waits; else -1. */
  private static long cacheThreadWaits()
  {
    // Finds the cache thread by name and, only while it is WAITING, returns its total wait count
    // from the thread MX bean; a rise in that count means it handled a message and went back to
    // waiting.
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t.getName().equals("AuditCacheThread") && t.getState() == Thread.State.WAITING)
        return ManagementFactory.getThreadMXBean().getThreadInfo(t.getId()).getWaitedCount();
    return -1;
  }

  @Test
  public void aChangeThatCannotBeReadBeforeTheFirstLoadLeavesTheLoadToTheReaders() throws Exception
  {
    // (first, before anything has read the configuration) the cache thread is told of a change
    // while the configuration row is gone
    long waits = await(AuditManagerTest::cacheThreadWaits, n -> n >= 0);
    Connection c = ConnectionService.getInstance().getPrivateConnection();
    // With MGMT_AUDIT_MASTER empty, the configuration cannot be read when the change message
    // arrives.
    c.createStatement().executeUpdate("DELETE FROM MGMT_AUDIT_MASTER");
    c.commit();
    // Wakes the cache thread with a change notice; the await below blocks until its wait count
    // passes the one taken before, that is until the notice has been handled.
    AuditCacheManager.getInstance().putMessage("changed");
    await(AuditManagerTest::cacheThreadWaits, n -> n > waits);
    // Restores the master row after the failed reload; the check must then find a Software Library
    // event enabled, so the failed reload must not leave a cache that answers wrongly.
    c.createStatement().executeUpdate("INSERT INTO MGMT_AUDIT_MASTER (AUDIT_SWITCH, FILTER_SET_NAME, DEFAULT_ACTION)"
      + " VALUES (1, 'DEFAULT', 0)");
    c.commit();
    c.close();
    assertTrue(AuditManager.getInstance().isAuditEnabled("Software Library", "Component Create", "SUCCESS", "SCOTT",
      "Library Entity", "Component", null));
  }

  @Test
  public void aLibraryEventIsStoredWithItsInitiatorAndReadBack() throws Exception
  {
    // As the software library audits its entity changes (provision.dlib.util.AuditUtil).
    AuditManager am = AuditManager.getInstance();
    AuditInitiatorCtx ctx = new AuditInitiatorCtx();
    ctx.setEmUser("SCOTT");
    // Matches the LIBRARY filter, whose event name and status are both '%'.
    assertTrue(am.isAuditEnabled("Software Library", "Component Create", "SUCCESS", "SCOTT", "Library Entity",
      "Component", null));
    AuditRecord rec = new AuditRecord("Software Library", "Component Create", "SUCCESS");
    rec.setPrimaryObject("Library Entity", "Component", "jdk17", "SCOTT");
    rec.setEventMessage("Successfully created");
    // Stored in EVT_ATTR_DATA_2 and checked in the read below.
    rec.setEvtSuppData2("oracle:defaultService:em:provisioning:1:cmp:jdk17");
    // Written through the AUTONOMOUS mode on a connection the helper closes; the read afterwards
    // opens a new connection and must still find the row.
    audit(ctx, rec);

    List<String[]> rows = read("SELECT EVENT_NAME, EVENT_STATUS, EVENT_MESSAGE, PRI_OBJECT_TYPE, PRI_OBJECT_NAME,"
      + " EVT_ATTR_DATA_2, EM_USER FROM MGMT_AUDIT_LOGS WHERE MODULE_NAME = 'Software Library'");
    // Exactly one row, since the first test only asked whether auditing was enabled and stored
    // nothing.
    assertEquals(1, rows.size());
    assertArrayEquals(new String[] { "Component Create", "SUCCESS", "Successfully created", "Component", "jdk17",
      "oracle:defaultService:em:provisioning:1:cmp:jdk17", "SCOTT" }, rows.get(0));
  }

  @Test
  public void filtersAndTheDefaultActionDecideWhatIsAudited() throws Exception
  {
    AuditManager am = AuditManager.getInstance();
    // The lower-case status "failure" still matches the 'Failure' filter, so status comparison
    // ignores case.
    assertTrue(am.isAuditEnabled("Metric Policy System", "Modify UDM", "failure", "SCOTT", "TARGET", "host", "h1"));
    assertFalse(am.isAuditEnabled("Metric Policy System", "Modify UDM", "SUCCESS", "SCOTT", "TARGET", "host", "h1"));
    // Neither module has a filter row, yet one is audited and the other not, so for modules
    // without a filter the answer does not come from the filter table alone.
    assertFalse(am.isAuditEnabled("Job System", "Submit", "SUCCESS", "SCOTT", "JOB", null, null));
    assertTrue(am.isAuditEnabled("Authentication", "Login", "SUCCESS", "SCOTT", "USER", null, null));

    // A record its filters do not enable is not stored, even when the caller did not ask first.
    AuditInitiatorCtx ctx = new AuditInitiatorCtx();
    ctx.setEmUser("SCOTT");
    // auditLog applies the filters itself: the SUCCESS record is dropped although isAuditEnabled
    // was never asked, leaving only the FAILURE row.
    audit(ctx, new AuditRecord("Metric Policy System", "Modify UDM", AuditManager.SUCCESS));
    audit(ctx, new AuditRecord("Metric Policy System", "Modify UDM", AuditManager.FAILURE));
    List<String[]> rows = read("SELECT EVENT_STATUS FROM MGMT_AUDIT_LOGS WHERE EVENT_NAME = 'Modify UDM'");
    assertEquals(1, rows.size());
    assertEquals(AuditManager.FAILURE, rows.get(0)[0]);
  }

  /**
   * Each record gets its own private connection, closed in finally even when auditLog throws.
   */
  private static void audit(AuditInitiatorCtx ctx, AuditRecord rec) throws Exception
  {
    Connection conn = ConnectionService.getInstance().getPrivateConnection();
    try
    {
      AuditManager.getInstance().auditLog(conn, ctx, rec, AuditManager.AUTONOMOUS);
    }
    finally
    {
      conn.close();
    }
  }

  /**
   * Returns every row of the query as strings in column order, reading each column with getString;
   * JDBCUtil.close then releases the connection, statement and result set.
   */
  private static List<String[]> read(String sql) throws Exception
  {
    Connection c = ConnectionService.getInstance().getPrivateConnection();
    ResultSet rs = c.createStatement().executeQuery(sql);
    try
    {
      List<String[]> rows = new ArrayList<String[]>();
      while (rs.next())
      {
        String[] r = new String[rs.getMetaData().getColumnCount()];
        for (int i = 0; i < r.length; i++)
          r[i] = rs.getString(i + 1);
        rows.add(r);
      }
      return rows;
    }
    finally
    {
      JDBCUtil.close(c, rs.getStatement(), rs);
    }
  }
}
