/*
 * Keeps per-session cached values for report rendering in one synchronized map stored as a session
 * attribute. Reads never create a session or map and return null when either is absent; writes
 * create both on demand, and a null request makes both calls do nothing.
 */
package oracle.sysman.eml.ip.render.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Cache of report rendering values, kept for the user's session.
 */
public class IPCacheManager
{
	private static final String CACHE_ATTR = "oracle.sysman.eml.ip.render.util.IPCacheManager";

	public static Object getCachedObject(HttpServletRequest request, String key)
	{
		Map cache = getCache(request, false);
		return (cache == null) ? null : cache.get(key);
	}

	public static void setCachedObject(HttpServletRequest request, String key, Object value)
	{
		Map cache = getCache(request, true);
		if (cache != null)
			cache.put(key, value);
	}

	private static Map getCache(HttpServletRequest request, boolean create)
	{
		if (request == null)
			return null;
		HttpSession session = request.getSession(create);
		if (session == null)
			return null;

		// Locking the session keeps two first writers from each storing a new map and losing the
		// other's entries.
		synchronized (session)
		{
			Map cache = (Map) session.getAttribute(CACHE_ATTR);
			if (cache == null && create)
			{
				cache = Collections.synchronizedMap(new HashMap());
				session.setAttribute(CACHE_ATTR, cache);
			}
			return cache;
		}
	}
}
