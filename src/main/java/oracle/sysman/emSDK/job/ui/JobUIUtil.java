/*
 * Reads job type display data and status messages from the repository for the job pages, and turns
 * exceptions into short texts. It also converts schedules to and from the schedule segment's
 * state. Both job type lookups go through displayInfo, and every repository read uses the
 * request's connection from ConnectionService and gives null on SQLException.
 * getScheduleSegmentBean and getSchedule shift days and months in opposite directions, so a
 * schedule passed through both gets its days and months back.
 */
package oracle.sysman.emSDK.job.ui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.schl.ScheduleSegmentBean;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

/**
 * Helpers of the job pages: job type labels and messages from the job type registry
 * (MGMT_JOB_TYPE_INFO, MGMT_JOB_TYPE_DISPLAY_INFO, MGMT_JOB_TYPE_ERROR_MSGS), and error texts.
 */
public class JobUIUtil
{
	/** The resource bundle named for the job type's display, or null. */
	public static String getJobTypeBundle(HttpServletRequest request, String jobType)
	{
		String[] d = displayInfo(request, jobType);
		return d == null ? null : d[0];
	}

	/** The job type's display name in the client's locale; the job type itself when it has none. */
	public static String getLocalizedJobTypeLabel(HttpServletRequest request, String jobType)
	{
		String[] d = displayInfo(request, jobType);
		if (d == null)
			return jobType;
		// The bundle text is used only when both the bundle name and the display key are set. A
		// missing bundle or key falls through to the stored display name, then to the job type
		// name.
		if (d[0] != null && d[2] != null)
		{
			try
			{
				return ResourceBundle.getBundle(d[0], request.getLocale()).getString(d[2]);
			}
			catch (MissingResourceException e)
			{
				// the default name below
			}
		}
		return d[1] != null ? d[1] : jobType;
	}

	/** Status messages of all job types: "jobType$statusCode" to { message key, default text }. */
	public static Map getErrorMsgsFromRep(HttpServletRequest request)
	{
		Map<String, String[]> msgs = new HashMap<String, String[]>();
		try
		{
			PreparedStatement st = connection(request).prepareStatement("SELECT ji.JOB_TYPE, em.STATUS_CODE, em.NLSID,"
				+ " em.DEFAULT_TEXT FROM MGMT_JOB_TYPE_INFO ji, MGMT_JOB_TYPE_ERROR_MSGS em WHERE ji.JOB_TYPE_ID = em.JOB_TYPE_ID");
			try
			{
				ResultSet rs = st.executeQuery();
				// Several registered versions of one job type produce the same key, so a later row
				// overwrites an earlier one, in whatever order the query returns them.
				while (rs.next())
					msgs.put(rs.getString(1) + "$" + rs.getInt(2), new String[] { rs.getString(3), rs.getString(4) });
			}
			finally
			{
				st.close();
			}
		}
		catch (SQLException e)
		{
			return null;
		}
		return msgs;
	}

	public static String getSQLExceptionMessage(SQLException e, HttpServletRequest request)
	{
		return getSQLExceptionMessage(e, request == null ? null : request.getLocale());
	}

	/** The database's message without its error code prefix and without further lines. */
	public static String getSQLExceptionMessage(SQLException e, Locale locale)
	{
		String msg = e.getMessage();
		if (msg == null)
			return String.valueOf(e.getErrorCode());
		// A leading code is dropped, so "ABC-01234: no rows\nmore" becomes "no rows"; a null
		// message falls back to the numeric error code above.
		msg = msg.replaceFirst("^[A-Z]{3}-\\d{5}: ", "");
		int nl = msg.indexOf('\n');
		return (nl < 0 ? msg : msg.substring(0, nl)).trim();
	}

	public static String getExceptionMessage(Throwable e)
	{
		if (e instanceof SQLException)
			return getSQLExceptionMessage((SQLException) e, (Locale) null);
		// Other throwables give their message, or their class name when the message is null.
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	/** { bundle, display name, display key } of the newest version of the job type, or null. */
	private static String[] displayInfo(HttpServletRequest request, String jobType)
	{
		try
		{
			PreparedStatement st = connection(request).prepareStatement("SELECT di.NLS_BUNDLE, di.DISPLAY_NAME, di.DISPLAY_NLSID"
				+ " FROM MGMT_JOB_TYPE_DISPLAY_INFO di, MGMT_JOB_TYPE_MAX_VERSIONS mv WHERE mv.JOB_TYPE_ID = di.JOB_TYPE_ID"
				+ " AND mv.JOB_TYPE = ? ORDER BY mv.MAJOR_VERSION DESC");
			try
			{
				st.setString(1, jobType);
				ResultSet rs = st.executeQuery();
				// Rows come sorted by MAJOR_VERSION descending and only the first is read, so the
				// highest major version wins; equal major versions leave the choice to the
				// database.
				return rs.next() ? new String[] { rs.getString(1), rs.getString(2), rs.getString(3) } : null;
			}
			finally
			{
				st.close();
			}
		}
		catch (SQLException e)
		{
			return null;
		}
	}

	private static Connection connection(HttpServletRequest request) throws SQLException
	{
		return ConnectionService.getInstance().getConnection(request);
	}

	/**
	 * The schedule segment state showing schedule. Week days of the schedule (1 to 7) become the
	 * segment's (0 to 6), month days and months become 0 based.
	 */
	public static ScheduleSegmentBean getScheduleSegmentBean(Schedule schedule)
	{
		ScheduleSegmentBean bean = new ScheduleSegmentBean();
		if (schedule == null)
			return bean;
		int code = schedule.getFrequencyCode();
		// Immediate becomes "now", one time becomes "later", and every other frequency code
		// becomes "repeating".
		bean.setStartType(code == Schedule.IMMEDIATE_FREQUENCY_CODE ? "now"
			: (code == Schedule.ONE_TIME_FREQUENCY_CODE ? "later" : "repeating"));
		bean.setFrequencyCode(code);
		bean.setRepeatInterval(schedule.getInterval());
		bean.setStartTime(schedule.getStartTime());
		bean.setEndTime(schedule.getEndTime());
		bean.setSelectedTimezone(schedule.getTimeZoneInfo());
		int[] days = schedule.getDays();
		int[] months = schedule.getMonths();
		for (int i = 0; days != null && i < days.length; i++)
		{
			// Weekly days are rotated by (day + 5) % 7, so 1 becomes 6, 2 becomes 0 and 7 becomes
			// 5. Monthly days drop by one, except -1, which is kept. Yearly pairs take months[i] -
			// 1 and days[i] unchanged, and only while both arrays have an element at i.
			if (code == Schedule.WEEKLY_FREQUENCY_CODE)
				bean.setDayOfWeekValue((days[i] + 5) % 7, true);
			else if (code == Schedule.MONTHLY_FREQUENCY_CODE)
				bean.setDayOfMonthValue(days[i] == -1 ? -1 : days[i] - 1, true);
			else if (code == Schedule.YEARLY_FREQUENCY_CODE && months != null && i < months.length)
			{
				bean.getMonthsOfDaysInYear().add(new Integer(months[i] - 1));
				bean.getDaysOfDaysInYear().add(new Integer(days[i]));
			}
		}
		return bean;
	}

	/**
	 * The schedule that the segment state describes; the reverse of getScheduleSegmentBean.
	 */
	public static Schedule getSchedule(ScheduleSegmentBean bean)
	{
		String start = bean.getStartType();
		// A missing or "now" start type gives an immediate schedule, with the time zone only when
		// one is selected; "later" gives a one-time schedule at the start time.
		if (start == null || "now".equals(start))
		{
			Schedule now = new Schedule();
			if (bean.getSelectedTimezone() != null)
				now.setTimeZoneInfo(bean.getSelectedTimezone());
			return now;
		}
		if ("later".equals(start))
			return new Schedule(bean.getStartTime(), bean.getSelectedTimezone());
		int code = bean.getFrequencyCode();
		int[] days = null;
		int[] months = null;
		if (code == Schedule.WEEKLY_FREQUENCY_CODE || code == Schedule.MONTHLY_FREQUENCY_CODE)
		{
			Map selected = (code == Schedule.WEEKLY_FREQUENCY_CODE) ? bean.getDaysOfWeek() : bean.getDaysOfMonth();
			java.util.ArrayList<Integer> list = new java.util.ArrayList<Integer>();
			for (Object o : selected.entrySet())
			{
				Map.Entry e = (Map.Entry) o;
				if (!Boolean.TRUE.equals(e.getValue()))
					continue;
				int v = ((Integer) e.getKey()).intValue();
				// ((v - 12) % 7) + 7 undoes the weekly rotation, so 6 gives 1, 0 gives 2 and 5
				// gives 7. Only entries mapped to Boolean.TRUE are taken.
				if (code == Schedule.WEEKLY_FREQUENCY_CODE)
					list.add(new Integer(((v - 12) % 7) + 7));
				else
					list.add(new Integer(v == -1 ? -1 : v + 1));
			}
			days = new int[list.size()];
			for (int i = 0; i < days.length; i++)
				days[i] = list.get(i).intValue();
		}
		else if (code == Schedule.YEARLY_FREQUENCY_CODE)
		{
			java.util.List m = bean.getMonthsOfDaysInYear();
			java.util.List d = bean.getDaysOfDaysInYear();
			months = new int[m.size()];
			days = new int[d.size()];
			// The two lists are copied separately, months made 1 based again, so months and days
			// pair up only by index.
			for (int i = 0; i < months.length; i++)
				months[i] = ((Integer) m.get(i)).intValue() + 1;
			for (int i = 0; i < days.length; i++)
				days[i] = ((Integer) d.get(i)).intValue();
		}
		return new Schedule(code, bean.getRepeatInterval(), bean.getStartTime(), bean.getEndTime(), days, months,
			bean.getSelectedTimezone());
	}
}
