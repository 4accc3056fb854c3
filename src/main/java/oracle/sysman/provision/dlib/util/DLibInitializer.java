package oracle.sysman.provision.dlib.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;
import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.conf.BackgroundInitializer;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This is the class that is the initializer for the deployment library (used
 * inside provisioning).
 */
public class DLibInitializer implements BackgroundInitializer
{
  /**
   * Initializer name.
   */
  public static final String  INITIALIZER_NAME = 
    "oracle.sysman.provision.dlib.util.DLibInitializer";

  /**
   * Logger for this class.
   */
  private static Logger       s_log            = 
    Logger.getLogger(DLibInitializer.class);

  /**
   * Constructor.
   */
  public DLibInitializer() { }

  /**
   * Get the name of this initializer.
   * 
   * @return The initializer name.
   */
  public String getName()
  {
    return INITIALIZER_NAME;
  }

  /**
   * Do the background initialization.
   * 
   * @param context
   *          The servlet context.
   * @return True (successful initialization), false (on failure).
   */
  public boolean doBackgroundInitialization(final ServletContext context)
  {
    boolean status = true;
    
    // Close the resources (i.e connection..)
    Connection conn = null;
    try 
    {
      // use a private connection for the initialization
      conn = getConnection(context);
      
      // Set the Library Context
      // setContext creates LibraryContext using connection and user.
      setContext(conn);
      
      // Initialize the cache
      LibraryDepotImpl.instance().initEntityManagerCache();
      
    } 
    catch (SQLException e) 
    {
      status = false;
      StringBuilder sBuilder = 
        new StringBuilder().append("Failed to initialize software library entity manager cache: ");
      sBuilder.append(e.getMessage());
      s_log.severe(sBuilder.toString(), e);
    } 
    finally 
    {
      s_log.fine("Closing connection ...");
      // make sure to close the connection we used
      JDBCUtil.close(conn);
    }
    return status;
  }
  
  /**
   * Sets the LibraryContext, DeploymentServiceContext and CMDB context.
   * 
   * @param conn
   *          Connection object
   */
  private void setContext(Connection conn)
  {
    // LibraryContext
    LibraryContext libraryContext = 
      LibraryManagerFactory.createLibraryContext(conn, getUser());
    LibraryManagerFactory.setLibraryContext(libraryContext);
    
    // DeploymentServiceContext
    DeploymentServiceManager.instance().setDeploymentServiceContext(conn, getUser());
    
    // CmdbManagerContext
    CmdbRepositoryContext crc = new CmdbRepositoryContext();
    crc.setConnection(conn);
    CmdbManagerFactory.setThreadsCmdbContext(crc);
  } // end of setContext

  /**
   * Get a connection to the database.
   * 
   * @param context
   *          The servlet context.
   * @return A connection.
   */
  private static OracleConnection getConnection( final ServletContext context) 
    throws SQLException
  {
    // Get the connection service
    ConnectionService connSrv = (ConnectionService) 
      ServiceUtil.getService(context, ConnectionService.class.getName());
    
    if (connSrv == null) 
    {
      throw new SQLException("Unable to create a connection to EM Repository, Connection Service is NULL");
    }

    s_log.fine("Checking if connection service is valid before retrieving " 
        + "a connection, will block until it is...");
    // Make sure that the connection service is valid.
    final int status = connSrv.blockUntilValid();
    if (status != 0) 
    {
      s_log.fine("Connection service was initialized but not valid, "
          + "still try to get a connection ...");
    }
    // Return the connection
    return ((OracleConnection) connSrv.getPrivateConnection());
  }

 /**
   * Now, determine the EM user.
   * 
   * @return String, the EM user of the execution context.
   */
  private static String getUser()
  {
    return EMExecutionContext.getExecutionContext().getEMUser();
  }

}
