package oracle.sysman.eml.gensvc.admin.data;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.admin.MetaDataException;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.Version;

/**
 * The configuration of a generic service target as its pages edit it: whether root cause
 * analysis runs for it, the system it runs on, and how configuration changes on its key
 * components are analyzed (by a duration in days or a number of changes; -1 means unset).
 */
public class GenServiceTargetConfigData extends TargetData
{
  private boolean            m_performRCA;
  private SystemServiceAssoc m_system;
  private int                m_configChgAnalysisType;
  private double             m_configChgDuration = -1;
  private int                m_configChgNoOfChgs = -1;
  private boolean            m_testAvailability;
  private Version            m_typeMetaVer;
  private ArrayList          m_tests = new ArrayList();
  private ArrayList          m_beacons = new ArrayList();
  private ArrayList          m_metrics = new ArrayList();

  public GenServiceTargetConfigData(String targetName, String targetType)
  {
    super(targetName, targetType);
  }

  public boolean getPerformRCA()
  {
    return m_performRCA;
  }

  public void setPerformRCA(boolean performRCA)
  {
    m_performRCA = performRCA;
  }

  /** The system the service runs on; null if none is chosen, one without a name for a stored service without one. */
  public SystemServiceAssoc getSystemServiceAssoc()
  {
    return m_system;
  }

  public void setSystemServiceAssoc(SystemServiceAssoc system)
  {
    m_system = system;
  }

  public int getConfigChgAnalysisType()
  {
    return m_configChgAnalysisType;
  }

  public void setConfigChgAnalysisType(int type)
  {
    m_configChgAnalysisType = type;
  }

  public double getConfigChgDuration()
  {
    return m_configChgDuration;
  }

  public void setConfigChgDuration(double duration)
  {
    m_configChgDuration = duration;
  }

  public int getConfigChgNoOfChgs()
  {
    return m_configChgNoOfChgs;
  }

  public void setConfigChgNoOfChgs(int noOfChgs)
  {
    m_configChgNoOfChgs = noOfChgs;
  }

  /** True when the service's availability follows its tests rather than its system. */
  public boolean getIsTestAvailability()
  {
    return m_testAvailability;
  }

  /** The version of the service type's metadata; null until populateTypeMetaVer or createService. */
  public Version getTypeMetaVer()
  {
    return m_typeMetaVer;
  }

  /** The tests (Test) of the service; callers edit the list itself. */
  public ArrayList getTests()
  {
    return m_tests;
  }

  /** The beacons (Beacon) that run the tests; callers edit the list itself. */
  public ArrayList getBeacons()
  {
    return m_beacons;
  }

  /** The service level metrics (Metric); callers edit the list itself. */
  public ArrayList getServiceLevelMetrics()
  {
    return m_metrics;
  }

  public boolean hasSystem()
  {
    return m_system != null && m_system.getTargetName() != null && m_system.getTargetName().length() > 0;
  }

  public boolean hasTests()
  {
    return !m_tests.isEmpty();
  }

  public boolean hasBeacons()
  {
    return !m_beacons.isEmpty();
  }

  /** Drops the test based service level metrics; the others stay. */
  public void removeTestBasedMetrics()
  {
    for (Iterator it = m_metrics.iterator(); it.hasNext(); )
    {
      Metric m = (Metric)it.next();
      if (m != null && m.getMetricType() == Metric.TEST_BASED)
        it.remove();
    }
  }

  /** A service needs a name, and its availability needs tests or a system to follow. */
  public void validate() throws GenSvcException
  {
    if (getTargetName() == null || getTargetName().trim().length() == 0)
      throw new GenSvcException("The service name is empty");
    if (m_tests.isEmpty() && !hasSystem())
      throw new GenSvcException("The service has neither a test nor a system");
  }

  /**
   * Reads the type metadata version of this service from its target row, or, for a service not
   * yet created, the highest one of its type.
   */
  public void populateTypeMetaVer(Connection conn) throws GenSvcException
  {
    String ver = queryString(conn, "SELECT TYPE_META_VER FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
                             getTargetName(), getTargetType());
    if (ver == null)
      ver = queryString(conn, "SELECT MAX(TYPE_META_VER) FROM MGMT_TARGETS WHERE TARGET_TYPE = ?",
                        getTargetType());
    m_typeMetaVer = ver != null ? new Version(ver) : null;
  }

  /** Loads the service's tests (with their transactions), beacons, system and how its availability is computed. */
  public void getSvcDtlsForTestsBcns(Connection conn) throws GenSvcException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      byte[] guid = getGuid(conn);
      readConfig(conn, guid);

      m_tests.clear();
      stmt = conn.prepareStatement("SELECT TEST_NAME, TEST_TYPE FROM MGMT_GENSVC_TESTS WHERE SERVICE_GUID = ? ORDER BY TEST_NAME");
      stmt.setBytes(1, guid);
      rs = stmt.executeQuery();
      while (rs.next())
        m_tests.add(new Test(rs.getString(1), rs.getString(2)));
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
      for (Iterator it = m_tests.iterator(); it.hasNext(); )
        readTransaction(conn, (Test)it.next());

      m_beacons.clear();
      stmt = conn.prepareStatement("SELECT BEACON_NAME FROM MGMT_GENSVC_BEACONS WHERE SERVICE_GUID = ? ORDER BY BEACON_NAME");
      stmt.setBytes(1, guid);
      rs = stmt.executeQuery();
      while (rs.next())
        m_beacons.add(new Beacon(rs.getString(1)));
    }
    catch (SQLException ex)
    {
      throw new GenSvcException(ex);
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Loads the root cause analysis settings: whether it runs, how configuration changes are
   * analyzed, and the system with its key components and their fault and standard test counts.
   */
  public void getSvcDtlsForRCAConfig(Connection conn) throws GenSvcException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      byte[] guid = getGuid(conn);
      readConfig(conn, guid);
      if (m_system == null)
        return;

      stmt = conn.prepareStatement(
        "SELECT t.TARGET_NAME, t.TARGET_TYPE, k.CFGSTD_TEST_COUNT, k.CFGCHG_TEST, " +
        "(SELECT COUNT(*) FROM MGMT_RCA_METRIC_TESTS f WHERE f.SERVICE_GUID = k.SERVICE_GUID AND f.TARGET_GUID = k.TARGET_GUID) " +
        "FROM MGMT_GENSVC_KEY_COMPONENTS k JOIN MGMT_TARGETS t ON t.TARGET_GUID = k.TARGET_GUID " +
        "WHERE k.SERVICE_GUID = ? ORDER BY t.TARGET_NAME, t.TARGET_TYPE");
      stmt.setBytes(1, guid);
      rs = stmt.executeQuery();
      while (rs.next())
        m_system.getKeyTargets().add(new SystemMemberTargetData(rs.getString(1), rs.getString(2),
                                       rs.getInt(5), rs.getInt(3), rs.getInt(4) == 1));
    }
    catch (SQLException ex)
    {
      throw new GenSvcException(ex);
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }
  }

  /** Stores the root cause analysis settings and the key components' configuration change tests. */
  public void setSvcDtlsForRCAConfig(Connection conn) throws GenSvcException
  {
    PreparedStatement stmt = null;
    try
    {
      byte[] guid = getGuid(conn);
      stmt = conn.prepareStatement("UPDATE MGMT_GENSVC_CONFIG SET PERFORM_RCA = ?, CFGCHG_ANALYSIS_TYPE = ?, " +
                                   "CFGCHG_DURATION = ?, CFGCHG_NO_OF_CHGS = ? WHERE SERVICE_GUID = ?");
      stmt.setInt(1, m_performRCA ? 1 : 0);
      stmt.setInt(2, m_configChgAnalysisType);
      stmt.setDouble(3, m_configChgDuration);
      stmt.setInt(4, m_configChgNoOfChgs);
      stmt.setBytes(5, guid);
      if (stmt.executeUpdate() == 0)
        throw new GenSvcException("The service " + getTargetName() + " has no configuration");
      JDBCUtil.close(stmt);

      if (m_system == null)
        return;
      stmt = conn.prepareStatement("UPDATE MGMT_GENSVC_KEY_COMPONENTS SET CFGCHG_TEST = ? WHERE SERVICE_GUID = ? AND " +
                                   "TARGET_GUID = (SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?)");
      for (Iterator it = m_system.getKeyTargets().iterator(); it.hasNext(); )
      {
        SystemMemberTargetData t = (SystemMemberTargetData)it.next();
        stmt.setInt(1, t.isConfigChgTestEnabled() ? 1 : 0);
        stmt.setBytes(2, guid);
        stmt.setString(3, t.getTargetName());
        stmt.setString(4, t.getTargetType());
        stmt.executeUpdate();
      }
    }
    catch (SQLException ex)
    {
      throw new GenSvcException(ex);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Creates the service in the repository: its target row, its configuration, tests (with their
   * transactions), beacons, service level metrics and key components (the system itself when none
   * is chosen), on which the service depends (depends_on). The caller commits or rolls back.
   */
  public void createService(Connection conn) throws GenSvcException
  {
    if (queryString(conn, "SELECT TARGET_NAME FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
                    getTargetName(), getTargetType()) != null)
      throw new GenSvcException("The service " + getTargetName() + " already exists");
    if (m_typeMetaVer == null)
      populateTypeMetaVer(conn);

    PreparedStatement stmt = null;
    try
    {
      UUID u = UUID.randomUUID();
      byte[] guid = ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
      byte[] systemGuid = null;
      if (hasSystem())
      {
        stmt = conn.prepareStatement("SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ?");
        stmt.setString(1, m_system.getTargetName());
        ResultSet rs = stmt.executeQuery();
        if (rs.next())
          systemGuid = rs.getBytes(1);
        JDBCUtil.close(rs);
        JDBCUtil.close(stmt);
        if (systemGuid == null)
          throw new GenSvcException("The system " + m_system.getTargetName() + " does not exist");
      }

      String tz = getTimeZone();
      if ("useSystemTimeZone".equals(tz))
        tz = m_system != null ? m_system.getTimeZone() : null;
      stmt = conn.prepareStatement("INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TIMEZONE_REGION, TYPE_META_VER) VALUES (?, ?, ?, ?, ?)");
      stmt.setBytes(1, guid);
      stmt.setString(2, getTargetName());
      stmt.setString(3, getTargetType());
      stmt.setString(4, tz);
      stmt.setString(5, m_typeMetaVer != null ? m_typeMetaVer.toString() : null);
      stmt.executeUpdate();
      JDBCUtil.close(stmt);

      stmt = conn.prepareStatement("INSERT INTO MGMT_GENSVC_CONFIG (SERVICE_GUID, PERFORM_RCA, CFGCHG_ANALYSIS_TYPE, CFGCHG_DURATION, " +
                                   "CFGCHG_NO_OF_CHGS, SYSTEM_GUID, TEST_AVAILABILITY) VALUES (?, ?, ?, ?, ?, ?, ?)");
      stmt.setBytes(1, guid);
      stmt.setInt(2, m_performRCA ? 1 : 0);
      stmt.setInt(3, m_configChgAnalysisType);
      stmt.setDouble(4, m_configChgDuration);
      stmt.setInt(5, m_configChgNoOfChgs);
      stmt.setBytes(6, systemGuid);
      stmt.setInt(7, !m_tests.isEmpty() && systemGuid == null ? 1 : 0);
      stmt.executeUpdate();
      JDBCUtil.close(stmt);

      stmt = conn.prepareStatement("INSERT INTO MGMT_GENSVC_TESTS (SERVICE_GUID, TEST_NAME, TEST_TYPE) VALUES (?, ?, ?)");
      for (Iterator it = m_tests.iterator(); it.hasNext(); )
      {
        Test t = (Test)it.next();
        stmt.setBytes(1, guid);
        stmt.setString(2, t.getName());
        stmt.setString(3, t.getType());
        stmt.executeUpdate();
        if (t.getTransactionData() != null)
        {
          TransactionData txn = t.getTransactionData().getCopy();
          txn.setId(getTxnId(t));
          txn.getPersistenceInterface().storeTxnDetails(conn);
        }
      }
      JDBCUtil.close(stmt);

      stmt = conn.prepareStatement("INSERT INTO MGMT_GENSVC_BEACONS (SERVICE_GUID, BEACON_NAME) VALUES (?, ?)");
      for (Iterator it = m_beacons.iterator(); it.hasNext(); )
      {
        stmt.setBytes(1, guid);
        stmt.setString(2, ((Beacon)it.next()).getName());
        stmt.executeUpdate();
      }
      JDBCUtil.close(stmt);

      stmt = conn.prepareStatement("INSERT INTO MGMT_GENSVC_METRICS (SERVICE_GUID, CATEGORY, METRIC_NAME, TEST_NAME, SOURCE_METRIC, SOURCE_COLUMN, " +
                                   "KEY_VALUE, OPERATOR, CRITICAL_THRESHOLD, WARNING_THRESHOLD, DEFAULT_PROMOTION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
      for (Iterator it = m_metrics.iterator(); it.hasNext(); )
      {
        Metric m = (Metric)it.next();
        TestMetricSource src = m.getSource();
        stmt.setBytes(1, guid);
        stmt.setString(2, m.getCategory());
        stmt.setString(3, m.getName());
        stmt.setString(4, src != null && src.getTest() != null ? src.getTest().getName() : null);
        stmt.setString(5, src != null ? src.getMetricName() : null);
        stmt.setString(6, src != null ? src.getMetricColumn() : null);
        stmt.setString(7, m.getKeyValue());
        stmt.setInt(8, m.getOperatorType());
        stmt.setString(9, m.getCriticalThreshold());
        stmt.setString(10, m.getWarningThreshold());
        stmt.setInt(11, m.getIsDefaultPromotion() ? 1 : 0);
        stmt.executeUpdate();
      }
      JDBCUtil.close(stmt);

      if (systemGuid != null)
      {
        stmt = conn.prepareStatement("INSERT INTO MGMT_GENSVC_KEY_COMPONENTS (SERVICE_GUID, TARGET_GUID, CFGCHG_TEST, CFGSTD_TEST_COUNT) " +
                                     "SELECT ?, TARGET_GUID, ?, ? FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?");
        for (Iterator it = m_system.getKeyTargets().iterator(); it.hasNext(); )
        {
          SystemMemberTargetData t = (SystemMemberTargetData)it.next();
          stmt.setBytes(1, guid);
          stmt.setInt(2, t.isConfigChgTestEnabled() ? 1 : 0);
          stmt.setInt(3, t.getConfigStdTestCount());
          stmt.setString(4, t.getTargetName());
          stmt.setString(5, t.getTargetType());
          stmt.executeUpdate();
        }
        JDBCUtil.close(stmt);
        // a system with no key components chosen is itself the key component; the service depends on them
        if (m_system.getKeyTargets().isEmpty())
        {
          stmt = conn.prepareStatement("INSERT INTO MGMT_GENSVC_KEY_COMPONENTS (SERVICE_GUID, TARGET_GUID) VALUES (?, ?)");
          stmt.setBytes(1, guid);
          stmt.setBytes(2, systemGuid);
          stmt.executeUpdate();
          JDBCUtil.close(stmt);
        }
        stmt = conn.prepareStatement("INSERT INTO MGMT_TARGET_ASSOCS (SOURCE_TARGET_GUID, ASSOC_TARGET_GUID, ASSOC_GUID) SELECT " +
                                     "k.SERVICE_GUID, k.TARGET_GUID, d.ASSOC_GUID FROM MGMT_GENSVC_KEY_COMPONENTS k, " +
                                     "MGMT_TARGET_ASSOC_DEFS d WHERE k.SERVICE_GUID = ? AND d.ASSOC_DEF_NAME = 'depends_on'");
        stmt.setBytes(1, guid);
        stmt.executeUpdate();
      }
    }
    catch (SQLException ex)
    {
      throw new GenSvcException(ex);
    }
    catch (InvalidArgumentException ex)
    {
      throw new GenSvcException(ex);
    }
    catch (MetaDataException ex)
    {
      throw new GenSvcException(ex.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /** The id that the test's transaction (its properties and steps) is kept under: of the service and the test. */
  private String getTxnId(Test test)
  {
    return GUIDGen.generateGUID(getTargetType() + ";" + getTargetName() + ";" + test.getName());
  }

  /** Gives the test the transaction the repository keeps for it, if any. */
  private void readTransaction(Connection conn, Test test) throws GenSvcException
  {
    try
    {
      TransactionData txn = new TransactionData(getTargetName(), getTargetType());
      txn.setId(getTxnId(test));
      if (txn.getPersistenceInterface().retrieveTxnDetails(conn) == null)
        test.setTransactionData(txn);
    }
    catch (InvalidArgumentException ex)
    {
      throw new GenSvcException(ex);
    }
    catch (MetaDataException ex)
    {
      throw new GenSvcException(ex.getMessage());
    }
  }

  /** The service's target GUID; refuses a service not in the repository. */
  private byte[] getGuid(Connection conn) throws SQLException, GenSvcException
  {
    PreparedStatement stmt = conn.prepareStatement("SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?");
    ResultSet rs = null;
    try
    {
      stmt.setString(1, getTargetName());
      stmt.setString(2, getTargetType());
      rs = stmt.executeQuery();
      if (!rs.next())
        throw new GenSvcException("The service " + getTargetName() + " does not exist");
      return rs.getBytes(1);
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }
  }

  /** Reads the configuration row and the system (with no key components yet; without a name when none) of the service. */
  private void readConfig(Connection conn, byte[] guid) throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement(
      "SELECT c.PERFORM_RCA, c.CFGCHG_ANALYSIS_TYPE, c.CFGCHG_DURATION, c.CFGCHG_NO_OF_CHGS, c.TEST_AVAILABILITY, " +
      "s.TARGET_NAME, s.TIMEZONE_REGION FROM MGMT_GENSVC_CONFIG c LEFT JOIN MGMT_TARGETS s ON s.TARGET_GUID = c.SYSTEM_GUID " +
      "WHERE c.SERVICE_GUID = ?");
    ResultSet rs = null;
    try
    {
      stmt.setBytes(1, guid);
      rs = stmt.executeQuery();
      m_system = null;
      if (rs.next())
      {
        m_performRCA = rs.getInt(1) == 1;
        m_configChgAnalysisType = rs.getInt(2);
        m_configChgDuration = rs.getDouble(3);
        m_configChgNoOfChgs = rs.getInt(4);
        m_testAvailability = rs.getInt(5) == 1;
        m_system = new SystemServiceAssoc(rs.getString(6), rs.getString(7));
      }
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }
  }

  /** The first column of the first row, or null. */
  private static String queryString(Connection conn, String sql, String... values) throws GenSvcException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(sql);
      for (int i = 0; i < values.length; i++)
        stmt.setString(i + 1, values[i]);
      rs = stmt.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
    catch (SQLException ex)
    {
      throw new GenSvcException(ex);
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }
  }
}
