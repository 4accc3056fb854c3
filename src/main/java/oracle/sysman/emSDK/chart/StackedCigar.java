package oracle.sysman.emSDK.chart;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;

/**
 * A set of horizontal stacked bars ("cigars"), one per data row, each split into
 * segments by the row's values. All bars share one scale: the largest row total
 * fills the column width. Rendered as HTML, each segment showing its image map
 * text on hover and linking where its descriptor says.
 */
public class StackedCigar
{
  private static final Pattern COLOR = Pattern.compile("background-color:(#[0-9A-Fa-f]{6})");

  private List m_data;
  private List m_columns;
  private EmChartImageMapItem[][] m_descriptors;
  private String[] m_colorChips;
  private int m_columnWidth = 200;

  /** @param data one double[] per bar, one value per segment */
  public StackedCigar(List data)
  {
    m_data = data;
  }

  /** The legend entries (ChartLegendEntry), one per segment kind. */
  public void setColumns(List columns)
  {
    m_columns = columns;
  }

  public void setSegmentDescriptors(EmChartImageMapItem[][] descriptors)
  {
    m_descriptors = descriptors;
  }

  public void setSegmentColorChips(String[] colorChips)
  {
    m_colorChips = colorChips;
  }

  /** The width in pixels of the longest bar. */
  public void setColumnWidth(int width)
  {
    m_columnWidth = width;
  }

  /** The HTML of bar n. */
  public String getCigar(int n)
  {
    double max = 0;
    for (int i = 0; i < m_data.size(); i++)
      max = Math.max(max, total((double[]) m_data.get(i)));
    double[] row = (double[]) m_data.get(n);
    StringBuilder sb = new StringBuilder("<span style=\"white-space:nowrap\">");
    for (int j = 0; j < row.length; j++)
    {
      int width = max <= 0 ? 0 : (int) Math.round(row[j] * m_columnWidth / max);
      if (width <= 0)
        continue;
      EmChartImageMapItem item = null;
      if (m_descriptors != null && n < m_descriptors.length && j < m_descriptors[n].length)
        item = m_descriptors[n][j];
      String seg = "<span style=\"display:inline-block;height:10px;width:" + width +
        "px;background-color:" + color(j) + "\"" +
        (item != null && item.getText() != null ? " title=\"" + escape(item.getText()) + "\"" : "") +
        "></span>";
      if (item != null && item.getLink() != null)
        seg = "<a href=\"" + escape(item.getLink()) + "\">" + seg + "</a>";
      sb.append(seg);
    }
    return sb.append("</span>").toString();
  }

  /** The legend: each column's color chip followed by its label. */
  public UINode getLegend()
  {
    FlowLayoutBean legend = new FlowLayoutBean();
    if (m_columns != null)
      for (int i = 0; i < m_columns.size(); i++)
      {
        ChartLegendEntry e = (ChartLegendEntry) m_columns.get(i);
        String label = escape(e.getLabel());
        if (e.getLink() != null)
          label = "<a href=\"" + escape(e.getLink()) + "\">" + label + "</a>";
        legend.addIndexedChild((e.getColorChip() == null ? "" : e.getColorChip()) + "&nbsp;" + label + "&nbsp;&nbsp;");
      }
    return legend;
  }

  private static double total(double[] row)
  {
    double t = 0;
    for (int j = 0; j < row.length; j++)
      t += Math.max(0, row[j]);
    return t;
  }

  private String color(int j)
  {
    if (m_colorChips != null && j < m_colorChips.length && m_colorChips[j] != null)
    {
      Matcher m = COLOR.matcher(m_colorChips[j]);
      if (m.find())
        return m.group(1);
    }
    return "#808080";
  }

  private static String escape(String s)
  {
    if (s == null)
      return "";
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
