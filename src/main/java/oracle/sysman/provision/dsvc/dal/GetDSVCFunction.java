package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetDSVCFunction extends DataAccessObject
{
    /**
     * @param conn:
     *            Connection object to oms repository
     * @param funcName:
     *            the logical name of the requested function
     * @return classname: The classname of the DSVCFunction implementation
     *         associated with the function.
     * @throws SQLException
     **/
    public String getDSVCFunction(Connection conn, final String funcName) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet set = null;

        try
        {

            // The name match is case-insensitive on both sides. If several rows match, only the
            // first one returned is used.
            stmt = conn.prepareStatement("select FUNC_NAME, FUNC_CLASSNAME from MGMT_DSVC_FUNCTIONS where lower ( FUNC_NAME ) = lower ( :1 )");
            stmt.setString(1, funcName);
            set = stmt.executeQuery();
            // An unknown function name returns null rather than throwing.
            if (!(set.next()))
                return null;
            set.getString(1);
            String fnClass = set.getString(2);
            return fnClass;
        }
        finally
        {
            JDBCUtil.close(stmt, set);
        }
    }

    @Override
    public Object getData(Connection conn, Object arg) throws SQLException
    {
        // String.valueOf turns a null arg into the name "null", which is then looked up like any
        // other name.
        return getDSVCFunction(conn, String.valueOf(arg));
    }
}
