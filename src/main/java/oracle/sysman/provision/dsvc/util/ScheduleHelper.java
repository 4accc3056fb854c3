/*
 * Converts schedules to and from a semicolon-separated string of start time, time zone and grace
 * period, and checks date strings shaped like "yyyy/MM/dd HH:mm". Both conversions use one static
 * SimpleDateFormat, which the setters replace. The conversions and setters are synchronized on the
 * class, so a conversion never runs while the formatter is being swapped. ValidateDate does not
 * use the formatter.
 */
package oracle.sysman.provision.dsvc.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.TimeZoneInfo;

public class ScheduleHelper {

	public static String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm";

	/**
	 * Set only by setDateFormat; it stays null until then, and setDefaultDateFromat does not reset
	 * it.
	 */
	public static String DATE_FORMAT;

	private static SimpleDateFormat formatter = null;
	static {
		formatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
	}

	public static synchronized void setDateFormat(String d) {
		DATE_FORMAT = d;
		formatter = new SimpleDateFormat(d);
	}

	public static synchronized void setDefaultDateFromat() {
		formatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
	}

	/**
	 * Returns 1 for an out-of-range time or date and 0 otherwise. It expects "date time" with the
	 * hour at characters 0-1 and the minute at 3-4; input in another shape throws instead of
	 * returning 1.
	 */
	public static int ValidateDate(String start_time) {
		String tokens[] = null;
		String splitPattern = " ";
		tokens = start_time.split(splitPattern);
		int hValue = (new Integer(tokens[1].substring(0, 2))).intValue();
		int mValue = (new Integer(tokens[1].substring(3, 5))).intValue();
		if (hValue > 23 || mValue > 59 || hValue < 0 || mValue < 0) {
			return 1;
		}

		splitPattern = "/";
		String datetoken[] = tokens[0].split(splitPattern);
		int yearValue = (new Integer(datetoken[0])).intValue();
		int monthValue = (new Integer(datetoken[1])).intValue();
		int dayValue = (new Integer(datetoken[2])).intValue();
		int leapyear = 0;
		// Leap years matter only for February: 2000 (divisible by 400) and 2024 are leap years,
		// 1900 is not.
		if ((yearValue >= 1900) && (monthValue == 2)) {
			if ((yearValue % 400 == 0)
					|| ((yearValue % 100 != 0) && (yearValue % 4 == 0))) {
				leapyear = 1;
			}
		}
		// Up to July the odd months allow 31 days; from August on the even months do, so
		// 2023/04/31 returns 1 while 2023/08/31 passes.
		if (monthValue <= 0 || dayValue <= 0 || monthValue > 12
				|| yearValue < 1900
				|| ((monthValue <= 7) && (dayValue > 31) && (monthValue % 2 == 1))
				|| ((monthValue <= 7) && (dayValue > 30) && (monthValue % 2 == 0))
				|| ((monthValue == 2) && (leapyear == 1) && (dayValue > 29))
				|| ((monthValue == 2) && (leapyear == 0) && (dayValue > 28))
				|| ((monthValue >= 8) && (dayValue > 31) && (monthValue % 2 == 0))
				|| ((monthValue >= 8) && (dayValue > 30) && (monthValue % 2 == 1))) {
			return 1;
		}
		return 0;
	}

	public static synchronized String ScheduleToString(Schedule s) {

		if(s != null){
			Timestamp startTimeStamp = s.getStartTime();
			Integer gracePeriod = new Integer(s.getStartGracePeriod());
			String schedule;

			if (startTimeStamp != null) {
				String startTime = formatter.format(startTimeStamp);
				TimeZoneInfo tzi = s.getTimeZoneInfo();
				// Time zone type 1 is written as the literal "repository"; other types write the
				// Java zone ID, e.g. "2024/05/01 13:30;UTC;60".
				if (tzi.getTimezoneType() == 1) {
					schedule = startTime + ";" + "repository" + ";"
							+ gracePeriod.toString();
				} else {
					TimeZone tz = s.getTimeZoneInfo().getJavaTimeZone();
					schedule = startTime + ";" + tz.getID() + ";"
							+ gracePeriod.toString();
				}
			} else {
				schedule = null;
			}
			return schedule;
		}
		
		return null;
		
	}

	public static synchronized Schedule StringToSchedule(String s) {
		
		// A null or blank string gives null rather than an exception.
		if (s != null && !s.trim().equals("")) {

			StringTokenizer st = new StringTokenizer(s, ";");

			Date d = null;
			String tz = null;
			String gp = null;
			Integer gracePd = new Integer(0);

			TimeZoneInfo tzinfo = new TimeZoneInfo();

			if (st.hasMoreTokens()) {
				try {
					d = formatter.parse(st.nextToken().trim());
				} catch (ParseException pe) {
					pe.printStackTrace();
					d = null;
				}
			}

			if (st.hasMoreTokens())
				tz = st.nextToken().trim();

			// A missing zone token, or the literal "repository", keeps the default TimeZoneInfo.
			if (tz != null && !tz.equals("repository")) {
				TimeZone zone = TimeZone.getTimeZone(tz);
				if (zone != null)
					tzinfo = new TimeZoneInfo(tz);
			}

			// A parse failure is printed above and then reported here as IllegalArgumentException.
			if (d == null)
				throw new IllegalArgumentException("Missing or unparsable start time: " + s);
			Schedule newSch = new Schedule(new Timestamp(d.getTime()), tzinfo);

			if (st.hasMoreTokens())
				gp = st.nextToken().trim();

			// A grace period that is not an integer throws NumberFormatException; if the token is
			// absent, the Schedule keeps its own default.
			if (gp != null) {
				gracePd = new Integer(gp);
				newSch.setStartGracePeriod((gracePd).intValue());
			}

			return newSch;
		}
		
		return null;
	}
}
