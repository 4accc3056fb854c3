/*
 * Maps the database object type MGMT_M_EXPLICITASSOC_C to a Java object of twenty-three attributes
 * held in a MutableStruct in the inherited _struct field. Every attribute, up to roles, is set
 * through setters inherited from MgmtMAssociationC, so this class declares no accessors of its
 * own. The full constructor fills all slots in order, create wraps a STRUCT from the database, and
 * toDatum writes the struct back under the type name. Nested collections and the
 * physical-attributes object are converted through the per-slot factories set up in the static
 * block.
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

public class MgmtMExplicitassocC
  extends oracle.sysman.cmdb.rep.repm.MgmtMAssociationC
  implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_EXPLICITASSOC_C";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

  /**
   * Each entry corresponds to a constructor argument in the same position. For example, slot 13 is
   * extendsclass and slot 19 is physicalattributes, which is the single STRUCT slot. There are
   * twenty-three entries, matching _factory and _init_struct.
   */
  protected static int[] _sqlType =  { 12,12,12,OracleTypes.ARRAY,2,12,12,2,-101,-101,12,2,2,OracleTypes.ARRAY,OracleTypes.ARRAY,2,OracleTypes.ARRAY,12,12,OracleTypes.STRUCT,12,12,OracleTypes.ARRAY };
  protected static ORADataFactory[] _factory = new ORADataFactory[23];

  protected static final MgmtMExplicitassocC _MgmtMExplicitassocCFactory;

  static 
  {
    // Converters are placed at exactly the slots whose type code is ARRAY or STRUCT: 3, 13, 14,
    // 16, 19 and 22. The remaining slots stay null.
    _factory[3] = MgmtMQualifiersC.getORADataFactory();

    _factory[13] = MgmtMTypenameListC.getORADataFactory();

    _factory[14] = MgmtMPropertiesC.getORADataFactory();

    _factory[16] = MgmtMClasskeysC.getORADataFactory();

    _factory[19] = MgmtMPhysicalimplC.getORADataFactory();

    _factory[22] = MgmtMAssociationrolesC.getORADataFactory();

    // The shared instance is created after the factory array is filled, then registered in the
    // inherited _map under MGMT_M_EXPLICITASSOC_C.
    _MgmtMExplicitassocCFactory = new MgmtMExplicitassocC();
    _map.put(_SQL_NAME, _MgmtMExplicitassocCFactory);
  }

  public static ORADataFactory getORADataFactory()
  {
      return _MgmtMExplicitassocCFactory;
  }

  protected void _init_struct(boolean init) 
  {
    // With true, all twenty-three attributes start as null. With false, _struct is left unchanged.
    if (init) 
    {
      this._struct = new MutableStruct(new Object[23], _sqlType, _factory);
    }
  }

  public MgmtMExplicitassocC() 
  {
    _init_struct(true);
  }

  public MgmtMExplicitassocC(CHAR internalname, CHAR description, CHAR nlsid, MgmtMQualifiersC qualifiers, BigDecimal postinitdone, CHAR packagename, CHAR typename, BigDecimal version, TIMESTAMPTZ createddate, TIMESTAMPTZ lastupdated, CHAR author, BigDecimal isabstract, BigDecimal isfinal, MgmtMTypenameListC extendsclass, MgmtMPropertiesC properties, BigDecimal ismanagedentity, MgmtMClasskeysC keys, CHAR primarykey, CHAR uidpropertyname, MgmtMPhysicalimplC physicalattributes, CHAR associationtype, CHAR aggregaterole, MgmtMAssociationrolesC roles) throws SQLException 
  {
    // The struct must exist before the setters below write into it by index.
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
    setAssociationtype(associationtype);
    setAggregaterole(aggregaterole);
    setRoles(roles);
  }

  public Datum toDatum(Connection c) throws SQLException 
  {
    return this._struct.toDatum(c, _SQL_NAME);
  }

  public ORAData create(Datum d, int sqlType) throws SQLException 
  {
    return create(null, d, sqlType);
  }

  protected ORAData create(MgmtMExplicitassocC o, Datum d, int sqlType) throws SQLException 
  {
    // A null datum yields null. Any datum that is not a STRUCT throws ClassCastException in the
    // cast.
    if (d == null) return null;
    if (o == null) 
    {
      o = new MgmtMExplicitassocC();
    }
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }

  protected ORAData createExact(Datum d, int sqlType) 
    throws SQLException {
    return create(null, d, sqlType);
  }
}
