/*
 * Turns the custom attribute values carried by a DetailedEvent into label and value entries for a
 * notification mail. getList reads the event from the notification context and asks it for its map
 * of custom attribute names to values. It looks each name up in the EventMetadataManager singleton
 * to get the display label. Each attribute becomes one NameValueDisplay whose value map holds that
 * single value as its key. setMetaData ignores its argument, so the output depends only on the
 * event and the metadata.
 */
package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;

/**
 * This class handles formatting of Custom Attributes related information of a given event,
 * within the body of a mail being sent out
 */
public class CustomAttributesElement implements EmailElement
{

    // Empty constructor
    public CustomAttributesElement()
    {
    }


    public void setMetaData(Map<String, Object> attributes)
    {
    }

    @Override
    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        List<NameValueDisplay> list = new ArrayList<NameValueDisplay>();
        // The cast requires the context's event to be a DetailedEvent; any other IEvent
        // implementation fails here with a ClassCastException before any entry is built.
        DetailedEvent dev = (DetailedEvent)(evt.getEvent());
        EventMetadataManager mgr = EventMetadataManager.getInstance();

        try {
            Map<String,String> cust = dev.getCustomAttribValues();

            if (cust != null) {
                Iterator it = cust.keySet().iterator();
                while (it.hasNext()) {

                    // For each custom attribute, create one element, and add
                    // it to the list
                    NameValueDisplay nv = new NameValueDisplay();

                    String attName = (String)it.next();
                    nv.setLabel(mgr.getCustomAttribute(attName).getEventAttributeLabel());

                    Map<String,URLLink> map = new HashMap<String,URLLink>();
                    map.put(cust.get(attName), new URLLink());
                    nv.setValues(map);
                    list.add(nv);
                }
            }
        }
        catch (EventOperationFailedException e) {
        } catch (EventMetadataUnavailableException e) {
        }

        // Both checked exceptions are swallowed above, so a failure returns the entries built so
        // far, and a null attribute map returns an empty list; the result is never null.
        return list;
    }
}
