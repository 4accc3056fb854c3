package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.TargetListProperty;

/**
 * Deferred get of a target list property<br>&nbsp;
 */
public interface GetTargetListProperty
extends GetConfigurationProperty
{
    /**
     * Retrieves the target list property<br>&nbsp;
     *
     * @return The target list property
     * @throws oracle.sysman.provision.dlib.api.LibraryException
     *          If a problem occurs
     */
    TargetListProperty invoke()
    throws LibraryException;
}
