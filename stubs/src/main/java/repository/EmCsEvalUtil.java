/*
 * Stand-in for the repository's PL/SQL package EM_CS_EVAL_UTIL, the part that the compliance
 * results (RqsObjDetails) read: a result set's targets and rules as its evaluation left them
 * (481_compliance_results.sql), from a start object (the standard, one of its rule folders or
 * rules) down, for the targets asked about; and the session's user while they are read.
 */
package repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public final class EmCsEvalUtil
{
  private EmCsEvalUtil() {}

  /** Summary statuses (MGMT_CONFIG_STD.G_STATUS_*). */
  private static final int NONCOMPLIANT = 1, ERROR = 2, COMPLIANT = 3;

  /** Severities (MGMT_GLOBAL.G_SEVERITY_*) and that of no violation. */
  private static final int CRITICAL = 25, WARNING = 20, INFORMATIONAL = 18, CLEAR = 15;

  /** Tree element types (MGMT_CONFIG_STD.G_ELEMENT_*). */
  private static final int RULE = 3, INCLUSION = 4;

  /** SET_CONN_TO_SYS(cs): the session reads as the repository owner; the console user it had. */
  public static String setConnToSys(Connection c, String csGuid) throws SQLException
  {
    String user = MgmtUser.getCurrentEmUser(c);
    MgmtUser.setEmUserContext(c, Repository.OWNER);
    return user;
  }

  /** SET_CONN_TO_USER(user): the session's console user again. */
  public static void setConnToUser(Connection c, String user) throws SQLException
  {
    MgmtUser.setEmUserContext(c, user);
  }

  /**
   * GET_TARGETS(root cs, rqs, start object, targets, show suppressed): a row a target evaluated:
   * guid, name, time zone, worst severity of its violations (of the suppressed ones when those are
   * shown; 15 none), its critical, warning and informational violations and of them the
   * suppressed, last evaluation, compliant and non-compliant rules, compliance score (-1 none),
   * critical and warning thresholds of the score and the score's severity.
   */
  public static ResultSet getTargets(Connection c, byte[] rootCsGuid, byte[] rqsGuid, byte[] startObjGuid, Object[] filterTrgs,
                                     int showSuppressed) throws SQLException
  {
    SimpleResultSet rs = new SimpleResultSet();
    String[] cols = { "TARGET_GUID", "TARGET_NAME", "TIMEZONE_REGION", "MAX_EVENT_STATUS", "CRIT", "WARN", "INFO", "SUPP_CRIT",
      "SUPP_WARN", "SUPP_INFO", "LAST_EVAL", "COMPLIANT_RULES", "NON_COMPLIANT_RULES", "SCORE", "CRIT_THRESHOLD",
      "WARN_THRESHOLD", "SCORE_SEVERITY" };
    for (int i = 0; i < cols.length; i++)
      rs.addColumn(cols[i], i == 0 ? Types.VARBINARY : i < 3 ? Types.VARCHAR : i == 10 ? Types.TIMESTAMP : Types.NUMERIC, 0, 0);
    String counts;
    boolean standard = false;
    if (!Repository.rows(c, "SELECT 1 FROM mgmt_cs_rulefolder WHERE rulefolder_guid = ?", startObjGuid).isEmpty())
      counts = "SELECT f.crit_violations, f.warn_violations, f.info_violations, f.suppressed_crit, f.suppressed_warn,"
        + " f.suppressed_info, f.compliant_rules, f.non_compliant_rules FROM mgmt_cs_eval_summ_rulefolder f"
        + " WHERE f.rqs_guid = ? AND f.root_target_guid = ? AND f.rulefolder_guid = ?";
    else if (!Repository.rows(c, "SELECT 1 FROM mgmt_cs_rule WHERE rule_guid = ?", startObjGuid).isEmpty())
      counts = "SELECT " + bucket(CRITICAL) + ", " + bucket(WARNING) + ", " + bucket(INFORMATIONAL) + ", "
        + bucket(CRITICAL).replace("total_", "suppressed_") + ", " + bucket(WARNING).replace("total_", "suppressed_") + ", "
        + bucket(INFORMATIONAL).replace("total_", "suppressed_") + ", CASE WHEN s.status = " + COMPLIANT + " THEN 1 ELSE 0 END,"
        + " CASE WHEN s.status = " + NONCOMPLIANT + " THEN 1 ELSE 0 END FROM mgmt_cs_eval_summ_rule s, mgmt_cs_rule r"
        + " WHERE s.rqs_guid = ? AND s.root_target_guid = ? AND s.rule_guid = ? AND r.rule_guid = s.rule_guid";
    else
    {
      counts = "SELECT s.crit_violations, s.warn_violations, s.info_violations, s.suppressed_crit, s.suppressed_warn,"
        + " s.suppressed_info, s.compliant_rules, s.non_compliant_rules FROM mgmt_cs_eval_summ_rqs s"
        + " WHERE s.rqs_guid = ? AND s.root_target_guid = ?";
      standard = true;
    }
    for (byte[] target : guids(filterTrgs))
    {
      List<Object[]> n = standard ? Repository.rows(c, counts, rqsGuid, target) : Repository.rows(c, counts, rqsGuid, target, startObjGuid);
      List<Object[]> t = Repository.rows(c, "SELECT t.target_name, t.timezone_region, e.evaluation_date, s.compliance_score,"
        + " s.crit_threshold, s.warn_threshold FROM mgmt_targets t"
        + " LEFT JOIN mgmt_cs_eval_target e ON e.rqs_guid = ? AND e.target_guid = t.target_guid"
        + " LEFT JOIN mgmt_cs_eval_summ_rqs s ON s.rqs_guid = ? AND s.root_target_guid = t.target_guid"
        + " WHERE t.target_guid = ?", rqsGuid, rqsGuid, target);
      if (n.isEmpty() || t.isEmpty())
        continue;
      int[] v = new int[8];
      for (int i = 0; i < 8; i++)
        v[i] = n.get(0)[i] == null ? 0 : ((Number) n.get(0)[i]).intValue();
      int off = showSuppressed == 1 ? 3 : 0, sign = showSuppressed == 1 ? 0 : 1;
      int worst = v[off] - sign * v[3] > 0 ? CRITICAL : v[off + 1] - sign * v[4] > 0 ? WARNING
        : v[off + 2] - sign * v[5] > 0 ? INFORMATIONAL : CLEAR;
      Object[] r = t.get(0);
      int score = r[3] == null ? -1 : ((Number) r[3]).intValue();
      Integer crit = r[4] == null ? null : ((Number) r[4]).intValue(), warn = r[5] == null ? null : ((Number) r[5]).intValue();
      int severity = score == -1 ? -1 : crit != null && score < crit ? CRITICAL : warn != null && score < warn ? WARNING : CLEAR;
      rs.addRow(target, r[0], r[1], worst, v[0], v[1], v[2], v[3], v[4], v[5], r[2], v[6], v[7], score, crit, warn, severity);
    }
    return rs;
  }

  /** The violations of a rule's summary counted in the severity of its importance (high critical, normal warning, low informational). */
  private static String bucket(int severity)
  {
    return "CASE WHEN " + (severity == CRITICAL ? "r.importance_level >= 3" : severity == WARNING ? "r.importance_level = 2"
      : "r.importance_level <= 1") + " THEN s.total_violations ELSE 0 END";
  }

  /**
   * GET_RULES(root cs, rqs, start object, targets, show suppressed, show violations): a row a rule
   * at or under the start object, those of included standards with their result set: guid, display
   * name and its id, importance, severity, the targets non-compliant, compliant, in error, not
   * evaluated and with suppressed violations; the included standard's result set, target type,
   * display name and id, author and version. Only rules with suppressed violations when those are
   * shown, only rules violated when violations are.
   */
  public static ResultSet getRules(Connection c, byte[] rootCsGuid, byte[] rqsGuid, byte[] startObjGuid, Object[] filterTrgs,
                                   int showSuppressed, int showViolations) throws SQLException
  {
    SimpleResultSet rs = new SimpleResultSet();
    String[] cols = { "RULE_GUID", "RULE_DNAME", "RULE_DNAME_NLSID", "IMPORTANCE", "SEVERITY", "NON_COMPLIANT", "COMPLIANT",
      "ERROR", "UNKNOWN", "SUPPRESSED", "ICS_RQS_GUID", "ICS_TARGET_TYPE", "ICS_DNAME", "ICS_DNAME_NLSID", "ICS_AUTHOR",
      "ICS_VERSION" };
    for (int i = 0; i < cols.length; i++)
      rs.addColumn(cols[i], i == 0 || i == 10 ? Types.VARBINARY : i < 3 || (i > 10 && i < 15) ? Types.VARCHAR : Types.NUMERIC, 0, 0);
    List<byte[]> targets = guids(filterTrgs);
    List<Object[]> rules = new ArrayList<Object[]>();
    if (!Repository.rows(c, "SELECT 1 FROM mgmt_cs_rule WHERE rule_guid = ?", startObjGuid).isEmpty())
      rules.add(new Object[] { startObjGuid, rqsGuid, null });
    else
      rules(c, rqsGuid, startObjGuid, null, rules);
    for (Object[] rule : rules)
    {
      Object[] r = Repository.rows(c, "SELECT rule_dname, rule_dname_nlsid, importance_level FROM mgmt_cs_rule WHERE rule_guid = ?",
        rule[0]).get(0);
      int importance = r[2] == null ? 1 : ((Number) r[2]).intValue();
      int[] n = new int[5];
      for (byte[] target : targets)
      {
        List<Object[]> s = Repository.rows(c, "SELECT status, suppressed_violations FROM mgmt_cs_eval_summ_rule"
          + " WHERE rqs_guid = ? AND root_target_guid = ? AND rule_guid = ?", rule[1], target, rule[0]);
        int status = s.isEmpty() ? 0 : ((Number) s.get(0)[0]).intValue();
        n[status == NONCOMPLIANT ? 0 : status == COMPLIANT ? 1 : status == ERROR ? 2 : 3]++;
        if (!s.isEmpty() && s.get(0)[1] != null && ((Number) s.get(0)[1]).intValue() > 0) n[4]++;
      }
      if ((showSuppressed == 1 && n[4] == 0) || (showViolations == 1 && n[0] == 0))
        continue;
      Object[] ics = rule[2] == null ? new Object[5] : (Object[]) rule[2];
      rs.addRow(rule[0], r[0], r[1], importance, importance >= 3 ? CRITICAL : importance == 2 ? WARNING : INFORMATIONAL,
        n[0], n[1], n[2], n[3], n[4], rule[2] == null ? null : rule[1], ics[0], ics[1], ics[2], ics[3], ics[4]);
    }
    return rs;
  }

  /** The rules under an element of a result set's standard, in tree order: rule guid, rqs, its included standard (or null). */
  private static void rules(Connection c, byte[] rqs, byte[] parent, Object[] ics, List<Object[]> out) throws SQLException
  {
    for (Object[] h : Repository.rows(c, "SELECT child_guid, child_type FROM mgmt_cs_hierarchy WHERE parent_guid = ?"
      + " ORDER BY child_position", parent))
    {
      int type = ((Number) h[1]).intValue();
      if (type == RULE)
        out.add(new Object[] { h[0], rqs, ics });
      else if (type == INCLUSION)
        for (Object[] i : Repository.rows(c, "SELECT i.rqs_guid, i.included_cs_guid, s.target_type, s.cs_dname, s.cs_dname_nlsid,"
          + " s.author, s.version FROM mgmt_cs_rqs_inclusion i, mgmt_cs_config_standard s"
          + " WHERE i.parent_rqs_guid = ? AND i.cs_inclusion_guid = ? AND s.cs_guid = i.included_cs_guid", rqs, h[0]))
          rules(c, (byte[]) i[0], (byte[]) i[1], Arrays.copyOfRange(i, 2, 7), out);
      else
        rules(c, rqs, (byte[]) h[0], ics, out);
    }
  }

  private static List<byte[]> guids(Object[] array) throws SQLException
  {
    List<byte[]> r = new ArrayList<byte[]>();
    for (Object g : Repository.elements(array))
      if (g != null) r.add((byte[]) PlsqlCall.convert(byte[].class, g));
    return r;
  }
}
