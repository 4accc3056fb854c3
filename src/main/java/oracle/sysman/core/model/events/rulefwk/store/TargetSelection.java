package oracle.sysman.core.model.events.rulefwk.store;

/**
 * Ways a rule chooses targets. Each constant carries a fixed int code, and getTargetSelection maps
 * that code back to the constant.
 */
public enum TargetSelection
{
	/**
	 * Targetless definition for target selection
	 */
	TARGETLESS(0),
	
	/**
	 * All definition for target selection
	 */
	ALL(1),
	
	/**
	 * Target Type definition for target selection
	 */
	TARGET_TYPE(2),
	
	/**
	 * Specified Target definition for target selection
	 */
	SPECIFIED_TARGET(3);
	
	private int mVal;
	
	TargetSelection(int id)
	{
		mVal = id;
	}
	
	public int getInternalValue()
	{
		return mVal;
	}
	
	public static TargetSelection getTargetSelection(int val)
	{
		for (TargetSelection ts : TargetSelection.values())
        {
            // Any code outside 0 to 3 falls through and returns null, so callers must handle null.
            if (ts.getInternalValue() == val) return ts;
        }
        return null;		
	}

}
