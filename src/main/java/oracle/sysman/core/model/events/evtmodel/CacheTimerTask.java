package oracle.sysman.core.model.events.evtmodel;

import java.util.TimerTask;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Each run checks the cache processors first and then drops idle caches.
 */
class CacheTimerTask extends TimerTask
{
	private static final Log4jLogger sLog = Log4jLogger.getLogger("events.evtmodel.CacheTimerTask");

	/**
	 * Default constructor
	 */
	public CacheTimerTask()
	{
		return;
	}

	/**
	 * Responsible for doing all of the work done in the CacheTimerTask
	 */
	public void run()
	{
		CacheManager.checkProcessors();

		oracle.sysman.core.model.events.evtmodel.CacheInfo.cleanupIdleCaches();

		return;
	}

}
