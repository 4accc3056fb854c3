package oracle.sysman.emSDK.svc;

import javax.servlet.ServletContext;

/**
 * A service that ServiceUtil creates by class name, initialises with the servlet context and
 * registers by name. destroy is called when the services are cleaned up.
 */
public interface Service
{
  public void init(ServletContext ctx) throws Exception;

  public void destroy();
}
