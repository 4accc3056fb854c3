package oracle.sysman.core.model.logmgmt.msgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.sysman.emSDK.logmgmt.LogProvider;
import oracle.sysman.emSDK.logmgmt.TargetInstance;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.threadPoolManager.ThreadPoolManager;
import oracle.sysman.util.threadPoolManager.WorkCompletionNotifiable;
import oracle.sysman.util.threadPoolManager.Worker;

/**
 * This class is responsible for completing processing of the work done in a
 * given worker
 */
public class LogProviderNotifier implements WorkCompletionNotifiable {

	/**
	 * Log4j logger for logging all messages.
	 */
	private static final Log4jLogger s_log = Log4jLogger
			.getLogger(LogProviderNotifier.class);

	/**
	 * List representing the log messages.
	 */
	private List<TargetLogMessage> m_targetLogs = null;

	/**
	 * Map associating the total messages retrieved per log provider.
	 */
	private HashMap<LogProvider , Integer> m_messageCountMap = null;

	/**
	 * Map representing the query handles for a given log provider. The reason
	 * for query handle being to paginate the results.
	 */
	private HashMap<LogProvider , TargetQueryHandle> m_queryHandlesMap = null;

	/**
	 * List of targets which failed during this phase.
	 */
	private List<TargetInstance> m_errorTargets = null;

	/**
	 * Lock objects for synchronization purposes.
	 */
	private Object m_lockObject1 = new Object();

	private Object m_lockObject2 = new Object();

	/**
	 * Total workers spawned by this class.
	 */
	private int m_totalWorkers = 0;

	/**
	 * Total workers finished executing.
	 */
	private int m_workersDone = 0;

	/**
	 * Total workers that failed.
	 */
	private int m_workersFailed = 0;

	/**
	 * Option signifying the current option.
	 */
	private int m_option = LogProviderRunner.ALL_MESSAGES;

	/**
	 * Thread Pool Manager
	 */
	private ThreadPoolManager m_threadPoolManager = null;

	/**
	 * Constructor.
	 * 
	 * @param threadPoolManager
	 *            The thread pool manager
	 * @param targetLogs
	 * @param messageCountMap
	 * @param queryHandlesMap
	 * @param option
	 */
	public LogProviderNotifier(ThreadPoolManager threadPoolManager, List<TargetLogMessage> targetLogs,
			HashMap<LogProvider , Integer> messageCountMap,
			HashMap<LogProvider , TargetQueryHandle> queryHandlesMap,
			int option)
	{
		this.m_threadPoolManager = threadPoolManager;
		this.m_targetLogs = targetLogs;
		this.m_messageCountMap = messageCountMap;
		this.m_queryHandlesMap = queryHandlesMap;
		this.m_errorTargets = new java.util.ArrayList<TargetInstance>();
		// One worker is counted per provider handle present at construction. Later removals from
		// the map do not change this total.
		this.m_totalWorkers = this.m_queryHandlesMap.size();
		this.m_option = option;

		if (s_log.isInfoEnabled())
			s_log.info("Total Log Management Workers started: "
					+ this.m_totalWorkers);
	}

	public void workCompleted(Worker w) {
		// This lock serializes the merging of results into the shared list and maps. Completion
		// counting uses a separate lock, so a thread waiting for completion is not blocked by
		// merging.
		synchronized (this.m_lockObject1) {
			try {
				LogProviderRunner runner = (LogProviderRunner) w.getWork();

				if (this.m_option == LogProviderRunner.ALL_MESSAGES) {

					LogProvider logProvider = runner.getTargetQueryHandle()
							.getLogProvider();
					List<TargetLogMessage> providerTargetLogs = (List<TargetLogMessage>) runner
							.getResult();
					// A result counts only if it is non-null and no error was recorded. Otherwise
					// the provider's valid targets are recorded as failed and its handle is
					// dropped so it is not queried again.
					if (providerTargetLogs != null && runner.getError() == null) {
						// The per-provider count is cumulative across pages. For example, 100
						// earlier messages plus 40 now stores 140.
						int count = providerTargetLogs.size();
						Integer providerCountPrev = this.m_messageCountMap
								.get(logProvider);
						if (providerCountPrev != null) {
							count += providerCountPrev.intValue();
						}
						this.m_targetLogs.addAll(providerTargetLogs);

						this.m_messageCountMap.put(logProvider, count);

						// The handle stays in the map while full chunks come back, so another page
						// can be fetched. It is removed once a short chunk arrives.
						if (runner.isLogMessagesQueryHandleExhausted()) {
							this.m_queryHandlesMap.remove(logProvider);
						}
					} else {
						this.m_workersFailed++;
						this.m_errorTargets.addAll(runner.getTargets());
						this.m_queryHandlesMap.remove(logProvider);
					}

				}

			} catch (InterruptedException ex) //Exception in getting the work
			{
				if (s_log.isDebugEnabled())
					s_log.debug("Exception in getting the work retrieval", ex);
			} catch (Throwable ex) {
				if (s_log.isDebugEnabled())
					s_log.debug("Exception during work completion", ex);

			}
		}

		// This runs outside the first lock and even when merging threw. That way every finished
		// worker is counted and the waiter can be released.
		setTaskCompletion();
		this.m_threadPoolManager.returnWorker(w);
	}

	public void workerDied(Worker worker, Runnable work, Throwable t) {
		synchronized (this.m_lockObject1) {
			this.m_workersFailed++;
			LogProviderRunner runner = (LogProviderRunner) work;
			this.m_errorTargets.addAll(runner.getTargets());
			this.m_queryHandlesMap.remove(runner.getTargetQueryHandle()
					.getLogProvider());
		}

		setTaskCompletion();
		this.m_threadPoolManager.returnWorker(worker);
	}

	public List<TargetInstance> getFailedTargets() {
		// This is the live list, not a copy. It is complete only after waitTillCompletion returns.
		return this.m_errorTargets;
	}

	private void setTaskCompletion() {
		synchronized (this.m_lockObject2) {
			this.m_workersDone++;

			if (s_log.isInfoEnabled())
				s_log.info("Log Management workers completed so far: "
						+ this.m_workersDone);

			// Uses notify, so one waiting thread is woken once the count reaches the total.
			if (this.m_workersDone >= this.m_totalWorkers) {
				this.m_lockObject2.notify();
			}
		}
	}

	/**
	 * Method that waits for the work to complete.
	 */
	public void waitTillCompletion() {
		synchronized (this.m_lockObject2) {
			// The check runs under the same lock that the counter uses. If all workers finished
			// before this call, a notify has already happened and must not be waited for.
			if (this.m_workersDone < this.m_totalWorkers) {
				boolean flag = true;
				while (flag) {
					try {
						// An exception from wait, such as an interruption, keeps the loop waiting.
						// A normal wakeup ends it only once all workers are done.
						this.m_lockObject2.wait();
						flag = this.m_workersDone < this.m_totalWorkers;
					} catch (Exception ex) {
						//nothing to be done
					}
				}
			}
		}
	}

	/**
	 * Method to identify whether all the workers failed during processing.
	 * 
	 * @return True if all workers failed, else false.
	 */
	public boolean isAllWorkersFailed() {
		// Workers that died and workers that returned no result both count as failed. With zero
		// workers this returns true.
		return this.m_workersFailed == this.m_totalWorkers;
	}
}
