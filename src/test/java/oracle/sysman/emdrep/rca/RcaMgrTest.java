package oracle.sysman.emdrep.rca;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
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
    File config = new File(Files.createTempDirectory("oh").toFile(), "sysman/config");
    config.mkdirs();
    try (FileWriter w = new FileWriter(new File(config, "emoms.properties")))
    {
      w.write("oracle.sysman.eml.mntr.emdRepConnectDescriptor=jdbc:h2:mem:rcatest;DB_CLOSE_DELAY=-1\n"
        + "oracle.sysman.eml.mntr.emdRepUser=sysman\noracle.sysman.eml.mntr.emdRepPwd=\nOMSQuiescent=true\n");
    }
    System.setProperty("ORACLE_HOME", config.getParentFile().getParent());
    Map<Object, Object> attrs = new HashMap<Object, Object>();
    ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class<?>[] { ServletContext.class }, (proxy, m, args) ->
        "getAttribute".equals(m.getName()) ? attrs.get(args[0])
        : "setAttribute".equals(m.getName()) ? attrs.put(args[0], args[1]) : null);
    ServiceUtil.initService(ctx, ConfigManager.class.getName(), ConfigManager.class.getName());
    ServiceUtil.initService(ctx, ConnectionService.class.getName(), ConnectionService.class.getName());
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(ctx, ConnectionService.class.getName());
    try (Connection c = cs.getSystemConnection())
    {
      Statement s = c.createStatement();
      s.execute("INSERT INTO MGMT_RCA_SUMMARY (EVENT_GUID, LAST_UPDATE_ID) VALUES (HEXTORAW('E1'), 1)");
      s.execute("INSERT INTO MGMT_RCA_RUN (EVENT_GUID, UPDATE_ID) VALUES (HEXTORAW('E1'), 1), (HEXTORAW('E1'), 2)");
      s.execute("INSERT INTO MGMT_RCA_EVENT_ASSOC (EVENT_GUID, UPDATE_ID) VALUES (HEXTORAW('E1'), 2), (HEXTORAW('E2'), 1)");
      s.execute("INSERT INTO MGMT_RCA_RECOVERY VALUES (HEXTORAW('A1'), SYSDATE, 0)");
      c.commit();

      new RcaMgr(ctx, null).reconcileOrphans();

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

  private static String row(Statement s, String sql) throws Exception
  {
    ResultSet rs = s.executeQuery(sql);
    rs.next();
    return rs.getString(1);
  }
}
