package oracle.sysman.emSDK.util.rsc;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of message handlers (by key) and their default contexts, and the cache of the
 * message sets they read, by cache key and locale.
 */
public class ProxyManager {

	private static final ProxyManager s_manager = new ProxyManager();

	private final Map<String, ProxyHandler> m_handlers = new ConcurrentHashMap<String, ProxyHandler>();
	private final Map<String, ProxyContext> m_contexts = new ConcurrentHashMap<String, ProxyContext>();
	private final Map<String, Map<String, String>> m_cache = new ConcurrentHashMap<String, Map<String, String>>();

	private ProxyManager() {
		m_handlers.put(MgmtMessagesContext.MGMT_MESSAGES_HANDLER, new MgmtMessagesHandler());
	}

	public static ProxyManager getManager() {
		return s_manager;
	}

	public static void register(String key, ProxyHandler handler) {
		s_manager.m_handlers.put(key, handler);
	}

	/** The context used for the handler when a bundle gives none. */
	public static void registerContext(String key, ProxyContext context) {
		s_manager.m_contexts.put(key, context);
	}

	/**
	 * The messages of the context in the locale, read by the context's handler on first use
	 * and cached when not empty. No handler, no messages.
	 */
	Map<String, String> getMessages(ProxyContext context, Locale locale) {
		ProxyHandler handler = m_handlers.get(context.getHandlerKey());
		if (handler == null)
			return Collections.emptyMap();
		String key = handler.getCacheKey(context) + "|" + locale;
		Map<String, String> messages = m_cache.get(key);
		if (messages == null) {
			messages = handler.getMessages(context, locale);
			if (messages == null)
				return Collections.emptyMap();
			if (!messages.isEmpty())
				m_cache.put(key, messages);
		}
		return messages;
	}
}
