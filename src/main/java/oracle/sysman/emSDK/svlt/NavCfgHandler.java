package oracle.sysman.emSDK.svlt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the console's navigation tree from its configuration file while it is parsed: one
 * node per element (name, attributes, children). The root is kept in the servlet context under
 * this class's name.
 */
public class NavCfgHandler extends DefaultHandler
{
  public static class Node
  {
    public final String name;
    public final Map attributes = new LinkedHashMap();
    public final List children = new ArrayList();

    Node(String name)
    {
      this.name = name;
    }
  }

  private final ServletContext m_context;
  private final LinkedList m_stack = new LinkedList();

  public NavCfgHandler(ServletContext context)
  {
    m_context = context;
  }

  public void startElement(String uri, String localName, String qName, Attributes attrs)
  {
    Node node = new Node(localName == null || localName.length() == 0 ? qName : localName);
    for (int i = 0; i < attrs.getLength(); i++)
      node.attributes.put(attrs.getQName(i), attrs.getValue(i));
    if (m_stack.isEmpty())
      m_context.setAttribute(NavCfgHandler.class.getName(), node);
    else
      ((Node)m_stack.getLast()).children.add(node);
    m_stack.addLast(node);
  }

  public void endElement(String uri, String localName, String qName)
  {
    m_stack.removeLast();
  }
}
