/*
 * Holds the metric metadata for one test type: target type and version, the metric objects, and
 * the default promotions, and finds metrics and metric columns by name. The package-private
 * setters fill it in, and each one is guarded by checkMutability. setMutability with cascade
 * pushes the same flag down to every metric. setMetrics must run before any lookup, because
 * findMetricObj, the availability getters and setDefaultPromotions all walk the metrics array. The
 * availability metric and column objects are looked up on first request and kept in fields.
 */
package oracle.sysman.emSDK.testMetadata;

import java.util.Iterator;

import oracle.sysman.util.jdk.Version;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class TestTargetMetrics extends TestMetadata
{
private String testType;
private String targetType;
private Version targetVersion;
private String availMetric;
private String availColumn;

/**
 * Set by setMetrics; the getters, lookups and printing below scan it in order, so it must be set
 * before they run.
 */
private MetricOut [] metrics;

//Holds a reference to the Metric object representing the availability metric
private MetricOut availabilityMetric = null;

//Holds a reference to the MetricColumn object representing the avilability column
private MetricColumnOut availabilityMetricColumn = null;

//Stores the default promotions.
private DefaultPromotion [] promotions = null;

private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

TestTargetMetrics(String testType, String availabilityMetric, String availabilityMetricColumn)
{
	super(testType, availabilityMetric, availabilityMetricColumn);
}


public String getTargetType()
{
	return targetType;
}

public Version getTargetVersion()
{
	return targetVersion;
}

public MetricOut getAvailabilityMetricObj()
{
	// Null means not yet resolved; a metric that is not found stays null, so the search repeats on
	// every call.
	if(availabilityMetric == null)
	{
		try
		{
			availabilityMetric = findMetricObj(getAvailabilityMetric());
		}
		catch(TestMetadataException e)
		{
			m_log.error("Unexpected Exception. " + e);
			return null;
		}
	}
	return availabilityMetric;
}

public MetricOut findMetricObj(String metric) throws TestMetadataException
{
	// Linear scan by exact name; the first match wins, and null means no metric has that name.
	for(int i = 0; i < metrics.length; i++)
	{
		MetricOut thisMetric = metrics[i];
		if(thisMetric.getMetricName().equals(metric))
			return thisMetric;
	}
	return null; 
}

public MetricColumnOut getAvailabilityMetricColumnObj()
{
	if(availabilityMetricColumn == null)
	{
		try
		{
			availabilityMetricColumn = findMetricColumnObj(getAvailabilityMetric(), getAvailabilityMetricColumn());
		}
		catch(TestMetadataException e)
		{
			m_log.error("Unexpected Exception. " + e);
			return null;
		}
	}
	return availabilityMetricColumn;
}

public MetricColumnOut findMetricColumnObj(String metric, String column) throws TestMetadataException
{
	// A missing metric or a missing column both come back as null, not as an exception.
	MetricOut metricObj = findMetricObj(metric);
	if(metricObj == null)
		return null;
	//Try to find the column
	Iterator it = metricObj.getMetricColumnList().iterator();
	while(it.hasNext())
	{
		MetricColumnOut thisColumn = (MetricColumnOut)it.next();
		if(thisColumn.getMetricColumn().equals(column))
			return thisColumn;
	}
	return null;
}


public MetricOut [] getMetrics()
{
	//Make a copy so the array can't get modified.
	MetricOut [] theseMetrics = new MetricOut[metrics.length];
	// Only the array is new; the MetricOut objects are shared, so changes made to them show up
	// here too.
	for(int i = 0; i < theseMetrics.length; i++)
		theseMetrics[i] = metrics[i];
	return theseMetrics;
}

public DefaultPromotion [] getDefaultPromotions()
{
	return promotions;
}

void setMutability(boolean mutable, boolean cascade)
{
	setMutability(mutable);
	// With cascade, each metric gets the same two flags, so the whole tree ends up in one
	// mutability state.
	if(cascade)
		for(int i = 0; i < metrics.length; i++)
			metrics[i].setMutability(mutable, cascade);
}

void setTargetType(String type) throws TestMetadataException
{
	checkMutability();
	targetType = type;
}

void setTargetVersion(Version version) throws TestMetadataException
{
	checkMutability();
	targetVersion = version;
}

void setMetrics(MetricOut [] metrics) throws TestMetadataException
{
	checkMutability();
	this.metrics = metrics;
}

void setDefaultPromotions(DefaultPromotion[] promotions) throws TestMetadataException
{
	checkMutability();
	this.promotions = promotions;
	//Set each promotion's MetricColumnInfo
	for(int i = 0; i < promotions.length; i++)
	{
		DefaultPromotion thisPromo = promotions[i];
		// Each source column is resolved against the current metrics, so setMetrics must come
		// first; a promotion that names an absent metric or column gets null info.
		MetricColumnOut info = findMetricColumnObj(thisPromo.getSrcMetric(), thisPromo.getSrcMetricColumn());
		thisPromo.setSrcColumnInfo(info);
	}		
}
        
@Override
public void print()
{
	super.print();
	System.out.println("TestTargetMetrics");
	System.out.println("\tTarget Type: " + getTargetType());
	System.out.println("\tTarget Version: " + getTargetVersion());
	// Base fields print first, then each metric from the copy returned by getMetrics.
	MetricOut [] theseMetrics = getMetrics();
	for(int i = 0; i < theseMetrics.length; i++)
		theseMetrics[i].print();

}

}
