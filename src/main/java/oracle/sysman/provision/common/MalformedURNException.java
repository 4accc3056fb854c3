package oracle.sysman.provision.common;

/**
 * Represents a failure to parse a URN.
 */
public class MalformedURNException extends Exception {

	private static final long serialVersionUID = 5410227380256444452L;
	
	private final String malformedURN;
	
	/**
	 * Creates a new exception related to the specified URN.
	 * 
	 * @param malformedURN the malformed URN string
	 * @param msg the message for this exception
	 * @param e the cause for this exception
	 */
	public MalformedURNException(String malformedURN, String msg,  Throwable e) {
		// The cause's text is appended to msg without a separator. A null cause throws
		// NullPointerException here.
		super(msg + e.toString(), e);
		
		this.malformedURN = malformedURN;
	}

	
	/**
	 * Creates a new exception related to the specified URN.
	 * 
	 * @param malformedURN the malformed URN string
	 * @param msg the message for this exception
	 */
	public MalformedURNException(String malformedURN, String msg) {
		super(msg);
		
		this.malformedURN = malformedURN;
	}
	
	/**
	 * Retrieves the URN that was passed to the parse method of a URN.
	 * @return the offender string
	 */
	public String getMalformedURN() {
		return this.malformedURN;
	}
	
	@Override
	public String toString() {
		// Replaces Throwable's form, so the class name is not shown, only the URN and the message.
		return "Failed to parse URN "+this.malformedURN+" - "+getMessage();
	}
	
}
