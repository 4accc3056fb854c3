package oracle.sysman.cmdb.api;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The CmdbManagerFactory provides a single point where client and repository implementations can 
 * specify an implementor of the CmdbModelManager and CmdbInstanceManager interfaces.
 * <p>
 * The default model manager implementor is oracle.sysman.cmdb.rep.CmdbRepositoryModelManager and 
 * the default instance manager implementor is oracle.sysman.cmdb.rep.CmdbRepositoryInstanceManager.
 * <p>
 * System Properties used: two properties are used to identify the user-specified values.
 * The property named oracle.sysman.cmdb.api.defaultModelManager indicates the class name of
 * the model manager implementation, and the property named oracle.sysman.cmdb.api.defaultInstanceManager
 * indicates the instance manager implementation. These properties can be used by the client 
 * to indicate alternate implementor classes, or can be used by repository system
 * architects to override the default implementation class name.
 * 
 * @see CmdbModelManager
 * @see CmdbInstanceManager
 */
public class CmdbManagerFactory
{

  // Literals to use for system properties name whose values are the implementoer class name of the Model and Instance managers.
  
  /*
   * Name for the system property that indicates which instance manager implementation to use. If it is not set, 
   * the default instance manager class is used. 
   * Alternate implementor classes can be used by specifying a class that implements CmdbInstanceManager.
   */
  public static final String DEFAULT_INSTANCE_MANAGER_PROP_NAME = "oracle.sysman.cmdb.api.defaultInstanceManager";
  /*
   * Name for the system property that indicates which model manager implementation to use. If it is not set, 
   * the default model manager class is used. 
   * Alternate implementor classes can be used by specifying a class that implements CmdbModelManager.
   */
  public static final String DEFAULT_MODEL_MANAGER_PROP_NAME    = "oracle.sysman.cmdb.api.defaultModelManager";

  // Literals to use for default implementoer class name of the Model and Instance managers.
  /*
   * The class that manages Instance related operations by default. 
   * Alternate implementor classes can be used by specifying a class that implements CmdbInstanceManager.
   */
  public static final String DEFAULT_INSTANCE_MANAGER_CLASS_NAME = "oracle.sysman.cmdb.rep.CmdbRepositoryInstanceManager";
  
  /*
   * The class that manages Model related operations by default. 
   * Alternate implementor classes can be used by specifying a class that implements CmdbModelManager.
   */
  public static final String DEFAULT_MODEL_MANAGER_CLASS_NAME    = "oracle.sysman.cmdb.rep.CmdbRepositoryModelManager";

  /**
   * Name for the default entry in the generic context.
   */
  private static final String UNNAMED_CONTEXT_ENTRY_NAME = "cmdbUnnamedEntry";

  /**
   * Thread-specific container of session contexts. For the current thread it holds a map from
   * context entry name to the CmdbContext registered under that name. Entries with other names
   * than the default one can be created if the client wishes to support multiple repository entry points.
   */
  private static ThreadLocal<Object> t_cmdbContexts = new ThreadLocal<Object>();

  private static final Log4jLogger s_log             = Log4jLogger.getLogger(CmdbManagerFactory.class);  

  /**
   * Returns the default implementation of the CmdbInstanceManager.
   * 
   * @return CmdbRepositoryInstanceManager .
   * @throws CmdbException to indicate error situations.
   */
  public static CmdbInstanceManager createCmdbInstanceManager() throws CmdbException
  {
    // Uses the default property name, so an unset property falls back to
    // DEFAULT_INSTANCE_MANAGER_CLASS_NAME instead of failing. The default context entry must
    // already be set on this thread, or the result is null.
    return createCmdbInstanceManager(DEFAULT_INSTANCE_MANAGER_PROP_NAME, UNNAMED_CONTEXT_ENTRY_NAME); 
  }
  
  /**
   * Returns the configured implementation of the CmdbInstanceManager. This class name will be found
   * in th named System Property. If no such Property has been previously defined for the JVM instance and 
   * the default property name is used, a default name is used that specifies the implementation that 
   * accesses the repository.
   * <p>The arguments provided indicate the specific property name that should be used to find the implementor 
   * class name (for the CmdbInstanceManager), and also the named context that will be used to initialize the new
   * instance. If either of these arguments are null, the default name is substituted. If the class name 
   * or the named context cannot be found, the error is logged and null is returned.
   * <p>Once the class name is located, its public setContext method runs to set up the CmdbContext for
   * that instance manager; 
   * 
   * @param instanceManagerPropertyName String name of the system property identifying the implementation class. 
   * @param contextEntryName String name of the context within the Context container. 
   * @return CmdbInstanceManager the configured implementor of the CmdbInstanceManager interface
   * @throws CmdbException to indicate exception situations.
   */
  public static CmdbInstanceManager createCmdbInstanceManager(String instanceManagerPropertyName, String contextEntryName) throws CmdbException
  {
	  // Stays null until the class is loaded, the context is found and setContext is resolved.
	  // Null is returned when anything in the try block fails.
	  CmdbInstanceManager imi = null;
	  
	  // Every failure below is caught by the catch-all, logged and turned into a return value,
	  // including the IllegalArgumentExceptions thrown on purpose. No CmdbException reaches the
	  // caller from this body.
	  try
	  {
	    // if the client didn't specify a name, use the default
	    if (null == instanceManagerPropertyName)
	    {
	      instanceManagerPropertyName = DEFAULT_INSTANCE_MANAGER_PROP_NAME;
	    }
	    // if the client didn't specify a name, use the default
	    if (null == contextEntryName)
	    {
	      contextEntryName = UNNAMED_CONTEXT_ENTRY_NAME;
	    }
	    // find the name from the system properties
	    String className = System.getProperty(instanceManagerPropertyName);
	    // if the class name was not found AND the client did NOT specify the default property name, throw an exception.
	    if (null == className)
	    {
	      // Only the default property name may be unset. A caller-supplied property name with no
	      // value is an error, so a misspelt name never falls back to the repository
	      // implementation.
	      if (! DEFAULT_INSTANCE_MANAGER_PROP_NAME.equals(instanceManagerPropertyName))
	      {
	        throw ( new IllegalArgumentException("Error, class name property value not found:\n "+instanceManagerPropertyName) );
	      }	    
	      // if it's not found and this was the default, the default class name should be used.
	      className = DEFAULT_INSTANCE_MANAGER_CLASS_NAME;
	    }
	    // find the session's CmdbContext associated with the specified name
	    CmdbContext context = getThreadsCmdbContext(contextEntryName);
	    // if it can't be found, then throw.
	    if (null == context)
	    {
	      // This is checked before the class is loaded, so a thread without a registered context
	      // fails before any manager is instantiated.
	      throw ( new IllegalArgumentException("Error, context not found:\n "+contextEntryName) );
	    }
	    // create an instance of the class name
	    @SuppressWarnings("rawtypes")
	    Class imc = Class.forName(className);

        // call the setContext method on the new instance manager
	    @SuppressWarnings("unchecked")
	    Method m  = imc.getMethod("setContext", new Class[]{CmdbContext.class});
	    // The setContext lookup comes first, so a class without a public setContext(CmdbContext)
	    // fails before any instance exists. The class also needs a public no-argument constructor
	    // and must implement CmdbInstanceManager, or the cast throws.
	    imi  = (CmdbInstanceManager) imc.newInstance();		  
	    // Binds the manager to the context that was registered for this thread under
	    // contextEntryName when this call ran.
	    m.invoke(imi, new Object[]{context});
	    return imi;
	  }
	  catch(Exception e)
	  {
	    // LOG the error
	    s_log.error("Error in createCmdbInstanceManager: "+e);
	  }
	  // Reached only through the catch block, so every failure, including setContext, returns null.
	  return null;
  }
  
  /**
   * Returns the default implementation of the CmdbModelManager.
   * 
   * @return CmdbRepositoryModelManager .
   * @throws CmdbException to indicate error situations.
   */
  public static CmdbModelManager createCmdbModelManager() throws CmdbException
  {
    // Same defaults as createCmdbInstanceManager(). An unset default property falls back to
    // DEFAULT_MODEL_MANAGER_CLASS_NAME, and a missing default context gives null.
    return createCmdbModelManager(DEFAULT_MODEL_MANAGER_PROP_NAME, UNNAMED_CONTEXT_ENTRY_NAME); 
  }
  
  /**
   * Returns the configured implementation of the CmdbModelManager. This class name will be found
   * in th named System Property. If no such Property has been previously defined for the JVM instance and 
   * the default property name is used, a default name is used that specifies the implementation that 
   * accesses the repository.
   * <p>The arguments provided indicate the specific property name that should be used to find the implementor 
   * class name (for the CmdbModelManager), and also the named context that will be used to initialize the new
   * instance. If either of these arguments are null, the default name is substituted. If the class name 
   * or the named context cannot be found, the error is logged and null is returned.
   * <p>Once the class name is located, its public setContext method runs to set up the CmdbContext for
   * that model manager; 
   * 
   * 
   * @param modelManagerPropertyName a property name that indicates the model manager class name.
   * @param contextEntryName a name that will be used to find the context associated with the thread to configure the modelManager.
   * @return a CmdbModelManager implementation, configured to use the specified context.
   * @throws CmdbException to indicate error situations.
   * @see CmdbContext
   */
  public static CmdbModelManager createCmdbModelManager(String modelManagerPropertyName, String contextEntryName) throws CmdbException
  {
	  // Stays null unless instantiation succeeds; the catch block decides what is returned on
	  // failure.
	  CmdbModelManager mmi = null;
	  
	  try
	  {
	    // if the caller did not specify a model manager property name, use the default
	    if (null == modelManagerPropertyName)
	    {
	      modelManagerPropertyName = DEFAULT_MODEL_MANAGER_PROP_NAME;
	    }
	    // If the caller did not specify a context entry name, use the default
	    if (null == contextEntryName)
	    {
	      contextEntryName = UNNAMED_CONTEXT_ENTRY_NAME;
	    }
	    //  get the class name value from the named JVM system property
	    String className = System.getProperty(modelManagerPropertyName);
	    // if not found and the caller did not use the default property name for class name, throw an exception (else proceed)
	    if (null == className)
	    {
	      // As in createCmdbInstanceManager, only the default property name may be unset. Any
	      // other name without a value ends in a logged error and a null result.
	      if (! DEFAULT_MODEL_MANAGER_PROP_NAME.equals(modelManagerPropertyName))
	      {
	        throw ( new IllegalArgumentException("Error, class name property value not found:\n "+modelManagerPropertyName) );
	      }	    
	      // This fallback to the repository implementation applies only when the default property
	      // is not set in this JVM.
	      className = DEFAULT_MODEL_MANAGER_CLASS_NAME;
	    }
	    // from the cache owned by this factory, get the context instance associated with the named context
	    CmdbContext context = getThreadsCmdbContext(contextEntryName);
	    // if the named context cannot be found, throw an exception
	    if (null == context)
	    {
	      throw ( new IllegalArgumentException("Error, context not found:\n "+contextEntryName) );
	    }
	    // get the ModeManager class instance that corresponds with the class name from the property value 
	    @SuppressWarnings("rawtypes")
	    Class mmc  = Class.forName(className);
	    // find the public method on that class that allows caller to set the context for this modelManager
	    @SuppressWarnings("unchecked")
	    Method m   = mmc.getMethod("setContext", new Class[]{CmdbContext.class});
	    // Needs a public no-argument constructor and must implement CmdbModelManager. Otherwise
	    // the exception is caught below and null is returned.
	    mmi        = (CmdbModelManager) mmc.newInstance();	
	    // set the context of this model manager to be the context with the specified name      
	    m.invoke(mmi, new Object[]{context});
	    return mmi; // return the model manager with the thread's own context.
	  }
	  catch(Exception e)
	  {
	    // in the case of an error log the error and return null.
	    s_log.error("Error in createCmdbModelManager: "+e);
	  }
	  return null;
  }
  
  /**
   * Return the CmdbContext instance associated with this thread.
   * 
   * @return CmdbContext the CmdbContext for the thread; null if this thread has no associated CmdbContext.
   */
  public static CmdbContext getThreadsCmdbContext()
  {
	  // Reads only the entry stored by the one-argument setThreadsCmdbContext; contexts stored
	  // under other names are not consulted.
	  return( getThreadsCmdbContext(UNNAMED_CONTEXT_ENTRY_NAME) );
  }

  /**
   * Return the CmdbContext instance associated with this thread and the specified context name.
   * The calling client is able to create various types of CMDB content, each within a separate session 
   * (as represented by the provided context for that session). A named entry is able to be created and 
   * registered with the CMDB framework providing support for multi-tenant and session-specific content context.
   * <p>If no contexts have been identified as part of this thread, or if the named context is not found, 
   * a null value will be returned.
   * 
   * @param contextEntryName the name of the entry in the context container that corresponds with a specific context.
   * @return CmdbContext the CmdbContext for the thread; null if this thread has no associated CmdbContext.
   */
  public static CmdbContext getThreadsCmdbContext(String contextEntryName)
  {
	  // get the current container for the context cache
	  LinkedHashMap ctxs = LinkedHashMap.class.cast(t_cmdbContexts.get());
	  // If the container exists and it has been initialized, find the CmdbContext with the specified name.
	  if (null != ctxs && 0 < ctxs.size())
	  {
	    // Returns null both for an unknown name and for a name explicitly mapped to null. The name
	    // is not defaulted here, so a null name looks up a null key.
	    return (CmdbContext)ctxs.get(contextEntryName);
	  }
	  // if no cache exists, or it's not been initialized, return null
	  return null;
  }

  /**
   * Set the context for the specified session. This method should be run before one session calls the method
   * <code>createCmdbInstanceManager</code> or <code>createCmdbModelManager</code>. 
   * This method creates a new container for the named cmdbContext, if it hasn't been previously used. 
   * Otherwise, it replaces any existing context behind the given name reference.
   * 
   * @param cmdbContext the instance for the context to be used to obtain connections with the repository or other services.
   */
  public static void setThreadsCmdbContext(CmdbContext cmdbContext)
  {
	  // Stores under the same default entry name that the no-argument create and get methods read.
	  setThreadsCmdbContext(cmdbContext, UNNAMED_CONTEXT_ENTRY_NAME);
  }
  
  /**
   * Set the context for the specified session with the specified context name. This
   * method should be run before a session calls the method
   * <code>createCmdbInstanceManager</code> or <code>createCmdbModelManager</code>. 
   * This method creates a new container for the named cmdbContext, if it hasn't been previously used. 
   * Otherwise, it replaces any existing context behind the given name reference.
   * <p>The calling session is able to create various types of CMDB content, each within a 
   * separate session (as represented by the provided context for that session).
   * A named entry is able to be created and registered with the CMDB framework providing 
   * support for multi-tenant and session-specific content context.
   * 
   * @param cmdbContext the instance for the context to be used to obtain connections with the repository or other services.
   * @param contextEntryName the name of the entry in the context container that corresponds with a specific context.
   */
  public static void setThreadsCmdbContext(CmdbContext cmdbContext, String contextEntryName)
  {
	  // Each thread has its own map, created only by this method. A context set here is invisible
	  // to managers created on other threads.
	  LinkedHashMap ctxs = LinkedHashMap.class.cast(t_cmdbContexts.get());
	  if (null == ctxs)
	  {
	    ctxs = new LinkedHashMap();
	  }
	  // Replaces any context already stored under this name. The name is not defaulted, so a null
	  // name is stored as a null key. The create methods never reach that key, because they
	  // substitute the default name for null.
	  ctxs.put(contextEntryName, cmdbContext);
	  // Setting the map again matters only when it was just created; an existing map is the same
	  // object.
	  t_cmdbContexts.set(ctxs);      
  }
  
}
