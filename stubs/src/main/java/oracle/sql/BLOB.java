/* Stand-in for the vendor JDBC extension type BLOB: a binary large object held in memory. */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Arrays;

public class BLOB extends Datum implements java.sql.Blob
{
  public BLOB(byte[] b) { super(b == null ? new byte[0] : b); }

  private byte[] b() { return (byte[]) value; }

  public long length() { return b().length; }

  public byte[] getBytes(long pos, int length)
  {
    int from = (int) pos - 1;
    return Arrays.copyOfRange(b(), from, Math.min(b().length, from + length));
  }

  public InputStream getBinaryStream() { return new ByteArrayInputStream(b()); }

  public InputStream binaryStreamValue() throws SQLException { return getBinaryStream(); }

  /**
   * Opening and closing do nothing in this stub, since the bytes stay in memory; the driver's BLOB
   * opens and closes the LOB in the database.
   */
  public void open(int mode) throws SQLException {}
  public void close() throws SQLException {}

  /** The bytes from position pos (1-based) to the end. */
  public InputStream getBinaryStream(long pos) { return new ByteArrayInputStream(getBytes(pos, (int) (length() - pos + 1))); }

  public InputStream getBinaryStream(long pos, long length) { return new ByteArrayInputStream(getBytes(pos, (int) length)); }

  public int setBytes(long pos, byte[] bytes) { return setBytes(pos, bytes, 0, bytes.length); }

  public int setBytes(long pos, byte[] bytes, int offset, int len)
  {
    int from = (int) pos - 1;
    byte[] n = Arrays.copyOf(b(), Math.max(b().length, from + len));
    System.arraycopy(bytes, offset, n, from, len);
    value = n;
    return len;
  }

  public OutputStream setBinaryStream(long pos)
  {
    return new ByteArrayOutputStream()
    {
      public void close() { setBytes(pos, toByteArray()); }
    };
  }

  public OutputStream getBinaryOutputStream() throws SQLException { return setBinaryStream(1); }

  /**
   * Both sizes are fixed at 8192 in this stub, whereas the driver's values come from the LOB's
   * storage in the database.
   */
  public int getBufferSize() throws SQLException { return 8192; }
  public int getChunkSize() throws SQLException { return 8192; }

  public void truncate(long len) { value = Arrays.copyOf(b(), (int) len); }
  public void free() {}

  public long position(byte[] pattern, long start)
  {
    outer:
    for (int i = (int) start - 1; i + pattern.length <= b().length; i++)
    {
      for (int j = 0; j < pattern.length; j++)
        if (b()[i + j] != pattern[j]) continue outer;
      return i + 1;
    }
    return -1;
  }

  public long position(java.sql.Blob pattern, long start) throws SQLException
  {
    return position(pattern.getBytes(1, (int) pattern.length()), start);
  }
}
