package oracle.sysman.emSDK.adfext.ctlr;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects cached for one page (its page-scoped EMObjects, its context and key
 * attributes), kept in the session cache under the page's cache key.
 */
public class PageCacheContainer implements java.io.Serializable
{
	private final Map<String, Object> m_pageData = new HashMap<String, Object>();

	public synchronized void put(String name, Object value)
	{
		m_pageData.put(name, value);
	}

	public synchronized Object get(String name)
	{
		return m_pageData.get(name);
	}

	/** The cached objects by name; the map itself, not a copy. */
	public Map<String, Object> getPageData()
	{
		return m_pageData;
	}
}
