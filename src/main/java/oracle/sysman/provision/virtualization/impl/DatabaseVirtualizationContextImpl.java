package oracle.sysman.provision.virtualization.impl;

import java.sql.Connection;

import oracle.sysman.provision.virtualization.api.DatabaseVirtualizationContext;

/**
 * <p>The ContextImpl for Repository based Virtualization API's, requires a database connection. One can also set the
 * Data Store and Platform Manager class names.</p>
 */
public class DatabaseVirtualizationContextImpl implements DatabaseVirtualizationContext
{

  /**
   * All fields are set once in the constructor and have no setters, so a context never changes
   * after construction.
   */
  private String m_user;
  private String m_platformManagerClassName;
  private String m_dataStoreClassName;
  private Connection m_conn;

  public DatabaseVirtualizationContextImpl(final Connection conn, final String user, final String platformManagerClassName, final String dataStoreClassName)
  {
    m_user = user;
    m_platformManagerClassName = platformManagerClassName;
    m_dataStoreClassName = dataStoreClassName;
    // The connection is kept as passed in. This class never opens or closes it, so the caller owns
    // its lifetime.
    m_conn = conn;
  }

  /**
   * @see oracle.sysman.provision.virtualization.api.VirtualizationContext#getUser()
   */
  @Override
  public String getUser()
  {
    return m_user;
  }

  /**
   * @see oracle.sysman.provision.virtualization.api.VirtualizationContext#getDefaultPlatformManagerClassName()
   */
  @Override
  public String getDefaultPlatformManagerClassName()
  {
    return m_platformManagerClassName;
  }

  /**
   * @see oracle.sysman.provision.virtualization.api.VirtualizationContext#getDefaultDataStoreClassName()
   */
  @Override
  public String getDefaultDataStoreClassName()
  {
    return m_dataStoreClassName;
  }

  /**
   * @see oracle.sysman.provision.virtualization.api.DatabaseVirtualizationContext#getConnection()
   */

  @Override
  public Connection getConnection()
  {
   return m_conn;

  }

}
