/* Stand-in for the vendor JDBC extension type ARRAY: a value of a collection type, held as its type name and elements. */
package oracle.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Map;

import org.h2.tools.SimpleResultSet;

public class ARRAY extends Datum implements java.sql.Array
{
  private final ArrayDescriptor descriptor;

  /** elements is an Object[] or a primitive array; they are kept as Java values, as STRUCT does. */
  public ARRAY(ArrayDescriptor descriptor, Connection conn, Object elements) throws SQLException
  {
    this.descriptor = descriptor;
    int n = elements == null ? 0 : java.lang.reflect.Array.getLength(elements);
    Object[] a = new Object[n];
    for (int i = 0; i < n; i++)
      a[i] = javaValue(java.lang.reflect.Array.get(elements, i));
    value = a;
  }

  public ArrayDescriptor getDescriptor() { return descriptor; }

  public String getSQLTypeName() throws SQLException { return descriptor.getName(); }

  public int length() throws SQLException { return ((Object[]) value).length; }

  /**
   * The elements as Java values, in an array of their class when all have the same (BigDecimal[]
   * of numbers, String[] of texts), as the driver gives a collection of a scalar type.
   */
  public Object getArray() throws SQLException
  {
    Object[] a = (Object[]) value;
    Class<?> type = a.length == 0 || a[0] == null ? Object.class : a[0].getClass();
    for (Object o : a)
      if (o != null && o.getClass() != type)
        type = Object.class;
    return Arrays.copyOf(a, a.length, (Class<? extends Object[]>) java.lang.reflect.Array.newInstance(type, 0).getClass());
  }

  public Datum[] getOracleArray() throws SQLException
  {
    Object[] a = (Object[]) value;
    Datum[] d = new Datum[a.length];
    for (int i = 0; i < a.length; i++)
      d[i] = datumValue(a[i]);
    return d;
  }

  public int[] getIntArray() throws SQLException
  {
    Datum[] d = getOracleArray();
    int[] r = new int[d.length];
    for (int i = 0; i < d.length; i++)
      r[i] = d[i] == null ? 0 : d[i].intValue();
    return r;
  }

  /** The element type: that of the first element that is not null. */
  public String getBaseTypeName() throws SQLException
  {
    for (Object e : (Object[]) value)
      if (e instanceof STRUCT) return ((STRUCT) e).getSQLTypeName();
      else if (e != null) return e instanceof String ? "VARCHAR2" : e instanceof byte[] ? "RAW" : e instanceof BigDecimal ? "NUMBER" : "DATE";
    return null;
  }

  public int getBaseType() throws SQLException
  {
    String n = getBaseTypeName();
    return n == null || n.equals("VARCHAR2") ? Types.VARCHAR : n.equals("RAW") ? Types.BINARY
      : n.equals("NUMBER") ? Types.NUMERIC : n.equals("DATE") ? Types.TIMESTAMP : Types.STRUCT;
  }

  public Object getArray(Map<String, Class<?>> map) throws SQLException { return getArray(); }

  /** count elements from index (counting from 1). */
  public Object getArray(long index, int count) throws SQLException
  {
    Object[] a = (Object[]) value;
    return Arrays.copyOfRange(a, (int) index - 1, Math.min(a.length, (int) index - 1 + count));
  }

  public Object getArray(long index, int count, Map<String, Class<?>> map) throws SQLException { return getArray(index, count); }

  /** One row an element: INDEX (from 1) and VALUE. */
  public ResultSet getResultSet(long index, int count) throws SQLException
  {
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("INDEX", Types.INTEGER, 10, 0);
    rs.addColumn("VALUE", getBaseType(), 0, 0);
    Object[] a = (Object[]) getArray(index, count);
    for (int i = 0; i < a.length; i++)
      rs.addRow((int) index + i, a[i]);
    return rs;
  }

  public ResultSet getResultSet() throws SQLException { return getResultSet(1, length()); }
  public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException { return getResultSet(); }
  public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException { return getResultSet(index, count); }
  public void free() {}

  public Object toJdbc() { return this; }

  public String stringValue() { return descriptor.getName() + java.util.Arrays.deepToString((Object[]) value); }
}
