/*
 * Points the process's log4j root logger at a size-capped rolling file under the given home
 * directory.
 */
package oracle.sysman.emSDK.emd.fetchlet;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Helpers of the programs the agent runs.
 */
public class FetchletUtils
{
	/** Logs to emHome/sysman/log/emagentfetchlet.log (created when missing), at level WARN. */
	public static void initLogging(String emHome)
	{
		File dir = new File(emHome, "sysman" + File.separator + "log");
		dir.mkdirs();
		try
		{
			RollingFileAppender a = new RollingFileAppender(new PatternLayout("%d{yyyy-MM-dd HH:mm:ss,SSS} [%t] %-5p %c - %m%n"),
				new File(dir, "emagentfetchlet.log").getPath(), true);
			a.setMaxFileSize("5MB");
			Logger root = Logger.getRootLogger();
			// Existing appenders are removed only after the new appender was created, so on an
			// IOException the previous logging setup stays in place.
			root.removeAllAppenders();
			root.addAppender(a);
			root.setLevel(Level.WARN);
		}
		catch (IOException e)
		{
			System.err.println("Cannot log to " + dir + ": " + e.getMessage());
		}
	}
}
