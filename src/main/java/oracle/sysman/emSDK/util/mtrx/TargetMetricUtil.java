/*
 * Looks up target type display names and per-type message texts in the repository, through the
 * connection of the current thread's execution context. It keeps them in two static caches shared
 * by all threads. Display names are cached per target type, and message sets per target type,
 * language and country. A lookup that finds nothing falls back to the type itself or to the
 * caller's default value. Alert messages go one step further: the found text is filled in with
 * comma-separated parameters by MessageFormat.
 */
package oracle.sysman.emSDK.util.mtrx;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Labels of target types and their metrics in the user's language. A target type's display
 * name is read from the repository's targets; its messages, by NLS id, from the repository's
 * message table, where the target type is the subsystem. Both are cached.
 */
public class TargetMetricUtil {

	private static final Log4jLogger s_log = Log4jLogger.getLogger(TargetMetricUtil.class);

	private static final String TYPE_LABEL_SQL =
		"SELECT MAX(type_display_name) FROM mgmt_targets WHERE target_type = ?";
	private static final String MESSAGES_SQL =
		"SELECT message_id, message FROM mgmt_messages WHERE subsystem = ? AND language_code = ? AND country_code = ?";

	/**
	 * Display names by target type, filled on first use; only names that were found are stored.
	 */
	private static final Map<String, String> s_typeLabels = new ConcurrentHashMap<String, String>();
	/**
	 * Each value is the complete set of message id to text for one type|language|country key, put
	 * here only once fully read.
	 */
	private static final Map<String, Map<String, String>> s_messages = new ConcurrentHashMap<String, Map<String, String>>();

	/** The target type's display name, or the type itself when the repository has none. */
	public static String getLocalizedTargetTypeLabel(String targetType) {
		if (targetType == null)
			return null;
		String label = s_typeLabels.get(targetType);
		if (label == null) {
			label = readTypeLabel(targetType);
			// Returns before the put, since a ConcurrentHashMap rejects null values; a type
			// without a name is read from the repository again on each call.
			if (label == null)
				return targetType;
			s_typeLabels.put(targetType, label);
		}
		return label;
	}

	/**
	 * The request plays no part, because display names are read without a locale.
	 */
	public static String getLocalizedTargetTypeLabel(ServletRequest request, String targetType) {
		return getLocalizedTargetTypeLabel(targetType);
	}

	public static String getLocalizedTargetTypeLabel(ServletContext context, Locale locale, String targetType) {
		return getLocalizedTargetTypeLabel(targetType);
	}

	/** The text of the NLS id among the target type's messages, else the default. */
	public static String getLocalizedLabel(ServletRequest request, String targetType, String defaultValue, String nlsId) {
		return lookup(NLSUtil.getClientLocale(request), targetType, defaultValue, nlsId);
	}

	public static String getLocalizedDisplayLabel(String targetType, String defaultValue, String nlsId) {
		return lookup(EMExecutionContext.getExecutionContext().getLocale(), targetType, defaultValue, nlsId);
	}

	/**
	 * An alert message in the user's language: the text of its NLS id (else the message as
	 * stored) with the comma-separated parameters put in for {0}, {1}...
	 */
	public static String getLocalizedSeverityMessage(String targetType, String message, String nlsId, String params) {
		return severityMessage(EMExecutionContext.getExecutionContext().getLocale(), targetType, message, nlsId, params);
	}

	public static String getLocalizedSeverityMessage(ServletRequest request, String targetType, String message,
			String nlsId, String params) {
		return severityMessage(NLSUtil.getClientLocale(request), targetType, message, nlsId, params);
	}

	public static String getLocalizedSeverityMessage(ServletContext context, Locale locale, String targetType,
			String message, String nlsId, String params) {
		return severityMessage(locale, targetType, message, nlsId, params);
	}

	private static String severityMessage(Locale locale, String targetType, String message, String nlsId, String params) {
		String text = lookup(locale, targetType, message, nlsId);
		// Text without '{', or with no parameters, is returned as found and not formatted.
		if (text == null || params == null || params.trim().length() == 0 || text.indexOf('{') < 0)
			return text;
		// Splits on commas and drops blanks around them: for params "a, b" and text "Value {0}
		// exceeds {1}" the result is "Value a exceeds b". The parts are strings, so they go in as
		// text, not as locale-formatted numbers.
		Object[] args = params.split("\\s*,\\s*");
		try {
			return new MessageFormat(text, locale).format(args);
		} catch (IllegalArgumentException e) {
			// A pattern that MessageFormat cannot parse, such as one with an unclosed '{', gives
			// back the unformatted text.
			return text;
		}
	}

	private static String lookup(Locale locale, String targetType, String defaultValue, String nlsId) {
		// Without an NLS id or a target type, the repository is not consulted at all.
		if (nlsId == null || targetType == null)
			return defaultValue;
		String text = messages(targetType, locale).get(nlsId);
		return text != null ? text : defaultValue;
	}

	private static Map<String, String> messages(String targetType, Locale locale) {
		// A locale with no country uses a single blank as the country code, in both the cache key
		// and the query; Locale "fr" for type "host" gives the key "host|fr| ".
		String country = locale.getCountry().length() == 0 ? " " : locale.getCountry();
		String key = targetType + "|" + locale.getLanguage() + "|" + country;
		Map<String, String> map = s_messages.get(key);
		if (map == null) {
			map = new HashMap<String, String>();
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				Connection conn = EMExecutionContext.getExecutionContext().getConnection();
				// With no connection, the empty set is returned without being cached, so a later
				// call tries the repository again.
				if (conn == null)
					return map;
				stmt = conn.prepareStatement(MESSAGES_SQL);
				stmt.setString(1, targetType);
				stmt.setString(2, locale.getLanguage());
				stmt.setString(3, country);
				rs = stmt.executeQuery();
				while (rs.next())
					map.put(rs.getString(1), rs.getString(2));
				// Cached only after every row is read; after an SQLException the partial set is
				// returned but not cached.
				s_messages.put(key, map);
			} catch (SQLException e) {
				s_log.warn("Cannot read messages of target type " + targetType, e);
			} finally {
				// Runs on every path, including the early return for a missing connection.
				JDBCUtil.close(stmt, rs);
			}
		}
		return map;
	}

	private static String readTypeLabel(String targetType) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Connection conn = EMExecutionContext.getExecutionContext().getConnection();
			if (conn == null)
				return null;
			stmt = conn.prepareStatement(TYPE_LABEL_SQL);
			stmt.setString(1, targetType);
			rs = stmt.executeQuery();
			// MAX makes the query return one row even for an unknown type, and its value is then
			// null; the caller turns that null into the type itself.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			s_log.warn("Cannot read the display name of target type " + targetType, e);
			return null;
		} finally {
			JDBCUtil.close(stmt, rs);
		}
	}
}
