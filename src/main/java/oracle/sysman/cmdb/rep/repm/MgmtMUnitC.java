/*
 * Maps a three-attribute database object type named by _SQL_NAME to a Java object held in a
 * MutableStruct: a CHAR name at index 0, a BigDecimal multiplier at index 1 and a nested
 * MgmtMRepnamesC collection at index 2. The static _factory table lets the struct convert that
 * nested attribute through MgmtMRepnamesC's factory. create wraps any incoming STRUCT in this
 * class directly, with no lookup by SQL type name.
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

public class MgmtMUnitC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_UNIT_C";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

  protected MutableStruct _struct;

  /**
   * One code per attribute; the last entry is the array type code, so slot 2 is handled as a
   * collection.
   */
  protected static int[] _sqlType =  { 12,2,OracleTypes.ARRAY };
  protected static ORADataFactory[] _factory = new ORADataFactory[3];
  static
  { 
    // Only slot 2 gets a factory; the name and multiplier need no custom conversion.
    _factory[2] = MgmtMRepnamesC.getORADataFactory();
  }
  /**
   * Static initializers run in textual order, so the factory table already holds slot 2 when this
   * instance builds its struct.
   */
  protected static final MgmtMUnitC _MgmtMUnitCFactory = new MgmtMUnitC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMUnitCFactory; }
  /* constructors */
  protected void _init_struct(boolean init)
  { if (init) _struct = new MutableStruct(new Object[3], _sqlType, _factory); }

  public MgmtMUnitC()
  { _init_struct(true); }

  public MgmtMUnitC(CHAR name, BigDecimal multiplier, MgmtMRepnamesC synonyms) throws SQLException
  { _init_struct(true);
    setName(name);
    setMultiplier(multiplier);
    setSynonyms(synonyms);
   }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  { return _struct.toDatum(c, _SQL_NAME); }

  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  protected ORAData create(MgmtMUnitC o, Datum d, int sqlType) throws SQLException
  { if (d == null) return null;
    // A null target gets a new instance; otherwise the caller's object has its struct replaced in
    // place.
    if (o == null) o = new MgmtMUnitC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o; }
  /* accessor methods */
  public CHAR getName() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(0);}
  public void setName(CHAR name) throws SQLException
  { _struct.setOracleAttribute(0, name);}
  /**
   * Slots 1 and 2 go through getAttribute and setAttribute, giving Java objects, while the name at
   * slot 0 keeps its Oracle CHAR form.
   */
  public BigDecimal getMultiplier() throws SQLException
  { return (BigDecimal) _struct.getAttribute(1); }
  public void setMultiplier(BigDecimal multiplier) throws SQLException
  { _struct.setAttribute(1, multiplier); }
  public MgmtMRepnamesC getSynonyms() throws SQLException
  { return (MgmtMRepnamesC) _struct.getAttribute(2); }
  public void setSynonyms(MgmtMRepnamesC synonyms) throws SQLException
  { _struct.setAttribute(2, synonyms); }

}
