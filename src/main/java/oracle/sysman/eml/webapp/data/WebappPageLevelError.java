package oracle.sysman.eml.webapp.data;

import java.io.Serializable;

/**
 * The message shown at the top of a web application page, with its type ("error", "warning"...);
 * the default one shows nothing.
 */
public class WebappPageLevelError implements Serializable
{
  private String m_type;
  private String m_message;

  public WebappPageLevelError()
  {
  }

  public WebappPageLevelError(String type, String message)
  {
    m_type = type;
    m_message = message;
  }

  public String getType()
  {
    return m_type;
  }

  public String getMessage()
  {
    return m_message;
  }
}
