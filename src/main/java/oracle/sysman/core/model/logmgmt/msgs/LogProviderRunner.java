package oracle.sysman.core.model.logmgmt.msgs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpSession;

import oracle.sysman.core.model.logmgmt.common.LogMgmtModelUtils;
import oracle.sysman.core.model.logmgmt.common.SelectedTargetInstance;
import oracle.sysman.core.view.logmgmt.rsc.LogMgmtViewResBundle;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.logmgmt.LogMessage;
import oracle.sysman.emSDK.logmgmt.LogProvider;
import oracle.sysman.emSDK.logmgmt.LogViewer;
import oracle.sysman.emSDK.logmgmt.TargetInstance;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Class containing the details of a per-log provider worker thread.
 */
public class LogProviderRunner implements Runnable {

	/**
	 * Log4j logger for logging all messages.
	 */
	private static final Log4jLogger s_log = Log4jLogger
			.getLogger(LogProviderRunner.class);

	/**
	 * Option defining all messages for a particular search constraint
	 */
	public final static int ALL_MESSAGES = 1;

	/**
	 * Option defining the unique message summaries
	 */
	public final static int UNIQUE_MESSAGE_SUMMARIES = 2;

	/**
	 * Option defining log message summaries by message types
	 */
	public final static int MESSAGE_TYPE_SUMMARIES = 3;

	/**
	 * The log query handle for the given provider
	 */
	private TargetQueryHandle m_targetQueryHandle = null;

	/**
	 * List of targets and the associated log messages (one to one correlation)
	 */
	private List<TargetLogMessage> m_targetLogs = null;

	/**
	 * The chunk size to be queried with each worker.
	 */
	private int m_chunkSize;

	/**
	 * Cache manager
	 */
	private CacheManager m_cacheManager = null;

	/**
	 * HTTP Session
	 */
	private HttpSession m_httpSession = null;

	/**
	 * Option defining the log message summaries
	 */
	private int m_option = ALL_MESSAGES;

	/**
	 * The resource bundle for the log management view
	 */
	private ResourceBundle m_logmgmtViewResBundle = null;

	/**
	 * Exception during retrieval
	 */
	private Throwable m_error = null;

	/**
	 * True once a fetch returned fewer rows than the chunk size
	 */
	private boolean m_handleExhausted = false;

	/**
	 * Constructor.
	 * 
	 * @param targetQueryHandle
	 *            The target query handle.
	 * @param logmgmtViewResBundle
	 *            The resource bundle for the log management view
	 * @param cacheManager
	 *            Cache Manager
	 * @param httpSession
	 *            HTTP Session
	 * @param chunkSize
	 *            Max rows to be queried from each provider
	 * @param option
	 *            Option defining the log message summaries
	 */
	public LogProviderRunner(TargetQueryHandle targetQueryHandle,
			ResourceBundle logmgmtViewResBundle, CacheManager cacheManager,
			HttpSession httpSession, int chunkSize, int option)
	{
		this.m_targetQueryHandle = targetQueryHandle;
		this.m_logmgmtViewResBundle = logmgmtViewResBundle;
		this.m_chunkSize = chunkSize;
		this.m_cacheManager = cacheManager;
		this.m_httpSession = httpSession;
		// Goes through the validating setter, so an unknown option keeps the ALL_MESSAGES default.
		setOption(option);
	}

	/**
	 * Method to set the option.
	 * 
	 * @param option
	 *            Option defining the log message summaries
	 */
	public void setOption(int option) {
		if (option == ALL_MESSAGES || option == UNIQUE_MESSAGE_SUMMARIES
				|| option == MESSAGE_TYPE_SUMMARIES) {
			this.m_option = option;
		}
	}

	/**
	 * Method that searches for the defined criterion in the provider.
	 * 
	 * @param targetQueryHandle
	 * @param chunkSize
	 * @return List of log messages
	 */
	private List<TargetLogMessage> doLogMessagesSearch(
			TargetQueryHandle targetQueryHandle, int chunkSize)
			throws Exception {
		List<TargetLogMessage> targetLogsTemp = null;

		LogViewer logViewer = targetQueryHandle.getLogViewer();
		LogProvider logProvider = targetQueryHandle.getLogProvider();

		List<TargetInstance> assocTargets = null;
		List<LogMessage> logMessages = null;

		if (PerfLog.isEnabled())
			PerfLog.begin("doLogMessagesSearch" + "()" + " ["
					+ targetQueryHandle.getLogViewer().getClass() + ", "
					+ targetQueryHandle.getLogProvider().getClass() + "]");

		try {
			// Valid targets are fetched before the query so the failure message can name them. If
			// this call throws, the message is built with a null target list.
			assocTargets = logViewer.getValidTargets(logProvider);

			if (s_log.isDebugEnabled())
				s_log.debug("[" + logViewer.getClass() + ", "
						+ logProvider.getClass() + "], assoc targets: "
						+ LogMgmtModelUtils.getTargetsString(assocTargets));

			logMessages = targetQueryHandle.getLogViewer().getLogMessages(
					targetQueryHandle.getQueryHandle(), chunkSize);

		} catch (Throwable t) {
			// Any failure, whether from the viewer or the query, is wrapped with the localized
			// LOG_SEARCH_FAILED message. The message text is the bundle's MESSAGES string plus the
			// target names.
			throw new EMSystemException(MessageType.ERROR,
					new LocalizedMessage(LogMgmtViewResBundle.class.getName(),
							"LOG_SEARCH_FAILED", new Object[] {
									m_logmgmtViewResBundle

									.getString("MESSAGES"),
									LogMgmtModelUtils
											.getTargetsString(assocTargets) }),
					null, t);
		} finally {
			// Ends the timing in finally so each begin is paired with an end, even on failure.
			if (PerfLog.isEnabled())
				PerfLog.end();
		}

		if (s_log.isDebugEnabled())
			s_log.debug("chunk size: " + chunkSize + ", fetched: "
					+ logMessages.size());

		//Close the query handle if all rows are retrieved.
		if (logMessages.size() < chunkSize) {
			targetQueryHandle.getLogViewer().closeQueryHandle(
					targetQueryHandle.getQueryHandle());
			this.m_handleExhausted = true;
		}

		// Only messages whose target is in the session's selected-target cache are kept. Messages
		// with no target, or with a target not selected, are skipped. The returned list can
		// therefore be shorter than the number of rows fetched.
		Map<TargetInstance, SelectedTargetInstance> selectedTargetTable = SelectedTargetInstance
				.getSelectedTargetCache(this.m_cacheManager, this.m_httpSession);
		targetLogsTemp = new ArrayList<TargetLogMessage>();
		for (LogMessage logMessage : logMessages) {
			TargetInstance assocTarget = logMessage.getTargetInstance();
			if (assocTarget == null) {
				if (s_log.isDebugEnabled())
					s_log.debug("NULL assoc target for " + logMessage);
				continue;
			}

			SelectedTargetInstance assocSelectedTarget = selectedTargetTable
					.get(assocTarget);
			if (assocSelectedTarget == null) {
				if (s_log.isDebugEnabled())
					s_log.debug("NULL assoc selected target for "
							+ assocTarget);
				continue;
			}

			// Each kept message is tied to this handle, so its origin provider can be found later.
			targetLogsTemp.add(new TargetLogMessage(targetQueryHandle,
					assocSelectedTarget, logMessage,
					this.m_logmgmtViewResBundle));
		}

		return targetLogsTemp;
	}

	/**
	 * Method to run the worker thread.
	 */
	public void run() {
		try {
			//For all messages
			if (this.m_option == ALL_MESSAGES) {
				// Only ALL_MESSAGES does any work. For the other options the run leaves the result
				// null.
				this.m_targetLogs = doLogMessagesSearch(
						this.m_targetQueryHandle, this.m_chunkSize);
			}
		} catch (Throwable t) {
			if (this.m_option == ALL_MESSAGES)
				s_log.error(
						"Failed to search the log messages for this worker thread",
						t);

			// The error is stored, not rethrown, so the completion notifier can read it through
			// getError and record the provider's targets as failed.
			this.m_error = t;
		}
	}

	/**
	 * Returns the error if occurred during processing.
	 * 
	 * @return
	 */
	public Throwable getError() {
		return this.m_error;
	}

	/**
	 * Method to get the result from this thread
	 */
	public Object getResult() {
		// Any option other than ALL_MESSAGES yields null, which the notifier treats as failure.
		if (this.m_option == ALL_MESSAGES)
			return this.m_targetLogs;
		else
			return null;
	}

	/**
	 * Method to get the query handle for the target.
	 * 
	 * @return
	 */
	public TargetQueryHandle getTargetQueryHandle() {
		return this.m_targetQueryHandle;
	}

	/**
	 * Method to know if the log messages have been exhausted, the basis for
	 * which being the chunk size.
	 * 
	 * @return True if all messages are exhausted, else false if there are more
	 *         messages to retrieve.
	 */
	public boolean isLogMessagesQueryHandleExhausted() {
		boolean exhausted = false;
		// Based on the number of rows fetched, not kept, compared with the chunk size. For example,
		// chunk 50 with 47 fetched reports exhausted. A failed search or another option reports
		// not exhausted.
		if (this.m_targetLogs != null && this.m_handleExhausted)
			exhausted = true;

		return exhausted;
	}

	/**
	 * Method to retrieve all the valid targets for the given provider.
	 * 
	 * @return List of targets.
	 */
	public List<TargetInstance> getTargets() {
		// Called on the failure path. A lookup error yields an empty list so failure bookkeeping
		// can still complete.
		List<TargetInstance> targets = null;
		try {
			targets = this.m_targetQueryHandle.getLogViewer().getValidTargets(
					this.m_targetQueryHandle.getLogProvider());
		} catch (Exception ex) {
			s_log.error("Failed to get the provider targets for this worker thread", ex);
			targets = new ArrayList<TargetInstance>();
		}

		return targets;

	}
}
