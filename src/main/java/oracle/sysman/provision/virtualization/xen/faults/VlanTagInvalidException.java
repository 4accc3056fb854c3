/*
 * Exception for an invalid VLAN tag. getMessage builds the text from the stored fault array.
 */
package oracle.sysman.provision.virtualization.xen.faults;

import oracle.sysman.provision.virtualization.xen.api.XenApiServiceException;

/**
 * VLAN TAG specified is invalid. Xen supports only VLAN values between
 * 0 and 4095.
 */
public class VlanTagInvalidException extends XenApiServiceException {
    private static final long serialVersionUID = -3319696295060978414L;

    VlanTagInvalidException(Object[] faultParameters) {
        super(faultParameters);
    }

    public String getMessage() {
        Object[] faultParameters = getError();

        String vlan = "";

        // The tag appears only when the array has exactly two elements.
        // ["VLAN_TAG_INVALID","5000"] gives "The TAG(5000) you gave for VLAN creation is
        // invalid…".
        if (faultParameters.length == 2) {
            vlan = "(" + faultParameters[1] + ")";
        }

        String msg = "The TAG" + vlan +
                     " you gave for VLAN creation is invalid. Give a value between 0 and 4095";
        return msg;
    }

}
