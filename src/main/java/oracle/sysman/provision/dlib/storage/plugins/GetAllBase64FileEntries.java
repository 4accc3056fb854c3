/*
 * Reads the entries of a Base64-backed fileset into a map keyed by path.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.dal.DataAccessObject;
import oracle.sysman.provision.dlib.storage.FileEntry;

public class GetAllBase64FileEntries extends DataAccessObject
{

    /**
     * Joins each entry row to its data row on data_guid. Size, digest and checksum therefore come
     * from the data row, and entries that share a data_guid report the same values; an entry with
     * no matching data row is left out. Returns an empty map for an unknown or empty fileset, and
     * a later row with the same path replaces an earlier one. Only the statement and result set
     * are closed; conn stays open.
     */
    public HashMap<String,FileEntry> getAllBase64FileEntries(Connection conn,String guid)
             throws SQLException                                               
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement ( "select e.data_guid , e.path, e.content_type ,  d.data_size, d.digest, d.checksum from  " +
                    "mgmt_dlib_base64_fs_entries e, mgmt_dlib_base64_data d " + 
                    "where e.data_guid = d.data_guid and fileset_guid = :1" ) ;

            stmt.setString ( 1 , guid ) ;

            rs = stmt.executeQuery () ;
            HashMap<String,FileEntry> map = new HashMap<String,FileEntry> () ;

            while (  rs.next()  )
            {
                String dataGUID = rs.getString ( 1 ) ;
                String path = rs.getString(2) ;
                String contentType = rs.getString(3);
                int size = rs.getInt(4) ;
                long checksum = rs.getLong(6) ;
                byte[] digest = rs.getBytes(5) ;
                Base64FileEntry entry = new Base64FileEntry(dataGUID,  path,   contentType ,  size, checksum,digest  ) ;
                map.put( path, entry ) ;
            }

            return map ;
        } catch ( SQLException ex )
        {
            throw ex ;
        } finally
        {
            closeStatement(stmt) ;
            closeResultSet(rs) ;
        }
    }





}
