/*
 * Wraps the database collection type MGMT_M_ENUMSTRINGITEMS_C as a MutableArray of CHAR elements.
 * Instances come from a CHAR array or from create, which wraps an ARRAY read from the database.
 * toDatum converts the instance back, using the schema-qualified type name when one was set.
 * Unlike the number collection, the accessors read and write elements in their Oracle datum form.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableArray;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

public class MgmtMEnumstringitemsC
  implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_ENUMSTRINGITEMS_C";
  public static final int _SQL_TYPECODE = OracleTypes.ARRAY;

  MutableArray _array;

  private static final MgmtMEnumstringitemsC _MgmtMEnumstringitemsCFactory = new MgmtMEnumstringitemsC();

  public static ORADataFactory getORADataFactory() 
  {
    return _MgmtMEnumstringitemsCFactory; 
  }

  public MgmtMEnumstringitemsC()
  {
    this((CHAR[])null);
  }

  public MgmtMEnumstringitemsC(CHAR[] a)
  {
    // The cast to Datum[] selects the datum-array constructor, and it holds because CHAR is a
    // Datum. Element code 12 is paired with no element factory.
    this._array = new MutableArray(12, (Datum[])a, null);
  }

  public Datum toDatum(Connection c) throws SQLException 
  {
    // Setting the schema to MYSCHEMA gives the type name MYSCHEMA.MGMT_M_ENUMSTRINGITEMS_C.
    if (this.__schemaName != null) {
      return this._array.toDatum(c, this.__schemaName + "." + "MGMT_M_ENUMSTRINGITEMS_C"); 
    }
    return this._array.toDatum(c, "MGMT_M_ENUMSTRINGITEMS_C"); 
  }

  private String __schemaName = null;

  /**
   * This name is not carried over to objects produced by create.
   */
  public void __setSchemaName(String name) {
    this.__schemaName = name;
  }

  public ORAData create(Datum d, int sqlType) throws SQLException 
  {
    // A null datum returns null. A non-ARRAY datum fails the cast with ClassCastException.
    if (d == null) return null;
    MgmtMEnumstringitemsC a = new MgmtMEnumstringitemsC();
    a._array = new MutableArray(12, (ARRAY)d, null);
    return a;
  }

  public int length() throws SQLException 
  {
    return this._array.length();
  }

  public int getBaseType() throws SQLException 
  {
    return this._array.getBaseType();
  }

  public String getBaseTypeName() throws SQLException 
  {
    return this._array.getBaseTypeName();
  }

  public ArrayDescriptor getDescriptor() throws SQLException 
  {
    return this._array.getDescriptor();
  }

  public CHAR[] getArray()
    throws SQLException 
  {
    // getOracleArray returns Oracle datums, so the elements are CHAR values rather than Java
    // Strings.
    return (CHAR[])this._array.getOracleArray();
  }

  public CHAR[] getArray(long index, int count) throws SQLException 
  {
    return (CHAR[])this._array.getOracleArray(index, count);
  }

  public void setArray(CHAR[] a) throws SQLException 
  {
    this._array.setOracleArray(a);
  }

  public void setArray(CHAR[] a, long index) throws SQLException 
  {
    this._array.setOracleArray(a, index);
  }

  public CHAR getElement(long index) throws SQLException 
  {
    return (CHAR)this._array.getOracleElement(index);
  }

  public void setElement(CHAR a, long index) throws SQLException 
  {
    this._array.setOracleElement(a, index);
  }
}
