package oracle.sysman.emdrep.omsservice;

/**
 * A background task of the OMS that can be run by the OmsServiceDriver on its shared repository
 * connection instead of on a thread and connection of its own.
 */
public interface OmsServiceIf
{
	/** Hands over the driver; from then on the task asks it for its connection. */
	public void setServiceDriver(OmsServiceDriverIf serviceDriver);

	/** Called once before the first mainTask. */
	public void preTask();

	/** One unit of the task's periodic work. */
	public void mainTask();

	/** Milliseconds between two mainTask calls; 0 or less when the task is not periodic. */
	public long getSleepInterval();

	/** Told that the shared connection was taken back, so statements prepared on it are gone. */
	public void connectionReleased();
}
