/*
 * Wraps the database collection type MGMT_M_ASSOCIATIONROLES_C, whose elements are structs handled
 * by MgmtMAssociationroleC, so JDBC code can read and write it as a typed Java array. Reading
 * starts at the shared factory's create, which wraps an incoming ARRAY datum in a fresh instance.
 * Writing goes through toDatum, which asks the wrapped MutableArray to build an ARRAY under the
 * type name. All element access is delegated to the single MutableArray in _array, which converts
 * each element with MgmtMAssociationroleC's factory.
 */
package oracle.sysman.cmdb.rep.repm;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableArray;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

public class MgmtMAssociationrolesC implements ORAData, ORADataFactory {

	public static final String _SQL_NAME = "MGMT_M_ASSOCIATIONROLES_C";
	/**
	 * 2003 is the JDBC code for ARRAY, which marks this as a collection type rather than a struct.
	 */
	public static final int _SQL_TYPECODE = 2003;

	MutableArray _array;
	/**
	 * Shared instance handed out as the factory; create never modifies it and returns a new
	 * wrapper for each datum.
	 */
	private static final MgmtMAssociationrolesC _MgmtMAssociationrolesCFactory = new MgmtMAssociationrolesC();

	public static ORADataFactory getORADataFactory() {
		return _MgmtMAssociationrolesCFactory;
	}

	public MgmtMAssociationrolesC() {
		this(null);
	}

	public MgmtMAssociationrolesC(MgmtMAssociationroleC[] a) {
		// The element code 2002 (STRUCT) and the element factory let MutableArray turn each
		// element into an MgmtMAssociationroleC.
		_array = new MutableArray(2002, a, MgmtMAssociationroleC
				.getORADataFactory());
	}

	public Datum toDatum(Connection c) throws SQLException {
		// With a schema set, the type name is qualified: schema CMDB gives
		// CMDB.MGMT_M_ASSOCIATIONROLES_C. Otherwise the bare name is used.
		if (__schemaName != null)
			return _array.toDatum(c, __schemaName + "."
					+ _SQL_NAME);
		else
			return _array.toDatum(c, _SQL_NAME);
	}

	private String __schemaName = null;

	public void __setSchemaName(String schema) {
		__schemaName = schema;
	}

	public ORAData create(Datum d, int sqlType) throws SQLException {
		// A SQL NULL collection maps to a null reference. Any non-null datum must be an ARRAY, or
		// the cast below throws ClassCastException.
		if (d == null)
			return null;
		MgmtMAssociationrolesC a = new MgmtMAssociationrolesC();
		a._array = new MutableArray(2002,
				(ARRAY) d, MgmtMAssociationroleC
						.getORADataFactory());
		return a;
	}

	public int length() throws SQLException {
		return _array.length();
	}

	public int getBaseType() throws SQLException {
		return _array.getBaseType();
	}

	public String getBaseTypeName() throws SQLException {
		return _array.getBaseTypeName();
	}

	public ArrayDescriptor getDescriptor() throws SQLException {
		return _array.getDescriptor();
	}

	public MgmtMAssociationroleC[] getArray() throws SQLException {
		return (MgmtMAssociationroleC[]) _array
				.getObjectArray(new MgmtMAssociationroleC[_array.length()]);
	}

	public MgmtMAssociationroleC[] getArray(long index, int count)
			throws SQLException {
		return (MgmtMAssociationroleC[]) _array.getObjectArray(index,
				new MgmtMAssociationroleC[_array.sliceLength(index, count)]);
	}

	public void setArray(MgmtMAssociationroleC[] a) throws SQLException {
		_array.setObjectArray(a);
	}

	public void setArray(MgmtMAssociationroleC[] a, long index)
			throws SQLException {
		_array.setObjectArray(a, index);
	}

	public MgmtMAssociationroleC getElement(long index) throws SQLException {
		return (MgmtMAssociationroleC) _array.getObjectElement(index);
	}

	public void setElement(MgmtMAssociationroleC a, long index)
			throws SQLException {
		_array.setObjectElement(a, index);
	}
}
