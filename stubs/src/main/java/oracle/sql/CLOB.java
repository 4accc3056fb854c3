/* Stand-in for the vendor JDBC extension type CLOB: a character large object held in memory. */
package oracle.sql;

import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

public class CLOB extends Datum implements java.sql.Clob
{
  public static final int MODE_READONLY = 0;
  public static final int MODE_READWRITE = 1;
  public static final int DURATION_SESSION = 10;
  public static final int DURATION_CALL = 12;

  private boolean temporary;

  public CLOB(String s) { super(new StringBuilder(s == null ? "" : s)); }

  /**
   * The connection, cache flag and duration are ignored, so the temporary CLOB lives only in
   * memory.
   */
  public static CLOB createTemporary(Connection conn, boolean cache, int duration) throws SQLException
  {
    CLOB c = new CLOB("");
    c.temporary = true;
    return c;
  }

  private StringBuilder buf() { return (StringBuilder) value; }

  public String stringValue() { return buf().toString(); }

  public Object toJdbc() { return this; }

  public void open(int mode) throws SQLException {}
  public void close() throws SQLException {}
  public boolean isTemporary() throws SQLException { return temporary; }
  public void freeTemporary() throws SQLException { buf().setLength(0); }
  /**
   * Freeing only empties the text and the object stays usable, whereas under JDBC every call after
   * free, other than free itself, throws SQLException.
   */
  public void free() { buf().setLength(0); }

  public long length() { return buf().length(); }

  public String getSubString(long pos, int length)
  {
    int from = (int) pos - 1;
    return buf().substring(from, Math.min(buf().length(), from + length));
  }

  public Reader getCharacterStream() { return new StringReader(stringValue()); }

  public Reader getCharacterStream(long pos, long length) { return new StringReader(getSubString(pos, (int) length)); }

  public java.io.InputStream getAsciiStream()
  {
    return new java.io.ByteArrayInputStream(stringValue().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
  }

  public int setString(long pos, String s)
  {
    int from = (int) pos - 1;
    if (buf().length() < from) buf().setLength(from);
    buf().replace(from, Math.min(buf().length(), from + s.length()), s);
    return s.length();
  }

  public int setString(long pos, String s, int offset, int len) { return setString(pos, s.substring(offset, offset + len)); }

  public int putString(long pos, String s) throws SQLException { return setString(pos, s); }

  public Writer setCharacterStream(long pos)
  {
    return new Writer()
    {
      long at = Math.max(pos, 1); // callers start the stream at 0 or 1
      public void write(char[] c, int off, int len) { setString(at, new String(c, off, len)); at += len; }
      public void flush() {}
      public void close() {}
    };
  }

  public Writer getCharacterOutputStream() throws SQLException { return setCharacterStream(1); }

  /**
   * Always throws in this stub, whereas the driver returns a stream that writes ASCII bytes into
   * the CLOB from pos.
   */
  public java.io.OutputStream setAsciiStream(long pos) throws SQLException
  {
    throw new SQLException("ASCII streams are not written in this repository");
  }

  public void truncate(long len) { buf().setLength((int) len); }

  public int getChunkSize() throws SQLException { return 8192; }
  public int getBufferSize() throws SQLException { return 8192; }

  public long position(String search, long start) { int i = buf().indexOf(search, (int) start - 1); return i < 0 ? -1 : i + 1; }
  public long position(java.sql.Clob search, long start) throws SQLException
  {
    return position(search.getSubString(1, (int) search.length()), start);
  }
}
