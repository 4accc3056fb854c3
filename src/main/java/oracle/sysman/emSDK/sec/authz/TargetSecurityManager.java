package oracle.sysman.emSDK.sec.authz;

import java.util.Map;

import oracle.sysman.emSDK.sec.targetauth.TargetPermissionDescription;
import oracle.sysman.emSDK.sec.targetauth.TargetRoleDescription;

/**
 * Implemented by target connections that can check the logged in user's permissions and roles
 * on the secure target they are connected to (see EMSecurityContext.getTargetAuthService).
 */
public interface TargetSecurityManager
{
	/** @return the name of the secure target checked against */
	public String getSecureTargetName();

	/** @return the type of the secure target checked against */
	public String getSecureTargetType();

	/** @return the value to answer with when a check fails with an error */
	public boolean getDefaultValue();

	/** @return true if the user has the permission */
	public boolean checkTargetPermission(TargetPermissionDescription p) throws Exception;

	/** @return the result of each permission */
	public Map<TargetPermissionDescription, Boolean> checkTargetPermission(TargetPermissionDescription[] permissionList) throws Exception;

	/** @return true if the user has the role */
	public boolean checkTargetRole(TargetRoleDescription r) throws Exception;

	/** @return the result of each role */
	public Map<TargetRoleDescription, Boolean> checkTargetRole(TargetRoleDescription[] roleList) throws Exception;
}
