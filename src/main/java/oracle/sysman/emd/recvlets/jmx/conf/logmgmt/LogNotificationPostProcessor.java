/*
 * Turns a JMX log-rule notification into an alert. processNotification reads the rule name,
 * severity, match count and most recent LogRecord from the notification's user data. It drops
 * records whose topology node id differs from the configured one and builds an Alert whose text
 * quotes the rule, the count and a shortened log message. It then attaches a fixed list of alert
 * context entries read from the record's fields. The alert is returned together with key parts
 * made of the rule name and the record's timestamp.
 */
package oracle.sysman.emd.recvlets.jmx.conf.logmgmt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.Notification;

import oracle.core.ojdl.reader.LogRecord;
import oracle.sysman.core.model.logmgmt.mas.MASUtil;
import oracle.sysman.emSDK.emd.dtd.Alert;
import oracle.sysman.emSDK.emd.dtd.AlertContext;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.CustomProcessedNotification;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.JMXRecvletException;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.NotificationDescriptor;
import oracle.sysman.emSDK.emd.recvlet.jmx.core.NotificationPostProcessor;
import oracle.sysman.emSDK.logmgmt.SearchTag;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class LogNotificationPostProcessor implements
		NotificationPostProcessor {
	private static final Log4jLogger m_log = Log4jLogger.getLogger(LogNotificationPostProcessor.class);

	/**
	 * Character limit for the log text quoted inside the alert message.
	 */
	private static final int MAX_MSG_LENGTH = 768;
	/**
	 * Byte limit for the text carried in the odl_message_text context entry. It is checked against
	 * the encoded length, not the character count.
	 */
	private static final int ALERT_CONTEXT_MSG_MAX_LENGTH = 4000;
	private static final String NOTIF_MSG_NLSID ="odl_message_alert_defined_message";
	
	
	public LogNotificationPostProcessor(){
		
	}
	
	/**
	 * Returns null when the record belongs to another topology node; otherwise it returns a result
	 * holding the alert and its key parts. The user data must be a HashMap with name, severity,
	 * count and LogRecord entries.
	 */
	public CustomProcessedNotification processNotification(
			String targetName, String targetType, String metricName,
			MBeanServerConnection mbsConnection, Properties pushDescriptorProperties,
			Notification notification, NotificationDescriptor notifDesc)
			throws JMXRecvletException {

		LogCustomProcessedNotification result = new LogCustomProcessedNotification();

		String severityColumn = pushDescriptorProperties.getProperty("severityCol");
		HashMap userData = (HashMap)notification.getUserData();
		String ruleName = (String) userData.get("name");
		String topologyNodeID =
		      pushDescriptorProperties.getProperty(
		        "topologyNodeID");

		// The null check runs on the raw, still URL-encoded name, before decoding. Decoding turns,
		// for example, a+b into "a b".
		if(ruleName == null)
			throw new JMXRecvletException("Rule name is empty in received notification");
		

		try {
			ruleName = URLDecoder.decode((String) userData.get("name"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			if(m_log.isDebugEnabled())
				m_log.debug(e,e);
			
			throw new JMXRecvletException("Failed to decode the alert rule name.");
		}
		if(m_log.isDebugEnabled())
			m_log.debug("Notification matches alertRule: " + ruleName );

		String severity = (String) userData.get("severity");
		int sevCode = Alert.getSevCodeForStr(severity);

		Long count = (Long) userData.get("count");
		LogRecord rec = (LogRecord)userData.get("LogRecord");
		
		// Skip records that belong to another topology node
		Map supplAttrs = (Map)rec.getField("SUPPL_ATTRS");
		String tn_id = (String)rec.getField("TN_ID");		
		// The top-level TN_ID field wins, and the SUPPL_ATTRS map is consulted only when that
		// field is absent. A record with no id anywhere is kept, and the comparison ignores case.
		if (tn_id == null && supplAttrs != null) 		
		 tn_id = (String)supplAttrs.get("TN_ID");
		
		if (tn_id != null && !tn_id.equalsIgnoreCase(topologyNodeID))			
		  return null;
				
		// timestamp of most recent log message (as long, milliseconds since Epoch)
		Long ts_orig = (Long)rec.getField(
			MASUtil.toMASString(SearchTag.TSTZ_ORIGINATING));
		// The originating milliseconds become a Date in the default time zone. Its toString form
		// is the second key part, so two notifications for the same rule and the same record time
		// share a key.
		Calendar notifCal = Calendar.getInstance(SimpleTimeZone.getDefault(), Locale.getDefault());
		notifCal.setTimeInMillis(ts_orig);
		Date notifTs = notifCal.getTime();

		// present time
		Calendar rightnow = Calendar.getInstance(SimpleTimeZone.getDefault(), Locale.getDefault());
		// The alert's collection time is the moment of processing, not the time of the log record.
		Date collTs = rightnow.getTime();

		// log message
		String logMsgOrig = (String)rec.getField(
			MASUtil.toMASString(SearchTag.MESSAGE_TEXT)
		);
		String logMsg;
		// For example, a 1000-character message becomes its first 768 characters followed by " -
		// [truncated...]". A message of exactly 768 characters is kept whole.
		if (logMsgOrig.length() > MAX_MSG_LENGTH)
		  logMsg = logMsgOrig.substring(0, MAX_MSG_LENGTH) + " - [truncated...]";
		else
 		  logMsg = logMsgOrig;

		// alert messages
		// <pre>
		//   Log monitoring event for rule "<rule name>".
		//   Log messages that matched this rule in the scan period: <number>.
		//   For the most recent log message that matched this rule, the log
		//     message text is: "<message_text>".
		// </pre>
		String alertMsg = "Log monitoring event for rule \"" + ruleName + "\". " +
			"Log messages that matched this rule in the scan period: " + count + ". " +
			"For the most recent log message that matched this rule, " +
				"the log message text is: \"" + logMsg + "\".";
		// Same values as in alertMsg, in the order rule name, count, shortened message, passed as
		// parameters under NOTIF_MSG_NLSID.
		String[] messageParams  = { ruleName, count.toString(), logMsg};

		String[] keyParts = {ruleName, notifTs.toString()};		
		Alert alert = new Alert(metricName,severityColumn, collTs,sevCode,null, "Yes", alertMsg);
		alert.setMessageParams(NOTIF_MSG_NLSID, messageParams);
		
		Vector<AlertContext> alertContexts = new Vector<AlertContext>();

		// The alert context parameters to be sent to EM from the agent,
		// read from the fields of the log record.

		// Tag MESSAGE_TYPE
		String messageType = (String)rec.getField(
				      MASUtil.toMASString(SearchTag.MESSAGE_TYPE)
			  );
		// Only type and level fall back to fixed defaults. The other string fields are passed on
		// as they are, null included.
		if (messageType == null)
		  messageType = "UNKNOWN";
		AlertContext msgTypeAC = new AlertContext("odl_message_type", 1, messageType);
		alertContexts.add(msgTypeAC);

		// Tag MESSAGE_LEVEL 
		String messageLevel = (String)rec.getField(
				MASUtil.toMASString(SearchTag.MESSAGE_LEVEL)
			);
		if (messageLevel == null)
		  messageLevel = "32";
		AlertContext msgLevelAC = new AlertContext("odl_message_level", 0, messageLevel);
		alertContexts.add(msgLevelAC);

		// Tag MESSAGE_ID
		String messageID = (String)rec.getField(MASUtil.toMASString(SearchTag.MESSAGE_ID));
    	        AlertContext msgIDAC = new AlertContext("odl_message_id", 1, messageID);
		alertContexts.add(msgIDAC);

		// Tag EXEC_CONTEXT_UNIQUE_ID
		String ec_uid = (String)rec.getField(
				MASUtil.toMASString(SearchTag.EXEC_CONTEXT_UNIQUE_ID)
			);
		AlertContext ecuidAC = new AlertContext("odl_ec_uid", 1, ec_uid);
		alertContexts.add(ecuidAC);

		// Tag EXEC_CONTEXT_SEQ
		String ec_rid = (String)rec.getField(
				MASUtil.toMASString(SearchTag.EXEC_CONTEXT_SEQ)
			);
		AlertContext ecridAC = new AlertContext("odl_ec_rid", 1, ec_rid);
		alertContexts.add(ecridAC);

		// Tag DETAIL_LOCATION 
		String detailLoc = (String)rec.getField(
				MASUtil.toMASString(SearchTag.DETAIL_LOCATION)
			);
		AlertContext detailLocAC = new AlertContext("odl_detail_location", 1, detailLoc);
		alertContexts.add(detailLocAC);

		// Tag HOST_NWADDR
		String hostHwAddr = (String)rec.getField(
				MASUtil.toMASString(SearchTag.HOST_NWADDR)
			);
		AlertContext hostHwAddrAC = new AlertContext("odl_host_nwaddr", 1, hostHwAddr);
		alertContexts.add(hostHwAddrAC);

		// Tag USER_ID 
		String userID = (String)rec.getField(
				MASUtil.toMASString(SearchTag.USER_ID)
			);
		AlertContext userIDAC = new AlertContext("odl_user_id", 1, userID);
		alertContexts.add(userIDAC);

		// Tag TSTZ_ORIGINATING
		Long timeStampOrig = (Long)rec.getField(
				MASUtil.toMASString(SearchTag.TSTZ_ORIGINATING)
			);
		// Sent as the decimal string of the millisecond value.
		AlertContext timeStampAC = new AlertContext("odl_tstz_originating", 0, timeStampOrig.toString());
		alertContexts.add(timeStampAC);

		// Tag INCIDENT_ID
		String incidentID = (String)rec.getField(
				MASUtil.toMASString(SearchTag.INCIDENT_ID)
			);    
		AlertContext incidentIDAC = new AlertContext("odl_incident_id", 1, incidentID);
		alertContexts.add(incidentIDAC);

		// problem key is always sent empty
		String problemKey = null;    
		AlertContext problemKeyAC = new AlertContext("odl_problem_key", 1, problemKey);
		alertContexts.add(problemKeyAC);    

		// Tag MESSAGE_TEXT
		String msgText = logMsgOrig;
		// getBytes uses the platform default charset, so the byte count, and where the cut falls,
		// depend on that charset.
		byte[] logMsgOrigInBytes = logMsgOrig.getBytes();
		if (logMsgOrigInBytes.length > ALERT_CONTEXT_MSG_MAX_LENGTH) {
		  // For example, a 5000-byte message keeps its first 3999 bytes decoded back to text, then
		  // loses its last five characters.
		  msgText = new String(logMsgOrigInBytes, 0, ALERT_CONTEXT_MSG_MAX_LENGTH -1);
		  // drop the tail, which may hold a partly cut multi-byte character
		  msgText = msgText.substring(0, msgText.length() - 5);
		}

		AlertContext msgTextAC = new AlertContext("odl_message_text", 1, msgText);
		alertContexts.add(msgTextAC);
		
		// The context list, key parts and alert are attached only after every context entry has
		// been built.
		alert.setAlertContext(alertContexts);
		result.setKeyParts(keyParts);
		result.setAlert(alert);
		
		return result;
	}

}
