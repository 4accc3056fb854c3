/*
 * Carries a job's credential for one target to the repository as an Oracle object. toSTRUCT nests
 * the inherited credential struct after the target fields, and bindArray binds an array of these
 * records to one statement parameter under the array type MGMT_JOB_CRED_ARRAY.
 */
package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The credentials a job uses for a target, at a container location if any.
 * It maps the SQL object type MGMT_JOB_CRED_RECORD: targetName, targetType, containerLocation, then the credential record (MGMT_CRED_RECORD).
 */
public class JobCredRecord extends CredRecord
{
	private String	m_targetName	= null;
	private String	m_targetType	= null;
	private String	m_containerLocation	= null;

	/**
	 * Takes no PDP values and leaves the container location null, so the STRUCT carries null in
	 * that slot.
	 */
	public JobCredRecord(String targetName, String targetType, String userName, String setName, CredRowRecord[] values)
	{
		super(userName, setName, values);
		m_targetName = targetName;
		m_targetType = targetType;
	}

	/**
	 * Declares CredException because the inherited four-argument constructor may throw it for the
	 * values given.
	 */
	public JobCredRecord(String targetName, String targetType, String containerLocation, String userName, String setName, CredRowRecord[] values, CredRowRecord[] pdpValues) throws CredException
	{
		super(userName, setName, values, pdpValues);
		m_targetName = targetName;
		m_targetType = targetType;
		m_containerLocation = containerLocation;
	}

	public String getTargetType()
	{
		return m_targetType;
	}

	public String getContainerLocation()
	{
		return m_containerLocation;
	}

	public STRUCT toSTRUCT(Connection conn) throws SQLException
	{
		// The element order must follow the attributes of MGMT_JOB_CRED_RECORD, with the inherited
		// record struct last.
		Object[] elements = { m_targetName, m_targetType, m_containerLocation, super.toSTRUCT(conn) };
		return JDBCUtil.getStruct(conn, "MGMT_JOB_CRED_RECORD", elements);
	}

	public static void bindArray(Connection conn, OracleCallableStatement stmt, int pos,
			JobCredRecord[] rows) throws SQLException
	{
		CredRecord.bindArray(conn, stmt, pos, "MGMT_JOB_CRED_ARRAY", rows);
	}
}
