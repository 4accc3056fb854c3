package oracle.sysman.emSDK.sch;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The ScheduleData class encapsulates schedule data that is shared between the
 * {@code Schedule} and {@code ScheduleBean} classes. Objects of this class may
 * be initialized either from a database connection or a {@code ScheduleBean}.
 * And the same object may be used to initialize either a {@code ScheduleBean}
 * or a {@code Schedule} object.
 *
 * This ScheduleData object differs from the {@code Schedule} object in that it
 * stores intermediate data types like days and months as {@code int} arrays and
 * the start date as a separate {@code Calendar} object, and does not verify input data.
 *
 */
public class ScheduleData
{
    /**
     * Logger shared by all instances; the SQL text is logged only at debug level.
     */
    private static final Log4jLogger m_log =
                Log4jLogger.getInstance(ScheduleData.class);
    /**
     * Stored in m_adjustment when a bean interval of several weeks or days is turned into a minute
     * interval.
     */
    private static final String TO_INTERVAL = "toInterval";
    /**
     * Stored in m_adjustment when a minute interval read from the database is turned back into a
     * daily or weekly schedule.
     */
    private static final String TO_FREQUENCY = "toFrequency";

    private String      m_adjustment    = null;
    // frequency codes: 0 now, 1 once, 2 interval in minutes, 3 daily,
    // 4 weekly, 5 monthly, 6 yearly
    private int         m_nFrequency    = -1;
    /**
     * Units depend on m_nFrequency: minutes for 2, a repeat count for the others. It stays -1 for
     * a one-time schedule built from a bean.
     */
    private int         m_nInterval     = -1;
    private Calendar    m_startDate     = null;
    private Calendar    m_endDate       = null;
    private int[]       m_days          = null;
    /**
     * Month numbers are 1-based; see the yearly default in getSchedule.
     */
    private int[]       m_months        = null;
    /**
     * Set only by the database constructor; a bean-built object keeps false.
     */
    private boolean     m_isStartPast   = false;
    private TimeZoneInfo m_tzInfo = null;

    /**
     * The id is bound as a hex string and converted by HEXTORAW. days_until_start is a day count
     * with a fraction, negative once the start time has passed.
     */
    private static final String getSchedule =
         "SELECT frequency_code, interval, " +
         "    start_time, " +
         "    end_time, " +
         "    start_time - sysdate " +
         "           days_until_start, " +
         "    days, " +
         "    months, " +
         "    timezone_info, timezone_target_index, timezone_offset, timezone_region " +
         " FROM  mgmt_job_schedule " +
         " WHERE schedule_id = HEXTORAW( ? ) ";


    /**
     * Create a ScheduleData object from the database using the connection and
     * schedule Id provided.
     *
     * If the schedule id does not exist, an IllegalArgumentException is thrown.
     *
     * @param connection a connection to the repository database
     * @param scheduleId the hex-string representation of a schedule Id
     *
     * @throws IllegalArgumentException if the schedule Id does not exist
     * @throws SQLException if a database or IO error occurs
     */
    public ScheduleData(Connection connection, String scheduleId) throws IllegalArgumentException, SQLException, ParseException
    {
    	String sql = getSchedule;  
        if ( m_log.isDebugEnabled() )
        {
            m_log.debug( "SQL >>>> " + sql );
        }
        PreparedStatement statement = null;
        OracleResultSet result =  null;

        int freqIndex, intervalIndex, startDateIndex,
            endDateIndex, daysUntilIndex,
            daysIndex, monthsIndex, tzInfoIndex, tzTargetIndex, tzOffsetIndex, tzRegionIndex;
        ARRAY days = null;
        ARRAY months = null;
        Timestamp startDate = null;
        Timestamp endDate = null;
        int tzType = -1;
        int tzTarget = -1;
        int tzOffset = -1;
        String tzRegion = null;


        try
        {
            statement = connection.prepareStatement( sql );
            statement.setString( 1, scheduleId );
            result = (OracleResultSet)statement.executeQuery();
            
            // Column positions are looked up once, before next(), and reused for the single row
            // read below.
            freqIndex       = result.findColumn( "frequency_code" );
            intervalIndex   = result.findColumn( "interval" );
            startDateIndex  = result.findColumn( "start_time" );
            endDateIndex    = result.findColumn( "end_time" );
            daysUntilIndex  = result.findColumn( "days_until_start" );
            daysIndex       = result.findColumn( "days" );
            monthsIndex     = result.findColumn( "months" );
            tzInfoIndex     = result.findColumn( "timezone_info" );
            tzTargetIndex   = result.findColumn( "timezone_target_index" );
            tzOffsetIndex   = result.findColumn( "timezone_offset" );
            tzRegionIndex   = result.findColumn( "timezone_region" );

            // Only the first row is read. With no row the exception propagates, and the finally
            // block still closes the statement.
            if( ! result.next() )
            {
                throw new IllegalArgumentException("Job schedule not found");
            }

            // getInt gives 0 for a SQL NULL, so a NULL frequency reads as "now".
            m_nFrequency   = result.getInt( freqIndex );
            m_nInterval    = result.getInt( intervalIndex );
            startDate      = result.getTimestamp( startDateIndex );
            endDate        = result.getTimestamp( endDateIndex );
            // getFloat gives 0 for a SQL NULL, so a NULL start time counts as already past.
            m_isStartPast  = result.getFloat( daysUntilIndex ) <= 0;
            days           = result.getARRAY( daysIndex );
            months         = result.getARRAY( monthsIndex );
            tzType         = result.getInt( tzInfoIndex );
            tzTarget       = result.getInt( tzTargetIndex );
            tzOffset       = result.getInt( tzOffsetIndex );
            tzRegion       = result.getString( tzRegionIndex );

            m_tzInfo = TimeZoneInfo.getTimeZoneInfo(tzType, tzTarget,
                                                    tzOffset, tzRegion);
        		
            // One Calendar is reused for both dates; getCalendarTime with a null time part copies
            // it into a new Calendar, so the two results do not share state.
            Calendar c = Calendar.getInstance();

            if( startDate != null )
            {
                c.setTime( startDate );
                m_startDate = ScheduleData.getCalendarTime( c.getTime(), null );
            }
            if( endDate != null )
            {
                c.setTime( endDate );
                m_endDate   = ScheduleData.getCalendarTime( c.getTime(), null );
            }
            if( days != null )
            {
                m_days = days.getIntArray();
            }
            if( months != null )
            {
                m_months = months.getIntArray();
            }
            // whole days of minutes become a daily (or weekly) schedule
            if( 2 == m_nFrequency && 0 == m_nInterval % 1440 )
            {
                // Worked example: 2880 minutes gives daily every 2 days. 20160 minutes gives 14
                // days, then weekly every 2 weeks. An interval of 0 also passes both tests and
                // becomes weekly with interval 0.
                m_adjustment = TO_FREQUENCY;
                m_nInterval /= 1440;
                m_nFrequency = 3;

                if( 0 == m_nInterval % 7 )
                {
                    m_nInterval /= 7;
                    m_nFrequency = 4;
                }
            }
        }
        finally
        {
            JDBCUtil.close( statement, result );
        }
    }


    /**
     * Create a ScheduleData object from the input bean
     *
     * @param bean a ScheduleBean which contains JSP data
     *
     * @throws IllegalArgumentException if the bean holds an invalid frequency
     * @throws NumberFormatException if incompatible values are passed in the input bean
     */
    public ScheduleData(ScheduleBean bean) throws IllegalArgumentException, NumberFormatException
    {
        // A "now" schedule keeps no time zone, start or end date, so getSchedule builds a plain
        // Schedule for it.
        if( bean.getScheduleTypeSB().equals("now") )
        {
            m_nFrequency = 0;
        }
        else
        {
            setFrequencyFromBean(bean);
            m_tzInfo = bean.getTimeZoneInfo();
            m_startDate = bean.getStartDate();
            // Any other repeat-until type leaves m_endDate null, which initBean reads back as
            // "indefinite".
            if( "custom".equals( bean.getRepeatUntilTypeSB() ) )
            {
                m_endDate = bean.getEndDate();
            }
        }
    }


	/** True if the job runs now, or runs once and its start time has passed.*/
	public boolean isOnceAndPast()
    {
        // && binds tighter than ||, so m_isStartPast matters only for frequency 1.
        return 0 == m_nFrequency || m_isStartPast && 1 == m_nFrequency;
    }

    /**
     * Retrieves the frequency and interval from a ScheduleBean and sets the class members.
     * @param bean the ScheduleBean
     */
    private void setFrequencyFromBean(ScheduleBean bean) throws IllegalArgumentException, NumberFormatException
    {
        // Bean repeat interval codes: 1 year, 2 month, 3 week, 4 day, 5 hour, 6 minute. byMonth
        // and byYear always use interval 1.
        if( bean.getRepeatTypeSB().equals("oneTimeOnly") )
        {
            m_nFrequency = 1;
        }
        else if( bean.getRepeatTypeSB().equals("byMonth") )
        {
            m_nFrequency = 5;
            m_nInterval = 1;
        }
        else if( bean.getRepeatTypeSB().equals("byYear") )
        {
            m_nFrequency = 6;
            m_nInterval = 1;
        }
        else
        {
            m_nInterval = bean.getRepeatCountSB();
            int beanInterval = bean.getRepeatInterval();

            // Several weeks or days become a minute interval (frequency 2). The database
            // constructor folds whole days back, so they round-trip.
            switch (beanInterval)
            {
                case 1:
                    m_nFrequency = 6;
                    if( m_nInterval > 1)
                    {
                        m_log.info("Every " + m_nInterval + " years not supported.  Setting to every 1 year");
                        m_nInterval = 1;
                    }
                    break;
                case 2:
                    m_nFrequency = 5;
                    if( m_nInterval > 1 )
                    {
                        m_log.info("Every " + m_nInterval + " months not supported.  Setting to every 1 month");
                        m_nInterval = 1;
                    }
                    break;
                case 3:
                    m_nFrequency = 4;
                    if( m_nInterval > 1 )
                    {
                        m_adjustment = TO_INTERVAL;
                        // Worked example: 2 weeks gives 2 * 10080 = 20160 minutes.
                        m_nInterval *= 60 * 24 * 7; // N weeks in minutes
                        m_nFrequency = 2;
                    }
                    break;
                case 4:
                    m_nFrequency = 3;
                    if( m_nInterval > 1 )
                    {
                        m_adjustment = TO_INTERVAL;
                        m_nInterval *= 60 * 24;
                        m_nFrequency = 2;
                    }
                    break;
                case 5:
                    // Falls through to case 6 on purpose: hours become minutes, e.g. 3 hours gives
                    // 180.
                    m_nInterval *= 60;
                case 6:
                    m_nFrequency = 2;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid frequency: " + beanInterval);
            }
        }
    }

    /** Initialize the bean from the frequency, interval, days, months
     * and start/end date data.
     */
    public void initBean( ScheduleBean bean )
    {
        initBean( bean, true );
    }

    public void initBean( ScheduleBean bean, boolean showOnlyOneTimezone )
    {
        String scheduleType      = "later";
        String repeatType        = "interval";
        String repeatUntilType   = "indefinite";
        int    repeatCount       = m_nInterval;
        int repeatInterval;

        // Maps the frequency back to the bean codes used in setFrequencyFromBean. Any value
        // outside 0..6, including the initial -1, throws.
        switch(m_nFrequency)
        {
            // Falls through, so "now" is shown as one-time with schedule type "now".
            case 0:
                scheduleType = "now";
            case 1:
                repeatInterval = 0;
                repeatType = "oneTimeOnly";
                break;
            case 2:
                repeatInterval = 6;
                // Whole hours are shown as hours: 180 minutes gives 3 hours. 90 minutes stays 90
                // minutes.
                if( 0 == repeatCount % 60 )
                {
                    repeatCount /= 60;
                    repeatInterval = 5;
                }
                break;
            case 3:
                repeatInterval = 4;
                break;
            case 4:
                repeatInterval = 3;
                break;
            case 5:
                repeatInterval = 2;
                repeatType = "byMonth";
                break;
            case 6:
                repeatInterval = 1;
                repeatType = "byYear";
                break;
            default:
                    throw new IllegalArgumentException("Invalid frequency: " + m_nFrequency );
        }

        if( m_endDate != null )
        {
            repeatUntilType = "custom";
        }

        bean.init( scheduleType, repeatType, repeatUntilType, m_tzInfo, -1, m_startDate, m_endDate, repeatCount, repeatInterval, true );
        if( showOnlyOneTimezone )
        {
            bean.setOnlyTimeZone( m_tzInfo );
        }
    }

    /** Create a Schedule object from this object's data.
     */
    public Schedule getSchedule()
    {
        return getSchedule( m_nFrequency, m_nInterval, m_startDate, m_endDate, m_days, m_months, m_tzInfo);
    }

    /**
     * Frequency 0 ignores every other field. A null start means the current time. Frequency 1 uses
     * only the start and the time zone.
     */
    private static Schedule getSchedule( int nFrequency, int nInterval, Calendar calStart, Calendar calEnd, int[] days, int[] months, TimeZoneInfo tzInfo)
    {
        Timestamp startTS = null;

        if(0 == nFrequency){
            return new Schedule();
        }
        else
        {
            if( calStart == null )
            {
                calStart = new GregorianCalendar();
            }
            startTS = new Timestamp(calStart.getTime().getTime());

            if(1 == nFrequency)
            {
                return new Schedule( startTS, tzInfo);
            }
            else
            {
                Timestamp endTS = null;
                if( calEnd != null){
                    endTS = new Timestamp( calEnd.getTime().getTime() );
                }

                // When no days are stored they are derived from the start. Weekly uses Calendar's
                // day of week (1 is Sunday). Monthly uses the day of month. Yearly also sets the
                // month, plus 1 because Calendar.MONTH starts at 0. Frequencies 2 and 3 keep null
                // days.
                if( days == null )
                {
                    if( 4 == nFrequency )
                    {
                        days = new int[]{ calStart.get( Calendar.DAY_OF_WEEK ) };
                    }
                    else if( 5 == nFrequency )
                    {
                        days = new int[]{ calStart.get( Calendar.DATE ) };
                    }
                    else if( 6 == nFrequency )
                    {
                        days = new int[]{ calStart.get( Calendar.DATE ) };
                        months = new int[]{ calStart.get( Calendar.MONTH ) + 1 };
                    }
                }

                return new Schedule( nFrequency, nInterval, startTS, endTS, days, months, tzInfo);
            }
        }
    }


    private static boolean isEmpty( String str )
    {
        // Whitespace-only counts as empty.
        return ( str == null || str.trim().length() == 0 ? true : false );
    }

    private static Date parseDate( String dateStr , String DATE_FORMAT) throws ParseException
    {
        if( isEmpty( dateStr ) )
        {
            return null;
        }

        // A new formatter on each call, since SimpleDateFormat is not thread-safe. It parses in
        // the default time zone.
        SimpleDateFormat dateFormater = new SimpleDateFormat(DATE_FORMAT);
        return dateFormater.parse(dateStr);
    }


    /**
     * Returns null when the date string is empty. An empty time string keeps the time of day that
     * the date parse produced.
     */
    public static Calendar getCalendarTime( String strDate, String DATE_FORMAT, String strTime, String TIME_FORMAT ) throws ParseException
    {
        Date datePart = ScheduleData.parseDate( strDate , DATE_FORMAT);
        if ( datePart == null )
        {
            return null;
        }

        Date timePart = parseDate( strTime, TIME_FORMAT );

        return ScheduleData.getCalendarTime( datePart , timePart );
    }

    /**
     * Create a Calendar object from date and time objects. This can be
     * input to a Schedule object.
     */
    private static Calendar getCalendarTime( Date datePart, Date timePart )
    {
        // The day comes from datePart and the hour through millisecond from timePart, both read in
        // the default time zone.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(datePart);

        Calendar timeCal = GregorianCalendar.getInstance();
        if (timePart != null) {
            timeCal.setTime(timePart);
            cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, timeCal.get(Calendar.SECOND));
            cal.set(Calendar.MILLISECOND, timeCal.get(Calendar.MILLISECOND));
        }

        return cal;
    }

    /**
     * Converts an array of integers into a delimited string.
     *
     * @param   o   The array to be converted. If the input array
     *              has only one element, no delimiters will be inserted.
     * @param   delim   The delimiter to be inserted between elements.
     * @param   useBrackets   If true, the result will be enclosed within square brackets:
     *          [ n1, n2, n3 ]
     *
     * @return  A string representing the input array or null if the array is null or empty.
     */
    public static String concatArray(int[] o, String delim, boolean useBrackets )
    {
        // Worked example: {1, 3, 5} with ", " and brackets gives "[1, 3, 5]". A single element
        // gives "[1]".
        if(o == null || o.length == 0) return null;

        StringBuffer buf = new StringBuffer();
        if(useBrackets)
            buf.append("[");

        buf.append(o[0]);
        for(int i=1; i<o.length; i++)
        {
            buf.append(delim).append(o[i]);
        }

        if(useBrackets)
            buf.append("]");

        return buf.toString();
    }

    @Override
    public String toString()
    {
        StringBuffer buf  = new StringBuffer(100);
        String daysStr    = concatArray( m_days, ", ", true );
        String monthsStr  = concatArray( m_months, ", ", true );

        buf.append( super.toString() );
        buf.append("\n\tm_nFrequency  = ").append(m_nFrequency);
        buf.append("\n\tm_nInterval   = ").append(m_nInterval);
        buf.append("\n\tm_startDate   = ").append(m_startDate);
        buf.append("\n\tm_endDate     = ").append(m_endDate);
        buf.append("\n\tm_days        = ").append(daysStr);
        buf.append("\n\tm_months      = ").append(monthsStr);
        buf.append("\n\tm_isStartPast = ").append(m_isStartPast);

        return buf.toString();
    }
}
