/* Stand-in for the application framework's page lookup: the console's faces URLs name a view without
   its file's extension (/em/faces/consoleHome is view /consoleHome), and the framework finds the page
   file. Here view /consoleHome is the facelet /consoleHome.xhtml of the web application. A task flow
   URL (/em/faces/adf.task-flow?_tf-id=<document>#<flow>, UrlParams) shows the page of that flow: for
   document /WEB-INF/config/adfc/<name>.xml, the facelet /WEB-INF/config/adfc/<name>/<flow>.xhtml. */
package oracle.adfinternal.view.faces;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.ResourceHandler;
import javax.faces.application.ResourceHandlerWrapper;
import javax.faces.application.ViewResource;
import javax.faces.context.FacesContext;

public class PageFileResourceHandler extends ResourceHandlerWrapper
{
  private static final Pattern TASK_FLOW = Pattern.compile("(/WEB-INF/config/adfc/[\\w-]+)\\.xml#([\\w-]+)");

  public PageFileResourceHandler(ResourceHandler wrapped)
  {
    super(wrapped);
  }

  @Override
  public ViewResource createViewResource(FacesContext context, String path)
  {
    if ("/adf.task-flow".equals(path))
    {
      String id = context.getExternalContext().getRequestParameterMap().get("_tf-id");
      Matcher m = TASK_FLOW.matcher(id == null ? "" : id);
      return m.matches() ? super.createViewResource(context, m.group(1) + "/" + m.group(2) + ".xhtml") : null;
    }
    // a page's name (not a folder such as the root "/", nor a file name)
    boolean bare = !path.endsWith("/") && path.lastIndexOf('.') < path.lastIndexOf('/');
    return super.createViewResource(context, bare ? path + ".xhtml" : path);
  }
}
