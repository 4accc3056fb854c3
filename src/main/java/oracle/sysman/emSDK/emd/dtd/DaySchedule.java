package oracle.sysman.emSDK.emd.dtd;

/**
 * A schedule on chosen days, written as a comma separated list of day numbers.
 */
public abstract class DaySchedule implements Scheduleable
{
	private boolean[] m_days;
	private int m_first;

	/** @param count number of days, @param first number of the first day */
	DaySchedule(int count, int first)
	{
		m_days = new boolean[count];
		m_first = first;
	}

	/** The days, by day number less the first day's number. */
	public boolean[] getSchedule()
	{
		return m_days;
	}

	public boolean isScheduleOnDay(int day)
	{
		int i = day - m_first;
		return i >= 0 && i < m_days.length && m_days[i];
	}

	/** Sets the days from a list such as "1,3,5"; blanks and other text are skipped. */
	public void setScheduleOnDays(String days)
	{
		java.util.Arrays.fill(m_days, false);
		if (days == null)
			return;
		for (String d : days.split(","))
		{
			d = d.trim();
			if (d.matches("-?\\d+"))
			{
				int i = Integer.parseInt(d) - m_first;
				if (i >= 0 && i < m_days.length)
					m_days[i] = true;
			}
		}
	}

	public String daysToString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_days.length; i++)
		{
			if (m_days[i])
				sb.append(sb.length() == 0 ? "" : ",").append(i + m_first);
		}
		return sb.toString();
	}
}
