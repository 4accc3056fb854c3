package oracle.sysman.core.model.events.evtmodel;

import java.util.Timer;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Owns the one Timer that runs the view cleanup task and, when enabled, the performance-log task.
 */
public class CacheTimer
{
	// the timer tasks will be run by timer
	protected static Timer sTimer = null;
	
	// interval for cleanup timer - from property file
	protected static long sCleanupTimerInterval = 60 * 1000L;
	
	// whether the logging of performance statistics is enabled or not
	protected static boolean sPerfLogEnabled = CacheConfig.DEFAULT_PERF_STATS_ENABLED;

	// interval for logging timer - from property file
	protected static long sPerfLogTimerInterval = 5 * 60 * 1000L;
	
	// logging
  private static final Log4jLogger sLog = Log4jLogger.getLogger("events.evtmodel.CacheTimer");
	
	protected CacheTimer()
	{
		return;
	}
		
	/**
	 * Does nothing while a timer exists. Intervals are re-read from config on each start, so a
	 * stop followed by a start picks up new values.
	 */
	public static synchronized void startTimer()
	{
		if (null != sTimer) return;
		
		// Set the interval to flush dead views from cache
		sCleanupTimerInterval = CacheConfig.getCleanupTimerInterval();

		// check if performance statistics logging is enabled or not
		sPerfLogEnabled = CacheConfig.getPerfLoggingEnabled();
	
    // if logging is enabled then get the interval and start the timers
    if (sPerfLogEnabled)
    {
      // get the interval at which we log the performance info
      sPerfLogTimerInterval = CacheConfig.getPerfLoggingInterval();
    }  
		
		// Both tasks share one timer thread, so a slow run of one delays the other.
		sTimer = new Timer();
		
		// start a timer to clean up the dead views after the property defined interval
	  CacheTimerTask cTask = new CacheTimerTask();
	  sTimer.schedule(cTask, sCleanupTimerInterval, sCleanupTimerInterval);
	  
    // if enabled then start a timer to log the performance info
    if (sPerfLogEnabled)
    {
      CachePerfLogTimerTask pTask = new CachePerfLogTimerTask();
      sTimer.schedule(pTask, sPerfLogTimerInterval, sPerfLogTimerInterval);
    }
  }
	
	public static synchronized void stopTimer()
	{
		if (null == sTimer) return;
		
		// Cancelling drops all scheduled tasks. Clearing the field lets startTimer create a new
		// Timer.
		sTimer.cancel();
		sTimer = null;
	}
}
