package oracle.sysman.core.model.events.rulefwk.store;

public enum SubscriptionType
{
	NONE(0),
	TO(1),
	CC(2);

	private int mVal;

	SubscriptionType(int code)
	{
		mVal = code;
	}

	public int getInternalValue()
	{
		return mVal;
	}

	/**
	 * Get the SubscriptionType for a number
	 * 
	 * @param code
	 *            int
	 * @return SubscriptionType
	 */
	public static SubscriptionType getSubscriptionType(int code)
	{
		// An unknown numeric code returns null.
		SubscriptionType SUBSCRIPTION_TYPE[] = SubscriptionType.values();
		for (SubscriptionType st: SUBSCRIPTION_TYPE)
		{
			if (st.getInternalValue() == code)
			{
				return st;
			}
		}
		return null;
	}

	/**
	 * Get the SubscriptionType for a string
	 * 
	 * @param code
	 * @return SubscriptionType
	 */
	public static SubscriptionType getSubscriptionType(String code)
	{
		for (SubscriptionType st: SubscriptionType.values())
		{
			// This matches the constant name, such as "TO" or "CC", case-sensitively. A numeric
			// string will not match.
			if (st.toString().equals(code))
				return st;
		}
		return null;
	}

}
