/*
 * Builds a compliance summary for one object (a root or included standard, a rule folder or a
 * rule) from a single database round trip. initByTargetByRuleSummary binds the root standard,
 * standard and object GUIDs, plus the GUIDs of a map of filter targets, into one PL/SQL block that
 * returns a target cursor and a rule cursor. It turns each row into an RqsByTarget or RqsByRule
 * and folds the row's counts into totals held in fields, which the getters then read. The
 * by-target and by-rule lists are filtered when they are read, using the violations-only and
 * suppressions-only flags. The GUID setters must run before the helper, since their values are
 * bound into the call, and each helper run resets every counter and list first.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Abstract because subclasses supply init and the four getRender methods; every other method here
 * is final, so subclasses cannot change how the totals are gathered or read.
 */
public abstract class RqsObjDetails
{
    /**
     * Used only to report an SQLException raised while gathering the summaries.
     */
    private final static Logger s_log
        = Logger.getLogger(RqsObjDetails.class);

    /**
     * UNKNOWN - RqsObjDetail Object Type Not yet initialised 
     */
    public final static byte UNKNOWN = 0;
	
    /**
     * ROOT_CS - RqsObjDetail Object Type for Objects of type ROOT_CS
     *           This is a Compliance Standard with no parent Compliance Standard 
     */
	 
    public final static byte ROOT_CS = 1;
	
    /**
     * RULE_FOLDER - RqsObjDetail Object Type for Objects of type RULE_FOLDER
     *           This is a Folder containing Compliance Standard Rules 
     */
	 
    public final static byte RULE_FOLDER = 2;
	
    /**
     * RULE - RqsObjDetail Object Type for Objects of type RULE
     *           This is a  Compliance Standard Rule 
     */
	 
    public final static byte RULE = 3;
	
    /**
     * INCLUDED_CS - RqsObjDetail Object Type for Objects of type INCLUDED_CS
     *           This is a Compliance Standard with a parent, i.e. Included Compliance Standard 
     */
	 
    public final static byte INCLUDED_CS = 4;
	
    /**
     * Sixteen bytes that back ZERO_GUID, the starting value of all three GUID fields and the value
     * the GUID setters store in place of null.
     */
    public final static byte[] ZERO_BYTE_ARRAY = { (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, };

    /**
     * ZERO_GUID - Guid set to zero value 
     */
    public final static RAW ZERO_GUID = new RAW(ZERO_BYTE_ARRAY);
    
    public final static String EMPTY_STRING = "";
    
    /**
     * NOT_AVAILABLE - Used to reprsent no information available 
     */
    
    public final static byte NOT_AVAILABLE = (byte)-1;
    
    /**
     * Read and written only through getCSRb and setCSRb; the summary helper takes its own resource
     * bundle argument and does not use this field.
     */
    private ResourceBundle m_cs_rb = null;

	private Locale m_locale = null;
	/**
	 * Assigned by the summary helper; its values supply the GUIDs bound to the query, and its keys
	 * (GUID string values) are used to find the RqsTarget for each target row.
	 */
	private HashMap<String, RqsTarget> m_filter_targets = null;
    
    /**
     * Starts at UNKNOWN, and setObjType keeps it within the five type constants.
     */
    private byte m_objType = UNKNOWN;
    /**
     * The three GUID fields start at ZERO_GUID and their setters never store null, so the RAW
     * values bound at positions 2–4 and 8–10 of the summary call are never null.
     */
    private RAW m_rqsGuid = ZERO_GUID;
    private RAW m_objGuid = ZERO_GUID;
    private RAW m_root_cs_guid = ZERO_GUID;
    private String m_objTitle = null;
    private String m_dname = null;
    private String m_description = null;
    
    /**
     * Counts of targets by their worst violation status, taken from column 4 of the target cursor.
     */
    private int m_num_crit_event_trgs = 0;
    private int m_num_warn_event_trgs = 0;
    private int m_num_info_event_trgs = 0;
    private int m_num_trgs_w_no_events = 0;
    
    /**
     * Violation and suppression totals summed over all target rows.
     */
    private int m_num_crit_events = 0;
    private int m_num_warn_events = 0;
    private int m_num_info_events = 0;
    
    private int m_num_crit_supp = 0;
    private int m_num_warn_supp = 0;
    private int m_num_info_supp = 0;
    
    /**
     * Counts of targets by score severity; targets with any other severity value are not counted
     * in any of the three.
     */
    private int m_num_crit_score_trgs = 0;
    private int m_num_warn_score_trgs = 0;
    private int m_num_ok_score_trgs = 0;
    /**
     * -1 means no valid score has been seen yet; during a run it holds a running sum, which is
     * then divided into an average.
     */
    private int m_avg_score = -1;
    
    /**
     * Summed from each rule row's target counts, so these count targets across rules rather than
     * rules; for example, two rules with 3 and 2 non-compliant targets give 5.
     */
    private int m_num_non_comp_rules = 0;
    private int m_num_error_rules = 0;
    private int m_num_unknown_rules = 0;
    private int m_num_supp_rules = 0;
    private int m_num_comp_rules = 0;
    
    /**
     * Read only by getByTargetSummary and getByRuleSummary; when both flags are set, the
     * suppressions filter is applied and the violations filter is ignored.
     */
    private boolean m_bViolationsOnly = false;
    private boolean m_bSuppressionsOnly = false;
    
    /**
     * Filled in cursor order by the summary helper and cleared at the start of each run.
     */
    private ArrayList<RqsByTarget> m_all_trg_summ = new ArrayList<RqsByTarget>();
    private ArrayList<RqsByRule> m_all_rule_summ = new ArrayList<RqsByRule>();
    /**
     * Holds the RqsTarget of each target row, in the same order as m_all_trg_summ.
     */
    private ArrayList<RqsTarget> m_evaluated_trgs = new ArrayList<RqsTarget>();
	
    //
    // Getter and Setter methods
    //
    
    public final ResourceBundle getCSRb()
	{
	    return m_cs_rb;
	}

    public final void setCSRb(ResourceBundle rb)
	{
		m_cs_rb = rb;
	}

    
    public final Locale getLocale()
	{
	    return m_locale;
	}

    
    public final void setLocale(Locale l)
	{
		m_locale = l;
	}
    public final byte getObjType()
	{
	    return m_objType;
	}
    /**
     * setObjType
     *
     * This method can be used to intialise the
     * RqsObjDetail type.
     *
     * The object type must be one of the following:
     * <PRE>
     *
     *   UNKNOWN - Not yet initialised 
     *   ROOT_CS - Compliance Standard with no parent 
     *   INCLUDED_CS - Compliance Standard with a parent i.e. an Included CS 
     *   RULE_FOLDER - Folder containing Compliance Standard Rules 
     *   RULE - Compliance Standard Rule 
     * 
     * </PRE>
     *
     * @param objType - object type specified as one of the fields
     *                  within RqsObjDetail
     */
    public final void setObjType(byte objType)
	{
        // Maps the argument onto a type constant; any other byte, such as NOT_AVAILABLE (-1) or 7,
        // leaves the type as UNKNOWN.
        switch (objType)
        {
            case ROOT_CS:
                m_objType = ROOT_CS;
                break;
			case RULE_FOLDER:
				m_objType = RULE_FOLDER;
				break;
			case RULE:
				m_objType = RULE;
				break;
			case INCLUDED_CS:
				m_objType = INCLUDED_CS;
				break;
			default:
				m_objType = UNKNOWN;
				break;
        }
	}
    public final RAW getRqsGuid()
	{
	    return m_rqsGuid;
	}

    
    /**
     * A null argument becomes ZERO_GUID, so the standard GUID bound at positions 3 and 9 is never
     * null.
     */
    public final void setRqsGuid(RAW rqs_guid)
	{
        if (rqs_guid == null)
        {
            m_rqsGuid = ZERO_GUID;
        }
        else
        {
            m_rqsGuid = rqs_guid;
        }
	}
    
    public final RAW getObjGuid()
	{
	    return m_objGuid;
	}

    
    /**
     * A null argument becomes ZERO_GUID; this value is bound as the start object at positions 4
     * and 10.
     */
    public final void setObjGuid(RAW obj_guid)
	{
        if (obj_guid == null)
        {
            m_objGuid = ZERO_GUID;
        }
        else
        {
            m_objGuid = obj_guid;
        }
	}
    public final RAW getRootCSGuid()
	{
	    return m_root_cs_guid;
	}

    /**
     * A null argument becomes ZERO_GUID; this value is bound as the root standard at positions 2
     * and 8 and passed to every RqsByTarget and RqsByRule.
     */
    public final void setRootCSGuid(RAW root_cs_guid)
	{
        if (root_cs_guid == null)
        {
            m_root_cs_guid = ZERO_GUID;
        }
        else
        {
            m_root_cs_guid = root_cs_guid;
        }
	}

    public final String getObjTitle()
	{
	    return m_objTitle;
	}

    
    public final void setObjTitle(String title)
	{
		m_objTitle = title;
	}
    
    public final String getDName()
	{
	    return m_dname;
	}

    
    public final void setDName(String dname)
	{
		m_dname = dname;
	}
    
    public final String getDescription()
	{
	    return m_description;
	}

    
    public final void setDescription(String desc)
	{
		m_description = desc;
	}
    
    public final int getCritEventTargetCount()
	{
	    return m_num_crit_event_trgs;	
	}
    
    public final int getWarnEventTargetCount()
	{
	    return m_num_warn_event_trgs;	
	}
    
    public final int getInfoEventTargetCount()
	{
	    return m_num_info_event_trgs;	
	}
    
    public final int getNoEventTargetCount()
	{
	    return m_num_trgs_w_no_events;	
	}
    
    public final int getCritEventCount()
	{
	    return m_num_crit_events;	
	}
    
    public final int getWarnEventCount()
	{
	    return m_num_warn_events;	
	}
    
    public final int getInfoEventCount()
	{
	    return m_num_info_events;	
	}
    
    /**
     * Adds the three severity totals; for example, 2 critical, 5 warning and 1 info give 8.
     */
    public final int getTotalEventCount()
	{
	    return (m_num_crit_events + m_num_warn_events 
                            + m_num_info_events);	
	}
    
    public final int getCritSuppCount()
	{
	    return m_num_crit_supp;	
	}
    
    public final int getWarnSuppCount()
	{
	    return m_num_warn_supp;	
	}
    
    public final int getInfoSuppCount()
	{
	    return m_num_info_supp;	
	}
    
    /**
     * Adds the three suppression totals, collected separately from the violation totals.
     */
    public final int getTotalSuppCount()
	{
	    return (m_num_crit_supp + m_num_warn_supp 
                            + m_num_info_supp);	
	}
    
    public final int getCritTargetCount()
	{
	    return m_num_crit_score_trgs;	
	}
    
    public final int getWarnTargetCount()
	{
	    return m_num_warn_score_trgs;	
	}
    
    public final int getOkTargetCount()
	{
	    return m_num_ok_score_trgs;	
	}
    
    public final int getAvgScore()
	{
	    return m_avg_score;	
	}

    public final int getNonCompliantRuleCount()
	{
	    return m_num_non_comp_rules;	
	}
    
    public final int getErrorRuleCount()
	{
	    return m_num_error_rules;	
	}
    
    public final int getUnknownRuleCount()
	{
	    return m_num_unknown_rules;	
	}
    
    public final int getSuppressedRuleCount()
	{
	    return m_num_supp_rules;	
	}
    
    public final int getCompliantRuleCount()
	{
	    return m_num_comp_rules;	
	}
    
    /**
     * Adds the non-compliant, error, unknown and compliant counts but leaves the suppressed count
     * out; for example, 4, 1, 0 and 10 with 3 suppressed gives 15.
     */
    public final int getTotalEvaluatedRuleCount()
	{
	    return (m_num_non_comp_rules + 
                        m_num_error_rules +
                        m_num_unknown_rules + 
                        m_num_comp_rules);	
	}
    
    /**
     * Changes only what the list getters return; the query's own violations filter comes from the
     * showViolations argument of the summary helper.
     */
    public final void setViolationsOnly (boolean violsOnly)
	{
		m_bViolationsOnly = violsOnly;
	}

    public final void setSuppressionsOnly(boolean suppOnly)
    {
        m_bSuppressionsOnly = suppOnly;
    }
    
    /**
     * Builds a new filtered list on each call when a flag is set: with suppressions-only, it keeps
     * targets whose suppression event total is above zero; otherwise, with violations-only, it
     * keeps targets whose event total is above zero.
     */
    public final ArrayList<RqsByTarget> getByTargetSummary()
	{
	    ArrayList<RqsByTarget> trgList = null;

        if (m_bSuppressionsOnly == true)
        {
            trgList = new ArrayList<RqsByTarget>();
            
            RqsByTarget trg = null;
            
            for (int i = 0; i < m_all_trg_summ.size(); i++)
            {
                trg = m_all_trg_summ.get(i);
                if (trg.getTotalSuppressionEventCount() > 0)
                {
                    trgList.add(trg);
                }
            }
        }
        else  if (m_bViolationsOnly == true)
        {
            trgList = new ArrayList<RqsByTarget>();
            
            RqsByTarget trg = null;
            
            for (int i = 0; i < m_all_trg_summ.size(); i++)
            {
                trg = m_all_trg_summ.get(i);
                if (trg.getTotalEventCount() > 0)
                {
                    trgList.add(trg);
                }
            }
        }
        else 
        {
            // With neither flag set, the internal list itself is returned, so changes the caller
            // makes to it show up in later calls.
            trgList = m_all_trg_summ;
        }
        
		return trgList;	
	}
    
    /**
     * Always the unfiltered size, whatever the flags are, so it can be larger than the size of
     * getByTargetSummary.
     */
    public final int getTotalTargetCount()
	{
	    return m_all_trg_summ.size();	
	}
    
    /**
     * Same pattern as the by-target list: suppressions-only keeps rules with at least one
     * suppressed target, violations-only keeps rules with at least one non-compliant target, and
     * with no flag the internal list is returned directly.
     */
    public final ArrayList<RqsByRule> getByRuleSummary()
	{
	    ArrayList<RqsByRule> ruleList = null;
	    
        if (m_bSuppressionsOnly == true)
        {
            ruleList = new ArrayList<RqsByRule>();
            
            RqsByRule rule = null;
            
            for (int i = 0; i < m_all_rule_summ.size(); i++)
            {
                rule = m_all_rule_summ.get(i);
                if (rule.getSuppressTargetCount() > 0)
                {
                    ruleList.add(rule);
                }
            }
        }
        else if (m_bViolationsOnly == true)
        {
            ruleList = new ArrayList<RqsByRule>();
            
            RqsByRule rule = null;
            
            for (int i = 0; i < m_all_rule_summ.size(); i++)
            {
                rule = m_all_rule_summ.get(i);
                if (rule.getNonCompliantTargetCount() > 0)
                {
                    ruleList.add(rule);
                }
            }
        }
        else
        {
            ruleList = m_all_rule_summ;
        }

		return ruleList;	
	}
	
    /**
     * Unfiltered count of rule rows from the last summary run.
     */
    public final int getTotalRuleCount()
	{
	    return m_all_rule_summ.size();	
	}
	
	/**
	 * Returns the internal list, which the summary helper clears and refills on each run.
	 */
	public final ArrayList<RqsTarget> getEvaluatedTargets()
	{
		return m_evaluated_trgs;
	}
    
	 /**
	  * Returns one GUID per target, in the collection's iteration order; for example, a collection
	  * of three targets gives an array of length 3, and null gives an empty array.
	  */
	 public final static RAW[] getTargetGuids (Collection<RqsTarget> target_coll)
     {
     		RAW[] rawArray = null;    		
     		// Both the element array and the result size come from the same collection, so the
     		// loop below fills every slot.
     		Object[] trgs = (target_coll == null) ? new Object[0] : target_coll.toArray();
     		
     		if (target_coll == null)
     		{
     			rawArray = new RAW[0];
     		}
     		else
     		{
	     		rawArray = new RAW[target_coll.size()];
	     		
     		}
     		
     		for (int i = 0; i < trgs.length; i++)
     		{
     			rawArray[i] = ((RqsTarget)trgs[i]).getGuid();
     		}
     		
     	
     		return rawArray;
     }
     
	 /**
	  * Subclasses supply the initialisation; the protected summary helper below takes the same
	  * first five arguments.
	  */
	 public abstract void init(Connection conn, 
                     Locale locale, 
                     HashMap<String, RqsTarget> filter_targets, 
                     boolean showSuppressed,
                     boolean showViolations);

    public abstract boolean getRenderComplianceScore();
    public abstract boolean getRenderRules();
    public abstract boolean getRenderViolations();
    public abstract boolean getRenderEvents();
    
	

	
	  /**
	   * Fills the targets, rules and totals for the object described by the three GUID fields,
	   * which must be set beforehand. The locale and resource bundle are passed to each summary
	   * object, and the two flags go to the database as 1/0.
	   */
	  protected final void initByTargetByRuleSummary(Connection conn, 
                                               Locale locale,
                                               HashMap<String, RqsTarget> filter_targets,
                                               boolean showSuppressed,
                                               boolean showViolations,
                                               ResourceBundle complianceRb)
    {
        OracleCallableStatement call = null;
        OracleResultSet result = null;
        
        // Every counter and list is reset before the query, so repeated calls do not add to the
        // previous run's totals, and a failed run leaves zeros instead of stale values.
        m_filter_targets = filter_targets;
        m_num_crit_event_trgs = 0;
        m_num_warn_event_trgs = 0;
        m_num_info_event_trgs = 0;
        m_num_trgs_w_no_events = 0;
        m_num_crit_events = 0;
        m_num_warn_events = 0;
        m_num_info_events = 0;
        m_num_crit_supp = 0;
        m_num_warn_supp = 0;
        m_num_info_supp = 0;
        m_all_trg_summ.clear();
        m_all_rule_summ.clear();
        m_evaluated_trgs.clear();
        m_num_crit_score_trgs = 0;
        m_num_warn_score_trgs = 0;
        m_num_ok_score_trgs = 0;
        m_avg_score = -1;
        m_num_non_comp_rules = 0;
        m_num_error_rules = 0;
        m_num_unknown_rules = 0;
        m_num_supp_rules = 0;
        m_num_comp_rules = 0;
        
        try
        {
            //
            // Retrieve SQL ARRAY descriptor for GUID 
            //
            ArrayDescriptor guid_array = 
                ArrayDescriptor.createDescriptor("GUID_ARRAY", conn);
            
            
            // The filter target GUIDs are collected once and bound twice, as GUID_ARRAY values for
            // both functions.
            RAW[] raw_guids = getTargetGuids(m_filter_targets.values());
                        
            // One anonymous block runs both functions in a single call. Placeholders are numbered
            // in text order: 1 is the target cursor, 2–6 are its inputs, 7 is the rule cursor and
            // 8–13 are its inputs.
            call = (OracleCallableStatement)conn.prepareCall(
              "BEGIN " +
                " ? := em_cs_eval_util.get_targets( " +
                        "        p_root_cs_guid    => ?, " +
                        "        p_rqs_guid        => ?, " +
                        "        p_start_obj_guid  => ?, " +
                        "        p_filter_trgs     => ?, " +
                        "        p_show_suppressed => ?); " +
            
                " ? := em_cs_eval_util.get_rules( " +
                        "        p_root_cs_guid    => ?, " +
                        "        p_rqs_guid        => ?, " +
                        "        p_start_obj_guid  => ?, " +
                        "        p_filter_trgs     => ?, " +
                        "        p_show_suppressed => ?, " +
                        "        p_show_violations => ?); " +

              "END;");
            
            // Placeholders 1 and 7 are outputs and are read back as cursors after execute.
            call.clearParameters();
           
            call.registerOutParameter(1,OracleTypes.CURSOR);
            call.setRAW(2, m_root_cs_guid);
            call.setRAW(3, m_rqsGuid);
            call.setRAW(4, m_objGuid);
            //  create an oracle.sql.ARRAY from oracle.sql.ArrayDescriptor and java-guid-array
            call.setARRAY(5, new ARRAY(guid_array, conn, raw_guids));
            // The boolean flags are sent as integers: 1 for true, 0 for false.
            if (showSuppressed == true)
            {
                call.setInt(6, 1);
            }
            else
            {
                call.setInt(6, 0);
            }
            
            call.registerOutParameter(7,OracleTypes.CURSOR);
            call.setRAW(8, m_root_cs_guid);
            call.setRAW(9, m_rqsGuid);
            call.setRAW(10, m_objGuid);
            //  create an oracle.sql.ARRAY from oracle.sql.ArrayDescriptor and java-guid-array
            call.setARRAY(11, new ARRAY(guid_array, conn, raw_guids));
            if (showSuppressed == true)
            {
                call.setInt(12, 1);
            }
            else
            {
                call.setInt(12, 0);
            }
            if (showViolations == true)
            {
                call.setInt(13, 1);
            }
            else
            {
                call.setInt(13, 0);
            }
            // Both cursors are available only after this single execution.
            call.execute();
            
            // 
            // Retrieve results of get targets
            //
            result = (OracleResultSet) call.getCursor(1);
            
            RqsByTarget t = null;
            RAW trgGuid = null;
            String trgName = null;
            String trgTimezone = null;
            
            int maxEventStatus = 0;
            int critEventCount = 0;
            int warnEventCount = 0;
            int infoEventCount = 0;
            
            int critSuppCount = 0;
            int warnSuppCount = 0;
            int infoSuppCount = 0;
            
            Timestamp lastEval = null;
            
            int compRuleCount = 0;
            int nonCompRuleCount = 0;
            int complianceScore = 0;
            int critThreshold = 0;
            int warnThreshold = 0;
            int scoreSeverity = 0;
            int validScoreCount = 0;
            
            // Each target row is read by column position, 1 to 17; the order must match the cursor
            // that get_targets returns.
            while (result.next())
            {
                trgGuid = result.getRAW(1);
                trgName = result.getString(2);
                trgTimezone = result.getString(3);
                maxEventStatus = result.getInt(4);
                critEventCount = result.getInt(5);
                warnEventCount = result.getInt(6);
                infoEventCount = result.getInt(7);
                critSuppCount = result.getInt(8);
                warnSuppCount = result.getInt(9);
                infoSuppCount = result.getInt(10);
                lastEval = result.getTimestamp(11);
                compRuleCount = result.getInt(12);
                nonCompRuleCount = result.getInt(13);
                complianceScore = result.getInt(14);
                critThreshold = result.getInt(15);
                warnThreshold = result.getInt(16);
                scoreSeverity = result.getInt(17);
                
                // The target is found by its GUID string value in the filter map, and everything
                // else comes from the row's columns.
                t = new RqsByTarget(m_root_cs_guid,
                               m_rqsGuid,
                               m_objGuid,
                               filter_targets.get(trgGuid.stringValue()),
                               trgTimezone,
                               lastEval,
                               compRuleCount,
                               nonCompRuleCount,
                               critEventCount,
                               warnEventCount,
                               infoEventCount,
                               critSuppCount,
                               warnSuppCount,
                               infoSuppCount,
                               maxEventStatus,
                               complianceScore,
                               critThreshold,
                               warnThreshold,
                               scoreSeverity,
                               locale,
                               complianceRb);
                
                m_all_trg_summ.add(t);
                // Kept in step with m_all_trg_summ, so both lists have one entry per target row.
                m_evaluated_trgs.add(t.getTarget());
                
                //
                // Increment Overall count of Targets w/ 
                // Critical, Warning, and Info Violations
                // (25 = critical, 20 = warning, 18 = info, 15 = none)
                //
                switch (maxEventStatus)
                {
                    // Status values not listed here fall to the default branch and are not counted
                    // in any of the four target counts.
                    case 25:
                        m_num_crit_event_trgs++;
                        break;
                    case 20:
                        m_num_warn_event_trgs++;
                        break;
                    case 18:
                        m_num_info_event_trgs++;
                        break;
                    case 15:
                        m_num_trgs_w_no_events++;
                        break;
                    default:
                        break;
                }
                
                
                //
                // Increment Overall count of Critical, Warning, and Info 
                // Violations (including suppressed)
                //
                m_num_crit_events = m_num_crit_events + critEventCount;
                m_num_warn_events = m_num_warn_events + warnEventCount;
                m_num_info_events = m_num_info_events + infoEventCount;
                
                m_num_crit_supp = m_num_crit_supp + critSuppCount;
                m_num_warn_supp = m_num_warn_supp + warnSuppCount;
                m_num_info_supp = m_num_info_supp + infoSuppCount;
                
                //
                // Increment count of Critical, Warning and Ok Targets
                // (25 = critical, 20 = warning, 15 = ok)
                //
                switch(scoreSeverity)
                {
                    // The switch has no default branch, so severities other than 25, 20 and 15 are
                    // left out of all three score counts.
                    case 25:
                        m_num_crit_score_trgs++;
                    break;
                
                    case 20:
                        m_num_warn_score_trgs++;
                    break;
                
                    case 15:
                        m_num_ok_score_trgs++;
                    break;
                }
        
                //
                // Include target in calculation for avg compliance score
                // only if a valid compliance score (not -1) was returned
                // for the target
                //
                if (complianceScore != -1)
                {
                    // For example, scores 90, -1 and 70 leave validScoreCount at 2 and the running
                    // sum at 160, since the -1 row is skipped.
                    validScoreCount++;
                    if (m_avg_score == -1)
                    {
                        // The first valid score replaces the -1 marker instead of being added to
                        // it, which would make the sum one too low.
                        m_avg_score = complianceScore;
                    }
                    else
                    {
                        m_avg_score = m_avg_score + complianceScore;
                    }
                }
            }
            
            //
            // Calculate Average Compliance Score
            //
            if (m_avg_score != -1)
            {
                // Sums the valid scores and divides by the number of targets with a valid score,
                // using integer division. For example, scores 80 and 65 give 145 / 2 = 72.
                m_avg_score = m_avg_score / validScoreCount;
            }
            
            // The target cursor is closed before the rule cursor replaces it in the same variable.
            JDBCUtil.close(result);

            //
            // Retrieve results of get rules
            //
            result = (OracleResultSet) call.getCursor(7);
            
            RqsByRule r = null;
            // Default owner GUID for rules; each row below sets it again.
            RAW ruleRqsGuid = m_rqsGuid;
            RAW ruleGuid = null;
            String ruleDName = null;
            int ruleImportance = 0;
            int ruleSeverity = 0;
            int nonCompTrgCount = 0;
            int compTrgCount = 0;
            int errorTrgCount = 0;
            int unknownTrgCount = 0;
            int suppTrgCount = 0;
            
            RAW ruleICSRqsGuid = null;
            String ruleICSTrgType = null;
            String ruleICSDName = null;
            String ruleICSAuthor = null;
            int ruleICSVersion = 0;
            
            while (result.next())
            {
                // Rule columns are also read by position; columns 2–3 and 13–14 are not stored but
                // are turned into display names below.
                ruleGuid = result.getRAW(1);
                ruleImportance = result.getInt(4);
                ruleSeverity = result.getInt(5);
                nonCompTrgCount = result.getInt(6);
                compTrgCount = result.getInt(7);
                errorTrgCount = result.getInt(8);
                unknownTrgCount = result.getInt(9);
                suppTrgCount = result.getInt(10);
                ruleICSRqsGuid = result.getRAW(11);
                ruleICSTrgType = result.getString(12);
                ruleICSAuthor =  result.getString(15);
                ruleICSVersion = result.getInt(16);                                    

                // Get String Bundle for Rule Display Name
                ruleDName = ComplianceUtil.getProxyBundleString(
                                    result.getString(2),
                                    result.getString(3),
                                    locale);
                
                
                
                // Get String Bundle for Included CS Display Name
                ruleICSDName = ComplianceUtil.getProxyBundleString(
                                    result.getString(13),
                                    result.getString(14),
                                    locale);
                                    
                
                // 
                // If the rule is defined within an Include Compliance Standard
                // use the GUID for the ICS
                //
                if (ruleICSRqsGuid != null)
                {
                    // Set on every row, and the else branch restores m_rqsGuid, so an included
                    // standard's GUID from one row never carries over to the next.
                    ruleRqsGuid = ruleICSRqsGuid; 
                }
                else
                {
                    ruleRqsGuid = m_rqsGuid;
                }
    
                // Each rule also receives the filter map, the same one whose GUIDs were bound to
                // the query.
                r = new RqsByRule( m_root_cs_guid,
                                        ruleRqsGuid,
                                        ruleGuid,
                                        ruleDName,
                                        ruleImportance,
                                        ruleSeverity,
                                        compTrgCount,
                                        nonCompTrgCount,
                                        errorTrgCount,
                                        unknownTrgCount,
                                        suppTrgCount,
                                        ruleICSTrgType,
                                        ruleICSDName,
                                        ruleICSAuthor,
                                        ruleICSVersion,
                                        locale,
                                        complianceRb,
                                        filter_targets);
                
                m_all_rule_summ.add(r);
                
                // These add target counts from each rule row, so getTotalEvaluatedRuleCount
                // reports targets summed over rules.
                m_num_non_comp_rules += nonCompTrgCount;
                m_num_error_rules += errorTrgCount;
                m_num_unknown_rules += unknownTrgCount;
                m_num_supp_rules += suppTrgCount;
                m_num_comp_rules += compTrgCount;
            }
            
            JDBCUtil.close(result);
        }
        catch (SQLException e)
        {
            // The error is logged but not rethrown, so callers get whatever totals and rows were
            // gathered before the failure, starting from the reset values.
            s_log.severe("RqsObjDetails.initByTargetByRuleSummary - "
                    + "SQLException ", e);
        }
        finally
        {
            // Runs on success and on failure, closing the statement and whichever result set the
            // variable holds last.
            JDBCUtil.close(call, result);   
        }
    }
}
