package oracle.sysman.emSDK.util.perf;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * PerfLog for the timing of page requests, under its own logger.
 */
public class ServletPerfLog {

	private static final PerfLog s_perf = new PerfLog(Log4jLogger.getLogger(ServletPerfLog.class));

	public static boolean isEnabled() {
		return s_perf.enabled();
	}

	public static void begin(String label) {
		s_perf.open(label);
	}

	public static void end() {
		s_perf.close(0);
	}

	/** Ends the last section; it is logged only when it took at least thresholdMs. */
	public static void endWithThreshold(long thresholdMs) {
		s_perf.close(thresholdMs);
	}
}
