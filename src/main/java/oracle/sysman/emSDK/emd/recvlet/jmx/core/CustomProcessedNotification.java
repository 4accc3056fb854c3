package oracle.sysman.emSDK.emd.recvlet.jmx.core;

import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.emd.dtd.MetricResult;

/**
 * What a post-processor made of a JMX notification: an alert and/or metric data, for a target.
 */
public interface CustomProcessedNotification
{
	Alert getAlert();

	MetricResult getData();

	String getTargetName();

	String getTargetType();

	String getMetricName();

	String getSeverityColumn();

	/** The parts of the key the agent keeps the notification under. */
	String[] getKeyParts();
}
