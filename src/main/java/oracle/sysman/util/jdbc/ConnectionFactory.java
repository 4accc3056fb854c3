package oracle.sysman.util.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections to the databases that the console monitors, by connect descriptor.
 */
public class ConnectionFactory
{
	private static final String DRIVER = "oracle.jdbc.driver.OracleDriver";
	private static final String URL_PREFIX = "jdbc:oracle:thin:@";

	public ConnectionFactory()
	{
	}

	/**
	 * A new connection to the database at the descriptor, as the user with the role (Normal,
	 * SYSDBA, SYSOPER).
	 */
	public Connection createConnection(String descriptor, String user, String password, String role,
	                                   boolean autoCommit)
		throws SQLException
	{
		try
		{
			Class.forName(DRIVER);
		}
		catch (ClassNotFoundException e)
		{
			throw new SQLException("JDBC driver not found: " + DRIVER, e);
		}
		Properties info = new Properties();
		if (user != null)
			info.setProperty("user", user);
		if (password != null)
			info.setProperty("password", password);
		if (role != null && !"Normal".equalsIgnoreCase(role))
			info.setProperty("internal_logon", role.toLowerCase());
		Connection conn = DriverManager.getConnection(URL_PREFIX + descriptor, info);
		conn.setAutoCommit(autoCommit);
		return conn;
	}
}
