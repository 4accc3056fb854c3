/*
 * Models a link shown for an event, whose display label is resolved from a raw label, an NLS id
 * and a resource bundle. Assigning a URL derives the activity type and action type. For pages
 * whose name starts with "dialog:", it also reads the dialog width, height and partial-submit flag
 * from the URL parameters. getActionType returns the stored action type when present and otherwise
 * works one out from the URL. clone builds a fresh EventURL with its own parameter map and re-runs
 * setUrl on the copy.
 */
package oracle.sysman.emSDK.events.console;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.events.metadata.URLLinkType;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventLink implements Cloneable{

  private static final Log4jLogger m_log = Log4jLogger.getLogger(EventLink.class);
  /* ------------------------------------------------ Class Fields */
  private String linkID;                //Some internal ID associated with the link.
  private String label;                 //The label to be displayed to the customer.
  /**
   * Passed with label and resourceBundle to EventMessageUtil.getLabel, so it affects only
   * getLabel, not getDefLabel.
   */
  private String nlsId;
  private String resourceBundle;        //The resourcebundle that was used to read the label value.
  private EventURL url;                 //The URL that is associated with the link.
  private String activityType;          //The id denoting the action that the link navigates to
  private String actionType;               //The action that is performed in the case of actionables.
  private boolean plainText;            //Denotes if this is just a plain text field and has no associated URL
  private boolean dialog = false;       //Denotes whether this link has to be launched in a Dialog
  private int dialogWidth;
  private int dialogHeight;
  private boolean partialSubmit = false;
  public static final String NAVIGATETOLOGICAL = "navigateToLogicalActivity";


  /* -------------------------------------------------- Public API */

	public void setLinkID(String linkID) {
		this.linkID = linkID;
	}
	public String getLinkID() {
		return linkID;
	}

	public void setLabel(String label) {
    this.label = label;
  }
	public String getDefLabel() {
    return label;
  }
	public String getLabel() {
    // The raw label kept by setLabel is returned unchanged by getDefLabel; this method returns the
    // text resolved from all three fields.
    return EventMessageUtil.getLabel(this.label,this.nlsId,this.resourceBundle);
  }
  public void setNlsId(String nlsId){
    this.nlsId = nlsId;
  }
  public String getNlsId(){
    return nlsId;
  }
  public void setResourceBundle(String resourceBundle) {
    this.resourceBundle = resourceBundle;
  }
	public String getResourceBundle() {
    return resourceBundle;
  }

	/**
	 * A null url returns early, so activityType and actionType keep any earlier values, while
	 * isPlainText starts reporting true.
	 */
	public void setUrl(EventURL url) {
    this.url = url;
    if (url == null) {
      return;
    }

    if (url.getURLType().equals(URLLinkType.EXTERNAL_LINK)) {
      activityType = "EXTERNAL_URL";
      actionType = NAVIGATETOLOGICAL;
    }
    else if (url.getURLType().equals(URLLinkType.EM_PAGE_LINK)) {
      // A null or empty page type becomes "OLD_PAGE"; for example, page type "" yields "OLD_PAGE".
      activityType = (url.getPageType() != null && !"".equals(url.getPageType()))?url.getPageType():"OLD_PAGE";

      String pageName = url.getPageName();
      if (pageName != null) {
        // Page name "goto_home" or "dialog:edit" is kept as the action type, while "home" maps to
        // navigateToLogicalActivity.
        if (pageName.startsWith("goto_") || pageName.startsWith("dialog:")) {
          actionType = pageName;
        }
        else {
          actionType = NAVIGATETOLOGICAL;
        }
        if (pageName.startsWith("dialog:")) {     //Could be that this is to launch a dialog
          Map params = url.getParams();
          try {
              // A missing map or any missing key is routed to the catch, leaving the dialog fields
              // as they were. NumberFormatException from parseInt is also an
              // IllegalArgumentException, so it lands there too, after setDialog(true) has already
              // run.
              if(params == null) throw new IllegalArgumentException();
              String isPartialSubmit = url.getParams().get(EventURL.IS_PARTIAL_SUBMIT_KEY);
              String dialogWidth= url.getParams().get(EventURL.DIALOG_WIDTH_KEY);
              String dialogHeight= url.getParams().get(EventURL.DIALOG_HEIGHT_KEY);
              if(isPartialSubmit == null || dialogWidth == null || dialogHeight == null)
               throw new IllegalArgumentException();
              setDialog(true);
              setDialogHeight(Integer.parseInt(dialogHeight));
              setDialogWidth(Integer.parseInt(dialogWidth));
              setPartialSubmit(Boolean.parseBoolean(isPartialSubmit));
          }
          catch(IllegalArgumentException iae){
              m_log.error("trying to create a link to launch dialog without necessary params");
          }

        }
      }
    }

  }
	public EventURL getUrl() {
    return url;
  }

	public void setPlainText(boolean plainText) {
    this.plainText = plainText;
  }

	/**
	 * Without a URL the link counts as plain text, whatever the stored flag says.
	 */
	public boolean isPlainText() {
    if (url == null) {
      return true;
    }
    return plainText;
  }
	public String getActivityType() {
    return activityType;
  }
  public void setActivityType(String activityType) {
    this.activityType = activityType;
  }
	public String getActionType() {
    // This fallback runs only when neither a setter nor setUrl stored an action type.
    if(actionType != null) return actionType;

    if (!isPlainText()) {
      // compareTo keeps URL types ordered at or after EM_PAGE_LINK. Among those, a page name
      // beginning "goto_" or "dialog:goto_" is returned as is.
      if ((getUrl().getURLType().compareTo(URLLinkType.EM_PAGE_LINK) >= 0)
          && (getUrl().getPageName().startsWith("goto_") || getUrl().getPageName().startsWith("dialog:goto_"))) {
        return getUrl().getPageName();
      }
      else {
        return NAVIGATETOLOGICAL;
      }
    }
    // Plain-text links have no action.
    return null;
  }

  public void setDialog(boolean dialog) {
    this.dialog = dialog;
  }

  public boolean isDialog() {
    return dialog;
  }

  public void setDialogWidth(int dialogWidth) {
    this.dialogWidth = dialogWidth;
  }

  public int getDialogWidth() {
    return dialogWidth;
  }

  public void setDialogHeight(int dialogHeight) {
    this.dialogHeight = dialogHeight;
  }

  public int getDialogHeight() {
    return dialogHeight;
  }

  public void setPartialSubmit(boolean partialSubmit) {
    this.partialSubmit = partialSubmit;
  }

  public boolean isPartialSubmit() {
    return partialSubmit;
  }

  @Override
  public Object clone(){
    EventLink clone =null;
    try {
      clone = new EventLink();
      EventURL clonedEventURL = new EventURL(url.getURLType());
      HashMap<String,String> cParams = new HashMap<String,String>();
      HashMap<String,String> oParams = url.getParams();
      if (oParams != null) {
        // Copying each entry gives the clone its own map, so later puts on either link's
        // parameters do not affect the other.
        for (Iterator it = oParams.keySet().iterator(); it.hasNext(); ) {
          String key = (String) it.next();
          String val = oParams.get(key);
          cParams.put(key, val);
        }
      }
      clonedEventURL.setEMPage(url.getPageName(), url.getEncodeType(), url.getPageType(), cParams);
      clonedEventURL.setExternalPage(url.getExternalURL());

      clone.setActivityType(getActivityType());
      // The resolved label is copied, so the clone's raw label becomes the resolved text rather
      // than the original raw label.
      clone.setLabel(getLabel());
      clone.setLinkID(getLinkID());
      clone.setNlsId(getNlsId());
      clone.setPlainText(isPlainText());
      clone.setResourceBundle(getResourceBundle());
      // setUrl runs last, so the activity type derived from the cloned URL replaces the one copied
      // above.
      clone.setUrl(clonedEventURL);
    }
    catch (Exception e) {
      clone = null;
    }
    return clone;
  }

}
