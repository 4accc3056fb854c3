/*
 * Holds the SQL text and JDBC helpers that compliance code uses to look up targets and
 * configuration standards, check privileges, read keywords and switch the database session's user.
 * Each query helper prepares its statement on a Connection the caller supplies and binds
 * parameters by position. It reads only the columns or out values it needs, then closes the
 * statement in a finally block and leaves the connection open. Query helpers that do not declare
 * SQLException pass it through setSQLException and throw the resulting EMSystemException.
 * resetConnToUser takes the user value that setConnToSys returns.
 */
package oracle.sysman.core.compliance.util;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sysman.core.model.compliance.library.StandardLibraryTableData;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class ComplianceSQLUtil {
    
    /**
     * Map keys under which getTargetParams stores a target's name and type, and getSelectStandard
     * stores a standard's guid, internal name, version and author.
     */
    public static String
      KEY_TARGETNAME = "target_name",
      KEY_TARGETTYPE = "target_type",

      KEY_CSGUID     = "cs_guid",
      KEY_CSINAME    = "cs_iname",
      KEY_CSVERSION  = "cs_version",
      KEY_CSAUTHOR   = "cs_author";

    /**
     * Binds the standard guid as a hex string that HEXTORAW turns into RAW. Columns are read by
     * position: display name, its NLS id, then version.
     */
    private static final String getStandardNameWithVersionUsingGuid =
        "SELECT cs_dname, cs_dname_nlsid, version "+
        "FROM mgmt_cs_config_standard "+
        "WHERE cs_guid = HEXTORAW(?)";

    /**
     * Looks up the same display name by the standard's natural key. The version is bound as an int
     * and is not selected, because the caller already has it.
     */
    private static final String getStandardNameWithVersionUsingName =
        "SELECT cs_dname, cs_dname_nlsid "+
        "FROM mgmt_cs_config_standard "+
        "WHERE cs_iname = ? AND author = ? AND version = ?";

    /**
     * Column order guid, iname, version, author matches the reads in getSelectStandard.
     */
    private static final String getSelectStd =
        "SELECT cs.cs_guid, cs.cs_iname, cs.version, cs.author "+
        "FROM mgmt_cs_config_standard cs "+
        "WHERE cs.cs_guid = HEXTORAW(?)";

    /**
     * all_valid is compared with 1 in isStandardValid. A missing standard yields false.
     */
    private static final String getIsStandardValid =
        "SELECT cs.all_valid "+
        "FROM mgmt_cs_config_standard cs "+
        "WHERE cs.cs_guid = HEXTORAW(?)";


    /**
     * The name and type pair is bound in that order. getTargetGuid keeps only the first matching
     * row.
     */
    private static final String getTargetGuid =
        "SELECT target_guid FROM MGMT_TARGETS WHERE target_name = ? AND target_type = ?";

    /**
     * Can match many targets, but getTargetByType reads only the first row returned.
     */
    private static final String getTargetByType =
        "SELECT target_guid, target_name FROM MGMT_TARGETS WHERE target_type = ?";

    /**
     * The guid is bound as a plain string with no HEXTORAW conversion, unlike the standard lookups
     * above.
     */
    private static final String getTargetFromGuid =
        "SELECT target_name, target_type FROM MGMT_TARGETS WHERE target_guid = ?";

    /**
     * Update the query with a union all query that adds group targets whose 
     * container is licensed (when the group can be licensed)
     */
    public static final String
    m_targetPickerList =
        "SELECT t.target_guid "+
        "FROM mgmt_targets t "+
        "WHERE t.target_type = ? "+
        "and mgmt_user.has_priv(?, 'MANAGE_COMPLIANCE_TARGET', t.target_guid) = 1 "+
        "and mgmt_user.has_priv(?, 'MANAGE_COMPLIANCE_TARGET', t.target_guid) = 1 "+
        "and exists (select 1 from mgmt_licensed_targets lt where lt.target_guid = t.target_guid and lt.pack_name in ('db_config','as_config','nos_config') "+
        "union select 1 from mgmt_targets ht where ht.target_type = t.target_type and ht.target_type NOT IN (select distinct target_type from mgmt_licensable_target_types)) "+

        //for asserting targets of a group
        "UNION ALL "+
        "SELECT distinct t.target_guid "+
        "FROM mgmt_targets t, "+
        "(select unique a.source_target_guid as source_target_guid "+
        "from mgmt_flat_target_assoc a, "+
        "mgmt_targets t "+
        "where a.is_membership = 1 "+
        "and a.assoc_target_guid = t.target_guid "+
        "and t.target_type = ? "+

        "and exists (select 1 from mgmt_licensed_targets lt where t.target_guid = lt.target_guid and lt.pack_name in ('db_config', 'as_config','nos_config') "+
                   "union select 1 from mgmt_targets ht where ht.target_type = t.target_type and ht.target_type NOT IN (select distinct target_type from mgmt_licensable_target_types))) b "+
        "WHERE b.source_target_guid = t.target_guid "+
        "and mgmt_user.has_priv(?, 'MANAGE_COMPLIANCE_TARGET', t.target_guid) = 1 "+
        "and mgmt_user.has_priv(?, 'MANAGE_COMPLIANCE_TARGET', t.target_guid) = 1";

    /**
     * Delegates filtering to em_config_std.filter_targets. Its guid array result is cast and
     * unnested with TABLE, so each returned row is one column_value guid.
     */
    public static final String m_targetPickerSql = " select column_value from (TABLE(CAST(em_config_std.filter_targets(?, ?, ?) AS MGMT_USER_GUID_ARRAY))) ";

    /**
     * Query to get target types for a particular target type. Used by target picker in 
     * various screens.
     * The second sql is for asserting the target list.
     */
    public static final String m_targetTypesList =
        "select distinct t.target_type from mgmt_targets t "+
        "where t.target_type = ? "+
        "union all "+
        "select distinct t.target_type from mgmt_targets t, "+
        "     (select unique a.source_target_guid as source_target_guid "+
        "        from mgmt_flat_target_assoc a, "+
        "             mgmt_targets t "+
        "       where a.is_membership = 1 "+
        "         and   a.assoc_target_guid = t.target_guid "+
        "         and   t.target_type = ? ) b "+
        " where b.source_target_guid = t.target_guid";

    /**
     * Generates a list of target guids which have an evaluation against the standard,
     * rule set combo.
     */
    public static final String
    m_evalResultsTargetPickerList =
          "SELECT t.target_guid "+
            "FROM  mgmt_cs_eval_target e, mgmt_targets t "+
            "WHERE e.root_cs_guid = HEXTORAW(?) "+
            "AND e.rqs_guid = HEXTORAW(?) "+
            "AND t.target_guid = e.root_target_guid";

    /**
     * Lists evaluated (non-root) targets for a standard and rule set pair, keeping only targets
     * the current user may monitor for compliance. Both binds are hex strings.
     */
    public static final String
    m_evalDeleteTargetsList =
          "SELECT e.target_guid, t.target_name, t.target_type "+
            "FROM  mgmt_cs_eval_target e, mgmt_targets t "+
            "WHERE e.root_cs_guid = HEXTORAW(?) "+
            "AND e.rqs_guid = HEXTORAW(?) "+
            "AND e.target_guid = t.target_guid "+
            "AND (EM_TARGET_UI.has_priv('MGMT_USER.MONITOR_COMPLIANCE_TARGET', t.TARGET_GUID) = '1')";
    
    /**
     * Selects the same columns, binds and privilege filter as the delete list above.
     */
    public static final String
    m_eval =
          "SELECT e.target_guid, t.target_name, t.target_type "+
            "FROM  mgmt_cs_eval_target e, mgmt_targets t "+
            "WHERE e.root_cs_guid = HEXTORAW(?) "+
            "AND e.rqs_guid = HEXTORAW(?) "+
            "AND e.target_guid = t.target_guid "+
            "AND (EM_TARGET_UI.has_priv('MGMT_USER.MONITOR_COMPLIANCE_TARGET', t.TARGET_GUID) = '1')";
    
    /**
     * The trailing space after is_hidden = 0 lets populateAddStandardsTable append its AND clause
     * directly. Column positions 1 to 9 match the reads in that method.
     */
    private static final String GET_STANDARDS =
        "SELECT cs_guid, cs_iname, cs_dname, cs_dname_nlsid, version, author, "+
        " target_type, lifecycle_status, usage_type "+
        "FROM mgmt_cs_config_standard "+
        "WHERE is_hidden = 0 ";


    /**
     * Yields at most one row because of rownum = 1, so the caller only learns whether any flagged
     * error exists. Errors with no root standard are included, and so are those whose root
     * standard has usage_type 1.
     */
    public static final String
    m_getEvalErrors =
          "SELECT 1 FROM mgmt_cs_error e WHERE e.show_on_error_page = 1 "+
          "and (e.root_cs_guid is null or e.root_cs_guid in (select cs_guid from mgmt_cs_config_standard where usage_type = 1))"+
          "AND rownum = 1";

    /**
     * One-based column positions in the select list of included_cs_list: guid at 1 through
     * description NLS id at 9.
     */
    public static final byte
        ICS_LIST_GUID          = 1,
        ICS_LIST_DNAME         = 2,
        ICS_LIST_DNAME_NLSID   = 3,
        ICS_LIST_INAME         = 4,
        ICS_LIST_VERSION       = 5,
        ICS_LIST_AUTHOR        = 6,
        ICS_LIST_LIFECYCLE     = 7,
        ICS_LIST_DESC          = 8,
        ICS_LIST_DESC_NLSID    = 9;


    /**
     * Uses named binds :root_cs_guid and :target_type rather than positional ones. It excludes the
     * root standard itself, hidden standards and lifecycle_status 3, and keeps only usage_type 1.
     */
    public static final String
    included_cs_list =
      "SELECT cs_guid, cs_dname, cs_dname_nlsid, cs_iname, version, "+
           "     author, lifecycle_status, description, description_nlsid "+
           "FROM  mgmt_cs_config_standard  "+
           "WHERE cs_guid <> :root_cs_guid "+
           "AND target_type = :target_type "+
           "AND usage_type = 1 "+
           "AND is_hidden = 0 "+
           "AND lifecycle_status <> 3";

    /**
     * Binds the root guid first and a MGMT_CS_HIERARCHY_ARRAY second. The delete walks the tree
     * down from the root with CONNECT BY and removes every descendant link before the array's rows
     * are inserted, so the new array replaces the whole subtree. The update then flags the root's
     * rule set hierarchy as not valid.
     */
    public static final String update_cs_hierarchy =
        "DECLARE "+
        // inputs
            "p_root_guid RAW(16) := ?; "+
            "p_hierarchy MGMT_CS_HIERARCHY_ARRAY := ?; "+

        "BEGIN "+
            "DELETE FROM mgmt_cs_hierarchy "+
              "WHERE child_guid IN "+
                "(SELECT child_guid FROM mgmt_cs_hierarchy h START WITH h.parent_guid = p_root_guid "+
                   "CONNECT BY PRIOR h.child_guid = h.parent_guid); "+

          "INSERT INTO mgmt_cs_hierarchy SELECT * FROM TABLE(CAST(p_hierarchy as MGMT_CS_HIERARCHY_ARRAY)); "+

          "UPDATE mgmt_cs_config_standard SET rqs_hierarchy_valid = 0 WHERE cs_guid = p_root_guid; "+

        "END;";


    /**
     * Takes four positional arguments with no return value.
     */
    public static final String delete_cs = "BEGIN mgmt_config_std.delete_standard(?,?,?,?); END;";


    /**
     * The first placeholder receives the function result and is registered as an out parameter.
     * The remaining five map by name in the order shown.
     */
    public static final String create_cs = "BEGIN ? := mgmt_config_std.create_standard( "+
                        "p_cs_iname             => ?, "+
                        "p_cs_dname             => ?, "+
                        "p_cs_version           => ?, "+
                        "p_target_type          => ?, "+
                        "p_cs_author            => ?"+
                        "); END;";

    /**
     * Copies an existing standard, identified by iname, author and version, under a new iname and
     * author. The first bind is the function result.
     */
    public static final String create_like = "BEGIN ? := mgmt_config_std.create_like("+
                         "p_orig_cs_iname          => ?, "+
                         "p_orig_cs_author         => ?, "+
                         "p_orig_cs_version        => ?, "+
                         "p_new_cs_iname           => ?, "+
                         "p_new_cs_author          => ?); END;";

    /**
     * Creates a further version of an existing standard. The first bind is the returned value and
     * the next four bind in the named order.
     */
    public static final String create_new_version = "BEGIN ? := mgmt_config_std.create_new_version("+
                         "p_orig_cs_iname          => ?, "+
                         "p_orig_cs_author         => ?, "+
                         "p_orig_cs_version        => ?, "+
                         "p_new_cs_version         => ?); END;";

    public static final String update_lifecycle_status = "BEGIN "+
                         " mgmt_config_std.update_lifecycle_status( "+
                         "p_cs_guid               => ?, "+
                         "p_lifecycle_status      => ?); END;";

    public static final String update_access_list = "BEGIN "+
                         " mgmt_config_std.update_access_list( "+
                         "p_cs_guid               => ?, "+
                         "p_access_list           => ?); END;";

    public static final String delete_cs_compilation = "BEGIN "+
                         " mgmt_config_std.delete_cs_compilation( "+
                         "p_cs_guid               => ?); END;";


    /**
     * The first placeholder is the function result and the second is the standard guid.
     */
    public static final String getConfig_priv = "BEGIN ? := mgmt_config_std.config_std_get_priv("+
                         "p_cs_guid_in          => ?); END;";

    /**
     * Five named arguments follow the listed order. Bind direction for each depends on the PL/SQL
     * signature.
     */
    public static final String get_access_info = "BEGIN mgmt_config_std.get_access_info_standard("+
                         "p_cs_author             => ?, "+
                         "p_cs_iname              => ?, "+
                         "p_cs_version            => ?, "+
                         "p_super_or_owner        => ?, "+
                         "p_access_list           => ?); END;";
    
    public static final String grant_priv = 
    "BEGIN " +
    "mgmt_user.grant_priv(grantee_in           => ?, " +
    "priv_name_in         => ?, " +
    "guid_in              => ?);" +
    "END;";
    
    public static final String GET_EVALUATED_TARGET_DETAILS = 
      "begin em_compliance_central.get_evaluated_target_details( " +
      "p_targets_guid             => ?,  " +
      "p_standard_guid            => ?,  " +
      "p_severity                 => ?, " +
      "p_evaluated_target_details => ?); end;";
    
    public static final String GET_CS_EVALUATED_TARGET_DETAILS = 
      "begin em_compliance_central.get_cs_eval_target_details( " +
      "p_targets_guid             => ?,  " +
      "p_standard_guid            => ?,  " +
      "p_severity                 => ?, " +
      "p_evaluated_target_details => ?); end;";
    
    public static final String getMonStdBlockSchedEval = "BEGIN "+
          "em_monitoring_std_ui.get_upgrade_block_sched_eval("+
          "p_blocked             => ?); END;";
    
    /**
     * Used by getStandardGuid, which registers position 1 as VARCHAR and binds iname, author and
     * version at positions 2 to 4.
     */
    public static final String get_standard_guid = "BEGIN ? := mgmt_config_std.get_cs_guid("+
                             "p_cs_iname          => ?, "+
                             "p_cs_author         => ?, "+
                             "p_cs_version        => ?); END;";


    /**
     * Passes the standard id through HEXTORAW. The returned string is what resetConnToUser later
     * hands to set_conn_to_user.
     */
    final public static String set_conn_to_sys_call =
            "BEGIN ? := em_cs_eval_util.set_conn_to_sys(HEXTORAW(?)); END;";
    /**
     * Variant with a null standard id, chosen by setConnToSys when no csId is given. It has only
     * the single out placeholder.
     */
    final public static String set_conn_to_sys_call_nocs =
                    "BEGIN ? := em_cs_eval_util.set_conn_to_sys(null); END;";
    final public static String set_conn_to_user_call =
                    "BEGIN em_cs_eval_util.set_conn_to_user(?); END;";


    /**
     * Returns a map with KEY_TARGETNAME and KEY_TARGETTYPE for the first row found. The map is
     * empty, not null, when no target has this guid.
     */
    public static HashMap getTargetParams(Connection conn, String targetGuid)
                throws SQLException {
        HashMap<String, String> targetInfo = new HashMap<String, String>();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(ComplianceSQLUtil.getTargetFromGuid);
            stmt.setString(1, targetGuid);
            rs = stmt.executeQuery();
            if (rs.next()) {
                String targetName = rs.getString(1);
                String targetType = rs.getString(2);
                targetInfo.put(KEY_TARGETNAME, targetName);
                targetInfo.put(KEY_TARGETTYPE, targetType);
            }
        } finally {
            JDBCUtil.close(stmt, rs);
        }
        return targetInfo;
    }

        /**
         * Returns the guid from the first matching row, or null when no target has that name and
         * type.
         */
        public static String getTargetGuid(Connection conn, String targetName,
                                       String targetType) throws SQLException {
        String targetGuid = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(ComplianceSQLUtil.getTargetGuid);
            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            rs = stmt.executeQuery();
            if (rs.next()) {
                targetGuid = rs.getString(1);
            }
        } finally {
            JDBCUtil.close(stmt, rs);
        }
        return targetGuid;
    }

    /**
     * Always returns a two-element list of guid at index 0 and name at index 1. Both are null when
     * no target of the type exists, and only the first row is used otherwise.
     */
    public static ArrayList getTargetByType(Connection conn, String targetType)
        throws SQLException {
        String targetGuid = null;
        String targetName = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(ComplianceSQLUtil.getTargetByType);
            stmt.setString(1, targetType);
            rs = stmt.executeQuery();
            if (rs.next()) {
                targetGuid = rs.getString(1);
                targetName = rs.getString(2);
            }
        } finally {
            JDBCUtil.close(stmt, rs);
        }
        ArrayList<String> target = new ArrayList<String>(2);
        target.add(0, targetGuid);
        target.add(1, targetName);
        return target;
    }
    /**
     * Returns an empty map when the guid matches nothing. Otherwise it returns the four KEY_CS*
     * entries, with the version boxed as an Integer.
     */
    public static HashMap getSelectStandard(Connection conn, String csGuid)
        throws SQLException {
        HashMap<String, Object> stdid = new HashMap<String, Object>();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = conn.prepareCall(ComplianceSQLUtil.getSelectStd);
            stmt.setString(1, csGuid);
            rset = stmt.executeQuery();
            if (rset.next()) {
                String cs_guid = rset.getString(1);
                String cs_iname = rset.getString(2);
                Integer cs_version = Integer.valueOf(rset.getInt(3));
                String cs_author = rset.getString(4);
                stdid.put(ComplianceSQLUtil.KEY_CSGUID, cs_guid);
                stdid.put(ComplianceSQLUtil.KEY_CSINAME, cs_iname);
                stdid.put(ComplianceSQLUtil.KEY_CSVERSION, cs_version);
                stdid.put(ComplianceSQLUtil.KEY_CSAUTHOR, cs_author);
            }
        } finally {
                JDBCUtil.close(stmt, rset);
        }
        return stdid;
    }

    /**
     * Returns null when the guid matches no standard. The name is built from the display name, its
     * NLS id, the stored version and the locale.
     */
    public static String getStandardNameWithVersion(Connection conn,
                                                    String csGuid,
                                                    Locale locale) {
            String formattedName = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            try {
                stmt = conn.prepareCall(ComplianceSQLUtil.getStandardNameWithVersionUsingGuid);
                stmt.setString(1, csGuid);
                rset = stmt.executeQuery();
                if (rset.next()) {
                    String dname = rset.getString(1);
                    String dname_nlsid = rset.getString(2);
                    int version = rset.getInt(3);
                    formattedName = ComplianceUtil.getFormattedStandardName(dname, dname_nlsid, version, locale);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                throw ComplianceSQLUtil.setSQLException(e);
            }
        } finally {
            JDBCUtil.close(stmt, rset);
        }
        return formattedName;
    }

    /**
     * Looks up by internal name, author and version. It passes the caller's version straight to
     * the formatter and returns null when no row matches.
     */
    public static String getStandardNameWithVersion(Connection conn,
                                                    String iname,
                                                    String author,
                                                    int version,
                                                    Locale locale) {
            String formattedName = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            try {
                stmt = conn.prepareCall(ComplianceSQLUtil.getStandardNameWithVersionUsingName);
                stmt.setString(1, iname);
                stmt.setString(2, author);
                stmt.setInt(3, version);
                rset = stmt.executeQuery();
                if (rset.next()) {
                    String dname = rset.getString(1);
                    String dname_nlsid = rset.getString(2);
                    formattedName = ComplianceUtil.getFormattedStandardName(dname, dname_nlsid, version, locale);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                throw ComplianceSQLUtil.setSQLException(e);
            }
        } finally {
            JDBCUtil.close(stmt, rset);
        }
        return formattedName;
    }

    public static ArrayList<StandardLibraryTableData> populateAddStandardsTable(Connection conn, Locale locale,
                                                                                List<String> filterTargetTypes) {
        String standardGuid = null;
        String author = null;
        String standardIName = null;
        String standardDName = null;
        String standardFormattedName = null;
        String targetType = null;
        String targetTypeDisplay = null;
        String lifecycleStatusDisplay = null;
        String usageTypeDisplay = null;

        // Starts from the unfiltered query and may append an OR group over target types. For
        // example, ["host", "oracle_database"] gives " AND (target_type = ?  OR target_type = ? )"
        // with host bound at 1 and oracle_database at 2.
        String query = GET_STANDARDS;
        String whereClause = null;

        if (filterTargetTypes != null && !filterTargetTypes.isEmpty()) {
            boolean isFirstFilter = true;
            for (String tt : filterTargetTypes) {
                // Any "composite" entry clears the clause and stops the loop, so all non-hidden
                // standards are listed and no binds are set, even if other types came before it.
                if ("composite".equals(tt)) {
                    //Show all the standard for composite target type
                    whereClause = null;
                    break;
                }
                if (isFirstFilter) {
                    whereClause = " AND (target_type = ? ";
                    isFirstFilter = false;
                } else {
                    whereClause += " OR target_type = ? ";
                }
            }
            if (whereClause != null) {
                // group the alternatives so they stay under the is_hidden filter
                query += whereClause + ")";
            }
        }

        ArrayList<StandardLibraryTableData> addStandardsList = new ArrayList<StandardLibraryTableData>();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = conn.prepareCall(query);
            // Binding every list entry matches the placeholder count because the clause survives
            // only when no entry was "composite".
            if (whereClause != null) {
                int i = 1;
                for (String tt : filterTargetTypes) {
                    stmt.setString(i++, tt);
                }
            }

            for (rset = stmt.executeQuery(); rset.next(); ) {
                standardGuid = rset.getString(1);
                standardIName = rset.getString(2);
                int version = rset.getInt(5);
                author = rset.getString(6);
                targetType = rset.getString(7);
                int lifecycleStatus = rset.getInt(8);
                int usageType = rset.getInt(9);

                // The display name comes from the bundle lookup on the stored name and its NLS id.
                // It is then formatted together with the version.
                standardDName = ComplianceUtil.getProxyBundleString(rset.getString(3), rset.getString(4), locale);
                standardFormattedName = ComplianceUtil.getFormattedStandardName(standardDName, version, locale);

                // Falls back to the raw type string when no localized label exists.
                targetTypeDisplay = TargetMetricUtil.getLocalizedTargetTypeLabel(targetType);
                if (targetTypeDisplay == null) {
                    targetTypeDisplay = targetType;
                }

                usageTypeDisplay = ComplianceUtil.getUsageType(usageType, locale);
                StandardLibraryTableData tableData = new StandardLibraryTableData();
                tableData.setGuid(standardGuid);
                tableData.setDisplayName(standardDName);
                tableData.setFormattedDisplayName(standardFormattedName);
                tableData.setIName(standardIName);
                tableData.setAuthor(author);
                tableData.setVersion(version);
                tableData.setTargetType(targetType);
                tableData.setTargetTypeDisplay(targetTypeDisplay);
                tableData.setUsageType(usageType);
                tableData.setUsageTypeDisplay(usageTypeDisplay);
                tableData.setLifeCycleStatus(lifecycleStatus);
                // Rows with usage type 2 get no lifecycle display text. The numeric status is
                // still set on them.
                if (usageType != 2) {
                    lifecycleStatusDisplay = ComplianceUtil.getLifecycleText(lifecycleStatus, locale);
                    tableData.setLifeCycleStatusDisplay(lifecycleStatusDisplay);
                }
                addStandardsList.add(tableData);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            throw ComplianceSQLUtil.setSQLException(e);
        } finally {
            JDBCUtil.close(stmt, rset);
        }
        return addStandardsList;
    }
    /**
     * Builds the concise message from ERR_SQLERROR and the detail message from ERR_EXCEPTION,
     * filled with the SQL error text, and keeps the cause. It returns the exception rather than
     * throwing, so callers write "throw setSQLException(e)".
     */
    public static EMSystemException setSQLException(SQLException e)
    {
        Object[] err = new Object[] { e.getMessage() };
        LocalizedMessage concise = new LocalizedMessage("oracle.sysman.core.compliance.resources.ComplianceMsg",
                                                        "ERR_SQLERROR");
        LocalizedMessage details = new LocalizedMessage("oracle.sysman.core.compliance.resources.ComplianceMsg",
                                                        "ERR_EXCEPTION", err);
        return new EMSystemException(MessageType.ERROR, concise, details, e);
    }

    /**
     * Copies the elements of an Oracle ARRAY into a String array of the same length. Each element
     * is cast to String.
     */
    public static String[] getStringArray(ARRAY arr) throws SQLException
    {
        Object[] elements = (Object[])arr.getArray();
        String[] strArray = new String[elements.length];
        for (int i = 0; i < elements.length; i++) {
            strArray[i] = ((String)elements[i]);
        }
        return strArray;
    }

    /**
     * Resolves the guid through the PL/SQL function. The result is whatever the function returns
     * at position 1, and a SQL error becomes an EMSystemException.
     */
    public static String getStandardGuid(Connection conn, String iname, String author, int version)
    {
        OracleCallableStatement call = null;

        String guid = null;

        try {

            call = (OracleCallableStatement)conn.prepareCall(get_standard_guid);

            call.registerOutParameter(1, Types.VARCHAR);

            call.setString(2, iname);
            call.setString(3, author);
            call.setInt(4, version);

            call.execute();
            guid = call.getString(1);
        } catch (SQLException e) {
            throw setSQLException(e);
        } finally {
            JDBCUtil.close(call);
        }

        return guid;
     }

     /**
      * Reads a numeric out value at position 1. Only a value of exactly 1 reports blocked, and any
      * other number gives false.
      */
     public static boolean isMntrSchedEvalBlocked(Connection conn)
     {
         OracleCallableStatement stmt = null;
         ResultSet rset = null;
         boolean blockSchedEval = false;

         int blocked = 0;
       try{
            stmt = (OracleCallableStatement)conn.prepareCall(getMonStdBlockSchedEval);
            stmt.registerOutParameter(1, Types.NUMERIC);
            stmt.execute();
            blocked = stmt.getInt(1);
            if(blocked == 1){
                blockSchedEval = true;
            }
       }catch(SQLException e){
           throw setSQLException(e);
       }finally{
           JDBCUtil.close(stmt,rset);
       }
     return blockSchedEval;
    }

    /**
     * Returns the EM user that MGMT_USER reports for this session.
     * hasManageComplianceTargetPrivilege uses it when no owner is given.
     */
    public static String getCurrentEmUser(Connection conn)
    {
      CallableStatement stmt = null;
      String emUser = null;
      try
      {
        stmt = conn.prepareCall("BEGIN ? := MGMT_USER.GET_CURRENT_EM_USER; END;");
        stmt.registerOutParameter(1, Types.VARCHAR);
        stmt.execute();
        emUser = stmt.getString(1);
      }
      catch (SQLException e)
      {
        throw setSQLException(e);
      }
      finally
      {
        JDBCUtil.close(stmt);
      }
        return emUser;
    }

   /**
    * Returns true only when all_valid is 1. A missing row keeps isValid at 0 and returns false.
    */
   public static boolean isStandardValid(Connection conn, String standardGUID)
   {
       PreparedStatement stmt = null;
       ResultSet rset = null;
       int isValid = 0;
       try{
            stmt = conn.prepareCall(ComplianceSQLUtil.getIsStandardValid);
            stmt.setString(1, standardGUID);
            rset = stmt.executeQuery();
            if(rset.next()){
                isValid = rset.getInt(1);
            }
            stmt.close();
       }catch(SQLException e){
           throw setSQLException(e);
       }finally{
           JDBCUtil.close(stmt);
       }

     return isValid == 1;
    }

    /**
     * Uses JDBC call escape syntax and checks FULL_STANDARD for the session's current EM user on
     * the given guid. Only a result of 1 grants.
     */
    public static boolean hasFullStandardPrivilege(Connection conn, String standardGUID)
    {
        boolean hasPriv = false;
        OracleCallableStatement stmt = null;
        try
      {
            String query = "{? = call MGMT_USER.has_priv(MGMT_USER.GET_CURRENT_EM_USER(), MGMT_USER.FULL_STANDARD, ?)}";
            stmt = (OracleCallableStatement)conn.prepareCall(query);
            stmt.registerOutParameter(1, Types.INTEGER);
            stmt.setString(2, standardGUID);
            stmt.execute();
            int hasPrivInt = stmt.getInt(1);

            if (hasPrivInt == 1) {
                hasPriv = true;
            }
            stmt.close();
        }
        catch (SQLException e)
        {
            throw setSQLException(e);
        }
      finally
      {
        JDBCUtil.close(stmt);
      }
      return hasPriv;
    }
    
    /**
     * A null or empty guid list returns true without touching the database.
     */
    public static boolean hasManageComplianceTargetPrivilege(Connection conn, String owner, List<String> targetGuids)
     {
         boolean hasPriv = false;
         OracleCallableStatement stmt = null;
         ResultSet rs = null;
         
         if (targetGuids == null || targetGuids.size() == 0) {
             return true;
         }

         try
       {
             if (owner == null) {
                 // use current user
                 owner = getCurrentEmUser(conn);
             }

             // This overload of has_priv takes a guid array and returns a cursor. The check passes
             // only if the row count equals the list size; for example, 3 guids with 2 rows gives
             // false. Duplicate guids in the list can change that comparison.
             String query = "{? = call MGMT_USER.has_priv(?,?,?)}";
             stmt = (OracleCallableStatement)conn.prepareCall(query);
             stmt.registerOutParameter(1, OracleTypes.CURSOR);
             stmt.setString(2, owner);
             stmt.setString(3, "MANAGE_COMPLIANCE_TARGET");
             JDBCUtil.setArray(conn, stmt, 4, "MGMT_USER_GUID_ARRAY", targetGuids.toArray());
             
             stmt.execute();
             rs = (ResultSet) stmt.getObject(1);

             int count = 0;
             while (rs != null && rs.next()) {
                 count++;
             }
             
             if (count == targetGuids.size()) {
                 hasPriv = true;
             }
         }
         catch (SQLException e)
         {
             throw setSQLException(e);
         }
       finally
       {
           JDBCUtil.close(stmt, rs);
       }
       return hasPriv;
     }


    public static String setConnToSys(Connection conn)
     {
         return setConnToSys(conn, null);
     }

    /**
     * Picks the call text by whether csId is null, because the no-standard variant has no second
     * placeholder to bind.
     */
    public static String setConnToSys(Connection conn, String csId)
    {
        String qryStr = null;

        if (csId == null)
         {
             qryStr = set_conn_to_sys_call_nocs;
         }
         else
         {
             qryStr = set_conn_to_sys_call;
         }

        String user = null;
        OracleCallableStatement call = null;

        try
        {
            call = (OracleCallableStatement)conn.prepareCall(qryStr);
            call.clearParameters();

            call.registerOutParameter(1, Types.VARCHAR);

            if (csId != null)
            {
                call.setString(2, csId);
            }

            call.execute();

            // Returns the out value that resetConnToUser expects. A null here makes the later
            // reset a no-op.
            user = call.getString(1);
        }
        catch (SQLException e)
        {
            throw ComplianceSQLUtil.setSQLException(e);
        }
      finally
        {
            JDBCUtil.close(call);
        }

        return user;
     }

    /**
     * Returns immediately for a null user, so passing back a null result from setConnToSys issues
     * no call.
     */
    public static void resetConnToUser(String user, Connection conn)
     {
         if (user == null) {
             return;
         }

         OracleCallableStatement call = null;

        try
        {
            call = (OracleCallableStatement)conn.prepareCall(set_conn_to_user_call);
            call.clearParameters();

            call.setString(1, user);

            call.execute();
        }
        catch (SQLException e)
        {
            throw ComplianceSQLUtil.setSQLException(e);
        }
      finally
        {
            JDBCUtil.close(call);
        }
     }

    /**
     * Sorting by cs_guid groups each standard's keywords into consecutive rows. initializeKeywords
     * relies on this grouping to join them.
     */
    private static final String KEYWORD_LIST =
      "SELECT cs_guid, keyword, keyword_nlsid FROM mgmt_cs_keyword ORDER BY cs_guid";

    /**
     * Builds a map from standard guid to its localized keywords joined with "; ". For example,
     * rows (A,k1), (A,k2), (B,k3) give A to "k1; k2" and B to "k3", and an empty result set gives
     * an empty table.
     */
    public static Hashtable<String, String> initializeKeywords(Connection conn, Locale locale) throws SQLException{
      PreparedStatement stmt = null;
      ResultSet rset = null;
      Hashtable<String, String> keywordsMapTable = new Hashtable<String, String>();

       try {
          stmt = conn.prepareStatement(KEYWORD_LIST) ;
          rset = stmt.executeQuery();
          String keywordGuid=null;
          StringBuffer sKeyword = new StringBuffer(500);
          boolean moreKeywords = true;
          String lastkeywordGuid = null;
          int compare = 0;
          // The inner loop breaks back out here on every guid change. The outer loop ends only
          // when rset.next() returns false.
          while(moreKeywords) {
              while (moreKeywords = rset.next()){
                  keywordGuid = rset.getString(1);
                  String keyword = ComplianceUtil.getProxyBundleString(rset.getString(2), rset.getString(3), locale);
                  if (lastkeywordGuid == null) {
                          compare = 1;
                  }
                  else {
                      compare = keywordGuid.compareTo(lastkeywordGuid);
                  }

                  // Same guid as the previous row, so the keyword is appended after a "; "
                  // separator.
                  if (compare == 0) {
                      //belongs to same keywordguid
                      if (sKeyword.length() == 0 ) {
                          sKeyword = new StringBuffer(500) ;
                      } else if (sKeyword.length() > 0  ) {
                          sKeyword.append("; ");
                      }
                      sKeyword.append(keyword);
                  }
                  else if (compare > 0 ) { // keyword guid changed
                      // On the first row nothing is pending. On later guid changes the finished
                      // previous group is stored before a new buffer starts.
                      if (lastkeywordGuid == null)  {
                          sKeyword = new StringBuffer(500) ;
                          sKeyword.append(keyword);
                      } else {
                          keywordsMapTable.put(lastkeywordGuid, sKeyword.toString());
                          sKeyword = new StringBuffer(500) ;
                          sKeyword.append(keyword);
                      }
                      lastkeywordGuid=keywordGuid;
                      break; // go to outer while
                  }
              }
          }
          // The last group is never stored inside the loop because no further guid change follows
          // it, so it is put here.
          if (lastkeywordGuid != null ){ // insert the last row in the hashtable
              keywordsMapTable.put(lastkeywordGuid, sKeyword.toString());
          }
       }  finally {
            JDBCUtil.close(stmt, rset);
       }
       return keywordsMapTable;
    }
}
