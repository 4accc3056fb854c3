/*
 * Hands each logging call to a log4j logger looked up by name, passing this class's name as the
 * caller so that log4j's location data points past the wrapper to the code that logged. Methods
 * that take a java.util.logging level turn it into a log4j level through toLog4j. The other
 * methods each name a fixed log4j level.
 */
package oracle.sysman.util.logging.log4j;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The console's logger: a thin wrapper over a log4j logger of the same name.
 * getLogger and getInstance are the same lookup under two names.
 */
public class Log4jLogger {

	/**
	 * Given to log4j as the caller's class name, so log4j skips stack frames up to this class when
	 * it finds the file and line of a log call.
	 */
	private static final String FQCN = Log4jLogger.class.getName();

	private final Logger m_logger;

	private Log4jLogger(Logger logger) {
		m_logger = logger;
	}

	/**
	 * Each call makes a new wrapper, but the log4j logger inside is the one log4j keeps for that
	 * name, so wrappers of one name log alike.
	 */
	public static Log4jLogger getLogger(String name) {
		return new Log4jLogger(Logger.getLogger(name));
	}

	public static Log4jLogger getLogger(Class cls) {
		return getLogger(cls.getName());
	}

	public static Log4jLogger getInstance(String name) {
		return getLogger(name);
	}

	public static Log4jLogger getInstance(Class cls) {
		return getLogger(cls.getName());
	}

	public boolean isTraceEnabled() {
		return m_logger.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return m_logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return m_logger.isInfoEnabled();
	}

	public boolean isEnabledFor(Priority level) {
		return m_logger.isEnabledFor(level);
	}

	/** Levels of the java.util.logging kind map to the nearest log4j level. */
	public boolean isEnabledFor(java.util.logging.Level level) {
		return m_logger.isEnabledFor(toLog4j(level));
	}

	public void log(java.util.logging.Level level, Object msg) {
		// A null level throws NullPointerException in toLog4j before anything is logged.
		m_logger.log(FQCN, toLog4j(level), msg, null);
	}

	public void log(java.util.logging.Level level, Object msg, Throwable t) {
		m_logger.log(FQCN, toLog4j(level), msg, t);
	}

	public void trace(Object msg) {
		m_logger.log(FQCN, Level.TRACE, msg, null);
	}

	public void debug(Object msg) {
		m_logger.log(FQCN, Level.DEBUG, msg, null);
	}

	public void debug(Object msg, Throwable t) {
		m_logger.log(FQCN, Level.DEBUG, msg, t);
	}

	public void info(Object msg) {
		m_logger.log(FQCN, Level.INFO, msg, null);
	}

	public void info(Object msg, Throwable t) {
		m_logger.log(FQCN, Level.INFO, msg, t);
	}

	public void warn(Object msg) {
		m_logger.log(FQCN, Level.WARN, msg, null);
	}

	public void warn(Object msg, Throwable t) {
		m_logger.log(FQCN, Level.WARN, msg, t);
	}

	public void error(Object msg) {
		m_logger.log(FQCN, Level.ERROR, msg, null);
	}

	public void error(Object msg, Throwable t) {
		m_logger.log(FQCN, Level.ERROR, msg, t);
	}

	public void fatal(Object msg) {
		m_logger.log(FQCN, Level.FATAL, msg, null);
	}

	/**
	 * Maps by the level's integer value. SEVERE is 1000, WARNING 900, CONFIG 700 and FINE 500, so
	 * INFO at 800 becomes INFO and FINER at 400 becomes TRACE.
	 */
	private static Level toLog4j(java.util.logging.Level level) {
		int v = level.intValue();
		// Only values above SEVERE, such as OFF, become FATAL.
		if (v > java.util.logging.Level.SEVERE.intValue())
			return Level.FATAL;
		if (v >= java.util.logging.Level.SEVERE.intValue())
			return Level.ERROR;
		if (v >= java.util.logging.Level.WARNING.intValue())
			return Level.WARN;
		// Both CONFIG and INFO land here.
		if (v >= java.util.logging.Level.CONFIG.intValue())
			return Level.INFO;
		if (v >= java.util.logging.Level.FINE.intValue())
			return Level.DEBUG;
		return Level.TRACE;
	}
}
