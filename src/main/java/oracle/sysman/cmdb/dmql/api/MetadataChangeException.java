/*
 * Reports a metadata change through a message looked up by key in DMQLResourceBundle with the
 * given arguments.
 */
package oracle.sysman.cmdb.dmql.api;

import oracle.sysman.emSDK.app.exception.EMCheckedException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.resources.cmdb.dmql.DMQLResourceBundle;

public class MetadataChangeException extends EMCheckedException
{
  public MetadataChangeException(String bundleKey, Object[] args)
  {
    super(new LocalizedMessage(DMQLResourceBundle.class.getName(), bundleKey, args));
  }
}
