package oracle.sysman.cmdb.dmql.api;

import java.lang.reflect.Method;

import oracle.sysman.cmdb.api.CmdbInstanceManager;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.api.CmdbModelManager;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Factory to return an instance of query manager implementation.
 *
 * The implementation class is looked up through a system property; if the default property is not set,
 * the default repository query manager implementation is used.
 */

public class QueryManagerFactory
{
  static final String DEFAULT_QUERY_MANAGER_CLASS_NAME = "oracle.sysman.cmdb.dmql.rep.RepositoryQueryManagerImpl";
  static final String DEFAULT_QUERY_MANAGER_PROP_NAME = "oracle.sysman.cmdb.dmql.api.defaultQueryManager";
  private static final Log4jLogger s_log = Log4jLogger.getLogger(QueryManagerFactory.class.getName());

  /**
   * Allows specification of query manager properties and CMDB manager parameters.
   *
   * @param queryMgrPropName        name of the system property that identifies the desired query manager implementation class
   * @param cmdbModelMgrCtxtName    name of the context string for the CMDB model manager
   * @param cmdbModelMgrPropName    name of the system property that identifies the desired CMDB model manager implementation class
   * @param cmdbInstMgrCtxtName     name of the context string for the CMDB instance manager
   * @param cmdbInstMgrPropName     name of the system property that identifies the desired CMDB instance manager implementation class
   * @return Query Manager implementation
   */
  private static QueryManager createQueryManager(
      String queryMgrPropName,
      String cmdbModelMgrCtxtName,
      String cmdbModelMgrPropName,
      String cmdbInstMgrCtxtName,
      String cmdbInstMgrPropName
  )
  {
    QueryManager        m_queryMgr = null;
    CmdbModelManager    m_modelMgr = null;
    CmdbInstanceManager m_instanceMgr = null;
    
    String className = null;
    
    try
    {
      // get query mgr class name
      if (queryMgrPropName == null)
      {
        className = System.getProperty(DEFAULT_QUERY_MANAGER_PROP_NAME);
      }
      else
      {
        className = System.getProperty(queryMgrPropName);
      }

      if (className == null)
      {
        // The built-in class is used only when the default property name itself was requested. An
        // unset custom property is an error.
        if (DEFAULT_QUERY_MANAGER_PROP_NAME.equals(queryMgrPropName))
        {
          className = DEFAULT_QUERY_MANAGER_CLASS_NAME;
        }
        else
        {
          IllegalArgumentException e = new IllegalArgumentException("Query manager  system property "
                  + queryMgrPropName + " does not map to a Query Manager "
                  + "implementation class");
          // This exception is caught by the Throwable handler below and rethrown wrapped in a
          // RuntimeException.
          s_log.error("DMQL Compiler: ", e);
          throw e;
        }
      }

      // Both CMDB managers are created before the query manager class is loaded. A failure in
      // either is also wrapped below.
      m_modelMgr = CmdbManagerFactory.createCmdbModelManager(cmdbModelMgrPropName, cmdbModelMgrCtxtName);
      m_instanceMgr = CmdbManagerFactory.createCmdbInstanceManager(cmdbInstMgrPropName, cmdbInstMgrCtxtName);

      // Use reflection API to create a QueryManager object given the above
      // information and invoke its setCmdbManagers() method to set the
      // CMDB Model Manager and Instance Manager.
      Class queryMgrClass = Class.forName(className);

      // The method is looked up before instantiation, so a class without a public
      // setCmdbManagers(CmdbModelManager, CmdbInstanceManager) fails before any instance exists.
      Method setMethod =
              queryMgrClass.getMethod("setCmdbManagers",
                                      new Class[]{CmdbModelManager.class,
                                                  CmdbInstanceManager.class});

      // Needs an accessible no-argument constructor. A class that does not implement QueryManager
      // fails here with ClassCastException, which is then wrapped.
      m_queryMgr = (QueryManager) queryMgrClass.newInstance();

      setMethod.invoke(m_queryMgr, m_modelMgr, m_instanceMgr);

    }
    catch (Throwable t)
    {
      // Catching Throwable also turns Errors and reflection failures into one unchecked
      // RuntimeException, with the original kept as its cause.
      String errMessage = "Failed to create Query Manager: " + t.toString();

      s_log.error("DMQL Compiler: " + errMessage, t);

      throw new RuntimeException(errMessage, t);
    }

    return m_queryMgr;
  }

  /**
   * Returns the query manager.
   * @return Query Manager implementation
   */
  public static QueryManager createQueryManager ()
  {
    // Always goes through the default property and passes null names for both CMDB managers.
    return createQueryManager (DEFAULT_QUERY_MANAGER_PROP_NAME, null, null, null, null);
  }

}
