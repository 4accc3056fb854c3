package oracle.sysman.emSDK.svlt;

import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * What a page handler gets for one request: the page path, its filtered page properties, all
 * query parameters, and the servlet objects. The file name is the page that is rendered; it
 * starts as the path and a handler may change it.
 */
public class PageInfo
{
  private final String m_path;
  private final Map m_properties;
  private final Map m_queryParams;
  private final ServletContext m_context;
  private final HttpServletRequest m_request;
  private final HttpServletResponse m_response;
  private String m_fileName;

  /** Request attribute names present before the handler ran; render shows only the others. */
  Set m_attributesBefore;

  public PageInfo(String path, Map properties, Map queryParams, ServletContext ctx,
                  HttpServletRequest req, HttpServletResponse resp)
  {
    m_path = path;
    m_properties = properties;
    m_queryParams = queryParams;
    m_context = ctx;
    m_request = req;
    m_response = resp;
    m_fileName = path;
  }

  public String getPath()
  {
    return m_path;
  }

  public Map getProperties()
  {
    return m_properties;
  }

  public Map getQueryParams()
  {
    return m_queryParams;
  }

  public ServletContext getServletContext()
  {
    return m_context;
  }

  public HttpServletRequest getServletRequest()
  {
    return m_request;
  }

  public HttpServletResponse getServletResponse()
  {
    return m_response;
  }

  public String getFileName()
  {
    return m_fileName;
  }

  public void setFileName(String fileName)
  {
    m_fileName = fileName;
  }
}
