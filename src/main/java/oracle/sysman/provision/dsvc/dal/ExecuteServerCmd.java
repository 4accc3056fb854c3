/*
 * Sends a serialized function to one OMS through the MGMT_DSVC_AQ.EXECUTE_SERVER_CMD procedure and
 * returns the decoded result. The function is Base64-encoded behind an "obj:" prefix, and the
 * procedure hands back a status and a result string. Any status other than SUCCESS becomes an
 * AQCommandException. The connection is committed on every exit after the null check, and then the
 * statement is closed.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sysman.provision.dsvc.util.Base64;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Executes a command on OMS.
 */
public class ExecuteServerCmd extends DataAccessObject
{

    public ExecuteServerCmd()
    {
        super();
    }

    /**
     * Executes a generic function on the given Oms and returns back the result
     */
    public Object execute(Connection conn, String omsGUID, AQFunction func) throws SQLException
    {
        // A null GUID is rejected before the try block, so in that case no commit runs.
        if(omsGUID == null) throw new AQCommandException("OMS GUID is null");
        
        CallableStatement stmt = null;
        try
        {
            stmt = conn.prepareCall("BEGIN MGMT_DSVC_AQ.EXECUTE_SERVER_CMD(p_server_id => :1 , p_cmd => :2 , x_result => :3, x_return_status => :4 ); END;");
            
            stmt.setString(1,omsGUID);
            stmt.setString(2, "obj:" + new Base64().encodeObject(func));
            stmt.registerOutParameter(3, Types.VARCHAR);
            stmt.registerOutParameter(4, Types.VARCHAR);
            stmt.execute();
            
            // A missing status also fails and falls through to the generic message, which ends in
            // "null".
            if(stmt.getString(4) == null || !(stmt.getString(4).equals("SUCCESS")))
            {
                if(stmt.getString(4) != null && (stmt.getString(4).equals("TIMEOUT")))
                    throw new AQCommandException("ExecuteServerCmd Failed : Timeout");
                
                // INVALID_ID gets the same "Server Down" message as SRVDOWN.
                if(stmt.getString(4) != null && (stmt.getString(4).equals("SRVDOWN")||stmt.getString(4).equals("INVALID_ID")))
                    throw new AQCommandException("ExecuteServerCmd Failed : Server Down");
                
                throw new AQCommandException("Unexpected Error in ExecuteServerCMD :" + stmt.getString(4));
            }
            
            String result = stmt.getString(3);
            // A null result skips decoding and returns null even on SUCCESS.
            if(result == null) return null;
            
            return new Base64().decodeObject(result);
        }
        catch (SQLException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new DALException(e);
        }
        finally
        {
            // The nested finally still closes the statement if commit throws.
            try
            {
                conn.commit();
            }
            finally
            {
                JDBCUtil.close(stmt);
            }
        }
    }

}
