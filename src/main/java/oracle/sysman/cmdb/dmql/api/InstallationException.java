/*
 * Signals an installation failure, carrying either a literal message or a DMQLResourceBundle key
 * with its arguments and a cause.
 */
package oracle.sysman.cmdb.dmql.api;

import oracle.sysman.emSDK.app.exception.EMCheckedException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.resources.cmdb.dmql.DMQLResourceBundle;

public class InstallationException extends EMCheckedException
{
  
  public InstallationException(String message)
  {
        super(new LocalizedMessage(message));
  }
 
  public InstallationException(String bundleKey, Object[] args, Throwable cause)
  {
    super(new LocalizedMessage(DMQLResourceBundle.class.getName(), bundleKey, args), cause);
  }

}
