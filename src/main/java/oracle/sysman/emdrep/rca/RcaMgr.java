/*
 * RcaMgr coordinates root cause analysis work for notifications. It reads thread, rate, delay and
 * cache settings from configuration, hands RCA delivery queues to a worker thread pool, and
 * dispatches single analyses over a private repository connection. Connections come from a
 * ConnectionService through getConnection and go back through closeConnection, which uses
 * connectionTable to tell traced connections (tagged with an RCA-prefixed task id while extended
 * SQL trace is on) from plain ones. An in-memory Hashtable caches RCA headers and results keyed by
 * guid plus class name, and purges them by access value when full. It also shifts times between
 * the OMS and repository time zones, caching both offsets.
 */
package oracle.sysman.emdrep.rca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.notification.Delivery;
import oracle.sysman.emdrep.notification.Notification;
import oracle.sysman.emdrep.notification.NotificationMgr;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import oracle.sysman.util.threadPoolManager.NoAvailabilityException;
import oracle.sysman.util.threadPoolManager.ThreadPoolManager;
import oracle.sysman.util.threadPoolManager.Worker;
import oracle.sysman.util.threadPoolManager.WorkerBusyException;

public class RcaMgr
{

	/**
	 * Full instance: init loads settings and builds the cache, and omsBased marks it as tied to a
	 * notification manager. threadPool stays null until initThreadPool runs, so that call must
	 * come before dispatchEventTask.
	 */
	public RcaMgr(ServletContext ctxt, NotificationMgr notmgr)
	{
		init(ctxt);
		notifMgr = notmgr;
		omsBased = true;
	}

	/**
	 * Standalone instance over a supplied pool. init is not run here, so cachedRca and the trace
	 * context stay null. The cache methods rely on state set only by the other constructor.
	 */
	protected RcaMgr(ConnectionService connPool)
	{
		connSrc = connPool;
		connectionTable = new HashMap();
		taskTracker = new RcaTaskTracker(this);
		omsBased = false;
	}

	private void init(ServletContext ctxt)
	{
		// Each setting falls back to its default. The targets are static fields, so the last
		// instance to run init sets them for every instance.
		ConfigManager cmgr = ConfigManager.getInstance(ctxt);

		minRCAThreads = cmgr.getIntProperty(MIN_RCA_THREADS_PROP, DEFAULT_MIN_RCA_THREADS);
		maxRCAThreads = cmgr.getIntProperty(MAX_RCA_THREADS_PROP, DEFAULT_MAX_RCA_THREADS);
		maxRCARate = cmgr.getIntProperty(RCA_PER_MINUTE_PROP, DEFAULT_RCA_PER_MINUTE);
		traceRCA = cmgr.getBooleanProperty(RCA_TRACE_ENABLED_PROP, DEFAULT_RCA_ENABLED);
		updateDelay = cmgr.getIntProperty(RCA_UPDATE_DELAY_PROP, DEFAULT_RCA_UPDATE_DELAY);
		cacheSize = cmgr.getIntProperty(RCA_CACHE_SIZE_PROP, DEFAULT_RCA_CACHE_SIZE);
		// The pool is looked up as a service registered in the servlet context rather than passed
		// in.
		connSrc = (ConnectionService) ServiceUtil.getService(ctxt, ConnectionService.class.getName());

		connectionTable = new HashMap();
		extendedSQLTraceOn = false;
		extendedSQLTraceContext = "";

		taskTracker = new RcaTaskTracker(this);

		cachedRca = new Hashtable();
	}

	public boolean isExtendedSqlTrace()
	{
		return extendedSQLTraceOn;
	}

	public void setExtendedSqlTrace(boolean enabled)
	{
		// The lock keeps the flag and context consistent. Disabling clears the context, so a later
		// enable traces every task, because getConnection treats an empty context as matching any
		// task id.
		synchronized(extendedSQLTraceLock)
		{
			extendedSQLTraceOn = enabled;

			if(!enabled)
			{
				extendedSQLTraceContext = "";
			}
		}
	}

	public String getExtendedSqlTraceContext()
	{
		return extendedSQLTraceContext;
	}

	public void setExtendedSqlTraceContext(String traceContext)
	{
		synchronized(extendedSQLTraceLock)
		{
			// Null becomes the empty string, which getConnection reads as "trace all tasks".
			if(traceContext == null)
			{
				traceContext = "";
			}

			extendedSQLTraceContext = traceContext;
		}
	}

	public void reconcileOrphans()
	{
		s_log.debug("reconcileOrphans - Start");

		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		String sql = null;

		try
		{
			// blockOnFail is false, so a pool failure is not waited on; the resulting SQLException
			// is only logged below.
			conn = getConnection("RCAReconcileOrphans", false);

			sql = "BEGIN mgmt_rca.reconcile_orphans; END;";
			stmt = (OracleCallableStatement)conn.prepareCall(sql);
			stmt.execute();

			// The procedure's work is committed explicitly before the connection is handed back.
			conn.commit();
		}
		catch (SQLException sqlex)
		{
			s_log.error(sqlex);
		}
		catch (Throwable t)
		{
			s_log.error(t);
		}
		finally
		{
			// The connection goes back through closeConnection rather than JDBCUtil, so a traced
			// connection is also dropped from connectionTable.
			JDBCUtil.close(stmt);
			closeConnection(conn);
		}

		s_log.debug("reconcileOrphans - End");
	}

	public void initThreadPool()
	{
		if(s_log.isInfoEnabled())
		{
			s_log.info("Creating RCA thread pool: min = " + minRCAThreads + " max = " + maxRCAThreads);
		}

		// Pool bounds come from init or the static defaults (3 and 20).
		threadPool = new ThreadPoolManager(minRCAThreads, maxRCAThreads);
	}

	public void dispatchEventTask(String qname)
	{
		// The queue's Delivery object runs on a worker named "RCATask-" plus the queue name.
		// removeQueue is reached only after setWork succeeds, so when no worker is free or the
		// worker is busy the queue stays registered with notifMgr.
		Delivery dt = notifMgr.getDeliveryObject(qname);

		try
		{
			Worker wt = threadPool.getWorker();
			wt.setWork(dt);
			wt.setThreadName("RCATask-"+qname);
			notifMgr.removeQueue(qname, true);
		}
		catch(NoAvailabilityException e)
		{
			s_log.error("No available worker thread to handle notification. Consider increasing " +
				MAX_RCA_THREADS_PROP + " - " + e.getMessage());
			return;
		}
		catch(WorkerBusyException e)
		{
			s_log.error("Worker thread already handling notification: " + e.getMessage());
			return;
		}
	}

	/*
	 * This function dispatches a single task but doesn't remove it.
	 */
	public RootCauseAnalysis dispatchTask(ServletContext context, Notification notification)
	{
        RootCauseAnalysis rca = null;
		String taskId = null;
		// The task id is the event's severity_guid when an event is present, otherwise the rule
		// owner. If the metadata lookup fails it stays null, and getConnection then skips SQL
		// tracing for this connection.
		DetailedEvent e = notification.getEvent();
		if(e != null)
		{
			try
			{
				taskId = e.getAttribStrValueOf("severity_guid");
			}
			catch(EventMetadataUnavailableException ex)
			{
				ex.printStackTrace();
			}
		    System.out.println("RCA Debug:RcaMgr:dispatchTask:severity_guid: " + taskId);
		}
		else
		{
			taskId = notification.getRuleOwner();
		}

		try
		{
			// On a connection failure the error is logged and null is returned to the caller.
			rca = RootCauseAnalysis.dispatchTask(context, notification, this,getConnection(taskId));
		}
        catch(SQLException sqle)
        {
			s_log.error("Unable to obtain connection to dispatch Root Cause Analysis: " + sqle.getMessage());
        }

        return rca;
	}

	public Delivery getDelivery(ServletContext sc, NotificationMgr nm)
	{
		return new Delivery(sc, nm, getConnectionPool(), true);
	}

	private final ConnectionService getConnectionPool()
	{
		return connSrc;
	}

	public RcaTaskTracker getTaskTracker()
	{
		return taskTracker;
	}

	/*
	 * Returns true if the queue name represents an RCA task.
	 */
	public final boolean isRCAQueue(String qname)
	{
		// For example "RCA_1" and "EV_RCA_1" match but "XRCA" does not. A null name throws
		// NullPointerException.
		return qname.startsWith(RCA_QUEUE_PREFIX) || qname.startsWith("EV_"+RCA_QUEUE_PREFIX);
	}

	protected static int getUpdateDelay()
	{
		return updateDelay;
	}

	protected static int getCacheSize()
	{
		return cacheSize;
	}

	/*
	 * Root Cause Analysis caching.
	 */

	/**
	 * Retrieves a cached Root Cause Analysis object if available. Returns null if
	 * the object is not cached.
	 *
	 * @param serviceGuid The service guid associated with cached RCA.
	 * @return RootCauseAnalysis to retrieve.
	 */
	protected RootCauseAnalysis getCachedRca(String serviceGuid)
	{
		// The key is the guid concatenated with the fully qualified class name, the same scheme
		// setCachedObject uses.
		return (RootCauseAnalysis)getCachedObject(serviceGuid, RootCauseAnalysis.class.getName());
	}

	protected void setCachedRcaHeader(RootCauseAnalysis rca)
	{
		// The service guid is the cache key, so an RCA without a service cannot be stored and is
		// ignored.
		if(rca == null || rca.getService() == null)
		{
			return;
		}

		setCachedObject( new RcaHeader(rca), rca.getService().getGuid(), RcaHeader.class.getName() );
	}

	protected void setCachedRcaHeader(RcaHeader hdr)
	{
		if(hdr == null || hdr.getTargetGuid() == null)
		{
			return;
		}

		setCachedObject( hdr, hdr.getTargetGuid(), RcaHeader.class.getName() );
	}

	protected RcaHeader getCachedRcaHeader(String serviceGuid)
	{
		return (RcaHeader) getCachedObject(serviceGuid, RcaHeader.class.getName());
	}

	protected void removeCachedRca(String guid)
	{
		// Both entry types for a guid are dropped together, so a stale header cannot outlive its
		// analysis.
		cachedRca.remove( guid + RcaHeader.class.getName() );
		cachedRca.remove( guid + RootCauseAnalysis.class.getName() );
	}

	/**
	 * Gets an object from the Root Cause Analysis cache.
	 *
	 * @param itemGuid Guid of the RCA object to get.
	 * @param itemType The object type {ends up as part of the key}.
	 * @return Object The object retrieved from the RCA table, null if not there.
	 */
	private Object getCachedObject(String itemGuid, String itemType)
	{
		// The key concatenates guid and type: guid "AB" with RcaHeader gives "AB" followed by
		// "oracle.sysman.emdrep.rca.RcaHeader".
		RcaCache cached = (RcaCache) cachedRca.get( itemGuid+itemType );

		if(cached != null)
		{
			// A read updates the entry's access value, which checkPurgeCache compares when
			// choosing victims.
			cached.setAccessed();
			return cached.getObject();
		}

		return null;
	}

	/**
	 * Sets the Root Cause Analysis object at the given guid.
	 *
	 * @param item The object to set.
	 * @param itemGuid Guid of the RCA object to set.
	 * @param itemType The object type {ends up as part of the key}.
	 */
	private void setCachedObject(Object item, String itemGuid, String itemType)
	{
		RcaCache cachedItem = new RcaCache(item);

		// The size check, purge and insert run under the table's own lock, so two writers cannot
		// both pass the size check before either inserts.
		synchronized(cachedRca)
		{
			checkPurgeCache();
			cachedRca.put( itemGuid+itemType, cachedItem );
		}
	}

	/*
	 * Method to purge the cache. Removes items by accessed.
	 */
	private void checkPurgeCache()
	{
		// Check if our cache is full. We purge 1/4 if we are full.

		if(cachedRca.size() < getCacheSize())
		{
			// With the default size of 100, purging starts once 100 entries exist, before the new
			// one is added, and targets 100/4 = 25 removals.
			return;
		}

		// Iterate through our cache, 1/4 full at a time.

		int toRemove = (cachedRca.size()/4);
		int removed = 0;
		int accLim = 0;

		while(removed < toRemove)
		{
			// Find all items with access numbers up to the limit and remove them.

			accLim += 5;
			Enumeration e = cachedRca.keys();
			while(e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				RcaCache item = (RcaCache) cachedRca.get(key);

				if(item.getAccessed() <= accLim)
				{
					cachedRca.remove(key);
					removed++;
				}
			}
		}
	}

	protected EMDClient getEmdClient(String emdUrl)
	{
		EMDClient client = null;

		/*
		 * First, check if our hashtable is initialized
		 */
		if (emdClientPool == null)
		{
			// Clients are created lazily, one per agent URL, and then reused from emdClientPool.
			client = addEmdClient(emdUrl);
		}
		else
		{
			// Now, check if we are connected to the EMD
			client = (EMDClient) emdClientPool.get(emdUrl);
			if (client == null)
			{
				client = addEmdClient(emdUrl);
			}
		}

		return client;
	}

	private EMDClient addEmdClient(String emdUrl)
	{
		if (emdClientPool == null)
		{
			emdClientPool = new Hashtable();
		}

		// The new client is stored under its URL, so later calls for the same URL reuse it.
		EMDClient client = EMDClient.createRemoteEMDClient(emdUrl);
        emdClientPool.put(emdUrl, client);
		return client;
	}

	protected boolean isOmsBased()
	{
		return omsBased;
	}

	/**
	 * Repository UTC offset in minutes, cached after the first call: +05:30 yields 330. If the
	 * query fails, the OMS offset is used and cached in its place.
	 */
	protected int getRepositoryTimezoneDelta(OracleConnection conn)
	{
		if(repositoryTimezoneDelta != null)
		{
			return repositoryTimezoneDelta.intValue();
		}

		OraclePreparedStatement stmt = null;
		ResultSet cursor = null;

		try
		{
			String sql = "SELECT EXTRACT(TIMEZONE_HOUR FROM SYSTIMESTAMP)*60+EXTRACT(TIMEZONE_MINUTE FROM SYSTIMESTAMP) FROM DUAL";
			stmt = (OraclePreparedStatement) conn.prepareStatement(sql);

			cursor = stmt.executeQuery();
			// Only the last row is kept; a query against DUAL returns one row.
			while(cursor.next())
			{
				repositoryTimezoneDelta = new Integer(cursor.getInt(1));
			}
		}
		catch(SQLException e)
		{
			s_log.error(e);
			// The fallback is cached too, so the repository is not queried again after a failure.
			repositoryTimezoneDelta = new Integer(getOmsTimezoneDelta());
		}
		finally
		{
			JDBCUtil.close(stmt, cursor);
		}

		return repositoryTimezoneDelta.intValue();
	}

	protected InteractiveRCA getInteractiveRca(ServletContext ctxt, String serviceGuid) throws SQLException
	{
		// The tag "RCAInteractive" plus the guid already starts with "RCA", so getConnection adds
		// no second prefix when tracing.
		return new InteractiveRCA( this, ctxt, serviceGuid, getConnection("RCAInteractive"+serviceGuid) );
	}

	private OracleConnection getConnection(String taskId)
	throws SQLException
	{
		return getConnection(taskId, true);
	}

	/**
	 * On a SQLException with blockOnFail set, it waits until the pool is valid and retries once; a
	 * second failure propagates out of the catch block. Without blockOnFail, conn stays null and
	 * the check below throws. Any other exception is rethrown as SQLException.
	 */
	private OracleConnection getConnection(String taskId, boolean blockOnFail)
	throws SQLException
	{
        OracleConnection conn = null;

        try
        {
        	conn = (OracleConnection) getConnectionPool().getPrivateConnectionWait();
        }
        catch ( SQLException sqlEx )
        {
            // Wait for the pool to become valid again and retry once.
            if ( blockOnFail )
            {
                getConnectionPool().blockUntilValid();
                conn = (OracleConnection) getConnectionPool().getPrivateConnectionWait();
            }
        }
        catch ( Exception ex )
        {
            throw new SQLException( "Could not get a private connection for Root Cause Analysis." );
        }

		if (conn == null)
		{
			throw new SQLException("Could not get a private connection for Root Cause Analysis.");
		}

		// The context is compared with the raw task id before prefixing. For example, with an
		// empty context, id "ABC" is stored and traced as "RCAABC".
		if(extendedSQLTraceOn && (taskId != null))
		{
			String ctx = getExtendedSqlTraceContext();
			if( ("".equals(ctx)) || taskId.equals(ctx))
			{
				synchronized(connectionTable)
				{
					if(!taskId.startsWith(RCA_QUEUE_PREFIX))
					{
						taskId = RCA_QUEUE_PREFIX + taskId;
					}
					connectionTable.put(conn, taskId);
				}

				ConnectionService.enableSQLTrace(taskId, conn);
			}
		}

		return conn;
	}

	/**
	 * Connections found in connectionTable were traced and are closed through the Oracle
	 * close(int) overload with the flag shown. All others are closed through JDBCUtil.
	 */
	protected void closeConnection(OracleConnection conn)
	{
		if(conn == null)
		{
			return;
		}

		boolean traced;
		synchronized(connectionTable)
		{
			traced = connectionTable.remove(conn) != null;
		}

		if(!traced)
		{
			JDBCUtil.close(conn);
		}
		else
		{
			try
			{
				conn.close(4096);
			}
			catch(SQLException sqle)
			{
				s_log.warn("SQLException caught while resetting connection", sqle);
			}
		}
	}

	protected int getOmsTimezoneDelta()
	{
		if(omsTimezoneDelta != null)
		{
			return omsTimezoneDelta.intValue();
		}

		TimeZone tz = TimeZone.getDefault();
		// getRawOffset gives milliseconds without daylight saving, so dividing by 60000 yields
		// minutes: UTC+01:00 gives 3600000/60000 = 60.
		omsTimezoneDelta = new Integer((int)(tz.getRawOffset() / 60000L));
		return omsTimezoneDelta.intValue();
	}

	protected Date getRepositoryTime(OracleConnection conn)
	{
		return getRepositoryTime(conn, new Date(), getOmsTimezoneDelta());
	}

	protected Date getRepositoryTime(OracleConnection conn, Date in, int inDelta)
	{
		if(in == null)
		{
			return null;
		}

		// The shift is the repository offset minus the input's offset, in minutes. With an input
		// delta of 0 and a repository delta of 330, 330*60000 ms (5.5 hours) is added.
		return new Date(in.getTime() + ((getRepositoryTimezoneDelta(conn)-inDelta)*60000L));
	}

	static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");

	// Members
	private ServletContext ctxt;

	private NotificationMgr notifMgr;
	/**
	 * Maps guid plus class name to RcaCache wrappers. It is null when the pool-only constructor
	 * was used.
	 */
	private Hashtable cachedRca;
	/**
	 * Agent clients keyed by URL, created on the first getEmdClient call.
	 */
	private Hashtable emdClientPool;
	private ConnectionService connSrc;
	private ThreadPoolManager threadPool;
	private RcaTaskTracker taskTracker;
	/**
	 * Null until the first lookup; after that the cached offset is returned without querying.
	 */
	private Integer repositoryTimezoneDelta;
	private Integer omsTimezoneDelta;
	private boolean omsBased;
	/**
	 * Maps each traced connection to its RCA-prefixed task id; all access synchronizes on the map
	 * itself.
	 */
	private HashMap connectionTable;
	private String extendedSQLTraceContext;
	/**
	 * Guards writes to extendedSQLTraceOn and extendedSQLTraceContext.
	 */
	private final Object extendedSQLTraceLock = new Object();
	private boolean extendedSQLTraceOn;

	private static final String RCA_SYSTEM_EXTENDED_SQL_TRACE = "em.rca.extended_sql_trace";
	private int extendedSQLTraceTime;
	private static final String RCA_SYSTEM_EXTENDED_SQL_TRACE_TIME = "em.rca.extended_sql_trace_time";

	private static final int DEFAULT_MIN_RCA_THREADS = 3;
	private static final String MIN_RCA_THREADS_PROP = "em.rca.min_threads";
	private static int minRCAThreads = DEFAULT_MIN_RCA_THREADS;

	private static final int DEFAULT_MAX_RCA_THREADS = 20;
	private static final String MAX_RCA_THREADS_PROP = "em.rca.max_threads";
	private static int maxRCAThreads = DEFAULT_MAX_RCA_THREADS;

	private static final int DEFAULT_RCA_PER_MINUTE = 250;
	private static final String RCA_PER_MINUTE_PROP = "em.rca.tasks_per_minute";
	private static int maxRCARate = DEFAULT_RCA_PER_MINUTE;

	private static final Boolean DEFAULT_RCA_ENABLED = Boolean.TRUE;
	private static final String RCA_TRACE_ENABLED_PROP = "em.rca.trace_enabled";
	private static Boolean traceRCA = DEFAULT_RCA_ENABLED;

	/**
	 * 15*60 gives 900; getUpdateDelay returns this unless configuration overrides it.
	 */
	private static final int DEFAULT_RCA_UPDATE_DELAY = 15*60;
	private static final String RCA_UPDATE_DELAY_PROP = "em.rca.update_delay";
	private static int updateDelay = DEFAULT_RCA_UPDATE_DELAY;

	/**
	 * Entry count at which checkPurgeCache starts removing a quarter of the cache.
	 */
	private static final int DEFAULT_RCA_CACHE_SIZE = 100;
	private static final String RCA_CACHE_SIZE_PROP = "em.rca.cache_size";
	private static int cacheSize = DEFAULT_RCA_CACHE_SIZE;

	/**
	 * Leads RCA queue names and every traced connection's task id.
	 */
	public static final String RCA_QUEUE_PREFIX = "RCA";

	// Public performance monitoring variables
	public static final String PERF_RCA_TASKS_DELIVERED = "RCA_TASKS";
}
