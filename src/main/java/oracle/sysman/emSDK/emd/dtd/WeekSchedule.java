package oracle.sysman.emSDK.emd.dtd;

/**
 * A schedule on days of the week, numbered 1 (Sunday) to 7 (Saturday) (element WeekSchedule DAYS).
 */
public class WeekSchedule extends DaySchedule
{
	public WeekSchedule()
	{
		super(7, 1);
	}
}
