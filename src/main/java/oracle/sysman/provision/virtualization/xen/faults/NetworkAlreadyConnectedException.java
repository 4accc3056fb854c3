package oracle.sysman.provision.virtualization.xen.faults;

import oracle.sysman.provision.virtualization.xen.api.XenApiServiceException;

/**
 * Network already has a PIF attached to it. Trying to associate another
 * PIF with this network results in this error.
 */
public class NetworkAlreadyConnectedException extends XenApiServiceException {
    private static final long serialVersionUID = -3319696295060978414L;

    NetworkAlreadyConnectedException(Object[] faultParameters) {
        super(faultParameters);
    }

    /**
     * The network and PIF are named only when the fault has exactly three elements: name, network,
     * PIF. Any other length gives the message without them.
     */
    public String getMessage() {
        Object[] faultParameters = getError();

        String nwork = "";
        String pif   = "";

        if (faultParameters.length == 3) {
            nwork = "(" + faultParameters[1] + ")";
            pif   = "(" + faultParameters[2] + ")";
        }

        String msg = "The network" + nwork +
            " you are trying to attach this PIF" + pif +
            "to, is already attached to some other PIF.";

        return msg;
    }

}
