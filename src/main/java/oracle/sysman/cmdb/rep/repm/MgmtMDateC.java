/*
 * Maps the database object type MGMT_M_DATE_C to a Java object whose thirteen attributes are
 * stored in a MutableStruct in the inherited _struct field. The full constructor fills every slot
 * through setters, create wraps a STRUCT read from the database, and toDatum writes the attributes
 * back under the type name. The twelve shared attributes use inherited setters, and this class
 * adds dateformat as slot 12.
 */
package oracle.sysman.cmdb.rep.repm;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMPTZ;

public class MgmtMDateC
  extends oracle.sysman.cmdb.rep.repm.MgmtMBasicC
  implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_DATE_C";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

  /**
   * Slots follow the constructor's argument order. The code -101 appears at slots 8, 9 and 12,
   * which are the three TIMESTAMPTZ arguments: createddate, lastupdated and dateformat. There are
   * thirteen entries, matching _factory and _init_struct.
   */
  protected static int[] _sqlType =  { 12,12,12,OracleTypes.ARRAY,2,12,12,2,-101,-101,12,2,-101 };
  protected static ORADataFactory[] _factory = new ORADataFactory[13];

  protected static final MgmtMDateC _MgmtMDateCFactory;

  static 
  {
    // Slot 3 is the only collection attribute, so it is the only slot given a converter.
    _factory[3] = MgmtMQualifiersC.getORADataFactory();

    _MgmtMDateCFactory = new MgmtMDateC();
    _map.put(_SQL_NAME, _MgmtMDateCFactory);
  }

  public static ORADataFactory getORADataFactory()
  {
      return _MgmtMDateCFactory;
  }

  protected void _init_struct(boolean init) 
  {
    if (init) 
    {
      // Every attribute starts as null until a setter or create fills it.
      this._struct = new MutableStruct(new Object[13], _sqlType, _factory);
    }
  }

  public MgmtMDateC() 
  {
    _init_struct(true);
  }

  public MgmtMDateC(CHAR internalname, CHAR description, CHAR nlsid, MgmtMQualifiersC qualifiers, BigDecimal postinitdone, CHAR packagename, CHAR typename, BigDecimal version, TIMESTAMPTZ createddate, TIMESTAMPTZ lastupdated, CHAR author, BigDecimal basetype, TIMESTAMPTZ dateformat) throws SQLException 
  {
    // This runs first so the setters have a struct to write into.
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
    setBasetype(basetype);
    setDateformat(dateformat);
  }

  public Datum toDatum(Connection c) throws SQLException 
  {
    return this._struct.toDatum(c, _SQL_NAME);
  }

  public ORAData create(Datum d, int sqlType) throws SQLException 
  {
    return create(null, d, sqlType);
  }

  protected ORAData create(MgmtMDateC o, Datum d, int sqlType) throws SQLException 
  {
    // A null datum returns null. Anything other than a STRUCT throws ClassCastException in the
    // cast.
    if (d == null) return null;
    if (o == null) 
    {
      o = new MgmtMDateC();
    }
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }

  protected ORAData createExact(Datum d, int sqlType) 
    throws SQLException {
    return create(null, d, sqlType);
  }

  public TIMESTAMPTZ getDateformat() throws SQLException 
  {
    // getOracleAttribute keeps the Oracle datum form, which is why the result can be cast straight
    // to TIMESTAMPTZ.
    return (TIMESTAMPTZ)this._struct.getOracleAttribute(12);
  }

  public void setDateformat(TIMESTAMPTZ dateformat) throws SQLException {
    this._struct.setOracleAttribute(12, dateformat);
  }
}
