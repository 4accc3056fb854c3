package oracle.sysman.core.model.compliance.stdeval;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.RAW;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.core.compliance.util.ComplianceSQLUtil;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Backing model for the compliance trend charts. Each populateData call refreshes the available
 * range and its labels, then refills the series lists the getters return. Series rows have the
 * shape {date, series label, double value}.
 */
public class TrendData
    extends EMObject
{

  private static Logger s_log = Logger.getLogger(TrendData.class);

  // Time periods for which we get trend data
  public static final String OPT_DAYS7 = "7";
  /**
   * Non-custom choices go unchanged into p_historyForNDays, so choosing "30" sends the string "30"
   * with null start and end dates.
   */
  public static final String OPT_DAYS30 = "30";
  public static final String OPT_DAYS90 = "90";
  /**
   * OPT_CUSTOM is never sent. It makes the call send null history days and the saved start and end
   * dates instead.
   */
  public static final String OPT_CUSTOM = "custom";

  private String _timePeriod = OPT_DAYS7; // start with standard 7 day period

  private String _standardGraphs = "true";   // assume Compliance Standard data until otherwise known

  private String _reposTargetTimezone = null;       // time zone of repository database
  private String _lastDateLabel = null;             // last date range phrase for graphs
  private String _availDateRangeLabel = null;       // data available date range label
  private String _selectedRangeLabel = null;        // custom selected date range label

  private Timestamp _availStartTime = null;         // oldest available data time
  private Timestamp _availEndTime = null;           // newest
  private RichInputDate _selectStartDate = null;    // date range start
  private RichInputDate _selectEndDate = null;      // date range end
  private Date _startDate = null;                   // saved start date
  private Date _endDate = null;                     // end

  private Date _maxStartDate = null;
  private Date _maxEndDate = null;
  private ResourceBundle _rb = null;

  /**
   * populateData and the populate helpers replace these lists, so a list reference held across
   * calls goes stale.
   */
  ArrayList<Object[]> _violCountRows = null;
  ArrayList<Object[]> _compScoreRows = null;
  ArrayList<Object[]> _targetCntRows = null;
  ArrayList<Object[]> _barChartRows = null;

  /**
   * Only _currentChoice, never _timePeriod or the restore fields, decides what populateData asks
   * the database for.
   */
  private String _currentChoice = OPT_DAYS7;
  private String _restoreChoice = OPT_DAYS7;
  private Date _restoreStartDate = null;
  private Date _restoreEndDate = null;

  private static final String GET_RANGE_COLLECTION_TIME =
      "begin em_config_std.get_min_max_collection_time(" + 
      "p_rqs_guid            => ?, " +             // all object types
      "p_object_guid         => ?, " + 
      "p_metric_name         => ?, " + 
      "p_metric_column       => ?, " + 
      "p_target_list         => ?, " + 
      "p_min_collection_time => ?, " + 
      "p_max_collection_time => ?, " + 
      "p_timezone            => ?); " +            // repository time zone
      "end;";

  private static final String GET_CS_TREND =
      "begin em_config_std.get_cs_trend_data(" +
      "p_rqs_guid => ?, " +                      // for Compliance Standard
      "p_target_list => ?, " +
      "p_historyForNDays => ?, " +               // null if custom date range
      "p_historyStartDate => ?, " +              // null if fixed time period
      "p_historyEndDate => ?, " +                // null if fixed time period
      "p_eval_summ_cursor => ?, " +              // non compliance score trend charts
      "p_comp_score_buckets_cursor => ?," +      // for compliance score bar chart
      "p_timezone => ?); " +                     // return time zone
      "end;";

  private static final String GET_FOLDER_TREND =
      "begin em_config_std.get_folder_trend_data(" +
      "p_rqs_guid => ?, " +                      // for Compliance Standard Folder
      "p_folder_guid => ?, " + 
      "p_target_list => ?, " +
      "p_historyForNDays => ?, " +               // null if custom date range
      "p_historyStartDate => ?, " +              // null if fixed time period
      "p_historyEndDate => ?, " +                // null if fixed time period
      "p_eval_summ_cursor => ?, " + 
      "p_timezone => ?); " +                     // return time zone
      "end;";

  private static final String GET_RULE_TREND =
      "begin em_config_std.get_rule_trend_data(" +
      "p_rqs_guid => ?, " +                      // for Compliance Standard Rule
      "p_rule_guid => ?, " + 
      "p_target_list => ?, " +
      "p_historyForNDays => ?, " +               // null if custom date range
      "p_historyStartDate => ?, " +              // null if fixed time period
      "p_historyEndDate => ?, " +                // null if fixed time period
      "p_eval_summ_cursor => ?," + 
      "p_timezone => ?); " +                     // return time zone
      "end;";

  public TrendData()
  {
    super();
    // The bundle uses the locale at construction time and is not looked up again.
    _rb = ResourceBundle.getBundle(ComplianceMsg.class.getName(), getLocale());
  }

  /**
   * objType 1 uses the standard procedure and all four series. 2 and 3 use the folder and rule
   * procedures. 4 uses the standard procedure but fills only the violation and target series. In
   * custom mode both saved dates must be set first.
   */
  public void populateData(RAW rqsGuid, byte objType, RAW objGuid, RAW[] selectedTargetGuids)
  {
    Connection conn = getConnection();
    Locale locale = getLocale();

    boolean isCustom = _currentChoice.equals(OPT_CUSTOM);

    // Type 4 also calls the standard procedure, but it fills no score or bucket series, so only
    // type 1 gets "true".
    _standardGraphs = objType == 1 ? "true" : "false";
 
    //  reset all row data to empty lists
    _violCountRows = new ArrayList<Object[]>();
    // Series a type doesn't fill stay empty, and a failed call leaves every series empty rather
    // than stale.
    _compScoreRows = new ArrayList<Object[]>();
    _targetCntRows = new ArrayList<Object[]>();
    _barChartRows = new ArrayList<Object[]>();

    // Get repository time zone and the available data range for the selected targets.
    populateDataAvailability(rqsGuid, objGuid, objType, selectedTargetGuids);

    // Availability runs first on its own statement. The range and labels it sets remain even if
    // the trend call below fails.
    String customMinSqlDate = null;
    String customMaxSqlDate = null;

    // if custom calendar is used, then format the selected dates for SQL
    if (isCustom)
    {
      String start = ComplianceUtil.formatDate(locale, getStartDate());
      String end = ComplianceUtil.formatDate(locale, getEndDate());
      // The custom label is rebuilt only when both dates format; otherwise the previous label
      // stays.
      if ((start != null) && (end != null))
      {
        Object[] c_args = { start, end };
        String msg = _rb.getString("HDR_DATA_CUSTOM_RANGE");
        _selectedRangeLabel = MessageFormat.format(msg, c_args);
      }
      // No zone or locale is set, so the strings use JVM defaults. A null saved date makes format
      // throw here, outside the try, before any query runs.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      customMinSqlDate = sdf.format(getStartDate());
      customMaxSqlDate = sdf.format(getEndDate());
    }

    OracleCallableStatement cstmt = null;
    ResultSet rset = null;

    try
    {

      // Bind positions follow each statement's named parameters in order. The cursor indexes read
      // after execute depend on them.
      switch (objType)
      {

        case 1 :     // Compliance Standard
        case 4 :

          cstmt = (OracleCallableStatement) conn.prepareCall(GET_CS_TREND);

          int p = 0;
          cstmt.setRAW(++p, rqsGuid);
          JDBCUtil.setArray(conn, cstmt, ++p, "MGMT_TARGET_GUID_ARRAY", selectedTargetGuids); 

          // dont pass historyForNDays in the case of custom date range - we shouldnt pass both.
          cstmt.setString(++p, isCustom ? null : _currentChoice);

          // if custom date range, pass min and max start/end times
          cstmt.setString(++p, customMinSqlDate);
          cstmt.setString(++p, customMaxSqlDate);

          // These are positions 6 and 7, read back by those numbers below.
          cstmt.registerOutParameter(++p, OracleTypes.CURSOR); // summ_cursor
          cstmt.registerOutParameter(++p, OracleTypes.CURSOR); // bucket_cursor

          cstmt.registerOutParameter(++p, Types.VARCHAR);      // repos target time zone

          break;

        case 2 :

          cstmt = (OracleCallableStatement) conn.prepareCall(GET_FOLDER_TREND);

          int q = 0;
          cstmt.setRAW(++q, rqsGuid);
          cstmt.setRAW(++q, objGuid);

          JDBCUtil.setArray(conn, cstmt, ++q, "MGMT_TARGET_GUID_ARRAY", selectedTargetGuids);  

          // don't pass historyForNDays in the case of custom date range - we shouldnt pass both.
          cstmt.setString(++q, isCustom ? null : _currentChoice);

          // if custom date range, pass min and max start/end times
          cstmt.setString(++q, customMinSqlDate);
          cstmt.setString(++q, customMaxSqlDate);

          // This is position 7, one later than in GET_CS_TREND because of the extra object GUID.
          cstmt.registerOutParameter(++q, OracleTypes.CURSOR); // summ_cursor
          cstmt.registerOutParameter(++q, Types.VARCHAR);      // repos target time zone

          break;

        case 3 :

          cstmt = (OracleCallableStatement) conn.prepareCall(GET_RULE_TREND);

          int r = 0;
          cstmt.setRAW(++r, rqsGuid);
          cstmt.setRAW(++r, objGuid);

          JDBCUtil.setArray(conn, cstmt, ++r, "MGMT_TARGET_GUID_ARRAY", selectedTargetGuids);  

          // dont pass historyForNDays in the case of custom date range - we shouldnt pass both.
          cstmt.setString(++r, isCustom ? null : _currentChoice);

          // if custom date range, pass min and max start/end times
          cstmt.setString(++r, customMinSqlDate);
          cstmt.setString(++r, customMaxSqlDate);

          cstmt.registerOutParameter(++r, OracleTypes.CURSOR); // summ_cursor
          cstmt.registerOutParameter(++r, Types.VARCHAR);      // repos target time zone

          break;

          default:
            break;
      }

      cstmt.execute();

      switch (objType)
      {

        case 1 :     // Compliance Standard

          // For GET_CS_TREND, position 6 is p_eval_summ_cursor and position 7 is
          // p_comp_score_buckets_cursor.
          rset = cstmt.getCursor(6);
          populateCSTrendCharts(rset);
          // Each cursor is closed here because rset is reassigned and the finally block only
          // closes the last one.
          rset.close();

          rset = cstmt.getCursor(7);
          populateCSBucketChart(rset);
          rset.close();

          break;

        case 2 :
        case 3 :

          // In the folder and rule calls the summary cursor sits at position 7.
          rset = cstmt.getCursor(7);
          populateNonCSTrendCharts(rset);
          rset.close();
          break;

        case 4 :

          // Type 4 was bound to GET_CS_TREND, so its summary cursor is at 6 and the bucket cursor
          // is not read.
          rset = cstmt.getCursor(6);
          populateNonCSTrendCharts(rset);
          rset.close();
          break;

        default:
          break;
      }

    }
    catch (SQLException e)
    {
      s_log.warning("SQL Exception ", e);
      // Checked failures are rethrown as unchecked exceptions, since this method declares none.
      throw ComplianceSQLUtil.setSQLException(e);
    }
    catch (Exception e)
    {
      s_log.warning("Exception ", e);
      throw ComplianceUtil.setSystemException(locale, e);
    }
    finally
    {
      JDBCUtil.close(cstmt, rset);
    }
  }

  /**
   * This function populates TrendData with repository time zone info and the
   * available data range, then sets the collection labels.
   * 
   * @param rqsGuid - Request GUID for the Rule Set trend data.
   * @param objGuid - GUID of the object the trend data is for
   * @param objType - type of the object
   * @param selectedTargetGuids - targets caller passed in
   */
  private void populateDataAvailability(RAW rqsGuid, RAW objGuid, byte objType, RAW[] selectedTargetGuids)
  {
    Connection conn = getConnection();

    String metricName = null;
    // Every object type measures availability on the violation count column.
    String metricColumn = "VIOLATION_COUNT";

    switch (objType)
    {

      case 1 :
        metricName = "CS_EVAL_SUMM_STANDARD";
        break;

      case 2 :
        metricName = "CS_EVAL_SUMM_FOLDER";
        break;

      case 3 :
        metricName = "CS_EVAL_SUMM_RULE";
        break;

      case 4 :
        metricName = "CS_EVAL_SUMM_STANDARD";
        // Type 4 reads standard-level availability, keyed by the request GUID instead of the
        // object GUID.
        objGuid = rqsGuid;
        break;

      // Any other type sends a null metric name.
      default:
        break;
    }

    OracleCallableStatement cstmt = null;

    try
    {
      int o = 0;
      cstmt = (OracleCallableStatement) conn.prepareCall(GET_RANGE_COLLECTION_TIME);
      cstmt.setRAW(++o, rqsGuid);
      cstmt.setRAW(++o, objGuid);
      cstmt.setString(++o, metricName);
      cstmt.setString(++o, metricColumn);
      JDBCUtil.setArray(conn, cstmt, ++o, "MGMT_TARGET_GUID_ARRAY", selectedTargetGuids);

      cstmt.registerOutParameter(++o, Types.TIMESTAMP);
      cstmt.registerOutParameter(++o, Types.TIMESTAMP);
      cstmt.registerOutParameter(++o, Types.VARCHAR);

      cstmt.execute();

      // Out positions 6 to 8 are the min time, the max time and the time zone. A null timestamp is
      // treated as missing by the getters and labels.
      this._availStartTime = cstmt.getTimestamp(6);
      this._availEndTime = cstmt.getTimestamp(7);
      _reposTargetTimezone = cstmt.getString(8);

      // The finally block closes it again. JDBC makes close on an already closed statement a
      // no-op.
      cstmt.close();
      // Labels are built from the fields just read, so this must stay after them.
      setCollectionMsgs();

    }
    catch (SQLException e)
    {
      s_log.warning("SQL Exception ", e);
      throw ComplianceSQLUtil.setSQLException(e);
    }
    catch (Exception e)
    {
      s_log.warning("Exception ", e);
      throw ComplianceUtil.setSystemException(this.getLocale(), e);
    }
    finally
    {
      JDBCUtil.close(cstmt);
    }
  }

  /**
   * This function sets TrendData's start and end dates to the available data range,
   * where they are not set yet.
   * 
   * @return true if data is available, else false.
   */
  public boolean setDefaultCustomDateRange()
  {
    boolean isDataAvail = false;
    
    // oldest data in repository for the target - gotta live within that range!
    long availStartTime = this.getDataAvailableStartTime();

    // newest data in repository for the target - gotta live within that range!
    long availEndTime = this.getDataAvailableEndTime();

    // The getters return 0 for a missing time, so both ends must exist. Dates already set are kept
    // as they are and are not moved into the available range.
    if ( (availStartTime > 0) && (availEndTime > 0))
    {
      isDataAvail = true;
      
      // if the dates aren't set yet, set them now
      if (this.getStartDate() == null)
      {
        Date start = new Date(availStartTime);
        this.setStartDate(start);
      }
      if (this.getEndDate() == null)
      {
        Date end = new Date(availEndTime);
        this.setEndDate(end);
      }
    }
    return isDataAvail;
  }

  /**
   * @return True, if no newest collection time is known; else false.
   */
  public boolean getNoDataAvailable()
  {
    // Only the newest time is checked, so a known start with no end still counts as no data.
    return (_availEndTime == null);
  }

  /**
   * In custom mode this is null until populateData has formatted both saved dates.
   */
  public String getDateLabel()
  {
    // show custom range label if it is active
    // or latest timestamp with a preset look back
    return _currentChoice.equals(OPT_CUSTOM) ? _selectedRangeLabel : _lastDateLabel;
  }

  public String getAvailDateRangeLabel()
  {
    return _availDateRangeLabel;
  }

  /**
   * This function gets the data for the violation count metric
   */
  public ArrayList<Object[]> getViolationCountTimeseriesData()
  {
    return _violCountRows;
  }

  /**
   * This function gets the data for the compliance score metric
   */
  public ArrayList<Object[]> getComplianceScoreTimeseriesData()
  {
    return _compScoreRows;
  }

  /**
   * This function gets the data for the target count metric
   */
  public ArrayList<Object[]> getTargetCountTimeseriesData()
  {
    return _targetCntRows;
  }

  /**
   * This function gets the data for the Targets by Compliance Score Bar Chart
   */
  public ArrayList<Object[]> getTargetsByComplianceScoreData()
  {
    return _barChartRows;
  }

  public String getStandardGraphs()
  {
    return _standardGraphs;
  }

  public void setTimePeriod(String timePeriod)
  {
    _timePeriod = timePeriod;
  }

  public String getTimePeriod()
  {
    return _timePeriod;
  }

  public void setCurrentChoice(String choice)
  {
    _currentChoice = choice;
  }

  public String getCurrentChoice()
  {
    return _currentChoice;
  }

  public void setRestoreChoice(String choice)
  {
    _restoreChoice = choice;
  }

  public String getRestoreChoice()
  {
    return _restoreChoice;
  }

  public void setStartDate(Date startDate)
  {
    _startDate = startDate;
  }

  public Date getStartDate()
  {
    return _startDate;
  }

  public void setRestoreStartDate(Date startDate)
  {
    _restoreStartDate = startDate;
  }

  public Date getRestoreStartDate()
  {
    return _restoreStartDate;
  }

  public void setEndDate(Date endDate)
  {
    _endDate = endDate;
  }

  public Date getEndDate()
  {
    return _endDate;
  }

  public void setRestoreEndDate(Date endDate)
  {
    _restoreEndDate = endDate;
  }

  public Date getRestoreEndDate()
  {
    return _restoreEndDate;
  }

  public void setSelectStartDate(RichInputDate selectStartDate)
  {
    _selectStartDate = selectStartDate;
  }

  public RichInputDate getSelectStartDate()
  {
    return _selectStartDate;
  }

  public void setSelectEndDate(RichInputDate selectEndDate)
  {
    _selectEndDate = selectEndDate;
  }

  public RichInputDate getSelectEndDate()
  {
    return _selectEndDate;
  }

  public long getDataAvailableStartTime()
  {
    return _availStartTime != null ? _availStartTime.getTime() : 0;
  }

  public long getDataAvailableEndTime()
  {
    return _availEndTime != null ? _availEndTime.getTime() : 0;
  }

  /**
   * With no data this is new Date(0), the epoch, not null.
   */
  public Date getMaxStartDate()
  {
    return new Date(this.getDataAvailableStartTime());
  }

  public Date getMaxEndDate()
  {
    return new Date(this.getDataAvailableEndTime());
  }

  /**
   * Keeps _startDate and _endDate, so the last custom range survives.
   */
  public void clearCustomValues()
  {
    _selectStartDate = null;
    _selectEndDate = null;
  }

  /**
   * Clears labels, availability and inputs, but not the saved start and end dates or the choices.
   * setDefaultCustomDateRange will therefore keep dates already chosen.
   */
  public void initAllDates()
  {
    _lastDateLabel = null;
    _availDateRangeLabel = null;
    _selectedRangeLabel = null;
    _availStartTime = null;
    _availEndTime = null;
    _selectStartDate = null;
    _selectEndDate = null;
    _selectStartDate = null;
    _selectEndDate = null;
  }

  /**
   * This function populates data for the Compliance Standard timeseries charts
   * 
   * @param rset
   */
  private final void populateCSTrendCharts(ResultSet rset)
      throws Exception
  {

    ArrayList<Object[]> trendData = new ArrayList<Object[]>();

    // A null cursor yields empty series. getInt returns 0 for SQL NULL, so a missing value plots
    // as 0.
    while ( (rset != null) && (rset.next()))
    {
      Object[] objRow = new Object[4];
      objRow[0] = new Integer(rset.getInt("total_violations"));
      objRow[1] = new Integer(rset.getInt("compliance_score"));
      objRow[2] = new Integer(rset.getInt("targets_evaluated"));
      objRow[3] = rset.getTimestamp("time");
      trendData.add(objRow);
    }
    int recSize = trendData.size();
    // Each database row becomes one point in each of three series at that row's time. For example,
    // row (12, 85, 4, t) gives (t, violations label, 12.0), (t, score label, 85.0) and (t, target
    // label, 4.0).
    _violCountRows = new ArrayList<Object[]>();
    _compScoreRows = new ArrayList<Object[]>();
    _targetCntRows = new ArrayList<Object[]>();

    for (int i = 0; i < recSize; i++)
    {
      Object[] dbRow = trendData.get(i);

      Integer violationCountData = (Integer) dbRow[0];
      Integer complianceScoreData = (Integer) dbRow[1];
      Integer targetCountData = (Integer) dbRow[2];

      Date violationCountDate = (Date) dbRow[3];
      Date complianceScoreDate = (Date) dbRow[3];
      Date targetCountDate = (Date) dbRow[3];

      String aveViol = _rb.getString("MARKER_VIOLCNT");
      String aveComp = _rb.getString("MARKER_SCORE");
      String tgtEval = _rb.getString("MARKER_TARGETCNT");
      
      _violCountRows.add(new Object[] { violationCountDate, aveViol, violationCountData.doubleValue() });
      _compScoreRows.add(new Object[] { complianceScoreDate, aveComp, complianceScoreData.doubleValue() });
      _targetCntRows.add(new Object[] { targetCountDate, tgtEval, targetCountData.doubleValue() });
    }
  }

  /**
   * This function populates data for the metric timeseries charts
   * 
   * @param rset
   */
  private final void populateNonCSTrendCharts(ResultSet rset)
      throws Exception
  {
    ArrayList<Object[]> trendData = new ArrayList<Object[]>();

    while ( (rset != null) && (rset.next()))
    {
      Object[] objRow = new Object[3];
      objRow[0] = new Integer(rset.getInt("total_violations"));
      objRow[1] = new Integer(rset.getInt("targets_evaluated"));
      objRow[2] = rset.getTimestamp("time");

      trendData.add(objRow);
    }

    int recSize = trendData.size();
    // _compScoreRows is not touched here and stays as populateData left it.
    _violCountRows = new ArrayList<Object[]>();
    _targetCntRows = new ArrayList<Object[]>();

    for (int i = 0; i < recSize; i++)
    {
      Object[] dbRow = trendData.get(i);

      Integer violationCountData = (Integer) dbRow[0];
      Integer targetCountData = (Integer) dbRow[1];

      Date violationCountDate = (Date) dbRow[2];
      Date targetCountDate = (Date) dbRow[2];

      String aveViol = _rb.getString("MARKER_VIOLCNT");
      String tgtEval = _rb.getString("MARKER_TARGETCNT");
      
      _violCountRows.add(new Object[] { violationCountDate, aveViol, violationCountData.doubleValue() });
      _targetCntRows.add(new Object[] { targetCountDate, tgtEval, targetCountData.doubleValue() });
    }
  }

  /**
   * This function populates data for the Compliance Standard Bucket Chart
   * 
   * @param rset
   */

  private final void populateCSBucketChart(ResultSet rset)
      throws Exception
  {

    ArrayList<Object[]> trendData = new ArrayList<Object[]>();

    while ( (rset != null) && (rset.next()))
    {
      Object[] objRow = new Object[6];
      objRow[0] = new Integer(rset.getInt("bucket1"));
      objRow[1] = new Integer(rset.getInt("bucket2"));
      objRow[2] = new Integer(rset.getInt("bucket3"));
      objRow[3] = new Integer(rset.getInt("bucket4"));
      objRow[4] = new Integer(rset.getInt("bucket5"));
      objRow[5] = rset.getTimestamp("time");
      trendData.add(objRow);
    }

    int recSize = trendData.size();

    // Each period yields five rows in bucket1 to bucket5 order, all at that period's time. For
    // example, counts 3, 0, 5, 2, 10 give values 3.0, 0.0, 5.0, 2.0, 10.0 under the LEV1 to LEV5
    // legends.
    _barChartRows = new ArrayList<Object[]>();

    // data for each time period returned by the stored procedure
    for (int i = 0; i < recSize; i++)
    {
      // get all the buckets for the time period
      Object[] dbRow = trendData.get(i);

      Integer bucket_0_20_Data = (Integer) dbRow[0];
      Integer bucket_21_40_Data = (Integer) dbRow[1];
      Integer bucket_41_60_Data = (Integer) dbRow[2];
      Integer bucket_61_80_Data = (Integer) dbRow[3];
      Integer bucket_81_100_Data = (Integer) dbRow[4];

      Date bucketDate = (Date) dbRow[5];

      String msg;
      Object[] l1_args = { bucket_0_20_Data.toString() };
      msg = _rb.getString("SHORTDESC_LEV1_COMPSCORE");
      MessageFormat.format(msg, l1_args);

      Object[] l2_args = { bucket_21_40_Data.toString() };
      msg = _rb.getString("SHORTDESC_LEV2_COMPSCORE");
      MessageFormat.format(msg, l2_args);

      Object[] l3_args = { bucket_41_60_Data.toString() };
      msg = _rb.getString("SHORTDESC_LEV3_COMPSCORE");
      MessageFormat.format(msg, l3_args);

      Object[] l4_args = { bucket_61_80_Data.toString() };
      msg = _rb.getString("SHORTDESC_LEV4_COMPSCORE");
      MessageFormat.format(msg, l4_args);

      Object[] l5_args = { bucket_81_100_Data.toString() };
      msg = _rb.getString("SHORTDESC_LEV5_COMPSCORE");
      MessageFormat.format(msg, l5_args);

      String legend1 = _rb.getString("LBL_LEV1_COMPSCORE");
      String legend2 = _rb.getString("LBL_LEV2_COMPSCORE");
      String legend3 = _rb.getString("LBL_LEV3_COMPSCORE");
      String legend4 = _rb.getString("LBL_LEV4_COMPSCORE");
      String legend5 = _rb.getString("LBL_LEV5_COMPSCORE");

      _barChartRows.add(new Object[] { bucketDate, legend1, bucket_0_20_Data.doubleValue() });
      _barChartRows.add(new Object[] { bucketDate, legend2, bucket_21_40_Data.doubleValue() });
      _barChartRows.add(new Object[] { bucketDate, legend3, bucket_41_60_Data.doubleValue() });
      _barChartRows.add(new Object[] { bucketDate, legend4, bucket_61_80_Data.doubleValue() });
      _barChartRows.add(new Object[] { bucketDate, legend5, bucket_81_100_Data.doubleValue() });
    }
  }

  /**
   * This function sets the available data range label and the latest collection label
   */
  private final void setCollectionMsgs()
  {
    String noData = _rb.getString("HDR_NO_DATA_AVAILABLE");
    Locale locale = this.getLocale();

    // Both labels start as the no-data text and are replaced only when the times they need exist.
    _availDateRangeLabel = noData;
    _lastDateLabel = noData;

    String startAvailTime = null;
    String endAvailTime = null;

    // if nulls, so be it, show no data message
    String msg = null;

    if (_availStartTime != null)
    {
      startAvailTime = ComplianceUtil.formatDate(locale, _availStartTime);
    }
    if (_availEndTime != null)
    {
      endAvailTime = ComplianceUtil.formatDate(locale, _availEndTime);
    }

    // The range label needs both ends, while the latest-data label below needs only the end. An
    // end without a start therefore shows a date there but no-data for the range.
    if ( (startAvailTime != null) && (endAvailTime != null))
    {
      // both have value
      Object[] c_args = { startAvailTime, endAvailTime };
      msg = _rb.getString("HDR_DATA_COLLECTED_CUSTOM");
      _availDateRangeLabel = MessageFormat.format(msg, c_args);
    }
    if (endAvailTime != null)
    {
      Object[] e_arg = { endAvailTime };
      msg = _rb.getString("HDR_LATEST_DATA_COLLECTED");
      _lastDateLabel = MessageFormat.format(msg, e_arg);
    }
  }
}
