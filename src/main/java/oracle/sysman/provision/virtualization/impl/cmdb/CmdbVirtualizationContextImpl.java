package oracle.sysman.provision.virtualization.impl.cmdb;

import java.sql.Connection;

import oracle.sysman.cmdb.api.CmdbContext;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.provision.virtualization.api.DatabaseVirtualizationContext;
import oracle.sysman.provision.virtualization.api.cmdb.CmdbVirtualizationContext;

/** 
* Implementation of VirtualizationContext for CMDB Context
*/
public class CmdbVirtualizationContextImpl implements
    DatabaseVirtualizationContext, CmdbVirtualizationContext
{

  private String                   m_user;
  private String                   m_platformManagerClassName;
  private String                   m_dataStoreClassName;
  private Connection               m_conn;
  private CmdbRepositoryContext    m_cmdbRepContext;

  /**
   * Constructor
   * 
   * @param conn
   *          Connection
   * @param user
   *          user name
   * @param platformManagerClassName
   *          platformManagerclassName
   * @param dataStoreClassName
   *          dataStore classname
   */
  public CmdbVirtualizationContextImpl(final Connection conn,
      final String user, final String platformManagerClassName,
      final String dataStoreClassName)
  {
    m_user = user;
    m_platformManagerClassName = platformManagerClassName;
    m_dataStoreClassName = dataStoreClassName;
    m_conn = conn;

    // The repository context is given the same Connection that getConnection returns, so the CMDB
    // calls and direct SQL use one connection.
    m_cmdbRepContext = new CmdbRepositoryContext();
    m_cmdbRepContext.setConnection(conn);
    // Set the CMDB context with the current thread
    CmdbManagerFactory.setThreadsCmdbContext(m_cmdbRepContext);
  }

  /**
   * Method to retrieve the user name of this context
   * 
   * @return String representing user-name
   */
  public String getUser()
  {
    return m_user;
  }

  /**
   * Method to retrieve the platform manager classname of the
   * default Platform manager
   * 
   * @return String String representing default Platform manager
   *         class name
   */
  public String getDefaultPlatformManagerClassName()
  {
    return m_platformManagerClassName;
  }

  /**
   * Method to retrieve the default datastore class name
   * associated with this context.
   * 
   * @return String
   */
  public String getDefaultDataStoreClassName()
  {
    return m_dataStoreClassName;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * oracle.sysman.provision.virtualization.api.DatabaseVirtualizationContext
   * #getConnection()
   */
  public Connection getConnection()
  {
    return m_conn;
  }

  /**
   * Returns the implementation of default CmdbContext which can be
   * used to initialize the Cmdb Api.
   * 
   * @return An instance of CmdbContext
   */
  public CmdbContext getCmdbContext()
  {
    // This is the same instance registered with the thread in the constructor.
    return m_cmdbRepContext;
  }

}
