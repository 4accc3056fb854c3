/*
 * Reads the MGMT_DSVC_PARAMETERS row whose PARAM_NAME matches the argument and wraps its name,
 * value, default value, display name and description in a DSVCParameterImpl. It returns null when
 * no row matches and uses only the first row if more than one matches. The statement and result
 * set are closed in every case.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.provision.dsvc.api.DSVCParameter;
import oracle.sysman.provision.dsvc.impl.DSVCParameterImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetParameter extends DataAccessObject
{  
	public DSVCParameter getParameter(final Connection conn, final String paramName) throws SQLException
	{
		PreparedStatement	stmt = null;
		ResultSet			set = null;
		
		try
		{
			String  sql = "select PARAM_NAME, PARAM_VALUE, PARAM_VALUE_DEF, PARAM_DISPLAYNAME, PARAM_DESCRIPTION from MGMT_DSVC_PARAMETERS WHERE  PARAM_NAME = :1 ";

			stmt = conn.prepareStatement(sql);
		
			stmt.setString(1, paramName);
						
			set = stmt.executeQuery();  
	        
			if (set.next())
			{
				String pName = set.getString(1);
				String pValue = set.getString(2);
				String pValueDef = set.getString(3);
				String pDisplayName = set.getString(4);
				String pDesc = set.getString(5);
		
				return new DSVCParameterImpl(pName, pValue, pValueDef, pDisplayName, pDesc);
			}
		}
		finally
		{
			JDBCUtil.close(stmt, set);
		}
		
		return null;
	}
}
