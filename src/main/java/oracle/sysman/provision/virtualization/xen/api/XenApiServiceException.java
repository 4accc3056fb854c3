package oracle.sysman.provision.virtualization.xen.api;

/**
 * Custom exception handling class for all the XenApi errors.
 * 
 */
public class XenApiServiceException extends Exception {

	private static final long	serialVersionUID	= 1137179279946584702L;
	/**
	 * Set only by the Object[] constructor, and null for the message-based forms.
	 */
	private Object[]			error;

	/**
	 * XenApiServiceException with message.
	 * 
	 * @param message exception message
	 */
	public XenApiServiceException(String message) {
		super(message);
	}

	/**
	 * XenApiServiceException with exception and message
	 * 
	 * @param message exception message
	 * @param e exception object
	 */
	public XenApiServiceException(String message, Exception e) {
		super(message, e);
	}

	/**
	 * XenApiServiceException
	 * 
	 * @param error error
	 */
	public XenApiServiceException(Object[] error) {
		// Holds the server's ErrorDescription array. This form sets no message or cause, so
		// callers read getError instead.
		this.error = error;
	}

	/**
	 * XenAPI service Errors
	 * 
	 * @return XenAPI service Errors
	 */
	public Object[] getError() {
		return this.error;
	}

}
