package oracle.sysman.core.model.host.data.cache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringTokenizer;

import oracle.jdbc.OracleResultSet;
import oracle.sysman.core.model.host.data.HostDataException;
import oracle.sysman.core.model.host.data.HostDataUtil;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.dtd.Metric;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Holds metric information like key count, list of keys, whether metric has single or composite key. The information is read from
 * the mgmt_metrics view, or from the agent when repoless.
 */
public class MetricInfo
{

  private String                 mMetricName;
  private String                 mTargetName;
  private String                 mTargetType;
  /**
   * The object used only for constructing metricInfo.
   */
  private Metric                 mMetric          = null;

  String[]                       mKeyColNames     = null;
  private int[]                  mKeyColIds       = null;
  /**
   * Stays 0, with mKeyColNames null, when the metric has no key columns or no metadata row was
   * found.
   */
  int                            mKeyCount        = 0;
  boolean                        mIsCompositeKey  = false;

  /**
   * This flag indicates whether the metricINFO is already constructed
   */
  boolean                        mConstructed     = false;
  private static Log4jLogger     logger           = Log4jLogger.getLogger(MetricInfo.class);


  public MetricInfo(String targetType, String targetName, String metricName)
  {

    mTargetName = targetName;
    mTargetType = targetType;
    mMetricName = metricName;
  }


  /**
   * Constructs this object from agent for repoless
   * 
   * @throws HostDataException
   * @throws CommException
   */
  public void constructMetricInfoFromAgent() throws CommException, HostDataException
  {

    if (logger.isDebugEnabled())
    {
      logger.debug("Start constructMetricInfoFromAgent " + this.mTargetName + ":" + this.mMetricName);
    }

    // get the Metric object from agent
    this.mMetric = HostDataUtil.getMetric(this.mMetricName, this.mTargetName, this.mTargetType);
    // get all the key column ids
    int[] mKeyColIds = this.mMetric.getKeyColumnIds();
    // A metric without key column ids keeps a count of 0 and null names but is still marked
    // constructed.
    if (mKeyColIds != null)
    {
      // get the keycount first
      this.mKeyCount = mKeyColIds.length;

      // is composite key.? set this flag
      if (this.mKeyCount > 1)
      {
        this.mIsCompositeKey = true;
      }
      this.mKeyColNames = new String[mKeyCount];
      // for each key column id get the actual column name
      for (int k = 0; k < mKeyCount; k++)
      {
        // Names follow the order of the key column ids.
        this.mKeyColNames[k] = this.mMetric.getColumnName(mKeyColIds[k]);
        if (logger.isDebugEnabled())
        {
          logger.debug("Key Column: " + this.mKeyColNames[k]);
        }
      }
    }
    this.mConstructed = true;
    if (logger.isDebugEnabled())
    {
      logger.debug("End constructMetricInfoFromAgent " + this.mTargetName + ":" + this.mMetricName);
    }
  }


  /**
   * build the metricinfo from either agent or reposearch, based on whether the DB is repoless or not.
   * 
   * @throws HostDataException
   */
  public void constructMetricInfo() throws HostDataException
  {

    if (logger.isDebugEnabled())
    {
      logger.debug("Start getMetricKeyInfo for metric: " + this.mTargetName + ":" + this.mMetricName);
    }

    // In the repoless case the agent is asked; a CommException is logged and turned into a
    // HostDataException.
    if (HostDataUtil.isEMRepoless())
    {
      try
      {
        this.constructMetricInfoFromAgent();
      }
      catch (CommException ex)
      {
        logger.debug("CommException occured getMetricKeyInfoFromAgent");
        logger.debug(ex, ex);
        throw new HostDataException("CommException occured getMetricKeyInfoFromAgent");
      }

    }
    else
    {
      // non repoless case
      PreparedStatement stmt = null;
      OracleResultSet result = null;

      // The type_meta_ver join picks the metric definition that matches the target's metadata
      // version. Only the first row is read.
      String query = "select distinct m.num_keys as keyCount, m.key_column as keyColumns "
          + "  from mgmt_targets t, mgmt_metrics m " + "where t.target_name = ?"
          + "  and t.target_type = ?"
          + "  and m.metric_name = ?"
          + "  and t.target_type = m.target_type"
        + "  and t.type_meta_ver = m.type_meta_ver";

      if (logger.isDebugEnabled())
      {
        logger.debug("query : " + query);
      }
      Connection connection = null;
      try
      {
        connection = HostDataUtil.getConnection();
        // Without a connection this throws before anything is marked constructed.
        if (connection == null)
        {
          logger.error("Error in getting the connection. No connection returned");
          throw new HostDataException();
        }
        stmt = connection.prepareStatement(query);
        stmt.setString(1, this.mTargetName);
        stmt.setString(2, this.mTargetType);
        stmt.setString(3, this.mMetricName);

        result = (OracleResultSet) stmt.executeQuery();

        String keyColumns = null;
        // No matching row leaves the key count at 0 and the names null, but the info still counts
        // as constructed.
        if (result.next())
        {
          this.mKeyCount = result.getInt("keyCount");
          keyColumns = result.getString("keyColumns");
          if (this.mKeyCount > 0)
          {
            mKeyColNames = new String[this.mKeyCount];
            if (mKeyCount == 1)
            {
              mKeyColNames[0] = keyColumns;
            }
            else
            {
              // composite keys are stored separated by ';'
              int k = 0;
              this.mIsCompositeKey = true;
              // Composite key names come as one ';'-separated string; "a;b" with a count of 2
              // gives ["a", "b"].
              StringTokenizer st = new StringTokenizer(keyColumns, ";");
              while (st.hasMoreTokens())
              {
                mKeyColNames[k] = st.nextToken();
                k++;
              }

            }
          }
        }
        this.mConstructed = true;

      }
      catch (SQLException e)
      {
        // mConstructed stays false, so MetricCache.addToCache reads the key info from the agent.
        logger.error("Exception occured" + e);
        logger.error(e, e);
      }
      finally
      {
        // The statement, result set and connection are closed on every path.
        JDBCUtil.close(stmt, result);
        JDBCUtil.close(connection);

      }

    }

    if (logger.isDebugEnabled())
    {
      logger.debug("End getMetricKeyInfo for metric: " + this.mTargetName + ":" + this.mMetricName);
    }

  }


  public String[] getKeyColNames()
  {
    String[] keyCol = null;
    // Returns a copy, so callers cannot change the stored names; null when the metric has no keys.
    if (this.mKeyColNames != null)
    {
      // intentionally not using clone
      keyCol = new String[mKeyColNames.length];
      System.arraycopy(mKeyColNames, 0, keyCol, 0, mKeyColNames.length);
    }
    return keyCol;
  }


  public boolean isCompositeKeyMetric()
  {
    // True only when more than one key column was found.
    return this.mIsCompositeKey;
  }

}
