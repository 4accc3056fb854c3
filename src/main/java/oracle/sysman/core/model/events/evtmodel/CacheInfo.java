/*
 * Keeps a process-wide, two-level cache of event lists: the outer key is a trimmed, upper-cased
 * user id, the inner key is a view id, and each value is a CacheInfo holding event headers in
 * display order along with its filter. Static methods guarded by sSyncObj add, look up and drop
 * entries, check a sizing policy before adding, evict entries idle longer than sMaxIdleTime, and
 * react to change notifications. Some notifications clear the whole map; others drop or patch only
 * the views they affect. handleEventNewOrModified pushes each incoming header into every view
 * whose filter matches, and a separate map records the last seen status per target GUID, which
 * getEvents copies onto the events it returns. init must run before any event reaches a match,
 * because sCacheMatchImpl is only assigned there.
 */
package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import oracle.sysman.emSDK.target.Target;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class CacheInfo {

	/**
	 * Outer key is the user id after trim().toUpperCase(); inner key is the view id exactly as
	 * given. removeCacheInfo() replaces this reference outright, so read it only while holding
	 * sSyncObj.
	 */
	protected static HashMap<String, HashMap<String,CacheInfo>> sUserMap = new HashMap<String,HashMap<String,CacheInfo>>();
	/**
	 * Guards sUserMap and sIncludeGroupMember. Each instance's event data is guarded separately by
	 * that instance's own monitor through its synchronized methods, and that lock is always taken
	 * after this one.
	 */
	protected static Object sSyncObj = new Object();
	protected static ICacheMatch sCacheMatchImpl = null;
	/**
	 * Maps target GUID to status and is locked on itself, not on sSyncObj. The status is -1 when
	 * an event carried no status attribute.
	 */
	protected static HashMap<String, Integer> sTargetStatusMap = new HashMap<String,Integer>();
	/**
	 * Set on every status write and read without a lock by hasUserViewChangedSince.
	 */
	protected static long sTargetStatusLastUpdatedTime = 0;
	/**
	 * Milliseconds; the 300000 default (five minutes) applies until init loads the configured
	 * value.
	 */
	protected static long sMaxIdleTime = 300000;
	protected static long numViewsCached = 0;
	protected static long numMaxConcurrentViewsCached = 0;
	protected static long numEventMessages = 0;
	protected static long numUserPrivMessages = 0;
	protected static long numTargetMessages = 0;
	protected static long numViewMessages = 0;
	protected static long numActiveViews = 0;
	protected static long numActiveUsers = 0;
	protected static long numUserEventChanges = 0;
	protected static long numRepositoryLookups = 0;
	protected static long numServedFromCache = 0;
	protected static long numIdleCacheInvalidations = 0;
	/**
	 * Cached result of checkGroupMemberInViews, recomputed after most structural changes so
	 * readers do not have to scan.
	 */
	protected static boolean sIncludeGroupMember = false;

	/**
	 * Selects the check in validateSizingPolicy: 0 checks free memory only, 1 checks view count
	 * only, 2 checks both, and any other value sets no limit.
	 */
	protected static int sSizingPolicy = 0;
	protected static float sMinFreeMemoryPct = 5.0f;
	protected static int sMaxViews = 50;
	
	protected String mUserId = null;
	protected String mViewId = null;
	/**
	 * Moves forward whenever the event set changes, and hasChangedSince compares against it.
	 */
	protected long mLastUpdatedTime = 0;
	/**
	 * Refreshed by setEvents and by every non-empty getEvents; cleanupIdleCaches evicts an entry
	 * based on this time.
	 */
	protected long mLastFetchedTime = 0;
	/**
	 * Becomes true only in setEvents, so an entry that was built but never filled is not valid.
	 */
	protected boolean mIsValid = false;
	/**
	 * Set once the constructor passes its argument checks, even when no filter could be built.
	 */
	protected boolean mInitialized = false;
	protected CacheEventFilter mCef = null;
	/**
	 * Event headers keyed by instance GUID; mInstanceIds holds the same ids in display order with
	 * the newest first, and every mutator keeps the two in step.
	 */
	protected HashMap<String, EventHeader> mEventsMap = null;
	protected LinkedList<String> mInstanceIds = null;

	private static final Log4jLogger sLog = Log4jLogger.getLogger("events.evtmodel.CacheInfo");

	/**
	 * Loads the match implementation and the limits from configuration; the static defaults above
	 * stay in force until this is called.
	 */
	public static void init ()
	{
		sCacheMatchImpl = CacheManager.getCacheMatchImpl();
		sMaxIdleTime = CacheConfig.getMaxIdleTime();
		sSizingPolicy = CacheConfig.getSizingPolicy();
		sMinFreeMemoryPct = CacheConfig.getMinFreeMemoryPct();
		sMaxViews = CacheConfig.getMaxViews();
	}

	private CacheInfo ()
	{
	}

	/**
	 * Returns early, leaving both ids null and mInitialized false, when either id is null or
	 * empty. Otherwise it looks up the view's filter and a temporary connection; mCef is built
	 * only when both are available and stays null otherwise. releaseTempConnection is called even
	 * when no connection was obtained.
	 */
	public CacheInfo (String argUserId, String argViewId)
	{
		if ((null == argViewId) || (0 == argViewId.length()))
		{
			return;
		}

		if ((null == argUserId) || (0 == argUserId.length()))
		{
			return;
		}

		mUserId = argUserId;
		mViewId = argViewId;

		EventFilter eFilter = CacheUtils.getEventFilter(argUserId,argViewId);
		Connection tempConnection = null;
		tempConnection = CacheUtils.getTempConnection();
		if ((null != tempConnection) && (null != eFilter))
		{
			mCef = new CacheEventFilter(tempConnection,eFilter);
		}
		else
		{
			if (sLog.isDebugEnabled())
			{
				sLog.debug("CacheInfo(): Could not get filter information");
			}
		}
		CacheUtils.releaseTempConnection(tempConnection);
		mInitialized = true;
	}

	/**
	 * The view key is whatever getHashCode returns for the filter. Here a missing connection is
	 * the only reason mCef stays null.
	 */
	public CacheInfo (String argUserId, EventFilter argFilter)
	{
		if (null == argFilter)
		{
			return;
		}

		if ((null == argUserId) || (0 == argUserId.length()))
		{
			return;
		}

		mUserId = argUserId;
		mViewId = argFilter.getHashCode();

		Connection tempConnection = null;
		tempConnection = CacheUtils.getTempConnection();
		if (null != tempConnection)
		{
			mCef = new CacheEventFilter(tempConnection,argFilter);
		}
		else
		{
			if (sLog.isDebugEnabled())
			{
				sLog.debug("CacheInfo(EventFilter): Could not get filter information");
			}
		}
		CacheUtils.releaseTempConnection(tempConnection);
		mInitialized = true;

	}

	/**
	 * True only for a non-null entry whose setEvents has run.
	 */
	public static boolean isValid (CacheInfo argCInfo)
	{
		if ((null != argCInfo) && (argCInfo.mIsValid))
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns a fresh list of the upper-cased user keys, or null rather than an empty list when no
	 * user is cached.
	 */
	public static List<String> getUsers()
	{
		ArrayList<String> userList = null;

		synchronized (sSyncObj)
		{
			Set<String> userSet = sUserMap.keySet();
			if ((null == userSet) || (0 == userSet.size()))
			{
				return null;
			}

			userList = new ArrayList<String>();
			for(String nextUser: userSet)
			{
				userList.add(nextUser);
			}
			return userList;
			
		}
		
	}
	
	/**
	 * Sets the flag to true if any cached view's filter includes group members. The break only
	 * leaves the current user's views; the outer loop goes on to the remaining users. Callers
	 * already hold sSyncObj, which is fine because Java monitors are reentrant.
	 */
	protected static void checkGroupMemberInViews ()
	{
		synchronized (sSyncObj)
		{
			boolean includeGroupMember = false;
			Set<String> userSet = sUserMap.keySet();
			if (null == userSet)
			{
				sIncludeGroupMember = includeGroupMember;
				return;
			}

			Iterator userIter = userSet.iterator();
			while ((null != userIter) && (userIter.hasNext()))
			{
				String nextUser = (String)userIter.next();
				HashMap<String,CacheInfo> viewMap = sUserMap.get(nextUser);
				if (null == viewMap)
				{
					continue;
				}
				Set<String> viewSet = viewMap.keySet();
				if (null == viewSet)
				{
					continue;
				}

				Iterator viewIter  = viewSet.iterator();
				while ((null != viewIter) && (viewIter.hasNext()))
				{
					String nextView = (String)viewIter.next();
					CacheInfo nextCInfo = viewMap.get(nextView);
					if (null == nextCInfo)
					{
						continue;
					}
					
					if (nextCInfo.includeGroupMembers())
					{
						includeGroupMember = true;
						break;
					}
				}
			}
			sIncludeGroupMember = includeGroupMember;

		}
	}

	/**
	 * Returns the flag cached by checkGroupMemberInViews instead of scanning all views.
	 */
	public static boolean hasViewsWithGroupMembers()
	{
		synchronized (sSyncObj)
		{
			return sIncludeGroupMember;
		}
	}
	
	/**
	 * The user id is normalized, so "scott " and "SCOTT" reach the same entry, but the view id
	 * must match exactly. Returns null when either id is missing or no entry exists.
	 */
	public static CacheInfo getCacheInfo (String argUserId, String argViewId)
	{
		if ((null == argUserId) || (0 == argUserId.length()))
		{
			return null;
		}
		if ((null == argViewId) || (0 == argViewId.length()))
		{
			return null;
		}
		if (sLog.isDebugEnabled())
		{
			sLog.debug("getCacheInfo(): user: " + argUserId + ", viewId: " + argViewId);
		}
		synchronized (sSyncObj)
		{
			HashMap<String,CacheInfo> viewMap = sUserMap.get(argUserId.trim().toUpperCase());
			if (null == viewMap)
			{
				return null;
			}
			CacheInfo cInfo = viewMap.get(argViewId);
			return cInfo;
		}

	}
	
	/**
	 * Returns silently without storing anything when the sizing policy fails, so callers cannot
	 * tell from the return whether the entry was cached. An existing entry for the same view is
	 * replaced. A null argCInfo is still stored and counted as size 0.
	 */
	public static void setCacheInfo (String argUserId, String argViewId, CacheInfo argCInfo)
	{
		if ((null == argUserId) || (0 == argUserId.length()))
		{
			return;
		}
		if ((null == argViewId) || (0 == argViewId.length()))
		{
			return;
		}
		if (sLog.isDebugEnabled())
		{
			sLog.debug("setCacheInfo(): user: " + argUserId + ", viewId: " + argViewId);
		}

		// Runs before sSyncObj is taken; getViewCount, which this reaches under policies 1 and 2,
		// takes that lock itself.
		if (!validateSizingPolicy())
		{

			return;

		}
		
		synchronized (sSyncObj)
		{
			HashMap<String,CacheInfo> viewMap = sUserMap.get(argUserId.trim().toUpperCase());
			if (null == viewMap)
			{
				viewMap = new HashMap<String,CacheInfo>();
				sUserMap.put(argUserId.trim().toUpperCase(),viewMap);
			}
			viewMap.put(argViewId,argCInfo);
			if (null != argCInfo)
			{
				CacheStats.addViewCached(argCInfo.getSize());
			}
			else
			{
				CacheStats.addViewCached(0);
			}
			// Recomputed because the new entry may be the first or the last view whose filter
			// includes group members.
			checkGroupMemberInViews();
		}
	}
	
	/**
	 * Removes one view but leaves the user's inner map in place, even when it becomes empty;
	 * cleanupIdleCaches later drops users whose maps are empty.
	 */
	public static void removeCacheInfo (String argUserId, String argViewId)
	{
		if ((null == argUserId) || (0 == argUserId.length()))
		{
			return;
		}
		if ((null == argViewId) || (0 == argViewId.length()))
		{
			return;
		}
		synchronized (sSyncObj)
		{
			HashMap<String,CacheInfo> viewMap = sUserMap.get(argUserId.trim().toUpperCase());
			if (null == viewMap)
			{
				return;
			}
			viewMap.remove(argViewId);
			checkGroupMemberInViews();

		}
	}

	public static void removeCacheInfo (String argUserId)
	{
		if ((null == argUserId) || (0 == argUserId.length()))
		{
			return;
		}
		synchronized (sSyncObj)
		{
			sUserMap.remove(argUserId.trim().toUpperCase());
			checkGroupMemberInViews();
		}
	}

	/**
	 * Swaps in a new empty map instead of clearing the old one, and resets the flag directly
	 * because no views remain.
	 */
	public static void removeCacheInfo ()
	{
		synchronized (sSyncObj)
		{
			// Abandon old map
			sUserMap = new HashMap<String,HashMap<String,CacheInfo>>();
			sIncludeGroupMember = false;
		}
	}

	/**
	 * Evicts each view whose last fetch is more than sMaxIdleTime old. For example, with 300000
	 * and a last fetch at 1,000,000, the view is kept at 1,300,000 and removed at 1,300,001,
	 * because the test is a strict >. Null entries are skipped and so never evicted.
	 */
	public static void cleanupIdleCaches ()
	{
		synchronized (sSyncObj)
		{
			long currentTime = System.currentTimeMillis();
			Set<String> userSet = sUserMap.keySet();
			if (null == userSet)
			{
				return;
			}

			Iterator userIter = userSet.iterator();
			while ((null != userIter) && (userIter.hasNext()))
			{
				String nextUser = (String)userIter.next();
				HashMap<String,CacheInfo> viewMap = sUserMap.get(nextUser);
				if (null == viewMap)
				{
					continue;
				}
				Set<String> viewSet = viewMap.keySet();
				if (null == viewSet)
				{
					continue;
				}

				Iterator viewIter  = viewSet.iterator();
				while ((null != viewIter) && (viewIter.hasNext()))
				{
					String nextView = (String)viewIter.next();
					CacheInfo nextCInfo = viewMap.get(nextView);
					if (null == nextCInfo)
					{
						continue;
					}

					if (sLog.isDebugEnabled())
					{
						sLog.debug("cleanupIdleCaches(): currentTime: " + currentTime + ", lastFetchedTime: " + nextCInfo.mLastFetchedTime);
					}

					if ((currentTime - nextCInfo.mLastFetchedTime) > sMaxIdleTime)
					{
						// Removing through the iterator avoids ConcurrentModificationException
						// while the key set is being walked.
						viewIter.remove();
						CacheStats.addIdleViewDropped();
						if (sLog.isDebugEnabled())
						{
							sLog.debug("cleanupIdleCaches(): removed cache info for: " + nextUser + ":" + nextView);
						}
					}
					else
					{
						if (sLog.isDebugEnabled())
						{
							sLog.debug("cleanupIdleCaches(): not removing cache info for: " + nextUser + ":" + nextView);
						}
					}
				}
				// The key set is a live view of the map, so it already reflects the removals
				// above. Any user left with no views is dropped, including users whose map was
				// already empty.
				viewSet = viewMap.keySet();
				if ((null != viewSet) && (0 != viewSet.size()))
				{
					if (sLog.isDebugEnabled())
					{
						sLog.debug("cleanupIdleCaches(): not removing user: " + nextUser);
					}
				}
				else
				{
					if (sLog.isDebugEnabled())
					{
						sLog.debug("cleanupIdleCaches(): removing user: " + nextUser);
					}
					userIter.remove();
				}
			}
			checkGroupMemberInViews();

		}
		
	}

	public static void handleUserPrivChange (String argUserId)
	{
		removeCacheInfo(argUserId);
	}

	/**
	 * Clears every user's cache no matter which target changed. handleGroupChange and
	 * handleLagExceeded below do the same.
	 */
	public static void handleTargetChange (String argTargetGuid)
	{
		removeCacheInfo();
	}

	public static void handleTargetStatusChange (String argTargetGuid, Integer argTargetStatus)
	{
	}
	
	public static void handleGroupChange (String argGroupGuid)
	{
		removeCacheInfo();
	}
		
	public static void handleLagExceeded ()
	{
		removeCacheInfo();
	}

	/**
	 * Removes that view id from every user's map, because the same view id can be cached under
	 * many users.
	 */
	public static void handleViewChange (String argViewId)
	{
		if ((null == argViewId) || (0 == argViewId.length()))
		{
			return;
		}

		synchronized (sSyncObj)
		{
			Set<String> userSet = sUserMap.keySet();
			if (null == userSet)
			{
				return;
			}

			long currentTime = System.currentTimeMillis();
			for(String nextUser: userSet)
			{
				HashMap<String,CacheInfo> viewMap = sUserMap.get(nextUser);
				if (null == viewMap)
				{
					continue;
				}
				Set<String> viewSet = viewMap.keySet();
				if (null == viewSet)
				{
					continue;
				}
				Iterator it = viewSet.iterator();
				while((null != it) && (it.hasNext()))
				{
					String nextView = (String)it.next();
					if ((null != nextView) && (nextView.equals(argViewId)))
					{
						it.remove();
					}
				}

			}
			checkGroupMemberInViews();

		}

	}

	/**
	 * Removes the event from each cached view that holds it, but keeps the views themselves.
	 * removeEvent only moves mLastUpdatedTime forward where the event was actually present.
	 */
	public static void handleEventDelete (String argEventInstanceId)
	{
		if ((null == argEventInstanceId) || (0 == argEventInstanceId.length()))
		{
			return;
		}

		synchronized (sSyncObj)
		{
			Set<String> userSet = sUserMap.keySet();
			if (null == userSet)
			{
				return;
			}

			long currentTime = System.currentTimeMillis();
			for(String nextUser: userSet)
			{
				HashMap<String,CacheInfo> viewMap = sUserMap.get(nextUser);
				if (null == viewMap)
				{
					continue;
				}
				Set<String> viewSet = viewMap.keySet();
				if (null == viewSet)
				{
					continue;
				}
				for(String nextView: viewSet)
				{
					CacheInfo nextCInfo = viewMap.get(nextView);
					if (null == nextCInfo)
					{
						continue;
					}
					nextCInfo.removeEvent(argEventInstanceId);
				}
			}

		}

	}

	/**
	 * Each of the overloads below reduces its input to instance GUID strings and passes them to
	 * the String version, which ignores null or empty ids.
	 */
	public static void handleEventModified (EventInstanceID argEventInstanceID)
	{
		if (null == argEventInstanceID)
		{
			return;
		}
		handleEventModified(argEventInstanceID.getEventInstanceGUID());
	}

	public static void handleEventModified (List<EventInstanceID> argEventInstanceIDs)
	{
		if ((null == argEventInstanceIDs) || (0 == argEventInstanceIDs.size()))
		{
			return;
		}
		for(EventInstanceID nextEventInstanceId: argEventInstanceIDs)
		{
			if (null == nextEventInstanceId)
			{
				continue;
			}
			handleEventModified(nextEventInstanceId.getEventInstanceGUID());
		}
	}

	public static void handleEventModified (EventInstanceID[] argEventInstanceIDs)
	{
		if ((null == argEventInstanceIDs) || (0 == argEventInstanceIDs.length))
		{
			return;
		}
		for(EventInstanceID nextEventInstanceId: argEventInstanceIDs)
		{
			if (null == nextEventInstanceId)
			{
				continue;
			}
			handleEventModified(nextEventInstanceId.getEventInstanceGUID());
		}
	}

	public static void handleEventModified (String[] argEventInstanceIds)
	{
		if ((null == argEventInstanceIds) || (0 == argEventInstanceIds.length))
		{
			return;
		}
		for(String nextEventInstanceId: argEventInstanceIds)
		{
			handleEventModified(nextEventInstanceId);
		}
	}

	/**
	 * Does not patch the event. It drops every view that contains the event, after which
	 * getCacheInfo returns null for those views. The whole entry is removed through the key-set
	 * iterator.
	 */
	public static void handleEventModified (String argEventInstanceId)
	{
		if ((null == argEventInstanceId) || (0 == argEventInstanceId.length()))
		{
			return;
		}

		synchronized (sSyncObj)
		{
			Set<String> userSet = sUserMap.keySet();
			if (null == userSet)
			{
				return;
			}

			long currentTime = System.currentTimeMillis();
			for(String nextUser: userSet)
			{
				HashMap<String,CacheInfo> viewMap = sUserMap.get(nextUser);
				if (null == viewMap)
				{
					continue;
				}
				Set<String> viewSet = viewMap.keySet();
				if (null == viewSet)
				{
					continue;
				}
				Iterator it = viewSet.iterator();
				while((null != it) && (it.hasNext()))
				{
					String nextView = (String)it.next();
					CacheInfo nextCInfo = viewMap.get(nextView);
					if (null == nextCInfo)
					{
						continue;
					}
					if (!nextCInfo.containsEvent(argEventInstanceId))
					{
						continue;
					}
					it.remove();
				}
			}

		}
	}

	/**
	 * target statuses are recorded first, outside sSyncObj. Then each cached view is handled in
	 * turn. Suppose the cached change id is 5. An incoming 5 counts as current, and
	 * updateSortOrder moves the event to the front. An incoming 4 also counts as current, but the
	 * order stays unchanged. An incoming 6 removes the stale copy; the event is then re-added at
	 * the front only if the user is in argUsers and the filter matches.
	 */
	public static void handleEventNewOrModified (EventHeader argEventHeader, long scn, List<String> argUsers)
	{
		if (null == argEventHeader)
		{
			return;
		}

		updateTargetStatus(argEventHeader);

		synchronized (sSyncObj)
		{
			Set<String> userSet = sUserMap.keySet();
			if (null == userSet)
			{
				
				if (sLog.isDebugEnabled())
				{
					sLog.debug("handleEventNewOrModified(): no active users");
				}
				return;
			}

			for(String nextUser: userSet)
			{
				HashMap<String,CacheInfo> viewMap = sUserMap.get(nextUser);
				if (null == viewMap)
				{
					continue;
				}
				Set<String> viewSet = viewMap.keySet();
				if (null == viewSet)
				{
					continue;
				}
				for(String nextView: viewSet)
				{
					CacheInfo nextCInfo = viewMap.get(nextView);
					if (null == nextCInfo)
					{
						continue;
					}
					boolean isUptoDate = nextCInfo.isEventCurrent(argEventHeader);
					if (sLog.isDebugEnabled())
					{
						sLog.debug("handleEventNewOrModified(): instanceID: " + argEventHeader.getInstanceID().getEventInstanceGUID() + ",isUptoDate: " + isUptoDate);
					}
					if (isUptoDate)
					{
						nextCInfo.updateSortOrder(argEventHeader);
						continue;
					}
					nextCInfo.removeEvent(argEventHeader);
					// A null or empty argUsers treats every user as lacking privilege, so the
					// stale copy is removed and nothing is added back.
					if ((null == argUsers) || (0 == argUsers.size()) || (!argUsers.contains(nextUser)))
					{
						if (sLog.isDebugEnabled())
						{
							sLog.debug("handleEventNewOrModified(): instanceID: " + argEventHeader.getInstanceID().getEventInstanceGUID() + ", no privilege for user: " + nextUser);
						}
						continue;
					}

					boolean matched = sCacheMatchImpl.match(nextUser,argEventHeader,nextCInfo.getFilter());
					if (sLog.isDebugEnabled())
					{
						sLog.debug("handleEventNewOrModified(): instanceID: " + argEventHeader.getInstanceID().getEventInstanceGUID() + ", matched: " + matched);
					}
					if (matched)
					{
						// Caps the view at maxRows+2 entries. For example, with maxRows 100, a
						// view of size 101 passes 101 <= 101 and grows to 102. At 102 the test
						// fails, so removeAndAdd drops the tail and then inserts, keeping the size
						// at 102.
						int maxRows = nextCInfo.getMaxRowsPerView();
						if (nextCInfo.getSize() <= (maxRows + 1))
						{
							nextCInfo.addEvent(argEventHeader);
						}
						else
						{
							nextCInfo.removeAndAdd(argEventHeader);
						}
					}
				}
			}

		}
	
	}

	/**
	 * Only events with exactly one target are recorded. The "sys_target_status" attribute is
	 * parsed as an int, with -1 stored when it is missing or empty. A non-numeric value makes
	 * Integer.parseInt throw NumberFormatException, which reaches the caller before the status map
	 * is touched.
	 */
	public static void updateTargetStatus (EventHeader argEventHeader)
	{
		if (null == argEventHeader)
		{
			return;
		}
		
		if (1 != argEventHeader.getTargetCount())
		{
			return;
		}

		String targetGuid = argEventHeader.getTargetGUID();
		if ((null == targetGuid) || (0 == targetGuid.length()))
		{
			return;
		}
		LinkedHashMap<String, String> allAttribs = argEventHeader.getAllAttributesStrValues();
		String targetStatus = allAttribs.get("sys_target_status");
		Integer statusInt = null;
		if ((null != targetStatus) && (0 != targetStatus.length()))
		{
			statusInt = Integer.parseInt(targetStatus);
		}
		else
		{
			statusInt = -1;
		}
		synchronized (sTargetStatusMap)
		{
			sTargetStatusMap.put(targetGuid,statusInt);
		}
		sTargetStatusLastUpdatedTime = System.currentTimeMillis();

	}
	
	/**
	 * Returns null when no status has been recorded for the target.
	 */
	public static Integer getTargetStatus (String argTargetGuid)
	{
		if ((null == argTargetGuid) || (0 == argTargetGuid.length()))
		{
			return null;
		}

		synchronized (sTargetStatusMap)
		{
			return sTargetStatusMap.get(argTargetGuid);
		}
	}

	public static void setTargetStatus (String argTargetGuid, Integer argStatus)
	{
		if ((null == argTargetGuid) || (0 == argTargetGuid.length()))
		{
			return;
		}
		synchronized (sTargetStatusMap)
		{
			sTargetStatusMap.put(argTargetGuid,argStatus);
		}
		sTargetStatusLastUpdatedTime = System.currentTimeMillis();
	}

	public static long getTargetStatusLastUpdatedTime()
	{
		return sTargetStatusLastUpdatedTime;
	}
	
	/**
	 * Returns true when no entry exists. Unless target status is ignored, a status write for any
	 * target after argTime counts as a change for every view. For example, with argTime 1000, a
	 * view updated at 900 and a status write at 1200, the result is true, but false when
	 * argIgnoreTargetStatus is set.
	 */
	public static boolean hasUserViewChangedSince (String argUserId, String argViewId, long argTime, boolean argIgnoreTargetStatus)
	{
		CacheInfo cinfo = getCacheInfo(argUserId,argViewId);
		if (null == cinfo)
		{
			return true;
		}

		if (argIgnoreTargetStatus)
		{
			return cinfo.hasChangedSince(argTime);
		}
		else
		{
			// Check target status change time
			if (sTargetStatusLastUpdatedTime > argTime)
			{
				return true;
			}
			return cinfo.hasChangedSince(argTime);
		}

		
	}

	/**
	 * Counts map entries per user, null entries included; validateMaxViews compares this total
	 * against sMaxViews.
	 */
	public static int getViewCount ()
	{
		int viewCount = 0;
		synchronized (sSyncObj)
		{
			Set<String> userSet = sUserMap.keySet();
			if (null == userSet)
			{
				return viewCount;
			}

			Iterator userIter = userSet.iterator();
			while ((null != userIter) && (userIter.hasNext()))
			{
				String nextUser = (String)userIter.next();
				HashMap<String,CacheInfo> viewMap = sUserMap.get(nextUser);
				if (null == viewMap)
				{
					continue;
				}
				viewCount += viewMap.size();
			}
		}

		return viewCount;
		
	}
	
	/**
	 * Sums the number of cached events across all non-null entries.
	 */
	public static int getObjectCount ()
	{
		int objectCount = 0;
		synchronized (sSyncObj)
		{
			Set<String> userSet = sUserMap.keySet();
			if (null == userSet)
			{
				return objectCount;
			}

			Iterator userIter = userSet.iterator();
			while ((null != userIter) && (userIter.hasNext()))
			{
				String nextUser = (String)userIter.next();
				HashMap<String,CacheInfo> viewMap = sUserMap.get(nextUser);
				if (null == viewMap)
				{
					continue;
				}
				Set<String> viewSet = viewMap.keySet();
				if (null == viewSet)
				{
					continue;
				}

				Iterator viewIter  = viewSet.iterator();
				while ((null != viewIter) && (viewIter.hasNext()))
				{
					String nextView = (String)viewIter.next();
					CacheInfo nextCInfo = viewMap.get(nextView);
					if (null == nextCInfo)
					{
						continue;
					}
					objectCount += nextCInfo.getSize();
				}

			}
		}

		return objectCount;
		
	}
	
	/**
	 * Strictly greater: with sMinFreeMemoryPct 5.0, exactly 5.0 percent free fails the check.
	 */
	protected static boolean validateMinFreeMemory ()
	{
		boolean retVal = false;
		float curPctFreeMemory = CacheUtils.getPctFreeMemory();

		if (curPctFreeMemory > sMinFreeMemoryPct)
		{
			retVal = true;
		}
		else
		{
			if (sLog.isDebugEnabled())
			{
				sLog.debug("validateMinFreeMemory(): returning false: current pct free memory: " + curPctFreeMemory + ", required: " + sMinFreeMemoryPct);
			}
			retVal = false;
		}
		
		return retVal;
	}

	/**
	 * Strictly less: with sMaxViews 50 and 50 views cached, the check fails, so setCacheInfo then
	 * refuses even to replace an existing view.
	 */
	protected static boolean validateMaxViews ()
	{
		boolean retVal = false;
		int curViews = getViewCount();
		if (curViews < sMaxViews)
		{
			retVal = true;
		}
		else
		{
			if (sLog.isDebugEnabled())
			{
				sLog.debug("validateMaxViews(): returning false; current views: " + curViews + ", max views limit: " + sMaxViews);
			}
			retVal = false;
		}

		return retVal;
	}
	
	
	protected static boolean validateSizingPolicy ()
	{
		switch (sSizingPolicy)
		{
		case 0:
			return validateMinFreeMemory();
		case 1:
			return validateMaxViews();
		case 2:
			return validateMinFreeMemory() && validateMaxViews();
		default:
			return true;
		}
	}

	public String getViewId ()
	{
		return mViewId;
	}

	public String getUserId ()
	{
		return mUserId;
	}
	public long getLastFetched ()
	{
		return mLastFetchedTime;
	}

	public long getLastUpdated ()
	{
		return mLastUpdatedTime;
	}

	public boolean hasChangedSince (long argTime)
	{
		return mLastUpdatedTime > argTime;
	}

	public CacheEventFilter getFilter ()
	{
		return mCef;
	}

	/**
	 * Reads and writes the limit on the EventFilter inside mCef, so mCef must be non-null for this
	 * and getMaxRowsPerView.
	 */
	protected void setMaxRowsPerView (int maxRows)
	{
		EventFilter ef = mCef.getEventFilter();
		ef.setMaxRowsToFetch(maxRows);
	}

	protected int getMaxRowsPerView ()
	{
		EventFilter ef = mCef.getEventFilter();
		return ef.getMaxRowsToFetch();
	}

	/**
	 * Returns a clone of each event, in display order, with the target status from
	 * sTargetStatusMap (or -1 when unknown) set on the clone's target. Any exception during that
	 * lookup is swallowed, and the event is returned without a status. A non-empty read refreshes
	 * mLastFetchedTime and so restarts the idle timer. An empty view returns null without
	 * refreshing it.
	 */
	protected synchronized List<EventHeader> getEvents ()
	{
		if ((null == mEventsMap) || (null == mInstanceIds) || (0 == mInstanceIds.size()))
		{
			return null;
		}

		long timeNow = System.currentTimeMillis();
		ArrayList<EventHeader> returnList = new ArrayList<EventHeader>();
		for (String nextInstanceId: mInstanceIds)
		{
			EventHeader ev = (EventHeader)mEventsMap.get(nextInstanceId).clone();
			Target tgt = null;
			try
			{
				String targetGuid = ev.getTargetGUID();
				if ((null != targetGuid) && (0 != targetGuid.length()))
				{
					tgt = ev.getTargetInfo();
					if (null != tgt)
					{
						Integer targetStatus = getTargetStatus(targetGuid);
						if (null == targetStatus)
						{
							targetStatus = -1;
						}
						tgt.setTargetStatus(targetStatus);
					}
				}
			}
			catch (Exception e)
			{
			}
			
			returnList.add(ev);
		}
		
		mLastFetchedTime = timeNow;
		return returnList;
	}

	protected boolean includeGroupMembers ()
	{
		return getFilter().includeGroupMembers();
	}
	
	/**
	 * Rebuilds both collections from scratch in the given order and records each kept event's
	 * target status. The test rowCount <= maxRows keeps up to maxRows+1 events; with maxRows 100,
	 * 101 are kept and the rest are skipped. Both timestamps are set to the same moment.
	 */
	protected synchronized void setEvents (List<EventHeader> argEvents)
	{
		mEventsMap  = new HashMap<String,EventHeader>();
		mInstanceIds = new LinkedList<String>();

		int maxRows = getMaxRowsPerView();
		int rowCount = 0;
		
		for (EventHeader nextEvent: argEvents)
		{
			String instanceId = nextEvent.getInstanceID().getEventInstanceGUID();
			if (rowCount <= maxRows)
			{
				mEventsMap.put(instanceId, nextEvent);
				mInstanceIds.add(instanceId);
				updateTargetStatus(nextEvent);
				rowCount++;
			}
		}
		
		mIsValid = true;

		mLastUpdatedTime = System.currentTimeMillis();
		mLastFetchedTime = mLastUpdatedTime;

	}

	protected synchronized boolean containsEvent (String argInstanceId)
	{
		if ((null == argInstanceId) || (0 == argInstanceId.length()))
		{
			return false;
		}

		EventHeader curEvent = mEventsMap.get(argInstanceId);
		if (null != curEvent)
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Moves the event to the front only when the incoming change id equals the cached one; an
	 * older incoming id leaves the order unchanged. LinkedList.remove scans the list, so the cost
	 * grows with view size.
	 */
	protected synchronized void updateSortOrder (EventHeader argEvent)
	{
		if (null == argEvent)
		{
			return;
		}

		EventInstanceID newID = argEvent.getInstanceID();
		long newChangeId = newID.getChangeID();
		String newInstanceId = newID.getEventInstanceGUID();

		EventHeader curEvent = mEventsMap.get(newInstanceId);
		if (null == curEvent)
		{
			return;
		}
		
		EventInstanceID oldID = curEvent.getInstanceID();
		long oldChangeId = oldID.getChangeID();

		if (newChangeId == oldChangeId)
		{
			// Move to top
			mInstanceIds.remove(newInstanceId);
			mInstanceIds.addFirst(newInstanceId);
		}
	}

	/**
	 * False when the instance is not cached, which sends a new event down the remove-then-add
	 * path. True when the incoming change id is not newer than the cached one.
	 */
	protected synchronized boolean isEventCurrent (EventHeader argEvent)
	{
		if (null == argEvent)
		{
			return false;
		}

		EventInstanceID newID = argEvent.getInstanceID();
		long newChangeId = newID.getChangeID();
		String newInstanceId = newID.getEventInstanceGUID();

		EventHeader curEvent = mEventsMap.get(newInstanceId);
		if (null == curEvent)
		{
			return false;
		}
		
		EventInstanceID oldID = curEvent.getInstanceID();
		long oldChangeId = oldID.getChangeID();

		return (newChangeId <= oldChangeId);
		
	}
	
	protected synchronized void removeEvent (EventHeader argEvent)
	{
		if (null == argEvent)
		{
			return;
		}

		String instanceId = argEvent.getInstanceID().getEventInstanceGUID();
		removeEvent(instanceId);
	}

	/**
	 * Moves mLastUpdatedTime forward only when an event was actually removed, so hasChangedSince
	 * is not triggered by ids the view never held.
	 */
	protected synchronized void removeEvent (String argInstanceId)
	{
		if ((null == argInstanceId) || (0 == argInstanceId.length()) || (null == mEventsMap) || (null == mInstanceIds))
		{
			return;
		}

		EventHeader curEvent = mEventsMap.remove(argInstanceId);
		if (null == curEvent)
		{
			return;
		}

		mInstanceIds.remove(argInstanceId);
		mLastUpdatedTime = System.currentTimeMillis();
	}

	/**
	 * The id is removed first so it appears only once in the order, and put replaces any older
	 * header. The collections are created on first use when setEvents never ran.
	 */
	protected synchronized void addEvent (EventHeader argEvent)
	{
		if (null == argEvent)
		{
			return;
		}

		if ((null == mEventsMap) || (null == mInstanceIds))
		{
			mEventsMap = new HashMap<String, EventHeader>();
			mInstanceIds = new LinkedList<String>();
		}
		
		String instanceId = argEvent.getInstanceID().getEventInstanceGUID();
		mInstanceIds.remove(instanceId);
		mInstanceIds.addFirst(instanceId);
		mEventsMap.put(instanceId, argEvent);
		mLastUpdatedTime = System.currentTimeMillis();

	}

	/**
	 * Evicts the tail, the entry least recently moved to the front, before inserting at the head.
	 * handleEventNewOrModified calls this only when the view holds more than maxRows+1 events; on
	 * an empty list removeLast would throw NoSuchElementException.
	 */
	protected synchronized void removeAndAdd (EventHeader argEvent)
	{
		if (null == argEvent)
		{
			return;
		}

		if ((null == mEventsMap) || (null == mInstanceIds))
		{
			mEventsMap = new HashMap<String, EventHeader>();
			mInstanceIds = new LinkedList<String>();
		}

		String evtInstId = mInstanceIds.removeLast();
		mEventsMap.remove(evtInstId);

		String instanceId = argEvent.getInstanceID().getEventInstanceGUID();
		mInstanceIds.remove(instanceId);
		mInstanceIds.addFirst(instanceId);
		mEventsMap.put(instanceId, argEvent);
		mLastUpdatedTime = System.currentTimeMillis();
	}

	/**
	 * Zero until setEvents or addEvent creates the map.
	 */
	protected synchronized int getSize()
	{
		if (null == mEventsMap)
		{
			return 0;
		}

		return mEventsMap.size();
	}


}
