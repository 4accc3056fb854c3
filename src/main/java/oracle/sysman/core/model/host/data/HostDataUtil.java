/*
 * Provides shared helpers for host-monitoring pages. It finds a target's agent URL and time zone,
 * reads metadata, metric values and collection status from that agent through an EMDClient, and
 * builds top-ten process rows from cached Processes data. Most lookups go through getEMDURL, which
 * uses isEMRepoless to choose between the TargetManager and the mgmt_targets repository table.
 * Static synchronized maps cache target metadata and the local/remote classification, keyed by
 * target name, for the life of the class. Repository queries get their connection through the
 * ServletContext stored by setServletContext, so that must be set first. Most failures are logged
 * and turned into null, "unknown" or N/A rather than thrown.
 */
package oracle.sysman.core.model.host.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.el.ELResolver;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleResultSet;
import oracle.sysman.core.model.host.HostSessionManager;
import oracle.sysman.core.model.host.ProcessRow;
import oracle.sysman.core.model.host.data.cache.HostCacheManager;
import oracle.sysman.core.model.host.data.cache.MetricCacheEntry;
import oracle.sysman.core.model.host.data.utils.HostProcessMetricUsage;
import oracle.sysman.core.model.host.data.utils.HostTopProcessFinder;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Metric;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.repoless.TargetManager;
import oracle.sysman.emSDK.repoless.TargetNotFoundException;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.emSDK.util.perf.PerfLog;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The Util class for Host Data based pages.
 * Contains methods that provide target metadata, EMD URLs, time zone
 * conversions and top process consumers.
 */
public class HostDataUtil
{
    public static boolean PERF_MEASURE_MODE = false;
    private static Log4jLogger logger =
        Log4jLogger.getLogger(HostDataUtil.class);
    /**
     * Shared by every thread and request; getConnection uses it to look up the connection service,
     * so each repository query depends on setServletContext having stored it first.
     */
    private static ServletContext mServletContext = null;
    private static boolean mIsEMRepoless;
    /**
     * Filled by getTargetMetadata and keyed by target name alone, so the target type passed on a
     * later call does not change which cached entry comes back. No method here removes entries.
     */
    private static Map mTargetMetadataMap = Collections.synchronizedMap(new HashMap());



    public static final String KEY_COLUMN = "key";

    public static final String HOST_TARGET_TYPE = "host";

    public static final String METRIC_PROCESS      = "Processes";
    public static final String METRIC_PROCESS_KEY  = "KEY_COLUMN";

    public static final String METRIC_DISK     = "DiskActivity";
    /**
     * Concatenation makes this "DiskActivitydevice": the metric name followed directly by its
     * device column name.
     */
    public static final String METRIC_DISK_KEY = METRIC_DISK + "device";

    public static final String METRIC_LOAD = "Load";

    public static String THRESHOLDS_BEAN_NAME =
        "emPageScope.model_host_thresholds";

    public static final int MAX_DATA_RANGE_MINUTES = 7200; //5 days


    public static HashMap displayLabelMap;
    public static final String NOT_AVAILABLE = "N/A";

    /**
     * Codes stored in mHostType by getRefreshTimeInSec to record whether a host's agent runs on
     * another machine.
     */
    private static int REMOTE_HOST = 1;
    private static int LOCAL_HOST = 0;

    /**
     * Codes written to the session data's pre11g field by isPre11gAgent. That field reads zero
     * while the answer is still unknown, so FALSE has to be a nonzero value such as 2 to tell "not
     * pre-11g" apart from "not yet checked".
     */
    private static int TRUE = 1;
    private static int FALSE = 2;

    /**
     * Both values are in seconds and are the only results getRefreshTimeInSec can produce for a
     * classified host.
     */
    private static int REMOTE_HOST_REFRESH_TIME = 120; //2 min
    private static int LOCAL_HOST_REFRESH_TIME = 60; //1 min

    /**
     * Filled lazily, one entry per target name, and never cleared by any method here. Each host is
     * therefore classified only once, and later calls reuse that first answer.
     */
    private static Map mHostType = Collections.synchronizedMap(new HashMap()); //HashMap maintaining whether the host is local or remote

    public static String VERSION_11G = "11g";
    public static String VERSION_PRE11G = "pre11g";

    //Host Target Type page ids
    public static final int HOST_DEFAULT_PAGE = -1;
    public static final int HOST_HOME = 100;
    public static final int HOST_CPU = 200;
    public static final int HOST_MEMORY = 300;
    public static final int HOST_DISK = 400;
    public static final int HOST_PROCESS = 500;

    public static final String MICROSOFT_WINDOWS = "windows";
    public static final String LINUX = "Linux";
    public static final String UNKNOWN_OS = "Unknows OS";

    public static final String SUSE_LINUX = "SUSE";
    public static final String REDHAT_LINUX = "Red Hat";
    public static final String ENTERPRISE_LINUX = "Enterprise Linux";

    public static final String OTHER_OS = "OTHERS";

    public static final String DISABLED = "disabled";

    public static final String ENABLED = "enabled";

    public static ServletContext getServletContext()
    {
        return mServletContext;
    }

    public static void setServletContext(ServletContext servletContext)
    {
        // A single static value shared by all callers; a later call replaces the context for every
        // thread.
        mServletContext = servletContext;
        if (logger.isDebugEnabled())
            logger.debug("ServletContext is set: " + mServletContext);
    }


    public static boolean isEMRepoless()
    {
        // Asks EMServletUtil on every call instead of caching the answer. The result decides
        // whether getEMDURL, isRemoteHost and getTargetTimeZone use the TargetManager or the
        // repository.
        return EMServletUtil.isEMRepositoryless();
    }


    /**
     * Returns the cached metadata for the target name, or asks the target's agent and caches the
     * answer. It returns null when no agent URL is found or a non-communication error occurs. In
     * those cases nothing useful is cached, so the next call tries the agent again.
     */
    public static TargetMetadata getTargetMetadata(String targetName,
                                                   String targetType) throws CommException,
                                                                             HostDataException
    {

        // The get and the later put are separate steps, not one atomic check. Two threads that
        // miss at the same time each fetch from the agent, and the second put replaces the first.
        TargetMetadata metadata =
            (TargetMetadata)mTargetMetadataMap.get(targetName);

        if (metadata == null)
        {
            String emdUrl = getEMDURL(targetName, targetType);
            if (emdUrl != null)
            {
                try
                {
                    EMDClient emdClient =
                        EMDClient.createRemoteEMDClient(emdUrl);
                    metadata =
                            emdClient.getTargetMetadata(targetType, targetName);
                    // If the agent answers with null, the stored null still reads as a miss on the
                    // next call, which triggers a new fetch.
                    mTargetMetadataMap.put(targetName, metadata);
                }
                catch (CommException comm)
                {
                    // Communication failures are rethrown so callers can tell them apart from
                    // other errors, which are only logged and produce a null result.
                    throw comm;
                }
                catch (Exception e)
                {
                    logger.warn("Exception in getting targetMetadata " + targetName +
                         ":" + targetType);
                    logger.warn(e,e);
                }
            }
        }

        if (logger.isDebugEnabled())
            logger.debug("returning metadata: " + metadata + " for " +
                         targetName + ":" + targetType);

        return metadata;
    }


    /**
     * Scans the target's metric list for an id equal to metricName, ignoring case, and returns the
     * first match. It returns null when there is no metadata or no match. For example, "processes"
     * matches a metric whose id is "Processes".
     */
    public static Metric getMetric(String metricName, String targetName,
                                   String targetType) throws CommException,
                                                             HostDataException
    {
        TargetMetadata metadata = getTargetMetadata(targetName, targetType);

        Metric metric = null;

        if (metadata != null)
        {
            Vector metrics = metadata.getMetrics();
            for (int k = 0; k < metrics.size(); ++k)
            {
                Metric candidate = (Metric)metrics.get(k);
                
                // metricName must be non-null whenever the metadata has metrics, because
                // equalsIgnoreCase is called on it.
                if (metricName.equalsIgnoreCase(candidate.getMetricId()))
                {
                    metric = candidate;
                    break;
                }
            }
        }
        
        if (logger.isDebugEnabled())
            logger.debug("returning metric " + metric + " for " + metricName +
                         ":" + targetName + ":" + targetType);

        return metric;
    }

    /**
     * Returns a private connection from the connection service, or null if the service throws
     * SQLException. Callers own the connection and close it themselves, as the query methods here
     * do with JDBCUtil.close.
     */
    public static Connection getConnection()
    {
            /* get DB connection */
        Connection connection = null;
        // The service is found through mServletContext, so this lookup depends on
        // setServletContext having run first.
        ConnectionService connService =
            (ConnectionService)ServiceUtil.getService(mServletContext, ConnectionService.class.getName());
        try
        {
            connection = connService.getPrivateConnection();
        }
        catch (SQLException e)
        {
            logger.error("HostDataUril: unable to obtain conn" + e.getMessage());
            logger.error(e,e);
        }


        if (logger.isDebugEnabled())
            logger.debug("Got the connection : " + connection);
        return connection;
    }


    public static String getDisplayLabel(String targetType,
                                         String columnNameNLSID)
    {
        // targetType is ignored; the NLS id is returned unchanged as the label.
        return columnNameNLSID; //send it as it is now.
    }

    //get EMDUrl
    public static String getEMDURL(String targetName, String targetType)
    {
        // In repository-less mode the URL comes from the TargetManager's target info. Any
        // exception there makes the method return null, and the repository is not consulted as a
        // fallback.
        if (isEMRepoless())
        {
            if (logger.isDebugEnabled())
                logger.debug("RUNNING IN REPO-LESS MODE");
            try
            {
                return TargetManager.getInstance().getTargetInfo(targetName,
                    targetType).getEmdUrl();
            }
            catch (Exception e)
            {
                // A missing target is logged at info level along with the current target
                // connection count; any other failure is logged as an error. Both cases return
                // null.
                if (e instanceof TargetNotFoundException)
                {
                    logger.info("TargetNotFoundException occured in getEMDURL");
                    logger.info("Target Connection Count: "
                            + EMSecurityContext.getSecurityContext().
                            getTargetLoginService().getTargetConnectionCount());
                    logger.info(e,e);
                }
                else
                {
                    logger.error("Exception occured while getting the emURL");
                    logger.error(e,e);
                }
                return null;
            }
        }

        String emdURL = null;

        // Target name and type are bound as parameters instead of being spliced into the SQL text.
        String sql1 =
                "SELECT emd_url FROM mgmt_targets WHERE target_name =? AND target_type =?";

        if(logger.isDebugEnabled())
            logger.debug(">>> sql1 = " + sql1);

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet result = null;
        try
        {
            // If getConnection returns null, prepareStatement throws a NullPointerException. The
            // generic catch handles it, and the method returns null.
            conn = getConnection();
            stmt = conn.prepareStatement(sql1);
            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            result = stmt.executeQuery();
            // If several rows match, the last row's URL is kept. If no row matches, the result
            // stays null.
            while (result.next())
            {
                emdURL = result.getString(1);
            }

        }
        catch (SQLException e)
        {
            // With debug logging off, a failed query is not logged at all and returns null,
            // exactly like a target that has no row.
            if(logger.isDebugEnabled())
                logger.error(e.getMessage(), e);
        }
        catch (Exception e)
        {
            if(logger.isDebugEnabled())
            logger.error(e.getMessage(), e);
        }
        finally
        {
            // These closes run in finally, so the statement, result set and connection are
            // released on every path, including failures.
            JDBCUtil.close(stmt, result);
            JDBCUtil.close(conn);
        }
        return emdURL;
    }


    public static String getProcessStatus(String targetName, String targetType,
                                          String pid)
    {

        // The pid reaches the agent as the HOST_STATUS_REQ_FOR_PID property on a ProcessStatus
        // metric query.
        final String QUERY_PARAM_PID     = "HOST_STATUS_REQ_FOR_PID";
        final String PROCESS_STATUS_METRIC = "ProcessStatus";
        final String PROCESS_STATUS_COLUMN = "Status";

        if(logger.isDebugEnabled())
            logger.debug("getProcessStatus:IN ::" + targetName + ":" + targetType +":" + pid);

        // Any null argument returns null straight away, before an agent URL is looked up.
        if (targetName == null || targetType == null || pid == null)
        {
            if (logger.isDebugEnabled())
                logger.error("getProcessStatus: Null found in input so returning null");
            return null;
        }

        // A target with no resolvable agent URL returns null and sends no query.
        String emdUrl = getEMDURL(targetName, targetType);
        if (emdUrl == null)
        {
            if (logger.isDebugEnabled())
                logger.error("getProcessStatus: Null emdURL");
            return null; //got null emdURL
        }

        MetricResult rsEMD = null;
        MetricQuery query =
            new MetricQuery(targetType, targetName, PROCESS_STATUS_METRIC);
        NVProperty nvProc = new NVProperty(QUERY_PARAM_PID, pid);
        query.addNVProperty(nvProc);

        String status = null;

        try {
            EMDClient emdClient =  EMDClient.createRemoteEMDClient(emdUrl);
            rsEMD = emdClient.getMetric(query, false);

            Vector rows = rsEMD.getValueRows();
            int size = rows.size();

            // Each row overwrites status, so the Status column of the last row is returned. If the
            // agent returns no rows, the result is null.
            for (int i = 0; i < size; i++)
            {
                ValueRow row = (ValueRow)rows.elementAt(i);

                status = row.getValue(PROCESS_STATUS_COLUMN);

                if (logger.isDebugEnabled())
                        logger.debug("getProcessStatus:Row:"+i +":: Status:" + status);

            }
        }
        catch (Exception emdExc)
        {
            if (logger.isDebugEnabled())
                logger.error("getProcessStatus: Exception Occured :" + emdExc.getMessage());
            return null;
        }
        if (logger.isDebugEnabled())
            logger.debug("getProcessStatus: Return Status for pid " + pid +":" + status);
        return status;
    }

    //Returns just the refreshTime for the target (based on whether remote host or local host)
    public static int getRefreshTimeInSec(String targetType,
                                          String targetName) throws HostDataException
    {
        // The classification is read from mHostType first. On a miss, isRemoteHost queries it and
        // the answer is stored, so later calls skip the query. For example, a remote host gives
        // 120 and a local host gives 60.
        Integer type = (Integer)mHostType.get(targetName);
        int refreshTime = 0;

        if (type == null)
        {
            // isRemoteHost returns false in repository-less mode and after a SQL error. Such hosts
            // are therefore cached as local, get the 60-second interval, and keep that
            // classification in later calls.
            boolean remoteHost = isRemoteHost(targetType, targetName);
            if (remoteHost == true)
                mHostType.put(targetName, new Integer(REMOTE_HOST));
            else
                mHostType.put(targetName, new Integer(LOCAL_HOST));

            // The value is read back from the map rather than computed from remoteHost; both paths
            // then use the same Integer for the comparison below.
            type = (Integer)mHostType.get(targetName); //now get the value of type from the Map

        }

        if (type.intValue() == LOCAL_HOST)
            refreshTime = LOCAL_HOST_REFRESH_TIME;
        else if (type.intValue() == REMOTE_HOST)
            refreshTime = REMOTE_HOST_REFRESH_TIME;

        if (logger.isDebugEnabled())
            logger.debug("Returning refreshtime for " + targetName + " : " +
                         refreshTime);

        return refreshTime;

    }

    /*
     * Queries the repository to determine if the host is
     * monitored by a remote EM Agent or a local one.
     * Always false in repository-less mode.
     */
    public static boolean isRemoteHost(String targetType,
                                       String targetName) throws HostDataException
    {


        if (logger.isDebugEnabled())
            logger.debug("Start isRemoteHost for targetType: " + targetType + " targetName: " +
                targetName);

        // Without a repository there is nothing to compare, so every host counts as local.
        if (isEMRepoless())
        {
            if (logger.isDebugEnabled())
                logger.debug("!!! Running in Repoless no repository composite cache, no remote host");
            return false;
        }

        boolean remoteHost = false;

        PreparedStatement stmt = null;
        OracleResultSet result = null;

        String emd = "oracle_emd";
        // Counts agent targets (type oracle_emd) that share the target's emd_url but have a
        // different host_name. A count above zero means the monitoring agent runs on another
        // machine. For example, host h1 watched by an agent whose own row says host h2 gives a
        // count of 1, so the host is remote.
        String query =
                "SELECT COUNT(t"
                + "1.target_type) FROM mgmt_targets t1, mgmt_targets t2 " +
                " WHERE t1.target_name = ?"
                + " AND t1.target_type = ?" +
                " AND t1.emd_url = t2.emd_url " +
                "AND t2.target_type = '" + emd + "'" +
                " AND t2.host_name != t1.host_name";


        if (logger.isDebugEnabled())
            logger.debug("query : " + query);


        Connection connection = null;
        try
        {
            connection = getConnection();
            // A missing connection is the only failure that throws. SQL errors below are logged
            // and leave the result false.
            if (connection == null)
            {
                logger.error("Error in getting the connection. No connection returned");
                throw new HostDataException();
            }

            stmt = connection.prepareStatement(query);
            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            result = (OracleResultSet)stmt.executeQuery();

            int count = 0;

            // COUNT always yields exactly one row, so reading a single row is enough.
            if (result.next())
                count = result.getInt(1);

            if (count > 0)
                remoteHost = true;

        }
        catch (SQLException e)
        {
            // A failed query is reported as a local host, not as an error.
            logger.error("Exception occured" + e);
            logger.error(e,e);
        }
        finally
        {
            JDBCUtil.close(stmt, result);
            JDBCUtil.close(connection);

        }
        if (logger.isDebugEnabled())
            logger.debug("End isRemoteHost for " + targetName + " result: " + remoteHost);

        return remoteHost;
    }

    /*
     * This returns the target timezone from mgmt_target.
     */
    public static String getTargetTimeZone(String targetName, String targetType)
    {
        // A null name or type returns null without consulting either source.
        if ((targetName == null) || (targetType == null))
        {
            logger.error("Invalid input either tName or tYpe is null returning null: targetName: " +
                     targetName + " targetType: " + targetType);
            return null;
        }

        // In repository-less mode the TargetManager's time zone region is returned directly. Any
        // exception is logged and gives null.
        if (HostDataUtil.isEMRepoless())
        {
            if (logger.isDebugEnabled())
            logger.debug("RUNNING IN REPO-LESS MODE");
            try
            {
                String timeZone = TargetManager.getInstance().getTargetInfo(targetName,
                                                    targetType).getTZRegion();

                if (logger.isDebugEnabled())
                logger.debug("targetTimeZone returned: " + timeZone);

                return timeZone;
            }
            catch (Exception e)
            {
                logger.warn("Exception occured while getting the emURL");
                logger.warn(e,e);
            }

            return null;
        }

        Connection con = getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String targetTimeZone = null;
        // The connection is fetched before this check; a null connection returns null and no query
        // is run.
        if (con == null)
            return null;
        try
        {
            String query =
                "select timezone_region from mgmt_targets where target_name=?" +
                " and target_type=?";

            if (logger.isDebugEnabled())
                logger.debug("timeZone query: " + query);
            stmt = con.prepareStatement(query);
            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            rs = stmt.executeQuery();

            // If several rows match, the last one's timezone_region wins. If none match, the
            // result is null.
            while (rs.next())
                targetTimeZone = rs.getString(1);

            if (logger.isDebugEnabled())
                logger.debug("targetTimeZone returned: " + targetTimeZone);
        }
        catch (SQLException sqle)
        {
            // A failed query returns null. The finally block still closes the statement, result
            // set and connection first.
            logger.error("Exception occured: " + sqle);
            sqle.printStackTrace();
            return null;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
            JDBCUtil.close(con);
        }

        return targetTimeZone;
    }

    /*
     * Converts the date from one TimeZone to another.
     * @param time formatted as yyyy/MM/dd HH:mm:ss
     * @param sourceTZ, the time zone of the date to be converted. Ex PST, GMT
     * @param destTZ, the time zone to which the date is to be converted. Ex IST, PST
     *
     * @return converted date in string format, in the same format as sent in.
     * The same time is returned if it cannot be parsed.
     */
    public static String convTimeZone(String time, String sourceTZ, String destTZ)
    {


        if (logger.isDebugEnabled())
            logger.debug("Start  convTimeZone: time" + time + "sourceTZ: " + sourceTZ + " destTZ: " +
                destTZ);

        // Identical zone names skip all parsing, so the input comes back unchanged even if it is
        // malformed. The comparison is exact, so "PST" and "pst" still go through a conversion.
        if ((sourceTZ != null) && (destTZ != null) && sourceTZ.equals(destTZ))
        {
            if (logger.isDebugEnabled())
                logger.debug("source and dest TZ are same, no conversion. Returning: " + time);
            return time;
        }

        final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
        // A single formatter parses the text in the source zone and then formats it in the
        // destination zone, so the same instant is rendered as the other zone's wall clock. For
        // example, 10:00:00 read as GMT formats as 15:30:00 in Asia/Kolkata. A new formatter is
        // made on each call because SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat sdf =
            new SimpleDateFormat(DATE_TIME_FORMAT); //setTimeZone will be called later
        Date specifiedTime = null;

        try
        {

            // A null source zone means the JVM default zone. TimeZone.getTimeZone falls back to
            // GMT for an ID it does not recognize, so a misspelled zone is treated as GMT instead
            // of failing.
            if (sourceTZ != null)
                sdf.setTimeZone(TimeZone.getTimeZone(sourceTZ));
            else
                sdf.setTimeZone(TimeZone.getDefault());

            specifiedTime = sdf.parse(time);

        }
        catch (Exception e1)
        {
            // Text that does not match yyyy/MM/dd HH:mm:ss is returned unchanged, so the caller
            // gets its input back.
            logger.error("Error in parsing retunring same time:" + time);
            logger.error(e1,e1);
            return time;
        }


        // now set destTimeZone and format the parsed date
        if (destTZ != null)
            sdf.setTimeZone(TimeZone.getTimeZone(destTZ));
        else
            sdf.setTimeZone(TimeZone.getDefault());

        if (logger.isDebugEnabled())
            logger.debug("End convTimeZone: " + sdf.format(specifiedTime));

        // A null destination zone means the JVM default zone; the same rule applies to the source
        // zone above.
        return sdf.format(specifiedTime);

    }


    /*
     * Returns the current time as seen in the target timezone, or the local
     * current time when both timezones are equal.
     * @return the target time TimeStamp after converting to target timezone, long (time in millies)
     */
    public static long getTargetCurrentTime(String targetName, String targetType)
    {
        if (logger.isDebugEnabled())
            logger.debug("Start getTargetCurrentTime");

        final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat sdf =
            new SimpleDateFormat(DATE_TIME_FORMAT);

        // The current instant is captured once. Every branch below derives its result from this
        // same Date, including the fallbacks.
        Date currentDate = Calendar.getInstance().getTime();

        // When the zone IDs match, ignoring case, the real current epoch milliseconds are
        // returned. This check looks up the target zone, and the lookup below repeats it.
        if (localAndTargetTZEqual(targetName, targetType))
        {
            logger.debug("Local and target timezones are same, no conversion, returning: " +
                         currentDate.getTime());
            return currentDate.getTime();
        }

        String targetTZ = getTargetTimeZone(targetName, targetType);


        if (logger.isDebugEnabled())
            logger.debug("TargetTZ : " + targetTZ + " localTZ: " +
                Calendar.getInstance().getTimeZone().getID());

        // The local wall-clock text is shifted to the target zone's wall clock and then parsed
        // back in the JVM default zone. The result is therefore offset from the true instant by
        // the difference between the zones. For example, with local UTC, a target at GMT+02:00 and
        // a current time of 12:00 UTC, the text becomes 14:00:00 and parses as 14:00 UTC, two
        // hours ahead. A null target zone converts to the default zone, so the current time comes
        // back unchanged.
        String agentTzdate = convTimeZone(sdf.format(currentDate),
                                          Calendar.getInstance().getTimeZone().getID(),
                                          targetTZ);

        try
        {
            Date convDate = sdf.parse(agentTzdate);
            if (logger.isDebugEnabled())
            {
                logger.debug("After conv: " + agentTzdate);
                logger.debug("in millis: " + convDate.getTime());
            }

            long fromTimeInTargetTZ = convDate.getTime();
            return fromTimeInTargetTZ;
        }
        catch (Exception e) //we hacve to return a time here for now, so just rreturn the current serverTime
        {
            // If the converted text cannot be parsed, the true local epoch milliseconds are
            // returned instead.
            logger.error("Error in parsing in getTargetCurrentTime retuning localTimeStamp :" +
                         currentDate.getTime());
            logger.error(e,e);
            return currentDate.getTime(); //return localTimestamp

        }

    }


    /**
     * Compares the JVM default zone ID with the target's zone, ignoring case. A null target zone
     * makes equalsIgnoreCase return false, so the caller falls through to the conversion path.
     */
    private static boolean localAndTargetTZEqual(String targetName,
                                                 String targetType)
    {
        String targetTZ = getTargetTimeZone(targetName, targetType);
        String localTZ = Calendar.getInstance().getTimeZone().getID();

        if (logger.isDebugEnabled())
            logger.debug("LocalTZ:" + localTZ + " targetTZ:" + targetTZ);

        if (localTZ.equalsIgnoreCase(targetTZ))
            return true;
        return false;
    }


    public static void printArray(Log4jLogger loggerLocal, Object[] arr)
    {
        // Nothing is built unless debug logging is on. The values are joined as toString results
        // separated by ", ", a trailing separator is left in place, and a null array is logged as
        // "null".
        if (loggerLocal.isDebugEnabled())
        {
            StringBuffer sb = new StringBuffer();

            if (arr == null)
                sb.append("null");
            else
            {
                for (int k = 0; k < arr.length; k++)
                    sb.append(arr[k].toString() + ", ");
            }

            loggerLocal.debug("Values:" + sb);
        }
    }

    public static boolean isPre11gAgent(String targetName,
                                        String targetType) throws HostDataException
    {

        //check in cache first
        if (logger.isDebugEnabled())
            logger.debug("Start isPre11gAgent : "+ targetName +":" + targetType);
        // The result is looked up first in the per-target session data held by the host session
        // manager bean. Only when that data has no answer yet is the agent asked for its version.
        boolean pre11g = false;
        HostSessionManager hostSessionManager = null;
        HostSessionManager.HostSessionData theHostSessionData = null;

        // Outside a Faces request this bean lookup yields null. Nothing is cached in that case, so
        // every call goes to the agent.
        hostSessionManager = (HostSessionManager)getHostManagedBean("model_host_hostSessionManager");
        if(hostSessionManager != null)
        {
            theHostSessionData =
                    hostSessionManager.getHostSessionData(targetName);
            if (logger.isDebugEnabled())
                logger.debug("isPre11gAgent:Host Session Manager is :" + hostSessionManager);

            theHostSessionData =
                    hostSessionManager.getHostSessionData(targetName);
            // Zero means "not yet determined". TRUE or FALSE returns the cached answer without
            // contacting the agent.
            if (theHostSessionData.pre11g != 0)
            {
                if (theHostSessionData.pre11g == TRUE)
                    pre11g = true;
                else
                    pre11g = false;
                return pre11g;
            }
    }
        final String AGENT_VERSION_11G = "11.0.0.0.0";


        String emdURL = getEMDURL(targetName, targetType);
        // Unlike the other lookups here, a missing agent URL is raised as an exception rather than
        // returned as a default.
        if (emdURL == null)
            throw new HostDataException("Got null emdURL");


        EMDClient emdClient = EMDClient.createRemoteEMDClient(emdURL);

        try
        {



            String currAgentVersion = emdClient.getAgentVersion();
            if (logger.isDebugEnabled())
                logger.debug("currentAgentVersion: " + currAgentVersion);

            // An agent version that sorts below 11.0.0.0.0 counts as pre-11g. For example,
            // "10.2.0.5.0" compares lower and gives true, while "11.1.0.1.0" gives false.
            if (VersionUtil.compareVersions(currAgentVersion, AGENT_VERSION_11G,
                                            0) < 0)
                pre11g = true;
            else
                pre11g = false;
        }
        catch (Exception e)
        {
            logger.error("Exception during isPre11gAgent");
            logger.error(e,e);
            // Any failure to read or compare the version is wrapped in a HostDataException, with
            // the original error kept as its cause.
            HostDataException de = new HostDataException(e.getMessage());
            de.initCause(e);
            throw de;

        }

        if (logger.isDebugEnabled())
            logger.debug("End isPre11gAgent : " + pre11g);

        // The answer is stored as TRUE or FALSE in the session data, so later calls for the same
        // target through this manager return early.
        if(hostSessionManager != null)
        {
                if (logger.isDebugEnabled())
                    logger.debug("isPre11gAgent: Setting Pre11gAgent Data of session manager with :" + pre11g);
                if (pre11g)
                    theHostSessionData.pre11g = TRUE;
                else
                    theHostSessionData.pre11g = FALSE;
        }

        return pre11g;
    }

    /**
     * Returns the current HostStorageSupport metric values for the target as a key_value-to-value
     * map. The map is empty when there is no connection, no rows, or a SQL error, so callers
     * cannot tell those cases apart.
     */
    public static HashMap getHostStorageConfig(String targetName,
                                               String targetType)
    {

        boolean osSupport = true;
        Connection con = getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String reslt = null;
        HashMap hsmap = new HashMap(); //return HashMap

        if (con == null)
            return hsmap;

        try
        {
            // The target type is bound twice: first for the outer metric filter, then inside the
            // subquery that resolves the target's guid. The parameter order is type, type, name.
            String query =
                " SELECT key_value, value FROM mgmt$metric_current " +
                " WHERE target_type =?" +
                " AND metric_name ='HostStorageSupport'" +
                " AND target_guid = (SELECT target_guid FROM mgmt_targets " +
                " WHERE target_type =?" +
                " AND target_name=?" + ")";


            if (logger.isDebugEnabled())
                logger.debug("isOSSupported Query  ::" + query);

            stmt = con.prepareStatement(query);
            stmt.setString(1, targetType);
            stmt.setString(2, targetType);
            stmt.setString(3, targetName);
            rs = stmt.executeQuery();
            logger.debug("====================================HostStorageConfig ========================\n");
            while (rs.next())
            {
                    // If two rows share a key_value, the later row's value replaces the earlier
                    // one in the map.
                    hsmap.put(rs.getString("key_value"),rs.getString("value"));
                    logger.debug(" geHostStorageConfig  returned: " + rs.getString("key_value") + " :: " + rs.getString("value"));
            }
        }
        catch (SQLException sqle)
        {
            logger.error("Exception occured: " + sqle);
            sqle.printStackTrace();
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
            JDBCUtil.close(con);
        }

        return hsmap;
    }

    //All process details are directly fetched from cache
    public static List getTableDataForMemoryPeriod(long startTime, long endTime,
                                                   String targetName)
    {
        // The PerfLog begin here is paired with the end in finally, so every return path closes
        // the measurement, including the early null returns.
        if (PerfLog.isEnabled())
            PerfLog.begin("HOSTMON: HostDatautil: Time taken for getTableDataForMemoryPeriod(long startTime , long endTime)");
        List memRow = null;

        try {
        
                if(logger.isDebugEnabled())
                    logger.debug("--------------------getTableDataForMemoryPeriod :IN :" + targetName);

                memRow =  new ArrayList();
                //Call the cache to get the process rows of the period

                List<MetricCacheEntry> processData = null;

                try
                {

                    if (logger.isDebugEnabled())
                        logger.debug("getTableDataForMemoryPeriod:CALLING CACHE:" +
                            targetName + ":" + new java.sql.Date(startTime) +
                            ":::" + new java.sql.Date(endTime));

                    // The cache is asked for the Processes rows of this target in the given
                    // period, with five columns per row. Both the memory and CPU tables read the
                    // same columns.
                    processData =
                            HostCacheManager.getInstance().getTimePeriodData(targetName,
                                                                             HOST_TARGET_TYPE,
                                                                             METRIC_PROCESS,
                                                                             new String[] {"pid","pcpu","pmem","tottime","commandArgs"},
                                                                             startTime,
                                                                             endTime);


                    if (logger.isDebugEnabled())
                        logger.debug("getTableDataForMemoryPeriod:-----------------CACHE CALL ENDS----------");

                    // No cached data gives null, not an empty list. An empty list comes back only
                    // when the finder returns no processes.
                    if (processData == null || processData.size() < 1)
                    {
                        if (logger.isDebugEnabled())
                            logger.info("getTableDataForMemory returns no data");
                        return null;

                    }
                        if (logger.isDebugEnabled())
                            logger.debug("getTableDataForMemoryPeriod: Proc count from cache: " +
                                     processData.size() + "fromTimeStamp: " +
                                     processData.get(0).getCollectionTimeStamp() +
                                     " toStamp: " +
                                     processData.get(processData.size() -
                                                     1).getCollectionTimeStamp());

                    HostTopProcessFinder topFinder =
                        new HostTopProcessFinder(targetName);


                    //get the top10 procs by memory. this is used to perniodic table
                    HostProcessMetricUsage[] topProcsMem =
                        topFinder.getTopProcsByMemoryUsage(processData, 10);

                    int procCount = topProcsMem.length;
                    if (logger.isDebugEnabled())
                        logger.debug("getTableDataForMemoryPeriod: Top Procs Count by Memory : " +
                                         procCount);

                    String[] pid = new String[procCount];
                    String[] name = new String[procCount];
                    String[] memPer = new String[procCount];
                    String[] compGuid = new String[procCount];
                    for (int k = 0; k < procCount; k++)
                    {
                        pid[k] = topProcsMem[k].getPid();
                        name[k] = topProcsMem[k].getProcName();
                        memPer[k] = new String("" + topProcsMem[k].getMemoryUsage());
                        compGuid[k] = topProcsMem[k].getCompositeKey();

                        if(logger.isDebugEnabled())
                            logger.debug(k + ":" + compGuid[k] + ":" + pid[k] + " :" + name[k] + " :" + memPer[k]);
                        // Each memory-table row gets a blank CPU field, and the memory figure is
                        // turned into text by string concatenation.
                        ProcessRow pRow =
                            new ProcessRow(compGuid[k], pid[k], name[k], "", memPer[k]);
                        memRow.add(pRow);
                    }
                }

                catch (Exception e) 
                {
                    // Any failure while reading the cache or ranking processes makes the whole
                    // table null instead of a partial list.
                    logger.error("*********** getTableDataForMemoryPeriod : ERROR");
                    logger.error(e,e);
                    return null;
                }

                if(logger.isDebugEnabled())
                    logger.debug("--------------------getTableDataForMemoryPeriod :OUT");
                return memRow;
        }
        finally
        {
                if (PerfLog.isEnabled())
                    PerfLog.end();

        }
    }


    //All process details are directly fetched from cache
    public static List getTableDataForCPUPeriod(long startTime, long endTime,
                                                String targetName)
    {
               // Follows the same PerfLog pairing and null-for-no-data rules as the memory table.
               if (PerfLog.isEnabled())
                PerfLog.begin("HOSTMON: HostDatautil: Time taken for getTableDataForCPUPeriod(long startTime , long endTime)");

        try
        {
                if(logger.isDebugEnabled())
                    logger.debug("getTableDataForCPUPeriod :IN : "+ targetName );

                List cpuRow =  new ArrayList();
                
                //Call the cache to get the process rows of the period
                List<MetricCacheEntry> processData = null;
                List<Map> cpuUsageMet = null;
                
                try 
                {
                    if (logger.isDebugEnabled())
                        logger.debug("getTableDataForCPUPeriod:START CALLING CACHE:" + targetName);
                    if (logger.isDebugEnabled())
                        logger.debug("getTableDataForCPUPeriod: TargetName:StartTime:EndTime::" +
                                 targetName + ":" + startTime + " : " +
                                 endTime);
                    
                if (logger.isDebugEnabled())
                    logger.debug("getTableDataForCPUPeriod - Dates ==" + new java.sql.Date(startTime) +
                                 ":::" + new java.sql.Date(endTime));


                    processData =
                            HostCacheManager.getInstance().getTimePeriodData(targetName,
                                                                             HOST_TARGET_TYPE,
                                                                             METRIC_PROCESS,
                                                                             new String[] {"pid","pcpu","pmem","tottime","commandArgs"},
                                                                             startTime,
                                                                             endTime);

                    if (logger.isDebugEnabled())
                        logger.debug("getTableDataForCPUPeriod -------- CACHE CALL ENDS --------------------");
                    
                    if (processData == null || processData.size() < 1) {
                        if (logger.isDebugEnabled())
                        logger.debug("getTableDataForCPUPeriod returns no data");
                        return null;
                    }

                    if (logger.isDebugEnabled())
                        logger.debug("getTableDataForCPUPeriod: minutes: Proc count from cache: " +
                                     processData.size() + "fromTimeStamp: " +
                                     processData.get(0).getCollectionTimeStamp() +
                                     " toStamp: " +
                                     processData.get(processData.size() -
                                                     1).getCollectionTimeStamp());
                


                // The latest Load row supplies the CPU count, which is passed to the finder along
                // with the period bounds to rank CPU usage.
                cpuUsageMet =
                        HostCacheManager.getInstance().getLatestData(targetName,
                                                                     HOST_TARGET_TYPE,
                                                                     METRIC_LOAD, new String[] {"cpuCount"});
                
                    // The CPU count defaults to 1 and stays 1 when the Load data is missing or its
                    // cpuCount does not parse. For example, "8" gives 8, while a null or
                    // non-numeric value gives 1.
                    int nCpu = 1;



                if (cpuUsageMet != null && cpuUsageMet.size() > 0)
                {
                    // Only the first map of the latest Load data is read.
                    Map map = cpuUsageMet.get(0);
                        String cpuCountStr = (String)map.get("cpuCount");

                        try
                        {
                            nCpu = Integer.parseInt(cpuCountStr);
                        }
                        catch (Exception ex1)
                        {
                            logger.debug("Exception occure in getCpu number");
                            logger.debug(ex1,ex1);
                            if (logger.isDebugEnabled())
                                logger.error("getTableDataForCPUPeriod: Assuming number of cpu to be:" +
                                             nCpu);

                        }

                    if (logger.isDebugEnabled())
                        logger.debug("getTableDataForCPUPeriod: number of rows returned from Load:" +
                                     nCpu);
                }
                else
                {
                    if (logger.isDebugEnabled())
                        logger.error("getTableDataForCPUPeriod: No rows returned from Load.Assuming number of cpu to be:" +
                                     nCpu);

                }

                HostTopProcessFinder topFinder =
                    new HostTopProcessFinder(targetName);

                //get the top10 procs by CPU. this is used to peridic table
                HostProcessMetricUsage[] topProcsCPU =
                    topFinder.getTopProcsByCPUUsage(processData, 10, startTime,
                                                    endTime, nCpu);

                int procCount = topProcsCPU.length;
                if (logger.isDebugEnabled())
                    logger.debug("getTableDataForCPUPeriod: Top Procs Count by CPU : " +
                                 procCount);

                String[] pid = new String[procCount];
                String[] name = new String[procCount];
                String[] cpuPer = new String[procCount];
                String[] compGuid = new String[procCount];
                for (int k = 0; k < procCount; k++)
                {
                    pid[k] = topProcsCPU[k].getPid();
                    name[k] = topProcsCPU[k].getProcName();
                    cpuPer[k] = new String("" + topProcsCPU[k].getCpuUsage());
                    compGuid[k] = topProcsCPU[k].getCompositeKey();
                    
                    if (logger.isDebugEnabled())
                        logger.debug(k + ":" + compGuid[k] + ":" + pid[k] + " :" + name[k] + " :" +
                                 cpuPer[k]);
                    // Each CPU-table row gets a blank memory field, mirroring the memory table,
                    // which leaves its CPU field blank.
                    ProcessRow pRow =
                        new ProcessRow(compGuid[k], pid[k], name[k], cpuPer[k], "");
                    cpuRow.add(pRow);
                }

                } catch (Exception e) {
                    // Any failure, including one in the Load lookup, makes the whole CPU table
                    // null.
                    logger.error("************ getTableDataForCPUPeriod: Exception");
                    logger.error(e,e);
                    return null;
            }
                 if (logger.isDebugEnabled())
                    logger.debug("getTableDataForCPUPeriod :OUT");
                return cpuRow;
    }
        finally {
                if (PerfLog.isEnabled())
                    PerfLog.end();
    }
    }

    /*
     * Returns a non-timestamp value of the first row in the list,
     * or N/A when there is none.
     */
    public static String getDisplayValue(List metricDataList)
    {
        if (PerfLog.isEnabled())
            PerfLog.begin("HOSTMON: HostDatautil: Time taken for getDisplayValue(List metricDataList)");

        try
        {
                String val = null;

                if ((metricDataList == null) || metricDataList.size() == 0)
                {
                    if (logger.isDebugEnabled())
                        logger.error("******** Error returning 'NA' because list is NULL Or EMPTY.");
                    return NOT_AVAILABLE;
                }


                if (logger.isDebugEnabled())
                    logger.debug("getDisplayValue: Size=" + metricDataList.size());

                // The first element is cast to HashMap and its values to String. A
                // ClassCastException from either cast is not caught here; it reaches the caller
                // after PerfLog.end runs in finally.
                HashMap userTimeMap = (HashMap)metricDataList.get(0);
                Iterator it = userTimeMap.keySet().iterator();
                int i = 0;
                String keyName = null;


                // Only the first row is read, past its timestamp and its generic key column (the
                // metric's key value). When it holds more than one column, the one the HashMap
                // iterator visits last wins, and that order is not defined.
                while (it.hasNext())
                {
                    keyName = (String)it.next();
                    if (!keyName.equals("timestamp") && !keyName.equals("key"))
                    {
                        val = (String)userTimeMap.get(keyName);
                    }
                    i++;
                }
                // A row holding only timestamp and key columns, or whose chosen column is null,
                // also yields N/A.
                if (val == null)
                    val = NOT_AVAILABLE;

                return val;
        }
        finally
        {
                if (PerfLog.isEnabled())
                    PerfLog.end();
        }
    }


    /*
     * Resolves a managed bean by name using the current FacesContext.
     * Returns null if it cannot be resolved.
     */

    public static Object getHostManagedBean(String propertyName)
    {
        try
        {
            FacesContext fcontext = FacesContext.getCurrentInstance();
            ELResolver resolver = fcontext.getApplication().getELResolver();
            // A null base means propertyName is resolved as a top-level EL name, such as a managed
            // bean name.
            return resolver.getValue(fcontext.getELContext(), null, propertyName);
        }catch(Throwable t)
        {
            logger.info("Exception occured while getting the HostSessionObject using Faces Context");
            logger.info(t,t);
        }
        return null;
    }


    public static String getSeriesName(String meitrcName, String metricColumn)
    {
        // Joins the two names with an underscore; for example, "Load" and "cpuLoad" give
        // "Load_cpuLoad".
        return meitrcName + "_" + metricColumn;
    }

    public static String formatNumber(String number)
    {
        try
        {
                // The text must parse as a Double. The parsed value is then formatted with the
                // current request's locale through NLSUtil.
                Double d = new Double(number);
                FacesContext context = FacesContext.getCurrentInstance();
                HttpServletRequest request =
                    (HttpServletRequest)context.getExternalContext().getRequest();
                return NLSUtil.formatNumber(request, d.doubleValue());
        }
        catch (Exception e)
        {
                // A null or non-numeric string, or a call made outside a Faces request, logs a
                // warning and returns the input unchanged. For example, "abc" comes back as "abc".
                logger.warn("HostDataUtil formatNumber: Error attempting to format (" +
                             number + ") : " +
                             " Returning the same number : " + number);
        }

        return number;
    }


    /**
     * Returns "disabled" or "enabled" from the metric's collection item, or "unknown" when an
     * argument is null, no agent URL exists, or the item cannot be read. A client passed in is
     * reused; otherwise one is created from the target's agent URL.
     */
    public static String getMetricCollectionStatus(EMDClient emdClientIn,
                                             String targetName,
                                             String targetType,
                                             String metricName)
    {


            if(PerfLog.isEnabled())
                PerfLog.begin("HOSTMON: HostDataUtil: Time taken for getMetricCollectionStatus()");

            if (logger.isDebugEnabled())
                logger.debug("Start getMetricCollectionStatus: " + emdClientIn + ":" + targetName + ":" + targetType + ":" + metricName );

                
            try
            {
                    // The argument check sits inside the try, so this early return still reaches
                    // the PerfLog.end in finally.
                    if (targetName == null || targetType == null || metricName == null)
                        return "unknown";

                    EMDClient emdClient = null;

                    if (emdClientIn != null)
                    {
                        emdClient = emdClientIn;
                    }
                    else
                    {
                        String url = getEMDURL(targetName, targetType);
                        if (url == null)
                        {
                            if (logger.isDebugEnabled())
                                logger.debug("url is null getProcessMetricCollectionUploadStatus returning unknown. PROBLEM!");

                            return "unknown";
                        }
                        emdClient = EMDClient.createRemoteEMDClient(url);
                    }
                    
                    // Only a client that is still null after creation reaches the final "unknown"
                    // below.
                    if (emdClient != null)
                    {
                        CollectionItem collectionItem = null;
                        try
                        {
                            collectionItem =
                                   emdClient.getCollectionItem(targetType, targetName,
                                                               metricName);
                        }
                        catch (Exception e)
                        {
                            logger.error("Exception when trying to get the Processes Collection item." +
                                         e);
                            logger.error(e,e);
                            // A failed collection-item request is reported as "unknown" rather
                            // than thrown.
                            return "unknown";
                        }

                        String metricCollectionStatus =
                            collectionItem.isDisabled() ? DISABLED : ENABLED;

                        if (logger.isDebugEnabled())
                            logger.debug("The (" + collectionItem + " ) collection  is " +
                                         metricCollectionStatus);

                        return metricCollectionStatus;
                    }

                    if (logger.isDebugEnabled())
                        logger.debug("emdclient is null getProcessMetricCollectionUploadStatus returning unknown. PROBLEM!");

                    return "unknown";
            }
            finally
            {
                    // PerfLog.end runs here on every return path, so each begin above is matched
                    // by an end, including the "unknown" returns.
                    if(PerfLog.isEnabled())
                        PerfLog.end();
            }
    }

}
