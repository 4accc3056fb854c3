package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The credentials of a user for all targets of a type.
 * It maps the SQL object type MGMT_ENTERPRISE_CRED_RECORD: targetType, then the credential record (MGMT_CRED_RECORD).
 */
public class EnterpriseCredRecord extends CredRecord
{
	private String	m_targetType	= null;

	public EnterpriseCredRecord(String targetType, String userName, String setName, CredRowRecord[] values, CredRowRecord[] pdpValues) throws CredException
	{
		super(userName, setName, values, pdpValues);
		m_targetType = targetType;
	}

	public STRUCT toSTRUCT(Connection conn) throws SQLException
	{
		Object[] elements = { m_targetType, super.toSTRUCT(conn) };
		return JDBCUtil.getStruct(conn, "MGMT_ENTERPRISE_CRED_RECORD", elements);
	}

	public static void bindArray(Connection conn, OracleCallableStatement stmt, int pos,
			EnterpriseCredRecord[] rows) throws SQLException
	{
		CredRecord.bindArray(conn, stmt, pos, "MGMT_ENTERPRISE_CRED_ARRAY", rows);
	}
}
