package oracle.sysman.core.app.menu;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.pagemodel.menu.EMMenu;
import oracle.sysman.emSDK.view.util.AdfUtil;

/**
 * Per-session cache of target menus, keyed by the length of the target name, then the target name
 * followed by target type. It holds at
 * most MAX_CACHE_SIZE entries and evicts the least recently accessed entry first.
 */
class TargetMenuCache
{
	private static final String TARGET_MENU_CACHE_KEY = "oracle.sysman.core.app.menu.target_menu_cache";
	private static final int MAX_CACHE_SIZE = 10;

	/**
	 * Marks the entry as used now, which delays its eviction. Returns null on a miss.
	 */
	static EMMenu getTargetMenu(String targetName, String targetType)
	{
		EMMenu menu = null;
		CachedValue value = getCachedValue(targetName,targetType);
		if (value != null)	{
			value.setAccessTime(System.currentTimeMillis());
			menu = value.getMenu();
		}
		return menu;			
	}
	
	/**
	 * Unlike getTargetMenu, leaves the access time unchanged, so peeking has no effect on which
	 * entry is evicted next.
	 */
	static EMMenu peekTargetMenu(String targetName, String targetType)	{
		EMMenu menu = null;
		CachedValue value = getCachedValue(targetName,targetType);	
		if (value != null)	{
			menu = value.getMenu();
		}
		return menu;	
	}	
	
	private static CachedValue getCachedValue(String targetName, String targetType)	{

		CachedValue rval = null;
		HttpServletRequest request = (HttpServletRequest)AdfUtil.servletRequest();
		// getSession() creates a session if the request has none.
		HttpSession session = request.getSession();
		Map<String,CachedValue> cache = (Map<String,CachedValue>)session.getAttribute(TARGET_MENU_CACHE_KEY);
		
		if (cache != null)	{
			// gets out the cached value if possible
			String key = targetName.length() + ":" + targetName + targetType;
			rval = cache.get(key);
		}	
		return rval;
	}

	static void storeTargetMenu(String targetName, String targetType, EMMenu targetMenu)
	{
		HttpServletRequest request = (HttpServletRequest)AdfUtil.servletRequest();
		HttpSession session = request.getSession();
		Map<String,CachedValue> cache = (Map<String,CachedValue>)session.getAttribute(TARGET_MENU_CACHE_KEY);
		if (cache == null)	{
			cache = Collections.synchronizedMap(new HashMap<String,CachedValue>());
			session.setAttribute(TARGET_MENU_CACHE_KEY, cache);	
		}
		
		String cacheKey = targetName.length() + ":" + targetName + targetType;
		CachedValue cachedValue = new CachedValue(cacheKey,targetMenu);
		cachedValue.setAccessTime(System.currentTimeMillis());
		synchronized (cache)	{
			int cacheSize = cache.size();
			// Below ten entries, or when the key is already cached, put simply adds the entry or
			// replaces the one with the same key.
			if (cacheSize < MAX_CACHE_SIZE || cache.containsKey(cacheKey))	{
				cache.put(cacheKey,cachedValue);
			}
			else	{
				// remove the oldest cached entry
				Collection<CachedValue> values =  cache.values();
				// The cache holds at least ten entries here, so min never sees an empty collection. It
				// picks the entry with the earliest access time.
				CachedValue oldestValue = Collections.min(values);
				String oldestValueKey = oldestValue.getCacheKey();
				cache.remove(oldestValueKey);
				cache.put(cacheKey,cachedValue);
			}
		}
	}

	private static class CachedValue implements Comparable	{
		
		private String cacheKey;
		private EMMenu menu;
		private long accessTime;
	
		private CachedValue(String cacheKey, EMMenu menu)	{
			this.cacheKey = cacheKey;
			this.menu = menu;
		}
		
		private String getCacheKey()	{
			return cacheKey;
		}

		private EMMenu getMenu()	{
			return menu;
		}

		private void setAccessTime(long accessTime)	{
			this.accessTime = accessTime;
		}

		@Override
		public int compareTo(Object o)	{
			CachedValue cachedValue = (CachedValue)o;
			int rval = 0;
			if (accessTime < cachedValue.accessTime)	{
				rval = -1;
			}
			else if (accessTime > cachedValue.accessTime)	{
				rval = 1;
			}
			return rval;
		}
	}

}
