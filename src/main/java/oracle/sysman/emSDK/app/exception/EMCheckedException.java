/*
 * Checked exception whose message is a LocalizedMessage rendered in the default locale, or the
 * plain exception message when none was given.
 */
package oracle.sysman.emSDK.app.exception;

/**
 * A checked exception that carries a localized message.
 */
public class EMCheckedException extends Exception {

	private LocalizedMessage m_message;

	public EMCheckedException() {
	}

	public EMCheckedException(LocalizedMessage message) {
		m_message = message;
	}

	public EMCheckedException(LocalizedMessage message, Throwable cause) {
		// Skipping a null cause leaves it unset, so initCause can still be called later.
		if (cause != null)
			initCause(cause);
		m_message = message;
	}

	public LocalizedMessage get_message() {
		return m_message;
	}

	public String getMessage() {
		return m_message != null ? m_message.toString() : super.getMessage();
	}
}
