/*
 * Tracks which part of a compliance standard's result tree is being viewed: the root standard, the
 * current standard (the root or an included one) and the current object (the standard itself, a
 * rule folder or a rule). The constructors only record which root standard to use, while the first
 * getter or changeFilterTargets runs initRootCSResults. That step loads the root's guids, the map
 * of valid filter targets and the retired-standards list through a single PL/SQL block. The map
 * and the violation and suppression flags are then passed to every RqsCSDetails,
 * RqsRuleFolderDetails or RqsRuleDetails the navigation methods build. Those methods move
 * m_curr_cs and m_curr_obj, reloading only when the requested guid differs from what is current.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

public class RootCSResults 
{
    /**
     * Every timing message is built inside an isFinestEnabled check, so the string concatenation
     * costs nothing when finest logging is off; the elapsed time is divided by 1000 with integer
     * division, so 1500 ms logs as 1.
     */
    private static final Logger  s_log = Logger.getLogger (RootCSResults.class);
    // ---------------- Member Variables --------------------------
    private Locale                      m_locale = null;
    /**
     * Filter list last handed to initRootCSResults and reused on each lazy re-init; while it is
     * null or empty, the PL/SQL block falls back to every target evaluated under the root.
     */
    private String[][]                  m_ui_targets = null;
    /**
     * Always the root standard; its rqs and object guids are only filled in by a successful
     * initRootCSResults.
     */
    private RqsCSDetails                m_root_cs = null;
    /**
     * Either m_root_cs or an included-standard object of type 4; identity comparisons against
     * m_root_cs and m_curr_obj decide which objects need init or flag updates.
     */
    private RqsCSDetails                m_curr_cs = null;
    /**
     * Equal to m_curr_cs when a standard is selected, otherwise the rule folder or rule selected
     * under it.
     */
    private RqsObjDetails               m_curr_obj = null;
    /**
     * Keyed by target guid string and rebuilt as a new map on every initRootCSResults call, so
     * objects initialised earlier keep the map they were given.
     */
    private HashMap<String, RqsTarget>  m_valid_filter_trgs = null;
    /**
     * Stays false after a failed init, so the next getter tries initRootCSResults again.
     */
    private boolean                     m_bInitialized = false;
    private boolean                     m_bViolationsOnly = false;
    private boolean                     m_bSuppressionsOnly = false;
    //-------------------------------------------------------
    private ArrayList<RetiredCS>  m_retired_standards = null;
    private long        m_start = 0L;
    
    /**
     * Needs no database access; the root starts with zero guids until initRootCSResults resolves
     * them from name, author and version.
     */
    public RootCSResults (Connection  conn, 
                          Locale      locale,
                          String      root_cs_iname,
                          String      root_cs_author,
                          int         root_cs_version)
    {
      m_start = System.currentTimeMillis();
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : RootCSResults INIT TIME 1: " + ((System.currentTimeMillis() - m_start)/1000));
      }      
      m_locale = locale;
      // Type 1 is the root standard, matching case 1 in getSelectedObjDetails.
      m_root_cs = new RqsCSDetails ((byte)1, RqsObjDetails.ZERO_GUID, RqsObjDetails.ZERO_GUID);
      m_root_cs.setCSInfo (root_cs_iname, root_cs_author, root_cs_version);
      m_curr_obj = m_curr_cs = m_root_cs;
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : RootCSResults INIT TIME 2(DONE): " + ((System.currentTimeMillis() - m_start)/1000));
      }       
    }
    
    
    
    /**
     * Looks up name, author and version for the given standard guid; if no row matches they stay
     * null, null and 0 and the object is still built.
     */
    public RootCSResults (Connection  conn, 
                          Locale      locale,
                          RAW         root_cs_guid)
        throws SQLException
    {
      m_start = System.currentTimeMillis();
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : RootCSResults INIT2 TIME 1: " + ((System.currentTimeMillis() - m_start)/1000));
      }      
      
      String  iname = null;
      String  author = null;
      int     version = 0;
      ResultSet  rs = null;
      OraclePreparedStatement pstmt = null;
      try
      {
        pstmt = (OraclePreparedStatement)conn.prepareStatement ("SELECT cs_iname, author, version FROM  mgmt_cs_config_standard WHERE cs_guid = ?");
        pstmt.clearParameters();
        pstmt.setRAW(1, root_cs_guid);
        rs = pstmt.executeQuery();
        if ( rs.next())
        {
          iname = rs.getString(1);
          author = rs.getString(2);
          version = rs.getInt(3);
        }
        // no error message out if metadata not found here; 
        // later processing ends up with no content to draw.
        m_locale = locale;
        // Unlike the other constructor, the third argument is the given guid rather than the zero
        // guid.
        m_root_cs = new RqsCSDetails ((byte)1, RqsObjDetails.ZERO_GUID, root_cs_guid);
        m_root_cs.setCSInfo (iname, author, version);
        m_curr_obj = m_curr_cs = m_root_cs;
      }
      finally
      {
        // Runs whether or not the query threw, so a SQLException leaves the constructor without
        // leaking the statement.
        JDBCUtil.close (pstmt, rs);
        if ( s_log.isFinestEnabled())
        {
          s_log.finest (" @RESULTS_TIMING : RootCSResults INIT2 TIME 2(DONE): " + ((System.currentTimeMillis() - m_start)/1000));
        }         
      }
    }
    
    
 // ----------------------------------------------------------------------------   
    public final String[][]  getUIFilterTargets()
    {
      return m_ui_targets;
    }
    
    /**
     * May be null: before initialisation, and when no retired standards were found.
     */
    public final ArrayList<RetiredCS>  getRetiredStandards()
    {
      return m_retired_standards;
    }
    
 // ----------------------------------------------------------------------------   
    public final RqsObjDetails changeFilterTargets (Connection conn, String[][]  ui_filter_trgs)
    {
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : changeFileterTargets TIME 1: " + ((System.currentTimeMillis() - m_start)/1000));
      }        
      // Cleared first so that, if the re-init fails, later getters retry it.
      m_bInitialized = false;
      initRootCSResults (conn, m_root_cs.getCSIName(), m_root_cs.getAuthor(), m_root_cs.getVersion(), ui_filter_trgs);
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : changeFileterTargets TIME 2(init or root cs results done): " + ((System.currentTimeMillis() - m_start)/1000));
      }              
      // ----- clear old data, init with new target filters
      m_curr_cs.init (conn, m_locale, m_valid_filter_trgs, m_bSuppressionsOnly, m_bViolationsOnly);
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : changeFileterTargets TIME 3(current cs init done): " + ((System.currentTimeMillis() - m_start)/1000));
      }        
      // Skips a second init when the selected object is the standard itself.
      if ( (m_curr_cs != m_curr_obj))
      {
        m_curr_obj.init (conn, m_locale, m_valid_filter_trgs, m_bSuppressionsOnly, 
                                                m_bViolationsOnly);
      }
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : changeFileterTargets TIME 4(current obj init done): " + ((System.currentTimeMillis() - m_start)/1000));
      }                  
      // The root's target data is dropped only when another standard is shown; getRootCSDetails
      // reloads it when isTargetDataInitialized reports false.
      if ( m_curr_cs != m_root_cs)
      {
        //---- free results of root cs
        m_root_cs.clearCSTargetDetails();
      }
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : changeFileterTargets TIME 5(DONE): " + ((System.currentTimeMillis() - m_start)/1000));
      }                  
      return m_curr_obj;
    }
 // ----------------------------------------------------------------------------   
    public final void setShowViolationsOnly (boolean violationsOnly)
    {
      m_bViolationsOnly = violationsOnly;
      m_curr_cs.setViolationsOnly(m_bViolationsOnly);
      if ( m_curr_cs != m_curr_obj)
      {
        m_curr_obj.setViolationsOnly(m_bViolationsOnly);
      }
      if ( m_curr_cs != m_root_cs)
      {
        m_root_cs.setViolationsOnly(m_bViolationsOnly);
      }
    }
    
    
 // ----------------------------------------------------------------------------   
    public final void setShowSuppressionsOnly (boolean suppressionsOnly)
    {
      m_bSuppressionsOnly = suppressionsOnly;
      m_curr_cs.setSuppressionsOnly(m_bSuppressionsOnly);
      if ( m_curr_cs != m_curr_obj)
      {
        m_curr_obj.setSuppressionsOnly(m_bSuppressionsOnly);
      }
      if ( m_curr_cs != m_root_cs)
      {
        m_root_cs.setSuppressionsOnly(m_bSuppressionsOnly);
      }
    }
 
 // ----------------------------------------------------------------------------   
    public final RqsObjDetails getSelectedObjDetails (Connection  conn, RAW  rqs_guid, RAW cs_obj_guid, byte cs_obj_type)
    {
      RqsObjDetails  obj = null;
      
      switch ( cs_obj_type)
      {
        case 1:
          obj = getRootCSDetails (conn);
          break;
          
        case 2:
          obj = getRuleFolderDetails (conn, rqs_guid, cs_obj_guid);
          break;
          
        case 3:
          obj = getRuleDetails (conn, rqs_guid, cs_obj_guid);
          break;
          
        case 4:
          // An included standard is identified by its rqs guid alone, so cs_obj_guid is not used
          // for type 4.
          obj = getIncludedCSDetails (conn, rqs_guid);
          break;
      }
      
      return obj;
    }
    
 // ----------------------------------------------------------------------------   
    public final RqsCSDetails getRootCSDetails (Connection  conn)
    {
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : getRootCSDetails TIME 1: " + ((System.currentTimeMillis() - m_start)/1000));
      }        
      if ( !m_bInitialized )
      {
        initRootCSResults (conn, m_root_cs.getCSIName(), m_root_cs.getAuthor(), m_root_cs.getVersion(), m_ui_targets);
      }
      if ( !m_root_cs.isTargetDataInitialized())
      {
        m_root_cs.init (conn, m_locale, m_valid_filter_trgs, 
                                           m_bSuppressionsOnly, m_bViolationsOnly);
      }
      m_curr_obj = m_curr_cs = m_root_cs;
      
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : getRootCSDetails TIME 2: " + ((System.currentTimeMillis() - m_start)/1000));
      }
      
      return m_root_cs;
    }
    
 // ----------------------------------------------------------------------------   
    public final RqsCSDetails getIncludedCSDetails (Connection  conn, RAW  rqs_guid)
    {
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : getIncludedCSDetails TIME 1: " + ((System.currentTimeMillis() - m_start)/1000));
      }        
      
      RqsCSDetails  ics = null;
      String        curr_rqs_guid = m_curr_cs.getRqsGuid().stringValue();
      
      if ( !m_bInitialized )
      {
        initRootCSResults (conn, m_root_cs.getCSIName(), m_root_cs.getAuthor(), m_root_cs.getVersion(), 
                                                m_ui_targets);
      }
      
      // A null guid returns null, but only after initialisation has already been attempted above.
      if ( rqs_guid == null)
      {
        // garbage in. should be an internal error !
        return ics;
      }
      if ( !curr_rqs_guid.equals( rqs_guid.stringValue() ))
      {
        // at this point even if we are navigating up the tree - there has to be 
        // an ics intermediate container always.
        ics = new RqsCSDetails ((byte)4, rqs_guid, m_root_cs.getObjGuid());
        ics.init (conn, m_locale, m_valid_filter_trgs,
                               m_bSuppressionsOnly, m_bViolationsOnly);
        m_curr_cs = ics;
        m_curr_obj = ics;
      }
      else // requesting current standard
      {
        ics = m_curr_cs;
      }
      
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : getIncludedCSDetails TIME 2: " + ((System.currentTimeMillis() - m_start)/1000));
      }      
      
      return ics;
    }
 // ----------------------------------------------------------------------------   
    public final RqsRuleFolderDetails getRuleFolderDetails (Connection  conn, RAW rqs_guid, RAW rule_folder_guid)
    {
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : getRuleFolderDetails TIME 1: " + ((System.currentTimeMillis() - m_start)/1000));
      }      

      RqsRuleFolderDetails  rf = null;

      m_curr_cs.getRqsGuid().stringValue();
      String curr_obj_guid = m_curr_obj.getRqsGuid().stringValue();
      
      if ( !m_bInitialized )
        initRootCSResults (conn, m_root_cs.getCSIName(), m_root_cs.getAuthor(), m_root_cs.getVersion(), 
                                                m_ui_targets);

      // If either guid is null, null is returned and nothing is navigated.
      if ( (rule_folder_guid != null) && (rqs_guid != null) )
      {
        // if you do this either you navigate up/down the tree or you're sideways.
        if ( !curr_obj_guid.equals(rule_folder_guid.stringValue() ))
        {
          // Makes the folder's owning standard current first, which also resets m_curr_obj, before
          // the new folder replaces it as current object.
          setParentRqsAsCurrent (conn, rqs_guid);
          rf = new RqsRuleFolderDetails (rqs_guid, rule_folder_guid, m_root_cs.getObjGuid());
          rf.init (conn, m_locale, m_valid_filter_trgs, m_bSuppressionsOnly, m_bViolationsOnly);
          // set as current.
          m_curr_obj = rf;
        }
        else // non-navigate
        {
          rf = (RqsRuleFolderDetails)m_curr_obj;
        }
        
        if ( s_log.isFinestEnabled())
        {
          s_log.finest (" @RESULTS_TIMING : getRuleFolderDetails TIME 2: " + ((System.currentTimeMillis() - m_start)/1000));
        }          
        
        return rf;
      }
      return rf;
    }
  // ----------------------------------------------------------------------------   
    public final RqsRuleDetails getRuleDetails (Connection  conn, RAW rqs_guid, RAW rule_guid)
    {
      if ( s_log.isFinestEnabled())
      {
        s_log.finest (" @RESULTS_TIMING : getRuleDetails TIME 1: " + ((System.currentTimeMillis() - m_start)/1000));
      }        
      
      RqsRuleDetails  rule = null;
      
      m_curr_cs.getRqsGuid().stringValue();
      String curr_obj_guid = m_curr_obj.getRqsGuid().stringValue();
      
      if ( !m_bInitialized )
        initRootCSResults (conn, m_root_cs.getCSIName(), m_root_cs.getAuthor(), m_root_cs.getVersion(), 
                                                m_ui_targets);

      if ( (rule_guid != null) && (rqs_guid != null) )
      {
        // if you do this either you navigate up/down the tree or you're sideways.
        if ( !curr_obj_guid.equals(rule_guid.stringValue()))
        {
          // Aligns m_curr_cs with the rule's standard before the rule is built, so later flag
          // changes reach the right standard.
          setParentRqsAsCurrent (conn, rqs_guid);
          rule = new RqsRuleDetails (rqs_guid, rule_guid, m_root_cs.getObjGuid());
          rule.init (conn, m_locale, m_valid_filter_trgs, m_bSuppressionsOnly, m_bViolationsOnly);
          // keep track of the current object selected as well !
          m_curr_obj = rule;
        }
        else // non-navigate op.
        {
          rule = (RqsRuleDetails)m_curr_obj;
        }
        
        if ( s_log.isFinestEnabled())
        {
          s_log.finest (" @RESULTS_TIMING : getRuleDetails TIME 2: " + ((System.currentTimeMillis() - m_start)/1000));
        }
        return rule;
      }
      return rule;
    }    
    
 // ----------------------------------------------------------------------------   
 // useful for
 //  a.  parent const.
 // b. Rule folder, Rule
 // navigation up the tree.
    
    private void setParentRqsAsCurrent (Connection conn, RAW parent_rqs_guid)
    {
      String curr_rqs_guid = m_curr_cs.getRqsGuid().stringValue();
      String root_rqs_guid = m_root_cs.getRqsGuid().stringValue();
      if ( root_rqs_guid.equals(parent_rqs_guid.stringValue()) &&
           (m_curr_cs != m_root_cs) )
      {
        // returning to main page, just go backup back to root data.
        getRootCSDetails (conn);
      }
      else if ( !curr_rqs_guid.equals(parent_rqs_guid.stringValue()) )
      {
        getIncludedCSDetails (conn, parent_rqs_guid);
      }
    }
    
    
 // -------------------------------------------------------------   
    private void initRootCSResults (Connection  conn, 
                                            String  root_cs_iname, 
                                            String  root_author, 
                                            int     root_version, 
                                            String  uitargets[][])
    {
      OracleCallableStatement  call = null;
      OracleResultSet rs = null;
      m_valid_filter_trgs = new HashMap<String, RqsTarget>();
      m_ui_targets = uitargets;
      
      try 
      {
            // The placeholders bind in order of appearance: 1-4 are name, author, version and UI
            // targets; 5 and 6 are the root rqs and standard guids; 7 and 8 are cursors. The root
            // rqs row is the inclusion row whose included standard is the root itself, and the
            // SELECT INTO raises if zero or several rows match, which surfaces as a SQLException.
            // Valid targets are listed targets of the standard's type plus, via membership
            // associations, members of listed targets of that type. LBL_TRGLEVEL is 1 when the
            // target is the root target, 2 when its parent is, otherwise 3.
            call = (OracleCallableStatement)conn.prepareCall(
            "DECLARE p_root_iname    VARCHAR2(128)     := ?; p_root_author   VARCHAR2(256)     := ?; p_root_version  NUMBER            := ?; p_uitargets     MGMT_TARGET_ARRAY := ?; j_rqs_guid      RAW(16); j_cs_guid       RAW(16); v_cs_trgtype    VARCHAR2(128); o_valid_target_guids  GUID_ARRAY; CURSOR l_evalTrgListCur(p_cs_target_type VARCHAR2) IS SELECT trg.target_guid FROM mgmt_targets trg, TABLE(CAST(p_uitargets AS MGMT_TARGET_ARRAY)) tlist WHERE trg.target_name = tlist.target_name AND   trg.target_type = tlist.target_type AND   trg.target_type = p_cs_target_type UNION ALL SELECT atrg.target_guid FROM mgmt_targets atrg, mgmt_flat_target_assoc a, (SELECT trg.target_guid FROM mgmt_targets trg, TABLE(CAST(p_uitargets AS MGMT_TARGET_ARRAY)) tlist WHERE trg.target_name = tlist.target_name AND   trg.target_type = tlist.target_type) grp WHERE a.source_target_guid = grp.target_guid AND   a.assoc_target_guid = atrg.target_guid AND   a.is_membership = 1 AND   atrg.target_type = p_cs_target_type; BEGIN SELECT  i.rqs_guid, cs.cs_guid, cs.target_type INTO j_rqs_guid, j_cs_guid, v_cs_trgtype FROM  mgmt_cs_rqs_inclusion i, mgmt_cs_config_standard cs WHERE cs.cs_iname = p_root_iname AND   cs.author = p_root_author AND   cs.version = p_root_version AND   i.root_cs_guid = cs.cs_guid AND   i.root_cs_guid = i.included_cs_guid; ? := j_rqs_guid; ? := j_cs_guid; IF p_uitargets IS NULL OR p_uitargets.COUNT = 0 THEN SELECT MGMT_TARGET_OBJ(t.target_name, t.target_type) BULK COLLECT INTO p_uitargets FROM  mgmt_cs_eval_target e, mgmt_targets t WHERE e.rqs_guid = j_rqs_guid AND   e.target_guid = t.target_guid; END IF; OPEN l_evalTrgListCur(v_cs_trgtype); FETCH l_evalTrgListCur BULK COLLECT INTO o_valid_target_guids; CLOSE l_evalTrgListCur; OPEN ? FOR SELECT e.root_target_guid AS LBL_ROOT_TRGGUID, rt.target_name AS LBL_ROOT_TRGNAME, rt.target_type AS LBL_ROOT_TRGTYPE, e.parent_target_guid AS LBL_PARENT_TRGGUID, pt.target_name AS LBL_PARENT_TRGNAME, pt.target_type AS LBL_PARENT_TRGNAME, e.target_guid AS LBL_TRGGUID, t.target_name AS LBL_TRGNAME, t.target_type AS LBL_TRGNAME, e.evaluation_date AS LBL_LASTEVAL, case when e.root_target_guid = e.target_guid then 1 when e.root_target_guid = e.parent_target_guid then 2 else 3 end  AS LBL_TRGLEVEL  FROM  TABLE(CAST(o_valid_target_guids AS GUID_ARRAY)) vt, mgmt_cs_eval_target e, mgmt_targets rt, mgmt_targets pt, mgmt_targets t WHERE e.rqs_guid = j_rqs_guid AND   e.target_guid = vt.column_value AND   e.root_target_guid = rt.target_guid AND   e.parent_target_guid = pt.target_guid(+) AND   e.target_guid=t.target_guid; ? := mgmt_config_std.get_included_standards(p_root_iname, p_root_author, p_root_version, 3 ); END; ");
            call.clearParameters();
            call.setString(1, root_cs_iname);
          call.setString(2, root_author);
          call.setInt(3, root_version);
          ARRAY  inTrgArray = null;
          // Each inner array of uitargets becomes one MGMT_TARGET_OBJ, whose SQL constructor takes
          // target name then target type.
          ArrayDescriptor  trgDesc = ArrayDescriptor.createDescriptor ("MGMT_TARGET_ARRAY", conn);
          inTrgArray = new ARRAY (trgDesc, conn, uitargets);
          call.setARRAY (4, inTrgArray);
          call.registerOutParameter (5, oracle.jdbc.OracleTypes.RAW);   // root rqs guid.
          call.registerOutParameter (6, oracle.jdbc.OracleTypes.RAW);   // root cs guid.
          call.registerOutParameter (7, oracle.jdbc.OracleTypes.CURSOR);  
          call.registerOutParameter (8, oracle.jdbc.OracleTypes.CURSOR);
          // -----------------------------------------------------------------
          call.execute();
          m_root_cs.setRqsGuid (call.getRAW (5));
          m_root_cs.setObjGuid (call.getRAW (6));
          // For the root, the root standard guid is its own object guid.
          m_root_cs.setRootCSGuid (m_root_cs.getObjGuid());
          //------------------- Process valid targets ------------------------------
          rs = (OracleResultSet)call.getCursor(7);
          while (rs.next())
          {
            RqsTarget t = new RqsTarget (m_root_cs.getRqsGuid(),
                                         rs.getRAW(1), rs.getString (2), rs.getString(3),
                                         rs.getRAW(4), rs.getString (5), rs.getString(6),
                                         rs.getRAW(7), rs.getString (8), rs.getString(9), 
                                         rs.getTimestamp(10), rs.getInt(11));
            // The UNION ALL can list a target twice, for example when it is both named in the
            // filter and a member of a named group; keying by guid keeps one entry, the last row
            // read.
            m_valid_filter_trgs.put (t.getGuid().stringValue(), t);
          }
          JDBCUtil.close (rs);
          
          //--------------------- Process Retired CS -----------------------------
          m_retired_standards = null;
          rs = (OracleResultSet)call.getCursor(8);
          while (rs.next())
          {
            if ( m_retired_standards == null)
            {
              m_retired_standards = new ArrayList<RetiredCS>();
            }
            // Display names come from bundle lookups on columns 2-3 for the standard and 9-10 for
            // its parent, and are then formatted together with the version below.
            String dname = 
              ComplianceUtil.getProxyBundleString (rs.getString(2),
                                                   rs.getString(3),
                                                   m_locale
                                                   );
            String  parent_dname = 
              ComplianceUtil.getProxyBundleString (rs.getString(9),
                                                   rs.getString(10),
                                                   m_locale
                                                   );
            // The constructor takes the display name before the internal name, so columns 4-7 map
            // to name, author, version and lifecycle, and 11-14 to the parent's equivalents.
            RetiredCS rs_ = new RetiredCS (rs.getRAW(1), dname, rs.getString(4), rs.getString(5),
                                           rs.getInt(6), rs.getByte(7),
                                           rs.getRAW(8), parent_dname, 
                                           rs.getString(11), rs.getString(12),
                                           rs.getInt(13), rs.getByte(14));
            // form the UI display names for such CS names.
            rs_.setCSDName (ComplianceUtil.getFormattedStandardName(rs_.getCSDName(), 
                                                                    rs_.getCSVersion(), m_locale));
            rs_.setParentDName (ComplianceUtil.getFormattedStandardName(rs_.getParentDName(), 
                                                                        rs_.getParentVersion(),
                                                                        m_locale));
            m_retired_standards.add (rs_);
          }
          JDBCUtil.close (rs);          
          // Set only after both cursors have been fully read, so a failure on either one leaves
          // the object uninitialised.
          m_bInitialized = true;
      }
      catch (SQLException sqe)
      {
        s_log.severe ("RootCSResults.initRootCSResults - SQLException ", sqe);
        // Callers are not told of the failure; they continue with an empty filter map and whatever
        // guids were set before the exception.
        m_bInitialized = false;
      }
      finally
      {
        JDBCUtil.close (call, rs);
      }
      
      return;
    }
    
// -----------------------------------------------------------------------
    public class RetiredCS
    {
      private RAW       m_cs_guid = null;
      private String    m_cs_iname = null;
      private String    m_cs_author = null;
      private int       m_cs_version = 0;
      private String    m_cs_dname = null;
      private byte      m_cs_lifecycle = 0;
      
      private RAW       m_parent_guid = null;
      private String    m_parent_iname = null;
      private String    m_parent_author = null;
      private int       m_parent_version = 0;
      private String    m_parent_dname = null;
      private byte      m_parent_lifecycle = 0;
      
      /**
       * Parameter order puts the display name before the internal name for both the standard and
       * its parent, unlike the field order.
       */
      public RetiredCS (RAW cs_guid, String cs_dname, String cs_iname, String cs_author,
                       int cs_version, byte cs_lifecycle,
                       RAW parent_guid, String parent_dname, String parent_iname, String parent_author,
                       int parent_version, byte parent_lifecycle
                       )
      {
        m_cs_guid = cs_guid;
        m_cs_iname = cs_iname;
        m_cs_author = cs_author;
        m_cs_version = cs_version;
        m_cs_dname = cs_dname;
        m_cs_lifecycle = cs_lifecycle;
        m_parent_guid = parent_guid;
        m_parent_iname = parent_iname;
        m_parent_author = parent_author;
        m_parent_version = parent_version;
        m_parent_dname = parent_dname;
        m_parent_lifecycle = parent_lifecycle;
      }
      
      public final RAW  getCSGuid()
      {
        return m_cs_guid;
      }
      public final String  getCSIName()
      {
        return m_cs_iname;
      }
      
      public final String getCSAuthor()
      {
        return m_cs_author;
      }
      
      public final int getCSVersion()
      {
        return m_cs_version;
      }
      
      public final String getCSDName()
      {
        return m_cs_dname;
      }
      
      public final byte getCSLifecycle()
      {
        return m_cs_lifecycle;
      }
      
      
      public final RAW getParentGuid()
      {
        return m_parent_guid;
      }
      
      public final String  getParentIName()
      {
        return m_parent_iname;
      }
      
      public final String getParentAuthor()
      {
        return m_parent_author;
      }
      
      public final int getParentVersion()
      {
        return m_parent_version;
      }
      
      public final String getParentDName()
      {
        return m_parent_dname;
      }
      
      public final byte getParentLifecycle()
      {
        return m_parent_lifecycle;
      }
      
      /**
       * Used once the raw bundle name has been combined with the version into the formatted
       * display name.
       */
      public final void setCSDName (String dname)
      {
        m_cs_dname = dname;
      }
      
      public final void setParentDName (String dname)
      {
        m_parent_dname = dname;
      }
    }    
}
