/*
 * Turns a XenApiServiceException that carries a fault array (fault name at index 0, then the
 * fault's parameters) into a more specific exception subclass. Each handleX method reads the name
 * null-safely and throws its matching subclass when the name is the one it expects. Any other name
 * goes to handleGenericException, which throws on every path. That fallback also maps
 * SESSION_INVALID, so every handler recognises an invalid session as well as its own fault. The
 * class holds no state, only constant fault names.
 */
package oracle.sysman.provision.virtualization.xen.faults;

import oracle.sysman.provision.virtualization.xen.api.XenApiServiceException;

public class FaultHandler {

    // Generic faults
    private static final String SESSION_AUTHENTICATION_FAILED = "SESSION_AUTHENTICATION_FAILED";
    private static final String SESSION_INVALID = "SESSION_INVALID";

    // Network related faults
    private static final String NETWORK_ALREADY_CONNECTED = "NETWORK_ALREADY_CONNECTED";

    // PIF related faults
    private static final String PIF_IS_PHYSICAL = "PIF_IS_PHYSICAL";

    // VLAN related faults
    private static final String VLAN_TAG_INVALID = "VLAN_TAG_INVALID";

    // VM related faults
    private static final String VM_BAD_POWER_STATE = "VM_BAD_POWER_STATE";
    private static final String VM_HVM_REQUIRED = "VM_HVM_REQUIRED";

    /**
     * This is the fallback for every handler and never returns normally. The null array and null
     * name are checked before anything reads or compares the name, so each case gets its own
     * message instead of a NullPointerException.
     */
    public static void handleGenericException(XenApiServiceException xase)
    throws XenApiServiceException {

        // A null fault array means the server sent no fault payload, so the failure is reported as
        // a transport-level error.
        Object[] faultParameters = xase.getError();
        if (faultParameters == null) {
            throw new XenApiServiceException(
                    "An xml-rpc transport level error has been encountered. Please check the " +
            "stack trace.");
        }
        // first element of fault parameters to be 'fault name'
        String faultName = (String) faultParameters[0];

        if (faultName == null) {
            String errMsg = "An unexpected fault has been encountered. Check the server logs for details.";
            throw new XenApiServiceException(errMsg);
        }

        // Handle generic exceptions
        if (faultName.equals(SESSION_INVALID)) {
            // This check sits in the fallback, so a session that expired during any call gets the
            // dedicated type whichever handler was used.
            throw new SessionInvalidException(faultParameters);
        }

        // Parts are appended with no separators. For ["X","a"] the message is "A generic fault has
        // been encountered.Error details are: [faultName: XfaultParameters: [[X][a]]]".
        StringBuffer errMsg = new StringBuffer();

        errMsg.append("A generic fault has been encountered.");
        errMsg.append("Error details are: [");
        errMsg.append("faultName: ");
        errMsg.append(faultName);
        errMsg.append("faultParameters: [");

        // The loop starts at index 0, so the fault name appears a second time as the first
        // bracketed parameter.
        for (int i = 0; i < faultParameters.length; i++) {
            errMsg.append("[");
            errMsg.append(faultParameters[i]);
            errMsg.append("]");
        }

        errMsg.append("]]");

        throw new XenApiServiceException(errMsg.toString());
    }

    /**
     * Throws SessionAuthenticationFailedException for a rejected login and hands any other fault
     * to the generic handler. The other single-fault handlers below follow this same pattern with
     * their own fault name and exception type.
     */
    public static void handleSessionAuthenticationFailed(XenApiServiceException xase)
    throws XenApiServiceException, SessionAuthenticationFailedException {

        Object[] faultParameters = xase.getError();

        // The null test keeps the array from being indexed when there is no fault payload; the
        // generic handler then reports that case.
        String faultName = faultParameters == null ? null : (String) faultParameters[0];

        // Calling equals on the constant keeps a null name from throwing here, so a null name
        // falls through to the generic handler.
        if (SESSION_AUTHENTICATION_FAILED.equals(faultName)) {
            throw new SessionAuthenticationFailedException(faultParameters);
        }

        handleGenericException(xase);
    }

    public static void handlePIFIsPhysical(XenApiServiceException xase)
    throws XenApiServiceException, PIFIsPhysicalException {

        Object[] faultParameters = xase.getError();

        String faultName = faultParameters == null ? null : (String) faultParameters[0];

        if (PIF_IS_PHYSICAL.equals(faultName)) {
            throw new PIFIsPhysicalException(faultParameters);
        }

        handleGenericException(xase);
    }

    public static void handleNetworkAlreadyConnected(XenApiServiceException xase)
    throws XenApiServiceException, NetworkAlreadyConnectedException {

        Object[] faultParameters = xase.getError();

        String faultName = faultParameters == null ? null : (String) faultParameters[0];

        if (NETWORK_ALREADY_CONNECTED.equals(faultName)) {
            throw new NetworkAlreadyConnectedException(faultParameters);
        }

        handleGenericException(xase);
    }

    public static void handleVLANTagInvalid(XenApiServiceException xase)
    throws XenApiServiceException, VlanTagInvalidException {

        Object[] faultParameters = xase.getError();

        String faultName = faultParameters == null ? null : (String) faultParameters[0];

        if (VLAN_TAG_INVALID.equals(faultName)) {
            throw new VlanTagInvalidException(faultParameters);
        }

        handleGenericException(xase);
    }

    public static void handleVMBadPowerState(XenApiServiceException xase)
    throws XenApiServiceException, VMBadPowerStateException {

        Object[] faultParameters = xase.getError();

        String faultName = faultParameters == null ? null : (String) faultParameters[0];

        if (VM_BAD_POWER_STATE.equals(faultName)) {
            throw new VMBadPowerStateException(faultParameters);
        }

        handleGenericException(xase);
    }

    public static void handleHVMRequired(XenApiServiceException xase)
    throws XenApiServiceException, VMHVMRequiredException {

        Object[] faultParameters = xase.getError();

        String faultName = faultParameters == null ? null : (String) faultParameters[0];

        if (VM_HVM_REQUIRED.equals(faultName)) {
            throw new VMHVMRequiredException(faultParameters);
        }

        handleGenericException(xase);
    }

    /**
     * The fault names are checked in order: bad power state first, then missing HVM support. Any
     * other fault, including a null name, falls through to the generic handler.
     */
    public static void handleStartVMException(XenApiServiceException xase)
    throws XenApiServiceException, VMBadPowerStateException, VMHVMRequiredException {

        Object[] faultParameters = xase.getError();

        String faultName = faultParameters == null ? null : (String) faultParameters[0];

        if (VM_BAD_POWER_STATE.equals(faultName)) {
            throw new VMBadPowerStateException(faultParameters);
        }
        else if (VM_HVM_REQUIRED.equals(faultName)) {
            throw new VMHVMRequiredException(faultParameters);
        }
        else {
            handleGenericException(xase);
        }

    }
}
