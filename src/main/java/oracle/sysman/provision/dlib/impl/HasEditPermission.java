package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.common.MethodPermission;

/**
 * Interface indicates that an object can report its edit permission<br>&nbsp;
 */
public interface HasEditPermission {

    /**
     * Get edit permission<br>&nbsp;
     *
     * @return the MethodPermission
     */
    MethodPermission getEditPermission();
}
