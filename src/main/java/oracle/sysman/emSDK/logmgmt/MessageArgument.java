package oracle.sysman.emSDK.logmgmt;

/**
 * A named argument of a log message.
 */
public interface MessageArgument
{
	String getName();

	String getValue();
}
