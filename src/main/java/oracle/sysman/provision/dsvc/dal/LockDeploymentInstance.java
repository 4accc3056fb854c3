package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data Access Object for locking a deployment instance at database level.
 */
public class LockDeploymentInstance
{
    /**
     * This method locks a deployment instance at database-level.
     * This function call will hold the instance in locked state till 
     * runtime SQL exception or commit or rollback.
     * 
     * @param conn Database connection
     * @param instanceGUID GUID of the deployment instance that needs to be locked.
     * @throws SQLException is thrown by the data source layer back up as such throwing it */
    public void lock(Connection conn, String instanceGUID) throws SQLException
    {

	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    
	    try{
			// FOR UPDATE NOWAIT locks the row until commit or rollback. If another session holds
			// the lock, the database raises an error at once instead of waiting.
			stmt = conn.prepareStatement("select oms_guid from mgmt_dsvc_depl_instances where depl_instance_guid = :1 for update nowait");
			stmt.setString(1, instanceGUID);    
	        rs = stmt.executeQuery();
	        // No row means the instance was deleted or never existed.
	        if(!rs.next()) {
	        	throw new  DALException("data has been modified"); //indicates either the instance is deleted or does not exists
	        }
	    } 
	    catch(SQLException ex) {
	    	throw ex;
	    }
	    catch(Exception ex) {
	    	//all other exceptions
	    	throw new DALException(ex);
	    }
	    finally {
	        // Closing the statement does not release the row lock; only the transaction end does.
	        JDBCUtil.close(stmt, rs);
	    }
    }
}
