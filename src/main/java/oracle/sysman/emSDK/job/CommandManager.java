package oracle.sysman.emSDK.job;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * What the job engine offers a command it runs in the console (a CommandExecutor): the
 * repository connection and the step's output.
 */
public interface CommandManager
{
	Connection getConnection() throws SQLException;

	/** Appends to the step's output. */
	void writeOutput(String text) throws SQLException;
}
