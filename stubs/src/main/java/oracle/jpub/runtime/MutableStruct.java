/* Stand-in for the vendor object-type runtime class MutableStruct: the attributes of an object value, read and set one by one. */
package oracle.jpub.runtime;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

public class MutableStruct
{
  private final Object[] attributes;
  private final int[] types;
  private final ORADataFactory[] factories;

  public MutableStruct(Object[] attributes, int[] types, ORADataFactory[] factories)
  {
    this.attributes = attributes;
    this.types = types;
    this.factories = factories;
  }

  public MutableStruct(STRUCT s, int[] types, ORADataFactory[] factories) throws SQLException
  {
    this(s.getAttributes(), types, factories);
  }

  public Object getAttribute(int i) throws SQLException
  {
    return attributes[i] = Convert.java(attributes[i], types[i], factories == null ? null : factories[i]);
  }

  public void setAttribute(int i, Object v) { attributes[i] = v; }

  public Datum getOracleAttribute(int i) throws SQLException
  {
    return Convert.datum(attributes[i], types[i]);
  }

  public void setOracleAttribute(int i, Datum d) { attributes[i] = d; }

  public Datum toDatum(Connection c, String sqlName) throws SQLException
  {
    Object[] a = new Object[attributes.length];
    for (int i = 0; i < a.length; i++)
      a[i] = Convert.bind(attributes[i], c);
    return new STRUCT(StructDescriptor.createDescriptor(sqlName, c), c, a);
  }
}
