package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventManager
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");

  private EventRuleEngineFacade mEventRuleEngine = new EventRuleEngineFacade();

  /**
   * Update the events as "cleared" . Update the event repository. This API is
   * used to clear stateless events in bulk.
   * <p>
   * 
   * @param ccxt
   *          information about the user and the application that is making the
   *          call
   * @param instanceIDs
   *          a list of <code>EventInstanceID</code> intended to be cleared
   * @param eAnnotation
   *          a user supplied comment intended to be added as annotation to all
   *          the events
   * @return No return value
   * @throw <code>EventManagerUpdateException</code>.
   *          One or more arguments are
   *          missing while calling the method <code>MissingArgumentException</code>.
   *          Exception thrown if bulk updation fails for a set of events <code>EventManagerBulkUpdateException</code>
   */

  public void updateEventClearBulk(CallerContext ccxt, List<EventInstanceID> instanceIDs,
                                   EventAnnotation eAnnotation)
    throws EventManagerUpdateException, EventManagerBulkUpdateException

  {
    List<ErrorInstance> errorList = new ArrayList<ErrorInstance>();
    List<DetailedEvent> evtList = new ArrayList<DetailedEvent>();
    List<EventInstanceID> newEvtList = new ArrayList<EventInstanceID>();
    if ((ccxt == null) || (instanceIDs == null) || (instanceIDs.size() == 0))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk(): context or event instances is null.");
      }
      
      String[] params = {"EventManager.updateEventClearBulk(): CallerContext, List<EventInstanceID>"};
      throw new MissingArgumentException("One or more parameter to method EventManager.updateEventClearBulk(): CallerContext, List<EventInstanceID> - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR", params, null);
    }

    Connection conn = null;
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
      //Perform privilege check for each event
      List<String> privList = getPrivilege(conn, ccxt.getEmUserName(), instanceIDs);
      if (privList != null)
      {
        for (int k = 0; k < instanceIDs.size(); k++)
        {
          EventInstanceID id = instanceIDs.get(k);
          String strId = id.getEventInstanceGUID();
          if (privList.contains(strId))
          {
            newEvtList.add(id);
          }
          else
          {
            if (s_log.isDebugEnabled())
            {
              s_log.debug("Method updateEventClearBulk(): Priv check failed for Event instance = " +
                strId);
            }
            ExceptionMessage exMsg =
              new ExceptionMessage("Insufficient privilege to perform the update operation.",
                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                  "PRIV_CHECK_FAILED", null);
            String error = strId;
            ErrorInstance errInst =
              new ErrorInstance(error, 200007, exMsg);
            errorList.add(errInst);
          }
        }
      }
      
      // Get DetailedEvents for events passing the priv check
      List<DetailedEvent> repoEvents = new ArrayList<DetailedEvent>();
      if ((newEvtList != null) && (newEvtList.size() > 0))
      {
        repoEvents = clearStatelessEvent(ccxt, newEvtList);
      }
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk(): Total # events received to update clear = " +
                    instanceIDs.size());
        s_log.debug("Method updateEventClearBulk(): Total # events rejected in priv check = " +
                    errorList.size());
        s_log.debug("Method updateEventClearBulk(): Total # events proceeding for update clear = " +
                    repoEvents.size());
        if (ccxt.getAutoGenerateAnnotation())
        {
          s_log.debug("Method updateEventClearBulk(): Generate system annotation is TRUE.");
        }
        else
        {
          s_log.debug("Method updateEventClearBulk(): Generate system annotation is FALSE.");
        }
      }
      DetailedEvent repoEvt;
      for (int i = 0; i < repoEvents.size(); i++)
      {
        repoEvt = repoEvents.get(i);
        ErrorInstance err = checkEventStale(repoEvt, newEvtList.get(i));
        if (err != null)
        {
          if (s_log.isDebugEnabled())
          {
            long repoSCN = repoEvt.getInstanceID().getChangeID();
            long scn = newEvtList.get(i).getChangeID();
            s_log.debug("Method updateEventClearBulk(): Event instance = " +
                        newEvtList.get(i).getEventInstanceGUID() +
                        " is stale. Passed Row SCN = " + scn + " and Repository Row SCN = " + repoSCN);
          }
          errorList.add(err);
        }
        else
        {
          //Generate the system annotation for clearing
          if (ccxt.getAutoGenerateAnnotation())
          {
            generateSysAnnotForSeverity(ccxt, repoEvt);
          }
          if (eAnnotation != null)
          {
            if (s_log.isDebugEnabled())
            {
              s_log.debug("Method updateEventClearBulk(): Adding user supplied comment annotation.");
            }
            eAnnotation.setAnnotateDate(repoEvt.getRepoDate());
            repoEvt.addAnnotation(eAnnotation);
          }
          repoEvt.updateModifiedDate();
          evtList.add(repoEvt);
        }
      }
      List<EventRuleEngineFacade.EventError> ruleErrors = null;
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk(): Total # events sending to rules engine = " +
                    evtList.size());
        ruleStartTime = System.currentTimeMillis();
      }
      //We pass the list of detailed event to rules engine. The ruleErrors list contains the events that got rejected in the rules engine.
      if (evtList.size() != 0)
      {
        ruleErrors = mEventRuleEngine.execute(evtList, conn);
        if (ruleErrors != null)
        {
          for (int i = 0; i < ruleErrors.size(); i++)
          {
            EventRuleEngineFacade.EventError err = ruleErrors.get(i);
            if (s_log.isInfoEnabled())
            {
              s_log.info("Method updateEventClearBulk():Error list obtained after rule execution. Error details:" +
                err.mEventInstanceID + " -> " + err.mErrorMessage);
            }
            //Parse the message for the customized error codes raised by the event manager package.
            ExceptionMessage exMsg = null;
            int sqlcode = err.mSqlErrorCode;
            if ((sqlcode == 20390) ||
                (sqlcode == 20391) ||
                (sqlcode == 20392) ||
                (sqlcode == 20393))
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
      }
      if (s_log.isDebugEnabled())
      {
        ruleEndTime = System.currentTimeMillis();
      }
      getDetailedEvent(ccxt, newEvtList, true, false);
      if (s_log.isDebugEnabled())
      {
        endTime = System.currentTimeMillis();
        s_log.debug("Method updateEventClearBulk(): Total # events rejected = " + errorList.size());
        s_log.debug("Method updateEventClearBulk(): Time taken (ms) =" + (endTime - startTime));
        s_log.debug("Method updateEventClearBulk(): Rule processing Time taken (ms) =" +
                    (ruleEndTime - ruleStartTime));
      }
      if (errorList.size() > 0)
      {
        throw new EventManagerBulkUpdateException("Failed to clear one or more stateless events.",
                                                 "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                 "EVENT_BULK_SEV_CLEAR_UPDATE_FAILED", null, errorList,
                                                 200002);

      }
    }
    catch (EventOperationFailedException fe)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk(): Failed to apply priv check. Error: " +
                    fe.getMessage(), fe);
      }
      throw new EventManagerUpdateException(fe);

    }
    catch (EventManagerException e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method updateEventClearBulk():  Failed to get detailed events. Error: " +
                    e.getMessage(), e);
      }
      throw new EventManagerUpdateException(e);
    }
  }

  /**
   * updating event repository. 
   * <p>
   * 
   * @param ccxt
   *          information about the user and the application that is making the
   *          call
   * @param instanceID
   *          the <code>EventInstanceID</code> intended to be updated in the
   *          event repository
   * @param eAnnotation
   *          a comment to be added as annotation
   * @return No return value
   * @throw <code>EventManagerUpdateException</code>.
   *          One or more arguments are
   *          missing while calling the method <code>MissingArgumentException</code>.
   */
  public void addAnnotation(CallerContext ccxt, EventInstanceID instanceID,
                            EventAnnotation eAnnotation) throws EventManagerUpdateException
    {

    if (eAnnotation == null)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(EventAnnotation): annotation is null.");
      }
      String[] params = { "EventManager.addAnnotation(): EventAnnotation)" };
      throw new MissingArgumentException("One or more parameter to method EventManager.addAnnotation(): EventAnnotation - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR", params, null);
    }
    EventAnnotation[] annotations = { eAnnotation };
    addAnnotation(ccxt, instanceID, annotations);
    }

  /**
   * Adding annotations to the event 
   * <p>
   * 
   * @param ccxt
   *          information about the user and the application that is making the
   *          call
   * @param instanceID
   *          the <code>EventInstanceID</code> to which the annotations
   *          are to be added
   * @param eAnnotation
   *          an array of comments to be added
   * @return No return value
   * @throw <code>EventManagerUpdateException</code>.
   *          One or more arguments are
   *          missing while calling the method <code>MissingArgumentException</code>.
   */
  public void addAnnotation(CallerContext ccxt, EventInstanceID instanceID,
                            EventAnnotation[] eAnnotation) throws EventManagerUpdateException
    {
    if ((ccxt == null) || (instanceID == null) || (eAnnotation == null) || (eAnnotation.length == 0))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(EventAnnotation[]): context or event instances or annotation is null.");
      }
      String[] params = { "EventManager.addAnnotation(): CallerContext, EventInstanceID, EventAnnotation[]" };
      throw new MissingArgumentException("One or more parameter to method EventManager.addAnnotation(): CallerContext, EventInstanceID, EventAnnotation[] - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR", params, null);
    }

    Connection conn = null;
    try
    {
      conn = getConnection(ccxt);
    }
    catch (EventManagerException me)
    {
      throw new EventManagerUpdateException(me);
    }
    String eventInstanceID = instanceID.getEventInstanceGUID();
    ArrayDescriptor EV_ANNOTATION_ARRAY_DESC = null;
    try
    {
      EV_ANNOTATION_ARRAY_DESC =
          ArrayDescriptor.createDescriptor("MGMT_EV_ANNOTATION_ARRAY", conn);
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(): Failed to create mgmt_ev_annotation_array.Error: " +
                    se.getMessage(), se);
      }
      throw new EventManagerUpdateException(se);
    }

    Object[][] evAnnotations = new Object[eAnnotation.length][10];
    EventAnnotation ea = null;
    for (int i = 0; i < eAnnotation.length; i++)
    {
      ea = eAnnotation[i];
      evAnnotations[i][0] = ea.getType();
      evAnnotations[i][1] = null;
      //User can set a customized annotated-by field; otherwise the caller's user name is used.
      if (ea.getAnnotatedBy() != null)
      {
        evAnnotations[i][2] = ea.getAnnotatedBy();
      }
      else
      {
        evAnnotations[i][2] = ccxt.getEmUserName();
      }
      evAnnotations[i][3] = ea.getMsg();
      evAnnotations[i][4] = ea.getNLSID();
      evAnnotations[i][5] = ea.getMsgParams();
      evAnnotations[i][6] = ea.getResourcebundle();
      evAnnotations[i][7] = null;
      evAnnotations[i][8] = null;      
      evAnnotations[i][9] = (ea.isHidden()) ? new Integer(1) : new Integer(0);
    }
    OracleCallableStatement cStmt = null;
    try
    {
      ARRAY evAnnotationArray = new ARRAY(EV_ANNOTATION_ARRAY_DESC, conn, evAnnotations);
      String sqlString = "BEGIN EM_EVENT_MANAGER.add_annotations(?, ?); END;";
      cStmt = (OracleCallableStatement) conn.prepareCall(sqlString);
      cStmt.setRAW(1, new RAW(RAW.hexString2Bytes(eventInstanceID)));
      cStmt.setARRAY(2, evAnnotationArray);
      cStmt.execute();
      conn.commit();
      
      CacheManager.handleEventModified(instanceID
        .getEventInstanceGUID());
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(): Failed to add annotation.Error: " + se.getMessage(), se);
      }
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      //Obtain the nlsid info and return it with the exception.
      //# These error codes are user defined error code, must be from  –20000 to –20999. #
      if ((sqlcode == 20390) ||
          (sqlcode == 20391) ||
          (sqlcode == 20392) ||
          (sqlcode == 20393))
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }
      else
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method addAnnotation(): Rolling back transaction");
        }
        JDBCUtil.forceTransactionRollback(conn);
        throw new EventManagerUpdateException(se);
      }
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }    
  }

  /**
   * Add an annotation to a set of events that are being specified by this
   * method. One annotation resource is added for all the events.
   * <p>
   * 
   * @param ccxt
   *          information about the user and the application that is making the
   *          call
   * @param instanceID
   *           List of instance for which annotation will be added
   * @param eAnnotation
   *          Annotation resource to be added
   * @return No return value
   * @throw <code>EventManagerUpdateException</code>
   */
  public void addAnnotation(CallerContext ccxt, List<EventInstanceID> instanceID,
                            EventAnnotation eAnnotation) throws EventManagerUpdateException
    {

    //Add mandatory parameter validation
    if ((ccxt == null) || (instanceID == null) || (instanceID.size()==0) || (eAnnotation == null))
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(List<EventInstanceID>): context or event instances or annotation is null.");
      }
      String[] params = { "EventManager.addAnnotation(): CallerContext, List<EventInstanceID>, EventAnnotation" };
      throw new MissingArgumentException("One or more parameter to method EventManager.addAnnotation(): CallerContext, List<EventInstanceID>, EventAnnotation - is either null or empty.",
                                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                         "PARAMETER_NULL_EMPTY_ERROR", params, null);
    }    
    Connection conn = null;

    try
    {
      conn = getConnection(ccxt);
    }
    catch (EventManagerException me)
    {
      throw new EventManagerUpdateException(me);
    }
    String eventInstanceID = null;
    ArrayDescriptor EV_INSTANCE_ARRAY_DESC = null;
    //Obtain the list of instance id to pass to a pl/sql function.
    Object[] evtIDS = new Object[instanceID.size()];
    try
    {
      EV_INSTANCE_ARRAY_DESC = ArrayDescriptor.createDescriptor("MGMT_ANY_GUID_ARRAY", conn);
      for (int i = 0; i < instanceID.size(); i++)
          {
         eventInstanceID = instanceID.get(i).getEventInstanceGUID();
         evtIDS[i] = RAW.hexString2Bytes(eventInstanceID);
      }
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(List<EventInstanceID>): Failed to create mgmt_any_guid_array.Error: " +
                    se.getMessage(), se);
      }
      throw new EventManagerUpdateException(se);

    }
    StructDescriptor ANNOTATION_OBJ_DESC = null;
    try
    {
      ANNOTATION_OBJ_DESC = StructDescriptor.createDescriptor("MGMT_EV_ANNOTATION_OBJ", conn);

    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(List<EventInstanceID>): Failed to create mgmt_ev_annotation.Error: " +
                    se.getMessage(), se);
      }
      throw new EventManagerUpdateException(se);
    }
    Object[] evtAnnotObj = new Object[10];
    evtAnnotObj[0] = eAnnotation.getType();
    evtAnnotObj[1] = null;
    //Use the supplied annotated-by field if present.    
    if (eAnnotation.getAnnotatedBy() != null) {
      evtAnnotObj[2] = eAnnotation.getAnnotatedBy();
    } else {
      evtAnnotObj[2] = ccxt.getEmUserName();
    }
    evtAnnotObj[3] = eAnnotation.getMsg();
    evtAnnotObj[4] = eAnnotation.getNLSID();
    evtAnnotObj[5] = eAnnotation.getMsgParams();
    evtAnnotObj[6] = eAnnotation.getResourcebundle();
    evtAnnotObj[7] = null;
    evtAnnotObj[8] = null;
    evtAnnotObj[9] = (eAnnotation.isHidden()) ? new Integer(1) : new Integer(0);

    OracleCallableStatement cStmt = null;
    try
    {
      ARRAY evtInstances = new ARRAY(EV_INSTANCE_ARRAY_DESC, conn, evtIDS);
      STRUCT annotation = new STRUCT(ANNOTATION_OBJ_DESC, conn, evtAnnotObj);
      String sqlString = "BEGIN EM_EVENT_MANAGER.add_annotations(?, ?); END;";
      cStmt = (OracleCallableStatement) conn.prepareCall(sqlString);
      cStmt.setARRAY(1, evtInstances);
      cStmt.setSTRUCT(2, annotation);
      cStmt.execute();
      conn.commit();
      CacheManager.handleEventModified(instanceID);
    }
    catch (SQLException se)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method addAnnotation(List<EventInstanceID>): Failed to add annotation. Error: " +
                    se.getMessage(), se);
      }
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      //Obtain the nlsid info and return it with the exception.
      //# These error codes are user defined error code, must be from  –20000 to –20999. #
      if ((sqlcode == 20390) ||
          (sqlcode == 20391) ||
          (sqlcode == 20392) ||
          (sqlcode == 20393))
      {
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventManagerUpdateException(exMsg, se);
      }
      else
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method addAnnotation(List<EventInstanceID>): Rolling back transaction");
        }
        JDBCUtil.forceTransactionRollback(conn);
        throw new EventManagerUpdateException(se);
      }

    }
    finally
    {
      JDBCUtil.close(cStmt);
    }
  }

}
