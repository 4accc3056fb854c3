package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This class implements the model for Config Standard Detail Page.
 */
public class RqsCSDetails extends RqsObjDetails
{
  // Data section

  /**
   * Log file for debugging and messages.
   */
  private static Logger s_log = Logger.getLogger(RqsCSDetails.class);

  // Details members

  /**
   * A formatted name for the config standard.
   */
  private String m_cs_formatted_name = null;

  /**
   * The config standard tool-name
   */
  private String m_cs_iname = null;

  /**
   * The config standard author
   */
  private String m_author = null;

  /**
   * The config standard version
   */
  private int m_version = 0;

  /**
   * The config standard owner
   */
  private String m_owner = null;

  /**
   * The config standard target type
   */
  private String m_target_type = null;

  /**
   * The config standard usage type
   */
  private int m_usage_type = 0;

  /**
   * The config standard detail link.
   */
  private String m_detail_link = null;

  /**
   * The config standard keywords
   */
  private String m_keywords = null;

  /**
   * The config standard lifecycle
   */
  private byte m_lifecycle = 1;

  /**
   * The inclusion guid of this rule set in it's parent rule set
   */
  private RAW m_cs_inclusion_guid = null;

  /**
   * Has CS meta data been init already
   */
  private boolean m_info_initialized = false;

  // Target Details Members

  /**
   * The config standard hierarchy if available
   */
  private ArrayList<CSTreeNode> m_tree = null;

  /**
   * Has target detail data been init already
   */
  private boolean m_tree_initialized = false;

  /**
   * Total rules
   */
  private int m_tree_num_rules = 0;

  /**
   * Total rules in violation
   */
  private int m_tree_num_violRules = 0;

  /**
   * Total rule folders
   */
  private int m_tree_num_rf = 0;

  /**
   * Total rule set inclusions
   */
  private int m_tree_num_ics = 0;

  /**
   * Max child level for the standard.
   */
  private int m_tree_max_level = 0;

  // Functions section

  /**
   * Constructor
   * 
   * @param obj_type
   *          the parent rule set object type
   * @param rqs_guid
   *          the rule set guid in context
   * @param root_cs_guid
   *          the standard guid to retreive results for
   */
  public RqsCSDetails(byte obj_type, RAW rqs_guid, RAW root_cs_guid)
  {
    super();
    this.setObjType(obj_type);
    this.setRqsGuid(rqs_guid);
    // This stays zero until initCSInfo replaces it with the included CS guid from the inclusion
    // row.
    this.setObjGuid(ZERO_GUID);
    this.setRootCSGuid(root_cs_guid);
  }

  /**
   * Get the standard iName.
   * 
   * @return the tool name for this standard, null otherwise
   */
  public final String getCSIName()
  {
    return m_cs_iname;
  }

  /**
   * Get the standard author.
   * 
   * @return the author of this standard, null otherwise
   */
  public final String getAuthor()
  {
    return m_author;
  }

  /**
   * Get the standard version.
   * 
   * @return the version for this standard, 0 otherwise
   */
  public final int getVersion()
  {
    return m_version;
  }

  /**
   * Get the standard name.
   * 
   * @return the display name for this standard, null otherwise
   */
  public final String getCSDName()
  {
    // The display name is held by the base class and set through the long setCSInfo.
    return getDName();
  }

  /**
   * Get the standard formatted name.
   * 
   * @return the formatted name for this standard, null otherwise
   */
  public final String getCSFormattedName()
  {
    return m_cs_formatted_name;
  }

  /**
   * Get the standard owner.
   * 
   * @return the owner for this standard, null otherwise
   */
  public final String getOwner()
  {
    return m_owner;
  }

  /**
   * Get the standard target type.
   * 
   * @return the target type for this standard, null otherwise
   */
  public final String getTargetType()
  {
    return m_target_type;
  }

  /**
   * Get the standard usage type.
   * 
   * @return the usage type of this standard, 0 otherwise
   */
  public final int getUsageType()
  {
    return m_usage_type;
  }

  /**
   * Get the standard detail link string.
   * 
   * @return the detail link string for this standard, null otherwise
   */
  public final String getDetailLink()
  {
    return m_detail_link;
  }

  /**
   * Get the standard keywords string.
   * 
   * @return the keywords list for this standard, null otherwise
   */
  public final String getKeywords()
  {
    return m_keywords;
  }

  /**
   * Get the standard lifecycle value.
   * 
   * @return this standards lifecycle value
   */
  public final byte getLifecycle()
  {
    return m_lifecycle;
  }

  /**
   * Set core common config standard information
   * 
   * @param cs_iname
   *          the std iname
   * @param author
   *          the standard author
   * @param version
   *          the version of the std
   */
  public final void setCSInfo(final String cs_iname, final String author, final int version)
  {
    m_cs_iname = cs_iname;
    m_author = author;
    m_version = version;

    // Clearing the flag makes the next init query all metadata again, which overwrites these three
    // values.
    m_info_initialized = false;
  } // setCSInfo(String,String,int)

  /**
   * Set common config standard information
   * 
   * @param cs_iname
   *          the std iname
   * @param author
   *          the standard author
   * @param version
   *          the version of the std
   * @param cs_dname
   *          the standard display name
   * @param cs_formatted_dname
   *          the standard formatted name
   * @param description
   *          the std description
   */
  public final void setCSInfo(final String cs_iname, final String author, final int version,
      final String cs_dname, final String cs_formatted_dname, final String owner,
      final String target_type, final int usage_type, final String description,
      final String detail_link, final String keywords, final byte lifecycle)
  {
    m_cs_iname = cs_iname;
    m_author = author;
    m_version = version;
    setDName(cs_dname);
    m_cs_formatted_name = cs_formatted_dname;
    m_owner = owner;
    m_target_type = target_type;
    m_usage_type = usage_type;
    setDescription(description);
    m_detail_link = detail_link;
    m_keywords = keywords;
    m_lifecycle = lifecycle;

    // With the flag set, initCSInfo skips its query and keeps the values given here.
    m_info_initialized = true;
  } // setCSInfo(String,String,int,String,String,String,String,int,String,String,String,byte)

  /**
   * Has target results data been init already
   * 
   * @returns true if target data has been inited, false otherwise
   */
  public final boolean isTargetDataInitialized()
  {
    return m_tree_initialized;
  }

  /**
   * Get the entire standard tree w/ hierarchy.
   */
  public final ArrayList<CSTreeNode> getTree()
  {
    // Returns the internal list, not a copy. It is null before init and after
    // clearCSTargetDetails.
    return m_tree;
  }

  /**
   * Get the standard tree w/ only parents & objects in violation
   */
  public final ArrayList<CSTreeNode> getTreeViolationsOnly()
  {
    // A new list is always returned, empty when the tree is null.
    ArrayList<CSTreeNode> violTree = new ArrayList<CSTreeNode>();
    CSTreeNode t = null;
    if (m_tree != null)
    {
      for (int i = 0; i < m_tree.size(); i++)
      {
        t = m_tree.get(i);
        // Only add non-compliant nodes (icon status 1). A node with
        // total_violations = 0 and total_suppressions > 0 is left out.
        if (t.getIconStatus() == 1
            && (t.getTotalViolations() != 0 || t.getTotalSuppressions() <= 0))
        {
          // A non-compliant node with no violations and no suppressions still passes. For example,
          // violations 0 with suppressions 0 is kept, while violations 0 with suppressions 2 is
          // not.
          violTree.add(t);
        } // if (NONCOMPLIANT)
      } // for (m_tree)
    } // if (!null)

    return violTree;
  }

  /**
   * Get the standard tree w/ only parents & objects w/ suppressions
   */
  public final ArrayList<CSTreeNode> getTreeSuppressionsOnly()
  {
    ArrayList<CSTreeNode> violTree = new ArrayList<CSTreeNode>();
    CSTreeNode t = null;
    if (m_tree != null)
    {
      for (int i = 0; i < m_tree.size(); i++)
      {
        t = m_tree.get(i);
        // Only add nodes that have suppressions
        if (t.getTotalSuppressions() > 0)
        {
          // Icon status is not checked here, so compliant nodes with suppressions are included
          // too. Each node is tested on its own totals only; no ancestor is added for a matching
          // child.
          violTree.add(t);
        } // if (suppressions)
      } // for (m_tree)
    } // if (!null)

    return violTree;
  }

  /**
   * Total Rules
   */
  public final int getTotalRules()
  {
    return m_tree_num_rules;
  }

  /**
   * Total Rules in Violation
   */
  public final int getTotalViolatedRules()
  {
    return m_tree_num_violRules;
  }

  /**
   * Total Rule Folders
   */
  public final int getTotalRuleFolders()
  {
    return m_tree_num_rf;
  }

  /**
   * Total Rule Set Inclusions
   */
  public final int getTotalICS()
  {
    return m_tree_num_ics;
  }

  /**
   * Max Level for the config standard
   */
  public final int getTreeMaxLevel()
  {
    return m_tree_max_level;
  }

  /**
   * @see oracle.sysman.eml.ecm.compliance.api.RqsObjDetails#init(java.sql.Connection,
   *      java.util.Locale, java.util.HashMap, boolean, boolean)
   */
  @Override
  public final void init(final Connection conn, final Locale locale,
      final HashMap<String, RqsTarget> filter_trgs, final boolean showSuppressed,
      final boolean showViolations)
  {
    // Clear all target detail initialized members for re-init
    clearCSTargetDetails();

    // Check good inputs, conn
    if (conn == null)
    {
      // Target details were already cleared above. An early return therefore leaves getTree() null
      // and isTargetDataInitialized() false.
      s_log.warning("RqsCSDetails.init: Repository Connection is null");
      return;
    }

    // Check good inputs, rqs_guid
    if (getRqsGuid() == ZERO_GUID)
    {
      s_log.warning("RqsCSDetails.init: Invalid RQS Guid. Set the RQS Guid before initializing.");
      return;
    }

    // Get CS Meta Data
    initCSInfo(conn, locale);

    /*
     * Get CS Target Details Data
     */

    // Summary for std header table
    initTree(conn, locale, filter_trgs);

    // Summary for Associations
    initByTargetByRuleSummary(conn, locale, filter_trgs, showSuppressed, showViolations,
        getCSRb());

    // This is set even if a query step logged an SQLException. It shows that init got past the
    // input checks, not that every query succeeded.
    m_tree_initialized = true;
  }

  @Override
  public final boolean getRenderComplianceScore()
  {
    return true;
  }

  @Override
  public final boolean getRenderRules()
  {
    return true;
  }

  @Override
  public final boolean getRenderViolations()
  {
    return false;
  }

  @Override
  public final boolean getRenderEvents()
  {
    return true;
  }

  /**
   * Clear all target detail initialized members for re-init
   */
  public final void clearCSTargetDetails()
  {
    m_tree_initialized = false;
    m_tree = null;
    m_tree_num_rules = 0;
    m_tree_num_violRules = 0;
    m_tree_num_rf = 0;
    m_tree_num_ics = 0;
    m_tree_max_level = 0;
  }

  /**
   * Internal member to get the ics-guid based on the current CS being displayed
   * in view
   */
  private RAW getCSInclusionGuid()
  {
    return m_cs_inclusion_guid;
  }

  /**
   * Internal member to set the ics-guid based on the current CS being displayed
   * in view
   * 
   * @param cs_inclusion_guid
   *          the non-zero ics guid for this CS in view
   */
  private void setCSInclusionGuid(final RAW cs_inclusion_guid)
  {
    m_cs_inclusion_guid = cs_inclusion_guid;
  }

  /**
   * Internal Query Step to init CS Meta Data
   * 
   * @param conn
   *          a valid repository connection
   * @param locale
   *          the locale
   */
  private final void initCSInfo(final Connection conn, final Locale locale)
  {
    OracleCallableStatement call = null;
    OracleResultSet result = null;
    setLocale(locale);
    // The locale and bundle are set on every call, but cached metadata is not read again. Names
    // resolved for an earlier locale stay until setCSInfo(String,String,int) clears the flag.
    setCSRb(ResourceBundle.getBundle(ComplianceMsg.class.getName(), locale));

    if (!m_info_initialized)
    {
      // The SELECT INTO fails unless exactly one inclusion row matches the rqs guid. That arrives
      // as an SQLException, is logged, and leaves the metadata uninitialized, so the next init
      // tries again.
      try
      {
        /*
         * Data Setup
         */
        call = (OracleCallableStatement) conn
            .prepareCall("DECLARE "
                + // --------------------
                "p_rqs_guid       RAW(16)    := ?; "
                + // 1
                "p_lcode          VARCHAR(2) := ?; "
                + // 2
                "p_ccode          VARCHAR(2) := ?; "
                + // 3
                "p_cs_guid        RAW(16); "
                + // 4 - OUT
                "p_csincl_guid    RAW(16); "
                + // 5 - OUT
                "BEGIN "
                +
                // --------------------
                "SELECT included_cs_guid, cs_inclusion_guid "
                + "INTO p_cs_guid, p_csincl_guid "
                + "FROM mgmt_cs_rqs_inclusion "
                + "WHERE rqs_guid = p_rqs_guid; "
                +
                // --------------------
                // CS Config Data Queries
                "? := p_cs_guid; "
                + // 4
                "? := p_csincl_guid; "
                + // 5
                "OPEN ? FOR "
                + "SELECT "
                + "s.cs_iname as LBL_STANDARDINAME, "
                + "s.author as LBL_AUTHOR, "
                + "s.version as LBL_VERSION, "
                + "s.cs_dname as LBL_STANDARDNAME, "
                + "s.cs_dname_nlsid as LBL_STANDARDNAMENLSID, "
                + "s.owner as LBL_OWNER, "
                + "s.target_type as LBL_TARGETTYPE, "
                + "s.usage_type as LBL_USAGE_TYPE, "
                + "s.description as LBL_DESCRIPTION, "
                + "s.description_nlsid as LBL_DESCRIPTIONNLSID, "
                + "s.reference_url as LBL_DETAIL_LINKS, "
                + "s.lifecycle_status as LBL_LIFECYCLE "
                + "FROM mgmt_cs_config_standard s "
                + "WHERE s.cs_guid = p_cs_guid; "
                +
                // --------------------
                "END;");

        call.clearParameters();

        call.setRAW(1, getRqsGuid());
        call.setString(2, locale.getLanguage());
        call.setString(3, locale.getCountry());
        // OUT indexes follow the order of the '?' marks in the block, not the DECLARE lines. 4 and
        // 5 are the assignments after the SELECT INTO, and 6 is the cursor.
        call.registerOutParameter(4, OracleTypes.RAW);
        call.registerOutParameter(5, OracleTypes.RAW);
        call.registerOutParameter(6, OracleTypes.CURSOR);

        call.execute();

        // Both guids must be set here before initTree runs. It binds them as the tree root (2) and
        // the inclusion guid (3), so init has to call initCSInfo first.
        setObjGuid(call.getRAW(4));
        setCSInclusionGuid(call.getRAW(5));

        result = (OracleResultSet) call.getCursor(6);
        // Only the first row is read. Column numbers follow the SELECT list, e.g. 4 and 5 are the
        // name and its NLS id, and 3 is the version.
        if (result.next())
        {
          String dname = ComplianceUtil.getProxyBundleString(result.getString(4),
              result.getString(5), locale);
          int version = result.getInt(3);
          String formatted_dname = ComplianceUtil.getFormattedStandardName(dname, version, locale);
          String description = ComplianceUtil.getProxyBundleString(result.getString(9),
              result.getString(10), locale);
          String keyword = " ";
          setCSInfo(result.getString(1), result.getString(2), version, dname, formatted_dname,
              result.getString(6), result.getString(7), result.getInt(8), description,
              result.getString(11), keyword, result.getByte(12));
        }
        JDBCUtil.close(result);

        // Get the title
        String title = getCSRb().getString("HDR_STANDARD");
        // If the cursor had no row, the formatted name is whatever was set before (null on a first
        // init). The metadata is still marked initialized below.
        Object[] s_args =
        {
          getCSFormattedName()
        };
        MessageFormat mf = new MessageFormat(title);
        setObjTitle(mf.format(s_args));

        // Mark initialized
        m_info_initialized = true;

      }
      catch (SQLException e)
      {
        s_log.warning("RqsCSDetails.initCSInfo - SQLException ", e);
        return;
      }
      finally
      {
        JDBCUtil.close(call, result);
      }
    }
  }

  /**
   * Internal Query Step to init CS Tree Info
   * 
   * @param conn
   *          a valid repository connection
   * @param locale
   *          the locale
   * @param filter_trgs
   *          the targets list to apply
   */
  private final void initTree(final Connection conn, final Locale locale,
      final HashMap<String, RqsTarget> filter_trgs)
  {
    OracleCallableStatement call = null;
    OracleResultSet result = null;

    // The list is made before the query. After an SQLException it holds only the rows read before
    // the failure, or none. Counters are not reset here; init zeroes them first through
    // clearCSTargetDetails, and a second call without that would add to the old counts.
    m_tree = new ArrayList<CSTreeNode>();

    try
    {
      /*
       * Data Setup
       */
      call = (OracleCallableStatement) conn
          .prepareCall("DECLARE "
              + // --------------------
              "p_rqs_guid       RAW(16)    := ?; "
              + // 1
              "p_cs_guid        RAW(16)    := ?; "
              + // 2
              "p_csincl_guid    RAW(16)    := ?; "
              + // 3
              "p_cstype         NUMBER     := ?; "
              + // 4
              "p_valid_targets  GUID_ARRAY := ?; "
              + // 5
              "p_lcode          VARCHAR(2) := ?; "
              + // 6
              "p_ccode          VARCHAR(2) := ?; "
              + // 7
              "BEGIN "
              + "OPEN ? FOR "
              + // 8
              // --------------------
              "SELECT "
              + // 1-14
              "tree.obj_type                                    AS OBJ_TYPE, "
              + // 1
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.ics_rqs_guid "
              + "ELSE p_rqs_guid "
              + "END                            AS RQS_GUID, "
              + // 2
              "tree.obj_guid                                    AS OBJ_GUID, "
              + // 3
              "CASE WHEN p_cstype = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION AND "
              + "tree.parent_obj_guid = p_cs_guid "
              + "THEN p_csincl_guid "
              + "ELSE tree.parent_obj_guid "
              + "END                  AS POBJ_GUID, "
              + // 4
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULEFOLDER "
              + "THEN rf.rf_dname "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULE "
              + "THEN rule.rule_dname "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.ics_dname "
              + "END                         AS OBJ_DNAME, "
              + // 5
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULEFOLDER "
              + "THEN rf.rf_dname_nlsid "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULE "
              + "THEN rule.rule_dname_nlsid "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.ics_dname_nlsid "
              + "END                   AS OBJ_DNAME_NLSID, "
              + // 6
              "tree.position                                    AS OBJ_POSITION, "
              + // 7
              "tree.obj_level                                   AS OBJ_LEVEL, "
              + // 8
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULEFOLDER "
              + "THEN rf.icon_status "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULE "
              + "THEN rule.icon_status "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.icon_status "
              + "END                       AS ICON_STATUS, "
              + // 9
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULEFOLDER "
              + "THEN rf.rf_totviol "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULE "
              + "THEN rule.rule_totviol "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.ics_totviol "
              + "END                       AS TOTAL_VIOLATIONS, "
              + // 10
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULEFOLDER "
              + "THEN rf.rf_totsupp "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_RULE "
              + "THEN rule.rule_totsupp "
              + "WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.ics_totsupp "
              + "END                       AS TOTAL_SUPPRESSIONS, "
              + // 11
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.parent_rqs_guid "
              + "END                   AS PARENT_RQS_GUID, "
              + // 12
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.author "
              + "END                            AS ICS_AUTHOR, "
              + // 13
              "CASE WHEN tree.obj_type = MGMT_CONFIG_STD.G_ELEMENT_INCLUSION "
              + "THEN ics.version "
              + "END                           AS ICS_VERSION "
              + // 14
              /*
               * The following subquery defines the 'tree' view. It starts with
               * the CS guid as parent, orders the siblings by their position and
               * numbers the rows as TREE_ORDER, which gives the display order.
               */
              // --------------------
              "FROM "
              +
              // ================
              "(SELECT "
              + "h.child_guid AS OBJ_GUID, "
              + "h.parent_guid AS PARENT_OBJ_GUID, "
              + "h.child_type AS OBJ_TYPE, "
              + "h.child_position AS POSITION, "
              + "LEVEL AS OBJ_LEVEL, "
              + "ROWNUM as TREE_ORDER "
              + "FROM mgmt_cs_hierarchy h "
              + "START WITH h.parent_guid=p_cs_guid "
              + "CONNECT BY PRIOR h.child_guid = h.parent_guid "
              + "ORDER SIBLINGS BY h.child_position) tree, "
              +
              // ================
              "(SELECT SUM(summ.total_violations - summ.suppressed_violations) as RULE_TOTVIOL, "
              + "SUM(summ.suppressed_violations) as RULE_TOTSUPP, "
              + "summ.rule_guid AS RULE_GUID, "
              + "r.rule_dname AS RULE_DNAME, "
              + "r.rule_dname_nlsid AS RULE_DNAME_NLSID, "
              + "MIN(CASE WHEN summ.status = MGMT_CONFIG_STD.G_STATUS_NONCOMPLIANT THEN 1 "
              + "WHEN summ.status = MGMT_CONFIG_STD.G_STATUS_ERROR THEN 2 "
              + "WHEN summ.status = MGMT_CONFIG_STD.G_STATUS_COMPLIANT THEN 3 "
              + "END)  AS ICON_STATUS "
              + "FROM mgmt_cs_eval_summ_rule summ, "
              + "mgmt_cs_rule r, "
              + "TABLE(CAST(p_valid_targets AS GUID_ARRAY)) vt "
              + "WHERE summ.rqs_guid=p_rqs_guid "
              + "AND summ.root_target_guid = vt.column_value "
              + "AND r.rule_guid = summ.rule_guid "
              + "GROUP BY summ.rule_guid, r.rule_dname, r.rule_dname_nlsid) rule, "
              +
              // ================
              "(SELECT SUM((summ.crit_violations + summ.warn_violations + summ.info_violations) "
              + "- (summ.suppressed_crit + summ.suppressed_warn + summ.suppressed_info)) as RF_TOTVIOL, "
              + "SUM(summ.suppressed_crit + summ.suppressed_warn + summ.suppressed_info) as RF_TOTSUPP, "
              + "summ.rulefolder_guid AS RF_GUID, "
              + "rf.rulefolder_dname AS RF_DNAME, "
              + "rf.rulefolder_dname_nlsid AS RF_DNAME_NLSID, "
              + "MIN(CASE WHEN summ.non_compliant_rules > 0  THEN 1 "
              + "WHEN summ.error_rules > 0  THEN 2 "
              + "WHEN summ.compliant_rules > 0  THEN 3 "
              + "END)  AS ICON_STATUS "
              + "FROM mgmt_cs_eval_summ_rulefolder summ, "
              + "mgmt_cs_rulefolder rf, "
              + "TABLE(CAST(p_valid_targets AS GUID_ARRAY)) vt "
              + "WHERE summ.rqs_guid=p_rqs_guid "
              + "AND summ.root_target_guid = vt.column_value "
              + "AND rf.rulefolder_guid = summ.rulefolder_guid "
              + "GROUP BY summ.rulefolder_guid, rf.rulefolder_dname, rf.rulefolder_dname_nlsid) rf, "
              +
              // ================
              "(SELECT SUM((summ.crit_violations + summ.warn_violations + summ.info_violations) "
              + "- (summ.suppressed_crit + summ.suppressed_warn + summ.suppressed_info)) as ICS_TOTVIOL, "
              + "SUM(summ.suppressed_crit + summ.suppressed_warn + summ.suppressed_info) as ICS_TOTSUPP, "
              + "summ.rqs_guid AS ICS_RQS_GUID, "
              + "inc.parent_rqs_guid AS PARENT_RQS_GUID, "
              + "inc.cs_inclusion_guid AS CS_INCLUSION_GUID, "
              + "cs.cs_dname AS ICS_DNAME, "
              + "cs.cs_dname_nlsid AS ICS_DNAME_NLSID, "
              + "cs.author AS AUTHOR, "
              + "cs.version AS VERSION, "
              + "MIN(CASE WHEN summ.non_compliant_rules > 0 THEN 1 "
              + "WHEN summ.error_rules > 0 THEN 2 "
              + "WHEN summ.compliant_rules > 0 THEN 3 "
              + "END) AS ICON_STATUS "
              + "FROM mgmt_cs_eval_summ_rqs summ, "
              + "mgmt_cs_rqs_inclusion inc, "
              + "mgmt_cs_config_standard cs, "
              + "TABLE(CAST(p_valid_targets AS GUID_ARRAY)) vt "
              + "WHERE inc.parent_rqs_guid = p_rqs_guid "
              + "AND inc.rqs_guid = summ.rqs_guid "
              + "AND summ.root_target_guid = vt.column_value "
              + "AND cs.cs_guid = inc.included_cs_guid "
              + "GROUP BY summ.rqs_guid, inc.parent_rqs_guid, inc.cs_inclusion_guid, cs.cs_dname, cs.cs_dname_nlsid, cs.author, cs.version) ics "
              + "WHERE tree.obj_guid = rule.rule_guid(+) "
              + "AND tree.obj_guid = rf.rf_guid(+) "
              + "AND tree.obj_guid = ics.cs_inclusion_guid(+) "
              + "ORDER BY tree.tree_order; "
              +
              // --------------------
              "END;");

      /*
       * RQS Results View
       */
      call.clearParameters();

      call.setRAW(1, getRqsGuid());
      call.setRAW(2, getObjGuid());
      call.setRAW(3, getCSInclusionGuid());
      // With an inclusion object type, nodes whose parent is the root CS get the inclusion guid as
      // parent (POBJ_GUID). The top level then hangs under the inclusion node.
      call.setInt(4, getObjType());
      // Setup the guid list
      ArrayDescriptor guid_array = ArrayDescriptor.createDescriptor("GUID_ARRAY", conn);
      // filter_trgs must not be null; the NullPointerException is not caught here. An empty map
      // gives an empty array, so no summary rows join and every node keeps zero totals and icon
      // status 0.
      RAW raw_guids[] = getTargetGuids(filter_trgs.values());
      call.setARRAY(5, new ARRAY(guid_array, conn, raw_guids));
      call.setString(6, locale.getLanguage());
      call.setString(7, locale.getCountry());
      call.registerOutParameter(8, OracleTypes.CURSOR);

      call.execute();

      // Rows come in tree_order, so each parent comes before its children, and m_tree keeps that
      // order.
      result = (OracleResultSet) call.getCursor(8);

      // Build the tree nodes & add them to m_tree
      CSTreeNode n = null;
      // ICON_STATUS takes the MIN over all targets of 1 non-compliant, 2 error and 3 compliant, so
      // the worst status wins. For example, one target compliant (3) and one non-compliant (1)
      // give 1. Violation totals leave out suppressed ones: 5 violations with 2 suppressed give
      // TOTAL_VIOLATIONS 3 and TOTAL_SUPPRESSIONS 2.
      while (result.next())
      {
        String dname = ComplianceUtil.getProxyBundleString(result.getString(5), result.getString(6),
            locale);
        // Column order must match the CSTreeNode constructor. A node kept only by the outer joins
        // has NULL status and totals. getInt reads NULL as 0, so such a node gets icon status 0
        // and zero counts.
        n = new CSTreeNode(result.getByte(1), result.getRAW(2), result.getRAW(3), result.getRAW(4),
            dname, result.getInt(7), result.getInt(8), result.getInt(9), result.getInt(10),
            result.getInt(11), result.getRAW(12), result.getString(13), result.getInt(14));
        m_tree.add(n);

        // Only types 2, 3 and 4 are counted; any other type affects the max level only.
        switch (n.getObjType())
        {
          case 2: // rule folder
          {
            m_tree_num_rf++;
            break;
          }
          case 3: // rule
          {
            // icon status 1 = non-compliant
            if (n.getIconStatus() == 1)
            {
              // A rule counts as violated only with icon status 1. A rule with no summary row
              // (status 0) adds to the total only. E.g. rules with status 1, 3 and 0 give 3 rules,
              // 1 violated.
              m_tree_num_violRules++;
            }
            m_tree_num_rules++;
            break;
          }
          case 4: // rule set inclusion
          {
            m_tree_num_ics++;

            // Inclusion names are reformatted with the included standard's version from column 14.
            n.setObjDName(ComplianceUtil.getFormattedStandardName(n.getObjDName(), n
                .getICSVersion(), locale));

            break;
          }
        } // switch (n.getObjType())

        // Set Max Level
        if (n.getObjLevel() > m_tree_max_level)
        {

          // SQL LEVEL is 1 for direct children of the CS, so a max level of 0 means the tree had
          // no rows.
          m_tree_max_level = n.getObjLevel();
        }
      } // while (result.next())

      JDBCUtil.close(result);

    }
    catch (SQLException e)
    {
      s_log.warning("RqsCSDetails.initTree - SQLException ", e);
      return;
    }
    finally
    {
      JDBCUtil.close(call, result);
    }
  }

}
