package oracle.sysman.eml.slm.data;

import java.util.ArrayList;

/**
 * The raw data behind a service level objective's history: one chart source per metric and the
 * state data of each state based indicator.
 */
public class SloRawData
{
  private final ArrayList<SloHistoryChartSource> metricChartSources = new ArrayList<SloHistoryChartSource>();
  private final ArrayList<SliStateMetricData> stateDataSources = new ArrayList<SliStateMetricData>();

  public ArrayList<SloHistoryChartSource> getMetricChartSources()
  {
    return metricChartSources;
  }

  public ArrayList<SliStateMetricData> getStateDataSources()
  {
    return stateDataSources;
  }
}
