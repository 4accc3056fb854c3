package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Applies user changes to events. It loads the repository copy with privilege and stale checks,
 * sets the new value and annotations, runs the event rule engine on the changed copy, then
 * re-reads the event.
 */
public class EventManager
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");
  
  /**
   * One rule engine facade serves every call made on this manager.
   */
  private EventRuleEngineFacade           mEventRuleEngine = new EventRuleEngineFacade();

  //---------------------------------------------------------------- 
  // Update methods 
  //---------------------------------------------------------------- 
  
  /** 
   * Updates the urgency of a list of events. Events failing the privilege or stale check, or 
   * failing in rule processing, are reported through an EventManagerBulkUpdateException. 
   * If the caller has set the auto generation of annotation flag to true, a system annotation 
   * is generated for each updated event. 
   *  
   *  @param ccxt The CallerContext. 
   *  @param instanceIDs The IDs of the events. 
   *  @param urgency The new urgency code. 
   *  @param eAnnotation The annotation supplied by the caller. This can be null and the urgency 
   *  can be set without adding an annotation for this change. 
   *  @throws EventManagerUpdateException
   *  @throws EventManagerBulkUpdateException
   */ 
  public void updateEventUrgencyBulk(CallerContext ccxt, 
                                     List<EventInstanceID> instanceIDs, 
                                     UrgencyCode urgency, 
                                     EventAnnotation eAnnotation) 
      throws EventManagerUpdateException,
             EventManagerBulkUpdateException 
   { 
    // errorList collects failures from both the privilege/stale check and the rule engine;
    // newEvtList holds only the IDs that passed the check.
    List<ErrorInstance>  errorList = new ArrayList<ErrorInstance>(); 
    List<DetailedEvent>  evtList = new ArrayList<DetailedEvent>();    
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();  
    // An empty list is rejected like a null one, and this happens before a connection is taken.
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0) || (urgency == null) ) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventUrgencyBulk(): context or event instances or urgency is null."); 
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventUrgencyBulk(): CallerContext, List<EventInstanceID>, UrgencyCode - is either null or empty.", 
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                                         "PARAMETER_NULL_EMPTY_ERROR", 
                                         new String[] { "EventManager.updateEventUrgencyBulk(): CallerContext, List<EventInstanceID>, UrgencyCode" }, 
                                         null); 
    } 
     
    Connection conn = null; 
    long startTime = 0; 
    long ruleStartTime = 0, ruleEndTime = 0, endTime = 0; 
    // The timing fields stay zero unless debug logging is on, and they are only read inside debug
    // blocks.
    if (s_log.isDebugEnabled()) 
      startTime  = System.currentTimeMillis(); 
    try 
    { 
      conn = this.getConnection(ccxt); 
      // Perform stale check and Privilege check if any for our internal ccxt. 
      List<DetailedEvent> repoEvents = null; 
      
      // MAKE SURE FORVIEWPURPOSE=FALSE FOR THIS CALL!!! 
      repoEvents = this.getDetailedEvent(ccxt, instanceIDs, false, true); 
      // An empty result means no requested event passed the check. Every requested ID is then
      // reported with code 200007, and nothing is updated or sent to the rule engine.
      if(repoEvents == null || repoEvents.size() == 0) 
      { 
        for (int i=0; i<instanceIDs.size(); i++) 
        { 
          EventInstanceID orgEvtId = instanceIDs.get(i); 
          String orgEvtStrId = orgEvtId.getEventInstanceGUID(); 
          ExceptionMessage exMsg = new ExceptionMessage("Insufficient privilege to perform the update operation.",                                                     
                                                        "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                    
                                                        "PRIV_CHECK_FAILED", 
                                                        null); 
          // Each requested ID gets its own ErrorInstance, so the caller sees every event as failed
          // and not just the first.
          ErrorInstance    errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg); 
          errorList.add(errInst); 
        } 
        throw new EventManagerBulkUpdateException("Failed to update urgency in one or more events.",                                                     
                                                     "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                      
                                                     "EVENT_BULK_URGENCY_UPDATE_FAILED", 
                                                     null, 
                                                     errorList, 
                                                     200002); 
      } 
      // Proceed updating the urgency for the repoEvents. 
      // Any events failing for stale or priv check should be excluded from further processing. 
      // Add the failed events to the error list. 
       
      evtList = this.getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList); 
       
      // evtList contains list of valid event which is used for rule processing.      
      for (int k=0; k<evtList.size(); k++) 
      { 
        DetailedEvent repoEvt = evtList.get(k); 
        // Only IDs that passed the checks are collected here, so the final re-fetch covers exactly
        // the events sent to the rule engine.
        newEvtList.add(repoEvt.getInstanceID());
        repoEvt.setUrgency(ccxt, urgency); 
         
        // If auto-generate annotation is set, system annotation will be added. 
        if (ccxt.getAutoGenerateAnnotation() == true) 
          this.generateSysAnnotForUrgency(ccxt, repoEvt); 
  
        // The same annotation instance is handed to every event in the batch. Its annotate date is
        // reset to each event's repo date just before it is added.
        if (eAnnotation != null) 
        { 
          // Have to set the annotation date to the same one as the last modified date 
          // in this copy of the Detailed event, before adding the annotation to the 
          // event. 
          eAnnotation.setAnnotateDate(repoEvt.getRepoDate()); 
          repoEvt.addAnnotation(eAnnotation); 
        } 
         
        // The modified date is updated last, after any annotation has taken the repo date of this
        // copy.
        repoEvt.updateModifiedDate(); 
      } 
       
      // DEBUG 
      if (s_log.isDebugEnabled()) 
      { 
        s_log.debug("Method updateEventUrgencyBulk(): Total # events received to update urgency = " + instanceIDs.size());
        s_log.debug("Method updateEventUrgencyBulk(): Total # events rejected in priv/stale check = " + errorList.size());
        // This counts what the check returned, before invalid events were filtered out; the next
        // line gives the number actually processed.
        s_log.debug("Method updateEventUrgencyBulk(): Total # events proceeding for update urgency = " + repoEvents.size());
        s_log.debug("Method updateEventUrgencyBulk(): Total # events sending to rules engine = " + evtList.size());
        if(ccxt.getAutoGenerateAnnotation() == true)
          s_log.debug("Method updateEventUrgencyBulk(): Generate system annotation is TRUE.");
        else
          s_log.debug("Method updateEventUrgencyBulk(): Generate system annotation is FALSE.");
        if (eAnnotation == null) 
          s_log.debug("Method updateEventUrgencyBulk(): User supplied annotation comment is null.");
        ruleStartTime  = System.currentTimeMillis(); 
      } 
      // DEBUG 
       
      List<EventRuleEngineFacade.EventError>  ruleErrors = null;                
      // The whole batch goes to the rule engine in one call. Failures come back per event in the
      // returned list instead of being thrown, and a null result counts as no failures.
      ruleErrors = this.mEventRuleEngine.execute(evtList, conn);     
      if (ruleErrors != null)
      {
        for (int i=0; i<ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);
          if (s_log.isInfoEnabled()) 
            s_log.info("Method updateEventUrgencyBulk():Error list obtained after rule execution. Error details:" + err.mEventInstanceID + " -> " + err.mErrorMessage);
          ExceptionMessage exMsg = null; 
          int sqlcode = err.mSqlErrorCode; 
          // Only these four error codes go through EventUtility.parseEvtSQLExceptionMsg to build a
          // structured message; any other code keeps the raw error text. The same four codes are
          // checked in the other methods of this class, so a change here should be made in all of
          // them.
          if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) 
            exMsg  = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage); 
          else 
            exMsg = new ExceptionMessage(err.mErrorMessage);
          ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);   
        } 
      } 
       
      if (s_log.isDebugEnabled()) 
      { 
        ruleEndTime  = System.currentTimeMillis(); 
      }
       
      // Finally, re-fetch the updated events.      
      repoEvents = this.getDetailedEvent(ccxt, newEvtList, true, false);       
              
      if (s_log.isDebugEnabled()) 
      { 
        endTime  = System.currentTimeMillis(); 
        s_log.debug("Method updateEventUrgencyBulk(): Total # events rejected = " + errorList.size());
        s_log.debug("Method updateEventUrgencyBulk(): Time taken (ms) =" + (endTime - startTime)); 
        s_log.debug("Method updateEventUrgencyBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime)); 
      } 
      // This is reached only after the remaining events have gone through the rule engine and been
      // re-fetched, so it reports partial failure. Events not in the error list have already been
      // processed. The list holds both check failures and rule engine failures.
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to update urgency in one or more events.",                                                     
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                      
                                                  "EVENT_BULK_URGENCY_UPDATE_FAILED", 
                                                  null, 
                                                  errorList, 
                                                  200002); 
      }                
    } 
    catch (EventManagerException e) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventUrgencyBulk(): Failed to get detailed events. Error: " + e.getMessage(), e); 
      // The original exception is kept as the cause.
      throw new EventManagerUpdateException(e); 
    } 
   }

  /**
   * Single-event version of the ITIL type update. A failed fetch is rethrown as
   * EventManagerUpdateException. A SQL error from the rule engine is rethrown the same way, with a
   * parsed message for the four known codes.
   */
  public void updateEventITILType(CallerContext ccxt, 
                                  EventInstanceID instanceID, 
                                  ITILType itilType, 
                                  EventAnnotation eAnnotation) 
      throws EventManagerUpdateException,
             EventStaleException
  { 
    if ((ccxt == null) || (instanceID == null) || (itilType == null)) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILType(): context or event instance or ITIL type is null."); 
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventITILType(): CallerContext, EventInstanceID, ITILType - is either null or empty.", 
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                                         "PARAMETER_NULL_EMPTY_ERROR", 
                                         new String[] { "EventManager.updateEventITILType(): CallerContext, EventInstanceID, ITILType" }, 
                                         null); 
    } 
     
    Connection conn = null; 
    long startTime = 0; 
    long ruleStartTime = 0, ruleEndTime = 0, endTime = 0; 
    if (s_log.isDebugEnabled()) 
    { 
      startTime  = System.currentTimeMillis(); 
    } 
    DetailedEvent repoEvent = null; 
     
    try 
    { 
      conn = this.getConnection(ccxt); 
      // Perform stale check and Privilege check if any for our internal ccxt. 
      repoEvent = this.getDetailedEvent(ccxt, instanceID, false, true); 
      // This runs before any field is set on the event.
      this.performStaleCheck(repoEvent, instanceID); 

      repoEvent.setITILType(ccxt, itilType); 
      // If auto-generate annotation is set, system annotation will be added. 
      if (ccxt.getAutoGenerateAnnotation() == true) 
      { 
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventITILType(): Event instance = " + instanceID.getEventInstanceGUID() + ". Generating system annotation");
        }
        this.generateSysAnnotForITILType(ccxt, repoEvent); 
      } 
       
      if (eAnnotation != null) 
      { 
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventITILType(): Adding user supplied comment annotation.");
        }
        // As in the bulk methods, the annotation takes the repo date of this copy before it is
        // added.
        eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
        repoEvent.addAnnotation(eAnnotation); 
      } 
       
      repoEvent.updateModifiedDate(); 
       
      // DEBUG 
      if (s_log.isDebugEnabled()) 
      { 
        s_log.debug("Method updateEventITILType(): Event ready for rules processing: " + repoEvent.toString());
        ruleStartTime  = System.currentTimeMillis(); 
      } 
      // DEBUG 
 
      mEventRuleEngine.execute(repoEvent, conn, true); 

      if (s_log.isDebugEnabled()) 
      { 
        ruleEndTime  = System.currentTimeMillis(); 
      } 
       
      // Finally, re-fetch the updated details of the event. 
      repoEvent = this.getDetailedEvent(ccxt, instanceID, true, false);
       
      if (s_log.isDebugEnabled()) 
      { 
        endTime  = System.currentTimeMillis(); 
         
        s_log.debug("Method updateEventITILType(): Time taken (ms) =" + (endTime - startTime)); 
        s_log.debug("Method updateEventITILType(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime)); 
      } 
    } 
    catch (EventManagerException e) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILType(): Failed to get detailed event for event instance = " + instanceID.getEventInstanceGUID(), e); 
      throw new EventManagerUpdateException(e); 
    } 
    catch (SQLException se) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILType(): Failed to apply event rule for event instance = " + instanceID.getEventInstanceGUID(), se); 
      // The same four codes as in the bulk methods are parsed into a structured message; any other
      // SQL error is wrapped as it stands, with the original as cause.
      int sqlcode = se.getErrorCode(); 
      String sqlErrMsg = se.getMessage(); 
      if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) 
      { 
         ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg); 
         throw new EventManagerUpdateException(exMsg, se); 
      } 
      throw new EventManagerUpdateException(se); 
    } 
  }
  
  //---------------------------------------------------------------- 
  // Bulk update of the ITIL type of the events. 
  public void updateEventITILTypeBulk(CallerContext ccxt, 
                                      List<EventInstanceID> instanceIDs, 
                                      ITILType itilType, 
                                      EventAnnotation eAnnotation) 
      throws EventManagerUpdateException,
             EventManagerBulkUpdateException 
   { 
    // Same flow as updateEventUrgencyBulk, with the ITIL type and its own bulk error message in
    // place of the urgency.
    List<ErrorInstance>  errorList = new ArrayList<ErrorInstance>(); 
    List<DetailedEvent>  evtList = new ArrayList<DetailedEvent>();    
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();  
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0) || (itilType == null) ) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILTypeBulk(): context or event instances or ITIL type is null."); 
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventITILTypeBulk(): CallerContext, List<EventInstanceID>, ITILType- is either null or empty.", 
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                                         "PARAMETER_NULL_EMPTY_ERROR", 
                                         new String[] { "EventManager.updateEventITILTypeBulk(): CallerContext, List<EventInstanceID>, ITILType" }, 
                                         null); 
    } 
     
    Connection conn = null; 
    long startTime = 0; 
    long ruleStartTime = 0, ruleEndTime = 0, endTime = 0; 
    if (s_log.isDebugEnabled()) 
      startTime  = System.currentTimeMillis(); 
    try 
    { 
      conn = this.getConnection(ccxt); 
      // Perform stale check and Privilege check if any for our internal ccxt. 
      List<DetailedEvent> repoEvents = null; 
      
      // MAKE SURE FORVIEWPURPOSE=FALSE FOR THIS CALL!!! 
      repoEvents = this.getDetailedEvent(ccxt, instanceIDs, false, true); 
      if(repoEvents == null || repoEvents.size() == 0) 
      { 
        for (int i=0; i<instanceIDs.size(); i++) 
        { 
          EventInstanceID orgEvtId = instanceIDs.get(i); 
          String orgEvtStrId = orgEvtId.getEventInstanceGUID(); 
          ExceptionMessage exMsg = new ExceptionMessage("Insufficient privilege to perform the update operation.",                                                     
                                                        "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                    
                                                        "PRIV_CHECK_FAILED", 
                                                        null); 
          ErrorInstance    errInst = new ErrorInstance(orgEvtStrId, 200007, exMsg); 
          errorList.add(errInst); 
        } 
        throw new EventManagerBulkUpdateException("Failed to update ITIL type in one or more events.",                                                     
                                                     "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                      
                                                     "EVENT_BULK_ITIL_TYPE_UPDATE_FAILED", 
                                                     null, 
                                                     errorList, 
                                                     200002); 
      } 
      // Proceed updating the itiltype for the repoEvents. 
      // Any events failing for stale or priv check should be excluded from further processing. 
      // Add the failed events to the error list. 
       
      evtList = this.getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList); 
       
      // evtList contains list of valid event which is used for rule processing.      
      for (int k=0; k<evtList.size(); k++) 
      { 
        DetailedEvent repoEvt = evtList.get(k); 
        newEvtList.add(repoEvt.getInstanceID());
        repoEvt.setITILType(ccxt, itilType); 
         
        // If auto-generate annotation is set, system annotation will be added. 
        if (ccxt.getAutoGenerateAnnotation() == true) 
          this.generateSysAnnotForITILType(ccxt, repoEvt); 
  
        if (eAnnotation != null) 
        { 
          // Have to set the annotation date to the same one as the last modified date 
          // in this copy of the Detailed event, before adding the annotation to the 
          // event. 
          eAnnotation.setAnnotateDate(repoEvt.getRepoDate()); 
          repoEvt.addAnnotation(eAnnotation); 
        } 
         
        repoEvt.updateModifiedDate(); 
      } 
       
      // DEBUG 
      if (s_log.isDebugEnabled()) 
      { 
        s_log.debug("Method updateEventITILTypeBulk(): Total # events received to update itil = " + instanceIDs.size());
        s_log.debug("Method updateEventITILTypeBulk(): Total # events rejected in priv check = " + errorList.size());
        s_log.debug("Method updateEventITILTypeBulk(): Total # events proceeding for update itil = " + repoEvents.size());
        s_log.debug("Method updateEventITILTypeBulk(): Total # events sending to rules engine = " + evtList.size());
        if(ccxt.getAutoGenerateAnnotation() == true)
          s_log.debug("Method updateEventITILTypeBulk(): Generate system annotation is TRUE.");
        else
          s_log.debug("Method updateEventITILTypeBulk(): Generate system annotation is FALSE.");
        if (eAnnotation == null) 
          s_log.debug("Method updateEventITILTypeBulk(): User supplied annotation comment is null.");
        ruleStartTime  = System.currentTimeMillis(); 
      } 
      // DEBUG 
       
      List<EventRuleEngineFacade.EventError>  ruleErrors = null;                
      ruleErrors = this.mEventRuleEngine.execute(evtList, conn);     
      if (ruleErrors != null)
      {
        for (int i=0; i<ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);
          if (s_log.isInfoEnabled()) 
            s_log.info("Method updateEventITILTypeBulk():Error list obtained after rule execution. Error details:" + err.mEventInstanceID + " -> " + 
                       err.mErrorMessage);
          ExceptionMessage exMsg = null; 
          int sqlcode = err.mSqlErrorCode; 
          if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) 
            exMsg  = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage); 
          else 
            exMsg = new ExceptionMessage(err.mErrorMessage);
          ErrorInstance errInst = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);   
        } 
      } 
       
      if (s_log.isDebugEnabled()) 
      { 
        ruleEndTime  = System.currentTimeMillis(); 
      }
       
      // Finally, re-fetch the updated events.      
      repoEvents = this.getDetailedEvent(ccxt, newEvtList, true, false); 
              
      if (s_log.isDebugEnabled()) 
      { 
        endTime  = System.currentTimeMillis(); 
        s_log.debug("Method updateEventITILTypeBulk(): Total # events rejected = " + errorList.size());
        s_log.debug("Method updateEventITILTypeBulk(): Time taken (ms) =" + (endTime - startTime)); 
        s_log.debug("Method updateEventITILTypeBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime)); 
      } 
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to update ITIL type in one or more events.",                                                     
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",                                                      
                                                  "EVENT_BULK_ITIL_TYPE_UPDATE_FAILED", 
                                                  null, 
                                                  errorList, 
                                                  200002); 
      }                
    } 
    catch (EventManagerException e) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method updateEventITILTypeBulk(): Failed to get detailed events. Error: " + e.getMessage(), e); 
      throw new EventManagerUpdateException(e); 
    } 
  }

  /** 
   * This method logs a ticket id/url (or both) against an event. The TicketInfo class is used to 
   * wrap the ticket id and ticket URL. An annotation must be supplied as well. 
   *  
   *  @param ccxt The CallerContext. 
   *  @param instanceID The ID of the event. 
   *  @param tktInfo The ticket id/ticket URL (or both). 
   *  @param eAnnotation The EventAnnotation object to be supplied to wrap other details of the 
   *  annotation. 
   *  @throws EventManagerException
   */ 
  public void addTicketInfo(CallerContext       ccxt, 
                            EventInstanceID     instanceID, 
                            TicketInfo          tktInfo, 
                            EventAnnotation     eAnnotation)
  throws EventManagerException 
  { 
    // Unlike the update methods, this one requires an annotation.
    if ((ccxt == null) || (instanceID == null) || (tktInfo == null) || (eAnnotation == null)) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method addTicketInfo(): context or event instances or ticket info or annotation is null."); 
      throw new MissingArgumentException("One or more parameter to method EventManager.addTicketInfo(): CallerContext, EventInstanceID, TicketInfo, EventAnnotation- is either null or empty.", 
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                                         "PARAMETER_NULL_EMPTY_ERROR", 
                                         new String[] { "EventManager.addTicketInfo(): CallerContext, EventInstanceID, TicketInfo, EventAnnotation" }, 
                                         null); 
    } 

    Connection conn = this.getConnection(ccxt);     
     
    // Now call the add_ticket_info procedure of the EM_EVENT_MANAGER PL/SQL package. 
    // Create annotation struct. 
    StructDescriptor ANNOTATION_OBJ_DESC = null; 
    try 
    { 
      // The descriptor is looked up by type name on this connection. A failure is wrapped as
      // EventManagerException before any procedure call is made.
      ANNOTATION_OBJ_DESC = StructDescriptor.createDescriptor("MGMT_EV_ANNOTATION_OBJ", conn); 
    } 
    catch (SQLException se) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method addTicketInfo(): Failed to create mgmt_ev_annotation.Error: " + 
                    se.getMessage(), se); 
      throw new EventManagerException(se); 
    }          
    // The ten slots follow the attribute order of the MGMT_EV_ANNOTATION_OBJ database type, and
    // STRUCT maps them by position. Reordering, adding or dropping an entry shifts every later
    // attribute. Slots 1, 7 and 8 are passed as null.
    Object[] evtAnnotObj = new Object[10];             
       
    evtAnnotObj[0] = eAnnotation.getType(); 
    evtAnnotObj[1] = null; 
    // When the annotation names no author, the caller's EM user name is recorded instead.
    if (eAnnotation.getAnnotatedBy() != null) 
      evtAnnotObj[2] = eAnnotation.getAnnotatedBy(); 
    else 
      evtAnnotObj[2] = ccxt.getEmUserName(); 
    evtAnnotObj[3] = eAnnotation.getMsg(); 
    evtAnnotObj[4] = eAnnotation.getNLSID(); 
    evtAnnotObj[5] = eAnnotation.getMsgParams(); 
    evtAnnotObj[6] = eAnnotation.getResourcebundle(); 
    evtAnnotObj[7] = null; 
    evtAnnotObj[8] = null;       
    // The hidden flag is passed as the integer 1 or 0.
    evtAnnotObj[9] = (eAnnotation.isHidden() ? new Integer(1) : new Integer(0));  
    STRUCT annotation; 
     
    OracleCallableStatement cStmt = null; 
    try 
    { 
      // The STRUCT is built inside this try, so a conversion failure gets the same error code
      // handling as the procedure call.
      annotation = new STRUCT(ANNOTATION_OBJ_DESC, conn, evtAnnotObj); 
      String sqlString = "BEGIN EM_EVENT_MANAGER.add_ticket_info(?, ?, ?, ?); END;"; 
      cStmt = (OracleCallableStatement)conn.prepareCall(sqlString); 
         
      // The GUID arrives as a hex string and is turned into raw bytes for the RAW parameter, so
      // "0A1B" becomes the two bytes 0x0A and 0x1B.
      cStmt.setRAW(1, new RAW(RAW.hexString2Bytes(instanceID.getEventInstanceGUID()))); 
      cStmt.setString(2, tktInfo.getTicketID()); 
      cStmt.setString(3, tktInfo.getTicketURL());
      cStmt.setSTRUCT(4, annotation);
         
      cStmt.execute();
      
      // Commit before dropping the cache entry, so that a reader refilling the cache sees the new
      // ticket data rather than the old row.
      conn.commit();
      // Clean up cache after event's been committed
      CacheManager.handleEventModified(instanceID);
    }
    catch (SQLException se) 
    { 
      if (s_log.isDebugEnabled()) 
        s_log.debug("Method addTicketInfo(): Failed to add ticket info. Error: " + se.getMessage(), se); 
       
      int sqlcode = se.getErrorCode(); 
      String sqlErrMsg = se.getMessage(); 
      if ((sqlcode == 20390) || (sqlcode == 20391) || (sqlcode == 20392) || (sqlcode == 20393)) 
      { 
         ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg); 
         throw new EventManagerException(exMsg, se); 
      } 
      throw new EventManagerException(se); 
    }
    finally 
    {       
      // Only the statement is closed here; the connection from getConnection is left open.
      JDBCUtil.close(cStmt); 
    } 
   }
}
