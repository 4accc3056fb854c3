/*
 * Keeps attachments in two structures: an ordered list of paths, which defines index positions,
 * and a map from path to attachment for lookup. Add and remove operations update both, duplicates
 * are rejected by path, and swapping only reorders the list. The deprecated FileSet methods do
 * nothing, and the deprecated getter returns null.
 */
package oracle.sysman.provision.dlib.impl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.Attachment;
import oracle.sysman.provision.dlib.api.AttachmentContainer;
import oracle.sysman.provision.dlib.api.LibraryUsageException;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.util.SaferMap;

/**
 * A generic implementation of Attachments functionality, to be extended.
 */
public class AttachmentContainerImpl implements AttachmentContainer
{

   
   /**
    * @deprecated use addAttachment(String path, InputStream in, String contentType)
    */
   @Deprecated
   public void addAttachment(FileSet attachment)
   {
   }

   @Deprecated
   public FileSet getAttachment(CanonicalName name)
   {
      // Always null whatever the name.
      return null;
   }

   @Deprecated
   public void removeAttachment(CanonicalName name)
   {
   }

   /**
    * Its order is the attachment order that every index-based method and getAttachments use.
    */
   private List<String> m_attachmentNames      = new ArrayList<String>();
   /**
    * Maps each path in the list to its attachment; the keys always match the list entries.
    */
   private SaferMap<String, AttachmentImpl> m_attachmentMap =
         SaferMap.getInstance();


   /**
    * Appends at the end. A duplicate path raises IllegalArgumentException here, while the public
    * add methods raise LibraryUsageException.
    */
   protected void addAttachmentInternal( AttachmentImpl newAttachment ) throws LibraryUsageException
   {
      String path = newAttachment.getPath();
      if ( m_attachmentMap.containsKey( path ) )
      {
         throw new IllegalArgumentException( "Attachment already exists for path="+path );
      }
      m_attachmentNames.add(path);
      m_attachmentMap.put(path, newAttachment );
   }
   
   
   public Attachment addAttachment( String path, InputStream in ) throws LibraryUsageException
   {
      return addAttachment( path, in, null );
   }

   public Attachment addAttachment( String path, InputStream in, String contentType ) throws LibraryUsageException
   {
      // Checks for a duplicate before the attachment is built, then appends it at the end of the
      // order.
      if ( m_attachmentMap.containsKey( path ) )
      {
         throw new LibraryUsageException( "Attachment already exists for path="+path );
      }
      AttachmentImpl newAttachment = new AttachmentImpl(path, in, contentType);
      m_attachmentNames.add(path);
      m_attachmentMap.put(path, newAttachment );
      return newAttachment;
   }


   
   public Attachment addAttachmentAt( int i, String path, InputStream in )
         throws LibraryUsageException, IndexOutOfBoundsException
   {
      return addAttachmentAt( i, path, in, null );
   }

   public Attachment addAttachmentAt( int i, String path, InputStream in, String contentType )
         throws LibraryUsageException, IndexOutOfBoundsException
   {
      if ( m_attachmentMap.containsKey( path ) )
      {
         throw new LibraryUsageException( "Attachment already exists for path="+path );
      }
      AttachmentImpl newAttachment = new AttachmentImpl(path, in, contentType);
      // List insertion runs before the map put, so an index outside 0..size throws without
      // touching the map. For example, with [a, b], inserting "c" at 1 gives [a, c, b], and i
      // equal to size appends.
      m_attachmentNames.add(i, path);
      m_attachmentMap.put(path, newAttachment );
      return newAttachment;
   }


   
   public Attachment getAttachment( String path )
   {
      return m_attachmentMap.get( path );
   }
   
   public Attachment getAttachmentAt( int i ) throws IndexOutOfBoundsException
   {
      // An out-of-range index throws IndexOutOfBoundsException from the list.
      String path = m_attachmentNames.get(i);
      return getAttachment( path );
   }
   public int getAttachmentCount()
   {
      return m_attachmentNames.size();
   }
   
   public Iterable<? extends AttachmentImpl> getAttachments()
   {
      // Builds a new list in attachment order, so changing the result does not change the
      // container.
      List<AttachmentImpl> result = new ArrayList<AttachmentImpl>( getAttachmentCount() );
      for ( String currFilename : m_attachmentNames )
      {
         AttachmentImpl currAttachment = m_attachmentMap.get( currFilename );
         result.add( currAttachment );
      }
      return result;
   }  

   public boolean removeAttachment( String filename )
   {
      // Linear scan by path; returns false when the path is not present and leaves both structures
      // unchanged.
      for ( Iterator<String> iter = m_attachmentNames.iterator(); iter.hasNext(); )
      {
         String currFilename = iter.next();
         if ( currFilename.equals( filename ) )
         {
            iter.remove();
            m_attachmentMap.remove( currFilename );
            return true;
         }
      }
      return false;
   }

   public void removeAttachmentAt( int i )
   {
      // Index removal returns the removed path, which is then dropped from the map. A bad index
      // throws before the map is touched.
      String filename = m_attachmentNames.remove(i);
      m_attachmentMap.remove( filename );
   }

   public void swapAttachmentsAt( int index1, int index2 ) throws IndexOutOfBoundsException
   {
      // The map is keyed by path, so only the list changes. For example, [a, b, c] with swap(0, 2)
      // becomes [c, b, a], and equal indexes leave it unchanged.
      String name1 = m_attachmentNames.get(index1);
      String name2 = m_attachmentNames.get(index2);

      m_attachmentNames.set(index2, name1);
      m_attachmentNames.set(index1, name2);
   }

}
