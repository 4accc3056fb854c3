package oracle.sysman.eml.ip.render.util;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Decodes the time period text of a report. The text holds periods separated by ";", of which
 * the first one is decoded:
 * <ul>
 * <li>"0:N" - a period up to now: "0:0" the last 24 hours ("byDay"), "0:1" the last 7 days
 * ("byWeek"), "0:2" the last 31 days ("byMonth").</li>
 * <li>"1:yyyyMMddHHmm:yyyyMMddHHmm" - a custom period ("byCustom"), start and end as wall clock
 * times in the time zone.</li>
 * </ul>
 * Null, empty or unknown text gives a null range type and null dates.
 */
public class IPTimeFrameDecode implements Cloneable
{
	private static final String CUSTOM_FORMAT = "yyyyMMddHHmm";
	private static final String[] RELATIVE_TYPES = { "byDay", "byWeek", "byMonth" };
	private static final long[] RELATIVE_HOURS = { 24L, 7L * 24L, 31L * 24L };
	private static final long HOUR_MILLIS = 60L * 60L * 1000L;

	private String m_type;
	private int m_relative = -1;
	private String m_customStart;
	private String m_customEnd;
	private TimeZone m_tz;

	public IPTimeFrameDecode(String timePeriodText, String timeZone)
	{
		m_tz = (timeZone == null || timeZone.length() == 0)
			? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
		decode(timePeriodText);
	}

	/**
	 * Same as the text and time zone constructor; the request is not needed for decoding.
	 */
	public IPTimeFrameDecode(HttpServletRequest request, String timePeriodText, String timeZone)
	{
		this(timePeriodText, timeZone);
	}

	private void decode(String text)
	{
		if (text == null)
			return;
		int end = text.indexOf(';');
		if (end != -1)
			text = text.substring(0, end);
		String[] parts = text.trim().split(":");
		try
		{
			if (parts.length == 2 && "0".equals(parts[0]))
			{
				int idx = Integer.parseInt(parts[1]);
				if (idx >= 0 && idx < RELATIVE_TYPES.length)
				{
					m_relative = idx;
					m_type = RELATIVE_TYPES[idx];
				}
			}
			else if (parts.length == 3 && "1".equals(parts[0]))
			{
				// both must parse for the period to be valid
				parseCustom(parts[1]);
				parseCustom(parts[2]);
				m_customStart = parts[1];
				m_customEnd = parts[2];
				m_type = "byCustom";
			}
		}
		catch (NumberFormatException e)
		{
			m_type = null;
		}
		catch (ParseException e)
		{
			m_type = null;
		}
	}

	private java.util.Date parseCustom(String text) throws ParseException
	{
		SimpleDateFormat fmt = new SimpleDateFormat(CUSTOM_FORMAT);
		fmt.setLenient(false);
		fmt.setTimeZone(m_tz);
		return fmt.parse(text);
	}

	private Date customDate(String text)
	{
		if (text == null)
			return null;
		try
		{
			return new Date(parseCustom(text).getTime());
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * @return "byDay", "byWeek", "byMonth", "byCustom", or null when the text was not understood
	 */
	public String getTimeRangeType()
	{
		return m_type;
	}

	/**
	 * Reads custom wall clock times in the given time zone from now on (a target's zone).
	 */
	public void adjustToTZ(String timeZone)
	{
		if (timeZone != null && timeZone.length() > 0)
			m_tz = TimeZone.getTimeZone(timeZone);
	}

	/**
	 * @return the start of a custom period, else null
	 */
	public Date getStartDate()
	{
		return customDate(m_customStart);
	}

	/**
	 * @return the end of a custom period, else null
	 */
	public Date getEndDate()
	{
		return customDate(m_customEnd);
	}

	/**
	 * @return now less the period's length for a period up to now, else the custom start
	 */
	public Date getRelativeStartDate()
	{
		if (m_relative < 0)
			return getStartDate();
		return new Date(System.currentTimeMillis() - RELATIVE_HOURS[m_relative] * HOUR_MILLIS);
	}

	/**
	 * @return now for a period up to now, else the custom end
	 */
	public Date getRelativeEndDate()
	{
		if (m_relative < 0)
			return getEndDate();
		return new Date(System.currentTimeMillis());
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
