/*
 * Lists every fileset belonging to one storage plugin. It joins filesets to plugins on the plugin
 * id, matches the plugin by the runtime class name of the given store, copies each row into a
 * FileSetInfo, and lets the store turn that into its own fileset type.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.StoragePlugin;

public class GetAllFileSets extends DataAccessObject
{
   <T extends FileSet> Iterable<T> getAllFileSets(final Connection conn, final StoragePlugin<T> store) throws SQLException {
      PreparedStatement stmt = null;
      ResultSet rs = null;
      
      try {
         stmt =
               conn
                     .prepareStatement("select f.fileset_guid, f.plugin_guid , f.fileset_size , f.checksum, f.digest , f.status, f.owner, f.created_by, f.last_updated_by, f.created_on , f.last_updated from mgmt_dlib_filesets f, mgmt_dlib_storage_plugins p where f.plugin_guid = p.plugin_guid and p.java_classname = :1");
         // The filter uses the store object's concrete class name, so a subclass matches only rows
         // registered under its own class name.
         stmt.setString(1, store.getClass().getName());
         rs = stmt.executeQuery();

         ArrayList<T> list = new ArrayList<T>();

         // No matching rows give an empty list, never null.
         while (rs.next()) {
            FileSetInfo fs = new FileSetInfo();
            fs.guid = rs.getString(1);
            fs.pluginGUID = rs.getString(2);
            fs.filesetSize = rs.getInt(3);
            fs.checksum = rs.getLong(4);
            fs.digest = rs.getBytes(5);
            fs.status = rs.getString(6);
            fs.owner = rs.getString(7);
            fs.created_by = rs.getString(8);
            fs.last_updated_by = rs.getString(9);
            fs.created_on = rs.getTimestamp(10);
            fs.last_updated = rs.getTimestamp(11);

            // The store decides the concrete type built from each row.
            list.add(store.createFileSet(fs));
         }
         return list;

      } catch (SQLException ex) {
        
         throw ex;
      }finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }

   }
}
