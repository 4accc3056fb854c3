package oracle.sysman.eml.webapp.data;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.webapp.WebappStr;

/**
 * The parts (tiers and J2EE components) a J2EE URL's time is broken down into.
 */
public class WebappJ2eeUrlComponent
{
  /** The label of a part, by its id (e.g. "j2ee_tier"). */
  public static String getTypeString(PageInfo pageInfo, String id)
  {
    return WebappStr.getMessage(pageInfo, id);
  }
}
