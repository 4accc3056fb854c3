/*
 * Asks the database for the repository owner by selecting MGMT_USER.GET_REPOSITORY_OWNER from
 * dual.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetRepositoryOwner extends DataAccessObject
{  
	public String getRepositoryOwner(final Connection conn) throws SQLException
	{
		// "SYSMAN" is returned only when the query yields no row. A NULL column value replaces it
		// with null.
		String reposOwner = "SYSMAN";

		Statement stmt = null;
		ResultSet set = null;
				
		try
		{
			stmt = conn.createStatement();
				
			set = stmt.executeQuery("select MGMT_USER.GET_REPOSITORY_OWNER () from dual");
	        
			if (set.next())
			{	
				reposOwner = set.getString(1); 
			}
		}
		finally
		{
			JDBCUtil.close(stmt, set); 
		}
		
		return reposOwner;
	}
}
