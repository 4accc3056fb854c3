/*
 * Stand-in for the vendor JDBC extension type TIMESTAMPTZ: an instant with its time zone. Its
 * 13-byte form holds the UTC date and time (century+100, year+100, month, day, hour+1, minute+1,
 * second+1), the nanoseconds (4 bytes), then the zone: a region code with bit 7 of byte 11 set, or
 * the offset as hours+20 and minutes+60.
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

public class TIMESTAMPTZ extends Datum
{
  private final TimeZone zone;

  public TIMESTAMPTZ(Connection conn, Timestamp t) { this(conn, t, Calendar.getInstance()); }

  public TIMESTAMPTZ(Connection conn, Timestamp t, Calendar cal)
  {
    super(t);
    zone = cal.getTimeZone();
  }

  public TIMESTAMPTZ(byte[] bytes) throws SQLException
  {
    super(toTimestamp(null, bytes));
    zone = zoneOf(bytes);
  }

  public byte[] toBytes()
  {
    Timestamp t = (Timestamp) value;
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.setTimeInMillis(t.getTime());
    int y = c.get(Calendar.YEAR), n = t.getNanos();
    byte[] b = { (byte) (y / 100 + 100), (byte) (y % 100 + 100), (byte) (c.get(Calendar.MONTH) + 1),
      (byte) c.get(Calendar.DAY_OF_MONTH), (byte) (c.get(Calendar.HOUR_OF_DAY) + 1), (byte) (c.get(Calendar.MINUTE) + 1),
      (byte) (c.get(Calendar.SECOND) + 1), (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n, 0, 0 };
    // In this stub, a region code is the zone's position in ZONEIDMAP's sorted list of the JDK's
    // zone names, not the database's fixed region number as in the vendor driver, so bytes written
    // here can name another zone under a different JDK or the real driver.
    int region = ZONEIDMAP.getID(zone.getID());
    if (region >= 0)
    {
      b[11] = (byte) (0x80 | (region >> 6));
      b[12] = (byte) ((region & 0x3f) << 2);
    }
    else
    {
      int m = zone.getOffset(t.getTime()) / 60000;
      b[11] = (byte) (m / 60 + 20);
      b[12] = (byte) (m % 60 + 60);
    }
    return b;
  }

  public byte[] getBytes() { return toBytes(); }

  public static byte[] toBytes(Connection conn, java.util.Date d)
  {
    return new TIMESTAMPTZ(conn, new Timestamp(d.getTime())).toBytes();
  }

  public static Timestamp toTimestamp(Connection conn, byte[] b) throws SQLException
  {
    if (b == null || b.length < 13) throw new SQLException("not a TIMESTAMP WITH TIME ZONE value");
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.clear();
    c.set((b[0] - 100) * 100 + (b[1] - 100), b[2] - 1, b[3], b[4] - 1, b[5] - 1, b[6] - 1);
    Timestamp t = new Timestamp(c.getTimeInMillis());
    t.setNanos(((b[7] & 0xff) << 24) | ((b[8] & 0xff) << 16) | ((b[9] & 0xff) << 8) | (b[10] & 0xff));
    return t;
  }

  private static TimeZone zoneOf(byte[] b)
  {
    if ((b[11] & 0x80) != 0)
      return TimeZone.getTimeZone(ZONEIDMAP.getRegion(((b[11] & 0x7f) << 6) + ((b[12] & 0xfc) >> 2)));
    int h = b[11] - 20, m = b[12] - 60;
    return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", h < 0 || m < 0 ? "-" : "+", Math.abs(h), Math.abs(m)));
  }

  /** The text form YYYY-MM-DD HH24.MI.SS.FF TZR, in the value's own zone. */
  public static String toString(Connection conn, byte[] b) throws SQLException
  {
    Timestamp t = toTimestamp(conn, b);
    TimeZone z = zoneOf(b);
    Calendar c = Calendar.getInstance(z);
    c.setTimeInMillis(t.getTime());
    return String.format("%04d-%02d-%02d %02d.%02d.%02d.%09d %s", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
      c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
      t.getNanos(), z.getID());
  }

  public String stringValue() throws SQLException { return toString(null, toBytes()); }
}
