package oracle.sysman.util.jdk;

/**
 * A dotted version such as "10.2.0.5.0", compared part by part as numbers; missing parts
 * count as 0.
 */
public class Version implements Comparable<Version> {

	private final String m_version;

	public Version(String version) {
		m_version = version;
	}

	public int compareTo(Version other) {
		return compareTo(other.m_version);
	}

	public int compareTo(String other) {
		String[] a = m_version.trim().split("\\.");
		String[] b = other.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? num(a[i]) : 0;
			long y = i < b.length ? num(b[i]) : 0;
			if (x != y)
				return x < y ? -1 : 1;
		}
		return 0;
	}

	public boolean equals(Object o) {
		return o instanceof Version && compareTo((Version) o) == 0;
	}

	public int hashCode() {
		String[] a = m_version.trim().split("\\.");
		int n = a.length;
		while (n > 0 && num(a[n - 1]) == 0)
			n--;
		int h = 0;
		for (int i = 0; i < n; i++) {
			long v = num(a[i]);
			h = 31 * h + (int) (v ^ (v >>> 32));
		}
		return h;
	}

	public String toString() {
		return m_version;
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
