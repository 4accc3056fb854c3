/*
 * Stores every file of a BLOB-backed fileset in one shared BLOB row of mgmt_dlib_blob_data, with
 * one row per file in mgmt_dlib_blob_fs_entries giving its position, size, MD5 digest and CRC32
 * checksum. createBlobData must run first to insert the empty BLOB. createBlobFileEntry then locks
 * that row, writes a file's bytes at an offset the caller chooses, and records the entry.
 * getAllBlobFileEntries reads the entries back keyed by path, and retrieveBlobData reopens the
 * BLOB for reading from an entry's position. The caller chooses offsets, so it alone must keep
 * files from overlapping.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.dal.DataAccessObject;
import oracle.sysman.provision.dlib.dal.StorageDataSource;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.util.FixedLengthInputStream;

public class BlobDataAccess extends DataAccessObject
{

    /**
     * Returns an empty map when the fileset has no entries; if two rows share a path, the row read
     * last replaces the earlier one. The caller owns conn, and only the statement and result set
     * are closed here.
     */
    public HashMap<String,FileEntry> getAllBlobFileEntries(Connection conn,String guid)
             throws SQLException                                               
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement ( "select e.position , e.path, e.content_type ,  e.file_size, e.digest, e.checksum from  " +
                    "mgmt_dlib_blob_fs_entries e where   fileset_guid = :1" ) ;

            stmt.setString ( 1 , guid ) ;

            rs = stmt.executeQuery () ;
            HashMap<String,FileEntry> map = new HashMap<String,FileEntry> () ;

            while (  rs.next()  )
            {
                long pos = rs.getLong ( 1 ) ;
                String path = rs.getString(2) ;
                String contentType = rs.getString(3);
                // file_size is read as an int, matching the int size that createBlobFileEntry
                // writes.
                int size = rs.getInt(4) ;
                long checksum = rs.getLong(6) ;
                byte[] digest = rs.getBytes(5) ;
                FileEntry entry = new BlobFileEntry(pos,  path,   contentType ,  size, checksum,digest  ) ;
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


    /**
     * Locks the fileset's BLOB row, streams in into it starting at offset, and records the entry.
     * It commits through store before returning an entry built from the same values. The BLOB row
     * must already exist from createBlobData, otherwise a LibraryException is thrown.
     */
    public FileEntry createBlobFileEntry(StorageDataSource store,String guid,long offset,String path,InputStream in,String contentType)
        throws IOException,SQLException,LibraryException                                               
    {
        ResultSet rs = null ;
        PreparedStatement stmt3 = null;
        PreparedStatement stmt2 = null;	        
        BLOB blob = null ;

        try
        {
            Connection c = store.getConnection () ;
            // FOR UPDATE locks the row so the BLOB can be written, and a concurrent writer to the
            // same fileset waits until this transaction commits.
            stmt2 = c.prepareStatement("select data from mgmt_dlib_blob_data where fileset_guid = :1 for update") ;
            stmt2.setString( 1,  guid )  ;

            rs = stmt2.executeQuery() ;
            if (!rs.next())
            {
                throw new LibraryException ( "error in select for update mgmt_dlib_blob_data") ;
            }
            blob = ((OracleResultSet)rs).getBLOB(1) ;
            // Writing begins at offset. BLOB positions are 1-based, which is why BlobFileSetImpl
            // starts its offsets at 1.
            OutputStream out = blob.setBinaryStream(offset) ;
            DigestInputStream din ;

            try 
            {
                din = new DigestInputStream(in,MessageDigest.getInstance("MD5"));
            } catch (NoSuchAlgorithmException e) 
            {
                throw new LibraryException ( e  ) ;

            }

            // Each byte read passes through both wrappers, so the MD5 digest and the CRC32
            // checksum both cover exactly the bytes written.
            CheckedInputStream cin = new CheckedInputStream(din,new CRC32()) ;
            byte[] buf = new byte[8096] ;
            int read = 0 ;
            int size = 0 ;
            // Copies until the stream reports end, and size counts the bytes written; a 20000-byte
            // input gives size 20000.
            while ((read = cin.read(buf))>0)
            {
                out.write(buf,0,read) ;
                size += read ;
            }

            byte[] digest = din.getMessageDigest().digest() ;
            long checksum = cin.getChecksum().getValue() ;
            // Closing cin also closes din and the caller's stream in. out is closed before the
            // entry row is inserted, so all bytes are flushed into the BLOB first.
            cin.close() ;
            out.close() ;
            
            stmt3 = c.prepareStatement("insert into mgmt_dlib_blob_fs_entries ( fileset_guid , path , position, file_size , checksum, digest , content_type)  "
                                                                       + "values ( :1 , :2, :3, :4, :5, :6 , :7) " ) ;
            stmt3.setString ( 1, guid ) ;
            stmt3.setString ( 2, path ) ;
            stmt3.setLong ( 3 , offset ) ;
            stmt3.setInt ( 4 , size ) ;
            stmt3.setLong(5,checksum) ;
            stmt3.setBytes( 6 , digest  ) ;
            stmt3.setString(7,contentType ) ;

            stmt3.executeUpdate() ;
	        // The commit also releases the row lock taken by the select for update.
	        store.commit() ;
            return  new BlobFileEntry(offset,path,contentType, size,checksum,digest) ;

        }catch (LibraryException e)
        {
            throw e ;
        }catch (SQLException e)
        {
            throw e ;
        }catch (IOException io)
        {
            throw io ;
        }finally
        {

            closeStatement(stmt3) ;
            closeStatement(stmt2) ;
            closeResultSet ( rs) ;
            // The BLOB opened here is closed on every path, unlike retrieveBlobData, which hands
            // its BLOB to the returned stream.
            closeBLOB(blob) ;
        }

    }

    /**
     * Inserts the fileset's single BLOB row, holding an empty BLOB that createBlobFileEntry later
     * locks and writes into. Nothing is committed here; the caller commits.
     */
    public void createBlobData(Connection conn,String guid)
    throws SQLException
    {

        PreparedStatement stmt = null ;
        try
        {
        stmt = conn.prepareStatement(  "insert into mgmt_dlib_blob_data ( fileset_guid , data ) "
                                 + "values ( :1, empty_blob()) " ) ;
        stmt.setString ( 1, guid ) ;
        stmt.executeUpdate() ;
        }catch (SQLException e)
        {
            throw e ;
        }
        finally
        {

        closeStatement(stmt) ;
        }
    }


    /**
     * Returns a stream over size bytes of the fileset's BLOB starting at offset, which are an
     * entry's position and size. Throws SQLException when the fileset has no BLOB row.
     */
    public InputStream  retrieveBlobData(Connection conn,String guid,long offset,long size)
    throws SQLException
    {
        PreparedStatement stmt = null ;
        ResultSet rs = null ;
        BLOB blob = null ;
        try
        {
            stmt = conn.prepareStatement(  "select data from mgmt_dlib_blob_data where fileset_guid = :1") ;
            stmt.setString ( 1, guid ) ;
            rs = stmt.executeQuery() ;

            if (!rs.next())
                throw new SQLException ( "no data found for fileset guid = " + guid ) ;

            blob = ((OracleResultSet)rs).getBLOB(1) ;
            InputStream in =  blob.getBinaryStream(offset) ;
            // The BLOB is passed to FixedLengthInputStream and is not closed here; only the result
            // set and statement are.
            return new FixedLengthInputStream(in,size,blob) ;

        }catch (SQLException e)
        {
            throw e  ;

        }finally
        {
            closeResultSet(rs) ;
            closeStatement(stmt) ;
        }
    }
}
