/*
 * Wraps a database collection of VARCHAR values, held as CHAR elements, for the ORAData
 * interfaces. Unlike the object collections, its MutableArray has element type 12 and no element
 * factory, so the accessors use the getOracle and setOracle forms that pass CHAR datums directly.
 * The static instance builds wrappers from fetched ARRAY datums. toDatum converts back, with an
 * optional schema prefix on the type name.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableArray;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

public class MgmtMRepnamesC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_REPNAMES_C";

  public static final int _SQL_TYPECODE = 2003;

  MutableArray _array;

  private static final MgmtMRepnamesC _MgmtMRepnamesCFactory = new MgmtMRepnamesC();
  public static ORADataFactory getORADataFactory()
  { return _MgmtMRepnamesCFactory; }
  /* constructors */
  public MgmtMRepnamesC()
  {
    this((CHAR[])null);
  }
  public MgmtMRepnamesC(CHAR[] a)
  {
    // A null factory is passed because the elements are plain VARCHAR values that need no object
    // conversion.
    _array = new MutableArray(12, a, null);
  }
  public Datum toDatum(Connection c) throws SQLException
  {
    // For schema S the type name becomes S.MGMT_M_REPNAMES_C; a null schema keeps the bare name.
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
    // The new wrapper has a null schema name, so a qualified name must be set again before binding
    // it under one.
    MgmtMRepnamesC a = new MgmtMRepnamesC();
    a._array = new MutableArray(12, (ARRAY) d, null);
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
  public CHAR[] getArray() throws SQLException
  { return (CHAR[]) _array.getOracleArray(); }
  public CHAR[] getArray(long index, int count) throws SQLException
  { return (CHAR[]) _array.getOracleArray(index, count); }
  public void setArray(CHAR[] a) throws SQLException
  { _array.setOracleArray(a); }
  public void setArray(CHAR[] a, long index) throws SQLException
  { _array.setOracleArray(a, index); }
  public CHAR getElement(long index) throws SQLException
  { return (CHAR) _array.getOracleElement(index); }
  public void setElement(CHAR a, long index) throws SQLException
  { _array.setOracleElement(a, index); }
}
