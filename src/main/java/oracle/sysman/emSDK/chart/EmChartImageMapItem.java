package oracle.sysman.emSDK.chart;

/**
 * One area of a chart image map: the text shown on hover and the link it goes to
 * (null for no link).
 */
public class EmChartImageMapItem
{
  private String m_text;
  private String m_link;

  public EmChartImageMapItem(String text, String link)
  {
    m_text = text;
    m_link = link;
  }

  public String getText()
  {
    return m_text;
  }

  public String getLink()
  {
    return m_link;
  }
}
