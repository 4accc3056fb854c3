/*
 * Wraps a database collection named by _SQL_NAME whose elements are MgmtMTypenameC objects, held
 * in a MutableArray that converts each element through MgmtMTypenameC's factory. The shared
 * factory instance turns an incoming ARRAY datum into a new wrapper. toDatum turns the array back
 * into a datum, qualifying the type name with a schema when __setSchemaName has supplied one. The
 * remaining methods read or replace the whole array, a slice, or one element.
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

public class MgmtMTypenameListC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_TYPENAME_LIST_C";
  public static final int _SQL_TYPECODE = OracleTypes.ARRAY;

  MutableArray _array;

  private static final MgmtMTypenameListC _MgmtMTypenameListCFactory = new MgmtMTypenameListC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMTypenameListCFactory; }

  /* constructors */
  public MgmtMTypenameListC()
  { this((MgmtMTypenameC[])null); }

  /**
   * The no-argument constructor passes a null array here, and a MutableArray is still created.
   */
  public MgmtMTypenameListC(MgmtMTypenameC[] a)
  { _array = new MutableArray(2002, a, MgmtMTypenameC.getORADataFactory()); }

  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  { 
	// With schema "REPOS" set, the type name sent is "REPOS.MGMT_M_TYPENAME_LIST_C"; otherwise the
	// bare name is used.
	if (__schemaName != null)
	  return _array.toDatum(c, __schemaName + "." + _SQL_NAME); 
	else
	  return _array.toDatum(c, _SQL_NAME); 
  }

  /**
   * This field is per instance, so a wrapper built by create starts without a schema until
   * __setSchemaName is called.
   */
  private String __schemaName = null;

  public void __setSchemaName(String schemaName)
  { __schemaName = schemaName; }

  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { if (d == null) return null;
    // A fresh wrapper receives the datum, so the shared factory instance's own array is left
    // untouched.
    MgmtMTypenameListC a = new MgmtMTypenameListC();
    a._array = new MutableArray(2002, (ARRAY) d, MgmtMTypenameC.getORADataFactory());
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
  public MgmtMTypenameC[] getArray() throws SQLException
  { return (MgmtMTypenameC[])_array.getObjectArray(
      new MgmtMTypenameC[_array.length()]); }

  public MgmtMTypenameC[] getArray(long index, int count) throws SQLException
  { return (MgmtMTypenameC[])_array.getObjectArray(
      index, new MgmtMTypenameC[_array.sliceLength(index, count)]); }

  public void setArray(MgmtMTypenameC[] a) throws SQLException
  { _array.setObjectArray(a); }

  public void setArray(MgmtMTypenameC[] a, long index) throws SQLException
  { _array.setObjectArray(a, index); }

  public MgmtMTypenameC getElement(long index) throws SQLException
  { return (MgmtMTypenameC)_array.getObjectElement(index); }
   
  public void setElement(MgmtMTypenameC a, long index) throws SQLException
  { _array.setObjectElement(a, index); }
}
