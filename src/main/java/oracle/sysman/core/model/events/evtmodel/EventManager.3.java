package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Updates owner and resolution state of events, singly or in bulk, then runs the changed events
 * through the rule engine. Bulk methods collect per-event failures as ErrorInstance entries and
 * report them together rather than stopping at the first.
 */
public class EventManager {
    private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");
    /**
     * One facade per EventManager instance, shared by every call on that instance.
     */
    private EventRuleEngineFacade mEventRuleEngine = new EventRuleEngineFacade();

    /**
     * Updates owner for a list of events at a time.
     * <p>
     * The owner may be changed for all the events in the list or only for some of them. Events
     * whose owner could not be changed are reported, with their error messages, through
     * EventManagerBulkUpdateException.
     * </p>
     * <p>
     * For each event that passes the checks, the owner is set, a system annotation is generated if
     * the caller context asks for it, the supplied annotation (if any) is added and the modified
     * date is updated. The events are then handed to the rule engine.
     * </p>
     *
     * @param ccxt The caller context. Cannot be null.
     * @param instanceIDs The instance ID list for the events for which owner is to be updated. Cannot be null or empty.
     * @param owner The new value for owner. Cannot be null.
     * @param eAnnotation The annotation has to be added. Can be null.
     * @throws EventManagerUpdateException On failure to update owner.
     * @throws EventManagerBulkUpdateException Failed to update owner for one or more events from the list.
     * @throws MissingArgumentException If the context, the instance list or the owner is null or empty.
     */
    public void updateEventOwnerBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs, String owner, EventAnnotation eAnnotation)
    throws EventManagerUpdateException, EventManagerBulkUpdateException {
        // Collects privilege rejections and rule-engine errors. A non-empty list at the end turns
        // into EventManagerBulkUpdateException.
        List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
        List<DetailedEvent> evtList = null;
        // IDs of the events actually sent to the rule engine, used for the refetch afterwards.
        List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

        // Only null is rejected for owner, so an empty string passes. The list must be non-null
        // and non-empty.
        if (ccxt != null && instanceIDs != null && instanceIDs.size() != 0 && owner != null) {
            Connection conn = null;
            long startTime = 0;
            long ruleStartTime = 0, ruleEndTime = 0;
            long endTime = 0;

            // Timestamps are taken only with debug enabled. Otherwise they stay 0, and the elapsed
            // times are logged only under debug anyway.
            if (s_log.isDebugEnabled())
                startTime = System.currentTimeMillis();

            // getConnection sits outside the main try, but its failure is wrapped the same way, as
            // EventManagerUpdateException.
            try {
                conn = getConnection(ccxt);
            } catch (EventManagerException me) {
                throw new EventManagerUpdateException(me);
            }

            try {
                //'forViewPurpose' is passed as false and 'doPrivCheck' as true.
                List<DetailedEvent> repoEvents = null;
                repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

                //If repoEvents are null or empty, that means priv check has failed for all the events from 'input' instanceIDs list.
                //Populate error list with all events from 'input' instanceIDs list, and throw the exception. No further processing needed.

                if (repoEvents == null || repoEvents.size() == 0) {
                    // An empty or null result is read as every event failing the privilege check.
                    // Every input ID is reported with code 200007 and the whole call stops.
                    for (int i = 0; i < instanceIDs.size(); i++) {
                        EventInstanceID orgEvtId = instanceIDs.get(i);
                        String orgEvtStrId = orgEvtId.getEventInstanceGUID();
                        ExceptionMessage exMsg =
                            new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                                 "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PRIV_CHECK_FAILED",
                                                 null);
                        ErrorInstance errInst =
                            new ErrorInstance(orgEvtStrId, 200007, exMsg);
                        errorList.add(errInst);
                    }

                    // Thrown from inside the try. No event is modified and the rule engine is not
                    // called.
                    throw new EventManagerBulkUpdateException("Failed to update owner in one or more events.",
                                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                              "EVENT_BULK_OWNER_UPDATE_FAILED", null, errorList,
                                                              200002);
                }

                // Only the events returned here are modified and sent to the rule engine.
                // errorList is passed along and later also receives rule errors.
                evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

                for (int k = 0; k < evtList.size(); k++) {
                    DetailedEvent repoEvt = evtList.get(k);
                    // The ID is recorded before any setter runs. If the loop completes, newEvtList
                    // matches evtList one to one.
                    newEvtList.add(repoEvt.getInstanceID());
                    // Per-event order: owner, then the optional system annotation, then the
                    // caller's annotation, with the modified date updated last.
                    repoEvt.setOwner(ccxt, owner);

                    if (ccxt.getAutoGenerateAnnotation()) {
                        generateSysAnnotForOwner(ccxt, repoEvt);
                    }

                    // The one eAnnotation object is shared by every event in the batch. Its
                    // annotate date is overwritten with each event's repository date just before
                    // it is added to that event.
                    if (eAnnotation != null) {
                        eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
                        repoEvt.addAnnotation(eAnnotation);
                    }

                    repoEvt.updateModifiedDate();
                }

                // The "proceeding" count is repoEvents.size(), the events returned by the
                // privilege-checked fetch, not evtList.
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventOwnerBulk(): Total # events received to update owner = " +
                                instanceIDs.size());
                    s_log.debug("Method updateEventOwnerBulk(): Total # events rejected in priv check = " +
                                errorList.size());
                    s_log.debug("Method updateEventOwnerBulk(): Total # events proceeding for update owner = " +
                                repoEvents.size());
                    s_log.debug("Method updateEventOwnerBulk(): Total # events sending to rules engine = " +
                                evtList.size());

                    if (ccxt.getAutoGenerateAnnotation())
                        s_log.debug("Method updateEventOwnerBulk(): Generate system annotation is TRUE.");
                    else
                        s_log.debug("Method updateEventOwnerBulk(): Generate system annotation is FALSE.");

                    if (eAnnotation == null)
                        s_log.debug("Method updateEventOwnerBulk(): User supplied annotation comment is null.");

                    ruleStartTime = System.currentTimeMillis();
                }

                //Errors obtained from rule engine are looped and appended to errorList.
                List<EventRuleEngineFacade.EventError> ruleErrors = null;
                ruleErrors = mEventRuleEngine.execute(evtList, conn);

                if (ruleErrors != null) {
                    for (int i = 0; i < ruleErrors.size(); i++) {
                        EventRuleEngineFacade.EventError err = ruleErrors.get(i);

                        if (s_log.isInfoEnabled())
                            s_log.info("Method updateEventOwnerBulk():" + "Error list obtained after rule execution. Error details:" +
                                       err.mEventInstanceID + " -> " + err.mErrorMessage);

                        ExceptionMessage exMsg = null;
                        int sqlcode = err.mSqlErrorCode;

                        // Codes 20390 through 20393 carry a message that
                        // EventUtility.parseEvtSQLExceptionMsg turns into an ExceptionMessage. Any
                        // other code keeps the raw engine text. Either way the SQL code becomes
                        // the ErrorInstance code.
                        if (sqlcode != 20390 &&
                            sqlcode != 20391 &&
                            sqlcode != 20392 &&
                            sqlcode != 20393) {
                            exMsg = new ExceptionMessage(err.mErrorMessage);
                        } else {
                            exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
                        }

                        // The instance ID is taken as the rule engine reports it, not matched
                        // against instanceIDs.
                        ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
                        errorList.add(errInst);
                    }
                }

                // Next the events are fetched again with forViewPurpose true and doPrivCheck
                // false. This covers every ID that reached the rule engine, including those that
                // just reported a rule error. The returned list is not used here.
                if (s_log.isDebugEnabled())
                    ruleEndTime = System.currentTimeMillis();

                //Get the complete events from repository
                getDetailedEvent(ccxt, newEvtList, true, false);

                if (s_log.isDebugEnabled()) {
                    endTime = System.currentTimeMillis();
                    s_log.debug("Method updateEventOwnerBulk(): Total # events rejected = " + errorList.size());
                    s_log.debug("Method updateEventOwnerBulk(): Time taken (ms) =" + (endTime - startTime));
                    s_log.debug("Method updateEventOwnerBulk(): Rule processing Time taken (ms) =" +
                                (ruleEndTime - ruleStartTime));
                }

                // Thrown only after the rule engine has run for all valid events. A bulk exception
                // therefore means partial failure: events absent from errorList went through the
                // whole update.
                if (errorList.size() > 0) {
                    throw new EventManagerBulkUpdateException("Failed to update owner in one or more events.",
                                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                              "EVENT_BULK_OWNER_UPDATE_FAILED", null, errorList,
                                                              200002);
                }
            } catch (EventManagerException e) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventOwnerBulk(): Failed to get detailed events. Error: " +
                                e.getMessage(), e);
                // Wrapping drops errorList, so per-event errors gathered before this point are not
                // reported to the caller.
                throw new EventManagerUpdateException(e);
            }
        } else {
            if (s_log.isDebugEnabled())
                s_log.debug("Method updateEventOwnerBulk(): context or event instances or owner is null.");
            // Also thrown for an empty instance list, not only for nulls.
            throw new MissingArgumentException("One or more parameter to method EventManager.updateEventOwnerBulk(): CallerContext, List<EventInstanceID>, owner - is either null or empty.",
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] { "EventManager.updateEventOwnerBulk(): CallerContext, List<EventInstanceID>, owner" },
                                               null);
        }
    }


    /**
     * Updates resolution state for one instance of an event, after a stale check.
     * <p>Following information is maintained:
     * <ol>
     * <li>If a value is passed as argument <code>eAnnotation</code>, its annotate date is set and it is
     * added to the event. If the argument is null, this is skipped.</li>
     * <li>If the caller context asks for automatic annotations, a system annotation is generated for the event.</li>
     * <li>The modified date of the event is updated.</li></ol>
     * </p>
     *
     * @param ccxt The caller context. Cannot be null.
     * @param instanceID The instance ID for the event for which resolution state is to be updated. Cannot be null.
     * @param state The new value for resolution state. Cannot be null.
     * @param eAnnotation The annotation has to be added. Can be null.
     * @throws MissingArgumentException If the context, the instance ID or the state is null.
     * @throws EventManagerUpdateException On failure to update resolution state.
     * @throws EventStaleException If a stale update is attempted
     */
    public void updateEventResolutionState(CallerContext ccxt, EventInstanceID instanceID, String state,
                                           EventAnnotation eAnnotation)
        throws EventManagerUpdateException, EventStaleException {
        // Only null is checked. An empty state string is accepted.
        if (ccxt != null && instanceID != null && state != null) {
            Connection conn = null;
            long startTime = 0;
            long ruleStartTime = 0, ruleEndTime = 0;
            long endTime = 0;

            // Timing is recorded only under debug and printed only under debug.
            if (s_log.isDebugEnabled())
                startTime = System.currentTimeMillis();

            DetailedEvent repoEvent = null;

            try {
                conn = getConnection(ccxt);
                repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
                // The stale check runs before any change to repoEvent. A stale request is stopped
                // before the state, annotations or modified date are touched.
                performStaleCheck(repoEvent, instanceID);

                // Order here: state, then the optional system annotation, then the caller's
                // annotation, with the modified date updated last.
                repoEvent.setResolutionState(ccxt, state);

                if (ccxt.getAutoGenerateAnnotation()) {
                    if (s_log.isDebugEnabled())
                        s_log.debug("Method updateEventResolutionState(): Event instance = " +
                                    instanceID.getEventInstanceGUID() + ". Generating system annotation.");

                    generateSysAnnotForRS(ccxt, repoEvent);
                }

                if (eAnnotation != null) {
                    if (s_log.isDebugEnabled())
                        s_log.debug("Method updateEventResolutionState(): Adding user supplied comment annotation.");

                    eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
                    repoEvent.addAnnotation(eAnnotation);
                }

                repoEvent.updateModifiedDate();

                // Any SQLException raised in this try is mapped by error code in the SQLException
                // catch below.
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventResolutionState(): Event ready for rules processing: " +
                                repoEvent.toString());
                    ruleStartTime = System.currentTimeMillis();
                }

                //Apply the event rules
                mEventRuleEngine.execute(repoEvent, conn, true);

                if (s_log.isDebugEnabled())
                    ruleEndTime = System.currentTimeMillis();
                
                // Refetch after the rules run, with forViewPurpose true and doPrivCheck false. The
                // result is not used here.
                getDetailedEvent(ccxt, instanceID, true, false);
                
                if (s_log.isDebugEnabled()) {
                    endTime = System.currentTimeMillis();
                    s_log.debug("Method updateEventResolutionState(): Time taken (ms) =" + (endTime - startTime));
                    s_log.debug("Method updateEventResolutionState(): Rule processing Time taken (ms) =" +
                                (ruleEndTime - ruleStartTime));
                }
            } catch (EventManagerException e) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionState(): Failed to get detailed event for event instance = " +
                                instanceID.getEventInstanceGUID(), e);
                throw new EventManagerUpdateException(e);
            } catch (EventOperationFailedException fe) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionState(): Failed to set resolution state for event instance = " +
                                instanceID.getEventInstanceGUID(), fe);
                throw new EventManagerUpdateException(fe);
            }
            catch (SQLException se) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionState(): Failed to apply event rule for event instance = " +
                                instanceID.getEventInstanceGUID(), se);

                int sqlcode = se.getErrorCode();
                String sqlErrMsg = se.getMessage();


                // Only codes 20390 to 20393 get a parsed ExceptionMessage. The SQLException is
                // attached as the cause either way.
                if (sqlcode != 20390 &&
                    sqlcode != 20391 &&
                    sqlcode != 20392 &&
                    sqlcode != 20393) {
                    throw new EventManagerUpdateException(se);
                } else {
                    ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
                    throw new EventManagerUpdateException(exMsg, se);
                }
            }
        } else {
            if (s_log.isDebugEnabled())
                s_log.debug("Method updateEventResolutionState(): context or event instances or state is null.");
            throw new MissingArgumentException("One or more parameter to method EventManager.updateEventResolutionState(): CallerContext, EventInstanceID, resolutionState - is either null or empty.",
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] { "EventManager.updateEventResolutionState(): CallerContext, EventInstanceID, resolutionState" },
                                               null);
        }
    }


    /**
     * Updates resolution state for a list of events at a time.
     * <p>Following information is maintained for each event that passes the checks:
     * <ol>
     * <li>If a value is passed as argument <code>eAnnotation</code>, its annotate date is set and it is
     * added to the event. If the argument is null, this is skipped.</li>
     * <li>If the caller context asks for automatic annotations, a system annotation is generated for the event.</li>
     * <li>The modified date of the event is updated.</li></ol>
     * </p>
     * <p>
     * Events whose resolution state could not be changed are reported, with their error messages,
     * through EventManagerBulkUpdateException.
     * </p>
     * @param ccxt The caller context. Cannot be null.
     * @param instanceIDs The instance ID list for the events for which resolution state is to be updated. Cannot be null or empty.
     * @param state The new value for resolution state. Cannot be null.
     * @param eAnnotation The annotation has to be added. Can be null.
     * @throws MissingArgumentException If the context, the instance list or the state is null or empty.
     * @throws EventManagerUpdateException On failure to update resolution state.
     * @throws EventManagerBulkUpdateException Failed to update resolution state for one or more events from the list.
     */
    public void updateEventResolutionStateBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs, String state,
                                               EventAnnotation eAnnotation)
        throws EventManagerUpdateException, EventManagerBulkUpdateException {
        List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
        List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
        // IDs of events sent to the rule engine, used for the refetch afterwards.
        List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

        // state is checked only for null. An empty list is rejected like a null one.
        if (ccxt != null && instanceIDs != null && instanceIDs.size() != 0 && state != null) {
            Connection conn = null;
            long startTime = 0;
            long ruleStartTime = 0, ruleEndTime = 0;
            long endTime = 0;

            if (s_log.isDebugEnabled())
                startTime = System.currentTimeMillis();

            // Unlike updateEventOwnerBulk, getConnection shares the main try. Its
            // EventManagerException reaches the same catch.
            try {
                conn = getConnection(ccxt);

                //'forViewPurpose' is passed as false and 'doPrivCheck' as true.
                List<DetailedEvent> repoEvents = null;
                repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

                //If repoEvents are null or empty, that means priv check has failed for all the events from 'input' instanceIDs list.
                //Populate error list with all events from 'input' instanceIDs list, and throw the exception. No further processing needed.

                if (repoEvents == null || repoEvents.size() == 0) {
                    // Every input ID gets code 200007 because none came back from the
                    // privilege-checked fetch.
                    for (int i = 0; i < instanceIDs.size(); i++) {
                        EventInstanceID orgEvtId = instanceIDs.get(i);
                        String orgEvtStrId = orgEvtId.getEventInstanceGUID();
                        ExceptionMessage exMsg =
                            new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                                 "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PRIV_CHECK_FAILED",
                                                 null);
                        ErrorInstance errInst =
                            new ErrorInstance(orgEvtStrId, 200007, exMsg);
                        errorList.add(errInst);
                    }

                    throw new EventManagerBulkUpdateException("Failed to update resolution state in one or more events.",
                                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                              "EVENT_BULK_RES_STATE_UPDATE_FAILED", null,
                                                              errorList,
                                                              200002);
                }

                // Only the returned events go on. Rejected IDs are expected in errorList, which
                // the debug line below reports as rejected in priv/stale check.
                evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

                for (int k = 0; k < evtList.size(); k++) {
                    DetailedEvent repoEvt = evtList.get(k);
                    newEvtList.add(repoEvt.getInstanceID());

                    // Per-event order: resolution state, optional system annotation, caller's
                    // annotation, then modified date last.
                    repoEvt.setResolutionState(ccxt, state);

                    if (ccxt.getAutoGenerateAnnotation()) {
                        generateSysAnnotForRS(ccxt, repoEvt);
                    }

                    // As in updateEventOwnerBulk, the single eAnnotation object gets each event's
                    // repository date in turn, just before it is added to that event.
                    if (eAnnotation != null) {
                        eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
                        repoEvt.addAnnotation(eAnnotation);
                    }

                    repoEvt.updateModifiedDate();
                }

                // Under debug, the rejected count includes only errors recorded so far, before
                // rule execution.
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events received to update resolution state = " +
                                instanceIDs.size());
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events rejected in priv/stale check = " +
                                errorList.size());
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events proceeding for update resolution state = " +
                                repoEvents.size());
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events sending to rules engine = " +
                                evtList.size());

                    if (ccxt.getAutoGenerateAnnotation())
                        s_log.debug("Method updateEventResolutionStateBulk(): Generate system annotation is TRUE.");
                    else
                        s_log.debug("Method updateEventResolutionStateBulk(): Generate system annotation is FALSE.");

                    if (eAnnotation == null)
                        s_log.debug("Method updateEventResolutionStateBulk(): User supplied annotation comment is null.");
                    ruleStartTime = System.currentTimeMillis();
                }

                List<EventRuleEngineFacade.EventError> ruleErrors = null;

                //Errors obtained from rule engine are looped and appended to errorList.

                ruleErrors = mEventRuleEngine.execute(evtList, conn);

                if (ruleErrors != null) {
                    for (int i = 0; i < ruleErrors.size(); i++) {
                        EventRuleEngineFacade.EventError err = ruleErrors.get(i);

                        if (s_log.isInfoEnabled())
                            s_log.info("Method updateEventResolutionStateBulk():" +
                                       "Error list obtained after rule execution. Error details:" +
                                       err.mEventInstanceID + " -> " + err.mErrorMessage);

                        ExceptionMessage exMsg = null;
                        int sqlcode = err.mSqlErrorCode;

                        // Same code split as in updateEventOwnerBulk and
                        // updateEventResolutionState. Keep the three lists of codes in step.
                        if (sqlcode != 20390 &&
                            sqlcode != 20391 &&
                            sqlcode != 20392 &&
                            sqlcode != 20393) {
                            exMsg = new ExceptionMessage(err.mErrorMessage);
                        } else {
                            exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
                        }

                        ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
                        errorList.add(errInst);
                    }
                }

                // The refetch that follows covers every ID sent to the rule engine, with no
                // privilege check. Its result is not used here.
                if (s_log.isDebugEnabled())
                    ruleEndTime = System.currentTimeMillis();

                //Get the complete events from repository
                getDetailedEvent(ccxt, newEvtList, true, false);

                if (s_log.isDebugEnabled()) {
                    endTime = System.currentTimeMillis();
                    s_log.debug("Method updateEventResolutionStateBulk(): Total # events rejected = " +
                                errorList.size());
                    s_log.debug("Method updateEventResolutionStateBulk(): Time taken (ms) =" + (endTime - startTime));
                    s_log.debug("Method updateEventResolutionStateBulk(): Rule processing Time taken (ms) =" +
                                (ruleEndTime - ruleStartTime));
                }

                // Thrown after rule processing, so events absent from errorList have already been
                // updated and run through the rules.
                if (errorList.size() > 0) {
                    throw new EventManagerBulkUpdateException("Failed to update resolution state in one or more events.",
                                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                              "EVENT_BULK_RES_STATE_UPDATE_FAILED", null,
                                                              errorList,
                                                              200002);
                }
            } catch (EventOperationFailedException fe) {
                // As in the catch below, errorList is not carried into the wrapped exception.
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionStateBulk(): Failed to apply priv check. Error: " +
                                fe.getMessage(), fe);

                throw new EventManagerUpdateException(fe);
            } catch (EventManagerException e) {
                if (s_log.isDebugEnabled())
                    s_log.debug("Method updateEventResolutionStateBulk():  Failed to get detailed events. Error: " +
                                e.getMessage(), e);
                throw new EventManagerUpdateException(e);
            }
        } else {
            if (s_log.isDebugEnabled())
                s_log.debug("Method updateEventResolutionStateBulk(): context or event instances or state is null.");
            throw new MissingArgumentException("One or more parameter to method EventManager.updateEventResolutionStateBulk(): CallerContext, List<EventInstanceID>, resolutionState - is either null or empty.",
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                                               new String[] { "EventManager.updateEventResolutionStateBulk(): CallerContext, List<EventInstanceID>, resolutionState" },
                                               null);
        }
    }

}
