package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The credentials of a user for a target at a container location.
 * It maps the SQL object type MGMT_CONTAINER_CRED_RECORD: targetName, targetType, containerLocation, then the credential record (MGMT_CRED_RECORD).
 */
public class ContainerCredRecord extends CredRecord
{
	private String	m_targetName	= null;
	private String	m_targetType	= null;
	private String	m_containerLocation	= null;

	public ContainerCredRecord(String targetName, String targetType, String containerLocation, String userName, String setName, CredRowRecord[] values, CredRowRecord[] pdpValues) throws CredException
	{
		super(userName, setName, values, pdpValues);
		m_targetName = targetName;
		m_targetType = targetType;
		m_containerLocation = containerLocation;
	}

	public STRUCT toSTRUCT(Connection conn) throws SQLException
	{
		Object[] elements = { m_targetName, m_targetType, m_containerLocation, super.toSTRUCT(conn) };
		return JDBCUtil.getStruct(conn, "MGMT_CONTAINER_CRED_RECORD", elements);
	}

	public static void bindArray(Connection conn, OracleCallableStatement stmt, int pos,
			ContainerCredRecord[] rows) throws SQLException
	{
		CredRecord.bindArray(conn, stmt, pos, "MGMT_CONTAINER_CRED_ARRAY", rows);
	}
}
