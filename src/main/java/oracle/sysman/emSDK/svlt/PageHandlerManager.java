package oracle.sysman.emSDK.svlt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;

/**
 * The registry of page handlers (page path to handler), of page segment handlers (segment type
 * to handler) and of the segments each page shows. Integrations fill it at start; the console
 * servlet looks a page up in it.
 */
public class PageHandlerManager implements Service
{
  public static final String SERVICE_NAME = "oracle.sysman.emSDK.svlt.PageHandlerManager";

  private final Map m_pageHandlers = new HashMap();
  private final Map m_segmentHandlers = new HashMap();
  private final Map m_pageSegments = new HashMap();

  public static PageHandlerManager getInstance(ServletContext ctx)
  {
    return (PageHandlerManager)ServiceUtil.getService(ctx, SERVICE_NAME);
  }

  public void init(ServletContext ctx) throws Exception
  {
  }

  public synchronized void destroy()
  {
    m_pageHandlers.clear();
    m_segmentHandlers.clear();
    m_pageSegments.clear();
  }

  /** A later registration of the same page replaces the earlier one. */
  public synchronized void setPageHandler(String path, PageHandler handler)
  {
    m_pageHandlers.put(path, handler);
  }

  public synchronized PageHandler getPageHandler(String path)
  {
    return (PageHandler)m_pageHandlers.get(path);
  }

  public synchronized void setPageSegmentHandler(String pageSegmentType, PageSegmentHandler handler)
  {
    m_segmentHandlers.put(pageSegmentType, handler);
  }

  public synchronized PageSegmentHandler getPageSegmentHandler(String pageSegmentType)
  {
    return (PageSegmentHandler)m_segmentHandlers.get(pageSegmentType);
  }

  public void addPageSegment(String path, String pageSegmentType)
  {
    addPageSegment(path, pageSegmentType, null);
  }

  /** Segments are kept in the order they are added; each entry is {type, refID}. */
  public synchronized void addPageSegment(String path, String pageSegmentType, String refID)
  {
    List segs = (List)m_pageSegments.get(path);
    if (segs == null)
    {
      segs = new ArrayList();
      m_pageSegments.put(path, segs);
    }
    segs.add(new String[] { pageSegmentType, refID });
  }

  public synchronized String[][] getPageSegments(String path)
  {
    List segs = (List)m_pageSegments.get(path);
    if (segs == null)
      return new String[0][];
    return (String[][])segs.toArray(new String[segs.size()][]);
  }
}
