package oracle.sysman.emSDK.util.perf;

import java.util.ArrayDeque;
import java.util.Deque;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Times nested sections of work on the current thread: begin opens a section, end closes the
 * last one opened and logs its label and elapsed time. Logging happens when this class's
 * logger is at debug level.
 */
public class PerfLog {

	private static final PerfLog s_perf = new PerfLog(Log4jLogger.getLogger(PerfLog.class));

	private final Log4jLogger m_log;

	private final ThreadLocal<Deque<Object[]>> m_sections = new ThreadLocal<Deque<Object[]>>() {
		protected Deque<Object[]> initialValue() {
			return new ArrayDeque<Object[]>();
		}
	};

	PerfLog(Log4jLogger log) {
		m_log = log;
	}

	public static boolean isEnabled() {
		return s_perf.enabled();
	}

	public static void begin(String label) {
		s_perf.open(label);
	}

	public static void end() {
		s_perf.close(0);
	}

	boolean enabled() {
		return m_log.isDebugEnabled();
	}

	void open(String label) {
		m_sections.get().push(new Object[] { label, System.nanoTime() });
	}

	/** Closes the last section; logs it when it took at least thresholdMs. */
	void close(long thresholdMs) {
		Deque<Object[]> sections = m_sections.get();
		if (sections.isEmpty())
			return;
		Object[] section = sections.pop();
		long ms = (System.nanoTime() - (Long) section[1]) / 1000000L;
		if (ms >= thresholdMs && m_log.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < sections.size(); i++)
				sb.append("  ");
			m_log.debug(sb.append(section[0]).append(": ").append(ms).append(" ms"));
		}
	}
}
