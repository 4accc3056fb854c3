package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data Access Object to restore default value of a parameter.
 */
public class RestoreParameter extends DataAccessObject
{
    /**
     * This method restores the default value for the specified parameter.
     * 
     * @param conn Database connection
     * @param paramName Name of the parameter
     * @throws SQLException if any database error occurs.
     */
    public void restoreParameter(Connection conn, String paramName) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet set = null;
        try {
            
        	// Resets the value to its stored default. An unknown name updates zero rows without
        	// error.
        	String instSql = "update MGMT_DSVC_PARAMETERS set PARAM_VALUE = PARAM_VALUE_DEF WHERE PARAM_NAME = :1 ";
            stmt = conn.prepareStatement(instSql);
            stmt.setString(1, paramName);
            
            stmt.executeUpdate();
            // Commits at once. This method does no rollback on failure.
            conn.commit();
            
        }
        finally {
            JDBCUtil.close(stmt, set);
        }
    }
}
