/*
 * Wraps a database collection type whose elements are MgmtMQualifierC objects, so Java code can
 * read, replace and bind it as an ORAData value. A MutableArray holds the elements and uses the
 * MgmtMQualifierC factory to convert each STRUCT element. The static instance builds wrappers from
 * fetched ARRAY datums and is installed as the slot 3 factory in MgmtMRawC and MgmtMStringC.
 * toDatum converts back, optionally prefixing the type name with a schema.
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

public class MgmtMQualifiersC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_QUALIFIERS_C";

  public static final int _SQL_TYPECODE = 2003;

  MutableArray _array;

  private static final MgmtMQualifiersC _MgmtMQualifiersCFactory = new MgmtMQualifiersC();
  public static ORADataFactory getORADataFactory()
  { return _MgmtMQualifiersCFactory; }
  /* constructors */
  public MgmtMQualifiersC()
  {
    this((MgmtMQualifierC[])null);
  }
  public MgmtMQualifiersC(MgmtMQualifierC[] a)
  {
    // Element type 2002 (STRUCT), converted through the MgmtMQualifierC factory in both
    // directions.
    _array = new MutableArray(2002, a, MgmtMQualifierC.getORADataFactory());
  }
  public Datum toDatum(Connection c) throws SQLException
  {
    // For schema S the type name becomes S.MGMT_M_QUALIFIERS_C; a null schema keeps the bare name.
    return (__schemaName == null ? _array.toDatum(c, _SQL_NAME) : _array.toDatum(c, __schemaName + "." + _SQL_NAME));

  }
  private String __schemaName = null;
  public void __setSchemaName(String schemaName)
  {
    __schemaName = schemaName;
  }
  public ORAData create(Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    // The fresh wrapper's schema name is null whatever was set on the factory instance.
    MgmtMQualifiersC a = new MgmtMQualifiersC();
    a._array = new MutableArray(2002, (ARRAY) d, MgmtMQualifierC.getORADataFactory());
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
  public MgmtMQualifierC[] getArray() throws SQLException
  { return (MgmtMQualifierC[]) _array.getObjectArray(new MgmtMQualifierC[_array.length()]); }
  /**
   * The target array is sized by sliceLength for this index and count and typed, so the returned
   * array can be cast to MgmtMQualifierC[].
   */
  public MgmtMQualifierC[] getArray(long index, int count) throws SQLException
  { return (MgmtMQualifierC[]) _array.getObjectArray(index, new MgmtMQualifierC[_array.sliceLength(index, count)]); }
  public void setArray(MgmtMQualifierC[] a) throws SQLException
  { _array.setObjectArray(a); }
  public void setArray(MgmtMQualifierC[] a, long index) throws SQLException
  { _array.setObjectArray(a, index); }
  public MgmtMQualifierC getElement(long index) throws SQLException
  { return (MgmtMQualifierC) _array.getObjectElement(index); }
  public void setElement(MgmtMQualifierC a, long index) throws SQLException
  { _array.setObjectElement(a, index); }
}
