/*
 * Maps the database object type MGMT_M_CLOB_C to a Java object whose fourteen attributes live in a
 * MutableStruct held in the inherited _struct field. Values enter either through the full
 * constructor, which calls one setter per attribute, or from the database through create, which
 * wraps a STRUCT. toDatum turns the current attributes back into a database value under the type
 * name. The first twelve attributes use setters inherited from MgmtMBasicC, and this class adds
 * maxlen and minlen in the last two slots.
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

public class MgmtMClobC
  extends oracle.sysman.cmdb.rep.repm.MgmtMBasicC
  implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_CLOB_C";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

  /**
   * One type code per attribute slot, in the same order as the constructor's arguments. Slot 3 is
   * the ARRAY code for qualifiers, and slots 12 and 13 hold the code for maxlen and minlen. Its
   * length must match the 14 used for _factory and for the Object array in _init_struct.
   */
  protected static int[] _sqlType =  { 12,12,12,OracleTypes.ARRAY,2,12,12,2,-101,-101,12,2,4,4 };
  protected static ORADataFactory[] _factory = new ORADataFactory[14];

  protected static final MgmtMClobC _MgmtMClobCFactory;

  static 
  {
    // Only slot 3 gets a converter, for the qualifiers collection, and every other slot stays
    // null. It is filled before the shared instance below is built.
    _factory[3] = MgmtMQualifiersC.getORADataFactory();

    _MgmtMClobCFactory = new MgmtMClobC();
    // Registers the shared instance in the inherited _map under the key MGMT_M_CLOB_C.
    _map.put(_SQL_NAME, _MgmtMClobCFactory);
  }

  public static ORADataFactory getORADataFactory()
  {
      return _MgmtMClobCFactory;
  }

  protected void _init_struct(boolean init) 
  {
    // Passing false leaves _struct untouched. Passing true starts all fourteen attributes as null.
    if (init) 
    {
      this._struct = new MutableStruct(new Object[14], _sqlType, _factory);
    }
  }

  public MgmtMClobC() 
  {
    _init_struct(true);
  }

  public MgmtMClobC(CHAR internalname, CHAR description, CHAR nlsid, MgmtMQualifiersC qualifiers, BigDecimal postinitdone, CHAR packagename, CHAR typename, BigDecimal version, TIMESTAMPTZ createddate, TIMESTAMPTZ lastupdated, CHAR author, BigDecimal basetype, Integer maxlen, Integer minlen) throws SQLException 
  {
    // This must run before the setters, because each setter writes into _struct at a fixed index.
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
    setMaxlen(maxlen);
    setMinlen(minlen);
  }

  public Datum toDatum(Connection c) throws SQLException 
  {
    return this._struct.toDatum(c, _SQL_NAME);
  }

  public ORAData create(Datum d, int sqlType) throws SQLException 
  {
    return create(null, d, sqlType);
  }

  protected ORAData create(MgmtMClobC o, Datum d, int sqlType) throws SQLException 
  {
    // A null database value gives null rather than an empty object. A datum that is not a STRUCT
    // fails the cast below with ClassCastException.
    if (d == null) return null;
    if (o == null) 
    {
      o = new MgmtMClobC();
    }
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }

  protected ORAData createExact(Datum d, int sqlType) 
    throws SQLException {
    return create(null, d, sqlType);
  }

  public Integer getMaxlen() throws SQLException 
  {
    // The value is read as a plain Java object and cast, so maxlen comes back as an Integer rather
    // than an Oracle datum. An unset slot gives null.
    return (Integer) this._struct.getAttribute(12);
  }

  public void setMaxlen(Integer maxlen) throws SQLException 
  {
    this._struct.setAttribute(12, maxlen);
  }

  public Integer getMinlen() throws SQLException 
  {
    return (Integer) this._struct.getAttribute(13);
  }

  public void setMinlen(Integer minlen) throws SQLException {
    this._struct.setAttribute(13, minlen);
  }
}
