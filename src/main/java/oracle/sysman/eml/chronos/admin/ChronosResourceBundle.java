package oracle.sysman.eml.chronos.admin;

import java.util.ListResourceBundle;

/**
 * Text of the website target's administration: the labels of its type properties.
 */
public class ChronosResourceBundle extends ListResourceBundle
{
  public Object[][] getContents() { return contents; }

  static final Object[][] contents =
  {
    { "HOMEPAGE_URL_TEXT", "Homepage URL" },
  };
}
