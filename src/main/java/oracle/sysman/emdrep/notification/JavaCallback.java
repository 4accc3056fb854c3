/*
 * Hands one notification to a Java listener object and picks the message form by the listener's
 * type. The contents must be a JavaContent. The finally block then gives back any connection the
 * helper opened, whether notify returns or throws. Retry and failure exceptions from notify reach
 * the caller unchanged.
 */
package oracle.sysman.emdrep.notification;

import java.sql.SQLException;

import oracle.sysman.emSDK.notification.EventNotificationListener;
import oracle.sysman.emSDK.notification.EventNotificationMessage;
import oracle.sysman.emSDK.notification.NotificationFailureException;
import oracle.sysman.emSDK.notification.NotificationHelper;
import oracle.sysman.emSDK.notification.NotificationListener;
import oracle.sysman.emSDK.notification.NotificationMessage;
import oracle.sysman.emSDK.notification.NotificationRetryException;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Delivers notifications to Java callback listeners
 */
public class JavaCallback
{
   static final Log4jLogger s_log = Log4jLogger.getLogger(JavaCallback.class);

   /**
    * Passes the notification to the listener and returns the helper's connection afterwards
    */
   
   public static void executeCallback(Object callbackObject, NotificationContent contents, ConnectionService connSvc) throws NotificationRetryException, NotificationFailureException
   {
	   // The helper wraps connSvc for the listener; isConnectionOpen later tells whether the
	   // listener took a connection.
	   NotificationHelper nh = new NotificationHelper(connSvc);
	   NotificationMessage nm;
	   EventNotificationMessage enm;

	   try
	   {
		   // Any other object is cast to EventNotificationListener, and a type that is neither
		   // throws ClassCastException.
		   if (callbackObject instanceof NotificationListener)
		   {
			   // The message is built lazily from the source type and is null for types other than
			   // 1, 3, 4 and 9.
			   nm = ((JavaContent)contents).getNotificationMessage();
			   ((NotificationListener)callbackObject).notify(nm, nh);
		   }
		   else
		   {
			   enm = ((JavaContent)contents).getEventNotificationMessage();
			   ((EventNotificationListener)callbackObject).notify(enm, nh);
		   }
	   }
	   
	   finally
	   {
		   try
		   {
			   if (nh.isConnectionOpen())
				   connSvc.returnJavaNotificationConnection(nh.getConnection());
		   }
		   catch (SQLException ignore)
		   {
			   // The SQLException is swallowed, so an exception from notify still reaches the
			   // caller.
			   if (s_log.isInfoEnabled())
			   {
		         s_log.info("Java notification connection not closed successfully");
			   }
		   }
	   }
   }
}
