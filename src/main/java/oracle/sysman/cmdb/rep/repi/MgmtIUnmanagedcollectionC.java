/*
 * Converts between Java objects and one Oracle object type through the ORAData interface. The
 * shared factory instance builds objects from fetched STRUCT values, and each object keeps its
 * three attributes in a MutableStruct typed by _sqlType. toDatum writes the attributes back under
 * _SQL_NAME.
 */
package oracle.sysman.cmdb.rep.repi;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.RAW;
import oracle.sql.STRUCT;

/**
 * Java form of the SQL object type MGMT_I_UNMANAGEDCOLLECTION_C: a collection group (attribute 0
 * the RAW id, attribute 1 the DATE) collected for a target, attribute 2 the target GUID.
 */
public class MgmtIUnmanagedcollectionC extends MgmtICollectiongroupC {
	public static final String _SQL_NAME = "MGMT_I_UNMANAGEDCOLLECTION_C";

	/**
	 * JDBC type codes for the attributes by position: BINARY, DATE, BINARY.
	 */
	protected static int[] _sqlType = { -2, 91, -2 };

	protected static ORADataFactory[] _factory = new ORADataFactory[3];

	protected static final MgmtIUnmanagedcollectionC _MgmtIUnmanagedcollectionCFactory = new MgmtIUnmanagedcollectionC();

	public static ORADataFactory getORADataFactory() {
		return _MgmtIUnmanagedcollectionCFactory;
	}

	protected void _init_struct(boolean init) {
		if (init)
			_struct = new MutableStruct(new Object[3], _sqlType, _factory);
	}

	public MgmtIUnmanagedcollectionC() {
		super();
	}

	public Datum toDatum(Connection c) throws SQLException {
		return _struct.toDatum(c, _SQL_NAME);
	}

	protected ORAData createExact(Datum d, int sqlType) throws SQLException {
		MgmtIUnmanagedcollectionC o = new MgmtIUnmanagedcollectionC();
		// The sqlType argument is not used, and d must be a STRUCT or the cast throws.
		o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
		return o;
	}

	public void setTargetGuid(RAW targetGuid) throws SQLException {
		// Position 2 is the third attribute, the binary one.
		_struct.setOracleAttribute(2, targetGuid);
	}
}
