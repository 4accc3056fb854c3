package oracle.sysman.util.jdk;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Fully qualified names of hosts.
 */
public class HostNameResolution {

	/** The fully qualified name of this host. */
	public static String GetCanonicalHostName() {
		try {
			return InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/** The fully qualified name of the host, or the name as given when it cannot be resolved. */
	public static String GetCanonicalHostName(String host) {
		try {
			return InetAddress.getByName(host).getCanonicalHostName();
		} catch (UnknownHostException e) {
			return host;
		}
	}
}
