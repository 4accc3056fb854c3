/*
 * Persists and reads per-user target navigator settings in the repository: window preferences, a
 * context pane orientation per target, and customized column lists. It also fetches the live
 * values those columns display. Each save method first deletes the user's existing rows for the
 * key, then inserts the new ones through plain SQL or the mgmt_tgtnav PL/SQL package, and commits
 * in a finally block, rolling back if the commit itself fails. Reads call mgmt_tgtnav procedures
 * that return ref cursors; getColumnMetadata rebuilds column objects through createCMD and then
 * fills metric details through getCompleteMetricMetadata. getData returns a map from target ID to
 * a map from column ID to value. It joins property, event, named-property, metric and CMDB rows to
 * targets through a GUID-to-target-ID map, with target and metric GUIDs sent to the database as
 * RAW collections built by getRAWArray.
 */
package oracle.sysman.core.model.tgtctls.common.repos;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.core.model.tgtctls.common.column.TargetEvents;
import oracle.sysman.core.model.tgtctls.common.column.TargetMetricData;
import oracle.sysman.core.model.tgtctls.common.dataprovider.DataProvider;
import oracle.sysman.core.model.tgtctls.tgtsel.TargetSelectorExpCompiler;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.emSDK.tgt.filter.exp.CMDBFilterPropertyExp;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.emSDK.tgt.filter.exp.ExpType;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Provides methods to access/manipulate the metadata of columns and target data.
 * 
 */

public class RelationUtil
{
    private static Log4jLogger m_log = Log4jLogger.getLogger(RelationUtil.class);

    /**
     * Component codes and preference-name keys that can be used with the navigator window
     * preference table written by saveNavigatorWindowPreferences and read by
     * getNavigatorWindowPreferences.
     */
    public final static String NAVIGATOR_WINDOW_PREFS_COMPONENT_GN = "GN";
    public final static String NAVIGATOR_WINDOW_PREFS_COMPONENT_CP = "CP";
    public final static String GN_WINDOW_POS_X = "GN_WINDOW_POS_X";
    public final static String GN_WINDOW_POS_Y = "GN_WINDW_POS_Y";
    public final static String GNCP_WINDOW_WIDTH = "GN_WINDOW_WIDTH";
    public final static String GNCP_WINDOW_HEIGHT = "GN_WINDOW_HEIGHT";
    public final static String CP_WINDOW_ORIENTATION_LEFT = "CP_WINDOW_ORIENTATION_LEFT";
    public final static String CP_WINDOW_ORIENTATION_TOP = "CP_WINDOW_ORIENTATION_TOP";

    /**
     * Positions of the attributes inside each row that saveColumnMetadata passes in the
     * MGMT_TGTNAV_COL_CUST_LIST collection. Each row is matched to the database element by
     * position, so these indexes must keep the order that element type declares.
     */
    private static final int IDX_COLUMN_TYPE = 0;
    private static final int IDX_METRIC_GUID = 1;
    private static final int IDX_PROPERTY_ID = 2;
    private static final int IDX_CMDB_START_CLASS = 3;
    private static final int IDX_CMDB_ROLE_PATH = 4;
    private static final int IDX_CMDB_PROPERTY_NAME = 5;
    private static final int IDX_CMDB_DATA_TYPE = 6;
    private static final int IDX_LABEL = 7;
    private static final int IDX_ABBREVIATION = 8;
    private static final int IDX_WIDTH = 9;
    private static final int IDX_VISIBLE = 10;
    private static final int IDX_DISPLAY_INDEX = 11;
    private static final int IDX_SORTED = 12;
    private static final int IDX_SORT_TIER = 13;
    private static final int IDX_ASCENDING = 14;
    private static final int IDX_IS_SORTABLE = 15;
    private static final int IDX_EXPECTED_CLASS = 16;

    /**
     * Must equal the highest IDX_ value plus one (16 + 1 = 17), or the last attribute would fall
     * outside each row array.
     */
    private static final int CMD_ARRAY_SIZE = 17;

    /**
     * Save the preference values of the component window, for ex height, width of the window
     * @param conn
     * @param user_name
     * @param component
     * @param preferences Map of preference names (for ex. GN_WINDOW_HEIGHT) to their values
     * @throws SQLException
     */

    public final static void saveNavigatorWindowPreferences(Connection conn, String user_name,
            String component, Map<String, String> preferences) throws SQLException
    {
        // Phase one removes every stored preference for this user and component, so keys absent
        // from the new map do not survive. A null user is matched as a single space through nvl,
        // the same placeholder the insert stores, so equality still finds the rows.
        PreparedStatement delStmt = null;
        try {
            StringBuffer delete = new StringBuffer();
            delete.append(" DELETE FROM mgmt_tgtnav_user_preferences ");
            delete.append("       WHERE user_name = nvl(?, ' ') ");
            delete.append("         AND component = ? ");

            delStmt = conn.prepareStatement(delete.toString());
            delStmt.clearParameters();

            int iBind = 1;
            delStmt.setString(iBind++, user_name);
            delStmt.setString(iBind++, component);

            delStmt.execute();

            int delCount = delStmt.getUpdateCount();
            m_log.debug("Deleted :" + delCount + ": element row(s) for user_name :" + user_name
                    + ": component :" + component + ":");

        } catch (SQLException se) {
            m_log.error("Error Deleting element row(s) for user_name :" + user_name
                    + ": component :" + component + ": " + se, se);
            // Rethrowing here means neither the insert loop nor the commit of this method runs
            // when the delete fails.
            throw se;
        } finally {
            JDBCUtil.close(delStmt);
        }

        // pName and pValue live outside the loop so the error log below can report the entry that
        // was being inserted when the failure happened.
        String pName = null;
        String pValue = null;
        PreparedStatement stmt = null;
        StringBuffer write = new StringBuffer();
        write.append(" INSERT INTO MGMT_TGTNAV_USER_PREFERENCES ");
        write.append("             (user_name, ");
        write.append("              component, ");
        write.append("              preference_name, ");
        write.append("              preference_value) ");
        write.append("      VALUES (nvl(?,' '), ?, ?, ?) ");

        try {
            // With a null or empty map only the delete runs, so the call clears all preferences
            // for the component.
            if (preferences != null) {

                Set<String> paramKeys = preferences.keySet();
                Iterator<String> paramKeyEntries = paramKeys.iterator();

                while (paramKeyEntries.hasNext()) {
                    pName = paramKeyEntries.next();
                    pValue = preferences.get(pName);

                    // A fresh statement is prepared and closed for each entry. stmt is reset to
                    // null after closing so the finally block does not close it again; if execute
                    // throws, the still-open statement is closed there.
                    stmt = conn.prepareStatement(write.toString());
                    /** cleaning the parameters */
                    stmt.clearParameters();
                    /** Binding parameters */
                    int iBind = 1;

                    stmt.setString(iBind++, user_name);
                    stmt.setString(iBind++, component);
                    stmt.setString(iBind++, pName);
                    stmt.setString(iBind++, pValue);

                    stmt.execute();

                    JDBCUtil.close(stmt);
                    stmt = null;
                }
            }
        } catch (SQLException se) {
            m_log.error("Error saving window preference customization data for user_name :"
                    + user_name + ": component :" + component + ": preference_name :" + pName
                    + ": preference_value :" + pValue + ": " + se, se);
            throw se;
        } finally {
            try {
                // The commit sits in finally, so it runs after a successful loop and also after an
                // insert failure, keeping the delete and any rows inserted before the failing one.
                // A commit failure is logged and rolled back without rethrowing, so the caller
                // sees only the original SQLException, if any.
                conn.commit();
            } catch (SQLException se) {
                m_log.error("Error commiting transaction");
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Gets the target navigator preferences
     * @param conn
     * @param user_name
     * @param component
     * @return
     * @throws SQLException
     */
    public final static Map<String, String> getNavigatorWindowPreferences(Connection conn,
            String user_name, String component) throws SQLException
    {

        OracleResultSet windowPrefsCur = null;
        OracleCallableStatement stmt = null;

        Map<String, String> result = new HashMap<String, String>();

        try {
            String getNavigatorWindowPreferences = "begin mgmt_tgtnav.get_window_preferences(?, ?, ?); end;";
            // The cast to OracleCallableStatement gives access to getCursor, used below to read
            // the ref cursor returned in the third parameter.
            stmt = (OracleCallableStatement) conn.prepareCall(getNavigatorWindowPreferences);
            stmt.clearParameters();

            int i = 0;
            stmt.setString(++i, user_name);
            stmt.setString(++i, component);
            stmt.registerOutParameter(++i, OracleTypes.CURSOR);

            stmt.execute();

            // Get the output cursor
            windowPrefsCur = (OracleResultSet) stmt.getCursor(3);
            // Each cursor row holds a preference name in column 1 and its value in column 2.
            while (windowPrefsCur.next()) {

                int iCol = 1;
                String key = windowPrefsCur.getString(iCol++);
                String value = windowPrefsCur.getString(iCol++);

                // A name repeated in the cursor keeps the value of its last row, since put
                // replaces the earlier one.
                result.put(key, value);
            }
        } catch (SQLException se) {
            m_log.error("Error getting window preferences for user_name :" + user_name
                    + ": component :" + component + ": " + se, se);
            throw se;
        } finally {
            JDBCUtil.close(windowPrefsCur);
            JDBCUtil.close(stmt);
        }

        // An empty result becomes null, so callers must test for null rather than for an empty
        // map.
        if (result.size() == 0) {
            result = null;
        }

        return result;
    }

    public final static void saveContextPaneLocation(Connection conn, String user_name,
            String target_guid, String target_type, String orientation) throws SQLException
    {

        /**
         * First delete the old elements that may be present
         */
        PreparedStatement delStmt = null;

        // The delete for the user, target and type key runs first. Null guid, type and user are
        // replaced by the same nvl placeholders the insert uses, so rows stored with a missing key
        // part can still be matched by equality.
        try {
            StringBuffer delete = new StringBuffer();
            delete.append(" DELETE FROM mgmt_tgtnav_cp_location ");
            delete.append("       WHERE target_guid = hextoraw(nvl(?, 0)) ");
            delete.append("         AND target_type = nvl(?, ' ') ");
            delete.append("         AND   user_name = nvl(?, ' ') ");

            delStmt = conn.prepareStatement(delete.toString());
            delStmt.clearParameters();

            int iBind = 1;
            delStmt.setString(iBind++, target_guid);
            delStmt.setString(iBind++, target_type);
            delStmt.setString(iBind++, user_name);

            delStmt.execute();

            int delCount = delStmt.getUpdateCount();
            m_log.debug("Deleted :" + delCount + ": element row(s) for user_name :" + user_name
                    + ": target_guid :" + target_guid + ": target_type :" + target_type
                    + ": from CP orientation");

        } catch (SQLException se) {
            m_log.error("Error Deleting element row(s) for user_name :" + user_name
                    + ": target_guid :" + target_guid + ": target_type :" + target_type
                    + ": for CP Orientation :" + se, se);
            throw se;
        } finally {
            JDBCUtil.close(delStmt);
        }

        PreparedStatement stmt = null;
        StringBuffer write = new StringBuffer();
        write.append(" INSERT INTO MGMT_TGTNAV_CP_LOCATION ");
        write.append("             (user_name, ");
        write.append("              target_guid, ");
        write.append("              target_type, ");
        write.append("              cp_orientation) ");
        write.append("      VALUES (nvl(?,' '),");
        write.append("              hextoraw(nvl(?, 0)), ");
        write.append("              nvl(?, ' '), ");
        write.append("              ?) ");

        try {
            // Only a non-null orientation is inserted; with null, the call just removes the saved
            // location and commits.
            if (orientation != null) {
                stmt = conn.prepareStatement(write.toString());
                /** cleaning the parameters */
                stmt.clearParameters();
                /** Binding parameters */
                int iBind = 1;

                stmt.setString(iBind++, user_name);
                stmt.setString(iBind++, target_guid);
                stmt.setString(iBind++, target_type);
                stmt.setString(iBind++, orientation);

                stmt.execute();
            }
        } catch (SQLException se) {
            m_log.error("Error saving CP Orietnation data for user_name :" + user_name
                    + ": target_guid :" + target_guid + ": target_type :" + target_type
                    + ": orientation :" + orientation + ": " + se, se);
            throw se;
        } finally {
            try {
                // As in saveNavigatorWindowPreferences, the commit runs in finally, so the delete
                // is kept even if the insert fails. A commit error is logged and rolled back, not
                // rethrown.
                conn.commit();
            } catch (SQLException se) {
                m_log.error("Error commiting transaction");
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(stmt);
        }
    }

    /**
     * 
     * @param conn
     * @param user_name
     * @param target_guid
     * @param target_type
     * @return
     * @throws SQLException
     */
    public final static String getContextPaneLocation(Connection conn, String user_name,
            String target_guid, String target_type) throws SQLException
    {
        CallableStatement stmt = null;
        // The initial value is replaced by the OUT parameter after execute. It survives only if
        // execute throws, and then the exception is rethrown anyway.
        String result = new String();

        try {
            // The function's return value binds to placeholder 1. That is why the OUT registration
            // precedes the three IN values and getString reads index 1.
            String getCPLocation = "BEGIN ? := mgmt_tgtnav.get_cp_location(?, ?, ?); END;";
            stmt = conn.prepareCall(getCPLocation);
            stmt.clearParameters();

            int i = 0;
            stmt.registerOutParameter(++i, Types.VARCHAR);
            stmt.setString(++i, user_name);
            stmt.setString(++i, target_guid);
            stmt.setString(++i, target_type);

            stmt.execute();

            result = stmt.getString(1);
            m_log.debug("result = :" + result + ": for user_name :" + user_name + ": target_type :"
                    + target_type + ": target_guid :" + target_guid + ":");

        } catch (SQLException se) {
            m_log.error("Error getting CP Location for user_name :" + user_name
                    + ": target_type :" + target_type + ": target_guid :" + target_guid + ": "
                    + se, se);
            throw se;
        } finally {
            JDBCUtil.close(stmt);
        }
        // An empty string from the function is turned into null, so null is the single "no saved
        // location" value callers receive.
        if (result != null && result.length() == 0) {
            result = null;
        }

        return result;
    }

    /**
     * 
     * @param conn
     * @param user_name
     * @param target_type
     * @param target_id_name
     * @param metadata
     * @throws SQLException
     */
    public static void saveColumnMetadataWithName(Connection conn, String user_name,
            String target_type, String target_id_name, List<ColumnMetadata> metadata,
            Locale locale) throws SQLException
    {
        // A null id means type-level metadata: the guid stays null and saveColumnMetadata keys the
        // rows by target type instead.
        String target_guid;
        if (target_id_name == null) {
            target_guid = null;
        } else {
            target_guid = RelationUtil.getTargetGuidFromId(conn, target_id_name);
            // An id that resolves to no guid stops the save after a log entry. Nothing is deleted
            // or written, and no exception reaches the caller.
            if (target_guid == null) {
                m_log.error("columnMetadata not saved, failed to find target guid for name "
                        + target_id_name);
                return;
            }
        }
        saveColumnMetadata(conn, user_name, target_type, target_guid, metadata);
    }

    /**
     * 
     * 
     * @param conn
     * @param user_name
     * @param target_type
     * @param target_guid
     * @param cmdList
     * @throws SQLException
     */
    public static void saveColumnMetadata(Connection conn, String user_name, String target_type,
            String target_guid, List<? extends ColumnMetadata> cmdList) throws SQLException
    {
        // Guid and type are exclusive keys. When a guid is given the type is cleared, so
        // per-target rows carry the type placeholder and type-level rows carry the guid
        // placeholder, and the delete below touches only one set.
        if (target_guid != null) {
            target_type = null;
        }

        /**
         * First delete the old elements that may be present
         */
        PreparedStatement delStmt = null;

        // Existing columns for the key are deleted first, so the new list fully replaces the old
        // one, including its order.
        try {
            StringBuffer delete = new StringBuffer();
            delete.append(" DELETE FROM mgmt_tgtnav_custom_columns ");
            delete.append("       WHERE target_guid = hextoraw(nvl(?, 0)) ");
            delete.append("         AND target_type = nvl(?, ' ') ");
            delete.append("         AND   user_name = nvl(?, ' ') ");

            delStmt = conn.prepareStatement(delete.toString());
            delStmt.clearParameters();

            int iBind = 1;
            delStmt.setString(iBind++, target_guid);
            delStmt.setString(iBind++, target_type);
            delStmt.setString(iBind++, user_name);

            delStmt.execute();

            int delCount = delStmt.getUpdateCount();
            m_log.debug("Deleted :" + delCount + ": element row(s) for target guid :"
                    + target_guid + ": target_type :" + target_type + ": user_name :" + user_name
                    + ":");

        } catch (SQLException se) {
            m_log.error("Error Deleting element row(s) for target guid :" + target_guid
                    + ": target_type :" + target_type + ": user_name :" + user_name + ": " + se, se);
            throw se;
        } finally {
            JDBCUtil.close(delStmt);
        }

        ColumnMetadata cmd = null;
        // With a null or empty list only the delete runs; it is committed in the else branch at
        // the end, which clears the customization.
        if (cmdList != null && cmdList.size() > 0) {
            Object[][] cmdArray = new Object[cmdList.size()][CMD_ARRAY_SIZE];
            for (int i = 0; i < cmdList.size(); i++) {
                cmd = cmdList.get(i);

                // The column type is recorded as a simple class name that createCMD compares
                // against when reading back. A column that is none of the three checked types
                // keeps this default name. createCMD returns null for it, which ends
                // getColumnMetadata's read loop at that row.
                String columnType = ColumnMetadata.class.getSimpleName();
                String metricGuid = null;
                String cmdbStartClass = null;
                String cmdbRolePath = null;
                String cmdbPropertyName = null;
                ExpType cmdbDataType = null;
                String propertyID = null;

                // Only the fields of the matching branch are filled; the other type-specific
                // values stay null in the row.
                if (cmd instanceof MetricCMD) {
                    /**
                     * MetricCMD
                     */
                    columnType = MetricCMD.class.getSimpleName();
                    MetricCMD mdb = (MetricCMD) cmd;
                    metricGuid = mdb.getMetricGuid();
                } else if (cmd instanceof CMDBPropertyCMD) {
                    /**
                     * CMDBPropertyCMD
                     */
                    columnType = CMDBPropertyCMD.class.getSimpleName();
                    CMDBPropertyCMD cmdb = (CMDBPropertyCMD) cmd;
                    // A CMDB column is stored as its start class, role path string, property name
                    // and data type name, the four values createCMD uses to rebuild the filter
                    // expression.
                    CMDBFilterPropertyExp exp = cmdb.getFilterProperty();
                    cmdbStartClass = exp.getStartClass();
                    cmdbRolePath = CMDBPropertyCMD.buildRoleString(exp, false);
                    cmdbPropertyName = exp.getProperty();
                    cmdbDataType = exp.getType();
                } else if (cmd instanceof TargetPropertyCMD) {
                    /**
                     * TargetPropertyCMD
                     */
                    columnType = TargetPropertyCMD.class.getSimpleName();
                    TargetPropertyCMD tp = (TargetPropertyCMD) cmd;
                    // The property is stored as the enum's string form and read back by createCMD
                    // through Property.valueOf.
                    propertyID = tp.getProperty().toString();
                }

                String dt = null;
                if (cmdbDataType != null) {
                    dt = cmdbDataType.toString();
                }
                String cn = null;
                // The expected class is stored by its fully qualified name so getColumnMetadata
                // can load it again with Class.forName; a null class is stored as null.
                if (cmd.getColumnExpectedClass() != null) {
                    cn = cmd.getColumnExpectedClass().getName();
                }
                cmdArray[i][IDX_COLUMN_TYPE] = columnType;
                // The metric GUID string is turned into bytes by StringUtil.asciiStringToByteArray
                // and wrapped in a RAW for the RAW attribute of the row.
                if (metricGuid != null) {
                    cmdArray[i][IDX_METRIC_GUID] = new RAW(StringUtil
                            .asciiStringToByteArray(metricGuid));
                } else {
                    cmdArray[i][IDX_METRIC_GUID] = null;
                }
                cmdArray[i][IDX_PROPERTY_ID] = propertyID;
                cmdArray[i][IDX_CMDB_START_CLASS] = cmdbStartClass;
                cmdArray[i][IDX_CMDB_ROLE_PATH] = cmdbRolePath;
                cmdArray[i][IDX_CMDB_PROPERTY_NAME] = cmdbPropertyName;
                cmdArray[i][IDX_CMDB_DATA_TYPE] = dt;
                cmdArray[i][IDX_LABEL] = cmd.getColumnLabel();
                cmdArray[i][IDX_ABBREVIATION] = cmd.getColumnAbbreviation();
                cmdArray[i][IDX_WIDTH] = cmd.getColumnWidth();
                // Boolean settings are stored as the Integer constants ONE and ZERO.
                // getColumnMetadata reads back the string "1" as true and anything else as false.
                cmdArray[i][IDX_VISIBLE] = ((cmd.isColumnVisible()) ? RelationUtil.ONE
                        : RelationUtil.ZERO);
                // The display index is the list position plus one, so the first column gets 1 and
                // the third gets 3. Any display index already set on the column object is not
                // written.
                cmdArray[i][IDX_DISPLAY_INDEX] = new Integer(i + 1);
                cmdArray[i][IDX_SORTED] = (cmd.isColumnSorted() ? RelationUtil.ONE
                        : RelationUtil.ZERO);
                cmdArray[i][IDX_SORT_TIER] = cmd.getColumnSortTier();
                cmdArray[i][IDX_ASCENDING] = (cmd.isColumnSortAscending() ? RelationUtil.ONE
                        : RelationUtil.ZERO);
                cmdArray[i][IDX_IS_SORTABLE] = (cmd.isColumnSortable() ? RelationUtil.ONE
                        : RelationUtil.ZERO);
                cmdArray[i][IDX_EXPECTED_CLASS] = cn;
            }

            /**
             * Goto the database layer and insert the elements that are present
             */
            OracleCallableStatement stmt = null;
            try {
                // Build up the mgmt_tgtnav_col_cust_list collection object

                ArrayDescriptor arrayDesc = null;
                // The descriptor names the database collection type. Each Object[] row of cmdArray
                // becomes one element of the ARRAY built from it.
                arrayDesc = ArrayDescriptor.createDescriptor(
                        "MGMT_TGTNAV_COL_CUST_LIST", conn);

                ARRAY bindArray = new ARRAY(arrayDesc, conn, cmdArray);

                // Prepare the call to the stored procedure

                String saveColumnMetadata = "begin mgmt_tgtnav.save_column_metadata(?, ?, hextoraw(?), ?); end;";
                // hextoraw converts the guid string inside SQL. For type-level rows the guid is
                // null and the procedure keys the rows by target_type.
                stmt = (OracleCallableStatement) conn.prepareCall(saveColumnMetadata);
                stmt.clearParameters();

                int iBind = 1;
                stmt.setString(iBind++, user_name);
                stmt.setString(iBind++, target_type);
                stmt.setString(iBind++, target_guid);
                stmt.setARRAY(iBind++, bindArray);
                stmt.execute();

            } catch (SQLException se) {
                m_log.error("Error inserting column metadata customization data for target guid :"
                        + target_guid + ": target type :" + target_type + ": user_name :"
                        + user_name + ": " + se, se);
                throw se;
            } finally {
                try {
                    // The commit in finally covers both outcomes. After a failed insert the
                    // earlier delete is still committed, leaving no customization stored for the
                    // key.
                    conn.commit();
                } catch (SQLException se) {
                    m_log.error("Error commiting transaction");
                    JDBCUtil.forceTransactionRollback(conn);
                }

                JDBCUtil.close(stmt);
            }
        } else {
            // The empty-list path commits the delete directly. A failure of this commit propagates
            // as a SQLException with no rollback attempt.
            conn.commit();
        }
    }

    /**
     * 
     * @param conn
     * @param user_name
     * @param target_type
     * @param target_id_name
     * @return
     * @throws SQLException
     */
    public static List<ColumnMetadata> getColumnMetadataFromName(Connection conn,
            String user_name, String target_type, String target_id_name, Locale locale)
            throws SQLException, Exception
    {
        // Mirrors saveColumnMetadataWithName: a null id reads type-level metadata, and an
        // unresolvable id returns null rather than an empty list.
        String target_guid;
        if (target_id_name == null) {
            target_guid = null;
        } else {
            target_guid = RelationUtil.getTargetGuidFromId(conn, target_id_name);
            if (target_guid == null) {
                m_log
                        .error("columnMetadata not retrieved, failed to find target guid for name "
                                + target_id_name);
                return null;
            }
        }
        return getColumnMetadata(conn, user_name, target_type, target_guid);
    }

    /**
     * Queries the content of Management Repository to retrieve the customized metadata of the
     * columns.
     * 
     * @param conn
     * 
     * @return List<ColumnMetadata>
     * @param target_guid String (either the target guid or the target type must be specified since
     *            the 2 values are mutually exclusive)
     * @param target_type String (either the target guid or the target type must be specified since
     *            the 2 values are mutually exclusive)
     * 
     * @exception SQLException
     * @exception Exception
     */
    public static List<ColumnMetadata> getColumnMetadata(Connection conn, String user_name,
            String target_type, String target_guid) throws SQLException, Exception
    {
        // Same exclusive-key rule as saveColumnMetadata, so reads find exactly the rows that
        // method wrote for the same arguments.
        if (target_guid != null) {
            target_type = null;
        }
        /**
         * This is the cursor for reading the customized metadata
         */
        OracleResultSet metadataCur = null;
        OracleCallableStatement stmt = null;
        Map result = null;
        List<ColumnMetadata> cmdList = new ArrayList<ColumnMetadata>();

        m_log.debug("getting column metadata for user_name = '" + user_name + "' target_type = '"
                + target_type + "' target_guid = '" + target_guid + "'");
        try {
            // The fourth parameter returns the cursor. i equals 4 after the bindings, so
            // getCursor(i) reads it.
            String getColumnMetadata = "begin mgmt_tgtnav.get_column_metadata(?, ?, hextoraw(?), ?); end;";
            stmt = (OracleCallableStatement) conn.prepareCall(getColumnMetadata);
            stmt.clearParameters();

            int i = 0;
            stmt.setString(++i, user_name);
            stmt.setString(++i, target_type);
            stmt.setString(++i, target_guid);
            stmt.registerOutParameter(++i, OracleTypes.CURSOR);

            stmt.execute();

            // Get the output cursor
            metadataCur = (OracleResultSet) stmt.getCursor(i);
            ColumnMetadata cmd = null;

            // Row columns are read positionally: seven identity values for createCMD, then label,
            // abbreviation, width, visible, display index, sorted, sort tier, ascending, sortable
            // and expected class name. The cursor's order is not the IDX_ layout used when saving.
            while (metadataCur.next()) {
                int iCol = 1;

                // columnType = [ MetricCMD | CMDBPropertyCMD | TargetPropertyCMD ]
                String columnType = metadataCur.getString(iCol++);
                String metricGUID = metadataCur.getString(iCol++);
                String cmdbStartClass = metadataCur.getString(iCol++);
                String cmdbRolePath = metadataCur.getString(iCol++);
                String cmdbPropertyName = metadataCur.getString(iCol++);
                String cmdbDataType = metadataCur.getString(iCol++);
                String propertyID = metadataCur.getString(iCol++);

                cmd = createCMD(columnType, metricGUID, cmdbStartClass, cmdbRolePath,
                        cmdbPropertyName, cmdbDataType, propertyID);

                // An unrecognized type aborts the loop. The exception is caught below and logged,
                // so the caller still gets the columns read before it.
                if (cmd == null) {
                    throw new Exception("Unknown column metadata type: " + columnType);
                }

                /** Replaced default column label with customizations (if any) */
                cmd.setColumnLabel(metadataCur.getString(iCol++));

                /** Set the abbreviation for this column. */
                cmd.setColumnAbbreviation(metadataCur.getString(iCol++));

                /** Replaced default column width with customizations (if any) */
                cmd.setColumnWidth(metadataCur.getInt(iCol++));

                /** Replaced default column visibility with customizations (if any) */
                cmd.setColumnVisible("1".equals(metadataCur.getString(iCol++)));

                /** Sets the display index, an ordering number for displaying columns */
                cmd.setColumnDisplayIndex(metadataCur.getInt(iCol++));

                /** Sets if the column is sorted */
                cmd.setColumnSorted("1".equals(metadataCur.getString(iCol++)));

                /** Tier the column is sorted in if sorted */
                cmd.setColumnSortTier(metadataCur.getInt(iCol++));

                /** Sets if the column is sorted ascending or descending if sorted */
                cmd.setColumnSortAscending("1".equals(metadataCur.getString(iCol++)));

                /** Sets if the column is sortable */
                cmd.setColumnSortable("1".equals(metadataCur.getString(iCol++)));

                // A null or unloadable class name is logged and leaves the expected class null
                // instead of failing the row. Class.forName throws NullPointerException for null,
                // which this catch also takes.
                String expectedClass = metadataCur.getString(iCol++);
                Class c = null;
                try {
                    c = Class.forName(expectedClass);
                } catch (Exception e) {
                    // log it
                    m_log.error("Unable to get Class for " + expectedClass);
                }
                cmd.setColumnExpectedClass(c);

                m_log.debug("cmd = '" + cmd.getClass().getSimpleName() + "' label = '"
                        + cmd.getColumnLabel() + "'");
                cmdList.add(cmd);
            }
        } catch (SQLException sqle) {
            // SQL errors are logged only at debug level and swallowed. The method then returns
            // whatever was collected, possibly an empty list but never null.
            m_log.debug("Failed to get column metadata :" + sqle.getMessage());
        } catch (Exception e) {
            m_log.error("Unknown Error getting column metadata :" + e.getMessage(), e);
        } finally {
            JDBCUtil.close(metadataCur);
            JDBCUtil.close(stmt);
        }

        /**
         * Now get the full metric metdata
         */
        getCompleteMetricMetadata(conn, cmdList);

        // MetricCMD entries in the list were completed in place by getCompleteMetricMetadata just
        // above, which queries only when at least one metric column exists.
        return cmdList;
    }

    /**
     * Queries the content of Management Repository to retrieve the target data.
     * 
     * @param conn
     * @param targetGuids
     * @param cmdList
     * @return key = target ID, value = column data of the target
     */
    public static Map<String, Map<String, Object>> getData(Connection conn,
            List<String> targetGuids, List<ColumnMetadata> cmdList)
    {
        // Null or empty arguments return null rather than an empty map.
        if (conn == null || cmdList == null || targetGuids == null) {
            return null;
        }
        if (cmdList.isEmpty() || targetGuids.isEmpty()) {
            return null;
        }

        /**
         * Create a RAW array of target GUIDs
         */
        RAW[] tgtListRaw = RelationUtil.getRAWArray(targetGuids);

        /**
         * For each target Map<String, Object> holds the target data for the columns key = target ID
         */
        Map<String, Map<String, Object>> retTargetData = new HashMap<String, Map<String, Object>>();
        // guidToDataKey maps each target row's GUID string to its target ID, the key of
        // retTargetData. Event, named-property, metric and CMDB rows all find their target through
        // it, so their values land only for targets returned by the property cursor.
        Map<String, String> guidToDataKey = new HashMap<String, String>();
        // Only one events column is tracked; if cmdList holds several TARGET_EVENTS columns, the
        // last one gets the counts. Named property names go to the database as one VARCHAR2_TABLE.
        TargetPropertyCMD targetPropertyEventCMD = null;
        List<String> namedTargetProps = new ArrayList<String>();
        // collect info on TargetPropertyCMD columns
        for (ColumnMetadata cmd : cmdList) {
            if (cmd instanceof TargetPropertyCMD) {
                TargetPropertyCMD tpcmd = (TargetPropertyCMD) cmd;
                if (tpcmd.getProperty() == TargetPropertyCMD.Property.TARGET_EVENTS) {
                    targetPropertyEventCMD = tpcmd;
                }
            } else if (cmd instanceof NamedTargetPropertyCMD) {
                NamedTargetPropertyCMD ntpcmd = (NamedTargetPropertyCMD) cmd;
                namedTargetProps.add(ntpcmd.getName());
            }
        }

        OracleCallableStatement stmt = null;
        OracleResultSet propCur = null;
        OracleResultSet namedCur = null;
        OracleResultSet eventCur = null;
        // Each phase is bracketed by PerfLog.begin and PerfLog.end, both guarded by the same
        // isEnabled check so they pair up.
        if (PerfLog.isEnabled()) {
            PerfLog.begin("tgtctls:Getting props/events");
        }
        try {
            String getTargetPropertyInfo = "begin mgmt_tgtnav.get_target_properties(?,?,?,?,?,?); end;";
            stmt = (OracleCallableStatement) conn.prepareCall(getTargetPropertyInfo);
            stmt.clearParameters();

            // Build up the mgmt_target_guid_array collection object

            ArrayDescriptor tgtDesc;
            ARRAY tgtArray;
            tgtDesc = ArrayDescriptor.createDescriptor("MGMT_TARGET_GUID_ARRAY", conn);
            tgtArray = new ARRAY(tgtDesc, conn, tgtListRaw);
            ArrayDescriptor namedPropDesc = ArrayDescriptor.createDescriptor("VARCHAR2_TABLE",
                    conn);
            ARRAY namedPropArray = new ARRAY(namedPropDesc, conn, namedTargetProps.toArray());

            int inidx = 0;
            stmt.setARRAY(++inidx, tgtArray); // IN target guids
            stmt.registerOutParameter(++inidx, OracleTypes.CURSOR); // OUT Target Info
            // This flag tells the procedure whether events are wanted: 1 when an events column was
            // found in cmdList, 0 otherwise.
            stmt.setInt(++inidx, targetPropertyEventCMD == null ? 0 : 1); // Get Target
                                                                          // Events
            stmt.registerOutParameter(++inidx, OracleTypes.CURSOR); // OUT Target Events
            stmt.setARRAY(++inidx, namedPropArray); // IN array of property names
            stmt.registerOutParameter(++inidx, OracleTypes.CURSOR); // OUT named property
                                                                    // values

            stmt.execute();

            // Each OUT cursor is fetched in its own try, so a null or unopened cursor only skips
            // that part. The events cursor is fetched only when an events column was requested.
            try {
                propCur = (OracleResultSet) stmt.getCursor(2);
            } catch (SQLException sqle) {
                m_log.error("No target properties retrieved, NULL cursor", sqle);
            }

            if (targetPropertyEventCMD != null) {
                try {
                    eventCur = (OracleResultSet) stmt.getCursor(4);
                } catch (SQLException sqle) {
                    m_log.debug("no target events retrieved, NULL cursor");
                }
            }

            try {
                namedCur = (OracleResultSet) stmt.getCursor(6);
            } catch (SQLException sqle) {
                m_log.debug("No NAMED target properties retrieved, NULL or closed cursor");
            }

            if (propCur != null) {

                while (propCur.next()) {
                    int outidx = 0;

                    // Row layout: target GUID as RAW, then name, type, host name, current status,
                    // display name, emdUrl and time zone region.
                    String targetGUID = propCur.getRAW(++outidx).stringValue();
                    String targetName = propCur.getString(++outidx);
                    String targetType = propCur.getString(++outidx);
                    String hostName = propCur.getString(++outidx);
                    String currentStatus = propCur.getString(++outidx);
                    String displayName = propCur.getString(++outidx);
                    String emdUrl = propCur.getString(++outidx);
                    String timezoneRegion = propCur.getString(++outidx);

                    // The target ID built from type and name is the key of the returned map. A
                    // later row with the same ID reuses its entry, but guidToDataKey keeps only
                    // the first GUID seen for it.
                    String targetID = TargetControlsStandards.generateTargetID(targetType,
                            targetName);

                    /**
                     * Create an entry for this target in the final return map
                     */
                    Map<String, Object> targetEntry = retTargetData.get(targetID);
                    if (targetEntry == null) {
                        targetEntry = new HashMap<String, Object>();
                        retTargetData.put(targetID, targetEntry);
                        guidToDataKey.put(targetGUID, targetID);
                    }

                    /**
                     * Add the column data that is associated with TargetProperty
                     */
                    // always add target guid and name for convenience
                    targetEntry.put(TargetControlsStandards.TARGET_GUID_KEY, targetGUID);
                    targetEntry.put(TargetControlsStandards.TARGET_NAME_KEY, targetName);
                    targetEntry.put(TargetControlsStandards.TARGET_DISPLAY_NAME_KEY, displayName);
                    targetEntry.put(TargetControlsStandards.TARGET_TYPE_KEY, targetType);

                    // Each TargetPropertyCMD column gets the matching row value under its column
                    // ID. TARGET_EVENTS and any property without a branch here get nothing from
                    // this loop.
                    for (ColumnMetadata cmd : cmdList) {
                        if (cmd instanceof TargetPropertyCMD) {
                            TargetPropertyCMD tpcmd = (TargetPropertyCMD) cmd;
                            if (tpcmd.getProperty() == TargetPropertyCMD.Property.TARGET_NAME) {
                                targetEntry.put(tpcmd.getColumnId(), targetName);
                            } else if (tpcmd.getProperty() == TargetPropertyCMD.Property.TARGET_TYPE) {
                                targetEntry.put(tpcmd.getColumnId(), targetType);
                            } else if (tpcmd.getProperty() == TargetPropertyCMD.Property.TARGET_STATUS) {
                                targetEntry.put(tpcmd.getColumnId(), currentStatus);
                            } else if (tpcmd.getProperty() == TargetPropertyCMD.Property.TARGET_DISPLAY_NAME) {
                                targetEntry.put(tpcmd.getColumnId(), displayName);
                            } else if (tpcmd.getProperty() == TargetPropertyCMD.Property.TARGET_EMD_URL) {
                                targetEntry.put(tpcmd.getColumnId(), emdUrl);
                            } else if (tpcmd.getProperty() == TargetPropertyCMD.Property.TARGET_HOST_NAME) {
                                targetEntry.put(tpcmd.getColumnId(), hostName);
                            } else if (tpcmd.getProperty() == TargetPropertyCMD.Property.TARGET_TIMEZONE) {
                                targetEntry.put(tpcmd.getColumnId(), timezoneRegion);
                            }
                        }
                    }

                }

            }

            // Event rows carry the GUID as a string in column 1 and info, warning and critical
            // counts in columns 2 to 4. The counts go into one TargetEvents stored under the
            // events column's ID.
            if (eventCur != null) {
                while (eventCur.next()) {
                    TargetEvents te = new TargetEvents();
                    String targetGUID = eventCur.getString(1);
                    te.setInfoCount(eventCur.getInt(2));
                    te.setWarningCount(eventCur.getInt(3));
                    te.setCriticalCount(eventCur.getInt(4));

                    // A GUID missing from guidToDataKey yields a null target ID, and
                    // retTargetData.get(null) returns null, so the row is skipped.
                    String targetID = guidToDataKey.get(targetGUID);
                    Map<String, Object> targetEntry = retTargetData.get(targetID);
                    if (targetEntry != null) {
                        targetEntry.put(targetPropertyEventCMD.getColumnId(), te);
                    }
                }
            }

            if (namedCur != null) {
                while (namedCur.next()) {
                    String targetGUID = namedCur.getString(1);
                    String property = namedCur.getString(2);
                    String value = namedCur.getString(3);
                    String targetID = guidToDataKey.get(targetGUID);
                    Map<String, Object> targetEntry = retTargetData.get(targetID);
                    if (targetEntry != null) {
                        // Named properties are stored under a prefixed key instead of a column ID;
                        // a property named "Owner" lands under "NAMED_PROPERTY_Owner".
                        targetEntry.put("NAMED_PROPERTY_" + property, value);
                    }
                }
            }
        } catch (SQLException e) {
            // Errors in this phase are logged and swallowed, and the method goes on to the metric
            // and CMDB phases with whatever entries exist.
            m_log.error("SQL Error getting target property values :" + e.getMessage(), e);
            // TODO toss out an exception here?
        } catch (Exception e) {
            m_log.error("Unknown Error getting target property values:" + e.getMessage(), e);
        } finally {
            JDBCUtil.close(propCur);
            JDBCUtil.close(eventCur);
            JDBCUtil.close(namedCur);
            JDBCUtil.close(stmt);
        }
        if (PerfLog.isEnabled()) {
            PerfLog.end();
        }

        /**
         * Now handle the metrics
         */
        Map<String, MetricCMD> metricGuids = RelationUtil.getMetricGuids(cmdList);
        if (metricGuids != null) {
            if (PerfLog.isEnabled()) {
                PerfLog.begin("tgtctls:Getting metrics");
            }
            /**
             * Create a RAW array of metrics GUIDs
             */
            RAW[] metricListRaw = RelationUtil.getRAWArray(metricGuids.keySet());

            OracleResultSet metricValuesCur = null;
            try {
                String getMetricData = "begin mgmt_tgtnav.get_metric_values(?,?,?); end;";
                // stmt is reused here; the property-phase statement was already closed in its
                // finally block.
                stmt = (OracleCallableStatement) conn.prepareCall(getMetricData);
                stmt.clearParameters();

                // Build up the MGMT_TGTNAV_GUID_LIST collection object

                ArrayDescriptor tgtDesc;
                ARRAY tgtArray;
                // Target and metric GUIDs both use the MGMT_TGTNAV_GUID_LIST type, each built from
                // its own RAW array.
                tgtDesc = ArrayDescriptor.createDescriptor("MGMT_TGTNAV_GUID_LIST", conn);
                tgtArray = new ARRAY(tgtDesc, conn, tgtListRaw);

                ArrayDescriptor metricDesc;
                ARRAY metricArray;
                metricDesc = ArrayDescriptor.createDescriptor("MGMT_TGTNAV_GUID_LIST", conn);
                metricArray = new ARRAY(metricDesc, conn, metricListRaw);

                int inidx = 0;
                stmt.setARRAY(++inidx, tgtArray); // IN target guids
                stmt.setARRAY(++inidx, metricArray); // IN metric guids
                stmt.registerOutParameter(++inidx, OracleTypes.CURSOR); // OUT Metric
                                                                        // Values
                stmt.execute();

                // inidx is 3 after the bindings, the position of the OUT cursor.
                metricValuesCur = (OracleResultSet) stmt.getCursor(inidx); // the most recent OUT
                                                                           // param

                if (metricValuesCur != null) {
                    while (metricValuesCur.next()) {

                        Map<String, Object> targetEntry = null;

                        int outidx = 0;
                        String targetGUID = metricValuesCur.getRAW(++outidx).stringValue();
                        // target name and target type columns are not used
                        metricValuesCur.getString(++outidx);
                        metricValuesCur.getString(++outidx);

                        /**
                         * Get the metric information for this row
                         */
                        String metricGUID = metricValuesCur.getRAW(++outidx).stringValue();

                        // metric value
                        Float metricValue = metricValuesCur.getFloat(++outidx);
                        String metricStringValue = metricValuesCur.getString(++outidx);
                        // getFloat and getInt return 0 for SQL NULL. A missing numeric value, type
                        // or severity therefore arrives as 0, never null.
                        Integer metricType = metricValuesCur.getInt(++outidx);
                        Integer severity = metricValuesCur.getInt(++outidx);

                        String targetID = guidToDataKey.get(targetGUID);
                        targetEntry = retTargetData.get(targetID);
                        if (targetEntry != null) {
                            TargetMetricData metData = new TargetMetricData();
                            metData.setMetricGuid(metricGUID);
                            metData.setMetricAlertState(severity);
                            // A metric type of 0 stores the numeric value and 1 stores the string
                            // value. Any other type leaves the value unset but still records the
                            // GUID and alert state.
                            if (metricType.intValue() == 0) {
                                metData.setMetricValue(metricValue);
                            } else if (metricType.intValue() == 1) {
                                metData.setMetricValue(metricStringValue);
                            }
                            // The data is keyed by the column ID of the MetricCMD registered for
                            // this GUID. If two columns share a metric GUID, only the one kept by
                            // getMetricGuids receives it.
                            targetEntry.put(metricGuids.get(metricGUID).getColumnId(), metData);
                        }
                    }
                }
            } catch (SQLException e) {
                m_log.error("SQL Error getting metric values :" + e.getMessage(), e);
                // TODO toss out an exception here?
            } catch (Exception e) {
                m_log.error("Unknown Error getting metric values:" + e.getMessage(), e);
            } finally {
                JDBCUtil.close(metricValuesCur);
                JDBCUtil.close(stmt);
            }
            if (PerfLog.isEnabled()) {
                PerfLog.end();
            }
        }

        /**
         * Now handle the properties from the CMDB
         */
        if (PerfLog.isEnabled()) {
            PerfLog.begin("tgtctls:Getting CMDB");
        }
        // Each CMDB column runs its own query: buildDMQLQuery receives the target GUID list, and
        // compileDMQL turns the DMQL text into SQL for this connection.
        for (ColumnMetadata cmd : cmdList) {
            if (cmd instanceof CMDBPropertyCMD) {
                CMDBPropertyCMD cmdbCol = (CMDBPropertyCMD) cmd;
                String DMQLquery = cmdbCol.buildDMQLQuery(targetGuids);
                String sql = TargetSelectorExpCompiler.compileDMQL(conn, DMQLquery);

                PreparedStatement pstmt = null;
                ResultSet result = null;
                try {
                    // Each query's statement and result set are closed in finally before the next
                    // column is handled.
                    pstmt = conn.prepareStatement(sql);
                    result = pstmt.executeQuery();
                    while (result.next()) {
                        // The compiled SQL is read by column name, so it must return
                        // TARGET_CMDB_VALUE and TARGET_GUID. The GUID string is resolved through
                        // guidToDataKey like in the other phases.
                        String value = result.getString("TARGET_CMDB_VALUE");
                        String targetGUID = result.getString("TARGET_GUID");
                        String targetID = guidToDataKey.get(targetGUID);

                        Map<String, Object> targetEntry = retTargetData.get(targetID);
                        if (targetEntry != null) {
                            targetEntry.put(cmdbCol.getColumnId(), value);
                        }
                    } // end while (result.next())
                } // end try
                catch (Exception e) {
                    // A failure in one CMDB column is logged, and the loop moves on to the next
                    // column.
                    m_log.error(e.getMessage(), e);
                    // TODO toss out an exception here?
                } finally {
                    JDBCUtil.close(result);
                    JDBCUtil.close(pstmt);
                } // end finally
            } // end if (cmd instanceof CMDBPropertyCMD)
        } // end for (ColumnMetadata cmd : cmdList)
        if (PerfLog.isEnabled()) {
            PerfLog.end();
        }

        // Targets absent from the property cursor are absent from the result. A column with no
        // data for a target has no key in that target's map.
        return retTargetData;
    }

    /**
     * Deserialize the String retrieved from the database to build the actual
     * ColumnMetadata/MetricCDM/etc instance.
     */
    private static ColumnMetadata createCMD(String columnType, String metricGuid,
            String cmdbStartClass, String cmdbRolePath, String cmdbPropertyName,
            String cmdbDataType, String propertyID)
    {

        ColumnMetadata cmd = null;
        // Dispatches on the simple class name that saveColumnMetadata writes; an unmatched name
        // returns null.
        if (MetricCMD.class.getSimpleName().equals(columnType)) {
            /**
             * MetricCMD
             */
            cmd = new MetricCMD(metricGuid);
        } else if (CMDBPropertyCMD.class.getSimpleName().equals(columnType)) {
            /**
             * CMDBPropertyCMD
             */
            ArrayList<String> rolePath = null;
            // The stored role path is split on "->", so "A->B" becomes [A, B]; a null path stays
            // null.
            if (cmdbRolePath != null) {
                rolePath = new ArrayList<String>();
                String[] roles = cmdbRolePath.split("->");
                for (String role : roles) {
                    rolePath.add(role);
                }
            }

            // An unknown or null data type name falls back to ExpType.CHR after logging, since
            // ExpType.valueOf throws for both.
            ExpType etype = ExpType.CHR;
            try {
                etype = ExpType.valueOf(cmdbDataType);
            } catch (Exception e) {
                m_log.error("Defaulting to ExpType.CHR.  Unknown ExpType :" + cmdbDataType, e);
            }

            CMDBFilterPropertyExp propExp = ExpFactory.createCMDBFilterProperty(cmdbStartClass,
                    rolePath, cmdbPropertyName, etype);
            cmd = new CMDBPropertyCMD(propExp);
        } else if (TargetPropertyCMD.class.getSimpleName().equals(columnType)) {
            /**
             * TargetPropertyCMD
             */
            try {
                // An unknown or null property ID is logged and leaves cmd null, which
                // getColumnMetadata treats as an unknown column type.
                TargetPropertyCMD.Property prop = TargetPropertyCMD.Property.valueOf(propertyID);
                cmd = new TargetPropertyCMD(prop);
            } catch (Exception e) {
                m_log.error("Target Property ignored.  Unknown Property :" + propertyID, e);
            }
        }

        return cmd;
    }

    /**
     * Given a target id, determine the internal unique id for the target.
     * 
     * @param conn
     * @param id
     * @return
     */
    public static String getTargetGuidFromId(Connection conn, String id)
    {
        // The single id is resolved through DataProvider, and the first GUID returned is used. A
        // null or empty result gives null.
        List<String> ids = Collections.singletonList(id);
        List<String> guids = DataProvider.getDataProvider().getTargetGuidsFromIds(ids);
        if (guids != null && guids.size() > 0) {
            return guids.get(0);
        }
        return null;
    }

    /**
     * For every MetricCMD, gather the full set of metadata associated with the
     * metric.
     * 
     * @param conn
     * @param cmdList
     */
    public static void getCompleteMetricMetadata(Connection conn, List<ColumnMetadata> cmdList)
    {
        // With no metric columns the method returns without any query.
        Map<String, MetricCMD> metricGuids = getMetricGuids(cmdList);
        if (metricGuids == null) {
            return;
        }

        /**
         * Create a RAW array of metrics GUIDs
         */
        RAW[] metricListRaw = RelationUtil.getRAWArray(metricGuids.keySet());

        OracleCallableStatement stmt = null;
        OracleResultSet metricMetadataCur = null;
        try {
            String getMetricMetadata = "begin mgmt_tgtnav.get_metric_metadata(?,?); end;";
            stmt = (OracleCallableStatement) conn.prepareCall(getMetricMetadata);
            stmt.clearParameters();

            // Build up the MGMT_TGTNAV_GUID_LIST collection object

            ArrayDescriptor metricDesc;
            ARRAY metricArray;
            metricDesc = ArrayDescriptor.createDescriptor("MGMT_TGTNAV_GUID_LIST", conn);
            metricArray = new ARRAY(metricDesc, conn, metricListRaw);

            int inidx = 0;
            stmt.setARRAY(++inidx, metricArray);
            stmt.registerOutParameter(++inidx, OracleTypes.CURSOR);

            stmt.execute();

            // inidx is 2 after the bindings, the OUT cursor's position.
            metricMetadataCur = (OracleResultSet) stmt.getCursor(inidx); // the most recent OUT
                                                                         // param

            if (metricMetadataCur != null) {
                // Each row holds the metric GUID as RAW followed by fourteen values, copied in the
                // same order onto the matching MetricCMD.
                while (metricMetadataCur.next()) {
                    int outidx = 0;

                    /**
                     * Get the metric information for this row
                     */
                    String metricGUID = metricMetadataCur.getRAW(++outidx).stringValue();

                    String metricName = metricMetadataCur.getString(++outidx);
                    Integer metricType = metricMetadataCur.getInt(++outidx);
                    String metricColumn = metricMetadataCur.getString(++outidx);
                    String metricColumnLabel = metricMetadataCur.getString(++outidx);
                    String metricColumnLabelNLSID = metricMetadataCur.getString(++outidx);
                    String metricLabel = metricMetadataCur.getString(++outidx);
                    String metricLabelNLSID = metricMetadataCur.getString(++outidx);
                    String description = metricMetadataCur.getString(++outidx);
                    String descriptionNLSID = metricMetadataCur.getString(++outidx);
                    String unit = metricMetadataCur.getString(++outidx);
                    String unitNLSID = metricMetadataCur.getString(++outidx);
                    String shortName = metricMetadataCur.getString(++outidx);
                    String shortNameNLSID = metricMetadataCur.getString(++outidx);
                    String targetType = metricMetadataCur.getString(++outidx);

                    // Rows whose GUID string is not a key of the map are skipped. When two columns
                    // share a GUID, only the one kept in the map is filled.
                    MetricCMD mcmd = metricGuids.get(metricGUID);
                    if (mcmd != null) {
                        mcmd.setMetricName(metricName);
                        mcmd.setMetricType(metricType);
                        mcmd.setMetricColumn(metricColumn);
                        mcmd.setMetricColumnLabel(metricColumnLabel);
                        mcmd.setMetricColumnLabelNLSID(metricColumnLabelNLSID);
                        mcmd.setMetricLabel(metricLabel);
                        mcmd.setMetricLabelNLSID(metricLabelNLSID);
                        mcmd.setDescription(description);
                        mcmd.setDescriptionNLSID(descriptionNLSID);
                        mcmd.setUnit(unit);
                        mcmd.setUnitNLSID(unitNLSID);
                        mcmd.setShortName(shortName);
                        mcmd.setShortNameNLSID(shortNameNLSID);
                        mcmd.setMetricTargetType(targetType);
                    }
                }
            }
        } catch (SQLException e) {
            // Errors are logged and not thrown, so some MetricCMDs may be left without metadata.
            m_log.error("SQL Error getting metric metadata :" + e.getMessage(), e);
            // TODO toss out an exception here?
        } catch (Exception e) {
            m_log.error("Unknown Error getting metric metadata:" + e.getMessage(), e);
        } finally {
            JDBCUtil.close(metricMetadataCur);
            JDBCUtil.close(stmt);
        }
    }

    private static Map<String, MetricCMD> getMetricGuids(List<ColumnMetadata> cmdList)
    {
        // Returns null, not an empty map, when cmdList has no MetricCMD; both callers test for
        // null. Duplicate metric GUIDs keep the last column listed.
        Map<String, MetricCMD> metricGuids = null;
        for (ColumnMetadata cmd : cmdList) {
            if (cmd instanceof MetricCMD) {
                /**
                 * Build the list of metric guids that are associated with the columns.
                 */
                if (metricGuids == null) {
                    metricGuids = new HashMap<String, MetricCMD>();
                }
                MetricCMD mcmd = (MetricCMD) cmd;
                metricGuids.put(mcmd.getMetricGuid(), mcmd);
            }
        }
        return metricGuids;
    }

    /**
     * Converts the GUID strings into a RAW array.
     * 
     * @param guids
     * @return RAW[]
     */
    public static RAW[] getRAWArray(Collection<String> guids)
    {
        // A null collection gives null and an empty one gives a zero-length array. Elements follow
        // the collection's iteration order, which is unspecified for a HashMap key set.
        if (guids == null) {
            return null;
        }
        RAW[] guidsRaw = new RAW[0];
        if (guids != null && guids.size() > 0) {
            guidsRaw = new RAW[guids.size()];
            int i = 0;
            for (String guid : guids) {
                // Each GUID string is converted to bytes by StringUtil.asciiStringToByteArray and
                // wrapped in a RAW, the element type of the GUID collections bound in getData and
                // getCompleteMetricMetadata.
                guidsRaw[i] = new RAW(StringUtil.asciiStringToByteArray(guid));
                i++;
            }
        }
        return guidsRaw;
    }

    // Flag values stored in the database
    private static final Integer ZERO = new Integer(0);
    private static final Integer ONE = new Integer(1);
}
