package oracle.sysman.core.model.events.evtmodel.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.RAW;
import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.IEventSource;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.metadata.SourceObjType;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 *  EM Event Fault Module Utility Class ::
 *
 *  It provides utility methods to generate event GUID, checking user privileges,
 *  converting locale oriented message, parsing exception message string, validating string inputs
 *  obtaining connection object etc.
 * 
 */

public class EventUtility
{
  // public constants to specify user privilege check during event based operations.
  public static final String EVENT_FULL_PRIV = "FULL_EVENT";
  public static final String EVENT_VIEW_PRIV = "VIEW_EVENT";
  private static final Log4jLogger s_log = Log4jLogger.getLogger("events.evtmodel.EventUtility");

  // The following error codes are the one's associated with the PL/SQL Stored proc calls
  public static final int EVENT_METADATA_ERR_CODE = 20390;
  public static final int EVENT_PUBLISH_ERR_CODE = 20391;
  public static final int EVENT_MANAGER_ERR_CODE = 20392;
  public static final int EVENT_MISC_ERR_CODE = 20393;

  // The following constants are used to identify "categories" of errors while using the Event API
  public static final int EVENT_STALE_ERR_CODE = 200001;
  public static final int EVENT_BULK_ERR_CODE = 200002;
  public static final int EVENT_METADATA_UNAVAIL_ERR_CODE = 200003;
  public static final int EVENT_OPR_FAIL_ERR_CODE = 200004;
  public static final int EVENT_METADATA_OPR_ERR_CODE = 200005;
  public static final int EVENT_CREATE_FAIL_ERR_CODE = 200006;
  public static final int EVENT_PRIV_ERR_CODE = 200007;

  /**
   * Whole-string pattern: letters and digits, comma, colon, hyphen, apostrophe and space.
   * \p{Alnum} covers US-ASCII only unless Unicode character classes are enabled.
   */
  public static final String REGEXP_RESSTATE_CATTRIB_CVIEW = "(\\p{Alnum}|,|:|-|\'| )+";
  /**
   * Same set as above plus backslash and forward slash, used for user-defined event names, objects
   * and messages.
   */
  public static final String REGEXP_UDE_NAME_VAL_MSG = "(\\p{Alnum}|,|:|-|\'| |\\\\|/)+";

  /**
   * Names of database collection types, resolved on the given connection by ArrayDescriptor and
   * registerOutParameter.
   */
  private static final String MGMT_ANY_GUID_ARRAY = "MGMT_ANY_GUID_ARRAY";
  private static final String MGMT_SHORT_STRING_ARRAY = "MGMT_SHORT_STRING_ARRAY";
  private static final String MGMT_EV_PAIR_ARRAY = "MGMT_EV_PAIR_ARRAY";
  private static final String MGMT_TARGET_GUID_ARRAY = "MGMT_TARGET_GUID_ARRAY";
  private static Object m_lockObj = new Object();
  /**
   * Shared by all callers. Every method in this class that obtains a connection from it also
   * closes that connection.
   */
  private static IConnectionServiceWrapper conWrapper = new ConnectionServiceWrapper();

  /**
   *  Method: genEventID
   *  Parameters: String type identifier(non-null/non-empty), LinkedHashMap of type mapping: <type_val, val>
   *  Return: String event instance GUID.
   *  Throws: EventOperationFailedException
   *
   * @param eventType identifier for the type of event
   * @param identifiers Map containing one or more event type attributes and their associated values that help
   *                    in uniquely determining the event
   * @return String event instance GUID as a HexString.
   * @throws EventOperationFailedException
   */
  public static String genEventID(String eventType, LinkedHashMap<String,String> identifiers) throws EventOperationFailedException
  {
    // Validate parameters
    if(eventType == null || eventType.length() == 0)
    {
      // Only the event type is required. A null or empty identifier map is allowed and sends a
      // NULL pair array.
      throw new LocalizedIllegalArgumentException("One or more parameter to method is either null or empty."
          , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }

    Connection conn = null;
    EMExecutionContext execCtx = null;
    ArrayDescriptor EV_PAIR_ARRAY_DESC = null;
    oracle.jdbc.OracleCallableStatement cStmt = null;
    String sqlString;
    String eventID=null;

    // The finally block closes the prepared statement.
    try
    {
      // Get execution context and connection
      execCtx = EMExecutionContext.getExecutionContext();
      // This connection belongs to the execution context. Only the statement is closed in finally,
      // never this connection.
      conn =  execCtx.getConnection();

      if(conn == null)
      {
        if(s_log.isDebugEnabled())
        {
          s_log.debug("getEventID(): connection is null.");
        }
        throw (new LocalizedIllegalArgumentException("Connection is null.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CONNECTION_ERROR", null, null));
      }

      EV_PAIR_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_EV_PAIR_ARRAY, conn);

      ARRAY evPairArray = null;
      Iterator it = null;

      // If the Map with the source type identifiers is not null then create a array of EV_PAIR_TYPEs
      if ( identifiers != null && identifiers.size() > 0)
      {
        // Get the keys of the linked hashmap; linked hash map too as it is important we maintain ordering between time of creation of the hashmap
        // to its usage during generation of the GUID
        it = identifiers.keySet().iterator();
        // Get the EV_PAIR object array (EVENT_TYPE, EVENT_TYPE_VALUE)
        Object[][] evPairs = new Object[identifiers.keySet().size()][2];     // sized to the number of keys in source identifiers

        // Rows follow the map's insertion order. Callers must insert identifiers in a consistent
        // order so that the same pair sequence reaches the GUID function.
        int i=0;
        while (it.hasNext())
        {
          Object key = it.next();
          // Store key as the first member of the EV_PAIR object: event type
          evPairs[i][0] = key;

          // Get value and store it as the second member of the EV_PAIR object: event type value
          Object val = identifiers.get(key);
          evPairs[i][1] = val;
          i++;
        }
        // Each two-element row becomes one element of the array: the identifier name first, then
        // its value.
        evPairArray = new ARRAY(EV_PAIR_ARRAY_DESC,conn, evPairs);
      }
      // Call our PL/SQL function to generate the provided event instance GUID
      sqlString = "BEGIN ? := EM_EVENT_UTIL.get_event_guid(?, ?); END;";  // <package name>.<function name>

      //execute the statement
      cStmt = (oracle.jdbc.OracleCallableStatement)conn.prepareCall(sqlString);

      cStmt.setString(2, eventType);
      // Null when no identifiers were given, in which case the function receives NULL for the pair
      // array.
      cStmt.setARRAY(3, evPairArray);
      cStmt.registerOutParameter(1, oracle.jdbc.OracleTypes.RAW);
      cStmt.execute();

      // The RAW is rendered as a hex string, the same form the other methods here accept as event
      // instance IDs.
      RAW eventGuidRaw = cStmt.getRAW(1);
      eventID = eventGuidRaw.stringValue();
    }
    catch (SQLException se)
    {
      throw new EventOperationFailedException (se);
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }

    return eventID;
  }

  /**
   * Method: hasPriv(Connection conn, String usrID, String eventInstanceID)
   * This method allows a user to check if he/she has full(owner-level) privilege on a particular event.
   * This method internally does a PL/SQL function call  to the EM_EVENT_MANAGER.has_priv function to check user privileges.
   *
   * @param conn Connection to DB
   * @param usrID EM-Console user name, which is the owner name for the event.
   * @param eventInstanceID is the GUID that identifies this unique interval of this event. This is a HexString
   * @return boolean result on privilege check. True if owner.
   * @throws EventOperationFailedException
   */
  public static boolean hasPriv(Connection conn, String usrID, String eventInstanceID) throws EventOperationFailedException {
    return hasPriv(conn, usrID, eventInstanceID, EVENT_FULL_PRIV);
  }


  /**
   * Method: hasPriv(String usrID, String eventInstanceID)
   * This method allows a user to check if he/she has full(owner-level) privilege on a particular event.
   * This method internally does a PL/SQL function call  to the EM_EVENT_MANAGER.has_priv function to check user privileges.
   *
   * @param usrID EM-Console user name, which is the owner name for the event.
   * @param eventInstanceID is the GUID that identifies this unique interval of this event. This is a HexString
   * @return boolean result on privilege check. True if owner.
   * @throws EventOperationFailedException
   */
  public static boolean hasPriv(String usrID, String eventInstanceID) throws EventOperationFailedException {
    return hasPriv(usrID, eventInstanceID, EVENT_FULL_PRIV);
  }
  
  /**
   * Method: hasPriv(String usrID, String eventInstanceID, String privName)
   * This method allows a user to check what privilege he/she has on a particular event.
   * This method internally does a PL/SQL function call  to the EM_EVENT_MANAGER.has_priv function to check user privileges.
   *
   * @param usrID EM-Console user name is the owner name for the event.
   * @param eventInstanceID is the GUID that identifies this unique interval of this event. This is a HexString
   * @param privName is the privilege name could be: EVENT_FULL_PRIV or EVENT_VIEW_PRIV
   * @return boolean result on privilege check. True if user has required privilege.
   * @throws EventOperationFailedException
   */
  public static boolean hasPriv(String usrID, String eventInstanceID, String privName) throws EventOperationFailedException {

    Connection conn = null;
    try {
      // This overload owns the connection from conWrapper and closes it in finally, after the
      // delegate has already closed its statement.
      conn = conWrapper.getConnection();
      return hasPriv(conn, usrID, eventInstanceID, privName);
    } catch (SQLException se) {      
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method hasPriv(String, String, String): Error during getting connection." + se.getMessage(), se);
      }
      throw new EventOperationFailedException (se);
    } finally {
      JDBCUtil.close(conn);
    }
  }
  
  /**
   * Method: hasPriv(Connection conn, String usrID, String eventInstanceID, String privName)
   * This method allows a user to check what privilege he/she has on a particular event.
   * This method internally does a PL/SQL function call  to the EM_EVENT_MANAGER.has_priv function to check user privileges.
   *
   * @param conn Connection to DB
   * @param usrID EM-Console user name is the owner name for the event.
   * @param eventInstanceID is the GUID that identifies this unique interval of this event. This is a HexString
   * @param privName is the privilege name could be: EVENT_FULL_PRIV or EVENT_VIEW_PRIV
   * @return boolean result on privilege check. True if user has required privilege.
   * @throws EventOperationFailedException
   */
  public static boolean hasPriv(Connection conn, String usrID, String eventInstanceID, String privName) throws EventOperationFailedException
  {
    // Every argument must be non-null and non-empty, and privName must be EVENT_FULL_PRIV or
    // EVENT_VIEW_PRIV. Otherwise LocalizedIllegalArgumentException is thrown before any database
    // call.
    OracleCallableStatement cStmt = null;
    String sqlString;

    // Validate parameters
    if(usrID == null || eventInstanceID == null || privName == null || usrID.length() == 0 || eventInstanceID.length() == 0 ||
        privName.length() == 0 || conn == null)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method hasPriv(Conn, String, String, String): userID or instance ID or priv name or connection is null or empty.");
      }
      throw new LocalizedIllegalArgumentException("One or more parameter to method is either null or empty."
          , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }

    // Validate privilege name and check if it equals "FULL_EVENT" or "VIEW_EVENT"
    // Other privileges are not meant to be checked.
    if(!privName.equals(EVENT_FULL_PRIV) && !privName.equals(EVENT_VIEW_PRIV))
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method hasPriv(Conn, String, String, String): Invalid privilege name: "+ privName);
      }
      throw new LocalizedIllegalArgumentException("Unknown privilege name."
          , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "UNKNOWN_PRIV_NAME", null, null);
    }

    // The finally block closes the prepared statement.
    try
    {
      sqlString = "BEGIN ? := EM_EVENT_MANAGER.has_priv(?, ?, ?); END;";

      cStmt = (oracle.jdbc.OracleCallableStatement) conn.prepareCall(sqlString);
      cStmt.setString(2, usrID);
      cStmt.setString(3, privName);
      // The instance ID must be a hex string; it is converted to bytes and bound as RAW.
      cStmt.setRAW(4, new RAW(RAW.hexString2Bytes(eventInstanceID)));
      cStmt.registerOutParameter(1, java.sql.Types.NUMERIC);
      cStmt.execute();
      // Any nonzero result means the privilege is held, and zero means it is not.
      long privStatus = cStmt.getLong(1);
      return (privStatus != 0);
    }
    catch (SQLException se)
    {
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      // Codes 20390 to 20393 come from the event PL/SQL calls, and their message carries a
      // bracketed NLS id and arguments that are parsed into an ExceptionMessage. Any other code is
      // wrapped unchanged.
      if( sqlcode == EVENT_METADATA_ERR_CODE ||
          sqlcode == EVENT_PUBLISH_ERR_CODE ||
          sqlcode == EVENT_MANAGER_ERR_CODE ||
          sqlcode == EVENT_MISC_ERR_CODE )
      {
        // Parse the exception string and populate ExceptionMessage object
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventOperationFailedException(exMsg, se);
      }
      else
      {
        throw new EventOperationFailedException(se);
      }
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }
  }

  /**
   * Method: hasViewPriv(Connection conn, String usrID, String eventInstanceID)
   * This method allows a user to check if he/she has VIEW_EVENT privilege on a particular event.
   *
   * @param conn Connection to DB
   * @param usrID EM-Console user name.
   * @param eventInstanceID is the GUID that identifies this unique interval of this event. This is a HexString
   * @return boolean result on privilege check. True if user has view privilege.
   * @throws EventOperationFailedException
   */
  public static boolean hasViewPriv(Connection conn, String usrID, String eventInstanceID) throws EventOperationFailedException {
    return hasPriv(conn, usrID, eventInstanceID, EVENT_VIEW_PRIV);
  }

  /**
   * Method: hasViewPriv(String usrID, String eventInstanceID)
   * This method allows a user to check if he/she has VIEW_EVENT privilege on a particular event.
   *
   * @param usrID EM-Console user name.
   * @param eventInstanceID is the GUID that identifies this unique interval of this event. This is a HexString
   * @return boolean result on privilege check. True if user has view privilege.
   * @throws EventOperationFailedException
   */
  public static boolean hasViewPriv(String usrID, String eventInstanceID) throws EventOperationFailedException {
    return hasPriv(usrID, eventInstanceID, EVENT_VIEW_PRIV);
  }

  /**
   * Method: hasUDEPublishPriv(Connection conn, String usrID, String targetGUID)
   * This method allows a user to check if he/she has PUBLISH UDE Priv.
   *
   * @param conn Connection to DB
   * @param usrID EM-Console user name, who is trying to publish a UDE.
   * @param targetGUID target GUID as a HexString, may be null or empty
   * @return boolean result on privilege check. True if User has Priv.
   * @throws EventOperationFailedException
   */
  public static boolean hasUDEPublishPriv(Connection conn, String usrID, String targetGUID) throws EventOperationFailedException{

    // targetGUID is optional. Only the connection and the user name are required.
    if(conn == null || usrID == null || usrID.length() == 0 ){
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method hasUDEPublishPriv(Conn, String, String): userID or connection is null or empty.");
      }
      throw new LocalizedIllegalArgumentException("One or more parameter to method is either null or empty."
          , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }
    OracleCallableStatement cStmt = null;
    String sqlString;
    
    try { 
      sqlString = "BEGIN ? := EM_EVENT_MANAGER.has_publish_ude_priv(?, ?); END;";
      cStmt = (oracle.jdbc.OracleCallableStatement) conn.prepareCall(sqlString);
      cStmt.setString(2, usrID);
      // A null or empty target GUID is bound as a NULL RAW.
      if(targetGUID != null && !targetGUID.equals("")) {
        cStmt.setRAW(3, new RAW(RAW.hexString2Bytes(targetGUID)));
      }
      else {
        cStmt.setRAW(3, null);
      }
      cStmt.registerOutParameter(1, java.sql.Types.NUMERIC);
      cStmt.execute();
      long privStatus = cStmt.getLong(1);
      return (privStatus != 0);
    }
    catch (SQLException se)
    {
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      // Same error-code mapping as hasPriv: event PL/SQL codes get a parsed ExceptionMessage, and
      // everything else is wrapped as is.
      if( sqlcode == EVENT_METADATA_ERR_CODE ||
          sqlcode == EVENT_PUBLISH_ERR_CODE ||
          sqlcode == EVENT_MANAGER_ERR_CODE ||
          sqlcode == EVENT_MISC_ERR_CODE )
      {
        // Parse the exception string and populate ExceptionMessage object
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventOperationFailedException(exMsg, se);
      }
      else
      {
        throw new EventOperationFailedException(se);
      }
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }    
  }
  
  
  /**
   * Method: hasUDEPublishPriv(String usrID, String targetGUID)
   * This method allows a user to check if he/she has PUBLISH UDE Priv.
   *
   * @param usrID EM-Console user name, who is trying to publish a UDE.
   * @param targetGUID target GUID as a HexString, may be null or empty
   * @return boolean result on privilege check. True if User has Priv.
   * @throws EventOperationFailedException
   */
  public static boolean hasUDEPublishPriv(String usrID, String targetGUID) throws EventOperationFailedException {
    // The execution-context connection is not closed here, unlike the conWrapper overloads, which
    // close theirs.
    Connection conn = getConnection();
    return hasUDEPublishPriv(conn, usrID, targetGUID);
  }

  /**
   * Method: getRuleOwnerList(DetailedEvent dtEvent)
   * This method return the ordered list of UIDs as String of owners for a particular event - corresponding to the selection of list
   * of rules for this event.
   * If the event does not already carry the list, it is obtained by calling PL/SQL function EM_EVENT_MANAGER.get_rule_owners_withpriv.
   *
   * @param dtEvent the event whose rule owners are requested
   * @return List of ordered owners.
   * @throws EventOperationFailedException
   */
  public static List<String> getRuleOwnerList(DetailedEvent dtEvent) throws EventOperationFailedException {

    Connection conn = null;
    try {
      // The connection from conWrapper is owned here and closed in finally, whichever way the
      // delegate returns.
      conn = conWrapper.getConnection();
      return getRuleOwnerList(conn, dtEvent);
    } catch (SQLException se) {      
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method getRuleOwnerList(DetailedEvent): Error during getting connection." + se.getMessage(), se);
      }
      throw new EventOperationFailedException (se);
    } finally {
      JDBCUtil.close(conn);
    }
  }
  /**
   * Method: getRuleOwnerList(Connection conn, DetailedEvent dtEvent)
   * This method return the ordered list of UIDs as String of owners for a particular event - corresponding to the selection of list
   * of rules for this event.
   * If the event does not already carry the list, it is obtained by calling PL/SQL function EM_EVENT_MANAGER.get_rule_owners_withpriv.
   *
   * @param conn - Connection to the DB
   * @param dtEvent the event whose rule owners are requested
   * @return List of ordered owners.
   * @throws EventOperationFailedException
   */

  public static List<String> getRuleOwnerList(Connection conn, DetailedEvent dtEvent) throws EventOperationFailedException
  {
    List<String> retInstances = null;
    String sqlString;
    OracleCallableStatement cStmt = null;

    // Validate parameters
    if( dtEvent == null || conn == null)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method getRuleOwnerList(Connection, DetailedEvent): instance ID is null or empty.");
      }
      throw new LocalizedIllegalArgumentException("One or more parameter to method is either null or empty."
          , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }

    try
    {
      // A list the event already carries is returned as is, with no database call. Only a null
      // list triggers the repository lookup.
      retInstances = dtEvent.getPrivRuleOwners();
      if(retInstances == null) {
        if(s_log.isDebugEnabled()) {
          s_log.debug("Method getRuleOwnerList(Connection, DetailedEvent): Rule owner list is null in DetailedEvent, trying to get from repository");
        }
        ArrayDescriptor ANY_GUID_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_ANY_GUID_ARRAY, conn);
        ARRAY tgtGUIDArr = null;
        // Only the first getTargetCount() entries of getTargetGUIDS() are sent, so that list must
        // hold at least that many hex strings. A count of zero sends a NULL typed
        // MGMT_ANY_GUID_ARRAY instead.
        int tgtCount = dtEvent.getTargetCount();
        if(tgtCount > 0) {
          Object[] tgtGUIDS = new Object[tgtCount];
          List<String> guids = dtEvent.getTargetGUIDS();
          for(int i = 0; i < tgtCount; i++){
            String tGuid = guids.get(i);
            tgtGUIDS[i] = RAW.hexString2Bytes(tGuid);
          }
          tgtGUIDArr = new ARRAY(ANY_GUID_ARRAY_DESC,conn, tgtGUIDS);
        }
        IEventSource sourceInfo = dtEvent.getEventSourceInfo();
        SourceObjType sObjType = sourceInfo.getSourceObjType();
        
        String objID = sourceInfo.getObjectID();
        RAW sObjID = null;
        // A null or empty object ID is bound as a NULL RAW.
        if(objID != null && !objID.equals("")) {
          sObjID = new RAW(RAW.hexString2Bytes(objID));
        }
        // The instance GUID must be a non-null hex string, since it is converted to RAW below.
        String eventInstanceID = dtEvent.getInstanceID().getEventInstanceGUID();
        String owner = null;
        // getOwnerLabel() must not be null. An empty label is sent as NULL.
        if(!dtEvent.getOwnerLabel().equals("")) {
          owner = dtEvent.getOwnerLabel();
        }
        sqlString = "BEGIN ? := EM_EVENT_MANAGER.get_rule_owners_withpriv(?, ?, ?, ?, ?, ?); END;";  // <package name>.<function name>

        //execute the statement
        cStmt = (oracle.jdbc.OracleCallableStatement)conn.prepareCall(sqlString);
        if(tgtGUIDArr != null)
          cStmt.setARRAY(2, tgtGUIDArr);
        else
          cStmt.setNull(2, oracle.jdbc.OracleTypes.ARRAY, MGMT_ANY_GUID_ARRAY);

        // The enum's ordinal is sent as the source type, so the PL/SQL side depends on the
        // declaration order of SourceObjType. Reordering or inserting constants changes the number
        // passed for every existing type.
        cStmt.setInt(3, sObjType.ordinal());
        cStmt.setRAW(4, sObjID);
        cStmt.setInt(5, dtEvent.getNew());

        cStmt.setRAW(6, new RAW(RAW.hexString2Bytes(eventInstanceID)));
        cStmt.setString(7, owner);
        cStmt.registerOutParameter(1, oracle.jdbc.OracleTypes.ARRAY, MGMT_SHORT_STRING_ARRAY);
        cStmt.execute();

        // A NULL result array returns null, not an empty list. The list found here is not stored
        // back on the event, so each call repeats the query.
        ARRAY privInstances = cStmt.getARRAY(1);
        if(privInstances != null)
        {
          retInstances = new ArrayList<String>();
          Datum[] instances = privInstances.getOracleArray();
          for(int i =0; i< instances.length ; i++)
          {
            retInstances.add(instances[i].stringValue());
          }
        }
      }
      return retInstances;
    }
    catch (SQLException se)
    {
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      // Same error-code mapping as hasPriv.
      if( sqlcode == EVENT_METADATA_ERR_CODE ||
          sqlcode == EVENT_PUBLISH_ERR_CODE ||
          sqlcode == EVENT_MANAGER_ERR_CODE ||
          sqlcode == EVENT_MISC_ERR_CODE )
      {
        // Parse the exception string and populate ExceptionMessage object
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventOperationFailedException(exMsg, se);
      }
      else
      {
        throw new EventOperationFailedException(se);
      }
    }
    finally
    {
      if(cStmt != null )
      {
        JDBCUtil.close(cStmt);
      }
    }

  }

  /**
   * Method: getPrivilege(Connection conn, String usrID, List<String> eventInstanceIDs)
   * This method returns the sub list of eventInstanceIDs for which user has full privilege.
   *
   * @param conn Connection to DB
   * @param usrID EM-Console user name, which is the owner name for the event.
   * @param eventInstanceIDs is the list of GUIDs that identifies this unique interval of these events. These are in HexString format
   * @return List<String> -  the sub list of eventInstanceIDs on which user has full privilege.
   * @throws EventOperationFailedException
   */
  public static List<String> getPrivilege(Connection conn, String usrID, List<String> eventInstanceIDs) throws EventOperationFailedException {
    return getPrivilege(conn, usrID, eventInstanceIDs, EVENT_FULL_PRIV);
  }


  /**
   * Method: getPrivilege(String usrID, List<String> eventInstanceIDs)
   * This method returns the sub list of eventInstanceIDs for which user has full privilege.
   *
   * @param usrID EM-Console user name is the owner name for the event.
   * @param eventInstanceIDs is the list of GUIDs that identifies this unique interval of these events. These are in HexString format
   * @return List<String> -  the sub list of eventInstanceIDs on which user has full privilege.
   * @throws EventOperationFailedException
   */
  public static List<String> getPrivilege(String usrID, List<String> eventInstanceIDs) throws EventOperationFailedException {
    return getPrivilege(usrID, eventInstanceIDs, EVENT_FULL_PRIV);
  }

  /**
   * Method: getPrivilege(String usrID, List<String> eventInstanceIDs, String privName)
   * This method returns the sub list of eventInstanceIDs for which user has priv.
   *
   * @param usrID EM-Console user name is the owner name for the event.
   * @param eventInstanceIDs is the list of GUIDs that identifies this unique interval of these events. These are in HexString format
   * @return List<String> -  the sub list of eventInstanceIDs on which user has specified priv.
   * @throws EventOperationFailedException
   * @param privName Privilege name, can be one of EVENT_FULL_PRIV or EVENT_VIEW_PRIV
   */
  public static List<String> getPrivilege(String usrID, List<String> eventInstanceIDs, String privName) throws EventOperationFailedException {

    Connection conn = null;
    try {
      // The connection from conWrapper is owned here and closed in finally, whichever way the
      // delegate returns.
      conn = conWrapper.getConnection();      
      return getPrivilege(conn, usrID, eventInstanceIDs, privName);
    } catch (SQLException se) {      
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method getPrivilege(String, List<String>): Error during getting connection." + se.getMessage(), se);
      }
      throw new EventOperationFailedException (se);
    } finally {
      JDBCUtil.close(conn);
    }
  }
  

  /**
   * Method: getPrivilege(Connection conn, String usrID, List<String> eventInstanceIDs, String privName)
   * This method returns the sub list of eventInstanceIDs for which user has the specified privilege.
   *
   * @param conn Connection to DB
   * @param usrID EM-Console user name, which is the owner name for the event.
   * @param eventInstanceIDs is the list of GUIDs that identifies this unique interval of these events. These are in HexString format
   * @param privName Privilege name, can be one of EVENT_FULL_PRIV or EVENT_VIEW_PRIV
   * @return List - The sub list of eventInstanceIDs on which user has the specified privilege.
   * @throws EventOperationFailedException
   */
  public static List<String> getPrivilege(Connection conn, String usrID, List<String> eventInstanceIDs, String privName) throws EventOperationFailedException {

    // The ID list must be non-null and non-empty, along with the other arguments, or
    // LocalizedIllegalArgumentException is thrown.
    OracleCallableStatement cStmt = null;
    String sqlString;

    // Validate parameters
    if(usrID == null || eventInstanceIDs == null || privName == null || usrID.length() == 0 ||
        eventInstanceIDs.size() == 0 || privName.length() == 0 || conn == null) {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method getPrivilege(String, List, String): userID or instance ID or priv name or connection is null or empty.");
      }
      throw new LocalizedIllegalArgumentException("One or more parameter to method is either null or empty."
          , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }

    try
    {
      ArrayDescriptor EV_INSTANCE_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_ANY_GUID_ARRAY, conn);
      // Each ID must be a hex string. The array keeps list order and is sent as
      // MGMT_ANY_GUID_ARRAY to the array form of has_priv.
      Object[] evtIDS = new Object[eventInstanceIDs.size()];
      for(int i =0; i < eventInstanceIDs.size(); i++){
        String evtId =  eventInstanceIDs.get(i);
        evtIDS[i] = RAW.hexString2Bytes(evtId);
      }
      ARRAY evtInstances = new ARRAY(EV_INSTANCE_ARRAY_DESC,conn, evtIDS);

      // Execute the sql
      sqlString = "BEGIN ? := EM_EVENT_MANAGER.has_priv(?, ?, ?); END;";  // <package name>.<function name>

      //execute the statement
      cStmt = (oracle.jdbc.OracleCallableStatement)conn.prepareCall(sqlString);
      cStmt.setString(2, usrID);
      cStmt.setString(3, privName);
      cStmt.setARRAY(4, evtInstances);
      cStmt.registerOutParameter(1, oracle.jdbc.OracleTypes.ARRAY, MGMT_ANY_GUID_ARRAY);
      cStmt.execute();

      // The function returns the permitted subset as a GUID array, and stringValue() turns each
      // RAW back into hex. A NULL array yields null rather than an empty list.
      ARRAY privInstances = cStmt.getARRAY(1);

      List<String> retInstances = null;
      if(privInstances != null)   {
        retInstances = new ArrayList<String>();        
        Datum[] instances = privInstances.getOracleArray();
        for(int i =0; i< instances.length ; i++) {
          retInstances.add(instances[i].stringValue());        
        }
      }
      return retInstances;
    } catch (SQLException se) {
      int sqlcode = se.getErrorCode();
      String sqlErrMsg = se.getMessage();

      // Same error-code mapping as hasPriv.
      if( sqlcode == EVENT_METADATA_ERR_CODE ||
          sqlcode == EVENT_PUBLISH_ERR_CODE ||
          sqlcode == EVENT_MANAGER_ERR_CODE ||
          sqlcode == EVENT_MISC_ERR_CODE )
      {
        // Parse the exception string and populate ExceptionMessage object
        ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
        throw new EventOperationFailedException(exMsg, se);
      }
      else  {
        throw new EventOperationFailedException(se);
      }
    }
    finally
    {
      JDBCUtil.close(cStmt);
    }
  }
  
  /**
   * Method: createContext(String userName, Connection conn)
   * This method creates and returns the callerContext as instance of oracle.sysman.core.model.events.evtmodel.CallerContext
   *
   * @param userName EM-Console user name
   * @param conn Database connection
   * @return CallerContext - The user call context to be created
   */
  public static CallerContext createContext(String userName, Connection conn)
  {
    CallerContext ctx = new CallerContext();
    ctx.setEmUserName(userName);
    ctx.setConnection(conn);
    return ctx;
  }

  /**
   * Method: createContext(String userName)
   * This method creates and returns the callerContext as instance of oracle.sysman.core.model.events.evtmodel.CallerContext
   *
   * @param userName EM-Console user name
   * @return CallerContext - The user call context to be created
   */
  public static CallerContext createContext(String userName)
  {
    CallerContext ctx = new CallerContext();
    ctx.setEmUserName(userName);
    return ctx;
  }

  /**
   * Method: getLocalizedMessage(ExceptionMessage msg, Locale locale)
   * This method is used by the Event API users to convert a locale-independent error/exclogging info returned by API to provide it to the international user
   * It looks into the message catalog/resource bundle specifed in ExceptionMessage to obtain
   * the locale-specific message for a valid locale. In other words, this method will give the localized
   * version of the message text for a given ExceptionMessage
   * @param msg The locale-independent message generated by the Event API
   * @param locale A valid Locale value
   * @return a localized message string(Localized based on the Locale specified)
   */
  public static String getLocalizedMessage(ExceptionMessage msg, Locale locale)
  {
    // A null message yields an empty string, and a message without a bundle name is returned
    // unlocalized.
    if(msg != null)
    {
      String rbStr = msg.getBundleName();
      if(rbStr == null)
      {
        return msg.getMessage();
      }
      // A bundle that cannot be found throws MissingResourceException from here. Only a missing
      // key, handled below, is caught.
      ResourceBundle rb = ResourceBundle.getBundle(rbStr, locale);
      String msgId = msg.getNLSID();
      Object args[] = msg.getArguments();
      String msgStr = null;
      String res = null;
      try
      {
        msgStr = rb.getString(msgId);
      }
      catch(MissingResourceException mre)
      {
        // A missing key returns the ID followed by the lookup error instead of throwing.
        res = msgId + " : " + mre.getMessage();
        return res;
      }
      // Without arguments the catalog text is returned verbatim. With arguments MessageFormat
      // applies, so single quotes and braces in the text are read as format syntax.
      if(args != null)
      {
        res = MessageFormat.format(msgStr, args);
      }
      else
      {
        res = msgStr;
      }
      return res;
    }
    return "";
  }


  /**
   * Method: parseEvtSQLExceptionMsg(String msgStr)
   * @param msgStr Database exception trace
   * @return returns ExceptionMessage object
   */
  public static ExceptionMessage parseEvtSQLExceptionMsg(String msgStr)
  {
    // Null, empty or shorter than five characters yields an empty message with the event bundle
    // and no id, rather than an exception.
    if(msgStr == null || msgStr.equals("") || (msgStr.length() < 5))
    {
      return new ExceptionMessage("", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "", null);
    }
    if(s_log.isDebugEnabled())
    {
      s_log.debug("parseEvtSQLExceptionMsg(): Trying ot parse SQLException message" + msgStr);
    }
    ExceptionMessage exceptionMsg = null;
    int startIndex = 0;
    int endIndex = 0;
    // Only the text between the first '[' and the next ']' is parsed, as NLS id, parameters and
    // message separated by colons. For example "ORA-20392: [EVT_ERR:a, b:Op failed]" gives id
    // "EVT_ERR", arguments {"a", "b"} and message "Op failed".
    startIndex = msgStr.indexOf("[", startIndex);
    endIndex  = msgStr.indexOf("]", startIndex + 1);
    String actualMsg = msgStr.substring(startIndex+1, endIndex);

    if(actualMsg == null || actualMsg.equals(""))
    {
      return new ExceptionMessage("","oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "", null);
    }
    // Tokenize the string based on the token separator specified
    String[] fields = actualMsg.split(":", -1);

    String[] args = null;
    // Exactly three colon-separated fields are read. An empty field is read as empty, and text
    // after a third colon is not part of the message.
    String nlsid = fields[0].trim();
    String nlsParams = fields[1].trim();
    String msg = fields[2].trim();

    if(nlsParams == null || nlsParams.length() == 0)
      args = null;
    else
    {
      // Parameters are comma-separated and trimmed, and they become the MessageFormat arguments
      // for the NLS id.
      StringTokenizer params = new StringTokenizer(nlsParams, ",");
      ArrayList<String> argList = new ArrayList<String>();
      while(params.hasMoreTokens())
      {
        argList.add(params.nextToken().trim());
      }
      args = argList.toArray(new String[0]);
    }
    exceptionMsg = new ExceptionMessage(msg, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", nlsid, args);
    return exceptionMsg;
  }

  // Regular expression validation: enforce all the constraints for the below params
  
  /**
   * Method: validateCustomViewName(String)
   *
   *  @param viewName View name
   */
  public static void validateCustomViewName(String viewName) throws EventOperationFailedException {
    // Accepts 1 to 63 characters, and the whole name must match REGEXP_RESSTATE_CATTRIB_CVIEW.
    if(viewName == null || viewName.length() == 0 || viewName.length() >= 64 || !(viewName.matches(REGEXP_RESSTATE_CATTRIB_CVIEW)))
    {
      throw new EventOperationFailedException(
        "Specified view name is not valid. Max length can be 64 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hypen (-) and apostrophe (\') are allowed. "
        , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "VIEW_NAME_SYNTAX_ERR", null, null, EVENT_OPR_FAIL_ERR_CODE);
    }
  }

  /**
   * Method: validateEventResolutionStateName(String)
   *
   *  @param resName Event Resolution state name
   */
  public static void validateEventResolutionStateName(String resName) throws EventOperationFailedException {
    // Accepts 1 to 255 characters, and the whole name must match REGEXP_RESSTATE_CATTRIB_CVIEW.
    if(resName == null || resName.length() == 0 || resName.length() >= 256 || !(resName.matches(REGEXP_RESSTATE_CATTRIB_CVIEW)))
    {
      throw new EventOperationFailedException(
        "Specified resolution state name is not valid. Max length can be 256 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hypen (-) and apostrophe (\') are allowed. "
        , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "RES_STATE_NAME_SYNTAX_ERR", null, null, EVENT_OPR_FAIL_ERR_CODE);
    }
  }
  
  /**
   * Method: validateEventCustomAttribName(String)
   *
   *  @param cAttribName Custom attribute name
   */
  public static void validateEventCustomAttribName(String cAttribName) throws EventOperationFailedException {
    // Accepts 1 to 63 characters, and the whole name must match REGEXP_RESSTATE_CATTRIB_CVIEW.
    if(cAttribName == null || cAttribName.length() == 0 || cAttribName.length() >= 64 || !(cAttribName.matches(REGEXP_RESSTATE_CATTRIB_CVIEW)))
    {
      throw new EventOperationFailedException(
        "Specified custom attribute name is not valid. Max length can be 64 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hypen (-) and apostrophe (\') are allowed. "
        , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CUST_ATTR_NAME_SYNTAX_ERR", null, null, EVENT_OPR_FAIL_ERR_CODE);
    }
  }  
  
  /**
   * Method: validateEventCustomAttribValue(String)
   *
   *  @param cAttribValue Custom attribute value
   */
  public static void validateEventCustomAttribValue(String cAttribValue) throws EventOperationFailedException {
    // Accepts 1 to 255 characters, and the whole value must match REGEXP_RESSTATE_CATTRIB_CVIEW.
    if(cAttribValue == null || cAttribValue.length() == 0 || cAttribValue.length() >= 256 || !(cAttribValue.matches(REGEXP_RESSTATE_CATTRIB_CVIEW)))
    {
      throw new EventOperationFailedException(
        "Specified custom attribute value is not valid. Max length can be 256 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hypen (-) and apostrophe (\') are allowed. "
        , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CUST_ATTR_VALUE_SYNTAX_ERR", null, null, EVENT_OPR_FAIL_ERR_CODE);
    }
  }    
  
  /**
   * Method: validateUDEName(String)
   *
   *  @param eventName name of the event
   */
  public static void validateUDEName(String eventName) throws EventOperationFailedException {
    // Accepts 1 to 511 characters, and the whole name must match REGEXP_UDE_NAME_VAL_MSG.
    if(eventName == null || eventName.length() == 0 || eventName.length() >= 512 || !(eventName.matches(REGEXP_UDE_NAME_VAL_MSG)))
    {
      throw new EventOperationFailedException(
        "Specified name value is not valid. Max length can be 512 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hypen (-), slash (/ and \\)  and apostrophe (\') are allowed. "
        , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "UDE_NAME_SYNTAX_ERR", null, null, EVENT_OPR_FAIL_ERR_CODE);
    }
  }
  
  /**
   * Method: validateUDEObj(String)
   *
   *  @param objName object of the event
   */
  public static void validateUDEObj(String objName) throws EventOperationFailedException {
    // Accepts 1 to 511 characters, and the whole value must match REGEXP_UDE_NAME_VAL_MSG.
    if(objName == null || objName.length() == 0 || objName.length() >= 512 || !(objName.matches(REGEXP_UDE_NAME_VAL_MSG)))
    {
      throw new EventOperationFailedException(
        "Specified object value is not valid. Max length can be 512 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hypen (-), slash (/ and \\)  and apostrophe (\') are allowed. "
        , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "UDE_OBJ_SYNTAX_ERR", null, null, EVENT_OPR_FAIL_ERR_CODE);
    }
  }    
  
  /**
   * Method: validateUDEMsg(String)
   *
   *  @param msg message of the event
   */
  public static void validateUDEMsg(String msg) throws EventOperationFailedException {
    // Accepts 1 to 3999 characters, and the whole message must match REGEXP_UDE_NAME_VAL_MSG.
    if(msg == null || msg.length() == 0 || msg.length() >= 4000 || !(msg.matches(REGEXP_UDE_NAME_VAL_MSG)))
    {
      throw new EventOperationFailedException(
        "Specified message value is not valid. Max length can be 4000 characters and only letters (a-z), numbers (0-9), comma (,), space ( ), colon (:), hypen (-), slash (/ and \\)  and apostrophe (\') are allowed. "
        , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "UDE_MSG_SYNTAX_ERR", null, null, EVENT_OPR_FAIL_ERR_CODE);
    }
  }    
    
  /**
   * Returns the caller's connection without taking ownership. A null connection throws
   * LocalizedIllegalArgumentException, and an SQLException from the context becomes
   * EventOperationFailedException.
   */
  public static Connection getConnection(CallerContext ccxt) throws EventOperationFailedException
  {
    Connection conn = null;
    try
    {
      conn = ccxt.getConnection();
      if(conn == null)
      {
        throw (new LocalizedIllegalArgumentException("Connection is null.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CONNECTION_ERROR", null, null));
      }
    }
    catch(java.sql.SQLException se)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method getConnection(CallerContext): Failed to get connection." + se, se);
      }
      throw new EventOperationFailedException(se);
    }
    return conn;
  }  
  
  /**
   * Same contract for the current execution context's connection. This class never closes a
   * connection obtained here.
   */
  public static Connection getConnection() throws EventOperationFailedException
  {
    Connection conn = null;
    try
    {
      conn = EMExecutionContext.getExecutionContext().getConnection();
      if(conn == null)
      {
        throw (new LocalizedIllegalArgumentException("Connection is null.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "CONNECTION_ERROR", null, null));
      }
    }
    catch(java.sql.SQLException se)
    {
      if(s_log.isDebugEnabled())
      {
        s_log.debug("Method getConnection(): Failed to get connection." + se, se);
      }
      throw new EventOperationFailedException(se);
    }
    return conn;
  }
}
