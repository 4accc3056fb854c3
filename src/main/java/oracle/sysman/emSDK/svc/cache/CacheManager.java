package oracle.sysman.emSDK.svc.cache;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.audit.AuditSessionHandler;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/** <p>The CacheManager is a Service that can be used in a Servlet HTTP session.  It stores and manages the validity of objects
 * in a cache that is stored in the HTTP session. The cache entries are kept valid maximum allowed time after creation time or last access time
 * depending on the valid policy.  Access time refers to 'set' and 'get' operations.
 * If an operation is performed on an entry and its current time is greater than its max-allowed-time, the entry will be removed from the cache.<p>
 * <p>CacheManager instance should be added to servlet context under the CacheManager.SERVICE_NAME</p>
 * <p>Key requirements:</p>
 * <ul>
 * <li>Cache objects for different sessions.  Different client has different session.</li>
 * <li>Do not grow indefinitely while using the cache.  Manage the cache for each session with minimal intervention.</li>
 * <li>Transparently expire and evict objects based on time.</li>
 * <li>Provide control of the cache object to the developer.</li>
 * </ul>
 * <p>Usage:</p>
 * <ul>
 * <em>//(a) Get the CacheManager instance (assuming only one CacheManager instantiated per servlet)</em>
 * <li>CacheManager mngr = ...;</li>
 * <em>//(b) get session variable</em>
 * <li>HttpSession sess = request.getSession();</li>
 * <em>//(c) get cache object for this session</em>
 * <li>Object cacheobj = mngr.getCachedObject(sess, key);</li>
 * <em>//(d) cache the object for this session</em>
 * <li>mngr.setCachedObject(sess, key, value);
 * </ul>
 **/
public class CacheManager implements Service,HttpSessionListener
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(CacheManager.class);
  private ObjectCache m_globalCache;
  /**
   * Maps session id to HttpSession for every session that has stored something; the Checker sweeps
   * these. The table also serves as the lock for starting the Checker.
   */
  private Hashtable m_sessTable= new Hashtable();
  /**
   * Created on the first store and set back to null by destroy, so a later store starts a new
   * Checker.
   */
  private Checker m_mgrRunnable;
  private Thread m_mgrThread;
  /**
   * The Checker sweeps once per minute and pings HealthMonitor once per loop.
   */
  private static final long CHECKING_INTERVAL= 60*1000L;
  public static final String SERVICE_NAME=
    "oracle.sysman.emSDK.svc.cache.CacheManager";
  /**
   * These values must match the cases in CacheEntry.isValid; any other policy value makes an entry
   * invalid at once.
   */
  public static final int VALID_POLICY_MAX_INACTIVE_TIME= 0;
  public static final int VALID_POLICY_CREATION_TIME= 1;

  public CacheManager()
  {
    // The global cache is never bound to a session, so its binding events carry a null session.
    m_globalCache= new ObjectCache();
  }

  /** Called by Servlet Container on application server startup.
   * @param context  The ServletContext
   * @exception      None.
   */
  public void init(javax.servlet.ServletContext context) throws Exception {}

  /** Called by Servlet Container on shutdown.
  */
  public void destroy()
  {
    // Only asks the Checker to stop; it exits after its current sweep.
    if (m_mgrRunnable != null)
    {
      m_mgrRunnable.requestStop();
      m_mgrRunnable = null;
    }

    Enumeration theEnum= m_sessTable.keys();

    while (theEnum.hasMoreElements())
    {
      Object key= theEnum.nextElement();
      HttpSession sess= (HttpSession)m_sessTable.get(key);

      // Get the object cache of the session; an invalidated session throws
      ObjectCache cache= null;
      try
      {
        // getAttribute on an invalidated session throws IllegalStateException; such a session is
        // skipped.
        cache=
            (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
      }
      catch (IllegalStateException e)
      {
      }

      if (cache == null)
      {
        continue;
      }
      // clear sends a non-replacement cacheRemoved to every listener value in the session cache.
      cache.clear();
    }
    // Only the session caches are emptied; the global cache is left as it is.
    m_sessTable.clear();
  }

  /** Gets the cached object with the passed-in name from the cache stored in the given HttpSession.       
   * @param sess    The <code>HttpSession</code>
   * @param name    The name of the object
   * @return        The cached object or <code>null</code> if the timeout has occurred
   * @exception     None.
   */
  public Object getCachedObject(javax.servlet.http.HttpSession sess, String name)
  {
    // The cast selects the Object-key overload and avoids recursion into this method.
    return getCachedObject(sess, (Object)name);
  }

  /** <p>Gets the cached object with the passed-in key from the cache stored in the given HttpSession.</p>       
   * This method updates the last access time of the cached object.
   * @param sess    The <code>HttpSession</code>
   * @param key     Unique key of the object
   * @return        The cached object or <code>null</code> if the timeout has occurred
   * @exception     None.
   */
  public Object getCachedObject(javax.servlet.http.HttpSession sess, Object key)
  {
    // Updating the access time pushes back expiry for entries under
    // VALID_POLICY_MAX_INACTIVE_TIME.
    return getCachedObject(sess, key, true);
  }

  /** Gets the cached object with the passed-in key from the cache stored in the given HttpSession.       
   * @param sess                 The <code>HttpSession</code>
   * @param key                  Unique key of the object
   * @param updateLastAccessTime If true, update the last access time of cached object 
   * @return                     The cached object or <code>null</code> if the timeout has occurred
   * @exception                  None.
   */
  public Object getCachedObject(
  javax.servlet.http.HttpSession sess,
  Object key,
  boolean updateLastAccessTime)
  {
    Object value= null;

    if (sess == null)
    {
      throw new IllegalArgumentException("sess = null");
    }

    if (key == null)
    {
      throw new IllegalArgumentException("key = null");
    }

    // Get the object cache of the session
    ObjectCache cache=
        (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);

    // A session without a cache gives null, the same as an absent or expired key. An expired entry
    // found here is removed and its listener notified.
    if (cache != null)
    {
      value= cache.getObject(key, updateLastAccessTime);
    }

    return value;
  }

  /**
  * Update the maximum allowed time for an object into the cache.
  *
  * @param sess              The <code>HttpSession</code>
  * @param key               Unique key of the object
  * @param newMaxAllowedTime The new maximum allowed time in milliseconds
  * @return                  None
  */
  public void updateMaxAllowedTimeForCachedObject(
  HttpSession sess,
  Object key,
  long newMaxAllowedTime)
  {
    Object value= null;

    if (sess == null)
    {
      throw new IllegalArgumentException("sess = null");
    }

    if (key == null)
    {
      throw new IllegalArgumentException("key = null");
    }

    // Get the object cache of the session
    ObjectCache cache=
        (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);

    if (cache != null)
    {
      // An absent or expired entry is not revived. The new time is not raised to the 60 s minimum
      // that setObject applies, so 0 makes the entry invalid at its next check.
      cache.updateMaxAllowedTimeForObject(key, newMaxAllowedTime);
    }
  }

  /** <p>Stores the object in the cache for the given HttpSession with the passed-in name and the default maximum inactive time</p>  
   *@param sess HttpSession
   *@param name Unique name of the object
   *@param value Object to cache
   *@return None.
   *@exception None.
   */
  public void setCachedObject(
  javax.servlet.http.HttpSession sess,
  String name,
  Object value)
  {
    // The default is 60000 ms under VALID_POLICY_MAX_INACTIVE_TIME.
    setCachedObject(sess, name, value, ObjectCache.DEFAULT_INACTIVE_TIME);
  }

  /** <p>Stores the object in the cache for the given HttpSession with the passed-in key and the default maximum inactive time</p>  
   *@param sess HttpSession
   *@param key Unique key of the object
   *@param value Object to cache
   *@return None.
   *@exception None.
   */
  public void setCachedObject(
  javax.servlet.http.HttpSession sess,
  Object key,
  Object value)
  {
    setCachedObject(sess, key, value, ObjectCache.DEFAULT_INACTIVE_TIME);
  }

  /** Stores the object in the cache for the given HttpSession
   *@param sess                   The <code>HttpSession</code>
   *@param name                   Unique name of the object
   *@param value                  Object to cache
   *@param maxInactiveTime        Maximum-allowed inactive time in milliseconds
   *@return                       None.
   *@exception                    None.
   */
  public void setCachedObject(
  javax.servlet.http.HttpSession sess,
  String name,
  Object value,
  long maxInactiveTime)
  {
    setCachedObject(sess, (Object)name, value, maxInactiveTime,
      VALID_POLICY_MAX_INACTIVE_TIME);
  }

  /** Stores the object in the cache for the given HttpSession
   *@param sess                   The <code>HttpSession</code>
   *@param key                    Unique key of the object
   *@param value                  Object to cache
   *@param maxInactiveTime        Maximum-allowed inactive time in milliseconds
   *@return                       None.
   *@exception                    None.
   */
  public void setCachedObject(
  javax.servlet.http.HttpSession sess,
  Object key,
  Object value,
  long maxInactiveTime)
  {
    setCachedObject(sess, key, value, maxInactiveTime,
      VALID_POLICY_MAX_INACTIVE_TIME);
  }

  /** Stores the object in the cache for the given HttpSession
   *@param sess                   The <code>HttpSession</code>
   *@param name                   Unique name of the object
   *@param value                  Object to cache
   *@param maxAllowedTime         Maximum-allowed time in milliseconds
   *@param validPolicy            VALID_POLICY_CREATION_TIME or VALID_POLICY_MAX_INACTIVE_TIME
   *@return                       None.
   *@exception                    None.
   */
  public void setCachedObject(
  javax.servlet.http.HttpSession sess,
  String name,
  Object value,
  long maxAllowedTime,
  int validPolicy)
  {
    // Without the cast this call would resolve to this same method and recurse forever.
    setCachedObject(sess, (Object)name, value, maxAllowedTime, validPolicy);
  }

  /** <p>Stores the object in the cache for the given HttpSession.</p>
  *
  * Notes:
  * <ul>
  * <li> Any object that implements {@link oracle.sysman.emSDK.svc.cache.CacheBindingListener}
  *    will receive notifications of cache events after it is cached.
  * <li> The caller is responsible for calling this method with a lock held on
  *    "value" to make sure the listener gets the notification in a correct order
  *    and gets the correct data.
  *    This is the caller's responsibility because it is the caller
  *   that owns and manages the objects and should be aware of the locks.
  * <li> It is possible that a cached object gets replaced.
  *    Class CacheManager will notify the listener
  *    with a CacheBindingEvent whose isReplacementEvent() returns  <code>true</code>.
  * </ul>
  *
  * <p>Usage:
  * <pre>
  * (1)  Create an object, say ObjectClass, that implements
  *      oracle.sysman.emSDK.svc.cache.CacheBindingListener:
  *
  *
  *  public class ObjectClass implements CacheBindingListener
  *  {
  *    public ObjectClass()
  *    {
  *    }
  *    public void cacheAdded(CacheBindingEvent event)
  *    {
  *      // Do something about adding this object to the cache...
  *    }
  *    public void cacheRemoved(CacheBindingEvent event)
  *    {
  *      if (!event.isReplacementEvent())
  *      {
  *        // This object is no longer available in any
  *        // other thread or session, so you must do some cleanup
  *      }
  *    }
  *  }
  *
  * (2)  Beans can implement the CacheBindingListener interface in order to receive
  *      notifications of cache events.
  *  </pre>
  *  @param sess                   The session
  *  @param key                    Unique key of the object
  *  @param   value                The data to be cached
  *  @param maxAllowedTime         The time in milliseconds that this object is allowed to be in the cache.
  *                                After this time, the object will be considered "timed-out"
  *                                and will not be served.
  *  @param  validPolicy           Indicates the "viewpoint" of the time interval.
  *                                Based on this policy, the method checks if the cached object is still valid.
  *                                The policy could be one of these ones:
  *                                <ul>
  *                                <li> VALID_POLICY_CREATION_TIME: check time which is applied to creation </li>
  *                                <li> VALID_POLICY_MAX_INACTIVE_TIME check time which is relative to last access time </li>
  *                                <ul>
  *  @return                       none
  *  @see CacheBindingListener
  */
  public void setCachedObject(
  javax.servlet.http.HttpSession sess,
  Object key,
  Object value,
  long maxAllowedTime,
  int validPolicy)
  {
    if (sess == null)
    {
      throw new IllegalArgumentException("sess = null");
    }

    if (key == null)
    {
      throw new IllegalArgumentException("key = null");
    }

    if (value == null)
    {
      throw new IllegalArgumentException("value = null");
    }

    String sessID= sess.getId();

    if (m_log.isDebugEnabled())
    {
      m_log.debug(
        "CacheManager.setCachedObject: session_id="
        + sessID + ", key=" + key + ",objectClass="
        + value.getClass().getName() + ",time=" + maxAllowedTime);
    }
    // The unlocked check avoids the lock once the session is known; the recheck under the lock
    // avoids a second put for the same id.
    if (m_sessTable.get(sessID) == null)
    {
      synchronized (m_sessTable)
      {
        // double check
        if (m_sessTable.get(sessID) == null)
        {
          m_sessTable.put(sessID, sess);
        }
      }
    }

    // We should get a cache object with this session object at the first place.
    // If and only if there is something wrong, for example, by error the cache object instance is removed from session.
    // We then create a new one.

    // Get the object cache of the session
    ObjectCache cache=
        (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);

    // Create the cache if there is none
    if (cache == null)
    {
      // sessionCreated normally installs the cache. Storing a new one calls its valueBound, so its
      // events carry this session.
      m_log.error(
        "CacheManager.setCachedObject: ObjectCache null. Must have been mistakenly removed. Recreate it."
        + " session_id=" + sessID);
      cache= new ObjectCache();
      sess.setAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME, cache);
    }

    // Place object in the cache
    cache.setObject(key, value, maxAllowedTime, validPolicy);

    // Only start the manager for one thread
    if (m_mgrRunnable == null)
    {
      synchronized (m_sessTable)
      {
        // Rechecked under the lock so that concurrent first stores start only one Checker thread.
        if (m_mgrRunnable == null)
        {
          m_mgrRunnable= new Checker();
          m_mgrThread= new Thread(m_mgrRunnable);
          // A daemon thread does not keep the JVM alive on shutdown.
          m_mgrThread.setDaemon(true);
          m_mgrThread.setName("CacheManager");
          m_mgrThread.start();
        } // mgrRunnable

      } // This object is locked so we only create the Checker once
    }

  }

  /** Replaces the object in the cache for the given HttpSession with <code>null</code>
   *@param sess                   The <code>HttpSession</code>
   *@param name                   String used to find the object
   *@exception                    None.
   */
  public void resetCachedObject(
  javax.servlet.http.HttpSession sess,
  String name)
  {
    resetCachedObject(sess, (Object)name);
  }

  /** <p> Resets the cache entry for the given HttpSession with the given key to <code>null</code>, with the minimum allowed time.</p>
   *@param sess                   The <code>HttpSession</code>
   *@param key                    Unique key of the object
   *@exception                    None.
   */
  public void resetCachedObject(
  javax.servlet.http.HttpSession sess,
  Object key)
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug(
        "CacheManager.resetCachedObject: session_id="
        + sess.getId() + ", key=" + key);
    }
    // Get the object cache of the session
    ObjectCache cache=
        (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);

    if (cache != null)
    {
      // The old value gets a replacement event, and a null entry with 60 s inactivity takes its
      // place. Lookups then return null, but the entry keeps the session cache non-empty until it
      // expires.
      cache.setObject(key, null, 0, VALID_POLICY_MAX_INACTIVE_TIME);
    }
  }

  /** <p>Removes the object with the given name from the global cache</p>
   *@param name                   String used to find the object
   *@exception                    None.
   */
  public void removeCachedObject(String name)
  {
    if (name == null)
    {
      throw new IllegalArgumentException("name = null");
    }
    // ObjectCache has no locking of its own, so every global cache access done here holds this
    // monitor.
    synchronized (m_globalCache)
    {
      m_globalCache.removeObject(name);
    }
  }

  /** <p>Removes the object from the cache for the given HttpSession
  <p>Note: the method can take a long time if the listener's processing of the cacheRemoved event acquires some locks
   *@param sess                   The <code>HttpSession</code>
   *@param name                   String used to find the object
   *@exception                    None.
   */
  public void removeCachedObject(javax.servlet.http.HttpSession sess,
  String name)
  {
    removeCachedObject(sess, (Object)name);
  }

  /** <p>Removes the object from the cache for the given HttpSession
   *@param sess                   The <code>HttpSession</code>
   *@param key                   Key used to find the object
   *@exception                    None.
   */
  public void removeCachedObject(javax.servlet.http.HttpSession sess,
  Object key)
  {
    // sess must not be null; it is dereferenced before any other check.
    if (m_log.isDebugEnabled())
    {
      m_log.debug(
        "CacheManager.removeCachedObject: session_id="
        + sess.getId() + ", key=" + key);
    }
    // Get the object cache of the session
    ObjectCache cache=
        (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);

    // If there is an attribute under the given name, remove it
    if (cache != null)
    {
      cache.removeObject(key);
    }
  }

  /** <p>Gets the cached object with the passed-in name from the global cache</p>       
   * @param name	The name of the object
   * @return		The cached object or <code>null</code> if the timeout has occurred
   * @exception	None.
   */
  public Object getCachedObject(String name)
  {
    Object value= null;
    if (name == null)
    {
      throw new IllegalArgumentException("name = null");
    }
    synchronized (m_globalCache)
    {
      value=m_globalCache.getObject(name);
    }
    return value;
  }

  /** <p>Stores the object in the global cache with the given name and the default maximum inactive time</p>  
   *@param name Unique name of the object
   *@param value Object to cache
   *@return None.
   *@exception None.
   */
  public void setCachedObject(String name,Object value)
  {
    setCachedObject(name, value, ObjectCache.DEFAULT_INACTIVE_TIME);
  }


  /** <p>Stores the object in the global cache with the given name and the given maximum inactive time</p>  
   *@param name Unique name of the object
   *@param value Object to cache
   *@param maxInactiveTime Maximum-allowed inactive time
   *@return None.
   *@exception None.
   */
  public void setCachedObject(String name,Object value,long maxInactiveTime)
  {
    setCachedObject(name, value,maxInactiveTime,VALID_POLICY_MAX_INACTIVE_TIME);
  }

  /** <p>Stores the object in the global cache.</p>
   *
   * Notes:
   * <ul>
   * <li> Any object that implements {@link oracle.sysman.emSDK.svc.cache.CacheBindingListener}
   *    will receive notifications of cache events after it is cached.
   * <li> The caller is responsible for calling this method with a lock held on
   *    "value" to make sure the listener gets the notification in a correct order
   *    and gets the correct data.
   *    This is the caller's responsibility because it is the caller
   *   that owns and manages the objects and should be aware of the locks.
   * <li> It is possible that a cached object gets replaced.
   *    Class CacheManager will notify the listener
   *    with a CacheBindingEvent whose isReplacementEvent() returns  <code>true</code>.
   * </ul>
   *
   * <p>Usage:
   * <pre>
   * (1)  Create an object, say ObjectClass, that implements
   *      oracle.sysman.emSDK.svc.cache.CacheBindingListener:
   *
   *
   *  public class ObjectClass implements CacheBindingListener
   *  {
   *    public ObjectClass()
   *    {
   *    }
   *    public void cacheAdded(CacheBindingEvent event)
   *    {
   *      // Do something about adding this object to the cache...
   *    }
   *    public void cacheRemoved(CacheBindingEvent event)
   *    {
   *      if (!event.isReplacementEvent())
   *      {
   *        // This object is no longer available in any
   *        // other thread or session, so you must do some cleanup
   *      }
   *    }
   *  }
   *
   * (2)  Beans can implement the CacheBindingListener interface in order to receive
   *      notifications of cache events.
   *  </pre>
   *  @param  value                 The data to be cached
   *  @param  name                  The name of the object
   *  @param  maxAllowedTime        The time in milliseconds that this object is allowed to be in the cache.
   *                                After this time, the object will be considered "timed-out"
   *                                and will not be served.
   *  @param  validPolicy           Indicates the "viewpoint" of the time interval.
   *                                Based on this policy, the method checks if the cached object is still valid.
   *                                The policy could be one of these ones:
   *                                <ul>
   *                                <li> VALID_POLICY_CREATION_TIME: check time which is applied to creation </li>
   *                                <li> VALID_POLICY_MAX_INACTIVE_TIME check time which is relative to last access time </li>
   *                                <ul>
   *  @return                       none
   *  @see CacheBindingListener
   */
  public void setCachedObject(String name,Object value,long maxAllowedTime,int validPolicy)
  {
    if (name == null)
    {
      throw new IllegalArgumentException("name = null");
    }

    if (value == null)
    {
      throw new IllegalArgumentException("value = null");
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug(
        "CacheManager.setCachedObject: global cache, name="+name+ ",objectClass="
        + value.getClass().getName() + ",time=" + maxAllowedTime);
    }

    synchronized (m_globalCache)
    {
      // Place object in the cache
      m_globalCache.setObject(name, value,maxAllowedTime,validPolicy);
    }
    // Here the Checker start is decided entirely under the lock, with no unlocked pre-check.
    synchronized (m_sessTable)
    {
      // Only start the manager for one thread
      if (m_mgrRunnable == null)
      {
        m_mgrRunnable= new Checker();
        m_mgrThread= new Thread(m_mgrRunnable);
        m_mgrThread.setDaemon(true);
        m_mgrThread.setName("CacheManager");
        m_mgrThread.start();
      }
    }

  }

  /** Gets the creation time of the object with the passed-in name from the global cache
   *@param name  Unique name of the object
   *@return      The creation time of the cached object in milliseconds or <code>-1</code> if the object does not exist
   *@exception   None.
   */
  public long getObjectCreationTime(String name)
  {
    // Returns -1 when the name is absent. An expired entry still reports its time until a lookup
    // or sweep removes it.
    synchronized (m_globalCache)
    {
      return m_globalCache.getObjectCreationTime(name);
    }
  }

  /** Gets the last access time of the object with the passed-in name from the global cache
   *@param name	Unique name of the object
   *@return		The last access time of the cached object in milliseconds or <code>-1</code> if the object does not exist
   *@exception	None.
   */
  public long getObjectLastAccessTime(String name)
  {
    synchronized (m_globalCache)
    {
      return m_globalCache.getObjectLastAccessTime(name);
    }
  }

  /** Gets the creation time of the object with the passed-in name from the cache stored in the given HttpSession
   *@param sess	The <code>HttpSession</code>
   *@param name	Unique name of the object
   *@return		The creation time of the cached object in milliseconds or <code>-1</code> if the object does not exist
   *@exception	None.
   */
  public long getObjectCreationTime(
  javax.servlet.http.HttpSession sess,
  String name)
  {
    return getObjectCreationTime(sess, (Object)name);
  }

  /** Gets the creation time of the object with the passed-in key from the cache stored in the given HttpSession
   *@param sess	The <code>HttpSession</code>
   *@param key	Unique key of the object
   *@return		The creation time of the cached object in milliseconds or <code>-1</code> if the object does not exist
   *@exception	None.
   */
  public long getObjectCreationTime(
  javax.servlet.http.HttpSession sess,
  Object key)
  {
    // -1 also when the session has no cache.
    long time= -1;

    // Get the object cache of the session
    ObjectCache cache=
        (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);

    // If there is an attribute under the given name, get the time
    if (cache != null)
    {
      time= cache.getObjectCreationTime(key);
    }

    return time;
  }

  /** Gets the last access time of the object with the passed-in name from the cache stored in the given HttpSession
   *@param sess	The <code>HttpSession</code>
   *@param name	Unique name of the object
   *@return		The last access time of the cached object in milliseconds or <code>-1</code> if the object does not exist
   *@exception	None.
   */
  public long getObjectLastAccessTime(
  javax.servlet.http.HttpSession sess,
  String name)
  {
    return getObjectLastAccessTime(sess, (Object)name);
  }

  /** Gets the last access time of the object with the passed-in key from the cache stored in the given HttpSession
   *@param sess	The <code>HttpSession</code>
   *@param key	Unique key of the object
   *@return		The last access time of the cached object in milliseconds or <code>-1</code> if the object does not exist
   *@exception	None.
   */
  public long getObjectLastAccessTime(
  javax.servlet.http.HttpSession sess,
  Object key)
  {
    long time= -1;

    // Get the object cache of the session
    ObjectCache cache=
        (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);

    // If there is an attribute under the given name, get the time
    if (cache != null)
    {
      time= cache.getObjectLastAccessTime(key);
    }

    return time;
  }


  /**
   * Background sweeper: each loop it pings HealthMonitor, drops expired entries from every tracked
   * session and from the global cache, forgets sessions with no cache or an empty cache, then
   * waits CHECKING_INTERVAL.
   */
  private class Checker implements Runnable, TaskCallback
  {
    private int m_cacheManagerTimeout= 300;
    private TaskRegistration m_taskRegistry= null;
    /**
     * Volatile so the loop sees requestStop from another thread; it is also rechecked under
     * m_stopLock before each wait.
     */
    private volatile boolean working= true;
    private Object m_stopLock= new Object();

    public void run()
    {
      long ta, tb; //wait before and after time
      long tInterval;
      m_taskRegistry=
          HealthMonitor.registerTask(m_cacheManagerTimeout, true, this);
      while (working)
      {
        // If one sweep plus its wait runs past the registered timeout, HealthMonitor calls
        // pingPastDue.
        m_taskRegistry.ping();

        try
        {
          // Go through the session table and have each session clean itself
          // Look for dead sessions
          Enumeration theEnum= m_sessTable.keys();

          while (theEnum.hasMoreElements())
          {
            Object key= theEnum.nextElement();
            // If destroy cleared the table during this walk, get returns null and the
            // NullPointerException below skips the key.
            HttpSession sess= (HttpSession)m_sessTable.get(key);

            // Get the object cache of the session
            ObjectCache cache= null;
            try
            {
              cache=
                  (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
            }
            catch (IllegalStateException e)
            {
            }
            catch (NullPointerException e)
            {
            }

            if (cache == null)
            {
              // Untracking only stops sweeps; the next setCachedObject for this session adds it
              // again.
              m_sessTable.remove(key);
              continue;
            }

            cache.cleanCache();

            if (cache.isEmpty())
            {
              // An emptied session cache is not swept again until something is stored in that
              // session.
              m_sessTable.remove(key);
            }
          }

          synchronized (m_globalCache)
          {
            m_globalCache.cleanCache();
          }

          synchronized (m_stopLock)
          {
            // requestStop sets the flag and notifies under this same lock, so a stop that arrives
            // between the sweep and the wait is not missed.
            if (working)
            {
              try
              {
                ta= System.currentTimeMillis();
                if(m_log.isInfoEnabled())
                {
                  m_log.info("CacheManager enters wait at "+ta);
                }
                m_stopLock.wait(CHECKING_INTERVAL);
                tb= System.currentTimeMillis();
                if(m_log.isInfoEnabled())
                {
                  m_log.info("CacheManager exits wait at "+tb);
                }
                tInterval= tb-ta;
                // 1.5 × 60000 = 90000 ms; any longer wait is logged.
                if( tInterval > 1.5*CHECKING_INTERVAL)
                {
                  m_log.error("CacheManager waits for unexpected long time."+
                     "  Expected wait interval " + CHECKING_INTERVAL +
                     " Actual wait " + tInterval);
                } 
              }
              catch (InterruptedException ie)
              {
              }
            }
          }
        }
        catch (OutOfMemoryError e)
        {
          m_log.error(e, e);
          // Out of memory is handed to HealthMonitor rather than retried here.
          HealthMonitor.restartOnOutOfMemory("CacheManager");
        }
        catch (Throwable e)
        {
          // Any other failure is logged and the loop continues with its next ping and sweep.
          m_log.error("Exception message: " + e.getMessage(), e);
        }
      }

      // Deregistered after the loop ends, so a stopped Checker cannot trigger pingPastDue.
      if (m_taskRegistry != null)
      {
        HealthMonitor.deregisterTask(m_taskRegistry);
        m_taskRegistry= null;
      }
    }

    private void requestStop()
    {
      synchronized (m_stopLock)
      {
        working= false;
        // Wakes the Checker out of its wait at once, so it need not sleep out the full interval.
        m_stopLock.notify();
      }
    }

    public int pingPastDue()
    {
      String errMsg= "CacheManager thread timed out to ping HealthMonitor.";

      // Without a repository only an error is logged; otherwise HealthMonitor.restart is called.
      if(EMServletUtil.isEMRepositoryless())
      {
       m_log.error(errMsg+" DO not shutdown JVM");
      }
      else
      {
        HealthMonitor.restart("CacheManager", errMsg);
      }
      return 0;
    }
  }

  public void sessionCreated(HttpSessionEvent se)
  {
    // get the session
    HttpSession session= se.getSession();
    ObjectCache cache= new ObjectCache();

    // Binding the cache calls its valueBound, which records the session for later events.
    session.setAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME, cache);
  }
  
  public void sessionDestroyed(HttpSessionEvent se) 
  {
    // get the session
    HttpSession session= se.getSession();
    // the audit session of the user logged on in it ends with it (logoff or time-out)
    String audSessGuid= (String) session.getAttribute("audit_session_guid");
    if (audSessGuid != null)
    {
      try
      {
        AuditSessionHandler.destroyAuditSession(session.getServletContext(), audSessGuid);
      }
      catch (SQLException e)
      {
        m_log.error("CacheManager.sessionDestroyed: audit session not ended: " + e.getMessage());
      }
    }
  }
}
