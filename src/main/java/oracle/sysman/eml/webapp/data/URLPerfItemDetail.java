package oracle.sysman.eml.webapp.data;

import java.io.Serializable;

/**
 * One item (a tier or component) that a URL's response time is broken down into.
 */
public class URLPerfItemDetail implements Serializable
{
  private String m_id;

  public URLPerfItemDetail(String id)
  {
    m_id = id;
  }

  /** The item's id, e.g. "j2ee_tier"; the same id WebappJ2eeUrl.getItemValue takes. */
  public String getId()
  {
    return m_id;
  }
}
