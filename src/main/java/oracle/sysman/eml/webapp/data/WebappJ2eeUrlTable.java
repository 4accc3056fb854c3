package oracle.sysman.eml.webapp.data;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.webapp.WebappStr;

/**
 * The table of all J2EE URLs of a web application (page webapp/webappAllJ2EEURLs).
 */
public class WebappJ2eeUrlTable
{
  /** The page's title. */
  public static String getPageHeader(PageInfo pageInfo)
  {
    return WebappStr.getMessage(pageInfo, "ALL_J2EE_URLS_PAGE_HEADER");
  }
}
