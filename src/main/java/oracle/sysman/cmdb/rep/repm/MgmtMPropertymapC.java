/*
 * Maps a two-attribute database object type, named by _SQL_NAME, to Java and back through the
 * Oracle JDBC ORAData interfaces. Both attributes are VARCHAR values held as CHAR in a
 * MutableStruct at index 0 and 1. The shared static instance is the factory that turns a fetched
 * STRUCT into an object, and MgmtMPropertymapsC uses it for its elements. toDatum turns an object
 * back into a STRUCT for binding.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

public class MgmtMPropertymapC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_PROPERTYMAP_C";

  public static final int _SQL_TYPECODE = 2002;

  protected MutableStruct _struct;

  /**
   * One java.sql.Types code per attribute slot, 12 being VARCHAR; the count must match the
   * two-element Object array built in _init_struct.
   */
  protected static int[] _sqlType = { 12, 12 };
  protected static ORADataFactory[] _factory = new ORADataFactory[2];
  /**
   * Declared after _sqlType and _factory because static initializers run in textual order and this
   * constructor already reads both arrays.
   */
  protected static final MgmtMPropertymapC _MgmtMPropertymapCFactory = new MgmtMPropertymapC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMPropertymapCFactory; }
  /* constructor */
  public MgmtMPropertymapC()
  {
    this._init_struct(true);
  }
  public MgmtMPropertymapC(CHAR $referencingproperty, CHAR $referencedproperty) throws SQLException
  {
    this._init_struct(true);
    setReferencingproperty($referencingproperty);
    setReferencedproperty($referencedproperty);
  }
  protected void _init_struct(boolean init)
  { if (init) _struct = new MutableStruct(new Object[2], _sqlType, _factory); }
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  /**
   * A null datum yields null, so SQL NULL maps to a Java null; any other datum is cast to STRUCT
   * and wrapped with this class's slot types.
   */
  protected ORAData create(MgmtMPropertymapC o, Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    if (o == null) o = new MgmtMPropertymapC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  public CHAR getReferencingproperty() throws SQLException
  {
    return (CHAR) _struct.getOracleAttribute(0);
  }
  public void setReferencingproperty(CHAR $referencingproperty) throws SQLException
  {
    _struct.setOracleAttribute(0, $referencingproperty);
  }
  public CHAR getReferencedproperty() throws SQLException
  {
    return (CHAR) _struct.getOracleAttribute(1);
  }
  public void setReferencedproperty(CHAR $referencedproperty) throws SQLException
  {
    _struct.setOracleAttribute(1, $referencedproperty);
  }
}
