/*
 * Records one file of a fileset: it opens a new base64 data output stream, inserts a row tying the
 * fileset id, path and content type to that stream's data id, then copies the input into the
 * stream and returns it. The method does not commit, so the insert becomes durable only when the
 * caller commits on the same data source.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;

public class CreateBase64FileEntry extends DataAccessObject 

{

   public static final String INSERT_SQL = "insert into mgmt_dlib_base64_fs_entries ( fileset_guid, path, data_guid , content_type) "
         + " values ( :1 , :2 , :3 , :4)";

   Base64DataOutputStream createFileEntry(BaseDataSource dataSource, final String fsGUID, final String path, InputStream in,
         String contentType) throws SQLException, IOException 
   {

      final Connection conn = dataSource.getConnection();
      PreparedStatement stmt = null;

      try 
      {
         // The stream is obtained before the insert because its GUID fills the third bind value
         // and links the row to the stored data.
         Base64DataOutputStream b64 = LibraryDepotImpl.instance().getStorageDataSource().m_storeBase64Data.getOutputStream(dataSource);
         stmt = conn.prepareStatement(INSERT_SQL);
         stmt.setString(1, fsGUID);
         stmt.setString(2, path);
      
         stmt.setString(3, b64.getGUID());
        
         stmt.setString(4, contentType);
      
         stmt.executeUpdate();
         // Streaming runs only after the insert succeeds, so a failed insert never copies any
         // data.
         LibraryDepotImpl.instance().getStorageDataSource().m_storeBase64Data.stream(b64, in);
         return b64;
      } 
      catch (SQLException ex) 
      {
         // Only SQL failures roll back here; the exception is rethrown unchanged.
         dataSource.rollback();
         throw ex;
      } 
      finally 
      {
         closeStatement(stmt);
      }

   }

}
