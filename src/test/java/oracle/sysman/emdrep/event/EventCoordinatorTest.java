package oracle.sysman.emdrep.event;

import static org.junit.Assert.assertEquals;

import static oracle.sysman.eml.app.WebStart.agentPost;
import static oracle.sysman.eml.app.WebStart.loaded;
import static oracle.sysman.eml.app.WebStart.sql;

import java.net.HttpURLConnection;
import java.sql.Connection;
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
    // no e-mail is delivered (its queue is not dequeued), so that the notifications stay on the queue to be read
    sql("DELETE FROM MGMT_NOTIFY_QUEUES WHERE QNAME = 'EMAIL'");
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

      HttpURLConnection u = agentPost("http://agenthost:3872/emd/main/", "upload", "type=severity&",
        "<UPLOAD VERSION=\"1.0\" UPLOAD_TYPE=\"severity\"><ROWSET TABLE=\"MGMT_SEVERITY\"><ROW><TARGET_GUID>3F01"
        + "</TARGET_GUID><METRIC_GUID>3F02</METRIC_GUID><KEY_VALUE></KEY_VALUE><COLLECTION_TIMESTAMP>2026-12-17 04:00:00"
        + "</COLLECTION_TIMESTAMP><SEVERITY_CODE>25</SEVERITY_CODE><MESSAGE>db3 is down</MESSAGE></ROW></ROWSET></UPLOAD>");
      assertEquals("SUCCESS", u.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
      // the first notification, and its repeat signal due in 5 minutes
      assertEquals("1 S_EVENT_Q1 1 in 5 min", loaded("SELECT (SELECT COUNT(*) FROM MGMT_NOTIFY_QUEUE WHERE RULE_NAME = 'down again')"
        + " || ' ' || QUEUE_NAME || ' ' || REPEAT_COUNT || CASE WHEN DATEDIFF(SECOND, SYSDATE, ENQ_TIME) BETWEEN 290 AND 300 THEN ' in 5 min' END"
        + " FROM EM_EV_BUS_MSGS WHERE RULE_GUID IS NOT NULL"));
      c.createStatement().execute("UPDATE EM_EV_BUS_MSGS SET ENQ_TIME = SYSDATE WHERE RULE_GUID IS NOT NULL");
      c.commit();
      // the repeat notification; the rule repeats once only
      assertEquals("1 0", loaded("SELECT REPEAT_COUNT || ' ' || (SELECT COUNT(*) FROM EM_EV_BUS_MSGS) FROM MGMT_NOTIFY_QUEUE"
        + " WHERE RULE_NAME = 'down again' AND REPEAT_COUNT IS NOT NULL"));
    }
    finally
    {
      server.stop();
    }
  }
}
