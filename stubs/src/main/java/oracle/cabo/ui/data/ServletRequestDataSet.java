/* Stand-in for the UI framework's ServletRequestDataSet: a submitted table read from the request. */
package oracle.cabo.ui.data;

import javax.servlet.ServletRequest;

public class ServletRequestDataSet extends FlattenedDataSet
{
  private final ServletRequest m_request;

  public ServletRequestDataSet(ServletRequest request, String name)
  {
    super(name);
    m_request = request;
  }

  protected String getParameter(String name)
  {
    return m_request.getParameter(name);
  }
}
