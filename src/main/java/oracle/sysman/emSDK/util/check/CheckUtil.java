package oracle.sysman.emSDK.util.check;

/**
 * Checks of values that go back to clients.
 */
public class CheckUtil {

	/**
	 * The value with its line breaks removed, so that it cannot end the header it is put in
	 * and start another (response splitting). Null stays null.
	 */
	public static String validateHTTPHeaderValue(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c != '\r' && c != '\n')
				sb.append(c);
		}
		return sb.toString();
	}
}
