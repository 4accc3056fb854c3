/*
 * Holds a collection schedule's start date and time and one frequency part, and converts it to and
 * from a Schedule element. getScheduleType, toXml and fill each dispatch on the frequency's
 * concrete class. fill reads the same child elements and attributes that toXml writes.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A collection schedule:
 * <pre>
 * &lt;Schedule START_DATE="yyyy-MM-dd" START_TIME="HH:mm:ss"&gt;
 *   &lt;IntervalSchedule INTERVAL="5" TIME_UNIT="Min"/&gt; | &lt;WeekSchedule DAYS="1,3"/&gt;
 *   | &lt;MonthSchedule DAYS="1,15" LAST_DAY="TRUE"/&gt;
 * &lt;/Schedule&gt;
 * </pre>
 */
public class Schedule
{
	private Scheduleable m_freq;
	private String m_startDate;
	private String m_startTime;

	public Schedule()
	{
	}

	public Scheduleable getScheduleable()
	{
		return m_freq;
	}

	public void setScheduleable(Scheduleable freq)
	{
		m_freq = freq;
	}

	/** 0 interval, 1 weekly, 2 monthly, -1 none. */
	public int getScheduleType()
	{
		// A null frequency matches none of the checks and yields -1.
		if (m_freq instanceof IntervalSchedule)
			return 0;
		if (m_freq instanceof WeekSchedule)
			return 1;
		if (m_freq instanceof MonthSchedule)
			return 2;
		return -1;
	}

	public void setStartDateTime(String date, String time)
	{
		m_startDate = date;
		m_startTime = time;
	}

	/** Start date, yyyy-MM-dd, or null. */
	public String getStartDateStr()
	{
		return m_startDate;
	}

	/** Start time, HH:mm:ss, or null. */
	public String getStartTimeStr()
	{
		return m_startTime;
	}

	public void printXml(PrintWriter out)
	{
		StringBuilder sb = new StringBuilder();
		toXml(sb);
		out.print(sb.toString());
		out.flush();
	}

	/**
	 * With no frequency set, only the Schedule element with its start attributes is written, with
	 * no child.
	 */
	void toXml(StringBuilder sb)
	{
		sb.append("<Schedule");
		DtdXml.attr(sb, "START_DATE", m_startDate);
		DtdXml.attr(sb, "START_TIME", m_startTime);
		sb.append('>');
		if (m_freq instanceof IntervalSchedule)
		{
			IntervalSchedule i = (IntervalSchedule) m_freq;
			sb.append("<IntervalSchedule");
			DtdXml.attr(sb, "INTERVAL", String.valueOf(i.getTimeLength()));
			DtdXml.attr(sb, "TIME_UNIT", i.getTimeUnit());
			sb.append("/>");
		}
		else if (m_freq instanceof DaySchedule)
		{
			// Any DaySchedule that is not a WeekSchedule is written under the MonthSchedule tag.
			String tag = m_freq instanceof WeekSchedule ? "WeekSchedule" : "MonthSchedule";
			sb.append('<').append(tag);
			DtdXml.attr(sb, "DAYS", ((DaySchedule) m_freq).daysToString());
			// LAST_DAY is written only when set, and fill reads a missing attribute as false.
			if (m_freq instanceof MonthSchedule && ((MonthSchedule) m_freq).isScheduleOnLastDay())
				DtdXml.attr(sb, "LAST_DAY", "TRUE");
			sb.append("/>");
		}
		sb.append("</Schedule>");
	}

	/** Fills this schedule from its Schedule element. */
	void fill(Element e) throws org.xml.sax.SAXException
	{
		m_startDate = DtdXml.attr(e, "START_DATE");
		m_startTime = DtdXml.attr(e, "START_TIME");
		// Cleared first so that an element with none of the three children gives type -1 instead
		// of keeping an earlier frequency.
		m_freq = null;
		Element c;
		// Only the first kind found is used, checked in the order interval, week, month; other
		// kinds in the same element are ignored.
		if ((c = DtdXml.child(e, "IntervalSchedule")) != null)
		{
			IntervalSchedule i = new IntervalSchedule();
			// A missing INTERVAL reads as 0. TIME_UNIT is set only when present; otherwise the
			// IntervalSchedule keeps its own default.
			i.setTimeLength(DtdXml.intAttr(c, "INTERVAL", 0));
			if (DtdXml.attr(c, "TIME_UNIT") != null)
				i.setTimeUnit(DtdXml.attr(c, "TIME_UNIT"));
			m_freq = i;
		}
		else if ((c = DtdXml.child(e, "WeekSchedule")) != null)
		{
			WeekSchedule w = new WeekSchedule();
			w.setScheduleOnDays(DtdXml.attr(c, "DAYS"));
			m_freq = w;
		}
		else if ((c = DtdXml.child(e, "MonthSchedule")) != null)
		{
			MonthSchedule m = new MonthSchedule();
			m.setScheduleOnDays(DtdXml.attr(c, "DAYS"));
			m.setScheduleOnLastDay("TRUE".equalsIgnoreCase(DtdXml.attr(c, "LAST_DAY")));
			m_freq = m;
		}
	}
}
