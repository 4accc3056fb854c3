/*
 * Stand-in for the repository's PL/SQL package EM_EVENT_RULE: the store of the event rules. A rule
 * comes and goes as the record MGMT_EVENT_RULE_OBJ (26 attributes: guid, name, owner, description,
 * sequence, enabled, visible, rule type, system, target selection, target type, repeat, repeat
 * frequency and count, updated by, updated date, created date, excluded and included targets,
 * rule configs, workflow configs, actions, subscribers, broken, broken reasons, advanced devices)
 * and is kept in MGMT_EVENT_RULES, MGMT_EVENT_RULE_TARGETS and the tables of 230_rulestore.sql,
 * with the rule-language text of the rule as the rule engine loads it.
 * Errors: ORA-20300 no such rule, ORA-20301 a rule of that name and owner exists, ORA-20302
 * a rule without a name.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.CLOB;
import oracle.sql.Datum;
import oracle.sql.RAW;
import oracle.sql.STRUCT;

public final class EmEventRule
{
  /**
   * The tables of a rule's lists (attributes 19 to 22, 24, 25 of the record) and the columns that
   * hold an element's attributes in order; of an advanced device (25: guid, name, description, type,
   * parameter key, value) only the guid and parameter are kept, the rest is the device's.
   */
  private static final String[][] LISTS = {
    { "19", "MGMT_EVENT_RULE_CONFIGS", "CONFIG_ID, EVENT_TYPE, ATTR_NAME, OPERATOR, ATTR_VALUE" },
    { "20", "MGMT_EVENT_RULE_WF_CONFIGS", "ATTR_NAME, ATTR_VALUE, OPERATOR, DURATION, DURATION_UNIT" },
    { "21", "MGMT_EVENT_RULE_ACTIONS", "ACTION_NAME, ACTION_VALUE, ADDITIONAL_VALUE1, ADDITIONAL_VALUE2" },
    { "22", "MGMT_EVENT_RULE_SUBSCRIBERS", "SUBSCRIBER, DEVICE_TYPE, SUBSCRIPTION_TYPE, SUBSCRIBER_TYPE" },
    { "24", "MGMT_EVENT_RULE_BROKEN_REASONS", "REASON, REASON_KEY, REASON_VALUE" },
    { "25", "MGMT_EVENT_RULE_ADV_NOTIF", "DEVICE_GUID, PARAM_KEY, PARAM_VALUE" } };

  private EmEventRule() {}

  /**
   * CREATE_EVENT_RULE(MGMT_EVENT_RULE_OBJ, out MGMT_EVENT_RULE_OBJ, instruction): stores a new rule
   * (its GUID as given, else a new one; its owner as given, else the session's user) and gives it
   * back as stored.
   */
  public static void createEventRule(Connection c, Object[] rule, Out created, int instruction) throws SQLException
  {
    byte[] guid = rule[0] == null ? Repository.guid() : (byte[]) rule[0];
    String owner = rule[2] == null ? MgmtUser.getCurrentEmUser(c) : rule[2].toString();
    check(c, guid, rule[1], owner);
    int seq = num(rule[4]);
    if (seq <= 0)
      seq = ((Number) Repository.rows(c, "SELECT COALESCE(MAX(SEQ_NO), 0) + 1 FROM MGMT_EVENT_RULES").get(0)[0]).intValue();
    Repository.update(c, "INSERT INTO MGMT_EVENT_RULES (RULE_GUID, RULE_NAME, OWNER, SEQ_NO, CREATED_DATE) VALUES (?, ?, ?, ?, SYSDATE)",
      guid, rule[1], owner, seq);
    save(c, guid, rule);
    created.value = read(c, guid);
  }

  /** UPDATE_EVENT_RULE(MGMT_EVENT_RULE_OBJ): replaces the stored rule of the record's GUID. */
  public static void updateEventRule(Connection c, Object[] rule) throws SQLException
  {
    byte[] guid = (byte[]) rule[0];
    List<Object[]> old = Repository.rows(c, "SELECT OWNER FROM MGMT_EVENT_RULES WHERE RULE_GUID = ?", guid);
    if (old.isEmpty())
      throw notFound(guid);
    String owner = rule[2] == null ? (String) old.get(0)[0] : rule[2].toString();
    check(c, guid, rule[1], owner);
    Repository.update(c, "UPDATE MGMT_EVENT_RULES SET RULE_NAME = ?, OWNER = ?, SEQ_NO = ? WHERE RULE_GUID = ?",
      rule[1], owner, num(rule[4]), guid);
    save(c, guid, rule);
  }

  /** DELETE_RULE(guid): removes the rule with its targets and lists. */
  public static void deleteRule(Connection c, byte[] ruleGuid) throws SQLException
  {
    if (Repository.update(c, "DELETE FROM MGMT_EVENT_RULES WHERE RULE_GUID = ?", ruleGuid) == 0)
      throw notFound(ruleGuid);
    clear(c, ruleGuid);
  }

  /** GET_RULE_DETAILS(rule guid, out MGMT_EVENT_RULE_OBJ): the stored rule. */
  public static void getRuleDetails(Connection c, byte[] ruleGuid, Out ruleData) throws SQLException
  {
    ruleData.value = read(c, ruleGuid);
  }

  /**
   * CHECK_OWNER_OR_SUPER_USER(guid, user, super user ok): 1 when the user owns the rule or, if
   * super users are let in, holds SUPER_USER; else 0.
   */
  public static int checkOwnerOrSuperUser(Connection c, byte[] ruleGuid, String user, boolean superUserOk) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT OWNER FROM MGMT_EVENT_RULES WHERE RULE_GUID = ?", ruleGuid);
    if (r.isEmpty())
      throw notFound(ruleGuid);
    return ((String) r.get(0)[0]).equalsIgnoreCase(user) || superUserOk && MgmtUser.hasPriv(c, user, "SUPER_USER") == 1 ? 1 : 0;
  }

  /** UPDATE_RL_DETAILS(MGMT_EVENT_RULE_RL_OBJ): stores the rule-language expression and function of a rule. */
  public static void updateRlDetails(Connection c, Object[] rl) throws SQLException
  {
    Object g = Datum.javaValue(rl[0]);
    byte[] guid = g instanceof String ? RAW.hexString2Bytes((String) g) : (byte[]) g;
    if (Repository.update(c, "UPDATE MGMT_EVENT_RULES SET RL_EXPRESSION = ?, RL_FUNCTION = ? WHERE RULE_GUID = ?",
      text(rl[1]), text(rl[2]), guid) == 0)
      throw notFound(guid);
  }

  /** RL_EXCEPTION(guid): marks the rule broken (its rule-language text could not be made). */
  public static void rlException(Connection c, byte[] ruleGuid) throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_EVENT_RULES SET BROKEN = 1 WHERE RULE_GUID = ?", ruleGuid);
  }

  /**
   * GET_ALL_RULES_RL_DETAILS(all, MGMT_EVENT_RULE_RL_ARRAY): the enabled rules as MGMT_EVENT_RULE_RL_OBJ
   * (guid, expression, function): when all is true each with its rule expression, else the rules
   * that have a function (duration or repeat rules) each with its function.
   */
  public static void getAllRulesRlDetails(Connection c, boolean all, Out rls) throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, "SELECT RULE_GUID, RL_EXPRESSION, RL_FUNCTION FROM MGMT_EVENT_RULES"
      + " WHERE ENABLED = 1 AND (? OR RULE_TYPE = 1 OR REPEAT_ENABLED = 1) ORDER BY RULE_NAME", all);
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

  /** A rule needs a name, unused by the owner's other rules. */
  private static void check(Connection c, byte[] guid, Object name, String owner) throws SQLException
  {
    if (name == null || name.toString().trim().length() == 0)
      throw new SQLException("ORA-20302: Invalid rule data: the rule has no name", "72000", 20302);
    if (!Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_RULES WHERE UPPER(RULE_NAME) = UPPER(?) AND UPPER(OWNER) = UPPER(?)"
      + " AND RULE_GUID <> ?", name, owner, guid).isEmpty())
      throw new SQLException("ORA-20301: Rule " + name + " of " + owner + " exists", "72000", 20301);
  }

  /** Writes the record's settings, targets and lists over the rule's stored ones. */
  private static void save(Connection c, byte[] guid, Object[] rule) throws SQLException
  {
    Repository.update(c, "UPDATE MGMT_EVENT_RULES SET DESCRIPTION = ?, ENABLED = ?, VISIBLE = ?, RULE_TYPE = ?, IS_SYSTEM = ?,"
      + " TARGET_SELECTION = ?, TARGET_TYPE = ?, REPEAT_ENABLED = ?, REPEAT_FREQ = ?, REPEAT_COUNT = ?, UPDATED_BY = ?,"
      + " UPDATED_DATE = SYSDATE, BROKEN = ? WHERE RULE_GUID = ?", rule[3], num(rule[5]), num(rule[6]), num(rule[7]),
      num(rule[8]), num(rule[9]), rule[10], num(rule[11]), num(rule[12]), num(rule[13]), MgmtUser.getCurrentEmUser(c),
      num(rule[23]), guid);
    clear(c, guid);
    for (int inclusion = 0; inclusion < 2; inclusion++)
      for (Object t : elements(rule[17 + inclusion]))
        Repository.update(c, "INSERT INTO MGMT_EVENT_RULE_TARGETS (RULE_GUID, INCLUSION, TARGET_GUID) VALUES (?, ?, ?)", guid,
          inclusion, Datum.javaValue(t));
    for (String[] list : LISTS)
    {
      Object[] rows = elements(rule[Integer.parseInt(list[0])]);
      int n = list[2].split(",").length;
      for (int i = 0; i < rows.length; i++)
      {
        Object[] row = elements(rows[i]);
        Object[] binds = new Object[n + 2];
        binds[0] = guid;
        binds[1] = i;
        for (int k = 0; k < n; k++)
          binds[k + 2] = Datum.javaValue(row[k]);
        if (list[0].equals("25"))
          binds = new Object[] { guid, i, RAW.hexString2Bytes(row[0].toString()), row[4], row[5] };
        Repository.update(c, "INSERT INTO " + list[1] + " (RULE_GUID, POSITION, " + list[2] + ") VALUES (?, ?"
          + ", ?".repeat(n) + ")", binds);
      }
    }
  }

  /** Removes a rule's targets and lists. */
  private static void clear(Connection c, byte[] guid) throws SQLException
  {
    Repository.update(c, "DELETE FROM MGMT_EVENT_RULE_TARGETS WHERE RULE_GUID = ?", guid);
    for (String[] list : LISTS)
      Repository.update(c, "DELETE FROM " + list[1] + " WHERE RULE_GUID = ?", guid);
  }

  /** The stored rule as MGMT_EVENT_RULE_OBJ, its lists as collections of objects. */
  private static STRUCT read(Connection c, byte[] guid) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT RULE_GUID, RULE_NAME, OWNER, DESCRIPTION, SEQ_NO, ENABLED, VISIBLE, RULE_TYPE,"
      + " IS_SYSTEM, TARGET_SELECTION, TARGET_TYPE, REPEAT_ENABLED, REPEAT_FREQ, REPEAT_COUNT, UPDATED_BY, UPDATED_DATE,"
      + " CREATED_DATE FROM MGMT_EVENT_RULES WHERE RULE_GUID = ?", guid);
    if (r.isEmpty())
      throw notFound(guid);
    Object[] a = new Object[26];
    System.arraycopy(r.get(0), 0, a, 0, 17);
    for (int inclusion = 0; inclusion < 2; inclusion++)
    {
      List<Object[]> t = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_EVENT_RULE_TARGETS WHERE RULE_GUID = ? AND INCLUSION = ?",
        guid, inclusion);
      Object[] guids = new Object[t.size()];
      for (int i = 0; i < guids.length; i++)
        guids[i] = t.get(i)[0];
      a[17 + inclusion] = guids.length == 0 ? null : Repository.array("MGMT_TARGET_GUID_ARRAY", guids);
    }
    a[23] = Repository.rows(c, "SELECT BROKEN FROM MGMT_EVENT_RULES WHERE RULE_GUID = ?", guid).get(0)[0];
    for (String[] list : LISTS)
    {
      String cols = list[1].endsWith("ADV_NOTIF")
        ? "A.DEVICE_GUID, D.DEVICE_NAME, NULL, TO_CHAR(D.TYPE), A.PARAM_KEY, A.PARAM_VALUE FROM MGMT_EVENT_RULE_ADV_NOTIF A"
          + " JOIN MGMT_NOTIFY_DEVICES D ON D.DEVICE_GUID = A.DEVICE_GUID WHERE A.RULE_GUID = ? ORDER BY A.POSITION"
        : list[2] + (list[0].equals("19") ? ", NULL" : "") + " FROM " + list[1] + " WHERE RULE_GUID = ? ORDER BY POSITION";
      List<Object[]> rows = Repository.rows(c, "SELECT " + cols, guid);
      Object[] objs = new Object[rows.size()];
      for (int i = 0; i < objs.length; i++)
        objs[i] = Repository.struct(list[1] + "_OBJ", rows.get(i));
      a[Integer.parseInt(list[0])] = objs.length == 0 ? null : Repository.array(list[1] + "_ARRAY", objs);
    }
    return Repository.struct("MGMT_EVENT_RULE_OBJ", a);
  }

  /** A flag or number of the record (Boolean, number or text) as an int. */
  private static int num(Object v) throws SQLException
  {
    v = Datum.javaValue(v);
    if (v instanceof Boolean)
      return (Boolean) v ? 1 : 0;
    if (v instanceof Number)
      return ((Number) v).intValue();
    return v == null ? 0 : v.toString().matches("(?i)true") ? 1 : new BigDecimal(v.toString().trim()).intValue();
  }

  private static String text(Object v) throws SQLException
  {
    v = Datum.javaValue(v);
    return v instanceof CLOB ? ((CLOB) v).stringValue() : (String) v;
  }

  private static Object[] elements(Object v) throws SQLException
  {
    v = Datum.javaValue(v);
    return v instanceof STRUCT ? ((STRUCT) v).getAttributes() : Repository.elements(v);
  }

  private static SQLException notFound(byte[] guid)
  {
    return new SQLException("ORA-20300: Rule " + new RAW(guid).stringValue() + " does not exist", "72000", 20300);
  }
}
