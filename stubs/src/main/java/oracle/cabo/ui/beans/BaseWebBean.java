/* Stand-in for the UI framework's base of its component beans: a node of a page's component tree,
   with named attributes and indexed children. Rendering is not rebuilt; toString gives the node's
   text and its children's, plainly. */
package oracle.cabo.ui.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.cabo.ui.UINode;

public class BaseWebBean implements UINode
{
  private final String m_type;
  private final Map m_attributes = new LinkedHashMap();
  private final List m_children = new ArrayList();

  protected BaseWebBean(String type)
  {
    m_type = type;
  }

  public String getType()
  {
    return m_type;
  }

  public void setAttributeValue(String name, Object value)
  {
    m_attributes.put(name, value);
  }

  public Object getAttributeValue(String name)
  {
    return m_attributes.get(name);
  }

  public void addIndexedChild(UINode child)
  {
    m_children.add(child);
  }

  /** Plain text as a child. */
  public void addIndexedChild(String text)
  {
    m_children.add(text);
  }

  public List getIndexedChildren()
  {
    return m_children;
  }

  public void setID(String id)
  {
    setAttributeValue("id", id);
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    Object text = m_attributes.get("text");
    if (text != null)
      sb.append(text);
    for (Iterator it = m_children.iterator(); it.hasNext(); )
      sb.append(sb.length() > 0 ? " " : "").append(it.next());
    return sb.toString();
  }
}
