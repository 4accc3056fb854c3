package oracle.sysman.emWebservices.inbound.servletContextService;

import javax.servlet.ServletContext;

/**
 * Holds the console's servlet context for the inbound web services, which run outside a request
 * of the console. The console hands it over at the end of its start.
 */
public class ServletContextWrapper
{
  private static ServletContext s_context;

  public static synchronized void init(ServletContext context)
  {
    s_context = context;
  }
}
