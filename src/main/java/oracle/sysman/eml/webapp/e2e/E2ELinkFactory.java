package oracle.sysman.eml.webapp.e2e;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.nav.BaseLinkFactory;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.eml.webapp.WebappLinkFactory;

/**
 * Builds the breadcrumb paths of the end-to-end trace pages ("webapp/e2e/..."): the targets root,
 * the traced target and then the page itself.
 */
public class E2ELinkFactory extends BaseLinkFactory
{
  public E2ELinkFactory()
  {
    setName("webapp/e2e");
  }

  public Link[] getNavigatorPath(ServletContext context, HttpServletRequest request, Link link)
  {
    Vector vect = new Vector();
    WebappLinkFactory.addJSPTargetLinks(context, request, link, vect, true, link.getName());
    Link tmpLink = new Link();
    tmpLink.setName(link.getName());
    vect.addElement(tmpLink);
    Link[] path = new Link[vect.size()];
    vect.copyInto(path);
    return path;
  }
}
