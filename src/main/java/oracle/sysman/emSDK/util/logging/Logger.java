/*
 * Hands out one logger per name and bundle name, kept in a static map, and logs through it with
 * helpers that build each record themselves. Each record goes through a level check first, carries
 * the one optional argument as its parameters and the logger's bundle, and takes as its source the
 * first stack frame outside this class. A name that the LogManager already holds gets its own
 * unregistered logger, tied to the root logger.
 */
package oracle.sysman.emSDK.util.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * A named logger of the java.util.logging kind. A logger made with a resource
 * bundle name takes message ids (such as "EM-00051") as messages; the bundle
 * gives their text, and {0} in the text takes the argument.
 */
public class Logger extends java.util.logging.Logger {

	/**
	 * Keyed by the name alone when there is no bundle, else by name|bundle, so one name with two
	 * bundles gives two separate loggers.
	 */
	private static final Map<String, Logger> s_loggers = new ConcurrentHashMap<String, Logger>();

	protected Logger(String name, String bundleName) {
		super(name, bundleName);
	}

	public static Logger getLogger(Class cls) {
		return getLogger(cls.getName(), null);
	}

	public static Logger getLogger(Class cls, String bundleName) {
		return getLogger(cls.getName(), bundleName);
	}

	public static Logger getLogger(String name) {
		return getLogger(name, null);
	}

	/**
	 * Synchronized so that two threads asking for the same new key cannot both build and register
	 * a logger.
	 */
	public static synchronized Logger getLogger(String name, String bundleName) {
		String key = bundleName == null ? name : name + "|" + bundleName;
		Logger logger = s_loggers.get(key);
		if (logger == null) {
			logger = new Logger(name, bundleName);
			// addLogger returns false when the LogManager already holds a logger of this name;
			// this one then stays outside the manager's tree, so the root logger is made its
			// parent for its records to reach the root handlers.
			if (!LogManager.getLogManager().addLogger(logger))
				logger.setParent(LogManager.getLogManager().getLogger(""));
			s_loggers.put(key, logger);
		}
		return logger;
	}

	public boolean isFinestEnabled() {
		return isLoggable(Level.FINEST);
	}

	public boolean isFinerEnabled() {
		return isLoggable(Level.FINER);
	}

	public boolean isFineEnabled() {
		return isLoggable(Level.FINE);
	}

	public boolean isConfigEnabled() {
		return isLoggable(Level.CONFIG);
	}

	public void finest(String msg, Throwable t) {
		record(Level.FINEST, msg, null, t);
	}

	public void finer(String msg, Throwable t) {
		record(Level.FINER, msg, null, t);
	}

	public void fine(String msg, Throwable t) {
		record(Level.FINE, msg, null, t);
	}

	public void info(String msg, Throwable t) {
		record(Level.INFO, msg, null, t);
	}

	public void info(String msg, Object arg) {
		record(Level.INFO, msg, arg, null);
	}

	public void config(String msg, Object arg) {
		record(Level.CONFIG, msg, arg, null);
	}

	public void warning(String msg, Throwable t) {
		record(Level.WARNING, msg, null, t);
	}

	public void severe(String msg, Throwable t) {
		record(Level.SEVERE, msg, null, t);
	}

	public void severe(String msg, Object arg) {
		record(Level.SEVERE, msg, arg, null);
	}

	/** Logs at INCIDENT level with one message argument and the failure. */
	public void incident(String msg, Object arg, Throwable t) {
		record(Level.INCIDENT, msg, arg, t);
	}

	/** Logs a record whose source is the caller of this logger, not the logger itself. */
	private void record(java.util.logging.Level level, String msg, Object arg, Throwable t) {
		// Returns before any record is built, so a disabled level costs only this check.
		if (!isLoggable(level))
			return;
		LogRecord rec = new LogRecord(level, msg);
		if (arg != null)
			rec.setParameters(new Object[] { arg });
		rec.setThrown(t);
		rec.setLoggerName(getName());
		rec.setResourceBundle(getResourceBundle());
		rec.setResourceBundleName(getResourceBundleName());
		StackTraceElement caller = callerFrame();
		if (caller != null) {
			rec.setSourceClassName(caller.getClassName());
			rec.setSourceMethodName(caller.getMethodName());
		}
		log(rec);
	}

	private static StackTraceElement callerFrame() {
		// The first frames are callerFrame, record and the public level method, all of this class,
		// so the first frame of another class is the code that called the logger.
		for (StackTraceElement e : new Throwable().getStackTrace())
			if (!e.getClassName().equals(Logger.class.getName()))
				return e;
		return null;
	}
}
