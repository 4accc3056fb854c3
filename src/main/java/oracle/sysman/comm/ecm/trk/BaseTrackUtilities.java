package oracle.sysman.comm.ecm.trk;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Timing and error text helpers of configuration tracking.
 */
public class BaseTrackUtilities
{
   /** The format of snapshot timestamps. */
   public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

   public static Timestamp getCurrentTimestamp()
   {
      return new Timestamp(System.currentTimeMillis());
   }

   /** Milliseconds from ts until now. */
   public static long elapsedTimeSince(Timestamp ts)
   {
      return System.currentTimeMillis() - ts.getTime();
   }

   public static String convertTSToString(Timestamp ts)
   {
      return new SimpleDateFormat(TIMESTAMP_FORMAT).format(ts);
   }

   public static String getStackTrace(Throwable t)
   {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      t.printStackTrace(pw);
      pw.flush();
      return sw.toString();
   }

   /** The message of t, then its stack trace. */
   public static String getMessageAndStackTrace(Throwable t)
   {
      return t.getMessage() + "\n" + getStackTrace(t);
   }
}
