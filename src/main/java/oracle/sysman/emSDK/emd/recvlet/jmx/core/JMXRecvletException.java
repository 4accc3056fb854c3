package oracle.sysman.emSDK.emd.recvlet.jmx.core;

/**
 * A JMX notification could not be turned into agent data.
 */
public class JMXRecvletException extends Exception
{
	public JMXRecvletException(String message)
	{
		super(message);
	}
}
