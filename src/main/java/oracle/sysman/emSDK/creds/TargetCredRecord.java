/*
 * Carries a user's credential for one named target to the repository as an Oracle object. toSTRUCT
 * puts the target name and type before the inherited credential struct, and bindArray binds an
 * array of them to one statement parameter as MGMT_TARGET_CRED_ARRAY.
 */
package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The credentials of a user for a target.
 * It maps the SQL object type MGMT_TARGET_CRED_RECORD: targetName, targetType, then the credential record (MGMT_CRED_RECORD).
 */
public class TargetCredRecord extends CredRecord
{
	private String	m_targetName	= null;
	private String	m_targetType	= null;

	/**
	 * Passes no PDP values, and unlike the other constructor it throws no CredException.
	 */
	public TargetCredRecord(String targetName, String targetType, String userName, String setName, CredRowRecord[] values)
	{
		super(userName, setName, values);
		m_targetName = targetName;
		m_targetType = targetType;
	}

	public TargetCredRecord(String targetName, String targetType, String userName, String setName, CredRowRecord[] values, CredRowRecord[] pdpValues) throws CredException
	{
		super(userName, setName, values, pdpValues);
		m_targetName = targetName;
		m_targetType = targetType;
	}

	public STRUCT toSTRUCT(Connection conn) throws SQLException
	{
		// The order must match the attributes of MGMT_TARGET_CRED_RECORD, with the inherited
		// record struct last.
		Object[] elements = { m_targetName, m_targetType, super.toSTRUCT(conn) };
		return JDBCUtil.getStruct(conn, "MGMT_TARGET_CRED_RECORD", elements);
	}

	public static void bindArray(Connection conn, OracleCallableStatement stmt, int pos,
			TargetCredRecord[] rows) throws SQLException
	{
		CredRecord.bindArray(conn, stmt, pos, "MGMT_TARGET_CRED_ARRAY", rows);
	}
}
