package oracle.sysman.provision.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Writes the bytes given to it as base64 text (no line breaks) to the wrapped stream. Closing it
 * writes the last, padded group and closes the wrapped stream.
 */
public class Base64OutputStream extends FilterOutputStream {

	public Base64OutputStream(OutputStream out) {
		super(Base64.getEncoder().wrap(out));
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}
}
