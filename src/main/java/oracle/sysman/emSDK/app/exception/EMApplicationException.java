package oracle.sysman.emSDK.app.exception;

/**
 * A failure the user can act on (bad input, missing privilege...), with a short message, an
 * optional detailed one and its type.
 */
public class EMApplicationException extends EMSystemException {

	public EMApplicationException(MessageType type, LocalizedMessage concise, LocalizedMessage details) {
		super(type, concise, details);
	}

	public EMApplicationException(MessageType type, LocalizedMessage concise, LocalizedMessage details, Throwable cause) {
		super(type, concise, details, cause);
	}
}
