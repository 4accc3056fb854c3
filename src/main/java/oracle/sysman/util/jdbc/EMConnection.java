package oracle.sysman.util.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleConnection;

/**
 * The console's repository connection. It keeps the end-to-end metrics (module, action, client
 * id, ECID) that label the session's work in the repository.
 */
public class EMConnection extends ConnectionWrapper
{
	/** A metrics entry that leaves the current value as it is. */
	public static final String E2E_METRIC_NOCHANGE = "\u0000E2E_METRIC_NOCHANGE";

	private final String[] m_e2eMetrics = new String[4];
	private short m_e2eSequence = 0;

	public EMConnection(OracleConnection conn)
	{
		super(conn);
	}

	/**
	 * Sets the metrics of the entries that are not E2E_METRIC_NOCHANGE and hands them all to the
	 * session. Callers do not guard it, so a failure of the session comes back unchecked.
	 */
	public synchronized void setE2EMetrics(String[] metrics)
	{
		for (int i = 0; i < metrics.length && i < m_e2eMetrics.length; i++)
			if (!E2E_METRIC_NOCHANGE.equals(metrics[i]))
				m_e2eMetrics[i] = metrics[i];
		try
		{
			setEndToEndMetrics(m_e2eMetrics.clone(), m_e2eSequence++);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Cannot set the end-to-end metrics", e);
		}
	}

	public synchronized String[] getEndToEndMetrics() throws SQLException
	{
		return m_e2eMetrics.clone();
	}

	/**
	 * The value of an initialisation parameter of the repository database, or null when it has
	 * none by that name.
	 */
	public String getDatabaseParameter(String name) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = prepareStatement("SELECT \"VALUE\" FROM v$parameter WHERE name = ?");
			stmt.setString(1, name.toLowerCase());
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
		finally
		{
			JDBCUtil.close(stmt, rs);
		}
	}
}
