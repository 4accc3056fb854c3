package oracle.sysman.core.pagemodel.dlib.region.search;

/**
 * In both implementations, useCache() is true only after setCacheUsable(true) and with caching
 * policy enabled.
 */
public interface SearchContext
{
  /**
   * Indicate whether caching may be used if possible
   * @param cacheUsable
   */
  public void setCacheUsable(boolean cacheUsable);

  /**
   * Indicate if this is a basic search
   */
  public boolean isBasic();

  /**
   * returns a value indicating whether the cache may be used
   */
  public boolean useCache();
}
