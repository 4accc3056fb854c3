/*
 * Sets up three host standards in one repository, each with one rule, and compiles them through
 * CompileCS on a single private connection shared by all tests. Each test compiles its own
 * standard, commits and reads the results back with strings. A failed compile throws
 * CompileException; the tests commit in the catch and then expect the invalid flag and the error
 * rows in the repository.
 */
package oracle.sysman.eml.ecm.compliance.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.RepositoryServices;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A compliance standard of host rules compiled as a template's save compiles it: its rules' DMQL
 * tests compiled and installed, the columns of their violations kept, the standard marked valid;
 * a rule whose rows name no target, or that no longer gives a column of its violations, leaves the
 * standard invalid with its error stored.
 */
public class CompileCSTest
{
  private static ServletContext s_context;
  /**
   * One connection for setup, compiles and checks; commits are explicit, as after the setup
   * inserts.
   */
  private static Connection s_conn;

  @BeforeClass
  public static void start() throws Exception
  {
    s_context = RepositoryServices.start("compliancecompile");
    s_conn = ((ConnectionService) ServiceUtil.getService(s_context, ConnectionService.class.getName())).getPrivateConnection();
    // The only host target, which HostStd's query can find.
    update("INSERT INTO mgmt_targets (target_guid, target_name, target_type) VALUES (HEXTORAW('0A'), 'host-a.example', 'host')");
    // HostStd's rule filters on :hostType, which the parameter row inserted next binds to host.
    standard("0B", "HostStd", "select h.targetGuid, h.targetName from \"oracle.sysman.host\":Host h where h.targetType = :hostType");
    update("INSERT INTO mgmt_cs_parameter (param_guid, cs_guid, param_iname, param_type, param_value)"
      + " VALUES (HEXTORAW('0C'), HEXTORAW('0B'), 'hostType', 2, 'host')");
    // Its rule selects no targetGuid column, so compiling it reports ERR_CS_RULE_NO_TARGET_GUID.
    standard("0D", "NoTargetStd", "select h.targetName from \"oracle.sysman.host\":Host h");
    // Compiles first with both columns; the third test then drops targetName from its rule.
    standard("0E", "ChangedStd", "select h.targetGuid, h.targetName from \"oracle.sysman.host\":Host h");
    s_conn.commit();
  }

  /**
   * Inserts a standard and its one rule; the rule guid is the standard guid with "01" appended, so
   * "0B" gives rule 0B01, which the tests query. Single quotes in the test text are doubled so the
   * SQL literal stays intact.
   */
  private static void standard(String guid, String name, String test) throws Exception
  {
    update("INSERT INTO mgmt_cs_config_standard (cs_guid, cs_iname, cs_dname, author, version, target_type)"
      + " VALUES (HEXTORAW('" + guid + "'), '" + name + "', '" + name + "', 'SYSMAN', 1, 'host')");
    update("INSERT INTO mgmt_cs_rule (rule_guid, cs_guid, rule_iname, rule_dname, test, test_type)"
      + " VALUES (HEXTORAW('" + guid + "01'), HEXTORAW('" + guid + "'), 'hostNames', 'Host names', '" + test.replace("'", "''") + "', 1)");
  }

  private static void update(String sql) throws Exception
  {
    s_conn.createStatement().executeUpdate(sql);
  }

  /**
   * Returns the first column of each row as text, in result order.
   */
  private static List<String> strings(String sql) throws Exception
  {
    ResultSet rs = s_conn.createStatement().executeQuery(sql);
    List<String> r = new ArrayList<String>();
    while (rs.next())
      r.add(rs.getString(1));
    JDBCUtil.close(rs.getStatement(), rs);
    return r;
  }

  @AfterClass
  public static void stop() throws Exception
  {
    JDBCUtil.close(s_conn);
    ServiceUtil.cleanupServices(s_context);
  }

  @Test
  public void standardCompiledAndInstalled() throws Exception
  {
    new CompileCS(s_conn, "HostStd", "SYSMAN", 1).compile(s_conn, true, true);
    s_conn.commit();

    assertEquals(Arrays.asList("1"), strings("SELECT cqs_valid FROM mgmt_cs_config_standard WHERE cs_iname = 'HostStd'"));
    // targetGuid is column 1 with the key and target-guid flags set; targetName is column 2 with
    // both flags 0.
    assertEquals(Arrays.asList("targetGuid:1:1:1", "targetName:2:0:0"), strings("SELECT column_iname || ':' || column_position"
      + " || ':' || is_key || ':' || is_target_guid FROM mgmt_cs_rule_viol_ctx WHERE rule_guid = HEXTORAW('0B01') ORDER BY 1"));
    String pkg = strings("SELECT cqs_package_name FROM mgmt_cs_config_standard WHERE cs_iname = 'HostStd'").get(0);
    // The installed package name is EM_STANDARD_ followed by digits.
    assertTrue(pkg, pkg.matches("EM_STANDARD_\\d+"));
  }

  @Test
  public void ruleWithoutTargetLeavesTheStandardInvalid() throws Exception
  {
    try
    {
      new CompileCS(s_conn, "NoTargetStd", "SYSMAN", 1).compile(s_conn, true, true);
      fail("compiled");
    }
    catch (CompileException e)
    {
      s_conn.commit();
    }
    assertEquals(Arrays.asList("0"), strings("SELECT cqs_valid FROM mgmt_cs_config_standard WHERE cs_iname = 'NoTargetStd'"));
    assertEquals(Arrays.asList("ERR_CS_RULE_NO_TARGET_GUID"),
      strings("SELECT error_message_nlsid FROM mgmt_cs_error WHERE root_cs_guid = HEXTORAW('0D') AND error_type = 2"));
  }

  @Test
  public void ruleNoLongerGivingAColumnOfItsViolationsIsAnError() throws Exception
  {
    new CompileCS(s_conn, "ChangedStd", "SYSMAN", 1).compile(s_conn, true, true);
    // After a good compile the violation columns are targetGuid and targetName; the new test keeps
    // only targetGuid, so the recompile meets a stored column the rule no longer gives.
    update("UPDATE mgmt_cs_rule SET test = 'select h.targetGuid from \"oracle.sysman.host\":Host h' WHERE rule_guid = HEXTORAW('0E01')");
    try
    {
      new CompileCS(s_conn, "ChangedStd", "SYSMAN", 1).compile(s_conn, true, true);
      fail("compiled");
    }
    catch (CompileException e)
    {
      s_conn.commit();
    }
    // The error names the missing column in error_params.
    assertEquals(Arrays.asList("ERR_CS_INVALID_RULECOL targetName"), strings("SELECT error_message_nlsid || ' ' || error_params"
      + " FROM mgmt_cs_error WHERE root_cs_guid = HEXTORAW('0E')"));
  }
}
