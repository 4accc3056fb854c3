package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.core.model.events.rulefwk.ruleengine.EventRuleEngineFacade;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Adapter class that provides an interface to the repository
 * procedures that publish and delete events.
 */
public class EventAdapter
{
  private static final Log4jLogger s_log =
    Log4jLogger.getLogger("core.events.evtmodel.EventAdapter");

  private static final String MGMT_EVENT_OBJ         = "MGMT_EVENT_OBJ";
  private static final String MGMT_ANY_GUID_ARRAY    = "MGMT_ANY_GUID_ARRAY";

  /**
   * Publishes the event specified in the DetailedEvent object.
   * The published event is committed based on the caller context details.
   * @param callerContext - caller context object used for retrieving jdbc connection
   * @param event - to publish, which includes full details (from toPLSQLObject)
   * @return The event instance guid for the event.
   * @throws EventOperationFailedException - thrown when the connection could
   *            not be obtained or the publish operation failed.
   */
  public static String publish(        CallerContext callerContext,
                                       DetailedEvent event)
                                       throws EventOperationFailedException
  {
    final String METHOD = "publish()";

    String genericPublishSQL  = "BEGIN ? := mgmt_event_adapter.publish_event(p_event => ?); END;";
    String metricAlertSQL     = "BEGIN ? := mgmt_event_adapter.publish_metric_alert(p_event => ?); END;";
    OracleCallableStatement stmt = null;

    if (callerContext == null || event == null)
    {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": CallerContext or Event is null.");

      throw new MissingArgumentException("One or more parameter to method EventAdapter.publish(): CallerContext, DetailedEvent - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[]{"EventAdapter.publish(): CallerContext, DetailedEvent"},null);
    }

    Connection conn = null;
    boolean isCommitted = false;
    boolean autoCommitFlag = true;
    try {
      // Retrieve the repository connection using caller context details
      conn = EventUtility.getConnection(callerContext);
      autoCommitFlag = conn.getAutoCommit();

    } catch (SQLException se) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to get connection.", se);

      throw new EventOperationFailedException(se);
    }

    if(s_log.isDebugEnabled()){
      s_log.debug("Event object ready for publish="+event.toString());}

    try {
      if (  event.getEventType().equalsIgnoreCase("metric_alert"))
      {
          stmt = (OracleCallableStatement)conn.prepareCall(metricAlertSQL);
      }
      else
      {
        stmt = (OracleCallableStatement)conn.prepareCall(genericPublishSQL);
      }

      stmt.setSTRUCT(2, event.toPLSQLObject(conn, true));
      stmt.registerOutParameter(1, OracleTypes.RAW);
      stmt.execute();

      // Get the event ID returned by the publish call
      RAW evtID = stmt.getRAW(1);

      //if connection activity reused and auto commit was not enabled, then
      //we must explicitly do a commit as required.

      if (callerContext.getAutoCommit() && autoCommitFlag == false)
      {
        conn.commit();
        isCommitted = true;
      }

      return evtID.stringValue();
    }
    catch (SQLException se) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to publish event.  Error: "+ se.toString(), se);

      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if(sqlcode == 20390 ||
        sqlcode == 20391 ||
        sqlcode == 20392 ||
        sqlcode == 20393)
      {
        // parse the given exception and throw exception message
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventOperationFailedException(exMsg,se);
      }
      else
      {
        // Use exception as usual
        throw new EventOperationFailedException(se);
      }
    } finally {
      //if connection activity reused and auto commit was not enabled, then
      //cleanup the transaction if it wasn't already committed.
      if(callerContext.getAutoCommit() && autoCommitFlag==false && isCommitted==false)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }

      //close statement
      JDBCUtil.close(stmt);
    }
  }

  /**
   * API to publish user defined event.
   *
   *Important Note - The published event is committed based on the caller context details.
   *
   * @param callerContext - caller context object used for retrieving jdbc connection.
   * @param event - to publish, which includes full details (from toPLSQLObject)
   * @return The event instance guid for the event.
   * @throws EventOperationFailedException - thrown when the connection could
   *            not be obtained, the detailed event could not be constructed
   *            or the publish operation failed.
   */
  public static String   publishUserDefEvent(CallerContext callerContext,
                                             DetailedEvent event)
                                             throws EventOperationFailedException
  {
    final String METHOD = "publishUserDef()";

    // generic publish sql string
    String genericPublishSQL  = "BEGIN mgmt_event_adapter.process_generic_userdef(?, ?, ?); END;";
    OracleCallableStatement stmt = null;

    if (callerContext == null || event == null)
    {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": CallerContext or Event is null.");

      throw new MissingArgumentException("One or more parameter to method EventAdapter.publishUserDefEvent(): CallerContext, DetailedEvent - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[]{"EventAdapter.publishUserDefEvent(): CallerContext, DetailedEvent"},null);
    }

    // Only generic_userdef type event is supported
    if ( !event.getEventType().equalsIgnoreCase("generic_userdef"))
    {
        throw new LocalizedIllegalArgumentException("Unsupported event type for publish. Event type should be generic_userdef.",
                                          "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                          "EVEM_UNSUPPORTED_EVENT_TYPE",
                                          null, null);
    }

    Connection conn = null;
    boolean isCommitted = false;
    boolean autoCommitFlag = true;
    try {
      // Retrieve the repository connection using caller context details
      conn = EventUtility.getConnection(callerContext);
      autoCommitFlag = conn.getAutoCommit();

    } catch (SQLException se) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to get connection.", se);

      throw new EventOperationFailedException(se);
    }

    if(s_log.isDebugEnabled())
      s_log.debug("Method "+ METHOD + ": Received event object="+event.toString());

    try {

      stmt = (OracleCallableStatement)conn.prepareCall(genericPublishSQL);
      stmt.setSTRUCT(1, event.toPLSQLObject(conn, true));
      stmt.registerOutParameter(2, OracleTypes.STRUCT, MGMT_EVENT_OBJ);
      stmt.registerOutParameter(3, OracleTypes.NUMBER);
      stmt.execute();

      // Get scn returned from plsql call.
      long scn = stmt.getLong(3);

      // Now get the processed event back from plsql call along with the output parameter and
      // map it to DetailedEvent.
      STRUCT eventObj = stmt.getSTRUCT(2);
      DetailedEvent dtEvtObj = null;
      if (eventObj != null)
      {
        dtEvtObj = DetailedEvent.createDetailedEvent(eventObj, scn);
      }
      else
      {
        if(s_log.isDebugEnabled())
          s_log.debug("Method "+ METHOD + ": Failed to get detailed event for publish.");

        // Failed to get detailed event.
        throw new EventOperationFailedException("Failed to get detailed user defined event for publish.",
                                                "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                "USER_DEF_EVENT_GET_FAILED",
                                                null, null, 200006);
      }

      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Event ready for rules processing: "+dtEvtObj.toString());

      EventRuleEngineFacade eventRuleEngine = new EventRuleEngineFacade();
      eventRuleEngine.execute(dtEvtObj, conn,false);

      //if connection was reused and autocommit was not enabled, then
      //we explicitly do a commit
      if (callerContext.getAutoCommit() && autoCommitFlag == false)
      {
        conn.commit();
        isCommitted = true;
      }

      // Get the event instance guid from the processed event
      EventInstanceID instanceID = dtEvtObj.getInstanceID();

      // Inform cache manager that the processed event was modified.
      CacheManager.handleEventModified(instanceID.getEventInstanceGUID());

      return instanceID.getEventInstanceGUID();
    }
    catch (EventMetadataUnavailableException ue) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to construct detailed event, metadata unavailable. Error: "+ ue.getMessage(), ue);

        throw new EventOperationFailedException(ue);
    }
    catch (EventInstantiationFailException ie){
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to construct detailed event, instantiation failed. Error: "+ ie.getMessage(), ie);

        throw new EventOperationFailedException(ie);
    }
    catch (SQLException se) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to publish event.  Error: "+ se.toString(), se);

      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if(sqlcode == 20390 ||
        sqlcode == 20391 ||
        sqlcode == 20392 ||
        sqlcode == 20393)
      {
        // parse the given exception and throw exception message
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventOperationFailedException(exMsg,se);
      }
      else
      {
        // Use exception as usual
        throw new EventOperationFailedException(se);
      }
    } finally {
      //if connection is reused  and autocommit was not enabled, then
      //cleanup the transaction if it wasn't already committed.
      if( callerContext.getAutoCommit() && autoCommitFlag == false && isCommitted == false)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }

      //cleanup statement
      JDBCUtil.close(stmt);
    }
  }


  /**
   * API to delete events associated with a source object. Provides ability
   * to delete only specific eventTypes or all events associated with the source object.
   *
   * @param callerContext - callerContext - caller context object used for retrieving jdbc connection.
   * @param eventType - delete only specified event type or delete all events
   *                    when eventType is passed as null
   * @param sourceInfo - Information about source object which is associated
   *                     with the events to be deleted. Object type
   *                     and object ID should be set in SourceInfo object.
   */
  public static void delete( CallerContext callerContext,
                             String eventType,
                             SourceInfo sourceInfo)
                             throws EventOperationFailedException
  {
    final String METHOD = "delete()";

    String sql = "BEGIN mgmt_event_manager.delete_events("+
                       "p_source_obj_type => ?, " +
                       "p_source_obj_id => ?, " +
                       "p_event_type => ?); " +
                 "END;";
    OracleCallableStatement stmt = null;

    if (callerContext == null || sourceInfo == null)
    {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": CallerContext or SourceInfo  is null.");

      throw new MissingArgumentException("One or more parameter to method EventAdapter.delete(): CallerContext, SourceInfo - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[]{"EventAdapter.delete(): CallerContext, SourceInfo"},null);
    }

    Connection conn = null;
    boolean isCommitted = false;
    boolean autoCommitFlag = true;
    try {
      // Retrieve the repository connection using caller context details
      conn = EventUtility.getConnection(callerContext);
      autoCommitFlag = conn.getAutoCommit();

    } catch (SQLException se) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to get connection.", se);

      throw new EventOperationFailedException(se);
    }

    try {

      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      //Event type can be null.
      if(eventType!=null)
        stmt.setString(3,eventType);
      else
        stmt.setString(3,null);

      stmt.setString(1, sourceInfo.getObjectType());
      stmt.setRAW(2, new RAW(RAW.hexString2Bytes(sourceInfo.getObjectID())));
      stmt.execute();

      //if connection is reused and auto commit was not enabled, then
      //we explicitly do a commit
      if (callerContext.getAutoCommit() && autoCommitFlag == false)
      {
        conn.commit();
        isCommitted = true;
      }
    }
    catch (SQLException se) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to send delete event signal.  Error: "+ se.toString(), se);

      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if(sqlcode == 20390 ||
        sqlcode == 20391 ||
        sqlcode == 20392 ||
        sqlcode == 20393)
      {
        // parse the given exception and throw exception message
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventOperationFailedException(exMsg,se);
      }
      else
      {
        // Use exception as usual
        throw new EventOperationFailedException(se);
      }
    } finally {
      //if connection is reused  and autocommit was not enabled, then
      //cleanup the transaction if it wasn't already committed.
      if( callerContext.getAutoCommit() && autoCommitFlag == false && isCommitted == false)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }

      //cleanup statement
      JDBCUtil.close(stmt);
    }
  }

  /**
   * API to delete events associated with the given event type and event instance guids.
   *
   * @param callerContext - caller context object used for retrieving jdbc connection.
   * @param eventTypeName  - Name of the event type for which triggered events
   *                         need to be deleted.
   * @param evtInstanceGuids  - List of event instance guids for the specified
   *                            event type.
   *
   * @throws EventOperationFailedException - thrown when delete connection
   *                                         could not be established or
   *                                         the delete operation failed.
   * @throws MissingArgumentException - thrown when null or empty value
   *                                    is passed for any of the mandatory
   *                                    method parameters.
   */

  public static void delete( CallerContext callerContext,
                             String eventTypeName,
                             List<String> evtInstanceGuids)
                             throws EventOperationFailedException
  {
    final String METHOD = "delete(List<String>)";

    String sql = "BEGIN mgmt_event_manager.delete_events("+
                       "p_event_type => ?, " +
                       "p_sys_event_ids => ?); "+
                 "END;";

    OracleCallableStatement stmt = null;

    if (callerContext == null || eventTypeName == null ||
        eventTypeName.equals("") || evtInstanceGuids == null ||
        evtInstanceGuids.size() == 0)
    {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": CallerContext or EventType or EventID  is null.");

      throw new MissingArgumentException("One or more parameter to method EventAdapter.delete(): CallerContext, eventTypeName, List<String> - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                         "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[]{"EventAdapter.delet(): CallerContext, eventTypeName, List<String>"},null);
    }

    Connection conn = null;
    ArrayDescriptor  EV_ID_GUID_ARRAY_DESC = null;
    ARRAY   evIdArray                      = null;
    boolean isCommitted = false;
    boolean autoCommitFlag = true;

    try {
      // Retrieve the repository connection using caller context details
      conn = EventUtility.getConnection(callerContext);
      autoCommitFlag = conn.getAutoCommit();

    } catch (SQLException se) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Connection is null.", se);

      throw new EventOperationFailedException(se);
    }

    try {

      EV_ID_GUID_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_ANY_GUID_ARRAY, conn);
      Object[] evtIds = new Object[evtInstanceGuids.size()];
      for (int i=0; i < evtInstanceGuids.size(); i++) {

        String guid = evtInstanceGuids.get(i);
        evtIds[i] = RAW.hexString2Bytes(guid);
      }
      evIdArray = new ARRAY(EV_ID_GUID_ARRAY_DESC, conn, evtIds);

      stmt = (OracleCallableStatement)conn.prepareCall(sql);
      stmt.setString (1, eventTypeName);
      stmt.setARRAY(2, evIdArray);
      stmt.execute();

      //if connection is reused and auto commit was not enabled, then
      //we explicitly do a commit
      if (callerContext.getAutoCommit() && autoCommitFlag == false)
      {
        conn.commit();
        isCommitted = true;
      }
    }
    catch (SQLException se) {
      if(s_log.isDebugEnabled())
        s_log.debug("Method "+ METHOD + ": Failed to send delete event signal.  Error: "+ se.toString(), se);

      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      if(sqlcode == 20390 ||
        sqlcode == 20391 ||
        sqlcode == 20392 ||
        sqlcode == 20393)
      {
        // parse the given exception and throw exception message
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventOperationFailedException(exMsg,se);
      }
      else
      {
        // Use exception as usual
        throw new EventOperationFailedException(se);
      }
    } finally {
      //if connection is reused  and autocommit was not enabled, then
      //cleanup the transaction if it wasn't already committed.
      if( callerContext.getAutoCommit() && autoCommitFlag == false && isCommitted == false)
      {
        JDBCUtil.forceTransactionRollback(conn);
      }

      //cleanup statement
      JDBCUtil.close(stmt);
    }
  }
}
