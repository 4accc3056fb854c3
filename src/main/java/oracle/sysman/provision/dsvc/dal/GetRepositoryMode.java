/*
 * Runs an anonymous PL/SQL block that assigns emd_maintenance.get_mode() to a VARCHAR out
 * parameter and returns that string. A SQLException is rethrown unchanged after the callable
 * statement is closed.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetRepositoryMode extends DataAccessObject
{
	public String getRepositoryMode(final Connection c) throws SQLException
	{
		String	reposMode = null;

		CallableStatement	cs = null;
		
		try
		{
			cs = c.prepareCall("begin ? := emd_maintenance.get_mode(); end;");
			cs.registerOutParameter(1, Types.VARCHAR);
			cs.execute();
            reposMode = cs.getString(1);	            	
		}
		catch(SQLException sqe)
		{
			throw sqe;
		}
		finally
		{
			JDBCUtil.close(cs);	      	           
		}
		
		return reposMode;
	}
}
