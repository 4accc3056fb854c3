/*
 * Pins a message proxy to English by returning the language code "en" and a single space as the
 * country code.
 */
package oracle.sysman.resources.cmdb.api;

import oracle.sysman.cmdb.api.CmdbMessagesProxy;

public class CmdbMessagesProxyMsg extends CmdbMessagesProxy
{
  public CmdbMessagesProxyMsg()
  {
  }

  public String getLanguageCode()
  {
    return "en";
  }
  public String getCountryCode()
  {
    return " ";
  }
}
