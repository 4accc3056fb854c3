package oracle.sysman.emSDK.sec.authz.perms;

/**
 * Per-event permission. The privilege-only constructor covers any event through the NO_GUID
 * resource ID.
 */
public class EventPermission extends EMPermission
{
	/**
	 * Permission to view any event
	 */
	public static final String VIEW_EVENT_PRIV	= "VIEW_EVENT";

	/**
	 * Permission to do any operation on any event
	 */
	public static final String FULL_EVENT_PRIV	= "FULL_EVENT";

	/**
	 * Creates an event resource permission for *ANY* event.
	 *
	 * @param privilege	the privilege name.
	 */
	public EventPermission(String privilege)
	{
		super(privilege);
	}

	/**
	 * Creates an event resource permission for a specific event.
	 *
	 * @param eventGUID	the GUID of the event.
	 * @param privilege	the privilege name.
	 */
	public EventPermission(String eventGUID, String privilege)
	{
		// eventGUID becomes the Permission name and takes part in equals.
		super(eventGUID, privilege);
	}
}
