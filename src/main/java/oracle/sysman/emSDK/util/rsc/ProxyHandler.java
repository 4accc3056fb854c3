package oracle.sysman.emSDK.util.rsc;

import java.util.Locale;
import java.util.Map;

/**
 * Reads a set of messages (id to text) from the repository for a context and locale.
 */
public interface ProxyHandler {

	/** Identifies the message set of the context; the same key means the same messages. */
	String getCacheKey(ProxyContext context);

	Map<String, String> getMessages(ProxyContext context, Locale locale);
}
