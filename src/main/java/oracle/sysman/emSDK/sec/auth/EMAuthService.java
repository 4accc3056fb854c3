/*
 * Each of the four permission checks takes no arguments and returns true, so every add-target,
 * add-repository, add-plugin and remove-target check passes.
 */
package oracle.sysman.emSDK.sec.auth;

public class EMAuthService {

    public boolean checkAddTargetPermission() {
        return true;
    }

    public boolean checkAddRepoPermission() {
        return true;
    }

    public boolean checkAddPluginPermission() {
        return true;
    }

    public boolean checkRemoveTargetPermission()
    {
        return true;
    }
}
