package oracle.sysman.provision.dlib.util;

import oracle.sysman.emSDK.util.logging.Logger;

/**
 * Utility class for conditional logging
 * The sole object of this class is to check whether a log level is enabled
 * before logging a message.
 */
public class LogUtil {
	/**
	 * conditional logging statement with finer logging level
	 */
	public static void entering(Logger logger, String sourceClass, String sourceMethod, Object[] params) {
		// Entry and exit tracing runs at the finer level, so the logger is called only when finer
		// is enabled. The caller has already evaluated its arguments before this check runs.
		if (logger.isFinerEnabled())
			logger.entering(sourceClass, sourceMethod, params);
		
	}
	/**
	 * conditional logging statement with finer logging level
	 */
	public static void entering(Logger logger, String sourceClass, String sourceMethod) {
		if (logger.isFinerEnabled())
			logger.entering(sourceClass, sourceMethod);
		
	}

	/**
	 * conditional logging statement with finer logging level
	 */
	public static void exiting(Logger logger, String sourceClass, String sourceMethod, Object[] params) {
		if (logger.isFinerEnabled())
			logger.exiting(sourceClass, sourceMethod, params);
		
	}
	
	/**
	 * conditional logging statement with finer logging level
	 */
	public static void exiting(Logger logger, String sourceClass, String sourceMethod) {
		if (logger.isFinerEnabled())
			logger.exiting(sourceClass, sourceMethod);
		
	}

	
	/**
	 * conditional logging statement with finer logging level
	 */
	public static void throwing(Logger logger, String sourceClass, String sourceMethod, Throwable thrown) {
		if (logger.isFinerEnabled())
			logger.throwing(sourceClass, sourceMethod, thrown);
		
	}
	
	/**
	 * conditional logging statement with logging level fine
	 */
	public static void fine(Logger logger, String msg) {
		// The check skips only the logger call; the caller builds msg regardless. A null logger
		// throws NullPointerException.
		if (logger.isFineEnabled())
			logger.fine(msg);
		
	}

	/**
	 * conditional logging statement with logging level fine
	 */
	public static void fine(Logger logger, String msg, Throwable thrown) {
		if (logger.isFineEnabled())
			logger.fine(msg, thrown);
		
	}

	/**
	 * conditional logging statement with logging level finer
	 */
	public static void finer(Logger logger, String msg) {
		if (logger.isFinerEnabled())
			logger.finer(msg);
		
	}

	/**
	 * conditional logging statement with logging level finer
	 */
	public static void finer(Logger logger, String msg, Throwable thrown) {
		if (logger.isFinerEnabled())
			logger.finer(msg, thrown);
	}

	/**
	 * conditional logging statement with logging level finest
	 */
	public static void finest(Logger logger, String msg) {
		// Finest is the most detailed level here, so these calls are usually skipped.
		if (logger.isFinestEnabled())
			logger.finest(msg);
	}
		
	/**
	 * conditional logging statement with logging level finest
	 */
	public static void finest(Logger logger, String msg, Throwable thrown) {
		if (logger.isFinestEnabled())
			logger.finest(msg, thrown);
	}

}
