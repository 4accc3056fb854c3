package oracle.sysman.core.model.dlib;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to encapsulate all the parameters for the attachments region.
 */
public class AttachmentRegionParam
{
  /* All values below are default initialized so that implicit defaults are done without the client having to deal with them. */

  private java.util.List<RegionAttachment> m_newAttachment = new ArrayList<RegionAttachment> (); // Attachments that are newly added.
  /**
   * All three lists start empty and are never reassigned, so the getters never return null.
   */
  private java.util.List<RegionAttachment> m_prevAttachment = new ArrayList<RegionAttachment> (); // Previous attachments.
  private java.util.List<RegionAttachment> m_dirtyAttachment = new ArrayList<RegionAttachment> (); // Attachments marked for delete.

  private boolean m_viewMode = false; // Render in view mode.
  private boolean m_isContainerScript = false; // Render in container script mode.
  /**
   * Defaults to true, so single select of previous attachments stays off unless a caller turns it
   * on.
   */
  private boolean m_isSelectOneDisabled = true; // disables single select of previous attachments.
  private boolean m_containerViewMode = true; // renders notes in editable or view mode.
  /**
   * Stays null until setMainFile is called.
   */
  private String m_mainFile = null; // represents the main file of a  container script.
  private boolean showChecksumCol = true; // show the checksum column
  /**
   * Null means no custom message has been set.
   */
  private String customEmptyRowsMesg = null; // show custom empty rows message

  /**
   * Sets the container script page in view mode.
   */
  public void setContainerViewMode (boolean viewMode)
  {
    m_containerViewMode = viewMode;
  }

  /**
   * True if container view mode is set.
   **/
  public boolean isContainerViewMode ()
  {
    return m_containerViewMode;
  }

  /**
   * Sets the name of the container file (as a string).
   */
  public void setMainFile (String mainFile)
  {
    m_mainFile = mainFile;
  }

  /**
   * Returns the specified main file.
   */
  public String getMainFile ()
  {
    return m_mainFile;
  }

  public void setSelectOneDisabled (boolean isSelectOneDisabled)
  {
    m_isSelectOneDisabled = isSelectOneDisabled;
  }

  public boolean isSelectOneDisabled ()
  {
    return m_isSelectOneDisabled;
  }

  public void setContainerScript (boolean isContainerScript)
  {
    m_isContainerScript = isContainerScript;
  }

  public boolean isContainerScript ()
  {
    return m_isContainerScript;
  }

  public void setViewMode (boolean viewMode)
  {
    m_viewMode = viewMode;
  }

  public boolean getViewMode ()
  {
    return m_viewMode;
  }

  /**
   * Returns the backing list itself, so callers add to or clear it directly. The same holds for
   * the dirty and new lists.
   */
  public List<RegionAttachment> getPrevAttachments ()
  {
    return m_prevAttachment;
  }

  public List<RegionAttachment> getDirtyAttachments ()
  {
    return m_dirtyAttachment;
  }

  public List<RegionAttachment> getNewAttachments ()
  {
    return m_newAttachment;
  }

  /**
   * @param value the showChecksumCol to set
   */
  public void setShowChecksumCol (boolean value)
  {
    this.showChecksumCol = value;
  }

  /**
   * @return the showChecksumCol
   */
  public boolean isChecksumColRender ()
  {
    return showChecksumCol;
  }

  /**
   * @return the customEmptyRowsMesg
   */
  public String getCustomEmptyRowsMesg ()
  {
    return customEmptyRowsMesg;
  }

  /**
   * @param customEmptyRowsMesg the customEmptyRowsMesg to set
   */
  public void setCustomEmptyRowsMesg (String customEmptyRowsMesg)
  {
    this.customEmptyRowsMesg = customEmptyRowsMesg;
  }

}
