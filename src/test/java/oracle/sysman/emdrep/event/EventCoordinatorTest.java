package oracle.sysman.emdrep.event;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collections;

import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleConfig;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleDetails;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleManager;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleNotification;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleType;
import oracle.sysman.core.model.events.rulefwk.store.NotificationDeviceType;
import oracle.sysman.core.model.events.rulefwk.store.SubscriptionType;
import oracle.sysman.core.model.events.rulefwk.store.TargetSelection;
import oracle.sysman.eml.app.WebStart;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

/**
 * The event bus at the web start: an agent's severity raises an event that the event workers take
 * to the rule engine; a rule that repeats its notifications gets a repeat signal on the signal
 * queue, due after the rule's frequency; once due, the workers take it to the rule engine, which
 * notifies again with the repeat count and signals the next repeat, up to the rule's count.
 */
public class EventCoordinatorTest
{
  @Test
  public void repeatSignalsNotifyAgainUpToTheRulesCount() throws Exception
  {
    WebStart.properties();
    Server server = WebStart.start();
    try (Connection c = WebStart.repository())
    {
      c.createStatement().execute("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE)"
        + " VALUES (HEXTORAW('3F01'), 'db3', 'oracle_database')");
      c.createStatement().execute("INSERT INTO MGMT_METRICS (METRIC_GUID, TARGET_TYPE, METRIC_NAME, METRIC_COLUMN)"
        + " VALUES (HEXTORAW('3F02'), 'oracle_database', 'Response', 'Status')");
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_GUID, DEVICE_NAME, PROFILE_NAME, TYPE)"
        + " VALUES (HEXTORAW('3F03'), 'dba@example.com', 'SYSMAN', 1)");
      EventRuleDetails rule = new EventRuleDetails();
      rule.setRuleName("down again");
      rule.setEnable(true);
      rule.setRuleType(EventRuleType.WORKFLOW);
      rule.setTargetSelection(TargetSelection.ALL);
      rule.setEventRuleConfig(Collections.singletonList(new EventRuleConfig("target_avail")));
      rule.setRepeat(true);
      rule.setRepeatFreq(5);
      rule.setRepeatCount(1);
      EventRuleNotification mail = new EventRuleNotification();
      mail.setDeviceType(NotificationDeviceType.EMAIL);
      mail.setSubscriptionType(SubscriptionType.TO);
      mail.addSubscribers("SYSMAN");
      rule.setNotificationSubscribers(Collections.singletonList(mail));
      CallerContext cntx = new CallerContext();
      cntx.setEmUserName("SYSMAN");
      cntx.setConnection(c);
      EventRuleManager.getInstance().createRule(cntx, rule);
      c.commit();

      HttpURLConnection u = (HttpURLConnection) new URL("http://localhost:" + ((ServerConnector) server.getConnectors()[0])
        .getLocalPort() + "/em/upload?type=severity&X-ORCL-EMCV=10.2.0.5.0&X-ORCL-EMSV=10.2.0.5.0&X-ORCL-EMOV=10.2.0.5.0")
        .openConnection(Proxy.NO_PROXY);
      u.setRequestMethod("POST");
      u.setRequestProperty("X-ORCL-EMUR", "http://agenthost:3872/emd/main/");
      u.setRequestProperty("Content-Type", "text/xml");
      u.setDoOutput(true);
      try (OutputStream out = u.getOutputStream())
      {
        out.write(("<UPLOAD VERSION=\"1.0\" UPLOAD_TYPE=\"severity\"><ROWSET TABLE=\"MGMT_SEVERITY\"><ROW><TARGET_GUID>3F01"
          + "</TARGET_GUID><METRIC_GUID>3F02</METRIC_GUID><KEY_VALUE></KEY_VALUE><COLLECTION_TIMESTAMP>2026-12-17 04:00:00"
          + "</COLLECTION_TIMESTAMP><SEVERITY_CODE>25</SEVERITY_CODE><MESSAGE>db3 is down</MESSAGE></ROW></ROWSET></UPLOAD>")
          .getBytes(StandardCharsets.UTF_8));
      }
      assertEquals("SUCCESS", u.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
      // the first notification, and its repeat signal due in 5 minutes
      assertEquals("1 S_EVENT_Q1 1 in 5 min", loaded(c, "SELECT (SELECT COUNT(*) FROM MGMT_NOTIFY_QUEUE WHERE RULE_NAME = 'down again')"
        + " || ' ' || QUEUE_NAME || ' ' || REPEAT_COUNT || CASE WHEN DATEDIFF(SECOND, SYSDATE, ENQ_TIME) BETWEEN 290 AND 300 THEN ' in 5 min' END"
        + " FROM EM_EV_BUS_MSGS WHERE RULE_GUID IS NOT NULL"));
      c.createStatement().execute("UPDATE EM_EV_BUS_MSGS SET ENQ_TIME = SYSDATE WHERE RULE_GUID IS NOT NULL");
      c.commit();
      // the repeat notification; the rule repeats once only
      assertEquals("1 0", loaded(c, "SELECT REPEAT_COUNT || ' ' || (SELECT COUNT(*) FROM EM_EV_BUS_MSGS) FROM MGMT_NOTIFY_QUEUE"
        + " WHERE RULE_NAME = 'down again' AND REPEAT_COUNT IS NOT NULL"));
    }
    finally
    {
      server.stop();
    }
  }

  /** The first column of the query's first row once it is there (30 s at most). */
  private static String loaded(Connection c, String sql) throws Exception
  {
    String value = null;
    for (int i = 0; i < 300 && value == null; i++, Thread.sleep(100))
      try (ResultSet rs = c.createStatement().executeQuery(sql))
      {
        value = rs.next() ? rs.getString(1) : null;
      }
    return value;
  }
}
