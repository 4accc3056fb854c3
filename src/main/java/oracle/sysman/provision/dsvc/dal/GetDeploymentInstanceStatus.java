/*
 * Returns the status of the operation-type instance that belongs to a named deployment instance.
 * It joins the deployment instance row to its child rows in MGMT_DSVC_INSTANCES and keeps only the
 * child whose type code is OPERATION_INST.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetDeploymentInstanceStatus 
{
    public BaseInstance.StatusCode getDeploymentInstanceStatus(final Connection c, final String instName) throws SQLException
    {
        BaseInstance.StatusCode status = null;

        // A null name skips the query entirely and returns null.
        if(instName != null)
        {
            PreparedStatement pStmt = null;
            ResultSet rSet = null;

            try 
            {
                String sql = "SELECT I.STATUS FROM MGMT_DSVC_DEPL_INSTANCES D, MGMT_DSVC_INSTANCES I WHERE " +
                        " D.DEPL_INSTANCE_GUID = I.PARENT_DEPL_INSTANCE_GUID AND " +
                        " D.DEPL_INSTANCE_NAME = :1 AND I.INSTANCE_TYPE = "+ BaseInstance.InstType.OPERATION_INST.getCode();

                pStmt = c.prepareStatement(sql);
                pStmt.setString(1, instName);

                rSet = pStmt.executeQuery();

                // Only the first joined row is used; when nothing matches, the method falls
                // through and returns null.
                if (rSet.next())
                {
                    return BaseInstance.StatusCode.enumValueOf(rSet.getInt(1));
                }
            } catch (SQLException ex) {
                // SQL errors are rethrown unchanged, and the finally block still closes the
                // statement and result set.
                throw ex;
            } finally {
                JDBCUtil.close(pStmt, rSet);
            }
        }
        return status;
    }
}
