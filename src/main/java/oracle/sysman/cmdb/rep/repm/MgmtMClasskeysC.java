/*
 * Wraps the collection type MGMT_M_CLASSKEYS_C, whose elements are MgmtMClasskeyC structs, as a
 * typed Java array. create wraps an ARRAY datum in a new instance, and toDatum rebuilds the ARRAY,
 * qualifying the type name when a schema has been set. Every accessor delegates to the one
 * MutableArray in _array, which converts elements through MgmtMClasskeyC's factory.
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

public class MgmtMClasskeysC implements ORAData, ORADataFactory {

	public static final String _SQL_NAME = "MGMT_M_CLASSKEYS_C";
	public static final int _SQL_TYPECODE = 2003;

	MutableArray _array;
	/**
	 * Factory singleton; create leaves it untouched and returns a separate wrapper.
	 */
	private static final MgmtMClasskeysC _MgmtMClasskeysCFactory = new MgmtMClasskeysC();

	public static ORADataFactory getORADataFactory() {
		return _MgmtMClasskeysCFactory;
	}

	public MgmtMClasskeysC() {
		this(null);
	}

	public MgmtMClasskeysC(MgmtMClasskeyC[] a) {
		// 2002 is the STRUCT code for the elements, each produced by MgmtMClasskeyC's factory.
		_array = new MutableArray(2002, a, MgmtMClasskeyC.getORADataFactory());
	}

	public Datum toDatum(Connection c) throws SQLException {
		// A schema of CMDB gives the qualified name CMDB.MGMT_M_CLASSKEYS_C; with no schema, the
		// bare name is passed.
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
		// SQL NULL maps to a null reference, and a non-null datum that is not an ARRAY fails the
		// cast with ClassCastException.
		if (d == null)
			return null;
		MgmtMClasskeysC a = new MgmtMClasskeysC();
		a._array = new MutableArray(2002, (ARRAY) d,
				MgmtMClasskeyC.getORADataFactory());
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

	public MgmtMClasskeyC[] getArray() throws SQLException {
		// The target array is sized from length, so it holds exactly the current elements.
		return (MgmtMClasskeyC[]) _array
				.getObjectArray(new MgmtMClasskeyC[_array.length()]);
	}

	public MgmtMClasskeyC[] getArray(long index, int count)
			throws SQLException {
		return (MgmtMClasskeyC[]) _array.getObjectArray(index,
				new MgmtMClasskeyC[_array.sliceLength(index, count)]);
	}

	public void setArray(MgmtMClasskeyC[] a) throws SQLException {
		_array.setObjectArray(a);
	}

	public void setArray(MgmtMClasskeyC[] a, long index)
			throws SQLException {
		_array.setObjectArray(a, index);
	}

	public MgmtMClasskeyC getElement(long index) throws SQLException {
		return (MgmtMClasskeyC) _array.getObjectElement(index);
	}

	public void setElement(MgmtMClasskeyC a, long index)
			throws SQLException {
		_array.setObjectElement(a, index);
	}
}
