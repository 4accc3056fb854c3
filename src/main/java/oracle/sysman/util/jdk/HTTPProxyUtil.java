package oracle.sysman.util.jdk;

import java.util.StringTokenizer;

import HTTPClient.AuthorizationInfo;
import HTTPClient.HTTPConnection;
import HTTPClient.ParseException;

/**
 * The HTTP proxy through which the console reaches agents and other hosts.
 */
public class HTTPProxyUtil {

	/**
	 * Sends HTTP connections through the proxy, except to the hosts listed in dontProxyFor
	 * (separated by commas, semicolons, '|' or blanks); user and password, when given, answer
	 * the proxy's basic authentication for the realm.
	 */
	public static void setProxyInfo(String host, int port, String realm, String user, String pwd,
			String dontProxyFor) {
		HTTPConnection.setProxyServer(host, port);
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", host);
		System.setProperty("https.proxyPort", String.valueOf(port));
		if (dontProxyFor != null) {
			StringBuilder nonProxy = new StringBuilder();
			StringTokenizer st = new StringTokenizer(dontProxyFor, ",;| \t");
			while (st.hasMoreTokens()) {
				String h = st.nextToken();
				try {
					HTTPConnection.dontProxyFor(h);
				} catch (ParseException e) {
					throw new IllegalArgumentException("Bad host in dontProxyFor: " + h, e);
				}
				nonProxy.append(nonProxy.length() > 0 ? "|" : "").append(h);
			}
			System.setProperty("http.nonProxyHosts", nonProxy.toString());
		}
		if (user != null && pwd != null)
			AuthorizationInfo.addBasicAuthorization(host, port, realm, user, pwd);
	}
}
