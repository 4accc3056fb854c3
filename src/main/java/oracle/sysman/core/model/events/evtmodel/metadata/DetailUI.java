package oracle.sysman.core.model.events.evtmodel.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.sysman.core.model.events.console.cust.CustmznUtil;
import oracle.sysman.emSDK.events.console.DetailsCustmznAdapter;
import oracle.sysman.emSDK.events.console.EventLink;
import oracle.sysman.emSDK.events.console.EventURL;
import oracle.sysman.emSDK.events.console.Label;
import oracle.sysman.emSDK.events.console.NameValueDisplay;
import oracle.sysman.emSDK.events.evtmodel.IReadOnlyEvent;
import oracle.sysman.emSDK.events.metadata.UISpecType;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.metadata.URLLinkType;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This implementation of the Console Detail interface - DetailsCustomizationAdapter - is used to provide the information 
 * for the Detail panel of an event in the event console. We can specify if we want to use the default UI (for attributes) or 
 * if we want to use customized UI provided in the Enterprise Manager framework. The class also specifies if we want 
 * to show values for specific attributes. If we specify this then the values for the attributes will be 
 * displayed with respect to order set here.
 */
public class DetailUI
  extends DetailsCustmznAdapter
{
  /** The Log4jLogger object. */
  private static final Log4jLogger m_log = Log4jLogger.getLogger(DetailUI.class);

  /**
   * UI Type
   */
  private UISpecType mUIType = null;

  /**
   * UI Renderer.
   */
  private String mUIRenderer = null;

  /**
   * HashMap to store the association between an attribute and the url link that ise associated to it.
   */
  private HashMap<String, URLLink> mAttribURL = null;

  /**
   * List to store the names of the attributes for value creation.
   */
  private List<String> mAttribList = null;

  /**
   * Constructor.
   * 
   * @param uispec The UI spec
   */
  public DetailUI(UISpecType uispec)
  {
    mUIType = uispec;
    // The URL map is created only for USE_ATTRIBUTES. The setters and getters below check the type
    // first, so other types never touch the null map.
    if (mUIType.equals(UISpecType.USE_ATTRIBUTES))
    {
      mAttribURL = new HashMap<String, URLLink>();
    }
  }

  /**
   * Set the UI Renderer. Should be a fully qualified class name.
   * 
   * @param aRenderer 
   */
  public void setUIRenderer(String aRenderer)
  {
    // Calls are ignored unless the UI type is CUSTOM_UI, so a renderer set on an attribute-based
    // UI is dropped.
    if (mUIType.equals(UISpecType.CUSTOM_UI))
    {
      mUIRenderer = aRenderer;
    }
  }

  /**
   * Set the URL Link to correspond with the attribute values that are to be displayed in the detail panel of the console.
   * 
   * @param aAttribName 
   * @param aURLLink 
   */
  public void setURLLink(String aAttribName, 
                         URLLink aURLLink)
  {
    // Only USE_ATTRIBUTES stores links. For other types the link is silently discarded.
    if (mUIType.equals(UISpecType.USE_ATTRIBUTES))
    {
      mAttribURL.put(aAttribName, aURLLink);
    }
  }

  /**
   * Set the attribute list. We can specify the names of the attributes and keep the order in the List object.
   * At runtime the values associated to the attribute names will be shown in this order.
   * 
   * @param aList 
   */
  public void setUIAttribOrder(List<String> aList)
  {
    if (mUIType.equals(UISpecType.USE_ATTRIBUTES))
    {
      // The caller's list is kept as is, not copied, so later changes to it alter the display
      // order.
      mAttribList = aList;
    }
  }

  /**
   * Get the type.
   * 
   * @return 
   */
  public UISpecType getType()
  {
    return mUIType;
  }

  /**
   * Get the renderer.
   * 
   * @return 
   */
  public String getRenderer()
  {
    if (mUIType.equals(UISpecType.CUSTOM_UI))
    {
      return mUIRenderer;
    }
    // Non-custom types always report no renderer.
    return null;
  }

  /**
   * Get attribute names.
   * 
   * @return 
   */
  public List<String> getAttribNameList()
  {
    if (mUIType.equals(UISpecType.USE_ATTRIBUTES))
    {
      return mAttribList;
    }
    // Returns null for any type other than USE_ATTRIBUTES, even if a list was offered.
    return null;
  }

  /**
   * Get the URL link for an attribute.
   * 
   * @param aName 
   * @return 
   */
  public URLLink getURLLink(String aName)
  {
    if (mUIType.equals(UISpecType.USE_ATTRIBUTES))
    {
      return mAttribURL.get(aName);
    }
    // Returns null both for non-attribute UI types and for attributes with no link.
    return null;
  }

  /**
   * This is the overriding method for the event console detail panel. 
   * It accepts a IReadOnlyEvent object and returns a List of NameValueDisplay objects. 
   * Each NameValueDisplay object contains the Label and the value of the object.
   * 
   * @param evt The IReadOnlyEvent object
   * @return List of NameValueDisplay
   */
  @Override
  public List<NameValueDisplay> getEventConsoleDetailDisplay(IReadOnlyEvent evt)
  {
    // Stays null when the custom renderer path fails, so callers receive null rather than an empty
    // list.
    List<NameValueDisplay> nvList = null;
    // Collects only links that have a URL. In the renderer path it stays empty.
    List<EventLink> elinkList = new ArrayList<EventLink>();
    String className;

    // Check if we need to show values for specific attributes of the event
    if (!getType().equals(UISpecType.USE_ATTRIBUTES))
    {
      // Get the class name of customUI Renderer
      className = getRenderer();
      // Try to create the instance of the custom renderer.
      try
      {
        // The renderer needs a public no-argument constructor and must extend
        // DetailsCustmznAdapter. A null name, a missing class or a wrong type all end in the catch
        // below.
        DetailsCustmznAdapter customUI = (DetailsCustmznAdapter) (Class.forName(className).newInstance());

        // Use this object to fetch the value of the list of NameValueDisplay and then return
        return customUI.getEventConsoleDetailDisplay(evt);
      }
      catch (Exception e)
      {
        // Failure is logged as an error, and the method goes on to return null.
        m_log.error("Error using renderer: " + className, e);
      }
    }
    else
    {
      // Create the instance of NameValueDisplay for each attribute of the event.
      List<String> attribs = getAttribNameList();
      // Entries follow the order of the configured attribute list.
      nvList = new ArrayList<NameValueDisplay>();

      NameValueDisplay nv = null;
      Label label = null;
      for (String attrib : attribs)
      {
        nv = new NameValueDisplay();
        // The label is rebuilt fresh for each attribute.
        label = null;

        // Fetch the label for the attribute of the event first. If it is null then use the name of the attribute as the label
        String aLabel = CustmznUtil.getAttribLabel(evt, attrib);
        // convert the name to label if label is null or is of length Zero
        aLabel = (aLabel == null || aLabel.length() == 0) ? attrib : aLabel;
        // Create the label and set it to be the label of the NameValueDisplay object
        nv.setLabel(new Label(attrib, aLabel));

        // Get the value for the attribute name
        String value = CustmznUtil.getAttribValue(evt, attrib, true);
        // Create the Eventlink object corresponding to the attribute
        EventLink elink = new EventLink();
        // Set the label of the Eventlink. This will be the value of the attribute if it is not null. Else it is set to empty string
        elink.setLabel(value != null ? value : "");

        // Check if URL is defined for the attribute
        URLLink eURL = getURLLink(attrib);
        // If URL is defiend then create a URL object and load it into the created Eventlink object
        if (eURL != null)
        {
          // The link type chosen at configuration time decides whether an external URL or an EM
          // page target is filled in.
          EventURL evURL = new EventURL(eURL.getURLType());
          if (eURL.getURLType().equals(URLLinkType.EXTERNAL_LINK))
          {
            // Any type other than EXTERNAL_LINK is treated as an EM page.
            evURL.setExternalPage(eURL.getExternalURL());
          }
          else
          {
            evURL.setEMPage(eURL.getPageName(), eURL.getEncodeType(), eURL.getPageType(), eURL.getParams());
          }

          // Set the URL in the Eventlink object
          elink.setUrl(evURL);

          // Add the eventlink to the list
          elinkList.add(elink);
        }
        // Create a new value display list and set this as the value of the NameValueDisplay object
        ArrayList<Object> nvdisplay = new ArrayList<Object>();
        // Each value display holds exactly one link, with or without a URL.
        nvdisplay.add(elink);
        nv.setValueDisplay(nvdisplay);
        // Add the NameValueDisplay object to the List
        nvList.add(nv);
      }
    }
    // All the attributes of the eventlinks have been created, now we need to customize them for the ^{} type substitution
    CustmznUtil.replaceCaretWithValue(elinkList, evt);
    // Returns null if the custom renderer could not be used.
    return nvList;
  }
}
