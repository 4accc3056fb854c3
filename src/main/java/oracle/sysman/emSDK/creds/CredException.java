package oracle.sysman.emSDK.creds;

import java.sql.SQLException;

/**
 * Thrown for credential data that is not valid, such as malformed or unknown PDP values. It is
 * an SQLException, so the credential calls that talk to the repository pass it on as such.
 */
public class CredException extends SQLException
{
	public CredException(String message)
	{
		super(message);
	}
}
