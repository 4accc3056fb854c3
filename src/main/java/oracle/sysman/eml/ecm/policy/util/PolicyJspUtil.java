package oracle.sysman.eml.ecm.policy.util;

import java.util.Locale;

/**
 * Helpers of the policy pages.
 */
public class PolicyJspUtil
{
   /**
    * The country part of locale as the repository's settings calls take it: "" when the locale
    * has none or is null.
    */
   public static String getCountry(Locale locale)
   {
      return (locale == null) ? "" : locale.getCountry();
   }
}
