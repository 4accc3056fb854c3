package oracle.sysman.eml.ip.rep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Repository access of the report pages.
 */
public class IPRepository
{
	private static Log4jLogger s_log = Log4jLogger.getInstance(IPRepository.class);

	private static final String NAMED_SQL_QUERY =
		"SELECT SQL_STATEMENT FROM MGMT_IP_SQL_STATEMENTS WHERE NAME = ?";

	/**
	 * @return the SQL statement stored under the name, or null when there is none or the
	 * repository cannot be read (logged)
	 */
	public static String getNamedSQLStatement(ServletContext context, HttpServletRequest request, String name)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
			if (connSrv == null)
				return null;

			// the request's connection is given back when the request ends
			Connection conn = connSrv.getConnection(request);
			stmt = conn.prepareStatement(NAMED_SQL_QUERY);
			stmt.setString(1, name);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
		catch (SQLException e)
		{
			s_log.error("Unable to read the named SQL statement " + name, e);
			return null;
		}
		finally
		{
			JDBCUtil.close(stmt, rs);
		}
	}
}
