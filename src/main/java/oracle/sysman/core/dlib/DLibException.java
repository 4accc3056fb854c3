/*
 * Checked exception for this package whose three constructors pass a message, a cause, or both
 * straight to Exception.
 */
package oracle.sysman.core.dlib;

public class DLibException extends Exception {

	private static final long serialVersionUID = -3791014664479715702L;

	public DLibException(String message) {
		super(message);
	}

	public DLibException(Throwable cause) {
		super(cause);
	}

	public DLibException(String message, Throwable cause) {
		super(message, cause);
	}

}
