/*
 * Distinguishes events from incidents by the codes 1 and 2; getITILType maps a stored code back to
 * its constant.
 */
package oracle.sysman.emSDK.events.metadata;

public enum ITILType
{
    EVENT(1),
    INCIDENT(2);

    private int mVal;

    private ITILType(int code)
    {
        mVal = code;
    }

    public int getInternalValue()
    {
        return mVal;
    }

    public static ITILType getITILType(int val)
    {
        ITILType[] types = ITILType.values();
        for (int i = 0; i < types.length; i++)
        {
            ITILType type = types[i];
            if (val == type.getInternalValue())
            {
                return type;
            }
        }
         // Any other code returns null.
         return null;
    }
}
