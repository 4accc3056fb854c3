/*
 * Builds the SQL that the configuration-compare wizard runs to list latest and saved configuration
 * snapshots, shows exceptions by storing an error table on the servlet request, purges temporary
 * saved comparisons from the repository, and submits comparison jobs through JobManager. Most
 * query getters combine the same private string fragments, so a change to a fragment reaches every
 * query built from it. Error display runs from displayException, which composes the message, to
 * setErrorMsgTxt, which looks up the localized title and sets the request attributes. The submit
 * methods come in immediate and scheduled pairs, and the shorter overloads supply default
 * association settings before delegating.
 */
package oracle.sysman.eml.ecm.config.compareWizard;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.job.model.Variable;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.resources.eml.ecm.track.CompareConfigWizMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * All members are static helpers, so callers use the class without creating an instance.
 */
public class CompareWizUtils
{
    //member variable name used in the request
    public static final String   MAIN_TEXT    = "mainText";
    /**
     * These values equal the literal keys that setErrorMsgTxt writes, but that method uses
     * literals rather than these constants, so changing a value here does not change what is
     * stored on the request.
     */
    public static final String   TITLE_TEXT   = "titleText";
    public static final String   ERRORS       = "errors";
    public static final String   ERROR_MSG    = "error";
    public static final String   ERROR_TYPE   = "errorType";

    private static Log4jLogger s_log         =  Log4jLogger.getInstance(CompareWizUtils.class.getName());
    /**
     * Age limit in seconds for temporary saved comparisons: 12*60*60 = 43200 seconds, twelve
     * hours. deleteTempCompareDataByTimeout divides the bound value by 24*3600, so 43200 becomes
     * 0.5, matching the day unit Oracle yields when subtracting dates.
     */
    private static final int DEFAULT_FILE_TIMEOUT = 12*60*60;

/**
 * Removes saved comparisons older than the bound number of seconds, while the NOT EXISTS clause
 * keeps any comparison that MGMT_COMP_RESULT_TO_JOB_MAP still links to a job.
 */
static final String deleteTempCompareDataByTimeout =
     "DELETE FROM MGMT_DELTA_SAVED_COMPARISON saved_comp "
    +" WHERE SYSDATE - saved_comp.SAVED_TIMESTAMP > ? / (24 * 3600) "
    +" AND NOT EXISTS ( SELECT * FROM MGMT_COMP_RESULT_TO_JOB_MAP map  "
    +" WHERE saved_comp.DELTA_COMP_GUID = map.DELTA_COMP_GUID )";

/**
 * Removes the saved comparisons of one session, bound as the single parameter, again sparing rows
 * that a job map entry still points to.
 */
static final String deleteTempCompareDataForSession =
    "DELETE FROM MGMT_DELTA_SAVED_COMPARISON saved_comp " +
    " WHERE saved_comp.SESSION_ID = ?  " +
    " AND NOT EXISTS ( SELECT * FROM MGMT_COMP_RESULT_TO_JOB_MAP map  "+
            " WHERE saved_comp.DELTA_COMP_GUID = map.DELTA_COMP_GUID)";


    /**
     * EXISTS predicate placed after WHERE on the latest-config view. It refers to LBL_TARGET_NAME
     * and LBL_TARGET_TYPE of the enclosing query, so it only works where those aliases are
     * visible. A row passes if its target holds one of the listed config packs, or if its target
     * type is absent from mgmt_licensable_target_types.
     */
    private static String LICENSE_CHECK_QUERY_SUFFIX = " EXISTS (SELECT 1 " +
                                                       " FROM mgmt_licensed_targets lt, mgmt_targets ht " +
                                                       " WHERE ht.target_name = LBL_TARGET_NAME " +
                                                       " AND ht.target_type = LBL_TARGET_TYPE " +
                                                       " AND ht.target_guid=lt.target_guid " +
                                                       " AND lt.pack_name in ('db_config','as_config','nos_config','nom_smp', 'nodb_smp')  " +
                                                   " UNION ALL "+
                                                   " SELECT 1 FROM mgmt_targets ht WHERE ht.target_type = LBL_TARGET_TYPE " +
                                                   " AND ht.target_type NOT IN ( SELECT DISTINCT target_type FROM	mgmt_licensable_target_types))";
    /**
     * Two binds in order: snapshot type first, then target type.
     */
    private static String FIRST_CONFIG_JOIN = " AND LBL_SNAPSHOT_TYPE = ? " +
                                              " AND LBL_TARGET_TYPE = ? ";

    /**
     * Lists each row of mgmt_targets as a latest configuration. The inner select renames target
     * columns to LBL_ aliases, and the outer select fills the columns only saved snapshots have
     * (GUID, description, owner, times, URLs, compare flags) with nulls, giving the same aliases
     * in the same order as the saved-config query.
     */
    private static final String m_latestConfigInnerQuery = " SELECT null as LBL_CONFIG_GUID, " +
                                                            " LBL_TARGET_NAME, LBL_TARGET_TYPE, " +
                                                            " LBL_DISPLAY_TARGET_NAME, LBL_DISPLAY_TARGET_TYPE, " +
                                                            " null as LBL_DESC, "+
                                                            " null  as LBL_OWNER, " +
                                                            " null as LBL_COLLECTED_TIME, null as LBL_SAVED_TIME, " +
                                                            " NULL as LBL_COMPARE_URL, NULL as LBL_VIEW_URL, " +
                                                            " NULL as LBL_COMPARE_ON, NULL as LBL_COMPARE_UI_ON, " +
                                                            " LBL_TIMEZONE FROM( " +
                                                            " SELECT t.target_name as LBL_TARGET_NAME, " +
                                                            " t.target_type as LBL_TARGET_TYPE, " +
                                                            " t.target_name as LBL_DISPLAY_TARGET_NAME, " +
                                                            " t.type_display_name as LBL_DISPLAY_TARGET_TYPE, " +
                                                            " t.TIMEZONE_REGION as LBL_TIMEZONE " +
                                                            " FROM mgmt_targets t)";

    /**
     * Saved snapshots with status 'S' that the current EM user may see: the target still exists,
     * the user has SUPER_USER, or the user created the snapshot. The (+) marks make the join to
     * mgmt_targets an outer join, so a visible snapshot whose target is gone still appears, with a
     * null LBL_TIMEZONE.
     */
    private static String m_savedConfigInnerQuery = " SELECT snap.saved_config_guid as LBL_CONFIG_GUID, " +
                                                    " snap.target_name as LBL_TARGET_NAME, " +
                                                    " snap.target_type as LBL_TARGET_TYPE, " +
                                                    " snap.display_target_name as LBL_DISPLAY_TARGET_NAME," +
                                                    "snap.display_target_type as LBL_DISPLAY_TARGET_TYPE," +
                                                    "snap.description as LBL_DESC, " +
                                                    " snap.creator as LBL_OWNER, " +
                                                    " snap.collection_timestamp as LBL_COLLECTED_TIME, " +
                                                    " snap.saved_timestamp as LBL_SAVED_TIME, " +
                                                    " NULL as LBL_COMPARE_URL, NULL as LBL_VIEW_URL, " +
                                                    " 'Y' as LBL_COMPARE_ON, 'Y' as LBL_COMPARE_UI_ON, " +
                                                    " t.TIMEZONE_REGION as LBL_TIMEZONE " +
                                                    " from mgmt_cmdb_saved_config snap,mgmt_targets t " +
                                                    " where  (exists (select * from mgmt_targets t where " +
                                                    "                   snap.target_guid = t.target_guid) or " +
                                                    "                 (mgmt_user.has_priv(mgmt_user.get_current_em_user(), 'SUPER_USER') = 1) or " +
                                                    "                 (snap.creator = mgmt_user.get_current_em_user()))  " +
                                                    " AND snap.status ='S' " +
                                                    " AND snap.target_name = t.target_name(+) and snap.target_type = t.target_type(+)";

    /**
     * Caps the result at 2000 rows through Oracle ROWNUM; it sits in the same WHERE as the
     * filters, so it limits how many rows come back without choosing them in any order.
     */
    private static final String FIRST_2000_ROWS = " AND ROWNUM <= 2000 ";

    /**
     * Return the SQL for the latest snapshots
     *
     * @return String the sql to be used for latest snapshots
     */
    public static String getLatestConfigInnerQueryWithLicenseCheck()
    {
      // The license EXISTS follows WHERE, then the row cap joins with its leading AND; this query
      // has no bind parameters.
      StringBuilder bldr = new StringBuilder();
      return bldr.append(m_latestConfigInnerQuery).append(" WHERE ").append(LICENSE_CHECK_QUERY_SUFFIX).append(" ").append(FIRST_2000_ROWS).toString();
    }

    /**
     * Return the SQL for saved snapshots
     *
     * @return String the sql to be used for saved snapshots
     */
    public static String getSavedConfigInnerQuery()
    {
      // Returns the saved-config query as is, with no row cap and no binds.
      return new StringBuilder().append(m_savedConfigInnerQuery).toString();
    }

    /**
     * Return the SQL for latest snapshots.
     * This query has a bind for the target type.
     *
     * @return String the sql to be used for latest snapshots
     */
    public static String getLatestConfigInnerQueryWithLicenseCheckAndBinds()
    {
      StringBuilder bldr = new StringBuilder();
      // The single bind, the target type, sits between the license predicate and the row cap, so a
      // prepared statement sets it at index 1.
      return bldr.append(m_latestConfigInnerQuery).append(" WHERE ").append(LICENSE_CHECK_QUERY_SUFFIX).append(" AND LBL_TARGET_TYPE = ? ").append(FIRST_2000_ROWS).toString();
    }


    /**
     * Return the SQL for saved snapshots with bindings.
     * This method should only be used with JDBC prepare statement where
     * bind have to be set up. The bind in this case is of target type.
     *
     * @return String the sql to be used for saved snaphshots.
     */
    public static String getSavedConfigInnerQueryWithBinds()
    {
    // The saved-config query already ends in a WHERE clause, so the target-type filter and the
    // 2000-row cap are joined with AND; the caller binds the target type at index 1.
    return new StringBuilder().append(m_savedConfigInnerQuery).append(" AND ").
                               append(" snap.target_type  = ? ").
                               append(FIRST_2000_ROWS).toString();

    }

    /**
     * Return the SQL just for saved snapshots
     *
     * @param snapshotType
     * @param targetType
     * @return String the sql to be used for saved snapshots
     */
    public static String getSavedConfigInnerQueryWithOnlyValidTargets(String snapshotType, String targetType)
    {
      // quotes are doubled so the values stay inside the SQL string literals
      String safeSnapshotType = snapshotType == null ? null : snapshotType.replace("'", "''");
      // Example: O'Brien becomes O''Brien. A null type stays null here, and StringBuilder.append
      // then writes the four characters null, so the filter compares against the literal 'null'
      // rather than SQL NULL.
      String safeTargetType = targetType == null ? null : targetType.replace("'", "''");
      // an inline view, as the saved-config query has its own WHERE and its LBL_ aliases are
      // named only outside it
      return new StringBuilder().append("SELECT * FROM (").append(m_savedConfigInnerQuery).append(")")
                                .append(" WHERE LBL_SNAPSHOT_TYPE ='").append(safeSnapshotType).append("'")
                                .append(" AND LBL_TARGET_TYPE ='").append(safeTargetType).append("'")
                                .append(" AND EXISTS( SELECT 1 FROM MGMT_TARGETS t ")
                                .append(" WHERE t.TARGET_NAME = LBL_TARGET_NAME AND t.TARGET_TYPE=LBL_TARGET_TYPE)")
                                .toString();
    }



    /**
     * Wraps any query exposing the listed LBL_ aliases in an outer select that fixes the column
     * list and keeps one snapshot GUID, bound as this query's last parameter. The passed text is
     * inserted verbatim, so any binds it holds come first in index order.
     */
    public static String getSavedConfigQueryWithSnapGuidBind(String query)
    {
       return ("SELECT LBL_CONFIG_GUID, LBL_SNAPSHOT_TYPE," +
               "LBL_TARGET_NAME,LBL_TARGET_TYPE, " +
               "LBL_DISPLAY_TARGET_NAME,LBL_DISPLAY_TARGET_TYPE," +
               "LBL_DESC,LBL_OWNER, " +
               "LBL_COLLECTED_TIME,LBL_SAVED_TIME," +
               "LBL_COMPARE_URL,LBL_VIEW_URL, LBL_TIMEZONE "+
               " FROM("+query+
               ")WHERE LBL_CONFIG_GUID = ? ");
    }

   /**
    * Shortcut without a localized prefix, so the message becomes the exception's own text.
    */
   public static void displayException(HttpServletRequest request, Throwable t)
   {
         displayException(request, t, null, null, null);
   }

   public static void displayException(HttpServletRequest request, Throwable t,
                                String bundleName, String errorMsgId, String[] args)
   {
         String errorMsg = null;

         // A localized prefix is looked up only when both the bundle name and the message id are
         // given.
         if( bundleName != null && errorMsgId != null)
         {
               errorMsg = EcmUIUtil.getResourceString(request, bundleName, errorMsgId, args);
         }

         if(errorMsg != null)
         {
             // Example: a prefix of Compare failed and an exception message of timeout yields
             // Compare failed: timeout. The exception text is appended even when it is null.
             errorMsg += ": "+ t.getMessage();
         }
         else
         {
             // Without a prefix, getMessage is preferred, and toString, which includes the class
             // name, covers exceptions that carry no message. On every path t must not be null.
             errorMsg = t.getMessage() != null ? t.getMessage() : t.toString();
         }

         // ERROR_MSG_TITLE is a key in the CompareConfigWizMsg bundle, not display text; the error
         // type on this path is always error.
         setErrorMsgTxt(request,"ERROR_MSG_TITLE",errorMsg,"error");
   }


   /**
    * Writes the whole stack trace as one error entry so it stays together in the log; 1000 is only
    * the writer's starting capacity and it grows as needed.
    */
   public static void logException(Log4jLogger logger,Throwable t)
   {
      StringWriter  stack = new StringWriter(1000);
      t.printStackTrace(new PrintWriter(stack));
      logger.error(stack.toString());
   }


   /**
    * Loads the wizard message bundle through NLSUtil for the given request, naming it by the class
    * name of CompareConfigWizMsg.
    */
   private static ResourceBundle getResourceBundle(HttpServletRequest request)
   {
       String baseName = CompareConfigWizMsg.class.getName();
       ResourceBundle scRB = NLSUtil.getBundle(baseName, request);
       return scRB;
   }

   private static void setErrorMsgTxt( HttpServletRequest request, String title, String error, String type )
   {
       ResourceBundle scRB = getResourceBundle(request);
       // ResourceBundle.getString throws MissingResourceException when the key is absent, so a bad
       // title key fails here before any attribute is set.
       String titleNLS = scRB.getString(title);
       // The literal keys below equal TITLE_TEXT, MAIN_TEXT, ERRORS and ERROR_TYPE; keep them in
       // step with those constants.
       Hashtable errorTable = new Hashtable();
       errorTable.put("titleText", titleNLS);
       errorTable.put("mainText", error);
       request.setAttribute("errors", errorTable);
       request.setAttribute("errorType", type);

   }

/**
* Deletes saved comparisons from MGMT_DELTA_SAVED_COMPARISON that have no job created for them
* and that either belong to the given session or are older than the default timeout.
* @param   sessionId   RAW  session id for which to cleanup the temporary comparison data, may be null
* @param   connection  Connection to use for updating information to repository. It should not be null.
* @return  int         number of deleted rows
* @exception RepositoryOperationException  If the connection is null or the delete fails
*/
  public static int deleteSavedComparisons(RAW sessionId, OracleConnection connection)  throws RepositoryOperationException
{
    // A missing connection becomes a RepositoryOperationException carrying the localized
    // NO_REPOS_CONN text as its argument, before any database work starts.
    if( connection == null )
    {
        String msg = EcmUIUtil.getResourceString((HttpServletRequest)null, TrackResourceBundle.class.getName(), "NO_REPOS_CONN",(String[])null);
        String[] args = new String[]{msg};
        throw new RepositoryOperationException("Cannot delete saved comparison results .",
        TrackResourceBundle.class.getName(), "REP_CONN_MISSING", args, null);
    }
    int numberOfDeletedComparisons = 0;
    ArrayList params = new ArrayList();
    // Set only after every delete has committed; the finally block checks it to decide whether to
    // roll back.
    boolean transactionDone = false;
    boolean prevAutoCommit = false;

    try
    {
        // The caller's auto-commit setting is saved so the finally block can restore it.
        prevAutoCommit = connection.getAutoCommit();
        // Auto-commit is off so that each delete below is committed explicitly.
        connection.setAutoCommit(false);
        // first remove all temp saved comparisons that don't have jobs created for that comparison
        if( sessionId != null )
        {
            // The session id goes in as an Object[] of bind values inside the params list that
            // TrackUtilities.executePreparedStatement takes.
            params.add(new Object[]{sessionId});
            ArrayList result = TrackUtilities.executePreparedStatement( connection, deleteTempCompareDataForSession, new int[]{5},
                params, null, null, true );
            // The first element of the returned list is read as the number of rows removed and
            // added to the running total.
            numberOfDeletedComparisons += ((Integer)result.get(0)).intValue();
            // This commit makes the session delete permanent on its own; if the age-based delete
            // then fails, only that uncommitted delete is rolled back.
            connection.commit();
        }
        // now remove the comparisons data that are older than the configured delete timeout
        int timeout = CompareWizUtils.DEFAULT_FILE_TIMEOUT;

         // With the value 43200 this branch runs on every call; zero or less would skip the
         // age-based purge.
         if( timeout > 0 )
         {
             // A fresh params list replaces the one used for the session delete and holds only the
             // timeout in seconds.
             params = new ArrayList();
             params.add(new Object[]{new Integer(timeout)});
             ArrayList result = TrackUtilities.executePreparedStatement( connection, deleteTempCompareDataByTimeout, new int[]{2},
                params, null, null, true );
             numberOfDeletedComparisons += ((Integer)result.get(0)).intValue();
             connection.commit();
         }
         transactionDone = true;
    }
    catch(SQLException e)
    {
         // Only the SQL error text is passed on, as the argument of the CANNOT_DELETE_FILESNAPS
         // message.
         String[] args = new String[]{e.getMessage()};
         throw new RepositoryOperationException("Cannot delete saved comparison results.",
                TrackResourceBundle.class.getName(), "CANNOT_DELETE_FILESNAPS", args, null);
    }
    finally
    {
       // When an exception escaped, the uncommitted delete is rolled back. Errors while restoring
       // auto-commit are swallowed so that any original exception propagates.
       if( !transactionDone )
       {
           // Also reached for unchecked exceptions, since transactionDone stays false on any early
           // exit.
           JDBCUtil.forceTransactionRollback(connection);
       }
       try
       {
           connection.setAutoCommit(prevAutoCommit);
       }
       catch (Exception ignore)
       {
       }
    }
    // Example: 3 rows for the session plus 5 expired rows returns 8.
    return numberOfDeletedComparisons;
}

/**
 * Submit a comparison job that runs immediately.
 */
public static String[] submitImmediateCompareJob(String packageName, String className,
                           String leftTargetName, String[] rightTargetNames,
                           String leftTargetOnHost, String[] rightTargetOnHosts,
                           String targetType,
                           String firstTargetIvid, String firstSavedGuid,
                           String[] targetIvids, String[] savedGuids,
                           RAW sessionGuid, String jobName,String jobDescription,
                           Target[] targetsList, OracleConnection oconn) throws SQLException
{
  // Supplies the defaults 3 for includeAssociationTypes and 1 for recurseOptions and delegates to
  // the full overload, so its NOT_APPLICABLE host handling applies here too.
  return submitImmediateCompareJob(packageName,className,leftTargetName,rightTargetNames,
                                   leftTargetOnHost,rightTargetOnHosts,targetType,
                                   firstTargetIvid,firstSavedGuid,targetIvids,savedGuids,
                                   sessionGuid,jobName,jobDescription,targetsList,oconn,3,1);


}

/**
 * Submit a comparison job. The job will be scheduled according to the Schedule object passed
 * as an argument.
 */
public static String[] submitScheduledCompareJob(String packageName, String className, String leftTargetName,
                           String[] rightTargetNames, String leftTargetOnHost, String[] rightTargetOnHosts,
                           String targetType,
                           String firstTargetIvid, String firstSavedGuid,
                           String[] targetIvids, String[] savedGuids, RAW sessionGuid,
                           String jobName,String jobDescription, Target[] targetsList,
                           OracleConnection oconn, Schedule schedule) throws SQLException
{

    // Same defaults of 3 and 1 as the immediate overload; the full scheduled overload passes the
    // host arguments through unchanged.
    return submitScheduledCompareJob(packageName, className, leftTargetName,
                                     rightTargetNames, leftTargetOnHost, rightTargetOnHosts,
                                     targetType,
                                     firstTargetIvid, firstSavedGuid,
                                     targetIvids, savedGuids, sessionGuid,
                                     jobName,jobDescription, targetsList,
                                     oconn, schedule,3,1);
}


public static String[] submitImmediateCompareJob(String packageName, String className,
                           String leftTargetName, String[] rightTargetNames,
                           String leftTargetOnHost, String[] rightTargetOnHosts,
                           String targetType,
                           String firstTargetIvid, String firstSavedGuid,
                           String[] targetIvids, String[] savedGuids,
                           RAW sessionGuid, String jobName,String jobDescription,
                           Target[] targetsList, OracleConnection oconn,
                           int includeAssociationTypes,
                           int recurseOptions) throws SQLException
{
    // With no host for the left target, both host parameters are filled with NOT_APPLICABLE and
    // any passed rightTargetOnHosts is replaced; rightTargetNames must then be non-null.
    if(leftTargetOnHost == null) {
      leftTargetOnHost = "NOT_APPLICABLE";
      StringBuffer strBuf = new StringBuffer(leftTargetOnHost);
      // The starting value plus one entry per right target gives one more entry than there are
      // right targets: two right targets yield NOT_APPLICABLE,NOT_APPLICABLE,NOT_APPLICABLE, which
      // splits into three values.
      for (int i =0; i < rightTargetNames.length; i++) {
        strBuf.append(",").append(leftTargetOnHost);
      }
      rightTargetOnHosts = strBuf.toString().split(",");
    }
    // Submits a GenericConfigsComparison_11g job whose variables are the Parameter names below,
    // and returns the String[] from JobManager.submitJob. sessionGuid must be non-null because its
    // stringValue is read, and the two association settings go in as decimal strings, so 3 becomes
    // "3".
    return JobManager.instance().submitJob(oconn,
                      jobName, "GenericConfigsComparison_11g",jobDescription,
                      (oracle.sysman.emSDK.job.model.Target[])targetsList,
                      (Variable[])(new Parameter[]{new Parameter("packageName",packageName),
                        new Parameter("className",className),
                        new Parameter("leftTargetName",leftTargetName),
                        new Parameter("rightTargetNames",rightTargetNames),
                        new Parameter("leftTargetOnHost",leftTargetOnHost),
                        new Parameter("rightTargetOnHosts",rightTargetOnHosts),
                        new Parameter("configTargetType",targetType),
                        new Parameter("firstConfigIvid",firstTargetIvid),
                        new Parameter("firstSavedGuid",firstSavedGuid),
                        new Parameter("rhsTargetIvids",targetIvids),
                        new Parameter("rhsSavedGuids",savedGuids),
                        new Parameter("session_id",sessionGuid.stringValue()),
                        new Parameter("includeAssocs",String.valueOf(includeAssociationTypes)),
                        new Parameter("recurseAssocs",String.valueOf(recurseOptions))})

                      );
}

public static String[] submitScheduledCompareJob(String packageName,
			   String className, String leftTargetName,
                           String[] rightTargetNames, String leftTargetOnHost,
                           String[] rightTargetOnHosts, String targetType,
                           String firstTargetIvid, String firstSavedGuid,
                           String[] targetIvids, String[] savedGuids,
                           RAW sessionGuid, String jobName,
                           String jobDescription, Target[] targetsList,
                           OracleConnection oconn, Schedule schedule,
                           int includeAssociationTypes,
                           int recurseOptions) throws SQLException
{
    // Same job type and parameter list as the immediate submit, handed to scheduleJob along with
    // the Schedule. Here the host arrays are passed as given with no NOT_APPLICABLE filling, and
    // sessionGuid must again be non-null.
    return JobManager.instance().scheduleJob(oconn,
                      jobName, "GenericConfigsComparison_11g",jobDescription,
                      (oracle.sysman.emSDK.job.model.Target[])targetsList,
                      (Variable[])(new Parameter[]{new Parameter("packageName",packageName),
                        new Parameter("className",className),
                        new Parameter("leftTargetName",leftTargetName),
                        new Parameter("rightTargetNames",rightTargetNames),
                        new Parameter("leftTargetOnHost",leftTargetOnHost),
                        new Parameter("rightTargetOnHosts",rightTargetOnHosts),
                        new Parameter("configTargetType",targetType),
                        new Parameter("firstConfigIvid",firstTargetIvid),
                        new Parameter("firstSavedGuid",firstSavedGuid),
                        new Parameter("rhsTargetIvids",targetIvids),
                        new Parameter("rhsSavedGuids",savedGuids),
                        new Parameter("session_id",sessionGuid.stringValue()),
                        new Parameter("includeAssocs",String.valueOf(includeAssociationTypes)),
                        new Parameter("recurseAssocs",String.valueOf(recurseOptions))}),
                      schedule
                      );
}

 }
