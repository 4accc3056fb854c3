/* Stand-in for the UI framework's CSSStyle: an inline style, as CSS property/value pairs. */
package oracle.cabo.style;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CSSStyle
{
  private final Map m_props = new LinkedHashMap();

  public void setProperty(String name, String value)
  {
    m_props.put(name, value);
  }

  /** As in a style attribute: "name:value;name:value". */
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (Iterator it = m_props.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      if (sb.length() > 0)
        sb.append(';');
      sb.append(e.getKey()).append(':').append(e.getValue());
    }
    return sb.toString();
  }
}
