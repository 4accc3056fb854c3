/*
 * Runs an external command, collects its standard output and error in memory, and returns them
 * with the exit code, bounded by an optional timeout. Two ProcessOutputReader instances, handed to
 * workers from the recorder's reverse-ping thread pool, drain the process streams concurrently
 * while the calling thread polls them every check period. Once both streams reach their end, it
 * polls for the exit code using what is left of the same time budget. On timeout the process is
 * destroyed and ProcessTimeoutException is thrown; reader errors and other failures become
 * ProcessExecutionException. The two shorter overloads only derive the check period.
 */
package oracle.sysman.emdrep.ping;

import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.threadPoolManager.Worker;

public final class ProcessExecutor
{
   private static final Log4jLogger m_log =
         Log4jLogger.getInstance("emdrep.ping.ProcessExecutor");
   private static final int PROCESS_FAILURE = -1;
   /**
    * Holds the raw stdout and stderr bytes and the exit code; m_retCode stays 0 until an exit
    * value is read.
    */
   public static class ProcessExecutionResult
   {
      public byte[]  m_output = null;
      public byte[]  m_error  = null;
      public int     m_retCode = 0;

      public ProcessExecutionResult()
      {
      }
   }

   /**
    * timeout/10 is a long, so this call resolves to the check-period overload, not the interval
    * one; for example, 90000 ms polls every 9000 ms. A timeout of 0 gives a check period of 0,
    * which is allowed because no timeout applies. A timeout from 1 to 9 ms also gives 0, which is
    * rejected.
    */
   public static ProcessExecutionResult execute(String[] cmdarray, 
                                                 String[] envp, 
                                                 long     timeout)
   throws ProcessTimeoutException, ProcessExecutionException
   {

      return execute(cmdarray, 
                     envp, 
                     timeout, 
                     timeout/10);
   }


   /**
    * Splits the timeout into at least 10 intervals: a count of 4 is raised to 10, so 90000 ms
    * polls every 9000 ms, while 30 polls every 3000 ms. Zero or negative counts are rejected
    * before the raise.
    */
   public static ProcessExecutionResult execute(String[] cmdarray, 
                                                 String[] envp, 
                                                 long     timeout,
                                                 int      intervals)
   throws ProcessTimeoutException, ProcessExecutionException
   {
      if (intervals <= 0)
      {
         throw new IllegalArgumentException(
            "Invalid number of intervals.");
      }
      
      intervals = Math.max(intervals, 10);

      return execute(cmdarray, 
                     envp, 
                     timeout, 
                     timeout/intervals);
   }

   /**
    * @param timeout args are expressed in milliseconds. to indicate that
    * the process must finish within 1.5 minutes a 90*1000 would have to be
    * passed. if the process does not finish within this time frame a
    * ProcessTimeOutException is thrown. Note a setting of 0 for the timeout
    * means that the process executed will be allowed to run infinitely, no 
    * timeouts are applied to the process completion. 
    * */
   public static ProcessExecutionResult execute(String[] cmdarray, 
                                                 String[] envp, 
                                                 long     timeout,
                                                 long     checkperiod)
   throws ProcessTimeoutException, ProcessExecutionException
   {
      // With a timeout set, the check period must be positive and below the timeout. A zero period
      // would never advance elapsed, and one at or above the timeout would allow only a single
      // check.
      if (timeout > 0 
            && (checkperiod <= 0 || checkperiod >= timeout))
      {
         throw new IllegalArgumentException(
            "Invalid Checking interval.");
      }

      if (cmdarray == null || cmdarray.length == 0)
      {
         throw new IllegalArgumentException(
            "Empty Command Array.");
      }

      Process                 proc    = null;
      ProcessExecutionResult  result  = new ProcessExecutionResult();
      long                    elapsed = 0;
      int                     defaultThreadSleep = 200;

      try
      {
         Runtime rt = Runtime.getRuntime();

         // A null envp uses the exec overload without an environment, so the child inherits this
         // process's environment.
         if (envp == null)
         {
            proc = rt.exec(cmdarray);
         }
         else
         {
            proc = rt.exec(cmdarray, envp);
         }

         // Both streams are drained at once, so the child is not blocked writing to a full pipe
         // while the other stream is being read.
         ProcessOutputReader outputReader = 
            new ProcessOutputReader(proc.getInputStream());
         ProcessOutputReader errorReader = 
            new ProcessOutputReader(proc.getErrorStream());

         if (m_log.isDebugEnabled())
         {
            m_log.debug("Reverse Ping Job ThreadPool Available Worker count: " + 
            PingHeartBeatRecorder.getReversePingThreadPool().getAvailableWorkerCount());
         }

         Worker outputThread = 
            PingHeartBeatRecorder.getReversePingThreadPool().getWorker();
         outputThread.setThreadName("pingProcessExecutorOutput");
         outputThread.setWork(outputReader);
         
         Worker errorThread = 
            PingHeartBeatRecorder.getReversePingThreadPool().getWorker();
         errorThread.setThreadName("pingProcessExecutorError");
         errorThread.setWork(errorReader);

         if (timeout > 0)
         {
            // elapsed grows by one check period after each sleep. A break leaves it below timeout,
            // while running out of iterations leaves it at or above timeout, which the test below
            // uses to detect a timeout. Interrupts during the sleep are ignored.
            for (elapsed = 0; elapsed < timeout; elapsed += checkperiod)
            {
               try
               {
                  Thread.sleep(checkperiod);
               }
               catch (InterruptedException ie)
               {
               }
   
               if (outputReader.isFinished() == true
                     && errorReader.isFinished() == true)
               {
                  break;
               }
            }
   
            if (elapsed >= timeout)
            {
               m_log.error("timeout while gathering output");
               proc.destroy();
               throw new ProcessTimeoutException();
            }
         }
         else
         {
            // Without a timeout, polls every 200 ms until both readers finish; an interrupt here
            // is turned into a ProcessExecutionException by the catch below.
            while (outputReader.isFinished() == false
                     || errorReader.isFinished() == false)
            {
               Thread.sleep(defaultThreadSleep);
            }
         }

         Exception threadExcep = null;

         // The output reader's exception is checked first, and the process is destroyed before
         // either exception is reported.
         if ((threadExcep = outputReader.getException()) != null) 
         {
            proc.destroy();
            throw new ProcessExecutionException(threadExcep.getMessage());
         }
         else if ((threadExcep = errorReader.getException()) != null)
         {
            proc.destroy();
            throw new ProcessExecutionException(threadExcep.getMessage());
         }
         else
         {
            result.m_output  = outputReader.getOutputBytes();
            result.m_error   = errorReader.getOutputBytes();
         }

         // The exit-code wait continues from the elapsed value of the reading phase, so both
         // phases share one timeout. exitValue throws IllegalThreadStateException while the
         // process is still running.
         if (timeout > 0)
         {
            while (elapsed < timeout)
            {
               try 
               {
                  result.m_retCode = proc.exitValue();
                  break;
               }
               catch(IllegalThreadStateException ite) 
               { 
                  m_log.error("Process not terminated after: " + elapsed + " ms.");
                  try 
                  {
                     Thread.sleep(checkperiod);
                  }
                  catch (InterruptedException ie)
                  {
                  } 
                  elapsed += checkperiod;
               }
            }

            if (elapsed >= timeout)
            {
               m_log.error("Timed out waiting for process to finish.");
               proc.destroy();
               throw new ProcessTimeoutException();
            }
         }
         else
         {
            result.m_retCode = proc.waitFor();
         }
      }
      catch (ProcessTimeoutException pte)
      {
         // Timeout exceptions pass through unchanged; every other exception is rewrapped with only
         // its message.
         throw pte;
      }
      catch (Exception e)
      {
         m_log.error("Exception caught while executing process.." + e.getMessage());
         if (m_log.isInfoEnabled())
         {
            m_log.debug(e, e);
         }
         throw new ProcessExecutionException(e.getMessage());
      }

      return result;
   }
}
