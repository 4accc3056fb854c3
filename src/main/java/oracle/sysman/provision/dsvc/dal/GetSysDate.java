/*
 * Reads the database's current date and time (sysdate) as a Timestamp, so callers use the database
 * clock rather than the JVM's.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetSysDate extends DataAccessObject
{
	/**
	 * The database's current date and time.
	 */
	public Timestamp getSysDate(final Connection conn) throws SQLException
	{
		Statement stmt = null;
		ResultSet set = null;
		try
		{
			stmt = conn.createStatement();
			set = stmt.executeQuery("select sysdate from dual");
			set.next();
			// getTimestamp keeps the time of day, which getDate would drop.
			return set.getTimestamp(1);
		}
		finally
		{
			JDBCUtil.close(stmt, set);
		}
	}
}
