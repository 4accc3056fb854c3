/*
 * Wraps an eight-attribute Oracle object type as ORAData, holding its values in a MutableStruct
 * keyed by positions 0 to 7. Unlike the wrappers that use a registry, create builds this exact
 * class directly with no SQL type-name lookup. CHAR attributes are read and written in Oracle
 * form. The two Integer attributes and the nested collection at position 7 go through getAttribute
 * and setAttribute, which convert to Java objects or through the collection's factory.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CHAR;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

public class MgmtMAssociationroleC implements ORAData, ORADataFactory {
	public static final String _SQL_NAME = "MGMT_M_ASSOCIATIONROLE_C";

	public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

	protected MutableStruct _struct;

	/**
	 * Type codes by position; the last entry marks the nested collection that _factory[7]
	 * converts.
	 */
	protected static int[] _sqlType = { 12, 12, 12, 12, 4, 4, 12, 2003 };

	/**
	 * Only slot 7 is set, because the other attributes are scalars and need no factory.
	 */
	protected static ORADataFactory[] _factory = new ORADataFactory[8];

	protected static final MgmtMAssociationroleC _MgmtMAssociationroleCFactory;

	public static ORADataFactory getORADataFactory() {
		return _MgmtMAssociationroleCFactory;
	}

	static {
		// Set before the shared instance is created, so that structs built through the instance
		// see the nested factory.
		_factory[7] = MgmtMPropertymapsC.getORADataFactory();
		_MgmtMAssociationroleCFactory = new MgmtMAssociationroleC();
	}

	protected void _init_struct(boolean init) {
		if (init)
			_struct = new MutableStruct(new Object[8], _sqlType, _factory);
	}

	public MgmtMAssociationroleC() {
		_init_struct(true);
	}

	public MgmtMAssociationroleC(CHAR referencedpackage, CHAR referencedname,
			CHAR referencedinternalname, CHAR role,
			Integer maxcardinality, Integer mincardinality,
			CHAR referencedkey, MgmtMPropertymapsC propertymaps)
			throws SQLException {
		_init_struct(true);
		setReferencedpackage(referencedpackage);
		setReferencedname(referencedname);
		setReferencedinternalname(referencedinternalname);
		setRole(role);
		setMaxcardinality(maxcardinality);
		setMincardinality(mincardinality);
		setReferencedkey(referencedkey);
		setPropertymaps(propertymaps);
	}

	/**
	 * Converts the held values back into a STRUCT of the named database type on the given
	 * connection.
	 */
	public Datum toDatum(Connection c) throws SQLException {
		return _struct.toDatum(c, "MGMT_M_ASSOCIATIONROLE_C");
	}

	public ORAData create(Datum d, int sqlType) throws SQLException {
		return create(null, d, sqlType);
	}

	/**
	 * Reuses the given object, replacing its struct, or creates a new one when none is given; a
	 * null Datum yields null rather than an empty wrapper.
	 */
	protected ORAData create(MgmtMAssociationroleC o, Datum d,
			int sqlType) throws SQLException {
		if (d == null)
			return null;
		if (o == null) {
			o = new MgmtMAssociationroleC();
		}
		o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
		return o;
	}

	public CHAR getReferencedpackage() throws SQLException {
		return (CHAR) _struct.getOracleAttribute(0);
	}

	public void setReferencedpackage(CHAR referencedpackage)
			throws SQLException {
		_struct.setOracleAttribute(0, referencedpackage);
	}

	public CHAR getReferencedname() throws SQLException {
		return (CHAR) _struct.getOracleAttribute(1);
	}

	public void setReferencedname(CHAR referencedname)
			throws SQLException {
		_struct.setOracleAttribute(1, referencedname);
	}

	public CHAR getReferencedinternalname()
			throws SQLException {
		return (CHAR) _struct.getOracleAttribute(2);
	}

	public void setReferencedinternalname(
			CHAR referencedinternalname) throws SQLException {
		_struct.setOracleAttribute(2, referencedinternalname);
	}

	public CHAR getRole() throws SQLException {
		return (CHAR) _struct.getOracleAttribute(3);
	}

	public void setRole(CHAR role)
			throws SQLException {
		_struct.setOracleAttribute(3, role);
	}

	/**
	 * Read with getAttribute, so the value arrives as a Java Integer rather than as an Oracle
	 * datum.
	 */
	public Integer getMaxcardinality() throws SQLException {
		return (Integer) _struct.getAttribute(4);
	}

	public void setMaxcardinality(Integer maxcardinality)
			throws SQLException {
		_struct.setAttribute(4, maxcardinality);
	}

	public Integer getMincardinality() throws SQLException {
		return (Integer) _struct.getAttribute(5);
	}

	public void setMincardinality(Integer mincardinality)
			throws SQLException {
		_struct.setAttribute(5, mincardinality);
	}

	public CHAR getReferencedkey() throws SQLException {
		return (CHAR) _struct.getOracleAttribute(6);
	}

	public void setReferencedkey(CHAR referencedkey)
			throws SQLException {
		_struct.setOracleAttribute(6, referencedkey);
	}

	/**
	 * The value is converted through _factory[7] into the collection wrapper.
	 */
	public MgmtMPropertymapsC getPropertymaps()
			throws SQLException {
		return (MgmtMPropertymapsC) _struct.getAttribute(7);
	}

	public void setPropertymaps(
			MgmtMPropertymapsC propertymaps) throws SQLException {
		_struct.setAttribute(7, propertymaps);
	}
}
