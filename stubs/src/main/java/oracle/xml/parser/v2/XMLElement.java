/* Stand-in for the vendor XML parser's element class XMLElement: an XMLNode wrapper over a JDK DOM element. */
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class XMLElement extends XMLNode implements Element
{
  private final Element elem;

  XMLElement(Element elem)
  {
    super(elem);
    this.elem = elem;
  }

  public String getTagName() { return elem.getTagName(); }
  public String getAttribute(String name) { return elem.getAttribute(name); }
  public void setAttribute(String name, String value) throws DOMException { elem.setAttribute(name, value); }
  public void removeAttribute(String name) throws DOMException { elem.removeAttribute(name); }
  /**
   * The Attr comes back as the JDK's own node, never as an XMLNode, so a cast to XMLNode fails
   * here, unlike the vendor parser, whose attribute nodes are XMLNode subclasses.
   */
  public Attr getAttributeNode(String name) { return elem.getAttributeNode(name); }
  public Attr setAttributeNode(Attr a) throws DOMException { return elem.setAttributeNode(a); }
  public Attr removeAttributeNode(Attr a) throws DOMException { return elem.removeAttributeNode(a); }
  public NodeList getElementsByTagName(String name) { return wrap(elem.getElementsByTagName(name)); }
  public String getAttributeNS(String ns, String name) throws DOMException { return elem.getAttributeNS(ns, name); }

  public void setAttributeNS(String ns, String qname, String value) throws DOMException
  {
    elem.setAttributeNS(ns, qname, value);
  }

  public void removeAttributeNS(String ns, String name) throws DOMException { elem.removeAttributeNS(ns, name); }
  public Attr getAttributeNodeNS(String ns, String name) throws DOMException { return elem.getAttributeNodeNS(ns, name); }
  public Attr setAttributeNodeNS(Attr a) throws DOMException { return elem.setAttributeNodeNS(a); }

  public NodeList getElementsByTagNameNS(String ns, String name) throws DOMException
  {
    return wrap(elem.getElementsByTagNameNS(ns, name));
  }

  public boolean hasAttribute(String name) { return elem.hasAttribute(name); }
  public boolean hasAttributeNS(String ns, String name) throws DOMException { return elem.hasAttributeNS(ns, name); }
  public TypeInfo getSchemaTypeInfo() { return elem.getSchemaTypeInfo(); }
  public void setIdAttribute(String name, boolean isId) throws DOMException { elem.setIdAttribute(name, isId); }

  public void setIdAttributeNS(String ns, String name, boolean isId) throws DOMException
  {
    elem.setIdAttributeNS(ns, name, isId);
  }

  public void setIdAttributeNode(Attr a, boolean isId) throws DOMException { elem.setIdAttributeNode(a, isId); }
}
