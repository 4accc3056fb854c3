/*
 * Runs during background initialization. It obtains a private repository connection from the
 * servlet context's connection service and builds a CMDB virtualization context on it for the
 * current EM user. It then registers that context with the manager factory and has the Xen
 * implementation load its virtualization data. Any connection obtained is closed afterwards, and
 * failures are logged and reported as a false result rather than thrown.
 */
package oracle.sysman.provision.virtualization.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.conf.BackgroundInitializer;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.provision.virtualization.api.VirtualizationContext;
import oracle.sysman.provision.virtualization.api.VirtualizationContextFactory;
import oracle.sysman.provision.virtualization.api.VirtualizationManagerFactory;
import oracle.sysman.provision.virtualization.impl.xen.XenVirtualizationImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

public class VirtualizationInitializer implements BackgroundInitializer
{

  private static final String CLASS_NAME         = "VirtualizationInitializer";
  private static final String INITIALIZER_NAME   = "oracle.sysman.provision.virtualization.util.VirtualizationInitializer";

  public String getName()
  { return INITIALIZER_NAME;
  }

  /**
   * Returns true only when a connection was obtained and both the context registration and the Xen
   * data load finished without an exception; a null connection or any caught exception yields
   * false.
   */
  public boolean doBackgroundInitialization(ServletContext context)
  {
    VirtualizationLogger.logAPIEntering(CLASS_NAME,"doBackgroundInitialization");
    boolean status = true;
    Connection conn = null;
    try
    {
      conn = getConnection(context);
      if (conn != null)
      {
        // The context is registered on this connection before the Xen data load starts, and the
        // connection stays open until the finally block.
        setVirtualizationContext(conn);
        XenVirtualizationImpl xenInit = new XenVirtualizationImpl();
        xenInit.initializeVirtualizationData();
      }
      else
      {
        status = false;
        VirtualizationLogger.logSevere(CLASS_NAME,"doBackgroundInitialization","Failed to initialize Virtualization API, Repository Connection is NULL",null);
      }
    }
    catch (Exception e)
    {
      status = false;
      VirtualizationLogger.logSevere(CLASS_NAME,"doBackgroundInitialization","Failed to initialize Virtualization API",e);
    }
    finally
    {
      // Runs whether initialization succeeded or threw, so the private connection is released on
      // success and failure alike.
      if (conn != null)
      {
        VirtualizationLogger.logFine(CLASS_NAME,"doBackgroundInitialization","Closing connection ...");
        JDBCUtil.close(conn);
      }
    }
    VirtualizationLogger.logAPIExiting(CLASS_NAME,"doBackgroundInitialization");
    return status;
  }
  
  /**
   * Creates a CMDB virtualization context on the given connection and
   * registers it with the manager factory.
   */
  private void setVirtualizationContext(Connection conn)
  {
    VirtualizationContextFactory ctxFactory = VirtualizationManagerFactory.getVirtualizationContextFactory();
    VirtualizationContext ctx = ctxFactory.createCmdbVirtualizationContext(conn, getUser(), null, null);
    VirtualizationManagerFactory.setVirtualizationContext(ctx);
  }

  /**
   * The user name comes from the current EM execution context and is handed to the context factory
   * when the CMDB context is created.
   */
  private static String getUser()
  { return EMExecutionContext.getExecutionContext().getEMUser();
  }

  private static OracleConnection getConnection(ServletContext context)
      throws SQLException {
    ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
    if (connSrv != null) {
      VirtualizationLogger.logFine(
          CLASS_NAME,
          "getConnection",
          "Checking if connection service is valid before retrieving a "
              + "connection, will block until it is...");
      // Waits on the service; a nonzero status means it is still not valid, yet the code goes on
      // to request a connection anyway.
      int status = connSrv.blockUntilValid();
      if (status != 0) {
        VirtualizationLogger
            .logFine(
                CLASS_NAME,
                "getConnection",
                "Connection service was initialized but not valid, still try to"
                    + " get a connection ...");
      }
      return (OracleConnection) connSrv.getPrivateConnection();
    } else {
      // A missing connection service becomes a SQLException, which doBackgroundInitialization
      // catches, logs and turns into a false result.
      throw new SQLException("Unable to create a connection to EM "
          + "Repository, Connection Service is NULL");
    }
  }
}
