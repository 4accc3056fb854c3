package oracle.sysman.eml.formsapp.data;

/**
 * Checked exception thrown by WebserverConfigIntf operations. It carries a message only.
 */
public class WebserverConfigException extends Exception {

	/**
	 * Constructs a new exception with a detailed message. The cause is not initialized,
     * and may subsequently be initialized by a call to {@link #initCause}.
	 * @param message - the detail message. The detail message is saved for later retrieval
     *         by the {@link #getMessage()} method.
	 */
	public WebserverConfigException(String message) {
		super(message);		
	}
	

}
