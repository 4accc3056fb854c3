package oracle.sysman.emSDK.logmgmt;

/**
 * A source of log messages (a log file set, a log service) of a log viewer.
 */
public interface LogProvider
{
}
