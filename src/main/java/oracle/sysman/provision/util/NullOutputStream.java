package oracle.sysman.provision.util;

import java.io.OutputStream;

/**
 * An OutputStream that discards everything written to it.
 */
public class NullOutputStream extends OutputStream {

	@Override
	public void write(int b) {
	}

	@Override
	public void write(byte[] b, int off, int len) {
	}
}
