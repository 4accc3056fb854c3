package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.event.EventBusAdminMessage;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventRuleEngineManager
{
	public static enum InstanceType
	{
		MULTIPLE, SINGLE
	};

	private static final String NUM_OF_INSTANCE = "em.event.num_event_rule_engine";

	public static final String EXCLUSION_KEY = "exclusion";
	public static final String INCLUSION_KEY = "inclusion";
	private static Log4jLogger sLog = Log4jLogger.getLogger(EventRuleEngine.class);
	private static EventRuleEngineManager sManager;
	private static volatile boolean mInitialize = false;

	private InstancePool mSingleInstancePool;
	private InstancePool mMultipleInstancePool;

	private HashMap<String, Set<String>> mCache;

	private EventRuleEngineManager ()
	{

	}

	public static void init ()
	{
		// Runs getInstance() on its own thread so the caller does not wait for the connection, the
		// cache and the engine creation.
		Runnable run = new Runnable ()
		{
			@Override
			public void run ()
			{
				getInstance();
			}
		};
		Thread th = new Thread (run, "EventRuleEngineManager.init");
		th.start();
	}

	public static EventRuleEngineManager getInstance ()
	{
		// The flag is set only after sManager is assigned, so it marks a finished initialize().
		// The second check stops a thread that waited on the lock from building a second manager.
		if (!mInitialize)
		{
			synchronized (EventRuleEngineManager.class)
			{
				if (!mInitialize)
				{
					EventRuleEngineManager manager = new EventRuleEngineManager();
					manager.initialize();
					sManager = manager;
					mInitialize = true;
				}

			}
		}
		return sManager;
	}

	private void initialize ()
	{
		Connection conn = null;
		try
		{
			conn = RuleFwkUtil.getConnection();
			createNewCache (conn);
			// The minimum equals the maximum, so each pool is filled to its maximum at startup.
			int maxInstance = getMaxInstance();
			int minInstance = getMinInstance();
			if (sLog.isInfoEnabled())
				sLog.info ("Number of Instance: " + maxInstance);
			mSingleInstancePool = new InstancePool (InstanceType.SINGLE, maxInstance, minInstance, conn);
			mMultipleInstancePool = new InstancePool (InstanceType.MULTIPLE, maxInstance, minInstance, conn);

		}
		catch (SQLException e)
		{
			sLog.error ("Error in Initializing the EventRuleEngineManager: ", e);
			throw new IllegalStateException ("Error in Initializing the EventRuleEngineManager", e);
		}
		finally
		{
			// Closed even when building the cache or pools throws.
			JDBCUtil.close (conn);
		}
	}

	private void createNewCache (Connection conn)
	{
		mCache = RuleFwkUtil.createTargetCache (conn);
		if (sLog.isDebugEnabled())
			debugCache ("New Cache is created");
	}

	/**
	* Call this method to check out an EventRuleEngine instance from the Instance Pool.
	* Once the instance is not required, call checkin().
	* @param instanceType MULTIPLE or SINGLE
	* @return EventRuleEngine checked out instance.
	*/
	public EventRuleEngine checkout (InstanceType instanceType)
	{
		EventRuleEngine engine = null;
		if (instanceType == InstanceType.SINGLE)
			engine = mSingleInstancePool.checkout();
		else
			engine = mMultipleInstancePool.checkout();

		return engine;
	}

	/**
	 * Call this method to checkin a checked out instance
	 * @param engine the engine instance
	 * @param instanceType MULTIPLE or SINGLE	
	 */
	public void checkin (EventRuleEngine engine, InstanceType instanceType)
	{
		if (instanceType == InstanceType.SINGLE)
			mSingleInstancePool.checkin (engine);
		else
			mMultipleInstancePool.checkin (engine);
	}
	/**
	* To refresh the rules against all the rule engine instances
	* @param adminMessage the EventBusAdminMessage object
	*/

	public void refreshRules (EventBusAdminMessage adminMessage)
	{
		refreshRules (new ChangeRuleInfo (adminMessage));
	}

	/**
	* To refresh the rules against all the rule engine instances
	* @param changeRuleinfo
	*/
	public void refreshRules (ChangeRuleInfo changeRuleinfo)
	{
		// RESET rebuilds the target cache and drops every engine in both pools. No per-rule change
		// is queued.
		if (changeRuleinfo.getOperation() == ChangeRuleInfo.OperationType.RESET)
		{
			resetRuleEnginePool();
			return;
		}
		//update the cache
		if ((changeRuleinfo.getOperation() == ChangeRuleInfo.OperationType.ADD) ||
			(changeRuleinfo.getOperation() == ChangeRuleInfo.OperationType.UPDATE))
		{
			String ruleGuid = changeRuleinfo.getRuleID();
			mCache = RuleFwkUtil.refreshTargetCache (mCache, ruleGuid);
			if (sLog.isDebugEnabled())
				debugCache ("Cache is updated for " + ruleGuid);
		}

		//add the change rule info to the multiple instance pool
		mMultipleInstancePool.addAll (changeRuleinfo);

		//with no function part in the rule request -> Multiple Engine Instance  
		//with function part or had function part in the older rule -> Single Engine Instance
		if ((changeRuleinfo.getFuncStatus() == ChangeRuleInfo.FuncStatus.HAS_FUNC) ||
			(changeRuleinfo.getFuncStatus() == ChangeRuleInfo.FuncStatus.HAD_FUNC))
		{
			//if the rule is updated have to change the versions of all the engines instance
			if ((changeRuleinfo.getOperation() == ChangeRuleInfo.OperationType.DELETE) ||
				(changeRuleinfo.getOperation() == ChangeRuleInfo.OperationType.UPDATE))
			{
				//for delete you just have to remove the engine instances
				mSingleInstancePool.removeAll();
			}
			else
			{
				//add the change rule info to the list
				mSingleInstancePool.addAll (changeRuleinfo);
			}
		}
	}

	/**
	 * To reset all the engine instance
	 */
	private void resetRuleEnginePool ()
	{
		if (sLog.isInfoEnabled())
			sLog.info ("Reseting Event Rule Engine Pool..... ");
		createNewCache (null);
		mSingleInstancePool.removeAll();
		mMultipleInstancePool.removeAll();
	}

	/**
	* Generate an inclusion key
	* @param ruleGuid Rule identifier
	* @return a string key
	*/
	protected static String includeKey (String ruleGuid)
	{
		// Inclusion and exclusion sets share one map and are told apart by suffix, e.g. "R1" gives
		// "R1inclusion".
		return ruleGuid + INCLUSION_KEY;
	}

	/**
	* Generate an exclusion key
	* @param ruleGuid Rule identifier
	* @return a string key
	*/
	protected static String excludeKey (String ruleGuid)
	{
		return ruleGuid + EXCLUSION_KEY;
	}

	/**
	 * true means the rule still applies. null targets or no exclusion set give true. Any listed
	 * target in the set gives false.
	 */
	public boolean checkExclude (String ruleGuid, List<String> targets)
	{
		if (targets == null)
			return true;

		Set excludeSet = mCache.get (excludeKey (ruleGuid));
		if (excludeSet == null)
			return true;

		for (String target : targets)
		{
			if (excludeSet.contains (target))
				return false;
		}
		return true;
	}

	/**
	 * null targets give false. No inclusion set means the rule is unrestricted and gives true.
	 * Otherwise at least one target must be in the set.
	 */
	public boolean checkInclude (String ruleGuid, List<String> targets)
	{
		if (targets == null)
			return false;

		Set includeSet = mCache.get (includeKey (ruleGuid));
		if (includeSet == null)
			return true;

		for (String target : targets)
		{
			if (includeSet.contains (target))
				return true;
		}
		return false;
	}

	public int getNumberOfInstance (InstanceType instanceType)
	{
		if (instanceType == InstanceType.SINGLE)
			return mSingleInstancePool.mNumberOfInstance;

		return mMultipleInstancePool.mNumberOfInstance;
	}

	public int getNumberOfFreeInstance (InstanceType instanceType)
	{
		if (instanceType == InstanceType.SINGLE)
			return mSingleInstancePool.mFreeList.size();

		return mMultipleInstancePool.mFreeList.size();
	}

	public int getNumberOfInuseInstance (InstanceType instanceType)
	{
		if (instanceType == InstanceType.SINGLE)
			return mSingleInstancePool.mInuseList.size();

		return mMultipleInstancePool.mInuseList.size();
	}

	public int getNumberOfInstanceToBeRefreshed (InstanceType instanceType)
	{
		int count = 0;
		ArrayList<EventRuleEngine> freeList = null;
		ArrayList<EventRuleEngine> inuseList = null;
		InstancePool pool = (instanceType == InstanceType.SINGLE) ? mSingleInstancePool : mMultipleInstancePool;
		synchronized (pool)
		{
			freeList = pool.mFreeList;
			inuseList = pool.mInuseList;

			// Counts engines in either list that still have changes queued for their next checkout.
			for (EventRuleEngine engine : freeList)
			{
				if (!engine.getChangeRuleList().isEmpty())
					count++;
			}

			for (EventRuleEngine engine : inuseList)
			{
				if (!engine.getChangeRuleList().isEmpty())
					count++;
			}
		}

		return count;
	}
	private int getMaxInstance ()
	{
		// Embedded DB console mode always uses one engine per pool. Otherwise the configured count
		// is used, defaulting to 1.
		if (EMServletUtil.isEmbeddedDBConsoleMode())
		{
			return 1;
		}
		int numOfCPUs = 1;

		ConfigManager cmgr = ConfigManager.getInstance();
		if (cmgr == null)
			return numOfCPUs;

		return cmgr.getIntProperty (NUM_OF_INSTANCE, numOfCPUs);
	}

	private int getMinInstance ()
	{
		return getMaxInstance();
	}

	private static class InstancePool
	{

		private InstanceType mInstanceType;
		private int mMaxInstance;
		private int mIntialInstance;
		private int mNumberOfInstance;
		private ArrayList<EventRuleEngine> mFreeList;
		private ArrayList<EventRuleEngine> mInuseList;

		public InstancePool (InstanceType instanceType, int maxInstance, int intialInstance, Connection conn)
		{
			mInstanceType = instanceType;
			mMaxInstance = maxInstance;
			mIntialInstance = intialInstance;
			mFreeList = new ArrayList<EventRuleEngine>();
			mInuseList = new ArrayList<EventRuleEngine>();

			for (int i = 0; i < mIntialInstance; i++)
			{
				EventRuleEngine engine = createNewInstance (conn);
				mFreeList.add (engine);
			}

		}

		/*
		 * Returns a free engine, creating one while below the maximum or waiting for a checkin,
		 * after applying its pending rule changes
		 */
		public synchronized EventRuleEngine checkout ()
		{
			EventRuleEngine engine = null;
			// Loop rather than if: notifyAll wakes every waiter and another thread may take the
			// freed engine first, so the free list is rechecked after each wake-up. A new engine
			// is made only while the count is below mMaxInstance.
			while (mFreeList.isEmpty())
			{
				if (mNumberOfInstance < mMaxInstance)
					mFreeList.add (createNewInstance (null));
				else
				{
					try
					{
						wait();
					}
					catch (InterruptedException e)
					{

						if (sLog.isDebugEnabled())
							sLog.debug ("Thread Interrupt Exception During Wait: " + e.toString());
						Thread.currentThread().interrupt();
						throw new IllegalStateException ("Interrupted while waiting for a free engine", e);
					}
				}
			}
			engine = mFreeList.remove (0);
			// Queued rule changes are applied just before hand-out, so a borrower always sees
			// every change added before this checkout.
			refreshInstance (engine);
			mInuseList.add (engine);
			return engine;
		}

		private void refreshInstance (EventRuleEngine engine)
		{
			List<ChangeRuleInfo> changeRuleList = engine.getChangeRuleList();
			while (!changeRuleList.isEmpty())
			{
				ChangeRuleInfo changeRuleInfo = changeRuleList.get (0);
				engine.refreshRule (changeRuleInfo);
				changeRuleList.remove (0);
			}

		}

		public synchronized void checkin (EventRuleEngine engine)
		{
			// A dirty engine was dropped by removeAll, so it is neither put back on the free list
			// nor kept. The pool's count was already reset, so a replacement is built on demand.
			if (!engine.isDirty())
			{
				mInuseList.remove (engine);
				mFreeList.add (engine);
			}
			// Wakes waiters even for a dropped engine, so they can see the reset count and create
			// a new instance.
			notifyAll();
		}

		public synchronized void removeAll ()
		{
			//every instance in use will become dirty
			for (EventRuleEngine engine : mInuseList)
			{
				engine.setDirty (true);
			}

			//now lets forget all the old engines instance
			mFreeList = new ArrayList<EventRuleEngine>();
			mInuseList = new ArrayList<EventRuleEngine>();
			// Resetting the count lets checkout build fresh engines up to mMaxInstance again.
			mNumberOfInstance = 0;

		}

		public synchronized void addAll (ChangeRuleInfo changeRuleinfo)
		{
			// Changes are only queued here; each engine applies them on its next checkout.
			for (EventRuleEngine engine : mFreeList)
			{
				engine.getChangeRuleList().add (changeRuleinfo);
			}

			for (EventRuleEngine engine : mInuseList)
			{
				engine.getChangeRuleList().add (changeRuleinfo);
			}

		}

		private EventRuleEngine createNewInstance (Connection conn)
		{
			EventRuleEngine engine = new EventRuleEngine (mInstanceType, conn);
			mNumberOfInstance++;
			return engine;
		}

	}

	private void debugCache (String message)
	{
		StringBuffer buff = new StringBuffer (message);
		Set<Map.Entry<String, Set<String>>> entries = mCache.entrySet();
		for (Map.Entry<String, Set<String>> entry : entries)
		{
			buff.append ("\n\tRule: " + entry.getKey());
			Set<String> list = entry.getValue();
			buff.append ("\n\t\tTargets: ");
			for (String target : list)
			{
				buff.append ("    " + target);
			}
		}
		sLog.debug (buff.toString());

	}
}
