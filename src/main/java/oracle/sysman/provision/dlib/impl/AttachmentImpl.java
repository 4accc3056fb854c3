/*
 * Presents one stored file as an attachment, backed by a file set that holds exactly one file
 * entry. The first constructor builds a new default writable file set through the storage manager
 * and adds the given stream to it; the second wraps a file set that already exists. Both resolve
 * the single entry once through getSingleFileEntry and keep it beside the file set. The metadata
 * getters read that cached entry, and getFileContent asks the file set for the entry's stream.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.InputStream;
import java.util.Iterator;

import oracle.sysman.provision.dlib.api.Attachment;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

/**
 * An Attachment is an entity that contains exactly one file.
 *
 * It is backed by a FileSet that contains exactly one FileEntry.
 */
public class AttachmentImpl implements Attachment
{
   // --------------------------------------------------
   // NOTE - The underlying FileSet is guaranteed to have 1 and exactly 1 FileEntry. By extension,
   // this instance offers a simplified view on the file: i.e. the 'convenience' methods to get
   // info are really delegates to the FileEntry.
   // --------------------------------------------------


   private final FileSet m_fileSet;
   /**
    * Resolved once at construction, so the getters do not search the file set again.
    */
   private final FileEntry m_fileEntry;


   public AttachmentImpl(String filename, InputStream in, String contentType)
   {
      try
      {
         final WritableFileSet fileSet = LibraryManagerFactory.getStorageManager().createDefaultFileSet();

         // A null content type selects the two-argument overload, which leaves the content type to
         // the file set.
         if (contentType != null)
            fileSet.addFileEntry(in, filename, contentType);
         else
            fileSet.addFileEntry(in, filename);

         m_fileSet = fileSet;
         // If the new set somehow holds zero entries, the RuntimeException thrown here is also
         // caught below and wrapped.
         m_fileEntry = getSingleFileEntry(fileSet);
      }
      catch(Exception e)
      {
         // Every failure, whether from the storage manager, from adding the entry or from the
         // entry check, reaches callers as LibraryRuntimeException.
         throw new LibraryRuntimeException("Failed to create a FileSet for the Attachment", e);
      }
   }

   public AttachmentImpl(FileSet fileSet)
   {
      if (fileSet == null)
         throw new IllegalArgumentException ("fileSet cannot be null");

      m_fileSet = fileSet;
      m_fileEntry = getSingleFileEntry(fileSet);
   }

   /**
    * Takes the first entry from the set's iterator and checks that no second entry follows it.
    */
   protected static FileEntry getSingleFileEntry(FileSet fs)
   {
      Iterator<FileEntry> it = null;

      try
      {
         it = fs.getFileEntries().iterator();
      }
      catch(Exception e)
      {
         throw new LibraryRuntimeException("Failed to get FileEntries", e);
      }

      // An empty set fails here with a plain RuntimeException rather than LibraryRuntimeException.
      if (!it.hasNext())
      {
         throw new RuntimeException("AttachmentImpl has a FileSet with 0 FileEntries.");
      }

      FileEntry result = it.next();

      // A second entry is only reported through doAssert; the first entry is still the one
      // returned.
      DepLibUtils.doAssert(!it.hasNext(), "AttachmentImpl has a FileSet with more than 1 FileEntry.");

      return(result);
   }


   public InputStream getFileContent()
   {
      InputStream contentAsStream;
      try
      {
         // Checked exceptions from the file set are wrapped, so callers need no throws clause.
         contentAsStream = m_fileSet.getInputStream(m_fileEntry);
      }
      catch(Exception e)
      {
         throw new LibraryRuntimeException("Failed to get file content", e);
      }
      return contentAsStream;
   }

   public String getFileSetGUID() {
      return m_fileSet.getGUID();
   }

   public long getCheckSum()
   {
      return m_fileEntry.getCheckSum();
   }

   public String getContentType()
   {
      return m_fileEntry.getContentType();
   }

   public byte[] getDigest()
   {
      return m_fileEntry.getDigest();
   }

   public String getFileName()
   {
      return m_fileEntry.getFileName();
   }

   public String getPath()
   {
      return m_fileEntry.getPath();
   }

   public long getSize()
   {
      return m_fileEntry.getSize();
   }

   public String getSrc()
   {
      return m_fileEntry.getSrc();
   }

}
