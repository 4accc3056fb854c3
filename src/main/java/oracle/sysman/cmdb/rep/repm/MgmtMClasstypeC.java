/*
 * Maps the MGMT_M_CLASSTYPE_C object type, a twenty-attribute subtype of MgmtMModeltypeC that
 * describes a class: flags, parent type names, properties, keys, key and uid property names, and
 * physical implementation data. Indices 0 to 10 share the model type layout and are set through
 * inherited setters, while indices 11 to 19 have accessors here. Nested values are converted
 * through the factories in _factory, so reading a STRUCT fills the collection slots with
 * MgmtMTypenameListC, MgmtMPropertiesC and MgmtMClasskeysC wrappers and slot 19 with an
 * MgmtMPhysicalimplC. create with no target delegates to createFromFactory, createExact builds
 * this class directly, and toDatum writes under MGMT_M_CLASSTYPE_C.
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

public class MgmtMClasstypeC extends MgmtMModeltypeC implements
    ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_CLASSTYPE_C";
  public static final int _SQL_TYPECODE = 2002;

  /**
   * Twenty codes in attribute order. After the shared first eleven, indices 11 and 12 are NUMERIC
   * flags, 13, 14 and 16 are ARRAY collections, 15 is NUMERIC, 17 and 18 are VARCHAR, and 19 is
   * 2002, a nested STRUCT. Index 11 here is isabstract, while in MgmtMBasicC the same index holds
   * basetype, so an index only has meaning within its own class.
   */
  protected static int[] _sqlType =  { 12,12,12,2003,2,12,12,2,-101,-101,12,2,2,2003,2003,2,2003,12,12,2002 };
  /**
   * Only indices 3, 13, 14, 16 and 19 are filled in the static block; the scalar slots stay null.
   */
  protected static ORADataFactory[] _factory = new ORADataFactory[20];

  protected static final MgmtMClasstypeC _MgmtMClasstypeCFactory;

  public static ORADataFactory getORADataFactory()
  { return _MgmtMClasstypeCFactory; }
  static {
      // The factories are filled in before the shared instance below is built, because that
      // constructor hands _factory to MutableStruct.
      _factory[3] = MgmtMQualifiersC.getORADataFactory();
      _factory[13] = MgmtMTypenameListC.getORADataFactory();
      _factory[14] = MgmtMPropertiesC.getORADataFactory();
      _factory[16] = MgmtMClasskeysC.getORADataFactory();
      _factory[19] = MgmtMPhysicalimplC.getORADataFactory();
      _MgmtMClasstypeCFactory = new MgmtMClasstypeC();
      // Registers the factory in _map under its SQL type name.
      _map.put("MGMT_M_CLASSTYPE_C", _MgmtMClasstypeCFactory);
  }

  protected void _init_struct(boolean init)
  { if(init) _struct = new MutableStruct(new Object[20], _sqlType, _factory); }

  public MgmtMClasstypeC() { _init_struct(true); }
        /**
         * Arguments follow struct order. Adding an attribute means extending _sqlType, the size of
         * _factory, the Object[20] in _init_struct and this constructor together.
         */
        public MgmtMClasstypeC(CHAR internalname, CHAR description, CHAR nlsid, MgmtMQualifiersC qualifiers, BigDecimal postinitdone, CHAR packagename, CHAR typename, BigDecimal version, TIMESTAMPTZ createddate, TIMESTAMPTZ lastupdated, CHAR author, BigDecimal isabstract, BigDecimal isfinal, MgmtMTypenameListC extendsclass, MgmtMPropertiesC properties, BigDecimal ismanagedentity, MgmtMClasskeysC keys, CHAR primarykey, CHAR uidpropertyname, MgmtMPhysicalimplC physicalattributes) throws SQLException
        {
          // The struct must be created first, because every setter that follows writes into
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
          setIsabstract(isabstract);
          setIsfinal(isfinal);
          setExtendsclass(extendsclass);
          setProperties(properties);
          setIsmanagedentity(ismanagedentity);
          setKeys(keys);
          setPrimarykey(primarykey);
          setUidpropertyname(uidpropertyname);
          setPhysicalattributes(physicalattributes);
     }
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }

  public ORAData create(Datum d, int sqlType) throws SQLException
  {
    return create(null, d, sqlType);
  }

  protected ORAData create(MgmtMClasstypeC o, Datum d,
                          int sqlType) throws SQLException
  {
    if(d == null) return null;
    // With no target, the work goes to createFromFactory with this class's name instead of being
    // done here.
    if(o == null) return createFromFactory("MgmtMClasstypeC", d, sqlType);
    // A supplied target is reused, and its old struct is replaced by one built from the datum.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  protected ORAData createExact(Datum d,
                       int sqlType) throws SQLException
  {
    // Always yields an MgmtMClasstypeC and skips the createFromFactory path that create uses.
    MgmtMClasstypeC o = new MgmtMClasstypeC();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }

      /**
       * The flags are stored as NUMERIC and returned as BigDecimal; no boolean conversion happens
       * here.
       */
      public BigDecimal getIsabstract() throws SQLException { return ( BigDecimal)  _struct.getAttribute(11); }
      public void setIsabstract( BigDecimal _isabstract) throws SQLException { _struct.setAttribute(11, _isabstract);}

      public BigDecimal getIsfinal() throws SQLException { return ( BigDecimal)  _struct.getAttribute(12); }
      public void setIsfinal( BigDecimal _isfinal) throws SQLException { _struct.setAttribute(12, _isfinal);}

      /**
       * Returns the collection wrapper built by MgmtMTypenameListC's factory from slot 13.
       */
      public MgmtMTypenameListC getExtendsclass() throws SQLException { return (MgmtMTypenameListC) _struct.getAttribute(13); }
      public void setExtendsclass(MgmtMTypenameListC _extendsclass) throws SQLException { _struct.setAttribute(13, _extendsclass);}

      public MgmtMPropertiesC getProperties() throws SQLException { return (MgmtMPropertiesC) _struct.getAttribute(14); }
      public void setProperties(MgmtMPropertiesC _properties) throws SQLException { _struct.setAttribute(14, _properties);}

      public BigDecimal getIsmanagedentity() throws SQLException { return ( BigDecimal)  _struct.getAttribute(15); }
      public void setIsmanagedentity( BigDecimal _ismanagedentity) throws SQLException { _struct.setAttribute(15, _ismanagedentity);}

      public MgmtMClasskeysC getKeys() throws SQLException { return (MgmtMClasskeysC) _struct.getAttribute(16); }
      public void setKeys(MgmtMClasskeysC _keys) throws SQLException { _struct.setAttribute(16, _keys);}

      /**
       * Returns the CHAR datum itself, so a caller that needs a String has to convert it.
       */
      public CHAR getPrimarykey() throws SQLException { return (CHAR) _struct.getOracleAttribute(17); }
     public void setPrimarykey(CHAR _primarykey) throws SQLException { _struct.setOracleAttribute(17, _primarykey); }

     public CHAR getUidpropertyname() throws SQLException { return (CHAR) _struct.getOracleAttribute(18); }
         public void setUidpropertyname(CHAR _uidpropertyname) throws SQLException { _struct.setOracleAttribute(18, _uidpropertyname); }

      /**
       * Slot 19 is a single nested STRUCT rather than a collection, built by MgmtMPhysicalimplC's
       * factory.
       */
      public MgmtMPhysicalimplC getPhysicalattributes() throws SQLException { return (MgmtMPhysicalimplC) _struct.getAttribute(19); }
      public void setPhysicalattributes(MgmtMPhysicalimplC _physicalattributes) throws SQLException { _struct.setAttribute(19, _physicalattributes);}



}
