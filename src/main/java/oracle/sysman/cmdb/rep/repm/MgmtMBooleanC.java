/*
 * Maps the MGMT_M_BOOLEAN_C object type. It reuses MgmtMBasicC's twelve-attribute layout and
 * accessors but keeps its own static _sqlType, _factory and factory instance. The overriding
 * _init_struct makes instances build their struct from this class's arrays, and toDatum writes
 * under the MGMT_M_BOOLEAN_C name. Unlike its parent, create with no target instantiates an
 * MgmtMBooleanC directly instead of going through createFromFactory.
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

public class MgmtMBooleanC extends MgmtMBasicC implements
    ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_BOOLEAN_C";
  public static final int _SQL_TYPECODE = 2002;


  /**
   * Same codes as MgmtMBasicC. These static fields hide the parent's, so a layout change has to be
   * made in both classes.
   */
  protected static int[] _sqlType =  { 12,12,12,2003,2,12,12,2,-101,-101,12,2 };
  protected static ORADataFactory[] _factory = new ORADataFactory[12];

  protected static final MgmtMBooleanC _MgmtMBooleanCFactory;

  public static ORADataFactory getORADataFactory()
  { return _MgmtMBooleanCFactory; }
  static {
      _factory[3] = MgmtMQualifiersC.getORADataFactory();
      _MgmtMBooleanCFactory = new MgmtMBooleanC();
      // Registers this factory in the shared _map under its own SQL type name.
      _map.put("MGMT_M_BOOLEAN_C", _MgmtMBooleanCFactory);
  }

  protected void _init_struct(boolean init)
  { if(init) _struct = new MutableStruct(new Object[12], _sqlType, _factory); }

  public MgmtMBooleanC() { _init_struct(true); }
        public MgmtMBooleanC(CHAR internalname, CHAR description, CHAR nlsid, MgmtMQualifiersC qualifiers, BigDecimal postinitdone, CHAR packagename, CHAR typename, BigDecimal version, TIMESTAMPTZ createddate, TIMESTAMPTZ lastupdated, CHAR author, BigDecimal basetype) throws SQLException
        {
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
     }
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }

  public ORAData create(Datum d, int sqlType) throws SQLException
  {
    // The null argument resolves to the more specific create(MgmtMBooleanC, ...) overload, not the
    // inherited MgmtMBasicC one.
    return create(null, d, sqlType);
  }

  protected ORAData create(MgmtMBooleanC o, Datum d,
                          int sqlType) throws SQLException
  {
    if(d == null) return null;
    if(o == null) o = new MgmtMBooleanC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  protected ORAData createExact(Datum d,
                       int sqlType) throws SQLException {return create(null, d, sqlType);}


}
