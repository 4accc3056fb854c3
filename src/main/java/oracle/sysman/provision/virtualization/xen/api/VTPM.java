package oracle.sysman.provision.virtualization.xen.api;

/**
 * A (virtual) Trusted Platform Module (TPM) device.
 * 
 */
public class VTPM extends XenEntity {

	/**
	 * A reference holder only; this entity defines no fields or server calls.
	 */
	protected VTPM(Ref ref, XenClientConnection connection) {
		super(ref, connection);
	}

	/**
	 * Definition for the VTPM XMLRPC record.
	 * 
	 */
	public static class VTPMRecord extends XenEntityRecord {

	}
}
