/*
 * Maps the SQL object MGMT_M_LISTTYPE_C, a subtype of the model type, to Java. Its struct has 17
 * slots: the first eleven follow the parent's attribute layout and are read through the inherited
 * accessors, and slots 11 to 16 add the element type names and the occurrence bounds. The static
 * block fills the qualifiers factory and registers this class's factory in the shared _map. That
 * registration lets MgmtMModelobjectC.createFromFactory map a fetched STRUCT named
 * MGMT_M_LISTTYPE_C to this class and call its createExact.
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
* Java wrapper of the ORACLE object type MGMT_M_LISTTYPE_C, a subtype of
* MGMT_M_MODELTYPE_C that adds the element type and occurrence attributes.
*/

public class MgmtMListtypeC extends MgmtMModeltypeC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME="MGMT_M_LISTTYPE_C";

  public static final int _SQL_TYPECODE=2002;

  /**
   * Slot types: 12 VARCHAR, 2003 ARRAY (qualifiers), 2 NUMERIC (postinitdone, version), -101
   * Oracle TIMESTAMP WITH TIME ZONE (the two dates), 4 INTEGER (maxoccurs, minoccurs).
   */
  protected static int[] _sqlType =  { 12, 12, 12, 2003, 2, 12, 12, 2, -101, -101, 12, 12, 12, 12, 12, 4, 4 };
  /**
   * Hides the parent's _factory; only slot 3 needs a factory, because the other attributes are
   * plain SQL types.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[17];
  protected static final MgmtMListtypeC _MgmtMListtypeCFactory;

  public static ORADataFactory getORADataFactory()
  { return _MgmtMListtypeCFactory; }
  /**
   * _map is the static table inherited from MgmtMModelobjectC, which is initialized before this
   * class, so it already exists here.
   */
  static
  {
    _factory[3] = MgmtMQualifiersC.getORADataFactory();
    _MgmtMListtypeCFactory = new MgmtMListtypeC();
    _map.put("MGMT_M_LISTTYPE_C", _MgmtMListtypeCFactory);
  }
  protected void _init_struct(boolean init)
  {
    // Overrides the parent so the struct gets 17 slots with this class's types instead of the
    // parent's layout.
    if(init) _struct = new MutableStruct(new Object[17], _sqlType, _factory);
  }
  public MgmtMListtypeC()
  {
    super();
    _init_struct(true);
  }
  public MgmtMListtypeC(CHAR internalname,CHAR description,CHAR nlsid,MgmtMQualifiersC qualifiers,BigDecimal postinitdone,CHAR packagename,CHAR typename,BigDecimal version,TIMESTAMPTZ createddate,TIMESTAMPTZ lastupdated,CHAR author,CHAR elementtypepackage,CHAR elementmodeltype,CHAR elementtypename,CHAR elementinternaltypename,Integer maxoccurs,Integer minoccurs) throws SQLException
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
    setElementtypepackage(elementtypepackage);
    setElementmodeltype(elementmodeltype);
    setElementtypename(elementtypename);
    setElementinternaltypename(elementinternaltypename);
    setMaxoccurs(maxoccurs);
    setMinoccurs(minoccurs);
  }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, "MGMT_M_LISTTYPE_C");
  }
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  /**
   * With no target object this always builds a MgmtMListtypeC; it does not consult _map, so it
   * never returns a more specific subclass.
   */
  protected ORAData create(MgmtMListtypeC o, Datum d, int sqlType) throws SQLException
  {
    if(d == null) return null;
    if(o == null) o = new MgmtMListtypeC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return  o;
  }
  /**
   * Entry point used by MgmtMModelobjectC.createFromFactory once _map has resolved the STRUCT's
   * type name to this factory.
   */
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  {
    return create(null, d, sqlType);
  }
  /* accessor methods */
  public CHAR getElementtypepackage() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(11);
  }
  public void setElementtypepackage(CHAR elementtypepackage) throws SQLException
  {
    _struct.setOracleAttribute(11, elementtypepackage);
  }
  public CHAR getElementmodeltype() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(12);
  }
  public void setElementmodeltype(CHAR elementmodeltype) throws SQLException
  {
    _struct.setOracleAttribute(12, elementmodeltype);
  }
  public CHAR getElementtypename() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(13);
  }
  public void setElementtypename(CHAR elementtypename) throws SQLException
  {
    _struct.setOracleAttribute(13, elementtypename);
  }
  public CHAR getElementinternaltypename() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(14);
  }
  public void setElementinternaltypename(CHAR elementinternaltypename) throws SQLException
  {
    _struct.setOracleAttribute(14, elementinternaltypename);
  }
  public Integer getMaxoccurs() throws SQLException
  {
    // The occurrence bounds are INTEGER slots read through getAttribute, so they arrive as Java
    // Integer objects, not oracle.sql values.
    return (Integer)_struct.getAttribute(15);
  }
  public void setMaxoccurs(Integer maxoccurs) throws SQLException
  {
    _struct.setAttribute(15, maxoccurs);
  }
  public Integer getMinoccurs() throws SQLException
  {
    return (Integer)_struct.getAttribute(16);
  }
  public void setMinoccurs(Integer minoccurs) throws SQLException
  {
    _struct.setAttribute(16, minoccurs);
  }
}
