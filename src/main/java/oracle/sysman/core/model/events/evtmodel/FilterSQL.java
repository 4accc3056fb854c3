/*
 * Builds parameterized SQL for event views and summary counts from an EventFilter. Each generate
 * method starts a fresh parameter list and lets the filter append its bind values in placeholder
 * order. getParameters returns that list, so it is only valid after a generate call and matches
 * the most recent one. When a row limit above zero is set, the view SQL is wrapped in an outer
 * ROWNUM query whose limit is bound as the final parameter.
 */
package oracle.sysman.core.model.events.evtmodel;

import java.util.ArrayList;
import java.util.List;

import oracle.sql.NUMBER;

public  class FilterSQL
{
  public static final String VIEW_SELECT_CLAUSE = "SELECT e.* , NVL(avail.current_status,-1) current_status ";
  public static final String VIEW_SELECT_TABLE = " FROM mgmt_events e, mgmt_current_availability avail ";
  public static final String EVENT_TAGET_TABLE = " (SELECT DISTINCT eT.sys_event_instance_id FROM mgmt_event_targets eT, tgt  WHERE eT.target_guid = tgt.target_guid AND eT.sys_open_flag = 1) eMT ";
  
  /**
   * The (+) outer join keeps events that have no availability row, and the NVL in the select
   * clause turns their missing status into -1.
   */
  public static final String VIEW_WHERE_CLAUSE_PREFIX = " WHERE e.is_viewable = 1 AND e.target_guid = avail.target_guid(+) ";
  
  /**
   * Counts open events per event type and severity. Each SUM(DECODE(...)) counts rows that meet
   * one test. For example, pri_total counts priorities 1 and 2, and last_day_total counts rows
   * created within the last day, where SIGN(...) is -1.
   */
  public static final String SUMMARY_COUNT_SELECT_CLAUSE = "SELECT event_type, sys_severity, count(*) total, SUM(DECODE(sys_owner,'<SYSTEM>',1,0)) unassgn_total, SUM(DECODE(SIGN((sys_extract_utc(systimestamp)-1)-sys_creation_date),-1,1,0)) last_day_total, SUM(DECODE(sys_escalated,1,1,0)) esc_total, SUM(DECODE(sys_acknowledge,1,0,1)) unack_total, SUM(DECODE(sys_suppressed,1,1,0)) suppress_total, SUM(DECODE(sys_priority,1,1,DECODE(sys_priority,2,1,0))) pri_total ";
  public static final String SUMMARY_SELECT_TABLE = "FROM mgmt_events_short e ";
  public static final String SUMMARY_WHERE_CLAUSE_PREFIX = "WHERE e.sys_open_flag=1 AND e.is_viewable = 1 AND e.sys_suppressed=0 ";
  public static final String SUMMARY_COUNT_GROUP_BY = " GROUP BY event_type, sys_severity";
  
  /**
   * Outer wrapper used only when a row limit is set; LIMIT_REC_CLAUSE closes it.
   */
  private static final String ROW_NUM_SELECT = "SELECT /*+FIRST_ROWS(1000)*/ * FROM (";
  private static final String LIMIT_REC_CLAUSE = " ) WHERE ROWNUM <= ? ";
  
  protected EventFilter mEventFilter = null;
  protected List<FilterSQLParam> mSQLFilterParams = null;
  /**
   * A value of 0 or below means no row limit is applied.
   */
  protected int mMaxRows = 0;

  public FilterSQL(EventFilter filter)
  {
    mEventFilter = filter;
  }
  
  public void setMaxRowsToFetch(int maxRows)
  {
    mMaxRows = maxRows;
  }
  
  /**
   * For example, with maxRows 500 the result is the ROW_NUM_SELECT prefix, then the filter SQL,
   * then " ) WHERE ROWNUM <= ? ". NUMBER 500 is appended after all of the filter's own parameters,
   * matching the final placeholder.
   */
  public String getEventViewSQL()
  {
    mSQLFilterParams = new ArrayList<FilterSQLParam>();
    String filterSQL = mEventFilter.generateCustomViewSQL(mSQLFilterParams);
    StringBuilder sBuilder = new StringBuilder();
    
    if (mMaxRows > 0)
    {
      sBuilder.append(ROW_NUM_SELECT);
    }
    sBuilder.append(filterSQL);
     
    //if max rows specified, limit the number of rows returned.
    if (mMaxRows > 0)
    {
      sBuilder.append(LIMIT_REC_CLAUSE);
      NUMBER mRows = new NUMBER(mMaxRows);
      FilterSQLParam param = new FilterSQLParam(mRows);
      mSQLFilterParams.add(param);
    }
    return sBuilder.toString();
  }
  
  public List<FilterSQLParam> getParameters()
  {
    return mSQLFilterParams;
  }
  
  /**
   * Summary SQL ignores mMaxRows. It only resets the parameter list and returns the filter's
   * summary query.
   */
  public String generateSummarySQL()
  {
    mSQLFilterParams = new ArrayList<FilterSQLParam>();
    String filterSQL = mEventFilter.generateSummaryCountSQL(mSQLFilterParams);
    return filterSQL;
  }
}
