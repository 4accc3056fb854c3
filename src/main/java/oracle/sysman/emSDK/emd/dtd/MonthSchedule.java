package oracle.sysman.emSDK.emd.dtd;

/**
 * A schedule on days of the month 1 to 31, and/or its last day (element MonthSchedule DAYS LAST_DAY).
 * getSchedule() is indexed by the day number (index 0 unused).
 */
public class MonthSchedule extends DaySchedule
{
	private boolean m_lastDay;

	public MonthSchedule()
	{
		super(32, 0);
	}

	public boolean isScheduleOnLastDay()
	{
		return m_lastDay;
	}

	public void setScheduleOnLastDay(boolean lastDay)
	{
		m_lastDay = lastDay;
	}
}
