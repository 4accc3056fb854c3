package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * DAO class to get the emd url of a agent target 
 *
 */
public class GetEMDURL extends DataAccessObject
{
    
    /**
     * 
     * This method retrieves the emd url of an agent
     * @param conn
     * @param targetName
     * @param targetType
     * @return      emd url associated with the agent, else throws exception
     * @throws      SQLException
     */
    public String getEMDURL(final Connection conn, final String targetName, final String targetType) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // The first matching row's value is returned, even when it is null. When no row
            // matches, a DALException propagates to the caller instead of a null return.
            stmt = conn.prepareStatement("select emd_url from mgmt_targets where target_name = :1 and target_type = :2");
            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            rs = stmt.executeQuery();
            if (rs.next())
            {
                return rs.getString(1);
            }
            else
            {
                throw new DALException("Unable to get EMD_URL for " + targetName + ":" + targetType);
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
    }

}
