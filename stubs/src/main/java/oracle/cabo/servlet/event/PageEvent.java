/* Stand-in for the UI framework's PageEvent: an event a page received, with its parameters. */
package oracle.cabo.servlet.event;

import java.util.Map;

public class PageEvent
{
  private final String m_name;
  private final Map m_parameters;

  /** parameters: name to String[] as in ServletRequest.getParameterMap. */
  public PageEvent(String name, Map parameters)
  {
    m_name = name;
    m_parameters = parameters;
  }

  public String getName()
  {
    return m_name;
  }

  public String getParameter(String name)
  {
    String[] values = getParameterValues(name);
    return (values == null || values.length == 0) ? null : values[0];
  }

  public String[] getParameterValues(String name)
  {
    return (String[])m_parameters.get(name);
  }
}
