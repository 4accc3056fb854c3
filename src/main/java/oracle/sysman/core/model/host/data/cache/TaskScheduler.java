/*
 * Wraps a ScheduledExecutorService with a fixed pool size to run repeating tasks with a fixed
 * delay and to stop them with a bounded wait.
 */
package oracle.sysman.core.model.host.data.cache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * 
 * Schedules tasks with a fixed delay on a thread pool
 * 
 */

public class TaskScheduler {

	private ScheduledExecutorService mScheduler;
	private static Log4jLogger logger = Log4jLogger
			.getLogger(TaskScheduler.class);
    private static int WAIT_FOR_SHUTDOWN = 5000;  //5sec

	public TaskScheduler(int noOfThreads) {

		
		mScheduler = Executors.newScheduledThreadPool(noOfThreads);

	}

	/**
	 * Delays are in milliseconds, and each delay counts from the end of one run to the start of
	 * the next. Any failure, such as a task rejected after shutdown, is logged and null is
	 * returned, so a null result means nothing was scheduled.
	 */
	public ScheduledFuture schedule(Runnable command, long initialDelay,
			long delay) {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("start schedule: " + "command: " + command
						+ " initialDelay: " + initialDelay + " delay: " + delay);
			}

			return mScheduler.scheduleWithFixedDelay(command, initialDelay,
					delay, TimeUnit.MILLISECONDS);

		} catch (Throwable t) {
			logger.error("Execption in schedule ");
			logger.error(t,t);
		}
       
		return null;
	}

	
   
	public void shutdown() {

        if (logger.isDebugEnabled()) {
           logger.debug("Start shutdown");   
        }

        // Stops new tasks, waits up to 5000 ms for running ones, then cancels whatever remains; an
        // interrupt forces cancellation and restores the thread's interrupt flag.
        try {
            mScheduler.shutdown();
            mScheduler.awaitTermination(WAIT_FOR_SHUTDOWN, TimeUnit.MILLISECONDS);
            if (!mScheduler.isTerminated()) {
                mScheduler.shutdownNow();
            }
        } catch (InterruptedException e) {
             logger.warn("Interrupted during Task Scheduler shutdown");
             mScheduler.shutdownNow();
             Thread.currentThread().interrupt();
        } catch (Throwable t) {
             logger.warn("Exception during Task Scheduler shutdown");
             logger.warn(t,t);
        }
		
		if (logger.isDebugEnabled()) {
            logger.debug("Stop shutdown");   
        }

	}
}
