package oracle.sysman.emSDK.sch;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.BackgroundInitializer;

/**
 * Loads the supported schedule time zones and the console's default time zone in the
 * background while the console starts.
 */
public class ScheduleTZServiceBGInitializer implements BackgroundInitializer
{
  private static final String INITIALIZER_NAME = ScheduleTZServiceBGInitializer.class.getName();

  public String getName()
  {
    return INITIALIZER_NAME;
  }

  /**
   * ScheduleTZService logs its own failures and keeps the JVM defaults then, so this always
   * reports success.
   */
  public boolean doBackgroundInitialization(ServletContext context)
  {
    ScheduleTZService.initTimezone(context);
    return true;
  }
}
