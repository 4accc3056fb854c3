/*
 * Checked security failure built on LibraryException's plain-message and cause constructors, so it
 * never carries a resource key.
 */
package oracle.sysman.provision.dlib.api;

public class LibrarySecurityException extends LibraryException
{
	static final long serialVersionUID = -2809068448123453831L;

    public LibrarySecurityException(String message, Throwable cause) {
		super(message, cause);
	}

	public LibrarySecurityException(String message) {
		super(message);
	}

	public LibrarySecurityException(Throwable cause) {
		super(cause);
	}
}
