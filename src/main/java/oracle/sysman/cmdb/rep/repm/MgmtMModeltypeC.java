/*
 * Maps the MGMT_M_MODELTYPE_C database object type onto an eleven-slot MutableStruct so Oracle
 * JDBC can read and write it. Accessors read and write slots by position, and toDatum packs the
 * slots back into a database value under the type name. Reading goes the other way: the static
 * factory instance's create wraps a fetched STRUCT in a new struct that uses the same type codes
 * and element factories. The first four slots are filled through inherited setters, and this class
 * adds slots 4 to 10. The static fields depend on their written order, because building the
 * factory instance runs _init_struct, which reads _sqlType and _factory.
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
// ---    T Y P E   M G M T _ M _ M O D E L T Y P E _ C
// ---------------------------------------------------------------------
public class MgmtMModeltypeC extends MgmtMModelobjectC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_MODELTYPE_C";
  public static final int _SQL_TYPECODE = 2002;
    
  /**
   * One JDBC type code per slot, in slot order: 12 is VARCHAR, 2 NUMERIC, 2003 ARRAY and -101
   * Oracle's TIMESTAMPTZ; for example slot 7 holds 2, so getVersion casts to BigDecimal.
   */
  protected static int[] _sqlType =  { 12,12,12,2003,2,12,12,2,-101,-101,12 };
  /**
   * Only slot 3, the single ARRAY slot, gets an element factory so the qualifiers collection comes
   * back as MgmtMQualifiersC; the other ten entries stay null.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[11];//qualifiers ref class
  static
  {
    _factory[3] = MgmtMQualifiersC.getORADataFactory();
  }
  /**
   * Declared after _sqlType and _factory, so the _init_struct call in its constructor finds both
   * already assigned.
   */
  protected static final MgmtMModeltypeC _MgmtMModeltypeCFactory = new MgmtMModeltypeC();
  static
  {
    // Runs after the instance above is built, so the inherited map receives a non-null factory
    // under the SQL type name.
    _map.put("MGMT_M_MODELTYPE_C", _MgmtMModeltypeCFactory);
  }

  public static ORADataFactory getORADataFactory()
  { return _MgmtMModeltypeCFactory; }
  /* constructors */

  protected void _init_struct(boolean init)
  {
    if (init)
    {
      // Eleven empty slots, matching the length of _sqlType.
      _struct = new MutableStruct(new Object[11], _sqlType, _factory);
    }
  }

  protected MgmtMModeltypeC()
  {
    super();
    _init_struct(true);
  }

  protected MgmtMModeltypeC(CHAR internalname,CHAR description,CHAR nlsid,MgmtMQualifiersC qualifiers,BigDecimal postinitdone,CHAR packagename,CHAR typename,BigDecimal version,TIMESTAMPTZ createddate,
        TIMESTAMPTZ lastupdated,CHAR author)
  throws SQLException
  {
    // The struct must exist before the setters below, since each one writes into it by slot index.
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
  }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  protected ORAData create(MgmtMModeltypeC o, Datum d, int sqlType) throws SQLException
  {
    // A null database value gives a null Java object, not an empty one.
    if (d == null) return null;
    if ( o == null ) 
    {
      // With no target object, building is handed to the inherited createFromFactory under this
      // class's name, while createExact below makes a MgmtMModeltypeC directly.
      return createFromFactory("MgmtMModeltypeC",d,sqlType);        
    }      
    // The datum must be a STRUCT or the cast throws ClassCastException; any struct the target held
    // before is replaced, not merged.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;      
  }
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  {
    MgmtMModeltypeC o = new MgmtMModeltypeC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  /* accessor methods */
  public BigDecimal getPostinitdone() throws SQLException
  { return (BigDecimal) _struct.getAttribute(4); }
  /**
   * NUMBER slots use getAttribute and setAttribute with BigDecimal, while the CHAR and TIMESTAMPTZ
   * slots use the Oracle-attribute calls that keep the oracle.sql form.
   */
  public void setPostinitdone(BigDecimal postinitdone) throws SQLException
  { _struct.setAttribute(4, postinitdone); }  
  public CHAR getPackagename() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(5); }
  public void setPackagename(CHAR packagename) throws SQLException
  { _struct.setOracleAttribute(5, packagename); }
  public CHAR getTypename() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(6); }
  public void setTypename(CHAR typename) throws SQLException
  { _struct.setOracleAttribute(6, typename); }
  public BigDecimal getVersion() throws SQLException
  { return (BigDecimal) _struct.getAttribute(7); }
  public void setVersion(BigDecimal version) throws SQLException
  { _struct.setAttribute(7, version); }  
  public TIMESTAMPTZ getCreateddate() throws SQLException
  { return (TIMESTAMPTZ) _struct.getOracleAttribute(8); }
  public void setCreateddate(TIMESTAMPTZ createddate) throws SQLException
  { _struct.setOracleAttribute(8, createddate); }
  public TIMESTAMPTZ getLastupdated() throws SQLException
  { return (TIMESTAMPTZ) _struct.getOracleAttribute(9); }
  public void setLastupdated(TIMESTAMPTZ lastupdated) throws SQLException
  { _struct.setOracleAttribute(9, lastupdated); }
  public CHAR getAuthor() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(10); }
  public void setAuthor(CHAR author) throws SQLException
  { _struct.setOracleAttribute(10, author); }
}
