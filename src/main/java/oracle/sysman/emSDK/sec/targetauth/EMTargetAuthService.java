package oracle.sysman.emSDK.sec.targetauth;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.sec.authz.TargetSecurityManager;
import oracle.sysman.emdrep.util.LRUCache;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class provides the API for the Security platform client to query for permissions.
 * 
 * This class lives on top of {@link TargetSecurityManager}. {@link TargetSecurityManager} is where the actual permissions/roles are specified.
 * 
 */
public class EMTargetAuthService
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger(EMTargetAuthService.class);

  /**
   * Permission and role checks that miss the cache are delegated here.
   */
  private TargetSecurityManager m_tsm = null;
  /**
   * Every read and write of this cache locks on the cache object itself, not on this service, so
   * all services sharing one LRUCache are serialized together.
   */
  private LRUCache             m_permCache = null;

  /**
   * The cache is passed in, so several services can share it, and entries written by one are
   * visible to the others.
   */
  public EMTargetAuthService(TargetSecurityManager tsm, LRUCache permCache)
  {
    m_tsm = tsm;
    m_permCache = permCache;
  }

  public int getPermCacheSize()
  {
    int size;
    synchronized (m_permCache)
    {
      size = m_permCache.getSize();
    }
    return size;
  }

  public int getPermCacheCount()
  {
    int count;
    synchronized (m_permCache)
    {
      count = m_permCache.getCount();
    }
    return count;
  }

  /**
   * Call this API to check if a particular permission is available to the current logged in user at the current target level or above. Returns the SecurityManager's default value if an error occurs.
   * 
   * @param p The permission to check
   * @return true if the user has permission <code>p</code> else false; the SecurityManager's default value if <code>p</code> is <code>null</code>
   */
  public boolean checkTargetPermission(TargetPermissionDescription p)
  {
    // The default is read from the TargetSecurityManager on every call, not stored here.
    return checkTargetPermission(p, m_tsm.getDefaultValue());
  }

  /**
   * Call this API to check if a particular permission is available to the current logged in user at the current target level or above. Returns the specified default value if an error occurs.
   * 
   * @param p The permission to check.
   * @param defaultValue The value to return if an error occurs.
   * @return true if the user has permission <code>p</code> else false; <code>defaultValue</code> if <code>p</code> is <code>null</code>
   */
  public boolean checkTargetPermission(TargetPermissionDescription p, boolean defaultValue)
  {
    // The result starts at the default so that an exception from the checked lookup leaves it
    // unchanged.
    boolean result = defaultValue;
    // A null permission never reaches the cache or the TargetSecurityManager.
    if (p == null) return defaultValue;
    try
    {
      result = checkTargetPermissionEx(p);
    } catch (Exception e)
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Error check permission: secureTargetName=" + m_tsm.getSecureTargetName() + " secureTargetType=" + m_tsm.getSecureTargetType() + " Error:" + e, e);
        s_log.debug("Returning default value=" + result + " for permission=" + p);
      }
    }
    return result;
  }

  /**
   * Call this API to check if a particular permission is available to the current logged in user at the current target level or above.
   * 
   * @param p The permission to check.
   * @return true if the user has permission <code>p</code>
   * @throws Exception as specified by {@link TargetSecurityManager}. For example {@link NullTargetPermissionException} when <code>p</code> is null.
   */
  public boolean checkTargetPermissionEx(TargetPermissionDescription p) throws Exception
  {
    // Null is rejected before the cache lookup, so this path never uses a null cache key.
    if (p == null) throw new NullTargetPermissionException();
    if (s_log.isDebugEnabled()) s_log.debug("In checkTargetPermissionEx=" + p);
    // A null from the cache means a miss. Both true and false are cached, so a denial also stays
    // cached until clearCache or LRU eviction.
    Boolean resultObject = getPermValueFromCache(m_permCache,p);
    if (resultObject != null) return resultObject.booleanValue();
    if (s_log.isDebugEnabled()) s_log.debug("Delegating to TSM");
    boolean result = m_tsm.checkTargetPermission(p);
    if (s_log.isDebugEnabled()) s_log.debug("Got result as " + result);
    // Only values returned by the TargetSecurityManager are cached. Lookups go by the equals and
    // hashCode of the description.
    setPermValueInCache(m_permCache,p, result);
    return result;
  }
  
  /**
   * protect concurrent access to LRUCache using explicit synchronization.
   */
  private static Boolean getPermValueFromCache(LRUCache permCache,Object p)
  {
    // The get and the put are locked separately. Two threads that miss on the same key at once
    // both query the TargetSecurityManager, and the later put wins.
    Boolean b = null;
    synchronized(permCache) {
      b = (Boolean)permCache.get(p);
    }
    return b;
  }
  
  private static void setPermValueInCache(LRUCache permCache,Object p, Boolean v)
  {
    synchronized(permCache) {
      permCache.put(p,v);
    }
  }

  /**
   * Call this API to check if the set of permissions are available to the current logged in user at the current target level or above. Returns the SecurityManager's default value for each permission if an error occurs.
   * <p>
   * If the default value is <code>true</code>, then this API may cause erroneous security decisions to be made by the caller.
   * 
   * @param permissionList The set of permissions to check. Original Ordering of the permissionList is not guaranteed in the result map returned by this method. 
   * @return A <code>Map</code> containing the results for each permission. See {@link #checkTargetPermission(TargetPermissionDescription)} for details on the actual result values. Modifications to the map have no impact on future calls to this API.
   */
  public Map<TargetPermissionDescription, Boolean> checkTargetPermission(TargetPermissionDescription[] permissionList)
  {
    return checkTargetPermission(permissionList, m_tsm.getDefaultValue());
  }
  
  /**
   * Call this API to check if the set of permissions are available to the current logged in user at the current target level or above. Returns the specified default value for each permission if an error occurs.
   * <p>
   * If the defaultValue is <code>true</code>, then this API may cause erroneous security decisions to be made by the caller.
   * 
   * @param permissionList The set of permissions to check. Original Ordering of the permissionList is not guaranteed in the result map returned by this method. 
   * @param defaultValue The value to return for a permission if an error occurs.
   * @return A <code>Map</code> containing the results for each permission. See {@link #checkTargetPermission(TargetPermissionDescription, boolean)} for details on the actual result values. Modifications to the map have no impact on future calls to this API.
   */
  public Map<TargetPermissionDescription, Boolean> checkTargetPermission(TargetPermissionDescription[] permissionList, boolean defaultValue)
  {
    LRUCache permCache = m_permCache;
    Map<TargetPermissionDescription, Boolean> permNotInCache = new HashMap<>();
    Map<TargetPermissionDescription, Boolean> resultMap = new HashMap<>();
    for (int i = 0; i < permissionList.length; i++) { 
        TargetPermissionDescription p = permissionList[i];
        // HashMap allows one null key, so any number of null entries collapse into a single entry
        // mapped to defaultValue.
        if (p == null) {
          resultMap.put(p, defaultValue);
        } else {
          Boolean p_result = getPermValueFromCache(permCache,p);
          // A miss stores null as a placeholder, to be overwritten by the bulk result below. An
          // entry stays null if the bulk result has no key for it.
          resultMap.put(p, p_result);
          // This map is used as a set, so duplicates collapse. For example, input [a, b, a] with a
          // and b uncached gives a bulk list of length 2.
          if (p_result == null) 
            permNotInCache.put(p, null);
        }
    }
    if (s_log.isDebugEnabled()) s_log.debug("permNotInCache.size=" + permNotInCache.size());
    // When every entry is cached or null, the TargetSecurityManager is not called.
    if (permNotInCache.size() == 0) {
      return resultMap;
    }
    // The bulk list follows HashMap iteration order, not the order of permissionList.
    TargetPermissionDescription[] newPermList = new TargetPermissionDescription[permNotInCache.size()];
    {
      int j = 0;
      Iterator it = permNotInCache.keySet().iterator();
      while (it.hasNext()) {
        TargetPermissionDescription tpd = (TargetPermissionDescription) it.next();
        newPermList[j] = tpd;
        j++;
      }
    }
    if (s_log.isDebugEnabled()) s_log.debug("newPermList.size=" + newPermList.length);
    //Execute only 1 query for rest of permissions 
    try {
      Map tsm_results = m_tsm.checkTargetPermission(newPermList);
      {
        Iterator it = tsm_results.keySet().iterator();
        while(it.hasNext()) {
          TargetPermissionDescription p = (TargetPermissionDescription) it.next();
          Boolean p_result = (Boolean) tsm_results.get(p);
          resultMap.put(p, p_result);
          // Only bulk results are cached. Defaults applied on failure are not cached, so the next
          // call asks again.
          setPermValueInCache(permCache,p, p_result);
        }
      }
      
    } catch (Exception e) {
      if (s_log.isDebugEnabled()) s_log.debug("Error in bulk checkPermission :",e);
      // On failure only the uncached permissions get defaultValue. Entries already answered from
      // the cache keep their cached values.
      for (int i = 0; i < newPermList.length; i++) { 
        TargetPermissionDescription p = newPermList[i];
        resultMap.put(p, defaultValue);
      } 
    }
    return resultMap;
  }
  
  /**
   * This variant throws on a null entry and lets TargetSecurityManager exceptions propagate, with
   * nothing cached for that call.
   */
  public Map<TargetPermissionDescription, Boolean> checkTargetPermissionEx(TargetPermissionDescription[] permissionList) throws Exception
  {
    Map<TargetPermissionDescription, Boolean> permNotInCache = new HashMap<>();
    Map<TargetPermissionDescription, Boolean> resultMap = new HashMap<>();
    for (int i = 0; i < permissionList.length; i++) { 
        TargetPermissionDescription p = permissionList[i];
        if (p == null) throw new NullTargetPermissionException();
        Boolean p_result = getPermValueFromCache(m_permCache,p);
        resultMap.put(p, p_result);
        if (p_result == null) {
          permNotInCache.put(p, null);
        }
    }
    if (permNotInCache.size() == 0) {
      return resultMap;
    }
    TargetPermissionDescription[] newPermList = new TargetPermissionDescription[permNotInCache.size()];
    {
      int j = 0;
      // The bulk list is filled in permissionList order, unlike the non-throwing variant.
      for(int i=0; i< permissionList.length; i++) {
        if(permNotInCache.containsKey(permissionList[i])) {
          permNotInCache.remove(permissionList[i]);
          newPermList[j] = permissionList[i];
          j++;
        }
      }
    }
    //Execute only 1 query for rest of permissions 
    Map tsm_results = m_tsm.checkTargetPermission(newPermList);
    {
      Iterator it = tsm_results.keySet().iterator();
      while(it.hasNext()) {
        TargetPermissionDescription p = (TargetPermissionDescription) it.next();
        Boolean p_result = (Boolean) tsm_results.get(p);
        resultMap.put(p, p_result);
        setPermValueInCache(m_permCache,p, p_result);
      }
    }
    return resultMap;
  }

  /**
   * Clears the permission cache associated with this object
   */
  public void clearCache()
  {
    // This clears the entries of every service that shares this cache instance.
    synchronized(m_permCache) {
      m_permCache.clear();
    }
  }

   
  ///////////////////////////////////////////////////////////
  // These are convenience methods for doing security context queries
  // They should be easy and fast to use compared to full fledged calls
  // They acquire and release the target conn automatically, and do not throw exceptions - instead, retVal is returned
  // in case of an error
  ///////////////////////////////////////////////////////////
  /**
   * Auxiliary Helper/Utility method that internally queries the EMTargetAuthService for quick queries. 
   * <p>
   * This method returns <code>retVal</code> if an error occurs.
   */
  public static boolean checkTargetPermission(String secureTargetName, String secureTargetType, TargetPermissionDescription p, boolean retVal)
  {
    // Any exception, including a failure to get a connection, is dropped silently and retVal is
    // returned.
    boolean x = retVal;
    try
    {
      x = checkTargetPermissionEx(secureTargetName, secureTargetType, p);
    } catch (Exception e)
    {
    }
    return x;
  }

  /**
   * Auxiliary Helper/Utility method that internally queries the EMTargetAuthService for quick queries. This is identical to the checkTargetPermission method, except that this method
   * rethrows exceptions if any.
   * 
   * @see #checkTargetPermission(String, String, TargetPermissionDescription,boolean)
   */
  public static boolean checkTargetPermissionEx(String secureTargetName, String secureTargetType, TargetPermissionDescription p) throws Exception
  {
    Exception exc = null;
    boolean ret = false;
    EMSecurityContext sc = EMSecurityContext.getSecurityContext();
    // The connection is obtained outside the try, so a failure here propagates with nothing to
    // release.
    EMTargetConnection c = sc.getTargetConnection(secureTargetName, secureTargetType);
    try
    {
      EMTargetAuthService tas = sc.getTargetAuthService(c);
      ret = tas.checkTargetPermissionEx(p);
    } catch (Exception e)
    {
      exc = e;
    }
    // The connection is released whether or not the check threw. The exception is then rethrown,
    // so release always comes first.
    sc.releaseTargetConnection(c);
    if (exc != null) throw exc;
    return ret;
  }

  /**
   * Auxiliary Helper/Utility method that internally queries the EMTargetAuthService for quick queries. 
   * <p>
   * This method returns <code>defaultValue</code> for every permission if an error occurs.
   */
  public static Map<TargetPermissionDescription, Boolean> checkTargetPermission(String secureTargetName, String secureTargetType, TargetPermissionDescription[] permissionList, boolean defaultValue)
  {
    Map<TargetPermissionDescription, Boolean> retMap = null;
    EMSecurityContext sc = null;
    EMTargetConnection c = null;
    try
    {
      sc = EMSecurityContext.getSecurityContext();
      c = sc.getTargetConnection(secureTargetName, secureTargetType);
      EMTargetAuthService tas = sc.getTargetAuthService(c);
      retMap = tas.checkTargetPermission(permissionList, defaultValue);
    } catch (Exception e)
    {
      // This logs at error level, but only when debug is enabled.
      if (s_log.isDebugEnabled()) s_log.error("Error", e);
      // A fresh map replaces any partial result, and every input entry gets defaultValue, even
      // ones that were cached.
      retMap = new HashMap<>();
      for (int i = 0; i < permissionList.length; i++)
      {
        retMap.put(permissionList[i], defaultValue);
      }
    }
    if (sc != null)
    {
      sc.releaseTargetConnection(c);
    }
    return retMap;
  }

  /**
   * Auxiliary Helper/Utility method that internally queries the EMTargetAuthService for quick queries. 
   * <p>
   * This method returns <code>defaultValue</code> for every role if an error occurs.
   */
  public static Map<TargetRoleDescription, Boolean> checkTargetRole(String secureTargetName, String secureTargetType, TargetRoleDescription[] roleList, boolean defaultValue)
  {
    Map<TargetRoleDescription, Boolean> retMap = null;
    EMSecurityContext sc = null;
    EMTargetConnection c = null;
    try
    {
      sc = EMSecurityContext.getSecurityContext();
      c = sc.getTargetConnection(secureTargetName, secureTargetType);
      EMTargetAuthService tas = sc.getTargetAuthService(c);
      retMap = tas.checkTargetRole(roleList, defaultValue);
    } catch (Exception e)
    {
      if (s_log.isDebugEnabled()) s_log.error("Error", e);
      retMap = new HashMap<>();
      for (int i = 0; i < roleList.length; i++)
      {
        retMap.put(roleList[i], defaultValue);
      }
    }
    if (sc != null)
    {
      sc.releaseTargetConnection(c);
    }
    return retMap;
  }

  public Map<TargetRoleDescription, Boolean> checkTargetRole(TargetRoleDescription[] roleList, boolean defaultValue)
  {
    // Roles share the permission cache. Role and permission descriptions live in it side by side
    // as separate keys.
    LRUCache permCache = m_permCache;
    Map<TargetRoleDescription, Boolean> roleNotInCache = new HashMap<>();
    Map<TargetRoleDescription, Boolean> resultMap = new HashMap<>();
    for (int i = 0; i < roleList.length; i++) { 
        TargetRoleDescription p = roleList[i];
        if (p == null) {
          resultMap.put(p, defaultValue);
        } else {
          Boolean p_result = getPermValueFromCache(permCache,p);
          resultMap.put(p, p_result);
          if (p_result == null) 
            roleNotInCache.put(p, null);
        }
    }
    if (s_log.isDebugEnabled()) s_log.debug("roleNotInCache.size=" + roleNotInCache.size());
    if (roleNotInCache.size() == 0) {
      return resultMap;
    }
    TargetRoleDescription[] newRoleList = new TargetRoleDescription[roleNotInCache.size()];
    {
      int j = 0;
      Iterator it = roleNotInCache.keySet().iterator();
      while (it.hasNext()) {
        TargetRoleDescription tpd = (TargetRoleDescription) it.next();
        newRoleList[j] = tpd;
        j++;
      }
    }
    if (s_log.isDebugEnabled()) s_log.debug("newRoleList.size=" + newRoleList.length);
    //Execute only 1 query for rest of permissions 
    try {
      Map tsm_results = m_tsm.checkTargetRole(newRoleList);
      {
        Iterator it = tsm_results.keySet().iterator();
        while(it.hasNext()) {
          TargetRoleDescription p = (TargetRoleDescription) it.next();
          Boolean p_result = (Boolean) tsm_results.get(p);
          resultMap.put(p, p_result);
          setPermValueInCache(permCache,p, p_result);
        }
      }
      
    } catch (Exception e) {
      if (s_log.isDebugEnabled()) s_log.debug("Error in bulk checkRole :",e);
      for (int i = 0; i < newRoleList.length; i++) { 
        TargetRoleDescription p = newRoleList[i];
        resultMap.put(p, defaultValue);
      } 
    }
    return resultMap;
  }
  
  // TODO: Check if any overlap with other code and refactor?
  /**
   * Call this API to validate a set of permissions at once. Each permission will be validated to be inside or outside the scope of the target being protected.
   * 
   * @param secureTargetName Name of target being protected
   * @param secureTargetType Type of target being protected 
   * @param permissionList Permission set to validate.
   * @return A map whose keys are the permissions and whose values are {@link Boolean} values indicating if the permission is valid or not.
   */ 
  public static Map<TargetPermissionDescription, Boolean> checkTargetPermissionEx(String secureTargetName, String secureTargetType, TargetPermissionDescription[] permissionList) throws Exception 
  {
    Map<TargetPermissionDescription, Boolean> retMap = null;
    EMSecurityContext sc = null;
    EMTargetConnection c = null;
    Exception exc = null;
    try
    {
      sc = EMSecurityContext.getSecurityContext();
      c = sc.getTargetConnection(secureTargetName, secureTargetType);
      EMTargetAuthService tas = sc.getTargetAuthService(c);
      retMap = tas.checkTargetPermissionEx(permissionList);
    } catch (Exception e)
    {
      exc = e;
    }
    // When getSecurityContext throws, sc stays null and no release is attempted. A null c is
    // released as is.
    if(sc != null)
    {
      sc.releaseTargetConnection(c);
    }
    if(exc != null) throw exc;
    return retMap;
  }
  
  
  

  public static boolean checkTargetRole(String secureTargetName, String secureTargetType, TargetRoleDescription p, boolean retVal)
  {
    boolean x = retVal;
    try
    {
      x = checkTargetRoleEx(secureTargetName, secureTargetType, p);
    } catch (Exception e)
    {
    }
    return x;

  }

  public static boolean checkTargetRoleEx(String secureTargetName, String secureTargetType, TargetRoleDescription p) throws Exception
  {
    Exception exc = null;
    boolean ret = false;
    EMSecurityContext sc = EMSecurityContext.getSecurityContext();
    EMTargetConnection c = sc.getTargetConnection(secureTargetName, secureTargetType);
    try
    {
      EMTargetAuthService tas = sc.getTargetAuthService(c);
      ret = tas.checkTargetRoleEx(p);
    } catch (Exception e)
    {
      exc = e;
    }
    sc.releaseTargetConnection(c);
    if (exc != null) throw exc;
    return ret;
  }

  public boolean checkTargetRoleEx(TargetRoleDescription p) throws Exception
  {
    if (s_log.isDebugEnabled()) s_log.debug("In checkTargetRoleEx=" + p);
    // Role results come from the same cache as permissions and are written back to it at the end.
    Boolean resultObject = getPermValueFromCache(m_permCache,p);
    if (resultObject != null) return resultObject.booleanValue();
    if (s_log.isDebugEnabled()) s_log.debug("Delegating to TSM");
    boolean result = m_tsm.checkTargetRole(p);
    if (s_log.isDebugEnabled()) s_log.debug("Got result as " + result);
    setPermValueInCache(m_permCache,p, result);
    return result;
  }
}
