/*
 * Creates a fileset row owned by the given storage plugin and commits it. It takes a fresh GUID
 * from the database, inserts it with the plugin's GUID, and returns the new fileset id; any SQL
 * error rolls back and is rethrown.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.storage.StoragePlugin;

public class CreateFileSet extends DataAccessObject 
{

   String createFileSet(BaseDataSource dataSource, final StoragePlugin store) throws SQLException 
   {
      final Connection conn = dataSource.getConnection();
      PreparedStatement stmt = null;

      try 
      {
         // The GUID is fetched before the insert so the same value can both key the row and be
         // returned.
         String guid = BaseDataSource.getSysGUID(conn);

         // create the fileset entry
         stmt = conn.prepareStatement("insert into mgmt_dlib_filesets ( fileset_guid , plugin_guid ) values ( :1, :2  ) ");
         stmt.setString(1, guid);
      
         stmt.setString(2, store.getGUID());
         stmt.executeUpdate();
         // Unlike the file entry insert, this one commits immediately.
         dataSource.commit();
         return guid;
      }
      catch (SQLException ex) 
      {
         dataSource.rollback();
         throw ex;
      } 
      finally 
      {
         closeStatement(stmt);
      }

   }

}
