package oracle.sysman.emSDK.intg;

import javax.servlet.ServletContext;

/**
 * A plug-in named in the configuration (ConfigManager.INTEGRATION entries). The console creates it
 * by class name at start, calls init with the servlet context, and calls destroy at shutdown in the
 * reverse order of initialization.
 */
public abstract class Integration
{
  /**
   * Registers the plug-in's handlers, links and URL generators with the console.
   */
  public abstract void init(ServletContext context);

  /**
   * Undoes what init set up. Registrations kept in the context's services go with them, so the
   * default has nothing more to do.
   */
  public void destroy(ServletContext context)
  {
  }
}
