/*
 * Reads cache bus messages from a repository queue on one long-lived connection and hands each
 * message, by its type, to CacheInfo handlers that keep the event cache current. getInstance
 * lazily builds the single instance, opens its connection and reads the poll intervals, or returns
 * null when no connection can be had. run then loops in processQueuedMessagesBatch until
 * stopProcessing sets the volatile flag, which shouldStop sees and answers by closing the
 * connection. Each pass may ping the health monitor, reads one batch, sleeps when the batch is
 * empty, and reports the number handled and the time taken to CacheStats.
 */
package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.event.EventCoordinator;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Runnable so that run() can be given to its own thread; the instance is meant to come from
 * getInstance, since the constructor leaves the connection unset.
 */
public class CacheMessageProcessor
implements Runnable
{
	// the only instance of this class
	protected static CacheMessageProcessor sInstance = null;

	// property - polling interval to see if any messages received
	protected static long sPollInterval = 1000L;

	// property - polling interval to use when there is no one using the event cache
	protected static long sIdlePollInterval = 10000L;

	// OMS id
	protected static Long sOmsId = null;

	// boolean to say if unit test mode or not
	protected static boolean sIsTestMode = false;
	
	// change types for change of target
	protected static final int TARGET_CHANGETYPE_ADDREMOVE = 1;
	/**
	 * Values of the "target_msgtype" message property; a status change also carries
	 * "target_status".
	 */
	protected static final int TARGET_CHANGETYPE_STATUS = 2;

	// connection used to get the mgmt proc queued messages
	protected Connection mConnection = null;

	// the caller which returns the matching events from the cache
	protected ICacheMatch mCacheMatch = null;

	// flag which indicates if we should stop or not
	protected volatile boolean mShouldStop = false;

	// Time when we last polled for messages (in millis)
	protected long 	mLastPollTime = 0L;

	// Time when we last pinged (in millis)
	protected long 	mLastPingTime = 0L;
	
	//LOGGING
  private static final Log4jLogger sLog = Log4jLogger.getLogger("events.evtmodel.CacheMessageProcessor");
	
	protected CacheMessageProcessor()
	{
		return;
	}

	/**
	 * Synchronized on the class so that concurrent callers cannot both build an instance;
	 * argIsTestMode only counts on the call that creates it, and later calls return the existing
	 * instance unchanged.
	 */
	public static synchronized CacheMessageProcessor getInstance(boolean argIsTestMode)
	{
	  if (sLog.isDebugEnabled()) sLog.debug("getInstance()");

		if (null == sInstance)
		{
			// Set before getRepositoryConnection, because that method picks the connection source
			// from this flag.
			sIsTestMode = argIsTestMode;

			sInstance = new CacheMessageProcessor();

			Connection	conn = getRepositoryConnection();	
			sInstance.mConnection = conn;
			if (null == sInstance.mConnection)
			{
			  if (sLog.isDebugEnabled()) sLog.debug("getInstance(): could not get a connection to the repository");

			  // Clearing the instance lets a later call try again instead of returning an object
			  // with no connection.
			  sInstance = null;
				return null;
			}

			sOmsId = CacheManager.getOMSId();
	    if (EventCoordinator.s_extendedSQLTraceON) 
			{
				// The trace name is "EVCA_", the OMS id, then the hash of the current time in
				// millis; a negative hash such as -42 turns into "_42", giving for example
				// "EVCA_7_42".
				String name = "EVCA_" + sOmsId.toString() + 	java.lang.Integer.toString(java.lang.Long.toString(System.currentTimeMillis()).hashCode()).replace('-', '_');
				oracle.sysman.emSDK.svc.conn.ConnectionService.enableSQLTrace(name, conn);
			}
			
			// The configured intervals replace the 1000 ms and 10000 ms defaults only when the
			// instance is first created.
			sPollInterval = CacheConfig.getPollInterval();
			sIdlePollInterval = CacheConfig.getIdlePollInterval();
	    
	    return sInstance;
		}
		else
		{
			return sInstance;
		}
	}

	/**
	 * Test mode takes a CacheUtils temporary connection; otherwise it waits until the
	 * ConnectionService is valid, then takes a private connection with auto-commit off and tags it
	 * with the "EventCache" end-to-end metric, leaving the other metric slots as they are. It
	 * returns null when the service is absent or any step throws.
	 */
	protected static Connection getRepositoryConnection()
	{
		Connection	repoConnection = null;

		if (sIsTestMode)
		{
		  if (sLog.isDebugEnabled()) sLog.debug("getRepositoryConnection(): testMode is true");

			repoConnection = oracle.sysman.core.model.events.evtmodel.CacheUtils.getTempConnection();

			return repoConnection;
		}

		if (sLog.isDebugEnabled()) sLog.debug("getRepositoryConnection(): testMode is false");

		try 
		{
			ConnectionService connSvc = (ConnectionService)EMServiceUtil.getEMService(ConnectionService.class.getName());
			if (null != connSvc)
			{
				connSvc.blockUntilValid();
				
				repoConnection = (Connection)connSvc.getPrivateConnection();
				repoConnection.setAutoCommit(false);
				
				// If the private connection is not an EMConnection, the cast throws and the catch
				// below returns null.
				EMConnection emConn = (EMConnection)repoConnection;
				String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE, "EventCache", EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE};
				emConn.setE2EMetrics(e2eMetrics);
			}
			else
			{
				repoConnection = null;
			}
			
			return repoConnection;
		}
		catch (Exception e)
		{
		  sLog.error("getRepositoryConnection(): failed to obtain connection: " + e.getMessage());

		  return null;
		}
	}

	/*
	 * Start processing the messages received in a new thread
	 */
	public void run()
	{
		mCacheMatch = CacheManager.getCacheMatchImpl();

		// process the messages in a batch
		processQueuedMessagesBatch();
	}
	
	/*
	 * Signal this thread to stop.
	 */
	public void stopProcessing()
	{
	  if (sLog.isDebugEnabled()) sLog.debug("stopProcessing(): should stop");

	  // Because the flag is volatile the polling thread sees it, but the loop only exits at its
	  // next check, which can come after a full poll or idle sleep.
	  mShouldStop = true;
	}

	/*
	 * Check if we should stop
	 */
	public boolean shouldStop()
	{
		// Closing happens here, so the connection is released by the polling thread itself once it
		// sees the stop request.
		if (mShouldStop)
		{
			oracle.sysman.util.jdbc.JDBCUtil.close(mConnection);
		}
		return mShouldStop;
	}
	
	public long getLastPollTime()
	{
		return mLastPollTime;
	}

	/*
	 * Get the messages in a batch from the mgmt proc queue.
	 * If there are no messages, simply wait for new messages
	 */
	protected void processQueuedMessagesBatch()
	{
		// Both times start at entry, so the first health ping comes about a minute after polling
		// begins.
		mLastPollTime = System.currentTimeMillis();
		mLastPingTime = mLastPollTime;
		
	  if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessages(): entered");

	  // loop to read messages
		while (!shouldStop())
		{
		  List<String> 		userList = CacheInfo.getUsers();
		  long 	startMessageProcessTime = 0L;
		  long 	endMessageProcessTime = 0L;
	  	long currentTime = System.currentTimeMillis();
  		// Pings only when more than 60000 ms have passed: last ping at 0 and now 60001 pings, now
  		// 60000 does not. After a ping the start time is read again so the ping is not counted as
  		// message work.
  		if ((currentTime - mLastPingTime) > 1 * 60 *1000L) /* ping once a minute */
	  	{
	  		oracle.sysman.core.model.events.evtmodel.CacheManager.pingHealthMonitor();
	  		mLastPingTime = currentTime;
	  		startMessageProcessTime = System.currentTimeMillis();
	  	}
	  	else
	  	{
	  		startMessageProcessTime = currentTime;
	  	}
	  	
	  	// Stamped before the queue read; getLastPollTime exposes it so other code can tell how
	  	// recently this loop ran.
	  	mLastPollTime = currentTime;
		  Vector<CacheBusMessage> messages = 
  					CacheUtils.getMessagesFromQueue(mConnection, sOmsId, userList, CacheInfo.hasViewsWithGroupMembers());
		  
			// An interrupted sleep is ignored and the loop simply checks the stop flag again.
			if ((null == messages) || (0 == messages.size()))
			{			  
			  try {
				  Thread.sleep(sPollInterval);
			  } catch (InterruptedException ie) {};
			}
			else
			{
				CacheBusMessage 		cbm = null;
				int	numMessagesProcessed = 0;
				for(Iterator<CacheBusMessage> i = messages.iterator(); i.hasNext(); ) 
				{
					cbm = i.next();
					if (null == cbm) continue; 

					// Type codes 1 to 5 are event, user privilege, target, group and view changes
					// and are counted; 98 and 99 are handled but never counted.
					switch (cbm.getType())
					{
						case 1:
						  if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessagesBatch(): message type: event");

						  processEventMessage(cbm);
						  endMessageProcessTime = System.currentTimeMillis();
						  numMessagesProcessed++;
							break;
	
						case 3:
						  if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessagesBatch(): message type: target");
	
						  processTargetMessage(cbm);
						  numMessagesProcessed++;
							break;
	
						case 4:
						  if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessagesBatch(): message type: group");
						  
						  processGroupMessage(cbm);
						  numMessagesProcessed++;
							break;
	
						case 2:
						  if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessagesBatch(): message type: user priv");
	
						  processUserPrivMessage(cbm);
						  numMessagesProcessed++;
							break;
	
						case 5:
						  if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessagesBatch(): message type: view");

						  processViewMessage(cbm);
						  numMessagesProcessed++;
							break;

						case 98:
		          if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessagesBatch(): message type: lag exceeded");

		          processLagExceededMessage(cbm);
		          break;

						case 99:
		          if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessagesBatch(): message type: discarded");

		          // if no users remain, wait the idle interval before going on
		          userList = CacheInfo.getUsers();
			  		// This sleep happens inside the batch, so any messages after this one wait
			  		// too.
			  		if ((null == userList) || (0 == userList.size()))
			  		{			  
							try {
							  Thread.sleep(sIdlePollInterval);
							} catch (InterruptedException ie) {};
			  		}
		          break;

		        default:
		          if (sLog.isDebugEnabled()) sLog.debug("processQueuedMessagesBatch(): unknown message type. Ignoring");
	
							break;
  				}							      						  
				}
				
				// Stats are recorded only when a counted message was handled. The end time is read
				// again here, so with a start of 1000, an end of 1250 and five messages,
				// addEventUpdate gets (5, 250).
				if (0 < numMessagesProcessed)
				{
					endMessageProcessTime = System.currentTimeMillis();

        	oracle.sysman.core.model.events.evtmodel.CacheStats.addEventUpdate(numMessagesProcessed, (endMessageProcessTime - startMessageProcessTime));
				}
			}
		} // end while
	}

	/**
	 * The payload must be a CacheEventMessage; change type 1 passes the message's user list on,
	 * type 2 needs only the instance id, and other types are logged and dropped.
	 */
	protected void processEventMessage(CacheBusMessage argCbm)
	{
		if (null == argCbm) return;

		CacheEventMessage cev = (CacheEventMessage)argCbm.getMessage();
		
		List<String> users = argCbm.getUsers();
		if (null == cev) return;

    switch (cev.getChangeType())
    {
    	case 1:
    	  if (sLog.isDebugEnabled()) sLog.debug("processEventMessage(): event type new/modified");

    	  processEventNewOrModified(cev, users);
    		break;

    	case 2:
        if (sLog.isDebugEnabled()) sLog.debug("processEventMessage(): event type delete");

        processEventDelete(cev);
    		break;

      default:
        if (sLog.isDebugEnabled()) sLog.debug("processEventMessage(): unknown event change type");
        
    		break;
    }
	}
	
	protected void processEventNewOrModified(CacheEventMessage argCev, List<String> argUsers)
	{
		if (null == argCev) return;

		EventHeader eh = argCev.getEvent();
		// The SCN travels with the event header so CacheInfo receives both together with the
		// users.
		long				scn = argCev.getScn();

	  if (sLog.isDebugEnabled())
	  {
  	  sLog.debug("processEventNewOrModified(): event instance id: " + eh.getInstanceID().getEventInstanceGUID());

  	  if (null != argUsers)
  	  {
    	  sLog.debug("processEventNewOrModified(): privileged users: " + argUsers.toString());
  	  }
  	  else
  	  {
    	  sLog.debug("processEventNewOrModified(): no privileged users");
  	  }
	  }

	  oracle.sysman.core.model.events.evtmodel.CacheInfo.handleEventNewOrModified(eh, scn, argUsers);
	}

	protected void processEventDelete(CacheEventMessage argCev)
	{
		if (null == argCev) return;

		String instanceId = argCev.getEventInstanceId();
		
	  if (sLog.isDebugEnabled()) sLog.debug("processEventDelete(): instance id for deleted event: " + instanceId);

	  oracle.sysman.core.model.events.evtmodel.CacheInfo.handleEventDelete(instanceId);
	}

	protected void processUserPrivMessage(CacheBusMessage argCbm)
	{
		if (null == argCbm) return;

		// For this message type the payload is the user id string.
		String userId = (String)argCbm.getMessage();
		
	  if (sLog.isDebugEnabled()) sLog.debug("processUserPrivMessage(): user is: " + userId);

	  oracle.sysman.core.model.events.evtmodel.CacheInfo.handleUserPrivChange(userId);
	}

	protected void processTargetMessage(CacheBusMessage argCbm)
	{
		if (null == argCbm) return;

		HashMap<String,Object> props = argCbm.getProperties();
		
		// A message without the property is treated as an add or remove.
		Integer targetMsgType = (Integer)props.get("target_msgtype");
		if (null == targetMsgType)
		{
			targetMsgType = TARGET_CHANGETYPE_ADDREMOVE;
		}
		
		String targetGuid = (String)argCbm.getMessage();
		
	  if (sLog.isDebugEnabled()) sLog.debug("processTargetMessage(): target is: " + targetGuid + "msgType: " + targetMsgType);

	  // Only a status change reads "target_status", which is passed on as found, even null; every
	  // other type value goes to handleTargetChange.
	  switch (targetMsgType)
	  {
	  	case TARGET_CHANGETYPE_STATUS:
	  		Integer targetStatus = (Integer)props.get("target_status");
			  oracle.sysman.core.model.events.evtmodel.CacheInfo.handleTargetStatusChange(targetGuid, targetStatus);
	  		break;
	  		
			case TARGET_CHANGETYPE_ADDREMOVE:
		  default:
		  {
	  		oracle.sysman.core.model.events.evtmodel.CacheInfo.handleTargetChange(targetGuid);
	  	  break;
	  	}
	  }
	}

	protected void processGroupMessage(CacheBusMessage argCbm)
	{
		if (null == argCbm) return;

		// The payload is the group GUID string.
		String groupGuid = (String)argCbm.getMessage();
		
	  if (sLog.isDebugEnabled()) sLog.debug("processGroupMessage(): group is: " + groupGuid);

	  oracle.sysman.core.model.events.evtmodel.CacheInfo.handleGroupChange(groupGuid);
	}

	protected void processViewMessage(CacheBusMessage argCbm)
	{
		if (null == argCbm) return;

		// The payload is the view id string.
		String viewId = (String)argCbm.getMessage();

	  if (sLog.isDebugEnabled()) sLog.debug("processViewMessage(): view is: " + viewId);

		oracle.sysman.core.model.events.evtmodel.CacheInfo.handleViewChange(viewId);
	}

	/**
	 * Only the presence of the message matters; its contents are not read and handleLagExceeded
	 * takes no arguments.
	 */
	protected void processLagExceededMessage(CacheBusMessage argCbm)
	{
		if (null == argCbm) return;

		oracle.sysman.core.model.events.evtmodel.CacheInfo.handleLagExceeded();
	}

}
