/*
 * Wraps the database collection type MGMT_M_ENUMNUMBERITEMS_C as a MutableArray of BigDecimal
 * elements. An instance is built either from a Java array or by create from an ARRAY fetched from
 * the database. toDatum turns it back into a database value under the type name, optionally
 * prefixed with a schema. The accessor methods pass straight through to the MutableArray, reading
 * elements as Java objects.
 */
package oracle.sysman.cmdb.rep.repm;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableArray;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

public class MgmtMEnumnumberitemsC
  implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_ENUMNUMBERITEMS_C";
  public static final int _SQL_TYPECODE = OracleTypes.ARRAY;

  MutableArray _array;

  private static final MgmtMEnumnumberitemsC _MgmtMEnumnumberitemsCFactory = new MgmtMEnumnumberitemsC();

  public static ORADataFactory getORADataFactory() 
  {
    return _MgmtMEnumnumberitemsCFactory; 
  }

  public MgmtMEnumnumberitemsC()
  {
    // A null array means the collection starts with no elements supplied.
    this((BigDecimal[])null);
  }

  public MgmtMEnumnumberitemsC(BigDecimal[] a)
  {
    // Element code 2 matches the BigDecimal casts in the accessors. No element factory is given,
    // because the elements are plain numbers.
    this._array = new MutableArray(2, a, null);
  }

  public Datum toDatum(Connection c) throws SQLException 
  {
    // With __schemaName set to MYSCHEMA, the type is looked up as
    // MYSCHEMA.MGMT_M_ENUMNUMBERITEMS_C. Otherwise the bare name is used.
    if (this.__schemaName != null) {
      return this._array.toDatum(c, this.__schemaName + "." + "MGMT_M_ENUMNUMBERITEMS_C"); 
    }
    return this._array.toDatum(c, "MGMT_M_ENUMNUMBERITEMS_C"); 
  }

  private String __schemaName = null;

  /**
   * This only affects later toDatum calls on this instance. Objects made by create start with no
   * schema name.
   */
  public void __setSchemaName(String name) {
    this.__schemaName = name;
  }

  public ORAData create(Datum d, int sqlType) throws SQLException 
  {
    // A null datum gives null. A datum that is not an ARRAY throws ClassCastException below.
    if (d == null) return null;
    MgmtMEnumnumberitemsC a = new MgmtMEnumnumberitemsC();
    a._array = new MutableArray(2, (ARRAY)d, null);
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

  public BigDecimal[] getArray()
    throws SQLException 
  {
    return (BigDecimal[])this._array.getObjectArray();
  }

  public BigDecimal[] getArray(long index, int count) throws SQLException 
  {
    return (BigDecimal[])this._array.getObjectArray(index, count);
  }

  public void setArray(BigDecimal[] a) throws SQLException 
  {
    this._array.setObjectArray(a);
  }

  public void setArray(BigDecimal[] a, long index) throws SQLException 
  {
    this._array.setObjectArray(a, index);
  }

  public BigDecimal getElement(long index) throws SQLException 
  {
    return (BigDecimal)this._array.getObjectElement(index);
  }

  public void setElement(BigDecimal a, long index) throws SQLException 
  {
    this._array.setObjectElement(a, index);
  }
}
