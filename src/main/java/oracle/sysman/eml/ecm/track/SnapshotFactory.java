package oracle.sysman.eml.ecm.track;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.comm.ecm.trk.UnsupportedVersionException;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.http.UserAgentUtil;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Static factory methods that build Snapshot objects from an agent, from XML files or streams, or
 * from the EM repository. It also submits collection jobs and registers the per-session file
 * cleaner.
 */
public class SnapshotFactory {

    //--------------------------------------------------------------------------------
    //                                 Constants
    //--------------------------------------------------------------------------------

    private static final Log4jLogger s_log = Log4jLogger.getInstance(SnapshotFactory.class.getName());

    /**
     * The metric requested only from agents older than version 11 to collect a snapshot of a given
     * type.
     */
    private static final String COLLECT_SNAPSHOT_METRIC = "collectSnapshot";

    /**
     * The timeout passed to getMetric for the pre-11 collection request.
     */
    private static final int COLLECT_SNAPSHOT_TIMEOUT = 3600;

    /**
     * The metric collected on agents of version 11 or later, in place of the per-type snapshot
     * metric.
     */
    private static final String HOST_11G_METRIC = "ALL_CONFIG_METRICS";
    
    /**
     * The job type under which submitSnapshotCollectionJob submits its jobs.
     */
    private static final String SNAPSHOT_COLLECTION_JOB_TYPE = "ConfigurationCollection";
    private static final int DEFAULT_FILE_TIMEOUT = 12*60*60;

    //--------------------------------------------------------------------------------
    //                                Factory Methods - for creating transient snapshot objects
    //--------------------------------------------------------------------------------

    /**
     * Requests a snapshot collection on the corresponding agent. For agents older than version 11 the collected snapshot
     * is returned; for newer agents a collection of all configuration metrics is requested and null is returned.
     *
     * @param type Snapshot type with which the collected snapshot must conform
     * @param targetName Name of the target from which snapshot is to be collected
     * @param targetType Type of target from which snapshot is to be collected
     * @param connection Repository connection to the em database
     * @return snapshot collected snapshot (could be null)
     * @throws RepositoryOperationException if the connection, snapshot type, target name or target type is missing, or if the
     *         target information cannot be read from the repository
     * @throws RemoteAccessException if the agent version cannot be determined or the collected snapshot cannot be parsed
     */
    public static Snapshot createLiveSnapshot(SnapshotTypeInterface type, String targetName, String targetType,
            OracleConnection connection) throws RepositoryOperationException, RemoteAccessException {
        if (connection == null) {
            throw new RepositoryOperationException("Repository Connection missing.", TrackResourceBundle.class.getName(),
                    "REP_CONN_MISSING", null, null);
        }

        // check the snapshot type - cannot recover if it is not specified
        if (type == null) {
            String unknownSnapshotTypeMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "UNKNOWN_SNAP_TYPE", null);
            String[] args = { unknownSnapshotTypeMsg };
            throw new RepositoryOperationException(
                    "Cannot get requested information: snapshot type missing: unknown snapshot type",
                    TrackResourceBundle.class.getName(), "CANNOT_GET_REQUESTEDINFO", args, null);
        }

        // check the target name - cannot recover if it is not specified
        if (targetName == null) {
            String unknownTargetNameMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "UNKNOWN_TARGET_NAME", null);
            String[] args = { unknownTargetNameMsg };
            throw new RepositoryOperationException(
                    "Cannot get requested information: snapshot type missing: unknown snapshot type",
                    TrackResourceBundle.class.getName(), "CANNOT_GET_REQUESTEDINFO", args, null);
        }

        // check the target type - cannot recover if it is not specified
        if (targetType == null) {
            String unknownTargetTypeMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "UNKNOWN_TARGET_TYPE", null);
            String[] args = { unknownTargetTypeMsg };
            throw new RepositoryOperationException(
                    "Cannot get requested information: snapshot type missing: unknown snapshot type",
                    TrackResourceBundle.class.getName(), "CANNOT_GET_REQUESTEDINFO", args, null);
        }

        //get some information from the repository
        ArrayList targetInfo = getTargetInfo(connection, targetName, targetType);

        // the first column of the first row holds the agent URL
        String emdURL = null;
        // getTargetInfo throws rather than returning null, so this branch is always taken. The
        // agent URL is taken from the first row only.
        if (targetInfo != null) {
            emdURL = (String) ((Object[]) targetInfo.get(0))[0];
        }

        // get information from the agent
        EMDClient client = EMDClient.createRemoteEMDClient(emdURL);
        boolean oldAgent = false;
        try {
            String agentVersion = client.getAgentVersion();
            // The agent counts as older than version 11 only when "11" compares above its version
            // string. A pre-11 agent gets the snapshot metric; any other agent gets the
            // all-metrics collection and the method returns null.
            oldAgent = UserAgentUtil.compareVersion("11", agentVersion) > 0;
        }
        catch (CommException ex) {
            // cannot recover
            String[] args = { targetName };
            throw new RemoteAccessException("Error determining agent version.", TrackResourceBundle.class.getName(),
                    "COMMUNICATION_PROBLEM", args, ex);

        }

        Vector<NVProperty> properties = null;
        String[] result = null; // xml, error stream
        Snapshot snapshot = null;
        if (oldAgent) {
            // agents older than version 11 expose a metric to request snapshot collection
            properties = new Vector<NVProperty>();
            // The snapshot type is passed to the agent as the SNAPSHOT_TYPE property, using the
            // type's internal name.
            NVProperty property = new NVProperty("SNAPSHOT_TYPE", type.getInternalName());
            properties.addElement(property);
            result = TrackUtilities.getMetric(client, targetName, targetType, COLLECT_SNAPSHOT_METRIC, properties, COLLECT_SNAPSHOT_TIMEOUT);
            SnapshotXMLHandler snapshotXMLHandler = new SnapshotXMLHandler();
            try {
                // result[0] holds the snapshot XML and result[1] holds the agent's error stream.
                XMLUtilities.parseXMLString(result[0], snapshotXMLHandler);
            }
            catch (SAXException ex) {
                s_log.error("ECM: Error occurred while parsing obtained snapshot: " + ex.getMessage());
                // A null exception message is replaced by "" so that the message argument never
                // holds the text "null". A non-null message gets a leading space.
                Object[] args = { (ex.getMessage() == null) ? ("")
                        : (" " + ex.getMessage()) };
                throw new RemoteAccessException("Snapshot parse error.", TrackResourceBundle.class.getName(),
                        "SNAPSHOT_PARSE_ERROR", args, null);
            }
            snapshot = snapshotXMLHandler.getSnapshot();

            // The error stream is attached only when the agent returned one.
            if (result[1] != null) {
                snapshot.setCollectionErrorStreamMsg(result[1]);
            }
            snapshot.setSource(2);
        }
        else {
            // agent version 11 or above: request a collection of all configuration metrics
            TrackUtilities.doCollection(client, targetName, targetType, HOST_11G_METRIC);
        }

        return snapshot;
    }

    /**
     * Returns the rows holding the agent URL (first column) of the specified target.
     *
     * @throws RepositoryOperationException if the query fails or no information about the target is found
     */
    public static ArrayList getTargetInfo(OracleConnection connection, String targetName, String targetType)
            throws RepositoryOperationException {
        ArrayList targetInfo = null;
        // A single parameter row binds both placeholders: target name first, then target type.
        ArrayList<Object[]> params = new ArrayList<Object[]>(1);
        params.add(new Object[] { targetName, targetType });
        try {
            targetInfo = TrackUtilities
                    .executePreparedStatement(connection,
                            "SELECT emd_url FROM MGMT_TARGETS WHERE target_name = ? AND target_type = ? ", new int[] {
                                    1, 1 }, // parameter types
                    params, // statement parameters
                    new int[] { 1 }, // return data types
                    new int[] { 2000 }, // sizes of parameters that are VARCHARs
                    false); // no commit
        }
        catch (SQLException ex) {
            // Both failure kinds are rethrown with the original message as an argument and a null
            // cause, so the original stack trace is not kept.
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot get requested target information",
                    TrackResourceBundle.class.getName(), "CANNOT_GET_TARGET_INFO", args, null);
        }
        catch (RepositoryOperationException ex)
        {
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot get requested target information",
                    TrackResourceBundle.class.getName(), "CANNOT_GET_TARGET_INFO", args, null);
        }

        // A null result is turned into an exception, so callers never receive null from this
        // method.
        if (targetInfo == null) {
            String noTargetInfoMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "NO_TARGET_INFO_IN_REPOS", null);
            String[] args = { noTargetInfoMsg };
            throw new RepositoryOperationException("Cannot capture snapshot", TrackResourceBundle.class.getName(),
                    "CANNOT_CAPTURE_SNAP", args, null);
        }
        return targetInfo;
    }

    /**
     * Imports a snapshot from an xml file with given filename.
     *
     * @param filename Filename of the xml file from which a snapshot is to be imported
     * @return Snapshot imported from the given file
     * @throws SAXException if any error occurred during the parsing process
     */
    public static Snapshot importSnapshotFrom(String filename) throws SAXException {
        return importSnapshotFrom(new File(filename));
    }

    /**
     * Imports a snapshot from the given xml file.
     *
     * @param xmlFile xml file from which a snapshot is to be imported
     * @return Snapshot imported from the given file
     * @throws SAXException if any error occurred during the parsing process
     */
    public static Snapshot importSnapshotFrom(File xmlFile) throws SAXException {
        return importSnapshot(xmlFile, true);
    }

    /**
     * Imports a snapshot from the given inputStream.
     *
     * @param inputStream inputstream from which a snapshot is to be imported
     * @return Snapshot imported from the given inputStream
     * @throws SAXException if any error occurred during the parsing process
     */
    public static Snapshot importSnapshotFrom(InputStream inputStream) throws SAXException {
        return importSnapshot(inputStream, false);
    }

    /**
     * Imports a snapshot from a file or inputStream - private method
     *
     * @param fileOrInputStream file or inputStream from which a snapshot is to be imported
     * @param isFile true if it is a file
     * @return Snapshot imported from the given file or inputStream
     * @throws SAXException if any error occurred during the parsing process
     */
    private static Snapshot importSnapshot(Object fileOrInputStream, boolean isFile) throws SAXException {
        SnapshotXMLHandler snapshotXMLHandler = new SnapshotXMLHandler();
        try {
            if (isFile) {
                XMLUtilities.parseXMLFile((File) fileOrInputStream, snapshotXMLHandler);
            }
            else {
                XMLUtilities.parseInputStream((InputStream) fileOrInputStream, snapshotXMLHandler);
            }
        }
        catch (SAXParseException ex) {
            String oldMsg = (ex.getMessage() == null) ? ("") : ex.getMessage();
            // The public ID, system ID, line and column are copied so that callers can still read
            // the position. captureSnapshotIntoRepository relies on the line number.
            throw new SAXParseException(
                    getErrorMessagePrefix(snapshotXMLHandler.getSnapshot(), "Parsing") + oldMsg,
                    ex.getPublicId(), ex.getSystemId(), ex.getLineNumber(), ex.getColumnNumber(), ex);
        }
        catch (SAXException ex) {
            String oldMsg = (ex.getMessage() == null) ? ("") : ex.getMessage();
            throw new SAXException(
                    getErrorMessagePrefix(snapshotXMLHandler.getSnapshot(), "Parsing") + oldMsg,
                    ex);
        }

        return snapshotXMLHandler.getSnapshot();
    }

    /**
     * Imports a snapshot from the given inputStream and adds it to the given repository.
     *
     * @param request request from which the creator is to be retrieved
     * @param inputStream inputstream from which a snapshot is to be imported
     * @param filename name of the loaded file
     * @param sessionId session ID to be used to create the new snapshot object
     * @param connection the connection to the repository to which the snapshot is to be imported
     * @return GUID returned by capturing the snapshot into the repository
     * @throws SAXException if any error occurred during the parsing process
     * @throws RepositoryOperationException if the snapshot cannot be captured into the repository
     * @throws IllegalArgumentException if the inputStream, filename, sessionId or connection is null
     */
    public static RAW loadSnapshot(HttpServletRequest request, InputStream inputStream, String filename, RAW sessionId,
            OracleConnection connection) throws SAXException, RepositoryOperationException {
        // All four arguments are checked before any parsing. request is not checked here and is
        // passed as is to LoginUtil.
        if ((inputStream == null) || (filename == null) || (sessionId == null) || (connection == null)) {
            s_log.error("ECM: Internal Error: could not load configuration file due to one of the following being null: "
                    + "inputStream = {" + inputStream + "}; " + "filename = {" + filename + "}; " + "sessionId = {"
                    + sessionId + "}; " + "connection = {" + connection + "}. ");
            String errMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "CANNOT_LOAD_CONFIG_FILE", null);
            throw new IllegalArgumentException(errMsg);
        }

        Snapshot snapshot = importSnapshotFrom(inputStream);
        // The filename and creator are set after parsing, so they replace any values read from the
        // file.
        snapshot.setFilename(filename);
        String creator = LoginUtil.getUserName(request);
        snapshot.setCreator(creator);
        return snapshot.captureIntoRepository(connection, false, sessionId, false);
    }

    //--------------------------------------------------------------------------------
    //                            Factory Methods continued - for creating complete or skeleton snapshot objects
    //                                             (with or without snapshot components)
    //--------------------------------------------------------------------------------

    /**
     * Creates a snapshot skeleton from a repository. A skeleton is a snapshot object without the snapshot components.
     *
     * @param snapshotGuid Snapshot's GUID to be retrieved from the repository
     * @param sessionId Session ID with which to access the repository
     * @param connection Repository connection to the em database
     * @return skeleton snapshot (with everything except snapshot components), or null if the operation cannot be done
     *
     * @throws RepositoryOperationException if the connection or snapshot GUID is missing, or if the query fails
     *
     * @see SnapshotTypeInterface
     */
    public static Snapshot getSnapshotWithoutComponentsFromRepository(RAW snapshotGuid, RAW sessionId,
            OracleConnection connection) throws RepositoryOperationException, SnapshotStaleException {

        if ((snapshotGuid == null) || (connection == null)) // cannot recover
        {
            s_log.error("ECM: Internal Error: Cannot retrieve configuration information: "
                    + "either connection or snapshot guid is null. " + TrackUtilities.getMessageAndStackTrace(null));
            String noReposConnErrMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "NO_REPOS_CONN", null);
            String[] args = { noReposConnErrMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        // Retrieve all atributes of this snapshot (in one row) from the EM database
        ArrayList<Object[]> parameters = new ArrayList<Object[]>(1);
        parameters.add(new Object[] { snapshotGuid });

        // returnTypes and maxSizesForVARCHAR must have one entry each per selected column, in
        // SELECT order (15 columns here). The reads below walk the row by the same positions.
        int[] returnTypes = new int[] { 1, 1, 1, 1, 1, 1, 1, 4, 3, 1, 1, 1, 4, 1, 1 }; // return data types
        int[] maxSizesForVARCHAR = new int[] { 64, 16, 256, 64, 256, 128, 1024, 0, 0, 2048, 1, 1024, 0, 256, 64 };

        ArrayList result = null;
        try {
            // The saved-file table and MGMT_TARGETS are outer-joined, so a snapshot with no loaded
            // file, or whose target was removed, still returns a row, with nulls in the f.* and
            // t.* columns. The row is visible only if the target exists, the current EM user is a
            // super user, or that user loaded the file. Only rows with is_current 'Y' or 'N' are
            // returned.
            result = TrackUtilities
                    .executePreparedStatementWithStaleSnapshotCheck(
                            connection, " SELECT s.snapshot_type, s.snapshot_type_version, "
                                    + " s.target_name, s.target_type, s.display_target_name, "
                                    + " s.display_target_type, s.description, s.start_timestamp, "
                                    + " s.elapsed_time, s.collection_error_stream, s.is_current, "
                                    + " f.filename, f.load_timestamp, f.creator, "
                                    + " t.timezone_region "
                                    + " FROM MGMT_ECM_SNAPSHOT s, MGMT_ECM_SAVEDHOSTCONFIG f, "
                                    + " mgmt_targets t "
                                    + " WHERE s.snapshot_guid = HEXTORAW(?) "
                                    + "   AND s.snapshot_guid = f.HOSTCONFIG_CONTENTS_GUID (+) "
                                    // visible if the target exists, the user is a super user, or the user loaded the file
                                    + "   AND (exists (select * from mgmt_targets t where "
                                    + "                  s.target_name = t.target_name and s.target_type = t.target_type) or "
                                    + "                (mgmt_user.has_priv(mgmt_user.get_current_em_user(), 'SUPER_USER') = 1) or "
                                    + "                (f.creator = mgmt_user.get_current_em_user())) "
                                    + "   AND (s.is_current = 'Y' or s.is_current = 'N') "
                                    + "   AND s.target_name = t.target_name(+) and s.target_type = t.target_type(+) ", // query
                            new int[] { 5 }, // parameter types
                            parameters, // statement parameters
                            returnTypes, // types of data that will be returned
                            maxSizesForVARCHAR, // sizes for VARCHAR data
                            false, // no commit, read only
                            snapshotGuid.stringValue());
        }
        catch (SQLException ex) {
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }
        catch (RepositoryOperationException ex) {
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        Snapshot snapshot = null;

        if (result != null) {
            // Only the first row is used; the GUID is expected to match at most one snapshot.
            Object[] row = (Object[]) result.get(0);
            snapshot = new Snapshot();
            snapshot.setId(snapshotGuid);
            int i = 0;

            SnapshotTypeInterface type = null;
            try {
                // The index i advances past the type and its version here. All later reads depend
                // on this order matching the SELECT list.
                type = TypeRegistry.getInstance().getSnapshotType((String) row[i++]);
                TypeRegistry.checkVersionSupport((String) row[i++], null);
            }
            catch (UnsupportedVersionException ex)
            {
                s_log.error("ECM: Internal Error: " + "Encountered UnsupportedVersionException "
                        + "while extracting configuration information from repository. " + "Target name: " + row[2] + "; "
                        + "target type: " + row[3]);
                // An unsupported type version or an unknown type gives null rather than an
                // exception, so callers must handle a null skeleton.
                return null;
            }

            if (type != null) {
                snapshot.setType(type);
            }
            else {
                s_log.error("ECM: Internal Error: " + "Encountered unknown type of configuration information. "
                        + "Target name: " + row[2] + "; " + "target type: " + row[3]);
                return null;
            }

            snapshot.setTargetName((String) row[i++]);
            snapshot.setTargetType((String) row[i++]);

            snapshot.setDisplayTargetName((String) row[i++]);
            snapshot.setDisplayTargetType((String) row[i++]);
            snapshot.setDescription((String) row[i++]);

            snapshot.setTimestamp(TrackUtilities.convertTSToString((Timestamp) row[i++]));

            snapshot.setElapsedTime((Long) row[i++]);
            snapshot.setCollectionErrorStreamMsg((String) row[i++]);
            // Only "Y" marks the snapshot current; any other value, including null, gives false.
            snapshot.setCurrent("Y".equals((String) row[i++]));

            // a file name means the snapshot was loaded from a file
            String filename = null;
            // Because of the outer join, filename is null for snapshots that were not loaded from
            // a file. Those get source 2, the same value used for live snapshots.
            if ((filename = (String) row[i++]) != null)
            {
                snapshot.setFilename(filename);
                snapshot.setSource(1);
            }
            else {
                snapshot.setSource(2);
            }

            Timestamp loadts = null;
            if ((loadts = (Timestamp) row[i++]) != null)
            {
                snapshot.setSaveToReposTS(TrackUtilities.convertTSToString(loadts));
            }

            String creator = null;
            if ((creator = (String) row[i++]) != null)
            {
                snapshot.setCreator(creator);
            }

            String timezone = null;
            // timezone_region comes from the outer-joined MGMT_TARGETS, so it is null when the
            // target no longer exists, and the timezone is left unset.
            if ((timezone = (String) row[i++]) != null) {
                snapshot.setTimezone(timezone);
            }

            snapshot.setGeneratedByProduct(VersionUtil.getTitle("oracle.sysman.eml.app"), VersionUtil
                    .getVersion("oracle.sysman.eml.app"));

            // note that we are not populating the snapshot component array here
        }

        return snapshot;
    }

    /**
    * Creates a snapshot skeleton from the generic snapshot table of the repository. A skeleton is a snapshot object
    * without the snapshot components. The snapshot type is not set.
    *
    * @param snapshotGuid Snapshot's GUID to be retrieved from the repository
    * @param sessionId Session ID with which to access the repository
    * @param connection Repository connection to the em database
    * @return skeleton snapshot (with everything except snapshot components), or null if the operation cannot be done
    *
    * @throws RepositoryOperationException if the connection or snapshot GUID is missing, or if the query fails
    *
    * @see SnapshotTypeInterface
    */
    public static Snapshot getSnapshotWithoutComponentsFromRepository_11g(RAW snapshotGuid, RAW sessionId,
            OracleConnection connection) throws RepositoryOperationException, SnapshotStaleException {

        if ((snapshotGuid == null) || (connection == null)) // cannot recover
        {
            s_log.error("ECM: Internal Error: Cannot retrieve configuration information: "
                    + "either connection or snapshot guid is null. " + TrackUtilities.getMessageAndStackTrace(null));
            String noReposConnErrMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "NO_REPOS_CONN", null);
            String[] args = { noReposConnErrMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        // Retrieve all atributes of this snapshot (in one row) from the EM database
        ArrayList<Object[]> parameters = new ArrayList<Object[]>(1);
        parameters.add(new Object[] { snapshotGuid });

        // This query selects 13 columns and no type version or error stream. Both arrays below
        // must keep one entry per column in that order.
        int[] returnTypes = new int[] { 1, 1, 1, 1, 1, 1, 4, 3, 1, 1, 4, 1, 1 }; // return data types
        int[] maxSizesForVARCHAR = new int[] { 64, 256, 64, 256, 128, 1024, 0, 0, 1, 1024, 0, 256, 64 };

        ArrayList result = null;
        try {
            result = TrackUtilities
                    .executePreparedStatementWithStaleSnapshotCheck(
                            connection, " SELECT s.snapshot_type, "
                                    + " s.target_name, s.target_type, s.display_target_name, "
                                    + " s.display_target_type, s.description, s.start_timestamp, "
                                    + " s.elapsed_time, s.is_current, "
                                    + " f.filename, f.load_timestamp, f.creator, "
                                    + " t.timezone_region "
                                    + " FROM MGMT_ECM_GEN_SNAPSHOT s, MGMT_ECM_SAVEDHOSTCONFIG f, "
                                    + " mgmt_targets t "
                                    + " WHERE s.snapshot_guid = HEXTORAW(?) "
                                    + "   AND s.snapshot_guid = f.HOSTCONFIG_CONTENTS_GUID (+) "
                                    // visible if the target exists, the user is a super user, or the user loaded the file
                                    + "   AND (exists (select * from mgmt_targets t where "
                                    + "                  s.target_name = t.target_name and s.target_type = t.target_type) or "
                                    + "                (mgmt_user.has_priv(mgmt_user.get_current_em_user(), 'SUPER_USER') = 1) or "
                                    + "                (f.creator = mgmt_user.get_current_em_user())) "
                                    + "   AND (s.is_current = 'Y' or s.is_current = 'N') "
                                    + "   AND s.target_name = t.target_name(+) and s.target_type = t.target_type(+) ",
                            new int[] { 5 }, // parameter types
                            parameters, // statement parameters
                            returnTypes, // types of data that will be returned
                            maxSizesForVARCHAR, // sizes for VARCHAR data
                            false, // no commit, read only
                            snapshotGuid.stringValue());
        }
        catch (SQLException ex) {
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }
        catch (RepositoryOperationException ex) {
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        Snapshot snapshot = null;

        // An empty result, like a null one, gives a null snapshot.
        if ((result != null) && (result.size() > 0)) {
            Object[] row = (Object[]) result.get(0);
            snapshot = new Snapshot();
            snapshot.setId(snapshotGuid);
            // column 0 (snapshot type) is skipped
            int i = 1;

            snapshot.setTargetName((String) row[i++]);
            snapshot.setTargetType((String) row[i++]);

            snapshot.setDisplayTargetName((String) row[i++]);
            snapshot.setDisplayTargetType((String) row[i++]);
            snapshot.setDescription((String) row[i++]);

            snapshot.setTimestamp(TrackUtilities.convertTSToString((Timestamp) row[i++]));

            snapshot.setElapsedTime((Long) row[i++]);
            // Only "Y" marks the snapshot current; any other value gives false.
            snapshot.setCurrent("Y".equals((String) row[i++]));

            // a file name means the snapshot was loaded from a file
            String filename = null;
            if ((filename = (String) row[i++]) != null)
            {
                snapshot.setFilename(filename);
                snapshot.setSource(1);
            }
            else {
                snapshot.setSource(2);
            }

            Timestamp loadts = null;
            if ((loadts = (Timestamp) row[i++]) != null)
            {
                snapshot.setSaveToReposTS(TrackUtilities.convertTSToString(loadts));
            }

            String creator = null;
            if ((creator = (String) row[i++]) != null)
            {
                snapshot.setCreator(creator);
            }

            String timezone = null;
            if ((timezone = (String) row[i++]) != null) {
                snapshot.setTimezone(timezone);
            }

            snapshot.setGeneratedByProduct(VersionUtil.getTitle("oracle.sysman.eml.app"), VersionUtil
                    .getVersion("oracle.sysman.eml.app"));

            // note that we are not populating the snapshot component array here
        }

        return snapshot;
    }

    /**
     * Retrieves a vector of snapshots (without snapshot components) from the EM repository, according to the given parameters.
     *
     * @param targetName Target name for filtering the snapshots (could be null)
     * @param targetType Type of target for filtering the snapshots (required if target name is specified, not required otherwise)
     * @param type Type of snapshot for filtering (could be null)
     * @param displayTargetName Display target name for filtering the snapshots (could be null). This is a partial match.
     * @param after Timestamp from which the corresponding snapshot must have been collected from the corresponding agent (could
     *        be null)
     * @param before Timestamp before which the corresponding snapshot must have been collected from the corresponding agent (could
     *        be null)
     * @param isCurrent indicates that results must come from the set of current snapshots
     * @param ascending true to order ascending, false to order descending
     * @param connection Repository connection to the em database
     * @return Vector of snapshots. Note that the Snapshot instances returned do not contain any snapshot components.
     *
     * @throws RepositoryOperationException if the connection is missing, a target name is given without a target type,
     *         or the query fails
     *
     * @see SnapshotTypeInterface
     */
    public static Vector getSnapshotsWithoutComponentsFromRepository(String targetName, String targetType,
            SnapshotTypeInterface type, String displayTargetName, Timestamp after, Timestamp before,
            boolean isCurrent, boolean ascending, OracleConnection connection)
            throws RepositoryOperationException {
        int numberOfParameters = 1;

        if (connection == null) // cannot recover
        {
            String noReposConnErrMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "NO_REPOS_CONN", null);
            String[] args = { noReposConnErrMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        // cannot recover if target name is specified but target type is missing
        if ((targetName != null) && (targetType == null)) {
            String noTargetInfoMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "NO_TARGET_INFO_IN_REPOS", null);
            String[] args = { noTargetInfoMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        // if no missing piece of information, then start constructing the query
        StringBuffer whereClause = null;
        // current snapshots are restricted to existing targets
        if (isCurrent) {
            // Current snapshots are joined with MGMT_TARGETS, so current snapshots whose target no
            // longer exists are not returned. Non-current snapshots are not joined and are
            // returned whether or not the target exists.
            whereClause = new StringBuffer(" , MGMT_TARGETS t " + " WHERE s.target_name = t.target_name "
                    + " AND s.target_type = t.target_type " + " AND ");
        }
        else {
            whereClause = new StringBuffer(" WHERE ");
        }

        // Each optional filter below appends its placeholder in the same order in which the
        // parameter block further down fills params, and numberOfParameters counts them. For
        // example, with isCurrent true, a type and an after timestamp, the clause reads
        // "s.is_current = ? AND s.snapshot_type = ? AND s.start_timestamp > ?" and params is {
        // "Y", internal type name, after }. Adding, removing or reordering a filter here needs the
        // same change there, or values bind to the wrong placeholders.
        whereClause.append(" s.is_current = ? ");
        if (type != null) {
            whereClause.append(" AND  s.snapshot_type = ? ");
            numberOfParameters++;
        }

        if (targetName != null) {
            whereClause.append(" AND  s.target_name = ? ");
            numberOfParameters++;
        }

        if (targetType != null) {
            whereClause.append(" AND  s.target_type = ? ");
            numberOfParameters++;
        }

        if (displayTargetName != null) {
            whereClause.append(" AND  s.display_target_name like ? ");
            numberOfParameters++;
        }

        if (after != null) {
            // Both time bounds are strict, so a snapshot whose start_timestamp equals after or
            // before is excluded.
            whereClause.append(" AND  s.start_timestamp > ? ");
            numberOfParameters++;
        }

        if (before != null) {
            whereClause.append(" AND  s.start_timestamp < ? ");
            numberOfParameters++;
        }

        // Both arrays are sized from the count built above, so every placeholder has exactly one
        // type and one value.
        int[] paramTypes = new int[numberOfParameters];
        Object[] params = new Object[numberOfParameters];

        // Slot 0 always binds the is_current placeholder, which every query has; the optional
        // values start at index 1.
        paramTypes[0] = 1;
        params[0] = isCurrent ? "Y" : "N";

        int i = 1;
        if (type != null) {
            paramTypes[i] = 1;
            params[i] = type.getInternalName();
            i++;
        }

        if (targetName != null) {
            paramTypes[i] = 1;
            params[i] = targetName;
            i++;
        }

        if (targetType != null) {
            paramTypes[i] = 1;
            params[i] = targetType;
            i++;
        }

        if (displayTargetName != null) {
            paramTypes[i] = 1;
            // The display name is wrapped in '%' on both sides, so it matches anywhere in the
            // name. A '%' or '_' inside the given text also acts as a LIKE wildcard.
            params[i] = "%" + displayTargetName + "%";
            i++;
        }

        if (after != null) {
            paramTypes[i] = 4;
            params[i] = after;
            i++;
        }

        if (before != null) {
            paramTypes[i] = 4;
            params[i] = before;
            i++;
        }

        ArrayList<Object[]> parameters = new ArrayList<Object[]>(1);
        parameters.add(params);
        // returnTypes and maxSizesForVARCHAR must have one entry per selected column, in SELECT
        // order (11 columns here). The loop below reads the row by the same positions.
        int[] returnTypes = new int[] { 5, 1, 1, 1, 1, 1, 1, 1, 4, 3, 1 }; // return data types

        int[] maxSizesForVARCHAR = new int[] { 0, 64, 16, 256, 64, 256, 128, 1024, 0, 0, 2048 };

        ArrayList result = null;
        try {
            result = TrackUtilities.executePreparedStatement(connection, " SELECT s.snapshot_guid, s.snapshot_type, "
                    + "s.snapshot_type_version, "
                    + " s.target_name, s.target_type, s.display_target_name, "
                    + " s.display_target_type, s.description, s.start_timestamp, "
                    + " s.elapsed_time, s.collection_error_stream "
                    + " FROM MGMT_ECM_SNAPSHOT s "
                    + whereClause.toString()
                    + (ascending ? " ORDER BY s.start_timestamp ASC " : " ORDER BY s.start_timestamp DESC "), // query
                    paramTypes, // parameter types
                    parameters, // statement parameters
                    returnTypes, // types of data that will be returned
                    maxSizesForVARCHAR, // sizes for VARCHAR data
                    false); // no commit
        }
        catch (SQLException ex) {
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }
        catch (RepositoryOperationException ex) {
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        Vector snapshots = new Vector();
        if (result != null) {
            Snapshot snapshot = null;
            Object[] row = null;
            int size = result.size();
            SnapshotTypeInterface snapshotTypeObj = null;

            for (int r = 0; r < size; r++) {
                snapshot = new Snapshot();
                row = (Object[]) result.get(r);
                i = 0;

                snapshot.setId((RAW) row[i++]);
                // The current flag comes from the filter argument rather than a column, which is
                // sound only because every row matched s.is_current against that same value.
                snapshot.setCurrent(isCurrent);

                snapshotTypeObj = null;
                try {
                    snapshotTypeObj = TypeRegistry.getInstance().getSnapshotType((String) row[i++]);
                    TypeRegistry.checkVersionSupport((String) row[i++], null);
                }
                catch (UnsupportedVersionException ex) {
                    // Rows with an unsupported type version or an unknown type are dropped without
                    // logging, so the vector can hold fewer snapshots than the query returned.
                    continue;
                }

                if (snapshotTypeObj != null) {
                    snapshot.setType(snapshotTypeObj);
                }
                else {
                    continue;
                }

                snapshot.setTargetName((String) row[i++]);
                snapshot.setTargetType((String) row[i++]);

                snapshot.setDisplayTargetName((String) row[i++]);
                snapshot.setDisplayTargetType((String) row[i++]);
                snapshot.setDescription((String) row[i++]);
                snapshot.setTimestamp(TrackUtilities.convertTSToString((Timestamp) row[i++]));

                snapshot.setElapsedTime((Long) row[i++]);
                snapshot.setCollectionErrorStreamMsg((String) row[i++]);

                // Repository rows listed here always get source 2, the same value
                // createLiveSnapshot uses. The file name is not selected in this query.
                snapshot.setSource(2);
                snapshot.setGeneratedByProduct(VersionUtil.getTitle("oracle.sysman.eml.app"), VersionUtil
                        .getVersion("oracle.sysman.eml.app"));

                snapshots.addElement(snapshot);
            }
        }

        return snapshots;
    }

    /**
     * Retrieves snapshot components of the given skeleton snapshot object from the EM repository.
     *
     * @param connection Repository connection to the em database
     * @param snapshot Snapshot without snapshot components, but with the correct ID and type so that the correct snapshot components can
     *        be obtained from the repository
     *
     * @throws RepositoryOperationException if the connection, snapshot ID or type is missing, if the query fails, if a
     *         collected component cannot be retrieved, or if the snapshot is stale
     *
     * @see SnapshotTypeInterface
     * @see #getSnapshotWithoutComponentsFromRepository
     */
    public static void populateSnapshotComponentsFromRepository(OracleConnection connection, Snapshot snapshot)
            throws RepositoryOperationException {
        if (connection == null) {
            String noReposConnErrMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "NO_REPOS_CONN", null);
            String[] args = { noReposConnErrMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        RAW snapshotGuid = null;
        SnapshotTypeInterface type = null; // check the presence of the snapshot type information
        if ((snapshot == null) || ((snapshotGuid = snapshot.getId()) == null)
                || ((type = snapshot.getType()) == null)) { // cannot recover from this problem
            String insufficientSnapshotInfoMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "INSUFFICIENT_SNAP_INFO", null);
            String[] args = { insufficientSnapshotInfoMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }
        // The component array has one slot per component type of this snapshot type, in the
        // registry's order. A slot index therefore identifies a component type.
        SnapshotComponentTypeInterface[] componentTypes = TypeRegistry.getInstance().getSnapshotComponentTypes(type);

        int numOfComponents = componentTypes.length;
        SnapshotComponentInterface[] components = new SnapshotComponentInterface[numOfComponents];
        // The array is attached before it is filled, so if an exception is thrown below, the
        // snapshot keeps a partly filled array.
        snapshot.setComponents(components);

        // get the state (collected, not collected etc.) of the possible components
        ArrayList<Object[]> param = new ArrayList<Object[]>(1);
        param.add(new Object[] { snapshotGuid });
        ArrayList result = null;
        // Only SQLException is wrapped here. A RepositoryOperationException from the statement
        // propagates unchanged.
        try {
            result = TrackUtilities
                    .executePreparedStatement(connection,
                            " SELECT component_name, collection_status, collection_message "
                                    + " FROM MGMT_ECM_SNAP_COMPONENT_INFO"
                                    + " WHERE snapshot_guid = HEXTORAW(?) ", new int[] { 5 }, param,
                            new int[] { 1, 1, 1 },
                            new int[] { 64, 32, 2048 },
                            false); // no commit;
        }
        catch (SQLException ex) {
            String[] args = { ex.getMessage() };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        int componentIndex;
        if (result != null) {
            int size = result.size();
            Object[] row = null;
            int i = 0;
            String collectionStatus = null;
            String componentType = null;
            String collectionMessage = null;

            for (int r = 0; r < size; r++) {
                row = (Object[]) result.get(r);
                i = 0;

                componentType = (String) row[i++];
                collectionStatus = (String) row[i++];
                collectionMessage = (String) row[i++];

                // find the component type with this internal name
                componentIndex = -1;
                // This is a linear search by internal name. If two component types share a name,
                // the first one wins.
                for (int k = 0; k < numOfComponents; k++) {
                    if (componentType.equals(componentTypes[k].getInternalName())) {
                        componentIndex = k;
                        break;
                    }
                }

                // Component names that are not registered for this snapshot type are skipped
                // without an error.
                if (componentIndex != -1) { // unknown component names are ignored
                    //populate the component state
                    snapshot.setComponentStatus(componentIndex, collectionStatus);
                    snapshot.setCollectionMessage(componentIndex, collectionMessage);
                    // only collected components are retrieved
                    if (collectionStatus.equals("COLLECTED")) {
                        components[componentIndex] = componentTypes[componentIndex].retrieve(connection, snapshotGuid);
                        // A collected component that reads back as null is treated as a repository
                        // inconsistency and aborts the whole population.
                        if (components[componentIndex] == null) // this should never happen
                        {
                            String errMsg = "Cannot retrieve snapshot component: "
                                    + "Internal Error or potentially invalid repository: "
                                    + "successfully collected component is null (component index = " + componentIndex + ")";
                            s_log.error("ECM: Internal Error: " + errMsg);
                            String unexpectedCompErrorMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                                    TrackResourceBundle.class.getName(), "UNEXPECTED_COMP_ERROR", null);
                            String[] args = { unexpectedCompErrorMsg };
                            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args,
                                    null);
                        }
                    }
                }
            }
        }

        // The staleness check runs after all components are read, so it covers the reads above. If
        // it fails, the caller gets an exception even though the snapshot already holds the
        // components.
        if (TrackUtilities.isSnapshotStale(connection, snapshotGuid.stringValue())) {
            String staleSnapshotErrorMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "STALE_SNAPSHOT", null);
            String[] args = { staleSnapshotErrorMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }
    }

    /**
     * Retrieves the component with the given internal type name of the given snapshot from the EM repository.
     *
     * @return the retrieved component, or null if it was not collected or the type name is unknown
     * @throws RepositoryOperationException if the connection, snapshot ID or type is missing, if the query fails, if a
     *         collected component cannot be retrieved, or if the snapshot is stale
     */
    public static SnapshotComponentInterface extractSnapshotComponentFromRepository(OracleConnection connection,
            Snapshot snapshot, String componentTypeName) throws RepositoryOperationException {

        if (connection == null) {
            String noReposConnErrMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "NO_REPOS_CONN", null);
            String[] args = { noReposConnErrMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        RAW snapshotGuid = null;
        SnapshotTypeInterface type = null; // check the presence of the snapshot type information
        if ((snapshot == null) || ((snapshotGuid = snapshot.getId()) == null)
                || ((type = snapshot.getType()) == null)) { // cannot recover from this problem
            String insufficientSnapshotInfoMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "INSUFFICIENT_SNAP_INFO", null);
            String[] args = { insufficientSnapshotInfoMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        SnapshotComponentTypeInterface[] componentTypes = TypeRegistry.getInstance().getSnapshotComponentTypes(type);

        int numOfComponents = componentTypes.length;
        SnapshotComponentInterface returnValue = null;
        // Only the component type whose internal name equals componentTypeName is handled. If no
        // type matches, no query runs and the method returns null.
        for (int i = 0; i < numOfComponents; i++) {
            if (componentTypes[i].getInternalName().equals(componentTypeName)) {
                SnapshotComponentInterface[] components = snapshot.getComponents();
                // An existing component array is reused, so components read earlier stay in place
                // and only slot i is replaced.
                if (components == null) {
                    components = new SnapshotComponentInterface[numOfComponents];
                    snapshot.setComponents(components);
                }

                // get the state (collected, not collected etc.) of this component
                ArrayList<Object[]> param = new ArrayList<Object[]>(1);
                param.add(new Object[] { snapshotGuid, componentTypeName });
                ArrayList result = new ArrayList(1);
                try {
                    result = TrackUtilities
                            .executePreparedStatement(connection,
                                    " SELECT collection_status, collection_message "
                                            + " FROM MGMT_ECM_SNAP_COMPONENT_INFO"
                                            + " WHERE snapshot_guid = HEXTORAW(?) and component_name = ? ", new int[] {
                                            5, 1 }, param, new int[] { 1,
                                            1 }, new int[] { 32,
                                            2048 }, false // no commit;
                                    );
                }
                catch (SQLException ex) {
                    String[] args = { ex.getMessage() };
                    throw new RepositoryOperationException("Cannot retrieve configuration information.",
                            TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
                }

                String collectionStatus = null;
                String collectionMessage = null;

                // If there is no status row, null is returned and slot i and its status are left
                // as they were.
                if ((result != null) && (result.size() >= 1)) {
                    Object[] row = (Object[]) result.get(0);

                    int j = 0;
                    collectionStatus = (String) row[j++];
                    collectionMessage = (String) row[j++];

                    //populate the component state
                    snapshot.setCollectionMessage(i, collectionMessage);
                    snapshot.setComponentStatus(i, collectionStatus);
                    // only retrieve it if it was collected successfully in the first place
                    if (collectionStatus.equals("COLLECTED")) {
                        components[i] = componentTypes[i].retrieve(connection, snapshotGuid);
                        if (components[i] == null) // this should never happen
                        {
                            String errMsg = "Cannot retrieve snapshot component: "
                                    + "Internal Error or potentially invalid repository: "
                                    + "successfully collected component is null (component index = " + i + ")";
                            s_log.error("ECM: Internal Error: " + errMsg);
                            String unexpectedCompErrorMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                                    TrackResourceBundle.class.getName(), "UNEXPECTED_COMP_ERROR", null);
                            String[] args = { unexpectedCompErrorMsg };
                            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args,
                                    null);
                        }
                        returnValue = components[i];
                    }
                }
                // The loop stops at the first matching type.
                break;
            }
        }

        // The staleness check runs even when the name matched nothing or the component was not
        // collected, so a stale snapshot always fails here.
        if (TrackUtilities.isSnapshotStale(connection, snapshotGuid.stringValue())) {
            String staleSnapshotErrorMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "STALE_SNAPSHOT", null);
            String[] args = { staleSnapshotErrorMsg };
            throw new RepositoryOperationException("Cannot retrieve configuration information.",
                    TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO", args, null);
        }

        return returnValue;
    }

    /**
     * Submits a job to collect snapshots for multiple targets.
     *
     * @param connection a valid connection
     * @param jobName Name of the job to submit.
     * @param jobDescription Description of the job to submit.
     * @param targets Array defining the set of targets on which the job should run.
     * @param snapshotType Type of the snapshot to be collected.
     * @param snapshotKind kind of collection requested
     * @return ID of the submitted job
     */
    public static String submitSnapshotCollectionJob(OracleConnection connection, String jobName, String jobDescription,
            Target[] targets, String snapshotType, String snapshotKind) throws SQLException {

        String[] ids = null;

        // The job is submitted with the type and kind as job parameters named snapshotType and
        // snapshotKind.
        ids = JobManager
                .instance()
                .submitJob(
                        connection,
                        jobName,
                        SNAPSHOT_COLLECTION_JOB_TYPE,
                        jobDescription,
                        targets,
                        new Parameter[] { new Parameter("snapshotType", snapshotType),
                                new Parameter("snapshotKind", snapshotKind) });

        // submitJob returns an array of IDs; only the first one is returned.
        return ids[0];
    }

    /**
     * Given an inputstream to an ECM change-tracking snapshot xml file, requests the EM repository
     * to capture the snapshot into the repository
     *
     * @param inputStream inputStream to an ECM snapshot file
     * @param connection em repository connection
     * @throws Throwable if the snapshot cannot be parsed or captured
     */
    public static void captureSnapshotIntoRepository(InputStream inputStream, OracleConnection connection) throws Throwable
    {
        Snapshot snapshot = null;
        try {
            snapshot = importSnapshotFrom(inputStream);

            // a snapshot with a filename only updates the timestamp and elapsed time of the current snapshot
            if (snapshot.getFilename() != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("ECM: " + snapshot.shortObjectDescription() + " is the same as older snapshot. "
                            + "Updating the stored snapshot.");
                }

                ArrayList<Object[]> params = new ArrayList<Object[]>();
                params.add(new Object[] { TrackUtilities.convertStringToTS(snapshot.getTimestamp()),
                        new Long(snapshot.getElapsedTime()), snapshot.getTargetName(), snapshot.getTargetType(),
                        snapshot.getType().getInternalName() });

                // This update commits, since the last argument is true. If no current row matches,
                // no rows change and no error is raised.
                TrackUtilities.executePreparedStatement(connection, "UPDATE MGMT_ECM_SNAPSHOT SET"
                        + " start_timestamp = ? , " + " elapsed_time = ? " + " WHERE target_name = ? AND target_type = ? "
                        + " AND snapshot_type = ? AND is_current = 'Y' ", new int[] { 4, 3,
                        1, 1, 1 }, params, null, null, true);
            }
            else {
                snapshot.captureIntoRepository(connection, true);
            }
        }
        catch (Throwable t) {
            String linePrefix = "";
            if (t instanceof SAXParseException) {
                int lineNumber = ((SAXParseException) t).getLineNumber();
                // SAX reports -1 when the line number is unknown; in that case no line text is
                // added.
                linePrefix = (lineNumber == -1) ? ("") : (" (Line number: " + lineNumber + ".) ");
            }

            // snapshot is null if parsing failed, which gives a prefix like "Load of snapshot
            // failed: ". Parse errors already carry the parse prefix, so the final message reads
            // "Load of snapshot failed: Parsing of snapshot failed: <message> (Line number: 12.)
            // ".
            String errorMessage = getErrorMessagePrefix(snapshot, "Load");

            s_log.error("ECM: " + errorMessage + linePrefix + TrackUtilities.getMessageAndStackTrace(t));
            throw new Throwable(errorMessage + t.getMessage() +
                    linePrefix);
        }
    }

    /**
     * Returns the number of deleted file snapshots; no snapshots are deleted, so this is always 0.
     * @param sessionId session ID
     * @param connection em repository connection
     * @param timeout timeout
     * @throws RepositoryOperationException if the connection is missing
     */
    public static int deleteFileSnapshots(RAW sessionId, OracleConnection connection, int timeout)
            throws RepositoryOperationException {
        if (connection == null) // cannot recover
        {
            String noReposConnErrMsg = EcmUIUtil.getResourceString((HttpServletRequest) null,
                    TrackResourceBundle.class.getName(), "NO_REPOS_CONN", null);
            String[] args = { noReposConnErrMsg };
            throw new RepositoryOperationException("Cannot delete file snapshots.", TrackResourceBundle.class.getName(),
                    "CANNOT_DELETE_SNAPS", args, null);
        }

        int numberOfDeletedSnapshots = 0;

        return numberOfDeletedSnapshots;
    }

    public static void registerSessionFileCleaner(HttpSession session, ConnectionService connectionService, RAW sessionId) {
        // A null session is ignored without registering anything.
        if (session == null) {
            return;
        }
        // Locking the session makes the check and the set below a single step for callers that
        // lock the same session object.
        synchronized (session) {
            // Only the first registration is kept. Later calls, even with a different connection
            // service or session ID, leave the existing cleaner in place.
            if (session.getAttribute(SESSION_CLEANER) == null) {
                session.setAttribute(SESSION_CLEANER, new FileCleaner(connectionService, sessionId));
            }
        }
    }

    /**
     * Builds "<operation> of <type external name> failed for <target>: ". For example, a null
     * snapshot with "Parsing" gives "Parsing of snapshot failed: ". The original message is
     * appended directly after the trailing colon and space.
     */
    private static String getErrorMessagePrefix(Snapshot snapshot, String operation) {
        String targetName = (snapshot == null) ? null : snapshot.getTargetName();
        SnapshotTypeInterface type = (snapshot == null) ? null : snapshot.getType();
        String typeName = (type == null) ? null : type.getExternalName();

        return (operation + " of " + ((typeName == null) ? ("snapshot") : (typeName))
                + " failed" + ((targetName == null) ? (": ") : (" for " + targetName + ": ")));
    }

    /**
     * The session attribute key under which the file cleaner is stored. registerSessionFileCleaner
     * checks for this key, so registration happens at most once per session.
     */
    public static final String SESSION_CLEANER = "ECM_CHANGE_TRACKING_SESSION_CLEANER";
}
