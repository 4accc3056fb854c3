/*
 * Batches agent heartbeats for one worker thread and records them in the repository through a
 * PL/SQL batch call. Other threads call enqueueAgentForHeartBeat, which stores one record per EMD
 * URL in a hashtable guarded by m_lckEmdList. run calls preTask once, then repeatedly calls
 * mainTask, which snapshots and clears that table, packs each entry into an eight-field record and
 * executes RECORD_BATCH_HEARTBEAT on a lazily opened connection with a cached statement and array
 * descriptor. On failure the connection, statement and descriptor are dropped together and rebuilt
 * on the next attempt. An optional extended SQL trace cycle wraps each mainTask call.
 */
package oracle.sysman.emdrep.ping;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class PingWorker
implements Runnable 
{
   /**
    * Owning recorder; it supplies either a service driver or a connection pool, the record
    * interval and the extended trace settings that this worker reads.
    */
   private PingHeartBeatRecorder    m_pingHBR    = null;

   /**
    * Connection cached across cycles by getConnection; it is set back to null whenever the
    * connection is reset, so the next getConnection call acquires a new one.
    */
   private Connection               m_conn       = null;
   /**
    * Prepared batch call reused across cycles; it and m_desc are created on m_conn and are
    * discarded together with it.
    */
   private OracleCallableStatement  m_stmt_UpdTS  = null;
   private ArrayDescriptor          m_desc       = null;
   private int                      m_threadId   = 0;
   private static final Log4jLogger m_log =
         Log4jLogger.getInstance("emdrep.pingHBRecorder");
   /**
    * Set only by preTask; when false, enqueued heartbeats are ignored and the run loop never
    * starts.
    */
   private boolean m_pingSystemEnabled = true;

   /**
    * Pending heartbeats keyed by EMD URL. A second heartbeat from the same agent before the next
    * drain replaces the first, so only the latest one is recorded.
    */
   private Hashtable              m_hEmdList = new Hashtable();
   /**
    * Snapshot of the pending heartbeats taken by populateEMDArray for the batch being sent.
    */
   private PingHeartBeatData[]    m_aEmdList = new PingHeartBeatData[0];
   private Object                 m_lckEmdList = new Object();
   
   private static final String RECORD_HEARBEAT_SQL = 
      "BEGIN EM_PING.RECORD_BATCH_HEARTBEAT(?, ?, ?); END; ";
   /**
    * Number of fields in each record passed to the batch procedure; their order is fixed by the
    * indexes filled in updateEMDListHeartBeat.
    */
   private static final int    AGENT_HEARTBEAT_REC_SIZE       = 8;
   private static final String AGENT_HEARTBEAT_RESP_ARRAY     = "EM_AGENT_HEARTBEAT_RESP_ARRAY";
   private static final String IS_PING_SYSTEM_ENABLED_SQL     = 
      "BEGIN ? := EM_PING.IS_PING_SYSTEM_ENABLED; END; ";
   private static final String AGENT_HEARTBEAT_ARRAY     = "EM_AGENT_HEARTBEAT_ARRAY";
   /**
    * Extended trace state: the time in ms when the current trace was enabled (0 before the first
    * one, so the first elapsed check sees a very large difference), whether this worker is
    * tracing, and whether the traced connection has been closed so a new trace is due.
    */
   private long    m_extendedSQLTraceStartTime  = 0;
   private boolean m_extendedSQLTraceON         = false;
   private boolean m_extendedSQLTraceClosed     = false;


   /**
    *
    * PingWorker -- PingWorker constructor
    * 
    */
   public PingWorker(PingHeartBeatRecorder phr, int threadID)
   {
      m_pingHBR    = phr;
      m_threadId   = threadID;
   }

   /**
    * Returns the cached connection or obtains one. It comes from the recorder's service driver
    * when there is one, otherwise from the system connection pool. For a pool connection the
    * thread name is set as the session action and auto-commit is turned off, so callers commit
    * explicitly.
    */
   private Connection getConnection()
   throws SQLException
   {
      if (m_conn == null)
      {
         if (m_pingHBR.m_serviceDriver != null)
         {
            m_conn = m_pingHBR.m_serviceDriver.getConnection();
         }
         else
         {
            if (m_log.isInfoEnabled())
            {
               m_log.info("Getting connection For worker: " + m_threadId);
            }
            m_conn = m_pingHBR.m_connectionPool.getSystemConnection();
            setDBMSApplication(Thread.currentThread().getName(), m_conn);
            m_conn.setAutoCommit(false);
         }
      }
      return m_conn;
   }

   /**
    *
    * resetStatement -- closes the statement and
    * drops the connection reference if the flag is set
    * 
    */
   public void resetStatement(
         boolean flag
   )
   {
      // With flag true the connection reference is dropped, but the connection itself is neither
      // closed nor released here. The descriptor is cleared as well because it was created on the
      // current connection.
      if (m_log.isInfoEnabled())
      {
         m_log.info("Closing the statement for worker:" + m_threadId);
      }
      if (m_stmt_UpdTS != null)
      {
         JDBCUtil.close(m_stmt_UpdTS);
      }
      m_stmt_UpdTS  = null;
      m_desc      = null;
      if (flag == true) 
      {
         m_conn = null;
      }
   }

   /**
    * Soft reset: a pool connection is closed with a plain close rather than the invalid flag.
    */
   private void resetConnection()
   {
      resetConnection(false);
   }

   /**
    * Clears the session action, drops the statement and descriptor, then gives up the connection.
    * A service-driver connection is released back to the driver. A pool connection is closed, or,
    * with hardReset true, closed with OracleConnection.INVALID_CONNECTION. m_conn is nulled in
    * every case so getConnection starts fresh.
    */
   private void resetConnection(
         boolean hardReset
   )
   {
      try
      {
         if (m_log.isInfoEnabled())
         {
            m_log.info("Resetting connection for worker " + m_threadId); 
         }
         // Only pool connections had their action set by getConnection, so only they are cleared.
         if (m_pingHBR.m_serviceDriver == null && m_conn != null)
         {
            clearDBMSApplication(m_conn);
         }
      }
      catch (SQLException sqle)
      {
         m_log.warn("SQLException caught while resetting connection " +
               sqle.getMessage());
      }
      finally
      {
         // Passing false keeps m_conn so the steps below can still release or close it.
         resetStatement(false);
         if (m_pingHBR.m_serviceDriver != null)
         {
            m_pingHBR.m_serviceDriver.releaseConnection(m_pingHBR);
         }
         else
         {
            if (!hardReset)
            {
               JDBCUtil.close(m_conn);                               
            }
            else
            {
               try
               {
                  if (m_conn != null)
                  {
                     ((OracleConnection) m_conn).close(OracleConnection.INVALID_CONNECTION);
                     if (m_log.isDebugEnabled()) 
                     {
                        m_log.debug("Closing connection with INVALID_CONNECTION status for extended sql trace");
                     }
                  }
               }
               catch (SQLException e)
               {
                  m_log.warn("SQLException caught while resetting connection", e);
               }
            }
         }
         m_conn = null;
      }
   }

   /**
    * Sets only the action slot, the second element of the end-to-end metrics, and leaves the other
    * three slots unchanged; getConnection passes the worker thread name.
    */
   private void setDBMSApplication(
         String           actionString
         , Connection       conn
   )
   throws SQLException
   {
      String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE,
            actionString,
            EMConnection.E2E_METRIC_NOCHANGE,
            EMConnection.E2E_METRIC_NOCHANGE};

      ((EMConnection) conn).setE2EMetrics(e2eMetrics);
   }

   /**
    * Undoes setDBMSApplication by overwriting the action slot before the connection is given up.
    */
   private void clearDBMSApplication(
         Connection       conn
   )
   throws SQLException
   {
      String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE,
            "",
            EMConnection.E2E_METRIC_NOCHANGE,
            EMConnection.E2E_METRIC_NOCHANGE};

      ((EMConnection) conn).setE2EMetrics(e2eMetrics);
   }


   /**
    * Rotates an extended SQL trace every s_extendedSQLTraceTime seconds; run calls it with true
    * before mainTask and with false after. Example with a trace time of 60 seconds: the first on
    * call only marks the worker as tracing. The first off call sees a huge elapsed time, marks the
    * trace closed and hard-resets the connection. The next on call enables a trace on a new
    * connection and stores its start time. Off calls within the next 60 seconds do nothing, and
    * the first one past that closes the trace again.
    */
   private void extendedSQLTrace(
         boolean on
   ) 
   throws SQLException
   {
      long timeDiff                    = 0;
      // if it has been requested to turn on the extended trace, 
      // set the state to on for the pingworker also. but do not
      // reset the extendedSQLTraceStartTime
      if (on && m_pingHBR.s_extendedSQLTraceON && !m_extendedSQLTraceON)
      {
         m_extendedSQLTraceON     = true;
         m_extendedSQLTraceClosed = false;
      }
      // find the time diff from start time
      timeDiff = (System.currentTimeMillis() - m_extendedSQLTraceStartTime)/1000;
      if (m_pingHBR.s_extendedSQLTraceTime < timeDiff)
      {
         if (on && m_extendedSQLTraceClosed)
         {
            // If extended trace is ON and if it is already closed, then turn it on
            String name = "P" + m_threadId + Integer.toString(
                  Long.toString(System.currentTimeMillis()).hashCode()).replace('-', '_'); 
            Connection conn = getConnection();
            ConnectionService.enableSQLTrace(name, conn);
            m_extendedSQLTraceStartTime  = System.currentTimeMillis();
            m_extendedSQLTraceClosed     = false;
         }
         else if (!on)
         {
            // The hard reset closes the traced connection with the invalid flag, so the next on
            // call traces a newly obtained connection.
            m_extendedSQLTraceClosed = true;
            resetConnection(true);
            // check whether it has been disabled
            if (!m_pingHBR.s_extendedSQLTraceON)
            {
               // Tracing stops for this worker only at an off call made after the recorder flag
               // has been turned off.
               m_extendedSQLTraceON = false;
            }
         }
      }
   }

   /**
    *
    * enqueueAgentForHeartBeat -- Enqueue a given EMD URL  into hastable
    * for future uploading of heartbeat to mgmt repository
    *
    */
   public int enqueueAgentForHeartBeat(
         String emd_url,
         String heartbeat_time,
         String is_first_hb,
         String is_clean_hb,
         String status_sent_upto_time,
         String emd_uptime,
         String recorder_url,
         String agent_errors
   )
   {
      // Uses the same lock as populateEMDArray and cntEMDArray, so a heartbeat is either in the
      // batch being drained or left for the next one. The method returns 0 in every case,
      // including when ping is disabled and the heartbeat is dropped.
      synchronized(m_lckEmdList)
      {
         if (m_pingSystemEnabled)
         {
            if (m_log.isDebugEnabled())
            {
               m_log.debug("Adding EMD to worker " + m_threadId + " Hashtable -" +
                     emd_url);
            }
            PingHeartBeatData hbData = new PingHeartBeatData();
            
            hbData.emd_url = emd_url; 
            hbData.heartbeat_time = heartbeat_time; 
            hbData.is_first_hb = is_first_hb; 
            hbData.is_clean_hb = is_clean_hb;  
            hbData.status_sent_upto_time = status_sent_upto_time; 
            hbData.emd_uptime = emd_uptime; 
            hbData.recorder_url = recorder_url; 
            hbData.agent_errors = agent_errors;

            // Add the EMD to hashtable 
            m_hEmdList.put(emd_url, hbData);
         }
      }
      return 0;
   }


   /**
    * Copies all pending heartbeats into m_aEmdList and empties the table in one locked step, so
    * entries enqueued after this call wait for the next cycle. With an empty table the array has
    * length zero.
    */
   private void populateEMDArray()
   {
      synchronized(m_lckEmdList) 
      {
         int cnt = m_hEmdList.size();
         m_aEmdList = new PingHeartBeatData[cnt];
         if (cnt > 0)
         {
            Enumeration emdEnum = m_hEmdList.elements();
            int i = 0;
            while(emdEnum.hasMoreElements())
            {
               m_aEmdList[i] = (PingHeartBeatData)emdEnum.nextElement();
               i = i + 1;
            }
         }
         m_hEmdList.clear();
      }
   }

   /**
    * run uses this count to decide whether to sleep; reading it under the lock keeps it consistent
    * with concurrent enqueue calls.
    */
   private int cntEMDArray()
   {
      int cnt = 0;
      synchronized(m_lckEmdList)
      {
         cnt = m_hEmdList.size();
      }
      return cnt;
   }

   /**
    * Asks the repository whether ping is enabled; a result of zero or less means disabled. A
    * SQLException leaves the result true, so a failed check keeps the worker running. The finally
    * block commits to end the transaction on the non-auto-commit connection and closes the
    * statement, which is prepared anew on each call.
    */
   private boolean isPingSystemEnabled()
   {
      boolean retVal = true;
      Connection conn = null; 
      OracleCallableStatement s_checkPingSystem = null;
      int isPingEnabled = 0;
      long  startTime = 0;
      
      try
      {
         startTime = System.currentTimeMillis();
         conn = getConnection();
         s_checkPingSystem = (OracleCallableStatement) 
            conn.prepareCall(IS_PING_SYSTEM_ENABLED_SQL);
         s_checkPingSystem.clearParameters();
         s_checkPingSystem.registerOutParameter(1, Types.INTEGER);
         s_checkPingSystem.execute();
         isPingEnabled = s_checkPingSystem.getInt(1);
         if (m_log.isInfoEnabled())
         {
            m_log.info("isPingEnabled = " + isPingEnabled);
         }
         if (isPingEnabled <= 0)
         {
            retVal = false;
         }
      }
      catch (SQLException sqle)
      {
         m_log.error("SQLException caught.. " + sqle.getMessage()); 
      }
      finally
      {
         try
         {
            conn.commit();
         }
         catch (Exception e)
         {
            m_log.error("Failed to commit ping system check..Exception caught.. " +
                  e.getMessage());
         }
         JDBCUtil.close(s_checkPingSystem);
         if (m_log.isInfoEnabled())         
         {
            StringBuffer infoMsg = new StringBuffer("Checking ping system enabled DONE.");
            infoMsg.append(" pingSystenEnabled = ").append(retVal);  
            infoMsg.append(". time taken = ").append(System.currentTimeMillis() - startTime).append(" ms");
            m_log.info(infoMsg.toString()); 
         }
      }
      return retVal;
   }

   /**
    * run calls this once before its loop; the result fixes m_pingSystemEnabled, and when it is
    * false run exits right away.
    */
   public void preTask()
   {
      m_pingHBR.isConnectionPoolValid();
      m_pingSystemEnabled = isPingSystemEnabled();
      if (m_pingSystemEnabled)
      {
         if (m_log.isInfoEnabled())
         {
            m_log.info("Ping system enabled." +
                  " Heartbeat Recorder Started with recordInterval = " +
                  m_pingHBR.m_recordInterval);
         }
      }
      else
      {
         if (m_log.isInfoEnabled())
         {
            m_log.info("Ping System is NOT Enabled." +
                  " Stopping the heartbeat recorder");
         }
      }
   }

   /**
    * Catches every Exception from the batch update, so one failed cycle does not end the run loop.
    */
   public void mainTask()
   {
      if (m_log.isDebugEnabled())
      {
         m_log.debug("Ping mainTask called for thread" + m_threadId);
      }
      try
      { 
         updateEMDListHeartBeat();
      }
      catch (Exception e)
      {
         m_log.fatal(e.getMessage());
         if (m_log.isDebugEnabled())
         {
            m_log.debug(e, e);
         }
      }
   }


   /**
    * Sends the pending heartbeats as one array to the batch procedure, making up to two attempts.
    * Returns 0 in every case. After the second failure the batch is dropped, since the table was
    * already cleared.
    */
   private int updateEMDListHeartBeat()
   throws IOException
   {
      Connection              conn = null;

      ARRAY                   newArray = null;
      ARRAY                   errorArr = null;
      Object                  errorObj[] = null;
      long   startTime = 0L;
      boolean success = false;
      int     retry_cnt = 1;
      int     max_retries = 2;

      //
      // Populate the contents of hashtable into array which contains EMDs
      // For which heartbeat needs to be updated
      // Empty the hashtable upon returning the array 
      //
      populateEMDArray();

      if (m_log.isDebugEnabled())
      {
         m_log.debug("Number of EMDs that performed Heartbeat = " + m_aEmdList.length +
          "for thread" + m_threadId);
      }

      // An empty drain skips the database call and does not touch the connection.
      if (m_aEmdList.length == 0)
      {
         return 0;
      }
      Object[][]    HBRecArr = new Object[m_aEmdList.length][AGENT_HEARTBEAT_REC_SIZE];

      for (int i=0; i < m_aEmdList.length; i++)
      {
         HBRecArr[i] = new Object[AGENT_HEARTBEAT_REC_SIZE];
         // Field order here is the record layout sent as AGENT_HEARTBEAT_ARRAY: URL, heartbeat
         // time, first flag, clean flag, status sync time, uptime, recorder URL, errors.
         HBRecArr[i][0] = m_aEmdList[i].emd_url;
         HBRecArr[i][1] = m_aEmdList[i].heartbeat_time;
         HBRecArr[i][2] = m_aEmdList[i].is_first_hb;
         HBRecArr[i][3] = m_aEmdList[i].is_clean_hb;
         HBRecArr[i][4] = m_aEmdList[i].status_sent_upto_time;
         HBRecArr[i][5] = m_aEmdList[i].emd_uptime;
         HBRecArr[i][6] = m_aEmdList[i].recorder_url;
         HBRecArr[i][7] = m_aEmdList[i].agent_errors;
         if (m_log.isDebugEnabled())
         {
            m_log.debug(new StringBuilder("Thred Id").append(m_threadId).append(" Updating HB ")
                  .append("(EMD = ").append(m_aEmdList[i].emd_url).append(")")
                  .append("(HB time = ").append(m_aEmdList[i].heartbeat_time).append(")")
                  .append("(is first HB = ").append(m_aEmdList[i].is_first_hb).append(")")
                  .append("(is clean HB = ").append(m_aEmdList[i].is_clean_hb).append(")")
                  .append("(sync time = ").append(m_aEmdList[i].status_sent_upto_time).append(")")
                  .append("(EMD uptime = ").append(m_aEmdList[i].emd_uptime).append(")")
                  .append("(Recorder URL = ").append(m_aEmdList[i].recorder_url).append(")")
                  .append("(Agent Errors = ").append(m_aEmdList[i].agent_errors).append(")")
                  .toString());
         }
      }

      success = false;
      retry_cnt = 1;
      max_retries = 2;
      // retry_cnt starts at 1 and is incremented on each test, so the test passes for 1 and 2 and
      // fails at 3, giving at most two attempts.
      while (success == false && retry_cnt++ <= max_retries)
      {
         try 
         {
            startTime = System.currentTimeMillis();
            conn = getConnection();
            // The statement and descriptor are built once per connection and reused until a
            // failure discards them.
            if (m_stmt_UpdTS == null)
            {
               m_stmt_UpdTS = (OracleCallableStatement) 
                  conn.prepareCall(RECORD_HEARBEAT_SQL);
            }
            m_stmt_UpdTS.clearParameters();
            if (m_desc == null)
            {
               m_desc = ArrayDescriptor.createDescriptor(AGENT_HEARTBEAT_ARRAY, conn);
            }
            
            // The array is rebuilt on each attempt because it is bound to conn, and a retry may
            // use a new connection.
            newArray = new ARRAY(m_desc, conn, HBRecArr);

            m_stmt_UpdTS.setARRAY(1, newArray);
            m_stmt_UpdTS.registerOutParameter(2, Types.INTEGER);
            m_stmt_UpdTS.registerOutParameter(3, Types.ARRAY, 
                                              AGENT_HEARTBEAT_RESP_ARRAY);
            m_stmt_UpdTS.execute();


            // Out parameter 2 counts response entries. Only when it is positive is the response
            // array fetched; each entry is a struct of URL, code and message.
            int errorCnt = m_stmt_UpdTS.getInt(2);

            STRUCT           hbRespStruct   = null;
            Object[]         hbRespStructAtribs  = null;

            if (errorCnt > 0)
            {
               errorArr = m_stmt_UpdTS.getARRAY(3);
               errorObj = (Object[]) errorArr.getArray();

               for (int i=0; i < errorObj.length; i++)
               {
                  hbRespStruct = (STRUCT) errorObj[i];
                  hbRespStructAtribs = hbRespStruct.getAttributes(); 
                  // Code "0" is logged at info level and any other code as an error; in both cases
                  // the batch is still committed.
                  if (hbRespStructAtribs[1].toString().equals("0"))
                  {
                     if (m_log.isInfoEnabled())
                     {
                        m_log.info(" EMD_URL = " + hbRespStructAtribs[0].toString() 
                                   + " CODE = " + hbRespStructAtribs[1].toString()
                                   + " MSG = " + hbRespStructAtribs[2].toString());
                     }
                  }
                  else
                  {
                     m_log.error(" EMD_URL = " + hbRespStructAtribs[0].toString() 
                                + " CODE = " + hbRespStructAtribs[1].toString()
                                + " MSG = " + hbRespStructAtribs[2].toString());
                  }
               }
            }
            // The commit is required because pool connections have auto-commit turned off.
            conn.commit();
            success = true;
         }
         catch (SQLException sqle)
         {
            success = false;
            m_log.error("SQLException caught while recording.. " + sqle.getMessage());
         }
         catch (Exception e)
         {
            success = false;
            m_log.error("Exception caught while recording.. " + e.getMessage(), e);
         }
         finally
         {
            // On failure the statement, descriptor and connection are all dropped, so the retry
            // starts from getConnection with a newly prepared call.
            if (!success)
            {
               m_desc = null;
               JDBCUtil.close(m_stmt_UpdTS);
               m_stmt_UpdTS = null;
               resetConnection();
            }
            if (m_log.isInfoEnabled())
            {
               StringBuffer infoMsg = new StringBuffer("Hearbeat of EMD list (size = "); 
               infoMsg.append(m_aEmdList.length).append(") DONE." );
               infoMsg.append(" time taken = ").append(System.currentTimeMillis() - startTime).append(" ms");
               m_log.info(infoMsg.toString()); 
            }
         }
      }
      return 0;
   }

   /**
    * Sleeps waitInterval seconds, converted to milliseconds.
    */
   private void waitRecordReady(
         int waitInterval
   )
   throws InterruptedException
   {
      if (m_log.isInfoEnabled())
      {
         m_log.info("Ping worker thread" + m_threadId + "sleeping");
      }
      Thread.sleep(waitInterval * 1000);
   }

   /**
    * Runs at the highest thread priority. Each loop pass records one batch, and sleeps for the
    * record interval only if nothing new was queued in the meantime, so a backlog is sent at once.
    * The loop ends on an interrupt during the sleep. An OutOfMemoryError, or any other Throwable,
    * asks HealthMonitor to restart the recorder.
    */
   public void run()
   {
      Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
      try
      {
         preTask();
         while (m_pingSystemEnabled)
         {
            // if the extended trace flag is ON, turn on the extended trace
            if (m_pingHBR.s_extendedSQLTraceON) 
            {
               extendedSQLTrace(true);
            }
            mainTask();
            // Checks the worker's own flag rather than the recorder's, so a trace still open is
            // closed once its interval passes after the recorder flag is turned off.
            if (m_extendedSQLTraceON)
            {
               extendedSQLTrace(false);
            }
            try
            {
               if (cntEMDArray() <= 0)
               {
                  waitRecordReady(m_pingHBR.m_recordInterval);
               }
            }
            catch (InterruptedException e)
            {
               if (m_log.isInfoEnabled())
               {
                  m_log.info("Interrupped");
               }
               break;
            }
         }
      }
      catch (OutOfMemoryError e)
      {
         HealthMonitor.restartOnOutOfMemory("PingHeartBeatRecorder");
      }
      catch (Throwable e)
      {
         m_log.error(e, e);
         HealthMonitor.restart("PingHeartBeatRecorder", e.getMessage());
      }

      if (m_log.isInfoEnabled())
      {
         m_log.info("PingHeartBeatRecorder exiting...");
      }
   }
}
