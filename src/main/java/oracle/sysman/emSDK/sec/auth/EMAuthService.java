/*
 * Answers permission questions by fetching the current security context on every call and
 * returning the boolean from its authorization service, so each answer reflects whichever context
 * is current then.
 */
package oracle.sysman.emSDK.sec.auth;

import oracle.sysman.emSDK.sec.authz.EMSecurityContext;

public class EMAuthService {

    public boolean checkAddTargetPermission() {
        return EMSecurityContext.getSecurityContext().getEMAuthzService().checkAddTargetPermission();
    }

    public boolean checkAddRepoPermission() {
        return EMSecurityContext.getSecurityContext().getEMAuthzService().checkAddRepoPermission();
    }

    /**
     * Delegates to the authorization service's deploy-plugin check, not to a separately named
     * add-plugin check.
     */
    public boolean checkAddPluginPermission() {
        return EMSecurityContext.getSecurityContext().getEMAuthzService().checkDeployPluginPermission();
    }

    public boolean checkRemoveTargetPermission()
    {
        return EMSecurityContext.getSecurityContext().getEMAuthzService().checkRemoveTargetPermission();
    }
}
