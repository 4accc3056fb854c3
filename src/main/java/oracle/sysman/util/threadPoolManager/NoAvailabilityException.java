package oracle.sysman.util.threadPoolManager;

/**
 * No worker of the pool is free.
 */
public class NoAvailabilityException extends Exception
{
	public NoAvailabilityException()
	{
		super("No worker is available");
	}
}
