/* Stand-in for the UI framework's OracleHelpProvider: gives the URLs of the online help system. */
package oracle.cabo.ui.data.help;

import oracle.cabo.ui.RenderingContext;

public class OracleHelpProvider
{
  private final String m_helpURL;

  /** helpURL: the address of the help servlet. */
  public OracleHelpProvider(String helpURL)
  {
    m_helpURL = helpURL;
  }

  /** The URL of a part of the help system itself, e.g. its front page. */
  public Object selectHelpSystemValue(RenderingContext context, String key)
  {
    return m_helpURL + "?" + key;
  }

  /** The URL of a help topic. */
  public Object selectHelpTopicsValue(RenderingContext context, String topic)
  {
    return m_helpURL + "?topic=" + topic;
  }
}
