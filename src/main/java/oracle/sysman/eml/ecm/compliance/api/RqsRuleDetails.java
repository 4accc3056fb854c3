/*
 * Loads one compliance rule's metadata, its violation-context column definitions and its
 * violations from the repository, and exposes them for display. init saves the target filter,
 * loads rule metadata once through initRuleInfo, runs the inherited by-target summary, and reloads
 * violations only if they were loaded before. getViolations otherwise loads them lazily with the
 * saved filter. initRuleInfo must succeed before violations are built, because initViolations
 * places each value by the column positions in m_ruleCols and by the target-guid column name. The
 * violation query returns one row per column value, and those rows are grouped by violation guid
 * into Violation objects that each hold a position-ordered value array.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

public class RqsRuleDetails extends RqsObjDetails
{
  private static final Logger s_log = Logger.getLogger(RqsRuleDetails.class);
  
  private String m_rule_iname = null;
  private int    m_importance = 0;
  /**
   * Keeps this default until initRuleInfo reads the severity that the rule query derives from the
   * importance level.
   */
  private int    m_severity = 15;
  private String m_ref_url = null;
  private String m_rationale = null;
  private String m_fixtext = null;
  private String m_warning = null;
  private String m_message = null;
  private String m_clear_msg = null;
  private String m_ca_type = null;
  private String m_ca_subtype = null;
  private String m_ca_reason = null;
  /**
   * Set by initRuleInfo to the internal name of the context column flagged is_target_guid;
   * initViolations writes the target's name into that column's slot of every violation.
   */
  private String m_targetGuid_col_iname = null;
  
  /**
   * Becomes true only after both rule cursors were read without an SQLException, so a failed load
   * is retried on the next init call.
   */
  private boolean                       m_infoInitialized = false;
  /**
   * Keyed by target GUID string, since initViolations looks targets up with trgGuid.stringValue();
   * init saves it so later getViolations calls reuse the same filter.
   */
  HashMap<String, RqsTarget>            m_filter_trgs = null;
  
  /**
   * Keyed by column internal name; null until initRuleInfo runs, and each entry's position is the
   * 1-based slot used for ordered values.
   */
  private HashMap<String, RuleCol>      m_ruleCols = null;
  /**
   * Null means violations were never loaded; init refreshes them only when this is non-null, so
   * the first load happens in getViolations.
   */
  private ArrayList<Violation>          m_violations = null;
  
  public RqsRuleDetails(RAW rqs_guid, RAW rule_guid, RAW root_cs_guid)
  {
    // Object type code given to the base class; the folder details class uses 2.
    setObjType((byte) 3);
    setRqsGuid(rqs_guid);
    setObjGuid(rule_guid);
    setRootCSGuid(root_cs_guid);
  }
  
  public final String getIName()      { return m_rule_iname; }
  public final int    getImportance() { return m_importance; }
  public final int    getRuleSeverity() { return m_severity; }
  public final String getRefUrl()     { return m_ref_url; }
  public final String getRationale()  { return m_rationale; }
  public final String getFixText()    { return m_fixtext; }
  public final String getWarning()    { return m_warning; }
  public final String getMessage()    { return m_message; }
  public final String getClearMsg()   { return m_clear_msg; }
  public final String getCAType()     { return m_ca_type; }
  public final String getCASubType()  { return m_ca_subtype; }
  public final String getCAReason()   { return m_ca_reason; }
  
  public final HashMap<String, RuleCol> getRuleColumns()
  {
    return m_ruleCols;
  }
  
  /**
   * Puts each column at index position minus 1, so positions must run 1..n with no gaps: positions
   * 1, 2, 3 land at indices 0, 1, 2. A position above the column count throws
   * ArrayIndexOutOfBoundsException, and a duplicate position overwrites the earlier column and
   * leaves another slot null.
   */
  public final RuleCol[] getOrderedRuleColumns()
  {
    RuleCol cols[] = new RuleCol[m_ruleCols.size()];
    Object values[] = m_ruleCols.values().toArray();
    RuleCol rc = null;
    for (int i = 0; i < values.length; i++)
    {
      rc = (RuleCol) values[i];
      cols[(rc.getPosition() -1)] = rc;
    }
    
    return cols;
  }
   
  /**
   * Relies on the filter saved by init, so init must have run first; passing doRefresh true
   * re-queries even when a cached list exists.
   */
  public final ArrayList<Violation> getViolations(Connection conn, Locale locale, boolean doRefresh)
  {
    // -- Note: we get the cached data if initialize already called w/ doRefresh == false
    if (m_violations == null || doRefresh)
      initViolations(conn, locale, m_filter_trgs);
    
    return m_violations;
  }
  
  public final void init(Connection conn, Locale locale, 
                         HashMap<String, RqsTarget> filter_trgs, boolean showSuppressed, boolean showViolations)
  {
    // -- save filter for future use by retrieval functions
    m_filter_trgs = filter_trgs;
    
    // The filter is already saved at this point, so a later getViolations call can still use it
    // with another connection.
    if (conn == null)
    {
      s_log.warning("RqsRuleDetails.init: Repository Connection is null");
      return;
    }
    
    // Rule metadata is loaded once per instance; a later init with a different locale does not
    // reload the texts or the title.
    if (!m_infoInitialized)
      initRuleInfo(conn, locale);

    initByTargetByRuleSummary(conn, locale, filter_trgs, showSuppressed, showViolations, getCSRb());
    
    // Keeps an already loaded violation list in step with the new filter; a list never loaded
    // stays unloaded until getViolations asks for it.
    if (m_violations != null)
      initViolations(conn, locale, filter_trgs);
  }
    
  public final boolean getRenderComplianceScore() { return false; }
  public final boolean getRenderRules()           { return false; }
  public final boolean getRenderViolations()      { return true; }
  public final boolean getRenderEvents()          { return false; }
  
  /**
   * Sets the locale and message bundle, then fills the rule fields and m_ruleCols from two cursors
   * opened by one anonymous PL/SQL block that binds the rule guid once.
   */
  public final void initRuleInfo(Connection conn, Locale locale)
  {
    OracleCallableStatement call = null;
    OracleResultSet result = null;

    setLocale(locale);
    setCSRb(ResourceBundle.getBundle(ComplianceMsg.class.getName(),
                                     locale));


    // Replaced before the query runs, so after an SQLException the map is empty or holds only the
    // columns read before the failure.
    m_ruleCols = new HashMap<String, RuleCol>();
    
    try
    {
      // Parameter 1 feeds p_rule_guid, parameter 2 returns the single rule row and parameter 3 the
      // rule's context columns; the CASE turns importance into an event severity, high or above to
      // critical, normal to warning, low or below to informational.
      call = (OracleCallableStatement) conn.prepareCall("DECLARE " + 
                 "p_rule_guid RAW(16)    := ?; " + 
					       "BEGIN "+
					       "OPEN ? FOR "+
                 "SELECT r.rule_iname AS LBL_INAME, " +
						       "r.rule_dname AS LBL_DNAME, " +
                 "r.rule_dname_nlsid AS LBL_DNAME_NLSID, " +
                 "r.description AS LBL_DESCRIPTION, " +
                 "r.description_nlsid AS LBL_DESCRIPTION_NLSID, " +
                 "r.importance_level AS LBL_IMPORTANCE, " +
                 "case when r.importance_level >= MGMT_CONFIG_STD.G_IMPORTANCE_HIGH then MGMT_GLOBAL.G_SEVERITY_CRITICAL "+
                 "when r.importance_level = MGMT_CONFIG_STD.G_IMPORTANCE_NORMAL then MGMT_GLOBAL.G_SEVERITY_WARNING "+
                 "when r.importance_level <= MGMT_CONFIG_STD.G_IMPORTANCE_LOW then MGMT_GLOBAL.G_SEVERITY_INFORMATIONAL "+
                 "end AS RULE_EVENT_SEVERITY, " +
                 "r.reference_url AS LBL_REFERENCE_URL, " +
                 "r.rationale AS LBL_RATIONALE, " +
                 "r.rationale_nlsid AS LBL_RATIONALE_NLSID, " +
                 "r.fixtext AS LBL_FIXTEXT, " +
                 "r.fixtext_nlsid AS LBL_FIXTEXT_NLSID, " +
                 "r.warning AS LBL_WARNING, " +
                 "r.warning_nlsid AS LBL_WARNING_NLSID, " +
                 "r.message AS LBL_MESSAGE, " +
                 "r.message_nlsid AS LBL_MESSAGE_NLSID, " +
                 "r.clear_message AS LBL_CLEARMSG, " +
                 "r.clear_message_nlsid AS LBL_CLEARMSG_NLSID, " +
                 "r.change_advisor_type AS LBL_CA_TYPE, " +
                 "r.change_advisor_subtype AS LBL_CA_SUBTYPE, " +
                 "r.change_advisor_reason AS LBL_CA_REASON " +
                 "FROM mgmt_cs_rule r " +
					       "WHERE r.rule_guid = p_rule_guid; " +
					       "OPEN ? FOR "+
                 "SELECT rc.column_iname AS LBL_INAME, " +
                 "rc.column_dname AS LBL_DNAME, " +
                 "rc.column_dname_nlsid AS LBL_DNAME_NLSID, " +
                 "rc.column_type AS LBL_TYPE, " +
                 "rc.column_position AS LBL_POSITION, " +
                 "rc.is_key AS LBL_ISKEY, " +
                 "rc.is_target_guid AS LBL_ISTARGETGUID, " +
                 "rc.is_hidden AS LBL_ISHIDDEN, " +
                 "rc.url_page_name AS LBL_LINKTEMP, " +
                 "rc.url_encode  AS LBL_LINKENCODE, " +
                 "rc.url_is_link_em_page AS LBL_EMLINK " +
                 "FROM mgmt_cs_rule_viol_ctx rc " +
					       "WHERE rc.rule_guid = p_rule_guid; " +
					       "END; ");
        
      call.clearParameters();
      // Bind indexes follow the order of the three question marks in the block.
      call.setRAW(1, getObjGuid());
      call.registerOutParameter(2, OracleTypes.CURSOR);
      call.registerOutParameter(3, OracleTypes.CURSOR);
          
      call.execute();
    
      //Get metadata for the rule
      result = (OracleResultSet) call.getCursor(2);
      // The guid selects at most one rule; when no row comes back, every rule field keeps its
      // default and the title is built from whatever display name is already set.
      if (result.next())
      {
        
        m_rule_iname = result.getString(1);
        // Each displayed text is resolved for the locale from its text column paired with its NLS
        // id column.
        setDName( ComplianceUtil.getProxyBundleString(result.getString(2), 
                                                      result.getString(3),
                                                      locale) );
        setDescription( ComplianceUtil.getProxyBundleString(result.getString(4), 
                                                            result.getString(5),
                                                            locale) );
        
        // Both values are read as bytes, so they are narrowed to the byte range.
        m_importance     = result.getByte(6);
        m_severity       = result.getByte(7);
        m_ref_url        = result.getString(8);
        m_rationale      = ComplianceUtil.getProxyBundleString(result.getString(9), 
                                                               result.getString(10),
                                                               locale);
        m_fixtext        = ComplianceUtil.getProxyBundleString(result.getString(11), 
                                                               result.getString(12),
                                                               locale);
        m_warning        = ComplianceUtil.getProxyBundleString(result.getString(13), 
                                                               result.getString(14),
                                                               locale);
        m_message        = ComplianceUtil.getProxyBundleString(result.getString(15), 
                                                               result.getString(16),
                                                               locale);
        m_clear_msg      = ComplianceUtil.getProxyBundleString(result.getString(17), 
                                                               result.getString(18),
                                                               locale);
        m_ca_type        = result.getString(19);
        m_ca_subtype     = result.getString(20);
        m_ca_reason      = result.getString(21);
      }
      JDBCUtil.close(result);
      
      // Get metadata for associated rule columns
      result = (OracleResultSet) call.getCursor(3);
      RuleCol rc = null;
      String rc_iname = null;
      String rc_dname = null;
      boolean rc_isTargetGuid = false;
      while (result.next())
      {
        rc_iname = result.getString(1);
        rc_dname = ComplianceUtil.getProxyBundleString(result.getString(2),
                                                       result.getString(3),
                                                       locale);
        
        // The target-guid column shows the localized TARGET label instead of its own display name,
        // and its internal name is remembered for violation assembly.
        rc_isTargetGuid = result.getBoolean(7);
        if (rc_isTargetGuid == true)
        {
          rc_dname = getCSRb().getString("TARGET");
          
          // -- we need this for populating the ordered column values of the violation model
          m_targetGuid_col_iname = rc_iname;
        }
        
        // Column 5 is the 1-based position that getOrderedRuleColumns and initViolations use as
        // array index plus one.
        rc = new RuleCol(rc_iname, rc_dname, result.getInt(4), result.getInt(5), /* col data */
                         result.getBoolean(6),                                   /* isKey */
                         rc_isTargetGuid,                                        /* isTargetGuid */
                         result.getBoolean(8),                                   /* isHidden */
                         result.getString(9),                                    /* link template */
                         result.getInt(10),                                      /* link encoding */
                         result.getBoolean(11));                                 /* is_em_link */
                          
        // A repeated internal name replaces the earlier entry, leaving fewer map entries than
        // rows.
        m_ruleCols.put(rc_iname, rc);
      }
      JDBCUtil.close(result);
    
      // Formats the HDR_RULE pattern with the display name as its only argument, so a {0}
      // placeholder receives that name.
      String title = getCSRb().getString("HDR_RULE");
      
      Object[] s_args = {getDName()};
      MessageFormat mf = new MessageFormat(title);
      
      setObjTitle(mf.format(s_args));   
      
      // Reached only when both cursors were read, so a failed load leaves the flag false.
      m_infoInitialized = true;
    }
    catch (SQLException e)
    {
      s_log.severe("RqsRuleDetails.initRuleInfo - SQLException ", e);
    }
    finally
    {
      JDBCUtil.close(call, result);
    }
    
    return;
  }
  
  
  //Retrieve the list of violations for this rule
  private void initViolations(Connection conn, 
                              Locale locale,
                              HashMap<String, RqsTarget> filter_trgs)
  {
    OraclePreparedStatement stmt = null;
    OracleResultSet result = null;
    
    // Created before the query, so an SQLException leaves an empty or partly filled list rather
    // than the previous one.
    m_violations = new ArrayList<Violation>();
    
    try
    {
      // -- create target guid filter array
      ArrayDescriptor guid_array = ArrayDescriptor.createDescriptor("GUID_ARRAY", conn);
      // Builds the GUID_ARRAY bind from the filter's targets; filter_trgs must be non-null here,
      // since values() is called on it directly.
      final RAW[] raw_guids = getTargetGuids(filter_trgs.values());
      
      // -- targets: expecting this to return multiple rows for each violation_guid, represents all the names/values to display
      stmt = (OraclePreparedStatement) conn.prepareStatement(
                 "SELECT v.violation_guid AS LBL_VIOLGUID, " +
                 "v.target_guid AS LBL_TRGGUID, " +
                 "v.target_timezone as LBL_TRGTIMEZONE, " +
                 "v.evaluation_date AS LBL_LASTEVALDATE, " +
                 "v.event_instance_id AS LBL_EVENTINSTANCEID, " +
                 "v.ora_rowscn AS LBL_EVENTORAROWSCN, " +
                 "v.is_suppressed AS LBL_SUPPRESSED, " +
                 "v.ev_owner AS LBL_EVOWNER, " +
                 "v.ev_res_state AS LBL_EVRESSTATE, " +
                 "v.ev_priority AS LBL_EVPRIORITY, " +
                 "v.ev_escalated AS LBL_EVESCALATED, " +
                 "v.ev_acknowledged AS LBL_EVACKNOWLEDGED, " +
                 "v.ev_last_update AS LBL_EVLASTUPDATE, " +
                 "col.column_iname AS LBL_COLINAME, " +
                 "col.column_value AS LBL_COLVALUE " +
                 "FROM (SELECT vl.rqs_guid, vl.violation_guid, vl.rule_guid, vl.target_guid as target_guid, ev.target_timezone, vl.evaluation_date, vl.event_instance_id, o.ora_rowscn as ora_rowscn, vl.is_suppressed, ev.event_owner as ev_owner, " +
                 "CASE WHEN ev.resolution_state = 'New'    THEN 'EVENT_RS_NEW' " +
                       " WHEN ev.resolution_state = 'Closed'   THEN 'EVENT_RS_CLOSED' " +
                       " WHEN ev.resolution_state = 'Resolved' THEN 'EVENT_RS_RESOLVED' " + 
                       " WHEN ev.resolution_state = 'Work In Progress' THEN 'EVENT_RS_WORK_IN_PROGRESS' " + 
                       " ELSE 'EVENT_RS_NEW' " +
                      "END as ev_res_state, " +
                  "CASE WHEN ev.priority = 'None'    THEN 'EVENT_PRIORITY_NONE' " +
                       " WHEN ev.priority = 'Urgent'    THEN 'EVENT_PRIORITY_URGENT' " +
                       " WHEN ev.priority = 'Very High' THEN 'EVENT_PRIORITY_VERY_HIGH' " +
                       " WHEN ev.priority = 'High'      THEN 'EVENT_PRIORITY_HIGH' " +
                       " WHEN ev.priority = 'Medium'    THEN 'EVENT_PRIORITY_MEDIUM' " +
                       " WHEN ev.priority = 'Low'       THEN 'EVENT_PRIORITY_LOW' " +
                       " ELSE 'EVENT_PRIORITY_NONE' " +
             "END as ev_priority, " +
             "ev.escalated as ev_escalated, " +
             "ev.acknowledge as ev_acknowledged, " +
             "ev.modified_date as ev_last_update " +
        	   "FROM mgmt_cs_eval_violation vl, mgmt$events ev, mgmt_events o " +
        	   "WHERE vl.event_instance_id = ev.event_instance_id(+) " +
             "AND vl.event_instance_id = o.sys_event_instance_id(+) " +
        	   ") v, TABLE(CAST(:filter_targets AS GUID_ARRAY)) vt, " +
        	   "(SELECT violation_guid, column_iname, column_value " +
        	   "FROM mgmt_cs_eval_viol_col WHERE rqs_guid = :rqs_guid " +
             "UNION ALL " +
             "SELECT violation_guid, key_iname as column_iname, key_value as column_value " +
             "FROM mgmt_cs_eval_viol_key WHERE rqs_guid = :rqs_guid " +
			       ") col " +
        	   "WHERE v.rqs_guid = :rqs_guid " +
        	   "AND v.rule_guid = :rule_guid " +
        	   "AND (:filter_target_count = 0 OR " + 
                   " v.target_guid = vt.column_value) " +
        	   "AND v.violation_guid = col.violation_guid(+) " +
        	   "ORDER BY LBL_VIOLGUID, LBL_TRGGUID");
        
    	stmt.clearParameters();
    	// Named binds let rqs_guid, used three times in the SQL, be set once.
    	stmt.setRAWAtName("rule_guid", getObjGuid());
    	stmt.setRAWAtName("rqs_guid", getRqsGuid());
    	stmt.setARRAYAtName("filter_targets", new ARRAY(guid_array, conn, raw_guids));
    	// The filter size is bound next to the array so the SQL can compare the target count
    	// against zero.
    	stmt.setIntAtName("filter_target_count", filter_trgs.size());
    	
	    result = (OracleResultSet) stmt.executeQuery();

      Violation v = null;
      // Starts as a value that no real violation row matches, so the first row always opens a new
      // Violation.
      String curr_vguid = ZERO_GUID.stringValue();
      RAW viol_guid = ZERO_GUID;
      RAW trgGuid   = ZERO_GUID;
      String[] col_vals = null;
      String col_iname = null;
      String col_value = null;
      int col_pos = 0;
      while (result.next())
      {
        viol_guid = result.getRAW(1);
        
        // A change of violation guid closes the previous group. For example, rows (V1, colA), (V1,
        // colB), (V2, no column) give V1 the values of colA and colB plus the target name, and V2
        // only the target name.
        if (!curr_vguid.equals(viol_guid.stringValue()))
        {
          // -- set previous violations col values
          if (v != null)
          {
            // The target name is written last, into the target-guid column's slot, so it replaces
            // any value the query put in that slot.
            col_pos = m_ruleCols.get(m_targetGuid_col_iname).getPosition() - 1;
            col_vals[col_pos] = v.getTarget().getName();
            
            v.setOrderedColumnValues(col_vals);
          }
          
          // Each violation gets a fresh array sized to the rule's column count; slots with no
          // matching row stay null.
          col_vals = new String[m_ruleCols.size()];
          
          trgGuid = result.getRAW(2);
          
          v =  new Violation(viol_guid, 
                             filter_trgs.get(trgGuid.stringValue()), 
                             result.getString(3),                 /* timezone */
                             result.getTimestamp(4),              /* lastEvalDate*/
                             result.getRAW(5),                    /* event_instance_id */
                             result.getString(6),                 /* event_orarowscn */
                             result.getBoolean(7),                /* is_suppressed */
                             result.getString(8),                 /* event_owner */
                             result.getString(9),                 /* event_resolution state */
                             result.getString(10),                /* event_priority */
                             result.getBoolean(11),               /* event_escalated state */
                             result.getBoolean(12),               /* event_acknowledged state */
                             result.getTimestamp(13));            /* event_last_update */
          
          m_violations.add(v);
          
          curr_vguid = viol_guid.stringValue();
        }
        
        col_iname = result.getString(14); 
        col_value = result.getString(15);
        
        // The column name is null when a violation has no column or key rows, because of the outer
        // join, and such a row adds no value.
        if (col_iname != null)
        {
          col_pos = m_ruleCols.get(col_iname).getPosition() - 1;
          col_vals[col_pos] = col_value;
        }
      }
      
      // process the last violation
      if (v != null)
      {
        col_pos = m_ruleCols.get(m_targetGuid_col_iname).getPosition() - 1;
        col_vals[col_pos] = v.getTarget().getName();
        
        v.setOrderedColumnValues(col_vals);
      }
    }
    catch(SQLException e)
    {
      s_log.severe("RqsRuleDetails.initViolations - SQLException ", e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    
    return;
  }
  
  // -- Models --
  
  public class RuleCol
  {
    private String m_colIName = null;
    private String m_colDName = null;
    private int    m_colType = 2;
    private int    m_position = 0;          // -- column position in query
    private boolean m_isKey = false;
    private boolean m_isTargetGuid = false;
    private boolean m_isHidden = false;
    private String m_linkTemplate = null;
    private int    m_linkEncode = 1;
    private boolean m_isEMLink = false;
    
    public RuleCol(String colIName, String colDName, int colType, int position, boolean isKey,
                   boolean isTargetGuid, boolean isHidden, String linkTemplate, int linkEncode,
                   boolean isEMLink)
    {
      m_colIName = colIName;
      m_colDName = colDName;
      m_colType = colType;
      m_position = position;
      m_isKey = isKey;
      m_isTargetGuid = isTargetGuid;
      m_isHidden= isHidden;
      m_linkTemplate = linkTemplate;
      m_linkEncode = linkEncode;
      m_isEMLink = isEMLink;
    }
    
    public final String  getIName() { return m_colIName; }
    public final String  getDName() { return m_colDName; }
    public final int     getType()  { return m_colType; }
    public final int     getPosition() { return m_position; }
    public final boolean isKey() { return m_isKey; }
    public final boolean isTargetGuidCol() { return m_isTargetGuid; }
    public final boolean isHidden() { return m_isHidden; }
    public final String  getLinkTemplate() { return m_linkTemplate; }
    public final int     getLinkEncode() { return m_linkEncode; }
    public final boolean isEMLink() { return m_isEMLink; }
  }
  
  /**
   * One violation of the rule together with its event state; the ordered column values are
   * attached after construction, once all rows of the violation have been read.
   */
  public class Violation
  {
    private RAW           m_viol_guid = null;
    private RqsTarget     m_target = null;
    private String        m_targetTimezone = null;
    private Timestamp     m_lastEvalDate = null;
    private RAW           m_eventInstanceId = null;
    private String        m_evenOraRowScn = null;
    private boolean       m_isSuppressed = false;
    private String[]      m_colVals = null;
    
    private String m_evOwner = null;
    private String m_evResState = null;
    private String m_evPriority = null;
    private boolean m_evEscalated = false;
    private boolean m_evAcknowledged = false;
    private Timestamp m_evLastUpdated = null;
    
    public static final byte COL_INAME = 0;
    public static final byte COL_VALUE = 1;
    public Violation(RAW viol_guid, RqsTarget target, String targetTimezone,
                     Timestamp lastEvaluationDate,
                     RAW eventInstanceId, String oraRowScn, boolean isSuppressed, 
                     String eventOwner, String eventResolutionState, String eventPriority,
                     boolean eventEscalated, boolean eventAcknowledged, Timestamp eventLastUpdated)
    {
      m_viol_guid = viol_guid;
      m_target = target;
      m_targetTimezone = targetTimezone;
      m_lastEvalDate = lastEvaluationDate;
      m_eventInstanceId = eventInstanceId;
      m_evenOraRowScn = oraRowScn;
      m_isSuppressed = isSuppressed;
      
      m_evOwner = eventOwner;
      m_evResState = eventResolutionState;
      m_evPriority = eventPriority;
      m_evEscalated = eventEscalated;
      m_evAcknowledged = eventAcknowledged;
      m_evLastUpdated = eventLastUpdated;
    }
    
    public final RAW getViolGuid() { return m_viol_guid; }
    public final RqsTarget getTarget() { return m_target; }
    public final String getTargetTimezone() { return m_targetTimezone; }
    public final Timestamp getEvaluationDate() { return m_lastEvalDate; }
    public final RAW getEventInstanceId() { return m_eventInstanceId; }
    public final String getOraRowScn() { return m_evenOraRowScn; }
    public final boolean isSuppressed() { return m_isSuppressed; }
    public final String[] getOrderedColumnValues() { return m_colVals; }
    
    public final String getEventOwner() { return m_evOwner; }
    public final String getEventResolutionState() { return m_evResState; }
    public final String getEventPriority() { return m_evPriority; }
    public final boolean isEventEscalated() { return m_evEscalated; }
    public final boolean isEventAcknowledged() { return m_evAcknowledged; }
    public final Timestamp getEventLastUpdated() { return m_evLastUpdated; }
    
    /**
     * Stores the caller's array itself without copying, so later writes to that array show through
     * getOrderedColumnValues.
     */
    public final void setOrderedColumnValues(String[] colVals)
    {
      m_colVals = colVals;
    }
  }
}
