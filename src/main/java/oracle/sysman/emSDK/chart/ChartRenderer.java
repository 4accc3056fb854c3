package oracle.sysman.emSDK.chart;

import java.awt.Color;

/**
 * Renders the small color chips that chart legends show next to a series, as HTML.
 */
public class ChartRenderer
{
  /** A square chip of the color. */
  public static String getColorChip(Color color)
  {
    return "<span style=\"display:inline-block;width:10px;height:10px;background-color:" +
      toHex(color) + "\"></span>";
  }

  /** A chip of the outer color with a smaller square of the inner color in its middle. */
  public static String getColorChip(Color outer, Color inner)
  {
    return "<span style=\"display:inline-block;width:10px;height:10px;padding:3px;" +
      "box-sizing:border-box;background-color:" + toHex(outer) + "\"><span style=\"" +
      "display:block;width:4px;height:4px;background-color:" + toHex(inner) + "\"></span></span>";
  }

  private static String toHex(Color c)
  {
    return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
  }
}
