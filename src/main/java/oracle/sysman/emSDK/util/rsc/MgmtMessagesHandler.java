/*
 * Reads one subsystem's message id and text pairs for one locale from the message table and
 * returns them as a new map. It queries over the current execution context's connection. The cache
 * key holds only the handler key and the subsystem, so the locale is not part of it. On an SQL
 * error it logs the error and returns whatever rows were read before it.
 */
package oracle.sysman.emSDK.util.rsc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Reads a subsystem's messages in one language and country from the repository's message
 * table; a blank country is stored as one space.
 */
class MgmtMessagesHandler implements ProxyHandler {

	private static final Log4jLogger s_log = Log4jLogger.getLogger(MgmtMessagesHandler.class);

	private static final String SQL = "SELECT message_id, message FROM mgmt_messages"
		+ " WHERE subsystem = ? AND language_code = ? AND country_code = ?";

	public String getCacheKey(ProxyContext context) {
		// The context must be a MgmtMessagesContext, or the cast fails. For example, subsystem
		// "CORE" gives the key "mgmt_messages:CORE".
		return MgmtMessagesContext.MGMT_MESSAGES_HANDLER + ":" + ((MgmtMessagesContext) context).getSubsystem();
	}

	public Map<String, String> getMessages(ProxyContext context, Locale locale) {
		Map<String, String> messages = new HashMap<String, String>();
		// An empty or whitespace-only country is sent as one space, the stored form of a blank
		// country. For example, Locale "en" queries country_code ' ', and "en_US" queries "US".
		String country = locale.getCountry().trim().length() == 0 ? " " : locale.getCountry();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Connection conn = EMExecutionContext.getExecutionContext().getConnection();
			// With no connection the map comes back empty, and ProxyManager does not cache an
			// empty map.
			if (conn == null)
				return messages;
			stmt = conn.prepareStatement(SQL);
			stmt.setString(1, ((MgmtMessagesContext) context).getSubsystem());
			stmt.setString(2, locale.getLanguage());
			stmt.setString(3, country);
			rs = stmt.executeQuery();
			while (rs.next())
				messages.put(rs.getString(1), rs.getString(2));
		} catch (SQLException e) {
			s_log.error("Cannot read repository messages", e);
		} finally {
			// The result set is closed before its statement, and a failure to close is only logged
			// at debug level.
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				s_log.debug("close failed", e);
			}
		}
		return messages;
	}
}
