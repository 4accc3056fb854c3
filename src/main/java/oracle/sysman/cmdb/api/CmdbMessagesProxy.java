package oracle.sysman.cmdb.api;

import oracle.sysman.emSDK.util.rsc.ProxyContext;
import oracle.sysman.emSDK.util.rsc.ProxyManager;
import oracle.sysman.emSDK.util.rsc.ReposRscProxy;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * CmdbMessagesProxy is used to identify a Key-Value pair that is to be used to obtain a message 
 * from the repository by calling the <code>getString</code> method on the PropertyResourceBundle.
 * This proxy provides the mechanism by which the key is verified, the repository is accessed and
 * the associated message and the corresponding text is returned to the client. 
 * 
 */
public abstract class CmdbMessagesProxy extends ReposRscProxy
{

    /**
     * The s_log.
     */
  	private static final Log4jLogger s_log = Log4jLogger.getLogger( CmdbMessagesProxy.class );
    
    /**
     * The Constant DELIMITER.
     */
    private static final String DELIMITER = ":";

    /**
   * The key for the CMDB Proxy text: "mgmt_cmdb_md_messages".
   */
  public static final String CMDB_MESSAGES_HANDLER = "mgmt_cmdb_md_messages";

  /**
   * The Constant CMDB_PREFIX: "CMDB".
   */
  public static final String CMDB_PREFIX = "CMDB";


  // Register the handler using the key for this type of messages at static initialization time.
  static 
  {
	// Runs once, when the class is initialized. The handler and its default context are registered
	// under the same key that every CmdbMessagesContext names.
	ProxyManager.getManager();
	ProxyManager.register(CMDB_MESSAGES_HANDLER, new CmdbMessagesHandler());
	ProxyManager.getManager();
	ProxyManager.registerContext(CMDB_MESSAGES_HANDLER, new CmdbMessagesContext());    
  }


  /** The context built from the package name portion of the last key looked up. */
  private ProxyContext m_ctxt;
  
  /**
   * Returns the context built for the last key looked up.
   *
   * @return the current proxy context
   */
  public ProxyContext getContext()
  {   
  	return m_ctxt;
  }
  
  /**
   * Extracts the package name portion of the resource key. If the package name 
   * cannot be found, then the entire string used to generate the key is set up
   * as the context. Using the proxy context, the object attempts to retrieve the
   * associated value for the key in the cache. If it's not found, then the object
   * checks the repository. This checking has the side effect of loading the cache.
   * <p>The CmdbMessagesContext resource proxy is used to associate the individual key with 
   * the repository package to be used for accessing the message from the message 
   * definition store.
   *
   * @param key the proxy key associated with the message identification
   * @return the result of the superclass lookup for the key
   * @see oracle.sysman.emSDK.util.rsc.ReposRscProxy#handleGetObject(java.lang.String)
   */
  @Override
  public final Object handleGetObject(String key)
  {
	String pkgName = null;
	// extract the package name from the first portion of the key, if a delimiter is present
	int pos  = key.indexOf(getKeyDelimiter());
	// Example: "core:T:CLASS:p:1" gives "core". A key that starts with the delimiter gives an
	// empty package name, not null.
	pkgName  = pos >= 0 ? key.substring(0, pos) : null;
	if (null != pkgName) 
    {		
	  m_ctxt = new CmdbMessagesContext(pkgName);		
	}
	else
	{
	  // With no delimiter, the whole key is taken as the package name.
	  m_ctxt = new CmdbMessagesContext(key);
	}
    
	// m_ctxt is replaced before the lookup on every call, so getContext reflects only the most
	// recent key.
	return(super.handleGetObject(key));
  }

/**
 * Method returns the Delimiter associated with separating key elements.
 *
 * @return getKeyDelimiter as a character.
 */
public static final char getKeyDelimiter()
{
  // Keys built by CmdbMessagesHandler.createMsgKey and the split in handleGetObject use this same
  // character. Only the first char of DELIMITER is used.
  return ( (CmdbMessagesProxy.DELIMITER).charAt(0) );
}
 
}
