/* Stand-in for the UI framework's servlet base class. It serves a page that has a page file,
   WEB-INF/pages/<page>.xml: the request's event goes to the event handler that the file names for
   it, and the page that the handler leads to is rendered plainly with the data of the data
   providers that its own file names. Rendering is not rebuilt (see Page.render).

   A page file:
     <page>
       <event name="load" method="pkg.Class.doLoad"/>      EventResult m(BajaContext, Page, PageEvent)
       <data name="rows" method="pkg.Class.getRowsData"/>  Object m(RenderingContext, String, String)
     </page>
   The request parameter "event" names the event (none: "load"); an event the file does not name
   renders the page as it is. Every other request parameter is a page property and an event
   parameter. A handler that returns null renders the page it was given; a redirect page (see
   RedirectUtils) sends the browser to its destination. */
package oracle.cabo.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.RenderingContext;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UIXServlet extends HttpServlet
{
  public static final String PAGE_FILE_DIR = "/WEB-INF/pages/";
  public static final String LOAD_EVENT = "load";

  private static final Class[] EVENT_HANDLER = { BajaContext.class, Page.class, PageEvent.class };
  private static final Class[] DATA_PROVIDER = { RenderingContext.class, String.class, String.class };

  /** Page files read so far, by page name: {events, data}, each name to method. */
  private final Map m_pageFiles = new ConcurrentHashMap();

  /**
   * Serves the page if it has a page file, and returns true; false (and nothing done) if it has none.
   */
  protected boolean servePage(String name, HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    Map[] file = pageFile(name);
    if (file == null)
      return false;
    Set before = new HashSet(Collections.list(request.getAttributeNames()));
    Page page = new Page(name);
    for (Enumeration en = request.getParameterNames(); en.hasMoreElements(); )
    {
      String param = (String)en.nextElement();
      if (!"event".equals(param))
        page.setProperty(param, request.getParameter(param));
    }
    String eventName = request.getParameter("event");
    if (eventName == null)
      eventName = LOAD_EVENT;
    BajaContext context = new BajaContext(this, request, response);
    Method handler = (Method)file[0].get(eventName);
    EventResult result = null;
    if (handler != null)
      result = (EventResult)invoke(handler, new Object[] {
        context, page, new PageEvent(eventName, request.getParameterMap()) });
    Page shown = (result == null || result.getPage() == null) ? page : result.getPage();
    if (RedirectUtils.REDIRECT_PAGE.equals(shown.getName()))
    {
      response.sendRedirect(response.encodeRedirectURL(shown.getProperty(RedirectUtils.DESTINATION)));
      return true;
    }
    render(context, shown, result, before);
    return true;
  }

  /** The page's name, properties and data: its providers', the event result's and the new request attributes. */
  private void render(BajaContext context, Page page, EventResult result, Set attributesBefore)
    throws ServletException, IOException
  {
    Map data = new LinkedHashMap();
    Map[] file = pageFile(page.getName());
    if (file != null)
    {
      RenderingContext rc = new BajaRenderingContext(context, page);
      for (Iterator it = file[1].entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        data.put(e.getKey(), invoke((Method)e.getValue(), new Object[] { rc, null, e.getKey() }));
      }
    }
    if (result instanceof UIEventResult && ((UIEventResult)result).getDataProvider() != null)
      data.put("eventResult", ((UIEventResult)result).getDataProvider());
    if (result != null)
      data.putAll(result.getProperties());
    HttpServletRequest request = context.getServletRequest();
    for (Enumeration en = request.getAttributeNames(); en.hasMoreElements(); )
    {
      String name = (String)en.nextElement();
      if (!attributesBefore.contains(name))
        data.put(name, request.getAttribute(name));
    }
    HttpServletResponse response = (HttpServletResponse)context.getService(HttpServletResponse.class, null);
    response.setContentType("text/html; charset=UTF-8");
    PrintWriter out = response.getWriter();
    page.render(page.getName(), data, out);
    out.flush();
  }

  private static Object invoke(Method m, Object[] args) throws ServletException
  {
    try
    {
      return m.invoke(null, args);
    }
    catch (InvocationTargetException e)
    {
      throw new ServletException(m.getDeclaringClass().getName() + "." + m.getName(), e.getCause());
    }
    catch (IllegalAccessException e)
    {
      throw new ServletException(e);
    }
  }

  /** The page's file, read once; null if the page has none. */
  private Map[] pageFile(String name) throws ServletException
  {
    Map[] file = (Map[])m_pageFiles.get(name);
    if (file != null)
      return file;
    ServletContext ctx = getServletContext();
    InputStream in = ctx.getResourceAsStream(PAGE_FILE_DIR + name + ".xml");
    if (in == null)
      return null;
    try
    {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      file = new Map[] { methods(root, "event", EVENT_HANDLER), methods(root, "data", DATA_PROVIDER) };
    }
    catch (ServletException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new ServletException("page file of " + name, e);
    }
    finally
    {
      try { in.close(); } catch (IOException e) { }
    }
    m_pageFiles.put(name, file);
    return file;
  }

  /** The elements of the tag: their name attribute to the public static method their method attribute names. */
  private static Map methods(Element root, String tag, Class[] params) throws Exception
  {
    Map methods = new LinkedHashMap();
    NodeList nodes = root.getElementsByTagName(tag);
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Element e = (Element)nodes.item(i);
      String ref = e.getAttribute("method");
      int dot = ref.lastIndexOf('.');
      Method m = Class.forName(ref.substring(0, dot)).getMethod(ref.substring(dot + 1), params);
      if (!Modifier.isStatic(m.getModifiers()))
        throw new ServletException(ref + " is not static");
      methods.put(e.getAttribute("name"), m);
    }
    return methods;
  }
}
