package oracle.sysman.eml.gensvc;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.util.chronos.ChronosLinkUtil;

/**
 * Navigation links of the service pages.
 */
public class GenSvcLinkFactory
{
  /**
   * Adds to the path of a JSP page the link to the home page of the link's service (its "target"
   * and "type" properties), named linkName, when showTargetLinks; a service still being created
   * has no home page yet, so its pages pass false.
   */
  public static void addJSPTargetLinks(ServletContext context, HttpServletRequest request, Link link,
                                       Vector vect, boolean showTargetLinks, String linkName)
  {
    ChronosLinkUtil.addTargetLinks(context, request, link, vect, showTargetLinks, linkName);
  }
}
