/*
 * Maps the MGMT_M_PHYSICALIMPL_C object type, with five attributes, onto a MutableStruct that this
 * class holds itself rather than inheriting. create wraps a fetched STRUCT in a new struct with
 * the same type codes, accessors read and write slots 0 to 4 by position, and toDatum packs them
 * back under the type name. Unlike the model-object classes, it registers nothing in a shared map
 * and has no createExact.
 */
package oracle.sysman.cmdb.rep.repm;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

// ---------------------------------------------------------------------
// ---    T Y P E   M G M T _ M _ P H Y S I C A L I M P L _ C
// ---------------------------------------------------------------------
public class MgmtMPhysicalimplC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_PHYSICALIMPL_C";
  public static final int _SQL_TYPECODE = 2002;    
  /**
   * Holds the attribute values; create and _init_struct each replace it with a new struct rather
   * than editing it.
   */
  protected MutableStruct _struct;

  /**
   * Slot 0 is NUMERIC, slot 1 VARCHAR, and slots 2 to 4 CLOB; no slot holds an object or
   * collection.
   */
  protected static int[] _sqlType =  { 2,12,2005,2005,2005 };
  /**
   * All five entries stay null because no slot needs a nested element factory.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[5];
  /**
   * Declared after both arrays, so the constructor's _init_struct finds them assigned.
   */
  protected static final MgmtMPhysicalimplC _MgmtMPhysicalimplCFactory = new MgmtMPhysicalimplC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMPhysicalimplCFactory; }
  /* constructors */
  protected void _init_struct(boolean init)
  { if (init) _struct = new MutableStruct(new Object[5], _sqlType, _factory); }

  public MgmtMPhysicalimplC()
  { _init_struct(true); }
  

  public MgmtMPhysicalimplC(BigDecimal ismanageddata,CHAR tableviewname,CLOB basequery,CLOB hierarchicalquery,CLOB accessprotocoldefinition) throws SQLException
  {
    // Struct first, since each setter writes into it by index.
    _init_struct(true);
    setIsmanageddata(ismanageddata);
    setTableviewname(tableviewname);
    setBasequery(basequery);
    setHierarchicalquery(hierarchicalquery);
    setAccessprotocoldefinition(accessprotocoldefinition);
  }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  { return _struct.toDatum(c, _SQL_NAME); }
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  protected ORAData create(MgmtMPhysicalimplC o, Datum d, int sqlType) throws SQLException
  {
    // A null datum gives null, not an empty object.
    if (d == null) return null;
    // With no target, a new instance receives the struct.
    if (o == null) o = new MgmtMPhysicalimplC();
    // The datum must be a STRUCT or the cast throws ClassCastException.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;      
  }
  /* accessor methods */
  public BigDecimal getIsmanageddata() throws SQLException
  { return (BigDecimal) _struct.getAttribute(0); }
  public void setIsmanageddata(BigDecimal ismanageddata) throws SQLException
  { _struct.setAttribute(0, ismanageddata); }
  public CHAR getTableviewname() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(1); }
  public void setTableviewname(CHAR tableviewname) throws SQLException
  { _struct.setOracleAttribute(1, tableviewname); }
  /**
   * CLOB slots come back through getOracleAttribute as oracle.sql.CLOB objects, so any text is
   * read through that object.
   */
  public CLOB getBasequery() throws SQLException
  { return (CLOB) _struct.getOracleAttribute(2); }
  public void setBasequery(CLOB basequery) throws SQLException
  { _struct.setOracleAttribute(2, basequery); }
  public CLOB getHierarchicalquery() throws SQLException
  { return (CLOB) _struct.getOracleAttribute(3); }
  public void setHierarchicalquery(CLOB hierarchicalquery) throws SQLException
  { _struct.setOracleAttribute(3, hierarchicalquery); }
  public CLOB getAccessprotocoldefinition() throws SQLException
  { return (CLOB) _struct.getOracleAttribute(4); }
  public void setAccessprotocoldefinition(CLOB accessprotocoldefinition) throws SQLException
  { _struct.setOracleAttribute(4, accessprotocoldefinition); }
}
