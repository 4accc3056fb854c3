package oracle.sysman.util.threadPoolManager;

import java.util.TooManyListenersException;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class is a wrapper for the WorkerThread class. The encapsulation of the 
 * thread class inside this provides an easy interface to the users of the thread
 * pool manager.
 *
 */
public class Worker 
{	
	private static final Log4jLogger m_log = Log4jLogger.getInstance(Worker.class);
	
	/** reference to the manager of this worker */
	private ThreadPoolManager myManager;
	
	/** reference to the client controlling me */
	private WorkCompletionNotifiable myClient = null;
	
	/** reference to my running thread, the actual runner */
	private WorkerThread workerThread;
	
	/** reference to my current work, the job I was asked to perform */
	private Runnable work = null;
	
	/** an id number, unused by most clients of the thread pool */
	private int myId;
	
	/** 
	 * used to track the status of the work thread. 
	 * If this thread is not alive, it is not pushed in to the stack 
	 */
	private boolean workerThreadAlive;

	/** 
	 * Constructs an idle worker ready for work.
	 * 
	 * @param id the id number of this worker thread
	 * @param manager the thread pool manager managing this thread
	 */
	public Worker(int id, ThreadPoolManager manager)
	{
		// The thread is started last, after every field it reads through getWork and done has been
		// set.
		workerThread = new WorkerThread(this);
		
		work = null;
		myClient = null;
		myManager = manager;
		myId = id;
		workerThreadAlive = true;
        workerThread.start();
		
        
	}
	
	public boolean isWorkerThreadAlive()
	{
		return workerThreadAlive;
	}

	/**
	 * Set by the worker thread before it reports failure, so returnWorker replaces this worker
	 * rather than pooling it.
	 */
	public void setWorkerThreadDead()
	{
		workerThreadAlive = false;
	}
	
	/** 
	 * Sets the work for this worker to do. If the worker already has work,
	 * throw an exception.
	 * 
	 * @exception WorkerBusyException if the worker is busy doing other things.
	 */
	public synchronized void setWork(Runnable work) throws WorkerBusyException
	{
		if (this.work == null)
		{
			// A null argument leaves the worker idle, and getWork keeps waiting.
			this.work = work;
			//wake up the worker thread waiting in getWork()
			notifyAll();
		}
		else throw new WorkerBusyException();
	}

	/** 
	 * Returns the work that this worker is currently mapped to or has been given,
	 * waiting until work is set.
	 * 
	 * @return the work this worker is currently doing or set to do
	 */
	public synchronized Runnable getWork() throws InterruptedException
	{
        // The loop rechecks the condition after every wake-up. Interrupting the thread here ends
        // the worker's loop.
        while(work==null)
            wait();
        
		return work;
	}

	/** 
	 * Sets an agent responsible for accepting the notification that this worker has
	 * completed its work.
	 * 
	 * @param client the client object to notify of our work completion
	 * @exception TooManyListenersException if someone else listens
	 */
	public synchronized void setWorkCompletionNotifiable(WorkCompletionNotifiable client)
		throws TooManyListenersException
	{
		// There is at most one client per job, because done clears it after each job.
		if (myClient == null)
			myClient = client;
		else throw new TooManyListenersException();
	}

	/** 
	 * Returns private id of this worker thread. The number carries no meaning
	 * and can be defaulted by the creator. When it returns to the pool, this
	 * id is set to 0.
	 * 
	 * @return the id number of this worker thread
	 */
	public int getId()
	{
		return myId;
	}
	
	/** 
	 * Sets the id number of this worker thread.
	 * 
	 * @param id the desired id number of this worker thread
	 */
	public void setId(int id)
	{
		myId = id;
	}

	/**
	 * Returns the thread's name
	 * 
	 * @return thread's name 
	 */
	public String getThreadName()
	{
		
		return workerThread.getName();
	}

	/**
	 * Sets the thread's name
	 * 
	 * @param name Name to be used for thread
	 */
	public void setThreadName(String name)
	{
		workerThread.setName(name);
	}

	/** 
	 * Destroys this worker thread. Call only if you are sure this thread is not 
	 * in use.
	 */
	public void destroy()
	{
		// A thread blocked in getWork exits at once. A thread still running its work only has its
		// interrupted flag set.
		workerThread.interrupt();
	}

	/**
	 * Signals this worker has finished its assigned work. This is called by
	 * the thread doing the work
	 */
	public synchronized void done(boolean normalCompletion, Throwable error)
	{
		// With a client set, the client takes the worker and the manager is not told. Without one,
		// the worker goes back to the pool. This call takes the manager's lock while holding this
		// worker's lock.
		WorkCompletionNotifiable client = myClient;
	
		// Cleared before the callbacks, so a client may register again from inside them.
		myClient = null;
		if (client != null)
		{
			if (normalCompletion)
			{
				client.workCompleted(this);
			}
			else
			{
				client.workerDied(this, work, error);
			}
		}
		else 
			myManager.returnWorker(this);
	
		// Cleared after the callbacks, so workerDied still receives the failed work and a client
		// still reads it through getWork in workCompleted. Clearing lets setWork accept new work
		// and getWork block again.
		work = null;
	}
}
