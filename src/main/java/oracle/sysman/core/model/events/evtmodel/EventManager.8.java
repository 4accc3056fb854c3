package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Applies impact, urgency and SR id changes to events. Each change is followed by optional system
 * and user annotations, a modified-date update and a rule engine pass. A rule can change impact,
 * urgency or state again after the caller's own change.
 */
public class EventManager {
    /*
     * VARIABLES
     */
    private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");

    /**
     * Object of EventRuleEngineFacade class
     */
    private EventRuleEngineFacade mEventRuleEngine = new EventRuleEngineFacade();

    /**
     * Updates SR (Service Request) id for a given event instance.
     * It updates event annotation only when the application code hasn't
     * suppressed auto-generation of annotations.
     * It also updates event annotation when application code has supplied
     * some annotation comment on updating the SR id for the event instance.
     * <p>
     * It may result into impact and/or urgency updates if the event satisfies
     * one or more event rule condition(s).
     * @param ccxt <code>CallerContext</code> object
     * @param instanceID <code>EventInstanceID</code> object
     * @param srId SR id value for the given event instance
     * @param eAnnotation <code>EventAnnotation</code> object; may contain
     * user supplied annotation comment for updating the SR id
     * @throws EventManagerUpdateException if some internal error occurs
     * @throws EventStaleException if the <em>stale</em> check fails
     */
    public void updateEventSRId(CallerContext ccxt, EventInstanceID instanceID, String srId, EventAnnotation eAnnotation)
            throws EventManagerUpdateException, EventStaleException {
        // An empty srId passes this check. Only null values are rejected.
        if ((ccxt == null) || (instanceID == null) || (srId == null)) {
            if (s_log.isDebugEnabled()) {
                s_log
                        .debug("Method updateEventSRId(EventInstanceID, String): context or event instance or SR Id is null.");
            }

            // MissingArgumentException is not declared by this method, so it must be unchecked.
            // Callers catching only the declared exceptions will not catch it.
            throw new MissingArgumentException(
                    "One or more parameter to method EventManager.updateEventSRId(): CallerContext, EventInstanceID, String - is either null or empty.",
                    "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] { "EventManager.updateEventSRId(): CallerContext, EventInstanceID, String" }, null);
        }

        // Initialize.
        Connection conn = null;
        // The timing values stay 0 unless debug logging is enabled. The logged durations only make
        // sense when debug stays enabled for the whole call.
        long startTime = 0;
        long ruleStartTime = 0;
        long ruleEndTime = 0;
        long endTime = 0;

        if (s_log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }

        DetailedEvent repoEvent = null;

        // Order matters: privilege read, stale check, new value, annotations, modified date, then
        // rules. The modified date must be set before the rule engine sees the event.
        try {
            // Get the connection.
            conn = getConnection(ccxt);

            // Get the detailed event instance from repository
            // while doing the privilege check.
            repoEvent = getDetailedEvent(ccxt, instanceID, false, true);

            // Perform stale check.
            performStaleCheck(repoEvent, instanceID);

            // Update the SR id.
            repoEvent.setORCLSRId(ccxt, srId);

            // Generate the system annotation if application wants it.
            if (ccxt.getAutoGenerateAnnotation() == true) {
                if (s_log.isDebugEnabled()) {
                    s_log
                            .debug("Method updateEventSRId(EventInstanceID, String): Event instance = "
                                    + instanceID.getEventInstanceGUID() + ". Generating system annotation");
                }

                generateSysAnnotForORCLSRId(ccxt, repoEvent);
            }

            // Add user annotation if supplied by the application with this call.
            if (eAnnotation != null) {
                if (s_log.isDebugEnabled()) {
                    s_log
                            .debug("Method updateEventSRId(EventInstanceID, String): Adding user supplied comment annotation.");
                }

                // Set the repository date on the annotation.
                eAnnotation.setAnnotateDate(repoEvent.getRepoDate());

                // Add the annotation to the detailed event.
                repoEvent.addAnnotation(eAnnotation);
            }

            // Update the last modified date prior to applying the rule engine.
            repoEvent.updateModifiedDate();

            // Apply the rule engine.
            if (s_log.isDebugEnabled()) {
                s_log
                        .debug("Method updateEventSRId(EventInstanceID, String): Event ready for rules processing: "
                                + repoEvent.toString());
                ruleStartTime = System.currentTimeMillis();
            }

            // Now apply the rules logic.
            // Without this, impact and urgency updates and change in event state may not happen.
            mEventRuleEngine.execute(repoEvent, conn, true);

            if (s_log.isDebugEnabled()) {
                ruleEndTime = System.currentTimeMillis();
            }

            // Re-read the event for view purpose after rule processing.
            getDetailedEvent(ccxt, instanceID, true, false);

            if (s_log.isDebugEnabled()) {

                endTime = System.currentTimeMillis();

                s_log.debug("Method updateEventSRId(): Time taken (ms) =" + (endTime - startTime));
                s_log.debug("Method updateEventSRId(): Rule processing Time taken (ms) ="
                        + (ruleEndTime - ruleStartTime));
            }
        } catch (EventManagerException e) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventSRId(EventInstanceID, String): Failed to get detailed event for"
                        + " event instance = " + instanceID.getEventInstanceGUID(), e);
            }

            // Any EventManagerException from the steps above, including the privilege read,
            // reaches the caller as an EventManagerUpdateException wrapping the original.
            throw new EventManagerUpdateException(e);
        } catch (SQLException se) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventSRId(EventInstanceID, String): Failed to apply event rule for"
                        + " event instance = " + instanceID.getEventInstanceGUID(), se);
            }

            // SQL failures can come from getting the connection or from rule execution. Both are
            // reported through the same wrapping.
            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();

            // Only these four SQL error codes carry a message that
            // EventUtility.parseEvtSQLExceptionMsg turns into a structured ExceptionMessage. Any
            // other code is wrapped as it comes, so a code added to one of these checks must be
            // handled by that parser too. The same four codes are tested in every update method
            // and in the bulk rule-error loop, so keep them in step.
            if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) {
                ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);

                // Keeps the parsed message and the original SQLException as the cause.
                throw new EventManagerUpdateException(exMsg, se);
            }

            // Other SQL errors are wrapped with no parsed message.
            throw new EventManagerUpdateException(se);
        }
    }

    /**
     * Updates impact for a given event instance.
     * It updates event annotation only when the application code hasn't
     * suppressed auto-generation of annotations.
     * It also updates event annotation when application code has supplied
     * some annotation comment on updating the impact for the event instance.
     * <p>
     * It may result into impact and/or urgency updates if the event satisfies
     * one or more event rule condition(s).
     * @param ccxt <code>CallerContext</code> object
     * @param instanceID <code>EventInstanceID</code> object
     * @param impact <code>ImpactCode</code> object for the given event instance
     * @param eAnnotation <code>EventAnnotation</code> object; may contain
     * user supplied annotation comment for updating the impact
     * @throws EventManagerUpdateException if some internal error occurs
     * @throws EventStaleException if the <em>stale</em> check fails
     */
    public void updateEventImpact(CallerContext ccxt, EventInstanceID instanceID, ImpactCode impact,
            EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException {
        // Same rule as the SR id update: the caller context, instance ID and new value must be
        // non-null, and the annotation may be null.
        if ((ccxt == null) || (instanceID == null) || (impact == null)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpact(): context or event instance or impact is null.");
            }

            throw new MissingArgumentException(
                    "One or more parameter to method EventManager.updateEventImpact(): CallerContext, EventInstanceID, ImpactCode - is either null or empty.",
                    "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] { "EventManager.updateEventImpact(): CallerContext, EventInstanceID, ImpactCode" }, null);
        }

        // Initialize.
        Connection conn = null;
        long startTime = 0;
        long ruleStartTime = 0;
        long ruleEndTime = 0;
        long endTime = 0;

        if (s_log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }

        DetailedEvent repoEvent = null;

        // Same sequence as updateEventSRId, with the impact set instead of the SR id.
        try {
            // Get the connection.
            conn = getConnection(ccxt);

            // Get the detailed event instance from repository
            // while doing the privilege check.
            repoEvent = getDetailedEvent(ccxt, instanceID, false, true);

            // Perform stale check.
            performStaleCheck(repoEvent, instanceID);

            // Update the impact.
            repoEvent.setImpact(ccxt, impact);

            // Generate the system annotation if application wants it.
            if (ccxt.getAutoGenerateAnnotation() == true) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventImpact(): Event instance = " + instanceID.getEventInstanceGUID()
                            + ". Generating system annotation.");
                }

                generateSysAnnotForImpact(ccxt, repoEvent);
            }

            // Add user annotation if supplied by the application with this call.
            if (eAnnotation != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventImpact(): Adding user supplied comment annotation.");
                }

                // Set the repository date on the annotation.
                eAnnotation.setAnnotateDate(repoEvent.getRepoDate());

                // Add the annotation to the detailed event.
                repoEvent.addAnnotation(eAnnotation);
            }

            // Update the last modified date prior to applying the rule engine.
            repoEvent.updateModifiedDate();

            // Now apply the rule engine.
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpact(): Event ready for rules processing: " + repoEvent.toString());
                ruleStartTime = System.currentTimeMillis();
            }

            // Apply the rules logic.
            // Without this, impact and urgency updates and change in event state may not happen.
            mEventRuleEngine.execute(repoEvent, conn, true);

            if (s_log.isDebugEnabled()) {
                ruleEndTime = System.currentTimeMillis();
            }

            // Re-read the event for view purpose after rule processing.
            getDetailedEvent(ccxt, instanceID, true, false);

            if (s_log.isDebugEnabled()) {

                endTime = System.currentTimeMillis();

                s_log.debug("Method updateEventImpact(): Time taken (ms) =" + (endTime - startTime));
                s_log.debug("Method updateEventImpact(): Rule processing Time taken (ms) ="
                        + (ruleEndTime - ruleStartTime));
            }
        } catch (EventManagerException e) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpact(): Failed to get detailed event for event instance = "
                        + instanceID.getEventInstanceGUID(), e);
            }

            throw new EventManagerUpdateException(e);
        } catch (SQLException se) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpact(): Failed to apply event rule for event instance = "
                        + instanceID.getEventInstanceGUID(), se);
            }

            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();

            // Same four parsed codes as in updateEventSRId.
            if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) {
                ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);

                throw new EventManagerUpdateException(exMsg, se);
            }

            throw new EventManagerUpdateException(se);
        }
    }

    /**
     * Updates impact for a list of given event instances.
     * It updates event annotation only when the application code hasn't
     * suppressed auto-generation of annotations.
     * It also updates event annotation when application code has supplied
     * some annotation comment on updating the impact for the event
     * instance.
     * <p>
     * It may result into impact and/or urgency updates if the event satisfies
     * one or more event rule condition(s).
     * <p>
     * It verifies if application has required privilege to update the event.
     * <p>
     * It is possible to have privilege check failures for some events in which case
     * application receives an error instance for each of them. The other events may have been
     * successfully updated in the repository.
     * <p>
     * If application supplied an annotation comment, that comment will be added to each of
     * the events in the list. Likewise, if application has not supressed auto-generation of
     * annotation, then a system annotation is generated for each of the events in the
     * list.
     * @param ccxt <code>CallerContext</code> object
     * @param instanceIDs List of <code>EventInstanceID</code> objects
     * @param impact <code>ImpactCode</code> object for the given event
     * instances
     * @param eAnnotation <code>EventAnnotation</code> object; may contain
     * user supplied annotation comment for updating the impact
     * @throws EventManagerBulkUpdateException if some events could not be updated
     * @throws EventManagerUpdateException if some internal error occurs
     */
    public void updateEventImpactBulk(final CallerContext ccxt, final List<EventInstanceID> instanceIDs,
            ImpactCode impact, EventAnnotation eAnnotation) throws EventManagerUpdateException,
            EventManagerBulkUpdateException {
        // Initialize local variables.
        List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
        // Events that passed the privilege and stale checks. These are the only ones updated and
        // sent to the rule engine.
        List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
        // IDs of the events in evtList, used for the re-read after rule processing.
        List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

        // Perform some checks.
        if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0) || (impact == null)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpactBulk(): context or event instances is null.");
            }

            // Unlike the single-event methods, an empty ID list is rejected here as well as a null
            // one.
            throw new MissingArgumentException(
                    "One or more parameter to method EventManager.updateEventImpactBulk(): CallerContext, List<EventInstanceID>, ImpactCode - is either null or empty.",
                    "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] { "EventManager.updateEventImpactBulk(): CallerContext, List<EventInstanceID>, ImpactCode" },
                    null);
        }

        // Initialize.
        Connection conn = null;
        long startTime = 0;
        long ruleStartTime = 0;
        long ruleEndTime = 0;
        long endTime = 0;

        if (s_log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }

        try {
            // A single connection serves the whole batch, and the rule engine runs on it for all
            // events.
            conn = getConnection(ccxt);

            List<DetailedEvent> repoEvents = null;

            // One privilege-checked read for all IDs. Events the caller may not update are missing
            // from the result rather than raising an error.
            repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

            // A null or empty result means no requested event passed the privilege read. Every
            // requested ID, in input order, then gets the same privilege error, and nothing is
            // updated.
            if ((repoEvents == null) || (repoEvents.size() == 0)) {
                // Generate an error instance for each event.
                for (int i = 0; i < instanceIDs.size(); i++) {
                    EventInstanceID orgEvtId = instanceIDs.get(i);
                    String orgEvtStrId = orgEvtId.getEventInstanceGUID();

                    ExceptionMessage exMsg = new ExceptionMessage(
                            "Insufficient privilege to perform the update operation.",
                            "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                            "PRIV_CHECK_FAILED", null);

                    // The same fixed code is used for each privilege failure here. Rule failures
                    // below carry the SQL error code instead.
                    ErrorInstance errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg);

                    errorList.add(errInst);
                }

                // Throw it.
                throw new EventManagerBulkUpdateException("Failed to update impact in one or more events.",
                        "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                        "EVENT_BULK_IMPACT_UPDATE_FAILED", null, errorList, 200002);
            }

            // Do a stale check of every event in this list.
            evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

            // Only events returned by getValidEventsForRuleProcessing reach this loop. Rejected
            // ones are already in errorList and are neither updated nor re-read.
            for (int k = 0; k < evtList.size(); k++) {
                DetailedEvent repoEvt = evtList.get(k);

                // newEvtList holds only the IDs that reach the rule engine, so the later re-read
                // covers exactly those events.
                newEvtList.add(repoEvt.getInstanceID());

                // Update the impact.
                repoEvt.setImpact(ccxt, impact);

                // Generate the system annotation if application wants it.
                if (ccxt.getAutoGenerateAnnotation() == true) {
                    // Decided per call, not per event: either every event in the list gets a
                    // system annotation or none does.
                    generateSysAnnotForImpact(ccxt, repoEvt);
                }

                // Add user annotation if supplied by the application with this call.
                if (eAnnotation != null) {
                    // Set the repository date on the annotation.
                    eAnnotation.setAnnotateDate(repoEvt.getRepoDate());

                    // Add the annotation to the detailed event.
                    repoEvt.addAnnotation(eAnnotation);
                }

                // Update the last modified date prior to applying the rule engine.
                repoEvt.updateModifiedDate();
            }

            // Counts are logged only at debug level, and before rule processing, so rule errors
            // are not yet in errorList here.
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpactBulk(): Total # events received to update impact = "
                        + instanceIDs.size());
                s_log.debug("Method updateEventImpactBulk(): Total # events rejected in priv/stale check = "
                        + errorList.size());
                s_log.debug("Method updateEventImpactBulk(): Total # events proceeding for update impact = "
                        + repoEvents.size());
                s_log.debug("Method updateEventImpactBulk(): Total # events sending to rules engine = "
                        + evtList.size());

                if (ccxt.getAutoGenerateAnnotation() == true) {
                    s_log.debug("Method updateEventImpactBulk(): Generate system annotation is TRUE.");
                } else {
                    s_log.debug("Method updateEventImpactBulk(): Generate system annotation is FALSE.");
                }

                if (eAnnotation == null) {
                    s_log.debug("Method updateEventImpactBulk(): User supplied annotation comment is null.");
                }

                // Apply the rule engine.
                ruleStartTime = System.currentTimeMillis();
            }

            // Apply the rules logic.
            // Without this, impact and urgency updates and change in event state will not happen.
            List<EventRuleEngineFacade.EventError> ruleErrors = null;

            // The bulk rule engine call reports per-event failures as a returned list instead of
            // throwing. Events that pass the rules stay updated even when others fail. evtList may
            // be empty if every event was rejected earlier, and the call is still made.
            ruleErrors = mEventRuleEngine.execute(evtList, conn);

            // A null result is treated the same as no errors.
            if (ruleErrors != null) {
                for (int i = 0; i < ruleErrors.size(); i++) {
                    EventRuleEngineFacade.EventError err = ruleErrors.get(i);

                    if (s_log.isInfoEnabled()) {
                        s_log.info("Method updateEventImpactBulk():"
                                + "Error list obtained after rule execution. Error details:" + err.mEventInstanceID
                                + " -> " + err.mErrorMessage);
                    }

                    // Wrap the error message inside an error instance.
                    ExceptionMessage exMsg = null;
                    // The code is read from the error object even when it is not one of the four
                    // parsed codes. It is then paired with the raw message.
                    int sqlcode = err.mSqlErrorCode;

                    // Same four codes as the single-event methods. Here the code comes from the
                    // rule engine's per-event error, not from a thrown SQLException, and it is
                    // kept as the error code of the ErrorInstance either way.
                    if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) {
                        exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
                    } else {
                        // Non-parsed codes keep the rule engine's message text unchanged.
                        exMsg = new ExceptionMessage(err.mErrorMessage);
                    }

                    // Identified by the ID the rule engine reports, not by looking it up in the
                    // input list.
                    ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);

                    errorList.add(errInst);
                }
            }


            if (s_log.isDebugEnabled()) {
                ruleEndTime = System.currentTimeMillis();
            }

            // Re-read the events for view purpose after rule processing.
            getDetailedEvent(ccxt, newEvtList, true, false);

            if (s_log.isDebugEnabled()) {
                endTime = System.currentTimeMillis();

                s_log.debug("Method updateEventImpactBulk(): Total # events rejected = " + errorList.size());
                s_log.debug("Method updateEventImpactBulk(): Time taken (ms) =" + (endTime - startTime));
                s_log.debug("Method updateEventImpactBulk(): Rule processing Time taken (ms) ="
                        + (ruleEndTime - ruleStartTime));
            }

            // Errors from the privilege and stale checks and from rule processing are collected in
            // one list and thrown together, only after the surviving events were processed and
            // re-read. A non-empty list never rolls back the events that succeeded.
            if (errorList.size() > 0) {
                throw new EventManagerBulkUpdateException("Failed to update impact in one or more events.",
                        "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                        "EVENT_BULK_IMPACT_UPDATE_FAILED", null, errorList, 200002);
            }
        } catch (EventManagerException e) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventImpactBulk(): Failed to get detailed events. Error: " + e.getMessage(),
                        e);
            }

            // Only EventManagerException is caught here. The bulk method has no SQLException
            // handler, unlike the single-event methods.
            throw new EventManagerUpdateException(e);
        }
    }

    /**
     * Updates urgency for a given event instance.
     * It updates event annotation only when the application code hasn't
     * suppressed auto-generation of annotations.
     * It also updates event annotation when application code has supplied
     * some annotation comment on updating the urgency for the event instance.
     * <p>
     * It may result into impact and/or urgency updates if the event satisfies
     * one or more event rule condition(s).
     * @param ccxt <code>CallerContext</code> object
     * @param instanceID <code>EventInstanceID</code> object
     * @param urgency <code>UrgencyCode</code> object for the given event instance
     * @param eAnnotation <code>EventAnnotation</code> object; may contain
     * user supplied annotation comment for updating the urgency
     * @throws EventManagerUpdateException if some internal error occurs
     * @throws EventStaleException if the <em>stale</em> check fails
     */
    public void updateEventUrgency(CallerContext ccxt, EventInstanceID instanceID, UrgencyCode urgency,
            EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException {
        // Same argument rules as updateEventImpact, with an UrgencyCode as the new value.
        if ((ccxt == null) || (instanceID == null) || (urgency == null)) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventUrgency(): context or event instance or urgency is null.");
            }

            throw new MissingArgumentException(
                    "One or more parameter to method EventManager.updateEventUrgency(): CallerContext, EventInstanceID, UrgencyCode - is either null or empty.",
                    "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                    new String[] { "EventManager.updateEventUrgency(): CallerContext, EventInstanceID, UrgencyCode" }, null);
        }

        // Initialize.
        Connection conn = null;
        long startTime = 0;
        long ruleStartTime = 0;
        long ruleEndTime = 0;
        long endTime = 0;

        if (s_log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
        }

        DetailedEvent repoEvent = null;

        try {
            // Get the connection.
            conn = getConnection(ccxt);

            // Get the detailed event instance from repository
            // while doing the privilege check.
            repoEvent = getDetailedEvent(ccxt, instanceID, false, true);

            // Perform stale check.
            performStaleCheck(repoEvent, instanceID);

            // Update the urgency.
            repoEvent.setUrgency(ccxt, urgency);

            // Generate the system annotation if application wants it.
            if (ccxt.getAutoGenerateAnnotation() == true) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventUrgency(): Event instance = " + instanceID.getEventInstanceGUID()
                            + ". Generating system annotation.");
                }

                generateSysAnnotForUrgency(ccxt, repoEvent);
            }

            // Add user annotation if supplied by the application with this call.
            if (eAnnotation != null) {
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Method updateEventUrgency(): Adding user supplied comment annotation.");
                }

                // Set the repository date on the annotation.
                eAnnotation.setAnnotateDate(repoEvent.getRepoDate());

                // Add the annotation to the detailed event.
                repoEvent.addAnnotation(eAnnotation);
            }

            // Update the last modified date prior to applying the rule engine.
            repoEvent.updateModifiedDate();

            // Now apply the rule engine.
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventUrgency(): Event ready for rules processing: " + repoEvent.toString());
                ruleStartTime = System.currentTimeMillis();
            }

            // Apply the rules logic.
            // Without this, impact and urgency updates and change in event state may not happen.
            mEventRuleEngine.execute(repoEvent, conn, true);

            if (s_log.isDebugEnabled()) {
                ruleEndTime = System.currentTimeMillis();
            }

            // Re-read the event for view purpose after rule processing.
            getDetailedEvent(ccxt, instanceID, true, false);

            if (s_log.isDebugEnabled()) {

                endTime = System.currentTimeMillis();

                s_log.debug("Method updateEventUrgency(): Time taken (ms) =" + (endTime - startTime));
                s_log.debug("Method updateEventUrgency(): Rule processing Time taken (ms) ="
                        + (ruleEndTime - ruleStartTime));
            }
        } catch (EventManagerException e) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventUrgency(): Failed to get detailed event for event instance = "
                        + instanceID.getEventInstanceGUID(), e);
            }

            throw new EventManagerUpdateException(e);
        } catch (SQLException se) {

            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventUrgency(): Failed to apply event rule for event instance = "
                        + instanceID.getEventInstanceGUID(), se);
            }

            int sqlcode = se.getErrorCode();
            String sqlErrMsg = se.getMessage();

            // Same four parsed codes as in the other update methods.
            if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) {
                ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);

                throw new EventManagerUpdateException(exMsg, se);
            }

            throw new EventManagerUpdateException(se);
        }
    }
}
