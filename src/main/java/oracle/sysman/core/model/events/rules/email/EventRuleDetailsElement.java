/*
 * Produces the rule name and rule owner entries of a notification mail body. getList loads the
 * EventRulesMessage bundle for the locale of the current EMExecutionContext to get the two labels.
 * It emits entries only when the context carries both values.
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

/**
 * This class handles formatting of Event Rule related information of a given event,
 * within the body of a mail being sent out
 */
public class EventRuleDetailsElement implements EmailElement
{

    // Empty constructor
    public EventRuleDetailsElement()
    {

    }

    public void setMetaData(Map<String, Object> attributes)
    {
    }

    @Override
    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        ResourceBundle bundle =
                ResourceBundle.getBundle(EventRulesMessage.class.getName(),
                                         EMExecutionContext.getExecutionContext().getLocale());
        List<NameValueDisplay> list = new ArrayList<NameValueDisplay>();

        // Both values must be set; if either is null the list stays empty, so neither line
        // appears.
        if (null != evt.getRuleName() && null != evt.getRuleOwner()) {

            NameValueDisplay nv = new NameValueDisplay();

            nv.setLabel(bundle.getString("EMAIL_RULE_NAME_LABEL"));

            Map<String, URLLink> map = new HashMap<String, URLLink>();
            // The rule name is the value map's only key, and its link is a freshly constructed
            // URLLink with nothing set on it.
            map.put(evt.getRuleName(), new URLLink());
            nv.setValues(map);
            list.add(nv);

            // A separate entry object is needed for the owner; the name entry is added first, so
            // it is printed above the owner.
            nv = new NameValueDisplay();
            nv.setLabel(bundle.getString("EMAIL_RULE_OWNER_LABEL"));

            map = new HashMap<String, URLLink>();
            map.put(evt.getRuleOwner(), new URLLink());
            nv.setValues(map);
            list.add(nv);
        }
        return list;
    }
}
