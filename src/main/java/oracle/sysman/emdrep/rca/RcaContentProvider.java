/*
 * Builds root cause notification content for an event by reading its severity_guid, running
 * RcaResults over the held connection and wrapping the results. The connection is cast to
 * OracleConnection, so any other Connection fails with ClassCastException.
 */
package oracle.sysman.emdrep.rca;

import java.sql.Connection;
import java.util.Locale;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.events.evtmodel.IReadOnlyEvent;
import oracle.sysman.emdrep.notification.Notification;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class RcaContentProvider 
{

	private OracleConnection connection;
	
	private RcaContentProvider(Connection connection) {
		this.connection = (OracleConnection) connection;
	}
	
	/**
	 * Each call returns a new provider.
	 */
	public static synchronized  RcaContentProvider getInstance(Connection connection) {
		return new RcaContentProvider(connection);
	}
	
	/**
	 * Uses the JVM default locale.
	 */
	public RcaNotificationContent getContent(Notification notif, ServletContext servletContext) 
	{
		// content is only provided for device type 1
		if (notif.getDeviceType() != 1) 
		{
			return null;
		}

		IReadOnlyEvent event = notif.getEvent();

		return getContent(event, servletContext, Locale.getDefault());
	}

	public RcaNotificationContent getContent(IReadOnlyEvent event, ServletContext context, Locale locale) 
	{
		String sevGuid = event.getTypeSpecificAttribs().get("severity_guid");
		// Without a severity guid there is nothing to analyse.
		if (sevGuid == null) 
		{
			 s_log.debug("severity_guid attribute value is null");
			return null;
		}

		RcaNotificationContent content = null;
		RcaResults             results = null;
		
		try {
			results = new RcaResults(sevGuid, context, locale, connection);
			content = new RcaNotificationContent(results);
		} catch (Throwable t) {
			 s_log.debug(t);
		}
		
		return content;
	}
	
     static final Log4jLogger s_log = Log4jLogger.getInstance( "em.rca" );
}
