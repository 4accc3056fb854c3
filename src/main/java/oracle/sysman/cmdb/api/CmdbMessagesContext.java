package oracle.sysman.cmdb.api;

import oracle.sysman.emSDK.util.rsc.DefaultContext;

/**
 * Provide an extension of the ProxyContext to hold information for accessing CMDB error messages.
 * In particular, the name of the repository package containing CMDB messages is held in this context.
 * 
 * @see DefaultContext
 */    
public class CmdbMessagesContext extends DefaultContext
{
	/**
	 * Null when the no-argument constructor is used; the handler then forms the cache key
	 * "CMDBnull".
	 */
	private String m_pkg;
	
    /**
     * This context is used to access CMDB messages.
     */
  	public CmdbMessagesContext()
  	{
  	    // Every context names the key under which CmdbMessagesProxy registers CmdbMessagesHandler.
  	    super(CmdbMessagesProxy.CMDB_MESSAGES_HANDLER);
  	}

	/**
	 * Instantiates a new Cmdb messages context.
	 *
	 * @param pkgName the pkg name
	 */
	public CmdbMessagesContext(String pkgName)
  	{
  		super(CmdbMessagesProxy.CMDB_MESSAGES_HANDLER);
  		m_pkg = pkgName;
  	}   
    
	/**
	 * Returns the package name associated with this context, that is, the named area within the 
	 * repository that contains the messages.
	 * 
	 * @return the package name.
	 */
	public String getPackage()
	{
		return m_pkg;
	}  
}
