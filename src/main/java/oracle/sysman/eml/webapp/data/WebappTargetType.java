package oracle.sysman.eml.webapp.data;

import java.io.Serializable;

/**
 * A type of the components of a web application, with its display name.
 */
public class WebappTargetType implements Serializable
{
  private Webapp m_webapp;
  private String m_type;
  private String m_displayName;

  public WebappTargetType(Webapp webapp, String type, String displayName)
  {
    m_webapp = webapp;
    m_type = type;
    m_displayName = displayName;
  }

  public String getType()
  {
    return m_type;
  }
}
