package oracle.sysman.core.model.events.rulefwk.store;

public enum EventRuleType
{
	NONE(0),
	WORKFLOW(1), 	//It means work flow enabled rule.
	DURATION(2);

	private int mVal;

	EventRuleType(int code)
	{
		mVal = code;
	}

	public int getInternalValue()
	{
		return mVal;
	}

	/**
	 * Get the Event Rule type for a number
	 * 
	 * @param code
	 *            int
	 * @return EventRuleType
	 */
	public static EventRuleType getEventRuleType(int code)
	{
		// Unknown codes return null, so callers must handle a missing type.
		EventRuleType EVENTRULE_TYPE[] = EventRuleType.values();
		for (EventRuleType rt: EVENTRULE_TYPE)
		{
			if (rt.getInternalValue() == code)
			{
				return rt;
			}
		}
		return null;
	}
	 
}
