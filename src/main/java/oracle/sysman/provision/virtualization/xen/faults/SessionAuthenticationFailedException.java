/*
 * Exception for rejected login credentials, with a fixed message.
 */
package oracle.sysman.provision.virtualization.xen.faults;

import oracle.sysman.provision.virtualization.xen.api.XenApiServiceException;

public class SessionAuthenticationFailedException extends XenApiServiceException {

    private static final long serialVersionUID = 713726061341739293L;

    /**
     * The constructor is package-private, so only code in this package can create it.
     */
    SessionAuthenticationFailedException(Object[] faultParameters) {
        super("Could not login. Invalid credentials.");
    }
}
