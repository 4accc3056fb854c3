package oracle.sysman.eml.mntr.metrics;

import java.sql.SQLException;
import java.util.Enumeration;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Delete UDM ROW related database updates.
 */
public class UserDefinedMetricsDeleteDataObject implements Constants
{

  /**
   * Log4j category.
   */
  private static final Category m_log =
    Category.getInstance(UserDefinedMetricsDataObject.class);

  /**
   * Connection object
   */
  private OracleConnection m_conn = null;

 /**
  * Variable for storing metric name.
  */
  private String m_metricName = "";

  /**
   * Variable for storing target name.
   */
  private String m_targetName = "";

  /**
   * Variable for storing target type.
   */
  private String m_targetType = "";

  /**
   * Variable for storing the EMD used to create the remote EMD client.
   */
  private String m_emd = "";
  
  /**
   * String for true value
   */
  private static String TRUE_VALUE = "true";

  /**
   * String for false value
   */
  private static String FALSE_VALUE = "false";

  /**
  * String for sqludm identifier
  */
  private static String SQL_UDM = "SQLUDM";

  /**
   * String for sqludm num identifier
   */
  private static String SQL_UDM_NUM = "SQLUDMNUM";
  
  /**
   * String for sqludm str identifier
   */
  private static String SQL_UDM_STR = "SQLUDMSTR";

  /**
   * String for not defined value
   */
  private static String NOT_DEFINED = "NotDefined";

  /**
   * Constructor
   *
   * @param conn       OracleConnection - Metadata repository connection 
   * @param metricName - Name of the UDM being deleted
   * @param targetName - Name of the target associated with the UDM
   * @param targetType - Type of the target associated with the UDM
   * @param emd        - EMD used to create the remote EMD client
   */
  public UserDefinedMetricsDeleteDataObject(OracleConnection conn, String metricName, 
                                            String targetName, String targetType, String emd)
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricsDeleteDataObject.constructor(): IN");
    }

    m_emd = emd;
    m_conn = conn;
    m_metricName = metricName;
    m_targetName = targetName;
    m_targetType = targetType;

    if (m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricsDeleteDataObject m_emd " + m_emd);
      m_log.debug("UserDefinedMetricsDeleteDataObject m_conn " + m_conn);
      m_log.debug("UserDefinedMetricsDeleteDataObject m_metricName " + m_metricName);
      m_log.debug("UserDefinedMetricsDeleteDataObject m_targetName " + m_targetName);
      m_log.debug("UserDefinedMetricsDeleteDataObject m_targetType" + m_targetType);
      m_log.debug("UserDefinedMetricsDeleteDataObject.constructor(): OUT");
    }
  }

  /**
   * Delete a UDM, as well as the associated TargetCollection and
   * CollectionItem. Nothing is deleted if no matching CollectionItem exists.
   *
   * @exception oracle.sysman.emSDK.emd.comm.CommException 
   * @exception java.sql.SQLException
   * @exception java.lang.Exception
   */
  public void deleteUDMWithProgressIndicator() throws CommException,
                                                      SQLException,
                                                      Exception
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricsDeleteDataObject.deleteUDMWithProgressIndicator(): IN");
    }
    boolean notCommitted = true;
    Exception exception = null;
    OracleCallableStatement stmt = null;

    try
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("UserDefinedMetricsDeleteDataObject.deleteUDMWithProgressIndicator(): try loop ");
      }

      EMDClient emdClient = EMDClient.createRemoteEMDClient(m_emd);
      TargetCollection atc = emdClient.getActiveTargetCollection(m_targetType, m_targetName);

      CollectionItem collectionItem = null;
      boolean found = false;

      // The labelled break leaves collectionItem on the matched item, which the udmType check
      // below reads again.
      collectionItemLoop:
      for (Enumeration collectionEnum = atc.getCollections();
           collectionEnum.hasMoreElements();)
      {
        collectionItem = (CollectionItem)collectionEnum.nextElement();
        if (collectionItem.getCollName().equals(m_metricName))
        {
          // Database and RAC targets count as a match only if the item holds an SQLUDM, SQLUDMNUM
          // or SQLUDMSTR metric collection. A name match without one keeps the scan going.
          if ((m_targetType.equals("oracle_database") ||
               m_targetType.equals("rac_database"))&&
               ((collectionItem.getMetricColl(SQL_UDM) != null) ||
                (collectionItem.getMetricColl(SQL_UDM_NUM) != null) ||
                (collectionItem.getMetricColl(SQL_UDM_STR) != null))) {
              found = true;
              break collectionItemLoop;
          }

          // All other target types need a metric collection named UDM instead.
          if ((!m_targetType.equals("oracle_database"))
              && (!m_targetType.equals("rac_database"))
              && (collectionItem.getMetricColl("UDM") != null))
          {
            found = true;
            break collectionItemLoop;
          }
        }
      }

      // With no match, no repository call or agent save is made and the method returns normally.
      if (found)
      {
        // The item is removed from the in-memory collection first, but the agent copy is saved
        // only after delete_udm succeeds. A failure before the save leaves the agent collection
        // unchanged.
        atc.removeCollectionItem(m_metricName);
        // Auto-commit is switched off so that delete_udm and the commit below form one
        // transaction.
        m_conn.setAutoCommit(false);

        String udmType = "single";
        // Only SQLUDMNUM or SQLUDMSTR on a database or RAC target gives "multi". SQLUDM alone, and
        // every non-database UDM, stays "single".
        if ((m_targetType.equals("oracle_database") ||
                     m_targetType.equals("rac_database")) &&
                    ((collectionItem.getMetricColl(SQL_UDM_NUM) != null) ||
                      (collectionItem.getMetricColl(SQL_UDM_STR) != null))) {
          udmType = "multi";
        }
         // The parameters are bound in this order: target name, target type, metric name, udmType.
         String sql = "begin emd_mntr.delete_udm(?,?,?,?); end; ";
         stmt = (OracleCallableStatement)m_conn.prepareCall(sql);

         stmt.clearParameters();
         stmt.setString(1, m_targetName); 
         stmt.setString(2, m_targetType); 
         stmt.setString(3, m_metricName); 
         stmt.setString(4, udmType);
         stmt.execute();

        // The agent collection is saved before the commit. If the save throws, the repository
        // delete is still uncommitted and is rolled back in the finally block.
        emdClient.saveTargetCollection(atc);
        
        m_conn.commit();
        notCommitted = false;
        
        // Reset autocommit to true.
        m_conn.setAutoCommit(true);
      }
    }
    catch (CommException cEx)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("UserDefinedMetricsDeleteDataObject.deleteUDMWithProgressIndicator(): "+
                    "CommException " + cEx);
      }
      exception = cEx;
      cEx.printStackTrace();
      throw cEx;
    }
    catch (SQLException sqlEx)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("UserDefinedMetricsDeleteDataObject.deleteUDMWithProgressIndicator(): "+
                    "SQLException " + sqlEx);
      }
      exception = sqlEx;
      sqlEx.printStackTrace();
      throw sqlEx;
    }
    catch (Exception ex)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("UserDefinedMetricsDeleteDataObject.deleteUDMWithProgressIndicator():"+
                    " Exception : " + ex);
      }
      ex.printStackTrace();
      m_log.error(ex);
      exception = ex;
      throw ex;
    }
    finally
    {
      // notCommitted is cleared only after commit returns. Any failure, or the no-match path,
      // reaches the rollback.
      if(notCommitted && m_conn != null)
      {
        JDBCUtil.forceTransactionRollback(m_conn);
      }
      JDBCUtil.close(m_conn, stmt);
    }
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricsDeleteDataObject.deleteUserDefinedMetric(): OUT");
    }
  }
}
