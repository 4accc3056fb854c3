package oracle.sysman.util.jdk;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * URL helpers of the plain kind: parse, decode, and a page path with its parameters.
 */
public class URLUtil {

	public static URL getURL(String url) throws MalformedURLException {
		return new URL(url);
	}

	/** Decodes a UTF-8 URL-encoded value. */
	public static String decode(String s) {
		if (s == null)
			return null;
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The page path followed by the parameters as an encoded query string. */
	public static String getDestination(String page, Map params) {
		StringBuilder sb = new StringBuilder(page);
		if (params != null) {
			try {
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					sb.append(sb.indexOf("?") < 0 ? '?' : '&');
					sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}
}
