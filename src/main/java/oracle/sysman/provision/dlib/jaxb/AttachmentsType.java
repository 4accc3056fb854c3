package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

/**
 * Binding interface for attachmentsType. Its only content is a repeating list of attachment
 * elements, each bound as FileAttachmentType.
 */
public interface AttachmentsType
{

  /**
   * Gets the value of the attachment property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the attachment property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getAttachment().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link oracle.sysman.provision.dlib.jaxb.FileAttachmentType }
   * 
   * 
   */
  List getAttachment();

}
