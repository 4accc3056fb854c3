package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data Access Object for purging a deployment instance from database.
 */
public class PurgeDeploymentInstance
{
    /**
     * This method purges a deployment instance from database.
     * 
     * @param conn Database connection
     * @param deplInstName Name of the deployment instance that needs to be purged.
     * @throws SQLException is thrown by the data source layer back up as such throwing it 
     *
     */
    public void purgeDeploymentInstance(Connection conn, String deplInstName) throws SQLException
    {
        PreparedStatement stmt = null;
        ResultSet rSet = null;
        try {
        	String guid = null;
        	// Only instances already flagged deleted = 'T' can be purged. Unknown names and live
        	// instances end in a DALException.
        	String sql = "select depl_instance_guid from mgmt_dsvc_depl_instances where depl_instance_name = :1 and deleted = 'T'";
        	try {
        		stmt = conn.prepareStatement(sql);
        		stmt.setString(1, deplInstName);
        		rSet = stmt.executeQuery();
        		if(rSet.next()) {
        			guid = rSet.getString("depl_instance_guid");
        		}
        	}
        	finally {
        		// This inner finally closes the lookup statement before the variable is reused for
        		// the purge call.
        		JDBCUtil.close(stmt, rSet);
        	}

        	if(guid == null) {
        		throw new DALException("Invalid Deployment Instance Name: "+deplInstName);
        	}

        	//Call API to purge the given deployment instance
        	sql = "BEGIN MGMT_DSVC_UTL.PURGE_DEPL_INSTANCE ( :1 ); END; ";
        	stmt = conn.prepareStatement(sql);
        	// The procedure is passed the name; the GUID lookup only proves that a deleted
        	// instance exists.
        	stmt.setString(1, deplInstName);
        	stmt.executeUpdate();
        	
        	//Commit the transaction
        	conn.commit();
        	
	    }
	    catch (SQLException sqe) {
	    	// Any SQL failure rolls back and is rethrown wrapped in a DALException. The outer
	    	// finally closes the second statement.
	    	DepSvcDataSource.performRollback(conn, sqe);
            //any SQL exception has to result in DAL exception
            throw new DALException(sqe);
	    }
	    finally {
	    	JDBCUtil.close(stmt);
	    }
    }
}
