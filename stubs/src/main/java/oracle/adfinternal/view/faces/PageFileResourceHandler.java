/* Stand-in for the application framework's page lookup: the console's faces URLs name a view without
   its file's extension (/em/faces/consoleHome is view /consoleHome), and the framework finds the page
   file. Here view /consoleHome is the facelet /consoleHome.xhtml of the web application. */
package oracle.adfinternal.view.faces;

import javax.faces.application.ResourceHandler;
import javax.faces.application.ResourceHandlerWrapper;
import javax.faces.application.ViewResource;
import javax.faces.context.FacesContext;

public class PageFileResourceHandler extends ResourceHandlerWrapper
{
  public PageFileResourceHandler(ResourceHandler wrapped)
  {
    super(wrapped);
  }

  @Override
  public ViewResource createViewResource(FacesContext context, String path)
  {
    // a page's name (not a folder such as the root "/", nor a file name)
    boolean bare = !path.endsWith("/") && path.lastIndexOf('.') < path.lastIndexOf('/');
    return super.createViewResource(context, bare ? path + ".xhtml" : path);
  }
}
