/*
 * Seeds one rule, AB12, carrying both a rule-language expression and a function, plus two target
 * rows that differ in their second column, and checks what RuleFwkUtil reads back. The function
 * loader returns the function with no expression, while the expression loader returns the
 * expression. The target cache maps the rule's include key to target 0A and its exclude key to 0B.
 * The connection is opened directly, without repository services, and closed in finally.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

import oracle.sysman.core.model.events.rulefwk.store.EventRuleRLVO;

import org.junit.Test;

/**
 * The rule engine loads the stored rules: their rule-language functions for a single-rule engine,
 * their expressions for the others, and the targets each rule includes or excludes.
 */
public class RuleFwkUtilTest
{
  @Test
  public void loadsTheStoredRulesAndTheirTargets() throws Exception
  {
    // Loads the driver class so that DriverManager can resolve the URL below.
    Class.forName("oracle.jdbc.driver.OracleDriver");
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@jdbc:h2:mem:rulefwk", "sysman", "");
    try
    {
      Statement s = conn.createStatement();
      s.execute("INSERT INTO MGMT_EVENT_RULES (RULE_GUID, RULE_NAME, OWNER, RL_EXPRESSION, RL_FUNCTION, REPEAT_ENABLED)"
        + " VALUES (HEXTORAW('AB12'), 'r1', 'SYSMAN', 'rule RAB12R { if (true) {} }', 'function FAB12TF() {}', 1)");
      // The row with 1 in the second column is expected under the include key, and the row with 0
      // under the exclude key.
      s.execute("INSERT INTO MGMT_EVENT_RULE_TARGETS VALUES (HEXTORAW('AB12'), 1, HEXTORAW('0A'))");
      s.execute("INSERT INTO MGMT_EVENT_RULE_TARGETS VALUES (HEXTORAW('AB12'), 0, HEXTORAW('0B'))");

      List<EventRuleRLVO> funcs = RuleFwkUtil.getRuleRLFuctions(conn);
      assertEquals(1, funcs.size());
      assertEquals("AB12", funcs.get(0).getRuleGUID());
      assertEquals("function FAB12TF() {}", funcs.get(0).getRuleFunction());
      // The function loader leaves the expression unset even though the stored row has one, so
      // each loader fills only its own column.
      assertNull(funcs.get(0).getRuleExpression());
      assertEquals("rule RAB12R { if (true) {} }", RuleFwkUtil.getRuleRLExpressions(conn).get(0).getRuleExpression());

      assertEquals(Collections.singleton("0A"), RuleFwkUtil.createTargetCache(conn).get(EventRuleEngineManager.includeKey("AB12")));
      assertEquals(Collections.singleton("0B"), RuleFwkUtil.createTargetCache(conn).get(EventRuleEngineManager.excludeKey("AB12")));
    }
    finally
    {
      conn.close();
    }
  }
}
