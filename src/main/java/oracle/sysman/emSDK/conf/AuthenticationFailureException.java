package oracle.sysman.emSDK.conf;

/**
 * The management server refused the credentials of a connection.
 */
public class AuthenticationFailureException extends Exception
{
	public AuthenticationFailureException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
