/*
 * Fetches a new GUID from the database with SYS_GUID and turns its raw bytes into upper-case hex
 * text through HexStringUtil.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sysman.provision.util.HexStringUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetGUID extends DataAccessObject
{
	/**
	 * A new GUID from the database (SYS_GUID), as upper-case hex text.
	 */
	public String getGUID(final Connection conn) throws SQLException
	{
		Statement stmt = null;
		ResultSet set = null;
		try
		{
			stmt = conn.createStatement();
			set = stmt.executeQuery("select sys_guid() from dual");
			// dual has one row, so the result of next() is not checked before the value is read.
			set.next();
			return HexStringUtil.rawBytesToHexString(set.getBytes(1)).toUpperCase();
		}
		finally
		{
			JDBCUtil.close(stmt, set);
		}
	}
}
