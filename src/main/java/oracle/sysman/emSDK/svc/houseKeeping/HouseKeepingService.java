package oracle.sysman.emSDK.svc.houseKeeping;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Runs housekeeping Runnables on one shared Timer. init must be called before addTask, and task
 * ids must be unique for the life of the service.
 */
public class HouseKeepingService 
	implements Service {
    /**
     * Logger
     */    
	private static final Log4jLogger m_log = Log4jLogger.getInstance(HouseKeepingService.class);

	/**
     * The Timer
     */	
	private Timer m_timer;
	private HashMap m_tasks;

	/**
	 * Initializes this service
	 * @param context ServletContext
	 * @throws Exception when any initialization error occurs
	 */
	public void init(ServletContext context) throws Exception {
		// Daemon thread, so pending tasks never keep the JVM alive.
		m_timer = new Timer(true);
		m_tasks = new HashMap();
	}
	
	/**
	 * Adds a housekeeping task that can be scheduled to run periodically
	 * @param taskId The task id
	 * @param firstExec The first time at which this task runs
	 * @param interval The interval for this task to be run periodically
	 * @param task The Runnable object
	 * @throw TaskExistsException when a task of this id already exists
	 */	
	public synchronized void addTask(String taskId, Date firstExec, long interval,
			Runnable task) throws TaskExistsException {

		// An id stays taken for good, since nothing here removes entries from the map.
		if(m_tasks.get(taskId) != null)
			throw new TaskExistsException("This task id (" + taskId
					+ ") already exists!");

		HouseKeepingTask hkTask = new HouseKeepingTask(taskId, task);
		m_tasks.put(taskId, task);
		// interval is in seconds: 60 becomes a 60000 ms period. A period of zero or less is
		// rejected by Timer.
		m_timer.schedule(hkTask, firstExec, interval * 1000);

	}

	/**
	 * Adds a housekeeping task that can be scheduled to run periodically
	 * @param taskId The task id
	 * @param delay The delay for this task to begin
	 * @param interval The interval for this task to be run periodically
	 * @param task The Runnable object 
	 * @throw TaskExistsException when a task of this id already exists
	 */	
	public synchronized void addTask(String taskId, long delay, long interval,
			Runnable task) throws TaskExistsException {

		if(m_tasks.get(taskId) != null)
			throw new TaskExistsException("This task id (" + taskId
					+ ") already exists!");

		HouseKeepingTask hkTask = new HouseKeepingTask(taskId, task);
		m_tasks.put(taskId, task);
		// Both delay and interval are in seconds. A delay of 5 and an interval of 300 give a first
		// run after 5000 ms, then one every 300000 ms.
		m_timer.schedule(hkTask, delay * 1000, interval * 1000);

	}

	/**
	 * Destroys this service
	 */
	public synchronized void destroy() {
		// A cancelled Timer accepts no new tasks, so addTask fails after this.
		m_timer.cancel();
	}
}
