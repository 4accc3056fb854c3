package oracle.sysman.emSDK.util.http;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.VersionUtil;

/**
 * What the client of a request is, read from its User-Agent header: a browser (its name,
 * version and system) or one of the console's command-line and test clients.
 */
public class UserAgentUtil {

	private static final String[][] BROWSERS = {
		{ "MSIE", "MSIE " }, { "MSIE", "Trident/" }, { "Edge", "Edg/" }, { "Firefox", "Firefox/" },
		{ "Chrome", "Chrome/" }, { "Safari", "Version/" }, { "Opera", "Opera/" } };

	public static boolean isUserAgentEmctl(HttpServletRequest request) {
		return agentContains(request, "emctl");
	}

	public static boolean isUserAgentEmCli(HttpServletRequest request) {
		return agentContains(request, "emcli");
	}

	public static boolean isUserAgentWebTester(HttpServletRequest request) {
		return agentContains(request, "webtester");
	}

	/** MSIE, Edge, Firefox, Chrome, Safari or Opera; null for another client. */
	public static String getBrowserName(HttpServletRequest request) {
		String[] b = browser(agent(request));
		return b != null ? b[0] : null;
	}

	/** The browser's version as the User-Agent gives it, or null. */
	public static String getBrowserVersion(HttpServletRequest request) {
		String ua = agent(request);
		String[] b = browser(ua);
		if (b == null)
			return null;
		int start = ua.indexOf(b[1]) + b[1].length();
		int end = start;
		while (end < ua.length() && (Character.isDigit(ua.charAt(end)) || ua.charAt(end) == '.'))
			end++;
		return ua.substring(start, end);
	}

	/** WIN..., MAC, LINUX or UNIX (upper case), or null when the header does not say. */
	public static String getBrowserOS(HttpServletRequest request) {
		String ua = agent(request).toUpperCase(Locale.ENGLISH);
		int win = ua.indexOf("WINDOWS NT");
		if (win >= 0)
			return "WIN NT" + ua.substring(win + 10).split("[;)]")[0].trim();
		if (ua.indexOf("WIN") >= 0)
			return "WIN";
		if (ua.indexOf("MAC OS") >= 0 || ua.indexOf("MACINTOSH") >= 0)
			return "MAC";
		if (ua.indexOf("LINUX") >= 0)
			return "LINUX";
		if (ua.indexOf("X11") >= 0)
			return "UNIX";
		return null;
	}

	/** Compares dotted versions: negative when v1 is older than v2, positive when newer. */
	public static int compareVersion(String v1, String v2) {
		return VersionUtil.compareVersions(v1, v2);
	}

	private static String[] browser(String ua) {
		if (ua.indexOf("Opera") >= 0)
			return BROWSERS[6];
		for (String[] b : BROWSERS)
			if (ua.indexOf(b[1]) >= 0 && (!"Safari".equals(b[0]) || ua.indexOf("Safari/") >= 0))
				return b;
		return null;
	}

	private static boolean agentContains(HttpServletRequest request, String client) {
		return agent(request).toLowerCase(Locale.ENGLISH).indexOf(client) >= 0;
	}

	private static String agent(HttpServletRequest request) {
		String ua = request != null ? request.getHeader("User-Agent") : null;
		return ua != null ? ua : "";
	}
}
