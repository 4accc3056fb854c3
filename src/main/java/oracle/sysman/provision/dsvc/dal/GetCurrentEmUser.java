/*
 * Calls the PL/SQL function MGMT_USER.GET_CURRENT_EM_USER and returns the string it yields.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetCurrentEmUser extends DataAccessObject
{

    public String getCurrentEmUser(Connection conn) throws SQLException
    {
        CallableStatement stmt = null;
        try
        {
            stmt = conn.prepareCall("BEGIN ? := MGMT_USER.GET_CURRENT_EM_USER; END;");
            // Index 1 is the function's return value, bound as VARCHAR before execution.
            stmt.registerOutParameter(1, Types.VARCHAR);
            stmt.execute();
            return stmt.getString(1);
        }
        finally
        {
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Adapter for the generic getData entry point; arg is ignored.
     */
    @Override
    public Object getData(Connection conn, Object arg) throws SQLException
    {
        return getCurrentEmUser(conn);
    }
}
