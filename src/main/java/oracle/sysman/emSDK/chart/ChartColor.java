package oracle.sysman.emSDK.chart;

import java.awt.Color;

/**
 * An entry of the ChartColorTable: a color and whether a chart series uses it.
 */
class ChartColor
{
  Color color;
  boolean used = false;

  ChartColor(Color color)
  {
    this.color = color;
  }
}
