/* Stand-in for the vendor JDBC extension type STRUCT: a value of an object type, held as its type name and attributes. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class STRUCT extends Datum
{
  private final StructDescriptor descriptor;

  /** The attributes are kept as Java values (String, BigDecimal, byte[], Timestamp, STRUCT, ARRAY). */
  public STRUCT(StructDescriptor descriptor, Connection conn, Object[] attributes) throws SQLException
  {
    this.descriptor = descriptor;
    Object[] a = attributes == null ? new Object[0] : attributes.clone();
    for (int i = 0; i < a.length; i++)
      a[i] = javaValue(a[i]);
    value = a;
  }

  public StructDescriptor getDescriptor() { return descriptor; }

  public String getSQLTypeName() throws SQLException { return descriptor.getName(); }

  public Object[] getAttributes() throws SQLException { return ((Object[]) value).clone(); }

  public Datum[] getOracleAttributes() throws SQLException
  {
    Object[] a = (Object[]) value;
    Datum[] d = new Datum[a.length];
    for (int i = 0; i < a.length; i++)
      d[i] = datumValue(a[i]);
    return d;
  }

  public Object toJdbc() { return this; }

  public String stringValue() { return descriptor.getName() + java.util.Arrays.deepToString((Object[]) value); }
}
