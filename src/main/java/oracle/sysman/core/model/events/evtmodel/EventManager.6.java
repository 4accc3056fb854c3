package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Coordinates updates to events. Each update fetches the event, checks it, applies the change and
 * annotations, runs the event rule engine over the caller's connection, and fetches the event
 * again.
 */
public class EventManager
{

  /////////////////////////////////////////////////////////////////////////////
  // Static Variables                                                       //
  /////////////////////////////////////////////////////////////////////////////


  private static final Log4jLogger s_log =
    Log4jLogger.getLogger("core.events.evtmodel.EventManager");

  /////////////////////////////////////////////////////////////////////////////
  // Instance Variables                                                      //
  /////////////////////////////////////////////////////////////////////////////

  /** Rule Engine Facade class object.  */
  private EventRuleEngineFacade mEventRuleEngine = new EventRuleEngineFacade();

  /**
   * Sets each custom attribute in the map on one event, optionally adding system and user
   * annotations, and then runs the event rules. Rule errors with codes 20390 to 20393 carry a
   * parsed message.
   */
  public void updateEventCustomAttribs(CallerContext ccxt,
                                       EventInstanceID instanceID,
                                       HashMap<String, String> custAttribs,
                                       EventAnnotation eAnnotation)
    throws EventManagerUpdateException, EventStaleException

  {
    // Only a null map is rejected. An empty map passes, so the event still gets the user
    // annotation, a new modified date and a rule run, with no attribute changes.
    if ( ccxt == null || instanceID == null || custAttribs == null )
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): context or event instances " +
                    "or custom attribs is null.");
      }
      final String[] errorSubstitutionStrings = new String[] { "EventManager.updateEventCustomAttribs(): CallerContext, EventInstanceID, HashMap<String, String>"};
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventCustomAttribs(): CallerContext, " +
               "EventInstanceID, HashMap<String, String> - is either null or empty.",
               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
               errorSubstitutionStrings, null);
    }

    Connection conn = null;
    long startTime = 0;
    long ruleStartTime = 0;
    long ruleEndTime   = 0;
    long endTime   = 0;

    // The timestamps are taken only when debug logging is on. Otherwise they stay 0 and are only
    // read inside the matching debug blocks.
    if(s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    DetailedEvent repoEvent = null;
    try
    {
      //Get the database connection
      conn = getConnection(ccxt);

      //Get the detailed event for the partial key provided.
      repoEvent = getDetailedEvent(ccxt, instanceID, false, true);

      /////////////////
      // STALE CHECK //
      /////////////////
      performStaleCheck(repoEvent, instanceID);

      //Update the custom attributes
      Set<String> s = custAttribs.keySet();
      Iterator<String> it = s.iterator();
      while(it.hasNext())
      {
        String aName = it.next();
        String aVal = custAttribs.get(aName);
        // If this throws partway through the map, the attributes set so far stay on the in-memory
        // event. The rule engine is not run, and the failure reaches the caller as
        // EventManagerUpdateException.
        repoEvent.setCustomAttribValue(ccxt, aName, aVal);

        /////////////////
        // ANNOTATIONS //
        /////////////////
        if( ccxt.getAutoGenerateAnnotation() ) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Method updateEventCustomAttribs(): Event instance "
                        + "= " + instanceID.getEventInstanceGUID()
                        + ". Generating system annotation.");
            }
            // One system annotation is generated per attribute name, right after that attribute's
            // value is set. The number of annotations follows the size of the map.
            generateSysAnnotForCustAttrib(ccxt, repoEvent, aName);
        }
      }

      //Add user specified annotations
      if(eAnnotation != null)
      {
        if(s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventCustomAttribs(): Adding user supplied comment annotation.");
        }
        // The annotation date comes from the event's repository date, not from the local clock.
        eAnnotation.setAnnotateDate( repoEvent.getRepoDate() );
        repoEvent.addAnnotation(eAnnotation);
      }

      // This is set after all attribute and annotation changes and before the rule engine runs.
      repoEvent.updateModifiedDate();

      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): Event ready for rules processing: " +
                    repoEvent.toString());
        ruleStartTime = System.currentTimeMillis();
      }

      ////////////////////////
      // Process Event Rule //
      ////////////////////////
      mEventRuleEngine.execute(repoEvent, conn, true);

      if(s_log.isDebugEnabled())
      {
        ruleEndTime = System.currentTimeMillis();
      }


      //////////////////////////////////
      //Get the updated event from repo
      //////////////////////////////////
      getDetailedEvent(ccxt, instanceID, true, false);


      if(s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method updateEventCustomAttribs(): Time taken (ms) =" + (endTime - startTime));
        s_log.debug("Method updateEventCustomAttribs(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
      }

    }
    catch(EventOperationFailedException ofe)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): Failed to update custom attribute " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), ofe);
      }
      throw new EventManagerUpdateException(ofe);
    }
    catch(EventManagerException e)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): Failed to get detailed event " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), e);
      }
      throw new EventManagerUpdateException(e);
    }
    catch(SQLException se)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribs(): Failed to apply event rule " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), se);
      }

      //handling for exception raised in the rule
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      // Only these four codes go through EventUtility parsing, and the parsed message keeps the
      // SQLException as its cause. Any other code is wrapped as the plain SQLException.
      if(sqlcode == 20390 || sqlcode == 20391 ||
         sqlcode == 20392 || sqlcode == 20393)
      {
        //Errors raised by the event rules carry a message that can be parsed
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }

      throw new EventManagerUpdateException(se);
    }
  }


  /**
   * Applies the same custom attributes to many events. Events that fail the read, validation,
   * attribute update or rules are collected, and the rest continue. The collected failures are
   * thrown together at the end as EventManagerBulkUpdateException with code 200002.
   */
  public void updateEventCustomAttribBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs
                                          ,HashMap<String, String> custAttrib, EventAnnotation eAnnotation)
  throws EventManagerUpdateException, EventManagerBulkUpdateException
  {
    List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
    List<DetailedEvent> evtList   = new ArrayList<DetailedEvent>();
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();

    // An empty ID list is rejected here, but an empty attribute map is not. With an empty map,
    // each event gets only the annotation and modified-date steps before the rules run.
    if((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0)
        ||(custAttrib == null) )
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribBulk(): context or event instances " +
                    "or custom attributes is null.");
      }
      final String[] errorSubstitutionStrings = new String[] { "EventManager.updateEventCustomAttribBulk(): CallerContext, List<EventInstanceID>, HashMap<String, String>"};
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventCustomAttribBulk(): CallerContext, " +
               "List<EventInstanceID>, HashMap<String, String> - is either null or empty.",
               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
               errorSubstitutionStrings, null);
    }

    Connection conn = null;
    long startTime = 0;
    long ruleStartTime = 0;
    long ruleEndTime   = 0;
    long endTime   = 0;

    if(s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    try
    {
      //Get the database connection
      conn = getConnection(ccxt);

      //Get the detailed events for the partial keys provided.
      List<DetailedEvent> repoEvents = null;
      repoEvents = getDetailedEvent(ccxt, instanceIDs, false, true);

      //If no events are returned
      if(repoEvents == null || repoEvents.size() == 0)
      {
        //populate error list for every requested event
        for (int i=0; i<instanceIDs.size(); i++)
        {
          EventInstanceID orgEvtId = instanceIDs.get(i);
          String orgEvtStrId = orgEvtId.getEventInstanceGUID();
          ExceptionMessage exMsg = new ExceptionMessage("Insufficient privilege to perform the update operation.",
              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PRIV_CHECK_FAILED", null);
          ErrorInstance errInst  = new ErrorInstance(orgEvtStrId, 200007, exMsg);
          errorList.add(errInst);
        }
        //Add the current events in error list and throw error
        throw new EventManagerBulkUpdateException("Failed to update custom attribute in one or more events."
            ,"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "EVENT_BULK_CUSTOM_ATTRIB_UPDATE_FAILED"
            ,null, errorList, 200002);
      }

      //Extract the valid detailed events from validated events list
      evtList = getValidEventsForRuleProcessing(instanceIDs, repoEvents, errorList);

      //Update the custom attributes and annotations of each valid event
      for (int k=0; k<evtList.size(); k++)
      {
        DetailedEvent repoEvt = evtList.get(k);
        // The ID is added before the attribute update is tried. The final fetch therefore covers
        // every event that passed validation, including ones whose attribute update failed.
        newEvtList.add(repoEvt.getInstanceID());

        // A failure while setting attributes on one event is recorded and the loop moves on. That
        // event still gets the user annotation and a new modified date, and it is still sent to
        // the rule engine.
        try
        {
          //Update the custom attributes
          Set<String> s = custAttrib.keySet();
          Iterator<String> it = s.iterator();
          while(it.hasNext())
          {
            String aName = it.next();
            String aVal = custAttrib.get(aName);
            repoEvt.setCustomAttribValue(ccxt, aName, aVal);

            /////////////////
            // ANNOTATIONS //
            /////////////////
            if( ccxt.getAutoGenerateAnnotation() )
            {
              generateSysAnnotForCustAttrib(ccxt, repoEvt, aName);
            }
          }
        }
        catch(EventOperationFailedException oe)
        {
          if(s_log.isDebugEnabled())
          {
            s_log.debug("Method updateEventCustomAttribBulk(): Failed to set custom attribute. Error: " + oe.getMessage(), oe);
          }
          ExceptionMessage msg = new ExceptionMessage("Failed to set custom attribute.",
                                                      "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                      "EVENT_SET_CUSTOM_ATTRIB_FAILED", null);
          String evtGUID = repoEvt.getInstanceID().getEventInstanceGUID();
          // The error code comes from the underlying failure, while the message is the fixed
          // EVENT_SET_CUSTOM_ATTRIB_FAILED text.
          ErrorInstance errInst  = new ErrorInstance(evtGUID, oe.getErrorCode(), msg);
          errorList.add(errInst);
        }

        // The same annotation object is used for every event in the loop. Its annotate date is
        // reset from each event's repo date before it is added.
        if(eAnnotation != null)
        {
          eAnnotation.setAnnotateDate( repoEvt.getRepoDate() );
          repoEvt.addAnnotation(eAnnotation);
        }

        repoEvt.updateModifiedDate();
      }

      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events received to update custom attrib = " + instanceIDs.size());
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events rejected in priv/stale check = " + errorList.size());
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events proceeding for update custom attrib = " + repoEvents.size());
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events sending to rules engine = " + evtList.size());

        //If auto generation of system annotation is set
        if(ccxt.getAutoGenerateAnnotation())
        {
          s_log.debug("Method updateEventCustomAttribBulk(): Generate system annotation is TRUE.");
        }
        else
        {
          s_log.debug("Method updateEventCustomAttribBulk(): Generate system annotation is FALSE.");
        }
        //If user has supplied annotation comment
        if(eAnnotation == null)
        {
          s_log.debug("Method updateEventCustomAttribBulk(): User supplied annotation comment is null.");
        }

        ruleStartTime = System.currentTimeMillis();
      }

      ////////////////////////
      // Process Event Rule //
      ////////////////////////

      List<EventRuleEngineFacade.EventError> ruleErrors = null;
      // The list form of execute hands back per-event errors instead of throwing, which is why
      // this method has no SQLException handler. A null result means no rule errors.
      ruleErrors = mEventRuleEngine.execute(evtList, conn);
      if ( ruleErrors != null )
      {
        for (int i=0; i<ruleErrors.size(); i++)
        {
          EventRuleEngineFacade.EventError err = ruleErrors.get(i);

          //LOG with VERBOSE LEVEL ERROR LIST
          if(s_log.isInfoEnabled())
          {
            s_log.info("Method updateEventCustomAttribBulk():Error list obtained after rule execution. Error details:"
                + err.mEventInstanceID + " -> " + err.mErrorMessage);
          }

          ExceptionMessage exMsg = null;
          int sqlcode = err.mSqlErrorCode;
          // This uses the same four codes as the single-event methods. Other codes keep the rule
          // engine's raw message text, and the SQL code becomes the error code of the
          // ErrorInstance.
          if(sqlcode == 20390 || sqlcode == 20391 ||
             sqlcode == 20392 || sqlcode == 20393)
          {
            //Errors raised by the event rules carry a message that can be parsed
            exMsg = EventUtility.parseEvtSQLExceptionMsg(err.mErrorMessage);
          }
          else
          {
            exMsg = new ExceptionMessage(err.mErrorMessage);
          }
          ErrorInstance errInst  = new ErrorInstance(err.mEventInstanceID, sqlcode, exMsg);
          errorList.add(errInst);
        }
      }

      if(s_log.isDebugEnabled())
      {
        ruleEndTime = System.currentTimeMillis();
      }


      //////////////////////////////////
      //Get the updated events from repo
      //////////////////////////////////
      getDetailedEvent(ccxt, newEvtList, true, false);

      if(s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method updateEventCustomAttribBulk(): Total # events rejected = " + errorList.size());
        s_log.debug("Method updateEventCustomAttribBulk(): Time taken (ms) =" + (endTime - startTime));
        s_log.debug("Method updateEventCustomAttribBulk(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
      }

      // This is thrown only after the rules have run and the events have been fetched again.
      // Events that are not in errorList have already gone through rule processing, so callers
      // must treat this as a partial success, not as a rollback.
      if(errorList.size() > 0)
      {
        //Add the current events in error list and throw error
        throw new EventManagerBulkUpdateException("Failed to update custom attribute in one or more events."
            ,"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "EVENT_BULK_CUSTOM_ATTRIB_UPDATE_FAILED"
            ,null, errorList, 200002);
      }

    }
    catch(EventManagerException e)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventCustomAttribBulk(): Failed to get detailed events. Error: "
                    + e.getMessage(), e);
      }
      throw new EventManagerUpdateException(e);
    }
  }


  /**
   * Clears a stateless event after an explicit privilege check, then annotates it, runs the rules
   * and fetches it again.
   */
  public void updateEventClear(CallerContext ccxt, EventInstanceID instanceID, EventAnnotation eAnnotation)
    throws EventManagerUpdateException, EventStaleException

  {
    if ( ccxt == null || instanceID == null )
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): context or event instances is null.");
      }
      final String[] errorSubstitutionStrings = new String[] { "EventManager.updateEventClear(): CallerContext, EventInstance"};
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventClear(): CallerContext, " +
               "EventInstanceID - is either null or empty.",
               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
               errorSubstitutionStrings, null);
    }

    Connection conn = null;
    long startTime = 0;
    long ruleStartTime = 0;
    long ruleEndTime   = 0;
    long endTime   = 0;

    if(s_log.isDebugEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    DetailedEvent repoEvent = null;
    try
    {
      //Get the database connection
      conn = getConnection(ccxt);

      //Privilege check for the current user
      boolean doPriv = hasPriv(conn, ccxt.getEmUserName(), instanceID);
      if (!doPriv)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventClear(): Priv check failed for user");
        }

        //Information message for failed clear operation
        throw new EventManagerUpdateException("Insufficient privilege to perform the update operation.",
                                              "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                              "PRIV_CHECK_FAILED",
                                              null, null, 200007);
      }

      //Set the severity for the stateless event to clear.
      repoEvent = clearStatelessEvent(ccxt, instanceID);

      /////////////////
      // STALE CHECK //
      /////////////////
      performStaleCheck(repoEvent, instanceID);

      /////////////////
      // ANNOTATIONS //
      /////////////////
      if( ccxt.getAutoGenerateAnnotation() )
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventClear(): Event instance "
                  + "= " + instanceID.getEventInstanceGUID()
                  + ". Generating system annotation.");
        }
        generateSysAnnotForSeverity(ccxt, repoEvent);
      }

      //Add user specified annotations
      if(eAnnotation != null)
      {
        if(s_log.isDebugEnabled())
        {
          s_log.debug("Method updateEventClear(): Adding user supplied comment annotation.");
        }
        eAnnotation.setAnnotateDate( repoEvent.getRepoDate() );
        repoEvent.addAnnotation(eAnnotation);
      }

      repoEvent.updateModifiedDate();

      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): Event ready for rules processing: " +
                    repoEvent.toString());
        ruleStartTime = System.currentTimeMillis();
      }

      ////////////////////////
      // Process Event Rule //
      ////////////////////////
      mEventRuleEngine.execute(repoEvent, conn, true);

      if(s_log.isDebugEnabled())
      {
        ruleEndTime = System.currentTimeMillis();
      }


      //////////////////////////////////
      //Get the updated event from repo
      //////////////////////////////////
      getDetailedEvent(ccxt, instanceID, true, false);


      if(s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method updateEventClear(): Time taken (ms) =" + (endTime - startTime));
        s_log.debug("Method updateEventClear(): Rule processing Time taken (ms) =" + (ruleEndTime - ruleStartTime));
      }

    }
    catch(EventManagerException e)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): Failed to get detailed event " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), e);
      }
      throw new EventManagerUpdateException(e);
    }
    catch(EventOperationFailedException fe)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): Failed to set severity to clear " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), fe);
      }
      throw new EventManagerUpdateException(fe);
    }
    catch(SQLException se)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClear(): Failed to apply event rule " +
                    "for event instance = " + instanceID.getEventInstanceGUID(), se);
      }

      //handling for exception raised in the rule
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      if(sqlcode == 20390 || sqlcode == 20391 ||
         sqlcode == 20392 || sqlcode == 20393)
      {
        //Errors raised by the event rules carry a message that can be parsed
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }

      throw new EventManagerUpdateException(se);
    }
  }


}
