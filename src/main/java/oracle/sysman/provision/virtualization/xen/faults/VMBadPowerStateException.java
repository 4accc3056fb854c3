/*
 * Exception for an operation refused because of the VM's power state. getMessage builds the text
 * from the stored fault array.
 */
package oracle.sysman.provision.virtualization.xen.faults;

import oracle.sysman.provision.virtualization.xen.api.XenApiServiceException;

/**
 * This operation cannot be performed because the specified VM is not in the 'power-state' required.
 *
 */
public class VMBadPowerStateException extends XenApiServiceException {
    private static final long serialVersionUID = -3319696295060978414L;

    VMBadPowerStateException(Object[] faultParameters) {
        super(faultParameters);
    }

    public String getMessage() {

        Object[] faultParameters = getError();

        String vm             = "";
        String expected_state = "";
        String actual_state   = "";

        // The details are filled in only for exactly four elements. Index 2 is the expected state
        // and index 3 the actual state, and the message prints them in the opposite order.
        // ["VM_BAD_POWER_STATE","vm1","Running","Halted"] gives "…vm(vm1) in the current power
        // state(Halted). The expected power state for this operation is(Running)".
        if (faultParameters.length == 4) {
            vm             = "(" + faultParameters[1] + ")";;
            expected_state = "(" + faultParameters[2] + ")";
            actual_state   = "(" + faultParameters[3] + ")";
        }

        String msg = "The operation can not be performed on this vm" + vm +
            " in the current power state" + actual_state +
            ". The expected power state for this operation is" + expected_state;
        return msg;
    }
}
