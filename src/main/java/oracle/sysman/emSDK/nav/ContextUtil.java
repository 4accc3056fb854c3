package oracle.sysman.emSDK.nav;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.cabo.servlet.Page;

/**
 * The navigation context of a page or link: its properties whose names start with "ctx"
 * (ctxType, ctxActive ...), carried from page to page.
 */
public class ContextUtil
{
	private static final String PREFIX = "ctx";

	public static Map getContext(Link link)
	{
		return getContext(link.getProperties());
	}

	public static Map getContext(Page page)
	{
		return getContext(page.getProperties());
	}

	/** The context entries of the properties (null gives an empty context). */
	public static Map getContext(Map properties)
	{
		Map<Object, Object> ctx = new HashMap<Object, Object>();
		if (properties != null)
		{
			for (Iterator it = properties.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry e = (Map.Entry) it.next();
				if (e.getKey() instanceof String && ((String) e.getKey()).startsWith(PREFIX) && e.getValue() != null)
					ctx.put(e.getKey(), e.getValue());
			}
		}
		return ctx;
	}

	/** Copies the context entries into the properties. */
	public static void setContext(Map properties, Map context)
	{
		if (context != null)
			properties.putAll(getContext(context));
	}
}
