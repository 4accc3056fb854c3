/*
 * Static data-access layer that moves Service Level Agreement data between the Java model (SLA,
 * SLO, SLI, Period, status and event items) and the PL/SQL packages SLM_DATA and SLM_CONFIG over a
 * connection the caller supplies. Each method prepares an OracleCallableStatement, binds IN values
 * by position, registers OUT scalars or ref cursors, executes, reads results back by position, and
 * closes cursors and the statement in a finally block through JDBCUtil. Reads build object graphs
 * in two passes: parent rows are put in HashMaps keyed by the RAW guid's stringValue(), then later
 * cursors look up their parent there, so parent cursors must be drained first. Writes either bind
 * scalars or flatten an SLA into nested Oracle ARRAY/STRUCT values through convertSlaToSqlType,
 * and most return the procedure's numeric error code instead of throwing. SQLExceptions pass
 * through to the caller, and no method here commits, rolls back or closes the connection.
 */
package oracle.sysman.eml.slm.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.MessageInfo;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.model.graph.MetricData;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.slm.util.SlmErrorMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Holds only static entry points; the one instance created below exists so that static code can
 * build the non-static inner class.
 */
public class SlaFactory
{
	/**
	 * Shared logger; most of the later methods log a SQLException at severe level before
	 * rethrowing it, while the earlier ones rethrow without logging.
	 */
	private static final Logger m_log = Logger.getLogger(SlaFactory.class);

	/**
	 * Enclosing instance for SloStatusCounts; because that inner class is not static, static
	 * methods can only create it through slaFactory.new SloStatusCounts().
	 */
	private static SlaFactory slaFactory = new SlaFactory();
	/**
	 * Passed unchanged as the audit action argument to create_sla_version, enable_sla and
	 * disable_sla; the plain create, edit and delete calls do not bind it.
	 */
	private static int AUDIT_USER_ACTION_NUM = 1; // Identifies the action for auditing history
	
	/**
	 * Calls get_sla_status_summary with a target name and type and assembles one SlaStatusItem per
	 * SLA of that target. The config cursor creates the items, the data cursor fills in tracking
	 * status, period dates and marker, and a further procedure call per item adds open event
	 * counts, so an SLA list of N entries costs N + 1 round trips.
	 */
	public static SlaStatusData retrieveSlaStatusData (
		String targetName,
		String targetType,
		Connection conn) 	throws SQLException
	{
		// Returned with an empty status list and no target guid when the config cursor yields no
		// rows.
		SlaStatusData result = new SlaStatusData();
		ArrayList<SlaStatusItem> slaStatusList = new ArrayList<SlaStatusItem>();
		
		// Parameters: 1 target name, 2 target type, 3 OUT config cursor, 4 OUT data cursor.
		String query = "begin SLM_DATA.get_sla_status_summary(?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet slaConfigCursor = null;
		ResultSet slaDataCursor = null;
		
		try {
			// The cast is needed for getCursor and getRAW, which exist only on the Oracle driver's
			// statement and result set types.
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int idx = 1;
			stmt.setString(idx++, targetName);
			stmt.setString(idx++, targetType);
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			
			stmt.execute();
			
			// Reset so the two cursors are fetched by their registered positions 3 and 4 rather
			// than by the index left after binding, which is 5.
			idx = 3;
			slaConfigCursor = stmt.getCursor(idx++); 
			slaDataCursor = stmt.getCursor(idx++); 
			
			HashMap<String, SlaStatusItem> itemMap = new HashMap<String, SlaStatusItem>();
			// The null check lets a procedure that leaves the cursor unset behave like an empty
			// one.
			while ( (slaConfigCursor != null) && slaConfigCursor.next())
			{
				RAW targetGuid = ((OracleResultSet)slaConfigCursor).getRAW("target_guid"); 
				// Overwritten on every config row, so the result carries the guid of the last row
				// read.
				result.setTargetGuid(targetGuid);
				
				// Status, dates, counts and marker start as null or zero here; the data cursor and
				// the event-count loop below replace them in place.
				SlaStatusItem item = new SlaStatusItem(
					targetGuid, 
					((OracleResultSet)slaConfigCursor).getRAW("root_sla_guid"), 
					((OracleResultSet)slaConfigCursor).getRAW("sla_guid"),
					slaConfigCursor.getString("sla_name"),
					15,
					slaConfigCursor.getInt("version"),
					slaConfigCursor.getString("customer"),
					slaConfigCursor.getString("period_name"),
					null,
					null,
					0,
					0,
					0,
					null);
				
				slaStatusList.add(item);
				// Keyed by the guid's stringValue() so the data cursor's separately fetched RAW
				// objects find their item by guid text.
				itemMap.put(item.getSlaGuid().stringValue(), item);
			}
			
			while ( (slaDataCursor != null) && slaDataCursor.next())
			{
				RAW slaGuid = ((OracleResultSet)slaDataCursor).getRAW("sla_guid"); 
				int trackingStatus = slaDataCursor.getInt("status");

				// Each data row's sla_guid is expected to have appeared in the config cursor; a
				// guid missing from itemMap gives null here, and the call on the next line then
				// fails.
				SlaStatusItem item = itemMap.get(slaGuid.stringValue());
				item.setStatus(trackingStatus);
				
				item.setPeriodBeginDate(slaDataCursor.getTimestamp("period_begin_date"));
				item.setPeriodEndDate(slaDataCursor.getTimestamp("period_end_date"));
				item.setMarker(slaDataCursor.getTimestamp("marker"));
			}
			
			// Runs only after both cursors are fully read, so every item already has its guids;
			// each iteration opens and closes its own statement on the same connection.
			for (SlaStatusItem item : slaStatusList)
			{
				SloStatusCounts counts = retrieveSlaCurrentEventCounts(item.getTargetGuid(), item.getSlaGuid(), conn);
				item.setNumberCritical(counts.getCritical());
				item.setNumberWarning(counts.getWarning());
				item.setNumberSatisfied(counts.getSatisfied());
			}
			
			result.setSlaStatusList(slaStatusList);
			
			return result;
		}
		catch (SQLException e)
		{
			// Rethrown unchanged; the finally block is what guarantees both cursors and the
			// statement are released on success and on failure.
			throw e;
		}
		finally
		{
			// Cursors are closed before the statement that produced them; JDBCUtil.close is also
			// reached with null when prepareCall itself failed.
			JDBCUtil.close(slaConfigCursor);
			JDBCUtil.close(slaDataCursor);
			JDBCUtil.close(stmt);
		}
	}
	
	
	/**
	 * internal class used to retrieve data from the sla event counts stored procedure 
	 *
	 */
	private class SloStatusCounts
	{
		/**
		 * Plain holder for the three counts the event-count procedure returns; all default to
		 * zero.
		 */
		private int satisfied;
		private int warning;
		private int critical;
		
		public int getWarning() {
			return warning;
		}
		public void setWarning(int warning) {
			this.warning = warning;
		}
		public int getCritical() {
			return critical;
		}
		public void setCritical(int critical) {
			this.critical = critical;
		}
		public int getSatisfied() {
			return satisfied;
		}
		public void setSatisfied(int satisfied) {
			this.satisfied = satisfied;
		}
	}
	
	/**
	 * Calls get_sla_current_event_counts for one target and SLA and copies its three INTEGER OUT
	 * values into a fresh SloStatusCounts.
	 */
	private static SloStatusCounts retrieveSlaCurrentEventCounts (
		RAW targetGuid,
		RAW slaGuid, 
		Connection conn) throws SQLException
	{	
		// Needs the static slaFactory instance because SloStatusCounts is an inner class tied to
		// an enclosing object.
		SloStatusCounts counts = slaFactory.new SloStatusCounts();
	
		String query = "begin SLM_DATA.get_sla_current_event_counts(?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try {
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int idx = 1;
			stmt.setRAW(idx++, targetGuid);
			stmt.setRAW(idx++, slaGuid);

			// Positions 3, 4 and 5 are read back as critical, warning and satisfied respectively.
			stmt.registerOutParameter(idx++, java.sql.Types.INTEGER);
			stmt.registerOutParameter(idx++, java.sql.Types.INTEGER);
			stmt.registerOutParameter(idx++, java.sql.Types.INTEGER);
			
			stmt.execute();
			
			// A NULL OUT value reads as 0 through getInt, so an SLA with no events yields 0 in
			// each count.
			counts.setCritical(stmt.getInt(3));
			counts.setWarning(stmt.getInt(4));
			counts.setSatisfied(stmt.getInt(5));
			
			return counts;
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	
	}
	
	
	/**
	 * Builds SloStatusData for one SLA: the header fields are copied from the given status item,
	 * then get_slo_summary supplies one SloStatusItem per objective, and retrieveLastPeriodInfo
	 * adds a last-period percentage to each.
	 */
	public static SloStatusData retrieveSloStatusData(SlaStatusItem item, Connection conn) throws SQLException
	{
		// Handed to the constructor empty and filled by the config-cursor loop below.
		ArrayList<SloStatusItem> itemList = new ArrayList<SloStatusItem>();
		
		SloStatusData result = new SloStatusData(
			item.getSlaName(),
			item.getSlaGuid(),
			item.getRootSlaGuid(),
			item.getStatus(),
			item.getCustomer(),
			item.getVersion(),
			item.getPeriodName(),
			item.getPeriodBeginDate(), 
			item.getPeriodEndDate(), 
			item.getMarker(),
			itemList); 
		
		// Parameters: 1 target guid, 2 SLA guid, 3 OUT SLO config cursor, 4 OUT SLO data cursor.
		String query = "begin SLM_DATA.get_slo_summary(?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet sloConfigCursor = null;
		ResultSet sloDataCursor = null;
		
		try 
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int idx = 1;
			stmt.setRAW(idx++, item.getTargetGuid());
			stmt.setRAW(idx++, item.getSlaGuid());
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			
			stmt.execute();
			
			// Reset to 3 so the cursors are fetched from the positions they were registered at.
			idx = 3;
			sloConfigCursor = stmt.getCursor(idx++); 
			sloDataCursor = stmt.getCursor(idx++); 
			
			HashMap<String, SloStatusItem> itemMap = new HashMap<String, SloStatusItem>();
			while ( (sloConfigCursor != null) && sloConfigCursor.next())
			{
				// The measured value starts as Double.NaN and the status fields as zero; only
				// objectives that also have a row in the data cursor get real values.
				SloStatusItem sloItem = new SloStatusItem (
					((OracleResultSet)sloConfigCursor).getRAW("slo_guid"), 
					15,
					15,
					sloConfigCursor.getString("slo_name"),
					sloConfigCursor.getString("slo_type"),
					Double.NaN, 
					sloConfigCursor.getDouble("critical_threshold"),
					0,
					0,
					0,
					null);
					
				// The guid is read again just for the map key; the same column also went into the
				// item above.
				RAW sloGuid = ((OracleResultSet)sloConfigCursor).getRAW("slo_guid"); 
				
				// Map and list hold the same objects, so updates made through the map in the next
				// loop show up in the list.
				itemMap.put(sloGuid.stringValue(), sloItem);
				itemList.add(sloItem);
			}
			
			// Rows are matched to config rows by slo_guid; each match gets tracking status,
			// service level status, uptime, active times and marker.
			while ( (sloDataCursor != null) && sloDataCursor.next())
			{
				RAW sloGuid = ((OracleResultSet)sloDataCursor).getRAW("slo_guid"); 
				SloStatusItem sloItem = itemMap.get(sloGuid.stringValue());
				
				sloItem.setStatus(sloDataCursor.getInt("tracking_status"));
				sloItem.setSlStatus(sloDataCursor.getInt("status"));
				sloItem.setUptime(sloDataCursor.getDouble("uptime"));
				sloItem.setActiveTime(sloDataCursor.getDouble("active_time"));
				sloItem.setOverallActiveTime(sloDataCursor.getDouble("active_overall"));
				sloItem.setMarker(sloDataCursor.getTimestamp("marker"));
			}	
			
			// Retrieve SL status values
			if (result.getSloStatusList() != null && result.getSloStatusList().size() > 0 )
			{
				// One extra procedure call per objective; skipped when the SLA has no objectives.
				retrieveLastPeriodInfo(
					item.getTargetGuid(),
					item.getSlaGuid(),
					result.getSloStatusList(),
					conn);
			}		
			
			return result;
		}	
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(sloConfigCursor);
			JDBCUtil.close(sloDataCursor);
			JDBCUtil.close(stmt);
		}
	}
	
	
	/**
	 * For each objective, calls get_slo_last_period_result and, when the procedure reports a last
	 * period was found, stores the service level of that period as a percentage. Objectives
	 * without a found period keep whatever slLastPeriod they already had.
	 */
	@Deprecated
	public static void retrieveLastPeriodInfo(
		RAW targetGuid, 
		RAW slaGuid, 
		ArrayList<SloStatusItem> sloStatusItems, 
		Connection conn) throws SQLException
	{	
		// A null list returns without any database call; an empty list loops zero times.
		if (sloStatusItems == null)
			return;
		
		for (SloStatusItem sloItem: sloStatusItems)
		{
			// A new statement is prepared and closed for every objective, so N objectives cost N
			// round trips.
			String query = "begin SLM_DATA.get_slo_last_period_result(?,?,?,?,?,?,?,?,?,?); end;";
			OracleCallableStatement stmt = null;
			
			try {
				stmt = (OracleCallableStatement) conn.prepareCall(query);
				stmt.clearParameters();
				
				int idx = 1;
				// Three IN guids at positions 1 to 3; positions 4 to 10 are OUT values.
				stmt.setRAW(idx++, targetGuid);
				stmt.setRAW(idx++, slaGuid);
				stmt.setRAW(idx++, sloItem.getSloGuid());

				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC );  // Return code (success/didn't exist)
				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC );
				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC );  // total # activity occurrences
				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC );  // total # up activity occurrences
				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC );
				stmt.registerOutParameter(idx++, java.sql.Types.DATE);
				stmt.registerOutParameter(idx++, java.sql.Types.DATE);

				stmt.execute();
				
				// Only the value 1 counts as found; any other code leaves the item untouched.
				int found = stmt.getInt(4);
				
				// Was last period status actually found?
				if (found == 1)
				{
					// Up occurrences come from position 7 and active occurrences from position 6,
					// matching the registration order above.
					double numUpToDate = stmt.getDouble(7);
					double numActiveToDate = stmt.getDouble(6);
					
					// Percentage of active occurrences that were up: 45 up out of 50 active gives
					// 100 * 0.9 = 90.0. Zero active occurrences yields 0 instead of dividing by
					// zero, which for doubles would give NaN or Infinity.
					double slLastPeriod = 100 * ((numActiveToDate == 0) ? 0 : numUpToDate / numActiveToDate); 
					
					sloItem.setSlLastPeriod(slLastPeriod) ;
				}
			}
			catch (SQLException e)
			{
				throw e;
			}
			finally
			{
				JDBCUtil.close(stmt);
			}
		}
	}
	
	/**
	 * Calls get_sla_open_events for one target, SLA and objective and turns each cursor row into
	 * an EventItem carrying severity, start date, event instance id and a MessageInfo.
	 */
	public static ArrayList<EventItem> retrieveSloOpenEvents (
		RAW targetGuid,
		RAW slaGuid,
		RAW sloGuid, 
		Connection conn) 	throws SQLException
	{
		// The procedure name says sla, but the call is filtered by all three guids, including the
		// objective.
		String query = "begin SLM_DATA.get_sla_open_events(?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet eventCursor = null;
		
		try {
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int idx = 1;
			stmt.setRAW(idx++, targetGuid);
			stmt.setRAW(idx++, slaGuid);
			stmt.setRAW(idx++, sloGuid);
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			
			stmt.execute();
			
			// The single cursor was registered at position 4, after the three IN guids.
			idx = 4;
			eventCursor = stmt.getCursor(idx++); 
			
			ArrayList<EventItem> eventList = new ArrayList<EventItem>();
			while ( (eventCursor != null) && eventCursor.next())
			{
				// The third EventItem argument is always passed as null from this method.
				eventList.add(new EventItem(
					eventCursor.getInt("severity"),
					eventCursor.getTimestamp("start_date"),
					null,
					((OracleResultSet)eventCursor).getRAW("sys_event_instance_id"),
					new MessageInfo(
						eventCursor.getString("message"),
						eventCursor.getString("message_nls_id"),
						eventCursor.getString("message_nls_params"),
						eventCursor.getString("message_resbundle"))));
			}
			
			return eventList;
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(eventCursor);
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Calls get_slo_tracking_history for one objective over a date range and returns the marker
	 * timestamp together with one Information entry per tracking interval.
	 */
	public static TrackingStatusData retrieveTrackingStatusData(
		RAW targetGuid, 
		RAW slaGuid,
		RAW sloGuid, 
		Date startDate, 
		Date endDate, 
		Connection conn) throws SQLException
	{
		ArrayList<Information> eventList = new ArrayList<Information>();
		
		String query = "begin SLM_DATA.get_slo_tracking_history(?,?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet sloEventsCursor = null;
		
		try {
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int idx = 1;
			stmt.setRAW(idx++, targetGuid);
			stmt.setRAW(idx++, slaGuid);
			stmt.setRAW(idx++, sloGuid);
			// Both dates are dereferenced, so startDate and endDate must be non-null; they are
			// bound as Timestamps so the time of day is kept.
			stmt.setTimestamp(idx++, new Timestamp(startDate.getTime()));
			stmt.setTimestamp(idx++, new Timestamp(endDate.getTime()));
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			// Registered as DATE but read back with getTimestamp, which still carries the time of
			// day from the Oracle DATE value.
			stmt.registerOutParameter(idx++, java.sql.Types.DATE);
			
			stmt.execute();
			
			// Position 6 is the cursor and 7 the marker; scalar OUT values are available right
			// after execute, before the cursor is read.
			idx = 6;
			sloEventsCursor = stmt.getCursor(idx++); 
			Date marker = stmt.getTimestamp(idx++);
			
			while ( (sloEventsCursor != null) && sloEventsCursor.next())
			{
				// Each interval becomes Information(start, end, severity code); an interval whose
				// end timestamp is NULL gets a null end date.
				eventList.add(new Information(
					sloEventsCursor.getTimestamp("start_timestamp"),
					sloEventsCursor.getTimestamp("end_timestamp"),
					sloEventsCursor.getInt("severity_code")));
			}
			
			return new TrackingStatusData(marker, eventList);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(sloEventsCursor);
			JDBCUtil.close(stmt);
		}
	}

	
	/**
	 * Reads every predefined time period through read_time_predefined into flat Period objects;
	 * unlike getPredefinedPeriods, no day-of-week or date entries are loaded.
	 */
	public static ArrayList<Period> getPredefinedTimePeriods(Connection conn) throws SQLException
	{
		ArrayList<Period> result = new ArrayList<Period>();
		
		String query = "begin SLM_CONFIG.read_time_predefined(?); end;";
		OracleCallableStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			stmt.registerOutParameter(1, OracleTypes.CURSOR);
			
			stmt.execute();
			
			rs = stmt.getCursor(1);
			
			while ( (rs != null) && rs.next())
			{
				Period period = new Period();
				period.setTargetGuid(((OracleResultSet)rs).getRAW("target_guid"));
				// Predefined periods belong to no objective, so the SLO link is cleared.
				period.setSlo(null);
				period.setGuid(((OracleResultSet)rs).getRAW("period_guid"));
				period.setName(rs.getString("period_name"));
				period.setDescription(rs.getString("period_desc"));
				period.setType(rs.getString("period_type"));
				// Marked predefined so that convertSlaToSqlType later writes 1 in the
				// is_predefined attribute if such a period is attached to an objective.
				period.setIsPredefined(true);
				
				result.add(period);
			}
			
			return result;
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
		}
	}

	/**
	 * Loads all predefined periods with their time and date entries from retrieve_times_predefined
	 * and replaces the contents of the caller's list with them. It returns the procedure's error
	 * code; a nonzero code is only logged and the cursors are still read.
	 */
	public static int getPredefinedPeriods(
		ArrayList<Period> inputArray, 
		Connection conn) throws SQLException
	{
		// A null list or null connection throws EMSystemException with INVALID_NULL_PARAM instead
		// of returning a code.
		if (inputArray != null && conn != null )
		{
			// This method returns a list of periods that were retrieved from the repository.
			int errorCode = 0;
			ArrayList<Period> result = new ArrayList<Period>();
			
			String query = "begin SLM_CONFIG.retrieve_times_predefined(?,?,?,?); end;";
			OracleCallableStatement stmt = null;
			ResultSet periodCur = null;
			ResultSet timeCur = null;
			ResultSet dateCur = null;
			
			try
			{
				stmt = (OracleCallableStatement) conn.prepareCall(query);
				stmt.clearParameters();
				
				int i = 1;
				// Cursor order as registered: 1 periods, 2 time entries, 3 date entries, and 4 the
				// numeric error code.
				stmt.registerOutParameter(i++, OracleTypes.CURSOR);
				stmt.registerOutParameter(i++, OracleTypes.CURSOR);
				stmt.registerOutParameter(i++, OracleTypes.CURSOR);
				stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
				
				stmt.execute();
				
				errorCode = stmt.getInt(4);
				if (errorCode != 0)
				{
					// The log line includes the full PL/SQL block text and the numeric code.
					String msg = "Error occurred in " + query + " The code is "+ errorCode;
					m_log.severe(msg);
				}
				
				//First loop for periods
				periodCur = stmt.getCursor(1);
				
				// Periods are keyed by guid text so that the date and time cursors, read
				// afterwards, can attach their rows to the right period.
				HashMap<String, Period> periodMap = new HashMap<String, Period>();
				while ( (periodCur != null) && periodCur.next())   
				{
					Period period = new Period();
					period.setTargetGuid(((OracleResultSet)periodCur).getRAW("target_guid"));
					period.setSlo(null);
					period.setGuid(((OracleResultSet)periodCur).getRAW("period_guid"));
					period.setName(periodCur.getString("period_name"));
					period.setDescription(periodCur.getString("period_desc"));
					period.setType(periodCur.getString("period_type"));
					period.setIsPredefined(true); // These are the predefined ones
					
					// HOLIDAY periods get an empty date list and TIME periods an empty time list;
					// a period of any other type is logged with UNEXPECTED_PERIOD_TYPE_WITH_PARAM
					// but is still added, with neither list set.
					if ("HOLIDAY".equals(period.getType()))
						period.setDatePeriod(new ArrayList<DatePeriod>());
					else if ("TIME".equals(period.getType()))
						period.setTimePeriod(new ArrayList<TimePeriod>());
					else
					{
						// The single message argument is the unrecognized type string.
						Object args[] = new Object[1];
						args[0] = period.getType();

						LocalizedMessage msg = 
							new LocalizedMessage(SlmErrorMsg.class.getName(), "UNEXPECTED_PERIOD_TYPE_WITH_PARAM", args);
						
						m_log.severe(msg.toString());	
					}
					result.add(period);
						
					periodMap.put(period.getGuid().stringValue(), period);
				}
				
				// Attach the dates to their periods
				dateCur = stmt.getCursor(3);
				while ( (dateCur != null) && dateCur.next())  
				{
					DatePeriod date = new DatePeriod();
					date.setTargetGuid(((OracleResultSet)dateCur).getRAW("target_guid"));
					date.setIsHoliday(dateCur.getInt("is_holiday") == 1);
					date.setPeriodDate(dateCur.getDate("period_date"));
					date.setIsRepeatable(dateCur.getInt("is_repeatable") == 1);
					date.setDescription(dateCur.getString("date_desc"));
					
					// The date is linked to its parent by period_guid, then appended to that
					// parent's date list.
					date.setPeriod(periodMap.get((((OracleResultSet)dateCur).getRAW("period_guid")).stringValue()));
					// A period_guid missing from periodMap leaves the link null and this call then
					// fails.
					date.getPeriod().addDatePeriod(date);
				}
				
				timeCur = stmt.getCursor(2);
				while ( (timeCur != null) && timeCur.next())  
				{
					TimePeriod time = new TimePeriod();
					time.setTargetGuid(((OracleResultSet)timeCur).getRAW("target_guid"));
					time.setDayOfWeek(timeCur.getString("day_of_week"));
					time.setStartTime(timeCur.getString("start_time"));
					time.setEndTime(timeCur.getString("end_time"));
					// Same linking as for dates, but for time entries, which are appended to the
					// parent's time list.
					time.setPeriod(periodMap.get((((OracleResultSet)timeCur).getRAW("period_guid")).stringValue()));
					time.getPeriod().addTimePeriod(time);
				}
				
				// Assign return array contents
				inputArray.clear();
				inputArray.addAll(result);
			}
			catch (SQLException e)
			{
				throw e;
			}
			finally
			{
				JDBCUtil.close(dateCur);
				JDBCUtil.close(periodCur);
				JDBCUtil.close(timeCur);
				JDBCUtil.close(stmt);
			}	
			// Reached after the finally block has closed the cursors; a nonzero code here means
			// the list may hold whatever the cursors still returned.
			return errorCode;				
		}
		else
		{
			// Invalid null value specified as a parameter
			LocalizedMessage msg = 
				new LocalizedMessage(SlmErrorMsg.class.getName(), "INVALID_NULL_PARAM");
			throw new EMSystemException(MessageType.ERROR, msg, msg);
		}
	}
	
	
	/**
	 * Deletes a time period by name through delete_time; nothing is returned, so a name that
	 * matches nothing is not reported back here.
	 */
	public static void deleteTimePeriod(
		String name, 
		Connection conn) throws SQLException
	{	
		String query = "begin SLM_CONFIG.delete_time(?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			stmt.setString(1, name);
		
			stmt.execute();
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	
	}

	/**
	 * Updates an existing period, identified by its guid, through edit_time: name and description
	 * go in positions 2 and 3, the period's entries go in position 4 as an Oracle collection, and
	 * the procedure's error code comes back from position 5.
	 */
	public static int editTime(Period period, Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.edit_time(?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			// Position 4 is bound further down, once the collection matching the period type has
			// been built.
			stmt.setRAW(1, period.getGuid()); //: in raw
			stmt.setString(2, period.getName()); //: in varchar
			stmt.setString(3, period.getDescription()); //: in varchar
			stmt.registerOutParameter(5, java.sql.Types.NUMERIC); //: out number
			
			if ("TIME".equals(period.getType()))
			{
				// Both descriptors are looked up by SQL type name on this connection, so these
				// object types must exist in the schema the connection sees.
				ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_TIME_INSTANCE_ARRAY", conn);
				StructDescriptor structDesc = StructDescriptor.createDescriptor ("MGMT_SLM_TIME_PERIODS_INSTANCE",conn);
				ArrayList<STRUCT> outputList = new ArrayList<STRUCT>();
				for (TimePeriod timePeriod : period.getTimePeriod())
				{
					Object[] structObjInst = new Object[3];
					// new String(...) throws NullPointerException for a null day, start or end
					// value, so every TimePeriod must have all three set.
					structObjInst[0] = new String(timePeriod.getDayOfWeek());
					structObjInst[1] = new String(timePeriod.getStartTime());
					structObjInst[2] = new String(timePeriod.getEndTime());
					STRUCT struct = new STRUCT(structDesc, conn, structObjInst);
					outputList.add(struct);
				}
				
				// toArray() yields Object[] of STRUCTs; an empty time list produces an empty
				// collection.
				ARRAY inputArray = new ARRAY(arrayDesc, conn, outputList.toArray());
				stmt.setARRAY(4, inputArray);		
			}
			else if ("HOLIDAY".equals(period.getType()))
			{
				ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_DATE_INSTANCE_ARRAY", conn);
				StructDescriptor structDesc = StructDescriptor.createDescriptor ("MGMT_SLM_DATE_PERIODS_INSTANCE",conn);
				ArrayList<STRUCT> outputList = new ArrayList<STRUCT>();
				for (DatePeriod datePeriod : period.getDatePeriod())
				{
					// Here the booleans are passed as Boolean objects, while convertSlaToSqlType
					// writes the same attributes as 1 or 0.
					Object[] structObjInst = new Object[4];//(is_holiday, period_date, is_repeatable, date_desc)
					
					structObjInst[0] = datePeriod.getIsHoliday();
					// Converted to java.sql.Date so the driver maps it to an Oracle DATE;
					// periodDate must not be null.
					structObjInst[1] = new java.sql.Date(datePeriod.getPeriodDate().getTime());
					structObjInst[2] = datePeriod.getIsRepeatable();
					structObjInst[3] = datePeriod.getDescription();
					STRUCT struct = new STRUCT(structDesc, conn, structObjInst);
					outputList.add(struct);
				}
				
				ARRAY inputArray = new ARRAY(arrayDesc, conn, outputList.toArray());
				stmt.setARRAY(4, inputArray);
			}
			
			stmt.execute();
			
			// Position 5 holds the numeric result registered before the type branch.
			errorCode = stmt.getInt(5);
			return errorCode;
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Loads one predefined period by name through read_time_name into the caller's Period and
	 * returns the procedure's error code. On a nonzero code the method returns at once and the
	 * Period is left unchanged; on zero its fields are overwritten and exactly one of its date or
	 * time lists is replaced, depending on type.
	 */
	public static int getPredefinedTimePeriod (
		String name, Period period, 
		Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		// A null period or a null or empty name throws EMSystemException instead of returning a
		// code.
		if (period != null && name != null && name.length() != 0)
		{
			String query = "begin SLM_CONFIG.read_time_name(?,?,?,?,?,?,?,?,?,?,?,?); end;";
			OracleCallableStatement stmt = null;
			ResultSet cursor = null;
			
			try
			{
				stmt = (OracleCallableStatement) conn.prepareCall(query);
				stmt.clearParameters();
				
				int idx = 1;
				// Position 1 is the only IN value; positions 2 to 12 are OUT values in the order
				// registered below.
				stmt.setString(idx++, name); //: in varchar
				stmt.registerOutParameter(idx++, OracleTypes.RAW ); //: out raw
				stmt.registerOutParameter(idx++, OracleTypes.RAW ); //: out raw
				stmt.registerOutParameter(idx++, OracleTypes.RAW ); //: out raw
				stmt.registerOutParameter(idx++, OracleTypes.VARCHAR); //: out varchar
				stmt.registerOutParameter(idx++, OracleTypes.VARCHAR); //: out varchar
				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC); //: out number
				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC); //: out number
				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC); //: out number
				stmt.registerOutParameter(idx++, OracleTypes.CURSOR); //: out sys_refcursor
				stmt.registerOutParameter(idx++, OracleTypes.CURSOR); //: out sys_refcursor
				stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC);//: out number
				
				stmt.execute();
			
				// The error code sits in the last position, 12.
				errorCode = stmt.getInt(12);
				
				if (errorCode != 0)
				{
					return errorCode;
				}
				
				// Set the period data
				period.setTargetGuid(stmt.getRAW(2));
				period.setSlo(null);
				period.setGuid(stmt.getRAW(4));
				// The name is taken from the argument rather than from an OUT value.
				period.setName(name);
				period.setDescription(stmt.getString(5));
				period.setType(stmt.getString(6)); //TIME or HOLIDAY
				period.setIsPredefined(true); // These are the predefined ones
				
				// Handle array of info based on type
				if ("HOLIDAY".equals(period.getType()))
				{
					// Handle array of holiday type info
					ArrayList<DatePeriod> dateArray = new ArrayList<DatePeriod>();
					
					// Date entries come from cursor 11 and time entries from cursor 10, the
					// reverse of their registration order.
					cursor = stmt.getCursor(11); 
					while ( (cursor != null) && cursor.next())
					{
						DatePeriod dateP = new DatePeriod();
						dateP.setTargetGuid(((OracleResultSet)cursor).getRAW("target_guid"));
						dateP.setPeriod(period);
						
						// Every date read here is flagged as a holiday; the is_holiday column is
						// not read in this method.
						dateP.setIsHoliday(true);
						dateP.setPeriodDate(cursor.getDate("period_date"));
						// Only 1 counts as repeatable; 0, NULL or any other number gives false.
						if (cursor.getInt("is_repeatable") == 1)
							dateP.setIsRepeatable(true); 
						else
							dateP.setIsRepeatable(false); 
						dateP.setDescription(cursor.getString("date_desc"));
						
						dateArray.add(dateP);
					}
					
					period.setDatePeriod(dateArray);
				}
				else if ("TIME".equals(period.getType()))
				{
					// Handle array of time type info
					ArrayList<TimePeriod> timeArray = new ArrayList<TimePeriod>();
					// Both branches share one cursor variable, so at most one cursor is fetched
					// and closed by this method.
					cursor = stmt.getCursor(10);
					while ( (cursor != null) && cursor.next())
					{
						TimePeriod timeP = new TimePeriod();
						timeP.setTargetGuid(((OracleResultSet)cursor).getRAW("target_guid"));
						timeP.setPeriod(period);
						
						timeP.setDayOfWeek(cursor.getString("day_of_week"));
						timeP.setStartTime(cursor.getString("start_time")); 
						timeP.setEndTime(cursor.getString("end_time"));
						
						timeArray.add(timeP);
					}
					
					period.setTimePeriod(timeArray);
				}
			
				return errorCode;
			}
			catch (SQLException e)
			{
				throw e;
			}
			finally
			{
				JDBCUtil.close(cursor);
				JDBCUtil.close(stmt);
			}			
		}
		else
		{
			// Invalid values for one or more parameters
			LocalizedMessage msg = 
				new LocalizedMessage(SlmErrorMsg.class.getName(), "INVALID_NULL_PARAM");
				throw new EMSystemException(MessageType.ERROR, msg, msg);
		}		
	}
	
	/**
	 * Creates a new period through create_time from its name, description, type and entries;
	 * otherwise it builds the same collections as editTime and returns the error code from
	 * position 5.
	 */
	public static int createTimePeriod(Period period, Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.create_time(?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			stmt.setString(1, period.getName()); //: in varchar
			stmt.setString(2, period.getDescription()); //: in varchar
			// The type string also picks which collection is built below, so it must read exactly
			// TIME or HOLIDAY to send entries.
			stmt.setString(3, period.getType()); //: in varchar, TIME or HOLIDAY
			stmt.registerOutParameter(5, java.sql.Types.NUMERIC); //: out number
			
			if ("TIME".equals(period.getType()))
			{
				ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_TIME_INSTANCE_ARRAY", conn);
				StructDescriptor structDesc = StructDescriptor.createDescriptor ("MGMT_SLM_TIME_PERIODS_INSTANCE",conn);
				ArrayList<STRUCT> outputList = new ArrayList<STRUCT>();
				for (TimePeriod timePeriod : period.getTimePeriod())
				{
					Object[] structObjInst = new Object[3];
					// Same non-null rule as editTime: every day, start and end value must be set.
					structObjInst[0] = new String(timePeriod.getDayOfWeek());
					structObjInst[1] = new String(timePeriod.getStartTime());
					structObjInst[2] = new String(timePeriod.getEndTime());
					STRUCT struct = new STRUCT(structDesc, conn, structObjInst);
					outputList.add(struct);
				}
				
				ARRAY inputArray = new ARRAY(arrayDesc, conn, outputList.toArray());
				stmt.setARRAY(4, inputArray);		
			}
			else if ("HOLIDAY".equals(period.getType()))
			{
				ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_DATE_INSTANCE_ARRAY", conn);
				StructDescriptor structDesc = StructDescriptor.createDescriptor ("MGMT_SLM_DATE_PERIODS_INSTANCE",conn);
				ArrayList<STRUCT> outputList = new ArrayList<STRUCT>();
				for (DatePeriod datePeriod : period.getDatePeriod())
				{
					Object[] structObjInst = new Object[4]; //(is_holiday, period_date, is_repeatable, date_desc)
					
					// Same attribute order as the trailing comment above: is_holiday, period_date,
					// is_repeatable, date_desc.
					structObjInst[0] = datePeriod.getIsHoliday();
					structObjInst[1] = new java.sql.Date(datePeriod.getPeriodDate().getTime());
					structObjInst[2] = datePeriod.getIsRepeatable();
					structObjInst[3] = datePeriod.getDescription();
					STRUCT struct = new STRUCT(structDesc, conn, structObjInst);
					outputList.add(struct);
				}
				
				ARRAY inputArray = new ARRAY(arrayDesc, conn, outputList.toArray());
				stmt.setARRAY(4, inputArray);
			}
			
			stmt.execute();
			
			// The procedure's numeric result is returned as is; this method does not interpret it.
			errorCode = stmt.getInt(5);
			return errorCode;
		}
		catch (SQLException e)
		{
			throw e;
		}
		
		finally
		{
			JDBCUtil.close(stmt);
		}
	}

	/**
	 * 
	 * @param sla
	 * @param conn
	 * @return error code
	 * @throws SQLException
	 */
	public static int editSla(SLA sla, Connection conn) throws SQLException
	{
		// Convenience overload: converts the SLA's objectives to an MGMT_SLM_SLOS_ARRAY, then
		// delegates to the overload that takes the prepared array.
		int errorCode = 0;
		
		ARRAY sloArray = null;
		sloArray = convertSlaToSqlType(sla, conn);
		
		errorCode = editSla(sla, sloArray, conn);
		
		return errorCode;
		
	}
	
	/**
	 * 
	 * @param sla
	 * @param sloArray
	 * @param conn
	 * @return error code
	 * @throws SQLException
	 */
	public static int editSla(SLA sla, ARRAY sloArray, Connection conn) throws SQLException
	{
		// Calls edit_sla with 13 IN values identifying the SLA version by its three guids, plus
		// the objectives collection, and returns the error code from position 14.
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.edit_sla(?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;";
		
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setRAW(i++, sla.getTargetGuid());  //(in RAW)
			stmt.setRAW(i++, sla.getRootSLAGuid());  //(in RAW)
			stmt.setRAW(i++, sla.getSlaGuid());    //(in RAW)

			stmt.setString(i++, sla.getName());    //(in varchar)
			stmt.setString(i++, sla.getDescription());    //(in varchar)
			// beginDate is dereferenced, so it must be set; a null end date is sent as SQL NULL.
			stmt.setDate(i++, new java.sql.Date(sla.getBeginDate().getTime())); //(in date)
			stmt.setDate(i++, sla.getEndDate() == null ? null : new java.sql.Date(sla.getEndDate().getTime())); //(in date)
			
			// toTimestamp keeps the time of day of versionStart and passes null through unchanged.
			stmt.setTimestamp(i++, toTimestamp(sla.getVersionStart())); //(in date)
			
			stmt.setString(i++, sla.getCustomer());    //(in varchar)
			
			stmt.setString(i++, sla.getAvailFn());    //(in varchar)
			stmt.setString(i++, sla.getPeriodName());    //(in varchar)
			stmt.setString(i++, sla.getPeriodDef());    //(in varchar)
			
			// Position 13 carries the whole objective, indicator and period tree built by
			// convertSlaToSqlType.
			stmt.setARRAY(i++, sloArray);  //(in MGMT_SLM_SLOS_ARRAY)
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
			
			errorCode = stmt.getInt(14);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	public static int versionSla(SLA sla, ARRAY sloArray, Connection conn) throws SQLException
	{
		// Creates a new SLA version through create_sla_version, identified by target and root
		// guids; no SLA guid is sent. Returns the error code from position 14, after the audit
		// action number in position 13.
		int errorCode = 0;

		String query = "begin SLM_CONFIG.create_sla_version(?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setRAW(i++,sla.getTargetGuid());                        //(in RAW)
			stmt.setRAW(i++,sla.getRootSLAGuid());                    //(in RAW)
			stmt.setString(i++,sla.getName());                            //(in varchar)
			stmt.setString(i++,sla.getDescription());                     //(in varchar)
			stmt.setDate(i++,new java.sql.Date(sla.getBeginDate().getTime()));      //(in date)
			stmt.setDate(i++,sla.getEndDate() == null ? null : new java.sql.Date(sla.getEndDate().getTime())); //(in date)
			stmt.setTimestamp(i++, toTimestamp(sla.getVersionStart())); //(in date)
			stmt.setString(i++,sla.getCustomer());                        //(in varchar)
			stmt.setString(i++,sla.getAvailFn());                         //(in varchar)
			stmt.setString(i++,sla.getPeriodName());                      //(in varchar)
			stmt.setString(i++,sla.getPeriodDef());                       //(in varchar)
			stmt.setARRAY(i++,sloArray);                                  //(in MGMT_SLM_SLOS_ARRAY)
			// Audit action number sent with the version request.
			stmt.setInt(i++,AUDIT_USER_ACTION_NUM);                       //(in number)
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
		
			errorCode = stmt.getInt(14);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Asks get_timezone for a target's time zone string, looked up by target name and type.
	 */
	public static String getTimeZone(String targetName, String targetType, Connection conn) throws SQLException
	{
		// Function-call form: the return value binds to position 1, so the name and type shift to
		// positions 2 and 3.
		String query = "begin ? := SLM_CONFIG.get_timezone(?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.registerOutParameter(i++, java.sql.Types.VARCHAR);
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType); 
			
			stmt.execute();
			
			return stmt.getString(1);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}	
	}
	
	/**
	 * Same time-zone lookup as above, keyed by target guid; used by retrieveSlaHistory and
	 * isVersionDateValid.
	 */
	public static String getTimeZone(RAW targetGuid, Connection conn)
	throws SQLException
	{
		String query = "begin ? := SLM_CONFIG.get_timezone(?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement)conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.registerOutParameter(i++, java.sql.Types.VARCHAR);
			stmt.setRAW(i++, targetGuid);
			
			stmt.execute();
			
			return stmt.getString(1);
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Resolves a target's guid from its name and type through the get_target_guid function; the
	 * RAW result binds to position 1.
	 */
	public static RAW getTargetGuid(String targetName, String targetType, Connection conn)
	throws SQLException
	{
		String query = "begin ? := SLM_CONFIG.get_target_guid(?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement)conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.registerOutParameter(i++, OracleTypes.RAW);
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType);
			
			stmt.execute();
			
			return stmt.getRAW(1);
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Lists the SLAs of a target through retrieve_latest_slas, one fully populated SLA per cursor
	 * row, with the target's time zone taken from a separate scalar OUT value.
	 */
	public static ArrayList<SLA> retrieveLatestSlas(
		String targetName,
		String targetType,
		Connection conn)  throws SQLException
	{
		ArrayList<SLA> result = new ArrayList<SLA>();
		
		String query = "begin SLM_CONFIG.retrieve_latest_slas(?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			stmt.setString(1, targetName); 
			stmt.setString(2, targetType);
			// Position 3 is the SLA cursor and position 4 the time zone string.
			stmt.registerOutParameter(3, OracleTypes.CURSOR);
			stmt.registerOutParameter(4, java.sql.Types.VARCHAR);
			
			stmt.execute();
			
			rs = stmt.getCursor(3); 
			
			while ( (rs != null) && rs.next())
			{
				SLA sla = new SLA();
				
				sla.setTargetGuid(((OracleResultSet)rs).getRAW("target_guid"));
				sla.setRootSLAGuid(((OracleResultSet)rs).getRAW("root_sla_guid"));
				sla.setSlaGuid(((OracleResultSet)rs).getRAW("sla_guid"));
				// The 0/1 flag columns are turned into booleans with == 1, so NULL or any other
				// value reads as false.
				sla.setIsLatest(rs.getInt("is_latest") == 1);
				sla.setName(rs.getString("sla_name"));
				sla.setDescription(rs.getString("sla_description"));
				sla.setLifeCycle(rs.getString("lifecycle"));
				sla.setVersion(rs.getInt("version"));
				// Begin and end dates are read as java.sql.Date, while version bounds and creation
				// date go through getTimestamp and toDate so their time of day is kept.
				sla.setBeginDate(rs.getDate("begin_date"));
				sla.setEndDate(rs.getDate("end_date"));
				sla.setVersionStart(toDate(rs.getTimestamp("version_begin_date")));
				sla.setVersionEnd(toDate(rs.getTimestamp("version_end_date")));
				// The time zone is one scalar, so every SLA in the list gets the same value.
				sla.setTimeZone(stmt.getString(4));
				sla.setCustomer(rs.getString("customer"));
				sla.setAvailFn(rs.getString("avail_fn"));
				sla.setPeriodName(rs.getString("period_name"));
				sla.setPeriodDef(rs.getString("period_def"));
				sla.setBlackout_opt(rs.getInt("blackout_opt") == 1);
				sla.setBlackout_met(rs.getInt("blackout_met") == 1);
				sla.setCreationDate(toDate(rs.getTimestamp("creation_date")));
				sla.setFirstCollectionTime(rs.getInt("first_collection_time"));
				// The collection_freq column is stored as the computation frequency.
				sla.setComputationFreq(rs.getInt("collection_freq"));
				
				result.add(sla);
			}
			
			return result;
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Enables an SLA version identified by its three guids through the five-argument enable_sla,
	 * sending the audit action number, and returns the error code from position 5.
	 */
	public static int enableSla(
		RAW targetGuid,
		RAW rootSlaGuid,
		RAW slaGuid, 
		Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.enable_sla(?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setRAW(i++, targetGuid);  //(in RAW)
			stmt.setRAW(i++, rootSlaGuid);  //(in RAW)
			stmt.setRAW(i++, slaGuid); 	
			stmt.setInt(i++, AUDIT_USER_ACTION_NUM);
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC); 
			
			stmt.execute();
			
			errorCode = stmt.getInt(5);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}

	/**
	 * Enables an SLA version with an explicit version start. The start is checked against the
	 * current time first; a nonzero result from that check is returned without calling enable_sla.
	 */
	public static int enableSla(
		RAW targetGuid,
		RAW rootSlaGuid,
		RAW slaGuid, 
		Date versionStart,
		Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		// This check needs two extra round trips: one for the target's time zone and one for
		// enable_sla itself if it passes.
		errorCode = isVersionDateValid(targetGuid, versionStart, conn);
		
		// Return if error exists
		if (errorCode != 0)
			return errorCode;
		
		String query = "begin SLM_CONFIG.enable_sla(?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setRAW(i++, targetGuid);  //(in RAW)
			stmt.setRAW(i++, rootSlaGuid);  //(in RAW)
			stmt.setRAW(i++, slaGuid); 	
			// The version start is bound between the SLA guid and the audit number, which moves
			// the error code to position 6.
			stmt.setTimestamp(i++, toTimestamp(versionStart));
			stmt.setInt(i++, AUDIT_USER_ACTION_NUM);
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC); 
			
			stmt.execute();
			
			errorCode = stmt.getInt(6);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Disables an SLA version identified by its three guids, with the audit action number, and
	 * returns the error code from position 5.
	 */
	public static int disableSla(
		RAW targetGuid,
		RAW rootSlaGuid,
		RAW slaGuid, 
		Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.disable_sla(?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setRAW(i++, targetGuid);  //(in RAW)
			stmt.setRAW(i++, rootSlaGuid);  //(in RAW)
			stmt.setRAW(i++, slaGuid); 	
			stmt.setInt(i++, AUDIT_USER_ACTION_NUM);
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC); 
			
			stmt.execute();
			
			errorCode = stmt.getInt(5);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Deletes an SLA version identified by its three guids; unlike enable and disable, no audit
	 * action number is sent, and the error code is at position 4.
	 */
	public static int deleteSla(
		RAW targetGuid,
		RAW rootSlaGuid,
		RAW slaGuid, 
		Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.delete_sla(?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			stmt.setRAW(1, targetGuid);  //(in RAW)
			stmt.setRAW(2, rootSlaGuid);  //(in RAW)
			stmt.setRAW(3, slaGuid); 	
			stmt.registerOutParameter(4, java.sql.Types.NUMERIC); 
			
			stmt.execute();
			
			errorCode = stmt.getInt(4);
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Returns every version of one SLA through retrieve_sla_history, each tagged with the target's
	 * time zone and with its objective count taken from a separate collection OUT value.
	 */
	public static ArrayList<SLAVersion> retrieveSlaHistory(RAW targetGuid, RAW rootSlaGuid, Connection conn) throws SQLException
	{
		// The time zone is fetched in its own call before the history statement is prepared, and
		// applied to every version.
		String timeZone = getTimeZone(targetGuid, conn);
		ArrayList<SLAVersion> result = new ArrayList<SLAVersion>();
		
		String query = "begin SLM_CONFIG.retrieve_sla_history(?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			stmt.setRAW(1, targetGuid); 
			stmt.setRAW(2, rootSlaGuid);
			stmt.registerOutParameter(3, OracleTypes.CURSOR);
			// A collection OUT value must be registered with its SQL type name so the driver can
			// build the ARRAY.
			stmt.registerOutParameter(4, OracleTypes.ARRAY, "MGMT_SLM_NUMBER_ARRAY");
			
			stmt.execute();
			
			rs = stmt.getCursor(3); 
			
			while ( (rs != null) && rs.next())
			{
				SLAVersion slaVersion = new SLAVersion();
				
				slaVersion.setTargetGuid(((OracleResultSet)rs).getRAW("target_guid"));
				slaVersion.setRootSLAGuid(((OracleResultSet)rs).getRAW("root_sla_guid"));
				slaVersion.setSlaGuid(((OracleResultSet)rs).getRAW("sla_guid"));
				// is_latest is read as a double here but compared to 1 the same way as elsewhere.
				slaVersion.setIsLatest(rs.getDouble("is_latest") == 1);
				slaVersion.setName(rs.getString("sla_name"));
				slaVersion.setDescription(rs.getString("sla_description"));
				slaVersion.setLifeCycle(rs.getString("lifecycle"));
				slaVersion.setTimeZone(timeZone);
				slaVersion.setVersion(rs.getInt("version"));
				slaVersion.setBeginDate(rs.getDate("begin_date"));
				slaVersion.setEndDate(rs.getDate("end_date"));
				slaVersion.setVersionStart(toDate(rs.getTimestamp("version_begin_date")));
				slaVersion.setVersionEnd(toDate(rs.getTimestamp("version_end_date")));
				slaVersion.setCustomer(rs.getString("customer"));
				slaVersion.setAvailFn(rs.getString("avail_fn"));
				slaVersion.setPeriodName(rs.getString("period_name"));
				slaVersion.setPeriodDef(rs.getString("period_def"));
				slaVersion.setBlackout_opt(rs.getInt("blackout_opt") == 1);
				slaVersion.setBlackout_met(rs.getInt("blackout_met") == 1);
				slaVersion.setCreationDate(toDate(rs.getTimestamp("creation_date")));
				slaVersion.setFirstCollectionTime(rs.getInt("first_collection_time"));
				slaVersion.setComputationFreq(rs.getInt("collection_freq"));
				
				result.add(slaVersion);
			}
			
			// The count array is read after the cursor is drained so that result already holds one
			// entry per version.
			ARRAY numberArray = (ARRAY)stmt.getARRAY(4);
			if(numberArray!=null)
			{
				Datum objectiveCounts[] = numberArray.getOracleArray();
				STRUCT objectiveCount;
				Datum objectiveCountAttr[];
				int count;
				// Counts are applied by position: element i goes to the i-th row of the cursor, so
				// the array must list versions in the same order and must not be longer than the
				// row count, or result.get(i) throws IndexOutOfBoundsException.
				for(int i=0; i<objectiveCounts.length; i++)
				{
					objectiveCount = (STRUCT)objectiveCounts[i];
					objectiveCountAttr = objectiveCount.getOracleAttributes();
					// Each element is a STRUCT whose first attribute holds the objective count.
					count = objectiveCountAttr[0].intValue();
					result.get(i).setSloCount(count);
				}
			}
			
			return result;
		}
		finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Reads one full SLA version through read_sla and rebuilds its object tree: SLA scalars from
	 * OUT values, then objectives, their indicators, their periods, and the time and date entries
	 * of those periods from five cursors. A child row whose parent guid was not seen in an earlier
	 * cursor aborts the read with EMSystemException, so the cursors must be processed in this
	 * order.
	 */
	public static SLA readSla(RAW targetGuid, RAW rootSlaGuid, RAW slaGuid, Connection conn) throws SQLException
	{
		SLA result = new SLA();
		
		// 27 positions: 1 to 3 IN guids, 4 to 22 SLA scalars, 23 to 27 cursors.
		String query = "begin SLM_CONFIG.read_sla(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet sloCursor = null;
		ResultSet sliCursor = null;
		ResultSet periodCursor= null;
		ResultSet timeCursor = null;
		ResultSet dateCursor = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int idx = 1;
			// Input parameters
			stmt.setRAW(idx++, targetGuid); 
			stmt.setRAW(idx++, rootSlaGuid);  
			stmt.setRAW(idx++, slaGuid); 
			
			// OUT params for main sla info
			stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC);  //is_latest
			stmt.registerOutParameter(idx++, OracleTypes.VARCHAR); //name
			stmt.registerOutParameter(idx++, OracleTypes.VARCHAR); //description
			stmt.registerOutParameter(idx++, OracleTypes.VARCHAR); //lifecycle
			stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC); //version
			stmt.registerOutParameter(idx++, java.sql.Types.DATE); //begin_date
			stmt.registerOutParameter(idx++, java.sql.Types.DATE); //end_date
			stmt.registerOutParameter(idx++, OracleTypes.TIMESTAMP); //version_begin_date
			stmt.registerOutParameter(idx++, java.sql.Types.TIMESTAMP); //version_end_date
			stmt.registerOutParameter(idx++, OracleTypes.VARCHAR); //customer
			stmt.registerOutParameter(idx++, OracleTypes.VARCHAR); //avail_fn
			stmt.registerOutParameter(idx++, java.sql.Types.VARCHAR); //period_name
			stmt.registerOutParameter(idx++, java.sql.Types.VARCHAR); //period_def
			stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC); //blackout_opt
			stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC); //blackout_met
			stmt.registerOutParameter(idx++, OracleTypes.TIMESTAMP); //creation_date
			stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC); //first_collection_time
			stmt.registerOutParameter(idx++, java.sql.Types.NUMERIC); //computation_freq
			stmt.registerOutParameter(idx++, java.sql.Types.VARCHAR); //timezone
			
			//OUT cursors for nested param info
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);  // 23: SLO
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);  // 24: SLI
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);  // 25: Period
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);  // 26: Time
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);  // 27: Date
			
			stmt.execute();		
			
			// Set Info for base class 
			result.setTargetGuid(targetGuid);
			result.setRootSLAGuid(rootSlaGuid);
			result.setSlaGuid(slaGuid);
			
			// Set base info
			idx = 4; // Skip past guid info
			result.setIsLatest(stmt.getInt(idx++) == 1);
			result.setName(stmt.getString(idx++));
			result.setDescription(stmt.getString(idx++));
			result.setLifeCycle(stmt.getString(idx++));
			result.setVersion(stmt.getInt(idx++));
			
			result.setBeginDate(stmt.getDate(idx++));
			result.setEndDate(stmt.getDate(idx++));
			// Version bounds go through toDate, so a NULL version end stays null.
			result.setVersionStart(toDate(stmt.getTimestamp(idx++)));
			result.setVersionEnd(toDate(stmt.getTimestamp(idx++)));
			
			result.setCustomer(stmt.getString(idx++));
			result.setAvailFn(stmt.getString(idx++));
			result.setPeriodName(stmt.getString(idx++));
			result.setPeriodDef(stmt.getString(idx++));
			result.setBlackout_opt(stmt.getInt(idx++) == 1);
			
			result.setBlackout_met(stmt.getInt(idx++) == 1);
			
			result.setCreationDate(toDate(stmt.getTimestamp(idx++)));
			
			result.setFirstCollectionTime(stmt.getInt(idx++));
			result.setComputationFreq(stmt.getInt(idx++));
			result.setTimeZone(stmt.getString(idx++));
			
			// Handle Nested items
			
			sloCursor = (ResultSet)stmt.getCursor(idx++); 
			sliCursor = (ResultSet)stmt.getCursor(idx++);
			periodCursor = (ResultSet)stmt.getCursor(idx++);
			timeCursor = (ResultSet)stmt.getCursor(idx++);
			dateCursor = (ResultSet)stmt.getCursor(idx++);
			
			// Process each SLO
			ArrayList<SLO> slos = new ArrayList<SLO>();
			HashMap<String, SLO> sloMap = new HashMap<String, SLO>();
			while ( (sloCursor != null) && sloCursor.next())
			{
				SLO slo = new SLO();
				
				// Handle base params for SLO params
				slo.setTargetGuid(targetGuid);
				// Each objective points back to the SLA being built and shares the caller's target
				// guid.
				slo.setSla(result);
				slo.setGuid(((OracleResultSet)sloCursor).getRAW("slo_guid"));
				slo.setName(sloCursor.getString("slo_name"));
				slo.setType(sloCursor.getString("slo_type"));
				// Fresh empty lists are set up front because the indicator and period loops below
				// only append to them.
				slo.setSlis(new ArrayList<SLI>());
				slo.setAvailFn(sloCursor.getString("avail_fn"));
				slo.setWarningThreshold(sloCursor.getDouble("warning_threshold"));
				slo.setCriticalThreshold(sloCursor.getDouble("critical_threshold"));
				slo.setBlackout_opt(sloCursor.getInt("blackout_opt") == 1);
				slo.setBlackout_met(sloCursor.getInt("blackout_met") == 1);
				slo.setMeasurementWindow(new ArrayList<Period>());
				
				slos.add(slo);
				// Keyed by guid text for the indicator and period lookups that follow.
				sloMap.put(slo.getGuid().stringValue(), slo);
			}
			
			result.setSlos(slos);
			
			// Process each SLI
			while ( (sliCursor != null) && sliCursor.next())
			{
				SLI sli = new SLI();
				
				sli.setTargetGuid(targetGuid);
				
				// An indicator's parent is found only among objectives already read from cursor
				// 23.
				SLO parentSLO = sloMap.get(((OracleResultSet)sliCursor).getRAW("slo_guid").stringValue());
				
				if (parentSLO == null)
					throw new EMSystemException(
						MessageType.ERROR, 
						new LocalizedMessage("Finding parent SLO for a SLI has failed"),
						null);
				
				// Set unique SLI info
				sli.setSlo(parentSLO); 
				sli.setGuid(((OracleResultSet)sliCursor).getRAW("sli_guid"));
				// metric_guid identifies the metric the indicator is built on; the value is kept
				// as returned.
				sli.setMetricGuid(((OracleResultSet)sliCursor).getRAW("metric_guid"));
				sli.setKeyValue(sliCursor.getString("key_value"));
				sli.setCriticalThreshold(sliCursor.getDouble("critical_threshold"));
				sli.setOperator(sliCursor.getString("operator"));
				sli.setSliType(sliCursor.getInt("sli_type"));

				// Appended through the parent objective, so indicators keep cursor order within
				// each objective.
				sli.getSlo().addSLI(sli);
			}
			
			// Process each Period
			HashMap<String, Period> periodMap = new HashMap<String, Period>();
			while ( (periodCursor != null) && periodCursor.next())
			{
				Period period = new Period();
				
				period.setTargetGuid(targetGuid);  
				
				// Periods in this read always belong to an objective; a period whose slo_guid is
				// unknown aborts the whole read.
				SLO parentSLO = sloMap.get(((OracleResultSet)periodCursor).getRAW("slo_guid").stringValue());
				
				if (parentSLO == null)
					throw new EMSystemException(
						MessageType.ERROR, 
						new LocalizedMessage("Finding parent SLO for a Period has failed"),
						null);
				
				period.setSlo(parentSLO);
				period.setGuid(((OracleResultSet)periodCursor).getRAW("period_guid"));
				period.setName(periodCursor.getString("period_name"));
				period.setDescription(periodCursor.getString("period_desc"));
				period.setType(periodCursor.getString("period_type"));
				
				// A period of a retrieved SLA must not be predefined;
				// otherwise a database or programmatic error has occurred
				
				if (periodCursor.getInt("is_predefined") == 1)
					throw new EMSystemException(
						MessageType.ERROR, 
						new LocalizedMessage("Retrieved SLA should have is_latest = 0 for all its period definitions"),
						null);
				
				period.setIsPredefined(false);
				period.setInclusion(periodCursor.getInt("inclusion") == 1);
				// rule_order round-trips with convertSlaToSqlType, which writes each period's
				// index within its objective's list.
				period.setRuleOrder(periodCursor.getInt("rule_order"));
				
				// The type decides which entry list exists; any type other than TIME or HOLIDAY
				// throws.
				if ("TIME".equals(period.getType()))
					period.setTimePeriod(new ArrayList<TimePeriod>());
				else if ("HOLIDAY".equals(period.getType()))
					period.setDatePeriod(new ArrayList<DatePeriod>());
				else
					throw new EMSystemException(
						MessageType.ERROR, 
						new LocalizedMessage("Type returned by repository doesn't have corresponding java period types"),
						null);
				
				period.getSlo().addPeriod(period);
				// Registered after being attached so the time and date cursors can find it by
				// guid.
				periodMap.put(period.getGuid().stringValue(), period);
			}
			
			// Process times for each period
			while ( (timeCursor != null) && timeCursor.next())
			{
				TimePeriod time = new TimePeriod();
				time.setTargetGuid(targetGuid);
				
				// Time entries must name a period read from cursor 25; otherwise the read aborts.
				Period parentPeriod = periodMap.get(((OracleResultSet)timeCursor).getRAW("period_guid").stringValue());
				if (parentPeriod == null)
					throw new EMSystemException(
						MessageType.ERROR, 
						new LocalizedMessage("Finding parent Period for a TimePeriod has failed"),
						null);
				
				time.setPeriod(parentPeriod);
				time.setDayOfWeek(timeCursor.getString("day_of_week"));
				time.setStartTime(timeCursor.getString("start_time")); 
				time.setEndTime(timeCursor.getString("end_time"));
				
				// Appended to the parent period's time list; this relies on the parent being of
				// type TIME so that list was created above.
				time.getPeriod().addTimePeriod(time);
			}
			
			// Process Dates for each Period
			while ( (dateCursor != null) && dateCursor.next())  
			{
				DatePeriod date = new DatePeriod();
				date.setTargetGuid(targetGuid);
				
				// Date entries are matched to their parent period the same way as time entries.
				Period parentPeriod = periodMap.get(((OracleResultSet)dateCursor).getRAW("period_guid").stringValue());
				if (parentPeriod == null)
					throw new EMSystemException(
						MessageType.ERROR, 
						new LocalizedMessage("Finding parent Period for a DatePeriod has failed"),
						null);

				date.setPeriod(parentPeriod);
				date.setIsHoliday(dateCursor.getInt("is_holiday") == 1);
				date.setPeriodDate(dateCursor.getDate("period_date"));
				
				// Only the value 1 counts as repeatable or as a holiday; everything else reads as
				// false.
				date.setIsRepeatable(dateCursor.getInt("is_repeatable") == 1);
				date.setDescription(dateCursor.getString("date_desc"));
				
				date.getPeriod().addDatePeriod(date);
			}
			
			return result;
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(sloCursor);
			JDBCUtil.close(sliCursor);
			JDBCUtil.close(periodCursor);
			JDBCUtil.close(timeCursor);
			JDBCUtil.close(dateCursor);
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Asks create_default_sla to create the default SLA for a target given by name and type, and
	 * returns the procedure's numeric result from position 3.
	 */
	public static int createDefaultSlaForTarget(String targetName, String targetType, Connection conn) throws SQLException
	{	
		String query = "begin SLM_CONFIG.create_default_sla(?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType);
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC );
			
			stmt.execute();
		
			return stmt.getInt(3);
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
	}

	/**
	 * Asks get_closest_period for the period of an objective that contains includedDate and writes
	 * the answer into the three Date objects the caller passes in. Those objects are changed in
	 * place through setTime; the method itself returns nothing.
	 */
	public static void getClosestPeriodDates(
		RAW targetGuid,
		RAW slaGuid,
		RAW sloGuid,
		Date includedDate,
		Date startDate,
		Date endDate,
		Date currentTargetDate,
		Connection conn) throws SQLException
	{
		String query = "begin SLM_DATA.get_closest_period(?,?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setRAW(i++, targetGuid);
			stmt.setRAW(i++, slaGuid);
			stmt.setRAW(i++, sloGuid);
			// includedDate is dereferenced, so it must be non-null.
			stmt.setTimestamp(i++, new Timestamp(includedDate.getTime()));
			stmt.registerOutParameter(i++, OracleTypes.TIMESTAMP);
			stmt.registerOutParameter(i++, OracleTypes.TIMESTAMP);
			stmt.registerOutParameter(i++, OracleTypes.TIMESTAMP);
			stmt.execute();
		
			// Each OUT timestamp is copied into the caller's Date by millisecond value; a NULL OUT
			// value makes getTimestamp return null and this line then fails.
			startDate.setTime(stmt.getTimestamp(5).getTime());
			endDate.setTime(stmt.getTimestamp(6).getTime());
			currentTargetDate.setTime(stmt.getTimestamp(7).getTime());
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}	
	}
	
	/**
	 * Checks through verify_sla_for_export whether an SLA named by target, type, name and optional
	 * version can be exported, and returns the procedure's code from position 5.
	 */
	public static int verifySlaForExport(String targetName, String targetType, String slaName, Integer slaVersion, Connection conn) throws SQLException
	{
		String query = "begin SLM_CONFIG.verify_sla_for_export(?,?,?,?,?); end;";
		int errorCode = 0;
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			// Input parameters
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType);
			stmt.setString(i++, slaName);
			// A null version is bound as SQL NULL rather than as 0, which lets the procedure
			// receive a missing version.
			if (slaVersion == null)
				stmt.setNull(i++, java.sql.Types.INTEGER);
			else
				stmt.setInt(i++, slaVersion);
			
			// OUT parameters
			stmt.registerOutParameter(i++, java.sql.Types.INTEGER);
			
			stmt.execute();
			
			errorCode = stmt.getInt(5);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Looks up an SLA by names and version: findSlaGuids resolves the three guids, then the
	 * guid-based readSla loads it. Returns null when the lookup reports a nonzero code or any of
	 * the three guids is null.
	 */
	public static SLA readSla(String targetName, String targetType, String slaName, int slaVersion, Connection conn) throws SQLException
	{
		RAW targetGuid = null;
		RAW rootSlaGuid = null;
		RAW slaGuid = null;
		
		Guids guids = SlaFactory.findSlaGuids(targetName, targetType, slaName, slaVersion, conn);
		
		// With a nonzero code the guid variables stay null, so the next check sends the method to
		// the null return.
		if (guids != null && guids.getSqlErrorCode() == 0)
		{
			targetGuid = guids.getTaretGuid();
			rootSlaGuid = guids.getRootSlaGuid();
			slaGuid = guids.getSlaGuid();
		}
		
		if (targetGuid != null && rootSlaGuid != null && slaGuid != null)
		{
			SLA sla = null;
			sla = readSla(targetGuid, rootSlaGuid, slaGuid, conn);
			
			return sla;
		}
		
		return null;
	}
	
	/**
	 * Lists full SLAs that match the given names and optional version: retrieve_sla_guids returns
	 * a cursor of guid triples and each triple is loaded with readSla. Each row costs a further
	 * call with five cursors of its own, made while this cursor is still open.
	 */
	public static ArrayList<SLA> retrieveSlaList(
		String targetName,
		String targetType,
		String slaName,
		Integer slaVersion,
		Connection conn) throws SQLException
	{
		ArrayList<SLA> slaList = new ArrayList<SLA>();
		String query = "begin SLM_CONFIG.retrieve_sla_guids(?,?,?,?,?); end;";
		ResultSet slaGuidCursor = null;
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			// Input parameters
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType);
			stmt.setString(i++, slaName);
			// A null version is sent as SQL NULL instead of a number.
			if (slaVersion == null)
				stmt.setNull(i++, java.sql.Types.INTEGER);
			else
				stmt.setInt(i++, slaVersion);
			
			// OUT parameters
			stmt.registerOutParameter(i++, OracleTypes.CURSOR);
			
			stmt.execute();
			
			slaGuidCursor = stmt.getCursor(5);
			
			RAW targetGuid = null;
			RAW rootSlaGuid = null;
			RAW slaGuid = null;
			while ( (slaGuidCursor != null) && slaGuidCursor.next())
			{
				targetGuid = ((OracleResultSet)slaGuidCursor).getRAW("target_guid");
				rootSlaGuid = ((OracleResultSet)slaGuidCursor).getRAW("root_sla_guid");
				slaGuid = ((OracleResultSet)slaGuidCursor).getRAW("sla_guid");
				
				// The guids are read fresh for each row, so every SLA loaded comes from its own
				// cursor row.
				SLA sla = readSla(targetGuid, rootSlaGuid, slaGuid, conn);
				
				if (sla != null)
					slaList.add(sla);
			}
			
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(slaGuidCursor);
			JDBCUtil.close(stmt);
		}
		
		return slaList;
	}
	
	/**
	 * Asks verify_target_sla whether the named SLA, with an optional version, exists for the
	 * target, and returns the numeric code from position 5.
	 */
	public static int verifyTargetSla(String targetName, String targetType, String slaName, Integer slaVersion, Connection conn) throws SQLException
	{
		String query = "begin SLM_CONFIG.verify_target_sla(?,?,?,?,?); end;";
		int errorCode = 0;
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			// Input parameters
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType);
			stmt.setString(i++, slaName);
			if (slaVersion == null)
				stmt.setNull(i++, java.sql.Types.INTEGER);
			else
				stmt.setInt(i++, slaVersion);
			// OUT parameters
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
			
			errorCode = stmt.getInt(5);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Convenience overload: builds the objectives collection from the SLA, then delegates to the
	 * overload that takes the prepared array.
	 */
	public static int createSla(String targetName, String targetType, SLA sla, Connection conn) throws SQLException
	{
		int errorCode = 0;
		ARRAY sloArray = null;
		sloArray = convertSlaToSqlType(sla, conn);
		
		errorCode = createSla(targetName, targetType, sla, sloArray, conn);
		
		return errorCode;
	}
	
	/**
	 * Creates an SLA through create_sla with the target given by name and type; the SLA guid is
	 * not sent. 12 IN values and the error code at position 13.
	 */
	public static int createSla(String targetName, String targetType, SLA sla, ARRAY sloArray, Connection conn) throws SQLException
	{ 
		int errorCode = 0;
		String query = "begin SLM_CONFIG.create_sla(?,?,?,?,?,?,?,?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setString(i++,targetName);//varchar 
			stmt.setString(i++,targetType);//varchar 
			stmt.setString(i++,sla.getName());//: in varchar 
			stmt.setString(i++,sla.getDescription()); //: in varchar
			
			// beginDate must be set; endDate may be null and is then sent as SQL NULL.
			stmt.setDate(i++, new java.sql.Date(sla.getBeginDate().getTime())); //: in date 
			stmt.setDate(i++,sla.getEndDate() == null ? null : new java.sql.Date(sla.getEndDate().getTime())); //: in date
			stmt.setTimestamp(i++,toTimestamp(sla.getVersionStart()));//: in date                                      
			
			stmt.setString(i++,sla.getCustomer());//: in varchar
			stmt.setString(i++,sla.getAvailFn());//: in varchar
			stmt.setString(i++,sla.getPeriodName());//: in varchar    
			stmt.setString(i++,sla.getPeriodDef());//: in varchar
			
			// Position 12 carries the nested objectives collection.
			stmt.setARRAY(i++,sloArray);            //: in MGMT_SLM_SLOS_ARRAY
			
			stmt.registerOutParameter(i++,java.sql.Types.NUMERIC);//: out number
			
			stmt.execute();

			errorCode = stmt.getInt(13);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Convenience overload of the name-based versionSla: builds the objectives collection, then
	 * delegates.
	 */
	public static int versionSla(String targetName, String targetType, SLA sla, Connection conn) throws SQLException
	{
		int errorCode = 0;
		ARRAY sloArray = null;
		sloArray = convertSlaToSqlType(sla, conn);
		
		errorCode = versionSla(targetName, targetType, sla, sloArray, conn);
		
		return errorCode;
	}
	
	public static int versionSla(String targetName, String targetType, SLA sla, ARRAY sloArray, Connection conn) throws SQLException
	{
		int errorCode = 0;

		// 15 positions: 14 IN values ending with the audit action number, and the error code at
		// position 15.
		String query = "begin SLM_CONFIG.create_sla_version(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			// Input parameters
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType);
			stmt.setString(i++, sla.getName());
			stmt.setString(i++, sla.getName());
			stmt.setString(i++, sla.getDescription());
			stmt.setDate(i++, new java.sql.Date(sla.getBeginDate().getTime()));
			stmt.setDate(i++, sla.getEndDate() == null ? null : new java.sql.Date(sla.getEndDate().getTime()));
			stmt.setTimestamp(i++,toTimestamp(sla.getVersionStart()));
			stmt.setString(i++, sla.getCustomer());
			stmt.setString(i++, sla.getAvailFn());
			stmt.setString(i++, sla.getPeriodName());
			stmt.setString(i++, sla.getPeriodDef());
			stmt.setARRAY(i++, sloArray);
			// Audit action number, as in the other lifecycle calls.
			stmt.setInt(i++, AUDIT_USER_ACTION_NUM);
			// OUT parameters
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
		
			errorCode = stmt.getInt(15);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Flattens an SLA's objectives into an MGMT_SLM_SLOS_ARRAY for create_sla, edit_sla and
	 * create_sla_version. Each objective becomes a 12-attribute STRUCT whose last two attributes
	 * are nested collections of indicators and of periods, and each period in turn nests
	 * collections of time and date entries.
	 */
	public static ARRAY convertSlaToSqlType(SLA sla, Connection conn) throws SQLException
	{
		try
		{
			// All ten descriptors are resolved up front by SQL type name, each needing those types
			// to exist in the connected schema.
			ArrayDescriptor sloArrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_SLOS_ARRAY", conn); 
			StructDescriptor sloStructDesc = StructDescriptor.createDescriptor ("MGMT_SLM_SLOS_INSTANCE", conn);
			ArrayDescriptor sliArrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_SLIS_ARRAY", conn); 
			StructDescriptor sliStructDesc = StructDescriptor.createDescriptor ("MGMT_SLM_SLIS_INSTANCE", conn);
			ArrayDescriptor timeArrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_TIME_INSTANCE_ARRAY", conn); 
			StructDescriptor timeStructDesc = StructDescriptor.createDescriptor ("MGMT_SLM_TIME_PERIODS_INSTANCE", conn);
			ArrayDescriptor dateArrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_DATE_INSTANCE_ARRAY", conn); 
			StructDescriptor dateStructDesc = StructDescriptor.createDescriptor ("MGMT_SLM_DATE_PERIODS_INSTANCE", conn);
			ArrayDescriptor periodArrayDesc = ArrayDescriptor.createDescriptor("MGMT_SLM_PERIODS_ARRAY", conn);  
			StructDescriptor periodStructDesc = StructDescriptor.createDescriptor ("MGMT_SLM_PERIODS_INSTANCE", conn);
			
			ArrayList<SLO> slos = sla.getSlos();
			
			// SLO array
			ArrayList<STRUCT> sloStructArray = new ArrayList<STRUCT>();
			// A null objective list produces an empty collection rather than NULL.
			if (slos != null)
			{
				for (SLO slo : slos)
				{
					// Positions 0 to 9 are scalars; after them i is 10, so the indicator
					// collection lands at index 10 and the period collection at index 11.
					int i = 0;
					
					Object[] structObjInst = new Object[12];
					
					structObjInst[i++] = sla.getTargetGuid();
					structObjInst[i++] = sla.getSlaGuid();
					structObjInst[i++] = slo.getGuid();
					// Name, type and avail_fn are copied with new String(...), so each must be
					// non-null or a NullPointerException is thrown.
					structObjInst[i++] = new String(slo.getName());
					structObjInst[i++] = new String(slo.getType());
					structObjInst[i++] = new String(slo.getAvailFn());
					structObjInst[i++] = new Double(slo.getWarningThreshold());
					structObjInst[i++] = new Double(slo.getCriticalThreshold());
					// Booleans are sent as Integer 1 or 0.
					structObjInst[i++] = new Integer(slo.getBlackout_opt() ? 1 : 0);
					structObjInst[i++] = new Integer(slo.getBlackout_met() ? 1 : 0);
					
					// SLI Array
					ArrayList<STRUCT> sliStructArray = new ArrayList<STRUCT>();
					ArrayList<SLI> slis = slo.getSlis();
					// A null indicator list produces an empty nested collection, not NULL.
					if (slis != null)
					{
						for (SLI sli : slis)
						{
							int j = 0;
							
							Object[] sliStructObjInst = new Object[8];
							
							// Each indicator repeats the SLA's target guid and its objective's
							// guid ahead of its own guid.
							sliStructObjInst[j++] = sla.getTargetGuid();
							sliStructObjInst[j++] = slo.getGuid();
							sliStructObjInst[j++] = sli.getGuid();
							sliStructObjInst[j++] = sli.getMetricGuid();
							// key_value and operator must be non-null for new String(...).
							sliStructObjInst[j++] = new String(sli.getKeyValue());
							sliStructObjInst[j++] = new Double(sli.getCriticalThreshold());
							sliStructObjInst[j++] = new String(sli.getOperator());
							sliStructObjInst[j++] = new Integer(sli.getSliType());
							
							STRUCT sliStruct = new STRUCT(sliStructDesc, conn, sliStructObjInst);
							sliStructArray.add(sliStruct);
						}
					}
					ARRAY sliArray = new ARRAY(sliArrayDesc, conn, sliStructArray.toArray());
					structObjInst[i++] = sliArray;
					
					// Period Array
					ArrayList<STRUCT> periodStructArray = new ArrayList<STRUCT>();
					ArrayList<Period> periods = slo.getMeasurementWindow();
					// A null period list likewise produces an empty nested collection.
					if (periods != null)
					{
						for (Period period : periods)
						{
							int k = 0;
							
							Object[] periodStructObjInst = new Object[12];
							periodStructObjInst[k++] = sla.getTargetGuid();
							periodStructObjInst[k++] = slo.getGuid();
							periodStructObjInst[k++] = period.getGuid();
							// Name, description and type must all be non-null for new String(...).
							periodStructObjInst[k++] = new String(period.getName());
							periodStructObjInst[k++] = new String(period.getDescription());
							periodStructObjInst[k++] = new String(period.getType());
							// The seventh attribute is always sent as NULL.
							periodStructObjInst[k++] = null;
							periodStructObjInst[k++] = (period.isIsPredefined() ? 1 : 0);
							periodStructObjInst[k++] = (period.isInclusion() ? 1 : 0);
							// The rule order sent is the period's index from indexOf, which uses
							// equals and returns the first match: three distinct periods give 0,
							// 1, 2, while two equal periods both get the first one's index.
							periodStructObjInst[k++] = periods.indexOf(period);
							
							
							// Time Array
							ArrayList<STRUCT> timeStructArray = new ArrayList<STRUCT>();
							ArrayList<TimePeriod> times = period.getTimePeriod();
							// Unlike indicators and periods, a null time list sends NULL in the
							// period's time attribute instead of an empty collection.
							if (times != null)
							{
								for (TimePeriod time : times)
								{
									int l = 0;
									
									Object[] timeStructObjInst = new Object[3];
									timeStructObjInst[l++] = new String(time.getDayOfWeek());
									timeStructObjInst[l++] = new String(time.getStartTime());
									timeStructObjInst[l++] = new String(time.getEndTime());
									
									STRUCT timeStruct = new STRUCT(timeStructDesc, conn, timeStructObjInst);
									
									timeStructArray.add(timeStruct);
								}
								
								ARRAY timeArray = new ARRAY(timeArrayDesc, conn, timeStructArray.toArray());
								periodStructObjInst[k++] = timeArray;
							}
							else				
								periodStructObjInst[k++] = null;
							
							// Date Array
							ArrayList<STRUCT> dateStructArray = new ArrayList<STRUCT>();
							ArrayList<DatePeriod> dates = period.getDatePeriod();
							if (dates != null)
							{
								for (DatePeriod date : dates)
								{
									int l = 0;
									
									Object[] dateStructObjInst = new Object[4];
									// is_holiday and is_repeatable go out as 1 or 0 here; editTime
									// and createTimePeriod send Boolean values for the same
									// attributes.
									dateStructObjInst[l++] = (date.getIsHoliday() ? 1 : 0); //(is_holiday, period_date, is_repeatable, date_desc)
									// periodDate must be non-null; it is converted to
									// java.sql.Date for an Oracle DATE attribute.
									dateStructObjInst[l++] = new java.sql.Date(date.getPeriodDate().getTime());
									dateStructObjInst[l++] = (date.getIsRepeatable() ? 1 : 0);
									dateStructObjInst[l++] = date.getDescription();
									
									STRUCT dateStruct = new STRUCT(dateStructDesc, conn, dateStructObjInst);
									
									dateStructArray.add(dateStruct);
								}
						
								ARRAY dateArray = new ARRAY(dateArrayDesc, conn, dateStructArray.toArray());
								periodStructObjInst[k++] = dateArray;
							}
							else				
								periodStructObjInst[k++] = null;
							
							STRUCT periodStruct = new STRUCT(periodStructDesc, conn, periodStructObjInst);
							periodStructArray.add(periodStruct);
						}
					}
					ARRAY periodArray = new ARRAY(periodArrayDesc, conn, periodStructArray.toArray());
					structObjInst[i++] = periodArray;
					
					STRUCT struct = new STRUCT(sloStructDesc, conn, structObjInst);
					sloStructArray.add(struct);
				}
			}
			// Built even when no objectives exist, so callers always get an ARRAY to bind.
			ARRAY sloArray = new ARRAY(sloArrayDesc, conn, sloStructArray.toArray());
			
			return sloArray;
			
		}
		catch (SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
	}
	
	/**
	 * Lists the metrics of a target through retrieve_metrics as MetricView entries grouped by
	 * category. Each row becomes an SLI of type 0 with the metric guid, collection name as key
	 * value, critical operator and threshold.
	 */
	public static ArrayList<MetricView> retrieveMetricViews(
		String targetName,
		String targetType,
		Connection conn)  throws SQLException
	{
		ArrayList<MetricView> result = new ArrayList<MetricView>();
		
		String query = "begin SLM_CONFIG.retrieve_metrics(?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType);
			stmt.registerOutParameter(i++, OracleTypes.CURSOR);
			
			stmt.execute();
			
			rs = stmt.getCursor(3); 
			
			while ( (rs != null) && rs.next())
			{
				SLI sli = new SLI();
				sli.setMetricGuid(((OracleResultSet)rs).getRAW("metric_guid"));
				sli.setKeyValue(rs.getString("coll_name"));
				sli.setOperator(rs.getString("critical_operator"));
				sli.setCriticalThreshold(rs.getDouble("critical_threshold"));
				sli.setSliType(0);
				
				String type = rs.getString("category_name");
				// Only the five listed category names are kept, each MetricView getting the same
				// name as its category; rows of any other category are dropped.
				if ("Availability".equals(type))
				{
					result.add(new MetricView("Availability", sli));
					continue;
				}
				if ("Performance".equals(type))
				{
					result.add(new MetricView("Performance", sli));
					continue;
				}
				if ("Business".equals(type))
				{
					result.add(new MetricView("Business", sli));
					continue;
				}

				if ("Support".equals(type))
				{
					result.add(new MetricView("Support", sli));
					continue;
				}
				
				if ("Usage".equals(type))
				{
					result.add(new MetricView("Usage", sli));
					continue;
				}
			}
			
			return result;
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Lists availability metrics through retrieve_avail_metrics, each as an SLI of type 1 under
	 * the Support category. targetType is not sent to the procedure; it is used only to localize
	 * each metric's display label.
	 */
	public static ArrayList<MetricView> retrieveSupportMetricViews(
		String targetType,
		Connection conn)  throws SQLException
	{
		ArrayList<MetricView> result = new ArrayList<MetricView>();
		
		String query = "begin SLM_CONFIG.retrieve_avail_metrics(?); end;";
		OracleCallableStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			stmt.registerOutParameter(1, OracleTypes.CURSOR);
			
			stmt.execute();
			
			rs = stmt.getCursor(1); 
			
			while ( (rs != null) && rs.next())
			{
				SLI sli = new SLI();
				sli.setMetricGuid(((OracleResultSet)rs).getRAW("metric_guid"));
				
				// The localized label becomes the SLI's key value, so the entries carry display
				// text rather than a collection name.
				String displayName = TargetMetricUtil.getLocalizedDisplayLabel(
					targetType,
					rs.getString("metric_display_name"),
					rs.getString("metric_nls_id"));
					
				sli.setKeyValue(displayName);
				sli.setSliType(1);

				result.add(new MetricView("Support", sli));
			}
			
			return result;
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(stmt);
		}
	}
	
	/**
	 * Enables an SLA version named by target, type, SLA name and version number through the
	 * six-argument enable_sla, returning the error code from position 6.
	 */
	public static int enableSla(String targetName, String targetType, String slaName, int version, Connection conn) throws SQLException
	{
		int errorCode = 0;
		String query = "begin SLM_CONFIG.enable_sla(?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			//Input parameters
			stmt.setString(i++, targetName);//: in varchar
			stmt.setString(i++, targetType);//: in varchar
			stmt.setString(i++, slaName);//: in varchar
			stmt.setInt(i++, version);//: in number
			stmt.setInt(i++, AUDIT_USER_ACTION_NUM);//: in number
			//output parameters
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
		
			errorCode = stmt.getInt(6);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Name-based enable with an explicit version start: the start is checked first, which resolves
	 * the target guid and time zone, and a nonzero check result is returned without calling
	 * enable_sla.
	 */
	public static int enableSla(String targetName, String targetType, String slaName, int version, Date versionStart, Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		errorCode = isVersionDateValid(targetName, targetType, versionStart, conn);
		
		// Return if error exists
		if (errorCode != 0)
			return errorCode;
		
		String query = "begin SLM_CONFIG.enable_sla(?,?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			//Input parameters
			stmt.setString(i++, targetName);//: in varchar
			stmt.setString(i++, targetType);//: in varchar
			stmt.setString(i++, slaName);//: in varchar
			stmt.setInt(i++, version);//: in number
			// The version start is bound after the version number, which moves the error code to
			// position 7.
			stmt.setTimestamp(i++, toTimestamp(versionStart));
			stmt.setInt(i++, AUDIT_USER_ACTION_NUM);//: in number
			//output parameters
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
			
			errorCode = stmt.getInt(7);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}

	
	/**
	 * Disables an SLA version named by target, type, name and version, with the audit action
	 * number, returning the code from position 6.
	 */
	public static int disableSla(String targetName, String targetType, String slaName, int version, Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.disable_sla(?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			
			//input parameters
			stmt.setString(i++, targetName);//: in varchar
			stmt.setString(i++, targetType);//: in varchar
			stmt.setString(i++, slaName);//: in varchar
			stmt.setInt(i++, version);//: in number
			stmt.setInt(i++, AUDIT_USER_ACTION_NUM);//: in number
			//output parameters
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
		
			errorCode = stmt.getInt(6);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Deletes an SLA version named by target, type, name and version; no audit number is sent and
	 * the code is at position 5.
	 */
	public static int deleteSla(String targetName, String targetType, String slaName, int version, Connection conn) throws SQLException
	{
		int errorCode = 0;
		String query = "begin SLM_CONFIG.delete_sla(?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			
			//input parameters
			stmt.setString(i++, targetName); //: in varchar
			stmt.setString(i++, targetType); //: in varchar
			stmt.setString(i++, slaName);//: in varchar
			stmt.setInt(i++, version);//: in number
			
			//output parameters
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC); //:out number
			
			stmt.execute();
			
			errorCode = stmt.getInt(5);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Resolves the target, root SLA and SLA guids for a named SLA version through find_sla_guids.
	 * The Guids object is returned whatever the error code is, so callers must check
	 * getSqlErrorCode and the guids for null, as the name-based readSla does.
	 */
	public static Guids findSlaGuids(String targetName, String targetType, String slaName, int slaVersion, Connection conn) throws SQLException
	{
		String query = "begin SLM_CONFIG.find_sla_guids(?,?,?,?,?,?,?,?); end;";
		RAW targetGuid = null;
		RAW rootSlaGuid = null;
		RAW slaGuid = null;
		int errorCode = 0;
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setString(i++, targetName); // Input parameter 
			stmt.setString(i++, targetType); // Input parameter 
			stmt.setString(i++, slaName); // Input parameter
			// The version is a primitive int here, so unlike the export and verify calls, a
			// missing version cannot be sent as NULL.
			stmt.setInt(i++, slaVersion); // Input parameter 
			
			stmt.registerOutParameter(i++, OracleTypes.RAW);  // output parameter
			stmt.registerOutParameter(i++, OracleTypes.RAW);  // output parameter
			stmt.registerOutParameter(i++, OracleTypes.RAW);  // output parameter
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);  // output parameter
			
			stmt.execute();
			
			targetGuid = stmt.getRAW(5);
			rootSlaGuid = stmt.getRAW(6);
			slaGuid = stmt.getRAW(7);
			errorCode = stmt.getInt(8);
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return new Guids(targetGuid,rootSlaGuid,slaGuid,errorCode);
	}
		
	/**
	 * Asks synchronize_time_period to apply changes of a period to the SLAs that use it, returning
	 * the code from position 2.
	 */
	public static int synchronizeTime(RAW periodGuid, Connection conn) throws SQLException
	{
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.synchronize_time_period(?,?); end;";
		OracleCallableStatement stmt = null;
		
		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setRAW(i++, periodGuid); //: in raw
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC); //: out number
			
			stmt.execute();
			
			errorCode = stmt.getInt(2);
		}
		catch (SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return errorCode;
	}
	
	/**
	 * Asks is_period_synchronizable whether a period can be synchronized. A nonzero code in
	 * position 4 is thrown as GenSvcException; otherwise position 2 equal to 1 means true and any
	 * other value false.
	 */
	public static boolean isTimeSynchronizable(RAW periodGuid, Connection conn) throws SQLException, GenSvcException
	{
		boolean result = false;
		String query = "begin SLM_CONFIG.is_period_synchronizable(?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		int errorCode = 0;
		
		try
		{
			stmt = (OracleCallableStatement)conn.prepareCall(query);
			stmt.clearParameters();
			
			int i = 1;
			stmt.setRAW(i++, periodGuid);
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC); // out number
			stmt.registerOutParameter(i++, OracleTypes.CURSOR); // out cursor
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC); // out number
			
			stmt.execute();
			
			errorCode = stmt.getInt(4);
			// The code is checked before the flag, so an error never comes back as a plain false.
			if (errorCode != 0)
				throw new GenSvcException(errorCode);
			
			if (stmt.getInt(2) == 1)
				result = true;
			else
				result = false;
		}
		catch(SQLException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
			
		}
		catch(GenSvcException e)
		{
			m_log.severe(e.toString(), e);
			throw e;
			
		}
		finally
		{
			JDBCUtil.close(stmt);
		}
		
		return result;
	}
	
	/**
	 * Lists the SLAs that use a period and can be synchronized with it, through
	 * retrieve_synchable_slas. A nonzero code in position 3 throws GenSvcException before the
	 * cursor in position 2 is read.
	 */
	public static ArrayList<SynchronizableSLA> retrieveSynchronizableSlas(RAW periodGuid, Connection conn) throws SQLException, GenSvcException
	{
		int errorCode = 0;
	    
	    ArrayList<SynchronizableSLA> resultList= new ArrayList<SynchronizableSLA>();
	    String query = "begin SLM_CONFIG.retrieve_synchable_slas(?,?,?); end;";
	    ResultSet slaCursor = null;
	    OracleCallableStatement stmt = null;

	        try
	        {
			    stmt = (OracleCallableStatement) conn.prepareCall(query);
			    stmt.clearParameters();
			    
			    int i = 1;
			    stmt.setRAW(i++, periodGuid);
			    stmt.registerOutParameter(i++, OracleTypes.CURSOR);
			    stmt.registerOutParameter(i++,java.sql.Types.NUMERIC);
			    
			    stmt.execute();
			    
			    errorCode = stmt.getInt(3);
			    if (errorCode != 0)
					throw new GenSvcException(errorCode);
			    
			    slaCursor = (ResultSet) stmt.getCursor(2);
			    while ((slaCursor != null) && slaCursor.next())
			    {
			    	// Each row carries the owning target's name and type along with the SLA's
			    	// name, description, version and lifecycle.
			    	resultList.add(new SynchronizableSLA(
			    		slaCursor.getString("target_name"),
			    		slaCursor.getString("target_type"),
			    		slaCursor.getString("sla_name"),
			    		slaCursor.getString("sla_description"),
			    		slaCursor.getInt("version"),
			    		slaCursor.getString("lifecycle")));
			    }
		    }
		    catch (SQLException e)
		    {
		    	m_log.severe(e.toString(), e);
		    	throw e;
		    }
		    catch (GenSvcException e)
		    {
		    	m_log.severe(e.toString(), e);
		    	throw e;
		    }
		    finally
		    {
		    	JDBCUtil.close(slaCursor);
		    	JDBCUtil.close(stmt);
		    }
		    
		    return resultList;
	}
	
	/**
	 * QA method for testing lifecycle status.
	 * @param targetName
	 * @param targetType
	 * @param slaName
	 * @param version
	 * @param lifecycle
	 * @param conn
	 * @return error code
	 * @throws SQLException
	 */
	public static int QASetSLALifecycle(
		String targetName, 
		String targetType, 
		String slaName, 
		int version, 
		SLA.LifecycleStatus lifecycle, 
		Connection conn) throws SQLException
	{
		// Sets an SLA version's lifecycle directly through qa_change_lifecycle and returns the
		// code from position 6.
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.qa_change_lifecycle(?,?,?,?,?,?); end;";
		ResultSet slaCursor = null;
	    OracleCallableStatement stmt = null;

	    try
	    {
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
	    	
			int i = 1;
			stmt.setString(i++, targetName);
			stmt.setString(i++, targetType);
			stmt.setString(i++, slaName);
			stmt.setInt(i++, version);
			// The enum is sent through toString(), which for an enum without its own toString is
			// the constant's name.
			stmt.setString(i++, lifecycle.toString());
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
			
			errorCode = stmt.getInt(6);
	    }
	    catch (SQLException e)
	    {
	    	m_log.severe(e.toString(), e);
	    	throw e;
	    }
	    finally
	    {
	    	JDBCUtil.close(slaCursor);
	    	JDBCUtil.close(stmt);
	    }

	    return errorCode;
	}
		
	public static boolean isSlaSynchronizable(RAW targetGuid, RAW rootSlaGuid, RAW slaGuid, Connection conn) throws GenSvcException, SQLException
	{
		// Asks is_sla_synchronizable whether an SLA version can be synchronized; the code in
		// position 6 is checked first and a nonzero value throws GenSvcException.
		boolean isSlaSynchronizable = false;
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.is_sla_synchronizable(?,?,?,?,?,?); end;";
		ResultSet slaCursor = null;
	    OracleCallableStatement stmt = null;

	    try
	    {
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
	    	
			int i = 1;
			stmt.setRAW(i++, targetGuid);
			stmt.setRAW(i++, rootSlaGuid);
			stmt.setRAW(i++, slaGuid);
			// The fourth argument is always sent as a null RAW from this method.
			stmt.setRAW(i++, null);
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
			
			errorCode = stmt.getInt(6);
			if (errorCode != 0)
				throw new GenSvcException(errorCode);
			
			// Position 5 equal to 1 means synchronizable; any other value means not.
			if (stmt.getInt(5) == 1)
				isSlaSynchronizable = true;
			else
				isSlaSynchronizable = false;
	    }
	    catch (SQLException e)
	    {
	    	m_log.severe(e.toString(), e);
	    	throw e;
	    }
	    catch (GenSvcException e)
	    {
	    	m_log.severe(e.toString(), e);
	    	throw e;
	    }
	    finally
	    {
	    	JDBCUtil.close(slaCursor);
	    	JDBCUtil.close(stmt);
	    }
	    
		return isSlaSynchronizable;
	}
	
	public static int synchronizeSla(RAW targetGuid, RAW rootSlaGuid, RAW slaGuid, Connection conn) throws SQLException
	{
		// Runs synchronize_sla for an SLA version identified by its three guids, with a null
		// fourth argument, and returns the code from position 5.
		int errorCode = 0;
		
		String query = "begin SLM_CONFIG.synchronize_sla(?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;

	    try
	    {
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
	    	
			int i = 1;
			stmt.setRAW(i++, targetGuid);
			stmt.setRAW(i++, rootSlaGuid);
			stmt.setRAW(i++, slaGuid);
			stmt.setRAW(i++, null);
			stmt.registerOutParameter(i++, java.sql.Types.NUMERIC);
			
			stmt.execute();
			
			errorCode = stmt.getInt(5);
	    }
	    catch (SQLException e)
	    {
	    	m_log.severe(e.toString(), e);
	    	throw e;
	    }
	    finally
	    {
	    	JDBCUtil.close(stmt);
	    }
	    
	    return errorCode;
	}
	
	
	//-- Helper methods
	private static Date toDate(Timestamp timestamp)
	{
		// Null-safe: a NULL column stays null; otherwise the millisecond value is kept and any
		// sub-millisecond part of the Timestamp is dropped.
		if (timestamp == null)
			return null;
		else
			return new Date(timestamp.getTime());
	}
	
	private static Timestamp toTimestamp(Date date)
	{
		// Null-safe converse of toDate, used so that optional version start dates can be bound as
		// SQL NULL.
		if (date == null)
			return null;
		else
			return new Timestamp(date.getTime());
	}
	
	private static int isVersionDateValid(
		String targetName, 
		String targetType, 
		Date versionDate, 
		Connection conn) throws SQLException
	{
		// Name-based form: resolves the target guid with one extra call, then applies the
		// guid-based check.
		RAW targetGuid = getTargetGuid(targetName, targetType, conn);
		return isVersionDateValid(targetGuid, versionDate, conn);
	}
	
	private static int isVersionDateValid(
		RAW targetGuid, 
		Date versionDate, 
		Connection conn) throws SQLException
	{
		int errorCode = 0;
		// The target's time zone is fetched so the requested date can be converted with NLSUtil
		// between that zone and the JVM's default zone before comparing it with the current time.
		String targetTZ = getTimeZone(targetGuid, conn);
		Date requestedDate = NLSUtil.getConvertedTimestamp(versionDate, targetTZ, TimeZone.getDefault().getID());

		// The current instant on this JVM, which the converted date is compared against.
		Date targetTimeNow = new Date();
		
		// A version start in the past is rejected
		if (targetTimeNow.compareTo(requestedDate) > 0)
		{
			// The code returned when the converted date lies before now; a date equal to or after
			// now returns 0. For example, with now at 10:00 a converted start of 09:30 gives this
			// code, and 10:30 gives 0.
			errorCode = Integer.parseInt("1087");
		}

		return errorCode;
	}


	/**
	 * Loads the raw indicator history of one objective through get_sli_raw_history. Numeric
	 * indicators become chart sources holding MetricData points, and indicators of type 2 become
	 * state sources holding start, end and value intervals; both lists in the result are cleared
	 * and refilled.
	 */
	public static SloRawData retrieveSloRawData(RAW targetGuid, RAW sloGuid, Date startDate, Date endDate, Connection conn) throws SQLException
	{
		
		SloRawData sloRawData = new SloRawData();
		
		String query = "begin SLM_DATA.get_sli_raw_history(?,?,?,?,?,?,?); end;";
		OracleCallableStatement stmt = null;
		ResultSet metricDataCursor = null; 
		ResultSet configCursor = null;
		ResultSet stateDataCursor = null;
		
		try 
		{
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			stmt.clearParameters();
			
			int idx = 1;
			stmt.setRAW(idx++, targetGuid);
			stmt.setRAW(idx++, sloGuid);
			
			// startDate must be non-null; a null endDate is sent as SQL NULL.
			stmt.setTimestamp(idx++, new Timestamp(startDate.getTime()));
			stmt.setTimestamp(idx++, endDate == null ? null : new Timestamp(endDate.getTime()));
			
			// OUT parameters start at index 5
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			stmt.registerOutParameter(idx++, OracleTypes.CURSOR);
			
			stmt.execute();
			
			// Positions 5, 6 and 7 hold the metric data, config and state cursors, in that order.
			idx = 5;
			metricDataCursor = stmt.getCursor(idx++); 
			configCursor = stmt.getCursor(idx++); 
			stateDataCursor = stmt.getCursor(idx++); 
			
			// Both maps are keyed by indicator guid text; the config cursor fills them and the
			// data cursors look entries up in them.
			HashMap<String, SloHistoryChartSource> sourceMap = new HashMap<String, SloHistoryChartSource>();
			HashMap<String, SliStateMetricData> stateSourceMap = new HashMap<String, SliStateMetricData>();
			
			// Process the SLI config: state SLIs go to the state data, others to the chart sources
			while ( (configCursor != null) && configCursor.next())
			{
				RAW sliGuid = ((OracleResultSet)configCursor).getRAW("sli_guid"); 
				String guidKey = sliGuid.stringValue();
				
				String keyValue = configCursor.getString("key_value");
				int sliType = configCursor.getInt("sli_type");
				
				// sli_type 2 marks a state indicator; every other type goes to a chart source.
				if (sliType == 2)
				{
					SliStateMetricData stateData = new SliStateMetricData();
					stateData.setSliGuid(sliGuid);
					stateData.setObjectGuid(targetGuid);
					stateData.setKeyValue(keyValue);
					// The threshold is read as a float here, while readSla reads the same column
					// as a double.
					stateData.setCriticalThreshold(configCursor.getFloat("critical_threshold"));
					stateData.setOperator(configCursor.getString("operator"));
					
					stateSourceMap.put(guidKey, stateData);
				}
				else
				{
					SloHistoryChartSource chartSource = new SloHistoryChartSource();

					chartSource.setSliType(configCursor.getInt("sli_type"));

					// Each chart source gets its own threshold, operator and label maps, each
					// holding a single entry for its indicator guid.
					chartSource.setCriticalThresholdMap(new HashMap<>());
					chartSource.getCriticalThreshold().put(guidKey, configCursor.getFloat("critical_threshold"));

					chartSource.setCriticalOperatorMap(new HashMap<>());
					chartSource.getCriticalOperatorMap().put(
							guidKey, 
							SloHistoryChartSource.convertStringOperator(configCursor.getString("operator")));

					chartSource.setDisplayLabelMap(new HashMap<>());
					// Five label slots with the key value in the last one; the first four are
					// empty strings.
					chartSource.getDisplayLabels().put(guidKey, new String[]{"","","","",keyValue});

					chartSource.setData(new ArrayList<MetricData>());
					
					chartSource.setSliGuid(sliGuid);
					chartSource.setKeyValue(keyValue);
					
					// YOU MUST SET THE KEYS!!!!
					chartSource.setKeys(new String[]{guidKey});
					
					// Add chart source to map (makes data lookup easier!)
					sourceMap.put(guidKey, chartSource);
				}
			}
			
			while ( (metricDataCursor != null) && metricDataCursor.next())
			{
				RAW sliGuid = ((OracleResultSet)metricDataCursor).getRAW("sli_guid"); 
				String guidKey = sliGuid.stringValue();
				
				// A metric row's sli_guid is expected to belong to a non-state indicator from the
				// config cursor; otherwise get returns null and the lookup fails.
				ArrayList<MetricData> metricData = (ArrayList) sourceMap.get(guidKey).getData();

				if (metricData != null)
				{
					Timestamp dataTime = metricDataCursor.getTimestamp("collection_timestamp");
					// Points earlier than startDate are moved to startDate: with a start of 08:00,
					// a row collected at 07:45 is stored at 08:00, while a row at 08:15 keeps its
					// own time.
					Timestamp inputTime = (startDate.compareTo(dataTime) == 1 ? new Timestamp(startDate.getTime()) : dataTime);
					
					metricData.add(new MetricData(
						guidKey,
						inputTime,
						metricDataCursor.getFloat("value")));
				}
			}
			
			Set<String> set = sourceMap.keySet();
			// Cleared before refilling, so the result only holds sources from this call; HashMap
			// iteration fixes no particular order of the sources.
			sloRawData.getMetricChartSources().clear();
			for (String guidKey : set)
			{
				SloHistoryChartSource chartSource = sourceMap.get(guidKey);
				if (chartSource != null)
					sloRawData.getMetricChartSources().add(chartSource);
			}
			
			
			// Process the state data
			while ( (stateDataCursor != null) && stateDataCursor.next())
			{
				RAW sliGuid = ((OracleResultSet)stateDataCursor).getRAW("sli_guid"); 
				String guidKey = sliGuid.stringValue();
				
				// A state row's sli_guid must belong to a type 2 indicator from the config cursor.
				ArrayList<Information> infoData = stateSourceMap.get(guidKey).getStates();

				Date stateStartDate = toDate(stateDataCursor.getTimestamp("start_collection_timestamp"));
				Date stateEndDate = toDate(stateDataCursor.getTimestamp("end_collection_timestamp"));
				
				// The value is read as a float and cast to int below, which truncates: 2.9 becomes
				// 2.
				double value = stateDataCursor.getFloat("value");
				
				infoData.add(new Information(stateStartDate, stateEndDate, (int)value));
			}
			
			// State sources are also gathered from a HashMap, so their order in the result is
			// unspecified.
			sloRawData.getStateDataSources().clear();
			Set<String> stateSet = stateSourceMap.keySet();
			for (String guidKey : stateSet)
			{
				SliStateMetricData data = stateSourceMap.get(guidKey);
				sloRawData.getStateDataSources().add(data);
			}

			return sloRawData;
		}
		catch(SQLException e)
		{
			throw e;
		}
		finally
		{
			// All three cursors are closed before the statement, whichever of them was opened.
			JDBCUtil.close(configCursor);
			JDBCUtil.close(metricDataCursor);
			JDBCUtil.close(stateDataCursor);
			JDBCUtil.close(stmt);
		}	
	}
}
