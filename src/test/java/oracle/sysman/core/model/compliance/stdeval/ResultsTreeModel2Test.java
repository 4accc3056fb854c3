/*
 * Checks what ResultsTreeModel2 reads from the compliance repository for one standard evaluated on
 * two hosts. start() runs once for the class: it starts the repository services, takes one private
 * connection, and inserts and commits a fixture. The fixture holds two host targets, a standard
 * with one folder and one rule, and summaries per target for the rule, the folder and the
 * standard. Both tests share that connection. Each test builds its own model, sets the connection,
 * locale and standard GUID, calls initializeData and then reads the model's tree, tables or tab
 * data. No rows are removed, so the second test uses GUIDs of its own but reuses the two targets.
 */
package oracle.sysman.core.model.compliance.stdeval;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;

import oracle.sysman.core.compliance.util.ComplianceTreeData2;
import oracle.sysman.eml.ecm.compliance.api.RqsByRule;
import oracle.sysman.eml.ecm.compliance.api.RqsByTarget;
import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The results page's model of a standard evaluated on two hosts: its tree of rule folders and
 * rules with their violations, its targets and rules with their compliance.
 */
public class ResultsTreeModel2Test
{
  /**
   * Set once in start() and released in stop(); the tests and every model they build use this one
   * connection.
   */
  private static ServletContext s_context;
  private static Connection s_conn;

  @BeforeClass
  public static void start() throws Exception
  {
    // Starts the services under the name complianceresults; the connection service is looked up
    // from the context this returns.
    s_context = RepositoryServices.start("complianceresults");
    s_conn = ((ConnectionService) ServiceUtil.getService(s_context, ConnectionService.class.getName())).getPrivateConnection();
    Statement s = s_conn.createStatement();
    // The statements run in list order on one Statement. The hierarchy rows link standard 0B to
    // folder 0B02 and the folder to rule 0B01, and every summary row ties evaluation 0F to target
    // 0A or 0E. If any insert throws, start() fails and no test of the class runs.
    for (String sql : new String[] {
      "INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('0A'), 'host-a.example', 'host')",
      "INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('0E'), 'host-b.example', 'host')",
      // the standard: a rule folder holding a rule of normal importance
      "INSERT INTO mgmt_cs_config_standard (cs_guid, cs_iname, cs_dname, author, version, target_type, lifecycle_status)"
        + " VALUES (HEXTORAW('0B'), 'HostStd', 'Host Standard', 'SYSMAN', 1, 'host', 2)",
      "INSERT INTO mgmt_cs_rulefolder (rulefolder_guid, cs_guid, rulefolder_iname, rulefolder_dname)"
        + " VALUES (HEXTORAW('0B02'), HEXTORAW('0B'), 'names', 'Names')",
      "INSERT INTO mgmt_cs_rule (rule_guid, cs_guid, rule_iname, rule_dname, importance_level, test, test_type)"
        + " VALUES (HEXTORAW('0B01'), HEXTORAW('0B'), 'hostNames', 'Host names', 2, 'select h.targetGuid from Host h', 1)",
      "INSERT INTO mgmt_cs_hierarchy (parent_guid, child_guid, child_type, child_position) VALUES (HEXTORAW('0B'), HEXTORAW('0B02'), 2, 1)",
      "INSERT INTO mgmt_cs_hierarchy (parent_guid, child_guid, child_type, child_position) VALUES (HEXTORAW('0B02'), HEXTORAW('0B01'), 3, 1)",
      // its evaluation: host-a violates the rule twice, host-b complies
      "INSERT INTO mgmt_cs_rqs_inclusion (rqs_guid, root_cs_guid, included_cs_guid) VALUES (HEXTORAW('0F'), HEXTORAW('0B'), HEXTORAW('0B'))",
      "INSERT INTO mgmt_cs_eval_target (rqs_guid, target_guid, root_target_guid) VALUES (HEXTORAW('0F'), HEXTORAW('0A'), HEXTORAW('0A'))",
      "INSERT INTO mgmt_cs_eval_target (rqs_guid, target_guid, root_target_guid) VALUES (HEXTORAW('0F'), HEXTORAW('0E'), HEXTORAW('0E'))",
      "INSERT INTO mgmt_cs_eval_summ_rule (rqs_guid, root_target_guid, rule_guid, status, total_violations)"
        + " VALUES (HEXTORAW('0F'), HEXTORAW('0A'), HEXTORAW('0B01'), 1, 2)",
      "INSERT INTO mgmt_cs_eval_summ_rule (rqs_guid, root_target_guid, rule_guid, status, total_violations)"
        + " VALUES (HEXTORAW('0F'), HEXTORAW('0E'), HEXTORAW('0B01'), 3, 0)",
      "INSERT INTO mgmt_cs_eval_summ_rulefolder (rqs_guid, root_target_guid, rulefolder_guid, warn_violations, non_compliant_rules)"
        + " VALUES (HEXTORAW('0F'), HEXTORAW('0A'), HEXTORAW('0B02'), 2, 1)",
      "INSERT INTO mgmt_cs_eval_summ_rulefolder (rqs_guid, root_target_guid, rulefolder_guid, compliant_rules)"
        + " VALUES (HEXTORAW('0F'), HEXTORAW('0E'), HEXTORAW('0B02'), 1)",
      "INSERT INTO mgmt_cs_eval_summ_rqs (rqs_guid, root_target_guid, warn_violations, non_compliant_rules, compliance_score,"
        + " crit_threshold, warn_threshold) VALUES (HEXTORAW('0F'), HEXTORAW('0A'), 2, 1, 0, 60, 80)",
      "INSERT INTO mgmt_cs_eval_summ_rqs (rqs_guid, root_target_guid, compliant_rules, compliance_score, crit_threshold,"
        + " warn_threshold) VALUES (HEXTORAW('0F'), HEXTORAW('0E'), 1, 100, 60, 80)" })
      s.executeUpdate(sql);
    s.close();
    // Commits the fixture once so both tests find it.
    s_conn.commit();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // The connection is closed before the services that handed it out are cleaned up.
    JDBCUtil.close(s_conn);
    ServiceUtil.cleanupServices(s_context);
  }

  @Test
  public void resultsOfAStandardRead() throws Exception
  {
    // All four setters run before initializeData, which loads everything the getters below return
    // for standard 0B.
    ResultsTreeModel2 model = new ResultsTreeModel2();
    model.setConnection(s_conn);
    model.setLocale(Locale.US);
    model.setStandardGuid("0B");
    model.initializeData();

    // The root's first child is folder 0B02 (Names), and the folder's first child is rule 0B01;
    // each sits at child_position 1 in the hierarchy rows.
    ComplianceTreeData2 folder = model.getTreeRootNode().getChildren().get(0);
    ComplianceTreeData2 rule = folder.getChildren().get(0);
    // The expected 2 matches the rule summaries: 2 violations for host-a and 0 for host-b.
    assertEquals(Arrays.asList("Names", "Host names", 2), Arrays.asList(folder.getNodeName(), rule.getNodeName(),
      rule.getNode().getTotalViolations()));

    List<String> targets = new ArrayList<String>();
    for (RqsByTarget t : model.getTargetsTableData())
      targets.add(t.getTargetName() + ":" + t.getWarnEventCount() + ":" + t.getComplianceScore() + ":" + t.getScoreSeverity());
    // Each entry is name:warn count:score:severity, host-a first. Host-a's standard summary has 2
    // warn violations and score 0; host-b's has none and score 100. Both use thresholds 60 and 80,
    // and the test expects severities 25 and 15 for them.
    assertEquals(Arrays.asList("host-a.example:2:0:25", "host-b.example:0:100:15"), targets);

    RqsByRule byRule = model.getRulesTableData().get(0);
    // One target breaks the rule and one complies: host-a's rule summary has 2 violations and
    // host-b's has none.
    assertEquals(Arrays.asList("Host names", 1, 1), Arrays.asList(byRule.getRuleDName(), byRule.getNonCompliantTargetCount(),
      byRule.getCompliantTargetCount()));
  }

  @Test
  public void averageScoreIsOfTheTargetsThatHaveAScore() throws Exception
  {
    // a standard evaluated on two hosts, host-b without a score yet
    Statement s = s_conn.createStatement();
    // GUIDs 1B, 1B01 and 1F keep this standard apart from the 0B fixture, while targets 0A and 0E
    // are the rows inserted in start(). Host-b's standard summary leaves compliance_score null.
    for (String sql : new String[] {
      "INSERT INTO mgmt_cs_config_standard (cs_guid, cs_iname, cs_dname, author, version, target_type, lifecycle_status)"
        + " VALUES (HEXTORAW('1B'), 'ScoreStd', 'Score Standard', 'SYSMAN', 1, 'host', 2)",
      "INSERT INTO mgmt_cs_rule (rule_guid, cs_guid, rule_iname, rule_dname, importance_level, test, test_type)"
        + " VALUES (HEXTORAW('1B01'), HEXTORAW('1B'), 'hostNames', 'Host names', 2, 'select h.targetGuid from Host h', 1)",
      "INSERT INTO mgmt_cs_hierarchy (parent_guid, child_guid, child_type, child_position) VALUES (HEXTORAW('1B'), HEXTORAW('1B01'), 3, 1)",
      "INSERT INTO mgmt_cs_rqs_inclusion (rqs_guid, root_cs_guid, included_cs_guid) VALUES (HEXTORAW('1F'), HEXTORAW('1B'), HEXTORAW('1B'))",
      "INSERT INTO mgmt_cs_eval_target (rqs_guid, target_guid, root_target_guid) VALUES (HEXTORAW('1F'), HEXTORAW('0A'), HEXTORAW('0A'))",
      "INSERT INTO mgmt_cs_eval_target (rqs_guid, target_guid, root_target_guid) VALUES (HEXTORAW('1F'), HEXTORAW('0E'), HEXTORAW('0E'))",
      "INSERT INTO mgmt_cs_eval_summ_rqs (rqs_guid, root_target_guid, compliance_score) VALUES (HEXTORAW('1F'), HEXTORAW('0A'), 80)",
      "INSERT INTO mgmt_cs_eval_summ_rqs (rqs_guid, root_target_guid) VALUES (HEXTORAW('1F'), HEXTORAW('0E'))" })
      s.executeUpdate(sql);
    s.close();
    s_conn.commit();

    ResultsTreeModel2 model = new ResultsTreeModel2();
    model.setConnection(s_conn);
    model.setLocale(Locale.US);
    model.setStandardGuid("1B");
    model.initializeData();
    // Host-b is still listed even though it has no score.
    assertEquals(2, model.getTargetsTableData().size());
    // Only targets with a score are averaged: host-a's 80 alone gives 80, whereas counting
    // host-b's missing score as 0 would give (80 + 0) / 2 = 40.
    assertEquals(80, model.getTabTreeData().getScore());
  }
}
