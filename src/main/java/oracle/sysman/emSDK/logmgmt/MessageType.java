package oracle.sysman.emSDK.logmgmt;

/**
 * Types of log messages, from the most to the least severe.
 */
public enum MessageType
{
	INCIDENT_ERROR, ERROR, WARNING, NOTIFICATION, TRACE, UNKNOWN
}
