package oracle.sysman.core.model.generalRegion;

/**
 * One row of a general information region: a label, its value and an optional link, with an id
 * that marks rows the page treats specially.
 */
public class NameValuePairBean
{
  private String m_id;
  private String m_name;
  private String m_value;
  private String m_url;

  public void setID(String id)
  {
    m_id = id;
  }

  public String getID()
  {
    return m_id;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public void setValue(String value)
  {
    m_value = value;
  }

  public String getValue()
  {
    return m_value;
  }

  public void setUrl(String url)
  {
    m_url = url;
  }

  public String getUrl()
  {
    return m_url;
  }
}
