package oracle.sysman.emSDK.emd.recvlet.jmx.core;

/**
 * The agent's description of the JMX notifications a metric subscribes to.
 */
public interface NotificationDescriptor
{
}
