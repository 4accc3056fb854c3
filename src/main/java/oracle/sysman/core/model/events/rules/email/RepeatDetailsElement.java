/*
 * Adds a repeat-count row to a notification email, labelled from the event rules bundle in the
 * execution context locale, but only when the event has repeated at least once.
 */
package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.sysman.core.view.events.rules.rsc.EventRulesMessage;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;

public class RepeatDetailsElement implements EmailElement
{

    public RepeatDetailsElement()
    {
    }

    public void setMetaData(Map<String, Object> attributes)
    {
        // doNothing

    }

    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        ResourceBundle bundle = ResourceBundle.getBundle(EventRulesMessage.class.getName(),
                EMExecutionContext.getExecutionContext().getLocale());
        List<NameValueDisplay> list = new ArrayList<NameValueDisplay>();

        // A count of zero or less gives an empty list. A count of 3 gives one row whose only value
        // key is the string "3", paired with an empty link.
        if (evt.getRepeatCount() > 0)
        {
            NameValueDisplay nv = new NameValueDisplay();
            nv.setLabel(bundle.getString("EMAIL_REPEAT_LABEL"));
            Map<String, URLLink> map = new HashMap<String, URLLink>();
            map.put("" + evt.getRepeatCount(), new URLLink());
            nv.setValues(map);
            list.add(nv);
        }

        return list;
    }
}
