package oracle.sysman.emdrep.receiver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UTFDataFormatException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.CacheMaxLimitReachedException;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svc.houseKeeping.HouseKeepingService;
import oracle.sysman.emSDK.svc.houseKeeping.TaskExistsException;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.check.CheckUtil;
import oracle.sysman.emdrep.dbjava.loader.AssocDirectLoader;
import oracle.sysman.emdrep.dbjava.loader.JLoadFileUtils;
import oracle.sysman.emdrep.dbjava.loader.LoadCoordinator;
import oracle.sysman.emdrep.dbjava.loader.TargetDirectLoader;
import oracle.sysman.emdrep.dbjava.loader.XMLLoader;
import oracle.sysman.emdrep.ping.PingHeartBeatRecorder;
import oracle.sysman.emdrep.repoless.RepolessTargetManager;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * FxferRecv: receiver servlet for EM agents. GET requests carry agent
 * heartbeats, POST requests carry file uploads (metadata, severities,
 * upload-on-demand and other data), which are either loaded directly or
 * handed to the LoadCoordinator for later loading.
 */
public class FxferRecv extends HttpServlet {

  private static final Log4jLogger m_log = Log4jLogger.getInstance("eml.FxferRecv");

  // Limit the max length to avoid http header too large error
  static final int MAX_RESPONSE_MESSAGE_LEN = 4096;

  // Parameters for loader
  public static final String DIRECT_LOAD = "DirectLoad";
  public static final String NO_HEARTBEAT_RECORDER = "NoHeartbeatRecorder";
  public static final String MAX_METADATA_THREADS = "em.loader.maxMetadataThreads";

  // Receiver constants
  public static final String TYPE_STRING = "type";
  public static final String METADATA_STRING = "metadata";
  public static final String SEVERITY_STRING = "severity";
  public static final String UPLOAD_ON_DEMAND_STRING = "uploadondemand";
  public static final String DATA_STRING = "data";
  public static final String UPLOAD_ON_FETCH_STRING = "uploadonfetch";
  public static final String METADATA_SUB_TYPE = "metadata_subtype";
  public static final String METADATA_SUB_TYPE_ADD_TARGET = "metadata_add_target";
  public static final String METADATA_SUB_TYPE_ADD_ASSOC = "metadata_add_assoc";
  public static final String UPDATE_ON_DUP = "update_on_dup";
  // query for all emd urls, ordered by load time
  public static final String EMDURLSQL_STRING = "SELECT EMD_URL FROM MGMT_TARGETS GROUP BY EMD_URL ORDER BY MIN(LOAD_TIMESTAMP), MIN(TARGET_GUID)";
  // Constants for load designator
  private static final String METADATA_LOAD_DESIGNATOR = "A";
  private static final String SEVERITY_LOAD_DESIGNATOR = "B";

  // Response headers
  // <response> := <header><string>
  // <string> can be either a message string or
  // <errorcode>|<error body> where errorcode is
  // the error code, and error body is the error
  // message.
  public static final String ERROR_HEADER = "ERROR-";
  public static final String FATAL_ERROR_HEADER = "FATAL_ERROR::";
  public static final String XML_ERROR_HEADER = "XML_ERROR::";
  public static final String SUCCESS_HEADER = "SUCCESS";

  // Response Status codes

  static final int SERVER_INTERNAL_ERROR = 100;
  static final int INVALID_XML_ERROR = 200;
  static final int SERVER_CONFIG_ERROR = 300;
  static final int DIRECT_LOAD_ERROR = 400;
  static final int FATAL_XML_ERROR = 500;
  private static final int PACKAGE_SIZE = 4096;

  private static final String XML_EXTENSION = ".xml";
  private static final String DAT_EXTENSION = ".dat";

  private static int m_md_counter = 0;
  private static Object m_md_counterLock = null;
  private static int m_sd_counter = 0;
  private static Object m_sd_counterLock = null;

  private static File m_recvDir = null;
  private static String m_errMsg = null;
  private static ServletConfig m_svltCfg = null;
  private static LoadCoordinator m_loadCoordinator = null;
  private static PingHeartBeatRecorder m_pingHeartBeatRecorder = null;
  private static Integer m_metadataUploadThreadsObject = new Integer(0);
  private static int m_metadataUploadThreads = 0;
  private static int m_maxMetadataThreads = 0;
  private static final int DEFAULT_MAX_METADATA_THREADS = 10;
  public static final String MAX_DIRECT_LOAD_FILE_SZ = "em.loader.maxDirectLoadFileSz";
  /**
   * 5 * 1024 * 1024 = 5242880 bytes. Uploads of this size or more are rejected, because the checks
   * use >=.
   */
  public static final int DEF_MAX_DIRECT_LOAD_FILE_SZ = 5 * 1024 * 1024; // 5mb
  // for numbering the file , 0 pre to have 10 digits
  static final DecimalFormat m_format = new DecimalFormat("0000000000");
  public static final int MAX_DIGITS_IN_FILE = 10;

  private static final String ACTION_NAME = "ACTION";
  private static final String EMDURL_NAME = "EMD_URL";
  private static final String HEARTBEAT_TIME_NAME = "HEARTBEAT_TIME";
  private static final String OUTSTANDING_SEVS_NAME = "OUTSTANDING_SEVS";
  private static final String STATUS_SENT_UPTO_NAME = "OLDEST_COLL_TIME";
  private static final String EMD_UPTIME_NAME = "EMD_UPTIME";
  private static final String AGENT_ERRORS = "AGENT_ERRORS";
  private static final String TARGETS_CHANGED_TIME = "LAST_TGTS_CHANGE";
  private static final String ACTION_HEARTBEAT = "HEARTBEAT";
  private static final String ACTION_FIRST_HEARTBEAT = "FIRST_HEARTBEAT";
  private static final int DEFAULT_HEARTBEAT_INTERVAL = 60;

  public static final String PING_RESPONSE_HEADER_NAME = "EM_PING_NOTIF_RESPONSE";
  private static final String UPLOAD_RESPONSE_HEADER_NAME = "EM_UPLOAD_NOTIF_RESPONSE";

  private static boolean m_standaloneMode = false;
  private static boolean m_disableLoader = false;

  // the following constants are used to detect the error_code for numeric or value
  // too large while inserting in the database from the received data file..
  // If value is 10g , we need to check "ORA-12899"
  // If value is pre-10g we need to check "ORA-01401"
  private static final int VALUE_TOO_LARGE_PRE_10G = 1401;
  private static final int VALUE_TOO_LARGE = 12899;

  private static final int AGENT_DOES_NOT_EXIST = 20206;

  private static int m_maxDirectLoadFileSz = DEF_MAX_DIRECT_LOAD_FILE_SZ;

  // error file cleanup
  private static final String MAX_ERROR_FILE_COUNT_STR = "em.loader.maxNumErrorFiles";
  private static final String MAX_ERROR_FILE_AGE_STR = "em.loader.maxAgeErrorFiles";
  private static final int DEF_MAX_ERROR_FILE_COUNT = 10000;
  /**
   * 30 * 86400 = 2592000 seconds.
   */
  private static final int DEF_MAX_ERROR_FILE_AGE = 30 * 86400; // 30 days
  private static final String ERROR_PURGE_PERIOD_STR = "em.loader.errorDirPurgePeriod";
  private static final int DEF_ERROR_PURGE_PERIOD = 3600; // 1 hour

  // Housekeeping Service task id
  private static final String OMS_RECV_DIR_PURGE = "RECV ERR DIR PURGE";

  private static String s_OMSName;

  // the list to hold all the errors that happen either while initialing LoadCoordinator
  // or PingHeartBeatRecorder
  private static ArrayList<Throwable> m_LoaderInitErr = null;

  // strings and numbers needed for raising "loader disabled" alert
  private static final int VIOL_LEVEL_CLEAR = 15;   // severity: 15 indicates clear
  private static final int VIOL_LEVEL_CRITICAL = 25;   // severity: 25 indicates cirtical

  // object used for synchronizing addition/clearing of the error
  private static final Object initErrLockObj = new Object();

  /**
   * Stored statically; writeResponse, the handshakes and DirectLoad take the servlet context from
   * it, so requests depend on this having run.
   */
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    m_svltCfg = config;
  }

  /**
   * In enterprise mode, em.loader.disable, a quiescent OMS or a decommissioned OMS returns before
   * the loader, the heartbeat recorder and the error-directory purge task are set up.
   */
  public static void init(ServletContext sContext) {
    ConfigManager mgr = ConfigManager.getInstance(sContext);
    String directLoad;
    boolean isOMSQuiescent;
    boolean isOMSDecommissioned;

    directLoad = mgr.getProperty(DIRECT_LOAD);
    isOMSQuiescent = mgr.getBooleanProperty("OMSQuiescent", Boolean.FALSE);
    isOMSDecommissioned = mgr.getBooleanProperty("OMSDecommissioned", Boolean.FALSE);
    s_OMSName = Console.getOmsName(sContext);

    /*
     * The following is for loader parameters.
    */
    String noLoader = mgr.getProperty("NoLoader");
    String noHBRecorder = mgr.getProperty(NO_HEARTBEAT_RECORDER);

    if (m_log.isInfoEnabled()) {
      m_log.info("Direct load value is: " + directLoad);
      m_log.info("Shutoff loader value is: " + noLoader);
      m_log.info("Shutoff Heartbeat Recorder value is: " + noHBRecorder);
    }

    String disableLoader = mgr.getProperty("em.loader.disable");
    if (EMServletUtil.isEnterpriseMode(sContext)) {
      m_log.info("em.loader.disable" + " value: " + disableLoader);
      if (
          (disableLoader != null && disableLoader.equalsIgnoreCase("TRUE")) || isOMSQuiescent || isOMSDecommissioned) {
        if (isOMSDecommissioned) {
          m_log.info("This OMS is in decommissioned mode.");
        } else if (isOMSQuiescent) {
          m_log.info("This OMS is in quiescent mode.");
        }
        m_log.info("Loader/Receiver disabled on this OMS");
        m_disableLoader = true;
        return;
      }
    }

    // If "shutoff loader" value is true, there is no need to start the loader
    if (!"TRUE".equalsIgnoreCase(noLoader)) {

      m_maxDirectLoadFileSz = mgr.getIntProperty(MAX_DIRECT_LOAD_FILE_SZ, DEF_MAX_DIRECT_LOAD_FILE_SZ);
      m_maxMetadataThreads = mgr.getIntProperty(MAX_METADATA_THREADS, 0);
      if (m_maxMetadataThreads == 0) {
        // if MAX_METADATA_THREADS not set, derive from pool size. Give a 3rd of it for metadata
        m_maxMetadataThreads = mgr.getIntProperty("oracle.sysman.emRep.dbConn.maxConnForDataLoad", 0) / 3;
      }
      if (m_maxMetadataThreads == 0) {
        // maxMetadataThreads and maxConns is not set.. assume some defaults
        m_maxMetadataThreads = DEFAULT_MAX_METADATA_THREADS;
      }

      // Counters restart at 0 on every init; getXMLFile skips names still on disk.
      m_md_counter = 0;
      m_md_counterLock = new Object();

      m_sd_counter = 0;
      m_sd_counterLock = new Object();

      try {
        m_loadCoordinator = LoadCoordinator.getInstance(sContext);
        m_loadCoordinator.init(sContext);
        m_recvDir = LoadCoordinator.getReceiveDir();
        ServiceUtil.setService(sContext, LoadCoordinator.class.getName(), m_loadCoordinator);
      } catch (Exception e) {
        // A LoadCoordinator failure does not stop init. The loader is disabled, m_recvDir stays
        // null, and the error is queued so the alert is raised on the next GET or POST.
        m_log.error("Initializing Load Coordinator: " + e.getMessage());
        m_log.debug(e, e);
        m_disableLoader = true;
        addLoaderInitError(e);
      }
    }

    m_standaloneMode = EMServletUtil.isEmbeddedDBConsoleMode(sContext);
    if (m_log.isInfoEnabled() && m_standaloneMode) {
      m_log.info("Running in DBStandalone mode");
    }

    // if we're running in EMStart standalone mode or OMS is in decommission mode, we still want pingHeartBeatRecorder object.
    if (m_standaloneMode || isOMSQuiescent || isOMSDecommissioned) {
      m_pingHeartBeatRecorder = (PingHeartBeatRecorder)ServiceUtil.getService(sContext, PingHeartBeatRecorder.class.getName());
    } else {
      if (!"TRUE".equalsIgnoreCase(noHBRecorder)) {
        if (m_log.isInfoEnabled()) {
          m_log.info("Starting heartbeat recorder thread..");
        }
        try {
          ConnectionService connSrc =
            (ConnectionService)ServiceUtil.getService(sContext, ConnectionService.class.getName());
          m_pingHeartBeatRecorder = new PingHeartBeatRecorder(sContext, connSrc);
          m_pingHeartBeatRecorder.startRecording();
        }
        catch (Exception e) {
          // Unlike a LoadCoordinator failure, a recorder start failure aborts init with a
          // RuntimeException.
          m_log.error("Starting heartbeat recorder thread: " + e.getMessage());
          m_log.debug(e, e);
          throw new RuntimeException(e.getMessage());
        }
      }
    }

    // Initialize housekeeping service to delete old files from the
    // errors directory. By default, keep 10000 files or 30 days
    // (whichever occurs first).
    int maxFileAge = mgr.getIntProperty(MAX_ERROR_FILE_AGE_STR, DEF_MAX_ERROR_FILE_AGE);
    int maxFileCount = mgr.getIntProperty(MAX_ERROR_FILE_COUNT_STR, DEF_MAX_ERROR_FILE_COUNT);
    int purgePeriod = mgr.getIntProperty(ERROR_PURGE_PERIOD_STR, DEF_ERROR_PURGE_PERIOD);
    if (m_log.isInfoEnabled()) {
      m_log.info(MAX_ERROR_FILE_AGE_STR + ": " + maxFileAge);
      m_log.info(MAX_ERROR_FILE_COUNT_STR + ": " + maxFileCount);
      m_log.info(ERROR_PURGE_PERIOD_STR + ": " + purgePeriod);
    }
    HouseKeepingService hk =
      (HouseKeepingService)ServiceUtil.getService(sContext, HouseKeepingService.class.getName());
    try {
      hk.addTask(OMS_RECV_DIR_PURGE, 60L, purgePeriod,
                 new ErrDirCleaner(LoadCoordinator.getErrorsDirName(),
                                   maxFileAge, maxFileCount));
    } catch (TaskExistsException ex) {
      // A TaskExistsException for OMS_RECV_DIR_PURGE aborts init.
      m_log.error("Bad task Id. Could not add task!", ex);
      throw new RuntimeException(ex.getMessage());
    }
  }

  public static boolean isStandaloneMode() {
    return m_standaloneMode;
  }

  /**
   * Returns 1, 2, 3... per designator, each under its own lock. Requires init(ServletContext) with
   * the loader enabled to have created the locks; synchronizing on a null lock throws
   * NullPointerException. Any other designator throws IllegalArgumentException.
   */
  private static int getNextCounter(String loadDesignator) {
    // return unique incrementing ints based on loadDesignator
    if (METADATA_LOAD_DESIGNATOR.equals(loadDesignator)) {
      synchronized (m_md_counterLock) {
        return (++m_md_counter);
      }
    } else if (SEVERITY_LOAD_DESIGNATOR.equals(loadDesignator)) {
      synchronized (m_sd_counterLock) {
        return (++m_sd_counter);
      }
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * The message goes into a response header, not the body, and is cut to 4096 chars. Unless
   * repository-less, X-ORCL-EMID with the repository ID is added too, which needs
   * init(ServletConfig) to have run.
   */
  private void writeResponse(HttpServletResponse response,
                             String responseHeader, String message) {
    // truncate the message to keep the response header small
    if (message.length() > MAX_RESPONSE_MESSAGE_LEN) {
      message = message.substring(0, MAX_RESPONSE_MESSAGE_LEN);
    }
    response.addHeader(responseHeader, message);

    if (!EMServletUtil.isEMRepositoryless(m_svltCfg.getServletContext()))
      response.addHeader("X-ORCL-EMID", CheckUtil.validateHTTPHeaderValue(OMSHandshake.instance(m_svltCfg.getServletContext()).getRepositoryID()));
    }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {


    String queryStr = null;
    String actionStr = null;
    String emdUrlStr = null;
    String HBTimeStr = null;
    String outStandingSevsStr = null;
    String statusSentUptoStr = null;
    String emdUptimeStr = null;
    String agentErrorsStr = null;
    String agentTargetChangeStr = null;
    String oldEmdUrlStr = null;

    queryStr = request.getQueryString();
    ConfigManager cm = ConfigManager.getInstance();

    // if there was an error during loader initialization before (initializing loadCoordinator or
    // PingHeartBeatRecorder, log it and disable the loader service
    chkAndLogLoaderInitError();

    // Without a query string every parameter stays null, so the request falls through to the HTML
    // status page below.
    if (queryStr != null) {
      if (m_disableLoader) {
        // log request URL and params
        if (m_log.isInfoEnabled()) {
          m_log.info("Loader/receiver disabled but received heatbeat from "
              + request.getParameter(EMDURL_NAME));
        }
        writeResponse(response, PING_RESPONSE_HEADER_NAME,
                      ERROR_HEADER + "Loader/Receiver disabled on this OMS");
        return;
      }
      // A failed handshake returns without writing a heartbeat header.
      if (!AbstractOMSHandshake.getInstance(m_svltCfg.getServletContext()).handshake(request,
          response)) {
        return;
      }
      actionStr = 	request.getParameter(ACTION_NAME);
      emdUrlStr = 	request.getParameter(EMDURL_NAME);
      HBTimeStr = 	request.getParameter(HEARTBEAT_TIME_NAME);
      outStandingSevsStr = 	request.getParameter(OUTSTANDING_SEVS_NAME);
      statusSentUptoStr = 	request.getParameter(STATUS_SENT_UPTO_NAME);
      emdUptimeStr = 	request.getParameter(EMD_UPTIME_NAME);
      agentErrorsStr = 	request.getParameter(AGENT_ERRORS);
      agentTargetChangeStr = 	request.getParameter(TARGETS_CHANGED_TIME);
      oldEmdUrlStr = request.getHeader("X-ORCL-EMLU");

    }

    if (m_log.isInfoEnabled()) {
      m_log.info("Parameters received are " + " " + ACTION_NAME + " = " + actionStr +  " "
                 + EMDURL_NAME + " = " + emdUrlStr + " "
                 + HEARTBEAT_TIME_NAME + " = " + HBTimeStr + " "
                 + OUTSTANDING_SEVS_NAME + " = " +  outStandingSevsStr + " "  + STATUS_SENT_UPTO_NAME + " = "
                 + statusSentUptoStr + " "  + EMD_UPTIME_NAME + " = " + emdUptimeStr + " "
                 + AGENT_ERRORS + " = " + agentErrorsStr + " "
                 + TARGETS_CHANGED_TIME + " = " + agentTargetChangeStr + " "
                 + "LAST_EMD_URL" + " = " + oldEmdUrlStr);
    }

    // Check that this is heartbeat request, and provide a not-so-obnoxious message
    // if it isn't heartbeat request (like someone pasting URL into browser)
    if (actionStr != null && (actionStr.equals(ACTION_HEARTBEAT) || actionStr.equals(ACTION_FIRST_HEARTBEAT))) {
      //check if this is first heartbeat action
      String isFirstHBStr;
      String isCleanHBStr;

      if (ACTION_FIRST_HEARTBEAT.equals(actionStr)) {
        isFirstHBStr = "Y";
      } else {
        isFirstHBStr = "N";
      }

      // A heartbeat is clean only when OUTSTANDING_SEVS is exactly "FALSE" (case-sensitive) and it
      // is not the first heartbeat.
      if ("FALSE".equals(outStandingSevsStr)) {
        isCleanHBStr = "Y";
      } else {
        isCleanHBStr = "N";
      }

      if ("Y".equals(isFirstHBStr)) {
        isCleanHBStr = "N";
      }

      //read the full request URL from request object
      String reqURLString = request.getRequestURL().toString();
      URL emdUrl = new URL(reqURLString);
      int portno = emdUrl.getPort();

      if (portno < 0) {
        if (request.isSecure())
          portno = Integer.parseInt(
              cm.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort"));
        else {
          portno = Integer.parseInt(
              cm.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort"));
        }
        reqURLString = new URL(emdUrl.getProtocol(), emdUrl.getHost(),
                               portno, emdUrl.getFile()).toString();
      }

      // pass this information to PingHeartBeatRecorder

      int waitTime = 0;
      // In repository-less mode the ping goes to RepolessTargetManager and waitTime stays 0.
      if (EMServletUtil.isEMRepositoryless(m_svltCfg.getServletContext())) {
        RepolessTargetManager manager = RepolessTargetManager.getInstance();
        manager.acceptAgentPing(emdUrlStr, HBTimeStr, isFirstHBStr, agentTargetChangeStr,
                                oldEmdUrlStr);
      } else {
        waitTime = m_pingHeartBeatRecorder.addAgentForHeartBeat(emdUrlStr, HBTimeStr, isFirstHBStr,
                    isCleanHBStr, statusSentUptoStr, emdUptimeStr, reqURLString, agentErrorsStr);
      }

      // A zero wait time from either path is reported as DEFAULT_HEARTBEAT_INTERVAL (60).
      if (waitTime == 0) {
        waitTime = DEFAULT_HEARTBEAT_INTERVAL;
      }
      writeResponse(response, PING_RESPONSE_HEADER_NAME, Integer.toString(waitTime));

    } else {
      // Served for browsers and for any GET without a heartbeat action; it also shows whether the
      // loader is disabled.
      String title = "Http XML File receiver";
      response.setContentType("text/html");
      PrintWriter out = null;
      try {
        out = response.getWriter();
        out.println("<HTML><HEAD><TITLE>");
        out.println(title);
        out.println("</TITLE></HEAD><BODY bgcolor=\"#FFFFFF\">");
        out.println("<H1>" + title + "</H1>");
        out.println("<H2> Http Receiver Servlet " +
                    (m_disableLoader ? "disabled" : "active") + "!</h2>");
        out.println("</BODY></HTML>");
      } finally {
        if (out != null) {
          out.close();
        }
      }
    }
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws java.io.IOException, ServletException {

    InputStream in = null;

    // if there was an error during loader initialization before (initializing loadCoordinator or
    // PingHeartBeatRecorder, log it and disable the loader service
    chkAndLogLoaderInitError();

    // Checked before the handshake, so repository-less uploads are refused outright.
    if (EMServletUtil.isEMRepositoryless(m_svltCfg.getServletContext())) {
      writeResponse(response, UPLOAD_RESPONSE_HEADER_NAME,
                    ERROR_HEADER + "100|Uploads not allowed in repository-less mode.");
      return;
    }

    // Metadata uploads run the handshake with useCache false; all other types may use the cached
    // result.
    boolean useCache = true;
    if (METADATA_STRING.equalsIgnoreCase(request.getParameter(TYPE_STRING))) {
      useCache = false;
    }

    if (!OMSHandshake.instance(m_svltCfg.getServletContext()).handshake(request, response,
                                                                        useCache)) {
      if (m_log.isDebugEnabled()) {
        m_log.debug("OMS HandShake failed while processing request from " +
                    request.getRemoteHost() + "(" +
                    request.getRemoteAddr() + ")");
      }
      return;
    }

    try {
      request.setCharacterEncoding("UTF-8");
      in = request.getInputStream();
      receiveFile(request, in);
      writeResponse(response, UPLOAD_RESPONSE_HEADER_NAME, SUCCESS_HEADER);
    } catch (ReceiveException e) {
      String errmsg = e.getMessage();
      writeResponse(response, UPLOAD_RESPONSE_HEADER_NAME, errmsg);
    }
    catch (OutOfMemoryError e) {
      HealthMonitor.restartOnOutOfMemory("FxferRecv");
    }
    catch (Throwable t) {
      // log the error before rethrowing it
      m_log.error(t, t);
      throw new ServletException(t.getMessage());
    } finally {
      if (in != null) {
        in.close();
      }
    }
  } // end doPost


  /**
   * Carries the code sent back to the agent. getMessage returns the wire form
   * <header><code>|<message>. Code 200 uses XML_ERROR::, 500 uses FATAL_ERROR::, and all other
   * codes use ERROR-. A warning means the agent retries, and the upload is not kept in the errors
   * directory.
   */
  class ReceiveException extends Exception {
    int errCode = SERVER_INTERNAL_ERROR;
    String errMsg = null;
    boolean warning = false;

    ReceiveException(int errorcode, String msg) {
      errCode = errorcode;
      errMsg = msg;
    }

    ReceiveException(int errorcode, Throwable cause) {
      super(cause);
      errCode = errorcode;
      errMsg = cause.getMessage();
    }

    ReceiveException(int errorcode, String msg, boolean warn) {
      errCode = errorcode;
      errMsg = msg;
      warning = warn;
    }

    ReceiveException(int errorcode, Throwable cause, boolean warn) {
      super(cause);
      errCode = errorcode;
      errMsg = cause.getMessage();
      warning = warn;
    }


    // Output in the following format:
    // <header><status code>|<message>
    public String toString() {
        String retVal;
        if (errCode == INVALID_XML_ERROR) {
          retVal = XML_ERROR_HEADER + errCode + "|" + errMsg;
        } else if (errCode == FATAL_XML_ERROR) {
          retVal = FATAL_ERROR_HEADER + errCode + "|" + errMsg;
        } else {
          retVal = ERROR_HEADER + errCode + "|" + errMsg;
        }
        return (retVal);
    }
    public String getMessage() {
      return toString();
    }
    public int getErrorCode() {
      return errCode;
    }
    public boolean isWarning() {
      return warning;
    }
  }

  /**
   * A failed delete is only recorded in the database through a no-wait private connection. Any
   * error while recording it is logged as a warning and swallowed, so callers never see a delete
   * failure.
   */
  public void deleteFile(final File f, final String emdURL) {
    if (!f.delete()) {
      // Log this error to the database, in case it was unintentional.
      Connection conn = null;
      try {
      conn = getConnectionService().getPrivateConnectionNoWait();
	    JLoadFileUtils.logDeleteFileError(conn, f, emdURL);
      }
      catch (Exception e) {
        // Ignore any exceptions. This error is minor
        m_log.warn("Could not log file deletion error", e);
      }
      finally {
        JDBCUtil.close(conn);
      }
    }
  }

  /**
   * Counters restart at 0 on every init, so names still on disk from earlier files are skipped by
   * this loop. Example: counter 42 with the metadata prefix gives prefix + "0000000042.xml". The
   * loop ends only when a free name is found.
   */
  private File getXMLFile(String loadDesignator) {
    // get a unique file name by incrementing the counter until
    // a name is found that does not exist yet
    String prefix = null;
    if (METADATA_LOAD_DESIGNATOR.equals(loadDesignator)) {
      prefix = LoadCoordinator.getMetadataPrefix();
    } else if (SEVERITY_LOAD_DESIGNATOR.equals(loadDesignator)) {
      prefix = LoadCoordinator.getSeverityPrefix();
    } else {
      throw new IllegalArgumentException();
    }
    int counter = 0;
    String nextCounter = null;
    File xmlFile = null;
    for (; ; ) {
      counter = getNextCounter(loadDesignator);
      // should now left pad with zeroes
      synchronized (m_format) {
        nextCounter = m_format.format(counter);
      }
      xmlFile = new File(m_recvDir, prefix + nextCounter + XML_EXTENSION);
      if (!xmlFile.exists()) {
        break;
      } else {
        m_log.warn("File already exists " + xmlFile.getName() +
                   "; will retry with a different filename ");
      }
    }
    return xmlFile;
  }

  /**
   * Returns false when the loader finished with errors. Failures are thrown as ReceiveException.
   * Codes 200 and 500 mark the data as unloadable, and 400 marks a failed load. Warning exceptions
   * ask the agent to retry.
   */
  private boolean DirectLoad(HttpServletRequest req,
                             String typeStr, File xmlFile,
                             InputStream inStream)
     throws ReceiveException {
    boolean cleanLoad = true;
    try {

      ServletContext svltCtx   = m_svltCfg.getServletContext();
      // The metadata subtype picks the loader. Any other type, including metadata without a known
      // subtype, goes through XMLLoader.
      if (METADATA_STRING.equalsIgnoreCase(typeStr) &&
          (METADATA_SUB_TYPE_ADD_TARGET.equalsIgnoreCase(req.getParameter(METADATA_SUB_TYPE)))) {
        if (m_log.isDebugEnabled()) {
          m_log.debug("Direct load targets");
        }
        String updateOnDup = req.getParameter(UPDATE_ON_DUP);
        cleanLoad = TargetDirectLoader.directLoad(svltCtx,
                                          updateOnDup, xmlFile,
                                          inStream);
      } else if (METADATA_STRING.equalsIgnoreCase(typeStr) &&
          (METADATA_SUB_TYPE_ADD_ASSOC.equalsIgnoreCase(req.getParameter(METADATA_SUB_TYPE)))) {
        if (m_log.isDebugEnabled()) {
          m_log.debug("Direct load Assocs");
        }
        String updateOnDup = req.getParameter(UPDATE_ON_DUP);
        cleanLoad = AssocDirectLoader.directLoad(svltCtx,
                                          updateOnDup, xmlFile,
                                          inStream);
      } else {
        cleanLoad = XMLLoader.DirectLoad(svltCtx,
                                         typeStr, xmlFile,
                                         inStream, 1, req.getHeader("X-ORCL-EMUR"));
      }
    } catch (SAXParseException spe) {
      // The parse failed, this xml is invalid.
      throw new ReceiveException(INVALID_XML_ERROR, spe);
    } catch (UTFDataFormatException spe) {
      // Invalid UTF-8 data in the upload is treated as a fatal XML error
      throw new ReceiveException(FATAL_XML_ERROR, spe);
    }
    catch (CacheMaxLimitReachedException ce) {
      // server busy: reported to the agent as a warning so it retries later
      m_log.info(ce);
      LoadCoordinator.updatePerfStats("BoundedPool", "ServerBusyRejects", 1, 0);
      throw new ReceiveException(DIRECT_LOAD_ERROR, ce, true);
    }

    catch (SQLException sqle) {
      int errorCode = sqle.getErrorCode();

      // These codes mark the data itself as unloadable, so they map to FATAL_XML_ERROR. 12899 and
      // 1401 are the value-too-large codes for 10g and pre-10g.
      if ((errorCode == VALUE_TOO_LARGE) || (errorCode == VALUE_TOO_LARGE_PRE_10G) ||
          (errorCode == 20618) || (errorCode == AGENT_DOES_NOT_EXIST) ||
          (errorCode == 20603)) {
        throw new ReceiveException(FATAL_XML_ERROR, sqle);
      } else if (errorCode == 20609) {
        if(m_log.isDebugEnabled())
           m_log.debug(sqle.getMessage(), sqle);

        throw new ReceiveException(DIRECT_LOAD_ERROR, "OMS already processing a Metadata or Severity file from this Agent. Agent should retry later."+sqle.getMessage(), true);
      } else if (errorCode == 20751) {
          if(m_log.isDebugEnabled())
              m_log.debug(sqle.getMessage(), sqle);

          throw new ReceiveException(DIRECT_LOAD_ERROR, "OMS is busy updating metric settings of a target monitored by this agent. Agent should retry later. "+sqle.getMessage(), true);
      } else {
        throw new ReceiveException(DIRECT_LOAD_ERROR, sqle);
      }
    } catch (SAXException se) {
      //SAXExceptions generally encapsulate other exceptions. Assume the other exception to be the real cause of the
      //error. Don't wrap se ourselves.  If the cause is a SQLException, generate a better error message to the agent.
      Exception e = se.getException();
      if (e instanceof SQLException) {
        int errorCode = ((SQLException)e).getErrorCode();
        // Same fatal code list as the SQLException branch, applied to a SQLException wrapped in a
        // SAXException.
        if ((errorCode == VALUE_TOO_LARGE) || (errorCode == VALUE_TOO_LARGE_PRE_10G) ||
            (errorCode == 20618) || (errorCode == AGENT_DOES_NOT_EXIST) ||
            (errorCode == 20603) ) {
          throw new ReceiveException(FATAL_XML_ERROR, e);
        }
      }
      throw new ReceiveException(DIRECT_LOAD_ERROR, e != null ? e : se);
    } catch (Throwable e) {
      throw new ReceiveException(DIRECT_LOAD_ERROR, e);
    }
    return cleanLoad;
  }

  private void loadSeverities(HttpServletRequest req, InputStream in, String typeStr, String emdURLStr) throws ReceiveException, Throwable {

    ByteArrayOutputStream out = null;
    InputStream inFile = null;
    byte[] buff = new byte[PACKAGE_SIZE];
    boolean cleanLoad = false;
    boolean warning = false;
    Throwable logThrow = null;
    Thread curThread = Thread.currentThread();
    String originalThreadName = curThread.getName();

    try {
      int size;
      int totSize = 0;

      // Receive file into memory
      out = new ByteArrayOutputStream(PACKAGE_SIZE);

      curThread.setName("SeverityLoad " + emdURLStr);
      if (m_log.isInfoEnabled()) {
        m_log.info("Loading severties (old thread name: " + originalThreadName + ")");
      }

      while ((size = in.read(buff)) > 0) {
        // The whole body is always drained so totSize holds the true upload size. Only data read
        // while still under the limit is buffered, so memory stays below the limit plus one
        // PACKAGE_SIZE read.
        if (totSize < m_maxDirectLoadFileSz) {
          out.write(buff, 0, size);
        }
        totSize += size;
      }
      out.close();
      // The limit is inclusive: with the 5 MiB default, a body of exactly 5242880 bytes is
      // rejected. The rejection leaves cleanLoad and warning false, so the finally block still
      // writes the buffered prefix to the errors directory.
      if (totSize >= m_maxDirectLoadFileSz) {
        m_errMsg = "Data will be rejected for upload from agent '" +
                   emdURLStr + "', max size limit " +
                   "for direct load exceeded [" +
                   totSize + "/" + m_maxDirectLoadFileSz + "]";
        m_log.error(m_errMsg);
        throw new ReceiveException(DIRECT_LOAD_ERROR, m_errMsg);
      }

      // now call doDirectLoad with the input stream
      inFile = new ByteArrayInputStream(out.toByteArray());

      if (m_log.isInfoEnabled()) {
        m_log.info("Calling Direct Load");
      }

      cleanLoad = DirectLoad(req, typeStr, null, inFile);

      if (m_log.isInfoEnabled()) {
        m_log.info("Successfully completed direct load ");
      }
    } catch (ReceiveException e) {
      warning = e.isWarning();
      logThrow = e;
      throw e;
    } catch (Throwable t) {
      logThrow = t;
      throw t;
    } finally {
      if (inFile != null) {
        try {
          inFile.close();
        } catch (Exception e) {
          // Ignore exceptions on close
        }
      }
      // if the load was not clean, dump the contents to disk and move them to the errors directory
      if ((out != null) && (!cleanLoad) && (!warning)) {
        FileOutputStream fileOut = null;
        File tempFile = null;
        File xmlFile = null;
        try {
          // put it in a file
          tempFile =
              File.createTempFile(LoadCoordinator.getTempPrefix() +
                                  SEVERITY_LOAD_DESIGNATOR + "_",
                                  DAT_EXTENSION, m_recvDir);
          fileOut = new FileOutputStream(tempFile);
          out.writeTo(fileOut);
          fileOut.close();
          fileOut = null;
          xmlFile = getXMLFile(SEVERITY_LOAD_DESIGNATOR);
          // On rename failure, xmlFile is pointed at the temp file so the data still reaches
          // markFileAsError and the cleanup below targets the file that exists.
          if (!tempFile.renameTo(xmlFile)) {
            m_log.error("Could not rename file " + tempFile);
            // Still want to cleanup the temp file, so lets be sure
            // xmlFile points to the right place.
            xmlFile = tempFile;
          }
          // Cleared after the rename attempt so the finally block does not delete it a second
          // time; xmlFile names the data either way.
          tempFile = null;
          String errStr = null;
          if (logThrow != null) {
            errStr =
                "Failed to load " + xmlFile.getName() +
                " because of errors; moving to errors directory. Error:";
          } else {
            errStr =
                "Loaded " + xmlFile.getName() +
                " with errors; moving to errors directory";
          }
          XMLLoader.markFileAsError(m_svltCfg.getServletContext(),
                                    2, xmlFile, errStr,
                                    logThrow, null, emdURLStr);
          // Cleared so the finally block deletes xmlFile only when markFileAsError was not reached
          // or threw.
          xmlFile = null;
        } catch (Exception e) {
          // At this point, there isn't much we can do. So just log the error
          m_log.error("Caught exception!", e);
        } finally {
          if (fileOut != null) {
            fileOut.close();
          }
          // cleanup
          if (xmlFile != null) {
            deleteFile(xmlFile, emdURLStr);
          }
          if (tempFile != null) {
            deleteFile(tempFile, emdURLStr);
          }
        }
      }
      curThread.setName(originalThreadName);
    }
  }

  private void processFile(HttpServletRequest req, InputStream in, String typeStr, String emdURLStr) throws ReceiveException, Throwable {
		
		Connection conn = null;
		boolean cleanLoad = false;
		boolean warning = false;
		Throwable logThrow = null;
		// Always the metadata designator, so metadata and upload-on-demand files share the
		// metadata file prefix and counter.
		String loadDesignator = METADATA_LOAD_DESIGNATOR;
		File tempFile = null;
		File xmlFile = null;
		OutputStream out = null;
		InputStream inFile = null;
		byte[] buff = new byte[PACKAGE_SIZE];
		Thread curThread = Thread.currentThread();
		String originalThreadName = curThread.getName();


		try {
			int size;
			int totSize = 0;

			// Write file to temp area
			tempFile =
					File.createTempFile(LoadCoordinator.getTempPrefix() +
										loadDesignator + "_", DAT_EXTENSION,
										m_recvDir);
			out = new FileOutputStream(tempFile);
			// The whole body is written to disk before any size check, unlike loadSeverities,
			// which stops buffering at the limit.
			while ((size = in.read(buff)) > 0) {
					out.write(buff, 0, size);
					totSize += size;
			}
			out.close();
			out = null;
			// Determine which file we want to load into
			xmlFile = getXMLFile(loadDesignator);

			if (METADATA_STRING.equalsIgnoreCase(typeStr)) {
				curThread.setName("MetadataLoad " + emdURLStr + ":" + xmlFile.getName());
				if (totSize >= m_maxDirectLoadFileSz) {
					m_errMsg = "Data will be rejected for upload from agent '" +
							   emdURLStr + "', max size limit " +
							   "for direct load exceeded [" +
							   totSize + "/" + m_maxDirectLoadFileSz + "]";
					m_log.error(m_errMsg);
					deleteFile(tempFile, emdURLStr);
					throw new ReceiveException(DIRECT_LOAD_ERROR, m_errMsg);
				}
				
				if (m_log.isInfoEnabled()) {
					m_log.info("Loading metadata (old thread name: " + originalThreadName +
							   ")");
				}
		
			} else {
				curThread.setName("UploadOnDemand " + emdURLStr + ":" + xmlFile.getName());
				if (totSize >= m_maxDirectLoadFileSz) {
					m_errMsg =
							"Data will be rejected, max size limit for direct load exceeded [" +
							totSize + "/" + m_maxDirectLoadFileSz + "]";
					m_log.error(m_errMsg);
					deleteFile(tempFile, emdURLStr);
					throw new ReceiveException(DIRECT_LOAD_ERROR, m_errMsg);
				}
				
				if (m_log.isInfoEnabled()) {
					m_log.info("Loading uploadOnDemand (old thread name: " + originalThreadName +
							   ")");
				}
		
			}

			// Until this rename succeeds, tempFile still exists and the outer finally deletes it.
			// After a successful rename the outer finally finds no temp file.
			if (!tempFile.renameTo(xmlFile)) {
					throw new ReceiveException(DIRECT_LOAD_ERROR,
											   "Could not rename file " + tempFile);
			}

			// We cannot refer to the tempFile below -- we renamed it
			// to a new file name in the rename call above.

			synchronized(m_metadataUploadThreadsObject) {
      // Limit the number of concurrent metadata loader threads; the agent retries later
			if (m_metadataUploadThreads >= m_maxMetadataThreads) {        
        deleteFile(xmlFile, emdURLStr);
        m_log.info("Maximum of " + m_maxMetadataThreads + " " +
                   "metadata loader threads has been reached. Agent " +
                   "should retry later.");
        throw new ReceiveException(DIRECT_LOAD_ERROR,
                                   "Maximum of " + m_maxMetadataThreads + " " +
                                   "metadata loader threads has been reached.",
                                   true);
			}
			m_metadataUploadThreads++;
			}
			try {
				// The increment happens, together with the limit check, just before this try so
				// the decrement in its finally always pairs with it.
				inFile = new FileInputStream(xmlFile);

				if (m_log.isInfoEnabled()) {
					m_log.info("Calling Direct Load");
				}

				cleanLoad = DirectLoad(req, typeStr, xmlFile, inFile);
			} catch (ReceiveException e) {
				warning = e.isWarning();
				logThrow = e;
				throw e;
			} catch (Throwable t) {
				logThrow = t;
				throw t;
			}
			finally {

				synchronized(m_metadataUploadThreadsObject) {
					m_metadataUploadThreads--;
				}
				if (inFile != null) {
					try {
					    inFile.close();
					} catch (Exception e) {
						// Ignore exceptions on close
					}
				}

				// Clean loads and warnings delete the file. Other failures hand it to
				// markFileAsError, with logThrow as the cause, or with null when DirectLoad
				// returned false without throwing.
				if (cleanLoad) {
					// delete the initial xml file
					if (m_log.isInfoEnabled()) {
						m_log.info("Successfully direct loaded file: " +
								   xmlFile.getAbsolutePath() + ", size = " +
                                   xmlFile.length());
					}

                    deleteFile(xmlFile, emdURLStr);

				} else {
					if (!warning) {

                        String errStr = null;
                        if (logThrow != null) {
							errStr = "Failed to load " + xmlFile.getName() +
									 " because of errors; moving to errors directory. Error:";
						} else{
							errStr = "Loaded " + xmlFile.getName() +
									 " with errors; moving to errors directory";
						}
						
						XMLLoader.markFileAsError(m_svltCfg.getServletContext(),
                                                  2,
                                                  xmlFile, errStr, logThrow,
                                                  null, emdURLStr);
					} else { 
						// this was a warning, so don't move the file to the errors directory
						deleteFile(xmlFile, emdURLStr);
					}
				}
			}
		}
		finally {
			try {
			if (out != null) {
					try {
							out.close();
					} catch (Exception e) {
							// Ignore exceptions on close
					}
			}
			// True only when writing or renaming failed, because a successful rename leaves no
			// file at the temp path.
			if ((tempFile != null) && tempFile.exists()) {
					// something went wrong, remove the leftover temp file
				deleteFile(tempFile, emdURLStr);
			}
		} finally {
		    curThread.setName(originalThreadName);
		}
	   }
	}

	// store the uploaded file through the LoadCoordinator for later loading
	private void saveFile(HttpServletRequest req, InputStream in,
                          String typeStr, String emdURLStr)
     throws ReceiveException, Throwable {

		Connection conn = null;
		boolean cleanLoad = false;
		long start = System.currentTimeMillis();

    // determine the load designator for this agent
    String loadDesignator = LoadCoordinator.mapToLoadDesignator(emdURLStr);

    if (m_log.isDebugEnabled()) {
      m_log.debug("Load designator is: " + loadDesignator);
    }

    File tempFile = null;
    File xmlFile = null;
    OutputStream out = null;
    InputStream inFile = null;
    byte[] buff = new byte[PACKAGE_SIZE];
    Thread curThread = Thread.currentThread();
    String originalThreadName = curThread.getName();
    int size;

    try {
        // Write file to temp area
        tempFile =
            File.createTempFile(LoadCoordinator.getTempPrefix() +
                                loadDesignator + "_", DAT_EXTENSION,
                                m_recvDir);
        out = new FileOutputStream(tempFile);
        // No size limit here; the whole body goes to disk.
        while ((size = in.read(buff)) > 0) {
            out.write(buff, 0, size);
        }
        out.close();
        out = null;

        curThread.setName("Receive " + emdURLStr);

        if (m_log.isInfoEnabled()) {
            m_log.info("Received file (old thread name: " + originalThreadName + ")");
        }

        try {
            xmlFile = m_loadCoordinator.saveFile(loadDesignator, tempFile, emdURLStr);
        } catch (CacheMaxLimitReachedException ce) {
            LoadCoordinator.updatePerfStats("ReceiverPool", "ServerBusyRejects", 1, 0);
            throw new ReceiveException(DIRECT_LOAD_ERROR, ce, true);
        }

        // A null result counts as failure. The temp file, if still present, is removed in the
        // finally block.
        if (xmlFile == null) {
            throw new ReceiveException(DIRECT_LOAD_ERROR, "Error storing file");
        } else {
            if (m_log.isInfoEnabled()) {
                m_log.info("Successfully received file: " + xmlFile.getAbsolutePath() + ", size = " + xmlFile.length());
            }
            // write status
            long duration = System.currentTimeMillis() - start;
            LoadCoordinator.updatePerfStats("Receiver", "FILES", 1, duration);
            LoadCoordinator.updatePerfStats("Receiver", "BYTES",
                                                     xmlFile.length(), duration);
        }
    } finally {
      try {
        if (out != null) {
          try {
            out.close();
          } catch (Exception e) {
            // Ignore exceptions on close
          }
        }
        // If LoadCoordinator.saveFile left the temp file in place, or an earlier step failed, it
        // is deleted here.
        if ((tempFile != null) && tempFile.exists()) {
          // something went wrong, remove the leftover temp file
          deleteFile(tempFile, emdURLStr);
        }
      } finally {
        curThread.setName(originalThreadName);
      }
    }
  } //end saveFile


  /**
   * Receive a file uploaded from an EM agent and dispatch it by its
   * type parameter: severities, metadata/upload-on-demand, or other data.
   */
  private void receiveFile(HttpServletRequest req, InputStream in) throws ReceiveException {
    String queryStr = null;
    String typeStr = null;
    String emdURLStr = null;

    if (m_disableLoader) {
      throw new ReceiveException(SERVER_CONFIG_ERROR,
                                 "Loader/Receiver disabled on this OMS");
    }
    // Null when the loader was never started (NoLoader set to TRUE) or LoadCoordinator init
    // failed.
    if (m_recvDir == null) {
      throw new ReceiveException(SERVER_CONFIG_ERROR,
                                 "Servlet not configured properly: " + m_errMsg);
    }
    // Make sure the LoadCoordinator is initialized before we start working with files.
    LoadCoordinator.blockUntilInitialized();

    // Get the query string. Include the type parameter if we
    // passed one, otherwise leave it blank.
    queryStr = req.getQueryString();
    // Without a query string typeStr stays null. A null type matches no branch below, so the
    // upload goes to saveFile.
    if (queryStr != null) {
      typeStr = req.getParameter(TYPE_STRING);
      emdURLStr = req.getParameter(EMDURL_NAME);
      // The agent URL may arrive as the EMD_URL parameter or as the X-ORCL-EMUR header; the
      // parameter wins.
      if (emdURLStr == null) {
        // see if it was passed as a header
        emdURLStr = req.getHeader("X-ORCL-EMUR");
      }

      if (m_log.isInfoEnabled()) {
        m_log.info("EMDURL is: " + emdURLStr);
      }
    }

    try {

      if (SEVERITY_STRING.equalsIgnoreCase(typeStr)) {
        loadSeverities(req, in, typeStr, emdURLStr);
      } else if (METADATA_STRING.equalsIgnoreCase(typeStr) ||
                 UPLOAD_ON_DEMAND_STRING.equalsIgnoreCase(typeStr)) {
        processFile(req, in, typeStr, emdURLStr);
      } else {
        saveFile(req, in, typeStr, emdURLStr);
      }
    } catch (ReceiveException re) {
      throw re;
    } catch (Throwable e) {
      m_log.error(e,e);
      throw new ReceiveException(SERVER_INTERNAL_ERROR, e);
    }
  } // end receiveFile

  public static ConnectionService getConnectionService() {
    return ConnectionService.getInstance();
  }

  /**
   * disables/enables the loader service of the OMS and raises/clears the metric alert
   * @param disable - true to disable, false to enable
   * @param errorMessage - Text message to capture in the metric alert
   */
  private static void setLoaderDisabled(boolean disable, String errorMessage){

    m_disableLoader = disable;
    if (disable){
      m_log.error("Fatal error occurred during Loader startup. Disabling Loader service");
      // log a metric viol
      logLoaderServiceDisabledAlert(errorMessage);
    }
    else{
      clearLoaderServiceDisabledAlert(errorMessage);
    }
  }

  public static boolean isLoaderDisabled() {
    return m_disableLoader;
  }

  private static void logLoaderServiceDisabledAlert(String errorMessage){
    insertMetricViol(VIOL_LEVEL_CRITICAL, "NOT RUNNING, DISABLED", "Fatal Error occurred during Loader startup. "+
                     "Loader service is disabled. Check the OMS log files for errors.",
                     "loader_service_init_error", errorMessage);

    // also log an error in the DB for the loader service failure
    Connection conn = null;
    try{
      conn = getConnectionService().getPrivateConnection();
      XMLLoader.logLoadError(conn, 0, null,"Fatal Error occurred during Loader startup. Loader service is disabled: "
                             + errorMessage, s_OMSName, null, "ERROR");

    }catch(Exception e) {
      m_log.error("Could not log error for Loader service", e);
    }finally{
      JDBCUtil.close(conn);
    }
  }

  private static void clearLoaderServiceDisabledAlert(String errorMessage){
    // clear the metric alert
    insertMetricViol(VIOL_LEVEL_CLEAR, "RUNNING, ENABLED", "Loader service is up and running.",
                     "loader_service_running", "");
  }

  /**
   * Commits on its own private connection. Errors are logged and never thrown, so a failed alert
   * does not affect the caller.
   */
  private static void insertMetricViol(int violLevel, String statusMsg, String msg, String msgNLSId, String msgParams){
    Connection conn = null;
    String sql = "BEGIN mgmt_admin_data.LOG_SERV_INIT_METRIC_ALERT(?,?,?,?,?,?,?); END;";
    CallableStatement cs = null;
    try {
      conn = getConnectionService().getPrivateConnection();
      cs = conn.prepareCall(sql);
      cs.setString(1, s_OMSName);
      cs.setString(2, "Loader");
      cs.setInt(3, violLevel);
      cs.setString(4, statusMsg);
      cs.setString(5, msg);
      cs.setString(6, msgNLSId);
      cs.setString(7, msgParams);
      cs.execute();
      conn.commit();
    } catch (Exception e) {
      m_log.error("Could not log/clear alert for Loader service", e);

    } finally{
      JDBCUtil.close(conn, cs);
    }

  }

  /**
   * adds a new error occurred during loader initialization to the list of errors
   * @param th
   */
  public static void addLoaderInitError(Throwable th){
    synchronized(initErrLockObj){
        // Created lazily, and reset to null after reporting, so errors added later start a new
        // batch.
        if (m_LoaderInitErr == null){
        m_LoaderInitErr = new ArrayList<Throwable>();
      }
      m_LoaderInitErr.add(th);
    }
  }

  /**
   * Re-enables the loader and clears the alert without checking for queued errors.
   */
  public static void clearLoaderInitError(){
    // re-enable the loader and clear the metric violation
    setLoaderDisabled(false, null);
  }

  /** Checks if any errors happened during the initializing of loadcoordinator or pingHeartBeatReorder
   * and if there are any errors, disable loader service, log a viol and log the error trace in error log of loader
   *
   */
  private void chkAndLogLoaderInitError(){
    // An unlocked fast path covers the common no-error case. The list is checked again under the
    // lock so only one thread raises the alert.
    ArrayList<Throwable> initErrs = m_LoaderInitErr;
    if (initErrs == null || initErrs.size() == 0){
      return;
    }
    synchronized(initErrLockObj){
      // if some other thread processed while this one is waiting to lock, just return
      if (m_LoaderInitErr == null || m_LoaderInitErr.size() == 0){
        return;
      }

      // collect all the error messages
      String errorMsg = "";
      // Messages are joined with newlines, e.g. two errors give "msg1\nmsg2".
      for(int i=0; i<m_LoaderInitErr.size(); i++){
        if (i != 0){
          errorMsg += "\n";
        }
        errorMsg += m_LoaderInitErr.get(i).getMessage();
      }

      // some errors happened while initializing loader....disable loader and cleanup
      setLoaderDisabled(true, errorMsg);
      // Reset to null so each batch of queued errors raises the alert once.
      m_LoaderInitErr = null;
    }
  }
}
