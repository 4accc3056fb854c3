package oracle.sysman.core.model.events.evtmodel;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Timer task that flushes the accumulated performance statistics to the repository each time it
 * fires.
 */
class CachePerfLogTimerTask extends TimerTask
{
  // logging
  private static final Logger sLog = org.apache.log4j.Logger.getLogger("events.evtmodel.CachePerfLogTimerTask");

	/*
	 * Constructor - Nothing to do
	 */
	public CachePerfLogTimerTask()
	{
		return;
	}

	/*
	 * Run the task - log the collected performance statistics
	 */
	public void run()
	{
	  CacheStats.logPerformanceStats();
	}
}
