package oracle.sysman.emSDK.schl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.sysman.emSDK.sch.TimeZoneInfo;

/**
 * The state of a schedule page segment: which kinds of schedule it offers, the chosen start and
 * time zone, and the repeat settings (frequency code, interval, selected days of the week or
 * month, month/day pairs of days in the year).
 */
public class ScheduleSegmentBean
{
	/** The kinds of schedule the segment can offer. */
	public enum ScheduleType { IMMEDIATE, LATER, REPEATING }

	private final HashMap<ScheduleType, Boolean> m_showScheduleType = new HashMap<ScheduleType, Boolean>();
	private String m_startType = null;
	private boolean m_readOnly = false;
	private Timestamp m_startTime = null;
	private Timestamp m_endTime = null;
	private TimeZoneInfo m_selectedTimezone = null;
	private TimeZoneInfo[] m_timezoneList = null;
	private int m_frequencyCode = 0;
	private int m_repeatInterval = 0;
	private final HashMap<Integer, Boolean> m_daysOfWeek = new HashMap<Integer, Boolean>();
	private final HashMap<Integer, Boolean> m_daysOfMonth = new HashMap<Integer, Boolean>();
	private final ArrayList<Integer> m_monthsOfDaysInYear = new ArrayList<Integer>();
	private final ArrayList<Integer> m_daysOfDaysInYear = new ArrayList<Integer>();

	/** Every kind is shown until hidden. */
	public boolean getShowScheduleType(ScheduleType type)
	{
		Boolean show = m_showScheduleType.get(type);
		return show == null || show.booleanValue();
	}

	public void setShowScheduleType(ScheduleType type, boolean show)
	{
		m_showScheduleType.put(type, Boolean.valueOf(show));
	}

	/** "now", "later" or "repeating"; null until chosen. */
	public String getStartType()
	{
		return m_startType;
	}

	public void setStartType(String startType)
	{
		m_startType = startType;
	}

	public void setReadOnlyMode(boolean readOnly)
	{
		m_readOnly = readOnly;
	}

	/** The first run, for a later or repeating start. */
	public Timestamp getStartTime()
	{
		return m_startTime;
	}

	public void setStartTime(Timestamp startTime)
	{
		m_startTime = startTime;
	}

	/** The end of repeating; null for no end. */
	public Timestamp getEndTime()
	{
		return m_endTime;
	}

	public void setEndTime(Timestamp endTime)
	{
		m_endTime = endTime;
	}

	public TimeZoneInfo getSelectedTimezone()
	{
		return m_selectedTimezone;
	}

	public void setSelectedTimezone(TimeZoneInfo tz)
	{
		m_selectedTimezone = tz;
	}

	public void setTimezoneList(TimeZoneInfo[] list)
	{
		m_timezoneList = list;
	}

	public int getFrequencyCode()
	{
		return m_frequencyCode;
	}

	public void setFrequencyCode(int code)
	{
		m_frequencyCode = code;
	}

	public int getRepeatInterval()
	{
		return m_repeatInterval;
	}

	public void setRepeatInterval(int interval)
	{
		m_repeatInterval = interval;
	}

	/** Day of the week (0 to 6) to whether it is selected. */
	public HashMap getDaysOfWeek()
	{
		return m_daysOfWeek;
	}

	public void setDayOfWeekValue(int day, boolean selected)
	{
		m_daysOfWeek.put(new Integer(day), Boolean.valueOf(selected));
	}

	/** Day of the month (0 based, -1 for the last day) to whether it is selected. */
	public HashMap getDaysOfMonth()
	{
		return m_daysOfMonth;
	}

	public void setDayOfMonthValue(int day, boolean selected)
	{
		m_daysOfMonth.put(new Integer(day), Boolean.valueOf(selected));
	}

	/** Months (0 based) of the selected days in the year, parallel to getDaysOfDaysInYear. */
	public ArrayList getMonthsOfDaysInYear()
	{
		return m_monthsOfDaysInYear;
	}

	public ArrayList getDaysOfDaysInYear()
	{
		return m_daysOfDaysInYear;
	}
}
