/*
 * Emits one header row whose label is the configured section name and whose value is the
 * EM_EMAIL_SECTION_HEADER marker with an empty link.
 */
package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;

public class SectionHeaderElement implements EmailElement
{
    /**
     * Stays empty, or keeps an earlier name, when setMetaData gets a null map or no SECTION_NAME
     * value.
     */
    private String headerText = "";

    public void setMetaData(Map<String, Object> attributes)
    {
        if (attributes != null)
        {
            if (attributes.get("SECTION_NAME") != null)
            {
                // A value that is not a String throws ClassCastException here.
                this.headerText = (String) attributes.get("SECTION_NAME");
            }
        }
    }

    /**
     * Always returns exactly one row, whatever the event.
     */
    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        ArrayList<NameValueDisplay> list = new ArrayList<NameValueDisplay>();
        NameValueDisplay nv = new NameValueDisplay();
        nv.setLabel(this.headerText);
        HashMap<String, URLLink> value = new HashMap<String, URLLink>();
        value.put("EM_EMAIL_SECTION_HEADER", new URLLink());
        nv.setValues(value);
        list.add(nv);
        return list;
    }
}
