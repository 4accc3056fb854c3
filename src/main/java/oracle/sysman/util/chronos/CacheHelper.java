package oracle.sysman.util.chronos;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;

/**
 * Keeps page beans in the user's session through the console's CacheManager service. Keys are
 * built from the target and the bean class, so that each target's page has its own bean.
 */
public class CacheHelper
{
  /** Without a lifetime an entry lives this long after its last use (ms). */
  public static final long DEFAULT_TIMEOUT = 30 * 60 * 1000L;

  public static String getCachedObjectKey(String targetName, String targetType, Class beanClass)
  {
    return beanClass.getName() + "|" + targetType + "|" + targetName;
  }

  public static String getCachedObjectKey(String targetName, String targetType, String qualifier,
                                          Class beanClass)
  {
    return getCachedObjectKey(targetName, targetType, beanClass) + "|" + qualifier;
  }

  public static Object getCachedObject(ServletContext context, HttpServletRequest request, String key)
  {
    return getCacheManager(context).getCachedObject(request.getSession(), key);
  }

  public static void setCachedObject(ServletContext context, HttpServletRequest request, String key,
                                     Object value)
  {
    setCachedObject(context, request, key, value, DEFAULT_TIMEOUT);
  }

  public static void setCachedObject(ServletContext context, HttpServletRequest request, String key,
                                     Object value, long maxTime)
  {
    setCachedObject(context, request, key, value, maxTime, CacheManager.VALID_POLICY_MAX_INACTIVE_TIME);
  }

  /**
   * @param validPolicy CacheManager.VALID_POLICY_MAX_INACTIVE_TIME (maxTime counts from the last
   *                    use) or VALID_POLICY_CREATION_TIME (maxTime counts from now)
   */
  public static void setCachedObject(ServletContext context, HttpServletRequest request, String key,
                                     Object value, long maxTime, int validPolicy)
  {
    getCacheManager(context).setCachedObject(request.getSession(), key, value, maxTime, validPolicy);
  }

  /** Removes the entry with the key from the user's cache. */
  public static void cleanCache(ServletContext context, HttpServletRequest request, String key)
  {
    getCacheManager(context).removeCachedObject(request.getSession(), key);
  }

  private static CacheManager getCacheManager(ServletContext context)
  {
    CacheManager cm = (CacheManager)ServiceUtil.getService(context, CacheManager.SERVICE_NAME);
    if (cm == null)
      throw new IllegalStateException(CacheManager.SERVICE_NAME + " is not started");
    return cm;
  }
}
