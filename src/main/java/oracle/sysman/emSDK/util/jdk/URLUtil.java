package oracle.sysman.emSDK.util.jdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;

/**
 * Builds console page URLs: a page path followed by its properties and event as query
 * parameters, names and values URL-encoded in UTF-8.
 */
public class URLUtil {

	/** Name of the query parameter that carries a page event. */
	private static final String EVENT = "event";

	/** The page path with the event (any object, by its text) as the event parameter. */
	public static String getURL(String page, Object event) {
		return event == null ? page : appendEvent(page, event.toString());
	}

	public static String getURL(String page, Map props) {
		return getURL(page, props, null, true);
	}

	public static String getURL(String page, Map props, Map eventParams) {
		return getURL(page, props, eventParams, true);
	}

	/**
	 * The page path with the properties, then the event parameters, as query parameters;
	 * encoded unless encode is false. Null names or values are left out.
	 */
	public static String getURL(String page, Map props, Map eventParams, boolean encode) {
		StringBuilder sb = new StringBuilder(page == null ? "" : page);
		append(sb, props, encode);
		append(sb, eventParams, encode);
		return sb.toString();
	}

	public static String appendEvent(String url, String event) {
		StringBuilder sb = new StringBuilder(url);
		appendParam(sb, EVENT, event, true);
		return sb.toString();
	}

	public static String appendQueryParams(String url, Map params) {
		StringBuilder sb = new StringBuilder(url);
		append(sb, params, true);
		return sb.toString();
	}

	/** The page's URL relative to the console servlet: its name. */
	public static String getUixURL(BajaContext context, Page page) {
		return page.getName();
	}

	public static String getUixURL(BajaContext context, String path, Map props, Map eventParams) {
		return getURL(path, props, eventParams, true);
	}

	/** The URL with the session id added by the response when the client needs it. */
	public static String getUixURL(HttpServletRequest request, HttpServletResponse response,
			ServletContext context, String path, Map props, Map eventParams) {
		String url = getURL(path, props, eventParams, true);
		return response != null ? response.encodeURL(url) : url;
	}

	public static String encode(String s) {
		if (s == null)
			return null;
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decodes a UTF-8 URL-encoded value. */
	public static String decode(String s) {
		return decode(s, "UTF-8");
	}

	/** Decodes a URL-encoded value in the encoding; null means UTF-8 (a request without one). */
	public static String decode(String s, String enc) {
		try {
			return s == null ? null : URLDecoder.decode(s, enc == null ? "UTF-8" : enc);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void append(StringBuilder sb, Map params, boolean encode) {
		if (params == null)
			return;
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getKey() != null && e.getValue() != null)
				appendParam(sb, e.getKey().toString(), e.getValue().toString(), encode);
		}
	}

	private static void appendParam(StringBuilder sb, String name, String value, boolean encode) {
		sb.append(sb.indexOf("?") < 0 ? '?' : '&');
		sb.append(encode ? encode(name) : name).append('=').append(encode ? encode(value) : value);
	}
}
