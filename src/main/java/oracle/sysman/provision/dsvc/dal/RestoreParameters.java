package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data Access Object to restore default values of parameters.
 */
public class RestoreParameters extends DataAccessObject
{
    /**
     * This method restores the default values for the specified parameters.
     * 
     * @param conn Database connection
     * @param paramNameList Names of the parameters
     * @throws SQLException if any database error occurs.
     */
    public void restoreParameters(Connection conn, List<String> paramNameList) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet set = null;
        try {
            
        	StringBuilder sql = new StringBuilder();
        	sql.append("update MGMT_DSVC_PARAMETERS set PARAM_VALUE = PARAM_VALUE_DEF WHERE PARAM_NAME IN ( ");
        	
        	int paramsCount = paramNameList.size(); 
        	if (paramsCount == 0) {
        		return;
        	}
        	// One "?," per name; two names give "IN ( ?,?," before the trailing comma is cut.
        	for(int i=0; i <paramsCount; i++) {
        		sql.append("?,");
        	}
        	
        	//remove the last comma at the end
        	sql.setLength(sql.length() - 1);
        	// With the comma removed, two names give "IN ( ?,?)".
        	sql.append(")");
        	
            stmt = conn.prepareStatement(sql.toString());
           
            int i = 1;
            // Binds names in list order from index 1, matching the placeholders.
            for(String param : paramNameList) {
            	stmt.setString(i++, param);
            }
            
            stmt.executeUpdate();
            // Commits at once, like the single-parameter version.
            conn.commit();
            
        }
        finally {
            JDBCUtil.close(stmt, set);
        }
    }
    
    
    /**
     * This method restores the default values for all parameters.
     * 
     * @param conn Database connection
     * @throws SQLException if any database error occurs.
     */
    public void restoreParameters(Connection conn) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet set = null;
        try {
            
        	// With no WHERE clause, every parameter is reset to its default.
        	String instSql = "update MGMT_DSVC_PARAMETERS set PARAM_VALUE = PARAM_VALUE_DEF ";
            stmt = conn.prepareStatement(instSql);
            
            stmt.executeUpdate();
            conn.commit();
            
        }
        finally {
            JDBCUtil.close(stmt, set);
        }
    }
}
