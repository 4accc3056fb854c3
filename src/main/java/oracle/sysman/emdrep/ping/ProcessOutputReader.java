/*
 * Copies one process stream into an in-memory buffer on its own thread, reading byte by byte
 * through a BufferedInputStream until end of stream. ProcessExecutor polls isFinished from another
 * thread, which is why the finished flag and the exception are volatile. Once finished,
 * getException tells a read error from a normal end, and getOutputBytes returns a copy of what was
 * read.
 */
package oracle.sysman.emdrep.ping;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import oracle.sysman.util.logging.log4j.Log4jLogger;

class ProcessOutputReader
      implements Runnable
{
   private static final Log4jLogger m_log =
         Log4jLogger.getInstance("emdrep.ping.ProcessExecutor.OutputReader");
   
   private BufferedInputStream   m_inpStream   = null;
   private ByteArrayOutputStream m_outStream   = new ByteArrayOutputStream();
   private volatile Exception    m_e           = null;
   private volatile boolean      m_finished    = false;

   ProcessOutputReader(InputStream inpStream)
   {
      m_inpStream = new BufferedInputStream(inpStream);
   }

   public Exception getException()
   {
      return m_e;
   }

   public boolean isFinished()
   {
      return m_finished;
   }

   byte[] getOutputBytes() 
   {
      return m_outStream.toByteArray();
   }

   public void run()
   {
      m_finished = false;

      try
      {
         int ch = 0;
         while ((ch = m_inpStream.read()) != -1)
         {
            m_outStream.write(ch);
         }
      }
      catch (Exception e)
      {
         m_log.error("Error reading from process output, msg = " + e.getMessage());
         m_e = e;
      }
      finally
      {
         // Set in every outcome, including a read error, so a failed read still ends the caller's
         // polling.
         m_finished = true;

         if (m_inpStream != null)
         {
            try 
            {
               m_inpStream.close();
            }
            catch (Exception e)
            {
            }
         
            try 
            {
               // Closing a ByteArrayOutputStream has no effect, so getOutputBytes still returns
               // the data afterwards.
               m_outStream.close();
            }
            catch (Exception e)
            {
            }
         }
      }

      return;
   }
}
