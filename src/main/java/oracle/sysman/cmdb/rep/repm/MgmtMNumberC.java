/*
 * Maps the MGMT_M_NUMBER_C object type, with nineteen attribute slots, onto a MutableStruct for
 * Oracle JDBC. The static factory instance turns a fetched STRUCT into a MgmtMNumberC through
 * create, accessors read and write slots by position, and toDatum packs the slots back under the
 * type name. Slots 0 to 11 are written through inherited setters, and this class adds slots 12 to
 * 18, the last a nested collection of enumeration items. The static fields depend on their written
 * order, because constructing the factory instance calls _init_struct, which reads _sqlType and
 * _factory.
 */
package oracle.sysman.cmdb.rep.repm;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMPTZ;

// ---------------------------------------------------------------------
// ---    T Y P E  M G M T _ M _ N U M B E R _ C
// ---------------------------------------------------------------------
public class MgmtMNumberC extends MgmtMBasicC   implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_NUMBER_C";
  public static final int _SQL_TYPECODE = 2002;
    
  /**
   * The first eleven codes repeat the MGMT_M_MODELTYPE_C layout; after them, slot 11 and slots 16
   * and 17 are NUMERIC, 12 to 15 are VARCHAR, and slot 18 is an ARRAY.
   */
  protected static int[] _sqlType =  { 12,12,12,2003,2,12,12,2,-101,-101,12,2,12,12,12,12,2,2,2003 };
  /**
   * Both ARRAY slots, 3 and 18, get element factories so qualifiers and enumerations come back as
   * their wrapper classes; all other entries stay null.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[19];//qualifiers ref class
  static
  {
    _factory[3] = MgmtMQualifiersC.getORADataFactory();
    _factory[18] = MgmtMEnumnumberitemsC.getORADataFactory();
  }
  /**
   * Placed after the two arrays so the _init_struct call in the constructor sees them assigned.
   */
  protected static final MgmtMNumberC _MgmtMNumberCFactory = new MgmtMNumberC();
  static
  {
    // Registered only after the instance above exists, so the map key maps to a real factory.
    _map.put("MGMT_M_NUMBER_C", _MgmtMNumberCFactory);
  }

  public static ORADataFactory getORADataFactory()
  { return _MgmtMNumberCFactory; }
  /* constructors */

  protected void _init_struct(boolean init)
  {
    if (init)
    {
      // Nineteen empty slots, one for each entry in _sqlType.
      _struct = new MutableStruct(new Object[19], _sqlType, _factory);
    }
  }

  public MgmtMNumberC()
  {
    super();
    _init_struct(true);
  }

  public MgmtMNumberC
    (
      CHAR internalname,
      CHAR description,
      CHAR nlsid,
      MgmtMQualifiersC qualifiers,
      BigDecimal postinitdone,
      CHAR packagename,
      CHAR typename,
      BigDecimal version,
      TIMESTAMPTZ createddate,
      TIMESTAMPTZ lastupdated,
      CHAR author,
      BigDecimal basetype,
      CHAR unit,
      CHAR measurepackage,
      CHAR measurename,
      CHAR measureinternalname,
      BigDecimal rangemin,
      BigDecimal rangemax,
      MgmtMEnumnumberitemsC enumerations
      )
  throws SQLException
  {
    // The struct is built first because every setter below writes into it.
    _init_struct(true);
    setInternalname(internalname);
    setDescription(description);
    setNlsid(nlsid);
    setQualifiers(qualifiers);
    setPostinitdone(postinitdone);
    setPackagename(packagename);
    setTypename(typename);
    setVersion(version);
    setCreateddate(createddate);
    setLastupdated(lastupdated);
    setAuthor(author);
    // Slot 11 is written through an inherited setter, and this class declares no accessor of its
    // own for it.
    setBasetype(basetype);
    setUnit(unit);
    setMeasurepackage(measurepackage);
    setMeasurename(measurename);
    setMeasureinternalname(measureinternalname);
    setRangemin(rangemin);
    setRangemax(rangemax);
    setEnumerations(enumerations);
  }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  protected ORAData create(MgmtMNumberC o, Datum d, int sqlType) throws SQLException
  {
    // A null datum yields null rather than an empty object.
    if (d == null) return null;
    // Unlike MgmtMModeltypeC, a missing target is replaced by a new MgmtMNumberC here, not built
    // through createFromFactory.
    if ( o == null ) o = new MgmtMNumberC();
    // The datum must be a STRUCT or the cast throws ClassCastException.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;      
  }
  /**
   * Same as create with no target, so every non-null datum yields a fresh MgmtMNumberC.
   */
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  {  return create(null,d,sqlType); }
  
  /* accessor methods */

  public CHAR getUnit() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(12); }
  public void setUnit(CHAR unit) throws SQLException
  { _struct.setOracleAttribute(12, unit); }
  public CHAR getMeasurepackage() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(13); }
  public void setMeasurepackage(CHAR measurepackage) throws SQLException
  { _struct.setOracleAttribute(13, measurepackage); }
  public CHAR getMeasurename() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(14); }
  public void setMeasurename(CHAR measurename) throws SQLException
  { _struct.setOracleAttribute(14, measurename); }
  public CHAR getMeasureinternalname() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(15); }
  public void setMeasureinternalname(CHAR measureinternalname) throws SQLException
  { _struct.setOracleAttribute(15, measureinternalname); }
  public BigDecimal getRangemin() throws SQLException
  { return (BigDecimal) _struct.getAttribute(16); }
  public void setRangemin(BigDecimal rangemin) throws SQLException
  { _struct.setAttribute(16, rangemin); }
  public BigDecimal getRangemax() throws SQLException
  { return (BigDecimal) _struct.getAttribute(17); }
  public void setRangemax(BigDecimal rangemax) throws SQLException
  { _struct.setAttribute(17, rangemax); }
  /**
   * Slot 18 is read through the factory set in _factory[18], which is why the value can be cast to
   * MgmtMEnumnumberitemsC.
   */
  public MgmtMEnumnumberitemsC getEnumerations() throws SQLException
  { return (MgmtMEnumnumberitemsC) _struct.getAttribute(18); }
  public void setEnumerations(MgmtMEnumnumberitemsC enumerations) throws SQLException
  { _struct.setAttribute(18, enumerations); }
}
