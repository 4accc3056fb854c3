/*
 * Opens a Base64DataInputStream on the given connection for a GUID, and rethrows an
 * unavailable-algorithm NoSuchAlgorithmException as DALException.
 */
package oracle.sysman.provision.dlib.dal;

import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Used to retrieve Base64 data from the database.
 *
 */
public class RetrieveBase64Data
{
	Base64DataInputStream retrieveBase64Data(Connection conn, String guid)
		throws SQLException
	{
		try
		{
			return new Base64DataInputStream(conn, guid);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new DALException(e);
		}
	}

}
