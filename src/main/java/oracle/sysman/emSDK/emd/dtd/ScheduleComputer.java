package oracle.sysman.emSDK.emd.dtd;

/**
 * Time source of schedule computations.
 */
public class ScheduleComputer
{
	/** The current time in milliseconds. */
	public static long getCurTime()
	{
		return System.currentTimeMillis();
	}
}
