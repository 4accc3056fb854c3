/* Stand-in for the UI framework's Page: a page by name, with its page properties. Rendering is not
   rebuilt: render writes the page plainly (its title, properties and data) as simple HTML. */
package oracle.cabo.servlet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

public class Page
{
  private final String m_name;
  private final Map m_properties = new LinkedHashMap();

  public Page(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public String getProperty(String name)
  {
    return (String)m_properties.get(name);
  }

  public void setProperty(String name, String value)
  {
    if (value == null)
      m_properties.remove(name);
    else
      m_properties.put(name, value);
  }

  public Map getProperties()
  {
    return m_properties;
  }

  public void render(String title, Map data, PrintWriter out)
  {
    String t = escape(title == null ? m_name : title);
    out.println("<html><head><title>" + t + "</title></head><body>");
    out.println("<h1>" + t + "</h1>");
    out.println("<p class=\"page\">" + escape(m_name) + "</p>");
    table(out, "properties", m_properties);
    table(out, "data", data);
    out.println("</body></html>");
  }

  private static void table(PrintWriter out, String cls, Map values)
  {
    out.println("<table class=\"" + cls + "\">");
    for (Iterator it = values.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      out.println("<tr><th>" + escape(String.valueOf(e.getKey())) + "</th><td>" + value(e.getValue())
                  + "</td></tr>");
    }
    out.println("</table>");
  }

  private static String value(Object v)
  {
    if (v instanceof DataObjectList)
    {
      DataObjectList list = (DataObjectList)v;
      StringBuilder sb = new StringBuilder("<ol>");
      for (int i = 0; i < list.getLength(); i++)
        sb.append("<li>").append(value(list.getItem(i))).append("</li>");
      return sb.append("</ol>").toString();
    }
    if (v instanceof DictionaryData)
    {
      StringWriter sw = new StringWriter();
      table(new PrintWriter(sw), "data", ((DictionaryData)v).getMap());
      return sw.toString();
    }
    if (v instanceof Object[])
      return escape(java.util.Arrays.deepToString((Object[])v));
    return escape(String.valueOf(v));
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
