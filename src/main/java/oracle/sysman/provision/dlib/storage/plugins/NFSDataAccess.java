/*
 * Records and reads back NFS-backed file set members in mgmt_dlib_nfs_fs_entries, one row per
 * source path with its directory flag, recursion flag, include and exclude regexes, content type
 * and the path used inside the archive. addNFSDirectory and addNFSFile both go through one insert,
 * and getNFSPaths turns rows back into NFSPath objects, using a different constructor for
 * directories than for files. Inserts are not committed here, so the caller's data source owns the
 * transaction. main extracts a set's files under the working directory.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.sysman.provision.dlib.dal.BaseDataSource;
import oracle.sysman.provision.dlib.dal.DataAccessObject;
import oracle.sysman.provision.dlib.dal.StorageDataSource;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.util.JavaUtils;

public class NFSDataAccess extends DataAccessObject
{

    /**
     * Booleans are stored as 'Y' or 'N' strings, the form getNFSPaths compares against when
     * reading rows back.
     */
    private void addNFSPath ( StorageDataSource ds , String filesetGUID ,
            String path , String archivePath , boolean isDirectory ,
            boolean recursive , String includes , String excludes , String contentType)
            throws SQLException
    {
        PreparedStatement stmt = null ;
        try
        {
            stmt = ds.getConnection ()
                    .prepareStatement (
                            "insert into mgmt_dlib_nfs_fs_entries ( fileset_guid , path , content_type, recursive , includes_regex , " +
                            "excludes_regex, is_directory , archive_path)  values ( :1, :2 , :3, :4, :5, :6 , :7 , :8)" ) ;
            // With no archive path, the last path component is used: "/u01/stage/app.zip" is
            // stored as "app.zip".
            if (archivePath == null)
                archivePath = new File ( path ).getName () ;

            stmt.setString ( 1 , filesetGUID ) ;
            stmt.setString ( 2 , path ) ;
            stmt.setString(3,contentType);
            stmt.setString ( 4 , recursive ? "Y" : "N" ) ;
            stmt.setString ( 5 , includes ) ;
            stmt.setString ( 6 , excludes ) ;
            stmt.setString ( 7 , isDirectory ? "Y" : "N" ) ;
            stmt.setString ( 8 , archivePath ) ;

            stmt.executeUpdate () ;
        } catch ( SQLException ex )
        {
            throw ex ;
        } finally
        {
            closeStatement ( stmt ) ;
        }
    }
    
    public void addNFSDirectory ( StorageDataSource ds , String filesetGUID ,
            String path , String archivePath , boolean recursive ,
            String includes , String excludes , String contentType)
            throws SQLException
    {
        addNFSPath ( ds , filesetGUID , path , archivePath , true , recursive ,
                includes , excludes, contentType ) ;
    }

    public void addNFSFile ( StorageDataSource ds , String filesetGUID ,
            String file , String archivePath , String contentType)
            throws SQLException
    {
        // A single file is never recursive and has no include or exclude filters.
        addNFSPath ( ds , filesetGUID , file , archivePath , false , false ,
                null , null,contentType ) ;
    }

    /**
     * All rows are copied into a list before returning, so the statement and result set can be
     * closed while the caller still iterates.
     */
    public Iterable<NFSPath> getNFSPaths ( Connection conn , String guid )
            throws SQLException
    {
        PreparedStatement stmt = null ;
        ResultSet rs = null ;
        try
        {
            stmt = conn
                    .prepareStatement (
                            "select path , content_type,       recursive , includes_regex , excludes_regex, is_directory , archive_path " +
                            "from mgmt_dlib_nfs_fs_entries  where fileset_guid = :1" ) ;
            stmt.setString ( 1 , guid ) ;
            rs = stmt.executeQuery () ;
            ArrayList<NFSPath> list = new ArrayList<NFSPath> () ;
            while ( rs.next () )
            {
                // Column 6 is is_directory: directory rows keep their recursion flag and regexes,
                // while file rows keep only the source path and archive path.
                if ( rs.getString ( 6 ).equals ( "Y" ) )
                {
                    list.add (
                                    // path recursive includes excludes
                                    // archive
                                    new NFSPath ( rs.getString ( 1 ) , rs
                                            .getString ( 3 ).equals ( "Y" ) ,
                                    		rs.getString ( 4 ) , // includes
                                            rs.getString ( 5 ) , // excludes
                                            rs.getString ( 7 ) ) ) ; // archive
                    
                }
                else
                {
                    list.add ( new NFSPath ( rs.getString ( 1 ) , rs
                            .getString ( 7 ) ) ) ;
                }
            }

            return list ;
        } catch ( SQLException ex )
        {
            throw ex ;
        } finally
        {
            closeStatement ( stmt ) ;
            closeResultSet ( rs ) ;
        }
    }

    public static void main ( String args [] )
    {

        BaseDataSource.setLibraryContext ( args , "SYSMAN" ) ;
        try
        {
            FileSet fs = LibraryDepotImpl.instance ().getStorageManager ()
                    .getFileSet ( args[5] ) ;

            // Output is rooted at the current directory, with each entry's path placed beneath it.
            File base = new File ( "." ) ;
            for ( FileEntry f : fs.getFileEntries () )
            {
                System.out.printf ( "Writing %s from %s\n" , f.getPath () , f
                        .getSrc () ) ;
                File file = new File ( base , f.getPath () ) ;
                // The target always has a parent here because it is built under base, so parent
                // directories are created before the file is opened.
                file.getParentFile ().mkdirs () ;
                FileOutputStream fout = new FileOutputStream ( file ) ;

                InputStream in = null ;
                try
                {
                    in = fs.getInputStream ( f ) ;
                    JavaUtils.writeStream ( in , fout ) ;
                } finally
                {
                    // Nested finally so the output file is closed even when closing the input
                    // stream throws.
                    try
                    {
                        if ( in != null )
                            in.close () ;
                    } finally
                    {
                        fout.close () ;
                    }
                }
            }

        } catch ( Exception e )
        {
            // Any failure ends the whole extraction with a stack trace; files already written are
            // left in place.
            e.printStackTrace () ;
        }
    }

}
