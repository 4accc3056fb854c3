/*
 * Runs SQL metric evaluation on a daemon background thread that plugs into the console's service
 * framework. init(ServletContext) looks up the connection service and reads the interval (900
 * seconds by default). It has to run before the thread is started, because it marks the thread as
 * a daemon and sets the fields that run uses. Each cycle of run opens a system connection, passes
 * it to SqlMetricEvaluator.evalSQLMetrics, logs any exception, closes the connection and sleeps.
 * destroy interrupts the thread, so the sleep throws and run returns.
 */
package oracle.sysman.emdrep.dbjava.sqleval;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class BadSQLEvaluation extends Thread implements Service {
     private ServletContext m_ctxt = null;

     private ConnectionService m_connSrc = null;
     private Connection m_conn = null;

     static final Log4jLogger s_log =
          Log4jLogger.getInstance ("em.dbjava.sqleval");


     /**
      * This value is in seconds; run multiplies it by 1000, so 900 becomes a sleep of 900000 ms.
      */
     private static final int DEFAULT_EVALUATION_INTERVAL = 900; // in seconds
     private static final String SQL_EVALUATION_INTERVAL_PROP =
          "em.dbjava.sqleval";

     private int m_evalInterval = DEFAULT_EVALUATION_INTERVAL;

     /**
      * This is the property key that init actually reads for the interval.
      */
     private static final String SQL_EVALUATIONL_INTERVAL_PROP =
          "em.dbjava.sqleval.sqlEvaluationInterval";


    /**
     * Opens a connection only when none is held. The second null check inside the lock stops a
     * concurrent caller from replacing a connection that was just opened.
     */
    private void getConnection() throws SQLException
    {
        if (m_conn == null) {
            synchronized(this) {
                if (m_conn == null) {
                    m_conn = m_connSrc.getSystemConnection();
                }
            }
        }
    }

     private void releaseConnection()
     {
          JDBCUtil.forceTransactionRollback(m_conn);
          m_conn = null;
     }

     private void init(ServletContext ctxt, ConnectionService connSrc)
          throws SQLException
     {
          m_ctxt = ctxt;
          m_connSrc = connSrc;

          ConfigManager cmgr = ConfigManager.getInstance(ctxt);
          m_evalInterval =
               cmgr.getIntProperty(
                    SQL_EVALUATIONL_INTERVAL_PROP,
                    DEFAULT_EVALUATION_INTERVAL,
                    new Integer(DEFAULT_EVALUATION_INTERVAL),
                    null);
          
          if (s_log.isInfoEnabled())
          {
              s_log.info("BadSQLEvaluation: evaluation interval is " + m_evalInterval);
          }

          // setDaemon only works before start, which is why init must come first; as a daemon,
          // this thread does not keep the JVM alive.
          setDaemon(true);
     }

     public void run()
     {
          setName("BadSQLEvaluation");

          if (s_log.isInfoEnabled())
          {
              s_log.info("BadSQLEvaluation thread: started");
          }

          // The interval is converted once, when the thread starts, so a later property change has
          // no effect on a thread that is already running.
          int sleepInterval = m_evalInterval*1000;

          while (true) {
              System.currentTimeMillis();
              try
              {
                  getConnection();
                  // Any exception from opening the connection or from the evaluator is logged, and
                  // the loop goes on to its normal sleep and next cycle.
                  SqlMetricEvaluator.evalSQLMetrics(m_conn);
              }
              catch (Exception e)
              {
                  s_log.error("Exception from BadSQLEvaluation: " + e);
              }
              finally
              {
                  // The connection is closed and cleared every cycle, so getConnection opens a
                  // fresh one next time and none is held during the sleep.
                  JDBCUtil.close(m_conn);
                  m_conn =  null;
              }
          
              // An interrupt (destroy) ends the thread.
              try {
                  sleep(sleepInterval);
              }
              catch(InterruptedException e) {
                  return;
              }
          }
     }

     /**
      * Finds the ConnectionService registered in the context under its class name, then passes it
      * to the private init.
      */
     public void init(ServletContext context) throws Exception 
     {
        ConnectionService connSrc = (ConnectionService)ServiceUtil.getService(context,ConnectionService.class.getName());

        init(context,connSrc);
     }

     /**
      * Stops the thread (the console's stop): it ends at its next wait.
      */
     public void destroy()
     {
          // If the interrupt arrives during an evaluation, the flag stays set unless that call
          // clears it, and the next sleep then throws at once.
          interrupt();
     }
}
