/* Stand-in for the vendor JDBC extension type Datum: a SQL value held as its plain Java value (serializable, as a function of the stand-in database returns an object value). */
package oracle.sql;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;

public abstract class Datum implements java.io.Serializable
{
  /** The Java value: String, BigDecimal, byte[], Timestamp, Object[] attributes or elements. */
  protected Object value;

  protected Datum() {}
  protected Datum(Object value) { this.value = value; }

  /** The value as the matching Java type (String, BigDecimal, byte[], Timestamp...). */
  public Object toJdbc() throws SQLException { return value; }

  public byte[] getBytes()
  {
    if (value instanceof byte[]) return (byte[]) value;
    return value == null ? null : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
  }

  public void setBytes(byte[] bytes) { value = bytes; }

  public String stringValue() throws SQLException { return value == null ? null : value.toString(); }

  public BigDecimal bigDecimalValue() throws SQLException
  {
    if (value instanceof BigDecimal) return (BigDecimal) value;
    if (value instanceof Number) return new BigDecimal(value.toString());
    return value == null ? null : new BigDecimal(stringValue().trim());
  }

  public int intValue() throws SQLException { return bigDecimalValue().intValue(); }
  public long longValue() throws SQLException { return bigDecimalValue().longValue(); }
  public double doubleValue() throws SQLException { return bigDecimalValue().doubleValue(); }

  public Timestamp timestampValue() throws SQLException
  {
    if (value instanceof Timestamp) return (Timestamp) value;
    if (value instanceof java.util.Date) return new Timestamp(((java.util.Date) value).getTime());
    return value == null ? null : Timestamp.valueOf(stringValue());
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof Datum) || o.getClass() != getClass()) return false;
    Object v = ((Datum) o).value;
    if (value instanceof byte[] && v instanceof byte[])
      return java.util.Arrays.equals((byte[]) value, (byte[]) v);
    return value == null ? v == null : value.equals(v);
  }

  public int hashCode()
  {
    return value instanceof byte[] ? java.util.Arrays.hashCode((byte[]) value)
                                   : value == null ? 0 : value.hashCode();
  }

  public String toString()
  {
    try { return stringValue(); } catch (SQLException e) { return String.valueOf(value); }
  }

  /** Turns a Datum into its Java value, and other values unchanged (numbers become BigDecimal). */
  public static Object javaValue(Object o) throws SQLException
  {
    if (o instanceof STRUCT || o instanceof ARRAY || o instanceof CLOB || o instanceof BLOB) return o;
    if (o instanceof Datum) return ((Datum) o).value;
    if (o instanceof ORAData) return javaValue(((ORAData) o).toDatum(null));
    if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof java.math.BigInteger)
      return new BigDecimal(o.toString());
    if (o instanceof Double || o instanceof Float) return BigDecimal.valueOf(((Number) o).doubleValue());
    if (o instanceof java.util.Date && !(o instanceof Timestamp))
      return new Timestamp(((java.util.Date) o).getTime());
    return o;
  }

  /** Turns a Java value into the matching Datum (CHAR, NUMBER, RAW, DATE; STRUCT and ARRAY stay). */
  public static Datum datumValue(Object o) throws SQLException
  {
    o = javaValue(o);
    if (o == null || o instanceof Datum) return (Datum) o;
    if (o instanceof String) return new CHAR((String) o, null);
    if (o instanceof BigDecimal) return new NUMBER(o);
    if (o instanceof byte[]) return new RAW((byte[]) o);
    if (o instanceof Timestamp) return new DATE((Timestamp) o);
    throw new SQLException("no SQL type for " + o.getClass().getName());
  }
}
