package oracle.sysman.emdrep.jobs;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.TimeZoneInfo;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The repository side of job step execution: applies what agents report about the steps they
 * run (status, output, error text, command blocks, restarts), and converts job data between the
 * repository forms and objects.
 */
public class JobEngine
{
	private static final Log4jLogger s_log = Log4jLogger.getInstance(JobEngine.class);

	public static final int STATUS_EXECUTING = 2;
	public static final int STATUS_FAILED = 4;
	public static final int STATUS_COMPLETED = 5;

	private static final int OUTPUT_BUFFER_SIZE = 8192;

	private static final JobEngine s_instance = new JobEngine();

	private JobEngine()
	{
	}

	public static JobEngine instance()
	{
		return s_instance;
	}

	/** Size of the chunks in which step output is copied. */
	public int getOutputBufferSize()
	{
		return OUTPUT_BUFFER_SIZE;
	}

	/**
	 * Ends a run of a step with the agent's exit code: completed for 0, failed otherwise. Once
	 * no step of the execution is running any more, the execution ends the same way.
	 */
	public void updateAsyncStepStatus(Connection conn, long stepId, int exitCode, int seqNo) throws SQLException
	{
		int status = (exitCode == 0) ? STATUS_COMPLETED : STATUS_FAILED;
		int n = update(conn, "UPDATE MGMT_JOB_HISTORY SET STATUS = ?, EXIT_CODE = ?, END_TIME = ?"
				+ " WHERE STEP_ID = ? AND SEQ_NO = ? AND STATUS = ?", status, exitCode, now(), stepId, seqNo,
				STATUS_EXECUTING);
		if (n == 0)
		{
			s_log.info("Step " + stepId + "/" + seqNo + " is not running; status ignored");
			return;
		}
		String execId = queryString(conn, "SELECT RAWTOHEX(EXECUTION_ID) FROM MGMT_JOB_HISTORY WHERE STEP_ID = ?", stepId);
		if (execId == null)
			return;
		BigDecimal running = queryNumber(conn, "SELECT COUNT(*) FROM MGMT_JOB_HISTORY"
				+ " WHERE EXECUTION_ID = HEXTORAW(?) AND STATUS = ?", execId, STATUS_EXECUTING);
		if (running.intValue() > 0)
			return;
		BigDecimal failed = queryNumber(conn, "SELECT COUNT(*) FROM MGMT_JOB_HISTORY"
				+ " WHERE EXECUTION_ID = HEXTORAW(?) AND STATUS = ?", execId, STATUS_FAILED);
		update(conn, "UPDATE MGMT_JOB_EXEC_SUMMARY SET STATUS = ?, END_TIME = ? WHERE EXECUTION_ID = HEXTORAW(?)"
				+ " AND STATUS = ?", failed.intValue() > 0 ? STATUS_FAILED : STATUS_COMPLETED, now(), execId,
				STATUS_EXECUTING);
	}

	/** A writer appending to the step's output (stdout true) or error text; null if the run is over. */
	public Writer getWriter(Connection conn, long stepId, boolean stdout, int seqNo, boolean append)
			throws SQLException
	{
		return getWriter(conn, stepId, stdout, seqNo, append, false);
	}

	/**
	 * A writer for the step's output (stdout true) or error text, which replaces the text unless
	 * append is set, and starts a new line first when newSection is set and text exists; null if
	 * the run is not running.
	 */
	public Writer getWriter(final Connection conn, final long stepId, boolean stdout, final int seqNo,
			boolean append, boolean newSection) throws SQLException
	{
		final String column = stdout ? "OUTPUT" : "ERROR";
		String[] row = queryStrings(conn, "SELECT " + column + " FROM MGMT_JOB_HISTORY"
				+ " WHERE STEP_ID = ? AND SEQ_NO = ? AND STATUS = ?", stepId, seqNo, STATUS_EXECUTING);
		if (row == null)
			return null;
		String current = row[0];
		final StringBuilder text = new StringBuilder();
		if (append && current != null)
		{
			text.append(current);
			if (newSection && current.length() > 0 && !current.endsWith("\n"))
				text.append('\n');
		}
		return new Writer()
		{
			public void write(char[] buf, int off, int len)
			{
				text.append(buf, off, len);
			}

			public void flush() throws IOException
			{
				try
				{
					update(conn, "UPDATE MGMT_JOB_HISTORY SET " + column + " = ? WHERE STEP_ID = ? AND SEQ_NO = ?",
							text.toString(), stepId, seqNo);
				}
				catch (SQLException e)
				{
					throw new IOException(e.getMessage(), e);
				}
			}

			public void close() throws IOException
			{
				flush();
			}
		};
	}

	/**
	 * Applies a command block that a step sent: each line "name=value" sets the execution's
	 * string parameter of that name.
	 */
	public void applyCommandBlock(Connection conn, long stepId, String commandBlock, int seqNo) throws SQLException
	{
		String[] ids = queryStrings(conn, "SELECT RAWTOHEX(JOB_ID), RAWTOHEX(EXECUTION_ID) FROM MGMT_JOB_HISTORY"
				+ " WHERE STEP_ID = ? AND SEQ_NO = ? AND STATUS = ?", stepId, seqNo, STATUS_EXECUTING);
		if (ids == null || commandBlock == null)
			return;
		for (String line : commandBlock.split("\r?\n"))
		{
			int eq = line.indexOf('=');
			if (eq <= 0)
				continue;
			String name = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			update(conn, "DELETE FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?) AND EXECUTION_ID = HEXTORAW(?)"
					+ " AND PARAMETER_NAME = ?", ids[0], ids[1], name);
			update(conn, "INSERT INTO MGMT_JOB_PARAMETER (JOB_ID, EXECUTION_ID, PARAMETER_NAME, PARAMETER_TYPE,"
					+ " SCALAR_VALUE) VALUES (HEXTORAW(?), HEXTORAW(?), ?, 1, ?)", ids[0], ids[1], name, value);
		}
	}

	/**
	 * An agent has restarted, so the steps it was running are lost: they fail with a note in
	 * their error text, and their executions end when no step runs any more.
	 */
	public void handleStartupNotification(Connection conn, String emdUrl) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		java.util.List<long[]> steps = new java.util.ArrayList<long[]>();
		try
		{
			stmt = conn.prepareStatement("SELECT STEP_ID, SEQ_NO FROM MGMT_JOB_HISTORY WHERE EMD_URL = ? AND STATUS = ?");
			stmt.setString(1, emdUrl);
			stmt.setInt(2, STATUS_EXECUTING);
			rs = stmt.executeQuery();
			while (rs.next())
				steps.add(new long[] { rs.getLong(1), rs.getLong(2) });
		}
		finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
		}
		for (long[] step : steps)
		{
			Writer w = getWriter(conn, step[0], false, (int) step[1], true, true);
			if (w != null)
			{
				try
				{
					w.write("The agent " + emdUrl + " restarted while the step was running.");
					w.close();
				}
				catch (IOException e)
				{
					throw new SQLException(e.getMessage(), e);
				}
			}
			updateAsyncStepStatus(conn, step[0], -1, (int) step[1]);
		}
	}

	/**
	 * The schedule held in a MGMT_JOB_SCHEDULE_RECORD out parameter (the form that
	 * Schedule.getRepositoryFormat writes); null when the parameter is null.
	 */
	public static Schedule extractSchedule(OracleCallableStatement stmt, int index) throws SQLException
	{
		STRUCT struct = stmt.getSTRUCT(index);
		if (struct == null)
			return null;
		Object[] a = struct.getAttributes();
		Schedule s = new Schedule(intOf(a[0]), intOf(a[6]), (Timestamp) a[1], (Timestamp) a[2], ints(a[8]),
				ints(a[7]), TimeZoneInfo.getTimeZoneInfo(intOf(a[9]), intOf(a[10]), intOf(a[11]), (String) a[12]));
		s.setStartGracePeriod(intOf(a[3]));
		return s;
	}

	/** The targets as MGMT_JOB_TARGET_RECORD values (name, type), for a MGMT_JOB_TARGET_LIST. */
	public static Object[] getTargetsList(Connection conn, Target[] targets) throws SQLException
	{
		if (targets == null)
			return null;
		Object[] list = new Object[targets.length];
		for (int i = 0; i < targets.length; i++)
			list[i] = JDBCUtil.getStruct(conn, "MGMT_JOB_TARGET_RECORD",
					new Object[] { targets[i].getName(), targets[i].getType() });
		return list;
	}

	private static int intOf(Object o)
	{
		return (o == null) ? 0 : ((Number) o).intValue();
	}

	private static int[] ints(Object o) throws SQLException
	{
		if (o == null)
			return null;
		Object[] elems = (o instanceof ARRAY) ? (Object[]) ((ARRAY) o).getArray() : (Object[]) o;
		int[] r = new int[elems.length];
		for (int i = 0; i < elems.length; i++)
			r[i] = intOf(elems[i]);
		return r;
	}

	static Timestamp now()
	{
		return new Timestamp(System.currentTimeMillis());
	}

	static int update(Connection conn, String sql, Object... args) throws SQLException
	{
		PreparedStatement stmt = conn.prepareStatement(sql);
		try
		{
			bind(stmt, args);
			return stmt.executeUpdate();
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	}

	static String[] queryStrings(Connection conn, String sql, Object... args) throws SQLException
	{
		PreparedStatement stmt = conn.prepareStatement(sql);
		ResultSet rs = null;
		try
		{
			bind(stmt, args);
			rs = stmt.executeQuery();
			if (!rs.next())
				return null;
			String[] r = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < r.length; i++)
				r[i] = rs.getString(i + 1);
			return r;
		}
		finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
		}
	}

	private static String queryString(Connection conn, String sql, Object... args) throws SQLException
	{
		String[] r = queryStrings(conn, sql, args);
		return (r == null) ? null : r[0];
	}

	private static BigDecimal queryNumber(Connection conn, String sql, Object... args) throws SQLException
	{
		String s = queryString(conn, sql, args);
		return (s == null) ? BigDecimal.ZERO : new BigDecimal(s);
	}

	private static void bind(PreparedStatement stmt, Object[] args) throws SQLException
	{
		for (int i = 0; i < args.length; i++)
			stmt.setObject(i + 1, args[i]);
	}
}
