/*
 * Maps the SQL object MGMT_M_KEYPROPERTY_C, which holds an integer position and two character
 * attributes, to Java through a MutableStruct. The getters and setters address the attributes by
 * slot number in the order given by _sqlType. The static instance serves as the factory: create
 * wraps a fetched STRUCT, and toDatum builds a STRUCT under the fixed type name.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

/**
* Java wrapper of the ORACLE object type MGMT_M_KEYPROPERTY_C with the
* attributes position, propertyname and internalpropertyname.
*/

public class MgmtMKeypropertyC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME="MGMT_M_KEYPROPERTY_C";

  public static final int _SQL_TYPECODE=2002;

  protected MutableStruct _struct;

  /**
   * JDBC type codes per attribute slot: 4 is INTEGER (position), 12 is VARCHAR (the two names);
   * slot order must match the accessor indexes 0, 1 and 2.
   */
  protected static int[] _sqlType =  { 4, 12, 12 };
  /**
   * All entries stay null because no attribute is itself an object or collection type.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[3];
  protected static final MgmtMKeypropertyC _MgmtMKeypropertyCFactory = new MgmtMKeypropertyC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMKeypropertyCFactory; }
  protected void _init_struct(boolean init)
  {
    if(init) _struct = new MutableStruct(new Object[3], _sqlType, _factory);
  }
  public MgmtMKeypropertyC()
  {
    _init_struct(true);
  }
  public MgmtMKeypropertyC(Integer position, CHAR propertyname, CHAR internalpropertyname) throws SQLException
  {
    _init_struct(true);
    setPosition(position);
    setPropertyname(propertyname);
    setInternalpropertyname(internalpropertyname);
  }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, "MGMT_M_KEYPROPERTY_C");
  }
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  /**
   * A null Datum (SQL NULL) yields null; otherwise the struct of o, or of a fresh instance, is
   * rebuilt around the STRUCT.
   */
  protected ORAData create(MgmtMKeypropertyC o, Datum d, int sqlType) throws SQLException
  {
    if(d == null) return null;
    if(o == null) o = new MgmtMKeypropertyC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return  o;
  }
  /* accessor methods */
  public Integer getPosition() throws SQLException
  {
    // Position goes through getAttribute, giving a Java Integer, while the names use
    // getOracleAttribute so they stay oracle.sql.CHAR.
    return (Integer)_struct.getAttribute(0);
  }
  public void setPosition(Integer position) throws SQLException
  {
    _struct.setAttribute(0, position);
  }
  public CHAR getPropertyname() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(1);
  }
  public void setPropertyname(CHAR propertyname) throws SQLException
  {
    _struct.setOracleAttribute(1, propertyname);
  }
  public CHAR getInternalpropertyname() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(2);
  }
  public void setInternalpropertyname(CHAR internalpropertyname) throws SQLException
  {
    _struct.setOracleAttribute(2, internalpropertyname);
  }
}
