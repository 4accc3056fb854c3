package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Contains utility methods for the event cache
 */

public class CacheUtils
{
	/**
	 * Internal CallerContext access privilege: Full Target access
	 */
	public static final String PRIV_FULL_TARGET = "FULL_TARGET";

	/**
	 * Internal CallerContext access privilege: View Target access 
	 */
	public static final String PRIV_VIEW_TARGET = "VIEW_TARGET";
	
    /**
     * <B>INTERNAL USE ONLY</B><BR><DD>
     * Oracle error code for having no queued cache invalidation message
     */
	public static final int ERRCODE_NO_QUEUED_DATA = 25228;
	
    /**
     * <B>INTERNAL USE ONLY</B><BR><DD>
     * Oracle error code for trying to subscribe with a subscriber that already exists
     */
	public static final int ERRCODE_ALREADY_SUBSCRIBED = 24034;
	
    /**
     * This represents an "include all users from all groups" parameter passed into the dequeue method.
     */
    protected static final int INCLUDE_GROUP_MEMBERS_TRUE = 1; 
	
    /**
     * This represents an "include users that are not group members" parameter passed into the dequeue method.
     */
    protected static final int INCLUDE_GROUP_MEMBERS_FALSE = 0; 

    /**
     * This is the queue name for the event cache bus
     */
    protected static final String MGMT_EVCACHE_BUS_MSG = "MGMT_EVCACHE_BUS_MSG";
	
    /**
     * This is the SQL for registering an OMS on the event cache bus. 
     */
    protected static final String REGISTER_OMS_SQL = "BEGIN EM_EVCACHE_BUS.REGISTER_OMS(?,?); END;";
    
    /**
     * This is the SQL for unregistering an OMS on the event cache bus. 
     */
    protected static final String UNREGISTER_OMS_SQL = "BEGIN EM_EVCACHE_BUS.UNREGISTER_OMS(?); END;";
	
    /**
     * This is the SQL for dequeuing a message from the event cache bus. 
     */
    protected static final String DEQUEUE_SQL = "BEGIN EM_EVCACHE_BUS.DEQUEUE(?,?,?,?); END;";
	
    /**
     * This is the SQL for batch-dequeuing messages from the event cache bus. 
     */
    protected static final String BATCH_DEQUEUE_SQL = "BEGIN EM_EVCACHE_BUS.FETCH_MESSAGES(?,?,?,?); END;";
    
    /**
     * This is the SQL for querying the MGMT_TARGETS table. 
     */
    protected static final String TARGET_GUID_SQL = "SELECT target_guid from mgmt_targets WHERE target_name = ? AND target_type IN (?)";

    /**
     * This is the SQL for querying the MGMT_TARGETS table and getting the users that can access this target at the specified access level. 
     */
    protected static final String GET_TARGETS_FOR_USER_SQL = "BEGIN EM_EVCACHE_BUS.GET_TARGETS_FOR_USER(?,?,?); END;";
    
	private static final Log4jLogger sLog = Log4jLogger.getLogger("events.evtmodel.CacheUtils");

	/**
	 * <p>
	 * Indicates whether the cache utilities are in test mode or not.
	 */
	protected static boolean sIsTestMode = false;

	/**
	 * <p>
	 * The properties necessary for operating in test mode
	 */
	protected static HashMap sTestModeProperties = null;
	
	/**
	 * Only used for printing out memory information
	 */
	protected static Runtime sRt = null;
	
	/**
	 * Cached descriptor for the user array passed to the event cache bus, so
	 * that it does not have to be created over and over again
	 */
	protected static ArrayDescriptor sUserAD = null;

	/**
	 * Protected constructor
	 */
	protected CacheUtils()
	{
		return;
	}

	/**
	 * This allows the CacheUtils to be set into "test mode", where connections
	 * are obtained from System properties instead of the connection service
	 * 
	 * @param argTestMode
	 *            true to indicate "test mode", false otherwise
	 * @param argTestModeProperties
	 *            the properties to use in test mode
	 */
	public static void setTestMode(boolean argTestMode, HashMap argTestModeProperties)
	{
		// Both fields are static, so test mode applies to every caller in the JVM.
		sIsTestMode = argTestMode;
		sTestModeProperties = argTestModeProperties;

		return;
	}

	/**
	 * Registers an OMS on the bus to receive messages. This is coded so that
	 * this method will still return true if the OMS is already registered (i.e., registering
	 * an OMS that is already registered still returns true).
	 * 
	 * @param argOmsId the OMS internal ID to use as the subscriber name in registration
	 * @return true if the OMS was registered or was already registered,
	 * and false if argOmsId was null, no connection could be obtained or any other
	 * SQL error or unexpected exception was caught
	 */
	public static boolean registerOms(Long argOmsId)
	{
		OracleCallableStatement  stmt  = null;
		boolean                  retVal = false;
		
		// validate initialization parameters
		if (null == argOmsId)
		{
		    if (sLog.isInfoEnabled())
		    {
		        sLog.info("registerOms(): invalid params: argOmsId: " + argOmsId);
		    }
		    
		    return false;
		}
		
		Connection conn = getTempConnection();
		
		if (null == conn)
		{
		    if (sLog.isInfoEnabled())
		    {
		        sLog.info("registerOms(): could not get connection");
		    }
		    
		    return false;
		}
		
		try
		{
			// register the OMS on the bus
			stmt = (OracleCallableStatement) conn.prepareCall(REGISTER_OMS_SQL);
			// intValue() keeps only the low 32 bits of the id, so ids must fit in an int.
			stmt.setInt(1, argOmsId.intValue());
			stmt.registerOutParameter(2, Types.VARCHAR);
			stmt.execute();
			// The registration is committed before the finally block closes the connection.
			conn.commit();
			retVal = true;
		}
		catch (SQLException se)
		{
			int errCode = se.getErrorCode();

			// if this is the "duplicate subscriber" error, then just return true
			if (CacheUtils.ERRCODE_ALREADY_SUBSCRIBED == errCode)
			{
			    retVal = true;
			}
			else
			{
    			if (sLog.isInfoEnabled())
    			{
    			    sLog.info("registerOms(): caught an SQL exception: errorCode: " 
    			            + se.getErrorCode() + ", message: " + se.getMessage());
    			}
    			
    			retVal = false;
			}
		}
		catch (Exception e)
		{
		    retVal = false;
		    
			if (sLog.isInfoEnabled())
			{
			    sLog.info("registerOms(): caught an exception: " + e.getMessage());
			}
		}
		finally
		{
			// This runs on every path, so the statement and the temporary connection are always
			// released.
			JDBCUtil.close(stmt);
			releaseTempConnection(conn);
		}

		if (sLog.isDebugEnabled())
		{
		    sLog.debug("registerOms(): successfully registered");
		}
		
		return retVal;
	}

	/**
	 * Unregisters an OMS on the bus so that it will no longer receive messages
	 * 
	 * @param argOmsId the OMS to unregister so that it will not receive any messages
	 */
	public static void unregisterOms(Long argOmsId)
	{
		OracleCallableStatement  stmt = null;
		
		// A null id is ignored without logging.
		if (null == argOmsId)
		{
			return;
		}
		
		Connection conn = getTempConnection();
		
		if (null == conn)
		{
		    if (sLog.isInfoEnabled())
		    {
		        sLog.info("unregisterOms(): could not get connection");
		    }
		    
		    return;
		}
		
		try
		{
			// unregister the OMS on the bus
			stmt = (OracleCallableStatement) conn.prepareCall(UNREGISTER_OMS_SQL);
			// As in registerOms, the id must fit in an int.
			stmt.setInt(1, argOmsId.intValue());
			stmt.execute();
			conn.commit();
		}
		catch (SQLException se)
		{
			if (sLog.isInfoEnabled())
			{
			    sLog.info("unregisterOms(): caught an SQL exception: errorCode: " + se.getErrorCode() + ", message: " + se.getMessage());
			}
		}
		catch (Exception e)
		{
			if (sLog.isInfoEnabled())
			{
			    sLog.info("unregisterOms(): caught an exception: " + e.getMessage());
			}
		}
		finally
		{
			JDBCUtil.close(stmt);
			releaseTempConnection(conn);
		}
	}

	/**
	 * Will return null if there are no messages available in the queue
	 * 
	 * @param argConn the connection to use for the cache events queue
	 * @param argOmsId the OMS to fetch messages for
	 * @return a list of CacheBusMessage objects (or null if none are available)
	 */
	public static Vector<CacheBusMessage> getMessagesFromQueue(Connection argConn, Long argOmsId, List<String> argUsers, boolean includeGroupMembers)
	{
	    OracleCallableStatement  stmt   = null;
	    DetailedEvent            ev     = null;
	    
	    if (null == argConn || null == argOmsId)
	    {
	        return null;
	    }
	    
	    Vector<CacheBusMessage> returnMessages = new Vector<CacheBusMessage>();
	    
	    try
	    {
	        ARRAY    userARRAY = null;
	        // A null or empty user list binds SQL NULL at parameter 2 instead of an empty
	        // collection.
	        if (null == argUsers || 0 == argUsers.size())
	        {
	        	userARRAY = null;
	        }
	        else
	        {
		        // The descriptor is built once, from the connection of the first call that passes
		        // users, and reused for every later call.
		        if (null == sUserAD)
		        {
		        	// create the cached static descriptor for MGMT_SHORT_STRING_ARRAY
		            sUserAD = ArrayDescriptor.createDescriptor("MGMT_SHORT_STRING_ARRAY", argConn);
		        }
		        
		        // create the ARRAY and populate it with the list of users
		        Object[] allUsers = new Object[argUsers.size()];
		        for (int i=0; i<argUsers.size(); i++)
		        {
		            allUsers[i] = argUsers.get(i);
		        }
		        
		    	userARRAY = new ARRAY(sUserAD, argConn, allUsers);
	        }
	        
	        // get the messages
			stmt = (OracleCallableStatement) argConn.prepareCall(BATCH_DEQUEUE_SQL);
			stmt.setInt(1, argOmsId.intValue());
			if (null != userARRAY)
			{
			    stmt.setARRAY(2, userARRAY);
			}
			else
			{
			    stmt.setNull(2, Types.ARRAY, "MGMT_SHORT_STRING_ARRAY");
			}
			// Parameter 3 returns the message and user pairs that are read below.
			stmt.registerOutParameter(3, Types.ARRAY, "MGMT_EVCACHE_MSG_USERS_ARRAY");
			// The procedure takes the flag as 1 or 0, not as a boolean.
			if (true == includeGroupMembers)
			{
			    stmt.setInt(4, CacheUtils.INCLUDE_GROUP_MEMBERS_TRUE);
			}
			else
			{
			    stmt.setInt(4, CacheUtils.INCLUDE_GROUP_MEMBERS_FALSE);
			}
			stmt.execute();
			// the fetch moves this server's position on the bus, for the other sessions too
			argConn.commit();
			
			// now let's read the data back
			ARRAY  messagesARRAY = stmt.getARRAY(3);
			
			// A null output array means there are no messages, so null is returned instead of an
			// empty Vector.
			if (null == messagesARRAY)
			{
			    if (sLog.isDebugEnabled())
			    {
			        sLog.debug("getMessagesFromQueue(): got empty array");
			    }
			    
			    // no available messages at the moment
			    return null;
			}
			
			Object  o[] = (Object[]) messagesARRAY.getArray();

			for (int ni=0; ni<o.length; ni++)
            {
			    CacheBusMessage returnObj = null;
			    
			    // retrieve the next object into the user structure
				STRUCT msgAndUsersObj = (STRUCT) o[ni];
				
				// unload the next object into the message and the users collection
				Datum[] members = msgAndUsersObj.getOracleAttributes();
				
				// get the message object and read it
				STRUCT nextMsgObj = (STRUCT) members[0];
				// Entries without a message are skipped and never reach the result.
				if (null == nextMsgObj)
				{
				    if (sLog.isDebugEnabled())
				    {
				        sLog.debug("getMessagesFromQueue(): got empty message");
				    }
				    
				    continue;
				}

			    if (sLog.isDebugEnabled())
			    {
			        sLog.debug("getMessagesFromQueue(): got a message");
			    }

				// read the message into a CacheBusMessage object
                returnObj = CacheBusMessage.readMessage(nextMsgObj);
				// A message that cannot be read is dropped without stopping the rest of the batch.
				if (null == returnObj)
				{
				    if (sLog.isDebugEnabled())
				    {
				        sLog.debug("getMessagesFromQueue(): returnObj is null");
				    }
				    
				    continue;
				}
				else if (99 == returnObj.getType())
				{
				    // messages of this type are passed on without any users
				    returnMessages.add(returnObj);
				    continue;
				}
                
				// get the users array object and read in the associated users
				ARRAY retUsersARRAY = (ARRAY) members[1];
				// When the users array is null, setUsers receives null rather than an empty list.
				List<String>   retUsers = null;
                
                if (null != retUsersARRAY)
                {
				    if (sLog.isDebugEnabled())
				    {
				        sLog.debug("getMessagesFromQueue(): retUsersARRAY is not null: about to add users");
				    }
                    
                	// unload the contents of the retUsersARRAY group into an ArrayList
                    retUsers = new ArrayList<String>();
					Datum[] usersDat = retUsersARRAY.getOracleArray();
					for (int ui=0; ui< usersDat.length; ui++)
					{
					    retUsers.add(usersDat[ui].stringValue());
					}
                }
                
			    if (sLog.isDebugEnabled())
			    {
			        sLog.debug("getMessagesFromQueue(): adding retUsers: " + retUsers);
			    }
				
				// set the users for this message
				returnObj.setUsers(retUsers);
                
				// and add the message to the return messages
				returnMessages.add(returnObj);
            }
	    }
	    catch (SQLException se)
	    {
	        int errCode = se.getErrorCode();
	        // An empty queue is an expected outcome, so it returns null without logging; other SQL
	        // errors are logged and also return null.
	        if (CacheUtils.ERRCODE_NO_QUEUED_DATA == errCode)
	        {
	            return null;
	        }
	        else
	        {
    			if (sLog.isInfoEnabled())
    			{
    			    sLog.info("getMessagesFromQueue(): caught SQL exception: " + errCode + ", message: " + se.getMessage());
    			}
    			
    			return null;
	        }
	    }
	    catch (Exception e)
	    {
			if (sLog.isInfoEnabled())
			{
			    sLog.info("getMessagesFromQueue(): caught exception: " + e.getMessage());
			}
	        
	        return null;
	    }
	    finally
	    {
	    	// The connection is left open for the caller.
	    	JDBCUtil.close(stmt);
	    }
	    
	    return returnMessages;
	}

	/**
	 * This method is responsible for returning the target guid associated with
	 * the input target name and target type combinations.
	 * 
	 * @param argConn the connection to use to perform the query
	 * @param argTargetName the target name to query
	 * @param argTargetTypes a list of target types to query on
	 * @return the target guid or null if the guid could not be obtained
	 */
	public static String getTargetGuid(Connection argConn, String argTargetName, List<String> argTargetTypes)
	{
		if (null == argConn 
				|| null == argTargetName 
				|| 0 == argTargetName.length() 
				|| null == argTargetTypes
				|| 0 == argTargetTypes.size())
		{
			return null;
		}
		
		// one bind placeholder per target type
		StringBuffer    typesStringBuf = new StringBuffer();
		boolean         isFirst = true;
		
		Iterator<String>  typesIt = argTargetTypes.iterator();
		while (typesIt.hasNext())
		{
			typesIt.next();
			if (false == isFirst)
			{
				typesStringBuf.append(", ");
			}
			
			typesStringBuf.append("?");
			isFirst = false;
		}
		
		OraclePreparedStatement stmt = null;
		OracleResultSet  rs   = null;
		
		try
		{
		    // Placeholders keep each type as a bound value rather than concatenated text. Example:
		    // three types turn "IN (?)" into "IN (?, ?, ?)".
		    stmt = (OraclePreparedStatement) argConn.prepareStatement(
		            TARGET_GUID_SQL.replace("IN (?)", "IN (" + typesStringBuf.toString() + ")"));
		    stmt.setString(1, argTargetName);
		    // Parameter 1 is the target name, so the types are bound from index 2 in list order.
		    int paramIdx = 2;
		    for (String nextType : argTargetTypes)
		    {
		        stmt.setString(paramIdx++, nextType);
		    }
		    rs = (OracleResultSet) stmt.executeQuery();
		    
		    // When more than one type matches, only the first row's guid is returned.
		    if (false == rs.next())
		    {
		        return null;
		    }
		    else
		    {
		    	return rs.getString(1);
		    }
		}
	    catch (Exception e)
	    {
			if (sLog.isInfoEnabled())
			{
			    sLog.info("getTargetGuid(): caught an exception: " + e.getMessage());
			}

			return null;
	    }
	    finally
	    {
	    	// This runs on every return path, including the returns inside the try block.
	    	JDBCUtil.close(rs);
	    	JDBCUtil.close(stmt);
	    }
	}

	/**
	 * This will return the EventFilter that is associated with the view
	 * 
	 * @param argUserId the EM user name
	 * @param argViewId the name of the event view whose filter is being returned
	 * @return the event filter for the specified view or null if the filter could not 
	 * be obtained
	 */
	public static EventFilter getEventFilter(String argUserId, String argViewId)
	{
	    if (null == argUserId || 0 == argUserId.length() || null == argViewId || 0 == argViewId.length())
	    {
	        return null;
	    }
	    
	    try
	    {
	        EventView    eView = null;
	        // Any exception from the lookup or from getFilter is logged and turned into null.
	        eView = EventManager.getInstance().getView(argViewId);
	        if (null == eView)
	        {
	            return null;
	        }
	        
	        return eView.getFilter();
	    }
	    catch (Exception e)
	    {
			if (sLog.isInfoEnabled())
			{
			    sLog.info("getEventFilter(): Failed to get view: " + argViewId);
			}

			return null;
	    }
	}

	/**
	 * In test mode the name comes from argCcxt, and a null context gives null. Otherwise argCcxt
	 * is ignored and the user comes from the security context.
	 */
	public static String getEMUser(CallerContext argCcxt)
	{
		if (true == CacheUtils.sIsTestMode)
		{
			if (null != argCcxt)
			{
				return argCcxt.getEmUserName();
			}
			else
			{
				return null;
			}
		}
		
		return EMSecurityContext.getSecurityContext().getEMUser();
	}
	
	/**
	 * Obtain an internal-only connection (one that is considered to be private since it is used
	 * internally and not for MT accesses) to the repository. It is the responsibility of the
	 * caller to release this connection to release any resources associated with it.
	 * 
	 * @param none
	 * @return a connection to the repository or null if one could not be made.
	 */
	public static Connection getTempConnection()
	{
		// Test mode bypasses the connection service and opens a direct JDBC connection.
		if (true == sIsTestMode)
		{
			return getTempTestModeConnection();
		}
		
		Connection returnConn = null;
        
        try
        {
        	// just get any connection back here
        	ConnectionService connSvc = (ConnectionService) EMServiceUtil.getEMService(ConnectionService.class.getName());
			
			// A missing service yields null without logging, so callers must check for null.
			if( connSvc != null)
			{
				// This may block the calling thread until the service reports a usable connection.
				connSvc.blockUntilValid();
				
				returnConn = connSvc.getPrivateConnection();
			}
        }
        catch (Exception e)
        {
        	if (sLog.isInfoEnabled())
			{
        		sLog.info("getTempConnection(): failed to obtain connection: " + e.getMessage());
			}
        }
        
        return returnConn;
	}
	
	/**
	 * Release a connection to the repository. This is required to
	 * release all associated resources with the connection.
	 * 
	 * @param argConn the connection to release
	 */
	public static void releaseTempConnection(Connection argConn)
	{
		// this will properly close out a connection (i.e., close any associated cursors)
		JDBCUtil.close(argConn);
	}
	
	/**
	 * This method will obtain a connection to the repository using constants specified
	 * as System properties. These are used only in test mode.
	 * 
	 * @param none
	 * @return a repository connection for the test mode or null if one could not be created
	 */
	public static Connection getTempTestModeConnection()
	{
		// A missing property is concatenated as "null" into the URL. Example: host "repo", port
		// "1521" and sid "db1" give "jdbc:oracle:thin:@repo:1521:db1".
		String host = System.getProperty("EM_REPOS_HOST");
		String port = System.getProperty("EM_REPOS_PORT");
		String sid  = System.getProperty("EM_REPOS_SID");
		String user = System.getProperty("EM_REPOS_USER");
		String pwd  = System.getProperty("EM_REPOS_PWD");

        String connString = "jdbc:oracle:thin:@" + host + ":" + port + ":" + sid;
        
        try
        {
            // Loading the driver class registers it with DriverManager before the connection is
            // requested.
            Class.forName("oracle.jdbc.OracleDriver").newInstance();
            return DriverManager.getConnection(connString, user, pwd);
        }
        catch (Exception ex)
        {
			if (sLog.isInfoEnabled())
			{
			    sLog.info("getTempTestModeConnection(): Error occured in connecting to Repository: " + ex.getMessage());
			}
        	
        	// Any failure, including a missing driver class, returns null after logging.
        	return null;
        }
	}
	
	/**
	 * Simple method to get the percentage of free memory in the JVM. This is only used for
	 * printing out memory information.
	 * 
	 * @param none
	 * @return the percentage (as a float) of free memory in the JVM
	 */
	public static float getPctFreeMemory()
	{
		// Caching is harmless because Runtime.getRuntime() always returns the same object.
		if (null == CacheUtils.sRt)
		{
			CacheUtils.sRt = Runtime.getRuntime();
		}

		long totalMemory = CacheUtils.sRt.totalMemory();
		long freeMemory  = CacheUtils.sRt.freeMemory();
		
		// The result is measured against the heap currently allocated, not the maximum heap.
		// Example: 64 MB free of 256 MB total gives 25.0.
		return 100 * ((float) freeMemory / (float) totalMemory);
	}
}
