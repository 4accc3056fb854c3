/*
 * Stand-in for the vendor object-type runtime class MutableArray: the elements of a collection
 * value. Element indexes count from 0; slices (index, count) count from 1 as java.sql.Array does.
 */
package oracle.jpub.runtime;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

/**
 * Gives elements only as objects and Datum values, unlike the real runtime class, which also has
 * primitive forms such as getIntArray.
 */
public class MutableArray
{
  private final int type;
  private final ORADataFactory factory;
  private ArrayDescriptor descriptor;
  private List<Object> elements = new ArrayList<Object>();

  public MutableArray(int type, ARRAY a, ORADataFactory factory) throws SQLException
  {
    this.type = type;
    this.factory = factory;
    descriptor = a.getDescriptor();
    elements.addAll(Arrays.asList((Object[]) a.getArray()));
  }

  public MutableArray(int type, Object[] a, ORADataFactory factory)
  {
    this.type = type;
    this.factory = factory;
    if (a != null) elements.addAll(Arrays.asList(a));
  }

  public int length() { return elements.size(); }

  public int getBaseType() { return type; }

  public String getBaseTypeName() throws SQLException
  {
    for (Object e : elements)
      if (e != null && Convert.datum(e, type) instanceof STRUCT) return ((STRUCT) Convert.datum(e, type)).getSQLTypeName();
    return type == Types.VARCHAR ? "VARCHAR2" : type == Types.NUMERIC ? "NUMBER" : null;
  }

  public ArrayDescriptor getDescriptor() { return descriptor; }

  public int sliceLength(long index, int count) { return (int) Math.max(0, Math.min(count, elements.size() - index + 1)); }

  /** The Java form of the elements, in an array of the element class for numbers and strings. */
  public Object[] getObjectArray() throws SQLException
  {
    return getObjectArray(1, elements.size());
  }

  public Object[] getObjectArray(long index, int count) throws SQLException
  {
    int n = sliceLength(index, count);
    return getObjectArray(index, type == Types.NUMERIC ? new BigDecimal[n] : type == Types.VARCHAR ? new String[n] : new Object[n]);
  }

  public Object[] getObjectArray(Object[] target) throws SQLException { return getObjectArray(1, target); }

  public Object[] getObjectArray(long index, Object[] target) throws SQLException
  {
    for (int i = 0; i < target.length; i++)
      target[i] = getObjectElement(index - 1 + i);
    return target;
  }

  public Object getObjectElement(long index) throws SQLException
  {
    Object v = Convert.java(elements.get((int) index), type, factory);
    elements.set((int) index, v);
    return v;
  }

  public void setObjectElement(Object v, long index)
  {
    while (elements.size() <= index) elements.add(null);
    elements.set((int) index, v);
  }

  public void setObjectArray(Object[] a) { elements = new ArrayList<Object>(Arrays.asList(a)); }

  public void setObjectArray(Object[] a, long index)
  {
    for (int i = 0; i < a.length; i++)
      setObjectElement(a[i], index - 1 + i);
  }

  /** The vendor form of the elements, in a CHAR[], NUMBER[] or STRUCT[] for those element types. */
  public Datum[] getOracleArray() throws SQLException { return getOracleArray(1, elements.size()); }

  public Datum[] getOracleArray(long index, int count) throws SQLException
  {
    int n = sliceLength(index, count);
    Datum[] d = type == Types.VARCHAR ? new CHAR[n] : type == Types.NUMERIC ? new NUMBER[n] : type == Types.STRUCT ? new STRUCT[n] : new Datum[n];
    for (int i = 0; i < n; i++)
      d[i] = getOracleElement(index - 1 + i);
    return d;
  }

  public Datum getOracleElement(long index) throws SQLException { return Convert.datum(elements.get((int) index), type); }

  public void setOracleElement(Datum d, long index) { setObjectElement(d, index); }

  public void setOracleArray(Datum[] a) { setObjectArray(a); }

  public void setOracleArray(Datum[] a, long index) { setObjectArray(a, index); }

  public Datum toDatum(Connection c, String sqlName) throws SQLException
  {
    Object[] a = new Object[elements.size()];
    for (int i = 0; i < a.length; i++)
      a[i] = Convert.bind(elements.get(i), c);
    descriptor = ArrayDescriptor.createDescriptor(sqlName, c);
    return new ARRAY(descriptor, c, a);
  }
}
