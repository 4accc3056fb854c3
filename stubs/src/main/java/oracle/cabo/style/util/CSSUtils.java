/* Stand-in for the UI framework's CSSUtils: reads CSS colour values. */
package oracle.cabo.style.util;

import java.awt.Color;

public class CSSUtils
{
  /** "#rgb", "#rrggbb" or "rgb(r,g,b)"; null for anything else. */
  public static Color parseColor(String value)
  {
    if (value == null)
      return null;
    String v = value.trim();
    try
    {
      if (v.startsWith("#") && v.length() == 4)
        return new Color(Integer.parseInt("" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2)
                                          + v.charAt(3) + v.charAt(3), 16));
      if (v.startsWith("#") && v.length() == 7)
        return new Color(Integer.parseInt(v.substring(1), 16));
      if (v.startsWith("rgb(") && v.endsWith(")"))
      {
        String[] p = v.substring(4, v.length() - 1).split(",");
        return new Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
                         Integer.parseInt(p[2].trim()));
      }
    }
    catch (RuntimeException e)
    {
    }
    return null;
  }
}
