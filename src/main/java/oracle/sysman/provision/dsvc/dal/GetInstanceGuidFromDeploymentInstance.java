/*
 * Returns the INSTANCE_GUID of the first MGMT_DSVC_INSTANCES row whose DEPL_INSTANCE_GUID equals
 * the given value, or null when no row matches.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

public class GetInstanceGuidFromDeploymentInstance
{
    public String getInstanceGuidFromDeploymentInstance(final Connection conn, final String instanceGuid) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet set = null;

        try
        {
            stmt = conn.prepareStatement("select INSTANCE_GUID from MGMT_DSVC_INSTANCES WHERE DEPL_INSTANCE_GUID = :1");
            stmt.setString(1, instanceGuid);
            set = stmt.executeQuery();
            if (set.next())
            {
                return set.getString(1);
            }

            return null;
        }
        finally
        {
            // The statement and result set are closed on every path, and SQL errors reach the
            // caller unchanged.
            JDBCUtil.close(stmt, set);
        }
    }
}
