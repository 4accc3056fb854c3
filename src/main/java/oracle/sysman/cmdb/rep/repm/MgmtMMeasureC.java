/*
 * Maps the SQL object MGMT_M_MEASURE_C, a model-type subtype, to Java. Its twelve-slot struct
 * repeats the parent's eleven attributes and adds a units collection in slot 11. The static block
 * installs the qualifiers and units factories and registers this class in the shared _map. That
 * registration lets the base class's factory lookup return a MgmtMMeasureC through createExact.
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

/**
* Java wrapper of the ORACLE object type MGMT_M_MEASURE_C, a subtype of
* MGMT_M_MODELTYPE_C that adds the units attribute.
*/

public class MgmtMMeasureC extends MgmtMModeltypeC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME="MGMT_M_MEASURE_C";

  public static final int _SQL_TYPECODE=2002;

  /**
   * Same first eleven types as the model type; slot 11 is 2003 (ARRAY) for the units collection.
   */
  protected static int[] _sqlType =  { 12, 12, 12, 2003, 2, 12, 12, 2, -101, -101, 12, 2003 };
  protected static ORADataFactory[] _factory = new ORADataFactory[12];
  protected static final MgmtMMeasureC _MgmtMMeasureCFactory;

  public static ORADataFactory getORADataFactory()
  { return _MgmtMMeasureCFactory; }
  static
  {
    // Slots 3 and 11 are the only collection attributes, so they are the only ones that need a
    // factory to convert their ARRAY values into wrapper objects.
    _factory[3] = MgmtMQualifiersC.getORADataFactory();
    _factory[11] = MgmtMUnitsC.getORADataFactory();
    _MgmtMMeasureCFactory = new MgmtMMeasureC();
    _map.put("MGMT_M_MEASURE_C", _MgmtMMeasureCFactory);
  }
  protected void _init_struct(boolean init)
  {
    if(init) _struct = new MutableStruct(new Object[12], _sqlType, _factory);
  }
  public MgmtMMeasureC()
  {
    super();
    _init_struct(true);
  }
  public MgmtMMeasureC(CHAR internalname,CHAR description,CHAR nlsid,MgmtMQualifiersC qualifiers,BigDecimal postinitdone,CHAR packagename,CHAR typename,BigDecimal version,TIMESTAMPTZ createddate,TIMESTAMPTZ lastupdated,CHAR author,MgmtMUnitsC units) throws SQLException
  {
    super();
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
    setUnits(units);
  }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, "MGMT_M_MEASURE_C");
  }
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  /**
   * A null Datum gives null; otherwise the STRUCT is wrapped directly as a MgmtMMeasureC, without
   * a _map lookup.
   */
  protected ORAData create(MgmtMMeasureC o, Datum d, int sqlType) throws SQLException
  {
    if(d == null) return null;
    if(o == null) o = new MgmtMMeasureC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return  o;
  }
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  {
    return create(null, d, sqlType);
  }
  /* accessor methods */
  public MgmtMUnitsC getUnits() throws SQLException
  {
    // getAttribute runs the slot-11 value through _factory[11], so the caller receives a
    // MgmtMUnitsC rather than a raw ARRAY.
    return (MgmtMUnitsC)_struct.getAttribute(11);
  }
  public void setUnits(MgmtMUnitsC units) throws SQLException
  {
    _struct.setAttribute(11, units);
  }
}
