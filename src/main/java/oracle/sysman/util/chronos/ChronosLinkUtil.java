package oracle.sysman.util.chronos;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Navigation links of the website and transaction pages: the link of the page shown and the link
 * to its target's home page.
 */
public class ChronosLinkUtil
{
  /** The link of the page shown: named by its path, with its page properties. */
  public static Link getCurrentLink(PageInfo pageInfo)
  {
    Link link = new Link();
    link.setName(pageInfo.getPath());
    for (Iterator it = pageInfo.getProperties().entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      if (e.getKey() != null && e.getValue() != null)
        link.setProperty(e.getKey().toString(), e.getValue().toString());
    }
    return link;
  }

  /**
   * Adds to the path the link to the home page of the link's target (when showTargetLinks and the
   * link names a target), named linkName.
   */
  public static void addTargetLinks(ServletContext context, HttpServletRequest request, Link link,
                                    Vector vect, boolean showTargetLinks, String linkName)
  {
    String target = link.getProperty("target");
    String type = link.getProperty("type");
    if (!showTargetLinks || target == null || type == null)
      return;
    Map args = new HashMap();
    args.put("target", target);
    args.put("type", type);
    Link targetLink = new Link();
    targetLink.setName(linkName);
    targetLink.setText(target);
    targetLink.setProperty("target", target);
    targetLink.setProperty("type", type);
    targetLink.setDestination(IntegrationManager.getTargetHomepageURL(context, request, type, args));
    vect.addElement(targetLink);
  }
}
