package oracle.sysman.emSDK.testMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A metric of a test type with its columns.
 */
public class MetricOut
{
private String metricName;
private List<MetricColumnOut> columns = new ArrayList<MetricColumnOut>();
private boolean mutable = true;

public MetricOut(String metricName, List<MetricColumnOut> columns)
{
	this.metricName = metricName;
	this.columns.addAll(columns);
}

public String getMetricName()
{
	return metricName;
}

/** The columns; a copy while the metric is immutable. */
public List getMetricColumnList()
{
	return mutable ? columns : new ArrayList<MetricColumnOut>(columns);
}

void setMutability(boolean mutable, boolean cascade)
{
	this.mutable = mutable;
}

public void print()
{
	System.out.println("\tMetric: " + metricName);
	for(MetricColumnOut c : columns)
		System.out.println("\t\tColumn: " + c.getMetricColumn());
}
}
