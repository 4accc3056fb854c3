/*
 * Java mapping for a 23-attribute Oracle object type whose class extends MgmtMClasstypeC and adds
 * the attributes at positions 20 to 22 with their accessors. Attribute values live in a
 * MutableStruct built from this class's own _sqlType and _factory tables. A static block wires the
 * factories for nested types and registers the shared factory instance in _map, so STRUCTs with
 * this SQL type name resolve to this class. create and createExact turn database STRUCTs into
 * wrappers, and toDatum turns a wrapper back into a STRUCT.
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

public class MgmtMAssociationC extends MgmtMClasstypeC implements ORAData,
		ORADataFactory {
	public static final String _SQL_NAME = "MGMT_M_ASSOCIATION_C";

	public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

	/**
	 * One JDBC type code per attribute position from 0 to 22; each position holding a nested
	 * object or collection also needs a matching _factory slot.
	 */
	protected static int[] _sqlType = { 12, 12, 12, 2003, 2, 12, 12, 2, -101,
			-101, 12, 2, 2, 2003, 2003, 2, 2003, 12, 12, 2002, 12, 12, 2003 };

	/**
	 * Filled in the static block only at the six nested positions 3, 13, 14, 16, 19 and 22; the
	 * other slots stay null.
	 */
	protected static ORADataFactory[] _factory = new ORADataFactory[23];

	protected static final MgmtMAssociationC _MgmtMAssociationCFactory;

	public static ORADataFactory getORADataFactory() {
		return _MgmtMAssociationCFactory;
	}

	static {
		// Nested factories are set before the shared instance is created. Registering that
		// instance under MGMT_M_ASSOCIATION_C lets a lookup in _map by SQL type name resolve to
		// this class.
		_factory[3] = MgmtMQualifiersC.getORADataFactory();
		_factory[13] = MgmtMTypenameListC.getORADataFactory();
		_factory[14] = MgmtMPropertiesC.getORADataFactory();
		_factory[16] = MgmtMClasskeysC.getORADataFactory();
		_factory[19] = MgmtMPhysicalimplC.getORADataFactory();
		_factory[22] = MgmtMAssociationrolesC.getORADataFactory();
		_MgmtMAssociationCFactory = new MgmtMAssociationC();
		_map.put("MGMT_M_ASSOCIATION_C", _MgmtMAssociationCFactory);
	}

	protected void _init_struct(boolean init) {
		if (init)
			_struct = new MutableStruct(new Object[23], _sqlType, _factory);
	}

	public MgmtMAssociationC() {
		_init_struct(true);
	}

	/**
	 * Sets all 23 attributes through their setters, in attribute order.
	 */
	public MgmtMAssociationC(CHAR internalname, CHAR description, CHAR nlsid,
			MgmtMQualifiersC qualifiers, BigDecimal postinitdone,
			CHAR packagename, CHAR typename, BigDecimal version,
			TIMESTAMPTZ createddate, TIMESTAMPTZ lastupdated, CHAR author,
			BigDecimal isabstract, BigDecimal isfinal,
			MgmtMTypenameListC extendsclass, MgmtMPropertiesC properties,
			BigDecimal ismanagedentity, MgmtMClasskeysC keys,
			CHAR primarykey, CHAR uidpropertyname,
			MgmtMPhysicalimplC physicalattributes, CHAR associationtype,
			CHAR aggregaterole, MgmtMAssociationrolesC roles)
			throws SQLException {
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

	public Datum toDatum(Connection c) throws SQLException {
		return _struct.toDatum(c, "MGMT_M_ASSOCIATION_C");
	}

	public ORAData create(Datum d, int sqlType) throws SQLException {
		return create(null, d, sqlType);
	}

	protected ORAData create(MgmtMAssociationC o, Datum d, int sqlType)
			throws SQLException {
		if (d == null)
			return null;
		// Without a target, the STRUCT's type name picks the concrete class through
		// createFromFactory; with a target, that object's struct is replaced in place.
		if (o == null) {
			return createFromFactory("MgmtMAssociationC", d, sqlType);
		} else {
			o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
			return o;
		}
	}

	/**
	 * Always builds this class with this class's type table, whatever the exact type of the
	 * STRUCT.
	 */
	protected ORAData createExact(Datum d, int sqlType) throws SQLException {
		MgmtMAssociationC o = new MgmtMAssociationC();
		o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
		return o;
	}

	public CHAR getAssociationtype() throws SQLException {
		return (CHAR) _struct.getOracleAttribute(20);
	}

	public void setAssociationtype(CHAR associationtype) throws SQLException {
		_struct.setOracleAttribute(20, associationtype);
	}

	public CHAR getAggregaterole() throws SQLException {
		return (CHAR) _struct.getOracleAttribute(21);
	}

	public void setAggregaterole(CHAR aggregaterole) throws SQLException {
		_struct.setOracleAttribute(21, aggregaterole);
	}

	/**
	 * Uses getAttribute rather than getOracleAttribute, so the value is converted through
	 * _factory[22] into the collection wrapper.
	 */
	public MgmtMAssociationrolesC getRoles() throws SQLException {
		return (MgmtMAssociationrolesC) _struct.getAttribute(22);
	}

	public void setRoles(MgmtMAssociationrolesC roles) throws SQLException {
		_struct.setAttribute(22, roles);
	}

}
