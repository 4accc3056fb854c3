package oracle.sysman.eml.slm.data;

import java.util.List;
import java.util.Map;

import oracle.sql.RAW;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.model.graph.MetricData;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.view.graph.ChartDataSource;
import oracle.sysman.eml.slm.util.SlmMsg;

/**
 * Implementation of ChartDataSource need for the protocol used
 * by ChartWidgets display historical metric data.
 *
 * @see oracle.sysman.emSDK.view.graph.ChartDataSource
 */

public class SloHistoryChartSource
    implements ChartDataSource, ChartDataSource.SeriesErrors {
    // logger instance
    private static final Logger m_log = Logger.getLogger( SloHistoryChartSource.class );

    /**
     * The guid assigned to this sli.
     */
    private RAW m_sliGuid;

    /**
     * The key value used for the key and display labels, must match what the
     * service returns exactly.
     */
    private String m_keyValue;

    /**
     * A list of keys which can be used as label.  This list must
     * match in ordinal position the keys returned as metric data.
     */
    private String[] m_keys;

    /**
     * The critical threshold associated with each key.
     */
    private Map<String,Float> m_criticalThresholdMap;

    /**
     * The critical Threshold operator associated with each key.
     */
    private Map<String,ThresholdOperator> m_criticalOperatorMap;

    /**
     * Series data associated with these keys.
     */
    private List<MetricData> m_metricData;

    /**
     * Map of the name and units pair used in display.  Sometimes is null.
     */
    private Map<String,String[]> m_displayLabelMap;
    
    /**
     * Specifies the SLI type which this data source represents
     * (see the SLI_* type constants in {@link SLI}).
     */
    private int                        m_sliType;
    /**
     * These are the same strings as the SLI.THRESHOLD_* operators, so a stored SLI operator
     * converts directly with convertStringOperator.
     */
    public static final String G_THRESHOLD_EQ = "=" ;
    public static final String G_THRESHOLD_GE = ">=" ;
    public static final String G_THRESHOLD_GT = ">" ;
    public static final String G_THRESHOLD_LE = "<=" ;
    public static final String G_THRESHOLD_LT = "<" ;
    public static final String G_THRESHOLD_NE = "!=" ;

  /**
   * Convert the string operator into the enum version.
   * @param operator the string enum equivalent.
   * @return enum <code>ThresholdOperator</code>
   */
  static ThresholdOperator convertStringOperator(String operator) {
      // Matching is exact. null, an unknown operator, or one with extra spaces such as " >= " maps
      // to Not_Drawable.
      ThresholdOperator opEnum = ThresholdOperator.Not_Drawable;

      if (G_THRESHOLD_EQ.equals(operator)) {
          opEnum = ThresholdOperator.Equal;
      } else  if (G_THRESHOLD_GE.equals(operator)) {
          opEnum = ThresholdOperator.Greater_Equal;
      } else if (G_THRESHOLD_GT.equals(operator)) {
          opEnum = ThresholdOperator.Greater;
      } else if (G_THRESHOLD_LE.equals(operator)) {
          opEnum = ThresholdOperator.Lesser_Equal;
      } else if (G_THRESHOLD_LT.equals(operator)) {
          opEnum = ThresholdOperator.Lesser;
      } else if (G_THRESHOLD_NE.equals(operator)) {
          opEnum = ThresholdOperator.Different;
      } else {
          opEnum = ThresholdOperator.Not_Drawable;
      }
      
      return opEnum;
  }

  /**
   * Convert enum to string operator
   * @param operator the enum equivalent.
   * @return string operator <code>ThresholdOperator</code>
   */
public String convertEnumOperator(ThresholdOperator operator) {
      String result = null;
      
      // This reverses convertStringOperator for the six drawable operators. Not_Drawable and null
      // give null, so a round trip through Not_Drawable does not return the original string.
      if (ThresholdOperator.Equal.equals(operator)) {
          result = G_THRESHOLD_EQ;
      } else if (ThresholdOperator.Greater_Equal.equals(operator)) {
          result = G_THRESHOLD_GE;
      } else if (ThresholdOperator.Greater.equals(operator)) {
          result = G_THRESHOLD_GT;
      } else if (ThresholdOperator.Lesser_Equal.equals(operator)) {
          result = G_THRESHOLD_LE;
      } else if (ThresholdOperator.Lesser.equals(operator)) {
          result = G_THRESHOLD_LT;
      } else if (ThresholdOperator.Different.equals(operator)) {
          result = G_THRESHOLD_NE;
      }
      
      return result;
  }
  
    /**
     * NOP; has no use in this context.
     * @param targetNames
     * @param targetTypes
     * @param metricNames
     * @param metricColumns
     * @param keyValues
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#init(java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[], java.lang.Object[])
     */
    @Override
    public void init(String[]   targetNames,
                     String[]   targetTypes,
                     String[]   metricNames,
                     String[]   metricColumns,
                     Object[]   keyValues) {
        // Our data is determined by the state of the object, so NOP
    }

    /**
     * Obtain the series data.
     * @return list of <code>MetricData</code>
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#getData()
     */
    @Override
    public List<MetricData> getData() {
        // The list set through setData is returned by reference. Its entries must line up by
        // position with getKeys().
        return m_metricData;
    }

    /**
     * All valid entries for data and the date type associated.
     * @return array of the keys
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#getKeys()
     */
    @Override
    public String[] getKeys() {
        // Returned by reference. The order must match the metric data position for position.
        return m_keys;
    }

    /**
     * NOP; do not use units.
     * @return null
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#getSeriesUnits()
     */
    @Override
    public Map<String,String> getSeriesUnits() {
        // Always null. This source supplies no units.
        return null;
    }

    /**
     * NOP not needed for our widgets
     * @return null
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#getWarningThreshold()
     */
    @Override
    public Map<String,Float> getWarningThreshold() {
        // Always null. Only critical thresholds are supplied.
        return null;
    }

    /**
     * NOP not needed for our widgets
     * @return null
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#getWarningThresholdOperator()
     */
    @Override
    public Map<String,ThresholdOperator> getWarningThresholdOperator() {
        return null;
    }

    /**
     * Critical thresholds associated with this override.
     * @return map of the critical threshold for the overridden metric.
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#getCriticalThreshold()
     */
    @Override
    public Map<String,Float> getCriticalThreshold() {
        return m_criticalThresholdMap;
    }

    /**
     * The critical thresholds operator.
     * @return map of the operator.
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#getCriticalThresholdOperator()
     */
    @Override
    public Map<String,ThresholdOperator> getCriticalThresholdOperator() {
        return m_criticalOperatorMap;
    }

    /**
     * The optional display label map.
     * @return map of display labels; may be null.
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource#getDisplayLabels()
     */
    @Override
    public Map<String,String[]> getDisplayLabels() {
        return m_displayLabelMap;
    }

    /**
     * @return sliGuid associated with this overriding state data.
     */
    public RAW getSliGuid() {
        return m_sliGuid;
    }

    /**
     * @return the keyValue associated with this overriding state data.
     */
    public String getKeyValue() {
        return m_keyValue;
    }

    /**
     * Return yourself as the defined type.
     * @return self as ChartDataSource type.
     */
    public ChartDataSource getAsInterfaceType() {
        // This returns the same instance, typed as the interface.
        return this;
    }

    /**
     * Get the sli type associated with this source data.
     * @return the sliType.
     */
    public int getSliType() {
        return m_sliType;
    }

    /**
     * Set to the SLI type for this source data.
     * @param sliType
     */
    public void setSliType(int sliType) {
        m_sliType = sliType;
    }

    /**
     * Set the correct SLI guid.
     * @param guid
     */
    public void setSliGuid(RAW guid) {
        m_sliGuid = guid;
    }

    /**
     * Set the current key value.
     * <br>This must be exactly what is used to lookup the metric data
     * returned by this source.
     * @param value lookup key for metric data
     */
    public void setKeyValue(String value) {
        m_keyValue = value;
    }

    /**
     * Set the keys; must exactly match metric data.
     * @param m_keys
     */
    public void setKeys(String[] m_keys) {
        // The array is kept by reference, so later edits to it show up in getKeys().
        this.m_keys = m_keys;
    }

    /**
     * Provide the critical threshold map.
     * @param thresholdMap
     */
    public void setCriticalThresholdMap(Map<String, Float> thresholdMap) {
        this.m_criticalThresholdMap = thresholdMap;
    }

    /**
     * Provide the critical threshold operator map.
     * @param operatorMap
     */
    public void setCriticalOperatorMap(Map<String, ThresholdOperator> operatorMap) {
        this.m_criticalOperatorMap = operatorMap;
    }

    /**
     * The actual list of metric data.
     * @param data
     */
    public void setData(List<MetricData> data) {
        this.m_metricData = data;
    }

    /**
     * Specify the display labels to an optional map.  They should only
     * be set if different than the keys (metric data lookup values).
     * @param labelMap
     */
    public void setDisplayLabelMap(Map<String, String[]> labelMap) {
        // May be left null, and getDisplayLabels() then returns null.
        this.m_displayLabelMap = labelMap;
    }

    /**
     * @return the critical threshold operator map.
     */
    public Map<String, ThresholdOperator> getCriticalOperatorMap() {
        return m_criticalOperatorMap;
    }

    /**
     * Obtain any localized errors that should be displayed in the chart.
     * @return <code>LocalizedMessage[]</code> to be displayed on the chart.
     * @see oracle.sysman.emSDK.view.graph.ChartDataSource.SeriesErrors#getSeriesErrors()
     */
    @Override
    public LocalizedMessage[] getSeriesErrors() {
        // result arrays
        LocalizedMessage[] result = null;

        // check for critical availability situation
        if (SLI.SLI_AVAILABILITY == m_sliType) {
            // Only availability SLIs report a series error, and it is always the no historical
            // data message. Every other type gets null rather than an empty array.
            result = new LocalizedMessage[1];
            result[0] = new LocalizedMessage(SlmMsg.class.getName(), "NO_HISTORICAL_DATA_AVAILABLE");
        }
        return result;
    }

}
