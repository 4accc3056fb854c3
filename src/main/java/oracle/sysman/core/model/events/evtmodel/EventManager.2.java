package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventManager
{
  private static final Log4jLogger	s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");
  private EventRuleEngineFacade mEventRuleEngine = new EventRuleEngineFacade();

  /**
   * Get the custom views, including system views when includeSystem is set.
   * @return List of views, or null if the repository returned none.
   */
  private List<EventView> getCustomEventViews(boolean includeSystem) throws EventManagerException {
    List<EventView>			eventViews = null;
    ARRAY				viewArr = null;
    Connection	        conn = null;
    OracleCallableStatement pstmt = null;
    String			sql ="BEGIN ? := EM_EVENT_MANAGER.get_all_views(); END;";

    if(!includeSystem) {
      sql = "BEGIN ? := EM_EVENT_MANAGER.get_user_def_views(); END;";
    }
    long startTime=0;
    long endTime=0;
    if(s_log.isDebugEnabled())startTime = System.currentTimeMillis();

    try {
      conn = EMExecutionContext.getExecutionContext().getConnection();

      pstmt = (OracleCallableStatement)conn.prepareCall(sql);

      pstmt.registerOutParameter(1, Types.ARRAY, "MGMT_EV_CVIEW_ARRAY");

      pstmt.execute();

      viewArr = (ARRAY)pstmt.getARRAY(1);
      EventView eventView = null;

      if ( viewArr != null )
      {
	eventViews = new ArrayList<EventView>();
	Object[] o= (Object[]) viewArr.getArray();
	for(int i=0; i < o.length; i++)
	{
	  STRUCT eventViewObj = (STRUCT) o[i];
	  eventView = EventView.createEventView(eventViewObj);
	  eventViews.add(eventView);
	}
	if(s_log.isDebugEnabled()) {
	  endTime=System.currentTimeMillis();
	  s_log.debug("Method getEventViews(): Returning count= "+eventViews.size());
	  s_log.debug("Method getEventViews(): Time taken (ms) =" + (endTime-startTime));
	}
      }
    } catch(SQLException se) {
      if(s_log.isDebugEnabled()) s_log.debug("Method getEventViews(): Failed to get list of views. Error: "+se.getMessage(),se);
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();
      if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	throw new EventManagerException(se);

      ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);

      throw new EventManagerException(exMsg,se);
    } finally {
      JDBCUtil.close(pstmt);
    }
    return eventViews;
  } // end getCustomEventViews()

  /**
   * Method to create PLSQL objects of MGMT_EV_CVIEW from a list of EventView
   */
  private STRUCT[] getViewArray(Connection conn, List<EventView> views) throws java.sql.SQLException
    {
      STRUCT[] viewObjArr = null;
      if( (views != null) && (views.size() > 0) )
      {
        Iterator it = views.iterator();
	viewObjArr = new STRUCT[views.size()];

        EventView val=null;
	int i = 0;
        while(it.hasNext())
        {
          val =(EventView)it.next();
	  viewObjArr[i] =  EventView.toPLSQLObject(conn, val);
	  i++;
        }
      }
      return viewObjArr;
    } // end getViewArray()

  /**
   * Method to create/edit/delete user defined event views in bulk.
   * @param createViews, editViews and deleteViews contain valid instances of EventView.
   * @return HashMap<String, String> - id to message pairs returned by the repository, or null.
   */
  public HashMap<String, String> bulkUpdateViews(List<EventView> createViews, List<EventView> editViews, List<EventView> deleteViews) throws EventManagerException
    {
      HashMap<String, String> results=null;
      OracleCallableStatement pstmt = null;
      Connection conn=null;
      String sql="BEGIN EM_EVENT_MANAGER.bulk_update_views(?,?,?,?); END;";
      long startTime=0;
      long endTime=0;
      if(s_log.isDebugEnabled()) startTime = System.currentTimeMillis();

      try
      {
	conn = EMExecutionContext.getExecutionContext().getConnection();

	// Create ARRAY argument (MGMT_EV_CVIEW_ARRAY)
	ArrayDescriptor viewArrayDesc = ArrayDescriptor.createDescriptor("MGMT_EV_CVIEW_ARRAY", conn);
	ARRAY createArray = null;
	STRUCT[] cviewArrObj=getViewArray(conn, createViews);
	if(cviewArrObj != null) createArray = new ARRAY(viewArrayDesc, conn, cviewArrObj);
	ARRAY editArray = null;
	STRUCT[] eviewArrObj=getViewArray(conn, editViews);
	if(eviewArrObj != null) editArray = new ARRAY(viewArrayDesc, conn, eviewArrObj);
	ARRAY deleteArray = null;
	STRUCT[] dviewArrObj=getViewArray(conn, deleteViews);
	if(dviewArrObj != null) deleteArray = new ARRAY(viewArrayDesc, conn, dviewArrObj);

	pstmt =  (OracleCallableStatement)conn.prepareCall(sql);

	if(createArray != null) pstmt.setARRAY(1, createArray);
	else pstmt.setNull(1, Types.ARRAY, "MGMT_EV_CVIEW_ARRAY");

	if(editArray != null) pstmt.setARRAY(2, editArray);
	else pstmt.setNull(2, Types.ARRAY, "MGMT_EV_CVIEW_ARRAY");

	if(deleteArray != null) pstmt.setARRAY(3, deleteArray);
	else pstmt.setNull(3, Types.ARRAY, "MGMT_EV_CVIEW_ARRAY");

	pstmt.registerOutParameter(4, Types.ARRAY, "SMP_EMD_NVPAIR_ARRAY");

	pstmt.execute();

	ARRAY resultsArr = pstmt.getARRAY(4);

	if ( resultsArr != null )
	{
	  results = new HashMap<String, String>();
	  Object[] o= (Object[]) resultsArr.getArray();
	  for(int i=0; i < o.length; i++)
	  {
	    STRUCT resultObj = (STRUCT) o[i];
	    Datum members[] = resultObj.getOracleAttributes();
	    String id = members[0].stringValue();
	    String message = members[1].stringValue();
	    results.put(id, message);
	  }
	  if(s_log.isDebugEnabled()) {
	    endTime=System.currentTimeMillis();
	    s_log.debug("Method bulkUpdateViews(): Returning count= "+results.size());
	    s_log.debug("Method bulkUpdateViews(): Time taken (ms) =" + (endTime-startTime));
	  }
	}
      } catch(SQLException se) {
	if(s_log.isDebugEnabled()) s_log.debug("Method bulkUpdateViews(): Failed to update views. Error: "+se.getMessage(),se);
	int sqlcode = se.getErrorCode();
	String sqlErrMsg = se.getMessage();
	if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	  throw new EventManagerException("Failed in bulk update of views." + sqlErrMsg, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "BULK_UPDATE_VIEWS_FAILED", null, se, 200002);
	ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
	throw new EventManagerException(exMsg,se);
      } finally {
	JDBCUtil.close(pstmt);
      }
      return results;
    } // end bulkUpdateViews()

  /**
   * Updates an event from a DetailedEvent. The method checks the user's privilege, merges the
   * update into the latest repository version, performs a stale check and then applies rule actions.
   * If instructed by the CallerContext, the method creates an annotation describing the changes.
   * @param ccxt - Supplies user information as CallerContext.
   * @param event instance of DetailedEvent with modified event data.
   * @exception EventManagerUpdateException
   * @exception EventStaleException if a stale check is failed.
   */
  public void updateEvent(CallerContext ccxt, DetailedEvent event) throws EventManagerUpdateException, EventStaleException
    {
      if( (ccxt != null) && (event != null))
      {
	Connection	conn = null;
	long startTime=0;
	long ruleStartTime=0;
	long ruleEndTime=0;
	long endTime=0;
	if(s_log.isDebugEnabled())startTime = System.currentTimeMillis();

        DetailedEvent    repoEvent=null;
        try{
	  conn = getConnection(ccxt);
        }catch(EventManagerException me) {
          throw new EventManagerUpdateException(me);
        }

	EventInstanceID instanceID = event.getInstanceID();

        try{

          if(!hasPriv(conn, ccxt.getEmUserName(), instanceID)) {
            if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(DetailedEvent): Priv check failed for user");
	    throw new EventManagerUpdateException("Insufficient privilege to perform the update operation.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PRIV_CHECK_FAILED", null, null, 200007);
          }

	  // First get latest version of the event and then merge the update.
	  repoEvent =getMergedEvent(conn, event);

	  if(repoEvent == null) {
	    if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Event instance = " + instanceID.getEventInstanceGUID()+" is stale. Event doesnot exist in repository");
	    throw new EventStaleException("Event in repository has changed.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "EVENT_STALE_ERROR", null, null, 200001);
	  }

	  performStaleCheck(repoEvent, event.getInstanceID());

	  if(ccxt.getAutoGenerateAnnotation()) {
	    if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(DetailedEvent): Event instance = " + instanceID.getEventInstanceGUID()+". Generating system annotation.");
	    generateSystemAnnotations(ccxt, repoEvent);
	  }

	  // Check if any of duration attribute is changed. If yes, set that attribute
	  // to the repository date
	  Set<String> changeAttribs =  repoEvent.getAttributeChangeList();

	  if(changeAttribs != null)
	  {
	    Iterator<String> it = changeAttribs.iterator();
	    while(it.hasNext())
	    {
	      String aName = it.next();
	      if(repoEvent.supportedDurationAttribs(aName))
	      {
		repoEvent.mAttribs.put(aName, EventHeader.getDate(repoEvent.mRepoDate));
	      }
	    }
	  }


	  // Update last modified date.
	  repoEvent.updateModifiedDate();

	  if(s_log.isDebugEnabled()) {
	    s_log.debug("Method updateEvent(DetailedEvent): Event ready for rules processing: "+repoEvent.toString());
	    ruleStartTime = System.currentTimeMillis();
	  }

	  mEventRuleEngine.execute(repoEvent, conn, true);

	  if(s_log.isDebugEnabled())ruleEndTime=System.currentTimeMillis();

	  // Call themeing service
	  CacheManager.handleEventModified(instanceID.getEventInstanceGUID());
	  if(s_log.isDebugEnabled()) {
	    endTime=System.currentTimeMillis();
	    s_log.debug("Method updateEvent(): Time taken (ms) =" + (endTime-startTime));
	    s_log.debug("Method updateEvent(): Rule processing Time taken (ms) =" + (ruleEndTime-ruleStartTime));
	  }

        } catch(EventOperationFailedException fe) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Failed to apply priv check for event instance = "+instanceID.getEventInstanceGUID(),fe);
          throw new EventManagerUpdateException(fe);
        } catch(EventManagerException e) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Failed to get detailed event for event instance = "+instanceID.getEventInstanceGUID(),e);
	  throw new EventManagerUpdateException(e);
        } catch(SQLException se) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Failed to apply event rule for event instance = "+instanceID.getEventInstanceGUID(),se);
	  int sqlcode = se.getErrorCode();
	  String sqlErrMsg = se.getMessage();
	  if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	    throw new EventManagerUpdateException(se);
	  ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
	  throw new EventManagerUpdateException(exMsg,se);
        }
      }
      else
      {
	if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(DetailedEvent): context or event is null.");
	throw new MissingArgumentException("One or more parameter to method EventManager.updateEvent(): CallerContext, DetailedEvent - is either null or empty.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", new String[] {"EventManager.updateEvent(): CallerContext, DetailedEvent"}, null);
      }
    } // end of updateEvent()


  /**
   * Updates an event from an EventHeader holding the EventInstanceID and the changed attributes.
   * The method performs a stale check, merges the changes and then applies rule actions.
   * If instructed in the CallerContext, the method creates an annotation describing the changes.
   * @param ccxt - Supplies user information as CallerContext.
   * @param event instance of EventHeader with modified event data.
   * @exception EventManagerUpdateException
   * @exception EventStaleException if a stale check is failed.
   */
  public void updateEvent(CallerContext ccxt, EventHeader event) throws EventManagerUpdateException, EventStaleException
    {
      if( (ccxt != null) && (event != null))
      {
        Connection	conn = null;

	long startTime=0;
	long ruleStartTime=0;
	long ruleEndTime=0;
	long endTime=0;
	if(s_log.isDebugEnabled())startTime = System.currentTimeMillis();

        DetailedEvent    repoEvent=null;
	try{
	  conn = getConnection(ccxt);
	}catch(EventManagerException me) {
	  throw new EventManagerUpdateException(me);
	}
	EventInstanceID instanceID = event.getInstanceID();

	try{
	  // First get latest version of the event and then merge the update.
	  repoEvent =getDetailedEvent(ccxt, instanceID, false, true);

	  performStaleCheck(repoEvent, event.getInstanceID());

	  repoEvent.merge(event);

	  if(ccxt.getAutoGenerateAnnotation()) {
	    if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(EventHeader): Event instance = " + instanceID.getEventInstanceGUID()+". Generating system annotation.");
	    generateSystemAnnotations(ccxt, repoEvent);
	  }

	  // Update last modified date.
	  repoEvent.updateModifiedDate();

	  if(s_log.isDebugEnabled()) {
	    s_log.debug("Method updateEvent(EventHeader): Event ready for rules processing: "+repoEvent.toString());
	    ruleStartTime = System.currentTimeMillis();
	  }

	  mEventRuleEngine.execute(repoEvent, conn, true);
	  if(s_log.isDebugEnabled())ruleEndTime=System.currentTimeMillis();

	  // Reload the event after rule processing.
	  getDetailedEvent(ccxt, instanceID, true, false);

	  if(s_log.isDebugEnabled()) {
	    endTime=System.currentTimeMillis();
	    s_log.debug("Method updateEvent(EventHeader): Time taken (ms) =" + (endTime-startTime));
	    s_log.debug("Method updateEvent(EventHeader): Rule processing Time taken (ms) =" + (ruleEndTime-ruleStartTime));
	  }

        } catch(EventManagerException e) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(EventHeader): Failed to get detailed event for event instance = "+instanceID.getEventInstanceGUID(),e);
	  throw new EventManagerUpdateException(e);
        } catch(SQLException se) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEvent(DetailedEvent): Failed to apply event rule for event instance = "+instanceID.getEventInstanceGUID(),se);
	  int sqlcode = se.getErrorCode();
	  String sqlErrMsg = se.getMessage();
	  if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	    throw new EventManagerUpdateException(se);
	  ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
	  throw new EventManagerUpdateException(exMsg,se);
        }
      }
      else
      {
	if(s_log.isDebugEnabled())s_log.debug("Method updateEvent(EventHeader): context or event is null.");
	throw new MissingArgumentException("One or more parameter to method EventManager.updateEvent(): CallerContext, EventHeader - is either null or empty.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", new String[] {"EventManager.updateEvent(): CallerContext, EventHeader"}, null);
      }
    } // end of updateEvent()


  /**
   * Updates the owner of an event with the user provided value.
   * The user may supply an annotation to be added.
   * @param ccxt - Supplies user information as CallerContext.
   * @param instanceID of an event.
   * @param owner - user who owns this event
   * @param eAnnotation - optional annotation.
   * @exception EventManagerUpdateException
   * @exception EventStaleException if a stale check is failed.
   */
  public void updateEventOwner(CallerContext ccxt, EventInstanceID instanceID, String owner, EventAnnotation eAnnotation) throws EventManagerUpdateException, EventStaleException
    {
      if( (ccxt != null) && (instanceID != null) && (owner != null))
      {
	Connection	conn = null;
	long startTime=0;
	long ruleStartTime=0;
	long ruleEndTime=0;
	long endTime=0;
	if(s_log.isDebugEnabled())startTime = System.currentTimeMillis();
        try{
	  conn = getConnection(ccxt);
        }catch(EventManagerException me) {
          throw new EventManagerUpdateException(me);
        }

	DetailedEvent    repoEvent=null;
        try{
	  // First get latest version of the event.
	  repoEvent =getDetailedEvent(ccxt, instanceID, false, true);

	  performStaleCheck(repoEvent, instanceID);

	  repoEvent.setOwner(ccxt, owner);

	  if(ccxt.getAutoGenerateAnnotation()) {
	    if(s_log.isDebugEnabled())s_log.debug("Method updateEventOwner(EventInstanceID, String): Event instance = " + instanceID.getEventInstanceGUID()+". Generating system annotation");
	    generateSysAnnotForOwner(ccxt, repoEvent);
	  }
	  if(eAnnotation != null) {
	    if(s_log.isDebugEnabled())s_log.debug("Method updateEventOwner(EventInstanceID, String): Adding user supplied comment annotation.");
	    eAnnotation.setAnnotateDate(repoEvent.getRepoDate());
	    repoEvent.addAnnotation(eAnnotation);
	  }
	  repoEvent.updateModifiedDate();

	  if(s_log.isDebugEnabled()) {
	    s_log.debug("Method updateEventOwner(EventInstanceID, String): Event ready for rules processing: "+repoEvent.toString());
	    ruleStartTime = System.currentTimeMillis();
	  }

	  mEventRuleEngine.execute(repoEvent, conn, true);

	  if(s_log.isDebugEnabled())ruleEndTime=System.currentTimeMillis();

	  // Reload the event after rule processing.
	  getDetailedEvent(ccxt, instanceID, true, false);

	  if(s_log.isDebugEnabled()) {
	    endTime=System.currentTimeMillis();
	    s_log.debug("Method updateEventOwner(): Time taken (ms) =" + (endTime-startTime));
	    s_log.debug("Method updateEventOwner(): Rule processing Time taken (ms) =" + (ruleEndTime-ruleStartTime));
	  }
        } catch(EventManagerException e) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEventOwner(EventInstanceID, String): Failed to get detailed event for event instance = "+instanceID.getEventInstanceGUID(),e);
	  throw new EventManagerUpdateException(e);
        } catch(SQLException se) {
          if(s_log.isDebugEnabled()) s_log.debug("Method updateEventOwner(EventInstanceID, String): Failed to apply event rule for event instance = "+instanceID.getEventInstanceGUID(),se);
	  int sqlcode = se.getErrorCode();
	  String sqlErrMsg = se.getMessage();
	  if( sqlcode != 20390 && sqlcode != 20391 && sqlcode != 20392 && sqlcode != 20393 )
	    throw new EventManagerUpdateException(se);
	  ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
	  throw new EventManagerUpdateException(exMsg,se);
        }
      }
      else
      {
	if(s_log.isDebugEnabled())s_log.debug("Method updateEventOwner(EventInstanceID, String): context or event instance or owner is null.");
	throw new MissingArgumentException("One or more parameter to method EventManager.updateEventOwner(): CallerContext, EventInstanceID, owner - is either null or empty.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", new String[] {"EventManager.updateEventOwner(): CallerContext, EventInstanceID, owner"}, null);
      }
    } // end of updateEventOwner()

} // end class
