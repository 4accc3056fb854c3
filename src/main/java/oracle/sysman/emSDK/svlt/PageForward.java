package oracle.sysman.emSDK.svlt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where a page handler sends the request next: another page of the console (rendered in the
 * same request) or, with redirect set, a URL the browser is sent to. Forward properties travel
 * with it as page properties or query parameters.
 */
public class PageForward
{
  private String m_path;
  private final boolean m_redirect;
  private final Map m_forwardProperties = new LinkedHashMap();

  public PageForward(String path)
  {
    this(path, false);
  }

  public PageForward(String path, boolean redirect)
  {
    m_path = path;
    m_redirect = redirect;
  }

  public String getPath()
  {
    return m_path;
  }

  public void setPath(String path)
  {
    m_path = path;
  }

  public boolean isRedirect()
  {
    return m_redirect;
  }

  public void setForwardProperty(String name, Object value)
  {
    m_forwardProperties.put(name, value);
  }

  public Map getForwardProperties()
  {
    return m_forwardProperties;
  }
}
