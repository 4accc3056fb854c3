package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.IEventSuppression;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.EventSeverity;
import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.SuppressionType;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventManager {

	private static final Log4jLogger s_log = Log4jLogger
			.getLogger("core.events.evtmodel.EventManager");
	/**
	 * Pattern uses a 12-hour clock with an AM/PM marker and ends with the zone name, so the text
	 * shows the zone it was rendered in.
	 */
	private static String ANNOTATE_SUPPRESS_UNTIL_DATE_FORMAT = "d MMM yyyy hh:mm:ss a z";

	private void generateSysAnnotForITILType(CallerContext ccxt,
			DetailedEvent event) throws EventManagerException {
		String msg = null;
		String nlsID = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
		String msgParams = annotatedBy;
		ITILType itilType = event.getITILType();

		StringBuilder b = null;

		// Every ITIL type other than INCIDENT is reported as the incident flag being removed.
		if (itilType.equals(ITILType.INCIDENT)) {
			msg = "Event is marked as incident by " + annotatedBy;
			nlsID = "ITIL_TYPE_INCIDENT_SET";
		} else {
			msg = "Incident flag is removed by " + annotatedBy;
			nlsID = "ITIL_TYPE_EVENT_SET";
		}

		
		// Each system annotation keeps the English text plus an NLS ID and parameters for
		// localized display, stamped with the event's repository date and current severity.
		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForOwner(CallerContext ccxt,
			DetailedEvent event) {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();

		StringBuilder b = new StringBuilder("Assigned to ");
		b.append(event.getOwner()).append(" by ").append(annotatedBy);
		msg = b.toString();
		nlsID = "OWNER_UPDATE";
		// Parameters are "&"-separated in message order: owner, then the acting user.
		msgParams = event.getOwner() + "&" + annotatedBy;;

		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForRS(CallerContext ccxt, DetailedEvent event)
			throws EventManagerException {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
		String rState = event.getResolutionState();
		String label = "";
		String labelNLSID = "";

		EventMetadataManager mgr = EventMetadataManager.getInstance();
		try {
			// A missing resolution state definition surfaces as EventManagerException, and no
			// annotation is added.
			EventResolutionState state = mgr.getResolutionState(rState);
			label = state.getResolutionStateLabel();
			labelNLSID = state.getNLSID();
		} catch (EventMetadataUnavailableException ue) {
			throw new EventManagerException(ue);
		}

		StringBuilder b = new StringBuilder("Status changed to ");
		b.append(label).append(" by ").append(annotatedBy);
		msg = b.toString();
		nlsID = "RESOLUTION_STATE_UPDATE";

		// The label's NLS ID is appended after ";" only when present. Otherwise the parameters are
		// just label and user, e.g. "label&user".
		if((labelNLSID != null) && (!(labelNLSID.equals("")))) {
			msgParams =  label + ";" + labelNLSID + "&" + annotatedBy;
		} else {
			msgParams =  label + "&" + annotatedBy;
		}

		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForSeverity(CallerContext ccxt,
			DetailedEvent event) throws EventManagerException {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
	
		SeverityCode sCode = event.getSeverityCode();
		String label = "";
		String labelNLSID = "";
		try {
			EventSeverity severity = sCode.getSeverity();
			label = severity.getLabel();
			labelNLSID = severity.getNLSID();
		} catch (EventMetadataUnavailableException ue) {
			throw new EventManagerException(ue);
		}
		StringBuilder b = new StringBuilder("Severity changed to ");
		b.append(label).append(" by ").append(annotatedBy);
		msg = b.toString();
		nlsID = "SEVERITY_UPDATE";
		// Unlike the resolution state and custom attribute cases, the ";" and NLS ID are appended
		// unconditionally.
		msgParams =  label + ";" + labelNLSID + "&" + annotatedBy;
		
	
		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForEscalate(CallerContext ccxt,
			DetailedEvent event) {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
		
		if (event.isEscalated()) {
			msg = "Escalated by " + annotatedBy;
			nlsID = "ESCALATED_UPDATE";
		} else {
			msg = "Escalation removed by " + annotatedBy;
			nlsID = "DEESCALATED_UPDATE";
		}
		
		msgParams = annotatedBy;
		
		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForSuppress(CallerContext ccxt,
			DetailedEvent event) {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();
		
		if (event.isSuppressed()) {
			StringBuilder paramBuilder = new StringBuilder(annotatedBy);
			StringBuilder msgBuilder = new StringBuilder("Suppressed by ");
			msgBuilder.append(annotatedBy);
			
			IEventSuppression sInfo = event
					.getSuppressionInfo();
			SuppressionType sType = sInfo.getType();
			if (sType.equals(SuppressionType.UNTIL_MANUALLY_CLEARED)) {
				msgBuilder.append(" until manually cleared.");
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_MANUAL_CLEARED";
				msgParams = paramBuilder.toString();
			} else if (sType.equals(SuppressionType.UNTIL_SPECIFIED_DATE)) {
				Date dt = sInfo.getSuppressUntilDate();
				SimpleDateFormat formatter = new SimpleDateFormat(
						ANNOTATE_SUPPRESS_UNTIL_DATE_FORMAT);
				// A fresh formatter per call keeps this non-thread-safe SimpleDateFormat unshared.
				// An unrecognised display timezone ID makes TimeZone.getTimeZone fall back to GMT
				// rather than fail.
				TimeZone tz = TimeZone.getTimeZone(event.getDisplayTimezone());
				formatter.setTimeZone(tz);
				String dtFormat = formatter.format(dt);
				msgBuilder.append(" until ").append(dtFormat);
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_DATE";
				// Date parameter follows the user after "&", in the same rendered form as the
				// English message, so both show the same time.
				paramBuilder.append("&").append(dtFormat);
				msgParams = paramBuilder.toString();
			} else if (sType.equals(SuppressionType.UNTIL_STATE_CHANGE)) {
				msgBuilder.append(" until severity changes.");
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_STATE_CHANGE";
				msgParams = paramBuilder.toString();
			} else if (sType.equals(SuppressionType.UNTIL_CLEARED)) {	
				msgBuilder.append(" until clear severity is generated.");
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_CLEAR";
				msgParams = paramBuilder.toString();	
			} else if (sType.equals(SuppressionType.UNTIL_ROOT_CAUSE_CLEARED)) {
				msgBuilder.append(" until root cause is cleared.");
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE_UNTIL_RC_CLEAR";
				msgParams = paramBuilder.toString();	
			} else {
				msg = msgBuilder.toString();
				nlsID = "SUPPRESS_UPDATE";
				msgParams = paramBuilder.toString();
			}
		} else {
			msg = "Suppression removed by " + annotatedBy;
			nlsID = "UNSUPRESS_UPDATE";
			msgParams = annotatedBy;
		}

		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);
	}

	private void generateSysAnnotForACK(CallerContext ccxt, DetailedEvent event) {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();

		msg = "Acknowledged by " + annotatedBy;
		nlsID = "ACKNOWLEDGEMENT_UPDATE";
		msgParams = annotatedBy;

		EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
				resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
				event.getRepoDate(), event.getSeverityCode());
		event.addAnnotation(ann);

	}

	private void generateSysAnnotForCustAttrib(CallerContext ccxt,
			DetailedEvent event, String aName) throws EventManagerException {
		String msg = null;
		String nlsID = null;
		String msgParams = null;
		String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
		String annotatedBy = ccxt.getEmUserName();

		// The value is read before the metadata lookup. A metadata failure leaves the event
		// without an annotation.
		try {
			String val = event.getCustomAttribValueOf(aName);
			EventMetadataManager mgr = EventMetadataManager.getInstance();
			EventAttribute cAttrib = mgr.getCustomAttribute(aName);
			String label = cAttrib.getLabel();
			String labelNLSID = cAttrib.getNLSID();
			StringBuilder b = new StringBuilder(label);
			b.append(" changed to ").append(val).append(" by ")
					.append(annotatedBy);
			msg = b.toString();

			if((labelNLSID != null) && (!(labelNLSID.equals("")))) {
				msgParams =  label + ";" + labelNLSID + "&" + val + "&" + annotatedBy;
			} else {
				msgParams =  label + "&" + val + "&" + annotatedBy;
			}

			nlsID = "CUSTOM_ATTRIBUTE_UPDATE";

			EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams,
					resourceBundle, annotatedBy, AnnotateType.SYSTEM, false,
					event.getRepoDate(), event.getSeverityCode());
			event.addAnnotation(ann);

		} catch (EventMetadataUnavailableException ue) {
			throw new EventManagerException(ue);
		}

	}

	private ErrorInstance checkEventStale(DetailedEvent repoEvent,
			EventInstanceID instanceID) {
		ErrorInstance retErr = null;
		String repoInstanceId = repoEvent.getInstanceID()
				.getEventInstanceGUID();
		String tempInstanceId = instanceID.getEventInstanceGUID();

		// Comparing different instances is a caller error and throws an unchecked exception, not a
		// stale result.
		if (!(repoInstanceId.equals(tempInstanceId))) {
			throw new LocalizedIllegalArgumentException("Instance Ids for comparison doesnot match.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "INVALID_INSTANCE_COMPARE", null, null);
		}

		long repoSCN = repoEvent.getInstanceID().getChangeID();
		long scn = instanceID.getChangeID();

		// Only the change ID decides staleness. A null return means the caller's copy is current;
		// otherwise the error carries code 200001.
		if (scn != repoSCN) {
			String evtGUID = instanceID.getEventInstanceGUID();
			if (s_log.isInfoEnabled()) {
				s_log.info("Method checkEventStale(): Event instance = "
						+ evtGUID + " is stale.");
			}
			ExceptionMessage msg = new ExceptionMessage(
					"Event in repository has changed.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"EVENT_STALE_ERROR", null);
			retErr = new ErrorInstance(evtGUID,
					200001, msg);
		}
		return retErr;

	}

	private List<String> getPrivilege(Connection conn, String usrID,
			List<EventInstanceID> eventInstanceIDs)
			throws EventOperationFailedException {
		// A null or empty ID list returns null, not an empty list, so callers must null-check.
		if (eventInstanceIDs != null && eventInstanceIDs.size() != 0) {
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < eventInstanceIDs.size(); i++) {
				String id = (eventInstanceIDs.get(i)).getEventInstanceGUID();
				ids.add(id);
			}
			return EventUtility.getPrivilege(conn, usrID, ids);
		}
		return null;
	}

	// convenience method
	private boolean hasPriv(Connection conn, String usrID,
			EventInstanceID eventInstanceID)
			throws EventOperationFailedException {
		// A null instance yields false without querying the repository.
		if (eventInstanceID == null) {
			return false;
		}

		String id = eventInstanceID.getEventInstanceGUID();
		return EventUtility.hasPriv(conn, usrID, id);
	}

	/**
	 * Updates the EM cache for the given user when the row SCN of the event
	 * in the repository differs from the old one.
	 */
	private void updateEventCustomViewCache(CallerContext ctx,
			DetailedEvent repoEvent, EventInstanceID oldInstanceID) {
		// Any missing argument silently skips the cache update.
		if (ctx == null || repoEvent == null || oldInstanceID == null)
			return;

		long oldSCN = oldInstanceID.getRowSCN();
		long repoSCN = repoEvent.getInstanceID().getRowSCN();
		// This uses the row SCN, not the change ID that the stale checks compare, so the cache is
		// refreshed whenever the row moved.
		if (oldSCN != repoSCN) {
			String usr = ctx.getEmUserName();
			List<String> userList = new ArrayList<String>();
			// Only the calling user's cache entries are notified.
			userList.add(usr);
			// The cache receives the clone rather than repoEvent itself.
			EventHeader clonedRepoEvent = (EventHeader)repoEvent.clone();
			
			CacheInfo.handleEventNewOrModified(clonedRepoEvent,
					repoSCN, userList);
		}
		

	}


    /**
     * Creates a new view through the create_custom_view procedure.
     */
    public void createCustomView(String viewName, String[] viewOwners, EventFilter eFilter) throws EventManagerException {
    	saveCustomView(viewName, viewOwners, eFilter, true);
    }
 
    /**
     * Changes an existing view through the edit_custom_view procedure.
     */
    public void editCustomView(String viewName, String[] viewOwners, EventFilter eFilter) throws EventManagerException {
    	saveCustomView(viewName, viewOwners, eFilter, false);
    }

    public void saveCustomView(String viewName, String[] viewOwners,
    		EventFilter eFilter, boolean create) throws EventManagerException {

		long startTime = 0;
		long endTime = 0;

		// The name is validated before any connection or statement work, so an invalid name never
		// reaches the database.
		try {
			// Validate the view name
			EventUtility.validateCustomViewName(viewName);
		} catch (EventOperationFailedException ofe) {
			throw new EventManagerException(ofe);
		}

		// Timing is taken only when debug logging is on. Otherwise startTime stays 0 and is never
		// read.
		if (s_log.isDebugEnabled()) {
			startTime = System.currentTimeMillis();
		}

		OracleCallableStatement stmt = null;
		String sql = "BEGIN EM_EVENT_MANAGER.create_custom_view(?, ?); END;";
		if (!create) {
			sql = "BEGIN EM_EVENT_MANAGER.edit_custom_view(?, ?); END;";
		}
		try {
			Connection conn = EMExecutionContext.getExecutionContext()
					.getConnection();
			ArrayDescriptor descriptor = ArrayDescriptor.createDescriptor(
					"MGMT_SHORT_STRING_ARRAY", conn);
			ARRAY viewOwnersArray = new ARRAY(descriptor, conn, viewOwners);

			stmt = (OracleCallableStatement)conn.prepareCall(sql);
			// The view object only carries name, label and filter into the STRUCT bind. The label
			// is set equal to the name, and the user field is a fixed string.
			EventView dummyView = new EventView();
			dummyView.setName(viewName);
			dummyView.setLabel(viewName);
			dummyView.setUser(new String("dummy"));
			dummyView.setFilter(eFilter);
			stmt.setSTRUCT(1, EventView.toPLSQLObject(conn, dummyView));

			if (null != viewOwnersArray) {
				stmt.setARRAY(2, viewOwnersArray);
			} else {
				stmt.setNull(2, Types.ARRAY,
						"MGMT_SHORT_STRING_ARRAY");
			}
			stmt.execute();
		} catch (SQLException se) {
			throw new EventManagerException(se);
		} finally {
			// Only the statement is closed, on success or failure. The connection belongs to the
			// execution context and stays open.
			JDBCUtil.close(stmt);
		}

		if (s_log.isDebugEnabled()) {
			endTime = System.currentTimeMillis();
			s_log.debug("Method saveCustomView(): Time taken (ms) ="
					+ (endTime - startTime));
		}
	}

	/**
	 * 
	 * Deletes the given view
	 * 
	 */

	public void deleteCustomView(String labelToDel, String[] viewOwners)
			throws EventManagerException {
		long startTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled()) {
			startTime = System.currentTimeMillis();
		}

		String id = null;
		OracleCallableStatement stmt = null;
		String sql = "BEGIN EM_EVENT_MANAGER.delete_custom_view(?, ?); END;";

		try {
			Connection conn = EMExecutionContext.getExecutionContext()
					.getConnection();
			ArrayDescriptor descriptor = ArrayDescriptor.createDescriptor(
					"MGMT_SHORT_STRING_ARRAY", conn);
			// Owners are bound as a MGMT_SHORT_STRING_ARRAY collection, the same SQL type used
			// when saving a view.
			ARRAY viewOwnersArray = new ARRAY(descriptor, conn, viewOwners);

			stmt = (OracleCallableStatement)conn.prepareCall(sql);
			stmt.setString(1, labelToDel);
			stmt.setARRAY(2, viewOwnersArray);
			stmt.execute();

		} catch (SQLException se) {
			throw new EventManagerException(se);
		} finally {
			JDBCUtil.close(stmt);
		}

		if (s_log.isDebugEnabled()) {
			endTime = System.currentTimeMillis();
			s_log.debug("Method saveView(): Time taken (ms) ="
					+ (endTime - startTime));
		}
	}

	/**
	 * Cache entries are keyed by the EM user resolved from the context plus the view ID.
	 */
	public void removeCacheForView(CallerContext ctx, String viewId) {
		CacheInfo.removeCacheInfo(CacheUtils.getEMUser(ctx), viewId);
	}
	

	/**
	 * Helper method to obtain a connection
	 */

	private Connection getConnection(CallerContext ccxt)
			throws EventManagerException {
		Connection conn = null;

		try {
			conn = ccxt.getConnection();
			// A null connection raises an unchecked localized exception, while a SQLException is
			// wrapped in EventManagerException.
			if (conn == null) {
				throw new LocalizedIllegalArgumentException(
						"Connection is null.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
						"CONNECTION_ERROR", null, null);
			}

		} catch (SQLException se) {
			if (s_log.isDebugEnabled()) {
				s_log.debug("Method validateConn(): Failed to get connection."
						+ se, se);
			}
			throw new EventManagerException(se);
		}
		return conn;

	}
	

	/**
	 * Helper method to perform stale checks
	 */
	private void performStaleCheck(DetailedEvent repoEvent,
			EventInstanceID instanceID) throws EventStaleException {

		long repoSCN = repoEvent.getInstanceID().getChangeID();
		long scn = instanceID.getChangeID();
		// Uses the same stale rule and code 200001 as checkEventStale, but throws instead of
		// returning an error. It does not verify that the two GUIDs match.
		if (scn != repoSCN) {
			if (s_log.isDebugEnabled()) {
				s_log.debug("Method performStaleCheck(DetailedEvent, EventInstanceID): Event instance = "
						+ instanceID.getEventInstanceGUID()
						+ " is stale. Passed Row SCN = "
						+ scn
						+ " and Repository Row SCN = " + repoSCN);
			}
			throw new EventStaleException("Event in repository has changed.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
					"EVENT_STALE_ERROR", null, null,
					200001);
		}
	}


} // end of class
