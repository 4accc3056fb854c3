package oracle.sysman.emSDK.util.jdk;

/**
 * A checked failure of a console operation, with its message.
 */
public class EMException extends Exception {

	public EMException(String message) {
		super(message);
	}
}
