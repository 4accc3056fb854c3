/*
 * Persists jobs that callers build, and reads multi-task jobs back. Every statement is prepared,
 * bound, run and closed within one call, through the small update and queryString helpers. Public
 * methods either insert a fresh MGMT_JOB row with its child rows (schedule, targets, parameters,
 * credentials, tasks) or find an existing row by name and owner and replace parts of it. Each task
 * of a multi-task job becomes its own MGMT_JOB row marked NESTED, linked by PARENT_JOB_ID and
 * ordered by TASK_INDEX; the tree is walked recursively both when writing and when reading. Rows
 * are keyed by random ids from newId, whose text matches the hex form the queries read back.
 */
package oracle.sysman.emSDK.job;

import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import oracle.sql.CLOB;
import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobEngineConstants;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.model.Variable;
import oracle.sysman.emSDK.job.model.VectorObject;
import oracle.sysman.emSDK.jobtype.Task;
import oracle.sysman.emSDK.jobtype.TaskNode;
import oracle.sysman.emSDK.jobtype.UserJobType;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.ScheduleData;

/**
 * The job system: stores jobs, their executions, targets, parameters, credentials and schedules
 * in the repository (tables MGMT_JOB, MGMT_JOB_EXEC_SUMMARY, MGMT_JOB_TARGET, MGMT_JOB_PARAMETER,
 * MGMT_JOB_CREDENTIALS, MGMT_JOB_SCHEDULE), through the caller's connection; the caller commits.
 * Job names and owners are stored in upper case. Ids are 32 hex digits.
 */
public class JobManager
{
	/**
	 * Created once when the class loads and given no fields of its own, so each call depends only
	 * on the connection and arguments passed to it.
	 */
	private static final JobManager s_instance = new JobManager();

	/** Status of a scheduled execution, of a stopped one, and the running statuses a stop ends. */
	private static final int SCHEDULED = 1;
	/**
	 * SCHEDULED is the status every new execution row gets, and editJob uses it to pick the
	 * executions whose time it may move; STOPPED is the status stopJobExecution writes.
	 */
	private static final int STOPPED = 8;

	/**
	 * Private, so instance() is the only way to reach the object.
	 */
	private JobManager()
	{
	}

	public static JobManager instance()
	{
		return s_instance;
	}

	/** Stores the job and its first execution, to run now (or on its schedule); sets its ids. */
	public void submitJob(Connection conn, Job job) throws SQLException
	{
		// The job row goes in first so its id exists before the execution row that refers to it;
		// insertJob also stores the schedule, if there is one, as a separate row.
		String jobId = insertJob(conn, job, false, null, null);
		// With no schedule the execution is due now; with one it is due at the schedule's start
		// time, or now when that start time is null.
		job.setIds(jobId, insertExecution(conn, jobId, null, job.getSchedule()));
	}

	public String[] submitJob(Connection conn, String name, String type, String description, Target[] targets,
		Variable[] variables) throws SQLException
	{
		// A null schedule makes the single execution due at once.
		return scheduleJob(conn, name, type, description, targets, variables, null);
	}

	/** Stores the job to run on the schedule; returns its job id and execution id. */
	public String[] scheduleJob(Connection conn, String name, String type, String description, Target[] targets,
		Variable[] variables, Schedule schedule) throws SQLException
	{
		// The new Job carries the arguments only until submitJob stores it; the ids that submitJob
		// sets on it are read back below.
		Job job = Job.createForNew(name, type, description);
		job.addTargets(targets);
		job.addParams(variables);
		job.setSchedule(schedule);
		submitJob(conn, job);
		return new String[] { job.getJobId(), job.getExecutionId() };
	}

	/** Stores the job in the job library (no execution); sets its job id. */
	public void createLibraryJob(Connection conn, Job job) throws SQLException
	{
		// Library jobs get no execution row, so the execution id stays null.
		job.setIds(insertJob(conn, job, true, null, null), null);
	}

	/** Changes the stored job named in the job: the values set on it replace the stored ones. */
	public void editJob(Connection conn, Job job) throws SQLException
	{
		// Only jobs that are not corrective actions, and that match the given library flag, are
		// found; findJob throws SQLException when there is none.
		String jobId = findJob(conn, job.getJobName(), job.getOwner(), job.isLibrary(), false);
		// NVL keeps the stored description and notify states when the job's values are null, while
		// the running time limit and its action are always overwritten with whatever the job
		// holds.
		update(conn, "UPDATE MGMT_JOB SET JOB_DESCRIPTION = NVL(?, JOB_DESCRIPTION), NOTIFY_STATES = NVL(?, NOTIFY_STATES),"
			+ " RUNNING_TIME_LIMIT = ?, RUNNING_TIME_LIMIT_ACTION = ? WHERE JOB_ID = HEXTORAW(?)", job.getDescription(),
			job.getNotifyStates() == null ? null : job.getNotifyStates().toRepository(), job.getRunningTimeLimit(),
			job.getRunningTimeLimitAction().reposFormat(), jobId);
		// An empty target list leaves the stored targets as they are; any target given replaces
		// the whole stored set.
		if (!job.getTargetsList().isEmpty())
		{
			update(conn, "DELETE FROM MGMT_JOB_TARGET WHERE JOB_ID = HEXTORAW(?)", jobId);
			insertTargets(conn, jobId, job.getTargets());
		}
		// Only the variables named in the job are replaced; stored parameters with other names
		// remain.
		replaceVariables(conn, jobId, job.getVariablesList());
		// Credentials follow the same rule as targets: the old rows are deleted only when new ones
		// are given, and replaceCreds then inserts them.
		if (!job.getJobCreds().isEmpty())
			update(conn, "DELETE FROM MGMT_JOB_CREDENTIALS WHERE JOB_ID = HEXTORAW(?)", jobId);
		replaceCreds(conn, jobId, job.getJobCreds());
		if (job.getSchedule() != null)
		{
			// A new schedule row is written and linked to the job; the previous schedule row is
			// not touched here.
			String scheduleId = insertSchedule(conn, job.getSchedule());
			update(conn, "UPDATE MGMT_JOB SET SCHEDULE_ID = HEXTORAW(?) WHERE JOB_ID = HEXTORAW(?)", scheduleId, jobId);
			// Only executions still in the SCHEDULED status move to the new start time; executions
			// in any other status keep their time.
			update(conn, "UPDATE MGMT_JOB_EXEC_SUMMARY SET SCHEDULED_TIME = ? WHERE JOB_ID = HEXTORAW(?) AND STATUS = ?",
				startOf(job.getSchedule()), jobId, SCHEDULED);
		}
		// Editing creates no execution, so only the job id is set.
		job.setIds(jobId, null);
	}

	/** Starts a new execution of the job, following its last one. */
	public void restartJob(Connection conn, String jobId) throws SQLException
	{
		// queryString reads only the first row, so the execution with the latest scheduled time
		// becomes the source.
		String last = queryString(conn, "SELECT UPPER(RAWTOHEX(EXECUTION_ID)) FROM MGMT_JOB_EXEC_SUMMARY"
			+ " WHERE JOB_ID = HEXTORAW(?) ORDER BY SCHEDULED_TIME DESC", jobId);
		// A job that was never executed, such as a library job, cannot be restarted.
		if (last == null)
			throw new SQLException("No execution of job " + jobId + " to restart");
		// The new execution records the last one as its source and is due now, because no schedule
		// is passed.
		insertExecution(conn, jobId, last, null);
	}

	/** Stops the job's executions that have not ended. */
	public void stopJobExecution(Connection conn, String jobId) throws SQLException
	{
		// Rows whose status is outside the listed set are left alone; a job with no matching
		// execution raises no error, because update does not check the row count.
		update(conn, "UPDATE MGMT_JOB_EXEC_SUMMARY SET STATUS = ?, END_TIME = ? WHERE JOB_ID = HEXTORAW(?)"
			+ " AND STATUS IN (1, 2, 6, 7, 9, 10, 11, 13, 15, 17)", STOPPED, now(), jobId);
	}

	/** The large parameter of the job (or of the execution, when given), or null. */
	public CLOB getLargeParameter(Connection conn, String jobId, String executionId, String name) throws SQLException
	{
		// largeValue prefers the execution's own row and falls back to the job's; it returns null
		// only when neither row exists.
		String value = largeValue(conn, jobId, executionId, name);
		return value == null ? null : new CLOB(value);
	}

	/**
	 * The large parameter, to write: what is written to the returned object is stored in the
	 * parameter at once. A parameter of the execution is made from the job's when missing.
	 */
	public CLOB getLargeParameterForUpdate(final Connection conn, final String jobId, final String executionId,
		final String name) throws SQLException
	{
		// Read before any insert, so the fallback to the job's value still applies.
		String value = largeValue(conn, jobId, executionId, name);
		// When the requested scope (the execution, or the job when executionId is null) has no row
		// of its own, one is created holding the inherited value, so the UPDATEs below have a row
		// to change. Example: the job holds "abc" and execution E has no row; E gets a row with
		// "abc", and later writes change E's row while the job's row keeps "abc".
		if (!hasOwnLarge(conn, jobId, executionId, name))
		{
			// When no value exists anywhere, an empty text is stored instead of null.
			value = value == null ? "" : value;
			insertParameter(conn, jobId, executionId, name, 2, null, null, value, false);
		}
		// Matches exactly the scope checked above; the job scope needs two binds and the execution
		// scope three, hence the two separate update calls.
		final String where = " WHERE JOB_ID = HEXTORAW(?) AND PARAMETER_NAME = ? AND "
			+ (executionId == null ? "EXECUTION_ID IS NULL" : "EXECUTION_ID = HEXTORAW(?)");
		return new CLOB(value)
		{
			public int setString(long pos, String s)
			{
				// The text in memory is changed first, so stringValue() returns the new whole
				// value, and that whole value replaces the stored one on every call.
				int n = super.setString(pos, s);
				try
				{
					if (executionId == null)
						update(conn, "UPDATE MGMT_JOB_PARAMETER SET LARGE_VALUE = ?" + where, stringValue(), jobId, name);
					else
						update(conn, "UPDATE MGMT_JOB_PARAMETER SET LARGE_VALUE = ?" + where, stringValue(), jobId, name,
							executionId);
				}
				catch (SQLException e)
				{
					// setString declares no SQLException here, so a failed store surfaces as an
					// unchecked exception; by then the value in memory has already changed.
					throw new IllegalStateException("Could not store job parameter " + name + ": " + e.getMessage(), e);
				}
				return n;
			}

			public void truncate(long len)
			{
				super.truncate(len);
				// Writes the shortened value through the same store path as setString, using a
				// call with empty text.
				setString(1, "");
			}
		};
	}

	/** Stores a corrective action of the owner in the library; returns its job id. */
	public String createUserCA(Connection conn, String name, String owner, String targetType, String description,
		String type, Variable[] params, CredRecord[] creds) throws SQLException
	{
		// The corrective action is built as a Job with a target type but no targets of its own.
		Job ca = Job.createForNew(name, type, description);
		ca.setJobTargetType(targetType);
		ca.addParams(params);
		ca.addJobCreds(creds);
		// Stored as a library corrective action; a null owner becomes the session's user in
		// owner(), and the CA target name and type stay null.
		return insertJob(conn, ca, true, owner, null, null, true);
	}

	public void editUserCA(Connection conn, String name, String owner, String description, Variable[] params,
		CredRecord[] creds) throws SQLException
	{
		// Only library corrective actions of that owner match.
		editCA(conn, findJob(conn, name, owner, true, true), description, params, creds);
	}

	public void editTargetCA(Connection conn, String name, String targetName, String targetType, String description,
		Variable[] params, CredRecord[] creds) throws SQLException
	{
		// A corrective action bound to this exact target matches, and so does one bound only to
		// the target type; editCA then replaces its description, parameters and credentials.
		editCA(conn, findTargetCA(conn, name, targetName, targetType), description, params, creds);
	}

	/** Stores the multi-task job with its first execution; returns its job id and execution id. */
	public String[] scheduleJob(Connection conn, MultiTaskJob mtJob) throws SQLException
	{
		// Same order as for a plain job: the job row and its tasks first, then the execution that
		// points to them.
		String jobId = insertMultiTask(conn, mtJob, false, null, null, null);
		return new String[] { jobId, insertExecution(conn, jobId, null, mtJob.getSchedule()) };
	}

	public String createLibraryJob(Connection conn, MultiTaskJob mtJob) throws SQLException
	{
		// A library job gets no execution, so only the job id is returned.
		return insertMultiTask(conn, mtJob, true, null, null, null);
	}

	/** Replaces the stored multi-task job of the same name and owner. */
	public void editJob(Connection conn, MultiTaskJob mtJob) throws SQLException
	{
		String jobId = findJob(conn, mtJob.getName(), mtJob.getOwner(), mtJob.isLibraryJob(), false);
		// Existing task rows go first, together with their targets and parameters; the new tree is
		// inserted last under the same job id.
		deleteTasks(conn, jobId);
		// Unlike the Job form of editJob, every listed column is overwritten here, so a null
		// description or null notify states clears the stored value.
		update(conn, "UPDATE MGMT_JOB SET JOB_DESCRIPTION = ?, NOTIFY_STATES = ?, RUNNING_TIME_LIMIT = ?,"
			+ " RUNNING_TIME_LIMIT_ACTION = ? WHERE JOB_ID = HEXTORAW(?)", mtJob.getDescription(),
			mtJob.getNotifyStates() == null ? null : mtJob.getNotifyStates().toRepository(), mtJob.getRunningTimeLimit(),
			mtJob.getRunningTimeLimitAction().reposFormat(), jobId);
		// Targets are always replaced, even by an empty list; the schedule and the job-level
		// parameters are not changed.
		update(conn, "DELETE FROM MGMT_JOB_TARGET WHERE JOB_ID = HEXTORAW(?)", jobId);
		insertTargets(conn, jobId, mtJob.getJobTargets());
		insertTasks(conn, jobId, mtJob.getJobType());
	}

	public String createMultitaskUserCA(Connection conn, String owner, String targetType, MultiTaskJob mtJob)
		throws SQLException
	{
		// The flag is set on the caller's object, so insertMultiTask writes IS_CORRECTIVE_ACTION
		// as 1.
		mtJob.setIsCorrectiveAction(true);
		// targetType goes into insertMultiTask's caTargetType slot, where it takes the place of
		// the job type's target type in TARGET_TYPE; CA_TARGET_NAME and CA_TARGET_TYPE stay null.
		return insertMultiTask(conn, mtJob, true, owner, targetType, null);
	}

	public void editMultitaskUserCA(Connection conn, String owner, MultiTaskJob mtJob) throws SQLException
	{
		// Only the description and the task tree change; targets and the other columns keep their
		// stored values.
		replaceTasks(conn, findJob(conn, mtJob.getName(), owner, true, true), mtJob);
	}

	public void editMultitaskTargetCA(Connection conn, String targetName, String targetType, MultiTaskJob mtJob)
		throws SQLException
	{
		replaceTasks(conn, findTargetCA(conn, mtJob.getName(), targetName, targetType), mtJob);
	}

	/** The stored multi-task job, with its tasks, targets and schedule; null if there is none. */
	public MultiTaskJob getMultiTaskJob(Connection conn, String jobId) throws SQLException
	{
		PreparedStatement st = conn.prepareStatement("SELECT JOB_NAME, JOB_OWNER, JOB_DESCRIPTION, JOB_TYPE, TARGET_TYPE,"
			+ " IS_LIBRARY, IS_CORRECTIVE_ACTION, UPPER(RAWTOHEX(SCHEDULE_ID)), NOTIFY_STATES, RUNNING_TIME_LIMIT,"
			+ " RUNNING_TIME_LIMIT_ACTION, IS_SINGLE_TARGET FROM MGMT_JOB WHERE JOB_ID = HEXTORAW(?)");
		MultiTaskJob mt;
		String scheduleId;
		try
		{
			st.setString(1, jobId);
			ResultSet rs = st.executeQuery();
			// An unknown id gives null rather than an exception.
			if (!rs.next())
				return null;
			mt = new MultiTaskJob(rs.getString(1), rs.getString(2), rs.getString(3));
			// The job type is rebuilt from the same row and reuses the job's owner and
			// description.
			UserJobType ujt = new UserJobType(rs.getString(4), rs.getString(2), rs.getString(3));
			ujt.setTargetType(rs.getString(5));
			// This flag and the two read below count as true only when the column holds 1.
			ujt.setIsSingleTarget(rs.getInt(12) == 1);
			// An empty top node, which readTasks fills with the stored tasks.
			ujt.setTopTaskNode(new TaskNode());
			mt.setJobType(ujt);
			mt.setIsLibraryJob(rs.getInt(6) == 1);
			mt.setIsCorrectiveAction(rs.getInt(7) == 1);
			scheduleId = rs.getString(8);
			// A null column gives an empty NotifyStates, not null.
			mt.setNotifyStates(NotifyStates.fromRepository(rs.getString(9)));
			// A null limit reads as 0, because getInt returns 0 for SQL NULL.
			mt.setRunningTimeLimit(rs.getInt(10));
			// The action whose repository code equals the stored one is chosen; when none matches,
			// the object's default, NONE, stays.
			for (Job.RunningTimeLimitAction a : Job.RunningTimeLimitAction.values())
				if (a.reposFormat() == rs.getInt(11))
					mt.setRunningTimeLimitAction(a);
		}
		finally
		{
			// The statement is closed before targets and tasks are read, so only one statement is
			// open at a time.
			st.close();
		}
		mt.setJobTargets(targets(conn, jobId));
		readTasks(conn, jobId, mt.getJobType().getTopTaskNode());
		if (scheduleId != null)
		{
			try
			{
				// ScheduleData's ParseException is turned into SQLException, so callers deal with
				// one exception type.
				mt.setSchedule(new ScheduleData(conn, scheduleId).getSchedule());
			}
			catch (java.text.ParseException e)
			{
				throw new SQLException("Bad schedule " + scheduleId + ": " + e.getMessage());
			}
		}
		return mt;
	}

	// ---- storage

	private String insertJob(Connection conn, Job job, boolean library, String caTargetName, String caTargetType)
		throws SQLException
	{
		// The job's own owner is used, and the row is marked as not a corrective action.
		return insertJob(conn, job, library, job.getOwner(), caTargetName, caTargetType, false);
	}

	private String insertJob(Connection conn, Job job, boolean library, String owner, String caTargetName,
		String caTargetType, boolean ca) throws SQLException
	{
		String jobId = newId();
		// insertSchedule runs while the bind values are being evaluated, so the schedule row is
		// written before the job row that points to it.
		update(conn, "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_OWNER, JOB_DESCRIPTION, JOB_TYPE, TARGET_TYPE, IS_LIBRARY,"
			+ " IS_CORRECTIVE_ACTION, CA_TARGET_NAME, CA_TARGET_TYPE, SYSTEM_JOB_TYPE, SCHEDULE_ID, NOTIFY_STATES,"
			+ " RUNNING_TIME_LIMIT, RUNNING_TIME_LIMIT_ACTION) VALUES (HEXTORAW(?), UPPER(?), UPPER(?), ?, ?, ?, ?, ?, ?, ?, ?,"
			+ " HEXTORAW(?), ?, ?, ?)", jobId, job.getJobName(), owner(conn, owner), job.getDescription(), job.getJobType(),
			job.getJobTargetType(), library ? 1 : 0, ca ? 1 : 0, caTargetName, caTargetType,
			job.getSystemJobType() == null ? null : job.getSystemJobType().toString(),
			job.getSchedule() == null ? null : insertSchedule(conn, job.getSchedule()),
			job.getNotifyStates() == null ? null : job.getNotifyStates().toRepository(), job.getRunningTimeLimit(),
			job.getRunningTimeLimitAction().reposFormat());
		// The child rows need the job id, so they follow the job row; the deletes inside
		// replaceVariables find nothing for a fresh id.
		insertTargets(conn, jobId, job.getTargets());
		replaceVariables(conn, jobId, job.getVariablesList());
		replaceCreds(conn, jobId, job.getJobCreds());
		return jobId;
	}

	private String insertMultiTask(Connection conn, MultiTaskJob mt, boolean library, String owner, String caTargetType,
		String caTargetName) throws SQLException
	{
		String jobId = newId();
		UserJobType ujt = mt.getJobType();
		// An explicit owner wins over the job's own; with no job type, JOB_TYPE is null and
		// TARGET_TYPE comes only from caTargetType.
		update(conn, "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_OWNER, JOB_DESCRIPTION, JOB_TYPE, TARGET_TYPE, IS_LIBRARY,"
			+ " IS_CORRECTIVE_ACTION, CA_TARGET_NAME, CA_TARGET_TYPE, SCHEDULE_ID, NOTIFY_STATES, RUNNING_TIME_LIMIT,"
			+ " RUNNING_TIME_LIMIT_ACTION, IS_SINGLE_TARGET) VALUES (HEXTORAW(?), UPPER(?), UPPER(?), ?, ?, ?, ?, ?, ?, ?,"
			+ " HEXTORAW(?), ?, ?, ?, ?)", jobId, mt.getName(), owner(conn, owner == null ? mt.getOwner() : owner),
			mt.getDescription(), ujt == null ? null : ujt.getName(), caTargetType != null ? caTargetType
			: ujt == null ? null : ujt.getTargetType(), library ? 1 : 0, mt.isCorrectiveAction() ? 1 : 0, caTargetName,
			null, mt.getSchedule() == null ? null : insertSchedule(conn, mt.getSchedule()),
			mt.getNotifyStates() == null ? null : mt.getNotifyStates().toRepository(), mt.getRunningTimeLimit(),
			mt.getRunningTimeLimitAction().reposFormat(), mt.isSingleTarget() ? 1 : 0);
		// Targets and tasks follow the job row; no job-level parameters or credentials are written
		// for a multi-task job.
		insertTargets(conn, jobId, mt.getJobTargets());
		insertTasks(conn, jobId, ujt);
		return jobId;
	}

	private void replaceTasks(Connection conn, String jobId, MultiTaskJob mt) throws SQLException
	{
		// Only the description is updated before the tree is rebuilt.
		update(conn, "UPDATE MGMT_JOB SET JOB_DESCRIPTION = ? WHERE JOB_ID = HEXTORAW(?)", mt.getDescription(), jobId);
		deleteTasks(conn, jobId);
		insertTasks(conn, jobId, mt.getJobType());
	}

	/** Stores the task tree below the top node as nested jobs of the job. */
	private void insertTasks(Connection conn, String jobId, UserJobType ujt) throws SQLException
	{
		// The top node itself gets no row, but each of its descendants does. A one-element array
		// serves as a counter shared by the whole recursion, so TASK_INDEX grows across the tree
		// in depth-first order: a top node with children A (which has child A1) and B gives A=0,
		// A1=1, B=2.
		if (ujt != null && ujt.getTopTaskNode() != null)
			insertChildren(conn, jobId, jobId, ujt.getTopTaskNode(), new int[1]);
	}

	private void insertChildren(Connection conn, String jobId, String parentId, TaskNode node, int[] index)
		throws SQLException
	{
		// A node without children ends the recursion.
		if (node.getChildren() == null)
			return;
		for (Object o : node.getChildren())
		{
			TaskNode child = (TaskNode) o;
			Task task = child.getTask();
			String taskId = newId();
			// The nested row copies its name and owner from the top job's row and points to its
			// direct parent, which is the top job itself for first-level tasks.
			update(conn, "INSERT INTO MGMT_JOB (JOB_ID, JOB_NAME, JOB_OWNER, JOB_TYPE, TARGET_TYPE, NESTED, PARENT_JOB_ID,"
				+ " TASK_NAME, TASK_INDEX) SELECT HEXTORAW(?), JOB_NAME, JOB_OWNER, ?, ?, 1, HEXTORAW(?), ?, ? FROM MGMT_JOB"
				+ " WHERE JOB_ID = HEXTORAW(?)", taskId, task.getJobType(), task.getTargetType(), parentId, task.getName(),
				index[0]++, jobId);
			// A task without a target list gets no target rows, so when read back it keeps its
			// default targets.
			if (task.getTargets() != null)
				insertTargets(conn, taskId, task.getTargets().toArray(new Target[0]));
			// Each task parameter is cast to Variable; a parameter of another type fails with
			// ClassCastException.
			List<Variable> params = new ArrayList<Variable>();
			for (Object p : task.getParameters())
				params.add((Variable) p);
			replaceVariables(conn, taskId, params);
			// Recursing only after the insert means a child's PARENT_JOB_ID always refers to a row
			// that already exists.
			insertChildren(conn, jobId, taskId, child, index);
		}
	}

	private void readTasks(Connection conn, String parentId, TaskNode parent) throws SQLException
	{
		// Ordering by TASK_INDEX returns siblings in their insert order, because the shared
		// counter grew in that order.
		PreparedStatement st = conn.prepareStatement("SELECT UPPER(RAWTOHEX(JOB_ID)), TASK_NAME, JOB_TYPE, TARGET_TYPE"
			+ " FROM MGMT_JOB WHERE PARENT_JOB_ID = HEXTORAW(?) AND NESTED = 1 ORDER BY TASK_INDEX");
		// All rows are collected and the statement is closed before recursing, so open statements
		// do not pile up as the tree gets deeper.
		List<String[]> rows = new ArrayList<String[]>();
		try
		{
			st.setString(1, parentId);
			ResultSet rs = st.executeQuery();
			while (rs.next())
				rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) });
		}
		finally
		{
			st.close();
		}
		for (String[] r : rows)
		{
			Task task = new Task(r[1], r[2]);
			task.setTargetType(r[3]);
			List<Target> targets = targets(conn, r[0]);
			// An empty result leaves the task's targets unset instead of setting an empty list.
			if (!targets.isEmpty())
				task.setTargets(targets);
			for (Parameter p : parameters(conn, r[0]))
				task.addParameter(p);
			TaskNode node = new TaskNode(task);
			parent.addChild(node);
			readTasks(conn, r[0], node);
		}
	}

	private void deleteTasks(Connection conn, String jobId) throws SQLException
	{
		List<String> ids = new ArrayList<String>();
		// Finds the direct nested children only; each child's whole subtree is removed before the
		// child itself, and the job passed in keeps its own row.
		PreparedStatement st = conn.prepareStatement("SELECT UPPER(RAWTOHEX(JOB_ID)) FROM MGMT_JOB"
			+ " WHERE PARENT_JOB_ID = HEXTORAW(?) AND NESTED = 1");
		try
		{
			st.setString(1, jobId);
			ResultSet rs = st.executeQuery();
			while (rs.next())
				ids.add(rs.getString(1));
		}
		finally
		{
			st.close();
		}
		for (String id : ids)
		{
			deleteTasks(conn, id);
			// A task's target and parameter rows go before its MGMT_JOB row.
			update(conn, "DELETE FROM MGMT_JOB_TARGET WHERE JOB_ID = HEXTORAW(?)", id);
			update(conn, "DELETE FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?)", id);
			update(conn, "DELETE FROM MGMT_JOB WHERE JOB_ID = HEXTORAW(?)", id);
		}
	}

	private void editCA(Connection conn, String jobId, String description, Variable[] params, CredRecord[] creds)
		throws SQLException
	{
		// The description is always overwritten, so a null clears it.
		update(conn, "UPDATE MGMT_JOB SET JOB_DESCRIPTION = ? WHERE JOB_ID = HEXTORAW(?)", description, jobId);
		List<Variable> vars = new ArrayList<Variable>();
		// Null params leave the parameters unchanged, because replaceVariables touches only the
		// names it is given.
		if (params != null)
			for (Variable v : params)
				vars.add(v);
		replaceVariables(conn, jobId, vars);
		List<CredRecord> c = new ArrayList<CredRecord>();
		if (creds != null)
			for (CredRecord r : creds)
				c.add(r);
		// Credentials, by contrast, are always deleted, so null creds leaves the action with none.
		update(conn, "DELETE FROM MGMT_JOB_CREDENTIALS WHERE JOB_ID = HEXTORAW(?)", jobId);
		replaceCreds(conn, jobId, c);
	}

	private String insertExecution(Connection conn, String jobId, String sourceExecutionId, Schedule schedule)
		throws SQLException
	{
		String execId = newId();
		// Each new execution starts in the SCHEDULED status; a null source execution is bound as
		// NULL.
		update(conn, "INSERT INTO MGMT_JOB_EXEC_SUMMARY (EXECUTION_ID, JOB_ID, SOURCE_EXECUTION_ID, STATUS, SCHEDULED_TIME)"
			+ " VALUES (HEXTORAW(?), HEXTORAW(?), HEXTORAW(?), ?, ?)", execId, jobId, sourceExecutionId, SCHEDULED,
			schedule == null ? now() : startOf(schedule));
		return execId;
	}

	private String insertSchedule(Connection conn, Schedule s) throws SQLException
	{
		String id = newId();
		// Days and months are bound as Integer arrays; a null array stays null.
		update(conn, "INSERT INTO MGMT_JOB_SCHEDULE (SCHEDULE_ID, FREQUENCY_CODE, INTERVAL, START_TIME, END_TIME, DAYS, MONTHS)"
			+ " VALUES (HEXTORAW(?), ?, ?, ?, ?, ?, ?)", id, s.getFrequencyCode(), s.getInterval(), s.getStartTime(),
			s.getEndTime(), boxed(s.getDays()), boxed(s.getMonths()));
		return id;
	}

	private void insertTargets(Connection conn, String jobId, Target[] targets) throws SQLException
	{
		// TARGET_INDEX is the array position counted from 0, which targets() uses to return the
		// targets in order; a null array writes nothing.
		for (int i = 0; targets != null && i < targets.length; i++)
			update(conn, "INSERT INTO MGMT_JOB_TARGET (JOB_ID, TARGET_INDEX, TARGET_NAME, TARGET_TYPE) VALUES (HEXTORAW(?), ?, ?, ?)",
				jobId, i, targets[i].getName(), targets[i].getType());
	}

	private List<Target> targets(Connection conn, String jobId) throws SQLException
	{
		List<Target> l = new ArrayList<Target>();
		PreparedStatement st = conn.prepareStatement("SELECT TARGET_NAME, TARGET_TYPE FROM MGMT_JOB_TARGET"
			+ " WHERE JOB_ID = HEXTORAW(?) ORDER BY TARGET_INDEX");
		try
		{
			st.setString(1, jobId);
			ResultSet rs = st.executeQuery();
			// Every row comes back as a JobTarget, whatever Target class was stored.
			while (rs.next())
				l.add(new JobTarget(rs.getString(1), rs.getString(2)));
		}
		finally
		{
			st.close();
		}
		return l;
	}

	/** Replaces the job's own values of the variables given. */
	private void replaceVariables(Connection conn, String jobId, List<Variable> vars) throws SQLException
	{
		// For each variable only the job-level row of the same name is replaced; rows of
		// executions stay.
		for (Variable v : vars)
		{
			// A LARGE variable keeps its stored text, which is read before the delete and written
			// back, so the Variable's own value is not used. Example: stored "abc" gives a new row
			// holding "abc"; with no stored row the new row holds "".
			String large = v.getType() == JobEngineConstants.ValueType.LARGE ? largeValue(conn, jobId, null, v.getName()) : null;
			update(conn, "DELETE FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?) AND EXECUTION_ID IS NULL"
				+ " AND PARAMETER_NAME = ?", jobId, v.getName());
			JobEngineConstants.ValueType t = v.getType();
			// Type codes written: LIST 0, SCALAR 1, LARGE 2, any other type 3; parameters() reads
			// them back by the same codes.
			if (t == JobEngineConstants.ValueType.LIST)
				insertParameter(conn, jobId, null, v.getName(), 0, null, ((VectorObject) v.getValue()).getStringArray(), null,
					false);
			else if (t == JobEngineConstants.ValueType.LARGE)
				insertParameter(conn, jobId, null, v.getName(), 2, null, null, large == null ? "" : large, false);
			else
				insertParameter(conn, jobId, null, v.getName(), t == JobEngineConstants.ValueType.SCALAR ? 1 : 3,
					v.getValue() == null ? null : v.getValue().getString(), null, null, false);
		}
	}

	private void insertParameter(Connection conn, String jobId, String execId, String name, int type, String scalar,
		String[] vector, String large, boolean encrypted) throws SQLException
	{
		update(conn, "INSERT INTO MGMT_JOB_PARAMETER (JOB_ID, EXECUTION_ID, PARAMETER_NAME, PARAMETER_TYPE, SCALAR_VALUE,"
			+ " VECTOR_VALUE, LARGE_VALUE, ENCRYPTED) VALUES (HEXTORAW(?), HEXTORAW(?), ?, ?, ?, ?, ?, ?)", jobId, execId, name,
			type, scalar, vector, large, encrypted ? 1 : 0);
	}

	/** The job's own parameters (list and string ones as such, others by name only). */
	private List<Parameter> parameters(Connection conn, String jobId) throws SQLException
	{
		List<Parameter> l = new ArrayList<Parameter>();
		// Only job-level rows, those with a null EXECUTION_ID, are read.
		PreparedStatement st = conn.prepareStatement("SELECT PARAMETER_NAME, PARAMETER_TYPE, SCALAR_VALUE, VECTOR_VALUE"
			+ " FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?) AND EXECUTION_ID IS NULL");
		try
		{
			st.setString(1, jobId);
			ResultSet rs = st.executeQuery();
			while (rs.next())
			{
				int type = rs.getInt(2);
				// Type 2 rows give a parameter with only a name, since their large text is not
				// loaded; types other than 0 and 2 take the scalar text.
				if (type == 0)
				{
					Array a = rs.getArray(4);
					// A null array column gives an empty list, and each element becomes its
					// toString form.
					Object[] o = a == null ? new Object[0] : (Object[]) a.getArray();
					String[] values = new String[o.length];
					for (int i = 0; i < o.length; i++)
						values[i] = o[i] == null ? null : o[i].toString();
					l.add(new Parameter(rs.getString(1), values));
				}
				else if (type == 2)
					l.add(new Parameter(rs.getString(1)));
				else
					l.add(new Parameter(rs.getString(1), rs.getString(3)));
			}
		}
		finally
		{
			st.close();
		}
		return l;
	}

	/** The large value of the execution's own parameter, else of the job's, or null. */
	private String largeValue(Connection conn, String jobId, String executionId, String name) throws SQLException
	{
		// The ORDER BY puts the execution's row (0) before the job's row (1), and only the first
		// row is read. With a null executionId, HEXTORAW(NULL) matches nothing, so only the job's
		// row counts.
		PreparedStatement st = conn.prepareStatement("SELECT LARGE_VALUE FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?)"
			+ " AND PARAMETER_NAME = ? AND (EXECUTION_ID = HEXTORAW(?) OR EXECUTION_ID IS NULL)"
			+ " ORDER BY CASE WHEN EXECUTION_ID IS NULL THEN 1 ELSE 0 END");
		try
		{
			st.setString(1, jobId);
			st.setString(2, name);
			st.setString(3, executionId);
			ResultSet rs = st.executeQuery();
			if (!rs.next())
				return null;
			// an empty value reads back as null
			String v = rs.getString(1);
			// Turning null into "" keeps null for the case with no row at all, which
			// getLargeParameter and replaceVariables rely on.
			return v == null ? "" : v;
		}
		finally
		{
			st.close();
		}
	}

	private boolean hasOwnLarge(Connection conn, String jobId, String executionId, String name) throws SQLException
	{
		// Unlike largeValue there is no fallback: only a row of exactly this scope counts,
		// whatever its parameter type.
		return executionId == null
			? queryString(conn, "SELECT PARAMETER_NAME FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?) AND PARAMETER_NAME = ?"
				+ " AND EXECUTION_ID IS NULL", jobId, name) != null
			: queryString(conn, "SELECT PARAMETER_NAME FROM MGMT_JOB_PARAMETER WHERE JOB_ID = HEXTORAW(?) AND PARAMETER_NAME = ?"
				+ " AND EXECUTION_ID = HEXTORAW(?)", jobId, name, executionId) != null;
	}

	private void replaceCreds(Connection conn, String jobId, List creds) throws SQLException
	{
		// Inserts only; callers that mean to replace credentials delete the old rows first. Each
		// credential row gets a new GUID of its own.
		for (Object o : creds)
		{
			CredRecord c = (CredRecord) o;
			update(conn, "INSERT INTO MGMT_JOB_CREDENTIALS (JOB_ID, CREDENTIAL_GUID, CREDENTIAL_SET_NAME, USER_NAME)"
				+ " VALUES (HEXTORAW(?), HEXTORAW(?), ?, ?)", jobId, newId(), c.getSetName(), c.getUserName());
		}
	}

	private String findJob(Connection conn, String name, String owner, boolean library, boolean ca) throws SQLException
	{
		// NESTED = 0 keeps out task rows, which carry the same name and owner; when several rows
		// match, the first one read is used.
		String id = queryString(conn, "SELECT UPPER(RAWTOHEX(JOB_ID)) FROM MGMT_JOB WHERE JOB_NAME = UPPER(?)"
			+ " AND JOB_OWNER = UPPER(?) AND IS_LIBRARY = ? AND IS_CORRECTIVE_ACTION = ? AND NESTED = 0", name,
			owner(conn, owner), library ? 1 : 0, ca ? 1 : 0);
		if (id == null)
			throw new SQLException("No job " + name + " of " + owner);
		return id;
	}

	private String findTargetCA(Connection conn, String name, String targetName, String targetType) throws SQLException
	{
		// No owner is checked; the target type is bound twice, once for each alternative.
		String id = queryString(conn, "SELECT UPPER(RAWTOHEX(JOB_ID)) FROM MGMT_JOB WHERE JOB_NAME = UPPER(?)"
			+ " AND IS_CORRECTIVE_ACTION = 1 AND NESTED = 0 AND ((CA_TARGET_NAME = ? AND CA_TARGET_TYPE = ?)"
			+ " OR (CA_TARGET_NAME IS NULL AND TARGET_TYPE = ?))", name, targetName, targetType, targetType);
		if (id == null)
			throw new SQLException("No corrective action " + name + " for " + targetName + " (" + targetType + ")");
		return id;
	}

	// ---- helpers

	/** The owner given, or the repository session's user. */
	private static String owner(Connection conn, String owner) throws SQLException
	{
		// DatabaseMetaData.getUserName gives the user name of the connection's session.
		return owner != null ? owner : conn.getMetaData().getUserName();
	}

	private static String newId()
	{
		// A UUID string has 36 characters including 4 hyphens; removing them and upper-casing
		// gives 32 hex digits, the same form UPPER(RAWTOHEX(...)) returns, so ids compare as plain
		// strings.
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	private static Timestamp now()
	{
		return new Timestamp(System.currentTimeMillis());
	}

	private static Timestamp startOf(Schedule s)
	{
		// A schedule without a start time runs from now.
		return s.getStartTime() == null ? now() : s.getStartTime();
	}

	private static Integer[] boxed(int[] a)
	{
		if (a == null)
			return null;
		Integer[] b = new Integer[a.length];
		for (int i = 0; i < a.length; i++)
			b[i] = a[i];
		return b;
	}

	private static void update(Connection conn, String sql, Object... binds) throws SQLException
	{
		PreparedStatement st = conn.prepareStatement(sql);
		try
		{
			bind(st, binds);
			// The number of changed rows is ignored, so an update that matches nothing passes
			// without error; the statement is closed even when execution fails.
			st.executeUpdate();
		}
		finally
		{
			st.close();
		}
	}

	private static String queryString(Connection conn, String sql, Object... binds) throws SQLException
	{
		PreparedStatement st = conn.prepareStatement(sql);
		try
		{
			bind(st, binds);
			ResultSet rs = st.executeQuery();
			// Only column 1 of the first row is read; null means either no row or a null value.
			return rs.next() ? rs.getString(1) : null;
		}
		finally
		{
			st.close();
		}
	}

	private static void bind(PreparedStatement st, Object[] binds) throws SQLException
	{
		for (int i = 0; i < binds.length; i++)
		{
			Object b = binds[i];
			// A null is bound as VARCHAR NULL because setObject cannot infer a type from null;
			// JDBC positions start at 1, so bind i goes to position i + 1.
			if (b == null)
				st.setNull(i + 1, java.sql.Types.VARCHAR);
			else
				st.setObject(i + 1, b);
		}
	}
}
