package oracle.sysman.util.cabo;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;

/**
 * Helpers over the UI framework's request context.
 */
public class BajaUtil
{
  /** The path of a page under the console servlet: context path, servlet path, "/", page. */
  public static String getServletContextPath(BajaContext context, String page)
  {
    HttpServletRequest request = context.getServletRequest();
    String path = request.getContextPath() + request.getServletPath();
    if (page == null)
      return path;
    return page.startsWith("/") ? path + page : path + "/" + page;
  }
}
