package oracle.sysman.emSDK.adfext.ctlr;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.model.cache.KeyAttribute;
import oracle.sysman.emSDK.pagemodel.ContextObject;

/**
 * Works out the key attributes of a page: the values that decide whether its cached
 * objects still fit the request. They are the page context (request parameters "target",
 * "type" and "ctxType") and the values of the cached objects' getters marked with
 * {@link KeyAttribute}, kept under the annotation's request parameter (or the property name).
 */
class KeyAttrUtil
{
	private static final String TARGET_PARAM = "target";
	private static final String TYPE_PARAM = "type";
	private static final String CTX_TYPE_PARAM = "ctxType";

	private KeyAttrUtil() {
	}

	/**
	 * The page context from the request; a target missing from the request is taken from the
	 * first cached EMObject that has one.
	 */
	static ContextObject buildContext(HttpServletRequest request, Collection<Object> cachedObjects)
	{
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put(TARGET_PARAM, request.getParameter(TARGET_PARAM));
		attrs.put(TYPE_PARAM, request.getParameter(TYPE_PARAM));
		attrs.put(CTX_TYPE_PARAM, request.getParameter(CTX_TYPE_PARAM));
		if (attrs.get(TARGET_PARAM) == null && cachedObjects != null)
		{
			for (Object obj : cachedObjects)
			{
				if (obj instanceof EMObject && ((EMObject) obj).getTargetName() != null)
				{
					attrs.put(TARGET_PARAM, ((EMObject) obj).getTargetName());
					attrs.put(TYPE_PARAM, ((EMObject) obj).getTargetType());
					break;
				}
			}
		}
		return buildContext(attrs);
	}

	/** The page context from stored key attributes. */
	static ContextObject buildContext(Map<String, Object> keyAttrs)
	{
		ContextObject ctx = new ContextObject();
		String name = (String) keyAttrs.get(TARGET_PARAM);
		ctx.setName(name);
		ctx.setType((String) keyAttrs.get(TYPE_PARAM));
		String ctxType = (String) keyAttrs.get(CTX_TYPE_PARAM);
		if (ctxType == null)
			ctxType = (name != null) ? ContextObject.TARGET_CONTEXT_TYPE : ContextObject.FUNCTION_CONTEXT_TYPE;
		ctx.setContextType(ctxType);
		return ctx;
	}

	/** Fills keyAttrs from the page context and the cached objects' key attributes. */
	static void copyContextToKeyAttrs(Map<String, Object> keyAttrs, Collection<Object> cachedObjects,
	                                  ContextObject ctx)
	{
		keyAttrs.put(TARGET_PARAM, ctx.getName());
		keyAttrs.put(TYPE_PARAM, ctx.getType());
		keyAttrs.put(CTX_TYPE_PARAM, ctx.getContextType());
		if (cachedObjects == null)
			return;
		for (Object obj : cachedObjects)
		{
			if (obj == null)
				continue;
			for (Method m : obj.getClass().getMethods())
			{
				KeyAttribute ka = m.getAnnotation(KeyAttribute.class);
				if (ka == null || m.getParameterTypes().length != 0)
					continue;
				String key = ka.requestParam().length() > 0 ? ka.requestParam() : propertyName(m.getName());
				try
				{
					keyAttrs.put(key, m.invoke(obj));
				}
				catch (Exception e)
				{
					keyAttrs.put(key, null);
				}
			}
		}
	}

	/**
	 * False when there is no cache, or the request gives a key attribute a value other than
	 * the cached one. Attributes that the request does not carry keep the cache valid.
	 */
	static boolean isCachedContextValid(PageCacheContainer pcc, HttpServletRequest request)
	{
		if (pcc == null)
			return false;
		Map<String, Object> keyAttrs = CacheUtil.getKeyAttrsMap(pcc);
		if (keyAttrs == null)
			return false;
		for (Map.Entry<String, Object> e : keyAttrs.entrySet())
		{
			String value = request.getParameter(e.getKey());
			if (value != null && !value.equals(String.valueOf(e.getValue())))
				return false;
		}
		return true;
	}

	/**
	 * False when there is no cache, or the cached objects' key attributes have changed since
	 * the cache was built.
	 */
	static boolean isCachedContextValid(PageCacheContainer pcc)
	{
		if (pcc == null || CacheUtil.getEMContext(pcc) == null)
			return false;
		Map<String, Object> stored = CacheUtil.getKeyAttrsMap(pcc);
		if (stored == null)
			return false;
		Map<String, Object> current = new HashMap<String, Object>();
		copyContextToKeyAttrs(current, pcc.getPageData().values(),
		                      CacheUtil.getEMContext(pcc).getPageContext());
		return current.equals(stored);
	}

	private static String propertyName(String getter)
	{
		String p = getter.startsWith("get") ? getter.substring(3) : getter.startsWith("is") ? getter.substring(2) : getter;
		return p.length() == 0 ? p : Character.toLowerCase(p.charAt(0)) + p.substring(1);
	}
}
