package oracle.sysman.cmdb.dmql.api;

import oracle.sysman.emSDK.app.exception.EMCheckedException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.resources.cmdb.dmql.DMQLResourceBundle;

/**
 * This is the base class for a Uninstallation Exception.
 */
public class UninstallationException extends EMCheckedException
{

  /**
   * Construct a new exception with the given error message
   *
   * @param localizedMessage the localized message text.
   */
  public UninstallationException(String localizedMessage)
  {
    // The text is used as given, with no bundle lookup.
    super(new LocalizedMessage(localizedMessage));
  }

  public UninstallationException(String bundleKey,
                               Object[] args,
                               Throwable cause)
  {
    // The key and arguments are resolved against DMQLResourceBundle, and the cause is kept for
    // chaining.
    super(new LocalizedMessage(DMQLResourceBundle.class.getName(),
                               bundleKey, args), cause);
  }

}
