package oracle.sysman.core.model.events.rules.email;

import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;

/**
 * This base class is used for formatting information in an email notification message
 * based on the set of properties associated with that event and the metadata information
 * asociated with that event
 */
public interface EmailElement
{

    /**
     * Every implementation shown ignores the map. ContentGenerator casts getList's result to
     * ArrayList, so implementations must return an ArrayList or null.
     */
    public void setMetaData(Map<String, Object> attributes);

    /**
     * This function returns the list of entries.  This list contains the
     * the names and the values of the attributes in the event
     * @param evt The notification context holding the event, rule name, rule owner and repeat count
     * @return The list of entries which contain valuable details about the event
     */
    public List<NameValueDisplay> getList(EventNotificationContext evt);
}
