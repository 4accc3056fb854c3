package oracle.sysman.emSDK.sec.authz.perms;

/**
 * A permission on one configuration standard, or on any standard when the resource ID is NO_GUID.
 */
public class ConfigStdPermission extends EMPermission
{
	/**
	 * Permission to view any configuration standard
	 */
	public static final String VIEW_STANDARD_PRIV	= "VIEW_STANDARD";

	/**
	 * Permission to do any standards operation on any configuration standard
	 */
	public static final String FULL_STANDARD_PRIV	= "FULL_STANDARD";

	/**
	 * Creates a configuration standard resource permission for *ANY* configuration standard.
	 *
	 * @param privilege	the privilege name.
	 */
	public ConfigStdPermission(String privilege)
	{
		super(privilege);
	}

	/**
	 * Creates a configuration standard resource permission for a specific standard.
	 *
	 * @param configStdGUID	the GUID of the configuration standard.
	 * @param privilege		the privilege name.
	 */
	public ConfigStdPermission(String configStdGUID, String privilege)
	{
		// An instance with a real GUID never equals the NO_GUID instance for the same privilege.
		super(configStdGUID, privilege);
	}
}
