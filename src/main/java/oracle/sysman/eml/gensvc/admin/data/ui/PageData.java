package oracle.sysman.eml.gensvc.admin.data.ui;

import java.io.Serializable;

/**
 * One page of the service creation wizard: its id, the path it is shown at, its title (a key of
 * the resource bundle) and the page segments it is made of.
 */
public class PageData implements Serializable
{
  private final String m_pageId;
  private final String m_path;
  private final String m_resourceBundle;
  private final String m_titleResId;
  private final String[] m_pageSegmentTypes;

  public PageData(String pageId, String path, String resourceBundle, String titleResId,
                  String[] pageSegmentTypes)
  {
    m_pageId = pageId;
    m_path = path;
    m_resourceBundle = resourceBundle;
    m_titleResId = titleResId;
    m_pageSegmentTypes = (pageSegmentTypes == null) ? new String[0] : pageSegmentTypes;
  }

  public String getPageId()
  {
    return m_pageId;
  }

  public String getPath()
  {
    return m_path;
  }

  public String getResourceBundle()
  {
    return m_resourceBundle;
  }

  public String getTitleResId()
  {
    return m_titleResId;
  }

  public int getNumberOfPageSegments()
  {
    return m_pageSegmentTypes.length;
  }

  public String getPageSegmentType(int index)
  {
    return m_pageSegmentTypes[index];
  }
}
