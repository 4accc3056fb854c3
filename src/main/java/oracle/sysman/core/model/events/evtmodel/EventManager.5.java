package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Applies escalation-level and suppression changes to events, one at a time or in bulk. Each
 * change is made on the repository copy of the event, passed through the rule engine and then
 * followed by a second lookup of the same instances. SQL error codes 20390 to 20393 are turned
 * into parsed exception messages.
 */
public class EventManager
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");
  /**
   * One facade per manager, shared by every call made on this instance.
   */
  private EventRuleEngineFacade mEventRuleEngine = new EventRuleEngineFacade();

  /**
   * Method to update the current escalation level of an event.
   * @param ccxt : Mandatory, CallerContext. The invoker's context, including the
   *               auto-annotation flag.
   *               If the auto-annotation flag is true then a system annotation would
   *               be generated for the change in escalation level.
   * @param instanceID : Mandatory, EventInstanceID. The instance-id of the event for
   *               which to update the escalation level.
   * @param escalationLevel : Mandatory, int. The escalation level to be set on the event.
   * @param eAnnotation : Optional, EventAnnotation. The user supplied annotation to be added to 
   *               the event. Null means no annotation to be added.
   * @throws EventManagerUpdateException
   * @throws EventStaleException
   */
  public void updateEventEscalationLevel(CallerContext ccxt, EventInstanceID instanceID, int escalationLevel,
                                         EventAnnotation eAnnotation) throws EventManagerUpdateException,
                                                                             EventStaleException
  {
    // This check sits outside the try, so a MissingArgumentException is never wrapped by the catch
    // blocks below. escalationLevel is not range-checked here.
    if (ccxt == null || instanceID == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevel(): context or event instances is null.");
      }
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventEscalationLevel(): CallerContext, EventInstanceID - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.updateEventEscalationLevel(): CallerContext, EventInstanceID" },
                                         null);
    }
    Connection conn = null;
    long start_time = 0;
    long rule_start_time = 0;
    long rule_end_time = 0;
    long end_time = 0;

    // The timing fields stay 0 unless debug is enabled, and they are only read under the same
    // check.
    if (s_log.isDebugEnabled())
    {
      start_time = (System.currentTimeMillis());
    }

    DetailedEvent repoEvent = null;

    try
    {
      conn = getConnection(ccxt);
      repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
      // This must run before setEscalatedLevel so that a failed check leaves the event unchanged.
      performStaleCheck(repoEvent, instanceID);
      repoEvent.setEscalatedLevel(ccxt, escalationLevel);

      if (ccxt.getAutoGenerateAnnotation())
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventEscalationLevel(): Event instance = "
                      + instanceID.getEventInstanceGUID() + ". Generating system annotation.");
        }
        generateSysAnnotForEscalate(ccxt, repoEvent);
      }
      if (eAnnotation != null)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventEscalationLevel(): Adding user supplied comment annotation.");
        }
        // The annotation takes its date from the event's repository date, not from the clock.
        eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
        repoEvent.addAnnotation(eAnnotation);
      }

      // Every change, including annotations and the modified date, is made before execute, because
      // the rule engine receives the whole event.
      repoEvent.updateModifiedDate(); 

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevel(): Event ready for rules processing: "
                    + repoEvent.toString());
        rule_start_time = System.currentTimeMillis();
      }

      mEventRuleEngine.execute(repoEvent, conn, true);

      if (s_log.isDebugEnabled())
      {
        rule_end_time = System.currentTimeMillis();
      }

      // This second lookup swaps the two flags of the first one, and its result is discarded.
      getDetailedEvent(ccxt, instanceID, true, false);

      if (s_log.isDebugEnabled())
      {
        end_time = System.currentTimeMillis();
        s_log.debug("Method updateEventEscalationLevel(): Time taken (ms) ="
                    + (end_time - start_time));
        s_log.debug("Method updateEventEscalationLevel(): Rule processing Time taken (ms) ="
                    + (rule_end_time - rule_start_time));
      }
    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevel(): Failed to get detailed event for event instance = "
                    + instanceID.getEventInstanceGUID(), e);
      }
      throw new EventManagerUpdateException(e);
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevel(): Failed to apply event rule for event instance = "
                    + instanceID.getEventInstanceGUID(), se);
      }
      // Only these four codes are parsed into an ExceptionMessage. Any other SQLException is
      // wrapped as is.
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      // Event SQL error codes whose message carries a parsable exception message
      if (     (sqlcode == 20390) 
           ||  (sqlcode == 20391)
           ||  (sqlcode == 20392)
           ||  (sqlcode == 20393)
         )
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }
      else
      {
        throw new EventManagerUpdateException(se);
      }
    }
  }

  /**
    * Method to update the escalation level on multiple events.
    * @param ccxt : Mandatory, CallerContext. The invoker's context, including the
    *               auto-annotation flag.
    *               If the auto-annotation flag is true then a system annotation would
    *               be generated for the change in escalation level.
    * @param instanceIDs : Mandatory, List<EventInstanceID>. The instance-ids of the events
    *                      for which to update the escalation level.
    * @param escalationLevel : Mandatory, int. The escalation level to be set on the events.
    * @param eAnnotation : Optional, EventAnnotation. The user supplied annotation to be added to 
    *               the event. Null means no annotation to be added.
    * @throws EventManagerBulkUpdateException
    * @throws EventManagerUpdateException
    */
  public void updateEventEscalationLevelBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs,
                                             int escalationLevel, EventAnnotation eAnnotation)
                                             throws EventManagerUpdateException,
                                                    EventManagerBulkUpdateException
  {

    // errorList gathers every per-instance rejection: privilege failures, those from
    // getValidEventsForRuleProcessing, and rule-engine errors. It is thrown once at the end.
    List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
    List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
    // This holds only the IDs of events that passed validation, so the final lookup skips rejected
    // instances.
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

    // An empty list counts as a missing argument, not as a privilege failure.
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevelBulk(): context or event instances is null.");
      }
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventEscalationLevelBulk(): CallerContext, List<EventInstanceID> - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.updateEventEscalationLevelBulk(): CallerContext, List<EventInstanceID>" },
                                         null);
    }

    Connection conn = null;
    long start_time = 0;
    long rule_start_time = 0;
    long rule_end_time = 0;
    long end_time = 0;

    if (s_log.isDebugEnabled())
    {
      start_time = (System.currentTimeMillis());
    }

    try
    {
      conn = getConnection(ccxt);

      List<DetailedEvent> repoEvents = null;
      repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

      // If nothing comes back, the whole batch fails with one error per requested ID, before any
      // change, rule run or final lookup. For example, 3 IDs give 3 ErrorInstances.
      if ((repoEvents == null) || (repoEvents.size() == 0))
      {
        // No event came back from the privilege-checked lookup: reject every requested instance.
        for (int i = 0; i < instanceIDs.size(); i++)
        {
          EventInstanceID    orgEvtId    = instanceIDs.get(i);
          String             orgEvtStrId = orgEvtId.getEventInstanceGUID();
          ExceptionMessage   exMsg       = new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                                                "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                                "PRIV_CHECK_FAILED",
                                                                null);
          ErrorInstance      errInst     = new ErrorInstance(orgEvtStrId, 200007, exMsg);
          errorList.add(errInst);
        }
        throw new EventManagerBulkUpdateException("Failed to update escalation level in one or more events.",
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                  "EVENT_BULK_ESCALATION_UPDATE_FAILED",
                                                  null,
                                                  errorList,
                                                  200002);
      }

      // errorList is passed in so rejections can be collected there. Only the returned events are
      // changed and sent to the rule engine.
      evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

      for (int k = 0; k < evtList.size(); k++)
      {
        DetailedEvent repoEvt = evtList.get(k);
        // The ID is taken from the loaded event rather than from instanceIDs.
        newEvtList.add(repoEvt.getInstanceID());
        repoEvt.setEscalatedLevel(ccxt, escalationLevel);

        if (ccxt.getAutoGenerateAnnotation())
        {
          generateSysAnnotForEscalate(ccxt, repoEvt);
        }
        if (eAnnotation != null)
        {
          // The same annotation object is added to each event, with its date set from that event
          // just before it is added.
          eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
          repoEvt.addAnnotation(eAnnotation);
        }

        repoEvt.updateModifiedDate();
      }

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevelBulk(): Total # events received to update escalation = "
                    + instanceIDs.size());
        s_log.debug("Method updateEventEscalationLevelBulk(): Total # events rejected in priv/stale check = "
                    + errorList.size());
        s_log.debug("Method updateEventEscalationLevelBulk(): Total # events proceeding for update escalation = "
                    + repoEvents.size());
        s_log.debug("Method updateEventEscalatedBulk(): Total # events sending to rules engine = "
                    + evtList.size());

        if (ccxt.getAutoGenerateAnnotation())
        {
          s_log.debug("Method updateEventEscalationLevelBulk(): Generate system annotation is TRUE.");
        }
        else
        {
          s_log.debug("Method updateEventEscalationLevelBulk(): Generate system annotation is FALSE.");
        }

        if (eAnnotation == null)
        {
          s_log.debug("Method updateEventEscalationLevelBulk(): User supplied annotation comment is null.");
        }

        rule_start_time = System.currentTimeMillis();
      }

      List<EventRuleEngineFacade.EventError> ruleErrors = null;
      // This method declares no SQLException, so the list form of execute cannot throw it.
      // Per-event failures come back as EventError entries instead. A null result means no errors.
      ruleErrors = mEventRuleEngine.execute(evtList, conn);
      if (ruleErrors != null)
      {
        
        for (int i = 0; i < ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);
          if (s_log.isInfoEnabled())
          {
            s_log.info("Method updateEventEscalationLevelBulk():Error list obtained after rule execution. Error details:" 
                                  + err.mEventInstanceID
                                  + " -> " + err.mErrorMessage);
          }

          ExceptionMessage   exMsg = null;
          int sqlcode = err.mSqlErrorCode;
          // These are the same four parsed codes as in the single-event path. Other codes keep the
          // raw engine message.
          if (     (sqlcode == 20390) 
               ||  (sqlcode == 20391)
               ||  (sqlcode == 20392)
               ||  (sqlcode == 20393)
             )
          {
            exMsg   = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
          }
          else
          {
            exMsg   = new ExceptionMessage(err.mErrorMessage);
          }
          // Rule errors carry the SQL code as their error code, while privilege rejections above
          // use 200007.
          ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);
        }
      }

      if (s_log.isDebugEnabled())
      {
        rule_end_time = System.currentTimeMillis();
      }
      // newEvtList was filled before execute, so events the rule engine reported as failed are
      // looked up again too.
      getDetailedEvent(ccxt, newEvtList, true, false);

      if (s_log.isDebugEnabled())
      {
        end_time = System.currentTimeMillis();
        s_log.debug("Method updateEventEscalationLevelBulk(): Total # events rejected = "
                    + errorList.size());
        s_log.debug("Method updateEventEscalationLevelBulk(): Time taken (ms) ="
                    + (end_time - start_time));
        s_log.debug("Method updateEventEscalationLevelBulk(): Rule processing Time taken (ms) ="
                    + (rule_end_time - rule_start_time));
      }

      // This is thrown only after rules and the final lookup have run, so the update is partial.
      // Events without errors keep their change, and the exception lists just the failures.
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to update escalation level in one or more events.",
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                  "EVENT_BULK_ESCALATION_UPDATE_FAILED",
                                                  null,
                                                  errorList,
                                                  200002);
      }
    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventEscalationLevelBulk(): Failed to get detailed events. Error: "
                    + e.getMessage(), e);
      }
      // Failures from getConnection or the lookups come out as EventManagerUpdateException, with
      // no per-instance list.
      throw new EventManagerUpdateException(e);
    }
  }

  /**
    * Method to update the suppression on multiple events.
    * @param ccxt : Mandatory, CallerContext. The invoker's context, including the
    *               auto-annotation flag.
    *               If the auto-annotation flag is true then a system annotation would
    *               be generated for the change in suppression.
    * @param instanceIDs : Mandatory, List<EventInstanceID>. The instance-ids of the events
    *                      on which to perform the suppression operation.
    * @param suppression : Mandatory, Suppression. The suppression to apply.
    * @param eAnnotation : Optional, EventAnnotation. The user supplied annotation to be added to 
    *               the event. Null means no annotation to be added.
    * @throws EventManagerBulkUpdateException
    * @throws EventManagerUpdateException
    */
  public void updateEventSuppressionBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs,
                                         Suppression suppression, EventAnnotation eAnnotation)
                                         throws EventManagerUpdateException,
                                                EventManagerBulkUpdateException
  {
    List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
    List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

    // Unlike the escalation variant, a null suppression is also rejected here.
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0) || (suppression == null))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppressionBulk(): context or event instances or suppression is null.");
      }
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventSuppressionBulk(): CallerContext, List<EventInstanceID>, Suppression - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.updateEventSuppressionBulk(): CallerContext, List<EventInstanceID>< Suppression" },
                                         null);
    }

    Connection conn = null;
    long start_time = 0;
    long rule_start_time = 0;
    long rule_end_time = 0;
    long end_time = 0;

    if (s_log.isDebugEnabled())
    {
      start_time = (System.currentTimeMillis());
    }

    try
    {
      conn = getConnection(ccxt);

      List<DetailedEvent> repoEvents = null;
      repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);
 
      // If nothing comes back, every requested ID gets a privilege error and the call fails before
      // any change or rule run.
      if ((repoEvents == null) || (repoEvents.size() == 0))
      {
        // No event came back from the privilege-checked lookup: reject every requested instance.
        for (int i = 0; i < instanceIDs.size(); i++)
        {
          EventInstanceID    orgEvtId    = instanceIDs.get(i);
          String             orgEvtStrId = orgEvtId.getEventInstanceGUID();
          ExceptionMessage   exMsg       = new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                                                "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                                "PRIV_CHECK_FAILED",
                                                                null);
          ErrorInstance      errInst     = new ErrorInstance(orgEvtStrId, 200007, exMsg);
          errorList.add(errInst);
        }
        throw new EventManagerBulkUpdateException("Failed to update suppression in one or more events.",
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                  "EVENT_BULK_SUPPRESSION_UPDATE_FAILED",
                                                  null,
                                                  errorList,
                                                  200002);
      }

      // Only events returned here are suppressed. The rest are left to errorList.
      evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

      for (int k = 0; k < evtList.size(); k++)
      {
        DetailedEvent repoEvt = evtList.get(k);
        // Recorded before any change, so the final lookup covers every event sent to the rule
        // engine.
        newEvtList.add(repoEvt.getInstanceID());
        repoEvt.setSuppression(ccxt, suppression);

        if (ccxt.getAutoGenerateAnnotation())
        {
          generateSysAnnotForSuppress(ccxt, repoEvt);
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
        s_log.debug("Method updateEventSuppressionBulk(): Total # events received to update suppression = "
                    + instanceIDs.size());
        s_log.debug("Method updateEventSuppressionBulk(): Total # events rejected in priv/stale check = "
                    + errorList.size());
        s_log.debug("Method updateEventSuppressionBulk(): Total # events proceeding for update suppression = "
                    + repoEvents.size());
        s_log.debug("Method updateEventSuppressionBulk(): Total # events sending to rules engine = "
                    + evtList.size());

        if (ccxt.getAutoGenerateAnnotation())
        {
          s_log.debug("Method updateEventSuppressionBulk(): Generate system annotation is TRUE.");
        }
        else
        {
          s_log.debug("Method updateEventSuppressionBulk(): Generate system annotation is FALSE.");
        }
        if (eAnnotation == null)
        {
          s_log.debug("Method updateEventSuppressionBulk(): User supplied annotation comment is null.");
        }
        rule_start_time = System.currentTimeMillis();
      }

      List<EventRuleEngineFacade.EventError> ruleErrors = null;
      // As in the escalation bulk path, failures come back as EventError entries rather than a
      // thrown SQLException, and null means none.
      ruleErrors = mEventRuleEngine.execute(evtList, conn);
      
      if (ruleErrors != null)
      {
        for (int i = 0; i < ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);
          if (s_log.isInfoEnabled())
          {
            s_log.info("Method updateEventSuppressionBulk():Error list obtained after rule execution. Error details:" 
                                      + err.mEventInstanceID
                                      + " -> " + err.mErrorMessage);
          }

          ExceptionMessage   exMsg = null;
          int sqlcode = err.mSqlErrorCode;
          if (     (sqlcode == 20390) 
               ||  (sqlcode == 20391)
               ||  (sqlcode == 20392)
               ||  (sqlcode == 20393)
             )
          {
            exMsg   = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
          }
          else
          {
            exMsg   = new ExceptionMessage(err.mErrorMessage);
          }
          ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);
        }
      }

      if (s_log.isDebugEnabled())
      {
        rule_end_time = System.currentTimeMillis();
      }

      // This is the same discarded follow-up lookup as in the single-event methods, limited to the
      // validated IDs.
      getDetailedEvent(ccxt, newEvtList, true, false);

      if (s_log.isDebugEnabled())
      {
        end_time = System.currentTimeMillis();
        s_log.debug("Method updateEventSuppressionBulk(): Total # events rejected = "
                    + errorList.size());
        s_log.debug("Method updateEventSuppressionBulk(): Time taken (ms) ="
                    + (end_time - start_time));
        s_log.debug("Method updateEventSuppressionBulk(): Rule processing Time taken (ms) ="
                    + (rule_end_time - rule_start_time));
      }
      // The successful events keep their suppression even when this is thrown.
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to update suppression in one or more events.",
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                  "EVENT_BULK_SUPPRESSION_UPDATE_FAILED",
                                                  null,
                                                  errorList,
                                                  200002);
      }
    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppressionBulk(): Failed to get detailed events. Error: "
                    + e.getMessage(), e);
      }
      throw new EventManagerUpdateException(e);
    }
  }

  /**
   * Method to update the suppression on an event.
   * @param ccxt : Mandatory, CallerContext. The invoker's context, including the
   *               auto-annotation flag.
   *               If the auto-annotation flag is true then a system annotation would
   *               be generated for the change in suppression.
   * @param instanceID : Mandatory, EventInstanceID. The instance-id of the event
   *               which we want to suppress.
   * @param suppression : Mandatory, Suppression. The suppression to apply.
   * @param eAnnotation : Optional, EventAnnotation. The user supplied annotation to be added to 
   *               the event. Null means no annotation to be added.
   * @throws EventManagerUpdateException
   * @throws EventStaleException
   */
  public void updateEventSuppression(CallerContext ccxt, EventInstanceID instanceID, Suppression suppression,
                                     EventAnnotation eAnnotation) throws EventManagerUpdateException,
                                                                         EventStaleException
  {
    // Checked outside the try, so the argument exception is not wrapped.
    if (ccxt == null || instanceID == null || suppression == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppression(): context or event instances or suppression is null.");
      }
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventSuppression(): CallerContext, EventInstanceID, Suppression - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.updateEventSuppression(): CallerContext, EventInstanceID, Suppression" },
                                         null);
    }

    Connection conn = null;
    long start_time = 0;
    long rule_start_time = 0;
    long rule_end_time = 0;
    long end_time = 0;

    if (s_log.isDebugEnabled())
    {
      start_time = (System.currentTimeMillis());
    }

    DetailedEvent repoEvent = null;

    try
    {
      conn = getConnection(ccxt);
      repoEvent = getDetailedEvent(ccxt, instanceID, false, true);
      // The stale check must come before setSuppression, so a stale event is rejected while still
      // unchanged.
      performStaleCheck(repoEvent, instanceID);
      repoEvent.setSuppression(ccxt, suppression);

      if (ccxt.getAutoGenerateAnnotation())
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventSuppression(): Event instance = "
                      + instanceID.getEventInstanceGUID() + ". Generating system annotation.");
        }
        generateSysAnnotForSuppress(ccxt, repoEvent);
      }

      if (eAnnotation != null)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventSuppression(): Adding user supplied comment annotation.");
        }
        // Annotations and the modified date must be set before execute so the rule engine sees
        // them.
        eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
        repoEvent.addAnnotation(eAnnotation);
      }

      repoEvent.updateModifiedDate();

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppression(): Event ready for rules processing: "
                    + repoEvent.toString());
        rule_start_time = System.currentTimeMillis();
      }

      mEventRuleEngine.execute(repoEvent, conn, true);

      if (s_log.isDebugEnabled())
      {
        rule_end_time = System.currentTimeMillis();
      }

      // The flags are swapped relative to the first lookup, and the returned event is not used.
      getDetailedEvent(ccxt, instanceID, true, false);

      if (s_log.isDebugEnabled())
      {
        end_time = System.currentTimeMillis();
        s_log.debug("Method updateEventSuppression(): Time taken (ms) ="
                    + (end_time - start_time));
        s_log.debug("Method updateEventSuppression(): Rule processing Time taken (ms) ="
                    + (rule_end_time - rule_start_time));
      }
    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppression(): Failed to get detailed event for event instance = "
                    + instanceID.getEventInstanceGUID(), e);
      }
      throw new EventManagerUpdateException(e);
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventSuppression(): Failed to apply event rule for event instance = "
                    + instanceID.getEventInstanceGUID(), se);
      }

      // This is the same code mapping as in updateEventEscalationLevel.
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if (     (sqlcode == 20390) 
           ||  (sqlcode == 20391)
           ||  (sqlcode == 20392)
           ||  (sqlcode == 20393)
         )
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }
      else
      {
        throw new EventManagerUpdateException(se);
      }
    }
  } 
}
