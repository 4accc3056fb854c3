package oracle.sysman.emSDK.page.seg;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One segment of a page for one request: its type (the segment id its handler is registered
 * under), its reference id on the page, the bean that holds its data and the file it renders.
 */
public class PageSegmentContext
{
  private final HttpServletRequest m_request;
  private final HttpServletResponse m_response;
  private final String m_type;
  private String m_refID;
  private Object m_bean;
  private String m_fileName;

  public PageSegmentContext(HttpServletRequest request, HttpServletResponse response,
                            String pageSegmentType, String refID)
  {
    m_request = request;
    m_response = response;
    m_type = pageSegmentType;
    m_refID = refID;
    m_fileName = pageSegmentType;
  }

  public HttpServletRequest getHttpServletRequest()
  {
    return m_request;
  }

  public HttpServletResponse getHttpServletResponse()
  {
    return m_response;
  }

  public String getPageSegmentType()
  {
    return m_type;
  }

  public String getRefID()
  {
    return m_refID;
  }

  public void setRefID(String refID)
  {
    m_refID = refID;
  }

  public Object getPageSegmentBean()
  {
    return m_bean;
  }

  public void setPageSegmentBean(Object bean)
  {
    m_bean = bean;
  }

  public String getFileName()
  {
    return m_fileName;
  }

  public void setFileName(String fileName)
  {
    m_fileName = fileName;
  }

  /** Data for the segment's rendering goes to the request, where the page render finds it. */
  public void setAttribute(String name, Object value)
  {
    m_request.setAttribute(name, value);
  }
}
