/*
 * Drives the EventRuleManager singleton against a repository reached over JDBC, taking rules
 * through create, read, update, status change, subscription, reordering, search and delete. Every
 * manager call takes a CallerContext built by context(), which carries the acting EM user name and
 * the connection the manager runs on, so the user name decides ownership checks. Rules are built
 * inline or through rule(), which adds one event-type condition. The bulk test starts the
 * repository services and loads the event metadata first, because those conditions are checked
 * against it.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.rulefwk.ruleengine.ChangeRuleInfo;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;

import org.junit.Test;

/**
 * The rule store's rules: a second rule of the same name and owner is refused, only the owner (or
 * a super user) may edit a rule, and a deleted rule is gone.
 */
public class EventRuleManagerTest
{
  @Test
  public void duplicatesOthersEditsAndDeletedRulesAreRefused() throws Exception
  {
    // Loads the JDBC driver class so DriverManager can resolve the URL on the next line.
    Class.forName("oracle.jdbc.driver.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:rulestore", "sysman", ""))
    {
      EventRuleManager manager = EventRuleManager.getInstance();
      // SYSMAN creates the rule and so owns it for the checks that follow.
      CallerContext sysman = context(c, "SYSMAN");
      EventRuleDetails rule = new EventRuleDetails();
      rule.setRuleName("r1");
      rule.setRuleType(EventRuleType.WORKFLOW);
      rule.setTargetSelection(TargetSelection.ALL);
      String guid = manager.createRule(sysman, rule);
      try
      {
        // Same rule object and same owner, so the second create must throw DuplicateRuleException;
        // the empty catch is the passing path.
        manager.createRule(sysman, rule);
        fail("duplicate rule stored");
      }
      catch (DuplicateRuleException e) {}

      // Reloads the stored rule so the update below carries the GUID and state that createRule
      // stored.
      rule = manager.getRuleDetails(sysman, guid);
      rule.setDescription("edited");
      try
      {
        // BOB does not own the rule, so the update must be refused; the owner's update of the same
        // details right after shows the refusal comes from the caller, not the data.
        manager.updateRule(context(c, "BOB"), rule);
        fail("rule of another user edited");
      }
      catch (InsufficientRulePrivilegeException e) {}
      manager.updateRule(sysman, rule);
      assertEquals("edited", manager.getRuleDetails(sysman, guid).getDescription());

      // After the delete, reading the GUID must throw RuleNotFoundException rather than return the
      // old details.
      manager.deleteRule(sysman, guid);
      try
      {
        manager.getRuleDetails(sysman, guid);
        fail("deleted rule read");
      }
      catch (RuleNotFoundException e) {}
    }
  }

  @Test
  public void aRuleDisabledAloneIsTakenOutOfTheRuleEngines() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:rulestore3", "sysman", ""))
    {
      // a console server whose rule engine listens on the event bus
      c.createStatement().execute("INSERT INTO EM_EV_BUS_OMS (FAILOVER_ID, ADMIN_QUEUE) VALUES (1, 'ADMIN1')");
      EventRuleManager manager = EventRuleManager.getInstance();
      CallerContext sysman = context(c, "SYSMAN");
      EventRuleDetails rule = new EventRuleDetails();
      rule.setRuleName("r1");
      rule.setEnable(true);
      rule.setRuleType(EventRuleType.WORKFLOW);
      rule.setTargetSelection(TargetSelection.ALL);
      String guid = manager.createRule(sysman, rule);
      // Disabling this single enabled rule must post a message for the rule engines on the bus row
      // inserted above.
      manager.changeRuleStatus(sysman, guid, false);
      // Newest message first (highest MSG_ID); its OPERATION must equal the DELETE code, so a
      // disable reaches the engines as a removal of the rule.
      ResultSet rs = c.createStatement().executeQuery("SELECT OPERATION FROM EM_EV_BUS_ADMIN_MSGS ORDER BY MSG_ID DESC");
      rs.next();
      assertEquals(ChangeRuleInfo.OperationType.DELETE.getValue(), rs.getInt(1));
    }
  }

  @Test
  public void ruleLanguageTextOfSeveralLinesIsReadAsStored() throws Exception
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:rulestore4", "sysman", ""))
    {
      EventRuleManager manager = EventRuleManager.getInstance();
      CallerContext sysman = context(c, "SYSMAN");
      EventRuleDetails rule = new EventRuleDetails();
      rule.setRuleName("r1");
      rule.setEnable(true);
      rule.setRuleType(EventRuleType.WORKFLOW);
      rule.setTargetSelection(TargetSelection.ALL);
      String guid = manager.createRule(sysman, rule);
      // Both texts contain newlines and indentation; the assertions check they come back character
      // for character from the single-rule read and from getAllRulesRLDetails.
      String rl = "rule r1 {\n  if (fact E e)\n  {\n  }\n}\n", fn = "function f()\n{\n}";
      manager.setRLDetils(sysman, new EventRuleRLVO(guid, rl, fn));
      EventRuleRLVO read = manager.getRLDetails(sysman, guid);
      assertEquals(rl, read.getRuleExpression());
      assertEquals(fn, read.getRuleFunction());
      // get(0) relies on r1 being the only rule created in this test.
      assertEquals(rl, manager.getAllRulesRLDetails(sysman, true).get(0).getRuleExpression());
    }
  }

  @Test
  public void rulesAreEnabledSubscribedReorderedFoundAndDeletedInBulkWithUnknownOnesReported() throws Exception
  {
    // Keeps the returned context so the finally block can stop the services even when an assertion
    // fails.
    ServletContext ctx = RepositoryServices.start("rulestore2");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:rulestore2", "sysman", ""))
    {
      // the rules' conditions are checked against the event metadata
      EventMetadataManager.initialize();
      EventRuleManager manager = EventRuleManager.getInstance();
      CallerContext sysman = context(c, "SYSMAN");
      // A well-formed 32-character GUID that no rule has, used to see how bulk calls report ids
      // they cannot find.
      String unknown = "0123456789ABCDEF0123456789ABCDEF";
      String r1 = manager.createRule(sysman, rule("cpu alerts", "target_avail"));
      String r2 = manager.createRule(sysman, rule("disk alerts", "metric_alert"));

      manager.changeRuleStatus(sysman, r1, false);
      assertEquals(false, manager.getRuleDetails(sysman, r1).isEnable());
      // The bulk call does not stop at a failure: it returns a map from each failed GUID to its
      // exception, so only the unknown GUID appears while r2 is enabled.
      Map<String, Exception> errors = manager.changeRuleStatusBulk(sysman, Arrays.asList(r2, unknown), true);
      assertEquals("[" + unknown + "]", errors.keySet().toString());
      assertTrue(errors.get(unknown) instanceof RuleNotFoundException);

      // Subscribes the calling user by e-mail, so the stored subscriber list then names SYSMAN.
      manager.subscribe(sysman, r1, NotificationDeviceType.EMAIL, true);
      EventRuleNotification n = manager.getRuleDetails(sysman, r1).getNotificationSubscribers().get(0);
      assertEquals("EMAIL [SYSMAN]", n.getDeviceType() + " " + n.getSubscribers());

      // The list gives the new evaluation order, so getAllRules afterwards returns disk alerts
      // before cpu alerts, the reverse of creation order.
      manager.changeSequence(sysman, Arrays.asList(r2, r1));
      List<String> names = new ArrayList<String>();
      for (EventRuleHeader h : manager.getAllRules(sysman))
        names.add(h.getRuleName());
      assertEquals("[disk alerts, cpu alerts]", names.toString());
      // The upper-case keyword "CPU" finds "cpu alerts", so the keyword match ignores case.
      assertEquals(r1, manager.getRulesByKeyword(sysman, "CPU").get(0).getRuleGUID());
      // Filters on event type; only r2 was built with metric_alert.
      assertEquals(r2, manager.getRules(sysman, Arrays.asList(new SearchFilterVO("EVENT_TYPE", "metric_alert")), true).get(0).getRuleGUID());
      // ruleExists answers with the GUID of the rule with that name and owner.
      assertEquals(r1, manager.ruleExists(sysman, "cpu alerts", "SYSMAN"));
      try
      {
        // The condition names an event type absent from the loaded metadata, so validation must
        // throw InvalidRuleDataException.
        manager.validateRule(sysman, rule("bad", "no_such_type"));
        fail("rule of an unknown event type taken");
      }
      catch (InvalidRuleDataException e) {}

      // r1 is deleted and only the unknown GUID is reported; r2 remains, so getMyRules returns one
      // rule.
      assertEquals("[" + unknown + "]", manager.deleteRuleBulk(sysman, Arrays.asList(r1, unknown)).keySet().toString());
      assertEquals(1, manager.getMyRules(sysman).size());
    }
    finally
    {
      ServiceUtil.cleanupServices(ctx);
    }
  }

  /**
   * Builds an enabled workflow rule over all targets with one condition: events of the given type
   * whose sys_severity equals 25.
   */
  private static EventRuleDetails rule(String name, String eventType)
  {
    EventRuleDetails rule = new EventRuleDetails();
    rule.setRuleName(name);
    rule.setEnable(true);
    rule.setRuleType(EventRuleType.WORKFLOW);
    rule.setTargetSelection(TargetSelection.ALL);
    rule.setEventRuleConfig(Collections.singletonList(new EventRuleConfig(eventType, new EventRuleExpressionVO("sys_severity",
      Operator.EQUAL, "25"))));
    return rule;
  }

  /**
   * The context carries the user name used for ownership and privilege checks and the connection
   * the manager runs its SQL on; the caller keeps the connection and closes it.
   */
  private static CallerContext context(Connection c, String user)
  {
    CallerContext cntx = new CallerContext();
    cntx.setEmUserName(user);
    cntx.setConnection(c);
    return cntx;
  }
}
