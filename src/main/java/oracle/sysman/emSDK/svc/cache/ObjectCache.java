package oracle.sysman.emSDK.svc.cache;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Key-to-entry cache for one session, or the global one. Its methods are not synchronized. Bound
 * as a session attribute, it records the session, and on unbinding it clears itself with a removal
 * notice to each listener value.
 */
class ObjectCache implements javax.servlet.http.HttpSessionBindingListener
{
  // Maximum time an object can wait until it is purged from the cache = FOREVER
  public static final long MAX_INACTIVE_TIME= Long.MAX_VALUE;
  // Minimum time an object can wait until it is purged from the cache.
  public static final long MIN_INACTIVE_TIME= 60*1000L;
  // Default time an object can wait until it is purged from the cache
  public static final long DEFAULT_INACTIVE_TIME= 60*1000L;

  // Session attribute name
  public static final String SESSION_ATTRIBUTE_NAME=
    "oracle.sysman.emSDK.svc.cache.ObjectCache";
  private static final Log4jLogger m_log = Log4jLogger.getLogger(CacheManager.class);

  // Hash table of objects associated with the session
  private Hashtable<Object,CacheEntry> m_objects;
  /**
   * Time of the latest store or access-updating lookup across all entries; 0 after clear.
   */
  private long lastAccessTime;
  private HttpSession m_sess= null;
  private String m_sessID= null;

  ObjectCache()
  {
    // Create a new empty objects table
    m_objects= new Hashtable<Object,CacheEntry>();
  }

//------------------------------------------
//------------------------------------------
// BEAN METHODS
//------------------------------------------
//------------------------------------------

  //------------------------------------------
  // valueBound
  //------------------------------------------

  /** Event when bound to HttpSession
   * @param    event
   * @exception none
   */
  public void valueBound(javax.servlet.http.HttpSessionBindingEvent event)
  {
    // Get the session from the event
    m_sess= event.getSession();

    // Save the session ID
    m_sessID= m_sess.getId();

    if (m_log.isDebugEnabled())
      m_log.debug("ObjectCache.valueBound: session_id=" + m_sessID);
  }

  //------------------------------------------
  // valueUnbound
  //------------------------------------------

  /** Event when unbound from HttpSession
   * @param    event
   * @exception none
   */
  public void valueUnbound(javax.servlet.http.HttpSessionBindingEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("ObjectCache.valueUnbound: session_id=" + m_sessID);

    // Throw away the objects table
    clear();

    // Events fired after unbinding carry a null session.
    m_sess= null;
    m_sessID= null;
  }

//------------------------------------------
//------------------------------------------
// OBJECT METHODS
//------------------------------------------
//------------------------------------------

  //------------------------------------------
  // getObject
  //------------------------------------------
  /** Get the object from the table
   * @param    name      Name used for storage
   * @return   Object or null if the object has expired
   * @exception none
   */
  public Object getObject(String name)
  {
    return getObject(name, true);
  }

  /** Get the object from the table
   * @param    key                Key used for storage
   * @return   Object or null if the object has expired
   * @exception none
   */
  public Object getObject(Object key)
  {
    return getObject(key, true);
  }

  /** Get the object from the table
   * @param    key                       Key used for storage
   * @param    updateLastAccessTime      If true, update the last access time of cached object
   * @return   Object or null if the object has expired
   * @exception none
   */
  public Object getObject(Object key, boolean updateLastAccessTime)
  {
    Object value= null;

    // Get the CacheEntry object out of hashtable
    CacheEntry entry= m_objects.get(key);

    // Verify the table
    if (entry != null)
    {
      // Make sure the entry has not expired
      if (!entry.isValid())
      {
        // If maxAllowedTime is over, remove object and return null
        m_objects.remove(key);
        // This removal is not the result of a 'replace' operation.
        notifyRemove(key, entry, false);
      }
      else
      {
        // An expired entry found by a lookup is removed and notified with replacement false, so
        // expiry can fire cacheRemoved here as well as in cleanCache.
        value= entry.value;

        // Without the update the inactivity deadline stays as it was. Under
        // VALID_POLICY_CREATION_TIME access never extends an entry.
        if(updateLastAccessTime)
        {
          // Update the last access time
          entry.lastAccessTime= System.currentTimeMillis();
		  lastAccessTime = entry.lastAccessTime;
        }
      }
    }

    return value;
  }

  //------------------------------------------
  // setObject
  //------------------------------------------
  /** Set the object in the table
   * @param name	Name used for storage
   * @param obj		Object
   * @return        none
   * @exception		none
   */
  public void setObject(String name, Object obj, long maxAllowedTime,
                        int validPolicy)
  {
    // The cast selects the Object-key overload.
    setObject((Object)name, obj, maxAllowedTime, validPolicy);
  }

  /** Set the object in the table
   * @param key		Key used for storage
   * @param obj		Object
   * @param maxAllowedTime       Maximum-allowed time for the object
   * @return        none
   * @exception		none
   */
  public void setObject(Object key, Object obj, long maxAllowedTime,
                        int validPolicy)
  {
    // Make sure we are not replacing an object
    // The notifyRemove() will be called to notify the cache value listener
    // Calling removeObject here will let the functionality be encasulate in one point
    removeObject(key, true);

    // Set to minimum if out of range
    if (maxAllowedTime < MIN_INACTIVE_TIME)
      maxAllowedTime= MIN_INACTIVE_TIME;

    // Set to maximum if out of range
	//maxAllowedTime is long type, right now, actually no way to exceed the value of max long value.
	//It just for extending only.
    else if (maxAllowedTime > MAX_INACTIVE_TIME)
      maxAllowedTime= MAX_INACTIVE_TIME;

    // Set the object in the table
    CacheEntry entry= new CacheEntry();

    // Any old value is already removed and told it is being replaced. notifyAdd runs before the
    // put, so a lookup of this key inside cacheAdded does not find the new entry.
    entry.value= obj;
    entry.creationTime= System.currentTimeMillis();
    entry.lastAccessTime= entry.creationTime;	
    // Already clamped: 5000 becomes 60000, and Long.MAX_VALUE keeps the entry valid indefinitely
    // under either policy.
    entry.maxAllowedTime= maxAllowedTime;
    entry.validPolicy= validPolicy;

    // Notify the listener that an object has been added.
    // Notice: The caller of this method should hold the lock until this method
    // returns which indicates the implementation of CacheBindingListener
    // has finished its work. The client acquiring that lock will get the
    // data and compare difference. If the CacheBindingListener's implementation
    // still uses the cache value after returning, then it makes sense itself to
    // copy the values and release the reference.
    notifyAdd(key, entry);

    // Add to table
    m_objects.put(key, entry);

    // If cacheAdded throws, the put is never reached and the key is left absent.
    lastAccessTime= entry.lastAccessTime;
  }

  public void updateMaxAllowedTimeForObject(Object key, long newMaxAllowedTime)
  {
    // Get the CacheEntry object out of hashtable
    CacheEntry entry= m_objects.get(key);

    // Verify the table
    if (entry != null)
    {
      // Make sure the entry has not expired
      if (!entry.isValid())
      {
        // If maxAllowedTime is over, remove object
        m_objects.remove(key);
        // This removal is not the result of a 'replace' operation.
        notifyRemove(key, entry, false);
      }
      else
      {
         // Not clamped to MIN_INACTIVE_TIME; expiry is measured from the existing creation or
         // access time under the new limit.
         entry.setMaxAllowedTime(newMaxAllowedTime);
      }
    }
  }


  /** Removes object from the table
   * @param name	    Name used for storage
   * @return          none
   * @exception		none
   */
  public void removeObject(String name)
  {
    removeObject((Object)name);
  }

  /** Removes object from the table
   * @param key		Key used for storage
   * @return        none
   * @exception		none
   */
  public void removeObject(Object key)
  {
    removeObject(key, false);
  }

  /** Removes object from the table
   * @param key		    Key used for storage
   * @param is_replace	Indicate whether this removal is the first step of a replace
   * @return            none
   * @exception		  none
   */
  private void removeObject(Object key, boolean is_replace)
  {
    CacheEntry entry= m_objects.get(key);

    if ( entry != null)
    {
      // Removed before notifying, so the listener sees the key already gone.
      m_objects.remove(key);
      // Notify listener if the object implements CacheBindingListener
      notifyRemove(key, entry, is_replace);
    }
  }


  /** Gets the creation time of an object with the passed-in name
   * @param name		Name used for storage
   * @return        The creation time of the object in milliseconds since January 1st 1970
   * @exception		None.
   */
  public long getObjectCreationTime(String name)
  {
    return getObjectCreationTime((Object)name);
  }

  /** Gets the creation time of an object with the passed-in key
   * @param key		Key used for storage
   * @return        The creation time of the object in milliseconds since January 1st 1970
   * @exception		None.
   */
  public long getObjectCreationTime(Object key)
  {
    // Expiry is not checked, so an expired entry still reports its creation time until it is
    // swept.
    long time= -1;

    // Get the CacheEntry object out of hashtable
    CacheEntry entry= m_objects.get(key);

    // If the entry is found, get the creation time
    if (entry != null)
    {
      time= entry.creationTime;
    }

    return time;
  }

  /** Gets the last access time of an object with the passed-in name
   * @param name		Name used for storage
   * @return        The time the object was last accessed in milliseconds since January 1st 1970 or -1 if the object doesn't exist
   * @exception		none
   */
  public long getObjectLastAccessTime(String name)
  {
    return getObjectLastAccessTime((Object)name);
  }

  /** Gets the last access time of an object with the passed-in key
   * @param key		Key used for storage
   * @return        The time the object was last accessed in milliseconds since January 1st 1970 or -1 if the object doesn't exist
   * @exception		none
   */
  public long getObjectLastAccessTime(Object key)
  {
    long time= -1;

    // Get the CacheEntry object out of hashtable
    CacheEntry entry= m_objects.get(key);

    // If the entry is found, get the time
    if (entry != null)
    {
      time= entry.lastAccessTime;
    }

    return time;
  }

//------------------------------------------
//------------------------------------------
// CacheListener methods
//------------------------------------------
//------------------------------------------
  private void notifyAdd(Object key, CacheEntry entry)
  {
    if (entry.value instanceof CacheBindingListener)
    {
      // The event name is key.toString(), so distinct keys with equal strings give events with the
      // same name.
      CacheBindingEvent evt=
          new CacheBindingEvent(this, key.toString());
      evt.setSession(m_sess);

      ((CacheBindingListener)entry.value).cacheAdded(evt);
    }
  }

  private void notifyRemove(Object key, CacheEntry entry, boolean is_replace)
  {
    if (entry.value instanceof CacheBindingListener)
    {
      CacheBindingEvent evt=
          new CacheBindingEvent(this, key.toString());
      evt.setSession(m_sess);
      evt.setReplacementEvent(is_replace);

      ((CacheBindingListener)entry.value).cacheRemoved(evt);
    }
  }

//------------------------------------------
//------------------------------------------
// UTILITY METHODS
//------------------------------------------
//------------------------------------------

  //------------------------------------------
  // cleanCache()
  //------------------------------------------
  public void cleanCache()
  {
    // Go through and check the validity of each object
    Enumeration theEnum= m_objects.keys();

    while (theEnum.hasMoreElements())
    {
      // Hashtable key Enumerations are not fail-fast, so removing entries during this walk does
      // not throw.
      Object key= theEnum.nextElement();
      CacheEntry entry= m_objects.get(key);

      if (!entry.isValid())
      {
        // If maxAllowedTime is over, remove object
        m_objects.remove(key);
        // This removal is not the result of a 'replace' operation.
        notifyRemove(key, entry, false);
      }
    }
  }

  //------------------------------------------
  // clear()
  //------------------------------------------
  public void clear()
  {
    // A fresh table replaces the old one before any listener runs, so callbacks into this cache
    // see it empty. Every entry, expired or not, gets a non-replacement notice.
    Hashtable oldHT= m_objects;

    // Get rid of the old table.
    m_objects= new Hashtable<Object,CacheEntry>();
    lastAccessTime= 0;

    // Go through and notify the removal of each object
    Enumeration theEnum= oldHT.keys();

    while (theEnum.hasMoreElements())
    {
      Object key= theEnum.nextElement();
      CacheEntry entry= (CacheEntry)oldHT.get(key);
      if (entry != null)
        notifyRemove(key, entry, false);
    }

    oldHT.clear();
  }

  //------------------------------------------
  // getLastAccessTime
  //------------------------------------------
  public long getLastAccessTime()
  {
    return lastAccessTime;
  }

  //------------------------------------------
  // isEmpty()
  //------------------------------------------
  public boolean isEmpty()
  {
    return m_objects.isEmpty();
  }

  //------------------------------------------
  // size()
  //------------------------------------------
  public int size()
  {
    return m_objects.size();
  }

}
