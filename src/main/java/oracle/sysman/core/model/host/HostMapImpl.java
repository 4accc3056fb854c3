/*
 * HashMap whose get logs each lookup at debug level, reporting the key and either the value found
 * or that nothing was found.
 */
package oracle.sysman.core.model.host;

import java.util.HashMap;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Local variant of HashMap, for logging purposes.
 */
public class HostMapImpl extends HashMap
{
    private Log4jLogger m_log = Log4jLogger.getLogger(HostThresholds.class);
    
    /**
     * Overrides base method for purposes of logging. 
     */
    @Override
    public Object get( Object key)
    {
        try
        {
            // A key mapped to null and an absent key both return null and are logged the same way.
            Object theObj = super.get(key);
            if( theObj == null)
            {
                if (m_log.isDebugEnabled())
                {
                    m_log.debug("get: returned null for key:" + key);
                }
                return null;
            }
            else
            {             
                if ( m_log.isDebugEnabled())
                {
                        m_log.debug("get: returned value for key/value"+key + "/" + theObj);
                    
                }
                return theObj;
            }
        }
        catch( Exception e)
        {
            // Any exception from the lookup is swallowed, logged at debug level, and null is
            // returned instead.
            if (m_log.isDebugEnabled())
            {
                m_log.debug("get: threw Exception for key="+key+ ":" + e.getMessage());
            }
        }
        
        return null;
    }
}
