/*
 * Unchecked library exception whose three constructors pass a message, a cause, or both straight
 * to RuntimeException.
 */
package oracle.sysman.provision.dlib.api;

public class LibraryRuntimeException extends RuntimeException
{

	private static final long serialVersionUID = -217473151726019884L;

	public LibraryRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public LibraryRuntimeException(String message) {
		super(message);
	}

	public LibraryRuntimeException(Throwable cause) {
		super(cause);
	}
	
}
