/*
 * Urgency levels with codes 0, 10, 20, 30 and 40; getUrgencyCode maps a stored code back to its
 * constant, and getUrgency fetches the matching EventUrgency metadata by the constant's name.
 */
package oracle.sysman.emSDK.events.metadata;

import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;

public enum UrgencyCode
{
    URGENCY_NONE(0),
    LOW(10),
    MEDIUM(20),
    HIGH(30),
    URGENT(40);

    private int mVal;

    private UrgencyCode(int code)
    {
        mVal = code;
    }

    public int getInternalValue()
    {
        return mVal;
    }

    public EventUrgency getUrgency() throws EventMetadataUnavailableException
    {
        String urgencyName = this.name();
        EventUrgency urgency = EventMetadataManager.getInstance().getUrgency(urgencyName);
        return urgency;
    }

    public static UrgencyCode getUrgencyCode(int val)
    {
        UrgencyCode[] uCodes = UrgencyCode.values();
        for (int i  = 0; i < uCodes.length; i++)
        {
            UrgencyCode urgency = uCodes[i];
            if (val == urgency.getInternalValue())
            {
                return urgency;
            }
        }
        // Unlisted codes such as 25 or 50 return null, so callers need a null check.
        return null;
    }
}
