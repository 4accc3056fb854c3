/*
 * Reads every row of MGMT_DSVC_PARAMETERS into DSVCParameterImpl objects and returns an iterator
 * over the in-memory list.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.dsvc.api.DSVCParameter;
import oracle.sysman.provision.dsvc.impl.DSVCParameterImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetAllParameters extends DataAccessObject
{

    public Iterator<? extends DSVCParameter> getAllParameters(Connection conn) throws SQLException
    {
        List<DSVCParameterImpl> paramsList = new ArrayList<DSVCParameterImpl>();

        Statement stmt = null;
        ResultSet set = null;

        try
        {

            stmt = conn.createStatement();
            String sql = "select PARAM_NAME, PARAM_VALUE, PARAM_VALUE_DEF, PARAM_DISPLAYNAME, PARAM_DESCRIPTION from MGMT_DSVC_PARAMETERS";
            // Unfiltered and unordered query: all parameters come back in database order, and an
            // empty table gives an empty iterator.
            set = stmt.executeQuery(sql);
            while (set.next())
            {
                String pName = set.getString(1);
                String pValue = set.getString(2);
                String pValueDef = set.getString(3);
                String pDisplayName = set.getString(4);
                String pDesc = set.getString(5);

                // Arguments follow the five selected columns in order: name, value,
                // PARAM_VALUE_DEF, display name, description.
                paramsList.add(new DSVCParameterImpl(pName, pValue, pValueDef, pDisplayName, pDesc));
            }
        }
        finally
        {
            // Closing here does not affect the returned iterator, since every row was already
            // copied into paramsList.
            JDBCUtil.close(stmt, set);
        }

        return paramsList.iterator();
    }

}
