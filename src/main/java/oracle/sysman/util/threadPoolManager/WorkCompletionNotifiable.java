package oracle.sysman.util.threadPoolManager;

/**
 * A client of a Worker, told when the work it handed over ends; the client then owns the worker.
 */
public interface WorkCompletionNotifiable
{
	/** The work ended normally. */
	public void workCompleted(Worker worker);

	/** The work ended with the error. */
	public void workerDied(Worker worker, Runnable work, Throwable error);
}
