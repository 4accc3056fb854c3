package oracle.sysman.provision.dsvc.dal;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.CLOB;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This class persists a CLOB data to database.
 */
public class SaveCLOBData extends DataAccessObject
{
    /**
     * This method persists the specified CLOB data to the database.
     * 
     * @param conn - Database connection
     * @param inStream - CLOB data
     * @param guid - Data key for retrieving the CLOB data. If this is null or no record
     *               exists for it, a new value is computed and returned.
     * @return String   data key
     * @exception SQLException if there is any database error.
     * @exception IOException if the data cannot be read.
     * 
     */
    public String saveCLOBData(Connection conn, InputStream inStream, String guid) throws SQLException,IOException
    {
        PreparedStatement stmt = null;
        PreparedStatement checkStmt = null;
        ResultSet rs = null;
        
        CLOB clob = null;
        
        String dataGUID = guid; // from the caller	
        try {
            
        	boolean isExists = false;

        	// A null key skips the lookup, so a new row is always inserted under a fresh GUID.
        	if (dataGUID != null) {
        		String query = "SELECT D.DATA_GUID, D.XML.getClobVal() FROM MGMT_DSVC_CLOB_DATA D WHERE D.DATA_GUID = :1";
        		checkStmt = conn.prepareStatement(query);
        		checkStmt.setString(1, guid);
        		rs = checkStmt.executeQuery();
        		if ( rs.next() ) {
        			isExists = true;
        		}
        	}
        	
        	String query;
        	if ( isExists ) {
        		query = "UPDATE MGMT_DSVC_CLOB_DATA SET XML = xmltype(:1) WHERE DATA_GUID = :2 ";
        	} else {
        		// A supplied key with no stored row is replaced. Callers must keep the returned
        		// key, which can differ from the argument.
        		dataGUID = DepSvcDataSource.instance().getGUID(); //regenerate the GUID since the record does not exist
			query = "INSERT INTO MGMT_DSVC_CLOB_DATA (XML, DATA_GUID) values (xmltype(:1), :2)";
		}
        	
        	// The CLOB is freed in finally on every path.
        	clob = createCLOB(conn, inStream);
        	
		stmt = conn.prepareStatement(query);

		// Both statements take the XML as :1 and the key as :2, so one binding serves update and
		// insert.
		stmt.setClob(1, clob );
		stmt.setString(2, dataGUID);
        	
        	// Nothing is committed here; the caller's transaction decides.
        	stmt.executeUpdate();
        	
        } 
	catch (IOException ioe) {
		throw ioe;
        } catch(SQLException sqle) {
        	throw sqle;
        } finally {
        	JDBCUtil.close(checkStmt);
        	JDBCUtil.close(stmt);
        	JDBCUtil.close(rs);
        	if(clob != null) {
        		clob.freeTemporary();
        	}
        }
        return dataGUID;
    }
}
