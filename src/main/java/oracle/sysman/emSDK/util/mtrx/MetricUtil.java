package oracle.sysman.emSDK.util.mtrx;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Labels and icons of alert severities and availability states. Severity codes: 15 clear,
 * 18 informational, 20 warning, 25 critical; 115/125 agent unreachable end/start, 215/225
 * blackout end/start, 315/325 metric error end/start. Availability: 0 down, 1 up, 2 error,
 * 3 agent down, 4 unreachable, 5 blackout, 6 pending.
 */
public class MetricUtil {

	private static final String[] AVAIL_KEYS = { "AVAIL_DOWN", "AVAIL_UP", "AVAIL_ERROR", "AVAIL_AGENT_DOWN",
		"AVAIL_UNREACHABLE", "AVAIL_BLACKOUT", "AVAIL_UNKNOWN" };
	private static final String[] AVAIL_ICONS = { "down", "up", "error", "agentDown", "unreachable",
		"blackout", "pending" };

	public static String getSeverityLabel(HttpServletRequest request, int severity) {
		String key = severityKey(severity);
		ResourceBundle rb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
		return key != null ? rb.getString(key) : rb.getString("UNKNOWN");
	}

	/** The severity's icon, relative to the console's context root. */
	public static String getSeverityIconSource(int severity) {
		switch (severity) {
		case 15:
			return "images/clear.gif";
		case 18:
			return "images/info.gif";
		case 20:
			return "images/warning.gif";
		case 25:
			return "images/critical.gif";
		case 115:
		case 125:
			return "images/unreachable.gif";
		case 215:
		case 225:
			return "images/blackout.gif";
		case 315:
		case 325:
			return "images/metricError.gif";
		default:
			return "images/unknown.gif";
		}
	}

	/** The severity's icon with the request's context path. */
	public static String getSeverityIconDest(HttpServletRequest request, int severity) {
		return request.getContextPath() + "/" + getSeverityIconSource(severity);
	}

	public static String getAvailabilityLabel(HttpServletRequest request, int status) {
		return getAvailabilityLabel(NLSUtil.getClientLocale(request), status);
	}

	public static String getAvailabilityLabel(Locale locale, int status) {
		ResourceBundle rb = ResourceBundle.getBundle(SDKUIMsg.class.getName(), locale);
		return rb.getString(status >= 0 && status < AVAIL_KEYS.length ? AVAIL_KEYS[status] : "AVAIL_COMBINED_UNKNOWN");
	}

	/** Small availability icon, relative to the context root. */
	public static String getAvailShortIconSource(int status) {
		return "images/" + availIcon(status) + ".gif";
	}

	/** Large (traffic light) availability icon, relative to the context root. */
	public static String getAvailTrafficIconSource(int status) {
		return "images/" + availIcon(status) + "Large.gif";
	}

	/**
	 * The key of a metric row with several key columns: the MD5 digest of the values joined
	 * by ';', in upper-case hexadecimal.
	 */
	public static String getCompositeKeyGuid(String[] keyValues) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keyValues.length; i++) {
			if (i > 0)
				sb.append(';');
			sb.append(keyValues[i]);
		}
		return GUIDGen.generateGUID(sb.toString());
	}

	private static String availIcon(int status) {
		return status >= 0 && status < AVAIL_ICONS.length ? AVAIL_ICONS[status] : "unknown";
	}

	private static String severityKey(int severity) {
		switch (severity) {
		case 15:
			return "SEV_CLEAR";
		case 18:
			return "SEV_INFORMATIONAL";
		case 20:
			return "SEV_WARNING";
		case 25:
			return "SEV_CRITICAL";
		case 115:
			return "SEV_UNREACHABLE_CLEAR";
		case 125:
			return "SEV_UNREACHABLE_START";
		case 215:
			return "SEV_BLACKOUT_END";
		case 225:
			return "SEV_BLACKOUT_START";
		case 315:
			return "SEV_METRIC_ERROR_CLEAR";
		case 325:
			return "SEV_METRIC_ERROR_START";
		default:
			return null;
		}
	}
}
