package oracle.sysman.core.model.dlib;

import java.io.InputStream;

import oracle.sysman.provision.dlib.api.Attachment;

/** ****************************************************************** **
 * Represents attachment data for the Region model
 * ** ****************************************************************** */
public class RegionAttachment {

  private String m_filename;
  private String m_mimeType;
  /**
   * This class never reads or closes the stream.
   */
  private InputStream m_istream;
  private String m_size;
  private boolean m_dirty = false;
  private boolean m_isNew = false;
  /**
   * "--" means no checksum was supplied. Only the constructors that take a checksum replace it.
   */
  private String m_checksum = "--";

  public RegionAttachment(String filename,
                          String mimeType,
                          InputStream istream,
                          String size) {
    this.m_filename = filename;
    this.m_mimeType = mimeType;
    this.m_istream = istream;
    this.m_size = size;
  }

  public RegionAttachment(String filename,
                          String mimeType,
                          InputStream istream,
                          String size,
                          long checksum) {
    this.m_filename = filename;
    this.m_mimeType = mimeType;
    this.m_istream = istream;
    this.m_size = size;
    this.m_checksum = String.valueOf(checksum);
  }

  public RegionAttachment(Attachment attachment) {
    this.m_filename = attachment.getPath();
    this.m_mimeType = attachment.getContentType();
    this.m_istream = attachment.getFileContent();
    // Size and checksum are kept as strings, converted with String.valueOf.
    this.m_size = String.valueOf(attachment.getSize());
    this.m_checksum = String.valueOf(attachment.getCheckSum());
  }

  /*
   * Attachment status flags
   */
  protected void setAttachmentAsnew(boolean newAttachment) {
    this.m_isNew = newAttachment;
  }

  public boolean isNewAttachment() {
    return this.m_isNew;
  }

  /*
   * Property accessors
   */
  /**
   * Returns the filename
   * 
   * @return filename string
   */
  public String getFilename() {
    return this.m_filename;
  }

  /**
   * Returns the Attachment data
   * 
   * @return inputStream object
   */
  public InputStream getInputStream() {
    return this.m_istream;
  }

  /**
   * Returns the mime type as a string
   * 
   * @return mime type
   */
  public String getMimeType() {
    return this.m_mimeType;
  }

  /**
   * Returns the file size as a string
   * 
   * @return file size
   */
  public String getSize() {
    return this.m_size;
  }

  /**
   * Returns the checksum of the file
   * 
   * @return checksum
   */
  public String getChecksum() {
    return this.m_checksum;
  }

  /**
   * Returns true if the attachment has the same filename.
   * 
   * @param filename filename to compare
   * @return TRUE if match
   */
  public boolean equal(String filename) {
    return (this.m_filename != null && this.m_filename.equals(filename));
  }

}
