/*
 * Static helpers that give the library's logger and its log and page resource bundles. Each
 * no-argument bundle method calls getLocale, which takes the locale from NLSUtil.getClientLocale,
 * and then calls its overload that takes a Locale.
 */
package oracle.sysman.core.dlib;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.core.pagemodel.dlib.rsc.DLibPageRsrc;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Logger;

public class DLibUtil
{
  public static Logger getLogger()
  {
    // The log bundle's class name is passed to the logger, so log messages can be looked up in the
    // same bundle that getLogResourceBundle loads.
    return Logger.getLogger(DLibConstants.UI_LOGGER, DLibLogResourceBundle.class.getName());
  }

  public static ResourceBundle getLogResourceBundle(Locale locale)
  {
    return ResourceBundle.getBundle(DLibLogResourceBundle.class.getName(), locale);
  }

  public static ResourceBundle getLogResourceBundle()
  {
    return getLogResourceBundle(getLocale());
  }

  public static ResourceBundle getPageResourceBundle(Locale locale)
  {
    return ResourceBundle.getBundle(DLibPageRsrc.class.getName(), locale);
  }

  public static ResourceBundle getPageResourceBundle()
  {
    return getPageResourceBundle(getLocale());
  }

  public static Locale getLocale()
  {
    return NLSUtil.getClientLocale();
  }
}
