package oracle.sysman.eml.webapp;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.BaseLinkFactory;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.nav.SelectionLink;
import oracle.sysman.util.chronos.ChronosLinkUtil;

/**
 * Builds the breadcrumb paths of the pages whose link names start with "webapp/": the targets
 * root, the link's target and then the page itself.
 */
public class WebappLinkFactory extends BaseLinkFactory
{
  public WebappLinkFactory()
  {
    setName("webapp");
  }

  public Link[] getNavigatorPath(ServletContext context, HttpServletRequest request, Link link)
  {
    Vector vect = new Vector();
    String linkName = link.getName();
    addJSPTargetLinks(context, request, link, vect, true, linkName);
    Link tmpLink = new Link();
    tmpLink.setName(linkName);
    vect.addElement(tmpLink);
    Link[] path = new Link[vect.size()];
    vect.copyInto(path);
    return path;
  }

  /** Adds the targets root and, when showTargetLinks, the link to the link's target. */
  public static void addJSPTargetLinks(ServletContext context, HttpServletRequest request, Link link,
                                       Vector vect, boolean showTargetLinks, String linkName)
  {
    vect.addElement(new SelectionLink("/"));
    vect.addElement(new SelectionLink("targets"));
    ChronosLinkUtil.addTargetLinks(context, request, link, vect, showTargetLinks, linkName);
  }
}
