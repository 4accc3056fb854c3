/* Stand-in for the vendor XML parser's DOM node class XMLNode: a wrapper that hands every DOM call on to a
   node of the JDK's own DOM, and wraps every node it returns, so callers can cast what they navigate to
   XMLNode / XMLElement / XMLDocument. One wrapper per JDK node (kept in the node's user data). Attribute,
   entity and notation nodes are handed out as the JDK's own nodes; methods taking a node accept either kind. */
package oracle.xml.parser.v2;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

public class XMLNode implements Node
{
  private static final String WRAPPER = XMLNode.class.getName();

  /** The JDK DOM node this one stands for. */
  final Node node;

  XMLNode(Node node)
  {
    this.node = node;
    node.setUserData(WRAPPER, this, null);
  }

  /** The wrapper of a JDK node, made on first use; attributes, entities and notations stay as they are. */
  static Node wrap(Node n)
  {
    if (n == null || n instanceof XMLNode)
      return n;
    Object w = n.getUserData(WRAPPER);
    if (w != null)
      return (XMLNode) w;
    switch (n.getNodeType())
    {
      case ATTRIBUTE_NODE:
      case ENTITY_NODE:
      case NOTATION_NODE:
        return n;
      case ELEMENT_NODE:
        return new XMLElement((org.w3c.dom.Element) n);
      case DOCUMENT_NODE:
        return new XMLDocument((org.w3c.dom.Document) n);
      default:
        return new XMLNode(n);
    }
  }

  static Node unwrap(Node n)
  {
    return n instanceof XMLNode ? ((XMLNode) n).node : n;
  }

  static NodeList wrap(final NodeList list)
  {
    return new NodeList()
    {
      public Node item(int i) { return wrap(list.item(i)); }
      public int getLength() { return list.getLength(); }
    };
  }

  /** The text of this node: its value for a text node, all text below it for an element. */
  public String getText()
  {
    return node.getTextContent();
  }

  public String getNodeName() { return node.getNodeName(); }
  public String getNodeValue() throws DOMException { return node.getNodeValue(); }
  public void setNodeValue(String v) throws DOMException { node.setNodeValue(v); }
  public short getNodeType() { return node.getNodeType(); }
  public Node getParentNode() { return wrap(node.getParentNode()); }
  public NodeList getChildNodes() { return wrap(node.getChildNodes()); }
  public Node getFirstChild() { return wrap(node.getFirstChild()); }
  public Node getLastChild() { return wrap(node.getLastChild()); }
  public Node getPreviousSibling() { return wrap(node.getPreviousSibling()); }
  public Node getNextSibling() { return wrap(node.getNextSibling()); }
  public NamedNodeMap getAttributes() { return node.getAttributes(); }
  public XMLDocument getOwnerDocument() { return (XMLDocument) wrap(node.getOwnerDocument()); }

  public Node insertBefore(Node c, Node ref) throws DOMException
  {
    return wrap(node.insertBefore(unwrap(c), unwrap(ref)));
  }

  public Node replaceChild(Node c, Node old) throws DOMException
  {
    return wrap(node.replaceChild(unwrap(c), unwrap(old)));
  }

  public Node removeChild(Node old) throws DOMException { return wrap(node.removeChild(unwrap(old))); }
  public Node appendChild(Node c) throws DOMException { return wrap(node.appendChild(unwrap(c))); }
  public boolean hasChildNodes() { return node.hasChildNodes(); }
  public Node cloneNode(boolean deep) { return wrap(node.cloneNode(deep)); }
  public void normalize() { node.normalize(); }
  public boolean isSupported(String f, String v) { return node.isSupported(f, v); }
  public String getNamespaceURI() { return node.getNamespaceURI(); }
  public String getPrefix() { return node.getPrefix(); }
  public void setPrefix(String p) throws DOMException { node.setPrefix(p); }
  public String getLocalName() { return node.getLocalName(); }
  public boolean hasAttributes() { return node.hasAttributes(); }
  public String getBaseURI() { return node.getBaseURI(); }

  public short compareDocumentPosition(Node other) throws DOMException
  {
    return node.compareDocumentPosition(unwrap(other));
  }

  public String getTextContent() throws DOMException { return node.getTextContent(); }
  public void setTextContent(String t) throws DOMException { node.setTextContent(t); }
  public boolean isSameNode(Node other) { return node.isSameNode(unwrap(other)); }
  public String lookupPrefix(String ns) { return node.lookupPrefix(ns); }
  public boolean isDefaultNamespace(String ns) { return node.isDefaultNamespace(ns); }
  public String lookupNamespaceURI(String p) { return node.lookupNamespaceURI(p); }
  public boolean isEqualNode(Node other) { return node.isEqualNode(unwrap(other)); }
  public Object getFeature(String f, String v) { return node.getFeature(f, v); }

  public Object setUserData(String key, Object data, UserDataHandler h)
  {
    return node.setUserData(key, data, h);
  }

  public Object getUserData(String key) { return node.getUserData(key); }

  public String toString() { return node.toString(); }
}
