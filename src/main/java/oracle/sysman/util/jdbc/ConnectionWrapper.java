package oracle.sysman.util.jdbc;

import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleConnectionWrapper;

/**
 * A repository connection handed out by the console: it forwards to the driver's connection until
 * closed, and then lets go of it.
 */
public class ConnectionWrapper extends OracleConnectionWrapper
{
	public ConnectionWrapper(OracleConnection conn)
	{
		super(conn);
	}

	/** The driver's connection, or null once this one is closed. */
	public OracleConnection getUnWrappedConnection()
	{
		return (OracleConnection) connection;
	}

	public void close() throws SQLException
	{
		if (connection == null)
			return;
		try
		{
			connection.close();
		}
		finally
		{
			connection = null;
		}
	}

	public boolean isClosed() throws SQLException
	{
		return connection == null || connection.isClosed();
	}
}
