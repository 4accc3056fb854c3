/*
 * Maps a sixteen-attribute database object type to Java for the ORAData interfaces. It extends
 * MgmtMBasicC, whose inherited setters the full constructor uses for the leading attributes. It
 * adds Integer limits in slots 12 and 13, a CHAR expression in slot 14 and an enumeration
 * collection in slot 15. Static setup installs the factories for the two collection slots, then
 * creates the factory instance and registers it in the inherited _map under MGMT_M_STRING_C.
 * create wraps fetched STRUCTs, and toDatum rebuilds them for binding.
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

public class MgmtMStringC extends MgmtMBasicC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_STRING_C";

  public static final int _SQL_TYPECODE = 2002;

  /**
   * Slots 3 and 15 are the two 2003 (ARRAY) entries, and they are the only _factory slots filled
   * below.
   */
  protected static int[] _sqlType = { 12, 12, 12, 2003, 2, 12, 12, 2, -101, -101, 12, 2, 4, 4, 12, 2003 };
  protected static ORADataFactory[] _factory = new ORADataFactory[16];
  static
  {
    _factory[3] = MgmtMQualifiersC.getORADataFactory();
    // Lets getAttribute(15) return a MgmtMEnumstringitemsC, which the cast in getEnumerations
    // relies on.
    _factory[15] = MgmtMEnumstringitemsC.getORADataFactory();
  }
  protected static final MgmtMStringC _MgmtMStringCFactory;
  /**
   * Must run after the factories are filled, since the constructor builds a struct from _sqlType
   * and _factory.
   */
  static
  {
    _MgmtMStringCFactory = new MgmtMStringC();
    _map.put("MGMT_M_STRING_C", _MgmtMStringCFactory);
  }
  public static ORADataFactory getORADataFactory()
  { return _MgmtMStringCFactory; }
  /* constructor */
  public MgmtMStringC()
  {
    this._init_struct(true);
  }
  protected void _init_struct(boolean init)
  { if (init) _struct = new MutableStruct(new Object[16], _sqlType, _factory); }
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  /**
   * A null datum yields null; otherwise the STRUCT is wrapped with the sixteen slot types and the
   * collection factories.
   */
  protected ORAData create(MgmtMStringC o, Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    if (o == null) o = new MgmtMStringC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  public Integer getMaxlen() throws SQLException
  {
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
  public CHAR getRegularexpression() throws SQLException
  {
    // getOracleAttribute keeps the VARCHAR as a CHAR datum, while slots 12, 13 and 15 use
    // getAttribute to get Java objects.
    return (CHAR) _struct.getOracleAttribute(14);
  }
  public void setRegularexpression(CHAR $regularexpression) throws SQLException
  {
    _struct.setOracleAttribute(14, $regularexpression);
  }
  public MgmtMEnumstringitemsC getEnumerations() throws SQLException
  {
    return (MgmtMEnumstringitemsC) _struct.getAttribute(15);
  }
  public void setEnumerations(MgmtMEnumstringitemsC $enumerations) throws SQLException
  {
    _struct.setAttribute(15, $enumerations);
  }
  /*
    constructor
   */
  public MgmtMStringC(CHAR $internalname, CHAR $description, CHAR $nlsid, MgmtMQualifiersC $qualifiers, BigDecimal $postinitdone, CHAR $packagename, CHAR $typename, BigDecimal $version, TIMESTAMPTZ $createddate, TIMESTAMPTZ $lastupdated, CHAR $author, BigDecimal $basetype, Integer $maxlen, Integer $minlen, CHAR $regularexpression, MgmtMEnumstringitemsC $enumerations) throws SQLException
  {
    // The struct is built before any setter writes into it; the arguments follow slot order 0 to
    // 15, ending with the regular expression in slot 14 and the enumerations in slot 15.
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
    setRegularexpression($regularexpression);
    setEnumerations($enumerations);
  }
}
