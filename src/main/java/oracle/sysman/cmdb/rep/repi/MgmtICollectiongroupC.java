/*
 * Maps a two-attribute Oracle object type, a RAW id and a DATE, to Java through the ORAData
 * interfaces, keeping the attribute values in a MutableStruct indexed by position. A single static
 * instance acts as the factory. create turns a database STRUCT into a wrapper, choosing the
 * wrapper class from the STRUCT's SQL type name through a lazily filled name-to-factory map.
 * toDatum turns the wrapper back into a STRUCT on a given connection, and the accessors read and
 * write positions 0 and 1.
 */
package oracle.sysman.cmdb.rep.repi;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.RAW;
import oracle.sql.STRUCT;

public class MgmtICollectiongroupC implements ORAData, ORADataFactory {
	public static final String _SQL_NAME = "MGMT_I_COLLECTIONGROUP_C";

	public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

	protected MutableStruct _struct;

	/**
	 * One JDBC type code per attribute, in attribute order; it must stay aligned with the
	 * positions the accessors use.
	 */
	protected static int[] _sqlType = { -2, 91 };

	/**
	 * There are no nested object attributes, so both entries stay null.
	 */
	protected static ORADataFactory[] _factory = new ORADataFactory[2];

	protected static final MgmtICollectiongroupC _MgmtICollectiongroupCFactory = new MgmtICollectiongroupC();

	public static ORADataFactory getORADataFactory() {
		return _MgmtICollectiongroupCFactory;
	}

	protected static Hashtable _map = new Hashtable();
	protected static boolean _initialized = false;

	/**
	 * Fills _map on first use and registers three SQL type names; being synchronized, concurrent
	 * first calls register only once.
	 */
	protected static synchronized void init() {
		if (!_initialized) {
			_initialized = true;
			_map.put("MGMT_I_COLLECTIONGROUP_C",
					MgmtICollectiongroupC.getORADataFactory());
			_map.put("MGMT_I_UNMANAGEDCOLLECTION_C",
					MgmtIUnmanagedcollectionC.getORADataFactory());
			_map.put("MGMT_I_SNAPSHOT_C", MgmtICollectiongroupC
					.getORADataFactory());
		}
	}

	protected void _init_struct(boolean init) {
		if (init)
			_struct = new MutableStruct(new Object[2], _sqlType, _factory);
	}

	protected MgmtICollectiongroupC() {
		_init_struct(true);
	}

	protected MgmtICollectiongroupC(RAW collectiongroupid, DATE collectiontime)
			throws SQLException {
		_init_struct(true);
		setCollectiongroupid(collectiongroupid);
		setCollectiontime(collectiontime);
	}

	public Datum toDatum(Connection c) throws SQLException {
		return _struct.toDatum(c, "MGMT_I_COLLECTIONGROUP_C");
	}

	public ORAData create(Datum d, int sqlType) throws SQLException {
		return create(null, d, sqlType);
	}

	protected ORAData create(MgmtICollectiongroupC o, Datum d, int sqlType)
			throws SQLException {
		if (d == null)
			return null;
		if (o == null) {
			return createFromFactory("MgmtICollectiongroupC", d, sqlType);
		} else {
			// When a target object is given, its struct is replaced in place from the STRUCT.
			o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
			return o;
		}
	}

	protected ORAData createExact(Datum d, int sqlType) throws SQLException {
		MgmtICollectiongroupC o = new MgmtICollectiongroupC();
		o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
		return o;
	}

	protected ORAData createFromFactory(String className, Datum d, int sqlType)
			throws SQLException {

		// The type name of the incoming value picks the factory. A schema-qualified name such as
		// S.MGMT_I_SNAPSHOT_C is retried without the part up to the first dot, and a hit is then
		// cached under the full name.
		String sql = ((STRUCT) d).getSQLTypeName();
		int p;

		/* do init */
		init();

		MgmtICollectiongroupC factory = (MgmtICollectiongroupC) _map.get(sql);
		if (factory == null) {
			if ((p = sql.indexOf(".")) >= 0) {
				factory = (MgmtICollectiongroupC) _map
						.get(sql.substring(p + 1));
				if (factory != null)
					_map.put(sql, factory);
			}
			// An unknown type name fails with an SQLException instead of returning null.
			if (factory == null) {
				throw new SQLException("Unable to convert a " + sql
						+ " to a " + className + " or a subclass of "
						+ className);
			}
		}
		return factory.createExact(d, sqlType);
	}

	public RAW getCollectiongroupid() throws SQLException {
		return (RAW) _struct.getOracleAttribute(0);
	}

	public void setCollectiongroupid(RAW collectiongroupid) throws SQLException {
		_struct.setOracleAttribute(0, collectiongroupid);
	}

	public DATE getCollectiontime() throws SQLException {
		return (DATE) _struct.getOracleAttribute(1);
	}

	public void setCollectiontime(DATE collectiontime) throws SQLException {
		_struct.setOracleAttribute(1, collectiontime);
	}
}
