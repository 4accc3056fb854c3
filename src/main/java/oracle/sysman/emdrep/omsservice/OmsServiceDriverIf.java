package oracle.sysman.emdrep.omsservice;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * What an OmsServiceIf task sees of the driver that runs it: the shared repository connection.
 */
public interface OmsServiceDriverIf
{
	/** The shared connection (manual commit); opened when none is open. */
	public Connection getConnection() throws SQLException;

	/** Gives the shared connection back after a failure: it is closed and every task told. */
	public void releaseConnection(OmsServiceIf service);
}
