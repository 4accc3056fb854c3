/*
 * Supplies database connections through IConnectionServiceWrapper in place of a direct static
 * service lookup. getConnection fetches the ConnectionService, waits in blockUntilValid, then
 * returns the service's system connection.
 */
package oracle.sysman.core.model.events.evtmodel.util;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class wraps the static call to the EMServiceUtil.getEMService(ConnectionService.class.getName()).
 */
public class ConnectionServiceWrapper implements IConnectionServiceWrapper {

  private final static Log4jLogger sLog = Log4jLogger.getLogger(ConnectionServiceWrapper.class);

  @Override
  public Connection getConnection() throws SQLException {
    ConnectionService connSvc = (ConnectionService) EMServiceUtil.getEMService(ConnectionService.class.getName());
    if (sLog.isDebugEnabled()) {
      sLog.debug("getConnection(): blocking until valid");
    }
    // Waiting comes before getSystemConnection so the connection is requested only after the
    // service has been waited on; the calling thread can block here.
    connSvc.blockUntilValid();
    if (sLog.isDebugEnabled()) {
      sLog.debug("getConnection(): done blocking");
    }
    return connSvc.getSystemConnection();
  }

}
