/*
 * Exception for the fault raised when destroying a PIF fails. Its message is built on each
 * getMessage call from the stored fault array.
 */
package oracle.sysman.provision.virtualization.xen.faults;

import oracle.sysman.provision.virtualization.xen.api.XenApiServiceException;

/**
 * Trying to destroy PIF failed.
 */
public class PIFIsPhysicalException extends XenApiServiceException {
    private static final long serialVersionUID = -3319696295060978414L;

    PIFIsPhysicalException(Object[] faultParameters) {
        super(faultParameters);
    }

    public String getMessage() {
        Object[] faultParameters = getError();

        String pif = "";

        // The PIF is added only when the array has exactly two elements. For example,
        // ["PIF_IS_PHYSICAL","p1"] gives "The PIF(p1) you are trying to destroy…".
        if (faultParameters.length == 2) {
            pif = "(" + faultParameters[1] + ")";
        }

        String msg = "The PIF" + pif +
                     " you are trying to destroy is an aspect of the physical host configuration and can not be destroyed.";

        return msg;
    }
}
