package oracle.sysman.util.jdk;

/**
 * Conversions between bytes and their hexadecimal text (two digits a byte), as GUIDs and keys
 * are written.
 */
public class StringUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String byteArrayToAsciiString(byte[] bytes) {
		if (bytes == null)
			return null;
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
			out[2 * i + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}

	/** The bytes written as hexadecimal text; an odd length counts a leading 0. */
	public static byte[] asciiStringToByteArray(String s) {
		if (s == null)
			return null;
		if (s.length() % 2 != 0)
			s = "0" + s;
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new NumberFormatException("Not hexadecimal: " + s);
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
