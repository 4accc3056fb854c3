/*
 * Maps the SQL collection MGMT_M_KEYPROPERTIES_C to a Java array of MgmtMKeypropertyC by
 * delegating to a MutableArray. The shared static instance is the factory: create wraps a fetched
 * ARRAY, and each element is converted through the element class's factory. toDatum turns the
 * array back into a database value. If __setSchemaName was called before toDatum, the type name is
 * qualified with that schema.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableArray;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

/**
* Java wrapper of the ORACLE collection type MGMT_M_KEYPROPERTIES_C,
* whose elements are MGMT_M_KEYPROPERTY_C objects.
*/

public class MgmtMKeypropertiesC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME="MGMT_M_KEYPROPERTIES_C";

  public static final int _SQL_TYPECODE=2003;
         MutableArray _array;
  /**
   * Used only as the ORADataFactory returned by getORADataFactory; its own array starts empty.
   */
  private static final MgmtMKeypropertiesC _MgmtMKeypropertiesCFactory = new MgmtMKeypropertiesC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMKeypropertiesCFactory; }
  public MgmtMKeypropertiesC()
  {
    this((MgmtMKeypropertyC[])null);
  }
  public MgmtMKeypropertiesC(MgmtMKeypropertyC[] a)
  {
    // 2002 is the element typecode (MgmtMKeypropertyC._SQL_TYPECODE), and the element factory
    // turns each STRUCT element into a MgmtMKeypropertyC.
    _array = new MutableArray(2002, a, MgmtMKeypropertyC.getORADataFactory());
  }
  public Datum toDatum(Connection c) throws SQLException
  {
    // With schema "S" the type name becomes "S.MGMT_M_KEYPROPERTIES_C"; otherwise the bare name is
    // resolved by the connection.
    if(__schemaName!=null)
      return _array.toDatum(c,__schemaName+"."+_SQL_NAME);
    else
      return _array.toDatum(c, _SQL_NAME);
  }
  private String __schemaName=null;
  public void __setSchemaName(String name)
  {
    __schemaName=name;
  }
  public ORAData create(Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    MgmtMKeypropertiesC a = new MgmtMKeypropertiesC();
    // Replaces the array built by the no-arg constructor with one backed by the fetched ARRAY; a
    // Datum of another kind fails the cast, and no schema name is carried over.
    a._array = new MutableArray(2002, (ARRAY)d, MgmtMKeypropertyC.getORADataFactory());
    return a;
  }
  public int length() throws SQLException
  {
    return _array.length();
  }
  public int getBaseType() throws SQLException
  {
    return _array.getBaseType();
  }
  public String getBaseTypeName() throws SQLException
  {
    return _array.getBaseTypeName();
  }
  public ArrayDescriptor getDescriptor() throws SQLException
  {
    return _array.getDescriptor();
  }
  public MgmtMKeypropertyC[] getArray() throws SQLException
  {
    return (MgmtMKeypropertyC[])_array.getObjectArray(
      new MgmtMKeypropertyC[_array.length()]);
  }
  public MgmtMKeypropertyC[] getArray(long index, int count) throws SQLException
  {
    // The result array is sized by sliceLength, so a count that reaches past the end yields only
    // the elements that exist from index onward.
    return (MgmtMKeypropertyC[])_array.getObjectArray(
      index, new MgmtMKeypropertyC[_array.sliceLength(index, count)]);
  }
  public void setArray(MgmtMKeypropertyC[] a) throws SQLException
  {
    _array.setObjectArray(a);
  }
  public void setArray(MgmtMKeypropertyC[] a, long index) throws SQLException
  {
    _array.setObjectArray(a, index);
  }
  public MgmtMKeypropertyC getElement(long index) throws SQLException
  {
    return (MgmtMKeypropertyC)_array.getObjectElement(index);
  }
  public void setElement(MgmtMKeypropertyC a, long index) throws SQLException
  {
    _array.setObjectElement(a, index);
  }
}
