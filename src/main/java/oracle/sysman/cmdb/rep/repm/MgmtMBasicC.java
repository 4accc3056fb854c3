/*
 * Maps the MGMT_M_BASIC_C object type to Java as a subtype of MgmtMModeltypeC and keeps its twelve
 * attributes in a MutableStruct. The first eleven attributes are set through setters inherited
 * from MgmtMModeltypeC. This class adds only basetype, at index 11. Reading starts at the shared
 * factory's create, which passes a null target on to createFromFactory, while createExact builds
 * an MgmtMBasicC directly. Writing goes through toDatum.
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

public class MgmtMBasicC extends MgmtMModeltypeC implements
    ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_BASIC_C";
  public static final int _SQL_TYPECODE = 2002;


  /**
   * One JDBC code per attribute, in struct order: 12 is VARCHAR, 2 is NUMERIC, 2003 is ARRAY
   * (qualifiers) and -101 is Oracle's TIMESTAMPTZ. Its length matches the Object[12] in
   * _init_struct and the size of _factory.
   */
  protected static int[] _sqlType =  { 12,12,12,2003,2,12,12,2,-101,-101,12,2 };
  /**
   * Only ARRAY or STRUCT slots need an element factory; the scalar slots stay null.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[12];
  protected static final MgmtMBasicC _MgmtMBasicCFactory;

  public static ORADataFactory getORADataFactory()
  { return _MgmtMBasicCFactory; }
  static {
      // Runs after _sqlType and _factory are initialized, which matters because the constructor
      // below reads them. The new factory is then registered in _map under its SQL type name.
      _factory[3] = MgmtMQualifiersC.getORADataFactory();
      _MgmtMBasicCFactory = new MgmtMBasicC();
      _map.put("MGMT_M_BASIC_C", _MgmtMBasicCFactory);
  }
  protected void _init_struct(boolean init)
  { if(init) _struct = new MutableStruct(new Object[12], _sqlType, _factory); }

  /**
   * Protected, so callers outside the package or subclasses get instances through
   * getORADataFactory and create.
   */
  protected MgmtMBasicC() { _init_struct(true); }
        protected MgmtMBasicC(CHAR internalname, CHAR description, CHAR nlsid, MgmtMQualifiersC qualifiers, BigDecimal postinitdone, CHAR packagename, CHAR typename, BigDecimal version, TIMESTAMPTZ createddate, TIMESTAMPTZ lastupdated, CHAR author, BigDecimal basetype) throws SQLException
        {
          // The struct must exist before any setter runs, because every setter writes into
          // _struct.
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
    return create(null, d, sqlType);
  }

  protected ORAData create(MgmtMBasicC o, Datum d,
                          int sqlType) throws SQLException
  {
    if(d == null) return null;
    if(o == null) return createFromFactory("MgmtMBasicC", d, sqlType);
    // With a target supplied, that object is reused and its struct is replaced by one built from
    // the incoming STRUCT.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  protected ORAData createExact(Datum d,
                       int sqlType) throws SQLException
  {
    MgmtMBasicC o = new MgmtMBasicC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }

      public BigDecimal getBasetype() throws SQLException { return ( BigDecimal)  _struct.getAttribute(11); }
      public void setBasetype( BigDecimal _basetype) throws SQLException { _struct.setAttribute(11, _basetype);}



}
