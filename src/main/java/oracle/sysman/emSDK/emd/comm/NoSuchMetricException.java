package oracle.sysman.emSDK.emd.comm;

/**
 * The target's type has no such metric on the agent.
 */
public class NoSuchMetricException extends AgentException
{
	public NoSuchMetricException(String message)
	{
		super(message);
	}
}
