package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Reads and updates events in the repository through JDBC and the EM_EVENT_MANAGER PL/SQL package.
 * SQL errors 20390 to 20393 have their message parsed into an ExceptionMessage; every other SQL
 * error is wrapped as it is.
 */
public class EventManager
{
	private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");

	/**
	 * True only when a row with this name has sys_open_flag=1. The name is validated before any
	 * connection is taken.
	 */
	public boolean isUserDefEventExistForName(CallerContext ccxt,
			String eventName) throws EventManagerException
	{

		if (null == ccxt || null == eventName)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method isUserDefEventExistForName(): context or event name is null.");
			}

			throw new MissingArgumentException(
					"One or more parameter to method EventManager.isUserDefEventExistForName(): CallerContext, eventName- is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR",
					new String[]
							{"EventManager.isUserDefEventExistForName(): CallerContext, eventName"},
					null);
		}
		try
		{
			EventUtility.validateUDEName(eventName);
		}
		catch (EventOperationFailedException ofe)
		{
			throw new EventManagerException(ofe);
		}

		Connection conn = getConnection(ccxt);

		StringBuilder buf = new StringBuilder();
		// With rownum=1 the count stops at the first match, so it is 0 or 1.
		buf.append("SELECT count(*) FROM mgmt_ev_generic_userdef WHERE event_name = ? ");
		buf.append(" AND sys_open_flag=1 AND rownum=1");

		String sql = buf.toString();

		OraclePreparedStatement s = null;
		ResultSet rs = null;
		try
		{
			s = (OraclePreparedStatement) conn.prepareStatement(sql);
			s.setString(1, eventName);
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Parameter = " + eventName);
			}
			rs = s.executeQuery();

			boolean found = false;
			int value;
			while (rs.next())
			{
				value = rs.getInt(1);
				if (value > 0)
				{
					found = true;
					break;
				}
			}
			return found;

		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method isUserDefEventExistForName(): Failed to get count from repository. Error: "
						+ se.toString(), se);
			}
			throw new EventManagerException(se);
		}
		finally
		{
			// Only the statement and cursor are closed; the connection stays with the caller
			// context.
			JDBCUtil.close(s, rs);
		}
	}

	/**
	 * Returns at most the capped limit plus one header. A result larger than the limit means the
	 * view was truncated. A null cursor gives an empty list.
	 */
	public List<EventHeader> fetchEventsFromRepo(CallerContext ccxt, EventFilter eFilter) throws EventManagerException
	{
		long startTime = 0;
		long endTime = 0;

		if (null == ccxt || null == eFilter)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method fetchEventsFromRepo(): context or EventFilter is null.");
			}

			throw new MissingArgumentException(
					"One or more parameter to method EventManager.fetchEventsFromRepo(): CallerContext, EventFilter - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR",
					new String[]
							{"EventManager.fetchEvents(): CallerContext, EventFilter"}, null);
		}

		Connection conn = getConnection(ccxt);

		// construct sql string and its parameters using EventFilter object
		FilterSQL filterSQL = eFilter.generateSQL();

		// get the max rows to fetch from CallerContext object. This value is
		// set by client application.
		int customMaxRows = ccxt.getMaxRowsPerView();
		// The client limit is capped by the site limit before the extra row is added. For example,
		// a client limit of 500 with a site limit of 200 becomes 200, then 201. The returned list
		// can therefore hold one more row than the caller may show.
		int siteMaxRows = getMaxRowsToFetch();
		if (customMaxRows > siteMaxRows)
			customMaxRows = siteMaxRows;
		// set the maximum rows to fetch on the filter SQL.
		// Always fetch 1 more row than required to find out truncation.
		customMaxRows++;
		filterSQL.setMaxRowsToFetch(customMaxRows);

		// get the generated SQL and its parameters
		String sqlString = filterSQL.getEventViewSQL();
		List<FilterSQLParam> sqlParams = filterSQL.getParameters();
		OraclePreparedStatement pStmt = null;
		OracleResultSet allCursor = null;
		List<EventHeader> retEvents = new Vector<EventHeader>();

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Method fetchEventsFromRepo(): Executing sql=" + sqlString);
			startTime = System.currentTimeMillis();
		}
		try
		{
			pStmt = (OraclePreparedStatement) conn.prepareStatement(sqlString);

			if (sqlParams != null)
			{
				for (int i = 0; i < sqlParams.size(); i++)
				{
					FilterSQLParam param = sqlParams.get(i);
					int paramType = param.getDataType();
					// JDBC parameters are 1-based and follow list order, so getParameters() must
					// list values in placeholder order.
					int idx = i + 1;
					// Only data types 1 (string) and 2 (number) are bound by this switch.
					switch (paramType)
					{
					case 2:
						pStmt.setNUMBER(idx, param.getNumericParamValue());
						if (s_log.isDebugEnabled())
						{
							s_log.debug("Parameter(" + idx + "): " + param.getNumericParamValue());
						}
						break;
					case 1:
						pStmt.setString(idx, param.getStrParamValue());
						if (s_log.isDebugEnabled())
						{
							s_log.debug("Parameter(" + idx + "): " + param.getStrParamValue());
						}
						break;
					}
				}
			}

			// Rows are pulled from the server 100 at a time.
			pStmt.setFetchSize(100);
			allCursor = (OracleResultSet) pStmt.executeQuery();
			if ((s_log.isDebugEnabled()) && (allCursor == null))
			{
				s_log.debug("Method fetchEventsFromRepo(): Cursor is null");
			}

			while ((null != allCursor) && (allCursor.next()))
			{
				try
				{

					EventHeader nextEvent = EventHeader.createEventHeader(allCursor);

					// A null header is skipped, so the count can be lower than the number of rows
					// read.
					if (null != nextEvent)
					{
						retEvents.add(nextEvent);
					}
				}
				catch (EventInstantiationFailException ife)
				{
					if (s_log.isDebugEnabled())
					{
						s_log.debug("Method fetchEventsFromRepo(): Failed to construct EventHeader.");
					}
					throw new EventManagerException(ife);
				}
			}

			if (s_log.isDebugEnabled())
			{
				endTime = System.currentTimeMillis();
				s_log.debug("Method fetchEventsFromRepo(): Returning event count= " + retEvents.size()
						+ "for event filter SQL=[" + sqlString + "]");
				s_log.debug("Method fetchEventsFromRepo(): Time taken (ms) =" + (endTime - startTime));
			}

		}
		catch (SQLException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method fetchEventsFromRepo(): Failed to get event headers. Error: " + e.getMessage(), e);
			}

			int sqlcode = e.getErrorCode();
			String sqlErrMsg = e.getMessage();
			// Only these four codes have a message that parseEvtSQLExceptionMsg turns into a
			// localized message.
			if (sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393)
			{
				throw new EventManagerException(e);
			}
			else
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerException(exMsg, e);
			}

		}
		finally
		{
			JDBCUtil.close(pStmt, allCursor);
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Method fetchEventsFromRepo(): Returning event count= " + retEvents.size());
		}
		return retEvents;
	}

	/**
	 * Splits the requested IDs into events that may be processed and errors. repoEvents must hold
	 * the permitted events in the same order as instanceIDs, possibly with gaps. The result holds
	 * repository events, not the passed IDs.
	 */
	private List<DetailedEvent> getValidEventsForRuleProcessing(List<EventInstanceID> instanceIDs,
			List<DetailedEvent> repoEvents, List<ErrorInstance> errorList)
	{
		List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();

		if (errorList == null)
		{
			errorList = new ArrayList<ErrorInstance>();
		}

		// Walks both lists in step; an ID with no matching repository event
		// failed the privilege check.
		for (int m = 0, n = 0; m < instanceIDs.size();)
		{
			// Events are matched by their instance GUID.
			EventInstanceID orgEvtId = instanceIDs.get(m);
			String orgEvtStrId = orgEvtId.getEventInstanceGUID();

			if (n < repoEvents.size())
			{
				DetailedEvent repoEvt = repoEvents.get(n);

				EventInstanceID privEvtId = repoEvt.getInstanceID();
				String privEvtStrId = privEvtId.getEventInstanceGUID();

				// Matching is by exact string equality, so both GUIDs must use the same hex letter
				// case.
				if (orgEvtStrId.equals(privEvtStrId))
				{
					// A stale event goes to errorList and not to the result, but it still consumes
					// its repository entry.
					ErrorInstance err = checkEventStale(repoEvt, orgEvtId);
					if (err != null)
					{
						if (s_log.isDebugEnabled())
						{
							long repoSCN = privEvtId.getChangeID();
							long scn = orgEvtId.getChangeID();
							s_log.debug("Method getValidEventsForRuleProcessing(): Event instance = " + orgEvtStrId
									+ " is stale. Passed Row SCN = " + scn + " and Repository Row SCN = " + repoSCN);
						}

						errorList.add(err);
					}
					else
					{
						evtList.add(repoEvt);
					}

					m++;
					n++;
				}
				else
				{
					// Only m advances, so the same repository event is compared with the next
					// requested ID. If the two lists are in different orders, every later ID is
					// reported as a privilege failure.
					if (s_log.isDebugEnabled())
					{
						s_log
								.debug("Method getValidEventsForRuleProcessing(): Priv check failed for Event instance = "
										+ orgEvtStrId);
					}

					ExceptionMessage exMsg = new ExceptionMessage(
							"Insufficient privilege to perform the update operation.",
							"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
							"PRIV_CHECK_FAILED", null);
					ErrorInstance errInst = new ErrorInstance(orgEvtStrId,

					200007, exMsg);

					errorList.add(errInst);

					m++;
					continue;
				}
			}
			else
			{
				// Once the repository events run out, every remaining ID is a privilege failure.
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method getValidEventsForRuleProcessing(): Priv check failed for Event instance = "
							+ orgEvtStrId);
				}

				ExceptionMessage exMsg = new ExceptionMessage(
						"Insufficient privilege to perform the update operation.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
						"PRIV_CHECK_FAILED", null);
				ErrorInstance errInst = new ErrorInstance(orgEvtStrId,

				200007, exMsg);

				errorList.add(errInst);

				m++;
				continue;
			}
		}

		return evtList;
	}

	/**
	 * Sends the event to process_event_update and returns the merged event with its new SCN.
	 * Returns null when the procedure gives back no event object.
	 */
	private DetailedEvent getMergedEvent(Connection conn, DetailedEvent oldEvent) throws EventManagerException
	{

		OracleCallableStatement stmt = null;
		String sql = "BEGIN EM_EVENT_MANAGER.process_event_update(?, ?, ?); END;";

		if (conn == null || oldEvent == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getMergedEvent(): connection or event instances is null.");
			}

			throw new MissingArgumentException(
					"One or more parameter to method EventManager.getMergedEvent(): Connection, DetailedEvent- is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR",
					new String[]
							{"EventManager.getMergedEvent(): Connection, DetailedEvent"}, null);
		}

		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(sql);

			// The event travels as a PL/SQL object. The out type name must match the database type
			// MGMT_EVENT_OBJ.
			stmt.setSTRUCT(1, oldEvent.toPLSQLObject(conn));
			stmt.registerOutParameter(2, Types.STRUCT, "MGMT_EVENT_OBJ");
			stmt.registerOutParameter(3, Types.NUMERIC);

			stmt.execute();

			STRUCT eventObj = stmt.getSTRUCT(2);
			// The SCN is read before the null check; a SQL NULL reads as 0 through getLong.
			long scn = stmt.getLong(3);

			if (eventObj == null)
			{
				return null;
			}

			return DetailedEvent.createDetailedEvent(eventObj, scn);
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getMergedEvent(): Failed to construct detailed event. Error: " + se.getMessage(),
						se);
			}
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();
			if (sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393)
			{
				throw new EventManagerException(se);
			}
			else
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerException(exMsg, se);
			}
		}
		catch (EventMetadataUnavailableException ue)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getMergedEvent(): Failed to construct detailed event, metadata unavailable. Error: "
						+ ue.getMessage(), ue);
			}

			throw new EventManagerException(ue);
		}
		catch (EventInstantiationFailException ie)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getMergedEvent(): Failed to construct detailed event, instantiation failed. Error: "
						+ ie.getMessage(), ie);
			}
			throw new EventManagerException(ie);
		}
		finally
		{
			// Only the statement is closed; the passed connection remains open for the caller.
			JDBCUtil.close(stmt);
		}
	}

	/**
	 * Clears the event with the given GUID at the given row SCN. Returns the event as the
	 * repository now holds it, with its new SCN.
	 */
	private DetailedEvent clearStatelessEvent(CallerContext ctx, EventInstanceID instanceID)
			throws EventManagerException
	{
		OracleCallableStatement stmt = null;
		String sql = "BEGIN EM_EVENT_MANAGER.clear_stateless_event(?, ?, ?, ?); END;";

		if (ctx == null || instanceID == null)
		{
			if (s_log.isDebugEnabled())
				s_log.debug("Method clearStatelessEvent(): context or event instances is null.");
			throw new MissingArgumentException("One or more parameter to method is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR", null, null);
		}

		Connection conn = null;

		try
		{
			conn = ctx.getConnection();
			if (conn == null)
			{
				throw new LocalizedIllegalArgumentException("Connection is null.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

				"CONNECTION_ERROR", null, null);
			}
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method clearStatelessEvent(): Failed to get connection." + se, se);
			}

			throw new EventManagerException(se);
		}

		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(sql);

			// The instance GUID must be a hex string, since it is turned into RAW bytes.
			stmt.setRAW(1, new RAW(RAW.hexString2Bytes(instanceID.getEventInstanceGUID())));
			stmt.setNUMBER(2, new NUMBER(instanceID.getRowSCN()));

			stmt.registerOutParameter(3, Types.NUMERIC);
			stmt.registerOutParameter(4, Types.STRUCT, "MGMT_EVENT_OBJ");

			stmt.execute();

			long newSCN = stmt.getLong(3);
			STRUCT eventObj = stmt.getSTRUCT(4);

			return DetailedEvent.createDetailedEvent(eventObj, newSCN);
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug("Method clearStatelessEvent(): Failed to construct detailed event. Error: "
								+ se.getMessage(), se);
			}
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();
			if (sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393)
			{
				throw new EventManagerException(se);
			}
			else
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerException(exMsg, se);
			}
		}
		catch (EventMetadataUnavailableException ue)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method clearStatelessEvent(): Failed to construct detailed event, metadata unavailable. Error: "
										+ ue.getMessage(), ue);
			}
			throw new EventManagerException(ue);
		}
		catch (EventInstantiationFailException ie)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method clearStatelessEvent(): Failed to construct detailed event, instantiation failed. Error: "
										+ ie.getMessage(), ie);
			}
			throw new EventManagerException(ie);
		}
		finally
		{
			// The connection came from the context and is left open.
			JDBCUtil.close(stmt);
		}
	}

	/**
	 * This method gets the detailed event details from the repository for a
	 * given event instance and updates the event custom view cache.
	 * 
	 * @param ctx
	 *            The caller context.
	 * @param instanceID
	 *            The instance ID.
	 * @param forViewPurpose
	 *            Whether the event is fetched for viewing.
	 * @param doPrivCheck
	 *            Whether the caller's privilege is checked.
	 * @return Detailed event instance.
	 * @exception EventManagerException
	 *                if any error occurs while fetching the event details.
	 */
	private DetailedEvent getDetailedEvent(CallerContext ctx, EventInstanceID instanceID, boolean forViewPurpose,
			boolean doPrivCheck) throws EventManagerException
	{
		OracleCallableStatement stmt = null;
		String sql = "BEGIN EM_EVENT_MANAGER.get_event_detail(?, ?, ?, ?, ?); END;";
		Connection conn = null;

		if (ctx == null || instanceID == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getDetailedEvent(): connection or event instances is null.");
			}
			throw new MissingArgumentException(
					"One or more parameter to method EventManager.getDetailedEvent(): CallerContext, EventInstanceID - is either null or empty.",
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

					"PARAMETER_NULL_EMPTY_ERROR",
					new String[]
							{"EventManager.getDetailedEvent(): CallerContext, EventInstanceID"}, null);
		}

		try
		{
			conn = ctx.getConnection();
			if (conn == null)
			{
				throw new LocalizedIllegalArgumentException("Connection is null.",
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",

				"CONNECTION_ERROR", null, null);
			}
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method getDetailedEvent(): Failed to get connection." + se, se);
			}

			throw new EventManagerException(se);
		}

		try
		{
			stmt = (OracleCallableStatement) conn.prepareCall(sql);

			stmt.setRAW(1, new RAW(RAW.hexString2Bytes(instanceID.getEventInstanceGUID())));

			stmt.registerOutParameter(2, Types.NUMERIC);
			stmt.registerOutParameter(3, Types.STRUCT, "MGMT_EVENT_OBJ");

			// The fourth argument is inverted: 0 when fetched for viewing, 1 otherwise.
			if (forViewPurpose)
			{
				stmt.setInt(4, 0);
			}
			else
			{
				stmt.setInt(4, 1);
			}

			// The fifth argument is 1 when privileges must be checked, 0 when not.
			if (doPrivCheck)
			{
				stmt.setInt(5, 1);
			}
			else
			{
				stmt.setInt(5, 0);
			}

			stmt.execute();

			long newSCN = stmt.getLong(2);
			STRUCT eventObj = stmt.getSTRUCT(3);

			DetailedEvent repoEvt = DetailedEvent.createDetailedEvent(eventObj, newSCN);
			// The cache is touched only after the event was built, so any earlier failure leaves
			// it unchanged.
			updateEventCustomViewCache(ctx, repoEvt, instanceID);

			return repoEvt;
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method getDetailedEvent(EventInstanceID): Failed to construct detailed event. Error: "
										+ se.getMessage(), se);
			}
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();
			if (sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393)
			{
				throw new EventManagerException(se);
			}
			else
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerException(exMsg, se);
			}
		}
		catch (EventMetadataUnavailableException ue)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method getDetailedEvent(EventInstanceID): Failed to construct detailed event, metadata unavailable. Error: "
										+ ue.getMessage(), ue);
			}

			throw new EventManagerException(ue);
		}
		catch (EventInstantiationFailException ie)
		{
			if (s_log.isDebugEnabled())
			{
				s_log
						.debug(
								"Method getDetailedEvent(EventInstanceID): Failed to construct detailed event, instantiation failed. Error: "
										+ ie.getMessage(), ie);
			}

			throw new EventManagerException(ie);
		}
		finally
		{
			// The connection came from the context and is left open.
			JDBCUtil.close(stmt);
		}
	}
}
