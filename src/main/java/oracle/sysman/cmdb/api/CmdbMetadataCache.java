/*
 * Caches modeled types in one static Hashtable keyed by type name and shared by all threads. add
 * stores or replaces the entry for a name, get looks it up, and purge empties the cache. A null
 * name is ignored by add and makes get return null. main runs add, replacement, a miss and purge
 * in turn, printing success or fail for each check.
 */
package oracle.sysman.cmdb.api;

import java.util.Hashtable;

/**
 * This class is a singleton object that is used to provide caching of CMDB 
 * metadata for improved processing performance. It is used to avoid 
 * repeated retrieval of model metadata. The cache is shared by all threads.
 * 
 */

public final class CmdbMetadataCache
{
	public final static boolean LOG_TEST_MODE = false;
  private static final CmdbMetadataCache s_instance = new CmdbMetadataCache();
  /**
   * Static, so every caller shares this map whatever getInstance returns; a null modeledType
   * passed to add makes Hashtable.put throw NullPointerException.
   */
  private static Hashtable<CmdbTypeName, CmdbModeledType> cache = new Hashtable<CmdbTypeName, CmdbModeledType>();
  
  private CmdbMetadataCache()
  {
	
  }
  
  private static void log(String text)
  {
    System.out.println("===>> "+text);
  }
  
  
  public static CmdbMetadataCache getInstance()
  {
      return s_instance;  
  }
  
  public static void purge() 
  { 
	cache.clear();
  }
  
  public static void add(CmdbTypeName name, CmdbModeledType modeledType)
  {
	if (null != name)
	{
	  cache.put(name, modeledType);
	}
  }
  
  public static CmdbModeledType get(CmdbTypeName name)
  {
	if (null == name)
	{
	  return(null);
	}
	return cache.get(name);
  }
  
  public static void main(String[] args)
  throws Exception
  {
    CmdbMetadataCache.getInstance();

    CmdbTypeName tn1 = new CmdbTypeName("pkg", "name1", CmdbModeledType.Kinds.CLASS);
    CmdbTypeName tn2 = new CmdbTypeName("pkg", "name2", CmdbModeledType.Kinds.CLASS);
    new CmdbTypeName("pkg", "name3", CmdbModeledType.Kinds.CLASS);
    
    add(tn1, new CmdbClass(tn1, "descr1", "nlsid", null, "author", 1));
    
    if(get(tn1).getDescription().equals("descr1"))
    {
      System.out.println("success 1");
    }
    else
    {
      System.out.println("fail 1");
    }
    // Re-adding under tn1 replaces the earlier entry rather than duplicating it, so the lookup
    // still returns "descr1".
    add(tn1, new CmdbClass(tn1, "descr1", "nlsid", null, "author", 1));
    if(get(tn1).getDescription().equals("descr1"))
    {
      System.out.println("success 1b");
    }
    else
    {
      System.out.println("fail 1b");
    }
    if(get(tn2) == null)
    {
      System.out.println("success 2");
    }
    else
    {
      System.out.println("fail 2");
    }
    
    // purge clears every entry, so the following get(tn1) must return null.
    purge();

    if(get(tn1) == null)
    {
      System.out.println("success 3");
    }
    else
    {
      System.out.println("fail 3");
    }
  }
    
  
  

}
