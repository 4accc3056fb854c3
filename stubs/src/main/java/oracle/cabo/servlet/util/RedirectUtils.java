/* Stand-in for the UI framework's RedirectUtils: pages that send the browser to another address. A
   redirect page is the page "redirect" whose property "destination" holds the address. */
package oracle.cabo.servlet.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;

public class RedirectUtils
{
  public static final String REDIRECT_PAGE = "redirect";
  public static final String DESTINATION = "destination";

  public static Page getRedirectPage(String url)
  {
    Page page = new Page(REDIRECT_PAGE);
    page.setProperty(DESTINATION, url);
    return page;
  }

  /** A redirect to the page, served by the servlet of the current request, its properties as parameters. */
  public static Page getRedirectPage(BajaContext context, Page target)
  {
    HttpServletRequest req = context.getServletRequest();
    StringBuilder url = new StringBuilder(req.getContextPath()).append(req.getServletPath())
      .append('/').append(target.getName());
    char sep = '?';
    try
    {
      for (Iterator it = target.getProperties().entrySet().iterator(); it.hasNext(); sep = '&')
      {
        Map.Entry e = (Map.Entry)it.next();
        url.append(sep).append(URLEncoder.encode((String)e.getKey(), "UTF-8")).append('=')
           .append(URLEncoder.encode((String)e.getValue(), "UTF-8"));
      }
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
    return getRedirectPage(url.toString());
  }
}
