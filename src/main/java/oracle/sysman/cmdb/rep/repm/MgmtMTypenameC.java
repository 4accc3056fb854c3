/*
 * Maps a four-attribute database object type, named by _SQL_NAME, to a Java object whose
 * attributes are read and written as CHAR values through a MutableStruct. The shared factory
 * instance builds objects from STRUCT datums: create resolves the datum's own SQL type name
 * against a lazily filled static map of factories, and the matched factory's createExact then
 * wraps the datum. toDatum goes the other way, handing the struct back under _SQL_NAME. The
 * accessor pairs map to attribute indexes 0 to 3 in constructor order.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

public class MgmtMTypenameC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_TYPENAME_C";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

  protected MutableStruct _struct;

  /**
   * One type code per attribute; its length of four must match the Object array allocated in
   * _init_struct and the highest accessor index, 3.
   */
  protected static int[] _sqlType =  { 12,12,12,12 };
  /**
   * All four slots stay null, since no attribute here is converted through a custom factory.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[4];
  /**
   * This singleton is returned by getORADataFactory and stored in _map by init; it carries an
   * empty struct and serves as a factory.
   */
  protected static final MgmtMTypenameC _MgmtMTypenameCFactory = new MgmtMTypenameC();

  public static ORADataFactory getORADataFactory()
  { return _MgmtMTypenameCFactory; }
  /* constructors */
  protected void _init_struct(boolean init)
  { if (init) _struct = new MutableStruct(new Object[4], _sqlType, _factory); }

  public MgmtMTypenameC()
  { _init_struct(true); }

  /**
   * _init_struct runs first so each setter writes into a freshly allocated struct.
   */
  public MgmtMTypenameC(CHAR packagename, CHAR modeltype, CHAR typename, CHAR internalname) throws SQLException
  { _init_struct(true);
    setPackagename(packagename);
    setModeltype(modeltype);
    setTypename(typename);
    setInternalname(internalname);
   }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  { return _struct.toDatum(c, _SQL_NAME); }

  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { return create(null, d, sqlType); }
  /**
   * A null datum gives null. With no target object, createFromFactory lets the datum's actual SQL
   * type choose the factory; with a target, the datum replaces that object's struct in place.
   */
  protected ORAData create(MgmtMTypenameC o, Datum d, int sqlType) throws SQLException
  { if (d == null) return null;
    if (o == null) return createFromFactory("MgmtMTypenameC", d, sqlType);
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o; }
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  { MgmtMTypenameC o = new MgmtMTypenameC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o; }
  // match the exact sql type
  protected ORAData createFromFactory(String typeName, Datum d, int sqlType) throws SQLException
  { String fullName = ((STRUCT)d).getSQLTypeName();
    // init must run before the lookup so the map already holds its entries.
    init();
    MgmtMTypenameC factory = (MgmtMTypenameC) _map.get(fullName);
    if(factory == null)
    {
      int sep;
      if ((sep = fullName.indexOf(".")) >= 0)
      { String shortName = fullName.substring(sep + 1);
        factory = (MgmtMTypenameC) _map.get(shortName);
        if(factory != null)
	{
	  _map.put(fullName,factory);
	 }
       }
      // Both the full and the short name missed, so no registered factory matches the datum.
      if(factory == null)
      { throw new SQLException("Unable to convert a " + fullName
                + " to a " + typeName 
		+ " or a subclass of " + typeName);
       }
     }
    return factory.createExact(d, sqlType); }
    /* MAPPING METHODS */
  protected static Hashtable _map = new Hashtable();
  protected static boolean _initialized = false;
  /**
   * Synchronized and guarded by _initialized, so the map is filled once even if several threads
   * convert at the same moment.
   */
  protected static synchronized void init()
  { if(_initialized) return;
    _initialized = true;
    _map.put(_SQL_NAME, getORADataFactory());
    _map.put("MGMT_M_ROLENAME_C", MgmtMRolenameC.getORADataFactory()); }

  /* accessor methods */
  public CHAR getPackagename() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(0);}
  public void setPackagename(CHAR packagename) throws SQLException
  { _struct.setOracleAttribute(0, packagename);}
  public CHAR getModeltype() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(1);}
  public void setModeltype(CHAR modeltype) throws SQLException
  { _struct.setOracleAttribute(1, modeltype);}
  public CHAR getTypename() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(2);}
  public void setTypename(CHAR typename) throws SQLException
  { _struct.setOracleAttribute(2, typename);}
  public CHAR getInternalname() throws SQLException
  { return (CHAR) _struct.getOracleAttribute(3);}
  public void setInternalname(CHAR internalname) throws SQLException
  { _struct.setOracleAttribute(3, internalname);}

}
