/*
 * Accepts agent notifications about job steps over HTTP and records them in the repository through
 * the job engine. A static init reads configuration once to decide whether the job system is
 * disabled on this server and, if it is not, starts the dispatcher service; doGet and doPost both
 * read that flag. doPost checks the flag, repository-less mode and the handshake, parses the step
 * and sequence headers, then routes on the dataType header to one helper per kind of data. Each
 * helper takes its own connection with autocommit off and passes a done flag to cleanup, which
 * commits or rolls back, resets the logging context and closes the connection. The outcome goes
 * back to the agent in a response header, not in the body.
 */
package oracle.sysman.emdrep.receiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.jobs.Dispatcher;
import oracle.sysman.emdrep.jobs.JobEngine;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Receives HTTP notification from agent corresponding to execution of a job
 * step.
 */
public class JobReceiver extends HttpServlet
{
  ////////////////////////////////////////////////////////////////////////
  // Class member declarations.
  ////////////////////////////////////////////////////////////////////////
    
  // logging related.
  private static final Log4jLogger s_log = Log4jLogger.getInstance("em.jobs");
  
  /**
   * Prefix of the response header value on failure; the message follows directly, e.g.
   * "ERROR-Unknown datatype".
   */
  public static final String ERROR_HEADER= "ERROR-";
  public static final String SUCCESS_HEADER = "SUCCESS";
  private static final int CHUNK_SIZE = 8192;
  /**
   * Counter folded into the request thread name so that concurrent notifications for the same step
   * can be told apart in logs; it is shared by all instances and only ever incremented.
   */
  private static int seq = 0; // sequence for anonymous threads
  // Supported values for dataType. Keep these in sync
  // with agent
  public static final String JOBDATATYPE_STATUS      = "status";
  /**
   * doPost matches these against the dataType header with case-sensitive equals; any other value
   * gets an "Unknown datatype" failure.
   */
  public static final String JOBDATATYPE_ERROR       = "error";
  public static final String JOBDATATYPE_OUTPUT      = "output";
  public static final String JOBDATATYPE_COMMAND     = "command";
  public static final String JOBDATATYPE_STARTUP     = "startup";

  // job httpheaders. Keep these in sync with agent
  public static final String JOBHEADER_DATATYPE      = "dataType";
  /**
   * Header names read in doPost; stepId must parse as a long and sequenceNumber as an int, and a
   * missing header leaves the value at -1.
   */
  public static final String JOBHEADER_STEPID        = "stepId";
  public static final String JOBHEADER_SEQUENCE      = "sequenceNumber";
  public static final String JOBHEADER_EXITSTATUS    = "exitStatus";
  public static final String JOBHEADER_LASTCHUNK     = "lastChunk";
  public static final String JOBHEADER_ERRORMESSAGE  = "errorMessage";
  public static final String JOBHEADER_EMDURL        = "emdUrl";
  
  /**
   * Set only by the static init and read by doGet and doPost; when true, every POST is answered
   * with a failure header and nothing reaches the repository.
   */
  private static boolean m_disableJobs = false;

  /**
   * Initialize global state
   * @param config Servlet configuration information.
   * @exception ServletException if an exception occurs that
   * interferes with the servlet's normal operation.
   */
  public void init(ServletConfig config) throws ServletException
  {
    // Container setup only; the static init(ServletContext), which sets the disabled flag and
    // starts the dispatcher, is not run from here.
    super.init(config);
  }
  
  /**
   * Decides whether jobs are disabled on this server and otherwise starts the dispatcher service,
   * registered under its class name in the servlet context.
   */
  public static void init(ServletContext context)
  {
    ConfigManager mgr = ConfigManager.getInstance();
    String disableJobs = 
      mgr.getProperty("em.jobs.disable");
    // Both flags default to false when the property is absent.
    boolean isOMSQuiescent = mgr.getBooleanProperty("OMSQuiescent",Boolean.FALSE); 
    boolean isOMSDecommissioned = mgr.getBooleanProperty("OMSDecommissioned",
                                                          Boolean.FALSE);

    // The jobs system is disabled when the disable property is set on an
    // enterprise oms deployment, or when the OMS is quiescent or
    // decommissioned.
    if (((EMServletUtil.isEnterpriseMode()) && 
        ((disableJobs != null) && 
         (disableJobs.equalsIgnoreCase("TRUE")))) ||
        (isOMSQuiescent) ||  (isOMSDecommissioned) )
    {
      // Example: in enterprise mode, em.jobs.disable set to "true" in any letter case disables
      // jobs even when the server is neither quiescent nor decommissioned; outside enterprise mode
      // the property alone has no effect.
      s_log.info("em.jobs.disable" + " value: " 
			         + disableJobs);
      if(isOMSDecommissioned)
        s_log.info("This OMS is in decommissioned mode.");
      else if (isOMSQuiescent)
        s_log.info("This OMS is in quiescent mode.");
      s_log.info("Jobs system disabled on this OMS");
      // Returning here skips starting the dispatcher.
      m_disableJobs = true;
      return;
    }
    // The quiescent and decommissioned cases have already returned above, so the only remaining
    // gate is embedded DB console mode, where no dispatcher is started but the disabled flag stays
    // false.
    if((!EMServletUtil.isEmbeddedDBConsoleMode()) && (!isOMSDecommissioned) && (!isOMSQuiescent)) 
     { 
      try
      {
          ServiceUtil.initService(context
                                  ,Dispatcher.class.getName()
                                  ,Dispatcher.class.getName());
      }
      catch (Exception e)
      {
        s_log.error("Start job dispatcher: "+ e.getMessage());
        s_log.debug(e,e);
        // Wrapped as unchecked so that a dispatcher start failure aborts initialization; only the
        // message is carried, and the full trace is logged at debug level above.
        throw new RuntimeException( e.getMessage());
      }
    }
  }

  /**
  * Process the HTTP GET.
  *
  * @param request servlet request
  * @param response servlet response
  */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    String queryStr = null;
    String[] valueArrStr = null;
    String actionStr = null;
    String emdUrlStr = null;
    Hashtable nvpairs = null;

    String title = "Job System Receiver";  
    // GET never touches job data; it only renders a page reporting whether the disabled flag is
    // set.
    response.setContentType("text/html");
    PrintWriter out;
    out = response.getWriter();

    out.println("<HTML><HEAD><TITLE>");
    out.println(title);
    out.println("</TITLE></HEAD><BODY bgcolor=\"#FFFFFF\">");
    out.println("<H1>" + title + "</H1>");
    out.println("<H2> Job System Receiver Servlet " + 
                (m_disableJobs ? "disabled" : "active") + "!</h2>");
    out.println("</BODY></HTML>");
    out.close();
  }
  
  ////////////////////////////////////////////////////////////////////////
  // Private Helper Functions
  ////////////////////////////////////////////////////////////////////////

  /**
   * Helper for getting connection service
   */
  private ConnectionService getConnectionService()
  {
    ServletContext ctx = getServletConfig().getServletContext();
    return (ConnectionService) 
      ServiceUtil.getService(ctx,ConnectionService.class.getName());
  }

  /** 
   * Helper to get  Connection with autoCommit off
   */
  private Connection  getConnection() throws SQLException
  {
    // Autocommit is turned off so that each helper's work is committed or rolled back as one unit
    // by cleanup.
    Connection conn = getConnectionService().getPrivateConnectionNoWait();
    conn.setAutoCommit(false);
    return conn;
  }


  /**
   * Same as the three-argument form, with no writer to close.
   */
  private void cleanup(boolean done,Connection conn) throws SQLException
  {
     cleanup(done, conn, null);
  }

  /** Close the writer, end the transaction and close the connection
   */
  private void cleanup(boolean done,Connection conn, Writer w) throws SQLException
  {
    IOException closeError = null;
    try
    {
      // The writer is closed before the transaction ends, so a failed close turns a would-be
      // commit into a rollback.
      if(w != null)w.close();
    }
    catch(IOException ioe)
    {
      // A close failure becomes an exception only when the work had otherwise succeeded; it is
      // then rethrown as an SQLException after the connection is closed.
      if(done) closeError = ioe;
      done = false;
    }
     
    // With no connection, e.g. when getConnection threw, there is no transaction to end.
    if(conn == null)
    {
      return;
    }

    try
    {
      if(done)
      {
        conn.commit();
      }
      else
      {
        JDBCUtil.forceTransactionRollback(conn);
      }
    }
    finally
    {
      // Reset the EMDW_LOG context before closing the connection
      CallableStatement stmt = null;
      try
      {
        // Runs in the finally so that the logging context is reset even if commit or rollback
        // throws; the inner finally closes the statement and connection even if this call fails.
        stmt =  conn.prepareCall("BEGIN EMDW_LOG.set_context; END;");
        stmt.execute();
      }
      finally
      {
        JDBCUtil.close(conn, stmt);
      }
    }
    if(closeError != null)
    {
      // Raised last so that the connection is already closed; only the IOException's text
      // survives.
      throw new SQLException(closeError.toString());
    }
  }

  /** 
   * Helper for updating output for a step
   */
  private void  updateStepOutput(long stepId, BufferedReader rdr,int seqNo) 
    throws IOException,SQLException
  {
    Connection conn    = null;
    Writer w = null;
    JobEngine je =  JobEngine.instance();
    // The read buffer follows the engine's output buffer size rather than CHUNK_SIZE.
    int chunk_size = je.getOutputBufferSize();
    char[] chunk = new char[chunk_size];
    boolean done = false;
    int size=0;
    s_log.info("Updating output for step/sequence " + stepId+"/"+seqNo);
    try
    {
      conn = getConnection();
      w = je.getWriter(conn, stepId, true, seqNo, true);
      // It is possible that the step has since been expired or canceled etc
      if( w == null)
      {
        // done stays false, so cleanup rolls back; because nothing is thrown, doPost still answers
        // with a success header.
        return;
      }
      // Copies the body until read returns -1, flushing each chunk as it is written; an empty body
      // writes nothing but is still committed.
      while( (size = rdr.read(chunk,0,chunk_size))> 0)
      {
        w.write(chunk, 0, size);
        w.flush(); 
      }
      done = true;
      s_log.info("Done updating output for for step/sequence " 
                          +stepId+"/"+seqNo);
    }
    finally
    {
      cleanup(done, conn,w);
    }
  }

  /** 
   * Helper for updating status for a step
   */
  private void  updateStepStatus(long stepId, int exitCode, int seqNo) 
    throws SQLException
  {
    Connection conn    = null;
    boolean done = false;
    s_log.info("Updating status for step/sequence " + stepId+"/"+seqNo+
                          " exitCode " + exitCode);
    try
    {
      conn = getConnection();
      // The update is committed only if this call returns; an SQLException leaves done false, so
      // the transaction is rolled back before the exception reaches doPost.
      JobEngine.instance().updateAsyncStepStatus(conn, stepId, exitCode, seqNo);
      done = true;
      s_log.info("Done updating status for step/sequence " +stepId+"/"+seqNo);
    }
    finally
    {
      cleanup(done, conn);
    }
  }

  /**
   * Helper for applying a command block sent by the agent for a job step.
   *
   */
  private void  handleCommandBlock(long stepId, String commandBlock, int seqNo) 
      throws SQLException
  {
    Connection      conn   = null;
    boolean done = false;
    s_log.info("Handling command block for step/sequence " + stepId+"/"+seqNo);
    s_log.debug(commandBlock);
    try
    {
      conn = getConnection();
      
      JobEngine.instance().applyCommandBlock(conn,stepId, commandBlock, seqNo);
      done = true;
      s_log.info("Done applying command block for step/sequence " +stepId+"/"+
                 seqNo);
    }
    finally
    {
      cleanup(done, conn);
    }
  }

  /**
   * Helper for updating error message for a step
   *
   */
  private void  handleStepError(long stepId, String errorMessage, int seqNo) 
    throws SQLException, IOException
  {
    Connection conn = null;
    boolean done    = false;
    Writer w = null;
    s_log.info("Applying error message for step/sequence " + 
               stepId+"/"+seqNo+":"+errorMessage);
    try
    {
      conn = getConnection();
      
      // Add the stderr section and write the error message to it
 
      w = 
        JobEngine.instance().getWriter(conn, stepId, false, seqNo, true,true);
      // Step may have been expired
      if(w == null)return;

      // Unlike updateStepOutput, the whole message is written in one call, since it comes from a
      // header and not from the body.
      w.write(errorMessage);
      
      done = true;
      s_log.info("Done updating error message for step/sequence " 
                              + stepId+"/"+seqNo);
    }
    finally
    {
      cleanup(done, conn, w);
    }
  }



  private void handleStartupNotification(String emdUrl) throws SQLException
  {
    Connection conn = null;
    boolean done = false;
    s_log.info("Handling startup notification for " + emdUrl);
    try
    {
      conn = getConnection();
      // emdUrl comes straight from a header and may be null if the header is absent.
      JobEngine.instance().handleStartupNotification(conn, emdUrl);
      done = true;
      s_log.info("Done handling startup notification");
    }
    finally
    {
      cleanup(done, conn);
    }
  }

  /**
   * This method is used to write the header back to the caller.
   * 
   */
  private void writeResponse(HttpServletResponse resp, boolean success,
                             String errorMessage) throws IOException
  { 
    String RESPONSE_HEADER = 
                   "EM_JOB_NOTIF_RESPONSE";
    if(success)
    {
      resp.addHeader(RESPONSE_HEADER, SUCCESS_HEADER);
    }
    else
    {
      // A null message yields just "ERROR-".
      if(errorMessage == null) errorMessage = "";
      // The cap of 4096 characters includes the prefix; e.g. a 5000-character message keeps its
      // first 4090 characters after "ERROR-".
      String failureMessage = ERROR_HEADER + errorMessage;
      // Truncate to reasonable length, this removes the possiblity
      // of an excecption being raised when we add a header. 
      if( failureMessage.length () > 4096 )
          failureMessage = 
              failureMessage.substring(0, 4096);
      resp.addHeader(RESPONSE_HEADER, failureMessage);
    }
    // Added to success and failure responses alike.
    if(!EMServletUtil.isEMRepositoryless())
    {
      // repositoryless mode does not have any repository information. So skip !
      resp.addHeader("X-ORCL-EMID", 
          OMSHandshake.instance().getRepositoryID());
    }
  }
  
  /**
   * Processes the HTTP POST.
   *
   * @param request servlet request
   * @param response servlet response
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
  {
    // Checked before the handshake runs, so a disabled server answers without performing it.
    if(m_disableJobs)
    {
      if(s_log.isInfoEnabled())
        s_log.info("Jobs system disabled but received notification for " +
                    "job " + request.getHeader(JOBHEADER_STEPID) +
                    "/" + request.getHeader(JOBHEADER_SEQUENCE));
      writeResponse(response, false, "Jobs system disabled on this OMS");
      return;
    }
    if(EMServletUtil.isEMRepositoryless())
    {
      // Respond with a failure in repository-less mode.
      writeResponse(response, false, "Job system not enabled in repository-less mode.");
      return;
    }
    // A false result ends the request without any response header from this servlet.
    if(!OMSHandshake.instance().handshake(request, response))
    {
      // Failure from handshake
      return;
    }
    
    BufferedReader rdr = null;
    String dataType = request.getHeader(JOBHEADER_DATATYPE);
    String stepIdStr = request.getHeader(JOBHEADER_STEPID);
    String seqNoStr = request.getHeader(JOBHEADER_SEQUENCE);

    // -1 stands for a missing header and is passed on to the helpers as is; the startup path does
    // not use either value.
    long stepId = -1;
    int seqNo = -1;
    try
    {
      if( stepIdStr != null)
      stepId = Long.parseLong(stepIdStr);
      if( seqNoStr != null)
      seqNo = Integer.parseInt(seqNoStr);
    }
    catch(NumberFormatException ex)
    {
       s_log.error("JobReceiver: NumberFormatException for stepId or seqNo" + ex.toString(), ex);
       writeResponse(response, false, ex.getMessage());
       return;
    }

    // Set up thread name so that log files can be followed
    Thread curThread = Thread.currentThread();
    String origThreadName = curThread.getName();
    // Example: thread "http-1" handling step 42 with counter 7 becomes "Job Receiver 42 7:http-1";
    // the finally restores the original name because container threads are reused.
    Thread.currentThread().setName("Job Receiver "+stepId+
                                    " "+(seq++)+":"+origThreadName);
    s_log.info("Received notification for step/sequence "+ stepId +"/"+seqNo);

    try
    {
      if(dataType == null)
      {
        s_log.error(" null dataType");
        writeResponse(response, false, "Null datatype");
        return;
      }
      
      if(dataType.equals(JOBDATATYPE_STATUS))
      {
        // get the exit code from the side band.
        String exitCodeStr = request.getHeader(JOBHEADER_EXITSTATUS);

        // A missing exitStatus header makes parseInt throw NumberFormatException, so it is
        // answered as a failure.
        int exitCode = -1;
        try
        {
          exitCode = Integer.parseInt(exitCodeStr);
        }catch(NumberFormatException ex)
        {
          s_log.error("NumberFormatException "+ex.toString(), ex);
          writeResponse(response, false, ex.getMessage());
          return;
        }
        updateStepStatus(stepId,exitCode,seqNo);
      }
      else if(dataType.equals(JOBDATATYPE_OUTPUT))
      {
        String lastChunkStr = request.getHeader(JOBHEADER_LASTCHUNK);
        // Boolean parsing yields true only for "true" in any letter case; anything else, including
        // null, gives false.
        boolean lastChunk = (new Boolean(lastChunkStr)).booleanValue();
        // Use encoding specified in request, or default to UTF8
        String reqEncoding = request.getCharacterEncoding() != null ?
          request.getCharacterEncoding() :
          "UTF-8";

        // Bytes are decoded with the request's declared charset, or with UTF-8 when none is
        // declared; e.g. a body sent with charset ISO-8859-1 is read as Latin-1.
        rdr =  new BufferedReader(new InputStreamReader(request.getInputStream(), reqEncoding));
        updateStepOutput(stepId,rdr,seqNo);
      }
      else if(dataType.equals(JOBDATATYPE_COMMAND))
      {
        // Here the container's own reader is used, with the container's charset handling.
        rdr = request.getReader();
        StringBuffer sb =  new StringBuffer();
        String s = null;
        
        // Lines are rejoined with a newline after each one, so a one-line body "x" becomes "x\n"
        // even if it had no trailing newline.
        while((s = rdr.readLine())!= null)
        {
          sb.append(s);
          sb.append("\n");
        }
        handleCommandBlock(stepId, sb.toString(),seqNo);
      }
      else if(dataType.equals(JOBDATATYPE_ERROR))
      {
        // get the Error from the side band.
        String errorMessage = request.getHeader( JOBHEADER_ERRORMESSAGE);
        handleStepError(stepId,errorMessage,seqNo);
      }
      else if (dataType.equals(JOBDATATYPE_STARTUP))
      {
        String emdUrl = request.getHeader(JOBHEADER_EMDURL);
        handleStartupNotification(emdUrl);
      }
      else
      {
        s_log.error("Unknown dataType "+dataType);
        writeResponse(response, false, "Unknown datatype");
        return;
      }
      // Reached only when the chosen helper returned without throwing, including when it returned
      // early for an expired step.
      writeResponse(response, true, null);
    }
    catch (SQLException e)
    {
      int errorCode = e.getErrorCode();
      final int RESOURCE_BUSY = 54;
      final int DEADLOCK_DETECTED = 60;
      // Lock timeouts and deadlocks are logged at info with the trace only at debug, matching the
      // "will retry" message; both still produce a failure header.
      if (errorCode == RESOURCE_BUSY ||
          errorCode == DEADLOCK_DETECTED)
      {
        s_log.info("Got ORA-" + errorCode + ", will retry");
        s_log.debug("ORA-" + errorCode, e);
      }
      else
      {
        s_log.info(e.toString(),e);
      }
      writeResponse(response, false, e.getMessage());
      return;
    }
    catch (java.lang.OutOfMemoryError oom)
    {

      // No response header is written here; recovery is handed to the health monitor instead.
      HealthMonitor.restartOnOutOfMemory("JobReceiver");
      return;
    }
    catch(Throwable t)
    {
      s_log.error(t,t);
      // Any other failure, including an IOException while reading the body, is rethrown for the
      // container to handle, with no response header set.
      throw new ServletException(t.getMessage());
    }
    finally
    {
      // Closing the reader here covers both body-reading paths; the thread name is restored after
      // it.
      if(rdr != null) rdr.close();
      s_log.info("Done with notification for step " + stepId+"/"+seqNo);
      if(curThread != null)
        curThread.setName(origThreadName);
      s_log.info("Done with notification for step " + stepId+"/"+seqNo);
    }
    
  } /* doPost */
}
