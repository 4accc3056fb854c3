/*
 * A process-wide singleton watches registered tasks and calls a task's violation callback once the
 * task is past its due time. Registrations are kept in a queue sorted by due time. A daemon
 * checker thread waits on the instance monitor until the earliest entry is due. Registering,
 * pinging and deregistering are synchronized on the same instance, and registering and pinging
 * notify the waiting thread so it re-reads the head. Separately, restart logs a message and
 * appends it to emctl.msg. It then runs configured diagnostic dumps and exits the JVM, unless the
 * profiling property is set.
 */
package oracle.sysman.util.healthMonitor;

import java.io.File;
import java.io.FileWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.dtd.ScheduleComputer;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.ping.ProcessExecutor;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Helper that checks if tasks are being executed in a timely fashion. If a
 * certain task is found to be pending past its due time, the health monitor
 * invokes the task's violation callback. One can register a task with the
 * health monitor when it is being initialized. If the task completes once, it
 * needs to be deregistered. If the task is to be repeated indefinitely, each
 * iteration will have to be pinged to the health monitor. In the latter case,
 * the health monitor reregisters the task after a ping by calling setDueTime
 * 
 */
public class HealthMonitor implements Runnable {

	/**
	 * Database error numbers for invalidated and discarded package state; the message below goes
	 * with either.
	 */
	public static final int ORA_INVALID_PKG_STATE_ERR    = 4061;
	public static final int ORA_DISCARDED_PKG_STATE_ERR  = 4068;
	public static final String INVALID_PKG_STATE_ERR_MSG =
		"Existing state of packages has been discarded / invalidated. Bouncing OMS";

	/**
	 * PL/SQL block run by reposDump: sets session events for a hanganalyze trace at level 4, then
	 * a systemstate trace at level 2. Doubled single quotes escape quotes inside each execute
	 * immediate literal.
	 */
	public static final String REPOS_SYSTEM_STATE_DUMP_SQL =
		"begin execute immediate 'alter session set events ''immediate trace name hanganalyze level 4'''; " +
			"execute immediate 'alter session set events ''immediate trace name systemstate level 2'''; " +
			"end; ";
	private static final Log4jLogger m_log                 = Log4jLogger.getInstance("emd.main");

	/**
	 * Holds TaskRegistration objects ordered by due time, so firstElement is the next task to fall
	 * due. It is read and changed only inside methods synchronized on this instance.
	 */
	private SortedVector m_taskQueue = null;
	private Thread m_checkerThread = null;

	/**
	 * Keeps start_ from creating a second checker thread when start is called more than once.
	 */
	private boolean m_started = false;

	/**
	 * Set by stop_ and tested by run before and after each wait.
	 */
	private boolean m_stopped = false;

	private static ServletContext m_context = null;

	private static HealthMonitor s_instance = null;

	/**
	 * Exit codes passed to System.exit through _exit; the two-argument restart uses 3, the same
	 * value as RESTART_CODE.
	 */
	public static final int RESTART_CODE = 3;
	public static final int INITIALIZATION_FAILURE = 55;
	public static final int OUT_OF_MEMORY_CODE = 56;

	/**
	 * Lazily creates the single instance; the class lock makes concurrent first callers share one
	 * object.
	 */
	private synchronized static HealthMonitor getInstance() {
		if (s_instance == null)
			s_instance = new HealthMonitor();
		return s_instance;
	}

	/**
	 * Tasks may be registered before start; they wait in the queue until the checker thread runs.
	 * The returned handle is what taskPing and deregisterTask expect.
	 */
	public static TaskRegistration registerTask(int duration, boolean iterTask, TaskCallback onViolCb) {
		return (getInstance().registerTask_(duration, iterTask, onViolCb));
	}

	public static void deregisterTask(TaskRegistration regn) {
		getInstance().deregisterTask_(regn);
	}

	/**
	 * For an iterative task this moves its due time forward; any other task is simply removed, so
	 * a ping also ends its monitoring.
	 */
	public static void taskPing(TaskRegistration regn) {
		getInstance().taskPing_(regn);
	}

	public static void start(ServletContext context) {
		m_context = context;
		start();
	}

	public static void start() {
		getInstance().start_();
	}

	/**
	 * Does nothing if no instance was ever created, and does not create one.
	 */
	public static void stop() {
		if (s_instance == null)
			return;
		s_instance.stop_();
	}

	private HealthMonitor() {
		m_taskQueue = new SortedVector(new RegnDueTimeComparator());
	}

	private void start_() {
		if (!m_started) {
			m_checkerThread = new Thread(this);
			// Daemon, so the checker thread never keeps the JVM alive on its own.
			m_checkerThread.setDaemon(true);
			m_checkerThread.setName("HealthMonitor");
			m_checkerThread.start();
			m_started = true;
			if (m_log.isInfoEnabled())
				m_log.info("Health monitor started");
		}
	}

	private void stop_() {
		m_stopped = true;
		if (m_checkerThread != null)
			m_checkerThread.interrupt();
		if (m_log.isInfoEnabled())
			m_log.info("Health monitor stopped");
	}

	/**
	 * Body of the checker thread: sleeps until the earliest registered task is
	 * due and, if that task is found past due, invokes its violation callback.
	 */
	@Override
	public synchronized void run() {
		// False on the first pass, so the queue is checked at once when the thread starts.
		boolean waitForTimer = false;
		long sleepTime = Long.MAX_VALUE;
		TaskRegistration regn = null;

		while (!m_stopped) {
			if (waitForTimer) {
				try {
					if (m_log.isInfoEnabled())
						m_log.info("HealthMonitor : sleeping for " + sleepTime + " msecs");
					// wait releases the monitor, letting register, ping and deregister run. Their
					// notifyAll ends the wait early. A deregister does not notify, so the thread
					// wakes at the old time and recomputes. With an empty queue, Long.MAX_VALUE
					// means waiting until notified or interrupted.
					wait(sleepTime);
				} catch (InterruptedException ie) {
					if (m_log.isInfoEnabled())
						m_log.info("HealthMonitor : interrupted");
					return;
				}
			}

			if (m_stopped)
				break;
			if (m_taskQueue.isEmpty()) {
				sleepTime = Long.MAX_VALUE;
				waitForTimer = true;
				continue;
			}
			long curTime = ScheduleComputer.getCurTime();
			regn = (TaskRegistration) m_taskQueue.firstElement();
			// Example: due time 10000 and current time 9400 give timeToGo 600, so the thread
			// sleeps 600 ms and then re-checks the head.
			long timeToGo = regn.getDueTime() - curTime;
			if (timeToGo > 0) {
				sleepTime = timeToGo;
				waitForTimer = true;
				continue;
			}

			// errant case
			m_log.error("HealthMonitor : Found errant task : " + regn);

			// The callback chooses what happens next. Negative drops the task. Zero recomputes its
			// due time with setDueTime. A positive value is passed to advanceDueTime; for example,
			// 30 calls advanceDueTime(30).
			int retVal = regn.getViolCb().pingPastDue();
			if (retVal < 0) {
				m_taskQueue.removeElement(regn);
				continue;
			}

			// we're gonna insert the task again
			m_taskQueue.removeElement(regn);

			if (retVal == 0)
				regn.setDueTime(); // recompute
			else
				regn.advanceDueTime(retVal);

			m_taskQueue.insertElement(regn);

		} // while (!m_stopped)
	} // run()

	private synchronized TaskRegistration registerTask_(int duration, boolean iterTask, TaskCallback onViolCb) {
		TaskRegistration regn = new TaskRegistration(duration, iterTask, onViolCb);
		m_taskQueue.insertElement(regn);
		// Wakes the checker so it can shorten its sleep if the new task falls due before the
		// current head.
		notifyAll();
		if (m_log.isInfoEnabled())
			m_log.info("HealthMonitor : Registered task : " + regn);
		return regn;
	}

	private synchronized void deregisterTask_(TaskRegistration regn) {
		m_taskQueue.removeElement(regn);
		if (m_log.isInfoEnabled())
			m_log.info("HealthMonitor : Deregistered task : " + regn);
	}

	private synchronized void taskPing_(TaskRegistration regn) {
		if (m_log.isInfoEnabled())
			m_log.info("HealthMonitor : Ping task : " + regn);
		// Removed before setDueTime for the same ordering reason as in run; non-iterative tasks
		// are not put back.
		m_taskQueue.removeElement(regn);
		if (regn.isIterTask()) {
			regn.setDueTime();
			m_taskQueue.insertElement(regn);
			notifyAll();
			if (m_log.isInfoEnabled())
				m_log.info("HealthMonitor : Reinserted task : " + regn);
		}
	}

	public synchronized static void restart(String module, String errMsg) {
		restart(module, errMsg, 3);
	}

	/**
	 * Order: log, record a RESTART_OMS INITIATING admin operation, append to emctl.msg, then exit.
	 * The static synchronized modifier serializes concurrent restarts on the class lock, the same
	 * lock getInstance uses.
	 */
	public synchronized static void restart(String module, String errMsg, int retCode) {
		String now = NLSUtil.getFormattedDate(Locale.getDefault(), new java.util.Date());
		String message = "HealthMonitor " + now + " " + module + " error: " + errMsg + "\n";
		m_log.error(message);
		oracle.sysman.eml.app.ContextInitializer.storeOmsAdminOp("RESTART_OMS", "INITIATING", message,
				"HEALTH_MONITOR", m_log);
		writeMsg(message);
		_exit(retCode);
	}

	public synchronized static void restartOnOutOfMemory(String module) {
		String errMsg = "Exiting app due to out of memory condition ";
		// Any Throwable from restart is swallowed. The finally block still calls _exit with
		// OUT_OF_MEMORY_CODE, so an exit is attempted even if restart fails partway.
		try {
			m_log.error(errMsg);
			restart(module, errMsg, OUT_OF_MEMORY_CODE);
		} catch (Throwable e) {
			return;
		} finally {
			_exit(OUT_OF_MEMORY_CODE);
		}
	}
	
	private static void _exit(int exitCode) {
		// With the system property oracle.sysman.profiling set to true, no diagnostics run and the
		// JVM does not exit; restart simply returns to its caller.
		if (Boolean.getBoolean("oracle.sysman.profiling")) {
			return;
		}
		executeDiagnosticCommands();
		if (m_log.isDebugEnabled()) {
			// Only created so the debug log shows the stack that led to the exit.
			Exception ex = new Exception("Restart OMS, exit code = " + exitCode);
			m_log.debug(ex, ex);
		}
		System.exit(exitCode);
	}

	private static final String OMS_DIAG_MODULES = "em.oms.dumpModules";
	private static final String OMS_DIAG_MODULE_OMSTHREAD = "omsThread";
	private static final String OMS_DIAG_MODULES_TIMEOUT = "timeout";
	private static final String OMS_DIAG_MODULES_DEFAULT_TIMEOUT = "em.oms.dumpModules.defaultTimeout";
	private static final int OMS_DIAG_MODULES_DEFAULT_TIMEOUT_VALUE = 240;

	/**
	 * Reads em.oms.dumpModules as a comma-separated list. omsThread and repos are dumped in
	 * process. Other names run the command in em.oms.dumpModules.<module>.command, with
	 * em.oms.dumpModules.<module>.timeout seconds. That timeout falls back to
	 * em.oms.dumpModules.defaultTimeout, then to 240.
	 */
	private static void executeDiagnosticCommands()  {
		String module = null;
		String command = null;
		int timeout = 0;
		boolean diagCommSuccess = false;
		
		try {
			try {
				ConfigManager mgr = ConfigManager.getInstance();

				// Without a ConfigManager no diagnostic modules can be read.
				if (mgr == null) {
					if (m_log.isDebugEnabled())
						m_log.debug("HealthMonitor :  Exiting executeDiagnosticCommands as ConfigManager is null");
					return;
				}

				String diagModules = mgr.getProperty(OMS_DIAG_MODULES);
				int defaultTimeout = mgr.getIntProperty(OMS_DIAG_MODULES_DEFAULT_TIMEOUT,
						OMS_DIAG_MODULES_DEFAULT_TIMEOUT_VALUE);

				if (m_log.isDebugEnabled()) {
					m_log.debug("HealthMonitor :  OMS_DIAG_MODULES =" + diagModules);
				}
				// An unset or empty module list runs nothing but is still logged as success.
				if (diagModules != null && diagModules.length() > 0) {
					StringTokenizer st = new StringTokenizer(diagModules, ",");
					while (st.hasMoreTokens()) {
						module = st.nextToken();
						if (module != null) {
							command = getCommandString(module, mgr);
							if (command != null && command.length() > 0) {
								timeout = mgr.getIntProperty(OMS_DIAG_MODULES + "." + module + "."
										+ OMS_DIAG_MODULES_TIMEOUT, defaultTimeout);
								executeCommand(command, timeout, module);
							}
						}
					}
				}
				diagCommSuccess = true;
			} catch (Throwable t) {
				m_log.error("HealthMonitor : Exception in executing executeDiagnosticCommands.", t);
				diagCommSuccess = false;
			}
		}
		finally {
			if (!diagCommSuccess)
				m_log.error("HealthMonitor :  Diagnostic commands execution un-successful");
			else
				if (m_log.isInfoEnabled())
					m_log.info("HealthMonitor : Diagnostic commands execution successful");
		}
	}

	/**
	 * Returns null after running a built-in dump so the caller skips executeCommand. Names are
	 * matched exactly and tokens are not trimmed. In "omsThread, repos", the token " repos" is
	 * looked up as a command property instead of running reposDump.
	 */
	private static String getCommandString(String module, ConfigManager mgr) {
		String OMS_DIAG_MODULE_REPOS = "repos";
		String OMS_DIAG_MODULES_COMMAND = "command";

		String command = null;
		if (module.equals(OMS_DIAG_MODULE_OMSTHREAD)) {
			threadDump();
			command = null;
		} else if (module.equals(OMS_DIAG_MODULE_REPOS)) {
			reposDump();
			command = null;
		}

		else {
			command = mgr.getProperty(OMS_DIAG_MODULES + "." + module + "." + OMS_DIAG_MODULES_COMMAND);
		}
		return command;
	}

	private static String getEmctlPath() {
		return System.getProperty("ORACLE_HOME") + File.separator + "bin" + File.separator + "emctl";
	}

	private static void executeCommand(String command, int timeout, String module) {
		ProcessExecutor executor = new ProcessExecutor();
		ProcessExecutor.ProcessExecutionResult result = null;
		boolean cmdSuccess = false;
		// The configured value is in seconds; for example, 240 becomes 240000 ms.
		timeout = timeout * 1000;
		try {

			String now = NLSUtil.getFormattedDate(Locale.getDefault(), new java.util.Date());
			String message = "HealthMonitor : Executing diagnostic command for module " + module + ". " + now + "\n";
			if (m_log.isDebugEnabled())
				m_log.debug(message);

			// For the omsThread module, also record the message in the error
			// log and on std err.
			if (module.equals(OMS_DIAG_MODULE_OMSTHREAD)) {
				m_log.error(message);
				System.err.println(message);
			}

			String[] cmdArray = getCommandArray(command);

			result = ProcessExecutor.execute(cmdArray, null, timeout);
			// Any non-empty m_error output counts as failure. Returning here still runs the
			// finally block, which logs the module as unsuccessful.
			if (result != null && result.m_error != null && result.m_error.length > 0) {
				m_log.error("HealthMonitor : Error in executing  diagnostic command for module " + module + ": "
						+ new String(result.m_error));
				return;
			}
			cmdSuccess = true;
		} catch (Throwable t) {
			m_log.error("HealthMonitor : Exception in executing  diagnostic command for module " + module + ". ", t);
			return;
		}
		finally {
			if (!cmdSuccess)
				m_log.error("HealthMonitor : Diagnostic command execution for module " + module + " un-successful");
			else
				if (m_log.isInfoEnabled())
					m_log.info("HealthMonitor : Diagnostic command execution for module " + module + " successful");
		}
	}

	/**
	 * Splits only on spaces and ignores quoting. For example, cmd "a b" gives the three tokens
	 * cmd, "a and b". Runs of spaces give no empty tokens.
	 */
	private static String[] getCommandArray(String command) {
		String COMMAND_ARGS_SEP = " ";
		ArrayList commArray = new ArrayList();
		StringTokenizer st = new StringTokenizer(command, COMMAND_ARGS_SEP);
		while (st.hasMoreTokens()) {
			commArray.add(st.nextToken());
		}

		return ((String[]) commArray.toArray(new String[commArray.size()]));
	}

	private static void writeMsg(String message) {
		String errMsgFile = System.getProperty("ORACLE_HOME") + File.separator + "bin" + File.separator + "emctl.msg";

		FileWriter writer = null;
		try {
			// Opened in append mode, so earlier messages in emctl.msg are kept.
			writer = new FileWriter(errMsgFile, true);
			writer.write(message);
		} catch (Exception e) {
			m_log.error("Error " + e.getMessage() + "\n    writing: " + message + "\n   to " + errMsgFile);
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception e) {
				m_log.error("Could not close " + errMsgFile + ". Error=" + e.getMessage(), e);
			}
		}

	}

	/**
	 * Prints a header for each live thread (name, daemon flag, priority, id, state) and one
	 * tab-indented line per stack frame to System.out.
	 */
	private static void threadDump() {
		Map<Thread, StackTraceElement[]> st = Thread.getAllStackTraces();

        String now = NLSUtil.getFormattedDate(Locale.getDefault(), new java.util.Date());
		System.out.println("HealthMonitor executing OMS thread dump at " + now);
		for (Map.Entry<Thread, StackTraceElement[]> e : st.entrySet()) {
			StackTraceElement[] el = e.getValue();
			Thread t = e.getKey();
			System.out.println("\"" + t.getName() + "\"" +
					           " " + 
			                   (t.isDaemon() ? "daemon" : "") + 
			                   " prio=" + t.getPriority() + 
			                   " Thread id=" + t.getId() + 
			                   " " + t.getState());
			for (StackTraceElement line : el) {
				System.out.println("\t" + line);
			}
			System.out.println("");
		}
	}

	private static void reposDump() {
		ConnectionService svc = null;
		Connection conn = null;
		CallableStatement cs = null;
		String now = NLSUtil.getFormattedDate(Locale.getDefault(), new java.util.Date());
		System.out.println("HealthMonitor executing repos state dump at " + now);
		try {
			svc = ConnectionService.getInstance();
			// With no ConnectionService nothing is dumped. SQLException is only logged at debug
			// level; other exceptions reach the Throwable catch in executeDiagnosticCommands. The
			// finally block closes the connection and statement either way.
			if (svc != null) {
				conn = svc.getSystemConnection();
				cs = conn.prepareCall(REPOS_SYSTEM_STATE_DUMP_SQL);
				cs.execute();
				conn.commit();
			}
		} catch (SQLException e) {
			// Not a big problem, we could not dump system state just return
			if (m_log.isDebugEnabled())
				m_log.debug("Error in reposDump: " + e.getMessage(), e);
			return;
		} finally {
			JDBCUtil.close(conn, cs);
		}

	}

	/**
	 * Sorts registrations by ascending due time; equal due times compare as 0.
	 */
	class RegnDueTimeComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {
			long dt1 = ((TaskRegistration) object1).getDueTime();
			long dt2 = ((TaskRegistration) object2).getDueTime();
			if (dt1 > dt2)
				return 1;
			else if (dt1 == dt2)
				return 0;
			return -1;
		}
	}

}
