package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * GetInstanceStatus is DAO that fetches the persisted instance status for a given state GUID.
 * 
 *
 */
public class GetInstanceStatus extends DataAccessObject
{
    /**
     * This function is used to get the persisted status of a state given a internal state GUID.
     * @param conn Valid DB Connection.
     * @param stateGUID state guid to fetch the status of a state.
     * @return Status of state, or -1 if no state is found.
     * @throws SQLException.
     */
    public int getInstanceStatus(final Connection conn, final String stateGUID) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet set = null;

        try
        {

            stmt = conn.prepareStatement("select STATUS from MGMT_DSVC_INSTANCES where INSTANCE_GUID  = :1");
            stmt.setString(1, stateGUID);

            set = stmt.executeQuery();

            // -1 means no matching row. A row with a NULL STATUS gives 0 from getInt, which looks
            // the same as a stored 0.
            if (set.next())
            {
                int status = set.getInt(1);
                return status;
            }
            else
            {
                return -1;
            }
        }
        finally
        {
            JDBCUtil.close(stmt, set);
        }

    }

}
