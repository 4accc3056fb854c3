/*
 * Holds the target of an event link on top of URLLink. Page name, encode type and external URL are
 * returned as empty strings instead of null. getAllParams hides the keys that EventLink uses to
 * configure a dialog.
 */
package oracle.sysman.emSDK.events.console;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.metadata.URLLinkType;

public class EventURL extends URLLink { 
  
  /**
   * EventLink.setUrl reads these three keys to set up a dialog. They are listed in
   * keysToRemoveFromParams so that getAllParams leaves them out.
   */
  public static String DIALOG_WIDTH_KEY ="dialog:width";
  public static String DIALOG_HEIGHT_KEY ="dialog:height";
  public static String IS_PARTIAL_SUBMIT_KEY ="isPartialSubmit";
  private static List<String> keysToRemoveFromParams = new ArrayList<String>();

  static {
    keysToRemoveFromParams.add(EventURL.DIALOG_WIDTH_KEY);
    keysToRemoveFromParams.add(EventURL.DIALOG_HEIGHT_KEY);
    keysToRemoveFromParams.add(EventURL.IS_PARTIAL_SUBMIT_KEY);
  }

  public EventURL(URLLinkType urlType) {
    super(urlType);
  }


  @Override
  public void setEMPage(String pageId, String secuId, String pageType,
                               HashMap<String, String> params) {
    super.setEMPage(pageId,secuId,pageType,params);
  }

  @Override
  public void setExternalPage(String externalURL) {
    super.setExternalPage(externalURL);
  }

  @Override
  public String getPageName() {
    // Returning an empty string lets callers such as EventLink.getActionType call startsWith
    // without a null check.
    if(super.getPageName() == null)return "";
    return super.getPageName();
  }

  @Override
  public String getEncodeType() {
    if(super.getEncodeType() == null)return "";
    return super.getEncodeType();
  }

  @Override
  public String getPageType() {
    return super.getPageType();
  }

  /**
   * Copies the params, skipping the dialog keys. For example, {dialog:width=600, id=7} gives
   * {id=7}. With no params, the result is a map with one entry, an empty key and an empty value,
   * not an empty map.
   */
  public Map<String,String> getAllParams(){
         Map<String,String> map = new HashMap<String,String>();
    Map<String,String> superparams = super.getParams();
         if(superparams == null){
             map.put("","");
             return map;
         }
         Iterator<String> it = superparams.keySet().iterator();
         while (it.hasNext()){
             String key = it.next();
        if(keysToRemoveFromParams.contains(key))continue;
             map.put(key, superparams.get(key));
         }
         return map;
     }


  @Override
  public String getExternalURL() {
    if(super.getExternalURL() == null)return "";
    return super.getExternalURL();
  }
}
