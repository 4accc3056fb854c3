package oracle.sysman.eml.gensvc.util;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;

/**
 * Links into a service's configuration pages.
 */
public class ServiceConfigUtil
{
  /** The service's system configuration page (its system and key components). */
  public static final String SYSTEM_CONFIG_PAGE = "gensvc/admin/gensvcSystem";

  /**
   * The link to the system configuration page of the service the page shows
   * (its target and type properties), coming back to returnUrl when done.
   */
  public static String getSystemConfigurationLink(PageInfo pageInfo, String returnUrl)
  {
    Map pageProps = pageInfo.getProperties();
    Map props = new HashMap();
    props.put("target", pageProps.get("target"));
    props.put("type", pageProps.get("type"));
    Map query = new HashMap();
    if (returnUrl != null)
      query.put("returnUrl", returnUrl);
    return URLUtil.getURL(SYSTEM_CONFIG_PAGE, props, query);
  }
}
