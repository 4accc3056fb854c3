/* Stand-in for the vendor JDBC extension type RAW: a byte string shown as hex. */
package oracle.sql;

import java.sql.SQLException;

public class RAW extends Datum
{
  public RAW() {}

  public RAW(byte[] bytes) { super(bytes); }

  /** A String is read as hex, a byte[] is taken as is. */
  public RAW(Object o) throws SQLException
  {
    super(o instanceof String ? hexString2Bytes((String) o) : o instanceof RAW ? ((RAW) o).value : (byte[]) o);
  }

  public static RAW newRAW(Object o) throws SQLException { return new RAW(o); }

  public String stringValue()
  {
    byte[] b = (byte[]) value;
    if (b == null) return null;
    StringBuilder s = new StringBuilder();
    for (byte x : b) s.append(String.format("%02X", x & 0xff));
    return s.toString();
  }

  public static byte[] hexString2Bytes(String hex) throws SQLException
  {
    if (hex == null) return null;
    if (hex.length() % 2 != 0) hex = "0" + hex;
    byte[] b = new byte[hex.length() / 2];
    try
    {
      for (int i = 0; i < b.length; i++)
        b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    catch (NumberFormatException e) { throw new SQLException("not a hex string: " + hex); }
    return b;
  }
}
