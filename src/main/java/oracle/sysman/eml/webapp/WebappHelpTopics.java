package oracle.sysman.eml.webapp;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.help.Help;

/**
 * Help topics of the web application pages: a page's topic is the last part of the page name
 * given (which callers may extend with a component type).
 */
public class WebappHelpTopics
{
  public static void setHelpTopic(PageInfo pageInfo, String pageName)
  {
    String topic = (pageName == null) ? "" : pageName.substring(pageName.lastIndexOf('/') + 1);
    Help.setHelpTopic(pageInfo.getServletRequest(), topic);
  }
}
