package oracle.sysman.core.model.events.rulefwk.store;

public enum NotificationDeviceType
{
	/**
	 * The codes are not contiguous, because PAGE is 5. Codes must match the stored values, not the
	 * declaration order.
	 */
	NONE(0),
	EMAIL(1),
	PAGE(5);

	private int mVal;

	NotificationDeviceType(int code)
	{
		mVal = code;
	}

	public int getInternalValue()
	{
		return mVal;
	}

	/**
	 * Get the Notification device type for a number
	 * 
	 * @param code
	 *            int
	 * @return NotificationDeviceType
	 */
	public static NotificationDeviceType getNotificationDeviceType(int code)
	{
		// An unknown code returns null.
		NotificationDeviceType NOTIFICATION_DEVICE[] = NotificationDeviceType.values();
		for (NotificationDeviceType nm: NOTIFICATION_DEVICE)
		{
			if (nm.getInternalValue() == code)
			{
				return nm;
			}
		}
		return null;
	}
	/**
	 * Get the Notification device type for a string
	 * 
	 * @param code
	 * @return NotificationDeviceType
	 */
	public static NotificationDeviceType getNotificationDeviceType(String code)
	{
		for (NotificationDeviceType nm: NotificationDeviceType.values())
		{
			// This matches the constant name, for example "EMAIL", case-sensitively. It does not
			// match the numeric code.
			if (nm.toString().equals(code))
				return nm;
		}
		return null;
	}
}
