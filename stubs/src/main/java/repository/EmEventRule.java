/*
 * Stand-in for the repository's PL/SQL package EM_EVENT_RULE: the rule-language text of the stored
 * event rules (MGMT_EVENT_RULES), as the rule engine loads it.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.CLOB;

public final class EmEventRule
{
  private EmEventRule() {}

  /**
   * GET_ALL_RULES_RL_DETAILS(all, MGMT_EVENT_RULE_RL_ARRAY): each stored rule as MGMT_EVENT_RULE_RL_OBJ
   * (guid, expression, function), with its rule expression when all is true, else its function.
   */
  public static void getAllRulesRlDetails(Connection c, boolean all, Out rls) throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, "SELECT RULE_GUID, RL_EXPRESSION, RL_FUNCTION FROM MGMT_EVENT_RULES"
      + " ORDER BY RULE_NAME");
    Object[] out = new Object[rows.size()];
    for (int i = 0; i < out.length; i++)
    {
      Object[] r = rows.get(i);
      String text = (String) (all ? r[1] : r[2]);
      CLOB clob = text == null ? null : new CLOB(text);
      out[i] = Repository.struct("MGMT_EVENT_RULE_RL_OBJ", r[0], all ? clob : null, all ? null : clob);
    }
    rls.value = Repository.array("MGMT_EVENT_RULE_RL_ARRAY", out);
  }
}
