package oracle.sysman.emdrep.jobs;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleConnectionWrapper;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.emd.comm.AgentException;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.TimeZoneInfo;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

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
		if (execId != null)
			continueExecution(conn, execId);
	}

	/**
	 * Goes on with an execution once no step of it runs: runs the next step of its job type, or
	 * ends it (failed when a step failed, else completed) when none is left. After a failed step
	 * only the steps marked always="true" run. A multi-task job runs its tasks in their order, each
	 * the steps of its own job type (named task.step) with its parameters, on its own targets or
	 * else the job's.
	 */
	void continueExecution(Connection conn, String execId) throws SQLException
	{
		// the steps of an execution end one at a time, each seeing those that ended before it
		queryStrings(conn, "SELECT STATUS FROM MGMT_JOB_EXEC_SUMMARY WHERE EXECUTION_ID = HEXTORAW(?) FOR UPDATE", execId);
		if (queryNumber(conn, "SELECT COUNT(*) FROM MGMT_JOB_HISTORY WHERE EXECUTION_ID = HEXTORAW(?) AND STATUS = ?",
				execId, STATUS_EXECUTING).intValue() > 0)
			return;
		String[] job = queryStrings(conn, "SELECT RAWTOHEX(j.JOB_ID), j.JOB_TYPE, j.JOB_OWNER FROM MGMT_JOB j,"
				+ " MGMT_JOB_EXEC_SUMMARY e WHERE e.EXECUTION_ID = HEXTORAW(?) AND e.STATUS = ? AND j.JOB_ID = e.JOB_ID",
				execId, STATUS_EXECUTING);
		if (job == null)
			return;
		boolean failed = queryNumber(conn, "SELECT COUNT(*) FROM MGMT_JOB_HISTORY WHERE EXECUTION_ID = HEXTORAW(?)"
				+ " AND STATUS = ?", execId, STATUS_FAILED).intValue() > 0;
		List<String[]> tasks = new ArrayList<String[]>();
		tasks(conn, job[0], tasks);
		if (tasks.isEmpty())
			tasks.add(new String[] { job[0], null, job[1] });
		List<String[]> steps = new ArrayList<String[]>();
		for (String[] task : tasks)
			for (String[] step : steps(conn, task[2]))
				steps.add(new String[] { task[1] == null ? step[0] : task[1] + "." + step[0], step[1], step[2], step[3],
						task[0], task[2] });
		int next = 0;
		for (int i = 0; i < steps.size(); i++)
			if (queryString(conn, "SELECT STEP_NAME FROM MGMT_JOB_HISTORY WHERE EXECUTION_ID = HEXTORAW(?)"
					+ " AND STEP_NAME = ?", execId, steps.get(i)[0]) != null)
				next = i + 1;
		for (; next < steps.size(); next++)
		{
			String[] step = steps.get(next);
			if (failed && !"true".equals(step[3]))
				continue;
			String[] unit = { step[4], step[5], job[2] };
			if ("java".equals(step[1]))
			{
				runCommand(conn, execId, unit, step, failed);
				return;
			}
			if (sendToAgents(conn, execId, unit, job[0], step[0]))
				return;
		}
		update(conn, "UPDATE MGMT_JOB_EXEC_SUMMARY SET STATUS = ?, END_TIME = ? WHERE EXECUTION_ID = HEXTORAW(?)"
				+ " AND STATUS = ?", failed ? STATUS_FAILED : STATUS_COMPLETED, now(), execId, STATUS_EXECUTING);
	}

	/** Adds the tasks of the job or task, each followed by its own, in their order: {job id, name, job type}. */
	private static void tasks(Connection conn, String parentId, List<String[]> tasks) throws SQLException
	{
		List<String[]> children = new ArrayList<String[]>();
		PreparedStatement stmt = conn.prepareStatement("SELECT RAWTOHEX(JOB_ID), TASK_NAME, JOB_TYPE FROM MGMT_JOB"
				+ " WHERE PARENT_JOB_ID = HEXTORAW(?) AND NESTED = 1 ORDER BY TASK_INDEX");
		try
		{
			bind(stmt, new Object[] { parentId });
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
				children.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		for (String[] child : children)
		{
			tasks.add(child);
			tasks(conn, child[0], tasks);
		}
	}

	/**
	 * The steps of the job type, as its latest registered definition lists them: {ID, command,
	 * class, always} of each step element. A job type without a definition has one remoteOp step.
	 */
	static List<String[]> steps(Connection conn, String jobType) throws SQLException
	{
		List<String[]> steps = new ArrayList<String[]>();
		String[] def = queryStrings(conn, "SELECT DEFINITION FROM MGMT_JOB_TYPE_INFO WHERE JOB_TYPE = ?"
				+ " ORDER BY VERSION DESC", jobType);
		if (def == null || def[0] == null)
		{
			steps.add(new String[] { "Command", "remoteOp", null, null });
			return steps;
		}
		try
		{
			NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(def[0]))).getElementsByTagName("step");
			for (int i = 0; i < l.getLength(); i++)
			{
				Element e = (Element) l.item(i);
				steps.add(new String[] { e.getAttribute("ID"), e.getAttribute("command"), e.getAttribute("class"),
						e.getAttribute("always") });
			}
		}
		catch (Exception e)
		{
			throw new SQLException("Bad definition of job type " + jobType + ": " + e.getMessage(), e);
		}
		return steps;
	}

	/**
	 * Starts the step on each target of the job (of the multi-task job jobId, for its task without
	 * targets of its own): the target's agent is handed the run, committed executing, with its step
	 * id, and runs the job's parameter command with its args (separated by commas) and os_script as
	 * input, for the account of the owner's credentials of the set credential_set_name (default
	 * HostCredsNormal) on the target; the output and exit status that the agent reports to the job
	 * receiver end the run. A run that no agent takes fails with the reason. False when the job
	 * has no target.
	 */
	private boolean sendToAgents(Connection conn, String execId, String[] job, String jobId, String stepName)
			throws SQLException
	{
		if (queryString(conn, "SELECT TARGET_NAME FROM MGMT_JOB_TARGET WHERE JOB_ID = HEXTORAW(?)", job[0]) != null)
			jobId = job[0];
		if (update(conn, "INSERT INTO MGMT_JOB_HISTORY (STEP_ID, EXECUTION_ID, JOB_ID, STEP_NAME, TARGET_NAME, TARGET_TYPE,"
				+ " EMD_URL, SEQ_NO, STATUS, START_TIME) SELECT NEXT VALUE FOR MGMT_JOB_STEP_ID_SEQUENCE, HEXTORAW(?), HEXTORAW(?),"
				+ " ?, j.TARGET_NAME, j.TARGET_TYPE, t.EMD_URL, 0, ?, ? FROM MGMT_JOB_TARGET j LEFT JOIN MGMT_TARGETS t"
				+ " ON t.TARGET_NAME = j.TARGET_NAME AND t.TARGET_TYPE = j.TARGET_TYPE WHERE j.JOB_ID = HEXTORAW(?)"
				+ " ORDER BY j.TARGET_INDEX", execId, job[0], stepName, STATUS_EXECUTING, now(), jobId) == 0)
			return false;
		List<String[]> runs = new ArrayList<String[]>();
		PreparedStatement stmt = conn.prepareStatement("SELECT STEP_ID, TARGET_NAME, TARGET_TYPE, EMD_URL FROM MGMT_JOB_HISTORY"
				+ " WHERE EXECUTION_ID = HEXTORAW(?) AND STEP_NAME = ? ORDER BY STEP_ID");
		try
		{
			bind(stmt, new Object[] { execId, stepName });
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
				runs.add(new String[] { String.valueOf(rs.getLong(1)), rs.getString(2), rs.getString(3), rs.getString(4) });
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		Map<String, Object> params = parameters(conn, job[0], execId);
		String args = (String) params.get("args");
		String setName = params.get("credential_set_name") instanceof String ? (String) params.get("credential_set_name")
				: "HostCredsNormal";
		conn.commit();
		for (String[] run : runs)
		{
			long stepId = Long.parseLong(run[0]);
			try
			{
				EMDClient agent = EMDClient.createRemoteEMDClient(run[3]);
				if (agent == null)
					throw new CommException("No agent monitors " + run[1] + " (" + run[2] + ")", -1);
				String user = null;
				String password = null;
				CredRowRecord[] creds = CredentialManager.getInstance().getTargetCredentials(conn, run[1], run[2], setName,
						job[2]).getValues();
				for (int i = 0; creds != null && i < creds.length; i++)
					if ("HostUserName".equals(creds[i].getCredentialSetColumn()))
						user = creds[i].getCredentialValue();
					else if ("HostPassword".equals(creds[i].getCredentialSetColumn()))
						password = creds[i].getCredentialValue();
				agent.startRemoteOperation(user, password, (String) params.get("command"),
						args == null || args.length() == 0 ? null : args.split(","), (String) params.get("os_script"), stepId, 0);
			}
			catch (AgentException e)
			{
				write(conn, stepId, false, e.getMessage());
				updateAsyncStepStatus(conn, stepId, -1, 0);
			}
		}
		return true;
	}

	/**
	 * Runs the step in the console: the CommandExecutor class that the step names runs the command
	 * named after the step with the job's parameters, job_id, execution_id and job_status (the
	 * status of the execution so far); its status (5 completed) ends the step. The step's start is
	 * committed before the command runs.
	 */
	private void runCommand(final Connection conn, String execId, String[] job, String[] step, boolean failed)
			throws SQLException
	{
		update(conn, "INSERT INTO MGMT_JOB_HISTORY (STEP_ID, EXECUTION_ID, JOB_ID, STEP_NAME, SEQ_NO, STATUS, START_TIME)"
				+ " VALUES (NEXT VALUE FOR MGMT_JOB_STEP_ID_SEQUENCE, HEXTORAW(?), HEXTORAW(?), ?, 0, ?, ?)", execId, job[0],
				step[0], STATUS_EXECUTING, now());
		final long stepId = queryNumber(conn, "SELECT STEP_ID FROM MGMT_JOB_HISTORY WHERE EXECUTION_ID ="
				+ " HEXTORAW(?) AND STEP_NAME = ?", execId, step[0]).longValue();
		// the command works in transactions of its own on the connection
		conn.commit();
		HashMap<String, Object> params = new HashMap<String, Object>(parameters(conn, job[0], execId));
		params.put("job_id", job[0]);
		params.put("execution_id", execId);
		params.put("job_status", String.valueOf(failed ? STATUS_FAILED : STATUS_COMPLETED));
		int exitCode;
		try
		{
			int[] r = ((CommandExecutor) Class.forName(step[2]).newInstance()).executeCommand(step[0], params,
					new CommandManager()
					{
						/** The step's connection; a command's close of it (PingFailureCfm) leaves it open. */
						public Connection getConnection()
						{
							return new OracleConnectionWrapper((OracleConnection) conn)
							{
								public void close()
								{
								}
							};
						}

						public void writeOutput(String text) throws SQLException
						{
							write(conn, stepId, true, text);
						}
					});
			exitCode = r[0] == STATUS_COMPLETED ? 0 : r[1] != 0 ? r[1] : r[0];
		}
		catch (Exception e)
		{
			s_log.error("Job step " + step[0] + " of type " + job[1] + " failed: " + e, e);
			write(conn, stepId, false, e.toString());
			exitCode = -1;
		}
		updateAsyncStepStatus(conn, stepId, exitCode, 0);
	}

	/** Appends the text to the running step's output (stdout true) or error text. */
	private void write(Connection conn, long stepId, boolean stdout, String text) throws SQLException
	{
		Writer w = getWriter(conn, stepId, stdout, 0, true, true);
		try
		{
			if (w != null && text != null)
			{
				w.write(text);
				w.close();
			}
		}
		catch (IOException e)
		{
			throw new SQLException(e.getMessage(), e);
		}
	}

	/**
	 * The job's parameters, the execution's own values before the job's: a list as String[], any
	 * other as its text.
	 */
	private static Map<String, Object> parameters(Connection conn, String jobId, String execId) throws SQLException
	{
		Map<String, Object> params = new HashMap<String, Object>();
		PreparedStatement stmt = conn.prepareStatement("SELECT PARAMETER_NAME, PARAMETER_TYPE, SCALAR_VALUE, VECTOR_VALUE,"
				+ " LARGE_VALUE FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?) AND (EXECUTION_ID IS NULL OR"
				+ " EXECUTION_ID = HEXTORAW(?)) ORDER BY CASE WHEN EXECUTION_ID IS NULL THEN 0 ELSE 1 END");
		try
		{
			bind(stmt, new Object[] { jobId, execId });
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
			{
				int type = rs.getInt(2);
				if (type == 0)
				{
					java.sql.Array a = rs.getArray(4);
					Object[] o = a == null ? new Object[0] : (Object[]) a.getArray();
					String[] v = new String[o.length];
					for (int i = 0; i < o.length; i++)
						v[i] = o[i] == null ? null : o[i].toString();
					params.put(rs.getString(1), v);
				}
				else
					params.put(rs.getString(1), rs.getString(type == 2 ? 5 : 3));
			}
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		return params;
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
