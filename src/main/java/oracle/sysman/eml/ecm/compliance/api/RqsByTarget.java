package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Compliance API class
 */
  //@formatter:on
public class RqsByTarget
{
  //@formatter:off
  public static final int NOT_AVAILABLE = -1;

  private Locale m_locale = null;
  private ResourceBundle m_complianceRb = null;
  private RAW m_rootCsGuid = null;
  private RAW m_rqsGuid = null;
  /**
   * Passed to get_violations as the starting object for the search.
   */
  private RAW m_objGuid = null; // Starting object
  private RqsTarget m_target = null;
  private Timestamp m_lastEvalDate = null;
  private String m_lastEval = null;
  private int m_comp_rule_count = 0;
  private int m_noncomp_rule_count = 0;
  private int m_crit_events = 0;
  private int m_warn_events = 0;
  private int m_info_events = 0;
  private int m_crit_supp = 0;
  private int m_warn_supp = 0;
  private int m_info_supp = 0;
  private int m_max_event_severity = 0;
  /**
   * These fields stay at NOT_AVAILABLE (-1) when the constructor receives no score. In that case
   * the image and cigar fields stay null.
   */
  private int m_score = NOT_AVAILABLE;
  private int m_warn_score_thresh = NOT_AVAILABLE;
  private int m_crit_score_thresh = NOT_AVAILABLE;
  private int m_score_severity = NOT_AVAILABLE;
  private String m_severityImage = null;
  private String m_severityImageDesc = null;

  // Defined variables for charting summary.
  private String m_cigarUsedImage = null;
  private String m_cigarUsedWidth = null;
  private String m_cigarNotUsedImage = null;
  private String m_cigarNotUsedWidth = null;
  /**
   * Fixed sort keys returned by their getters. They are never changed.
   */
  private String m_eventCountSort = "eventCountComparator";
  private String m_dateSort = "dateComparator";

  //@formatter:on

  //=================================================================
  // Constructor
  //=================================================================

  //@formatter:off
  /**
   * Constructor.
   * 
   * @param rootCsGuid - The GUID of the parent compliance standard
   * @param rqsGuid - The GUID of the evaluation context
   * @param objGuid - The GUID of the starting object
   * @param target - The target
   * @param targetTimezone - Time zone of the target
   * @param lastEvalDate - Last evaluation date
   * @param comp_rule_count - Number of compliant rules associated with the target
   * @param noncomp_rule_count - Number of non-compliant rules associated with the target
   * @param crit_events - Number of critical events associated with the target
   * @param warn_events - Number of warning events associated with the target
   * @param info_events - Number of informational events associated with the target
   * @param crit_supp - Number of critical events suppressed
   * @param warn_supp - Number of warning events suppressed
   * @param info_supp - Number of informational events suppressed
   * @param max_event_severity - Largest event severity of the target
   * @param compliance_score - The compliance score
   * @param crit_score_thresh - The critical threshold
   * @param warn_score_thresh - The warning threshold
   * @param score_severity - The score severity
   * @param locale - Locale
   * @param complianceRb - Compliance resource bundle
   */
  public RqsByTarget(RAW rootCsGuid, RAW rqsGuid, RAW objGuid, RqsTarget target, String targetTimezone, Timestamp lastEvalDate,
                     int comp_rule_count, int noncomp_rule_count, int crit_events, int warn_events,
                     int info_events, int crit_supp, int warn_supp, int info_supp, int max_event_severity,
                     int compliance_score, int crit_score_thresh, int warn_score_thresh, int score_severity,
                     Locale locale, ResourceBundle complianceRb)
  //@formatter:on
  {
    m_locale = locale;
    m_rqsGuid = rqsGuid;
    m_rootCsGuid = rootCsGuid;
    m_objGuid = objGuid;
    m_target = target;
    m_lastEvalDate = lastEvalDate;
    // The display string is built once here. m_lastEvalDate keeps the raw timestamp for callers
    // that need the value itself.
    formatLastEvalDate(locale, lastEvalDate, targetTimezone);
    m_comp_rule_count = comp_rule_count;
    m_noncomp_rule_count = noncomp_rule_count;
    m_crit_events = crit_events;
    m_warn_events = warn_events;
    m_info_events = info_events;
    m_crit_supp = crit_supp;
    m_warn_supp = warn_supp;
    m_info_supp = info_supp;
    m_max_event_severity = max_event_severity;

    // A score of -1 means no score is available; the score fields keep
    // their defaults in that case
    if (compliance_score != -1)
    {
      m_score = compliance_score;
      m_crit_score_thresh = crit_score_thresh;
      m_warn_score_thresh = warn_score_thresh;
      m_score_severity = score_severity;
      // Uses the parameter bundle, because m_complianceRb is only assigned at the end of the
      // constructor. A score severity other than 18, 20 or 25 yields a null image and description.
      String[] sevImg = getDisplayImage(score_severity, complianceRb);
      m_severityImage = sevImg[0];
      m_severityImageDesc = sevImg[1];

      // The cigar fields are set only when a score exists. Otherwise their getters return null.
      setCigar(compliance_score);
    }
    // Kept for getByTargetEvents, which passes it to every TargetEvent it builds.
    m_complianceRb = complianceRb;
  }

  //=================================================================
  // Regular Methods
  //=================================================================

  /**
   * @return The target
   */
  public final RqsTarget getTarget()
  {
    return m_target;
  }

  /**
   * @return The target name
   */
  public final String getTargetName()
  {
    // Requires a non-null target, as does getTargetGuid below.
    return getTarget().getName();
  }

  /**
   * @return The target GUID
   */
  public final RAW getTargetGuid()
  {
    return getTarget().getGuid();
  }

  /**
   * @return The last evaluation date
   */
  public final Timestamp getLastEvalDate()
  {
    return m_lastEvalDate;
  }

  /**
   * @return The last evaluation date
   */
  public final String getLastEval()
  {
    return m_lastEval;
  }

  /**
   * @return The number of compliant rules associated with the target
   */
  public final int getCompliantRuleCount()
  {
    return m_comp_rule_count;
  }

  /**
   * @return The number of non-compliant rules associated with the target
   */
  public final int getNonCompliantRuleCount()
  {
    return m_noncomp_rule_count;
  }

  /**
   * @return The number of critical events associated with the target
   */
  public int getCritEventCount()
  {
    return m_crit_events;
  }

  /**
   * @return The number of warning events associated with the target
   */
  public int getWarnEventCount()
  {
    return m_warn_events;
  }

  /**
   * @return The number of informational events associated with the target
   */
  public int getInfoEventCount()
  {
    return m_info_events;
  }

  /**
   * @return The number of critical events suppressed
   */
  public final int getCritSuppCount()
  {
    return m_crit_supp;
  }

  /**
   * @return The number of warning events suppressed
   */
  public final int getWarnSuppCount()
  {
    return m_warn_supp;
  }

  /**
   * @return The number of informational events suppressed
   */
  public final int getInfoSuppCount()
  {
    return m_info_supp;
  }

  /**
   * @return The total number of events for the target
   */
  public final int getTotalEventCount()
  {
    // Counts only unsuppressed categories. For example, 1 critical, 2 warning and 4 informational
    // events give 7.
    return m_crit_events + m_warn_events + m_info_events;
  }

  /**
   * @return The total number of suppressed events for the target
   */
  public final int getTotalSuppressionEventCount()
  {
    // Sums the suppressed counts separately. They are not part of getTotalEventCount.
    return m_crit_supp + m_warn_supp + m_info_supp;
  }

  /**
   * @return The maximum event severity for the target
   */
  public final int getMaxEventSeverity()
  {
    return m_max_event_severity;
  }

  /**
   * @return The target severity as a numeric string
   */
  public final String getruleTargetSeverity()
  {
    // For example, a maximum severity of 25 is returned as "25".
    return Integer.toString(m_max_event_severity);
  }

  /**
   * @return The compliance score
   */
  public final int getComplianceScore()
  {
    return m_score;
  }

  /**
   * @return The warning threshold
   */
  public final int getWarningThreshold()
  {
    return m_warn_score_thresh;
  }

  /**
   * @return The critical threshold
   */
  public final int getCriticalThreshold()
  {
    return m_crit_score_thresh;
  }

  /**
   * @return The score severity
   */
  public final int getScoreSeverity()
  {
    return m_score_severity;
  }

  /**
   * @return The severity image
   */
  public final String getSeverityImage()
  {
    return m_severityImage;
  }

  /**
   * @return The severity image description (used as an alt string)
   */
  public final String getSeverityImageDesc()
  {
    return m_severityImageDesc;
  }

  /**
   * @return The width of the "Not Used" protion of the cigar bar
   */
  public final String getCigarNotUsedWidth()
  {
    return m_cigarNotUsedWidth;
  }

  /**
   * @return The width of the "Used" protion of the cigar bar
   */
  public final String getCigarUsedWidth()
  {
    return m_cigarUsedWidth;
  }

  /**
   * 
   * @return The image to use to draw the "cigar" bar representing
   *         ('Not Used') percentage of the compliance score.
   */
  public final String getCigarNotUsedImage()
  {
    return m_cigarNotUsedImage;
  }

  /**
   * 
   * @return The image to use to draw the "cigar" bar representing ('Used')
   *         percentage of the compliance score.
   */
  public final String getCigarUsedImage()
  {
    return m_cigarUsedImage;
  }

  /**
   * @return Get the column name to use to order by by event count
   */
  public String getEventCountComparator()
  {
    return m_eventCountSort;
  }

  /**
   * @return Get the column name to use to order by by last evaluated date
   */
  public String getDateComparator()
  {
    return m_dateSort;
  }

  /**
   * @param conn Database connection to use
   * @param severity Severity to filter by
   * @param showSuppressed Include suppressed results
   * @return The target events
   * @throws SQLException Unexpected database error
   */
  //@formatter:off
  public final ArrayList<TargetEvent> getByTargetEvents(Connection conn, int severity, boolean showSuppressed) throws SQLException
  {
    // For connection
    OracleCallableStatement call = null;
    OracleResultSet result = null;

    // Return collection
    ArrayList<TargetEvent> events = new ArrayList<TargetEvent>();

    try
    {
      // Get array descriptor to pass guids
      ArrayDescriptor guid_array = ArrayDescriptor.createDescriptor("GUID_ARRAY", conn);

      // Filter by this target's guid only
      RAW[] raw_guids = new RAW[]
      {
        getTarget().getGuid()
      };

      // Prepare the query
      call = (OracleCallableStatement) conn.prepareCall(
          "BEGIN " +
          " ? := em_cs_eval_util.get_violations( " +
          "        p_root_cs_guid    => ?," +
          "        p_rqs_guid        => ?," +
          "        p_start_obj_guid  => ?," +
          "        p_severity        => ?," +
          "        p_filter_trgs     => ?," +
          "        p_show_suppressed => ?); " +
          "END;");

      // Clear the bind values
      call.clearParameters();

      // Register the return value (a cursor)
      call.registerOutParameter(1, OracleTypes.CURSOR);

      // Set the in and in/out parameters
      call.setRAW(2, m_rootCsGuid);
      call.setRAW(3, m_rqsGuid);
      call.setRAW(4, m_objGuid);
      // The severity passed in is sent unchanged as p_severity.
      call.setInt(5, severity);
      call.setARRAY(6, new ARRAY(guid_array, conn, raw_guids));
      
      // The suppression flag is bound as the integer 1 or 0, not as a boolean.
      if(showSuppressed)
      {
        call.setInt(7, 1);
      }
      else
      {
        call.setInt(7, 0);
      }      

      // Make the call
      call.execute();

      TargetEvent e = null;
      // Reads the cursor registered at position 1. It is only available after execute has run.
      result = (OracleResultSet) call.getCursor(1);
      while (result.next())
      {
        // Each localized name is built from a pair of columns: 5/6 for the rule, 19/20 for the
        // standard, 11/12 for the message. Columns 1–4 and 17 are never read.
        String dname = ComplianceUtil.getProxyBundleString(result.getString(5), result.getString(6), m_locale);
        String ics_dname = ComplianceUtil.getProxyBundleString(result.getString(19), result.getString(20),
            m_locale);

        // Get the event message
        String event_message = ComplianceUtil.getProxyBundleString(result.getString(11),
            result.getString(12), m_locale);

        // TargetEvent is an inner class, so each event is bound to this RqsByTarget instance and
        // uses its getDisplayImage.
        e = new TargetEvent(dname, result.getString(7), // Target Name
            result.getString(8), // Time Zone
            result.getInt(9), // Rule Importance
            result.getInt(10), // Event Severity
            event_message, // Event Message
            result.getString(13), // Event Msg Params
            result.getBoolean(14), // Suppressed
            result.getTimestamp(15), // Triggered date
            result.getTimestamp(16), // Last Evaluated Date
            result.getString(18), // ICS Target Type
            ics_dname, // ICS DName
            result.getString(21), // ICS Author
            result.getInt(22), // ICS Version
            m_complianceRb, m_locale);

        events.add(e);
      }
    }
    finally
    {
      // Runs whether or not the call succeeded. The result is still null if the failure came
      // before the cursor was fetched.
      JDBCUtil.close(call, result);
    }

    return events;
  }

  /**
   * @param severity Event severity
   * @param rb ResourceBundle
   * @return The severity image and description
   */
  protected String[] getDisplayImage(int severity, ResourceBundle rb)
  {
    String img = null;
    String desc = null;

    String[] image = new String[2];

    // There is no case for 15, so an acceptable severity returns a pair of nulls here.
    // RqsByRule.setSeverity, by contrast, gives 15 a checkmark image.
    switch (severity)
    {
      case 18:
        img = "/images/info.png";
        desc = rb.getString("INFORMATIONAL");
        break;
      case 20:
        img = "/images/warning.png";
        desc = rb.getString("WARNING");
        break;
      case 25:
        img = "/images/error.png";
        desc = rb.getString("CRITICAL");
        break;
    }

    // Always returns a two-element array: the image path at index 0 and the description at index
    // 1. Either may be null.
    image[0] = img;
    image[1] = desc;

    return image;
  }

  /**
   * Set the variables used to draw the cigar summary bar chart. The
   * "NOT_USED" or left-most bar gets the not-used percentage and the "USED"
   * or right-most bar the remainder.
   * 
   * @param score - The percentage compliance score (0-100)
   */
  private void setCigar(int score)
  {
    // The used width always equals the score, and the two widths always add up to 100. For
    // example, a score of 80 gives not-used "20" and used "80". A score above 100 would make the
    // not-used width negative.
    int cigarNotUsedWidth = 100 - score;
    int cigarUsedWidth = 100 - cigarNotUsedWidth;
    m_cigarNotUsedWidth = Integer.toString(cigarNotUsedWidth);
    m_cigarUsedWidth = Integer.toString(cigarUsedWidth);

    m_cigarNotUsedImage = "/images/bar0_dkgray.gif";
    m_cigarUsedImage = "/images/bar1_ltgray.gif";
  }

  /**
   * Formatted last evaluated date
   * 
   * @param locale Locale
   * @param date Last evaluated date in GMT
   * @param tz Target time zone
   */
  private void formatLastEvalDate(Locale locale, Timestamp date, String tz)
  {
    // The timestamp is taken as GMT and converted to the JVM's default zone. It is then formatted
    // in the target's time zone.
    m_lastEval = NLSUtil.getFormattedDateWithTZ(locale, NLSUtil.getConvertedTimestamp(date, "GMT", TimeZone.getDefault().getID()), tz);
  }

  //=================================================================
  // Inner Class
  //=================================================================

  /**
   * Compliance API class. Define properties for the list of events associated
   * with a target
   */
  public class TargetEvent
  {

    private String m_eventRuleDName = null;
    private String m_eventTargetName = null;
    private int m_eventRuleImportance = 0;
    private int m_eventSeverity = 15;
    private String m_eventSeverityImage = null;
    private String m_eventSeverityImageDesc = null;
    private String m_eventMsg = null;
    private String m_eventMsgParams = null;
    private boolean m_eventSuppressed = false;
    private String m_eventTriggered = null;
    private String m_eventLastEval = null;
    private String m_icsTargetType = null;
    private String m_icsDName = null;
    private String m_icsAuthor = null;
    private int m_icsVersion = 0;
    private String m_icsFormattedName = null;

    /**
     * Constructor.
     * 
     * @param ruleDName The internal name of the rule
     * @param trgName The target name
     * @param trgTimezone The target time zone
     * @param ruleImportance The rule importance
     * @param eventSeverity The event severity
     * @param eventMsg The event message
     * @param eventMsgParams Event message parameters
     * @param eventSuppressed Flag indicating whether this event is suppressed
     * @param eventTriggered The trigger date of this event in database (GMT) time
     * @param lastEval The last evaluated date for this event in database (GMT) time
     * @param icsTargetType The target type
     * @param icsDName The standard internal name
     * @param icsAuthor The standard author
     * @param icsVersion The standard version
     * @param csRb The compliance resource bundle
     * @param locale The locale
     */
    public TargetEvent(String ruleDName, String trgName, String trgTimezone, int ruleImportance,
                       int eventSeverity, String eventMsg, String eventMsgParams, boolean eventSuppressed,
                       Timestamp eventTriggered, Timestamp lastEval, String icsTargetType, String icsDName,
                       String icsAuthor, int icsVersion, ResourceBundle csRb, Locale locale)
    {

      m_eventRuleDName = ruleDName;
      m_eventTargetName = trgName;
      m_eventRuleImportance = ruleImportance;
      m_eventSeverity = eventSeverity;
      // Calls the enclosing RqsByTarget's getDisplayImage, so a subclass that overrides that
      // method also changes the images on the events.
      String[] sevImg = getDisplayImage(eventSeverity, csRb);
      m_eventSeverityImage = sevImg[0];
      m_eventSeverityImageDesc = sevImg[1];
      m_eventMsgParams = eventMsgParams;
      // The raw parameters are kept alongside the formatted message.
      m_eventMsg = ComplianceUtil.getFormattedEventMessage(eventMsg, eventMsgParams);
      m_eventSuppressed = eventSuppressed;
      // Both dates come from the database in GMT. They are converted to the JVM zone and then
      // shown in the target's zone.
      m_eventTriggered = NLSUtil.getFormattedDateWithTZ(locale, NLSUtil.getConvertedTimestamp(eventTriggered, "GMT", TimeZone.getDefault().getID()), trgTimezone);
      m_eventLastEval = NLSUtil.getFormattedDateWithTZ(locale, NLSUtil.getConvertedTimestamp(lastEval, "GMT", TimeZone.getDefault().getID()), trgTimezone);
      m_icsTargetType = icsTargetType;
      m_icsDName = icsDName;
      m_icsAuthor = icsAuthor;
      m_icsVersion = icsVersion;
      // getICSName returns this formatted name, not the raw icsDName.
      m_icsFormattedName = ComplianceUtil.getFormattedStandardName(icsDName, icsVersion, locale);
    }

    /**
     * @return The internal name of the rule
     */
    public final String getEventRuleDName()
    {
      return m_eventRuleDName;
    }

    /**
     * @return The target name
     */
    public final String getEventTargetName()
    {
      return m_eventTargetName;
    }

    /**
     * @return The rule importance
     */
    public final int getEventRuleImportance()
    {
      return m_eventRuleImportance;
    }

    /**
     * @return The event severity
     */
    public final int getEventSeverity()
    {
      return m_eventSeverity;
    }

    /**
     * @return The severity image
     */
    public final String getEventSeverityImage()
    {
      return m_eventSeverityImage;
    }

    /**
     * @return The description string for the severity
     */
    public final String getEventSeverityImageDesc()
    {
      return m_eventSeverityImageDesc;
    }

    /**
     * @return The formatted event message
     */
    public final String getEventMessage()
    {
      return m_eventMsg;
    }

    /**
     * @return Flag indicating whether this event is suppressed
     */
    public final boolean getEventSuppressed()
    {
      return m_eventSuppressed;
    }

    /**
     * @return The trigger date of this event in the target's time zone
     */
    public final String getEventTriggered()
    {
      return m_eventTriggered;
    }

    /**
     * @return The last evaluation date for this event in the target's time zone
     */
    public final String getEventLastEvaluation()
    {
      return m_eventLastEval;
    }

    /**
     * @return The target type
     */
    public final String getICSTargetType()
    {
      return m_icsTargetType;
    }

    /**
     * @return The name of the standard
     */
    public final String getICSName()
    {
      return m_icsFormattedName;
    }
  }
}
