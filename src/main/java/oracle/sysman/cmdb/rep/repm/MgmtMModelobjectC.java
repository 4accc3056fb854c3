/*
 * Maps MGMT_M_MODELOBJECT_C, the root of the model-type hierarchy, and holds the static _map that
 * the whole hierarchy shares, from SQL type names to factory instances. A create call with no
 * target object reads the fetched STRUCT's SQL type name and looks it up in _map, which init fills
 * on first use. It then calls that factory's createExact, so a value comes back as the Java class
 * matching its actual SQL type. Subclasses supply their own _sqlType, _factory, _init_struct and
 * createExact.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

/**
* Java wrapper of the ORACLE object type MGMT_M_MODELOBJECT_C with the
* attributes internalname, description, nlsid and qualifiers; base of the
* model type hierarchy.
*/

public class MgmtMModelobjectC implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME="MGMT_M_MODELOBJECT_C";

  public static final int _SQL_TYPECODE=2002;

  protected MutableStruct _struct;

  /**
   * 12 is VARCHAR for the three names and 2003 is ARRAY for qualifiers; subclasses keep this order
   * in their first four slots.
   */
  protected static int[] _sqlType =  { 12, 12, 12, 2003 };
  protected static ORADataFactory[] _factory = new ORADataFactory[4];
  protected static final MgmtMModelobjectC _MgmtMModelobjectCFactory;

  public static ORADataFactory getORADataFactory()
  { return _MgmtMModelobjectCFactory; }
  static
  {
    _factory[3] = MgmtMQualifiersC.getORADataFactory();
    // Runs before _initialized and _map are assigned, because those fields are declared at the end
    // of the class, so nothing in this block may use them.
    _MgmtMModelobjectCFactory = new MgmtMModelobjectC();
  }

  /**
   * Synchronized and guarded by _initialized, so the registration runs once even with concurrent
   * first calls. Calling each subclass's getORADataFactory also forces that class's static
   * initialization, and several of those initializers put their own entry in _map as well.
   */
  protected static synchronized void init()
  {
    if(!_initialized)
    {
      /* register the factory of each SQL type name of the hierarchy */
      _initialized = true;
      _map.put(_SQL_NAME, getORADataFactory());
      _map.put("MGMT_M_MODELTYPE_C", MgmtMModeltypeC.getORADataFactory());
      _map.put("MGMT_M_CLASSTYPE_C", MgmtMClasstypeC.getORADataFactory());
      _map.put("MGMT_M_ASSOCIATION_C", MgmtMAssociationC.getORADataFactory());
      _map.put("MGMT_M_EXPLICITASSOC_C", MgmtMExplicitassocC.getORADataFactory());
      _map.put("MGMT_M_IMPLICITASSOC_C", MgmtMImplicitassocC.getORADataFactory());
      _map.put("MGMT_M_BASIC_C", MgmtMBasicC.getORADataFactory());
      _map.put(MgmtMListtypeC._SQL_NAME, MgmtMListtypeC.getORADataFactory());
      _map.put(MgmtMMeasureC._SQL_NAME, MgmtMMeasureC.getORADataFactory());
      _map.put("MGMT_M_PROPERTY_C", MgmtMPropertyC.getORADataFactory());
      _map.put("MGMT_M_RAW_C", MgmtMRawC.getORADataFactory());
      _map.put("MGMT_M_BOOLEAN_C", MgmtMBooleanC.getORADataFactory());
      _map.put("MGMT_M_CLOB_C", MgmtMClobC.getORADataFactory());
      _map.put("MGMT_M_DATE_C", MgmtMDateC.getORADataFactory());
      _map.put("MGMT_M_NUMBER_C", MgmtMNumberC.getORADataFactory());
      _map.put("MGMT_M_STRING_C", MgmtMStringC.getORADataFactory());
    }
  }

  protected void _init_struct(boolean init)
  {
    if(init) _struct = new MutableStruct(new Object[4], _sqlType, _factory);
  }
  /**
   * Protected, so outside the package or subclasses instances come only from the factory or from
   * database values.
   */
  protected MgmtMModelobjectC()
  {
    _init_struct(true);
  }
  protected MgmtMModelobjectC(CHAR internalname,CHAR description,CHAR nlsid,MgmtMQualifiersC qualifiers) throws SQLException
  {
    _init_struct(true);
    setInternalname(internalname);
    setDescription(description);
    setNlsid(nlsid);
    setQualifiers(qualifiers);
  }
  /* ORAData interface */
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, "MGMT_M_MODELOBJECT_C");
  }
  /* ORADataFactory interface */
  public ORAData create(Datum d, int sqlType) throws SQLException { return create(null, d, sqlType); }
  /**
   * A supplied o is refilled in place; without one, the concrete class is chosen from the STRUCT's
   * type name by createFromFactory.
   */
  protected ORAData create(MgmtMModelobjectC o, Datum d, int sqlType) throws SQLException
  {
    if(d == null) return null;
    if(o != null)
    {
      o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
      return o;
    }
    else
    {
      return  createFromFactory("MgmtMModelobjectC", d, sqlType);
    }
  }
  /**
   * Used when _map resolves a name to this base factory; it always builds the base class with its
   * four-slot layout.
   */
  protected ORAData createExact(Datum d, int sqlType) throws SQLException
  {
    MgmtMModelobjectC o = new MgmtMModelobjectC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return  o;
  }
  /**
   * For example, "S.MGMT_M_MEASURE_C" is not in _map at first. The text after the first '.',
   * "MGMT_M_MEASURE_C", is found, and the factory is then cached under the full name so the next
   * lookup hits directly. A name that misses in both forms raises an SQLException naming both
   * types.
   */
  protected ORAData  createFromFactory(String className, Datum d, int sqlType) throws SQLException
  {
    /* get the SQLName */
    String sqlname = ((STRUCT) d).getSQLTypeName();
    // Must precede the lookup, so that the hierarchy's names are registered before the first
    // conversion.
    init();

    /* get the ORADataFactory from the global _map   */
    MgmtMModelobjectC f = (MgmtMModelobjectC) _map.get(sqlname);

    /* if not found */
    if(f == null)
    {
      int index;
      /* try to find one without the schema name */
      if((index = sqlname.indexOf('.')) >= 0)
      {
        f = (MgmtMModelobjectC) _map.get(sqlname.substring(index+1));

        /* if found, put it in the global map */
        if(f != null) _map.put(sqlname, f);
      }
      /* if not found */
      if(f == null)
      {
        throw new SQLException("Unable to convert a "+sqlname+" to a "+className+" or a subclass of "+className);
      }
    }
    // try to create with the found factory
    // by calling the createExact
    return  f.createExact(d, sqlType);
  }

  /* accessor methods */
  public CHAR getInternalname() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(0);
  }
  public void setInternalname(CHAR internalname) throws SQLException
  {
    _struct.setOracleAttribute(0, internalname);
  }
  public CHAR getDescription() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(1);
  }
  public void setDescription(CHAR description) throws SQLException
  {
    _struct.setOracleAttribute(1, description);
  }
  public CHAR getNlsid() throws SQLException
  {
    return (CHAR)_struct.getOracleAttribute(2);
  }
  public void setNlsid(CHAR nlsid) throws SQLException
  {
    _struct.setOracleAttribute(2, nlsid);
  }
  public MgmtMQualifiersC getQualifiers() throws SQLException
  {
    // Slot 3 is converted by _factory[3], so the caller receives a MgmtMQualifiersC wrapper.
    return (MgmtMQualifiersC)_struct.getAttribute(3);
  }
  public void setQualifiers(MgmtMQualifiersC qualifiers) throws SQLException
  {
    _struct.setAttribute(3, qualifiers);
  }
  protected static boolean _initialized = false;

  /**
   * A Hashtable, whose calls are synchronized; it is shared by every class of the hierarchy, since
   * subclasses write to it from their static blocks and createFromFactory both reads it and caches
   * entries in it.
   */
  protected static Hashtable _map = new Hashtable();
}
