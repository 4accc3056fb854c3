package oracle.sysman.emSDK.logmgmt;

/**
 * A log file a log viewer can read, as its viewer describes it.
 */
public interface LogFileMetadata
{
}
