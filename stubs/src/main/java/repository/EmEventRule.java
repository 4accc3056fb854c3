/*
 * Stand-in for the repository's PL/SQL package EM_EVENT_RULE: the store of the event rules. A rule
 * comes and goes as the record MGMT_EVENT_RULE_OBJ (26 attributes: guid, name, owner, description,
 * sequence, enabled, visible, rule type, system, target selection, target type, repeat, repeat
 * frequency and count, updated by, updated date, created date, excluded and included targets,
 * rule configs, workflow configs, actions, subscribers, broken, broken reasons, advanced devices)
 * and is kept in MGMT_EVENT_RULES, MGMT_EVENT_RULE_TARGETS and the tables of 230_rulestore.sql,
 * with the rule-language text of the rule as the rule engine loads it. Rules are enabled,
 * subscribed to, reordered, listed and searched, one at a time or in bulk (a bulk call reports
 * each rule that failed with its error code and message).
 * Errors: ORA-20300 no such rule, ORA-20301 a rule of that name and owner exists, ORA-20302
 * invalid rule data (no name, an event type not registered, a search on no rule attribute).
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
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

  /** CHANGE_RULE_STATUS(guid, enable): enables or disables the rule. */
  public static void changeRuleStatus(Connection c, byte[] ruleGuid, boolean enable) throws SQLException
  {
    if (Repository.update(c, "UPDATE MGMT_EVENT_RULES SET ENABLED = ?, UPDATED_BY = ?, UPDATED_DATE = SYSDATE WHERE RULE_GUID = ?",
      enable ? 1 : 0, MgmtUser.getCurrentEmUser(c), ruleGuid) == 0)
      throw notFound(ruleGuid);
  }

  /** CHANGE_RULE_STATUS_BULK(guids, enable, OUT errors): each rule; the rules that failed as MGMT_ER_ERROR_OBJ. */
  public static void changeRuleStatusBulk(Connection c, Object[] guids, boolean enable, Out errors) throws SQLException
  {
    List<Object> failed = new ArrayList<Object>();
    for (Object g : guids)
      try
      {
        changeRuleStatus(c, guid(g), enable);
      }
      catch (SQLException e)
      {
        failed.add(error(g, e));
      }
    errors.value = Repository.array("MGMT_ER_ERROR_OBJ_ARRAY", failed.toArray());
  }

  /** DELETE_RULE_BULK(guids, OUT errors). */
  public static void deleteRuleBulk(Connection c, Object[] guids, Out errors) throws SQLException
  {
    List<Object> failed = new ArrayList<Object>();
    for (Object g : guids)
      try
      {
        deleteRule(c, guid(g));
      }
      catch (SQLException e)
      {
        failed.add(error(g, e));
      }
    errors.value = Repository.array("MGMT_ER_ERROR_OBJ_ARRAY", failed.toArray());
  }

  /** UPDATE_RULE_SEQ(guids, OUT guids): the rules take the sequence of the list's order; those whose sequence changed. */
  public static void updateRuleSeq(Connection c, Object[] guids, Out updated) throws SQLException
  {
    List<Object> changed = new ArrayList<Object>();
    for (int i = 0; i < guids.length; i++)
      if (Repository.update(c, "UPDATE MGMT_EVENT_RULES SET SEQ_NO = ? WHERE RULE_GUID = ? AND SEQ_NO <> ?", i + 1, guid(guids[i]), i + 1) > 0)
        changed.add(guid(guids[i]));
    updated.value = Repository.array("MGMT_EVENT_RULE_GUID_ARRAY", changed.toArray());
  }

  /**
   * SUBSCRIBE_RULE(guid, device type, subscribe[, subscriber]): the subscriber (the session's user
   * for none) gets (or no longer gets) the rule's notifications on his devices of that type.
   */
  public static void subscribeRule(Connection c, byte[] ruleGuid, int deviceType, boolean subscribe, String subscriber) throws SQLException
  {
    String user = subscriber == null ? MgmtUser.getCurrentEmUser(c) : subscriber.toUpperCase();
    if (Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_RULES WHERE RULE_GUID = ?", ruleGuid).isEmpty())
      throw notFound(ruleGuid);
    Repository.update(c, "DELETE FROM MGMT_EVENT_RULE_SUBSCRIBERS WHERE RULE_GUID = ? AND UPPER(SUBSCRIBER) = ? AND DEVICE_TYPE = ?",
      ruleGuid, user, deviceType);
    if (subscribe)
      Repository.update(c, "INSERT INTO MGMT_EVENT_RULE_SUBSCRIBERS (RULE_GUID, POSITION, SUBSCRIBER, DEVICE_TYPE, SUBSCRIPTION_TYPE,"
        + " SUBSCRIBER_TYPE) SELECT ?, COALESCE(MAX(POSITION), -1) + 1, ?, ?, 'TO', 0 FROM MGMT_EVENT_RULE_SUBSCRIBERS WHERE RULE_GUID = ?",
        ruleGuid, user, deviceType, ruleGuid);
  }

  public static void subscribeRule(Connection c, byte[] ruleGuid, int deviceType, boolean subscribe) throws SQLException
  {
    subscribeRule(c, ruleGuid, deviceType, subscribe, null);
  }

  /** SUBSCRIBE_RULE_BULK(guids, device type, subscribe, OUT errors). */
  public static void subscribeRuleBulk(Connection c, Object[] guids, int deviceType, boolean subscribe, Out errors) throws SQLException
  {
    List<Object> failed = new ArrayList<Object>();
    for (Object g : guids)
      try
      {
        subscribeRule(c, guid(g), deviceType, subscribe, null);
      }
      catch (SQLException e)
      {
        failed.add(error(g, e));
      }
    errors.value = Repository.array("MGMT_ER_ERROR_OBJ_ARRAY", failed.toArray());
  }

  /** GET_ALL_RULES(OUT rules): every rule, in sequence. */
  public static void getAllRules(Connection c, Out rules) throws SQLException
  {
    rules.value = rules(c, "1 = 1");
  }

  /** GET_MY_RULES(OUT rules): the rules of the session's user. */
  public static void getMyRules(Connection c, Out rules) throws SQLException
  {
    rules.value = rules(c, "UPPER(OWNER) = UPPER(?)", MgmtUser.getCurrentEmUser(c));
  }

  /** GET_SYSTEM_RULES(OUT rules). */
  public static void getSystemRules(Connection c, Out rules) throws SQLException
  {
    rules.value = rules(c, "IS_SYSTEM = 1");
  }

  /** GET_RULES_BY_KEYWORD(keyword, OUT rules): the rules whose name or description holds the keyword. */
  public static void getRulesByKeyword(Connection c, String keyword, Out rules) throws SQLException
  {
    String like = "%" + (keyword == null ? "" : keyword.toUpperCase()) + "%";
    rules.value = rules(c, "UPPER(RULE_NAME) LIKE ? OR UPPER(DESCRIPTION) LIKE ?", like, like);
  }

  /** GET_RULES_BY_DEVICE(device GUID, OUT rules): the rules that notify the device. */
  public static void getRulesByDevice(Connection c, byte[] device, Out rules) throws SQLException
  {
    rules.value = rules(c, "RULE_GUID IN (SELECT A.RULE_GUID FROM MGMT_EVENT_RULE_ADV_NOTIF A WHERE A.DEVICE_GUID = ?) OR RULE_GUID IN"
      + " (SELECT S.RULE_GUID FROM MGMT_EVENT_RULE_SUBSCRIBERS S, MGMT_NOTIFY_DEVICES D WHERE D.DEVICE_GUID = ?"
      + " AND UPPER(S.SUBSCRIBER) = UPPER(D.PROFILE_NAME) AND S.DEVICE_TYPE = D.TYPE)", device, device);
  }

  /**
   * GET_RULES_BY_FILTER(MGMT_ER_SEARCH_OBJ_ARRAY, OUT rules, exact): the rules that match every
   * filter (name, value): a rule column of that name (RULE_NAME, OWNER, DESCRIPTION, TARGET_TYPE...)
   * or EVENT_TYPE, equal to the value (exact) or holding it, case aside.
   */
  public static void getRulesByFilter(Connection c, Object[] filters, Out rules, boolean exact) throws SQLException
  {
    StringBuilder where = new StringBuilder("1 = 1");
    List<Object> binds = new ArrayList<Object>();
    for (Object f : filters)
    {
      Object[] nv = elements(f);
      String name = String.valueOf(Datum.javaValue(nv[0])).toUpperCase();
      if (!name.matches("[A-Z_]+"))
        throw new SQLException("ORA-20302: Invalid rule data: no rule attribute " + name, "72000", 20302);
      String column = name.equals("EVENT_TYPE") ? "(SELECT MAX(UPPER(EVENT_TYPE)) FROM MGMT_EVENT_RULE_CONFIGS G WHERE G.RULE_GUID ="
        + " MGMT_EVENT_RULES.RULE_GUID AND UPPER(G.EVENT_TYPE) " + (exact ? "= ?" : "LIKE ?") + ")" : "UPPER(" + name + ")";
      where.append(" AND ").append(name.equals("EVENT_TYPE") ? column + " IS NOT NULL" : column + (exact ? " = ?" : " LIKE ?"));
      String v = String.valueOf(Datum.javaValue(nv[1])).toUpperCase();
      binds.add(exact ? v : "%" + v + "%");
    }
    rules.value = rules(c, where.toString(), binds.toArray());
  }

  /** GET_RULE_GUID(name, owner, OUT guid). */
  public static void getRuleGuid(Connection c, String name, String owner, Out guid) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT RULE_GUID FROM MGMT_EVENT_RULES WHERE UPPER(RULE_NAME) = UPPER(?) AND UPPER(OWNER) = UPPER(?)",
      name, owner);
    if (r.isEmpty())
      throw new SQLException("ORA-20300: Rule " + name + " of " + owner + " does not exist", "72000", 20300);
    guid.value = r.get(0)[0];
  }

  /** GET_RL_DETAILS(guid, OUT MGMT_EVENT_RULE_RL_OBJ): the rule's rule-language expression and function. */
  public static void getRlDetails(Connection c, byte[] ruleGuid, Out rl) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT RULE_GUID, RL_EXPRESSION, RL_FUNCTION FROM MGMT_EVENT_RULES WHERE RULE_GUID = ?", ruleGuid);
    if (r.isEmpty())
      throw notFound(ruleGuid);
    rl.value = Repository.struct("MGMT_EVENT_RULE_RL_OBJ", r.get(0)[0], r.get(0)[1] == null ? null : new CLOB((String) r.get(0)[1]),
      r.get(0)[2] == null ? null : new CLOB((String) r.get(0)[2]));
  }

  /** GET_DEVICES(guid, OUT MGMT_ER_ADV_NOTIF_ARRAY): the rule's advanced devices (guid, name, description, type, key, value). */
  public static void getDevices(Connection c, byte[] ruleGuid, Out devices) throws SQLException
  {
    devices.value = devices(c, "SELECT A.DEVICE_GUID, D.DEVICE_NAME, NULL, TO_CHAR(D.TYPE), A.PARAM_KEY, A.PARAM_VALUE FROM"
      + " MGMT_EVENT_RULE_ADV_NOTIF A JOIN MGMT_NOTIFY_DEVICES D ON D.DEVICE_GUID = A.DEVICE_GUID WHERE A.RULE_GUID = ? ORDER BY A.POSITION",
      ruleGuid);
  }

  /** GET_ADV_NOTIF_DEVICES(OUT MGMT_ER_ADV_NOTIF_ARRAY): the devices a rule may notify beyond e-mail and pages. */
  public static void getAdvNotifDevices(Connection c, Out devices) throws SQLException
  {
    devices.value = devices(c, "SELECT DEVICE_GUID, DEVICE_NAME, NULL, TO_CHAR(TYPE), NULL, NULL FROM MGMT_NOTIFY_DEVICES"
      + " WHERE TYPE NOT IN (1, 5) ORDER BY DEVICE_NAME");
  }

  /**
   * CHECK_EVENT_RULE_ERRORS(MGMT_EVENT_RULE_OBJ, instruction): refuses the rule as CREATE_EVENT_RULE
   * would (no name, a name the owner uses for another rule, an event type not registered).
   */
  public static void checkEventRuleErrors(Connection c, Object[] rule, int instruction) throws SQLException
  {
    byte[] guid = rule[0] == null ? new byte[16] : guid(rule[0]);
    check(c, guid, Datum.javaValue(rule[1]), rule[2] == null ? MgmtUser.getCurrentEmUser(c) : String.valueOf(Datum.javaValue(rule[2])));
    for (Object cfg : elements(rule[19]))
    {
      Object type = Datum.javaValue(elements(cfg)[1]);
      if (type != null && Repository.rows(c, "SELECT 1 FROM MGMT_EVENT_TYPES WHERE EVENT_TYPE = ?", type).isEmpty())
        throw new SQLException("ORA-20302: Invalid rule data: event type " + type + " is not registered", "72000", 20302);
    }
  }

  private static Object[] devices(Connection c, String sql, Object... binds) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, sql, binds);
    Object[] out = new Object[r.size()];
    for (int i = 0; i < out.length; i++)
      out[i] = Repository.struct("MGMT_ER_ADV_NOTIF_OBJ", r.get(i));
    return out;
  }

  /** The rules that the condition selects, as MGMT_EVENT_RULE_OBJ_ARRAY in sequence. */
  private static Object rules(Connection c, String where, Object... binds) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT RULE_GUID FROM MGMT_EVENT_RULES WHERE " + where + " ORDER BY SEQ_NO, RULE_NAME", binds);
    Object[] out = new Object[r.size()];
    for (int i = 0; i < out.length; i++)
      out[i] = read(c, (byte[]) r.get(i)[0]);
    return Repository.array("MGMT_EVENT_RULE_OBJ_ARRAY", out);
  }

  /** A rule's failure as MGMT_ER_ERROR_OBJ (guid, error code, message). */
  private static Object error(Object g, SQLException e) throws SQLException
  {
    return Repository.struct("MGMT_ER_ERROR_OBJ", guid(g), String.valueOf(-e.getErrorCode()), e.getMessage());
  }

  private static byte[] guid(Object g) throws SQLException
  {
    Object v = Datum.javaValue(g);
    return v instanceof String ? RAW.hexString2Bytes((String) v) : (byte[]) v;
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
