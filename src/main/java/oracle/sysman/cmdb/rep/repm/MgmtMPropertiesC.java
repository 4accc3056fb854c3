/*
 * Wraps the MGMT_M_PROPERTIES_C collection type, whose elements are MgmtMPropertyC objects, in a
 * MutableArray for Oracle JDBC. create wraps a fetched ARRAY, element reads go through
 * MgmtMPropertyC's factory, and toDatum rebuilds the database collection, using a schema-qualified
 * type name if __setSchemaName was called first.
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

// ---------------------------------------------------------------------
// ---    A R R A Y   M G M T _ M _ P R O P E R T I E S _ C
// ---------------------------------------------------------------------
public class MgmtMPropertiesC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_PROPERTIES_C";
  public static final int _SQL_TYPECODE = 2003;
  /**
   * Each construction site sets element type code 2002 (STRUCT) with the MgmtMPropertyC factory,
   * so every element is read as a MgmtMPropertyC.
   */
  MutableArray _array;
  private static final MgmtMPropertiesC _MgmtMPropertiesCFactory = new MgmtMPropertiesC();
  public static ORADataFactory getORADataFactory()
  { return _MgmtMPropertiesCFactory; }
  /* constructors */
  public MgmtMPropertiesC()
  { this((MgmtMPropertyC[])null); }
  /**
   * The no-argument constructor reaches here with a null element array.
   */
  public MgmtMPropertiesC(MgmtMPropertyC[] a)
  { _array = new MutableArray(2002, a, MgmtMPropertyC.getORADataFactory()); }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  {
    // For example, schema S gives the type name S.MGMT_M_PROPERTIES_C; without a schema the bare
    // name is used.
    if (__schemaName != null)
      return _array.toDatum(c, __schemaName + "." + _SQL_NAME);
    return _array.toDatum(c, _SQL_NAME);
  }
  /**
   * Null until __setSchemaName is called; each instance has its own value, so objects made by
   * create start without one.
   */
  private String __schemaName = null;
  public void __setSchemaName(String s)
  {__schemaName = s;} 
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  {
    // A null datum gives null rather than an empty collection.
    if (d == null) return null;
    MgmtMPropertiesC a = new MgmtMPropertiesC();
    // The datum must be an ARRAY or the cast throws ClassCastException.
    a._array = new MutableArray(2002, (ARRAY) d, MgmtMPropertyC.getORADataFactory());
    return a;
  }
  public int length() throws SQLException
  { return _array.length(); }
  public int getBaseType() throws SQLException
  { return _array.getBaseType(); }
  public String getBaseTypeName() throws SQLException
  { return _array.getBaseTypeName(); }
  public ArrayDescriptor getDescriptor() throws SQLException
  { return _array.getDescriptor(); }
  /* array accessor methods */
  public MgmtMPropertyC[] getArray() throws SQLException
  {
    return (MgmtMPropertyC[]) _array.getObjectArray(
      new MgmtMPropertyC[_array.length()]);
  }
  public MgmtMPropertyC[] getArray(long index, int count) throws SQLException
  {
    // The result array is sized by sliceLength(index, count), not by count itself.
    return (MgmtMPropertyC[]) _array.getObjectArray(index,
      new MgmtMPropertyC[_array.sliceLength(index, count)]);
  }
  public void setArray(MgmtMPropertyC[] a) throws SQLException
  { _array.setObjectArray(a); }
  public void setArray(MgmtMPropertyC[] a, long index) throws SQLException
  { _array.setObjectArray(a, index); }
  public MgmtMPropertyC getElement(long index) throws SQLException
  { return (MgmtMPropertyC) _array.getObjectElement(index); }
  public void setElement(MgmtMPropertyC a, long index) throws SQLException
  { _array.setObjectElement(a, index); }
}
