/*
 * Wraps a database collection named by _SQL_NAME whose elements are MgmtMUnitC objects, held in a
 * MutableArray that converts each element through MgmtMUnitC's factory, which in turn converts
 * each unit's nested synonyms. The shared factory instance turns an incoming ARRAY datum into a
 * new wrapper, and toDatum turns the array back into a datum. An optional schema name set through
 * __setSchemaName prefixes the type name. The accessors read or replace the whole array, a slice
 * starting at an index, or one element.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableArray;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

public class MgmtMUnitsC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_UNITS_C";
  public static final int _SQL_TYPECODE = OracleTypes.ARRAY;

  MutableArray _array;

  private static final MgmtMUnitsC _MgmtMUnitsCFactory = new MgmtMUnitsC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMUnitsCFactory; }

  /* constructors */
  public MgmtMUnitsC()
  { this((MgmtMUnitC[])null); }

  /**
   * A null array, as passed by the no-argument constructor, still yields a MutableArray.
   */
  public MgmtMUnitsC(MgmtMUnitC[] a)
  { _array = new MutableArray(2002, a, MgmtMUnitC.getORADataFactory()); }

  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  { 

	// With schema "REPOS" set, the type name sent is "REPOS.MGMT_M_UNITS_C"; otherwise the bare
	// name is used.
	if (__schemaName != null)
	  return _array.toDatum(c, __schemaName + "." + _SQL_NAME);
	else
	  return _array.toDatum(c, _SQL_NAME); 
  }

  /**
   * This field is per instance, so wrappers built by create start unqualified.
   */
  private String __schemaName = null;

  public void __setSchemaName(String schemaName)
  { __schemaName = schemaName; }

  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { if (d == null) return null;
    // A fresh wrapper receives the datum, so the shared factory instance is never modified.
    MgmtMUnitsC a = new MgmtMUnitsC();
    a._array = new MutableArray(2002, (ARRAY) d, MgmtMUnitC.getORADataFactory());
    return a; }

  public int length() throws SQLException
  { return _array.length(); }

  public int getBaseType() throws SQLException
  { return _array.getBaseType(); }

  public String getBaseTypeName() throws SQLException
  { return _array.getBaseTypeName(); }

  public ArrayDescriptor getDescriptor() throws SQLException
  { return _array.getDescriptor(); } 

  /* array accessor methods */
  public MgmtMUnitC[] getArray() throws SQLException
  { return (MgmtMUnitC[])_array.getObjectArray(
      new MgmtMUnitC[_array.length()]); }

  /**
   * The result array is sized by sliceLength for the requested index and count before being filled
   * from that index.
   */
  public MgmtMUnitC[] getArray(long index, int count) throws SQLException
  { return (MgmtMUnitC[])_array.getObjectArray(
      index, new MgmtMUnitC[_array.sliceLength(index, count)]); }

  public void setArray(MgmtMUnitC[] a) throws SQLException
  { _array.setObjectArray(a); }

  public void setArray(MgmtMUnitC[] a, long index) throws SQLException
  { _array.setObjectArray(a, index); }

  public MgmtMUnitC getElement(long index) throws SQLException
  { return (MgmtMUnitC)_array.getObjectElement(index); }

  public void setElement(MgmtMUnitC a, long index) throws SQLException
  { _array.setObjectElement(a, index); }
}
