package oracle.sysman.emSDK.testMetadata;

/**
 * Thrown when test metadata cannot be read or is changed while it is immutable.
 */
public class TestMetadataException extends Exception
{
	public TestMetadataException(String msg)
	{
		super(msg);
	}
}
