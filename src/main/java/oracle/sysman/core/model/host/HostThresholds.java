package oracle.sysman.core.model.host;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import oracle.adf.view.faces.bi.component.graph.ReferenceObject;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.emSDK.view.graph.GraphConstants;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class is responsible for getting metric Threshold values and severities for the host.
 * 
 * Usage:
 * For Threshold getters, the metric key should be passed as parameter while calling the
 * corresponding method. The method returns the Float value of the corresponding Threshold metric
 * in case the Threshold has been set. If the Threshold has not been set, the method returns null.
 * 
 * Similarly, metric severities are kept in a map keyed by metric name and column,
 * holding the severity code and message for that metric.
 *
 */
public class HostThresholds extends EMObject
{
  private Log4jLogger m_log = Log4jLogger.getLogger(HostThresholds.class);
  private static final String HOST_TARGET_TYPE = "host";
  private String existingTargetName = null;
  /**
   * Warning and critical thresholds as Float. The key is metricName_metricColumn, with _keyValue
   * added when the key value is not blank.
   */
  private HostMapImpl wThresholds = null;
  private HostMapImpl cThresholds = null;
  /**
   * Set once a load for a target starts. When it is false the getters only log an error and still
   * try the lookup.
   */
  private boolean hasDataForHost = false;

  // inner class HostSeveritiesMap
  public HostSeveritiesMap mHostSeveritiesMap = new HostSeveritiesMap();

  /**
   * Current severities are loaded only for these metrics. TotalNetwork gets thresholds but no
   * severities.
   */
  private static String[] METRIC_FOR_SEVERITIES = {"Load","DiskActivity","Processes"};

/**
 * Populate the hash maps threshold values and severity values
 */
  @Override
  public void initializeData()
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "initializeData()");}
    try {
      if(m_log.isDebugEnabled())
        m_log.debug("---------- InitializeData on HostThresholds: called."+this);

      // Thresholds are read here only when a repository is present.
      boolean isRepoMode = EMServletUtil.isEMRepositoryless() ? false:true;
      if (isRepoMode)
         initThresholdsForHost();
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }
  
/**
 * Gets the threshold values from the repository if the <code>existingTargetName<code> is not the same as that of the current host.
 * Only a single call will be made to the repository to get the threshold values. The first time an API per host is called, the 
 * threshold values are retrieved. In subsequent API calls for the same host, this cached information is REUSED.
 * This method obtains the threshold values for a particular host. 
 */
  private void initThresholdsForHost()
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "initThresholdsForHost()");}
    OracleConnection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try {
      if(wThresholds == null)
        wThresholds = new HostMapImpl();
      if(cThresholds == null)
        cThresholds = new HostMapImpl();

      // Get the Current Target Name
      String currentTargetName = getTargetName();
      if(m_log.isDebugEnabled()) m_log.debug("initThresholdsForHost : "+currentTargetName);
      if(currentTargetName == null)
      {
        if(m_log.isDebugEnabled())m_log.debug("initThresholdsForHost :ERROR - Target name null. This should have never happened.");
        return;
      }
      // The cache is used only when the target is unchanged and at least one warning threshold was
      // loaded. A host with no warning thresholds is queried again on every call.
      if(currentTargetName.equals(existingTargetName)
          && ((wThresholds)!=null)
          && ((wThresholds.size())>0)

        ) {
        if(m_log.isDebugEnabled()) m_log.debug("Found Data in Instance cache:Target:Size"+currentTargetName+":"+wThresholds.size());
      } else {
        if(m_log.isDebugEnabled()) m_log.debug("Initializing threshold cache for :"+currentTargetName);
        // The maps are cleared before new rows are put. The severities map is repopulated for
        // this target after the query.
        existingTargetName = currentTargetName;
        hasDataForHost = true;
        wThresholds.clear();
        cThresholds.clear();

        String sql = "select metric_name,metric_column,c.key_value,warn_threshold,crit_threshold ";
        sql = sql + "from mgmt_metrics m, mgmt_targets t,mgmt_policy_assoc_cfg c, mgmt_policy_assoc_cfg_params p ";
        sql = sql + "where m.metric_name in ('Load','TotalNetwork','DiskActivity', 'Processes') ";
        // Only the target name is bound. The target type is concatenated from the constant.
        sql = sql + "and t.target_name = ? and t.target_type = '"+HOST_TARGET_TYPE+"' "; //target name and target type
        sql = sql + "and m.type_meta_ver = t.type_meta_ver ";
        // A metric category property of a single space matches any value on the target.
        sql = sql + "and (m.category_prop_1 = t.category_prop_1 OR m.category_prop_1 = ' ') "; //category properties
        sql = sql + "and (m.category_prop_2 = t.category_prop_2 OR m.category_prop_2 = ' ') ";
        sql = sql + "and (m.category_prop_3 = t.category_prop_3 OR m.category_prop_3 = ' ') ";
        sql = sql + "and (m.category_prop_4 = t.category_prop_4 OR m.category_prop_4 = ' ') ";
        sql = sql + "and (m.category_prop_5 = t.category_prop_5 OR m.category_prop_5 = ' ')   ";
        sql = sql + "and t.target_guid = p.object_guid and p.object_guid = c.object_guid ";//target guid
        sql = sql + "and m.metric_guid = p.policy_guid and p.policy_guid = c.policy_guid ";//metric guid
        sql = sql + "and p.key_value = c.key_value"; //query the threshold table


        if(m_log.isDebugEnabled())m_log.debug(sql);

        try {
          conn = (OracleConnection) getConnection();
          stmt = conn.prepareStatement(sql);
          stmt.setString(1, currentTargetName);
          stmt.setFetchSize(200);
          rs = stmt.executeQuery();
          while (rs.next())
          {
            String mapKey ="";
            //populated based on response
            String metricName  = rs.getString("metric_name");
            String metricColumn  = rs.getString("metric_column");
            String metricKey  = rs.getString("key_value");
            String warningThreshold = rs.getString("warn_threshold");
            String criticalThreshold = rs.getString("crit_threshold");
            //
            //                          construct map containing keys for the warning thresholds map
            //
            mapKey = metricName+"_"+metricColumn;
            // Example: metric DiskActivity, column c and key k give DiskActivity_c_k. A key of
            // only spaces gives DiskActivity_c.
            if(metricKey.trim().length()>0)
              mapKey=mapKey+"_"+metricKey;
            //
            //                          insert key-value pairs (warning threshold values into warning thresholds map
            //
            if(m_log.isDebugEnabled()) {
              m_log.debug(metricName+":"+metricColumn+":"+metricKey+":"+warningThreshold+":"+criticalThreshold);
              m_log.debug("Inserting into map:mapKey:warningThreshold:criticalThreshold=" + mapKey + ":" + warningThreshold+":"+criticalThreshold);
            }
            // Values Float cannot parse are skipped, so both maps hold only Float values.
            if(warningThreshold!=null && warningThreshold.length()>0 && isNumeric(warningThreshold))
            {
                wThresholds.put(mapKey, new Float(warningThreshold));
            }
            if(criticalThreshold!=null && criticalThreshold.length()>0 && isNumeric(criticalThreshold))
            {
                cThresholds.put(mapKey, new Float(criticalThreshold));
            }

          }
          if (m_log.isDebugEnabled() )
            m_log.debug("initThresholdsForHost:warningthresholds count:criticalthresholds count="+wThresholds.size()+":"+cThresholds.size());

        } catch (Exception e) {
          // A failed query is logged and not rethrown. The maps are emptied so the next call
          // queries again, and severities are still populated.
          m_log.error( e.getMessage(), e);
          wThresholds.clear();
          cThresholds.clear();
        } finally {
          JDBCUtil.close(conn,stmt,rs);
        }

        //
        //                     Populate the Severties Map
        //
        getSeveritiesMap(METRIC_FOR_SEVERITIES);
        }
      } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }
  

  /**
  * Common routine to fetch the <code>Float</code> value for the warning or critical threshold.
  */

  public Float getWarningForMetric(String metric)
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "getWarningForMetric(String metric)");}
    try {
      if(!hasDataForHost)
      {
        m_log.error("getWarningForMetric:Error:Data Not Initialized for Host.");
      }
      // The metric argument must use the same key form as mapKey. Any failure, including a map
      // that was never created, yields null.
      Object obj = wThresholds.get(metric);
      if (obj == null) return null;
      String warn = obj.toString();
      warn=warn.trim();
      if(m_log.isDebugEnabled()) m_log.debug("getWarningForMetric::metric:warn:length:::"+metric+":"+warn+":"+warn.length());
      if (warn.length() < 1) return null;
      return  new Float(warn);
    } catch (Exception warnExp) {
      return null;
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }

  public Float getCriticalForMetric(String metric)
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "getCriticalForMetric(String metric)");}
    try {
      if(!hasDataForHost)
      {
        m_log.error("getCriticalForMetric:Error:Data Not Initialized for Host.");
      }
      Object obj = cThresholds.get(metric);
      if (obj == null) return null;
      String crit = obj.toString();
      crit=crit.trim();
      if(m_log.isDebugEnabled()) m_log.debug("getCriticalForMetric::metric:crit:length"+metric+":"+crit+":"+crit.length());
      if (crit.length() < 1) return null;
      return  new Float(crit);
    } catch (Exception warnExp) {
      return null;
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }

  public HostMapImpl getWarningThresholds()
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "getWarningThresholds()");}
    try {
      // Loads on first use when initializeData did not create the map.
      if (wThresholds == null) {
        initThresholdsForHost();
        if(m_log.isDebugEnabled()) m_log.debug("getCriticalForMetric: null wThresholds. reinitializing the map");
      }

      return wThresholds;
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }

  public HostMapImpl getCriticalThresholds()
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "getCriticalThresholds()");}
    try {
      if (cThresholds == null) {
        initThresholdsForHost();
        if(m_log.isDebugEnabled()) m_log.debug("getCriticalForMetric: null cThresholds. reinitializing the map");
      }
      return cThresholds;
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }

  public SpecialMapImplForThresholds getThresholdMapOfReferenceObject()
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "getThresholdMapOfReferenceObject()");}
    try {
      // A new view on each call. It stores nothing itself and answers every lookup through get.
      return new SpecialMapImplForThresholds();
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }

  public class  SpecialMapImplForThresholds extends HostMapImpl{
    /**
     * Builds graph reference lines for one threshold key. Index 1 is the warning line and index 2
     * the critical line, each added only when that threshold exists. The map is empty in
     * repository-less mode. The key must be a String.
     */
    @Override
    public Object get(java.lang.Object key){

      int warningThreshold;
      int criticalThreshold;
      Float floatWarningThreshold;
      Float floatCriticalThreshold;
      if(m_log.isDebugEnabled())
        m_log.debug("getting Threshold values for key="+key);

      HashMap map = new HashMap();

      boolean isRepoLessMode = EMServletUtil.isEMRepositoryless() ? true:false;

      if (isRepoLessMode) return map;

      //
      //                     Get the warning threshold pluggable bean
      //
      floatWarningThreshold =(Float) getWarningThresholds().get((String)key);
      if(floatWarningThreshold != null)
      {
        // Line values are ints, so a threshold of 85.7 is drawn at 85.
        warningThreshold = floatWarningThreshold.intValue();
        if(m_log.isDebugEnabled())
          m_log.debug("Warning Threshold values for key="+key + " is "+warningThreshold);
        ReferenceObject referenceObject = new ReferenceObject();
        referenceObject.setIndex(1);
        referenceObject.setColor(GraphConstants.WARNING_THRESHOLD_COLOR);
        referenceObject.setLineValue(warningThreshold);
        referenceObject.setLineWidth(1);
        map.put(new Integer(1),referenceObject);
      }

      //
      //                    Get the critical threshold pluggable bean
      //
      floatCriticalThreshold =(Float) getCriticalThresholds().get((String)key);
      if(floatCriticalThreshold != null)
      {
        criticalThreshold = floatCriticalThreshold.intValue();
        if(m_log.isDebugEnabled())
          m_log.debug("Critical Threshold values for key="+key + " is "+criticalThreshold);
        ReferenceObject referenceObject = new ReferenceObject();
        referenceObject.setIndex(2);
        referenceObject.setColor(GraphConstants.CRITICAL_THRESHOLD_COLOR);
        referenceObject.setLineValue(criticalThreshold);
        referenceObject.setLineWidth(1);
        map.put(new Integer(2),referenceObject);
      }
      return map;
    }
  }

//
//                        HostThresholds Utility Routine
//


  private static boolean isNumeric(String str)
  {
  // Accepts whatever Float.parseFloat accepts, including surrounding whitespace, exponents such as
  // 1e3, and NaN or Infinity.
  try
  {
    Float.parseFloat(str);
  }
  catch(NumberFormatException nfe)
  {
    return false;
  }
  return (true);
}

  // -------------------------------------------------
  // Severity and metric values related functionality
  // --------------------------------------------------

  private HostSeveritiesMap getSeveritiesMap(String[] metrics)
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "getSeveritiesMap(String metrics[])");}
    try {
      // init replaces the metric list and adds rows without clearing the map, so it is cleared
      // here first. refresh clears it first.
      mHostSeveritiesMap.clear();
      mHostSeveritiesMap.init(metrics);
      if(m_log.isDebugEnabled())
        m_log.debug("getSeveritiesMap: contents of severties map:"+mHostSeveritiesMap);
      return mHostSeveritiesMap;
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }

  public HostSeveritiesMap getSeveritiesMap()
  {
    if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                           "getSeveritiesMap()");}
    try {
      return  mHostSeveritiesMap;
    } finally { if (PerfLog.isEnabled()) {PerfLog.end();} }
  }

  public class HostSeveritiesMap extends HostMapImpl {

    String[] metrics;

    public void init(String[] metrics)
    {
      this.metrics = metrics;
      populate();
    }

    public void refresh()
    {
      clear();
      populate();
    }

  /**
   * Fills the map with the current severities of the given metrics of the host. This method queries the
   * mgmt_current_severity table to obtain the current severities.
   */
    private void populate()
    {
      // Returns before PerfLog.begin, so begin and end stay paired.
      if(EMServletUtil.isEMRepositoryless())
      {
          if(m_log.isDebugEnabled())
             m_log.debug("populate:repoless mode. returning without doing anything");
          return;
       }
      if (PerfLog.isEnabled()){PerfLog.begin("HOSTMON: HostThresholds: Time taken for " +
                                             "populate()");}


      OracleConnection conn = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      if(m_log.isDebugEnabled() ) m_log.debug("populate:IN");
      // Any failure is logged and ends the load. Rows already put remain, and the connection is
      // closed in finally.
      try
      {
        int rowCount = 0;
      String sql = "select errs.key_value,m.metric_name,m.metric_column, errs.severity_code, ";
      sql =sql + " errs.message,errs.message_nlsid,errs.message_params ";
      sql = sql + "from mgmt_current_severity errs, mgmt_metrics m, mgmt_targets t where ";

      sql = sql + "t.target_name =?";
      sql = sql + " AND t.target_type ='"+HOST_TARGET_TYPE+"' AND m.target_type = t.target_type AND ";
      sql = sql + " m.type_meta_ver = t.type_meta_ver AND (m.category_prop_1 = t.category_prop_1";
      sql = sql + " OR m.category_prop_1 = ' ') AND (m.category_prop_2 = t.category_prop_2 OR ";
      sql = sql + " m.category_prop_2 = ' ') AND (m.category_prop_3 = t.category_prop_3 OR ";
      sql = sql + " m.category_prop_3 = ' ') AND (m.category_prop_4 = t.category_prop_4 OR ";
      sql = sql + " m.category_prop_4 = ' ') AND (m.category_prop_5 = t.category_prop_5 OR ";
      sql = sql + " m.category_prop_5 = ' ') AND errs.target_guid = t.target_guid and ";
      sql = sql + " errs.metric_guid = m.metric_guid";

      // Example: three metrics add " and (m.metric_name=? or m.metric_name=? or m.metric_name=?)",
      // bound at indexes 2, 3 and 4 after the target name at 1. A null or empty list adds no
      // filter, so every severity of the host is read.
      if( metrics != null && metrics.length > 0 )
      {
        sql = sql + " and (";
        for(int metricCount=0;metricCount<metrics.length;metricCount++)
        {
          sql = sql + "m.metric_name=?";
          if( metricCount < metrics.length-1 ) sql = sql + " or ";
        }
        sql = sql + ")";
      }
      if(m_log.isDebugEnabled() ) m_log.debug(sql);
      conn = (OracleConnection) getConnection();
      stmt = conn.prepareStatement(sql);
      // bind the target name, then one parameter per metric name
      stmt.setString(1, existingTargetName);
      if( metrics != null )
      {
        for(int metricCount=0;metricCount<metrics.length;metricCount++)
          stmt.setString(metricCount+2, metrics[metricCount]);
      }
      stmt.setFetchSize(200);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        String mapKey="";
        String metricName  = rs.getString("metric_name");
        String metricColumn = rs.getString("metric_column");
        String metricKey = rs.getString("key_value");
        // getInt returns 0 for a NULL severity code.
        int sevCode = rs.getInt("severity_code");
        String message= rs.getString("message");
        String message_nlsid=rs.getString("message_nlsid");
        String message_params=rs.getString("message_params");

        rowCount++;
        mapKey = metricName+"_"+metricColumn;
        // Same key form as the threshold maps, so severities and thresholds can be looked up with
        // one key.
        if(metricKey!=null && metricKey.trim().length()>0)
          mapKey = mapKey+"_"+metricKey;


        //
        //                     Convert messages to the current locale
        //
        message = TargetMetricUtil.getLocalizedSeverityMessage(HOST_TARGET_TYPE,message,message_nlsid,message_params);

        // The code is stored as its decimal string, for example 20 becomes "20".
        SeverityDetails sevDetails = new SeverityDetails(new Integer(sevCode).toString(),message);
        put(mapKey, sevDetails);
        if(m_log.isDebugEnabled())
          m_log.debug("metricName:metricCol:metricKey:sevCode="+metricName+":"+metricColumn+":"+metricKey+":"+sevCode);
      }
    } catch (Exception e) { m_log.error( e, e); return;
    } finally { JDBCUtil.close(conn, stmt, rs);
      if (PerfLog.isEnabled()) {PerfLog.end();}}
  }


    @Override
    public Object get(java.lang.Object key)
    {
      if(m_log.isDebugEnabled())
        m_log.debug("Got severity for:"+key+". The severity code is "+super.get(key));
      return super.get(key);
    }
  } // end of inner class HostSeverties Map

  /**
   * Inner class holding a severity value and its message.
   */

public static class SeverityDetails
  {
    /**
     * value holds the severity code as a string. The class is static, so it needs no
     * HostThresholds instance.
     */
    String value;
    String message;

    //Constructors
    public  SeverityDetails(String value, String message)
    {
      this.value = value;
      this.message = message;
    }


    //Setting methods
    public void setValue(String value)
    {
      this.value=value;
    }

    public void setMessage(String message)
     {
       this.message=message;
     }

    //Getting methods

    public String getValue()
    {
      return this.value;
    }

    public String getMessage()
    {
      return this.message;
    }

  } //end of inner class SeverityDetails

} //end of class HostThresholds
