/*
 * Maps the database object type MGMT_M_IMPLICITASSOC_C to a Java object with twenty-four
 * attributes in a MutableStruct held in the inherited _struct field. The first twenty-three
 * attributes, ending with roles, use setters inherited from MgmtMAssociationC. This class adds
 * only implicitrole, in slot 23. The full constructor fills every slot in order, create wraps a
 * STRUCT read from the database, and toDatum writes the attributes back under the type name.
 * Nested collections and the STRUCT attribute are converted through factories registered per slot
 * in the static block.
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

public class MgmtMImplicitassocC
  extends oracle.sysman.cmdb.rep.repm.MgmtMAssociationC
  implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "MGMT_M_IMPLICITASSOC_C";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

  /**
   * The codes follow the constructor's argument order. The first twenty-three match the explicit
   * association layout, and slot 23 is implicitrole. Their count of twenty-four must agree with
   * _factory and the Object array in _init_struct.
   */
  protected static int[] _sqlType =  { 12,12,12,OracleTypes.ARRAY,2,12,12,2,-101,-101,12,2,2,OracleTypes.ARRAY,OracleTypes.ARRAY,2,OracleTypes.ARRAY,12,12,OracleTypes.STRUCT,12,12,OracleTypes.ARRAY,12 };
  protected static ORADataFactory[] _factory = new ORADataFactory[24];

  protected static final MgmtMImplicitassocC _MgmtMImplicitassocCFactory;

  static 
  {
    // Factories go only at the ARRAY and STRUCT slots 3, 13, 14, 16, 19 and 22. Every other slot
    // needs no converter and stays null.
    _factory[3] = MgmtMQualifiersC.getORADataFactory();

    _factory[13] = MgmtMTypenameListC.getORADataFactory();

    _factory[14] = MgmtMPropertiesC.getORADataFactory();

    _factory[16] = MgmtMClasskeysC.getORADataFactory();

    _factory[19] = MgmtMPhysicalimplC.getORADataFactory();

    _factory[22] = MgmtMAssociationrolesC.getORADataFactory();

    // The shared instance is built once the factory array is complete, then registered in the
    // inherited _map under MGMT_M_IMPLICITASSOC_C.
    _MgmtMImplicitassocCFactory = new MgmtMImplicitassocC();
    _map.put(_SQL_NAME, _MgmtMImplicitassocCFactory);
  }

  public static ORADataFactory getORADataFactory()
  {
      return _MgmtMImplicitassocCFactory;
  }

  protected void _init_struct(boolean init) 
  {
    if (init) 
    {
      // true allocates a fresh 24-slot struct with every attribute null. false keeps the existing
      // _struct.
      this._struct = new MutableStruct(new Object[24], _sqlType, _factory);
    }
  }

  public MgmtMImplicitassocC() 
  {
    _init_struct(true);
  }

  public MgmtMImplicitassocC(CHAR internalname, CHAR description, CHAR nlsid, MgmtMQualifiersC qualifiers, BigDecimal postinitdone, CHAR packagename, CHAR typename, BigDecimal version, TIMESTAMPTZ createddate, TIMESTAMPTZ lastupdated, CHAR author, BigDecimal isabstract, BigDecimal isfinal, MgmtMTypenameListC extendsclass, MgmtMPropertiesC properties, BigDecimal ismanagedentity, MgmtMClasskeysC keys, CHAR primarykey, CHAR uidpropertyname, MgmtMPhysicalimplC physicalattributes, CHAR associationtype, CHAR aggregaterole, MgmtMAssociationrolesC roles, CHAR implicitrole) throws SQLException 
  {
    // This runs before any setter, because each setter stores into _struct at a fixed index.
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
    setImplicitrole(implicitrole);
  }

  public Datum toDatum(Connection c) throws SQLException 
  {
    return this._struct.toDatum(c, _SQL_NAME);
  }

  public ORAData create(Datum d, int sqlType) throws SQLException 
  {
    return create(null, d, sqlType);
  }

  protected ORAData create(MgmtMImplicitassocC o, Datum d, int sqlType) throws SQLException 
  {
    // A null datum returns null instead of an empty object. A datum that is not a STRUCT throws
    // ClassCastException in the cast below.
    if (d == null) return null;
    if (o == null) 
    {
      o = new MgmtMImplicitassocC();
    }
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }

  protected ORAData createExact(Datum d, int sqlType) 
    throws SQLException {
    return create(null, d, sqlType);
  }

  public CHAR getImplicitrole() throws SQLException 
  {
    // Slot 23 is read in Oracle datum form, so the value is a CHAR and not a Java String. An unset
    // slot returns null.
    return (CHAR)this._struct.getOracleAttribute(23);
  }

  public void setImplicitrole(CHAR implicitrole) throws SQLException {
    this._struct.setOracleAttribute(23, implicitrole);
  }
}
