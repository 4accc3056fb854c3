package oracle.sysman.emSDK.util.jdk;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Base64 text: strings encoded from their UTF-8 bytes, and streams of Base64 text decoded to
 * bytes.
 */
public class Base64 {

	public String encode(String s) {
		return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Decodes the Base64 text read from the reader into the stream, bufLen characters at a
	 * time; line breaks and other blanks in the text are skipped.
	 */
	public void decode(Reader in, OutputStream out, int bufLen) throws IOException {
		char[] buf = new char[Math.max(4, bufLen)];
		StringBuilder pending = new StringBuilder();
		int n;
		while ((n = in.read(buf, 0, buf.length)) >= 0) {
			for (int i = 0; i < n; i++)
				if (!Character.isWhitespace(buf[i]))
					pending.append(buf[i]);
			int whole = pending.length() - pending.length() % 4;
			if (whole > 0) {
				out.write(java.util.Base64.getDecoder().decode(pending.substring(0, whole)));
				pending.delete(0, whole);
			}
		}
		if (pending.length() > 0)
			throw new IOException("Base64 text ends in an incomplete group: " + pending);
	}
}
