/*
 * Stand-in for the repository's PL/SQL package SLM_CONFIG, the part that the service level pages
 * call: a target's service level agreements (MGMT_SLA, a row a version of an agreement) with
 * their objectives, indicators and calendars, created, read, enabled, disabled and listed with
 * their versions. An error of the rules comes back as the code of SlmSqlErrorMsg: 1001 enabling
 * needs the Definition lifecycle, 1003 only an Active or Scheduled SLA can be disabled, 1005
 * another version is Active, 1031 the name is in use, 1071 no such SLA, 1079 no such target.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public final class SlmConfig
{
  /** The agreement that a new service gets: its availability is to be 100% (warning below it, critical below 85%). */
  static final String DEFAULT_SLA = "Default";

  private SlmConfig() {}

  /** GET_TARGET_GUID(name, type): the target's GUID, null for none. */
  public static byte[] getTargetGuid(Connection c, String name, String type) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
      name, type);
    return t.isEmpty() ? null : (byte[]) t.get(0)[0];
  }

  /** GET_TIMEZONE(name, type): the target's time zone region. */
  public static String getTimezone(Connection c, String name, String type) throws SQLException
  {
    return getTimezone(c, getTargetGuid(c, name, type));
  }

  /** GET_TIMEZONE(target GUID). */
  public static String getTimezone(Connection c, byte[] guid) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT TIMEZONE_REGION FROM MGMT_TARGETS WHERE TARGET_GUID = ?", guid);
    return t.isEmpty() ? null : (String) t.get(0)[0];
  }

  /**
   * CREATE_DEFAULT_SLA(name, type, OUT error): the target's Default agreement in Definition, with
   * one availability objective: 100% warning and 85% critical service level.
   */
  public static void createDefaultSla(Connection c, String name, String type, Out error) throws SQLException
  {
    byte[] target = getTargetGuid(c, name, type);
    if (target == null)
    {
      error.value = 1079;
      return;
    }
    if (!Repository.rows(c, "SELECT 1 FROM MGMT_SLA WHERE TARGET_GUID = ? AND SLA_NAME = ?", target, DEFAULT_SLA).isEmpty())
    {
      error.value = 1031;
      return;
    }
    byte[] sla = Repository.guid();
    Timestamp now = new Timestamp(System.currentTimeMillis());
    Repository.update(c, "INSERT INTO MGMT_SLA (TARGET_GUID, ROOT_SLA_GUID, SLA_GUID, SLA_NAME, BEGIN_DATE, VERSION_BEGIN_DATE,"
      + " PERIOD_NAME) VALUES (?, ?, ?, ?, ?, ?, 'Monthly')", target, sla, sla, DEFAULT_SLA, now, now);
    Repository.update(c, "INSERT INTO MGMT_SLO (SLA_GUID, SLO_GUID, SLO_NAME, SLO_TYPE, WARNING_THRESHOLD, CRITICAL_THRESHOLD)"
      + " VALUES (?, ?, 'Availability', 'AVAILABILITY', 100, 85)", sla, Repository.guid());
    error.value = 0;
  }

  /**
   * RETRIEVE_SLA_GUIDS(name, type, SLA name or null, version or null, OUT cursor of target_guid,
   * root_sla_guid, sla_guid): the target's agreements, their latest versions unless a version is asked for.
   */
  public static void retrieveSlaGuids(Connection c, String name, String type, String slaName, BigDecimal version,
    Out cursor) throws SQLException
  {
    cursor.value = Repository.cursor(c, "SELECT s.TARGET_GUID target_guid, s.ROOT_SLA_GUID root_sla_guid, s.SLA_GUID sla_guid"
      + " FROM MGMT_SLA s, MGMT_TARGETS t WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND s.TARGET_GUID = t.TARGET_GUID"
      + " AND (CAST(? AS VARCHAR2(256)) IS NULL OR s.SLA_NAME = ?) AND (CAST(? AS NUMBER) IS NULL AND s.IS_LATEST = 1"
      + " OR s.VERSION = ?) ORDER BY s.SLA_NAME", name, type, slaName, slaName, version, version);
  }

  /**
   * READ_SLA(target, root SLA, SLA GUIDs, OUT latest, name, description, lifecycle, version,
   * begin and end date, version begin and end, customer, availability function, period name and
   * definition, blackout options, creation date, first collection time, frequency, time zone,
   * cursors of its objectives, indicators, periods, times and dates).
   */
  public static void readSla(Connection c, byte[] target, byte[] root, byte[] sla, Out isLatest, Out name,
    Out description, Out lifecycle, Out version, Out begin, Out end, Out versionBegin, Out versionEnd, Out customer,
    Out availFn, Out periodName, Out periodDef, Out blackoutOpt, Out blackoutMet, Out created, Out firstCollection,
    Out frequency, Out timezone, Out slos, Out slis, Out periods, Out times, Out dates) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT IS_LATEST, SLA_NAME, SLA_DESCRIPTION, LIFECYCLE, VERSION, BEGIN_DATE,"
      + " END_DATE, VERSION_BEGIN_DATE, VERSION_END_DATE, CUSTOMER, AVAIL_FN, PERIOD_NAME, PERIOD_DEF, BLACKOUT_OPT,"
      + " BLACKOUT_MET, CREATION_DATE, FIRST_COLLECTION_TIME, COLLECTION_FREQ FROM MGMT_SLA WHERE TARGET_GUID = ?"
      + " AND ROOT_SLA_GUID = ? AND SLA_GUID = ?", target, root, sla);
    if (r.isEmpty())
      throw new SQLException("ORA-20071: The SLA no longer exists", "72000", 20071);
    Out[] outs = { isLatest, name, description, lifecycle, version, begin, end, versionBegin, versionEnd, customer, availFn,
      periodName, periodDef, blackoutOpt, blackoutMet, created, firstCollection, frequency };
    for (int i = 0; i < outs.length; i++)
      outs[i].value = r.get(0)[i];
    timezone.value = getTimezone(c, target);
    slos.value = Repository.cursor(c, "SELECT SLO_GUID slo_guid, SLO_NAME slo_name, SLO_TYPE slo_type, AVAIL_FN avail_fn,"
      + " WARNING_THRESHOLD warning_threshold, CRITICAL_THRESHOLD critical_threshold, BLACKOUT_OPT blackout_opt,"
      + " BLACKOUT_MET blackout_met FROM MGMT_SLO WHERE SLA_GUID = ? ORDER BY SLO_NAME", sla);
    slis.value = Repository.cursor(c, "SELECT i.SLO_GUID slo_guid, i.SLI_GUID sli_guid, i.METRIC_GUID metric_guid,"
      + " i.KEY_VALUE key_value, i.CRITICAL_THRESHOLD critical_threshold, i.OPERATOR operator, i.SLI_TYPE sli_type"
      + " FROM MGMT_SLI i, MGMT_SLO o WHERE o.SLA_GUID = ? AND i.SLO_GUID = o.SLO_GUID", sla);
    periods.value = Repository.cursor(c, "SELECT p.SLO_GUID slo_guid, p.PERIOD_GUID period_guid, p.PERIOD_NAME period_name,"
      + " p.PERIOD_DESC period_desc, p.PERIOD_TYPE period_type, p.IS_PREDEFINED is_predefined, p.INCLUSION inclusion,"
      + " p.RULE_ORDER rule_order FROM MGMT_SLO_PERIOD p, MGMT_SLO o WHERE o.SLA_GUID = ? AND p.SLO_GUID = o.SLO_GUID"
      + " ORDER BY p.RULE_ORDER", sla);
    String ofSla = " FROM MGMT_SLO_PERIOD p, MGMT_SLO o WHERE o.SLA_GUID = ? AND p.SLO_GUID = o.SLO_GUID"
      + " AND x.PERIOD_GUID = p.PERIOD_GUID";
    times.value = Repository.cursor(c, "SELECT x.PERIOD_GUID period_guid, x.DAY_OF_WEEK day_of_week, x.START_TIME start_time,"
      + " x.END_TIME end_time FROM MGMT_SLO_PERIOD_TIME x WHERE EXISTS (SELECT 1" + ofSla + ")", sla);
    dates.value = Repository.cursor(c, "SELECT x.PERIOD_GUID period_guid, x.IS_HOLIDAY is_holiday, x.PERIOD_DATE period_date,"
      + " x.IS_REPEATABLE is_repeatable, x.DATE_DESC date_desc FROM MGMT_SLO_PERIOD_DATE x WHERE EXISTS (SELECT 1" + ofSla + ")",
      sla);
  }

  /**
   * RETRIEVE_SLA_HISTORY(target, root SLA, OUT cursor of its versions, newest first, OUT the
   * number of objectives of each, in the same order).
   */
  public static void retrieveSlaHistory(Connection c, byte[] target, byte[] root, Out versions, Out sloCounts)
    throws SQLException
  {
    String from = " FROM MGMT_SLA s WHERE s.TARGET_GUID = ? AND s.ROOT_SLA_GUID = ? ORDER BY s.VERSION DESC";
    versions.value = Repository.cursor(c, "SELECT s.TARGET_GUID target_guid, s.ROOT_SLA_GUID root_sla_guid, s.SLA_GUID sla_guid,"
      + " s.IS_LATEST is_latest, s.SLA_NAME sla_name, s.SLA_DESCRIPTION sla_description, s.LIFECYCLE lifecycle,"
      + " s.VERSION version, s.BEGIN_DATE begin_date, s.END_DATE end_date, s.VERSION_BEGIN_DATE version_begin_date,"
      + " s.VERSION_END_DATE version_end_date, s.CUSTOMER customer, s.AVAIL_FN avail_fn, s.PERIOD_NAME period_name,"
      + " s.PERIOD_DEF period_def, s.BLACKOUT_OPT blackout_opt, s.BLACKOUT_MET blackout_met, s.CREATION_DATE creation_date,"
      + " s.FIRST_COLLECTION_TIME first_collection_time, s.COLLECTION_FREQ collection_freq" + from, target, root);
    List<Object[]> counts = Repository.rows(c, "SELECT (SELECT COUNT(*) FROM MGMT_SLO o WHERE o.SLA_GUID = s.SLA_GUID)"
      + from, target, root);
    Object[] structs = new Object[counts.size()];
    for (int i = 0; i < structs.length; i++)
      structs[i] = Repository.struct("MGMT_SLM_NUMBER", counts.get(i)[0]);
    sloCounts.value = Repository.array("MGMT_SLM_NUMBER_ARRAY", structs);
  }

  /**
   * ENABLE_SLA(name, type, SLA name, version, audit action, OUT error): the version, in
   * Definition, becomes Active from now, unless another version of the agreement is Active.
   */
  public static void enableSla(Connection c, String name, String type, String slaName, int version, int audit,
    Out error) throws SQLException
  {
    enableSla(c, name, type, slaName, version, new Timestamp(System.currentTimeMillis()), audit, error);
  }

  /** ENABLE_SLA(name, type, SLA name, version, start, audit action, OUT error): Active, or Scheduled when the start is later. */
  public static void enableSla(Connection c, String name, String type, String slaName, int version, Timestamp start,
    int audit, Out error) throws SQLException
  {
    Object[] s = version(c, name, type, slaName, version, error);
    if (s == null)
      return;
    if (!"DEFINITION".equals(s[1]))
      error.value = 1001;
    else if (!Repository.rows(c, "SELECT 1 FROM MGMT_SLA WHERE ROOT_SLA_GUID = ? AND LIFECYCLE = 'ACTIVE'", s[2]).isEmpty()
      && !start.after(new Timestamp(System.currentTimeMillis())))
      error.value = 1005;
    else
    {
      boolean later = start.after(new Timestamp(System.currentTimeMillis()));
      Repository.update(c, "UPDATE MGMT_SLA SET LIFECYCLE = ?, VERSION_BEGIN_DATE = ? WHERE SLA_GUID = ?",
        later ? "SCHEDULED" : "ACTIVE", start, s[0]);
      error.value = 0;
    }
  }

  /** DISABLE_SLA(name, type, SLA name, version, audit action, OUT error): an Active or Scheduled version retires. */
  public static void disableSla(Connection c, String name, String type, String slaName, int version, int audit,
    Out error) throws SQLException
  {
    Object[] s = version(c, name, type, slaName, version, error);
    if (s == null)
      return;
    if (!"ACTIVE".equals(s[1]) && !"SCHEDULED".equals(s[1]))
      error.value = 1003;
    else
    {
      Repository.update(c, "UPDATE MGMT_SLA SET LIFECYCLE = 'RETIRED_DISABLED', VERSION_END_DATE = ? WHERE SLA_GUID = ?",
        new Timestamp(System.currentTimeMillis()), s[0]);
      error.value = 0;
    }
  }

  /** The version's GUID, lifecycle and root; null with the error set when there is none. */
  private static Object[] version(Connection c, String name, String type, String slaName, int version, Out error)
    throws SQLException
  {
    byte[] target = getTargetGuid(c, name, type);
    if (target == null)
    {
      error.value = 1079;
      return null;
    }
    List<Object[]> s = Repository.rows(c, "SELECT SLA_GUID, LIFECYCLE, ROOT_SLA_GUID FROM MGMT_SLA WHERE TARGET_GUID = ?"
      + " AND SLA_NAME = ? AND VERSION = ?", target, slaName, version);
    if (s.isEmpty())
    {
      error.value = 1071;
      return null;
    }
    return s.get(0);
  }
}
