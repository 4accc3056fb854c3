/* Stand-in for the vendor XML parser's document class XMLDocument: an XMLNode wrapper over a JDK DOM
   document (namespace aware). Nodes it creates are wrapped where the DOM return type allows it
   (elements, imported and adopted nodes); the other factory methods hand out the JDK's own nodes. */
package oracle.xml.parser.v2;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XMLDocument extends XMLNode implements Document
{
  private final Document doc;

  /** An empty document. */
  public XMLDocument()
  {
    this(newDocument());
  }

  XMLDocument(Document doc)
  {
    super(doc);
    this.doc = doc;
  }

  private static Document newDocument()
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return f.newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public XMLElement getDocumentElement() { return (XMLElement) wrap(doc.getDocumentElement()); }
  public XMLElement createElement(String name) throws DOMException { return (XMLElement) wrap(doc.createElement(name)); }

  public XMLElement createElementNS(String ns, String qname) throws DOMException
  {
    return (XMLElement) wrap(doc.createElementNS(ns, qname));
  }

  public Node importNode(Node n, boolean deep) throws DOMException { return wrap(doc.importNode(unwrap(n), deep)); }
  public Node adoptNode(Node n) throws DOMException { return wrap(doc.adoptNode(unwrap(n))); }
  public Node renameNode(Node n, String ns, String qname) throws DOMException { return wrap(doc.renameNode(unwrap(n), ns, qname)); }
  public NodeList getElementsByTagName(String name) { return wrap(doc.getElementsByTagName(name)); }
  public NodeList getElementsByTagNameNS(String ns, String name) { return wrap(doc.getElementsByTagNameNS(ns, name)); }
  public Element getElementById(String id) { return (Element) wrap(doc.getElementById(id)); }

  public DocumentType getDoctype() { return doc.getDoctype(); }
  public DOMImplementation getImplementation() { return doc.getImplementation(); }
  public DocumentFragment createDocumentFragment() { return doc.createDocumentFragment(); }
  /**
   * The new text node is the JDK's own, so casting it to XMLNode fails until a navigating call
   * such as getFirstChild or appendChild hands it back wrapped; in the vendor parser, text nodes
   * are XMLNode subclasses from the start.
   */
  public Text createTextNode(String data) { return doc.createTextNode(data); }
  public Comment createComment(String data) { return doc.createComment(data); }
  public CDATASection createCDATASection(String data) throws DOMException { return doc.createCDATASection(data); }

  public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException
  {
    return doc.createProcessingInstruction(target, data);
  }

  /**
   * Attribute nodes stay JDK Attr objects even when reached later, because wrap passes attributes
   * through untouched; in the vendor parser, attribute nodes are XMLNode subclasses.
   */
  public Attr createAttribute(String name) throws DOMException { return doc.createAttribute(name); }
  public Attr createAttributeNS(String ns, String qname) throws DOMException { return doc.createAttributeNS(ns, qname); }
  public EntityReference createEntityReference(String name) throws DOMException { return doc.createEntityReference(name); }
  public String getInputEncoding() { return doc.getInputEncoding(); }
  public String getXmlEncoding() { return doc.getXmlEncoding(); }
  public boolean getXmlStandalone() { return doc.getXmlStandalone(); }
  public void setXmlStandalone(boolean b) throws DOMException { doc.setXmlStandalone(b); }
  public String getXmlVersion() { return doc.getXmlVersion(); }
  public void setXmlVersion(String v) throws DOMException { doc.setXmlVersion(v); }
  public boolean getStrictErrorChecking() { return doc.getStrictErrorChecking(); }
  public void setStrictErrorChecking(boolean b) { doc.setStrictErrorChecking(b); }
  public String getDocumentURI() { return doc.getDocumentURI(); }
  public void setDocumentURI(String uri) { doc.setDocumentURI(uri); }
  public DOMConfiguration getDomConfig() { return doc.getDomConfig(); }
  public void normalizeDocument() { doc.normalizeDocument(); }

  /** Writes the document as XML text, without an XML declaration. */
  public void print(java.io.PrintWriter out) throws java.io.IOException
  {
    try
    {
      javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(out));
      out.flush();
    }
    catch (javax.xml.transform.TransformerException e)
    {
      throw new java.io.IOException(e);
    }
  }
}
