package oracle.sysman.eml.chronos.data;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.resources.website.WebsiteResourceBundle;

/**
 * Table data of the transaction wizard pages.
 */
public class TxnWizTableData
{
  /** Request modes of a recorded request (its req_mode property). */
  public static final int REQ_MODE_USER_ACTION = 1;
  public static final int REQ_MODE_REDIRECT = 2;

  /** The label of a request mode in the locale. */
  public static String getRequestModeStr(Locale locale, int reqMode)
  {
    ResourceBundle bundle = ResourceBundle.getBundle(WebsiteResourceBundle.class.getName(), locale);
    return bundle.getString("REQ_MODE_" + reqMode);
  }
}
