package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Returns the list of column names of a credential set. For each
 * column name, there is a corresponding type column which tells whether
 * that is the host user name column, the host password column or another column.
 * The other columns are returned first; the user name and password columns
 * are appended as a pair at the end, only when both are present.
 */
public class GetCredentialColumns extends DataAccessObject
{
    /**
     * These are the type_column_name values that mark the host user name and host password
     * columns.
     */
    public static String HOST_USER_NAME = "HostUserName";

    public static String HOST_PASSWORD = "HostPassword";

    public List<String> getCredentialColumns(Connection c, String setName) throws SQLException
    {
        List<String> credCols = new ArrayList<String>();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // UNIQUE applies to the whole selected row, so duplicate (column, type) pairs collapse
            // into one.
            String sql = "select unique(set_column_name), type_column_name from mgmt_credential_set_columns where set_name=:1";
            stmt = c.prepareStatement(sql);
            stmt.setString(1, setName);
            rs = stmt.executeQuery();

            String hostUser = null;
            String hostPwd = null;
            
            while (rs.next())
            {
                String val = rs.getString(1);
                
                String colType = rs.getString(2);
                // If several rows carry the same host type, the last one read wins.
                if (HOST_USER_NAME.equals(colType))
                    hostUser = val;
                else if (HOST_PASSWORD.equals(colType))
                    hostPwd = val;
                else
                    credCols.add(val);
            }

            // The two are appended as a pair and last. If only one of them exists, neither is
            // returned.
            if ((hostUser != null) && (hostPwd != null))
            {
                credCols.add(hostUser);
                credCols.add(hostPwd);
            }            
        }
        catch (SQLException e)
        {
            throw e;
        }
        finally
        {            
            JDBCUtil.close(stmt, rs);
        }

        return credCols;
    }

}
