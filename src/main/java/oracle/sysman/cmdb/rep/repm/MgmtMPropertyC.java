/*
 * Maps the MGMT_M_PROPERTY_C object type, with sixteen attribute slots, onto a MutableStruct and
 * serves as the element class of MgmtMPropertiesC, which reads elements through this class's
 * factory. Reading runs through the static factory instance's create, which wraps a fetched STRUCT
 * in a new struct; accessors read and write slots by position, and toDatum packs the slots back
 * under the type name. The first four slots are set through inherited setters, and this class adds
 * slots 4 to 15, four of them NUMBER values held as BigDecimal. The static fields depend on their
 * written order, because building the factory instance runs _init_struct, which reads _sqlType and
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

// ---------------------------------------------------------------------
// ---    T Y P E   M G M T _ M _ P R O P E R T Y _ C
// ---------------------------------------------------------------------
public class MgmtMPropertyC extends MgmtMModelobjectC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_PROPERTY_C";
  public static final int _SQL_TYPECODE = 2002;
    
  /**
   * Slots 4 to 7, 10, 11, 14 and 15 are VARCHAR and slots 8, 9, 12 and 13 NUMERIC, matching the
   * CHAR and BigDecimal accessors; for example getIsbag reads slot 13, code 2, and casts to
   * BigDecimal.
   */
  protected static int[] _sqlType =  { 12,12,12,2003,12,12,12,12,2,2,12,12,2,2,12,12 };
  /**
   * Only slot 3, the qualifiers collection, gets a factory; the other fifteen entries stay null.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[16];
  static
  {
    _factory[3] = MgmtMQualifiersC.getORADataFactory();
  }
  /**
   * Declared after both arrays so its constructor's _init_struct sees them assigned.
   */
  protected static final MgmtMPropertyC _MgmtMPropertyCFactory = new MgmtMPropertyC();
  static
  {
    // Runs after the instance above is built, so a non-null factory is stored under the SQL type
    // name.
    _map.put("MGMT_M_PROPERTY_C", _MgmtMPropertyCFactory);
  }

  public static ORADataFactory getORADataFactory()
  { return _MgmtMPropertyCFactory; }
  /* constructors */

  protected void _init_struct(boolean init)
  {
    if (init)
    {
      // Sixteen empty slots, one for each entry in _sqlType.
      _struct = new MutableStruct(new Object[16], _sqlType, _factory);
    }
  }

  public MgmtMPropertyC()
  {
    super();
    _init_struct(true);
  }


  public MgmtMPropertyC(CHAR internalname,CHAR description,CHAR nlsid,MgmtMQualifiersC qualifiers,CHAR propertyname,CHAR typepackagename,CHAR typemodeltype,CHAR typetypename,BigDecimal isrequired,
    BigDecimal isuserprovided,CHAR unknownvalue,CHAR fromclass,BigDecimal isreadonly,BigDecimal isbag,CHAR basetypename,CHAR defaultvalue) throws SQLException
  {
    // The struct must exist before any setter writes into it.
    _init_struct(true);
    // The first four setters are inherited; the rest belong to this class and write slots 4 to 15
    // in order.
    setInternalname(internalname);
    setDescription(description);
    setNlsid(nlsid);
    setQualifiers(qualifiers);
    setPropertyname(propertyname);
    setTypepackagename(typepackagename);
    setTypemodeltype(typemodeltype);
    setTypetypename(typetypename);
    setIsrequired(isrequired);
    setIsuserprovided(isuserprovided);
    setUnknownvalue(unknownvalue);
    setFromclass(fromclass);
    setIsreadonly(isreadonly);
    setIsbag(isbag);
    setBasetypename(basetypename);
    setDefaultvalue(defaultvalue);
  }

  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  protected ORAData create(MgmtMPropertyC o, Datum d, int sqlType) throws SQLException
  {
    // A null datum gives null, not an empty object.
    if (d == null) return null;
    // Unlike MgmtMModeltypeC, a missing target becomes a new MgmtMPropertyC directly, not through
    // createFromFactory.
    if ( o == null ) o = new MgmtMPropertyC();
    // The datum must be a STRUCT or the cast throws ClassCastException; the target's previous
    // struct is discarded.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;      
  }
  /**
   * Delegates to create with no target, so a non-null datum always yields a fresh MgmtMPropertyC.
   */
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  {  return create(null,d,sqlType); }
  /* accessor methods */

  public CHAR getPropertyname() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(4); }
  public void setPropertyname(CHAR propertyname) throws SQLException
  { _struct.setOracleAttribute(4, propertyname); }
  public CHAR getTypepackagename() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(5); }
  public void setTypepackagename(CHAR typepackagename) throws SQLException
  { _struct.setOracleAttribute(5, typepackagename); }
  public CHAR getTypemodeltype() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(6); }
  public void setTypemodeltype(CHAR typemodeltype) throws SQLException
  { _struct.setOracleAttribute(6, typemodeltype); }
  public CHAR getTypetypename() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(7); }
  public void setTypetypename(CHAR typetypename) throws SQLException
  { _struct.setOracleAttribute(7, typetypename); }
  /**
   * NUMBER slots are read with getAttribute, so they come back as BigDecimal rather than in an
   * oracle.sql form.
   */
  public BigDecimal getIsrequired() throws SQLException
  { return (BigDecimal) _struct.getAttribute(8); }
  public void setIsrequired(BigDecimal isrequired) throws SQLException
  { _struct.setAttribute(8, isrequired); }
  public BigDecimal getIsuserprovided() throws SQLException
  { return (BigDecimal) _struct.getAttribute(9); }
  public void setIsuserprovided(BigDecimal isuserprovided) throws SQLException
  { _struct.setAttribute(9, isuserprovided); }
  public CHAR getUnknownvalue() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(10); }
  public void setUnknownvalue(CHAR unknownvalue) throws SQLException
  { _struct.setOracleAttribute(10, unknownvalue); }
  public CHAR getFromclass() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(11); }
  public void setFromclass(CHAR fromclass) throws SQLException
  { _struct.setOracleAttribute(11, fromclass); }
  public BigDecimal getIsreadonly() throws SQLException
  { return (BigDecimal) _struct.getAttribute(12); }
  public void setIsreadonly(BigDecimal isreadonly) throws SQLException
  { _struct.setAttribute(12, isreadonly); }
  public BigDecimal getIsbag() throws SQLException
  { return (BigDecimal) _struct.getAttribute(13); }
  public void setIsbag(BigDecimal isbag) throws SQLException
  { _struct.setAttribute(13, isbag); }
  public CHAR getBasetypename() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(14); }
  public void setBasetypename(CHAR basetypename) throws SQLException
  { _struct.setOracleAttribute(14, basetypename); }
  public CHAR getDefaultvalue() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(15); }
  public void setDefaultvalue(CHAR defaultvalue) throws SQLException
  { _struct.setOracleAttribute(15, defaultvalue); }
}
