package oracle.sysman.emSDK.sec.authz;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.sec.auth.EMAuthService;
import oracle.sysman.emSDK.sec.auth.EMUserInfo;
import oracle.sysman.emSDK.sec.targetauth.EMTargetAuthService;
import oracle.sysman.emSDK.sec.targetauth.EMTargetConnection;
import oracle.sysman.emSDK.sec.targetauth.EMTargetConnectionPool;
import oracle.sysman.emSDK.sec.targetauth.EMTargetLoginService;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.audit.AuditCustomAttribute;
import oracle.sysman.emdrep.repoless.RepolessTargetManager;
import oracle.sysman.emdrep.util.LRUCache;
import oracle.sysman.emdrep.util.LRUCacheEventListener;
import oracle.sysman.eml.sec.targetauth.EMTargetLoginState;
import oracle.sysman.util.crypt.Verifier;
import oracle.sysman.util.logging.log4j.Log4jLogger;


/**
 * Provides access to context information 
 *
 *
 */
public class EMSecurityContext
{
  /**
   * Property name. The value "true" turns on the state dump when the context is cleared.
   */
  public static final String DUMP_SEC_CONTEXT_STATE = "oracle.sysman.securitycontext.dump";
  
  private static final String THREAD_LOCAL_SECURITY_CONTEXT = "EMSecurityContext";

  private static final String THREAD_LOCAL_REPO_CONNECTION  = "RepoConnection";
  
  private static final String THREAD_LOCAL_REPO_VIEW_CONNECTION  = "RepoViewConnection";
  private static final String EM_PERM_REQ_CACHE = "EmPermsReqCache";
  private static final String EM_TARGETINFO_REQ_CACHE = "EmTargetInfoReqCache";
  public static final String EM_TARGETINFO_CACHE_SIZE = "oracle.sysman.targetinfo.cache_size";
  public static final int EM_TARGETINFO_CACHE_SIZE_DEFAULT_VALUE = 10;
  public static final String TARGET_AUTH_CONNECTION_CACHE_SIZE=
    "oracle.sysman.targetconnections.cachesize";
  public final static int TARGET_AUTH_CONNECTION_CACHE_SIZE_DEFAULT_VALUE=20;
  public static final String TARGET_AUTHZ_REMOTEPERM_CACHE_SIZE= "em.sec.auth.remotepermcache.maxsize";
  public static final int TARGET_AUTHZ_REMOTEPERM_CACHE_SIZE_DEFAULT_VALUE =50;
  private static final String XSRF_CHECK_PROP_NAME = "em.security.xsrf_check_enabled";
  private static final String XSRF_FORM_PARAM_NAME = "xsrfToken";
  /**
   * 
   * Logger 
   * 
   * @see Log4jLogger
   */
private static final Log4jLogger s_log = Log4jLogger.getLogger(EMSecurityContext.class);

  /**
   * Holds the logged in user's credentials 
   */
private EMUserInfo          m_userInfo      = new EMUserInfo();

  /**
   * Holds the list of targets that the user has logged into and the list of connections to these targets
   * 
   * @see EMTargetLoginState
   * @see EMTargetConnection
   */
private EMTargetLoginState  m_targetLoginState     = null;

  /**
   * Holds permission information for specific targets or types 
   */
  private HashMap<String, LRUCache>  m_permissionCache = new HashMap<String, LRUCache>();
private LRUCache m_emPermsSessionCache = null;
  
  /**
   * Holds custom attribute's value of in this session 
   */
  private ArrayList<AuditCustomAttribute> m_customAttribute = null;

  /**
   * Internal id generated when EMSecurityContext is created.
   * XSRF tokens sent with requests are validated against m_internalID
   */
  private String m_internalID = null;

  /**
   * Thread local instance of the security context
   */
  private static ThreadLocal<HashMap<String, Object>> m_tlContext =
    new ThreadLocal<HashMap<String,Object>>()
    {
      // Returns null rather than an empty map, so get() yields null until a setter installs a map.
      // Every setter therefore creates the map on demand, and every reader must treat null as "no
      // context".
      protected synchronized HashMap<String,Object> initialValue()
      {
        return null;
      }
    };
  
  /**
   * Constructor
   * 
   * @param userInfo the user information
   */
  public EMSecurityContext(EMUserInfo userInfo)
  {
    m_userInfo = userInfo;
    
    ConfigManager cm = ConfigManager.getInstance();
    int cacheSize = cm.getIntProperty(TARGET_AUTH_CONNECTION_CACHE_SIZE,
                                      TARGET_AUTH_CONNECTION_CACHE_SIZE_DEFAULT_VALUE);
    m_targetLoginState = new EMTargetLoginState();

    // When an entry is evicted, the listener closes that target connection.
    LRUCache cache = new LRUCache(cacheSize);
    EMTargetConnectionCacheListener listener = new EMTargetConnectionCacheListener();
    cache.setEventListener(listener);
    m_targetLoginState.setTargetConnections(cache);
    m_targetLoginState.setConnectionsUsed(new HashMap<>());
    // This permission cache lives as long as this context, unlike the per-request cache stored in
    // the thread map.
    int sz = cm.getIntProperty("oracle.sysman.emperms.session.cachesize", 50);
    m_emPermsSessionCache = new LRUCache(sz);
    // Generated once per security context, so every request in the same context must send this
    // same value as its XSRF token.
    m_internalID = Verifier.generateSeedStr();
  }
  
  /**
   * Sets the security context for this thread
   * 
   * @param secCtxt the security context
   */
  public final static void setSecurityContext(EMSecurityContext secCtxt)
  {
    HashMap<String, Object> map = m_tlContext.get();
    if (map == null)
    {
      map = new HashMap<String, Object>();
      m_tlContext.set(map);
    }
    map.put(THREAD_LOCAL_SECURITY_CONTEXT, secCtxt);
    // This cache is specific to the request
    map.put(EM_PERM_REQ_CACHE, null);
  }
  
  /**
   * Clears the security context for this thread
   */
  public final static void clearSecurityContext(HttpServletRequest req)
  { 
    // Debugging/tracing
    dumpInfo();
    
    // Return the connection we used back to the pool.
    ConnectionService.returnConnection(req);
    
    // Removing the whole per-thread map drops the context, both connection slots and the request
    // caches together, so a pooled thread starts its next request empty. This must stay after
    // dumpInfo and returnConnection, which both still read the thread's state.
    m_tlContext.remove();
  }

  /**
   * Debugging
   */
  private static void dumpInfo()
  {
    try
    {
      ConfigManager cm = ConfigManager.getInstance();
      String prop = cm.getProperty(DUMP_SEC_CONTEXT_STATE,"false");
      // Dumping runs only when the property is exactly "true". Any other value, including "TRUE",
      // disables it.
      if (!"true".equals(prop))
        return;
      
      if (!s_log.isInfoEnabled())
      {
        return;
      }
      // This works only because the thread map is still present: callers invoke this before
      // removing it.
      EMSecurityContext sc = EMSecurityContext.getSecurityContext();
      if (sc!= null)
      {
        s_log.info("EMSecurityContext begin contents ***");
        sc.dumpUserInfo();
        sc.dumpTargetLoginState();
        sc.dumpTargetPermissionCache();
        sc.dumpSessionEMpermissionCache();
        sc.dumpCustomAttributes();
        sc.dumpConnectionInfo();
        sc.dumpReqPermissionCache();
        sc.dumpTargetInfoCache();
        s_log.info("Internal Id:" + sc.m_internalID);
        s_log.info("EMSecurityContext end contents ***");
      }
    }
    catch(Exception e)
    {
      // Any failure while dumping is logged and swallowed, so clearing the context still proceeds.
      s_log.error("dumpInfo failed", e);
    }
  }
  
  
  /**
   * Clears the security context for this thread
   */
  public final static void clearSecurityContext()
  {
    // Delegates with a null request.
    clearSecurityContext(null);
  }

    
  /**
   * Stores the custom attribute values from the request in this session scoped object
   * @param customAttribute arraylist of AuditCustomAttribute object
   */
  public void setAuditCA(ArrayList<AuditCustomAttribute> customAttribute)
  {
    m_customAttribute = customAttribute;
  }

  /**
   * Gets the attribute value for a specific session
   * @return Collection of AuditCustomAttributes
   */  
  public ArrayList<AuditCustomAttribute> getAuditCA()
  {
    return m_customAttribute;
  }

  /**
   * Retrieves the security context for this thread
   * 
   * @return the security context
   */
  public final static EMSecurityContext getSecurityContext()
  {
    HashMap map = m_tlContext.get();
    if (map == null)
    {
      return null;
    }
    return (EMSecurityContext)map.get(THREAD_LOCAL_SECURITY_CONTEXT);
  }
  
  /**
   * Cleans up all the resources
   */
  public final static void destroy()
  {
    // Unlike clearSecurityContext, this neither dumps state nor returns the repository connection
    // to the pool.
    m_tlContext.remove();
  }
  
  /**
   * Provides access to the user's EM privileges
   * 
   * @return the privileges 
   */
  public boolean[] getPrivilegeBits()
  {
    return m_userInfo.getPrivBits();
  }

  /**
   * Provides access to the user's type
   * @return  EM user Type 
   */
  public String getEMUserType()
  {
    if (m_userInfo == null)
    {
      return null;
    }
    return m_userInfo.getEMUserType();
  }
  
  /**
   * Provides access to the user's name
   * @return EM user name 
   */
  public String getEMUser()
  {
    if (m_userInfo == null)
    {
      return null;
    }
    return m_userInfo.getEMUser();
  }

  /**
   * Provides access to a specific target connection
   * 
   * @param secureTargetName  target on which to get permission 
   * @param secureTargetType  target type 
   * @return Cached target connection 
   */
  public EMTargetConnection getTargetConnection(String secureTargetName,
                                                String secureTargetType)
  {
    EMTargetLoginService targetLoginService = getTargetLoginService();
    return targetLoginService.getTargetConnection(secureTargetName,
                                                     secureTargetType);
  }


  /**
   * Release the target connection
   * 
   * @param conn the target connection to release
   */
  public void releaseTargetConnection(EMTargetConnection conn)
  {
    EMTargetLoginService targetLoginService = getTargetLoginService();
    targetLoginService.releaseTargetConnection(conn);
  }

  
  /**
   * Performs logout
   * 
   * @param req  Inputs the servlet request
   * @param resp  Servlet response
   */
  public void doEMLogout(HttpServletRequest req,
                         HttpServletResponse resp)
  {
    // Remove all target logins
    doEMLogout();
    
    // Invalidate the HTTP session
    HttpSession session = req.getSession();
    // The session is invalidated only after all target connections are closed.
    session.invalidate();
  }

  /**
   * Performs logout of this EM session
   */
  public void doEMLogout()
  {
    EMTargetLoginService targetLoginService = getTargetLoginService();
    targetLoginService.closeAllTargetConnections();
    // The user info is replaced rather than set to null, so getters that dereference m_userInfo
    // keep working after logout.
    m_userInfo = new EMUserInfo();
  }
  
public String getEMAuthType()
  {
    return m_userInfo.getAuthtype();
  }
  
  /**
   * Provides access to the user's internal authentication type
   * @return EM Auth Type
   */
  public String getInternalEMAuthType()
  {
    return m_userInfo.getInternalAuthtype();
  }
  
  /**
   * Provides access to the user's JAAS subject
   * @return EM Subject
   */
  public Subject getEMSubject()
  {
    return m_userInfo.getEMSubject();
  }
  
  /**
   * Associates a connection with the thread
   * @param conn connection from the pool 
   */
  public final static void setConnection(Connection conn)
  {
    HashMap<String, Object> map = m_tlContext.get();
    if (map == null)
    {
      map = new HashMap<String, Object>();
      m_tlContext.set(map);
    }
    map.put(THREAD_LOCAL_REPO_CONNECTION, conn);
  }
  
  /**
   * Associates a view connection with the thread
   * @param conn connection from the pool 
   */
  public final static void setViewConnection(Connection conn)
  {
    HashMap<String, Object> map = m_tlContext.get();
    if (map == null)
    {
      map = new HashMap<String, Object>();
      m_tlContext.set(map);
    }
    map.put(THREAD_LOCAL_REPO_VIEW_CONNECTION, conn);
  }
  
  /**
   * Provides access to the current connection, will get a new connection
   * if there is no connection, else returns the connection associated
   * with the thread
   * @return device connection
   * @throws SQLException 
   */
  public final static Connection getConnection()
    throws SQLException
  {
    return getConnection(true);
  }

  /**
   * Provides access to the current connection, will get a new connection
   * if there is no connection, else returns the connection associated
   * with the thread
   * @param getNewConnection does the connection need to be allocated if it not there
   * @return device connection
   * @throws SQLException 
   */
  public final static Connection getConnection(boolean getNewConnection)
    throws SQLException
  {
    // Repository-less mode never hands out a repository connection, even when one is requested.
    if(EMServletUtil.isEMRepositoryless())
    {
      return null;
    }
    HashMap<String, Object> map = m_tlContext.get();
    if (map == null)
    {
      return null;
    }
    
    EMSecurityContext secCtxt = (EMSecurityContext)map.get(THREAD_LOCAL_SECURITY_CONTEXT);
    // With a thread map but no context installed, no connection is allocated, even when
    // getNewConnection is true.
    if (secCtxt == null)
    {
      return null;
    }
    // The connection is acquired at most once per thread and then reused. Later calls return the
    // same object until the thread map is cleared.
    Connection conn = (Connection)map.get(THREAD_LOCAL_REPO_CONNECTION);
    if (conn == null)
    {
      if(getNewConnection)
      {
        HttpServletRequest request = null;
        HttpSession session = null;
        
        // Outside a Faces request this is null, and the session stays null as well. Both are
        // passed through to the connection service as null.
        request = EMSecurityContext.getRequest();
        if (request != null)
        {
          session = request.getSession();
        }
        
        ConnectionService connService = ConnectionService.getInstance();
        conn = connService.getConnection(request, session, secCtxt.getEMUser());
        map.put(THREAD_LOCAL_REPO_CONNECTION, conn);
      }
    }  
    return conn;
  }
  
  /**
   * Provides access to the current view connection, will get a new connection
   * if there is no connection, else returns the connection associated
   * with the thread
   * @return device connection
   * @throws SQLException 
   */
  public final static Connection getViewConnection()
    throws SQLException
  {
    return getViewConnection(true);
  }
  
  /**
   * Provides access to the current view connection, will get a new connection
   * if there is no connection, else returns the connection associated
   * with the thread
   * @param getNewConnection does the connection need to be allocated if it not there
   * @return device connection
   * @throws SQLException 
   */
  public final static Connection getViewConnection(boolean getNewConnection)
    throws SQLException
  {
    // Repository-less mode never hands out a view connection.
    if(EMServletUtil.isEMRepositoryless())
    {
      return null;
    }
    HashMap<String, Object> map = m_tlContext.get();
    if (map == null)
    {
      return null;
    }
    
    EMSecurityContext secCtxt = (EMSecurityContext)map.get(THREAD_LOCAL_SECURITY_CONTEXT);
    if (secCtxt == null)
    {
      return null;
    }
    Connection conn = (Connection)map.get(THREAD_LOCAL_REPO_VIEW_CONNECTION);
    if (conn == null)
    {
      if(getNewConnection)
      {
        ConnectionService connService = ConnectionService.getInstance();
        HttpServletRequest request = getRequest();
        conn = connService.getViewConnection(request, secCtxt.getEMUser());
        map.put(THREAD_LOCAL_REPO_VIEW_CONNECTION, conn);
      }
    }  
    return conn;
  }
  
  /** 
   * Determines if the user is super user
   * @return true if user is super user
   */
  public boolean isSuperUser()
  {
    // The privilege array must have exactly four entries. A null array or any other length means
    // no privilege. Index 0 is the super user flag.
    boolean[] bits = m_userInfo.getPrivBits() ;
    if (bits == null)
    {
      return false ;
    }
    if (bits.length != 4)
    {
      return false ;
    }
    return bits[ 0] ;
  }
  
  /** 
   * Determines if the user is EM repository user
   *  @return true if user is EM repository user
   */
  public boolean isEMRepUser()
  {
    // Index 1 of the four-entry privilege array. Any other array length returns false.
    boolean[] bits = m_userInfo.getPrivBits() ;
    if (bits == null)
    {
      return false ;
    }
    if (bits.length != 4)
    {
      return false ;
    }
    return bits[ 1] ;
  }
  
  /**
   * Determines if the user is EM Dev user
   * @return true if user is EM dev user
   */
  public boolean isEMDUser()
  {
    // Index 2 of the four-entry privilege array. Any other array length returns false.
    boolean[] bits = m_userInfo.getPrivBits() ;
    if (bits == null)
    {
      return false ;
    }
    if (bits.length != 4)
    {
      return false ;
    }
    return bits[ 2] ;
  }
  
  /** 
   * Determines if the user is EM valid user
   * @return true if user is valid EM user
   */
  public boolean isValidEMUser()
  {
    // Index 3 of the four-entry privilege array. Any other array length returns false.
    boolean[] bits = m_userInfo.getPrivBits() ;
    if (bits == null)
    {
      return false ;
    }
    if (bits.length != 4)
    {
      return false ;
    }
    return bits[ 3] ;
  }
  
  /** 
   * retrieves the authz service
   * @return Authz service  
   */
  public EMAuthzService getEMAuthzService()
  {
    // The request cache is null when the thread has no map. The service is then built with the
    // session cache only.
    LRUCache cache =  EMSecurityContext.getEMPermRequestCache();
    return new EMAuthzService(m_emPermsSessionCache,cache);
  }
  
  /**
   * Gets target login service
   * 
   * @return the target login service
   */
  public EMTargetLoginService   getTargetLoginService() 
  {
  
    // A new service object is created on each call, but it shares m_targetLoginState, so logins
    // and connections persist across calls.
    return new EMTargetLoginService(m_targetLoginState, m_userInfo);
  }

  /**
   * Gets the target auth service for a connection that supports remote permission checks
   * 
   * @param conn the target connection
   * @return the target auth service
   * @throws Exception if the connection does not support remote permission checks
   */
  public EMTargetAuthService getTargetAuthService(EMTargetConnection conn) throws Exception
  {
    // Only connections that also implement TargetSecurityManager support remote permission checks.
    // Any other connection throws.
    if (conn instanceof TargetSecurityManager)
    {
      TargetSecurityManager tsm = (TargetSecurityManager)conn;
      String secureTargetName = tsm.getSecureTargetName();
      String secureTargetType = tsm.getSecureTargetType();
      // There is one permission cache per target name and type pair, kept for the life of this
      // context.
      LRUCache permCache = getPermissionCache(secureTargetName, secureTargetType);
  
      return new EMTargetAuthService(tsm, permCache);
    }
    else
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Connection class:" + conn.getClass());
      }
      throw new Exception("Connection does not support remote permission check");
    }
  }
  
  public EMAuthService getAuthService()
  {
    return new EMAuthService();
  }


  /**
   * Retrieves the permission cache of a specific target or type
   * 
   * @param secureTargetName the name of the target
   * @param secureTargetType the target type
   * @return the target permission cache
   */
  private LRUCache getPermissionCache(String secureTargetName,
                                                 String secureTargetType)
  {
    // Locking the map makes the lookup and the create-and-put one step, so two threads asking for
    // the same target get the same cache.
    synchronized (m_permissionCache)
    {
      String key = makeKey(secureTargetName, secureTargetType);
      LRUCache cache = m_permissionCache.get(key);
      if (cache != null)
      {
        return cache;
      }
      
      ConfigManager cm = ConfigManager.getInstance();
      
      int cacheSize = cm.getIntProperty(TARGET_AUTHZ_REMOTEPERM_CACHE_SIZE+"."+secureTargetType,0);  
      if(cacheSize == 0)
      {
        //cm might return 0 if no value has been specified.Hence in such case ,use ConfigManager's
        // default value.         
        cacheSize = cm.getIntProperty(TARGET_AUTHZ_REMOTEPERM_CACHE_SIZE+"."+secureTargetType,
                                                               TARGET_AUTHZ_REMOTEPERM_CACHE_SIZE_DEFAULT_VALUE);
      }
      
      cache = new LRUCache(cacheSize);
      m_permissionCache.put(key, cache);
      return cache;
    }
  }
  
  /**
   * Makes the key for the permission caches
   * @param secureTargetName the name of the target
   * @param secureTargetType the target type
   * @return the permission cache key
   */
  private String makeKey(String secureTargetName, String secureTargetType)
  {
    // The key joins name and type with '|'. For example, name "db1" and type "host" give
    // "db1|host".
    return secureTargetName + '|' + secureTargetType;
  }
  
/**
 * The cache maintaining target connections can use this class to get a notification
 * when an entry from it is removed and then do appropriate cleanup (like 
 * closing the connections to targets, etc.)
 */
class EMTargetConnectionCacheListener implements LRUCacheEventListener
{
  /**
   * Called by the LRU cache when it evicts a target connection. Any value that is not an
   * EMTargetConnection is cast to EMTargetConnectionPool, so a value of another type throws
   * ClassCastException here.
   */
  public void objectRemoved(Object key, Object value)
  {
    String username = null;
    String secureTargetName = null;
    String secureTargetType = null ;
    if (value instanceof EMTargetConnection)
    {
      EMTargetConnection conn = (EMTargetConnection)value;
      username = conn.getUsername();
      secureTargetName = conn.getSecureTargetName();
      secureTargetType = conn.getSecureTargetType();
      try
      {
        // A failure to close is logged and swallowed, so eviction and the cache invalidation below
        // still run.
        conn.close();  
      }
      catch (Exception e) 
      {
        s_log.warn("Following error occured while closing target connection");
        s_log.error(e);
      }
    }
    else
    {

      EMTargetConnectionPool conn = (EMTargetConnectionPool)value;
      username = conn.getUsername();
      secureTargetName = conn.getSecureTargetName();
      secureTargetType = conn.getSecureTargetType();
      try
      {
        conn.close();  
      }
      catch (Exception e) 
      {
        s_log.warn("Following error occured while closing target connection");
        s_log.error(e);
      }
    }
    
    // In repository-less mode, the transient target entry for the same target and user is
    // invalidated once its connection is gone. Failures are logged only.
    if(EMServletUtil.isEMRepositoryless())
    {
      try
      {
        RepolessTargetManager.getInstance().invalidateCacheEntry(secureTargetName, secureTargetType, username);
      }
      catch(Exception e)
      {
        s_log.error("Failed to clean transient cache", e);
      }
    }
    if (s_log.isDebugEnabled())
    {
      s_log.debug("TargetConnection removed for emuser=" + 
                  m_userInfo.getEMUser() +" Reason:Cache full");
      s_log.debug("TargetConnection key=" + key);
    }
    
  }
}


/**
 * In repository-less mode, authenticated means at least one open target connection. Otherwise it
 * means an EM user name is present.
 */
public boolean isAuthenticated()
{
  boolean ret = false;
  if(EMServletUtil.isEMRepositoryless())
  {
    EMTargetLoginService tls = getTargetLoginService();
    if(tls.getTargetConnectionCount() != 0)
    {
      ret = true;
    }
  }
  else
  {
    if(getEMUser() != null)
    {
      ret = true;
    }
  }
  return ret;
}

/** Gets the current request from the faces context
 * 
 * @return HttpServletRequest
 */
private static HttpServletRequest getRequest()
{
  HttpServletRequest request = null ;

  FacesContext fc = FacesContext.getCurrentInstance();
  if(fc != null)
  {
    ExternalContext ec = fc.getExternalContext();
    if(ec != null)
    {
      request = (HttpServletRequest)ec.getRequest();
    }
  }

  return request;
}

/**
 * Created lazily, once per thread map, with a default size of 50. Returns null when the thread has
 * no map.
 */
public final static LRUCache getEMPermRequestCache()
{
  HashMap<String, Object> map = m_tlContext.get();
  if (map == null)
  {
    return null;
  }
  
  LRUCache cache =  (LRUCache) map.get(EM_PERM_REQ_CACHE);
  if (cache == null)
  {
    ConfigManager cm = ConfigManager.getInstance();
    int sz = cm.getIntProperty("oracle.sysman.emperms.request.cachesize", 50);
    cache = new LRUCache(sz);
    map.put(EM_PERM_REQ_CACHE,cache);
  }
  return cache;
}

/**
 * Dropping the entry makes the next getTargetInfoReqCache call build a new, empty cache.
 */
public final static void clearTargetInfoReqCache()
{
  HashMap<String, Object> map = m_tlContext.get();
  if (map != null)
  {
    map.remove(EM_TARGETINFO_REQ_CACHE);
  }
}

/**
 * Created lazily, with a default size of 10. Returns null when the thread has no map.
 */
public final static LRUCache getTargetInfoReqCache()
{
  HashMap<String, Object> map = m_tlContext.get();
  if (map == null)
  {
    return null;
  }
  
  LRUCache cache =  (LRUCache) map.get(EM_TARGETINFO_REQ_CACHE);
  if (cache == null)
  {
    ConfigManager cm = ConfigManager.getInstance();
    int sz = cm.getIntProperty(EM_TARGETINFO_CACHE_SIZE,
                               EM_TARGETINFO_CACHE_SIZE_DEFAULT_VALUE);
    cache = new LRUCache(sz);
    map.put(EM_TARGETINFO_REQ_CACHE,cache);
  }
  return cache;
}

public String getXSRFFormParamName()
{
  return XSRF_FORM_PARAM_NAME;
}

public String getInternalID()
{
  return m_internalID;
}

/**
 * Validate internal id with the internalID of security context.
 * 
 */
public boolean validateInternalID(String xsrfToken)
{
  boolean result = false;

  ConfigManager cm = ConfigManager.getInstance();
  // Defaults to true when the property is unset. When it is false, every token, including null, is
  // accepted.
  Boolean xsrfCheckEnabled = cm.getBooleanProperty(XSRF_CHECK_PROP_NAME, true); 
  
  if(xsrfCheckEnabled)
  {
    // Both the stored id and the token must be non-empty and exactly equal. A null or empty token
    // is always rejected while the check is on.
    if ((m_internalID != null && m_internalID.length() > 0) && (xsrfToken != null && xsrfToken.length() > 0) && (xsrfToken.equals(m_internalID)))
    {
      result = true;
    }  
  }
  else
  {
    result = true;
  }

  return result;
}
 
  /*
   * Tracing functions..
   */
  
  private void dumpUserInfo()
  {
    s_log.info("username:"+m_userInfo.getEMUser());
    s_log.info("User type:"+m_userInfo.getEMUserType());
    s_log.info("Subject:"+m_userInfo.getEMSubject());
    s_log.info("Auth type:"+m_userInfo.getAuthtype());
    s_log.info("Internal Auth Type:"+m_userInfo.getInternalAuthtype()); 
  }
  
  private void dumpTargetLoginState()
  {
    LRUCache cache = m_targetLoginState.getTargetConnections();
    s_log.info("Targets logged into :"+cache.getCount());
    s_log.info("Targets capacity:"+cache.getSize());
    if(cache.getCount() != 0)
    {
      Set keySet = cache.keySet();
      Iterator it = keySet.iterator();
      while(it.hasNext())
      {
        // Connection cache keys are read as Strings. A key of another type would throw here.
        String key = (String)it.next();
        s_log.info("User has logged into target:"+key);
      }
    }
  }
  
 private void dumpTargetPermissionCache()
 {
  synchronized (m_permissionCache)
  {
   Iterator it = m_permissionCache.keySet().iterator();
   while(it.hasNext())
   {
     String key = (String)it.next();
     LRUCache cache = m_permissionCache.get(key);
     s_log.info("Target perm Cache key:"+key+" capacity="+cache.getSize()+" count="+cache.getCount());
      if(cache.getCount() !=0)
      {
        Iterator it2 = cache.keySet().iterator();
        while(it2.hasNext())
        {
          Object permkey = it2.next();
          Object val = cache.get(permkey);
          s_log.info("Target permission "+permkey+" value="+val);
        }
      }
   }
  }
   
 }
  
 private void dumpSessionEMpermissionCache()
 {
   s_log.info("EM perms cached at session level are ="+m_emPermsSessionCache.getCount());
    
   if(m_emPermsSessionCache.getCount() != 0)
    {
      Set keySet = this.m_emPermsSessionCache.keySet();
      Iterator it = keySet.iterator();
      while(it.hasNext())
      {
        Object key = it.next();
        Object val = this.m_emPermsSessionCache.get(key);
        s_log.info("EM perms from session cache:"+key+" value="+val);
      }
    }
 }
 
 private void dumpCustomAttributes()
 {
 }
 
 private void dumpConnectionInfo()
 {
   try
   {
     // Passing false means dumping only reports the current state and never allocates a
     // connection.
     Connection c = getConnection(false);
     if(c == null)
     {
       s_log.info("There is no connection in security context");
     }
     else
     {
       s_log.info("There is connection in security context");
     }
     
     c = getViewConnection(false);
     if(c == null)
     {
       s_log.info("There is no view connection in security context");
     }
     else
     {
       s_log.info("There is view connection in security context");
     }
     
   }
   catch(Exception e)
   {
     
   }
 }
 
 private void dumpReqPermissionCache()
 {
    // This creates the request cache if it is absent, so dumping can leave an empty cache in the
    // thread map. The cache is non-null here because dumpInfo runs only when a map exists.
    LRUCache cache = getEMPermRequestCache();
    
    s_log.info("EM perms request cache count="+cache.getCount());
  
    if(cache.getCount() != 0)
    {
      Set keySet = cache.keySet();
      Iterator it = keySet.iterator();
      while(it.hasNext())
      {
        Object key = it.next();
        Object val = cache.get(key);
        s_log.info("EM perms from req cache:"+key+" value="+val);
      }
    }
 }
 
 private void dumpTargetInfoCache()
 {
    // This likewise creates the target info cache if it is absent.
    LRUCache cache = getTargetInfoReqCache();
    
    s_log.info("Target Info request cache count="+cache.getCount());
  
    if(cache.getCount() != 0)
    {
      Set keySet = cache.keySet();
      Iterator it = keySet.iterator();
      while(it.hasNext())
      {
        String key = (String)it.next();
        Object val = cache.get(key);
        s_log.info("Target Info req cache:"+key+" value="+val);
      }
    }
 }
}
