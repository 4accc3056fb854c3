package oracle.sysman.eml.app;

/**
 * An exception that represents an "OK" case where an OMS is active,
 * but in a special state (quiescent or decommissioned).
 *
 * The requested mode tells which state applies.
 * 
 */


public class ActiveOMSException extends Exception
{
	/**
	 * Expected values for requestedMode; the field's default of 0 matches neither.
	 */
	final static int QUIESCENT = 1;
	final static int DECOMMISSIONED = 2;
	private int m_requestedMode = 0;
	
	public ActiveOMSException(String hostURL, int requestedMode)
	{
		// The host URL becomes the exception message.
		super(hostURL);
		m_requestedMode = requestedMode;
	}
	
	/**
	 * Returns the mode to which the OMS was requested to be put
	 */
	public int GetRequestedMode()
	{
		return m_requestedMode;
	}
}
