package oracle.sysman.emdrep.rca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A target in the topology that root cause analysis walks: a service or one of the components
 * it depends on, with the events (causes) found on it. Analysis starts at the service's own
 * event and goes down the dependencies: each dependent is tested, a dependent service gets an
 * analysis of its own, and a dependent found at fault is analyzed further down.
 */
public class Target
{
  static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");

  private static final String TARGET_COLUMNS =
    "SELECT RAWTOHEX(t.target_guid), t.target_name, t.target_type, t.host_name, t.emd_url, t.timezone_region, " +
    "t.type_meta_ver, t.category_prop_1, t.category_prop_2, t.category_prop_3, t.category_prop_4, " +
    "t.category_prop_5, mgmt_service.implements_service_interface(t.target_type) is_service, " +
    "ca.current_status, a.marker_timestamp, tp.interactive_rca, tp.collect_on_demand " +
    "FROM mgmt_targets t, mgmt_current_availability ca, mgmt_availability_marker a, mgmt_rca_target_props tp ";

  private static final String JOINS =
    "AND t.target_guid = ca.target_guid (+) AND t.target_guid = a.target_guid (+) " +
    "AND t.target_guid = tp.target_guid (+)";

  private static final String LOAD_SQL = TARGET_COLUMNS + "WHERE t.target_guid = HEXTORAW(?) " + JOINS;

  /** The targets the target depends on. */
  private static final String DEPENDENTS_SQL = TARGET_COLUMNS +
    ", mgmt_target_assocs mta, mgmt_target_assoc_defs def " +
    "WHERE mta.source_target_guid = HEXTORAW(?) AND def.assoc_guid = mta.assoc_guid " +
    "AND def.assoc_def_name = 'depends_on' AND t.target_guid = mta.assoc_target_guid " + JOINS;

  /** The metric tests defined for a component of a service. */
  private static final String TESTS_SQL =
    "SELECT RAWTOHEX(metric_test_guid), metric_name, metric_column, key_value, operator, threshold " +
    "FROM mgmt_rca_metric_tests WHERE service_guid = HEXTORAW(?) AND target_guid = HEXTORAW(?)";

  private static final String STATUS_SQL =
    "SELECT current_status FROM mgmt_current_availability WHERE target_guid = HEXTORAW(?)";

  private String guid;
  private String name;
  private String type;
  private String hostName;
  private String emdUrl;
  private String timeZoneRegion;
  private String metaVer;
  private String[] categoryProps = new String[5];
  private Timestamp lastLoadTime;
  private Timestamp lastAvailMarker;
  private int currentStatus;
  private int isService;
  private int isTestBasedAvail;
  private boolean loaded;
  private String supportsRca;
  private String supportsOnDemandCollection;
  private Event rcaEvent;
  private ArrayList events = new ArrayList();
  private boolean dependentEventsExist;
  private ArrayList dependents;

  /** The tests of the target, once read. */
  protected ArrayList tests;

  /** The target of the guid, read from the repository; null when there is none. */
  static Target load(RootCauseAnalysis rca, String guid) throws SQLException
  {
    ArrayList list = query(rca, LOAD_SQL, guid);
    return list.isEmpty() ? null : (Target) list.get(0);
  }

  private static ArrayList query(RootCauseAnalysis rca, String sql, String guid) throws SQLException
  {
    ArrayList list = new ArrayList();
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try
    {
      stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(sql);
      stmt.setString(1, guid);
      cursor = stmt.executeQuery();
      while (cursor.next())
      {
        Target t = new Target();
        t.setGuid(cursor.getString(1));
        t.setName(cursor.getString(2));
        t.setType(cursor.getString(3));
        t.setHostName(cursor.getString(4));
        t.setEmdUrl(cursor.getString(5));
        t.setTimeZoneRegion(cursor.getString(6));
        t.setMetaVer(cursor.getString(7));
        for (int i = 0; i < 5; i++)
          t.setCategoryProp(i, cursor.getString(8 + i));
        t.setIsService(cursor.getInt(13));
        t.setCurrentStatus(cursor.getInt(14));
        t.setLastAvailMarker(cursor.getTimestamp(15));
        t.setSupportsRca(cursor.getString(16));
        t.setSupportsOnDemandCollection(cursor.getString(17));
        t.setLoaded(true);
        list.add(t);
      }
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
    return list;
  }

  /**
   * The targets this target depends on; a service also depends on the network, when the
   * repository has a network target.
   */
  protected ArrayList getDependents(RootCauseAnalysis rca) throws SQLException
  {
    if (dependents != null)
      return dependents;
    dependents = query(rca, DEPENDENTS_SQL, getGuid());
    if (isService())
    {
      NetworkTarget network = new NetworkTarget(rca, this);
      if (network.getGuid() != null)
        dependents.add(network);
    }
    return dependents;
  }

  /**
   * The tests of this target within the service: the metric tests defined for it, then the
   * event tests of the repository.
   */
  protected ArrayList getTests(RootCauseAnalysis rca, Target service, Target parent, boolean compHostScope)
    throws SQLException
  {
    if (tests != null)
      return tests;
    tests = new ArrayList();
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    ArrayList defs = new ArrayList();
    try
    {
      stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(TESTS_SQL);
      stmt.setString(1, service.getGuid());
      stmt.setString(2, getGuid());
      cursor = stmt.executeQuery();
      while (cursor.next())
        defs.add(new String[] { cursor.getString(1), cursor.getString(2), cursor.getString(3),
                                cursor.getString(4), cursor.getString(5), cursor.getString(6) });
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
    for (Iterator it = defs.iterator(); it.hasNext();)
    {
      String[] d = (String[]) it.next();
      Metric m = Metric.lookupMetric(rca, d[1], d[2], this, false);
      if (m != null)
        tests.add(new FaultTest(rca, service, this, d[0], m, d[3], d[4], d[5]));
    }
    tests.addAll(EMEventTest.getTests(rca, service, this, parent, compHostScope));
    return tests;
  }

  /** Records an event found on this target (under the parent; null for the service's own). */
  protected void addEvent(RootCauseAnalysis rca, Target parent, Event event)
  {
    if (event == null)
      return;
    if (!events.contains(event))
      events.add(event);
    rca.addEvent(this, parent, event);
  }

  /**
   * Tests each dependent not yet tested under this target. A dependent service gets an analysis
   * of its own; other dependents run their tests. A dependent found at fault is analyzed in turn.
   */
  protected void analyzeDependents(RootCauseAnalysis rca)
  {
    ArrayList deps;
    try
    {
      deps = getDependents(rca);
    }
    catch (SQLException e)
    {
      rca.logException(e);
      return;
    }
    for (Iterator it = deps.iterator(); it.hasNext();)
    {
      Target dep = (Target) it.next();
      if (rca.isTargetTested(dep, this) != null || dep.getGuid().equals(rca.getService().getGuid()))
        continue;
      try
      {
        if (dep.isService() && !(dep instanceof NetworkTarget))
        {
          dep.addEvent(rca, this, DependentRCA.dispatchDepRca(rca, dep));
        }
        else
        {
          ArrayList depTests = dep.getTests(rca, rca.getService(), this, false);
          for (Iterator t = depTests.iterator(); t.hasNext();)
          {
            ArrayList evs = ((FaultTest) t.next()).getEvents();
            if (evs == null)
              continue;
            for (Iterator e = evs.iterator(); e.hasNext();)
              dep.addEvent(rca, this, (Event) e.next());
          }
        }
      }
      catch (Throwable t)
      {
        rca.logException(t);
      }
      rca.addTargetTested(dep, this);
      if (dep.isFault())
        dep.analyzeDependents(rca);
    }
  }

  /**
   * Tests the availability status of this target with the status metric; returns the event
   * when the target is down, else null.
   */
  protected Event doServiceStatusTest(RootCauseAnalysis rca, Metric statusMetric) throws SQLException
  {
    if (statusMetric == null)
      return null;
    FaultTest test = new FaultTest(rca, this, this, guid + ";status", statusMetric, " ", "=", "0");
    ArrayList evs = test.getEvents();
    return (evs == null || evs.isEmpty()) ? null : (Event) evs.get(0);
  }

  /** Reads the current availability status; true when the target is up. */
  protected boolean isUpOrDown(RootCauseAnalysis rca) throws SQLException
  {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try
    {
      stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(STATUS_SQL);
      stmt.setString(1, getGuid());
      cursor = stmt.executeQuery();
      if (cursor.next())
        setCurrentStatus(cursor.getInt(1));
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
    return currentStatus == 1;
  }

  /** Dependency associations of the target changed since the time (in the other zone's time). */
  private static final String TOPOLOGY_CHANGED_SQL =
    "SELECT COUNT(*) FROM mgmt_target_assocs mta, mgmt_target_assoc_defs def " +
    "WHERE mta.source_target_guid = HEXTORAW(?) AND def.assoc_guid = mta.assoc_guid " +
    "AND def.assoc_def_name = 'depends_on' AND mta.last_updated_time > ?";

  /**
   * True when the dependencies of the target changed after the time, given in the time of a
   * target with the time zone delta.
   */
  protected boolean isTopologyUpdated(RootCauseAnalysis rca, Date since, long sinceDelta)
  {
    if (since == null)
      return true;
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try
    {
      stmt = (OraclePreparedStatement) rca.getConnection().prepareStatement(TOPOLOGY_CHANGED_SQL);
      stmt.setString(1, getGuid());
      stmt.setTimestamp(2, new Timestamp(getTargetTime(since, sinceDelta).getTime()));
      cursor = stmt.executeQuery();
      return cursor.next() && cursor.getInt(1) > 0;
    }
    catch (SQLException e)
    {
      rca.logException(e);
      return true;
    }
    finally
    {
      JDBCUtil.close(stmt, cursor);
    }
  }

  /** True when an event that is not clear was found on the target. */
  protected boolean isFault()
  {
    for (Iterator it = events.iterator(); it.hasNext();)
      if (!((Event) it.next()).isClear())
        return true;
    return false;
  }

  /** The offset of the target's time zone from UTC now, in milliseconds. */
  protected long getTimeZoneDelta()
  {
    TimeZone tz = (timeZoneRegion == null) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneRegion);
    return tz.getOffset(System.currentTimeMillis());
  }

  /** A time of a target with the given time zone delta, as a time of this target. */
  protected Date getTargetTime(Date time, long otherDelta)
  {
    return (time == null) ? null : new Date(time.getTime() - otherDelta + getTimeZoneDelta());
  }

  protected ArrayList getEvents() { return events; }
  protected void clearEvents() { events = new ArrayList(); }
  protected boolean doDependentEventsExist() { return dependentEventsExist; }
  protected void setDependentEventsExist(boolean exist) { dependentEventsExist = exist; }
  public boolean isService() { return isService == 1; }
  public void setIsService(int isService) { this.isService = isService; }
  public void setIsTestBasedAvail(int testBased) { this.isTestBasedAvail = testBased; }
  public Event getRcaEvent() { return rcaEvent; }
  public void setRcaEvent(Event event) { this.rcaEvent = event; }
  public String getGuid() { return guid; }
  public void setGuid(String guid) { this.guid = guid; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  public String getHostName() { return hostName; }
  public void setHostName(String hostName) { this.hostName = hostName; }
  public String getEmdUrl() { return emdUrl; }
  public void setEmdUrl(String emdUrl) { this.emdUrl = emdUrl; }
  public String getTimeZoneRegion() { return timeZoneRegion; }
  public void setTimeZoneRegion(String region) { this.timeZoneRegion = region; }
  public void setMetaVer(String metaVer) { this.metaVer = metaVer; }
  public void setCategoryProp(int index, String value) { categoryProps[index] = value; }
  public void setLastLoadTime(Timestamp time) { this.lastLoadTime = time; }
  public Timestamp getLastAvailMarker() { return lastAvailMarker; }
  public void setLastAvailMarker(Timestamp marker) { this.lastAvailMarker = marker; }
  public int getCurrentStatus() { return currentStatus; }
  public void setCurrentStatus(int status) { this.currentStatus = status; }
  public void setLoaded(boolean loaded) { this.loaded = loaded; }
  public void setSupportsRca(String supports) { this.supportsRca = supports; }
  public void setSupportsOnDemandCollection(String supports) { this.supportsOnDemandCollection = supports; }

  public String toString()
  {
    return name + ":" + type + " (" + guid + ")";
  }
}
