package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.MethodPermission;

/**
 * Deferred source of a MethodPermission, read again on each invoke().
 */
public interface GetMethodPermissionDelegate
{
    /**
     * Get method permission<br>&nbsp;
     *
     * @return the MethodPermission
     */
    MethodPermission invoke();
}
