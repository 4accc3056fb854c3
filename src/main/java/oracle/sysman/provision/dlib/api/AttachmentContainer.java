package oracle.sysman.provision.dlib.api;

import java.io.InputStream;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.storage.FileSet;

/**
 * Holds a set of attachments
 * 
 */
public interface AttachmentContainer
{

  /**
   * @param attachmentName the name of the attachment to retrieve
   * @return the specific {@link FileSet}
   */
  @Deprecated
  public FileSet getAttachment(CanonicalName attachmentName);

  /**
   * @param attachment the attachment to add.
   */
  @Deprecated
  public void addAttachment(FileSet attachment);

  /**
   * @param attachmentName the attachment name
   */
  @Deprecated
  public void removeAttachment(CanonicalName attachmentName);

  /**
   * Gets an iterable collection of attachments.
   */
  Iterable<? extends Attachment> getAttachments();

  /**
   * @return The number of attachments in the container.
   */
  int getAttachmentCount();

  /**
   * Get the attachment at the given index. The attachments at the container are indexed from 0 to
   * <code>getAttachmentCount()-1</code>
   * 
   * @param index the index of the attachment
   * @return The attachment.
   */
  Attachment getAttachmentAt(int index) throws IndexOutOfBoundsException;

  /**
   * Get an Attachment with the specified name. If an attachment with that name does not exist, null is returned.
   * 
   * @param name the name of the attachment to retrieve
   * @return the specific {@link Attachment}. Null if the attachment does not exist.
   */
  Attachment getAttachment(String name);

  /**
   * Add an attachment.
   * 
   * @param name the name of the attachment.
   * @param content an {@link InputStream inputStream} of the content of the attachment to add
   * @throws LibraryUsageException if either argument is null or try to use an existing name for an attachment
   */
  Attachment addAttachment(String name, InputStream content) throws LibraryUsageException;

  /**
   * Add an attachment.
   * 
   * @param name the name of the attachment.
   * @param content an {@link InputStream inputStream} of the content of the attachment to add
   * @param mimetype MIME content type of the content of the attachment
   * @throws LibraryUsageException if either argument is null or try to use an existing name for an attachment
   */
  Attachment addAttachment(String name, InputStream content, String mimetype) throws LibraryUsageException;

  /**
   * Add an attachment at a specific index.
   * 
   * @param index the position of the attachment
   * @param name the name of the attachment.
   * @param content an {@link InputStream inputStream} of the content of the attachment to add
   * @throws LibraryUsageException if either argument is null or try to use an existing name for an attachment
   * @throws IndexOutOfBoundsException if the <code>index</code> is out of range (index <0 || index>getAttachmentCount())
   */
  Attachment addAttachmentAt(int index, String name, InputStream content) throws LibraryUsageException,
      IndexOutOfBoundsException;

  /**
   * Add an attachment at a specific index.
   * 
   * @param index the position of the attachment
   * @param name the name of the attachment.
   * @param content an {@link InputStream inputStream} of the content of the attachment to add
   * @param mimetype the MIME content type of the content of the attachment
   * @throws LibraryUsageException if either argument is null or try to use an existing name for an attachment
   * @throws IndexOutOfBoundsException if the <code>index</code> is out of range (index <0 || index>getAttachmentCount())
   */
  Attachment addAttachmentAt(int index, String name, InputStream content, String mimetype)
      throws LibraryUsageException, IndexOutOfBoundsException;

  /**
   * Remove an attachment with a specific name
   * 
   * @param name the name of the attachment to delete
   * 
   * @return true if an applicable attachment was removed or false if no such attachment was found
   */
  boolean removeAttachment(String name);

  /**
   * Remove the attachment with a specific index.
   * 
   * @param index the position of the attachment to be removed
   */
  void removeAttachmentAt(int index);

  /**
   * Swap attachments at index1 and index2.
   * 
   * @param index1 the index of the first attachment
   * @param index2 the index of the second attachment
   */
  void swapAttachmentsAt(int index1, int index2) throws IndexOutOfBoundsException;

}
