/* Stand-in for the vendor monitoring library's ExecutionContext: a per-thread execution context id
   (ECID) that can be created, deactivated, stashed under a key, and wrapped to / unwrapped from text. */
package oracle.dms.context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ExecutionContext
{
	private static final ThreadLocal<ExecutionContext> s_current = new ThreadLocal<ExecutionContext>();
	private static final Map<Object, ExecutionContext> s_stash = new ConcurrentHashMap<Object, ExecutionContext>();

	private final String m_id;

	private ExecutionContext(String id)
	{
		m_id = id;
	}

	static ExecutionContext current()
	{
		return s_current.get();
	}

	/** The thread's active context; a new one is created and activated when there is none. */
	public static ExecutionContext get()
	{
		ExecutionContext ctx = s_current.get();
		if (ctx == null)
		{
			ctx = new ExecutionContext(UUID.randomUUID().toString());
			s_current.set(ctx);
		}
		return ctx;
	}

	/** Activates on this thread the context stashed under the key (null when none). */
	public static ExecutionContext get(Object key)
	{
		ExecutionContext ctx = s_stash.remove(key);
		if (ctx != null)
			s_current.set(ctx);
		return ctx;
	}

	/** Moves the thread's active context aside under the key. */
	public static void stash(Object key)
	{
		ExecutionContext ctx = s_current.get();
		if (ctx != null)
		{
			s_stash.put(key, ctx);
			s_current.remove();
		}
	}

	/** The thread's context as text, or null when there is none. */
	public static String wrapContext()
	{
		ExecutionContext ctx = s_current.get();
		return ctx == null ? null : ctx.m_id;
	}

	/** Continues a wrapped context on this thread; false for empty text. */
	public static boolean unwrap(String wrapped)
	{
		if (wrapped == null || wrapped.trim().length() == 0)
			return false;
		s_current.set(new ExecutionContext(wrapped.trim()));
		return true;
	}

	public void deactivate()
	{
		if (s_current.get() == this)
			s_current.remove();
	}

	public String getIDasString()
	{
		return m_id;
	}
}
