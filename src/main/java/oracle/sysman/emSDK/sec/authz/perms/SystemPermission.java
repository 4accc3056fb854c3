package oracle.sysman.emSDK.sec.authz.perms;

/**
 * System privileges have no resource. Every instance carries NO_GUID, so equality depends on the
 * privilege alone.
 */
public class SystemPermission extends EMPermission
{
	/**
	 * Permission to perform any action in the system.  This includes execute any admin jobs, make
	 * any target privilege grants, etc.
	 */
	public static final String SUPER_USER_PRIV	= "SUPER_USER";

	/**
     * Permission to use any beacon
     */
	public static final String USE_ANY_BEACON_PRIV	= "USE_ANY_BEACON";

    /**
	 * Creates a system permission.
	 *
	 * @param privilege	the privilege name.
	 */
	public SystemPermission(String privilege)
	{
		super(privilege);
	}
}
