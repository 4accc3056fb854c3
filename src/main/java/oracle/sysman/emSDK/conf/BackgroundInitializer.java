package oracle.sysman.emSDK.conf;

import javax.servlet.ServletContext;

/**
 * A start-up task that the console runs on a background worker while it starts
 * (see eml.app.BackgroundInitializationHelper). Its result is kept under its name.
 */
public interface BackgroundInitializer
{
  /** The name under which the result of this task is kept. */
  public String getName();

  /** Runs the task; true when it succeeded. */
  public boolean doBackgroundInitialization(ServletContext context);
}
