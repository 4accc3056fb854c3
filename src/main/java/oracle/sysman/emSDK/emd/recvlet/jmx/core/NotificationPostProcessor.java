package oracle.sysman.emSDK.emd.recvlet.jmx.core;

import java.util.Properties;

import javax.management.MBeanServerConnection;
import javax.management.Notification;

/**
 * Turns a JMX notification received for a target's metric into agent data; null drops it.
 */
public interface NotificationPostProcessor
{
	CustomProcessedNotification processNotification(String targetName, String targetType, String metricName,
		MBeanServerConnection connection, Properties pushDescriptorProperties, Notification notification,
		NotificationDescriptor descriptor) throws JMXRecvletException;
}
