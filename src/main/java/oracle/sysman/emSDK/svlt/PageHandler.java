package oracle.sysman.emSDK.svlt;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.cabo.servlet.Page;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;

/**
 * Base of the page controllers. For one request, handleRequest builds the PageInfo and the
 * page's segment contexts; it calls validate, then handleEvent (the "event" parameter, if any,
 * names the event), then prepareData; each step may return a PageForward that ends the request
 * there. At the end the page is rendered. On an event the segment handlers run first (they take
 * their form values into their beans), then the page's; on preparing data, after the page's.
 */
public abstract class PageHandler
{
  /** The page properties every page keeps; the event is the request's own, not the page's. */
  private static final String[] DEFAULT_PAGE_PROPERTIES = { "target", "type" };

  private static final String SEGMENTS_ATTR = "oracle.sysman.emSDK.svlt.PageSegmentContexts";
  static final String RELATED_LINKS_ATTR = "relatedLinks";

  public void handleRequest(String path, HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    ServletContext ctx = request.getServletContext();
    Set before = new HashSet(Collections.list(request.getAttributeNames()));
    Map queryParams = getQueryParams(request);
    Map props = filterPageProperties(path, new LinkedHashMap(queryParams));
    PageInfo pageInfo = new PageInfo(path, props, queryParams, ctx, request, response);
    pageInfo.m_attributesBefore = before;

    PageSegmentContext[] pscs = instantiatePageSegmentContexts(path, request, response);
    request.setAttribute(SEGMENTS_ATTR, pscs);
    before.add(SEGMENTS_ATTR);
    PageHandlerManager phm = PageHandlerManager.getInstance(ctx);
    populatePageSegmentBeans(request, request.getParameter("event") != null);

    PageForward forward = validate(pageInfo);
    for (int i = 0; forward == null && pscs != null && i < pscs.length; i++)
    {
      PageSegmentHandler sh = segmentHandler(phm, pscs[i]);
      if (sh != null)
        forward = sh.handleEvent(pscs[i]);
    }
    if (forward == null)
      forward = handleEvent(pageInfo);
    if (forward == null)
      forward = prepareData(pageInfo);
    for (int i = 0; forward == null && pscs != null && i < pscs.length; i++)
    {
      PageSegmentHandler sh = segmentHandler(phm, pscs[i]);
      if (sh != null)
        forward = sh.prepareData(pscs[i]);
    }

    if (forward != null && !doForward(forward, pageInfo))
      return;
    render(pageInfo);
  }

  protected PageForward validate(PageInfo pageInfo) throws IOException, ServletException
  {
    return null;
  }

  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    return null;
  }

  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    return null;
  }

  /** The page's title; by default the name of the page that is rendered. */
  protected String getPageHeader(PageInfo pageInfo)
  {
    return pageInfo.getFileName();
  }

  /**
   * Renders the page named by the file name plainly: its header, its page properties, the
   * request attributes that the handlers set and its segments' beans.
   */
  protected void render(PageInfo pageInfo) throws IOException, ServletException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    Page page = new Page(pageInfo.getFileName());
    Map data = new LinkedHashMap();
    for (Iterator it = pageInfo.getProperties().entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      if (e.getValue() != null)
        page.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
    }
    for (Enumeration en = request.getAttributeNames(); en.hasMoreElements(); )
    {
      String name = (String)en.nextElement();
      if (pageInfo.m_attributesBefore == null || !pageInfo.m_attributesBefore.contains(name))
        data.put(name, request.getAttribute(name));
    }
    PageSegmentContext[] pscs = getPageSegmentContexts(request);
    for (int i = 0; pscs != null && i < pscs.length; i++)
    {
      if (pscs[i] != null && pscs[i].getPageSegmentBean() != null)
        data.put(pscs[i].getPageSegmentType(), pscs[i].getPageSegmentBean());
    }
    HttpServletResponse response = pageInfo.getServletResponse();
    response.setContentType("text/html; charset=UTF-8");
    PrintWriter out = response.getWriter();
    page.render(getPageHeader(pageInfo), data, out);
    out.flush();
  }

  /**
   * Keeps the candidates that every page takes (target, type).
   * @throws IllegalArgumentException if page properties are found to be invalid
   */
  public Map filterPageProperties(String path, Map candidates) throws IllegalArgumentException
  {
    Map props = new LinkedHashMap();
    keepSpecificPageProperties(candidates, props, DEFAULT_PAGE_PROPERTIES, true);
    return props;
  }

  /**
   * Copies the given keys from candidates to props. With replace false a key props already has
   * is left as it is.
   */
  protected void keepSpecificPageProperties(Map candidates, Map props, Object[] keys, boolean replace)
  {
    for (int i = 0; i < keys.length; i++)
    {
      Object value = candidates.get(keys[i]);
      if (value != null && (replace || !props.containsKey(keys[i])))
        props.put(keys[i], value);
    }
  }

  /** One context for each segment registered for the page, in registration order. */
  protected PageSegmentContext[] instantiatePageSegmentContexts(String path, HttpServletRequest request,
                                                                HttpServletResponse response)
  {
    PageHandlerManager phm = PageHandlerManager.getInstance(request.getServletContext());
    String[][] segs = (phm == null) ? new String[0][] : phm.getPageSegments(path);
    PageSegmentContext[] pscs = new PageSegmentContext[segs.length];
    for (int i = 0; i < segs.length; i++)
      pscs[i] = new PageSegmentContext(request, response, segs[i][0], segs[i][1]);
    return pscs;
  }

  protected PageSegmentContext[] getPageSegmentContexts(HttpServletRequest request)
  {
    return (PageSegmentContext[])request.getAttribute(SEGMENTS_ATTR);
  }

  /**
   * Gives each segment of the request the bean its handler supplies. The private cache may be
   * used when the request posts an event back to its page; on a fresh load beans are new.
   */
  protected void populatePageSegmentBeans(HttpServletRequest request, boolean allowPrivateCache)
  {
    PageHandlerManager phm = PageHandlerManager.getInstance(request.getServletContext());
    PageSegmentContext[] pscs = getPageSegmentContexts(request);
    for (int i = 0; pscs != null && i < pscs.length; i++)
    {
      PageSegmentHandler sh = segmentHandler(phm, pscs[i]);
      if (sh != null)
        pscs[i].setPageSegmentBean(sh.getPageSegmentBean(pscs[i], allowPrivateCache));
    }
  }

  /** The segment context of this request with the given type (and ref id, unless null). */
  protected PageSegmentContext getPageSegmentContext(HttpServletRequest request, String pageSegmentType,
                                                     String refID)
  {
    PageSegmentContext[] pscs = getPageSegmentContexts(request);
    for (int i = 0; pscs != null && i < pscs.length; i++)
    {
      if (pscs[i] != null && pageSegmentType.equals(pscs[i].getPageSegmentType())
          && (refID == null || refID.equals(pscs[i].getRefID())))
        return pscs[i];
    }
    return null;
  }

  /** Puts the related links that integrations registered for the page type into the request. */
  protected void addIntegratedRelatedLinks(PageInfo pageInfo, String pageType)
  {
    Object[] links = IntegrationManager.getRelatedLinks(pageInfo.getServletContext(),
      pageInfo.getServletRequest(), pageType, pageInfo.getProperties());
    if (links != null)
      pageInfo.getServletRequest().setAttribute(RELATED_LINKS_ATTR, links);
  }

  private static PageSegmentHandler segmentHandler(PageHandlerManager phm, PageSegmentContext psc)
  {
    return (phm == null || psc == null) ? null : phm.getPageSegmentHandler(psc.getPageSegmentType());
  }

  /** The first value of each request parameter. */
  private static Map getQueryParams(HttpServletRequest request)
  {
    Map params = new LinkedHashMap();
    for (Enumeration en = request.getParameterNames(); en.hasMoreElements(); )
    {
      String name = (String)en.nextElement();
      params.put(name, request.getParameter(name));
    }
    return params;
  }

  /**
   * Carries out a forward. A redirect sends the browser on (a path that is neither absolute nor a
   * URL is a console page's); a path starting with "/" is handed
   * to the servlet container; any other path names the console page to render instead, and
   * true is returned so that the caller renders it.
   */
  private static boolean doForward(PageForward forward, PageInfo pageInfo)
    throws ServletException, IOException
  {
    HttpServletResponse response = pageInfo.getServletResponse();
    String path = forward.getPath();
    Map fwdProps = forward.getForwardProperties();
    if (forward.isRedirect())
    {
      // a page's path names a console page
      if (!path.startsWith("/") && path.indexOf("://") < 0)
        path = EMServletUtil.getConsoleServletPath(pageInfo.getServletContext()) + "/" + path;
      StringBuilder url = new StringBuilder(path);
      for (Iterator it = fwdProps.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        url.append(url.indexOf("?") < 0 ? '?' : '&');
        url.append(java.net.URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=');
        url.append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
      }
      new EMResponseWrapper(pageInfo.getServletRequest(), response).sendRedirect(
        response.encodeRedirectURL(url.toString()));
      return false;
    }
    if (path.startsWith("/"))
    {
      HttpServletRequest request = pageInfo.getServletRequest();
      for (Iterator it = fwdProps.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        request.setAttribute(String.valueOf(e.getKey()), e.getValue());
      }
      RequestDispatcher rd = pageInfo.getServletContext().getRequestDispatcher(path);
      rd.forward(request, response);
      return false;
    }
    pageInfo.getProperties().putAll(fwdProps);
    pageInfo.setFileName(path);
    return true;
  }
}
