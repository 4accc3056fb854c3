package oracle.sysman.emSDK.sec.authz;

/**
 * Describes a permission to check, as declared for a page or an action. The policy type is "EM"
 * (a repository privilege, see EMPermissionFactory) or "TARGET" (checked against the page's
 * target); a target check is a "Permission" check (classname and action) or a role check.
 */
public interface PermissionDescriptor
{
	/** @return "EM" or "TARGET" */
	public String getPolicyType();

	/** @return the service the target permission belongs to */
	public String getServiceName();

	/** @return "Permission" for a permission check, anything else for a role check */
	public String getCheckType();

	/** @return the permission class name */
	public String getPermissionClassname();

	/** @return the action (privilege name) */
	public String getAction();

	/** @return the role name of a role check */
	public String getRole();
}
