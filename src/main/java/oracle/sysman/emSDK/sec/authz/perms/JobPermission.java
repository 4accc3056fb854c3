package oracle.sysman.emSDK.sec.authz.perms;

/**
 * Job privileges apply system-wide, so the resource ID is always NO_GUID.
 */
public class JobPermission extends EMPermission
{
	/**
	 * Creates a job permission.
	 *
	 * @param privilege	the privilege name.
	 */
	public JobPermission(String privilege)
	{
		super(privilege);
	}
}
