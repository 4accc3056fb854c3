package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Applies acknowledgement and priority changes to events. Each update loads the repository copy,
 * applies the change and any annotations, runs the event through the rules engine on the caller's
 * connection, and then reads the event again.
 */
public class EventManager
{
	private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");
	/**
	 * One rules engine facade per manager. Every update made through this instance runs its rules
	 * through it.
	 */
	private EventRuleEngineFacade mEventRuleEngine = new EventRuleEngineFacade();
	
	/**
	 * update the acknowledge state of this event
	 * 
	 * @param ccxt
	 * @param instanceID
	 * @param ackOn true = acknowledged; false = unacknowledged
	 * @param eAnnotation event annotation
	 * @throws EventManagerUpdateException
	 * @throws EventStaleException
	 * 
	 */
	public void updateEventAcknowledgement(
			CallerContext ccxt, 
			EventInstanceID instanceID, 
			boolean ackOn, 
			EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException
	{
		// Checked before a connection is taken. MissingArgumentException is thrown outside the
		// try, so it reaches the caller without being wrapped into EventManagerUpdateException.
		if (ccxt == null || instanceID == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgement(): context or event instances is null.");
			}
			throw new MissingArgumentException("One or more parameter to method EventManager.updateEventAcknowledgement(): CallerContext, EventInstanceID - is either null or empty.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] {"EventManager.updateEventAcknowledgement(): CallerContext, EventInstanceID"}, null);
		}

		Connection conn = null;

		// Note start and end times for debugging
		long startTime = 0;
		long ruleStartTime = 0;
		long ruleEndTime = 0;
		long endTime = 0;
		// The times stay 0 unless debug logging is on, and they are only read inside debug blocks.
		if (s_log.isDebugEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		DetailedEvent evt = null;
		DetailedEvent repoEvent = null;
		try
		{
			conn = getConnection(ccxt);
			repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
			// Runs before any field is touched, so a stale instance ID leaves the loaded event
			// unchanged.
			performStaleCheck(repoEvent, instanceID);
			// evt and repoEvent refer to the same object, so every change below is made on the
			// event loaded from the repository.
			evt = repoEvent;

			evt.setAcknowledgement(ccxt, ackOn);				
			
			if (ccxt.getAutoGenerateAnnotation())
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventAcknowledgement(): Event instance = " + 
							instanceID.getEventInstanceGUID() + ". Generating system annotation.");
				}
				// Runs only when the caller context asks for it, and only after the new
				// acknowledgement state has been set on the event.
				generateSysAnnotForACK(ccxt, evt);					
			}
			if (eAnnotation != null)
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventAcknowledgement(): Adding user supplied comment annotation.");
				}
				// The user annotation is stamped with the event's repository date rather than the
				// local clock.
				eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
				evt.addAnnotation(eAnnotation);
			}
			// Set after all annotations are added and before rule processing, so the event handed
			// to the rules engine carries its final modified date.
			evt.updateModifiedDate();

			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgement(): Event ready for rules processing: " + evt.toString());
			}

			// Pass the sent in event into the rules engine.
			if (s_log.isDebugEnabled())
			{
				ruleStartTime = System.currentTimeMillis();
			}

			// Runs on the connection taken from the caller context. Any SQLException raised in
			// this try block is mapped by the catch below.
			mEventRuleEngine.execute(evt, conn, true);

			if (s_log.isDebugEnabled())
			{
				ruleEndTime = System.currentTimeMillis();
			}

			// get the detailed event for viewing
			getDetailedEvent(ccxt, instanceID, true, false);
			if (s_log.isDebugEnabled())
			{
				endTime = System.currentTimeMillis();
				s_log.debug("Method updateEventAcknowledgement(): Time taken (ms) =" + (endTime - startTime));
				s_log.debug("Method updateEventAcknowledgement(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
			}

		} // end try
		catch (EventManagerException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgement(): Failed to get detailed event for event instance = " + 
						instanceID.getEventInstanceGUID(), e);
			}
			// Any model error, including a failed read of the event, is rewrapped so that callers
			// only see EventManagerUpdateException.
			throw new EventManagerUpdateException(e);
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgement(): Failed to apply event rule for event instance = " + 
						instanceID.getEventInstanceGUID(), se);
			}
			// SQL error codes 20390-20393 carry an event model message; parse it into the exception
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();

			if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerUpdateException(exMsg, se);
			}
			else
			{
				throw new EventManagerUpdateException(se);
			}
		} // end catch

		return;
	}
	
	/**
	 * update the acknowledge state of the events in instanceIDs list; throws an exception
	 * holding the error list if any event in the list fails
	 * 
	 * @param ccxt
	 * @param instanceIDs event instance IDs
	 * @param ackOn true = acknowledged; false = unacknowledged
	 * @param eAnnotation event annotation
	 * @throws EventManagerUpdateException
	 * @throws EventManagerBulkUpdateException
	 * 
	 */
	public void updateEventAcknowledgementBulk(
			CallerContext ccxt, 
			List<EventInstanceID> instanceIDs, 
			boolean ackOn,
			EventAnnotation eAnnotation) throws EventManagerUpdateException, EventManagerBulkUpdateException
	{
		List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
		List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
		List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();
		
		// An empty ID list is rejected the same way as null, so the bulk path never runs without
		// at least one event.
		if (ccxt == null || instanceIDs == null || instanceIDs.size() == 0)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgementBulk(): context or event instances is null.");
			}
			throw new MissingArgumentException("One or more parameter to method EventManager.updateEventAcknowledgementBulk(): CallerContext, List<EventInstanceID> - is either null or empty.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] {"EventManager.updateEventAcknowledgementBulk(): CallerContext, List<EventInstanceID>"}, null);
		}

		Connection conn = null;

		// Note start and end times for debugging
		long startTime = 0;
		long ruleStartTime = 0;
		long ruleEndTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		try
		{
			conn = getConnection(ccxt);
			List<DetailedEvent> repoEvents = null;
			repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);
			
			// A null or empty result means none of the requested events could be loaded for
			// update. Every requested ID is then reported as a privilege failure with code 200007
			// under the bulk code 200002, and nothing is changed or sent to the rules engine.
			if(repoEvents == null || repoEvents.size() == 0)
			{
				for (int i=0; i < instanceIDs.size(); i++)
				{
					EventInstanceID orgEvtId = instanceIDs.get(i);
					String orgEvtStrId = orgEvtId.getEventInstanceGUID();
					ExceptionMessage exMsg = new ExceptionMessage ("Insufficient privilege to perform the update operation.", 
																		"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
																		"PRIV_CHECK_FAILED", 
																		null);
					ErrorInstance errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg);
					errorList.add(errInst);
				}
				throw new EventManagerBulkUpdateException ("Failed to update acknowledgement in one or more events.", 
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
						"EVENT_BULK_ACK_UPDATE_FAILED", 
						null, errorList, 200002);
			}

			// result contains list of events that will be sent to rules engine
			evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

			// Only events returned by getValidEventsForRuleProcessing are changed. The log below
			// counts the entries already in errorList as priv/stale rejections.
			for (int k=0; k < evtList.size(); k++)
			{
				DetailedEvent repoEvt = evtList.get(k);				
				// Only IDs of events that are actually sent to the rules engine are collected, so
				// the final read skips the rejected ones.
				newEvtList.add(repoEvt.getInstanceID());

				repoEvt.setAcknowledgement(ccxt, ackOn);				
				
				if (ccxt.getAutoGenerateAnnotation())
				{
					generateSysAnnotForACK(ccxt, repoEvt);
				}
				if (eAnnotation != null)
				{
					eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
					repoEvt.addAnnotation(eAnnotation);
				}
				repoEvt.updateModifiedDate();
			}

			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events received to update ack = " + instanceIDs.size());
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events rejected in priv/stale check = " + errorList.size());
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events proceeding for update ack = " + repoEvents.size());
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events sending to rules engine = " + evtList.size());
				if (ccxt.getAutoGenerateAnnotation())
				{
					s_log.debug("Method updateEventAcknowledgementBulk(): Generate system annotation is TRUE.");
				}
				else 
				{
					s_log.debug("Method updateEventAcknowledgementBulk(): Generate system annotation is FALSE.");
				}
				if (eAnnotation == null)
				{
					s_log.debug("Method updateEventAcknowledgementBulk(): User supplied annotation comment is null.");
				}
				ruleStartTime = System.currentTimeMillis();
			}
						
			// Pass the sent in event into the rules engine.  
			List<EventRuleEngineFacade.EventError> ruleErrors = null;
			// Rule failures come back per event in this list instead of as an exception, so one
			// failing event does not stop the others. Nothing in this try block can throw
			// SQLException, which is why only EventManagerException is caught below.
			ruleErrors = mEventRuleEngine.execute(evtList, conn);

			if (ruleErrors != null)
			{
				for (int i=0; i < ruleErrors.size(); i++)
				{

					EventRuleEngineFacade.EventError err = ruleErrors.get(i);
					if (s_log.isInfoEnabled())
					{
						s_log.info("Method updateEventAcknowledgementBulk():Error list obtained after rule execution. Error details:" + err.mEventInstanceID + " -> " + err.mErrorMessage);
					}
					ExceptionMessage exMsg = null;
					int sqlcode = err.mSqlErrorCode;
					// Codes 20390-20393 carry an event model message that is parsed. Any other
					// code keeps the raw text. In both cases the SQL code becomes the error code
					// of the error instance.
					if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
					{
						exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
					}
					else
					{
						exMsg = new ExceptionMessage(err.mErrorMessage);
					}

					ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
					errorList.add(errInst );
				}
			}

			if (s_log.isDebugEnabled())
			{
				ruleEndTime = System.currentTimeMillis();
			}

			// get the detailed event for viewing
			getDetailedEvent(ccxt, newEvtList, true, false);
			if (s_log.isDebugEnabled())
			{
				endTime = System.currentTimeMillis();
				s_log.debug("Method updateEventAcknowledgementBulk(): Total # events rejected = " + errorList.size());
				s_log.debug("Method updateEventAcknowledgementBulk(): Time taken (ms) =" + (endTime - startTime));
				s_log.debug("Method updateEventAcknowledgementBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
			}

			if(errorList.size() > 0)
			{
				// Reached only after the rules engine has run on the accepted events and they have
				// been read again, so this exception reports a partial result. Events not listed
				// in errorList were changed and passed rule processing.
				throw new EventManagerBulkUpdateException ("Failed to update acknowledgement in one or more events.", 
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
						"EVENT_BULK_ACK_UPDATE_FAILED", 
						null, errorList, 200002);
			}
		} // end try
		catch (EventManagerException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventAcknowledgementBulk(): Failed to get detailed events. Error: " + e.getMessage(),e);
			}
			throw new EventManagerUpdateException(e);
		}

		return;
	}

	/**
	 * update the priority state of this event
	 * 
	 * @param ccxt
	 * @param instanceID
	 * @param priority 
	 * @param eAnnotation
	 * @throws EventManagerUpdateException
	 * @throws EventStaleException
	 */
	public void updateEventPriority(
			CallerContext ccxt, 
			EventInstanceID instanceID, 
			PriorityCode priority,
			EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException
	{		
		// Priority is checked along with the context and ID because it is written to the event as
		// given.
		if (ccxt == null || instanceID == null || priority == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriority(): context or event instances or priority is null.");
			}
			throw new MissingArgumentException("One or more parameter to method EventManager.updateEventPriority(): CallerContext, EventInstanceID, PriorityCode - is either null or empty.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] {"EventManager.updateEventPriority(): CallerContext, EventInstanceID, PriorityCode"}, null);
		}

		Connection conn = null;

		// Note start and end times for debugging
		long startTime = 0;
		long ruleStartTime = 0;
		long ruleEndTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		DetailedEvent evt = null;

		DetailedEvent repoEvent = null;
		try
		{
			conn = getConnection(ccxt);
			repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
			// Runs before the priority is set, so a stale instance ID leaves the loaded event
			// unchanged.
			performStaleCheck(repoEvent, instanceID);
			evt = repoEvent;

			// evt and repoEvent refer to the same object, so the new priority is set on the event
			// loaded from the repository.
			evt.setPriority(ccxt, priority);

			if (ccxt.getAutoGenerateAnnotation())
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventPriority(): Event instance = " + 
							instanceID.getEventInstanceGUID() + ". Generating system annotation.");
				}
				// Runs only when the caller context asks for it, and only after the new priority
				// has been set on the event.
				generateSysAnnotForPriority(ccxt, evt);					
			}
			if (eAnnotation != null)
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventPriority(): Adding user supplied comment annotation.");
				}
				// The user annotation is stamped with the event's repository date rather than the
				// local clock.
				eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
				evt.addAnnotation(eAnnotation);
			}

			// Set after all annotations are added and before rule processing, so the event handed
			// to the rules engine carries its final modified date.
			evt.updateModifiedDate();

			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriority(): Event ready for rules processing: " + evt.toString());
			}

			// Pass the sent in event into the rules engine.
			if (s_log.isDebugEnabled())
			{
				ruleStartTime = System.currentTimeMillis();
			}

			mEventRuleEngine.execute(evt, conn, true);

			if (s_log.isDebugEnabled())
			{
				ruleEndTime = System.currentTimeMillis();
			}

			// get the detailed event for viewing
			getDetailedEvent(ccxt, instanceID, true, false);
			if (s_log.isDebugEnabled())
			{
				endTime = System.currentTimeMillis();
				s_log.debug("Method updateEventPriority(): Time taken (ms) =" + (endTime - startTime));
				s_log.debug("Method updateEventPriority(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
			}

		}
		catch (EventManagerException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriority(): Failed to get detailed event for event instance = " + 
						instanceID.getEventInstanceGUID(), e);
			}
			throw new EventManagerUpdateException(e);
		}
		catch (SQLException se)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriority(): Failed to apply event rule for event instance = " + 
						instanceID.getEventInstanceGUID(), se);
			}
			// SQL error codes 20390-20393 carry an event model message; parse it into the exception
			int sqlcode = se.getErrorCode();
			String sqlErrMsg = se.getMessage();

			if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
			{
				ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
				throw new EventManagerUpdateException(exMsg, se);
			}
			else
			{
				throw new EventManagerUpdateException(se);
			}

		} // end catch

		return;
	}
	
	/**
	 * update the priority state of the events in instanceIDs list; throws an exception
	 * holding the error list if any event in the list fails
	 * 
	 * @param ccxt
	 * @param instanceIDs event instance IDs
	 * @param priority 
	 * @param eAnnotation
	 * @throws EventManagerUpdateException
	 * @throws EventManagerBulkUpdateException
	 * 
	 */
	public void updateEventPriorityBulk(
			CallerContext ccxt, 
			List<EventInstanceID> instanceIDs, 
			PriorityCode priority,
			EventAnnotation eAnnotation) throws EventManagerUpdateException, EventManagerBulkUpdateException
	{
		List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
		List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
		List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();
		
		// Rejects a null context, a null or empty ID list, or a null priority before any
		// connection is taken.
		if (ccxt == null || instanceIDs == null || instanceIDs.size() == 0 || priority == null)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriorityBulk(): context or event instances is null.");
			}
			throw new MissingArgumentException("One or more parameter to method EventManager.updateEventPriorityBulk(): CallerContext, List<EventInstanceID>, PriorityCode - is either null or empty.", 
					"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					"PARAMETER_NULL_EMPTY_ERROR",
					new String[] {"EventManager.updateEventPriorityBulk(): CallerContext, List<EventInstanceID>, PriorityCode"}, null);
		}

		Connection conn = null;

		// Note start and end times for debugging
		long startTime = 0;
		long ruleStartTime = 0;
		long ruleEndTime = 0;
		long endTime = 0;
		if (s_log.isDebugEnabled())
		{
			startTime = System.currentTimeMillis();
		}

		try
		{
			conn = getConnection(ccxt);
			List<DetailedEvent> repoEvents = null;
			repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);
			
			// A null or empty result means none of the requested events could be loaded. Every
			// requested ID is then reported as a privilege failure with code 200007 under the bulk
			// code 200002.
			if(repoEvents == null || repoEvents.size() == 0)
			{
				for (int i=0; i < instanceIDs.size(); i++)
				{
					EventInstanceID orgEvtId = instanceIDs.get(i);
					String orgEvtStrId = orgEvtId.getEventInstanceGUID();
					ExceptionMessage exMsg = new ExceptionMessage ("Insufficient privilege to perform the update operation.", 
																		"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
																		"PRIV_CHECK_FAILED", 
																		null);
					ErrorInstance errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg);
					errorList.add(errInst);
				}
				throw new EventManagerBulkUpdateException ("Failed to update priority in one or more events.", 
						"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
						"EVENT_BULK_PRIORITY_UPDATE_FAILED", 
						null, errorList, 200002);
			}
			else if(repoEvents.size() > 0) 	// List of events that passed the validation gets sent to rules engine
			{
				// result contains list of events that will be sent to rules engine
				evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);
				
				for (int k=0; k < evtList.size(); k++)
				{
					DetailedEvent repoEvt = evtList.get(k);
					// Only IDs of events that are actually sent to the rules engine are collected,
					// so the final read skips the rejected ones.
					newEvtList.add(repoEvt.getInstanceID());
					
					repoEvt.setPriority(ccxt, priority);

					if (ccxt.getAutoGenerateAnnotation())
					{
						generateSysAnnotForPriority(ccxt, repoEvt);
					}
					if (eAnnotation != null)
					{
						eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
						repoEvt.addAnnotation(eAnnotation);
					}

					repoEvt.updateModifiedDate();
				}
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventPriorityBulk(): Total # events received to update priority = " + instanceIDs.size());
					s_log.debug("Method updateEventPriorityBulk(): Total # events rejected in priv/stale check = " + errorList.size());
					s_log.debug("Method updateEventPriorityBulk(): Total # events proceeding for update priority = " + repoEvents.size());
					s_log.debug("Method updateEventPriorityBulk(): Total # events sending to rules engine = " + evtList.size());
					if (ccxt.getAutoGenerateAnnotation())
					{
						s_log.debug("Method updateEventPriorityBulk(): Generate system annotation is TRUE.");
					}
					else 
					{
						s_log.debug("Method updateEventPriorityBulk(): Generate system annotation is FALSE.");
					}
					if (eAnnotation == null)
					{
						s_log.debug("Method updateEventPriorityBulk(): User supplied annotation comment is null.");
					}
					ruleStartTime = System.currentTimeMillis();
				}

				// Pass the sent in event into the rules engine.  
				List<EventRuleEngineFacade.EventError> ruleErrors = null;
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Method updateEventPriorityBulk(): Total # events sending to rules engine = " + evtList.size());
					ruleStartTime = System.currentTimeMillis();
				}
				// Rule failures come back per event in this list instead of as an exception, so
				// one failing event does not stop the others.
				ruleErrors = mEventRuleEngine.execute(evtList, conn);

				if (ruleErrors != null)
				{
					for (int i=0; i < ruleErrors.size(); i++)
					{
						EventRuleEngineFacade.EventError err = ruleErrors.get(i);
						if (s_log.isInfoEnabled())
						{
							s_log.info("Method updateEventPriorityBulk():Error list obtained after rule execution. Error details:" + err.mEventInstanceID + " -> " + err.mErrorMessage);
						}
						ExceptionMessage exMsg = null;
						int sqlcode = err.mSqlErrorCode;
						// Codes 20390-20393 carry an event model message that is parsed. Any other
						// code keeps the raw text and becomes the error code of the error
						// instance.
						if (sqlcode == 20390 || sqlcode == 20391 || sqlcode == 20392 || sqlcode == 20393)
						{
							exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
						}
						else
						{
							exMsg = new ExceptionMessage(err.mErrorMessage);
						}

						ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
						errorList.add(errInst);
					}
				}

				if (s_log.isDebugEnabled())
				{
					ruleEndTime = System.currentTimeMillis();
				}

				// get the detailed event for viewing
				getDetailedEvent(ccxt, newEvtList, true, false);
				if (s_log.isDebugEnabled())
				{
					endTime = System.currentTimeMillis();
					s_log.debug("Method updateEventPriorityBulk(): Total # events rejected = " + errorList.size());
					s_log.debug("Method updateEventPriorityBulk(): Time taken (ms) =" + (endTime - startTime));
					s_log.debug("Method updateEventPriorityBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
				}

				if(errorList.size() > 0)
				{
					// Reached only after the rules engine has run on the accepted events and they
					// have been read again. Events not listed in errorList were changed and passed
					// rule processing.
					throw new EventManagerBulkUpdateException ("Failed to update priority in one or more events.", 
							"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
							"EVENT_BULK_PRIORITY_UPDATE_FAILED", 
							null, errorList, 200002);
				}
			}
		}
		catch (EventManagerException e)
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Method updateEventPriorityBulk(): Failed to get detailed events. Error: " + e.getMessage(),e);
			}
			throw new EventManagerUpdateException(e);
		}
		
		return;
	}

}
