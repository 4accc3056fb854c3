/* Stand-in for the UI framework's Page: a page by name, with its page properties. Rendering is not
   rebuilt: render writes the page plainly (its title, properties and data, a bean of the console
   by its getters' values) as simple HTML. */
package oracle.cabo.servlet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;

public class Page
{
  /** How deep nested values are shown. */
  private static final int MAX_DEPTH = 7;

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
    table(out, cls, values, 0);
  }

  private static void table(PrintWriter out, String cls, Map values, int depth)
  {
    out.println("<table class=\"" + cls + "\">");
    for (Iterator it = values.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      out.println("<tr><th>" + escape(String.valueOf(e.getKey())) + "</th><td>" + value(e.getValue(), depth)
                  + "</td></tr>");
    }
    out.println("</table>");
  }

  /**
   * A value as text; data object lists, dictionaries, collections and maps with their entries, and
   * the console's own beans with the values of their getters (a few levels deep).
   */
  private static String value(Object v, int depth)
  {
    if (depth > MAX_DEPTH)
      return escape(String.valueOf(v));
    if (v instanceof DataObjectList || v instanceof Collection || v instanceof Object[])
    {
      StringBuilder sb = new StringBuilder("<ol>");
      if (v instanceof DataObjectList)
      {
        DataObjectList list = (DataObjectList)v;
        for (int i = 0; i < list.getLength(); i++)
          sb.append("<li>").append(value(list.getItem(i), depth + 1)).append("</li>");
      }
      else
      {
        for (Iterator it = (v instanceof Collection ? (Collection)v : Arrays.asList((Object[])v)).iterator(); it.hasNext(); )
          sb.append("<li>").append(value(it.next(), depth + 1)).append("</li>");
      }
      return sb.append("</ol>").toString();
    }
    Map entries = null;
    if (v instanceof DictionaryData)
      entries = ((DictionaryData)v).getMap();
    else if (v instanceof Map)
      entries = (Map)v;
    else if (v != null && v.getClass().getName().startsWith("oracle.sysman."))
      entries = properties(v);
    if (entries == null)
      return escape(String.valueOf(v));
    StringWriter sw = new StringWriter();
    table(new PrintWriter(sw), "data", entries, depth + 1);
    return sw.toString();
  }

  /** The values of the bean's public getters without parameters, by property name. */
  private static Map properties(Object bean)
  {
    Map props = new TreeMap();
    Method[] methods = bean.getClass().getMethods();
    for (int i = 0; i < methods.length; i++)
    {
      Method m = methods[i];
      String name = m.getName();
      int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
      if (prefix == 0 || name.length() == prefix || m.getParameterTypes().length > 0
          || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class)
        continue;
      try
      {
        props.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), m.invoke(bean));
      }
      catch (Exception e)
      {
        // a getter that fails is left out
      }
    }
    return props;
  }

  private static String escape(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
