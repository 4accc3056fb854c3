package oracle.sysman.emSDK.svc.cache;

/** <p>This class represents a cache binding event.  It is sent to a cached object when it is added to or removed from the cache.</p> 
 **/
public class CacheBindingEvent extends java.util.EventObject
{
  private String m_name= null;
  /**
   * Null unless setSession is called; for the global cache it stays null because that cache is
   * never bound to a session.
   */
  private javax.servlet.http.HttpSession m_sess= null;
  /**
   * Null until setCacheProperties is called.
   */
  private java.util.Dictionary m_prop=null;
  /**
   * False means the entry was removed, evicted or expired rather than replaced.
   */
  private boolean m_isReplacementEvent=false;
  private static final long serialVersionUID = 98230957744777L;


  /** <p>Constructor</p> 
   *@param   obj    The source of this event (typically the object cache)
   *@param   name   The name of the object
   *@exception      None.
   */
  public CacheBindingEvent(Object obj, String name)
  {
    super(obj);
    m_name= name;
  }

  /** <p>Return object name</p> 
   *@param   None.
   *@return  Object name
   *@exception      None.
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Package-private so that only the cache classes attach the session.
   */
  void setSession(javax.servlet.http.HttpSession sess)
  {
    m_sess= sess;
  }

  /** <p>Return cache session</p> 
   *@param   None.
   *@return  Cache session
   *@exception      None.
   */
  public javax.servlet.http.HttpSession getSession()
  {
    return m_sess;
  }

  /** <p>Return cache properties</p> 
   *@param   None.
   *@return  Cache properties
   *@exception      None.
   */
  public java.util.Dictionary getCacheProperties()
  {
    return m_prop;
  }
  
  void setCacheProperties(java.util.Dictionary properties)
  {
    m_prop = properties;
  }

  /**
   * Returns <code>true</code> if this event is a replacement event:
   * a put with an existing key, thus replacing an object that
   * already exists in the cache.
   *
   * Classes implementing {@link oracle.sysman.emSDK.svc.cache.CacheBindingListener},
   * should use this method to test whether they need to perform "cleanup".
   * If this method returns <code>false</code>, the object was removed, evicted
   * or timed-out and may be released.
   *
   * @return <code>true</code> if this is a replacement event,
   * <code>false</code> otherwise.
   */
  public boolean isReplacementEvent()
  {
    return m_isReplacementEvent;
  }

  /**
   * Sets the return value for the isReplacementEvent() flag.
   *
   * @param isReplacementEvent whether this event is a replacement event
   */
  public void setReplacementEvent(boolean isReplacementEvent)
  {
    m_isReplacementEvent = isReplacementEvent;
  }
}
