/*
 * Implements BasicStringT on a CMDB-namespace element. maxLength and minLength are unqualified
 * attributes, while RegExp and EnumeratedStrings are child elements in slots 0 and 1. RegExp is a
 * simple text child set through setJaxbElement, so it takes a string, whereas EnumeratedStrings is
 * a full node passed to setElement. The slot order matches _BasicStringT and the matching done in
 * populateNodeArray.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.jaxb.JaxbDatatypeConverter;

public class BasicStringTImpl extends oracle.xml.jaxb.JaxbNode implements BasicStringT
{
  public BasicStringTImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super("BasicStringT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
  }

  public BasicStringTImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public BasicStringTImpl(oracle.xml.parser.v2.XMLElement node)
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
    String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printInteger(value);
    super.setJaxbAttr("minLength", "", lexval);
  }


  public java.math.BigInteger getMinLength()
  {
    String lexval = super.getJaxbAttr("minLength", "");
    return oracle.xml.jaxb.JaxbDatatypeConverter.parseInteger(lexval);
  }

  public void setRegExp(String value)
  {
    // RegExp is stored as element text rather than as an attribute, converted with printString
    // before it is placed in slot 0.
    String lexval =  JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("RegExp", "http://www.oracle.com/DataCenter/CMDB", lexval, 0);
  }


  public String getRegExp()
  {
    // Reads the text of slot 0 and converts it back with parseString, mirroring setRegExp.
    String lexval = super.getJaxbElement("RegExp", "http://www.oracle.com/DataCenter/CMDB", 0);
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setEnumeratedStrings(EnumStringsT value)
  {
    super.setElement("EnumeratedStrings", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 1);
  }


  public EnumStringsT getEnumeratedStrings()
  {
    // A new EnumStringsTImpl on the same document is passed to getElement as the template for slot
    // 1.
    EnumStringsTImpl obj = new EnumStringsTImpl(getOwnerDocument());
    return (EnumStringsT)super.getElement("EnumeratedStrings", "http://www.oracle.com/DataCenter/CMDB", obj, 1);
  }

  public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
  {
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

      // Example: a RegExp child in the CMDB namespace goes to slot 0 and an EnumeratedStrings
      // child goes to slot 1; an unqualified child has the empty namespace and matches neither.
      if (name != null && name.equals("RegExp") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(0, n);
      if (name != null && name.equals("EnumeratedStrings") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(1, n);
      n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
    }
    super.populateNodeArray(node);
  }

  static final Object[] _BasicStringT = {"RegExp", "EnumeratedStrings"};

  protected Object[] getSchemaObject()
  {
    return _BasicStringT;
  }

}
