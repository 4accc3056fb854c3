package oracle.sysman.emdrep.rca;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 *    Wrapper for objects loaded into the cached data structures.  It records the
 *    number of times an object has been accessed.
 */
public class RcaCache
{
    /**
     * Starts at zero and only grows, by one per setAccessed call. It is not synchronized.
     */
    private int accessCount;
    private Object cachedItem;
     
    protected RcaCache( Object item)
    {
        this.cachedItem = item;
        this.accessCount = 0;
    }
    /**
     * @return Returns the access count.
     */
    protected int getAccessed()
    {
        return accessCount;
    }
    /**
     *   Increments the access count.
     */
    protected void setAccessed( )
    {
        this.accessCount++;
    }
    /**
     * @return Returns the object.
     */
    protected Object getObject()
    {
        return cachedItem;
    }
    
   
     static final Log4jLogger s_log = Log4jLogger.getInstance( "em.rca" );
}
