package oracle.sysman.core.model.events.evtmodel.metadata;

import java.util.HashMap;
import java.util.List;

import oracle.sysman.emSDK.events.metadata.URLLink;

/**
 * This class represents the customization of the e-mail displayed for an event. We specify here if we are using a 
 * custom class Or if the order of the attributes and associated urls for those attributes.
 */
public class EmailFormat
{

  /**
   * Name of the custom class
   */
  private String mCustomClassName = null;

  /**
   * The Map of url link and the corresponding attribute name
   */
  private HashMap<String, URLLink> mAttribURL = null;

  /**
   * The list of attributes which need to be shown in the email.
   */
  private List<String> mAttribList = null;

  /**
   * Constructor
   */
  public EmailFormat()
  {
  }

  /**
   * Set the custom class name associated to the email.
   * 
   * @param aClassName 
   */
  public void setCustomClass(String aClassName)
  {
    // A null name leaves the format without a custom class.
    mCustomClassName = aClassName;
  }

  /**
   * Set the attribute names to be displayed in the email.
   * 
   * @param aList 
   */
  public void setEmailAttribOrder(List<String> aList)
  {
    // The caller's list is stored by reference, and its order is the display order in the email.
    mAttribList = aList;
  }

  /**
   * Set the list of URL links that are to be associated with the attributes at runtime.
   * 
   * @param aAttribName 
   * @param aURLLink 
   */
  public void setURLLink(String aAttribName, 
                         URLLink aURLLink)
  {
    if (mAttribURL == null)
    {
      // The map is created lazily on the first link, so it stays null when no links are
      // configured.
      mAttribURL = new HashMap<String, URLLink>();
    }
    mAttribURL.put(aAttribName, aURLLink);
  }

  /**
   * Get the custom class name.
   * 
   * @return 
   */
  public String getCustomClass()
  {
    return mCustomClassName;
  }

  /**
   * Get the attribute names.
   * 
   * @return 
   */
  public List<String> getAttribNameList()
  {
    return mAttribList;
  }

  /**
   * Get the urls related to a particuar attribute.
   * 
   * @param aName 
   * @return <URLLink>
   */
  public URLLink getURLLink(String aName)
  {
    if (mAttribURL != null)
    {
      return mAttribURL.get(aName);
    }
    // Returns null both when no links were ever set and when this attribute has none.
    return null;
  }
}
