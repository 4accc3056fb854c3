package oracle.sysman.provision.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that collects bytes in a fixed-size buffer and calls {@link #bufferFilled()}
 * each time the buffer is full. The subclass takes the bytes out and resets {@link #m_fill}.
 */
public abstract class FillBufferOutputStream extends OutputStream {

	protected final byte[] buffer;

	/**
	 * Number of bytes held in {@link #buffer}.
	 */
	protected int m_fill = 0;

	protected FillBufferOutputStream(int size) {
		buffer = new byte[size];
	}

	/**
	 * Called when the buffer is full; must empty it (set m_fill to 0).
	 */
	protected abstract void bufferFilled() throws IOException;

	@Override
	public void write(int b) throws IOException {
		buffer[m_fill++] = (byte)b;
		if (m_fill == buffer.length) {
			bufferFilled();
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		while (len > 0) {
			int n = Math.min(len, buffer.length - m_fill);
			System.arraycopy(b, off, buffer, m_fill, n);
			m_fill += n;
			off += n;
			len -= n;
			if (m_fill == buffer.length) {
				bufferFilled();
			}
		}
	}
}
