/*
 * Answers whether a target type has a property flag, such as being a group or a service, and lists
 * the target types found among the repository's targets. Every is-method goes through hasFlag.
 * hasFlag reads a type's properties whose value is "1" once through ConnectionService and keeps
 * them in a static map that all threads share. getAllTargetTypes queries again on each call over
 * the execution context's connection and caches nothing.
 */
package oracle.sysman.emSDK.util.tgt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * What kind of target a target type is (group, system, service...), from the type properties
 * in the repository; and the list of known target types.
 */
public class TargetUtil {

	private static final Log4jLogger s_log = Log4jLogger.getLogger(TargetUtil.class);

	/**
	 * Only properties whose value is the string "1" count as set, so any other value leaves the
	 * flag false.
	 */
	private static final String TYPE_FLAGS_SQL =
		"SELECT property_name FROM mgmt_type_properties WHERE target_type = ? AND property_value = ?";
	/**
	 * Grouping gives one row per type. MAX picks one display name when targets of a type differ,
	 * and it is null only when every one is null.
	 */
	private static final String TARGET_TYPES_SQL =
		"SELECT target_type, MAX(type_display_name) FROM mgmt_targets GROUP BY target_type ORDER BY target_type";

	/** Type properties set to "1" for each target type. */
	private static final Map<String, Set<String>> s_typeFlags = new ConcurrentHashMap<String, Set<String>>();

	public static boolean isGroup(HttpServletRequest request, String targetType) {
		return hasFlag(request, targetType, "is_group");
	}

	public static boolean isRedundancyGroup(HttpServletRequest request, String targetType) {
		return hasFlag(request, targetType, "is_redundancy_group");
	}

	public static boolean isSystem(HttpServletRequest request, String targetType) {
		return hasFlag(request, targetType, "is_system");
	}

	public static boolean isService(HttpServletRequest request, String targetType) {
		return hasFlag(request, targetType, "is_service");
	}

	public static boolean isAggregateService(HttpServletRequest request, String targetType) {
		return hasFlag(request, targetType, "is_aggregate");
	}

	/**
	 * Each target type of the repository's targets as a map with "name" (the type) and "label"
	 * (its display name, else the type), sorted by type; empty without a repository.
	 */
	public static List<HashMap> getAllTargetTypes() {
		List<HashMap> types = new ArrayList<HashMap>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Connection conn = EMExecutionContext.getExecutionContext().getConnection();
			// With no connection the list is empty, the same as a repository with no targets.
			if (conn == null)
				return types;
			stmt = conn.prepareStatement(TARGET_TYPES_SQL);
			rs = stmt.executeQuery();
			while (rs.next()) {
				HashMap<String, String> type = new HashMap<String, String>();
				type.put("name", rs.getString(1));
				// For example, type "host" with display names null and "Host" gets label "Host",
				// and if every name is null it gets label "host".
				type.put("label", rs.getString(2) != null ? rs.getString(2) : rs.getString(1));
				types.add(type);
			}
		} catch (SQLException e) {
			// Rows read before the error stay in the returned list.
			s_log.error("Cannot read the target types", e);
		} finally {
			JDBCUtil.close(stmt, rs);
		}
		return types;
	}

	private static boolean hasFlag(HttpServletRequest request, String targetType, String flag) {
		// A null type has no flags and never reaches the repository.
		if (targetType == null)
			return false;
		Set<String> flags = s_typeFlags.get(targetType);
		if (flags == null) {
			flags = readFlags(request, targetType);
			// A failed read, from no connection or an SQL error, is not cached, so the next call
			// tries again. A type with no flags caches an empty set and is not read again.
			if (flags == null)
				return false;
			// Entries are never removed, so this map does not see flags changed later in the
			// repository.
			s_typeFlags.put(targetType, flags);
		}
		return flags.contains(flag);
	}

	private static Set<String> readFlags(HttpServletRequest request, String targetType) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			ConnectionService cs = ConnectionService.getInstance();
			// The connection comes from ConnectionService for the request, and if there is no
			// service or no connection the result is null.
			Connection conn = cs != null ? cs.getConnection(request) : null;
			if (conn == null)
				return null;
			stmt = conn.prepareStatement(TYPE_FLAGS_SQL);
			stmt.setString(1, targetType);
			stmt.setString(2, "1");
			rs = stmt.executeQuery();
			Set<String> flags = new HashSet<String>();
			while (rs.next())
				flags.add(rs.getString(1));
			return flags;
		} catch (SQLException e) {
			s_log.error("Cannot read the properties of target type " + targetType, e);
			return null;
		} finally {
			JDBCUtil.close(stmt, rs);
		}
	}
}
