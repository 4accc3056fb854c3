/* Stand-in for the graph component's reference object: a horizontal line drawn on a graph at a
   value (such as a threshold), with its index, colour and width. */
package oracle.adf.view.faces.bi.component.graph;

import java.awt.Color;

public class ReferenceObject
{
  private int m_index;
  private Color m_color;
  private double m_lineValue;
  private int m_lineWidth;

  public void setIndex(int index) { m_index = index; }
  public int getIndex() { return m_index; }
  public void setColor(Color color) { m_color = color; }
  public Color getColor() { return m_color; }
  public void setLineValue(double lineValue) { m_lineValue = lineValue; }
  public double getLineValue() { return m_lineValue; }
  public void setLineWidth(int lineWidth) { m_lineWidth = lineWidth; }
  public int getLineWidth() { return m_lineWidth; }
}
