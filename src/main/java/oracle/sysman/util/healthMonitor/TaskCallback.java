package oracle.sysman.util.healthMonitor;

/**
 * Told by the HealthMonitor that a registered task is past its due time.
 */
public interface TaskCallback
{
	/**
	 * @return below 0 to drop the task, 0 to give it its full duration again from now, above 0 to
	 *         push its due time forward by that many seconds
	 */
	public int pingPastDue();
}
