package oracle.sysman.emSDK.testMetadata;

/**
 * Metadata of a service test type: its type, the metric and column that give its
 * availability, and whether it may still be changed.
 */
public class TestMetadata
{
private String testType;
private String availabilityMetric;
private String availabilityMetricColumn;
private boolean mutable = true;

public TestMetadata()
{
}

public TestMetadata(String testType, String availabilityMetric, String availabilityMetricColumn)
{
	this.testType = testType;
	this.availabilityMetric = availabilityMetric;
	this.availabilityMetricColumn = availabilityMetricColumn;
}

public String getTestType()
{
	return testType;
}

public String getAvailabilityMetric()
{
	return availabilityMetric;
}

public String getAvailabilityMetricColumn()
{
	return availabilityMetricColumn;
}

void setMutability(boolean mutable)
{
	this.mutable = mutable;
}

/** Throws when the metadata has been made immutable. */
void checkMutability() throws TestMetadataException
{
	if(!mutable)
		throw new TestMetadataException("Test metadata of type " + testType + " cannot be changed");
}

public void print()
{
	System.out.println("TestMetadata");
	System.out.println("\tTest Type: " + testType);
	System.out.println("\tAvailability: " + availabilityMetric + "/" + availabilityMetricColumn);
}
}
