/*
 * Looks up one function by exact FUNC_NAME in MGMT_DSVC_FUNCTIONS and returns its name, class
 * name, display name and description as a DSVCFunctionImpl. It returns null when no row matches.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.provision.dsvc.api.DSVCFunction;
import oracle.sysman.provision.dsvc.impl.DSVCFunctionImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * GetFunction is responsible for returning the persisted data given a function name.
 * 
 */
public class GetFunction extends DataAccessObject
{
    public DSVCFunction getFunction(final Connection conn, final String funcName) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet set = null;

        try
        {
            stmt = conn.prepareStatement("select FUNC_NAME, FUNC_CLASSNAME, FUNC_DISPLAYNAME, FUNC_DESCRIPTION " +
                    "from MGMT_DSVC_FUNCTIONS WHERE  FUNC_NAME = :1 ");
            stmt.setString(1, funcName);
            set = stmt.executeQuery();
            // Only the first matching row is read.
            if (set.next())
            {
                String fName = set.getString(1);
                String fClassName = set.getString(2);
                String fDisplayName = set.getString(3);
                String fDesc = set.getString(4);
                return new DSVCFunctionImpl(fName, fClassName, fDisplayName, fDesc);
            }
            else
            {
                return null;
            }
        }
        finally
        {
            // There is no catch block, so SQL errors reach the caller unchanged, and the statement
            // and result set are still closed.
            JDBCUtil.close(stmt, set);
        }
    }
}
