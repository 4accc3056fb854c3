/* Stand-in for the UI framework's AccessibilityMode: whether the UI is in inaccessible mode (the
   configuration's accessibility mode set to "inaccessible"). */
package oracle.cabo.share.config;

public class AccessibilityMode
{
  public static final String INACCESSIBLE = "inaccessible";

  public static boolean isInaccessibleMode(Configuration config)
  {
    return config != null && INACCESSIBLE.equals(config.getProperty(Configuration.ACCESSIBILITY_MODE));
  }
}
