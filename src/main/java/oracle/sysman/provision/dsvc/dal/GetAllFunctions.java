/*
 * Loads every row of MGMT_DSVC_FUNCTIONS into DSVCFunctionImpl objects and returns an iterator
 * over them.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dsvc.api.DSVCFunction;
import oracle.sysman.provision.dsvc.impl.DSVCFunctionImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetAllFunctions extends DataAccessObject
{

    public Iterator<? extends DSVCFunction> getAllFunctions(Connection conn) throws SQLException
    {
        List<DSVCFunctionImpl> paramsList = new ArrayList<DSVCFunctionImpl>();

        Statement stmt = null;
        ResultSet set = null;

        try
        {

            stmt = conn.createStatement();
            // No WHERE or ORDER BY clause, so every function row is read, in whatever order the
            // database returns.
            String sql = "select FUNC_NAME, FUNC_CLASSNAME, FUNC_DISPLAYNAME, FUNC_DESCRIPTION from MGMT_DSVC_FUNCTIONS";
            set = stmt.executeQuery(sql);
            while (set.next())
            {
                String fName = set.getString(1);
                String fClassName = set.getString(2);
                String fDisplayName = set.getString(3);
                String fDesc = set.getString(4);

                // Constructor arguments follow the select-list order: name, class name, display
                // name, description.
                paramsList.add(new DSVCFunctionImpl(fName, fClassName, fDisplayName, fDesc));
            }
        }
        finally
        {
            // Closing here does not affect the returned iterator, because every row was already
            // copied into paramsList; an empty table yields an empty iterator.
            JDBCUtil.close(stmt, set);
        }

        return paramsList.iterator();
    }

}
