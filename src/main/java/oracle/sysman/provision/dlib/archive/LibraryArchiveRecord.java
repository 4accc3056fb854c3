/*
 * Holds one archive row read from the repository and turns stored archive content into local
 * files. The static toLibraryArchive overloads all end in the form that takes a file, an input
 * stream and an output stream: it copies the stream into a file under a temporary directory and
 * wraps that file as a LibraryArchive, closing both streams. Content comes from a file set found
 * by GUID through the depot's storage manager, from base64 data in the storage data source, or
 * from a caller's stream. The upload status setters write the state to the repository by archive
 * GUID and leave the in-memory status field unchanged.
 */
package oracle.sysman.provision.dlib.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.util.JavaUtils;

/**
 *   Represents one record of deployment library info loaded from the repository.
 *
 *   This is simply a large structure containing everything from a 
 *   MGMT_DLIB_ARCHIVES table row.
 */
public class LibraryArchiveRecord
{
   /**
    * Values are parsed by constant name from the status column, so the column text must match one
    * of these names exactly.
    */
   public enum Status { NEW, UPLOADING, UPLOAD_SUCCEEDED, UPLOAD_FAILED }
   
   private String archiveGUID;
   /**
    * Used as the GUID of the file set that holds this archive's content, in both toLibraryArchive
    * and getArchiveInputStream.
    */
   private String dataGUID;
   private String filename;
   private String name;
   private String namespace;
   private String category;
   private int version;
   private int seqnum;
   private long checksum;
   private String digest;
   private long filesize;
   private Status status;
   
   public void setArchiveGUID(String g) { archiveGUID = g; }
   public String getArchiveGUID() { return archiveGUID; }
   
   public void setDataGUID(String g) { dataGUID = g; }
   public String getDataGUID() { return dataGUID; }
   
   public void setFilename(String f) { filename = f; }
   public String getFilename() { return filename; }
   
   public void setName(String n) { name = n; }
   public String getName() { return name; }
   
   public void setNamespace(String n) { namespace = n; }
   public String getNamespace() { return namespace; }
   
   public void setCategory(String c) { category = c; }
   public String getCategory() { return category; }
   
   public void setVersion(int v) { version = v; }
   public int getVersion() { return version; }
   
   public void setSeqnum(int s) { seqnum = s; }
   public int getSeqnum() { return seqnum; }
   
   public void setChecksum(long c) { checksum = c; }
   public long getChecksum() { return checksum; }
   
   public void setDigest(String d) { digest = d; }
   public String getDigest() { return digest; }
   
   public void setStatus(Status s) { status = s; }
   public Status getStatus() { return status; }

   public void setFileSize(long s) { filesize = s; }
   public long getFileSize() { return filesize; }


   /**
    * Joins namespace, name and version, so namespace "a", name "b" and version 3 give "a.b?rev=3".
    */
   public String getURNString() {
      return getNamespace() + "." + getName() + "?rev=" + getVersion();
   }

   public String toString()
   {
      // Writes one bare value per line with no labels, in an order that differs from the field
      // declarations.
      StringBuffer sb = new StringBuffer();
      
      sb.append("LibraryArchive[\n");
      
      sb.append("  ").append(archiveGUID).append("\n");
      sb.append("  ").append(dataGUID).append("\n");
      sb.append("  ").append(filename).append("\n");
      sb.append("  ").append(namespace).append("\n");
      sb.append("  ").append(name).append("\n");
      sb.append("  ").append(version).append("\n");
      sb.append("  ").append(status).append("\n");
      sb.append("  ").append(category).append("\n");
      sb.append("  ").append(seqnum).append("\n");
      sb.append("  ").append(checksum).append("\n");
      sb.append("  ").append(digest).append("\n");
      sb.append("  ").append(filesize).append("\n");
      
      sb.append("]\n");
      
      return sb.toString();
   }
   
   /**
    * Reads columns by name from the current row, so the cursor must already be on a row. Following
    * JDBC, getInt and getLong give 0 for SQL NULL. valueOf throws IllegalArgumentException for an
    * unknown status text and NullPointerException for a null one.
    */
   public LibraryArchiveRecord(ResultSet rs) throws SQLException
   {
      setArchiveGUID(rs.getString("archive_guid"));
      setDataGUID(rs.getString("data_guid"));
      setFilename(rs.getString("filename"));
      setName(rs.getString("name"));
      setNamespace(rs.getString("namespace"));
      setCategory(rs.getString("category"));
      setDigest(rs.getString("digest"));
      setVersion(rs.getInt("version"));
      setSeqnum(rs.getInt("seqnum"));
      setChecksum(rs.getLong("checksum"));
      setFileSize(rs.getLong("file_size"));
      setStatus(Status.valueOf(rs.getString("status")));
   }

   public LibraryArchive toLibraryArchive(File tempDir) 
        throws SQLException, IOException, LibraryException, MalformedURNException
   {
      // Reads this record's stored filename from the file set named by dataGUID, and writes it
      // under the same name.
      return toLibraryArchive(tempDir, filename, dataGUID);
   }

   public LibraryArchive toLibraryArchive(File tempDir, String newFilename) 
        throws SQLException, IOException, LibraryException, MalformedURNException
   {
      // newFilename only names the local copy; the entry is still looked up by the stored
      // filename.
      return toLibraryArchive(tempDir, newFilename, filename, dataGUID);
   }
   /**
    *  Copies the named file of the given file set into the temporary directory
    *  and returns it as an archive; throws if the file is not in the file set.
    */
   public static LibraryArchive toLibraryArchive(File tempDir, String filename, String filesetGUID) 
          throws SQLException, IOException, LibraryException, MalformedURNException
   {
      return toLibraryArchive(tempDir, null, filename, filesetGUID);
   }

   public static LibraryArchive toLibraryArchive(File tempDir, String newFilename, 
                    String filename, String filesetGUID) 
          throws SQLException, IOException, LibraryException, MalformedURNException
   {
      InputStream in = null;
      FileOutputStream fout = null;
      // fs is used without a null check, so the storage manager is expected to return a file set
      // for any GUID passed here.
      FileSet fs = LibraryDepotImpl.instance().getStorageManager().getFileSet(filesetGUID);
      FileEntry fe = fs.getFileEntry(filename); 

      if (fe != null) {
         in = fs.getInputStream(fe);
         File tempFile = null;
         // A null or empty newFilename falls back to the source name, so "" with filename "x.zip"
         // writes tempDir/x.zip.
         if (newFilename != null && !newFilename.equals("")) {
             tempFile = new File(tempDir, newFilename);
         } else {
             tempFile = new File(tempDir, filename);
         }
         // If the output file cannot be opened, openOutput closes in. Otherwise the four-argument
         // overload closes both streams.
         fout = openOutput(tempFile, in);
         return toLibraryArchive(tempFile, in, fout);
      } else {
         throw new LibraryException("LibraryArchive file not found");
      }
   }

   /**
    * Returns the stored stream itself without copying it, so the caller owns it and must close it.
    */
   public InputStream getArchiveInputStream() 
          throws SQLException, IOException, LibraryException, MalformedURNException
   {
      InputStream in = null;
      FileOutputStream fout = null;
      FileSet fs = LibraryDepotImpl.instance().getStorageManager().getFileSet(dataGUID);
      FileEntry fe = fs.getFileEntry(filename); 

      if (fe != null) {
         return fs.getInputStream(fe);
      } else {
         throw new LibraryException("Unable to find input stream for the archive in the repository");
      }
   }

   public static LibraryArchive toLibraryArchiveFromBase64(File tempDir, String filename, String base64GUID) 
          throws SQLException, IOException, LibraryException, MalformedURNException
   {
      // The base64 data is read through the storage data source and written to tempDir/filename.
      InputStream in = LibraryDepotImpl.instance().getStorageDataSource().retrieveBase64Data(base64GUID);
  
      File tempFile = new File(tempDir, filename);
      FileOutputStream fout = openOutput(tempFile, in);

      LibraryArchive archive = toLibraryArchive(tempFile, in, fout);
      // The stored base64 data is deleted only after the copy succeeds. If the copy throws, the
      // data stays in the repository.
      if (archive != null) {
         LibraryDepotImpl.instance().getStorageDataSource().deleteBase64Data(base64GUID);
      }
      return archive;
   }

   public static LibraryArchive toLibraryArchive(File tempDir, String filename, InputStream in) 
          throws SQLException, IOException, LibraryException, MalformedURNException
   {
      File f = new File(tempDir, filename);
      // Any existing file of that name is removed before writing starts.
      if (f.exists())
         f.delete();
      OutputStream out = openOutput(f, in);
      return toLibraryArchive(f, in, out);
   }

   /**
    * Opens f for writing. If that fails, in is closed before the error is passed on, as the
    * overload that takes both streams would have closed it.
    */
   private static FileOutputStream openOutput(File f, InputStream in) throws IOException
   {
      try {
         return new FileOutputStream(f);
      } catch (IOException e) {
         JavaUtils.closeSafely(in);
         throw e;
      }
   }

   public static LibraryArchive toLibraryArchive(File f, InputStream in, OutputStream out)
      throws SQLException, IOException, LibraryException, MalformedURNException
   {
      try
      {
   
         // The check sits inside the try, so out is still closed by the finally block when in is
         // null.
         if (in == null) {
            throw new LibraryException("LibraryArchive file not found");
         }
         
         // Now copy the data into the output stream.
         JavaUtils.writeStream(in,out); 
         // Flushing and closing before building the LibraryArchive means the file on disk is
         // complete when it is wrapped. The second close in the finally block goes through
         // closeSafely.
         out.flush();
         out.close();
   
         return new LibraryArchive(f);
      }
      finally
      {
         // These run on success and on failure, so the caller never has to close either stream
         // after this call.
         JavaUtils.closeSafely(in);
         JavaUtils.closeSafely(out);
      }
   }

   /**
    * Only the repository row changes; getStatus still returns the value loaded or set earlier.
    */
   public void setUploading() throws SQLException {
      LibraryDepotImpl.instance().getStorageDataSource().setArchiveStatus(getArchiveGUID(), Status.UPLOADING);
   }

   public void setUploadSucceeded() throws SQLException {
      LibraryDepotImpl.instance().getStorageDataSource().setArchiveStatus(getArchiveGUID(), Status.UPLOAD_SUCCEEDED);
   }

   public void setUploadFailed() throws SQLException {
      LibraryDepotImpl.instance().getStorageDataSource().setArchiveStatus(getArchiveGUID(), Status.UPLOAD_FAILED);
   }

}
