/*
 * Maps storage plugin implementations to rows in mgmt_dlib_storage_plugins. getStoragePluginGUID
 * finds or registers the row for a plugin's class name, and getStoragePlugins reflectively builds
 * an instance of each registered class, keyed by the row's name. The two name lookups resolve the
 * plugin of a given file set and the plugin flagged as default. Statements and result sets are
 * closed in finally blocks through helpers inherited from DataAccessObject.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.sysman.provision.dlib.dal.BaseDataSource;
import oracle.sysman.provision.dlib.dal.DataAccessObject;
import oracle.sysman.provision.dlib.storage.StoragePlugin;

public class GetStoragePlugin extends DataAccessObject
{

    /**
     * Positional binds: generated GUID, the plugin's display name, and its fully qualified class
     * name.
     */
    public static final String INSERT_SQL =  "insert into mgmt_dlib_storage_plugins ( plugin_guid, name, java_classname ) values ( :1 , :2 , :3 )";

    public static final String QUERY_SQL = "select plugin_guid from mgmt_dlib_storage_plugins where java_classname = :1";

    /**
     * The class name is the lookup key, so two instances of the same plugin class share one GUID;
     * a new row is inserted and committed only when no row matches.
     */
    public String getStoragePluginGUID(BaseDataSource dataSource,StoragePlugin store)
            throws SQLException
    {
        Connection conn = dataSource.getConnection () ;
        PreparedStatement stmt = null ;
        PreparedStatement stmt2 = null ;
        ResultSet rs = null ;
        try
        {
            stmt = conn.prepareStatement ( QUERY_SQL
                    );
            stmt.setString ( 1 , store.getClass().getName () ) ;
            rs = stmt.executeQuery () ;
            if ( rs.next () )
            {
                return rs.getString ( 1 ) ;
            }

            // The new GUID comes from the data source rather than being built in Java.
            String guid = dataSource.getSysGUID() ;
            stmt2 = conn.prepareStatement ( INSERT_SQL
                    );
            stmt2.setString(1,guid) ;
            stmt2.setString(2,store.getName());
            stmt2.setString(3,store.getClass().getName());
            stmt2.executeUpdate() ;
            dataSource.commit() ;
            return guid ;
        } catch ( SQLException ex )
        {
            // Any SQL failure rolls back, discarding a half-done insert, before rethrowing.
            dataSource.rollback();
            throw ex ;
        } finally
        {
            closeStatement(stmt) ;
            closeStatement(stmt2) ;
            closeResultSet(rs) ;
        }

    }

    /**
     * The cast is unchecked because asSubclass only yields a Class of the raw StoragePlugin type.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String,StoragePlugin<?>> getStoragePlugins( Connection conn )
            throws SQLException
    {

        HashMap<String,StoragePlugin<?>> plugins = new HashMap<String,StoragePlugin<?>>() ;
        PreparedStatement stmt =null ;
        ResultSet rs  = null ;
        try
        {
            stmt = conn.prepareStatement ( "select plugin_guid,java_classname,name from mgmt_dlib_storage_plugins") ;
            rs = stmt.executeQuery () ;
            while ( rs.next () )
            {
                String guid = rs.getString ( 1 ) ;
                String java_classname = rs.getString ( 2 ) ;
                String name = rs.getString ( 3 ) ;

            // Each row has its own try, so a class that cannot be loaded or instantiated is
            // printed and skipped instead of aborting the whole map.
            try
                    {
                        Class<? extends StoragePlugin<?>> plugin = (Class<? extends StoragePlugin<?>>) Class.forName (java_classname)
                                .asSubclass(StoragePlugin.class);
                        if (plugin != null)
                        {
                            Constructor<? extends StoragePlugin<?>> c = null ;
                            // Prefers a constructor taking the row's GUID as a String, and falls
                            // back to the no-argument constructor when there is none.
                            try
                            {
                                c = plugin
                                    .getConstructor(new Class[]
                                    {String.class});
                            } catch (NoSuchMethodException nsme)
                            {
                                c = null ;
                            }
                            StoragePlugin<?> p ;
                            if (c != null)
                            {
                                p = c.newInstance(guid);
                            }else
                            {
                                p = plugin.newInstance();
                            }

                            // Rows sharing a name overwrite one another, the later row read
                            // winning.
                            if (p != null)
                                plugins.put(name, p);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }                    
                }
            }
            catch( SQLException ex )
            {
                throw ex ;
            }
            finally
            {
                closeStatement(stmt) ;
                closeResultSet(rs) ;
            }
                return plugins ;
    }

    /**
     * Joins the file set to its plugin row; returns null when the file set GUID has no matching
     * row.
     */
    public String getPluginName(Connection conn,String fileSetGUID)
    throws SQLException
    {
        PreparedStatement stmt = null ;
        ResultSet rs = null ;
        try
        {
            stmt = conn.prepareStatement("select name from  mgmt_dlib_storage_plugins a ,   mgmt_dlib_filesets b " +
                    " where a.plugin_guid = b.plugin_guid  and fileset_guid = :1" ) ;
            
            stmt.setString(1,fileSetGUID);
            rs = stmt.executeQuery() ;
            if ( !rs.next () )
            {
                return null ;
            }

            return rs.getString(1) ;

        }catch (SQLException ex)
        {
            throw ex ;
        }finally
            {
                closeStatement(stmt) ;
                closeResultSet(rs) ;
            }
    }

    /**
     * Returns the name of the first row flagged is_default = 'Y', or null when none is flagged; if
     * several are flagged, the one returned depends on the database's row order.
     */
    public String getDefaultStoragePluginName(Connection conn)
    throws SQLException
    {
        PreparedStatement stmt = null ;
        ResultSet rs = null ;
        try
        {
            stmt = conn.prepareStatement("select name from mgmt_dlib_storage_plugins where is_default = 'Y'" ) ;
            rs = stmt.executeQuery() ;
            if ( !rs.next () )
            {
                return null ;
            }

            return rs.getString(1) ;

        }catch (SQLException ex)
        {
            throw ex ;
        }finally
            {
                closeStatement(stmt) ;
                closeResultSet(rs) ;
            }
    }

}
