/*
 * Drives a new CacheManager in each test. Sessions come from session, each a proxy that keeps
 * attributes in its own map under a given id, and Bean objects record the binding events they
 * receive. One test shows that a global and a per-session object under the same name stay separate
 * and that a reset fires the removal event. The other sets an allowed time on a session object and
 * finds it gone after a short sleep. Each test ends by destroying its manager.
 */
package oracle.sysman.emSDK.svc.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * The console's object cache: global and per-session objects, their binding events, reset
 * and expiry.
 */
public class CacheManagerTest
{
  /** A session that keeps its attributes in a map. */
  private static HttpSession session(final String id)
  {
    final Map<String, Object> attrs = new HashMap<String, Object>();
    return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
      new Class[] { HttpSession.class }, (proxy, m, args) -> {
        switch (m.getName())
        {
          case "getId": return id;
          case "getAttribute": return attrs.get(args[0]);
          case "setAttribute": return attrs.put((String) args[0], args[1]);
          case "removeAttribute": return attrs.remove(args[0]);
          default: return null;
        }
      });
  }

  /**
   * Records each event as its kind and name in arrival order, for example added g, then removed g.
   */
  static class Bean implements CacheBindingListener
  {
    final List<String> events = new ArrayList<String>();
    public void cacheAdded(CacheBindingEvent e) { events.add("added " + e.getName()); }
    public void cacheRemoved(CacheBindingEvent e) { events.add("removed " + e.getName()); }
  }

  @Test
  public void globalAndSessionObjectsAreKeptApart()
  {
    CacheManager cm = new CacheManager();
    cm.setCachedObject("g", "global value");
    assertEquals("global value", cm.getCachedObject("g"));

    HttpSession s1 = session("s1");
    HttpSession s2 = session("s2");
    Bean bean = new Bean();
    cm.setCachedObject(s1, "g", bean);
    assertSame(bean, cm.getCachedObject(s1, "g"));
    // A second session does not see the object s1 holds, and the global one is unchanged.
    assertNull(cm.getCachedObject(s2, "g"));
    assertEquals("global value", cm.getCachedObject("g"));

    cm.resetCachedObject(s1, "g");
    assertNull(cm.getCachedObject(s1, "g"));
    assertEquals("[added g, removed g]", bean.events.toString());

    cm.removeCachedObject("g");
    assertNull(cm.getCachedObject("g"));
    cm.destroy();
  }

  @Test
  public void objectsExpireAfterTheirAllowedTime() throws Exception
  {
    CacheManager cm = new CacheManager();
    HttpSession s = session("s3");
    Bean bean = new Bean();
    cm.setCachedObject(s, "k", bean);
    // After the 20 ms sleep the allowed time of 1 has run out, so the next read returns null and
    // the bean has been told of its removal.
    cm.updateMaxAllowedTimeForCachedObject(s, "k", 1);
    Thread.sleep(20);
    assertNull(cm.getCachedObject(s, "k"));
    assertEquals("[added k, removed k]", bean.events.toString());
    cm.destroy();
  }
}
