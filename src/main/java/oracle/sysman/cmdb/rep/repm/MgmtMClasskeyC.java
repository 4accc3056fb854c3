/*
 * Maps the MGMT_M_CLASSKEY_C object type as a standalone struct with four attributes: a key name,
 * a collection of key properties, a source class name and a numeric flag. Values live in one
 * MutableStruct. create wraps an incoming STRUCT datum, and toDatum turns the struct back into a
 * database value. Unlike the model type classes, it extends nothing and does not register its
 * factory in any map.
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

public class MgmtMClasskeyC implements
    ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_CLASSKEY_C";
  public static final int _SQL_TYPECODE = 2002;
  protected MutableStruct _struct;

  /**
   * Order is keyname VARCHAR, keyproperties ARRAY, fromclass VARCHAR, donotenforce NUMERIC. The
   * indices 0 to 3 used by the accessors below follow this order.
   */
  protected static int[] _sqlType =  { 12,2003,12,2 };
  protected static ORADataFactory[] _factory = new ORADataFactory[4];

  protected static final MgmtMClasskeyC _MgmtMClasskeyCFactory;

  public static ORADataFactory getORADataFactory()
  { return _MgmtMClasskeyCFactory; }
  static {
       // Slot 1 is the only collection, so it alone gets an element factory.
       _factory[1] = MgmtMKeypropertiesC.getORADataFactory();
       _MgmtMClasskeyCFactory = new MgmtMClasskeyC();
  }
  protected void _init_struct(boolean init)
  { if(init) _struct = new MutableStruct(new Object[4], _sqlType, _factory); }

  public MgmtMClasskeyC() { _init_struct(true); }
        public MgmtMClasskeyC(CHAR keyname, MgmtMKeypropertiesC keyproperties, CHAR fromclass, BigDecimal donotenforce) throws SQLException
        {
          // The struct has to exist before the setters, since each of them writes into it.
          _init_struct(true);
          setKeyname(keyname);
          setKeyproperties(keyproperties);
          setFromclass(fromclass);
          setDonotenforce(donotenforce);
     }
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }

  public ORAData create(Datum d, int sqlType) throws SQLException
  {
    return create(null, d, sqlType);
  }

  protected ORAData create(MgmtMClasskeyC o, Datum d,
                          int sqlType) throws SQLException
  {
    if(d == null) return null;
    // A null target is replaced by a fresh instance, so the shared factory object itself is never
    // overwritten.
    if(o == null) o = new MgmtMClasskeyC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }


      /**
       * CHAR attributes use the Oracle attribute calls, so the value stays an oracle.sql.CHAR
       * instead of being converted to a Java String.
       */
      public CHAR getKeyname() throws SQLException { return (CHAR) _struct.getOracleAttribute(0); }
      public void setKeyname(CHAR _keyname) throws SQLException { _struct.setOracleAttribute(0, _keyname); }

      public MgmtMKeypropertiesC getKeyproperties() throws SQLException { return (MgmtMKeypropertiesC) _struct.getAttribute(1); }
      public void setKeyproperties(MgmtMKeypropertiesC _keyproperties) throws SQLException { _struct.setAttribute(1, _keyproperties);}

      public CHAR getFromclass() throws SQLException { return (CHAR) _struct.getOracleAttribute(2); }
     public void setFromclass(CHAR _fromclass) throws SQLException { _struct.setOracleAttribute(2, _fromclass); }

      /**
       * getAttribute returns the Java mapping of the slot, here a BigDecimal for NUMERIC.
       */
      public BigDecimal getDonotenforce() throws SQLException { return ( BigDecimal)  _struct.getAttribute(3); }
      public void setDonotenforce( BigDecimal _donotenforce) throws SQLException { _struct.setAttribute(3, _donotenforce);}



}
