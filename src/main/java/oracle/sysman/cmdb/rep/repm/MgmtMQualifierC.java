/*
 * Maps a four-attribute database object type to Java for the ORAData interfaces, keeping all four
 * VARCHAR attributes as CHAR values in a MutableStruct at index 0 to 3. The static instance is the
 * factory used to build objects from fetched STRUCT datums, including the elements of
 * MgmtMQualifiersC. toDatum rebuilds a STRUCT of type _SQL_NAME for binding.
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

public class MgmtMQualifierC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_QUALIFIER_C";

  public static final int _SQL_TYPECODE = 2002;

  protected MutableStruct _struct;

  /**
   * Type code 12 (VARCHAR) for each of the four slots; the length must match the Object array in
   * _init_struct and the _factory array.
   */
  protected static int[] _sqlType = { 12, 12, 12, 12 };
  protected static ORADataFactory[] _factory = new ORADataFactory[4];
  /**
   * Must follow the two arrays above, because the constructor reads them during static
   * initialization.
   */
  protected static final MgmtMQualifierC _MgmtMQualifierCFactory = new MgmtMQualifierC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMQualifierCFactory; }
  /* constructor */
  public MgmtMQualifierC()
  {
    this._init_struct(true);
  }
  /**
   * The struct is built before the setters run, since each setter writes into _struct; the
   * arguments fill slots 0 to 3 in order.
   */
  public MgmtMQualifierC(CHAR $qualifiername, CHAR $qualifiervalue, CHAR $entitymodeltype, CHAR $entityname) throws SQLException
  {
    this._init_struct(true);
    setQualifiername($qualifiername);
    setQualifiervalue($qualifiervalue);
    setEntitymodeltype($entitymodeltype);
    setEntityname($entityname);
  }
  protected void _init_struct(boolean init)
  { if (init) _struct = new MutableStruct(new Object[4], _sqlType, _factory); }
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  /**
   * A null datum maps to null; otherwise the STRUCT replaces the struct of o, or of a new object
   * when o is null.
   */
  protected ORAData create(MgmtMQualifierC o, Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    if (o == null) o = new MgmtMQualifierC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  public CHAR getQualifiername() throws SQLException
  {
    return (CHAR) _struct.getOracleAttribute(0);
  }
  public void setQualifiername(CHAR $qualifiername) throws SQLException
  {
    _struct.setOracleAttribute(0, $qualifiername);
  }
  public CHAR getQualifiervalue() throws SQLException
  {
    return (CHAR) _struct.getOracleAttribute(1);
  }
  public void setQualifiervalue(CHAR $qualifiervalue) throws SQLException
  {
    _struct.setOracleAttribute(1, $qualifiervalue);
  }
  public CHAR getEntitymodeltype() throws SQLException
  {
    return (CHAR) _struct.getOracleAttribute(2);
  }
  public void setEntitymodeltype(CHAR $entitymodeltype) throws SQLException
  {
    _struct.setOracleAttribute(2, $entitymodeltype);
  }
  public CHAR getEntityname() throws SQLException
  {
    return (CHAR) _struct.getOracleAttribute(3);
  }
  public void setEntityname(CHAR $entityname) throws SQLException
  {
    _struct.setOracleAttribute(3, $entityname);
  }
}
