/*
 * Checks two renderings of a Schedule built from a frequency code, a start timestamp, days and a
 * time zone. One is its multi-line text under a pinned US locale; the other is the thirteen-slot
 * array handed to the repository's job procedures. Timestamps are built in the JVM's default time
 * zone, and the text test restores the default locale in a finally block so other tests keep
 * theirs.
 */
package oracle.sysman.emSDK.sch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import oracle.sql.ARRAY;

import org.junit.Test;

/**
 * A schedule's text (frequency, days, start, time zone) and the positional array the
 * repository's job procedures take.
 */
public class ScheduleTest
{
  /**
   * Months are Calendar's zero-based constants, so at(2026, Calendar.MARCH, 2, 14, 30) is 2 March
   * 2026 at 14:30 local time.
   */
  private static Timestamp at(int y, int m, int d, int h, int min)
  {
    return new Timestamp(new GregorianCalendar(y, m, d, h, min).getTimeInMillis());
  }

  @Test
  public void weeklyScheduleTextNamesItsDaysStartAndTimeZone()
  {
    Locale old = Locale.getDefault();
    // Day and month names follow the default locale, so it is pinned to US to get the expected
    // English text.
    Locale.setDefault(Locale.US);
    try
    {
      // Days are Calendar day numbers: 2 is MONDAY and 4 is WEDNESDAY, which the first line names.
      Schedule s = new Schedule(Schedule.WEEKLY_FREQUENCY_CODE, at(2026, Calendar.MARCH, 2, 14, 30), null,
                                new int[] { 2, 4 }, new TimeZoneInfo("America/New_York"));
      String[] lines = s.toString().split("\n");
      assertEquals("Weekly on Monday, Wednesday", lines[0]);
      // Only the date prefix of the second line is compared.
      assertEquals("\tbeginning Mar 2, 2026", lines[1].substring(0, "\tbeginning Mar 2, 2026".length()));
      // New York is behind GMT, so its offset text opens with GMT-0.
      assertTrue(lines[2], lines[2].startsWith("\t(GMT-0"));

      // 20160 minutes is two weeks; the day comes from the start (a Monday)
      Schedule every2Weeks = new Schedule(at(2026, Calendar.MARCH, 2, 9, 0), null, 20160, new TimeZoneInfo());
      assertTrue(every2Weeks.toString(), every2Weeks.toString().startsWith("Every 2 Weeks on Monday\n\t"));
    }
    finally
    {
      Locale.setDefault(old);
    }
  }

  @Test
  public void repositoryFormCarriesCodesTimesArraysAndTimeZone() throws Exception
  {
    Timestamp start = at(2026, Calendar.MARCH, 2, 14, 30);
    Schedule s = new Schedule(Schedule.WEEKLY_FREQUENCY_CODE, start, null, new int[] { 2, 4 },
                              new TimeZoneInfo("Europe/Paris"));
    // The slots checked here are 0 frequency code, 1 start, 2 end, 3 start grace period, 4 hour, 5
    // minute, 8 days, 9 time zone type and 12 region, and numbers come back as BigDecimal.
    Object[] rs = s.getRepositoryFormat(null);

    assertEquals(13, rs.length);
    assertEquals(4, ((BigDecimal) rs[0]).intValue());
    assertEquals(start, rs[1]);
    assertNull(rs[2]);
    assertEquals(Schedule.INFINITE_START_GRACE_PERIOD, ((BigDecimal) rs[3]).intValue());
    assertEquals(14, ((BigDecimal) rs[4]).intValue());
    assertEquals(30, ((BigDecimal) rs[5]).intValue());
    assertNull(rs[7]);
    // The days travel as an Oracle ARRAY of the repository type MGMT_JOB_INT_ARRAY.
    assertEquals("MGMT_JOB_INT_ARRAY", ((ARRAY) rs[8]).getSQLTypeName());
    assertArrayEquals(new int[] { 2, 4 }, ((ARRAY) rs[8]).getIntArray());
    // A named region gives time zone type 3, while the daily case below, which has none, gives 1
    // and no region.
    assertEquals(3, ((BigDecimal) rs[9]).intValue());
    assertEquals("Europe/Paris", rs[12]);

    // without a time zone the repository's own (type 1) is sent
    Object[] daily = new Schedule(Schedule.DAILY_FREQUENCY_CODE, 0, start, null, null).getRepositoryFormat(null);
    assertEquals(1, ((BigDecimal) daily[6]).intValue());
    assertEquals(1, ((BigDecimal) daily[9]).intValue());
    assertNull(daily[12]);
  }
}
