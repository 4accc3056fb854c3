package oracle.sysman.eml.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.BackgroundInitializer;
import oracle.sysman.emSDK.util.logging.Logger;

/**
 * There can be tasks that need to be run in the background while the
 * OMS server is starting up.  This class exists to run those tasks.
 * If a particular piece of code wants to run in the background during
 * server initialization, it registers a BackgroundInitializer with the
 * helper:
 *
 * BackgroundInitializationHelper helper = BackgroundInitializationHelper.getInstance();
 * helper.registerBackgroundInitializer(yourInitializer);
 *
 * The above code registers a Background task.
 * 
 * The application may then wish to periodically check on the status of the intialization task 
 * using the following method:
 * 
 * helper.getInitializerResult(<my initializer name>);
 *
 * Results of INITIALIZATION_SUCCEEDED, INITIALIZATION_FAILED or INITIALIZATION_NOT_FINISHED will be returned.
 * 
 * 
 */

public class BackgroundInitializationHelper 
{
	public static final int INITIALIZATION_SUCCEEDED 	= 0;
	public static final int INITIALIZATION_FAILED 		= 1;
	/**
	 * Must stay negative: getInitializerResultBlk treats any value >= 0 as a final result.
	 */
	public static final int INITIALIZATION_NOT_FINISHED	= -1;
	public static final int DEFAULT_NUM_OF_WORKERS		= 2;
	/**
	 * Polling waits, in milliseconds, go 100, 200, 400, 800, 1600, then stay at 1600.
	 */
	public static final int MINIMUM_WAIT_TIME			= 100;
	public static final int MAXIMUM_WAIT_TIME			= 1600;
	public static final int WAIT_TIME_MULTIPLIER		= 2;

	private static BackgroundInitializationHelper	s_instance = null;

	private List<BackgroundInitializer>	m_initializers;
	private Map<String, Integer>		m_initializerResults;
	private List<WorkerThread>		m_workers;
	private int						m_numOfWorkers;
	private ServletContext			m_servletContext;
	private boolean					m_started;
	private boolean					m_finished;
	private Logger					m_log;
	
	
	private BackgroundInitializationHelper()
	{
		m_initializers = new ArrayList<BackgroundInitializer>();
		// Synchronized because worker threads write results while other threads read them.
		m_initializerResults = Collections.synchronizedMap(new HashMap<String, Integer>());		
		m_workers = new ArrayList<WorkerThread>();
		m_numOfWorkers = DEFAULT_NUM_OF_WORKERS;
		m_servletContext = null;
		m_started = false;
		m_finished = false;
		m_log = Logger.getLogger("oracle.sysman.eml.app.BackgroundInitializationHelper");
	}

	
	/**
	 * Synchronized so two first callers cannot each create an instance.
	 */
	public static synchronized BackgroundInitializationHelper getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new BackgroundInitializationHelper();
		}
		
		return s_instance;
	}	
	
	
	/**
	 * Registers another initializer that will run in the background
	 * 
	 */
	public void registerBackgroundInitializer(BackgroundInitializer initializer)
	{
		// Registration is accepted only before startBackgroundInitialization; later registrations
		// are logged and dropped.
		if (!m_started)
		{
			m_log.fine("Registering initializer with name: " + initializer.getName());
			m_initializers.add(initializer);
		}
		else
		{
			m_log.warning("Cannot register a background initializer after background initialization has started.");
		}
	}
	
	
	/**
	 * Starts the background initialization activities by creating and
	 * starting the worker threads.
	 */
	public void startBackgroundInitialization(ServletContext sc)
	{
		m_log.fine("Starting background initialization activities.");
		
		// Set before any worker starts, so registrations from this point on are refused.
		m_started = true;
		
		m_servletContext = sc;
		
		m_log.fine("Creating " + m_numOfWorkers + " workers.");
		for (int i = 0; i < m_numOfWorkers; i++)
		{
			WorkerThread worker = new WorkerThread();
			worker.start();
			m_workers.add(worker);
		}
	}

	
	/**
	 * Gets the result of the specified initializer.
	 * 
	 * @param initializerName  The unique name associated with the initializer
	 * @return The result of the initializer which may be one of:
	 * 			INITIALIZATION_SUCCEEDED,
	 * 			INITIALIZATION_FAILED or
	 * 			INITIALIZATION_NOT_FINISHED
	 */
	public int getInitializerResult(String initializerName)
	{
		Integer result = m_initializerResults.get(initializerName);
		// No entry yet means still running. A name that was never registered also returns
		// NOT_FINISHED, indefinitely.
		if (result == null)
		{
			return INITIALIZATION_NOT_FINISHED;
		}
		else
		{
			return result.intValue();
		}
	}
	
	
	/**
	 * Blocks until the specified initializer is finished and returns its result.
	 * 
	 * @param initializerName  The unique name associated with the initializer
	 * @return The result of the initializer which may be INITIALIZATION_SUCCEEDED
	 * 			or INITIALIZATION_FAILED, or INITIALIZATION_NOT_FINISHED if the
	 * 			waiting thread is interrupted
	 */
	public int getInitializerResultBlk(String initializerName)
	{
		int waitTime = MINIMUM_WAIT_TIME;
		
		while (true)
		{
			int retVal = getInitializerResult(initializerName);
			// SUCCEEDED and FAILED are the only non-negative results, so this ends the wait.
			if (retVal >= 0)
			{
				return retVal;
			}
			
			try
			{
				Thread.sleep(waitTime);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return getInitializerResult(initializerName);
			}
			
			if (waitTime >= MAXIMUM_WAIT_TIME)
			{
				waitTime = MAXIMUM_WAIT_TIME;
			}
			else
			{
				waitTime *= WAIT_TIME_MULTIPLIER;
			}
		}
	}
	
	
	/**
	 * Returns true if all the workers have finished, false otherwise.
	 */
	public boolean isFinished()
	{
		if (m_finished)
		{
			return true;
		}
		
		boolean retVal = true;
		
		// Before workers are started the list is empty, so this reports true.
		Iterator<WorkerThread> workersIter = m_workers.iterator();
		while (workersIter.hasNext())
		{
			WorkerThread currWorker = workersIter.next();
			if (!currWorker.isFinished())
			{
				retVal = false;
				break;
			}
		}
		
		// Once true it is cached, since finished workers are never restarted.
		m_finished = retVal;
		
		return retVal;
	}
	
	
	/**
	 * A worker class that executes BackgroundInitializers
	 */
	class WorkerThread extends Thread
	{
		volatile boolean m_finished = false;
		
		public void run()
		{
			m_log.fine("Worker thread started.");
			
			while(true)
			{
				BackgroundInitializer currInitializer = null;
				
				// Try to grab one of the background initializers
				synchronized(m_initializers)
				{
					int size = m_initializers.size();
					if (size <= 0)
					{
						m_log.fine("Worker thread ending as there are no more initializers to run.");
						m_finished = true;
						break;
					}
					else
					{
						m_log.fine("There are " + size + " more initializers to run.  Grabbing one of them.");
						// Takes from the end, so the most recently registered initializers start
						// first.
						currInitializer = m_initializers.remove(size-1);
					}
				}
				
				m_log.fine("Calling doBackgroundInitialization method of initializer " + currInitializer.getName());
				// Runs outside the lock so workers run initializers in parallel. A runtime
				// exception from it is recorded as a failure.
				boolean result;
				try
				{
					result = currInitializer.doBackgroundInitialization(m_servletContext);
				}
				catch (RuntimeException e)
				{
					m_log.warning("Initializer " + currInitializer.getName() + " threw " + e);
					result = false;
				}
				m_log.fine("Got " + result + " from the doBackgroundInitialization method of initializer " + currInitializer.getName());
				// Results are keyed by name; two initializers sharing a name overwrite each
				// other's result.
				m_initializerResults.put(currInitializer.getName(), result ? Integer.valueOf(INITIALIZATION_SUCCEEDED) : Integer.valueOf(INITIALIZATION_FAILED));
			}
		}
		
		
		public boolean isFinished()
		{
			return m_finished;
		}
	}
}
