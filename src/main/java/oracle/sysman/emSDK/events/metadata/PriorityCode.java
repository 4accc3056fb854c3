/*
 * Priority levels with integer codes 0 to 5; getPriorityCode maps a code back by linear search,
 * and getPriority loads the metadata registered under the constant's name.
 */
package oracle.sysman.emSDK.events.metadata;

import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;

public enum PriorityCode
{
    URGENT(1),
	VERY_HIGH(2),
	HIGH(3),
	MEDIUM(4),
	LOW(5),
    /**
     * Declared last while carrying code 0, so ordinal() differs from the code for every constant
     * (URGENT has ordinal 0 but code 1); persist getInternalValue, not the ordinal.
     */
    PRIORITY_NONE(0);

    private int mVal;

    private PriorityCode(int code)
    {
        mVal = code;
    }


    public int getInternalValue()
    {
        return mVal;
    }

    public EventPriority getPriority() throws EventMetadataUnavailableException
    {
        String priorityName = name();
        EventPriority priority = EventMetadataManager.getInstance().getPriority(priorityName);
        return priority;
    }
    public static PriorityCode getPriorityCode(int val)
    {
        PriorityCode[] pCodes = PriorityCode.values();
        for (int i =0; i < pCodes.length; ++i)
        {
            PriorityCode priority = pCodes[i];
            if (val == priority.getInternalValue())
            {
                return priority;
            }
        }
        return null;
    }
}
