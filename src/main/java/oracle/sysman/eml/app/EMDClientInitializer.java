package oracle.sysman.eml.app;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.util.jdk.HTTPProxyUtil;

public class EMDClientInitializer implements Service
{

  /**
   * A small helper method for setting the HTTP proxy information
   *
   * @param mgr the config manager instance
   */
  public void setProxy( ConfigManager mgr )
  {
    String                  proxyHost      = null;
    int                     proxyPort      = 80;
    String                  proxyRealm     = null;
    String                  proxyUser      = null;
    String                  proxyPwd       = null;
    String                  dontProxyFor   = null;

    HTTPProxyUtil           proxyInfo     = null;

    proxyHost      = mgr.getProperty( "proxyHost" );
    if (proxyHost == null)
      return;
    proxyPort      = mgr.getIntProperty( "proxyPort" , 80 );
    proxyRealm     = mgr.getProperty( "proxyRealm" );
    proxyUser      = mgr.getProperty( "proxyUser" );
    proxyPwd       = mgr.getProperty( "proxyPwd" );
    dontProxyFor   = mgr.getProperty( "dontProxyFor" );
    
    HTTPProxyUtil.setProxyInfo( proxyHost, proxyPort, proxyRealm, proxyUser, proxyPwd, dontProxyFor );
  }
  /**
   * Implementation of the init method of the Service interface
   * Sets up the proxy information and the EMD HTTP connection timeout.
   */
  public void init(ServletContext context)
  {
    ConfigManager mgr = ConfigManager.getInstance(context);
    setProxy(mgr);
    setHttpConnectionTimeout( mgr );
  }

  /**
  * A small helper method for setting the EMD HTTP connection timeout.
  *
  * @param mgr the config manager instance
  */
  public void setHttpConnectionTimeout( ConfigManager mgr )
  {
    // The property is in seconds and the default is 30, so EMDClient gets 30000 milliseconds.
    int connectionTimeout = mgr.getIntProperty( "oracle.sysman.emSDK.emd.httpConnectionTimeout", 30 ); 
    EMDClient.setConnectionTimeout( connectionTimeout * 1000 );
  }

  /**
   * Implementation of the destroy method of the Service interface
   * Nothing to clean up.
   */
  public void destroy()
  {
  }
}
