/*
 * Implements BasicRawT over a CMDB-namespace element named BasicRawT. Its two values live in
 * unqualified attributes and it has no child elements. maxLength is converted as anySimpleType
 * text, while minLength goes through the integer converters to and from BigInteger.
 */
package oracle.sysman.cmdb.api.xmlm;

public class BasicRawTImpl extends oracle.xml.jaxb.JaxbNode implements BasicRawT
{
  public BasicRawTImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super("BasicRawT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
  }

  public BasicRawTImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public BasicRawTImpl(oracle.xml.parser.v2.XMLElement node)
  {
    super(node);
  }

  public void setMaxLength(String value)
  {
    String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printAnySimpleType(value);
    super.setJaxbAttr("maxLength", "", lexval);
  }


  public String getMaxLength()
  {
    String lexval = super.getJaxbAttr("maxLength", "");
    return oracle.xml.jaxb.JaxbDatatypeConverter.parseAnySimpleType(lexval);
  }

  public void setMinLength(java.math.BigInteger value)
  {
    // printInteger writes the BigInteger as xsd:integer lexical text, and getMinLength parses it
    // back with parseInteger, so the two converters must stay paired.
    String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("minLength", "", lexval);
  }


  public java.math.BigInteger getMinLength()
  {
    String lexval = super.getJaxbAttr("minLength", "");
    return oracle.xml.jaxb.JaxbDatatypeConverter.parseInteger(lexval);
  }

  public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
  {
    // Walks the children only so that it can defer to the base class afterwards; no slot is set,
    // because _BasicRawT is empty.
    oracle.xml.parser.v2.XMLNode n = (oracle.xml.parser.v2.XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
        continue;
      }
      if (namespace == null) namespace = "";

      n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
    }
    super.populateNodeArray(node);
  }

  static final Object[] _BasicRawT = new Object[0];

  /**
   * Returns the shared empty array, so this node reports no child element names.
   */
  protected Object[] getSchemaObject()
  {
    return _BasicRawT;
  }

}
