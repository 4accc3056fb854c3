/*
 * Writes audit records to the repository by calling PL/SQL procedures through callable statements:
 * one record, one administrative record, or a batch per call. Each public method binds its
 * arguments by position into a named-parameter block, executes it and commits on the caller's
 * connection. If anything fails before the commit, the finally block forces a rollback, and
 * JDBCUtil.close is called on the statement in every case. The private helpers turn SDK objects
 * into positional attribute arrays that JDBCUtil packs into the database object and collection
 * types named by the constants. Event timestamps come from the JVM clock at call time, not from
 * the record.
 */
package oracle.sysman.emdrep.audit;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.sec.audit.AuditInitiatorCtx;
import oracle.sysman.emSDK.sec.audit.AuditRecord;
import oracle.sysman.emSDK.sec.audit.AuditRecordNVPair;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Package neutral way to audit events into the audit repository.
 * 
 * If the audit information does not have a specific value for an
 * attribute, pass null for that attribute; it is bound as a SQL NULL.
 */
public class AuditLogHandler {

	private static Log4jLogger m_log = Log4jLogger.getLogger("emdrep.audit.AuditLogHandler");

	/**
	 * Database type names for the structures built here: a name/value object and its collection,
	 * an audit record object and its collection, and the initiator context object.
	 */
	private static final String NAME_VALUE_ARRAY_TYPE = "MGMT_AUDIT_NV_ARRAY";

	private static final String NAME_VALUE_TYPE = "MGMT_AUDIT_NV_OBJ";

	private static final String AUDIT_RECORD_ARRAY = "MGMT_AUDIT_RECORD_ARRAY";

	private static final String AUDIT_RECORD_TYPE = "MGMT_AUDIT_RECORD_OBJ";

	private static final String INITIATOR_CTX_TYPE = "MGMT_AUDIT_INITIATOR_CTXT_OBJ";

	/**
	 * 27 placeholders, bound in auditLog in this order: message at 4, timestamp at 5, primary and
	 * secondary object fields at 6 to 13, the ten attribute slots at 14 to 23, the details
	 * collection at 24, initiator context at 25, session GUID at 26 and transaction type at 27.
	 */
	private static final String AUDIT_LOG= "BEGIN "
		+ "mgmt_audit.audit_log(" + "p_module_name       => ?," + "p_event_name        => ?,"
		+ "p_event_status      => ?," + "p_event_message     => ?," + "p_event_timestamp   => ?,"
		+ "p_pri_object_class  => ?," + "p_pri_object_type   => ?," + "p_pri_object_name   => ?,"
		+ "p_pri_object_owner  => ?," + "p_sec_object_class  => ?," + "p_sec_object_type   => ?,"
		+ "p_sec_object_name   => ?," + "p_sec_object_owner  => ?," + "p_evt_attr_data_1   => ?,"
		+ "p_evt_attr_data_2   => ?," + "p_evt_attr_data_3   => ?," + "p_evt_attr_data_4   => ?,"
		+ "p_evt_attr_data_5   => ?," + "p_evt_attr_data_6   => ?," + "p_evt_attr_data_7   => ?,"
		+ "p_evt_attr_data_8   => ?," + "p_evt_attr_data_9   => ?," + "p_evt_attr_data_10  => ?,"
		+ "p_event_details     => ?," + "p_initiator_ctx     => ?," + "p_audit_session_guid=> ?,"
		+ "p_txn_type          => ?" + ");" + "END;";

	/**
	 * 19 placeholders for auditLogForAdmin. Unlike AUDIT_LOG, it takes only the primary object
	 * class (6), so the ten attribute slots shift to 7 to 16, and context, session GUID and
	 * transaction type to 17, 18 and 19. It has no event details parameter, so name/value pairs on
	 * the record are not sent.
	 */
	private static final String AUDIT_LOG_FOR_ADMIN = "BEGIN "
		+ "em_audit.audit_log_for_admin(" + "p_module_name       => ?," + "p_event_name        => ?,"
		+ "p_event_status      => ?," + "p_event_message     => ?," + "p_event_timestamp   => ?,"
		+ "p_pri_object_class  => ?," + "p_evt_attr_data_1   => ?,"
		+ "p_evt_attr_data_2   => ?," + "p_evt_attr_data_3   => ?," + "p_evt_attr_data_4   => ?,"
		+ "p_evt_attr_data_5   => ?," + "p_evt_attr_data_6   => ?," + "p_evt_attr_data_7   => ?,"
		+ "p_evt_attr_data_8   => ?," + "p_evt_attr_data_9   => ?," + "p_evt_attr_data_10  => ?,"
		+ "p_initiator_ctx     => ?," + "p_audit_session_guid => ?," + "p_transaction_type  => ?"
		+ ");" + "END;";

	/**
	 * Four placeholders: record collection, initiator context, session GUID and transaction type.
	 */
	private static final String AUDIT_BULK_LOG = "BEGIN "
		+ "mgmt_audit.audit_bulk_log(" + "p_audit_records      => ?,"
		+ "p_initiator_ctx      => ?," + "p_audit_session_guid => ?,"
		+ "p_txn_type           => ?" + ");" + "END;";

	/**
	 * Returns null for a null input rather than an empty array; an empty input gives a zero-length
	 * array. Each pair becomes one name/value struct in input order, so element i of the result
	 * corresponds to nvPairs[i].
	 */
	private static Object[] getNVPairArray(Connection conn,
		AuditRecordNVPair[] nvPairs) throws SQLException {

		if (nvPairs == null) {
			return null;
		}

		Object[] nameValue = new STRUCT[nvPairs.length];

		for (int i = 0; i < nvPairs.length; i++) {
			nameValue[i] = JDBCUtil.getStruct(conn, NAME_VALUE_TYPE, getNVPair(nvPairs[i]));
		}

		return nameValue;
	}

	/**
	 * Name at 0 and value at 1; the struct is filled by position, so this order has to follow the
	 * attribute order of the name/value database type.
	 */
	private static Object[] getNVPair(AuditRecordNVPair audRecordNVPair) {
		Object[] elements = new Object[2];
		elements[0] = audRecordNVPair.getName();
		elements[1] = audRecordNVPair.getValue();

		return elements;
	}

	/**
	 * Returns null when there is no context. Otherwise it returns 15 values by position:
	 * organization id through host name at 0 to 8, then three custom attribute name/value pairs at
	 * 9 to 14.
	 */
	private static Object[] getInitiatorCtxObj(AuditInitiatorCtx ctx) {
		if (ctx == null)
			return null;
		else {
			Object[] elements = new Object[15];

			elements[0] = ctx.getOrganizationId();
			elements[1] = ctx.getComponentId();
			elements[2] = ctx.getUpstreamCompName();
			elements[3] = ctx.getRemoteCompType();
			elements[4] = ctx.getEmUser();
			elements[5] = ctx.getAuthType();
			elements[6] = ctx.getSessionId();
			elements[7] = ctx.getIPAddress();
			elements[8] = ctx.getHostName();
			elements[9] = ctx.getCAName1();
			elements[10] = ctx.getCAValue1();
			elements[11] = ctx.getCAName2();
			elements[12] = ctx.getCAValue2();
			elements[13] = ctx.getCAName3();
			elements[14] = ctx.getCAValue3();

			return elements;
		}
	}

	/**
	 * Logs one record through the admin procedure and commits. Module, event, status and primary
	 * object class are bound with setString without a null test. Message, the ten attribute slots
	 * and the session GUID are bound as VARCHAR NULL when null. Name/value pairs and the object
	 * type, name and owner on the record are not passed.
	 */
	public static void auditLogForAdmin(Connection conn, AuditInitiatorCtx ctx,
		String auditSessionGuid, AuditRecord auditRecord, int txnType) throws SQLException {
		OracleCallableStatement cstmt = null;
		// Set only after the commit succeeds. While it is false, finally rolls back, which covers
		// a failure in any bind, the execute or the commit, and also unchecked exceptions, which
		// skip the catch and its log line.
		boolean success = false;

		try {
			// Taken from the JVM clock before binding, so it records when this method ran, not a
			// time carried by the record.
			Timestamp evtTimestamp = new Timestamp(System.currentTimeMillis());

			cstmt = (OracleCallableStatement) conn.prepareCall(AUDIT_LOG_FOR_ADMIN);
			cstmt.setString(1, auditRecord.getModuleName());
			cstmt.setString(2, auditRecord.getEventName());
			cstmt.setString(3, auditRecord.getEventStatus());

			if (auditRecord.getEventMessage() != null) {
				cstmt.setString(4, auditRecord.getEventMessage());
			} else {
				cstmt.setNull(4, Types.VARCHAR);
			}

			cstmt.setTimestamp(5, evtTimestamp);
			cstmt.setString(6, auditRecord.getPriObjectClass());

			if (auditRecord.getEvtSuppData1() != null) {
				cstmt.setString(7, auditRecord.getEvtSuppData1());
			} else {
				cstmt.setNull(7, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData2() != null) {
				cstmt.setString(8, auditRecord.getEvtSuppData2());
			} else {
				cstmt.setNull(8, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData3() != null) {
				cstmt.setString(9, auditRecord.getEvtSuppData3());
			} else {
				cstmt.setNull(9, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData4() != null) {
				cstmt.setString(10, auditRecord.getEvtSuppData4());
			} else {
				cstmt.setNull(10, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData5() != null) {
				cstmt.setString(11, auditRecord.getEvtSuppData5());
			} else {
				cstmt.setNull(11, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData6() != null) {
				cstmt.setString(12, auditRecord.getEvtSuppData6());
			} else {
				cstmt.setNull(12, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData7() != null) {
				cstmt.setString(13, auditRecord.getEvtSuppData7());
			} else {
				cstmt.setNull(13, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData8() != null) {
				cstmt.setString(14, auditRecord.getEvtSuppData8());
			} else {
				cstmt.setNull(14, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData9() != null) {
				cstmt.setString(15, auditRecord.getEvtSuppData9());
			} else {
				cstmt.setNull(15, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData10() != null) {
				cstmt.setString(16, auditRecord.getEvtSuppData10());
			} else {
				cstmt.setNull(16, Types.VARCHAR);
			}

			// Position 17 takes the initiator context as a database object; a null ctx yields a
			// null attribute array from getInitiatorCtxObj.
			JDBCUtil
				.setStruct(conn, cstmt, 17, INITIATOR_CTX_TYPE, getInitiatorCtxObj(ctx));

			if (auditSessionGuid != null) {
				cstmt.setString(18, auditSessionGuid);
			} else {
				cstmt.setNull(18, Types.VARCHAR);
			}

			cstmt.setInt(19, txnType);

			cstmt.execute();

			// Commits the caller's connection, so any earlier uncommitted work on it is committed
			// together with the audit row.
			conn.commit();

			success = true;

		} catch (SQLException e) {
			// Logged and rethrown unchanged; the rollback still happens in finally.
			m_log.error("Could not log the audit record " + e);
			throw e;
		} finally {
			if (!success) {
				JDBCUtil.forceTransactionRollback(conn);
			}

			JDBCUtil.close(cstmt);
		}
	}

	/**
	 * Logs one record with all 27 parameters, including the secondary object fields and the
	 * record's name/value pairs as the details collection at 24. The control flow, commit and
	 * rollback match auditLogForAdmin.
	 */
	public static void auditLog(Connection conn, AuditInitiatorCtx ctx, AuditRecord auditRecord,
		String auditSessionGuid, int txnType) throws SQLException {

		OracleCallableStatement cstmt = null;

		boolean success = false;
		try {
			Timestamp evtTimestamp = new Timestamp(System.currentTimeMillis());

			cstmt = (OracleCallableStatement) conn.prepareCall(AUDIT_LOG);
			cstmt.setString(1, auditRecord.getModuleName());
			cstmt.setString(2, auditRecord.getEventName());
			cstmt.setString(3, auditRecord.getEventStatus());

			if (auditRecord.getEventMessage() != null) {
				cstmt.setString(4, auditRecord.getEventMessage());
			} else {
				cstmt.setNull(4, Types.VARCHAR);
			}

			cstmt.setTimestamp(5, evtTimestamp);
			cstmt.setString(6, auditRecord.getPriObjectClass());

			if (auditRecord.getPriObjectType() != null) {
				cstmt.setString(7, auditRecord.getPriObjectType());
			} else {
				cstmt.setNull(7, Types.VARCHAR);
			}

			if (auditRecord.getPriObjectName() != null) {
				cstmt.setString(8, auditRecord.getPriObjectName());
			} else {
				cstmt.setNull(8, Types.VARCHAR);
			}

			if (auditRecord.getPriObjectOwner() != null) {
				cstmt.setString(9, auditRecord.getPriObjectOwner());
			} else {
				cstmt.setNull(9, Types.VARCHAR);
			}

			if (auditRecord.getSecObjectClass() != null) {
				cstmt.setString(10, auditRecord.getSecObjectClass());
			} else {
				cstmt.setNull(10, Types.VARCHAR);
			}

			if (auditRecord.getSecObjectType() != null) {
				cstmt.setString(11, auditRecord.getSecObjectType());
			} else {
				cstmt.setNull(11, Types.VARCHAR);
			}

			if (auditRecord.getSecObjectName() != null) {
				cstmt.setString(12, auditRecord.getSecObjectName());
			} else {
				cstmt.setNull(12, Types.VARCHAR);
			}

			if (auditRecord.getSecObjectOwner() != null) {
				cstmt.setString(13, auditRecord.getSecObjectOwner());
			} else {
				cstmt.setNull(13, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData1() != null) {
				cstmt.setString(14, auditRecord.getEvtSuppData1());
			} else {
				cstmt.setNull(14, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData2() != null) {
				cstmt.setString(15, auditRecord.getEvtSuppData2());
			} else {
				cstmt.setNull(15, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData3() != null) {
				cstmt.setString(16, auditRecord.getEvtSuppData3());
			} else {
				cstmt.setNull(16, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData4() != null) {
				cstmt.setString(17, auditRecord.getEvtSuppData4());
			} else {
				cstmt.setNull(17, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData5() != null) {
				cstmt.setString(18, auditRecord.getEvtSuppData5());
			} else {
				cstmt.setNull(18, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData6() != null) {
				cstmt.setString(19, auditRecord.getEvtSuppData6());
			} else {
				cstmt.setNull(19, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData7() != null) {
				cstmt.setString(20, auditRecord.getEvtSuppData7());
			} else {
				cstmt.setNull(20, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData8() != null) {
				cstmt.setString(21, auditRecord.getEvtSuppData8());
			} else {
				cstmt.setNull(21, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData9() != null) {
				cstmt.setString(22, auditRecord.getEvtSuppData9());
			} else {
				cstmt.setNull(22, Types.VARCHAR);
			}

			if (auditRecord.getEvtSuppData10() != null) {
				cstmt.setString(23, auditRecord.getEvtSuppData10());
			} else {
				cstmt.setNull(23, Types.VARCHAR);
			}

			// getNVPairArray returns null when the record has no pairs; otherwise one struct per
			// pair goes into the name/value collection type.
			JDBCUtil.setArray(conn, cstmt, 24, NAME_VALUE_ARRAY_TYPE, getNVPairArray(conn,
					auditRecord.getAuditRecordArray()));

			JDBCUtil
				.setStruct(conn, cstmt, 25, INITIATOR_CTX_TYPE, getInitiatorCtxObj(ctx));

			if (auditSessionGuid != null) {
				cstmt.setString(26, auditSessionGuid);
			} else {
				cstmt.setNull(26, Types.VARCHAR);
			}

			// Bound as a plain int; its meaning is left to the database procedure.
			cstmt.setInt(27, txnType);

			cstmt.execute();

			conn.commit();

			success = true;

		} catch (SQLException e) {
			m_log.error("Could not log the audit record " + e);
			throw e;
		} finally {
			if (!success) {
				JDBCUtil.forceTransactionRollback(conn);
			}

			JDBCUtil.close(cstmt);
		}
	}

	/**
	 * Converts the batch into one audit record struct per entry, in input order; a null input
	 * returns null.
	 */
	private static Object[] getAuditRecordArray(Connection conn, AuditRecord[] auditRecords)
		throws SQLException {

		if (auditRecords == null) {
			return null;
		}

		Object[] audRecord = new STRUCT[auditRecords.length];

		for (int i = 0; i < auditRecords.length; i++) {
			audRecord[i] = JDBCUtil
				.getStruct(conn, AUDIT_RECORD_TYPE, getAuditRecord(conn, auditRecords[i]));
		}

		return audRecord;
	}

	/**
	 * Builds the 24 positional attributes of the audit record object: the same fields as AUDIT_LOG
	 * positions 1 to 24. Each call reads the clock again, so records in one batch can carry
	 * slightly different timestamps. Null fields are left as null attributes, and element 23 holds
	 * the record's name/value structs, or null.
	 */
	private static Object[] getAuditRecord(Connection conn, AuditRecord auditRecord)
		throws SQLException {
		Timestamp evtTimestamp = new Timestamp(System.currentTimeMillis());
		Object[] elements = new Object[24];

		elements[0] = auditRecord.getModuleName();
		elements[1] = auditRecord.getEventName();
		elements[2] = auditRecord.getEventStatus();
		elements[3] = auditRecord.getEventMessage();
		elements[4] = evtTimestamp;
		elements[5] = auditRecord.getPriObjectClass();
		elements[6] = auditRecord.getPriObjectType();
		elements[7] = auditRecord.getPriObjectName();
		elements[8] = auditRecord.getPriObjectOwner();
		elements[9] = auditRecord.getSecObjectClass();
		elements[10] = auditRecord.getSecObjectType();
		elements[11] = auditRecord.getSecObjectName();
		elements[12] = auditRecord.getSecObjectOwner();
		elements[13] = auditRecord.getEvtSuppData1();
		elements[14] = auditRecord.getEvtSuppData2();
		elements[15] = auditRecord.getEvtSuppData3();
		elements[16] = auditRecord.getEvtSuppData4();
		elements[17] = auditRecord.getEvtSuppData5();
		elements[18] = auditRecord.getEvtSuppData6();
		elements[19] = auditRecord.getEvtSuppData7();
		elements[20] = auditRecord.getEvtSuppData8();
		elements[21] = auditRecord.getEvtSuppData9();
		elements[22] = auditRecord.getEvtSuppData10();
		elements[23] = getNVPairArray(conn, auditRecord.getAuditRecordArray());

		return elements;
	}

	/**
	 * Sends the whole batch in one procedure call, so one initiator context, session GUID and
	 * transaction type apply to every record. One commit or rollback covers all of them, and a
	 * failure on any record leaves nothing from this call committed.
	 */
	public static void auditBulkLog(Connection conn, AuditInitiatorCtx ctx,
		AuditRecord[] auditRecord, String auditSessionGuid, int txnType) throws SQLException {

		OracleCallableStatement cstmt = null;

		boolean success = false;

		try {
			cstmt = (OracleCallableStatement) conn.prepareCall(AUDIT_BULK_LOG);

			// Structs are created here, after the statement is prepared, so an error converting
			// any record still reaches the rollback and close in finally.
			JDBCUtil.setArray(conn, cstmt, 1, AUDIT_RECORD_ARRAY, getAuditRecordArray(conn,
					auditRecord));

			JDBCUtil
				.setStruct(conn, cstmt, 2, INITIATOR_CTX_TYPE, getInitiatorCtxObj(ctx));

			if (auditSessionGuid != null) {
				cstmt.setString(3, auditSessionGuid);
			} else {
				cstmt.setNull(3, Types.VARCHAR);
			}

			cstmt.setInt(4, txnType);

			cstmt.execute();

			// As in the single-record methods, this commits everything pending on the caller's
			// connection.
			conn.commit();
			success = true;

		} catch (SQLException e) {
			m_log.error("Could not log bulk audit record " + e);
			throw e;
		} finally {

			if (!success) {
				JDBCUtil.forceTransactionRollback(conn);
			}

			JDBCUtil.close(cstmt);

		}
	}
}
