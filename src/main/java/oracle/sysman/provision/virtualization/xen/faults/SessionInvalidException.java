/*
 * Exception for an invalid session. Its message names the session taken from the fault array.
 */
package oracle.sysman.provision.virtualization.xen.faults;

import oracle.sysman.provision.virtualization.xen.api.XenApiServiceException;

public class SessionInvalidException extends XenApiServiceException {

    private static final long serialVersionUID = -7212390516638594805L;

    SessionInvalidException(Object[] faultParameters) {
        // Index 1 is read with no length check, so the array needs at least two elements.
        // ["SESSION_INVALID","s1"] gives "The session:s1 is not valid".
        super("The session:" + faultParameters[1] + " is not valid");
    }
}
