package oracle.sysman.emSDK.util.jdk;

/**
 * Versions: the release of the running console and the comparison of dotted version strings.
 */
public class VersionUtil {

	private static String s_version;

	/** Sets the release of the running console (done at start). */
	public static void setVersion(String version) {
		s_version = version;
	}

	/**
	 * The version of a component (a package name): the release set at start, else the version
	 * in the package's manifest, else null.
	 */
	public static String getVersion(String component) {
		if (s_version != null)
			return s_version;
		Package p = getPackage(component);
		return p != null ? p.getImplementationVersion() : null;
	}

	/** The title of a component: its package's manifest title, else the component's name. */
	public static String getTitle(String component) {
		Package p = getPackage(component);
		String title = p != null ? p.getImplementationTitle() : null;
		return title != null ? title : component;
	}

	public static int compareVersions(String v1, String v2) {
		return compareVersions(v1, v2, 0);
	}

	/**
	 * Compares dotted versions part by part as numbers (missing parts count as 0); parts &gt; 0
	 * compares only that many leading parts. Negative when v1 is older, positive when newer.
	 */
	public static int compareVersions(String v1, String v2, int parts) {
		String[] a = v1.trim().split("\\.");
		String[] b = v2.trim().split("\\.");
		int n = Math.max(a.length, b.length);
		if (parts > 0)
			n = Math.min(n, parts);
		for (int i = 0; i < n; i++) {
			long x = i < a.length ? num(a[i]) : 0;
			long y = i < b.length ? num(b[i]) : 0;
			if (x != y)
				return x < y ? -1 : 1;
		}
		return 0;
	}

	private static Package getPackage(String name) {
		return VersionUtil.class.getClassLoader().getDefinedPackage(name);
	}

	/** The number that a version part starts with (0 when none), as in "0beta". */
	private static long num(String part) {
		int i = 0;
		part = part.trim();
		while (i < part.length() && i < 18 && Character.isDigit(part.charAt(i)))
			i++;
		return i == 0 ? 0 : Long.parseLong(part.substring(0, i));
	}
}
