/*
 * Fetches one metric for a named target from an EMD client at construction and keeps its value
 * rows. A failed fetch, or a null result or null row list, makes the constructor throw, so a
 * constructed instance always has rows to read. Callers then select row indexes with getAllRows or
 * findRows and read cells by column name with getStringMetricColumn.
 */
package oracle.sysman.eml.gensvc.util;

import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NoSuchMetricException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * ServicesRTMetricResult holds the rows of a metric fetched from the EMD for one target.
 * 
 */
public class ServicesRTMetricResult 
{
  private MetricResult metricResult = null;
  private Vector       valueRows    = null;
  private String       targetName   = null;
  private String       targetType   = null;

  private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

  public ServicesRTMetricResult(
    String targetName,
    String targetType,
    EMDClient emdClient,
    String metricName,
    String[] metricColumns,
    String[] keyColumns) throws NoSuchTargetException, NoSuchMetricException, CommException, Exception
  {
    this.targetName = targetName;
    this.targetType = targetType;

    getMetricFromEMD(emdClient, metricName, metricColumns, keyColumns);
  }

  private void getMetricFromEMD(
    EMDClient emdClient,
    String metricName,
    String[] metricColumns,
    String[] keyColumns) throws NoSuchTargetException, NoSuchMetricException, CommException, Exception
  {
    MetricQuery metric = new MetricQuery(targetType, targetName, metricName);
    
    metricResult = emdClient.getMetric(metric, false);

    if (metricResult != null)
    {
      valueRows = metricResult.getValueRows();
      if (valueRows == null)
      {
        throw new Exception("Error getting metric " + metricName + " rows is null");
      }
    }
    else
    {
      throw new Exception("Error getting metric " + metricName + " result is null");
    }
  }

  /**
   * Returns the indexes 0 to n-1, e.g. [0,1,2] for three rows, or an empty array when there are
   * none.
   */
  public int[] getAllRows()
  {
    int numRows = valueRows.size();
    int[] rowList = new int[numRows];
    for (int row = 0; row < numRows; row ++)
    {
      rowList[row] = row;
    }
    return rowList;
  }

  /**
   * Matches by exact string equality; e.g. values ["up","down","up"] for "up" give [0,2].
   */
  public int[] findRows(String columnName, String columnValue)
  {
    Vector allRows = new Vector();

    try
    {
      int columnPos = metricResult.findColPos(columnName);
      if (columnPos == -1)
      {
        // An unknown column yields an empty array rather than an error.
        return new int[0]; // no match
      }

      int nrows = valueRows.size();
      for (int rowNum = 0; rowNum < nrows; rowNum++)
      {
        ValueRow row = (ValueRow)valueRows.elementAt(rowNum);
        String value = row.getValue(columnPos);
        if (columnValue.equals(value))
        {
          allRows.add(new Integer(rowNum));
        }
      }
    }
    catch (Exception e)
    {
      // Any failure, including a null columnValue, is logged, and the indexes matched so far are
      // still returned.
      m_log.error("Unable to read column " + columnName + " Error: ", e);
    }

    int nrows = allRows.size();
    int[] rs = new int[nrows];
    for (int r = 0; r < nrows; r++)
    {
      rs[r] = ((Integer)allRows.elementAt(r)).intValue();
    }
    return rs;
  }

  public String getStringMetricColumn(String columnName, int rowNum)
  {
    // A rowNum outside the row count makes elementAt throw.
    ValueRow row = (ValueRow)valueRows.elementAt(rowNum);
    return row.getValue(columnName);
  }

  @Override
  public String toString()
  {
    return metricResult.toString();
  }

}
