/*
 * Maps a fourteen-attribute database object type to Java for the ORAData interfaces, extending
 * MgmtMBasicC, whose inherited setters the full constructor calls for the leading attributes. The
 * two Integer attributes in slots 12 and 13 are accessed here. Static setup fills the slot types
 * and the qualifier collection factory, then creates the factory instance and registers it in the
 * inherited _map under MGMT_M_RAW_C. create wraps a fetched STRUCT in a new MgmtMRawC, and toDatum
 * rebuilds the STRUCT for binding.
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

public class MgmtMRawC extends MgmtMBasicC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_RAW_C";

  public static final int _SQL_TYPECODE = 2002;

  /**
   * Per-slot type codes: 12 VARCHAR, 2003 ARRAY, 2 NUMERIC, -101 Oracle TIMESTAMPTZ and 4 INTEGER;
   * slot 3 is the only ARRAY and the only slot given a factory.
   */
  protected static int[] _sqlType = { 12, 12, 12, 2003, 2, 12, 12, 2, -101, -101, 12, 2, 4, 4 };
  protected static ORADataFactory[] _factory = new ORADataFactory[14];
  static
  {
    // Lets slot 3 come back from the struct as a MgmtMQualifiersC rather than a raw ARRAY.
    _factory[3] = MgmtMQualifiersC.getORADataFactory();
  }
  protected static final MgmtMRawC _MgmtMRawCFactory;
  /**
   * Runs after the blocks above, so the instance built here already sees filled _sqlType and
   * _factory arrays.
   */
  static
  {
    _MgmtMRawCFactory = new MgmtMRawC();
    _map.put("MGMT_M_RAW_C", _MgmtMRawCFactory);
  }
  public static ORADataFactory getORADataFactory()
  { return _MgmtMRawCFactory; }
  /* constructor */
  public MgmtMRawC()
  {
    this._init_struct(true);
  }
  protected void _init_struct(boolean init)
  { if (init) _struct = new MutableStruct(new Object[14], _sqlType, _factory); }
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  protected ORAData create(MgmtMRawC o, Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    if (o == null) o = new MgmtMRawC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  /**
   * Builds a MgmtMRawC from the datum, or returns null when the datum is null.
   */
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  public Integer getMaxlen() throws SQLException
  {
    // getAttribute gives the Java form, so the INTEGER slot is cast to Integer.
    return (Integer) _struct.getAttribute(12);
  }
  public void setMaxlen(Integer $maxlen) throws SQLException
  {
    _struct.setAttribute(12, $maxlen);
  }
  public Integer getMinlen() throws SQLException
  {
    return (Integer) _struct.getAttribute(13);
  }
  public void setMinlen(Integer $minlen) throws SQLException
  {
    _struct.setAttribute(13, $minlen);
  }
  /*
    constructor
   */
  public MgmtMRawC(CHAR $internalname, CHAR $description, CHAR $nlsid, MgmtMQualifiersC $qualifiers, BigDecimal $postinitdone, CHAR $packagename, CHAR $typename, BigDecimal $version, TIMESTAMPTZ $createddate, TIMESTAMPTZ $lastupdated, CHAR $author, BigDecimal $basetype, Integer $maxlen, Integer $minlen) throws SQLException
  {
    // The struct is built first, then the setters run in slot order; $qualifiers fills ARRAY slot
    // 3, and the two TIMESTAMPTZ values fill the -101 slots 8 and 9.
    this._init_struct(true);
    setInternalname($internalname);
    setDescription($description);
    setNlsid($nlsid);
    setQualifiers($qualifiers);
    setPostinitdone($postinitdone);
    setPackagename($packagename);
    setTypename($typename);
    setVersion($version);
    setCreateddate($createddate);
    setLastupdated($lastupdated);
    setAuthor($author);
    setBasetype($basetype);
    setMaxlen($maxlen);
    setMinlen($minlen);
  }
}
