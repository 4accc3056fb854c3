/*
 * Holds one cached value with its timestamps; isValid compares time elapsed since creation or
 * since last access, as chosen by validPolicy, against maxAllowedTime.
 */
package oracle.sysman.emSDK.svc.cache;

class CacheEntry
{
  Object value;
  long creationTime;  
  long lastAccessTime;
  long maxAllowedTime;
  int validPolicy;
  
  public boolean isValid()
  {
    boolean valid= false;
    long curTime= System.currentTimeMillis();
    
    // Any other policy value leaves valid false, so the entry counts as expired; with
    // lastAccessTime 1000 and maxAllowedTime 60000, the inactive policy stays valid until time
    // 61000.
    switch(validPolicy)
    {
      case CacheManager.VALID_POLICY_CREATION_TIME:
        valid = ((curTime - creationTime) < maxAllowedTime);
        break;
      case CacheManager.VALID_POLICY_MAX_INACTIVE_TIME:
        valid = ((curTime - lastAccessTime) < maxAllowedTime);
        break;
    }

    return valid;
  }
  
  public long getMaxAllowedTime()
  {
    return maxAllowedTime;
  }

  public void setMaxAllowedTime(long _maxAllowedTime)
  {

    this.maxAllowedTime = _maxAllowedTime;
  }
  
  public Object getValue()
  {
    return value;
  } 
}
