/*
 * Yields a single email row whose label and only value key are both the configured text, paired
 * with the configured link. setMetaData sets text and link from the TEXT and URL attributes, and
 * getList builds the row from them without reading the event.
 */
package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;

/**
 *     ConstantElement class yields a single entry with a constant text and an optional URL.
 **/
@SuppressWarnings("unchecked")
public class ConstantElement implements EmailElement
{
    /**
     * Defaults produce a row with an empty label and a value whose link is null.
     */
    private String text ="";
    private URLLink url =null;
    public ConstantElement()
    {
    }
   
    /**
     * Only non-null TEXT and URL entries replace the current values, so a missing key keeps the
     * earlier setting. A value of the wrong type fails the cast with ClassCastException.
     */
    public void setMetaData(Map<String, Object> attributes)
    {
        if (attributes.get("TEXT") != null)
        {
            text = (String) attributes.get("TEXT");
        }
        if (attributes.get("URL") != null)
        {
            url = (URLLink) attributes.get("URL");
        }

    }
   
    /**
     * A new list is built on each call, and evt is not used.
     */
    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        ArrayList<NameValueDisplay> list= new ArrayList<NameValueDisplay>();
        NameValueDisplay entry = new NameValueDisplay();
        entry.setLabel(text);
        Map<String, URLLink> map = new HashMap<String, URLLink>();
        map.put(text, this.url);
        entry.setValues(map);
        list.add(entry);
        return list;
    
    }
}
