/*
 * Deletes the fileset row with the given id and commits; on SQL error it rolls back and rethrows.
 * Deleting an id that does not exist changes no rows and still commits.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DeleteFileSet extends DataAccessObject 

{

   void deleteFileSet(BaseDataSource dataSource, final String guid) throws SQLException 
   {
      final Connection conn = dataSource.getConnection();
      PreparedStatement stmt = null;

      try 
      {
         stmt = conn.prepareStatement("delete from mgmt_dlib_filesets where fileset_guid = :1");
         stmt.setString(1, guid);
         
         stmt.executeUpdate();
         dataSource.commit();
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
