package oracle.sysman.emSDK.testMetadata;

/**
 * A test metric column that a new service promotes to a service-level metric by default,
 * with its thresholds and comparison operator.
 */
public class DefaultPromotion
{
private String srcMetric;
private String srcMetricColumn;
private String shortName;
private String shortNameId;
private double critical;
private double warning;
private String operator;
private MetricColumnOut srcColumnInfo;

public DefaultPromotion(String srcMetric, String srcMetricColumn, String shortName,
                        String shortNameId, double critical, double warning, String operator)
{
	this.srcMetric = srcMetric;
	this.srcMetricColumn = srcMetricColumn;
	this.shortName = shortName;
	this.shortNameId = shortNameId;
	this.critical = critical;
	this.warning = warning;
	this.operator = operator;
}

public String getSrcMetric()
{
	return srcMetric;
}

public String getSrcMetricColumn()
{
	return srcMetricColumn;
}

public double getCritical()
{
	return critical;
}

public double getWarning()
{
	return warning;
}

public String getOperator()
{
	return operator;
}

/** The promotion's own short name, else the label of its source column. */
public String getShortNameResolved()
{
	if(shortName == null && srcColumnInfo != null)
		return srcColumnInfo.getLabel();
	return shortName;
}

/** The message id of the resolved short name. */
public String getShortNameIdResolved()
{
	if(shortName == null && srcColumnInfo != null)
		return srcColumnInfo.getLabelNlsId();
	return shortNameId;
}

void setSrcColumnInfo(MetricColumnOut info)
{
	srcColumnInfo = info;
}
}
