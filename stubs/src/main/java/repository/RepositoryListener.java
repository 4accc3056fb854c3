/*
 * Stand-in part of the repository database: the database server outlives the console, so the
 * console's shutdown still reaches it. The first listener of web.xml (so destroyed last): while the
 * console runs, H2's exit hook, which a kill of the web start runs beside the console's shutdown, is
 * held back; it closes the databases once that shutdown is done.
 */
package repository;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class RepositoryListener implements ServletContextListener
{
  public void contextInitialized(ServletContextEvent sce)
  {
    Repository.s_console = true;
  }

  public void contextDestroyed(ServletContextEvent sce)
  {
    Repository.s_console = false;
    Repository.consoleEnded();
  }
}
