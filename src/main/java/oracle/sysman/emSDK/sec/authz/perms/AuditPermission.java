package oracle.sysman.emSDK.sec.authz.perms;

/**
 * Audit privileges apply system-wide. Only the privilege-only constructor exists, so the resource
 * ID is always NO_GUID.
 */
public class AuditPermission extends EMPermission
{
	/**
	 * Permission to view the audit data for any target
	 */
	public static final String VIEW_AUDIT_DATA_PRIV			= "VIEW_AUDIT_DATA";

	/**
	 * Permission to administer the auditing configuration for any target
	 */
	public static final String ADMINISTER_AUDIT_CONFIG_PRIV		= "ADMINISTER_AUDIT_CONFIG";
	
	/**
	 * Creates an audit permission.
	 *
	 * @param privilege	the privilege name.
	 */
	public AuditPermission(String privilege)
	{
		super(privilege);
	}
}
