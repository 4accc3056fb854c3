package oracle.sysman.emSDK.svc.cache;

/**
 * Implemented by cached objects that want to hear when they are put into or taken out of
 * a CacheManager cache (session or global).
 */
public interface CacheBindingListener extends java.util.EventListener
{
  public void cacheAdded(CacheBindingEvent event);

  public void cacheRemoved(CacheBindingEvent event);
}
