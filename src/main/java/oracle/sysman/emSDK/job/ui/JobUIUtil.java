package oracle.sysman.emSDK.job.ui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.conn.ConnectionService;

/**
 * Helpers of the job pages: job type labels and messages from the job type registry
 * (MGMT_JOB_TYPE_INFO, MGMT_JOB_TYPE_DISPLAY_INFO, MGMT_JOB_TYPE_ERROR_MSGS), and error texts.
 */
public class JobUIUtil
{
	/** The resource bundle named for the job type's display, or null. */
	public static String getJobTypeBundle(HttpServletRequest request, String jobType)
	{
		String[] d = displayInfo(request, jobType);
		return d == null ? null : d[0];
	}

	/** The job type's display name in the client's locale; the job type itself when it has none. */
	public static String getLocalizedJobTypeLabel(HttpServletRequest request, String jobType)
	{
		String[] d = displayInfo(request, jobType);
		if (d == null)
			return jobType;
		if (d[0] != null && d[2] != null)
		{
			try
			{
				return ResourceBundle.getBundle(d[0], request.getLocale()).getString(d[2]);
			}
			catch (MissingResourceException e)
			{
				// the default name below
			}
		}
		return d[1] != null ? d[1] : jobType;
	}

	/** Status messages of all job types: "jobType$statusCode" to { message key, default text }. */
	public static Map getErrorMsgsFromRep(HttpServletRequest request)
	{
		Map<String, String[]> msgs = new HashMap<String, String[]>();
		try
		{
			PreparedStatement st = connection(request).prepareStatement("SELECT ji.JOB_TYPE, em.STATUS_CODE, em.NLSID,"
				+ " em.DEFAULT_TEXT FROM MGMT_JOB_TYPE_INFO ji, MGMT_JOB_TYPE_ERROR_MSGS em WHERE ji.JOB_TYPE_ID = em.JOB_TYPE_ID");
			try
			{
				ResultSet rs = st.executeQuery();
				while (rs.next())
					msgs.put(rs.getString(1) + "$" + rs.getInt(2), new String[] { rs.getString(3), rs.getString(4) });
			}
			finally
			{
				st.close();
			}
		}
		catch (SQLException e)
		{
			return null;
		}
		return msgs;
	}

	public static String getSQLExceptionMessage(SQLException e, HttpServletRequest request)
	{
		return getSQLExceptionMessage(e, request == null ? null : request.getLocale());
	}

	/** The database's message without its error code prefix and without further lines. */
	public static String getSQLExceptionMessage(SQLException e, Locale locale)
	{
		String msg = e.getMessage();
		if (msg == null)
			return String.valueOf(e.getErrorCode());
		msg = msg.replaceFirst("^[A-Z]{3}-\\d{5}: ", "");
		int nl = msg.indexOf('\n');
		return (nl < 0 ? msg : msg.substring(0, nl)).trim();
	}

	public static String getExceptionMessage(Throwable e)
	{
		if (e instanceof SQLException)
			return getSQLExceptionMessage((SQLException) e, (Locale) null);
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	/** { bundle, display name, display key } of the newest version of the job type, or null. */
	private static String[] displayInfo(HttpServletRequest request, String jobType)
	{
		try
		{
			PreparedStatement st = connection(request).prepareStatement("SELECT di.NLS_BUNDLE, di.DISPLAY_NAME, di.DISPLAY_NLSID"
				+ " FROM MGMT_JOB_TYPE_DISPLAY_INFO di, MGMT_JOB_TYPE_MAX_VERSIONS mv WHERE mv.JOB_TYPE_ID = di.JOB_TYPE_ID"
				+ " AND mv.JOB_TYPE = ? ORDER BY mv.MAJOR_VERSION DESC");
			try
			{
				st.setString(1, jobType);
				ResultSet rs = st.executeQuery();
				return rs.next() ? new String[] { rs.getString(1), rs.getString(2), rs.getString(3) } : null;
			}
			finally
			{
				st.close();
			}
		}
		catch (SQLException e)
		{
			return null;
		}
	}

	private static Connection connection(HttpServletRequest request) throws SQLException
	{
		return ConnectionService.getInstance().getConnection(request);
	}
}
