package oracle.sysman.util.logging.log4j;

import org.apache.log4j.Level;

/**
 * Logging levels that callers hand to Log4jLogger.isEnabledFor.
 */
public class Log4jLevel extends Level {

	public static final Log4jLevel ERROR = new Log4jLevel(ERROR_INT, "ERROR", 3);

	protected Log4jLevel(int level, String name, int syslogEquivalent) {
		super(level, name, syslogEquivalent);
	}
}
