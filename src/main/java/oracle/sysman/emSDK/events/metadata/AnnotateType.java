/*
 * Enumerates annotation kinds, each carrying a fixed integer code from 1 to 7 that getAnnotateType
 * maps back by a linear search.
 */
package oracle.sysman.emSDK.events.metadata;

public enum AnnotateType
{
    EVENT_RULES(1),
    NOTIFICATION(2),
    CA(3),
    SYSTEM(4),
    COMMENT(5),
    EXTERNAL(6),
    TICKET(7);

    private int mVal;

    private AnnotateType(int val)
    {
        mVal = val;
    }

    public int getInternalValue()
    {
        return mVal;
    }


    public static AnnotateType getAnnotateType(int val)
    {
        AnnotateType[] aCodes = AnnotateType.values();
        for (int i = 0; i < aCodes.length; i++)
        {
            AnnotateType aType = aCodes[i];
            if (val == aType.getInternalValue())
            {
                return aType;
            }
        }
        // Codes outside 1 to 7, such as 0 or 8, fall through to null, so callers must check the
        // result.
        return null;
    }
}
