/*
 * Wraps a database collection type whose elements are MgmtMPropertymapC objects, so Java code can
 * read, replace and bind it as an ORAData value. A MutableArray holds the elements and is given
 * the element factory, which turns each STRUCT element into a MgmtMPropertymapC and back. The
 * static instance is the factory that builds wrappers from fetched ARRAY datums. toDatum converts
 * back, optionally prefixing the type name with a schema.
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

public class MgmtMPropertymapsC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_PROPERTYMAPS_C";

  public static final int _SQL_TYPECODE = 2003;

  MutableArray _array;

  private static final MgmtMPropertymapsC _MgmtMPropertymapsCFactory = new MgmtMPropertymapsC();
  public static ORADataFactory getORADataFactory()
  { return _MgmtMPropertymapsCFactory; }
  /* constructors */
  public MgmtMPropertymapsC()
  {
    this((MgmtMPropertymapC[])null);
  }
  public MgmtMPropertymapsC(MgmtMPropertymapC[] a)
  {
    // 2002 marks the elements as STRUCTs, which the MgmtMPropertymapC factory converts; the
    // no-argument constructor passes a null array here.
    _array = new MutableArray(2002, a, MgmtMPropertymapC.getORADataFactory());
  }
  public Datum toDatum(Connection c) throws SQLException
  {
    // With schema S set, the type is looked up as S.MGMT_M_PROPERTYMAPS_C; while __schemaName is
    // null the bare name is used.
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
    // The new wrapper starts with a null schema name, so a schema set on the factory instance is
    // not carried over to wrappers it creates.
    MgmtMPropertymapsC a = new MgmtMPropertymapsC();
    a._array = new MutableArray(2002, (ARRAY) d, MgmtMPropertymapC.getORADataFactory());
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
  public MgmtMPropertymapC[] getArray() throws SQLException
  { return (MgmtMPropertymapC[]) _array.getObjectArray(new MgmtMPropertymapC[_array.length()]); }
  /**
   * The result is sized by sliceLength for this index and count, and passing a typed array lets
   * the cast to MgmtMPropertymapC[] hold.
   */
  public MgmtMPropertymapC[] getArray(long index, int count) throws SQLException
  { return (MgmtMPropertymapC[]) _array.getObjectArray(index, new MgmtMPropertymapC[_array.sliceLength(index, count)]); }
  public void setArray(MgmtMPropertymapC[] a) throws SQLException
  { _array.setObjectArray(a); }
  public void setArray(MgmtMPropertymapC[] a, long index) throws SQLException
  { _array.setObjectArray(a, index); }
  public MgmtMPropertymapC getElement(long index) throws SQLException
  { return (MgmtMPropertymapC) _array.getObjectElement(index); }
  public void setElement(MgmtMPropertymapC a, long index) throws SQLException
  { _array.setObjectElement(a, index); }
}
