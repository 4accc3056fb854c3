package oracle.sysman.emSDK.chart;

/**
 * One entry of a chart legend: its label, an optional description and link, and
 * the color chip (HTML) shown next to it.
 */
public class ChartLegendEntry
{
  private String m_label;
  private String m_description;
  private String m_link;
  private String m_colorChip;

  public ChartLegendEntry(String label, String description, String link, String colorChip)
  {
    m_label = label;
    m_description = description;
    m_link = link;
    m_colorChip = colorChip;
  }

  public String getLabel()
  {
    return m_label;
  }

  public String getDescription()
  {
    return m_description;
  }

  public String getLink()
  {
    return m_link;
  }

  public String getColorChip()
  {
    return m_colorChip;
  }
}
