/*
 * Loads the root causes of one severity by calling mgmt_rca.get_rca_notif_content once from the
 * constructor. Each cursor row becomes an RcaCause, and the target time zone and severity
 * timestamp returned with the cursor are kept alongside. Each cause is given this object, and the
 * protected bundle helpers build localized text from RCAResourceBundle with MessageFormat. The
 * caller keeps ownership of the connection, which the constructor leaves open.
 */
package oracle.sysman.emdrep.rca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.resources.RCAResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class RcaResults
{
	static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");

	private String severityGuid;
	//storage for causes
	private ArrayList causes;
	
	private Timestamp severityTimestamp;
	private String targetTimezone;

	// Useful members to maintain.
	protected ServletContext servletContext;
	protected HttpServletRequest request;
	protected Locale locale;
	protected ResourceBundle bundle;
	private OracleConnection connection;
	
	//the list of severityGuids
	private ArrayList severityGuidList;

	protected RcaResults( String severityGuid, ServletContext servletContext,  Locale locale, OracleConnection connection )
	throws SQLException
	{
		this.severityGuid = severityGuid;
		this.servletContext = servletContext;
		this.locale = locale;
		this.connection = connection;
		// closeConn is false, so the caller's connection stays open. A SQLException from the query
		// propagates out of the constructor.
		initResults( connection, false );

	}

	public ArrayList  getRootCauses()
	{
		return causes;	
	}

	public String getSeverityGuid()
	{
		return severityGuid;
	}

	/*
	 * Initializes the results by querying for the cause/effect data. The closeConn
	 * parameter determines whether or not the caller would like us to close the
	 * connection.
	 */
	private void initResults(OracleConnection connection, boolean closeConn)
	throws SQLException
	{
		// A non-null list means the results were already loaded. The list is created before the
		// query runs, so a failed query leaves an empty list that later calls will not refill.
		if(causes != null)
		{
			return;
		}

		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		ResultSet cursor = null;

		// Parameter 1 is the severity guid as hex text, turned into RAW by HEXTORAW. Parameters 2
		// to 4 return the cause cursor, the target time zone and the severity timestamp.
		String sql = "BEGIN mgmt_rca.get_rca_notif_content(HEXTORAW(?), ?, ?, ?); END;";

		causes = new ArrayList();

		try
		{
			stmt = (OracleCallableStatement) connection.prepareCall(sql);
			stmt.setString(1, severityGuid);
			stmt.registerOutParameter(2, OracleTypes.CURSOR);
			stmt.registerOutParameter(3, Types.VARCHAR);
			stmt.registerOutParameter(4, Types.TIMESTAMP);

			stmt.execute();
			
			setTargetTimezone(stmt.getString(3));
			setSeverityTimestamp(stmt.getTimestamp(4));
			
			cursor = stmt.getCursor(2);
			RcaCause cause;

			while(cursor.next())
			{
				cause = new RcaCause(this);
				cause.setTargetName( cursor.getString("TARGETNAME"));
				cause.setTargetType( cursor.getString("TARGETTYPE"));

				// Source types 0 and 2 read the V-prefixed columns. Type 4 reads the same columns
				// plus severityguid as the event instance id. Any other type reads the R-prefixed
				// columns.
				int sourceType = cursor.getInt("SOURCETYPE");
				cause.setEventSourceType(sourceType);
				if( (sourceType == 2) || (sourceType == 0) )
				{
					cause.setCollectionTime(cursor.getTimestamp("VTIMESTAMP"));
					cause.setMessage( cursor.getString("VMESSAGE"),
						cursor.getString("VMSGNLSID"), cursor.getString("VMSGPARAMS") );
				}
				else if(sourceType == 4)
				{
					cause.setCollectionTime(cursor.getTimestamp("VTIMESTAMP"));
					cause.setEventInstanceId(cursor.getString("severityguid"));
					cause.setMessage( cursor.getString("VMESSAGE"),
							cursor.getString("VMSGNLSID"), cursor.getString("VMSGPARAMS") );

				}
				else
				{
					cause.setCollectionTime(cursor.getTimestamp("RTIMESTAMP"));
					cause.setMessage( cursor.getString("RMESSAGE"),
						cursor.getString("RMSGNLSID"), cursor.getString("RMSGPARAMS") );
				}

				causes.add(cause);
			}
		}
		finally
		{
			// Statement and cursor are closed even when the call or a row read fails.
			JDBCUtil.close(stmt, cursor);
			if(closeConn)
			{
				JDBCUtil.close(connection);
			}

		}
	}
	
	private void setSeverityGuid(String severityGuid)
	{
		this.severityGuid = severityGuid;
	}
	
	private void setSeverityTimestamp(Timestamp severityTimestamp)
	{
		this.severityTimestamp = severityTimestamp;
	}
	
	public Timestamp getSeverityTimestamp()
	{
		return severityTimestamp;
	}
	
	private void setTargetTimezone(String targetTimezone)
	{
		this.targetTimezone = targetTimezone;
	}
	
	public String getTargetTimezone()
	{
		return targetTimezone;
	}

	/*
	 * Bundle management
	 */
	protected ResourceBundle getBundle(String bundleName)
	{
		// The first bundle loaded is cached, so later calls return it whatever bundleName they
		// pass.
		if(bundle == null)
		{
			bundle = ResourceBundle.getBundle(bundleName, getLocale());
		}

		return bundle;
	}

	protected ResourceBundle getBundle()
	{
		return getBundle(RCAResourceBundle.class.getName());
	}

	protected String getString(String id, String[] args)
	{
		String str = getBundle().getString(id);
		// MessageFormat runs only with non-empty args, so without them braces and apostrophes in
		// the text come back unchanged.
		if((args != null) && (args.length > 0))
		{
			str = MessageFormat.format(str, args);
		}

		return str;
	}

	private Locale getLocale()
	{
		if(locale != null)
		{
			return locale;
		}

		// request must be set whenever locale is null, because its locale is used as the fallback.
		return request.getLocale();
	}
}
