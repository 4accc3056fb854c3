package oracle.sysman.core.model.events.rulefwk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.sysman.core.model.events.evtmodel.CallerContext;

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
    Class.forName("oracle.jdbc.driver.OracleDriver");
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:rulestore", "sysman", ""))
    {
      EventRuleManager manager = EventRuleManager.getInstance();
      CallerContext sysman = context(c, "SYSMAN");
      EventRuleDetails rule = new EventRuleDetails();
      rule.setRuleName("r1");
      rule.setRuleType(EventRuleType.WORKFLOW);
      rule.setTargetSelection(TargetSelection.ALL);
      String guid = manager.createRule(sysman, rule);
      try
      {
        manager.createRule(sysman, rule);
        fail("duplicate rule stored");
      }
      catch (DuplicateRuleException e) {}

      rule = manager.getRuleDetails(sysman, guid);
      rule.setDescription("edited");
      try
      {
        manager.updateRule(context(c, "BOB"), rule);
        fail("rule of another user edited");
      }
      catch (InsufficientRulePrivilegeException e) {}
      manager.updateRule(sysman, rule);
      assertEquals("edited", manager.getRuleDetails(sysman, guid).getDescription());

      manager.deleteRule(sysman, guid);
      try
      {
        manager.getRuleDetails(sysman, guid);
        fail("deleted rule read");
      }
      catch (RuleNotFoundException e) {}
    }
  }

  private static CallerContext context(Connection c, String user)
  {
    CallerContext cntx = new CallerContext();
    cntx.setEmUserName(user);
    cntx.setConnection(c);
    return cntx;
  }
}
