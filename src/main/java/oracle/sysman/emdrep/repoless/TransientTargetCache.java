/*
 * Caches the transient targets returned by a TransientTargetProvider, keyed by secure target name,
 * type and logged-in user, and stamps each entry with its fetch time. getCachedTargets finds the
 * session's login user for the secure target and serves a fresh entry under the object lock.
 * Otherwise it calls the provider outside the lock, stores the result with a new timestamp, and
 * clears the target metadata cache. The invalidate methods drop one user's entry or every entry of
 * a secure target, forcing the next lookup to refetch.
 */
package oracle.sysman.emdrep.repoless;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.sec.targetauth.EMTargetLoginService;
import oracle.sysman.emSDK.sec.targetauth.TargetConnectionException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Cache for transient targets obtained from a TransientTargetProvider, kept per secure target
 * and logged-in user and refreshed once older than the configured time to live. <BR>
 */
public final class TransientTargetCache
{
	private final static Log4jLogger s_log = Log4jLogger.getLogger(TransientTargetCache.class);

	/**
	 * Guarded by this object's monitor: each access happens in a synchronized method or block.
	 */
	private HashMap<TransientTargetCacheKey, TransientTargetCacheEntry> m_cacheMap = null;

	private final static String TRANSIENT_CACHE_TIME_TO_LIVE = "em.repoless.transient.cache.timetolive";
	/**
	 * Milliseconds; 120000 is two minutes, used when the configuration supplies no value.
	 */
	private final static int DEFAULT_TIME_TO_LIVE = 120000;
	
	private long getTimeToLive()
	{
		ConfigManager config = ConfigManager.getInstance();
		// Read on each expiry check, so a changed setting applies to the next lookup.
		long ttl = config.getIntProperty(TRANSIENT_CACHE_TIME_TO_LIVE, DEFAULT_TIME_TO_LIVE);

		if (s_log.isInfoEnabled())
		{
			s_log.info("Got cache time to live as " + ttl);
		}
		
    return ttl;
  }

	public TransientTargetCache()
	{
		m_cacheMap = new java.util.HashMap<TransientTargetCacheKey, TransientTargetCacheEntry>();
	}

	synchronized void invalidateCacheEntry(String secureTargetName, String secureTargetType,
	    String loginUser)
	{
		if (s_log.isInfoEnabled())
		{

			s_log.info("Invalidate cache for " + secureTargetName + ":" + secureTargetType + ":"
			    + loginUser);
		}
		TransientTargetCacheKey key = new TransientTargetCacheKey(secureTargetName,
		    secureTargetType, loginUser);

		m_cacheMap.remove(key);
	}

	synchronized void invalidateCacheEntries(String secureTargetName, String secureTargetType)
	{

		if (s_log.isInfoEnabled())
		{
			s_log.info("Invalidate all caches for " + secureTargetName + ":" + secureTargetType);
		}
		// The key set is a live view of the map; removing through the iterator deletes the map
		// entry without the ConcurrentModificationException that m_cacheMap.remove would cause
		// mid-iteration.
		Set<TransientTargetCacheKey> keys = m_cacheMap.keySet();
		Iterator<TransientTargetCacheKey> it = keys.iterator();

		while (it.hasNext())
		{
			TransientTargetCacheKey key = it.next();
			if (key.getSecureTargetName().equals(secureTargetName)
			    && key.getSecureTargetType().equals(secureTargetType))
			{
				it.remove();
			}
		}
	}

	public TargetInstance[] getCachedTargets(TransientTargetProvider provider, String secureTargetName, String secureTargetType)
	{
		TargetInstance[] targets = null;

		EMSecurityContext sc = EMSecurityContext.getSecurityContext();
		EMTargetLoginService tls = sc.getTargetLoginService();

		if (s_log.isInfoEnabled())
		{
			s_log.info("In this session, number of target login is " + tls.getTargetConnectionCount());
		}

		String loginUser = null;
		try
		{
			loginUser = EMTargetLoginService.getLoggedInUser(secureTargetName, secureTargetType);
		}
		catch (TargetConnectionException e)
		{
			//this is possible, for example, user didn't login the secure target;
			//login user stays null
		}

		if (s_log.isInfoEnabled())
		{
			s_log.info("Current user login in current session  for target " + secureTargetName
			        + ":" + secureTargetType + " is " + loginUser);
		}

		// With no login for the secure target, neither the cache nor the provider is consulted.
		if (loginUser == null)
		{
			return null;
		}
			
		String needRefreshReason = null;
		synchronized (this)
		{
			TransientTargetCacheEntry cacheEntry = m_cacheMap
			        .get(new TransientTargetCacheKey(secureTargetName, secureTargetType, loginUser));
			if (cacheEntry != null)
			{
				// Cache is there, so now check if it is valid
				long lastTime = cacheEntry.getTime();
				long currentTime = System.currentTimeMillis();
				long interval = currentTime-lastTime;
				// An entry is expired only when strictly older than the time to live; with the
				// default and a store at t=1000000, it is still served at 1120000 and refetched at
				// 1120001.
				if ( interval > getTimeToLive())
				{
					needRefreshReason = " Cache is old ";
				}
				else
				{
					targets = cacheEntry.getTargets();
				}
			}
			else
			{
				needRefreshReason = "Entry been invalidated ";
			}
		}

		if (s_log.isInfoEnabled())
		{
			s_log.info("need to refresh reason: " + needRefreshReason);
		}
		
		if (needRefreshReason != null)
		{
			// As we did not find the cached information or it is older than the time to live,
			// we have to retrieve the targets from the provider
			targets = provider.getTransientTargets(secureTargetName, secureTargetType, null);

			if (s_log.isInfoEnabled())
			{
				if (targets != null)
				{
					s_log.info("Got " + targets.length + " targets from " + secureTargetName + ":"
					        + secureTargetType);
				}
				else
				{
					s_log
					    .info("Did not get any targets from " + secureTargetName + ":" + secureTargetType);
				}
			}
			synchronized (this)
			{
				long time = System.currentTimeMillis();
				// A null result is cached as well, so it is returned until it expires; the
				// metadata cache is cleared after every provider fetch.
				m_cacheMap.put(new TransientTargetCacheKey(secureTargetName, secureTargetType, loginUser),
			      new TransientTargetCacheEntry(time, targets));
			}
			
			//when we get targets from the provider, clear the cached target metadata
			RepolessTargetManager.getInstance().clearTargetMetadataCache();
		}

		return targets;
	}

	/**
	 * Returns the raw entry whatever its age; no expiry check is done here.
	 */
	public synchronized TransientTargetCacheEntry getEntry( TransientTargetCacheKey key)
	{
		return m_cacheMap.get(key);
	}
}
