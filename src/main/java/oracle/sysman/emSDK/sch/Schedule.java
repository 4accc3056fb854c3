package oracle.sysman.emSDK.sch;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sql.ARRAY;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.rsc.ProxyUtil;
import oracle.sysman.eml.rsc.page.seg.sch.scheduleMsg;
import oracle.sysman.resources.emSDK.job.JobSDKMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A job schedule: one frequency code plus the start, end, interval, days and months that code
 * uses. It converts to the repository array form and to localized text.
 */
public class Schedule
{

	private static final Log4jLogger m_log = Log4jLogger.getInstance(Schedule.class);
	
	// procedure frequency/period codes (frequencyCode)
	
    public static final int IMMEDIATE_FREQUENCY_CODE  = 0; // one time - immediate
    public static final int ONE_TIME_FREQUENCY_CODE   = 1; // one time - schedule for later
    public static final int INTERVAL_FREQUENCY_CODE   = 2; // every n min
    public static final int DAILY_FREQUENCY_CODE      = 3; // every i days
    public static final int WEEKLY_FREQUENCY_CODE     = 4; // weekly on particular days
    public static final int MONTHLY_FREQUENCY_CODE    = 5; // monthly on particular days
    public static final int YEARLY_FREQUENCY_CODE     = 6; // yearly - every N Years on these months

    /**
     * Sentinel grace period; every constructor starts from it until setStartGracePeriod changes
     * it.
     */
    final static public int INFINITE_START_GRACE_PERIOD = -1;


	// default constructor - like an immediate schedule


    public Schedule() {
       m_frequency_code = IMMEDIATE_FREQUENCY_CODE;
       m_start_time = null; // immediate
       m_start_grace_period = INFINITE_START_GRACE_PERIOD;
       // default time zone info
       m_tzInfo = new TimeZoneInfo();

    }


    // constructor for one time frequency schedule

    public Schedule(Timestamp scheduledAt, TimeZoneInfo tzInfo)
    {
      m_frequency_code   = ONE_TIME_FREQUENCY_CODE;
      m_start_time       = scheduledAt;
      m_start_grace_period = INFINITE_START_GRACE_PERIOD;
      m_tzInfo           = tzInfo;
    }

    // interval frequency
    // interval is in minutes

    public Schedule(Timestamp startAt, Timestamp endAt, int interval, TimeZoneInfo tzInfo)
    {
      m_frequency_code = INTERVAL_FREQUENCY_CODE;
      m_start_time     = startAt;
      m_start_grace_period = INFINITE_START_GRACE_PERIOD;
      m_end_time       = endAt;
      m_interval       = interval;
      m_tzInfo         = tzInfo;
    }

    // daily / yearly frequency
    public Schedule(int frequency, int count, Timestamp startAt, Timestamp endAt, TimeZoneInfo tzInfo)
    {
       // Despite its name, this constructor also accepts the interval code; weekly, monthly and
       // other codes are rejected.
       switch (frequency) {
           case INTERVAL_FREQUENCY_CODE:
           case YEARLY_FREQUENCY_CODE:
              break;
           case DAILY_FREQUENCY_CODE:
              // daily interval needs to be >= 1
              if(count < 1){
                if(m_log.isDebugEnabled())
                  m_log.warn("Invalid interval " + count + " for Daily Schedule, changing it to 1");
                count = 1; 
              }
              break;
           default:
             throw new IllegalArgumentException("frequency must be interval, daily, or yearly");
       }
       m_frequency_code = frequency;
       m_interval       = count;
       m_start_time     = startAt;
       m_start_grace_period = INFINITE_START_GRACE_PERIOD;
       m_end_time       = endAt;
       m_tzInfo         = tzInfo;
    }



    // weekly / monthly frequency
    public Schedule(int frequency, Timestamp startAt, Timestamp endAt, int[] days, TimeZoneInfo tzInfo)
    {
       switch (frequency) {
           case WEEKLY_FREQUENCY_CODE:
           case MONTHLY_FREQUENCY_CODE:
              break;
           default:
             throw new IllegalArgumentException("day of frequency must be weekly, monthly");
       }
       m_frequency_code = frequency;
       m_start_time     = startAt;
       m_start_grace_period = INFINITE_START_GRACE_PERIOD;
       m_end_time       = endAt;
       m_days           = days;
       m_tzInfo         = tzInfo;
    }

    // general purpose multi-param constructor
    // use this with caution
    public Schedule(int frequency, int count, Timestamp startAt, Timestamp endAt, int[] days, int[] months, TimeZoneInfo tzInfo)
    {
      m_frequency_code = frequency;
      // Apart from this daily clamp, no check is made: the code, arrays and count are stored as
      // given.
      if (m_frequency_code == DAILY_FREQUENCY_CODE &&
	      count < 1 ){
	if(m_log.isDebugEnabled())
          m_log.warn("Invalid interval " + count + " for Daily Schedule, changing it to 1");
	count = 1;
      }
      m_interval       = count;
      m_start_time     = startAt;
      m_start_grace_period = INFINITE_START_GRACE_PERIOD;
      m_end_time       = endAt;
      m_days           = days;
      m_months         = months;
      m_tzInfo         = tzInfo;
    }


    private int        m_frequency_code = IMMEDIATE_FREQUENCY_CODE;
    private Timestamp  m_start_time = null;
    private int        m_start_grace_period = INFINITE_START_GRACE_PERIOD;
    private Timestamp  m_end_time = null;
    private int        m_interval = 0;
    private int[]      m_months = null;
    private int[]      m_days   = null;
    private TimeZoneInfo m_tzInfo = null;

    /**
     * The array is positional: frequency, start, end, grace period, start hour, start minute,
     * interval, months, days, then time zone type, target index, offset and region. Its order is
     * the contract with the caller, so reordering or inserting entries breaks every consumer. It
     * reads m_start_time and m_end_time directly, so the now/available flags take effect only if
     * getStartTime or getEndTime ran first.
     */
    public Object[] getRepositoryFormat( Connection conn) throws SQLException {
       ARRAY days = null;
       ARRAY months = null;

           if (m_days != null) {
               BigDecimal[] cpDays = new BigDecimal[m_days.length];

               for (int i = 0; i < m_days.length; i++) {
                    // The repository array type takes numbers, so each int is widened to
                    // BigDecimal. A null array stays null in the result.
                    cpDays[i] = new BigDecimal(m_days[i]);
               }

               days = JDBCUtil.getArray(conn, "MGMT_JOB_INT_ARRAY", cpDays);
               if (m_log.isDebugEnabled()) {
                   m_log.debug("days ARRAY = " + days);
               }
           }

           if (m_months != null) {
               BigDecimal[] cpMonths = new BigDecimal[m_months.length];

               for (int i = 0; i < m_months.length; i++) {
                    cpMonths[i] = new BigDecimal(m_months[i]);
               }

               months = JDBCUtil.getArray(conn, "MGMT_JOB_INT_ARRAY", cpMonths);
               if (m_log.isDebugEnabled()) {
                   m_log.debug("months ARRAY = " + months);
               }
           }

       // in case the tzInfo is not set, give a default one
       if (m_tzInfo == null) 
        m_tzInfo = new TimeZoneInfo();

       Object[] rs = { new BigDecimal((double) m_frequency_code), m_start_time, m_end_time,
                     new BigDecimal(m_start_grace_period), new BigDecimal(0), new BigDecimal(0),
                     new BigDecimal(m_interval), months, days, new BigDecimal((double) m_tzInfo.getTimezoneType()),
                     new BigDecimal((double) m_tzInfo.getTimezoneTargetIndex()), new BigDecimal((double) m_tzInfo.getTimezoneOffset()),
                     m_tzInfo.getTimezoneRegion()};

       // Hour and minute come from a calendar in the JVM default time zone; without a start time
       // both stay 0. For example, a start at 14:30 sends 14 and 30.
       if (m_start_time != null) {
          java.util.Calendar cal = new java.util.GregorianCalendar();
          cal.setTime(m_start_time );
          rs[4] = new BigDecimal(cal.get(java.util.Calendar.HOUR_OF_DAY));
          rs[5] = new BigDecimal(cal.get(java.util.Calendar.MINUTE));
       }

       return rs;
     }


    // mapping between frequencyCode and its adjective equivalent message identifier
    private static final String[] m_jobFrequencyAdjectiveID = {
       "IMMEDIATELY", "ONCE", "ON_INTERVAL", "DAILY", "WEEKLY", "MONTHLY", "YEARLY"
    };

    // mapping between frequencyCode and its noun equivalent message identifier
    private static final String[] m_jobFrequencyNounID = {
       "IMMEDIATE", "ONCE", "HOURS", "DAYS", "WEEKS", "MONTHS", "YEARS"
    };


   // NLS code follows


    /**
   * Returns the NLS message corresponding to the frequency code
   * for the currently set locale on the client.
   * @param request the request object.
   * @param nFrequency frequency code to be retrieved
   * @param isAdjective if true, retrieve the adjective form of the message; if false, the noun form of the frequency code is returned. */
    public static String getNLSFrequency( HttpServletRequest request, int nFrequency, boolean isAdjective)
   {
      ResourceBundle bundle = NLSUtil.getBundle( JobSDKMsg.class.getName(), request);
      return (getNLSFrequency( bundle, nFrequency, isAdjective));
   }

    /**
   * Returns the NLS message corresponding to the frequency code
   * from the given resource bundle.
   * @param bundle the resource bundle.
   * @param nFrequency frequency code to be retrieved
   * @param isAdjective if true, retrieve the adjective form of the message; if false, the noun form of the frequency code is returned. */
    public static String getNLSFrequency( ResourceBundle bundle, int nFrequency, boolean isAdjective)
   {
      // nFrequency indexes both tables directly, so it must be 0 to 6. Any other value throws
      // ArrayIndexOutOfBoundsException before the bundle is consulted.
      String msgID = "UNKNOWN";
      if (isAdjective) {
         msgID = m_jobFrequencyAdjectiveID[nFrequency];
      } else {
         msgID = m_jobFrequencyNounID[nFrequency];
      }
      return bundle.getString( msgID);
   }


   /**
    * Returns the NLS message of a job frequency appropriate among the following.
    * <ul>
    * <li>"every &lt;n&gt; &lt;frequency&gt;")
    * <li>"once a &lt;n&gt; &lt;frequency&gt;
    * <ul>
    * @param request the request object.
    */
   public String getFrequencyMessage( HttpServletRequest request)
   {
      ResourceBundle bundle = NLSUtil.getBundle( JobSDKMsg.class.getName(), request);

      return getFrequencyMessage( bundle);
   }


   /**

   * @param bundle the resource bundle.
   * Returns the NLS message of a job frequency appropriate among the following.
   * <ul>
   * <li>"every &lt;n&gt; &lt;frequency&gt;")
   * <li>"once a &lt;n&gt; &lt;frequency&gt;
   * <ul>

   */
   public String getFrequencyMessage( ResourceBundle bundle)
   {
      String value = null;

      if ( m_frequency_code == Schedule.INTERVAL_FREQUENCY_CODE)
      {
         //  9 hrs 15 mins -> show as 9 hrs 15 mins
         // 16 hrs 00 mins -> show as 16 hrs
         // 16 mins -> show as 16 mins
         // 60 mins -> show as 1 hr

         int hours = m_interval/60;
         int minutes = m_interval%60;

         String freqID = null;
         String freq = null;
         String dataValue = null;
         String fmtMsg = null;

         int interval = m_interval;

         // 1 week = 7 days = 7*24*60 mins = 10,080 min
         // If interval is a whole number of weeks, show it as <N> weeks

         if ( m_interval%10080 == 0)
         {
            interval = interval/(24*60);
            if ( interval%7 == 0)
            {
               interval = interval/7 ;
               fmtMsg = bundle.getString( "EVERY_N_FREQUENCY_FMT2");
               freq = getNLSFrequency( bundle, Schedule.WEEKLY_FREQUENCY_CODE, false);
               value = MessageFormat.format( fmtMsg, ""+ interval, freq);
            }
         }
         else
         {
            // For example, 960 minutes shows as 16 hours and 60 as 1 hour. 75 and 90 stay in
            // minutes, while 91 and above become "1 hr 31 mins" through HOURS_MINUTES_FMT2.
            if ( minutes == 0)
            {
               freqID="HOURS";
               dataValue=""+hours;
            }
            else
            {
               if ( m_interval <= 90)
               {
                  freqID = "MINUTES";
                  dataValue = "" + m_interval;
               }
               else
               {
                  freqID = "HOURS";
                  fmtMsg = bundle.getString( "HOURS_MINUTES_FMT2");
                  dataValue = MessageFormat.format( fmtMsg, ""+hours, ""+minutes);
               }
            }

            freq = bundle.getString( freqID);
            fmtMsg = bundle.getString( "EVERY_N_FREQUENCY_FMT2");
            value = MessageFormat.format( fmtMsg, dataValue, freq);
         }
      }
      else
      if ( m_interval <= 1)
      {
         value = getNLSFrequency( bundle, m_frequency_code, true);
      }
      else
      {
         String fmtMsg = bundle.getString( "EVERY_N_FREQUENCY_FMT2");

         String freq = null;
         int interval = m_interval;

         // A daily interval divisible by 7 is shown in weeks. For example, every 14 days shows as
         // every 2 weeks.
         if (( m_frequency_code == DAILY_FREQUENCY_CODE) && ( interval%7 == 0))
         {
            interval = interval/7;
            freq = getNLSFrequency( bundle, Schedule.WEEKLY_FREQUENCY_CODE, false);
         }
         else
         {
            freq = getNLSFrequency( bundle, m_frequency_code, false);
         }

         value = MessageFormat.format( fmtMsg, ""+ interval, freq);
      }

      return value;
   }


   /**

    * Returns the NLS message. It lists out all the events on which the
    * job will run.
    * <ul>
    * <li>"execute on 01, 02, 03, 15, 30, 31"
    * <li>"execute at monday, tuesday, wednesday, thursday, friday as well as last day"
    * <ul>
    * @param request the request object.
    */
   public String getOnDaysMessage( HttpServletRequest request)
   {
      ResourceBundle bundle = NLSUtil.getBundle( JobSDKMsg.class.getName(), request);

      return getOnDaysMessage( bundle);
   }


   /**

    * Returns the NLS message. It lists out all the events on which the
    * job will run.
    * <ul>
    * <li>"execute on 01, 02, 03, 15, 30, 31"
    * <li>"execute at monday, tuesday, wednesday, thursday, friday as well as last day"
    * <ul>
    * @param bundle the resource bundle.
    */
   public String getOnDaysMessage( ResourceBundle bundle)
   {
      StringBuffer onDays = new StringBuffer();

      String dayOfWeek=null;
      String dayOfMonth = null ;
      String monthFmt = null;
      String fmtID = "ON_DAYS";

      switch ( m_frequency_code)
      {
      case Schedule.INTERVAL_FREQUENCY_CODE:
         {
            // An interval that is not a whole number of weeks leaves this null, so the method
            // returns null and toString adds no day text.
            onDays = null;

            int interval = m_interval;

            if ( m_interval%10080 == 0 )
            {
               interval = interval/(24*60);
               if ( interval%7 == 0)
               {
                  interval = interval/7;
                  Calendar cal = new GregorianCalendar();
                  java.util.Date start = null;
                  if(getStartTime() != null)
                    start = new java.util.Date(getStartTime().getTime());
                  else
                    start = new java.util.Date();

                  cal.setTime(start);

                  onDays = new StringBuffer();
                  // Calendar numbers DAY_OF_WEEK from 1 for Sunday to 7 for Saturday. The weekly
                  // branch builds the same keys, so m_days for weekly schedules must use that
                  // numbering.
                  dayOfWeek=bundle.getString( "DAY_OF_WEEK"+ cal.get( Calendar.DAY_OF_WEEK));

                  onDays.append( dayOfWeek );
               }
            }
          }
          break;

      case Schedule.WEEKLY_FREQUENCY_CODE:

         if ( m_days != null)
         {
            for (int i = 0; i < m_days.length; i++)
            {
               if ( i > 0 )
               {
                  onDays.append(", ");
               }
               dayOfWeek = bundle.getString( "DAY_OF_WEEK"+m_days[i]);
               onDays.append(dayOfWeek );
            }
         }
         break;
      case Schedule.MONTHLY_FREQUENCY_CODE:
         {
            boolean isLastOptionPresent = false ;
            int j = 0;

            // m_days must be non-null for monthly schedules; -1 stands for the last day of the
            // month. For example, {1, 15, -1} gives "1, 15, LAST", and {-1} alone gives "LAST"
            // with no leading separator.
            for (int i = 0; i < m_days.length; i++ )
            {
               if ( m_days[i] == -1 )
               {
                   isLastOptionPresent = true;
               }
               else
               {
                  if ( j>0 )
                  {
                     onDays.append(", ");
                  }
                  onDays.append( m_days[i]);
                  j++;
               }
            }
            if ( isLastOptionPresent == true )
            {
               if (m_days.length == 1 )
               {
                   onDays.append(bundle.getString( "LAST"));
               }
               else
               {
                   onDays.append(", ").append(bundle.getString( "LAST"));
               }
            }
        }
        break;
      case Schedule.YEARLY_FREQUENCY_CODE:
         {
            monthFmt=bundle.getString( "DAY_OF_THE_MONTH");
            // m_days and m_months are paired by index, so m_days needs at least as many entries as
            // m_months. A day of -1 is shown as the last day of February whatever the paired
            // month.
            for ( int i = 0; i < m_months.length; i++)
            {
               if ( m_days[i] == -1)
               {
                  dayOfMonth = bundle.getString( "LAST_DAY_OF_FEBRUARY");
               }
               else
               {
                  dayOfMonth = MessageFormat.format( monthFmt, ""+ m_days[i], ""+ m_months[i]);
               }

               if ( i>0)
               {
                  onDays.append( ", ");
               }

               onDays.append( dayOfMonth);
             }
           }
           break;
      case Schedule.DAILY_FREQUENCY_CODE:
      case Schedule.IMMEDIATE_FREQUENCY_CODE:
      case Schedule.ONE_TIME_FREQUENCY_CODE:
      default:
           return null;
      }

      String value = null;

      if ( onDays != null)
      {
         String fmtMsg = bundle.getString( fmtID);
         value = MessageFormat.format( fmtMsg, onDays.toString());
      }


      return value;

      }


   /**
    * Returns the NLS message for the start or end date. The Date
    * is presented in the locale of the client.
    * @param request the request object.
    * @param servletContext the servlet context.
    * @param isBeginDate true for the start date, false for the end date.
    */
   public String getDateMessage( HttpServletRequest request, ServletContext servletContext, boolean isBeginDate)
   {
      ResourceBundle bundle = NLSUtil.getBundle( JobSDKMsg.class.getName(), request);
      Locale locale = NLSUtil.getClientLocale( request);

      return getDateMessage( bundle, locale, isBeginDate);
      }


   /**
    * Returns the NLS message for the start or end date. The Date
    * is presented in the given locale.
    * @param bundle the resource bundle.
    * @param locale to use
    * @param isBeginDate true for the start date, false for the end date.
    */
   public String getDateMessage( ResourceBundle bundle, Locale locale, boolean isBeginDate)
   {
      String fmtID = "BEGIN_DATE_FMT";
      Timestamp ts = getStartTime();

      if ( isBeginDate == false)
      {
         fmtID = "END_DATE_FMT";
         ts =  getEndTime();
      }

      // Returns null when the chosen time is absent, and toString then leaves that part out.
      // getStartTime and getEndTime may rewrite the stored times as a side effect.
      if ( ts == null)
      {
         return null;
      }

      String dataValue = NLSUtil.getFormattedDate( locale, ts, DateFormat.MEDIUM);

      String fmtMsg = bundle.getString( fmtID);
      String value = MessageFormat.format( fmtMsg, dataValue);

      return value;
  }


/** Returns the frequency code */
public int getFrequencyCode() {
   return m_frequency_code;
}

/** Returns the frequency interval */
public int getInterval() {
   return m_interval;
}

/** Returns days to run a job on */
public int[] getDays() {
   return m_days;
}

/** Returns months to run a job on */
public int[] getMonths() {
   return m_months;
}

/** Returns the job end time */
public Timestamp getEndTime() {

   // This getter also writes: m_hasNoEndDate wins over m_endDateAvailable and clears the end time.
   // Otherwise each call rebuilds the end time from m_endDate.
   if (m_hasNoEndDate) {// if End Date is To be Set to Null
       m_end_time = null;
   } else if (m_endDateAvailable) {
       m_end_time = createTimestamp(m_endDate);
   }

   return m_end_time;
}

/** Returns the job start time */
public Timestamp getStartTime() {

   // This getter also writes: m_now wins over m_startDateAvailable and clears the start time,
   // which means run immediately. Otherwise each call rebuilds the start time from m_startDate,
   // replacing any timestamp given to a constructor.
   if (m_now) {
       m_start_time = null;
   } else if (m_startDateAvailable) {
       m_start_time = createTimestamp(m_startDate);
   }

   return m_start_time;
}

/** Returns the job start grace period */
public int getStartGracePeriod() { return m_start_grace_period; }

/** Sets the job start grace period */
public void setStartGracePeriod(int gracePeriod) { m_start_grace_period = gracePeriod;}


/**
 * May be null until getRepositoryFormat fills in a default; toString then omits the time zone.
 */
public TimeZoneInfo getTimeZoneInfo() { return m_tzInfo; }

public String toString( HttpServletRequest request, ServletContext servletContext, String concatWith)
{
   ResourceBundle jobSDKbundle = NLSUtil.getBundle( JobSDKMsg.class.getName(), request);
   ResourceBundle scheduleBundle = NLSUtil.getBundle( scheduleMsg.class.getName(), request);
   Locale locale = NLSUtil.getClientLocale( request);

   return toString( jobSDKbundle, scheduleBundle, locale, concatWith);
}



private String toString( ResourceBundle jobSDKbundle, ResourceBundle scheduleBundle, Locale locale, String concatWith)
{
  String freq = getFrequencyMessage( jobSDKbundle);
  String days = getOnDaysMessage( jobSDKbundle);
  String start = getDateMessage( jobSDKbundle, locale, true);
  String end = getDateMessage( jobSDKbundle, locale, false);

  // The frequency text comes first; days follow after a space, and start, end and time zone each
  // follow concatWith.
  StringBuffer buf = new StringBuffer(freq);

  if (days != null)
     buf.append(" ").append(days);

  if (start != null)
     buf.append(concatWith).append(start);

  if (end != null)
    buf.append(concatWith).append(end);

  if (m_tzInfo != null) {

      String timeZoneDisplay = null;

      int type = m_tzInfo.getTimezoneType();

      // type 2 is the agent time zone
      if (type == 2) {
          timeZoneDisplay = scheduleBundle.getString("AGENT_TIMEZONE");
      } else {
          timeZoneDisplay = m_tzInfo.getTimezoneDisplay(locale);
      }

       buf.append(concatWith).append(timeZoneDisplay);
  }

  return buf.toString();
}


/** For use when there's no client locale available */
@Override
public String toString()
{
   return toString((HttpServletRequest)null, (ServletContext)null, "\n\t");
}

/**
 * The locale comes from the execution context instead of a request, for callers that have no
 * servlet request.
 */
public String getStringInClientLocale()
  {
        Locale locale = this.getLocale();

        ResourceBundle jobSDKbundle = ProxyUtil.getBundle(JobSDKMsg.class.getName(), locale);
        ResourceBundle scheduleBundle = ProxyUtil.getBundle(scheduleMsg.class.getName(), locale);


        return toString(jobSDKbundle, scheduleBundle, locale, "\n\t");
  }


    private boolean m_now;
    private boolean m_startDateAvailable;
    private boolean m_hasNoEndDate;
    private boolean m_endDateAvailable;
    private Date   m_startDate;
    private Integer m_startHr;
    private Integer m_startMin;
    private String m_startAmPm;
    private Date m_endDate;
    private Integer m_endHr;
    private Integer m_endMin;
    private String m_endAmPm;


  public void setNow(boolean now)
  {
        m_now = now;
  }

  public boolean isNow()
  {
        return m_now;
  }

  public void setStartDateAvailable(boolean startDate)
  {
        m_startDateAvailable = startDate;
  }

  /**
  * @param noEndDate a User Has Selected and Schedule hasn't End Date.
  */
  public void setHasNoEndDate(boolean noEndDate) {
        m_hasNoEndDate = noEndDate;
  }

  /**
  * @param endDate whether an end date has been set for the Schedule.
  */
  public void setEndDateAvailable(boolean endDate) {
     m_endDateAvailable = endDate;
  }


 public void setStartDate( Date startDate )
  {
       m_startDate = startDate;
  }

  @Deprecated
  public void setStartHr(Integer startHr)
  {
       m_startHr = startHr;
  }

  @Deprecated
  public void setStartMin(Integer startMin)
  {
       m_startMin = startMin;
  }

  @Deprecated
  public void setStartAmPm(String startAmPm)
  {
       m_startAmPm = startAmPm;
  }

  @Deprecated
  public void setEndHr(Integer endHr)
  {
       m_endHr = endHr;
  }

  @Deprecated
  public void setEndMin(Integer endMin)
  {
       m_endMin = endMin;
  }

  @Deprecated
  public void setEndAmPm(String endAmPm)
  {
       m_endAmPm = endAmPm;
  }

  public void setEndDate( Date endDate )
  {
       m_endDate = endDate;
  }

  public void setTimeZoneInfo(TimeZoneInfo tzInfo)
  {
       m_tzInfo = tzInfo;
  }

  public void setFrequencyCode(int code)
  {
     //frequency code 8 ('every N hours' in the ui) is stored as interval
     //frequency code 2, with the interval converted to minutes in setInterval
     //frequency code 9 ('every N weeks' in the ui) is stored as daily
     //frequency code 3, with the interval multiplied by 7 in setInterval
     m_frequency_code = (code == 8) ? 2 : (code == 9) ? DAILY_FREQUENCY_CODE : code;
  }

  /**
   * Pass the code the UI chose, not getFrequencyCode(), because setFrequencyCode has already
   * turned 8 into 2. For example, code 8 with 3 stores 180 minutes, and code 9 with 2 stores 14.
   */
  public void setInterval(int interval, int frequencyCode)
  {
    //Please refer comment in setFrequencyCode
    if(frequencyCode == 8){
       m_interval = interval * 60;
    }else if (frequencyCode == 9){
         m_interval = interval * 7;
    }else{
       m_interval = interval;
    }

  }

  public void setDays(int[] days)
  {
      m_days = days;
  }

  /**
  * Clears the start date and time.
  */
  public void clearStartTime() {
    m_startDate = null;
    m_startHr = null;
    m_startMin = null;
    m_startAmPm = null;
  }

  /**
  * Clears the end date and time.
  */
  public void clearEndTime()   {
    m_endDate = null;
    m_endHr = null;
    m_endMin = null;
    m_endAmPm = null;
  }

  private Timestamp createTimestamp(Date date) {
      if (date == null) {
          return null;
      }
      // Clearing the calendar and then setting the millis keeps the instant unchanged, so the
      // timestamp equals date.getTime(). The locale comes from the execution context, which must
      // exist here.
      Calendar cal = Calendar.getInstance(this.getLocale());
      cal.clear();
      cal.setTimeInMillis(date.getTime());

      return createTimestamp(cal);
  }

  private Locale getLocale() {
      return EMExecutionContext.getExecutionContext().getLocale();
  }

  private Timestamp createTimestamp(Calendar cal) {

        return new Timestamp(cal.getTimeInMillis());
  }
}
