package oracle.sysman.util.threadPoolManager;

import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class which encapsulates a thread, is responsible for calling run on the Work Object
 */ 
class WorkerThread extends Thread
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance(WorkerThread.class);
	
	Worker myWorker;
	
	String systemThreadName;
	
    int   OUT_OF_MEMORY_CODE = 56;
	
	public WorkerThread(Worker worker)
	{
		// A daemon worker never keeps the JVM alive.
		setDaemon(true);
		myWorker = worker;
		// The original name is kept so it can be restored after clients rename the thread through
		// setThreadName.
		systemThreadName = getName();
	}
	
	public void run()
	{
		boolean exiting = false;
		
		// Checked between jobs, so a worker destroyed while running work stops after that job is
		// reported.
		while (!isInterrupted())
		{
            Throwable error = null;
			boolean normalCompletion = true;
			try
			{
				normalCompletion = true;
				error = null;
                // does waiting, because getWork is synchronized and notification by setWork causes lines below to be executed
				Runnable work = myWorker.getWork();
				work.run();
			}
			catch (InterruptedException e)
			{
				// getWork interrupted, this worker has been destroyed
				exiting = true;
                break;
			}
			catch (Throwable e)
			{
                if(e instanceof OutOfMemoryError)
                {
                    HealthMonitor.restartOnOutOfMemory(
                    	"WorkerThread " + Thread.currentThread().getName());
                }
				error = e;
				normalCompletion = false;
				//mark the worker thread as dead
				myWorker.setWorkerThreadDead();
				m_log.error("Exception message: " + e.getMessage(), e);
				// Ends the thread. The finally block still reports done(false, error) first, after
				// the worker has been marked dead.
				return;
			}
			finally
			{
				if (!exiting)
				{
					//set the thread's name to systemThreadName so workers can be reused with their original
					//name.
					super.setName(systemThreadName);
					// Runs after the name is reset, so the worker is back in the pool or with its
					// client under its original name.
					myWorker.done(normalCompletion, error);
				}
			}
		}
	}
}
