/*
 * Drives one rule from creation to a queued notification. It stores an e-mail device for SYSMAN
 * and creates an enabled workflow rule on target_avail events whose severity_guid equals AA. It
 * then puts two such events on bus queue Q1, dequeues each through a stored procedure and hands it
 * to the rule engine facade. Last it reads the notification queue, where exactly one row, for
 * event E1, is expected. The services started first are cleaned up in finally, whatever the
 * outcome.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleConfig;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleDetails;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleExpressionVO;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleManager;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleNotification;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleType;
import oracle.sysman.core.model.events.rulefwk.store.NotificationDeviceType;
import oracle.sysman.core.model.events.rulefwk.store.Operator;
import oracle.sysman.core.model.events.rulefwk.store.SubscriptionType;
import oracle.sysman.core.model.events.rulefwk.store.TargetSelection;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;

import org.junit.Test;

/**
 * A console user creates, through the rule store, a rule that e-mails him for new target_avail
 * events; of two events that come off the event bus and go through the rule engine, which loads
 * the stored rule, only the new one (which the rule matches, unlike the update of an existing
 * event) gets a notification queued for the user's e-mail device.
 */
public class EventRuleEngineTest
{
  @Test
  public void aCreatedRuleQueuesAMatchedEventForItsSubscriber() throws Exception
  {
    ServletContext ctx = RepositoryServices.start("rules");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:rules", "sysman", ""))
    {
      // Event metadata is loaded before any rule is created or any event reaches the engine.
      EventMetadataManager.initialize();
      // This device row is what the rule's EMAIL subscription for SYSMAN is expected to resolve to
      // when the engine queues the notification.
      c.createStatement().execute("INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_GUID, DEVICE_NAME, PROFILE_NAME, TYPE)"
        + " VALUES (HEXTORAW('D1'), 'sysman@example.com', 'SYSMAN', 1)");
      EventRuleDetails rule = new EventRuleDetails();
      rule.setRuleName("avail");
      rule.setEnable(true);
      rule.setRuleType(EventRuleType.WORKFLOW);
      rule.setTargetSelection(TargetSelection.ALL);
      // The single condition covers target_avail events whose severity_guid attribute equals AA;
      // both bus messages below carry that value.
      rule.setEventRuleConfig(Collections.singletonList(new EventRuleConfig("target_avail",
        new EventRuleExpressionVO("severity_guid", Operator.EQUAL, "AA"))));
      EventRuleNotification mail = new EventRuleNotification();
      mail.setDeviceType(NotificationDeviceType.EMAIL);
      mail.setSubscriptionType(SubscriptionType.TO);
      mail.addSubscribers("SYSMAN");
      rule.setNotificationSubscribers(Collections.singletonList(mail));
      // The caller context carries both the acting user, who is also named as the rule's
      // subscriber, and the connection the store works through.
      CallerContext cntx = new CallerContext();
      cntx.setEmUserName("SYSMAN");
      cntx.setConnection(c);
      EventRuleManager.getInstance().createRule(cntx, rule);
      // Both messages share queue Q1, event type and target, and differ in instance id (E1, E2)
      // and IS_NEW, which is 1 only for message 1.
      c.createStatement().execute("INSERT INTO EM_EV_BUS_MSGS (MSG_ID, QUEUE_NAME, EVENT_TYPE, EVENT_INSTANCE_ID, TARGET_GUID,"
        + " OCCURRED, VIEWABLE, IS_TRANSIENT, IS_NEW) VALUES (1, 'Q1', 'target_avail', HEXTORAW('E1'), HEXTORAW('0A'), SYSDATE, 1, 0, 1),"
        + " (2, 'Q1', 'target_avail', HEXTORAW('E2'), HEXTORAW('0A'), SYSDATE, 1, 0, 0)");
      // Each message gets severity_guid AA, so the attribute condition alone would match both
      // events.
      c.createStatement().execute("INSERT INTO EM_EV_BUS_MSG_ATTRS VALUES (1, 'severity_guid', 'AA'), (2, 'severity_guid', 'AA')");
      c.commit();

      EventRuleEngineFacade engine = new EventRuleEngineFacade();
      // One pass per message put on Q1; each call takes the next message off the queue.
      for (int i = 0; i < 2; i++)
      {
        // Parameter 1 names the queue, parameter 2 returns the event as an MGMT_EVENT_OBJ
        // structure and parameter 3 returns a number that createDetailedEvent takes with it.
        OracleCallableStatement s = (OracleCallableStatement) c.prepareCall("BEGIN EM_EVENT_BUS.DEQUEUE_EVENT(?,?,?); END;");
        s.setString(1, "Q1");
        s.registerOutParameter(2, OracleTypes.STRUCT, "MGMT_EVENT_OBJ");
        s.registerOutParameter(3, OracleTypes.NUMBER);
        s.execute();
        engine.execute(DetailedEvent.createDetailedEvent(s.getSTRUCT(2), s.getLong(3)), c, true);
      }
      // The instance id is read back as upper-case hex so that it compares directly with the E1
      // written above.
      ResultSet rs = c.createStatement().executeQuery("SELECT QNAME, RULE_NAME, UPPER(RAWTOHEX(EVENT_INSTANCE_ID)) FROM MGMT_NOTIFY_QUEUE");
      rs.next();
      assertEquals("EMAIL avail E1", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
      // A second row would mean the update event E2, not flagged new, was matched as well.
      assertEquals(false, rs.next());
    }
    finally
    {
      ServiceUtil.cleanupServices(ctx);
    }
  }
}
