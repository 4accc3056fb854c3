/*
 * Exception for an operation that needs HVM support, with a message built from the stored fault
 * array.
 */
package oracle.sysman.provision.virtualization.xen.faults;

import oracle.sysman.provision.virtualization.xen.api.XenApiServiceException;

/**
 * This operation cannot be performed because this VM is not an HVM guest.
 *
 */
public class VMHVMRequiredException extends XenApiServiceException {
    private static final long serialVersionUID = -3319696295060978414L;

    VMHVMRequiredException(Object[] faultParameters) {
        super(faultParameters);
    }

    public String getMessage() {
        Object[] faultParameters = getError();

        String vm = "";

        // The VM is named only for a two-element array. ["VM_HVM_REQUIRED","vm1"] gives "This
        // operation requires HVM support on the vm(vm1)".
        if (faultParameters.length == 2) {
            vm = "(" + faultParameters[1] + ")";;
        }

        String msg = "This operation requires HVM support on the vm" + vm;

        return msg;
    }

}
