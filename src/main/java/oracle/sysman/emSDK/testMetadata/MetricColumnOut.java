package oracle.sysman.emSDK.testMetadata;

/**
 * A column of a test metric: its name and its label with the label's message id.
 */
public class MetricColumnOut
{
private String metricColumn;
private String label;
private String labelNlsId;

public MetricColumnOut(String metricColumn, String label, String labelNlsId)
{
	this.metricColumn = metricColumn;
	this.label = label;
	this.labelNlsId = labelNlsId;
}

public String getMetricColumn()
{
	return metricColumn;
}

String getLabel()
{
	return label;
}

String getLabelNlsId()
{
	return labelNlsId;
}
}
