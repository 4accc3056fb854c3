package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The credentials of a user for targets of a type on a host.
 * It maps the SQL object type MGMT_HOST_CRED_RECORD: hostName, targetType, then the credential record (MGMT_CRED_RECORD).
 */
public class HostCredRecord extends CredRecord
{
	private String	m_hostName	= null;
	private String	m_targetType	= null;

	public HostCredRecord(String hostName, String targetType, String userName, String setName, CredRowRecord[] values, CredRowRecord[] pdpValues) throws CredException
	{
		super(userName, setName, values, pdpValues);
		m_hostName = hostName;
		m_targetType = targetType;
	}

	public STRUCT toSTRUCT(Connection conn) throws SQLException
	{
		Object[] elements = { m_hostName, m_targetType, super.toSTRUCT(conn) };
		return JDBCUtil.getStruct(conn, "MGMT_HOST_CRED_RECORD", elements);
	}

	public static void bindArray(Connection conn, OracleCallableStatement stmt, int pos,
			HostCredRecord[] rows) throws SQLException
	{
		CredRecord.bindArray(conn, stmt, pos, "MGMT_HOST_CRED_ARRAY", rows);
	}
}
